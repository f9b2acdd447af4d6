package cn.com.sellato.tools;

import java.util.Arrays;

/**
 * Wakes the LAN computers whose MAC addresses follow the command ("wakeup#MAC#MAC").
 */
class VPwakeup implements TCPCommandInterface {

	public String getCommand() {
		return "wakeup";
	}

	public String getRespond() {
		return "OK";
	}

	public void action(Object obj, String parameter) {
		String[] messages = parameter.trim().split("#");
		new NetworkWake().wakeLanPC(Arrays.copyOfRange(messages, 1, messages.length));
	}
}
