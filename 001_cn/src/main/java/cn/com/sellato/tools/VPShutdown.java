/*
 * Handles the "shutdown" command: it splits a '#'-separated parameter into a program path, a
 * shutdown-or-sleep flag and a password, then calls shutdownInViewPowerPro. That method reloads
 * the configuration and may count down with warnings before it runs the chosen program. It then
 * either shuts the machine down itself or sends the shutdown line to a listener on loopback port
 * 43333. getSocket fills the shared socket and out fields, and out carries both the countdown
 * warnings and the final command, so getSocket must succeed before out is used.
 */
package cn.com.sellato.tools;

import cn.com.sellato.action.ShutdownConfig;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/** \if English
 * \brief Shutdown computers and run the setting program
 * \else
 * \brief 关机并且执行需要执行的程序
 * \endif
 */

class VPShutdown implements TCPCommandInterface {
	static Logger log = Logger.getLogger(VPShutdown.class);
	
	public Socket socket = null;
	public PrintWriter out = null;
	
	public String getCommand() {
		return "shutdown";
	}
	
	public String getRespond() {
		return "OK";
	}
	
	public void action(Object obj, String parameter) {
		// The parameter is trimmed, then split on '#'. For example "shutdown##true" gives
		// ["shutdown", "", "true"], which has length 3, an empty program path and mode true. Any
		// length other than 3 or 5 does nothing.
		String[] messages = parameter.trim().split("#");
		String executeFile = null;
		String password = null;
		boolean isShutdownMode = true;
		// The password stored in the "control" setting is decrypted here. The 3-field form always
		// uses it, and the 5-field form replaces it only when it is null or blank.
		String localpassword = AES128CBC.decryptWithoutPrivateKey(ShutdownConfig.getString("control"));
		if (messages.length == 3) {
			executeFile = messages[1];
			isShutdownMode = Boolean.parseBoolean(messages[2]);
			shutdownInViewPowerPro(executeFile, isShutdownMode, localpassword);
		} else if (messages.length == 5) {			
			executeFile = messages[1];
			// In the 5-field form, a boolean third field means the password is the fifth field.
			// Otherwise the password is the fourth field and the mode is the fifth, so
			// "shutdown#prog#x#pw#true" gives password "pw" and mode true.
			if (messages[2].equalsIgnoreCase("true") || messages[2].equalsIgnoreCase("false")) {
				password = messages[4];
				isShutdownMode = Boolean.parseBoolean(messages[2]);
			} else {
				password = messages[3];
				isShutdownMode =Boolean.parseBoolean(messages[4]);
			}
			if (localpassword == null || localpassword.trim().equals("")) {
				localpassword = password;
			}
			shutdownInViewPowerPro(executeFile, isShutdownMode, localpassword);			
			
		}
	}
	
	/** \if English
	* \brief shutdown computers in viewPower
	* \else
	 * \brief 在viewpower中关机
	 * \param executeFile 执行文件路径
	 * \param isShutdownMode 关机或休眠
	 * \param password 该关机密码
	 * \endif
	*/
	public void shutdownInViewPowerPro(String executeFile, boolean isShutdownMode, String password) {
		// Reloading first makes the delay and alarm settings below reflect the current file.
		ShutdownConfig.refreashProperties();
		boolean canConnect =  false;
		if (ShutdownConfig.getBoolean("isShutdowndelay")) {
			int i = ShutdownConfig.getInteger("shutdownDelay");
			int alarmInterval = ShutdownConfig.getInteger("alarmInterval");
			// The connection is tried before the countdown because its result decides where the
			// warnings and the final shutdown go.
			canConnect = getSocket();
			// The loop sleeps once per value from shutdownDelay down to 0, so a delay of 10 waits
			// about 11 seconds. With alarmInterval 5, warnings fire at 10 and 5, never at 0.
			while (i >= 0) {
				try {					
					Thread.sleep(1000);
					if (ShutdownConfig.getBoolean("isAlarm") && (i % alarmInterval == 0) && (i != 0)) {
						if (canConnect) {
							playVoice();
							out.println("this PC will be shutdown in " + i + " s.");
						} else {
							log.info("this PC will be shutdown in " + i + " s.");
						}
					}
					i--;
				} catch (InterruptedException e) {					
					e.printStackTrace();
				}
			}
		}
		// The program runs before the shutdown on both paths below.
		executeProgram(executeFile);
		if (!canConnect) {
			SystemShutdown.shutdown(isShutdownMode, password);
		} else {
			// LinuxMonitorTray's reader parses this line, splitting it on '#' into mode and
			// password.
			out.println("shutdown#" + isShutdownMode + "#" + password);
			out.close();
		}
	}
	
	/**
	 * Runs the host's file, or the local executeProgram when files are not accepted from the host.
	 */
	static void executeProgram(String executeFile) {
		// When files from the host are not accepted, the configured executeProgram replaces the
		// path that was passed in.
		if (!ShutdownConfig.getBoolean("acceptFromHost")) {
			executeFile = ShutdownConfig.getString("executeProgram");
		}
		if (executeFile != null && !"".equals(executeFile)) {
			try { 				
				// A one-element array runs the path as a single command with no argument
				// splitting.
				Runtime.getRuntime().exec(new String[] { executeFile });
			} catch (Exception ex) {
				log.error(ex.getMessage());
			}
		}
	}
	
	/**
	 *  \if English
	 * \brief Play prompt tone
	 * \else
	 * \brief 播放提示音
	 * \endif
	 */
	public void playVoice() {
		// The sound file is looked up under the working directory. Failures are only printed, so
		// the countdown continues.
		String path = System.getProperty("user.dir") + File.separator
				+ "voice" + File.separator + "Warning.wav";
		try {
			File file = new File(path);
			AudioClip ac = Applet.newAudioClip(file.toURL());
			ac.play();
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	
	/** \if English
	* \brief connect into the new socket
	 * \else
	 * \brief 连接新的socket
	 * \endif
	*/
	public boolean getSocket() {
		try {
			socket = new Socket("127.0.0.1", 43333);
			// Autoflush makes each println go out at once, so the listener sees each warning as it
			// is written.
			out = new PrintWriter(socket.getOutputStream(), true);
			return true;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// False means nothing is listening. The fields keep their earlier values, and the caller
		// falls back to shutting down locally.
		return false;
	}
}
