/*
 * Command-line entry point that encrypts its first argument and stores it as the "control"
 * property; a second argument is stored as "shutdownCmd".
 */
package cn.com.sellato.action;

import cn.com.sellato.tools.AES128CBC;

import org.apache.log4j.Logger;

public class TEXTMain {
	private static final Logger log = Logger.getLogger(TEXTMain.class);

	public TEXTMain() {
	}

	
	public static void main(String[] args) {

		// Any other argument count, including none, leaves the configuration unchanged.
		int len = args.length;
		if (len == 1) {

			String password = args[0];
			String psw = AES128CBC.encryptWithoutPrivateKey(password);
			ShutdownConfig.updateProperty("control", psw);

		} else if (len == 2) {
			String password = args[0];
			String psw = AES128CBC.encryptWithoutPrivateKey(password);
			ShutdownConfig.updateProperty("control", psw);

			String command = args[1];
			ShutdownConfig.updateProperty("shutdownCmd", command);
		}

	}

}
