/*
 * Holds one process-wide ShutdownInterface and uses it to power off or suspend the machine. Both
 * shutdown overloads do nothing until setShutdownObj has stored a non-null handler; then they wait
 * five seconds and choose shutdown or suspend, taken from ShutdownConfig's shutdownMode in one and
 * from the argument in the other. On Linux, shutdown mode runs sd.sh from the working directory
 * instead of the handler: the no-argument form runs it directly, the boolean form through sudo.
 */
package cn.com.sellato.tools;

import cn.com.sellato.action.ShutdownConfig;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;

public class SystemShutdown {

	private static ShutdownInterface _shutdownObj= null;
	private final static Logger logger = Logger.getLogger(SystemShutdown.class);	

	public static void setShutdownObj(ShutdownInterface shutdownObj) {
		logger.info("-----------SYS----------");  
		SystemShutdown._shutdownObj = shutdownObj;
	}

	public static ShutdownInterface getShutdownObj() {
		return _shutdownObj;
	}
	
	public static void shutdown(){
		if(_shutdownObj!=null){
			if(ShutdownConfig.getBoolean("shutdownMode")){
				try {
					// If the wait is interrupted, the interruption is only logged and the shutdown
					// or suspend still goes ahead.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					logger.error(e.getMessage());
				}
				//Linux中使用此功能的必须是root权限才行，写在sd.sh中
				if(SystemUtils.IS_OS_LINUX){
					try {
						String sdpath = System.getProperty("user.dir")+File.separator+"sd.sh";
						Runtime.getRuntime().exec(new String[] {sdpath});
						logger.info("Linux is runing shutdown now!");
					} catch (IOException ex) {
						logger.error(ex.getMessage());
					}
				}else _shutdownObj.shutdownOS();
			}else{
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					logger.error(e.getMessage());
				}
				_shutdownObj.suspendOS();
			}
		}
	}
			
	public static void shutdown(boolean isShutdownMode){
		if(_shutdownObj!=null){
			if(isShutdownMode){
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					logger.error(e.getMessage());
				}
				//Linux中使用此功能的必须是root权限才行，写在sd.sh中
				if(SystemUtils.IS_OS_LINUX){
					try {
						String sdpath = System.getProperty("user.dir")+File.separator+"sd.sh";
						logger.info("-------islinux--------sdpath:"+sdpath);
						Runtime.getRuntime().exec(new String[] {"sudo", sdpath});
						logger.info("MAC os is runing shutdown now!");
					} catch (IOException ex) {
						logger.error(ex.getMessage());
					}
				}else _shutdownObj.shutdownOS();
			}else{
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					logger.error(e.getMessage());
				}
				_shutdownObj.suspendOS();
			}
		}
	}	
}
