/*
 * Holds one process-wide ShutdownInterface and uses it to power off or suspend the machine after a
 * short delay. setShutdownObj must be called before shutdown; with no object registered, shutdown
 * only logs and reads its configuration value.
 */
package cn.com.sellato.tools;

import cn.com.sellato.action.ShutdownConfig;

public class SystemShutdown{
	private static ShutdownInterface _shutdownObj=null;
	private static final Log logger = new Log();

    public static void setShutdownObj(ShutdownInterface shutdownObj) {
		SystemShutdown._shutdownObj = shutdownObj;
	}
    
    public static ShutdownInterface getShutdownObj() {
		return SystemShutdown._shutdownObj ;
	}
	
	public static void shutdown(boolean  isShutdownMode, String password) {
		logger.info("------------------------password----debug-----:******");
		String shutdownCmd = ShutdownConfig.getString("shutdownCmd");
		if(_shutdownObj!=null){
			// Shutdown waits 5 seconds before shutdownOS, and suspend waits 2 seconds before
			// suspendOS. An interrupted sleep is logged and the action still runs.
			if(isShutdownMode){
				try {
					logger.info("-----system shutdown----debug1 ----");
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					logger.error(e.getMessage());
				}
				logger.info("-----system shutdown----debug2 ----");
				_shutdownObj.shutdownOS();
			}else{
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					logger.error(e.getMessage());
				}
				_shutdownObj.suspendOS();
			}
		}
	}
}
