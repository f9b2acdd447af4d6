/*
 * Controls and probes a Windows service and local helper programs, either by starting external
 * processes and reading their output or by exchanging UDP messages. Status checks run a command
 * through execmd_pro, read its standard output in parsing or parsinginapp while a StreamClear
 * thread empties standard error, and map the text to the int constants declared here. Actions go
 * through execnoreturn or execmd_cmd and never wait for the process. The UDP probes send a fixed
 * request to a localhost port and count only one exact reply as RUNNING.
 */
package cn.com.sellato.tools;

import cn.com.voltronic.socket.DatagramServer;
import cn.com.voltronic.socket.SystemTrayUDPClient;
import cn.com.sellato.action.MyConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Cmd {
	
	/**
	 * Read once at class load, so DAEMON and RESTARTSHUTDOWNSERVICE keep the working directory of
	 * that moment.
	 */
	private static final String DIR = System.getProperty("user.dir");
	private static final Log logger=new Log();
	/**
	 * Each array is passed to exec as separate arguments with no shell in between, so the service
	 * name must stay one element.
	 */
	private static final String[] START_SERVER ={"sc", "start", "FeliSW"};
	private static final String[] STOP_SEVER ={"sc", "stop", "FeliSW"};
	private static final String[] QUERY_SERVER_STATUS ={"sc", "query", "FeliSW"};
	/**
	 * sc takes "start=" and the mode as two tokens, which is why they are separate elements.
	 */
	private static final String[] AUTOSTART_MONITOR = {"sc", "config", "FeliSW", "start=", "auto"};
	private static final String[] MANUALLYSTART_MONITOR = {"sc", "config", "FeliSW", "start=", "demand"};
	private static final String[] FORBIDSTART_MONITOR = {"sc", "config", "FeliSW", "start=", "disabled"};
	private static final String DAEMON = DIR + "\\console\\upsTray.exe";
	private static final String RESTARTSHUTDOWNSERVICE = DIR + "\\console\\service.bat";
	

	/**
	 * service running flag
	 */
	public static final int RUNNING = 4;
	/**
	 * service stopping flag
	 */
	public static final int STOP_PENDING = 3;
	/**
	 * service starting flag
	 */
	public static final int START_PENDING = 2;
	/**
	 * service stopped flag
	 */
	public static final int STOPPED = 1;
	
	/**
	 * Returned by parsing when a line contains the text 1060 and neither STATE nor installed.
	 */
	public static final int NOTEXIST = 1060;
	
	/**
	 * Returned by parsing for a line containing "installed"; it lies outside 1 to 4, so callers
	 * can tell it from a state.
	 */
	public static final int INSTALLED = 5000;
	/**
	 * 启动服务
	 */
	
	public static int startserver(){
		// Starts the service and returns the state read from sc's reply, 0 if no known line
		// appears, or -1 if the process could not be used.
		return parsingbuffer(START_SERVER);
	}
	
	public static int queryServiceStatus() {
		// A query line such as "STATE : 4 RUNNING" yields RUNNING (4).
		return Cmd.parsingbuffer(Cmd.QUERY_SERVER_STATUS);
	}
	
	public static void startService() {
		try {
			// Unlike startserver, the reply is not read, only drained, so callers must query the
			// status afterwards.
			Cmd.execnoreturn(Cmd.START_SERVER);
		} catch (Exception e) {
			logger.error(e.getMessage());
		
		}
	}
	
	public static void stopService() {
		try {
			logger.info("stop service");
			Cmd.execnoreturn(Cmd.STOP_SEVER);
		} catch (Exception e) {
		}
	}
	
	/**
	 * RUNNING only when the process on UDP port 51223 replies exactly "tomcatOK". Any other reply,
	 * or any exception while sending or receiving, leaves STOPPED.
	 */
	public static int serverstatusinapprun(){
		int result = STOPPED;
		
		SystemTrayUDPClient client = null;
		try {
			client = new SystemTrayUDPClient("localhost",51223);
			client.send("VP_LINK".getBytes("UTF-8"));
			String str = client.receiveString();
			if("tomcatOK".equals(str)){
				result = RUNNING;
			}else{
				result = STOPPED;
			}
			
		} catch (Exception e) {
		} finally{
			// The client is closed on every path, including when send or receive threw.
			if(client!=null)
				client.close();
		}
		return result;
	}

	/**
	 * Same exchange as serverstatusinapprun, but it sends SERVICERUNNINGTIME to the shutdown port
	 * from MyConstants and expects "serviceOK".
	 */
	public static int rmiportstatus(){
		int result = STOPPED;
		
		SystemTrayUDPClient client = null;
		try {
			client = new SystemTrayUDPClient("localhost", MyConstants.VIEWPOWER_SHUTDOWN_PORT);
			client.send(
					"SERVICERUNNINGTIME".getBytes("UTF-8"));
			String str = client.receiveString();
			if("serviceOK".equals(str)){
				result = RUNNING;
			}else{
				result = STOPPED;
			}
			
		} catch (Exception e) {
		} finally{
			if(client!=null)
				client.close();
		}
		return result;
	}

	/**
	 * Performs the same probe and mapping as serverstatusinapprun.
	 */
	public static int serverstatusinappstop(){
		int result = STOPPED;
		
		SystemTrayUDPClient client = null;
		try {
			client = new SystemTrayUDPClient("localhost",51223);
			client.send("VP_LINK".getBytes("UTF-8"));
			String str = client.receiveString();
			if("tomcatOK".equals(str)){
				result = RUNNING;
			}else{
				result = STOPPED;
			}
			
		} catch (Exception e) {
		} finally{
			if(client!=null)
				client.close();
		}
		return result;
	}

	private static int parsingbufferinapp(String[] cmd,String port){
		Process proc = null;
		
		BufferedReader bufferedReader = null;

		proc = execmd_pro(cmd);
		bufferedReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		// Standard error is emptied on its own thread, so the child cannot stall on a full error
		// pipe while stdout is read here.
		StreamClear clear = new StreamClear(proc.getErrorStream());
		clear.start();
		
		return parsinginapp(bufferedReader,port);
	}
	
	/**
	 * Hands the whole string to sh -c, so pipes and quoting in cmd are interpreted by the shell.
	 */
	protected static int parsingbufferinappLinux(String cmd, String port) {
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec(new String[] {"sh","-c",cmd});
			// If exec fails, proc stays null and the next line throws.
		} catch (Exception e) {
		}
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		StreamClear clear = new StreamClear(proc.getErrorStream());
		clear.start();
		return parsinginapp(bufferedReader,port);
	}
	
	/**
	 * Starts the process and returns at once. Both output streams are consumed by background
	 * threads, the exit status is never checked, and exceptions raised while starting are caught
	 * and discarded inside.
	 */
	public static void execnoreturn(String... cmd) throws Exception {
		Process proc = null;

		try {
			proc = execmd_pro(cmd);
			StreamClear clear = new StreamClear(proc.getErrorStream());
			clear.start();
			
			// Standard output is drained too, because nothing else reads it.
			StreamClear input = new StreamClear(proc.getInputStream());
			input.start();
		} catch (Exception ex) {
		}

	}
	
/**
 * Returns -1 when the process or its output stream cannot be obtained, including when execmd_pro
 * returns null. Otherwise it returns the result of parsing.
 */
private static int parsingbuffer(String[] cmd){
		Process proc = null;
		
		BufferedReader bufferedReader = null;

		try {
			proc = execmd_pro(cmd);
			bufferedReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			StreamClear clear = new StreamClear(proc.getErrorStream());
			clear.start();
		} catch (Exception ex) {
			return -1;
		}
		
		return parsing(bufferedReader);
	}

private static int parsinginapp(BufferedReader bufferedReader,String strport) {
	
	String readline = null;
	/**
	 * service stopped flag
	 */
	int results = STOPPED;

	try {
		// Matches ":port" followed by a space in a LISTENING line, so "80" does not match ":8080".
		while ((readline = bufferedReader.readLine()) != null) {
			String str = "LISTENING";
			// The platform flag picks the marker: LISTENING on Windows, LISTEN elsewhere.
			if(MyConstants.IS_OS_WINDOWS)
				str ="LISTENING";
			else
				str="LISTEN";
			if (readline.indexOf(str) != -1) {
					if (readline.indexOf(":" + strport + " ") != -1) {
						results = RUNNING;
						break;
					}
				}
			}

			// drain the remaining output
			while ((readline = bufferedReader.readLine()) != null) {

		}
	} catch (Exception ex) {

	} finally {
		// The reader is closed here, so callers must not reuse it.
		try {
			if (bufferedReader != null)
				bufferedReader.close();
		} catch (Exception e) {
		}
	}
	return results;
}
	
	private static Process execmd_pro(String[] cmd) {
		Process proc = null;
		try {
			// Returns null on failure.
			proc = Runtime.getRuntime().exec(cmd);
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}
		return proc;
	}
	
	/**
	 * Stops at the first deciding line: a STATE line is mapped to its state name, a line with
	 * installed gives INSTALLED, and a line with 1060 gives NOTEXIST. Within one line the checks
	 * run in that order.
	 */
	private static int parsing(BufferedReader bufferedReader) {

		String readline = null;
		int results = 0;

		try {
			while ((readline = bufferedReader.readLine()) != null) {
				if (readline.indexOf("STATE") != -1) {
					// Example: "STATE : 3 STOP_PENDING" fails the RUNNING test and returns
					// STOP_PENDING (3).
					if (readline.indexOf("RUNNING") != -1) {
						results = RUNNING;
					} else if (readline.indexOf("STOP_PENDING") != -1) {
						results = STOP_PENDING;
					} else if (readline.indexOf("START_PENDING") != -1) {
						results = START_PENDING;
					} else if (readline.indexOf("STOPPED") != -1) {
						results = STOPPED;
					}
					// Stops at the first STATE line even if it names none of the four states, in
					// which case the result stays 0.
					break;
				} else if (readline.indexOf("installed") != -1) {
					results = INSTALLED;
					break;
				} else if (readline.indexOf("1060") != -1) {
						results = Cmd.NOTEXIST;
						break;
				}

			}

			// drain the remaining output
			while ((readline = bufferedReader.readLine()) != null) {
			}

		} catch (IOException e) {

		} finally {

			try {

				if (bufferedReader != null)
					bufferedReader.close();

			} catch (Exception e) {
			}
		}
		return results;
	}
	
	/**
	 * Runs netstat -a and returns true only when parsinginapp returns RUNNING; any other value
	 * gives false.
	 */
	public static boolean isUsed(String port) {
		int re = 0;
		boolean result = false;

			re = parsingbufferinapp(new String[] {"netstat", "-a"}, port);
			if (re == Cmd.RUNNING) {
				result = true;
			} else if (re == Cmd.STOPPED) {
				result = false;
			}
		
		return result;
	}
	
	/** 
	 * @param port 
	 *            端口 
	 * @return true 表示端口已用 false 表示端口未用 
	 */   
	public static boolean isBind(String port) {
		// Probes by binding. If a UDP server can be built on all interfaces at port, the port
		// counts as free. Any exception, including a non-numeric port rejected by parseInt, counts
		// as in use.
		boolean result = true;
		DatagramServer udpServer = null;
		try {
			udpServer = new DatagramServer(MyConstants.IPALL,Integer.parseInt(port));
			result = false;
		} catch (Exception e) {
			result = true;
		} finally {
			// The probe server is released at once, so the real owner can bind the port
			// afterwards.
			if(udpServer != null)
				udpServer.close();
		}
		return result;
	
	}

	
	
	public static void startDaemon() {
		try {
			// The helper gets the shutdown port from MyConstants as its argument; stopDaemon
			// passes the same port.
			Cmd.execnoreturn(DAEMON, "start", String.valueOf(MyConstants.VIEWPOWER_SHUTDOWN_PORT));
		} catch (Exception e) {
		}
	}
	
	public static void changeDaemon(String oldPort, String newPort) {
		try {
			Cmd.execnoreturn(DAEMON, "change", oldPort, newPort);
		} catch (Exception e) {
		}
	}
	
	public static void stopDaemon() {
		try {
			Cmd.execnoreturn(DAEMON, "stop", String.valueOf(MyConstants.VIEWPOWER_SHUTDOWN_PORT));
		} catch (Exception e) {
		}
	}
	
	public static void excuteRestartService() {
		try {
			// The batch file is launched directly and is neither waited on nor drained.
			execmd_cmd(RESTARTSHUTDOWNSERVICE);
		} catch (Exception e) {
		}

	}
	
	/**
	 * Unlike execmd_pro, this passes exec failures on to the caller, and the modify methods turn
	 * them into false.
	 */
	private static Process execmd_cmd(String... cmd) throws Exception {
		return Runtime.getRuntime().exec(cmd);
	}
	
	/**
	 * true means only that sc was started; its exit code and output are not examined.
	 */
	public static boolean modifyAuto() {
		try {
			Cmd.execmd_cmd(AUTOSTART_MONITOR);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public static boolean modifyManually () {
		try {
			Cmd.execmd_cmd(MANUALLYSTART_MONITOR);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public static boolean modifyForbid() {
		try {
			Cmd.execmd_cmd(FORBIDSTART_MONITOR);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
	
	
	/**
	 * Launches a fixed executable path and drains its error output.
	 */
	public static void main(String[] args) {
		try {
			String path = "C:\\Program Files\\ViewPower2.08\\upsMonitor.exe";
			Process pro = Runtime.getRuntime().exec(new String[] {path}); 
			StreamClear clear = new StreamClear(pro.getErrorStream()); 
			clear.start(); 
		} catch (Exception e) {
		}
	 
	}
	

}
