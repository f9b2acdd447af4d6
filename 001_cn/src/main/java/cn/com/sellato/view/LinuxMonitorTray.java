/*
 * Shows a small undecorated window that can be dragged and holds Configuration, Password and Exit
 * buttons. It also runs the shutdown monitor. startMonitor starts StartMonitorThread and a reader
 * thread. That thread accepts connections on loopback port 43333 and reads lines: a
 * "shutdown#mode#password" line shuts the machine down, and other lines are added up and shown in
 * the PupUpMessage window. The fields ss, socket and in are shared between getSocket and the
 * reader thread. Exit runs StopMonitorThread and waits for it to finish before quitting.
 */
package cn.com.sellato.view;

import cn.com.sellato.action.ShutdownConfig;
import cn.com.sellato.action.StartMonitorThread;
import cn.com.sellato.action.StopMonitorThread;
import cn.com.sellato.tools.SystemShutdown;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/** \if English
 * \brief Viewpower tray
 * \else
 * \brief 监控托盘
 * \endif
 */

public class LinuxMonitorTray extends JFrame implements MouseMotionListener,
		MouseListener, ActionListener {
	
	private static final long serialVersionUID = 970574584469690071L;
	private JButton configuration_Bt;
	private JButton password_Bt;
	private JButton exit_Bt;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JPanel jPanel1;
	private JPanel jPanel2;
	/**
	 * x and y hold the mouse-press point in window coordinates and serve as the drag offset. The
	 * other values size the window, the buttons and the font.
	 */
	private int x = 0, y = 0, newWidth = 158, newHeight = 90, b_width = 158, b_height = 23, font_size = 12;
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	private boolean drag = false;
	private boolean isDrag = true;
	private boolean automaticLocate = true;
	private Color bgColor = new Color(18, 134, 255), bgColor1 = Color.white;
	private Font font12 = new Font(null, Font.PLAIN, font_size);
	public ServerSocket ss = null;
	public Socket socket = null;
	public BufferedReader in = null;
	
	public LinuxMonitorTray() {
		initComponents();
		setTitle(ShutdownConfig.getString("wizardName"));
		// The window starts 250 px from the right edge and 240 px from the bottom of the screen,
		// at 158×90.
		setBounds(((int) screenSize.getWidth() - 250),
				((int) screenSize.getHeight() - 240), newWidth, newHeight);
		setBackground(bgColor);
		addMouseMotionListener(this);
		addMouseListener(this);
		setVisible(true);
	}
	
	private void initComponents() {
		jPanel1 = new JPanel();
		configuration_Bt = new JButton();
		password_Bt = new JButton();
		exit_Bt = new JButton();
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();

		configuration_Bt.setText("Configuration");
		configuration_Bt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				ConfigurationJFrame frame = new ConfigurationJFrame();
				SwingUtilities.updateComponentTreeUI(frame);
				frame.setTitle(ShutdownConfig.getString("wizardName"));
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});

		password_Bt.setText("Password");
		password_Bt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				PwdJFrame pwdf = new PwdJFrame();
				SwingUtilities.updateComponentTreeUI(pwdf);
				pwdf.setTitle("Password Area");
				pwdf.setLocationRelativeTo(null);
				pwdf.setVisible(true);
			}
		});

		exit_Bt.setText("Exit");
		exit_Bt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// stopMonitor blocks until the stop thread reports completion, so the process
				// exits only after the monitor has stopped.
				stopMonitor("exitShutdownWizard");
				System.exit(0);
			}
		});

		// The buttons are 23 px tall but start 20 px apart, so each one overlaps the next by 3 px.
		configuration_Bt.setBounds(0, 0, b_width, b_height);
		password_Bt.setBounds(0, 20, b_width, b_height);
		exit_Bt.setBounds(0, 40, b_width, b_height);

		configuration_Bt.setBackground(bgColor1);
		password_Bt.setBackground(bgColor1);
		exit_Bt.setBackground(bgColor1);

		configuration_Bt.setFont(font12);
		password_Bt.setFont(font12);
		exit_Bt.setFont(font12);

		// A null layout is needed for the setBounds calls above to take effect.
		jPanel1.setLayout(null);
		jPanel1.setBackground(bgColor);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());

		jPanel2.setBackground(bgColor);
		jPanel2.setBorder(BorderFactory.createEtchedBorder());

		jPanel1.add(configuration_Bt);
		jPanel1.add(password_Bt);
		jPanel1.add(exit_Bt);

		add(jPanel1, BorderLayout.CENTER);

		jLabel1.setText(ShutdownConfig.getString("wizardName"));
		jLabel1.setFont(font12);
		jLabel1.setForeground(Color.white);

		jLabel2.setIcon(new ImageIcon(System.getProperty("user.dir")
				+ File.separator + "images" + File.separator + "tray.gif"));
		jPanel2.add(jLabel1);
		jPanel2.add(jLabel2);
		add(jPanel2, BorderLayout.SOUTH);

		getContentPane().add(jPanel1);

		// Decoration must be turned off before pack, because pack makes the frame displayable.
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		pack();
	}

	public boolean getDragable() {
		return isDrag;
	}

	public void setDragable(boolean yesOrNo) {
		isDrag = yesOrNo;
	}

	public boolean getAutoLocate() {
		return automaticLocate;
	}

	public void setAutoLocate(boolean bLocate) {
		automaticLocate = bLocate;
	}

	public void mouseMoved(MouseEvent e) {

	}

	public void mouseReleased(MouseEvent e) {
		drag = false;
	}

	public void mousePressed(MouseEvent e) {
		if (!isDrag) {
			return;
		}
		// Dragging only works while drag is true, which is between a press and the matching
		// release.
		drag = true;
		x = e.getX();
		y = e.getY();
	}

	public void mouseDragged(MouseEvent e) {
		if (!isDrag) {
			return;
		}
		if (drag) {
			int w_x = getLocation().x;
			int w_y = getLocation().y;
			int m_x = e.getX();
			int m_y = e.getY();
			if (m_x != x || m_y != y) {
				// The window moves by however far the mouse has shifted from its press point. For
				// example, a window at (100,100) pressed at (10,10) and dragged to (15,12) moves
				// to (105,102).
				setLocation(w_x + m_x - x, w_y + m_y - y);
			}
		}
	}

	/**
	 * When automaticLocate is on, the position is clamped so the whole window stays on screen. On
	 * a 1920-wide screen, a 158-wide window asked to go to x 1800 is placed at 1762.
	 */
	public void setLocation(int x, int y) {
		if (screenSize != null && automaticLocate) {
			int w = getWidth();
			int h = getHeight();
			if (x < 0) {
				x = 0;
			}
			if (y < 0) {
				y = 0;
			}
			if (x + w > screenSize.width) {
				x = screenSize.width - w;
			}
			if (y + h > screenSize.height) {
				y = screenSize.height - h;
			}
		}
		super.setLocation(x, y);
	}

	public void mouseEntered(MouseEvent e) {

	}

	public void mouseExited(MouseEvent e) {

	}

	public void mouseClicked(MouseEvent e) {

	}

	public void actionPerformed(ActionEvent e) {

	}

	/** \if English
	* \brief stop shutdown monitor
	 * \else
	 * \brief 停止关机监测
	 * \endif
	*/
	public void stopMonitor(String mark) {
		// This blocks the caller, polling once a second until the stop thread completes.
		StopMonitorThread stop = new StopMonitorThread();
		stop.start();
		while (!stop.isComplete()) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
	}
	
	/** \if English
	* \brief Connect the new socket
	 * \else
	 * \brief 连接新的socket
	 * \endif
	*/
	public void getSocket() {
		try {
			// The first call binds to loopback port 43333 with a backlog of 50. Later calls close
			// the previous client instead. accept then blocks until the next client connects. On
			// an IOException, in keeps its old value, and if the very first bind fails it stays
			// null.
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
	
	/** \if English
	* \brief 开启停电监测线程
	 * \else
	 * \brief start power outage detection thread
	 * \endif
	*/
	public void startMonitor(String mark) {
		final StartMonitorThread startMonitor = new StartMonitorThread();
		startMonitor.start();
		Thread t1 = new Thread(new Runnable() {
			public void run() {
				getSocket();
				String str = "";
				// The reader runs only while in is non-null, so a failed first bind ends the
				// thread at once.
				while (in != null) {
					try {
						String line = in.readLine();
						// A null line means the peer closed the stream, so the thread waits for a
						// new connection.
						if (line == null) {
							getSocket();
							continue;
						}
						line = line.trim();
						if (line.startsWith("shutdown")) {
							String[] cmd = line.split("#");
							// Field 1 is the shutdown-or-sleep flag and field 2 is the password,
							// in the layout VPShutdown sends. The loop ends after this call.
							SystemShutdown.shutdown(Boolean.parseBoolean(cmd[1]), cmd[2]);
							break;
						}
						// Lines build up for as long as the thread runs, joined by newlines, and
						// the whole text is shown each time. Lines "a" and then "b" display
						// "a\nb".
						if (!str.equals(""))
							str += "\n";
						str += line;
						if (str.equals("") || str == null)
							continue;
						// The shared popup is created or updated directly from this background
						// thread.
						PupUpMessage pop = PupUpMessage.getInstance();
						pop.setVisible(true);
						pop.showMessage(str);
					} catch (IOException e) {
						e.printStackTrace();
						getSocket();
					}
				}
			}
		});
		t1.start();
		// The caller blocks until StartMonitorThread completes, while the reader thread keeps
		// running on its own.
		while (!startMonitor.isComplete()) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
	}

	public static void main(String[] args) {
		try {
			LinuxMonitorTray tray = new LinuxMonitorTray();
			tray.startMonitor("");
		} catch (Exception e) {
		}
	}
}
