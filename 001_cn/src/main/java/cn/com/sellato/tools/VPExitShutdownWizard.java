package cn.com.sellato.tools;

import org.apache.log4j.Logger;

/**
 * Ends the shutdown monitor's process.
 */
class VPExitShutdownWizard implements TCPCommandInterface {
	Logger log = Logger.getLogger(VPExitShutdownWizard.class);

	public String getCommand() {
		return "exitShutdownWizard";
	}

	public String getRespond() {
		return "OK";
	}

	public void action(Object obj, String parameter) {
		log.info("exit shutdown monitor");
		System.exit(0);
	}
}
