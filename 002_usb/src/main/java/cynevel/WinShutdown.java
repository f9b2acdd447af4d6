package cynevel;

import cn.com.sellato.tools.ShutdownInterface;

import java.io.File;

/**
 * Windows关机
 */
public class WinShutdown implements ShutdownInterface
{

	public native void suspend();

	public native void stopService(String serviceName);

	public native void startService(String serviceName);

	public native void beep();

	public native boolean queryServiceState(String serviceName);

	static
	{
		System.loadLibrary("Shutdown");
	}

	public void powerOff()
	{
		// The executable is looked for under jre/bin relative to the working directory, not the
		// installation directory.
		String targetPath = System.getProperty("user.dir") + File.separator
				+ "jre" + File.separator + "bin" + File.separator;
		String shutdownExe = targetPath + "ShutDownExe.exe";
		try
		{
			// Exec does not wait for the process to finish; a failure to start it is printed.
			Runtime.getRuntime().exec(new String[] { shutdownExe, "shutdown" });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void shutdownOS()
	{
		powerOff();
	}

	public void suspendOS()
	{
		suspend();
	}

	public static void main(String[] args)
	{
		WinShutdown winShutdown = new WinShutdown();
		winShutdown.beep();
	}

}
