/*
 * Wraps Windows sc commands and local probes that tell whether the service and its companion
 * processes are up. Status queries run sc query and hand stdout to parsing, which turns the first
 * relevant line into one of the int constants below. Port checks run netstat and look for a
 * listening line for the port. UDP probes send a fixed token to a localhost port and count one
 * exact reply as running. Each spawned process has stderr drained on a StreamClear thread so the
 * child cannot block on a full pipe. The start, stop, daemon and config commands return without
 * waiting for the process to exit.
 */
package cn.com.sellato.tools;

import cn.com.voltronic.socket.DatagramServer;
import cn.com.voltronic.socket.SystemTrayUDPClient;
import cn.com.sellato.action.MyConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class Cmd {
	public final static Logger logger = Logger.getLogger(Cmd.class);
	/**
	 * Working directory of the JVM; DAEMON and RESTARTSHUTDOWNSERVICE are built from it with
	 * backslash separators, so they follow the Windows path layout.
	 */
	private final static String DIR = System.getProperty("user.dir");
	private final static String[] START_SERVER = {"sc", "start", "ShutdownWizard"};
	private final static String[] STOP_SEVER = {"sc", "stop", "ShutdownWizard"};
	private final static String[] QUERY_SERVER_STATUS = {"sc", "query", "ShutdownWizard"};
	private final static String[] AUTOSTART_MONITOR = {"sc", "config", "ShutdownWizard", "start=", "auto"};
	private final static String[] MANUALLYSTART_MONITOR = {"sc", "config", "ShutdownWizard", "start=", "demand"};
	private final static String[] FORBIDSTART_MONITOR = {"sc", "config", "ShutdownWizard", "start=", "disabled"};	
	
	private final static String DAEMON = DIR+"\\console\\upsTray.exe";
	private final static String RESTARTSHUTDOWNSERVICE = DIR+"\\console\\service.bat";

	public final static int RUNNING = 4;
	public final static int STOP_PENDING = 3;
	public final static int START_PENDING = 2;
	public final static int STOPPED = 1;
	/**
	 * parsing returns NOTEXIST when an sc output line contains the text 1060 and INSTALLED when a
	 * line contains "installed"; 1 to 4 come from the STATE line.
	 */
	public final static int NOTEXIST = 1060;
	public final static int INSTALLED = 5000; 	
	
	/**
	 * Issues sc start and reads its output with the same STATE parser, so the result is whatever
	 * state sc prints right after the start request.
	 */
	public static  int startserver(){
		return parsingbuffer(START_SERVER);
	}
	public static int queryServiceStatus() {
		return parsingbuffer(QUERY_SERVER_STATUS);
	}
	
	/**
	 * Returns at once; the outcome is learned only by polling queryServiceStatus afterwards, as
	 * StartMonitorThread does.
	 */
	public static  void startService() {
		try {
			execnoreturn(START_SERVER);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	public static  void stopService() {
		try {
			execnoreturn(STOP_SEVER);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}

	}	
	
	/**
	 * 利用UDP检测ViewPower是否在运行
	 * @return
	 */
	public static int serverstatusinapprun(){
		// result starts as STOPPED, so any exception while connecting, sending or receiving
		// returns STOPPED; only the exact reply tomcatOK yields RUNNING.
		int result = STOPPED;
		SystemTrayUDPClient client = null;
		try {
			client = new SystemTrayUDPClient("localhost",51223);
			client.send("VP_LINK".getBytes("UTF-8"));
			String reply = client.receiveString();
			if("tomcatOK".equals(reply))
				result = RUNNING;
			else
				result = STOPPED;			
		} catch (Exception e) {
			return result;
		}finally{
			// The client is closed here even when the catch block has already returned.
			if (client!=null)client.close();
		}
		return result;
	}
	
	/**
	 * 利用UDP检测rmi的出口端口是否已启动
	 * @return
	 */
	public static int rmiportstatus(){
		int result = STOPPED;
		SystemTrayUDPClient client = null;
		try {
			client = new SystemTrayUDPClient("localhost",MyConstants.VIEWPOWER_SHUTDOWN_PORT);
			// Same exchange as the probe above, but on the MyConstants shutdown port, with token
			// SERVICERUNNINGTIME and expected reply serviceOK.
			client.send("SERVICERUNNINGTIME".getBytes("UTF-8"));
			String reply = client.receiveString();
			if("serviceOK".equals(reply))
				result = RUNNING;
			else
				result = STOPPED;			
		} catch (Exception e) {
			return result;
		}finally{
			if (client!=null)client.close();
		}
		return result;
	}
	
	/**
	 * Performs the same exchange and gives the same results as serverstatusinapprun.
	 */
	public static int serverstatusinappstop(){
		int result = STOPPED;
		SystemTrayUDPClient client = null;
		try {
			client = new SystemTrayUDPClient("localhost",51223);
			client.send("VP_LINK".getBytes("UTF-8"));
			String reply = client.receiveString();
			if("tomcatOK".equals(reply))
				result = RUNNING;
			else
				result = STOPPED;			
		} catch (Exception e) {
			return result;
		}finally{
			if (client!=null)client.close();
		}
		return result;
	}	
	
	private static  int parsingbufferinapp(String[] cmd,String port){
		// stdout is read on this thread by parsinginapp, while stderr is drained in parallel so
		// neither pipe fills.
		Process proc = execmd_pro(cmd);
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(proc.getInputStream()));//使用Runtime.exec后，需要从InputStream读取数据，否则阻塞。
		StreamClear err = new StreamClear(proc.getErrorStream());
		err.start();
		
		
		return parsinginapp(bufferedReader,port);
	}	

	
	protected static  int parsingbufferinappLinux(String cmd,String port){
		Process proc = null;
        try {  
            // Running through sh -c lets cmd be a full shell line, with pipes and quoting, rather
            // than a split argument array.
            proc = Runtime.getRuntime().exec(new String[] {"sh", "-c", cmd});  
        } catch (Exception e) {  
        }  
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(proc.getInputStream()));//使用Runtime.exec后，需要从InputStream读取数据，否则阻塞。
		StreamClear err = new StreamClear(proc.getErrorStream());
		err.start();
		
		
		return parsinginapp(bufferedReader,port);
	}	
	
	
	/**
	 * Both output streams are drained on their own threads and the method returns without waiting
	 * for exit; a null process from execmd_pro makes getErrorStream throw, which is caught and
	 * logged here.
	 */
	public static  void execnoreturn(String... cmd) throws Exception {
		try {
			logger.info("------cmd:"+String.join(" ", cmd));
			Process proc = execmd_pro(cmd);	
			StreamClear err = new StreamClear(proc.getErrorStream());
			err.start();	
			StreamClear input = new StreamClear(proc.getInputStream());
			input.start();	
		} catch (Exception e) {
			logger.error(e.getMessage());
		}		
	}
	
	/**
	 * Returns -1 when the process could not be started, which is caught as an exception here;
	 * otherwise it returns the result of parsing.
	 */
	private static  int parsingbuffer(String[] cmd){
		BufferedReader bufferedReader=null;
		 try{
			Process proc =execmd_pro(cmd);
			bufferedReader =new BufferedReader(new InputStreamReader(proc.getInputStream()));//使用Runtime.exec后，需要从InputStream读取数据，否则阻塞。
			StreamClear err = new StreamClear(proc.getErrorStream());
			err.start();
		 }catch(Exception e){
			logger.error(e.getMessage());
			return -1;
		 }
		return parsing(bufferedReader);
	}
	
	private static  int parsinginapp(BufferedReader bufferedReader,String strport){
		int results = STOPPED;
		String readline =null;
			 try {
					while((readline = bufferedReader.readLine())!=null){
						String listenKeyword = "LISTENING";
						if(MyConstants.IS_OS_WINDOWS){	
							listenKeyword = "LISTENING";
						}else{
							listenKeyword = "LISTEN";
						}
						if(readline.indexOf(listenKeyword)!=-1){
							if(readline.indexOf(":"+strport+" ")!=-1){
								results=RUNNING;
								break;
							}
						}
					}
					// The remaining output is read to the end before closing, so the child is not
					// left blocked on a full pipe.
					while((readline = bufferedReader.readLine())!=null){}//把输出缓冲清空
				} catch (Exception e) {
					logger.error(e.getMessage());
				} finally{
					try {
						if(bufferedReader!=null)
							bufferedReader.close();
					} catch (Exception e) {
						logger.error(e.getMessage());
					}
				}		
		return results;
	}	
	
	/**
	 * Returns null when exec throws, printing only the message to stderr; each caller depends on
	 * its own handling of that null.
	 */
	private static  Process execmd_pro(String[] cmd){
		Process proc = null;
		try {
			proc =Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		return proc;
	}	
	
	/**
	 *正常停止运行／已运行状态 返：4
	 *停止状态  返：1
	 *正在启动 返：2
	 *正在停止 返：3
	 */
	private static  int parsing(BufferedReader bufferedReader){
		String readline =null;
		// 0 remains when no line matches, e.g. empty output. The first line holding STATE,
		// "installed" or "1060" ends the scan. A STATE line naming none of the four states still
		// ends it with 0; "STATE : 4 RUNNING" gives 4.
		int result=0;
		 try {
			while((readline = bufferedReader.readLine())!=null){
				if(readline.indexOf("STATE")!=-1){
					if(readline.indexOf("RUNNING")!=-1){ 
						result=RUNNING;
					}	else if(readline.indexOf("STOP_PENDING")!=-1){  
						result=STOP_PENDING;
					}	else if(readline.indexOf("START_PENDING")!=-1){  
						result=START_PENDING;
					}	else if(readline.indexOf("STOPPED")!=-1){  
						result=STOPPED;
					}
					break;
				}	else if (readline.indexOf("installed")!=-1) {		
					result = INSTALLED;			
					break;
				}else if(readline.indexOf("1060")!=-1){
					result=NOTEXIST;
					break;
				}
			}
			while((readline = bufferedReader.readLine())!=null){}//把输出缓冲清空
		} catch (IOException e) {
			logger.error(e.getMessage());
		} finally{
			try {
				if(bufferedReader!=null)
					bufferedReader.close();
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}

		return result;
	}

	/**
	 * True only when netstat -a lists a listening socket for the port; STOPPED, meaning not found,
	 * gives false.
	 */
	public static boolean isUsed(String port) {
		boolean result = false;
		int re = parsingbufferinapp(new String[] {"netstat", "-a"},port);
		if(re==Cmd.RUNNING){
			result = true;	
		}
		return result;
	}

	public static boolean isBind(String port){
		boolean result = true;
		DatagramServer udpServer = null; 
		try {
			// Binding a datagram server on all addresses tests the port: success means it is free
			// (false), any failure means it is taken (true), and a non-numeric port also gives
			// true through NumberFormatException.
			udpServer = new DatagramServer(MyConstants.IPALL,Integer.parseInt(port));
			result = false;		
		} catch (Exception e) {
			result = true;
			return result;
		}finally{
			if (udpServer!=null)udpServer.close();
		}
		return result;		
		
	}
	
	/**
	 * 启动UDP心跳机制	
	 */
	public static void startDaemon() {
		try {
			// Hands the tray executable an action word and port arguments: start and stop pass the
			// configured shutdown port, and changeDaemon passes the old and new ports.
			execnoreturn(DAEMON, "start", String.valueOf(MyConstants.VIEWPOWER_SHUTDOWN_PORT));
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	/**
	 * switch UDP机制	
	 */
	public static void changeDaemon(String oldPort,String newPort) {
		try {
			execnoreturn(DAEMON, "change", oldPort, newPort);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	
	/**
	 * 停止UDP机制	
	 */
	public static void stopDaemon() {
		try {
			execnoreturn(DAEMON, "stop", String.valueOf(MyConstants.VIEWPOWER_SHUTDOWN_PORT));
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}	
	
	public static void excuteRestartService(){
		try {
			// The batch file is launched directly, with no stream draining and no wait for it to
			// finish.
			Cmd.execmd_cmd(RESTARTSHUTDOWNSERVICE);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	private static Process execmd_cmd(String... cmd) throws Exception{
		Process proc = null;
		proc =Runtime.getRuntime().exec(cmd);
		return proc;
	}
	
	public static boolean modifyAuto(){
		try{
			// Returns true once the sc config process is launched; sc's exit status and output are
			// never read, so a rejected change still returns true. The two methods below behave
			// the same way.
			Process proc =execmd_cmd(AUTOSTART_MONITOR);
			return true;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			return false;
		}		
	}
	
	public static boolean modifyManually(){
		try{
			Process proc =execmd_cmd(MANUALLYSTART_MONITOR);
			return true;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			return false;
		}			
	}

	public static boolean modifyForbid(){
		try{
			Process proc =execmd_cmd(FORBIDSTART_MONITOR);
			return true;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			return false;
		}			
	}
    public static void main(String[] args) {
    	
	  	try {
	  	    // Manual entry point that launches an executable at a fixed path and drains its
	  	    // stderr, ignoring any exception.
	  	    String path = "C:\\Program Files\\ViewPower2.08\\upsMonitor.exe";
	  	    Process pro = Runtime.getRuntime().exec(new String[] {path});
	  	    StreamClear err = new StreamClear(pro.getErrorStream());
	  	    err.start();
	  	    
		} catch (Exception e) {
			
		}
	} 
	    
    
    
}
