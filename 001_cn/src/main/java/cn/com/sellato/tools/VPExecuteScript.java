package cn.com.sellato.tools;

import cn.com.sellato.action.MyConstants;
import cn.com.sellato.action.ShutdownConfig;

import org.apache.log4j.Logger;

/**
 * Runs the script the host names ("executescript#FILE"), or the local executeProgram when scripts
 * are not accepted from the host.
 */
class VPExecuteScript implements TCPCommandInterface {
	Logger log = Logger.getLogger(VPExecuteScript.class);

	public String getCommand() {
		return MyConstants.EXECUTE_SCRIPT;
	}

	public String getRespond() {
		return "OK";
	}

	public void action(Object obj, String parameter) {
		String[] messages = parameter.trim().split("#");
		String executeFile = messages.length > 1 ? messages[1] : null;
		if (!ShutdownConfig.getBoolean("acceptFromHost")) {
			executeFile = ShutdownConfig.getString("executeProgram");
		}
		if (executeFile != null && !"".equals(executeFile)) {
			try {
				Runtime.getRuntime().exec(executeFile);
			} catch (Exception ex) {
				log.error(ex.getMessage());
			}
		}
	}
}
