/*
 * Runs on its own thread to bring up monitoring: on Windows, when the sc query does not report the
 * service as missing, it starts that service and waits for it; otherwise it builds a StartConsole
 * and runs it in process. The complete flag is cleared first and set only when startup finishes
 * without error, so a poller sees false after a failed service start or any exception.
 */
package cn.com.sellato.action;

import cn.com.sellato.tools.Cmd;
import cn.com.sellato.view.StartConsole;

import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;

public class StartMonitorThread extends StartServiceThread{
	public static final Logger logger = Logger.getLogger(StartMonitorThread.class);
	public void run(){
		this.setComplete(false);
		try{
			logger.info("-----------2----------");
			// Any status other than NOTEXIST takes the service path, including -1 when sc could
			// not be launched and 0 when no output line matched.
			if (SystemUtils.IS_OS_WINDOWS && Cmd.queryServiceStatus()!=Cmd.NOTEXIST) {
				if (startShutdownWizardService() == -1)
					return;
			} else {
				logger.info("-----------3----------");  
				StartConsole sc = new StartConsole();
				logger.info("-----------3------1----");  
				sc.initShutdown();
				logger.info("-----------3------2----");  
				sc.startRun(true);
			}
			this.setComplete(true);		
			
		}catch(Exception ex){
			logger.error(ex.getMessage());
		}

	}

	
	/**
	 * 启动服务
	 */
	private int startShutdownWizardService(){
		// Returns 1 when the service ends up RUNNING or was already running, -1 otherwise; after
		// issuing the start it re-queries every 600 ms for as long as sc reports START_PENDING.
		if(Cmd.queryServiceStatus()!=Cmd.RUNNING){
			Cmd.startService();
			while(Cmd.queryServiceStatus()==Cmd.START_PENDING){
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) { }
			}
			if(Cmd.queryServiceStatus()!=Cmd.RUNNING){
				logger.info("start ShutdownWizar service error!");
				return -1;
			}
			else return 1;
		}else{
			System.out.println("start ShutdownWizar Services start abnormal! The service had started!");
			return 1;
		}
	}	


}
