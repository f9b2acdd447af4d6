package cn.com.sellato.tools;

import cn.com.sellato.action.MyConstants;

/**
 * Runs the script the host names ("executescript#FILE"), or the local executeProgram when scripts
 * are not accepted from the host.
 */
class VPExecuteScript implements TCPCommandInterface {

	public String getCommand() {
		return MyConstants.EXECUTE_SCRIPT;
	}

	public String getRespond() {
		return "OK";
	}

	public void action(Object obj, String parameter) {
		String[] messages = parameter.trim().split("#");
		VPShutdown.executeProgram(messages.length > 1 ? messages[1] : null);
	}
}
