/*
 * Starts the monitor in the background. On Windows it uses the installed service and runs the
 * console in-process only when that service does not exist; other systems always run the console.
 * The complete flag is cleared first and set only if no step failed or threw; exceptions are only
 * logged.
 */
package cn.com.sellato.action;

import cn.com.sellato.tools.Cmd;
import cn.com.sellato.view.StartConsole;

import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;

public class StartMonitorThread extends StartServiceThread {
	
	public static final Logger logger = Logger.getLogger(StartMonitorThread.class);
	
	@Override
	public void run() {
		
		setComplete(false);
		
		try {
			if (SystemUtils.IS_OS_WINDOWS) {
				if (Cmd.queryServiceStatus() == Cmd.NOTEXIST) { 
					StartConsole console = new StartConsole();
					console.initShutdown();
					console.startRun(true);
				} else if (startShutdownWizardService() == -1) {
					return;
				}
				
			} else {
				StartConsole console = new StartConsole();
				console.initShutdown();
				console.startRun(true);
			}

			setComplete(true);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	private int startShutdownWizardService() {
		// Starts the service, polls every 600 ms while it is START_PENDING, and then returns -1
		// unless it ended RUNNING; a service that is already running counts as success.
		if (Cmd.queryServiceStatus() != Cmd.RUNNING) {
			Cmd.startService();
			while (Cmd.queryServiceStatus() == Cmd.START_PENDING) { 
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
				}
			}
			if (Cmd.queryServiceStatus() != Cmd.RUNNING) {
				logger.info("start ShutdownWizar service error!");
				return -1;
			}
			return 1;
		}
		System.out.println("start ShutdownWizar Services start abnormal! The service had started!"); 
		return 1;
	}

	
}
