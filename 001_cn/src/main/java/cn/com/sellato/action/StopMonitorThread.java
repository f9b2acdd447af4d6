package cn.com.sellato.action;

import cn.com.sellato.tools.Cmd;
import cn.com.sellato.tools.TCPShutdownClient;

import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;

public class StopMonitorThread extends StartServiceThread {
	
	private static final Logger logger = Logger.getLogger(StopMonitorThread.class);
	
	@Override
	public void run() {
		
		setComplete(false);
		
		String message = "exitShutdownWizard";
		
		TCPShutdownClient clientPro = new TCPShutdownClient(MyConstants.IPALL, MyConstants.VIEWPOWERPRO_SHUTDOWN_PORT);
		TCPShutdownClient client = new TCPShutdownClient(MyConstants.IPALL, MyConstants.VIEWPOWER_SHUTDOWN_PORT);
		// Each client gets the same message, so either listener can exit; the replies are not
		// inspected.
		clientPro.sendAndReceived(message);
		client.sendAndReceived(message);	
		
		if (SystemUtils.IS_OS_WINDOWS) {
			Cmd.stopService();
		} 

		setComplete(true);
	}
}
