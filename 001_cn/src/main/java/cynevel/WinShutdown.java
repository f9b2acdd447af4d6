/*
 * Windows implementation of ShutdownInterface. The native "Shutdown" library is loaded when the
 * class initializes, and it supplies the native suspend, service control and beep methods.
 * Power-off launches ShutDownExe.exe with the argument "shutdown". It uses the copy under jre/bin
 * when Shutdown.dll exists there, and otherwise the copy under openJDK/bin.
 */
package cynevel;

import cn.com.sellato.tools.ShutdownInterface;

import java.io.File;

public class WinShutdown implements ShutdownInterface{
	
	 static{
		 // Runs once, at class initialization. On Windows the name "Shutdown" resolves to
		 // Shutdown.dll on java.library.path, and if it cannot be loaded an UnsatisfiedLinkError
		 // is thrown.
		 System.loadLibrary("Shutdown");
	}
	public  void powerOff(){	
		
		String filePath = System.getProperty("user.dir") + File.separator + "openJDK"+ File.separator+"bin"+File.separator+"ShutDownExe.exe";
    	String filePath2 = System.getProperty("user.dir") + File.separator + "jre"+ File.separator+"bin"+File.separator+"Shutdown.dll";
    	
    	File file = new File(filePath2);
		if(file.exists()){
			 filePath = System.getProperty("user.dir") + File.separator + "jre"+ File.separator+"bin"+File.separator+"ShutDownExe.exe";
		 }
		try {
			// Starts the executable without waiting for it. A failure to launch only prints a
			// stack trace.
			Runtime.getRuntime().exec(new String[] { filePath, "shutdown" });
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	public  native void suspend();
	public   native void stopService(String service);
	public   native void startService(String service);
	public   native void beep();
	public  native boolean queryServiceState(String service);
	
	public void shutdownOS() {
		powerOff();
	}
	
	public void suspendOS() {
		suspend();
	}
	
	public static void main(String args[]){
		// Constructing the object forces the library load, and beep then exercises the native
		// link.
		WinShutdown shutdown = new WinShutdown();
		shutdown.beep();
	}

}
