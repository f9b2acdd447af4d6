/*
 * macOS implementation of ShutdownInterface. Both operations run the executable named sd in the
 * working directory, passing "1" to shut down and "0" to suspend. Neither waits for it to finish,
 * and a failure to launch only prints a stack trace.
 */
package usb;

import cn.com.sellato.tools.ShutdownInterface;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class MacUSB implements ShutdownInterface {
	protected static final Logger logger = Logger.getLogger(MacUSB.class);

	@Override
	public void shutdownOS() {
		String sdpath = System.getProperty("user.dir") + File.separator + "sd";
		try {
			Runtime.getRuntime().exec(new String[] { sdpath, "1" });
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void suspend() {
		String sdpath = System.getProperty("user.dir") + File.separator + "sd";
		try {
			Runtime.getRuntime().exec(new String[] { sdpath, "0" });
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void suspendOS() {
		suspend();
		
	}
}
