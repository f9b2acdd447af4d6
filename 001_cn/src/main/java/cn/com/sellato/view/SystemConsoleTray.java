/*
 * Runs a desktop tray agent. main picks a platform-specific shutdown implementation, builds the
 * tray icon and its menu, then calls startMonitor, which starts a monitor thread and a listener on
 * a loopback socket. Each line that arrives on local port 43333 is added to a running text shown
 * in a popup. A line starting with "shutdown" is instead split on '#' and handed to
 * SystemShutdown, which ends the listener. The listener relies on the shared fields ss, socket and
 * in, which getSocket must set before any read, and startMonitor blocks its caller until the
 * monitor thread reports completion.
 */
package cn.com.sellato.view;

import cn.com.voltronic.socket.DatagramServer;
import cn.com.sellato.action.MyConstants;
import cn.com.sellato.action.ShutdownConfig;
import cn.com.sellato.action.StartMonitorThread;
import cn.com.sellato.action.StopMonitorThread;
import cn.com.sellato.action.SystemTrayUDPServer;
import cn.com.sellato.tools.SystemShutdown;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;

import usb.MacUSB;
import usb.USBComm;

import cynevel.WinShutdown;

public class SystemConsoleTray {
	protected static final Logger logger = Logger.getLogger(SystemConsoleTray.class);
	private  TrayIcon trayIcon = null;
	private Image connectedImg ;
	private  SystemTray tray = null;
	public ServerSocket ss = null;
	public Socket socket = null;
	public BufferedReader in = null;
	public static String message = "";

	/**
	 * Loads tray.gif from the images folder under the working directory, then builds the tray. Any
	 * failure is only logged, so the object can exist with trayIcon still null.
	 */
	public SystemConsoleTray(DatagramServer server) {
		String path = System.getProperty("user.dir") + File.separator + "images" + File.separator + "tray.gif";
		connectedImg = Toolkit.getDefaultToolkit().getImage(path);
		try {
			initTray();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * Does nothing when the platform has no system tray, which leaves trayIcon null. The menu ends
	 * up as Exit, then Password on Linux only, then either Configuration or About.
	 */
	public void initTray() {
		if (SystemTray.isSupported()) {
			tray = SystemTray.getSystemTray();

			ActionListener listener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ConfigurationJFrame frame = new ConfigurationJFrame();
					try {
						// Sets the look and feel globally after the frame is already built, so the
						// frame must be restyled on the next line to pick it up.
						UIManager.setLookAndFeel(new NimbusLookAndFeel());
					} catch (UnsupportedLookAndFeelException e1) {
						logger.error(e1.getMessage());
					}
					SwingUtilities.updateComponentTreeUI(frame);
					frame.setTitle(ShutdownConfig.getString("wizardName"));
					frame.setLocationRelativeTo(null);
					frame.setVisible(true);
				}

			};

			ActionListener exitlistener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// stopMonitor blocks until its thread completes, so the process exits only
					// after that.
					stopMonitor("exitShutdownWizard");
					System.exit(0);
				}
			};

			ActionListener aboutlistener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					About about = new About(null, true, "About");
					about.setVisible(true);
				}
			};

			ActionListener pwd = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					PwdJFrame pwdf = new PwdJFrame();
					SwingUtilities.updateComponentTreeUI(pwdf);
					pwdf.setTitle("Password Area");
					pwdf.setLocationRelativeTo(null);
					pwdf.setVisible(true);
				}
			};

			PopupMenu popup = new PopupMenu();
			MenuItem configurationItem = new MenuItem("Configuration");
			MenuItem exitItem = new MenuItem("Exit");
			MenuItem aboutItem = new MenuItem("About");
			MenuItem pwdItem = new MenuItem("Password");
			aboutItem.addActionListener(aboutlistener);
			pwdItem.addActionListener(pwd);
			configurationItem.addActionListener(listener);
			exitItem.addActionListener(exitlistener);
			String customer = ShutdownConfig.getString("wizardName");
			popup.add(exitItem);
			if (SystemUtils.IS_OS_LINUX)
				popup.add(pwdItem);
			trayIcon = new TrayIcon(connectedImg, ShutdownConfig.getString("wizardViewName"), popup);
			try {
				tray.add(trayIcon);
			} catch (AWTException e1) {
				e1.printStackTrace();
			}
			// The two checks are complementary. A wizardName with this prefix gets About, and any
			// other gets Configuration, which the icon's own action also opens.
			if (!customer.startsWith("SchneiderUPS")) {
				popup.add(configurationItem);
				trayIcon.addActionListener(listener);
			}
			if (customer.startsWith("SchneiderUPS")) {
				popup.add(aboutItem);
			}
		}

	}

	/**
	 * Builds the tray on demand if it is missing. Messages with the caption "SERVICE_START" are
	 * never shown.
	 */
	public  void displayMessage(String caption, String text, TrayIcon.MessageType messageType) {
		if (trayIcon == null) {
			try {
				initTray();
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}
		if(! caption.equals("SERVICE_START"))
			trayIcon.displayMessage(caption, text, messageType);
	}

	/**
	 * The first call binds the server socket to loopback port 43333 with a backlog of 50. Later
	 * calls close the current client and wait for the next one. accept blocks, and on an
	 * IOException the stack trace is printed while in keeps its old value.
	 */
	public void getSocket() {
		try {
			if (ss == null)
				ss = new ServerSocket(43333, 50, InetAddress.getLoopbackAddress());
			else
				socket.close();
			socket = ss.accept();
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void startMonitor(String mark) {
		StartMonitorThread startMonitor = new StartMonitorThread();
		startMonitor.start();
		Thread t1 = new Thread(new Runnable() {
			public void run() {
				getSocket();
				String str = "";
				// The loop ends only after a shutdown command, or if in is null.
				while (in != null) {
					try {
						String title = in.readLine();
						// A null from readLine means the client closed the connection, so the
						// listener waits for a new one.
						if (title == null) {
							getSocket();
							continue;
						}
						title = title.trim();
						if (title.startsWith("shutdown")) {
							// For example, "shutdown#true#60" gives cmd[1]="true", parsed to true,
							// and cmd[2]="60", which is passed on as the second argument.
							String[] cmd = title.split("#");
							SystemShutdown.shutdown(Boolean.parseBoolean(cmd[1]),cmd[2]);
							break;
						}
						// str is never reset, so the popup shows every line received so far. After
						// "A" and then "B", it shows "A\nB".
						if (!str.equals(""))
							str = str + "\n";
						str = str + title;
						if (!str.equals("") && str != null) {
							PupUpMessage pop = PupUpMessage.getInstance();
							pop.setVisible(true);
							pop.showMessage(str);
						}
					} catch (IOException e) {
						e.printStackTrace();
						getSocket();
					}
				}
			}
		});

		t1.start();
		// Polls once a second until the monitor thread reports it is complete.
		while (true) {
			if (startMonitor.isComplete())
				break;
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}
	}

	public void stopMonitor(String mark) {
		// Blocks the caller, polling once a second, and ignores any interruption while it sleeps.
		StopMonitorThread stop = new StopMonitorThread();
		stop.start();

		while (true) {
			if (stop.isComplete())
				break;
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Deletes the bundled jre folder; called when its Shutdown.dll is missing.
	 */
	private static void delJre(){
		Runtime rt = Runtime.getRuntime();
		String path = System.getProperty("user.dir") + File.separator + "jre";
		logger.info("path:" + path);
		File f = new File(path);
		if (f.exists()) {
			// Uses the Windows cmd rmdir with /s/q, so the folder is removed recursively without a
			// prompt. exec returns without waiting for the deletion to finish.
			String[] cmd = { "cmd", "/C", "rmdir", "/s/q", path };
			try {
				rt.exec(cmd);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void main(String[] args) {
	    if(SystemUtils.IS_OS_WINDOWS){
	    	// On Windows, the bundled jre folder is removed when jre/bin/Shutdown.dll is absent,
	    	// and the shutdown implementation is set in every case.
	    	String filePath1 = System.getProperty("user.dir") + File.separator + "jre"+ File.separator+"bin"+File.separator+"Shutdown.dll";
	    	File file = new File(filePath1);
			if(!file.exists()){
				delJre();
			}
	    	SystemShutdown.setShutdownObj(new WinShutdown());
	    }
		else if(SystemUtils.IS_OS_MAC)
			SystemShutdown.setShutdownObj(new MacUSB());
		else
			SystemShutdown.setShutdownObj(new USBComm());
		DatagramServer server = null;
		try {
			// Any exception while getting the UDP server or starting the tray is only logged,
			// after which main returns.
			server = SystemTrayUDPServer.getServer(MyConstants.CONSOLE_PORT);
			new SystemConsoleTray(server).startMonitor("");
		} catch (Exception e1) {
			logger.error(e1.getMessage());
		}

	}

}
