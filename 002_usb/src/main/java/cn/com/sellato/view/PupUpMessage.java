package cn.com.sellato.view;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.apache.log4j.Logger;

/**
 * 弹出信息对话框，该类是单例模式
 */
public class PupUpMessage extends JFrame {

	private static final long serialVersionUID = 1L;

	protected final static Logger logger = Logger
			.getLogger(PupUpMessage.class);

	/**
	 * 事件消息文本框
	 */
	protected JTextPane eventTextPanel;
	/**
	 * 控制消息内容的Panel面板
	 */
	protected JPanel jPanel1;
	/**
	 * 信息框界面
	 */
	protected JPanel jPanel3;
	protected JPanel jPanel5;
	/**
	 * 滚动条
	 */
	protected JScrollPane jScrollPane1;

	public static PupUpMessage dialog = null;

	/**
	 * This static field is not read here; showMessage takes its own parameter of the same name,
	 * which hides it.
	 */
	public volatile static String message = "";

	/**
	 * The constructor shows the frame at once, so every construction, including through
	 * getInstance, puts a window on screen.
	 */
	public PupUpMessage() {
		super();
		setTitle("Messages");
		setIconImage(Toolkit.getDefaultToolkit().getImage("images\\help.gif"));
		initComponents();
		// Passing null centres the frame on the screen; this must follow pack() inside
		// initComponents so the final size is used.
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * 单例
	 */
	public static PupUpMessage getInstance() {
		// The check and assignment are not synchronized, so two threads calling this at once can
		// each build and show a separate frame.
		if (dialog == null) {
			dialog = new PupUpMessage();
		}
		return dialog;
	}

	private void initComponents() {
		jPanel3 = new JPanel();
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		eventTextPanel = new JTextPane();
		jPanel5 = new JPanel();

		jPanel3.setLayout(new BorderLayout());

		eventTextPanel.setEditable(false);
		// If the family name is not installed, the toolkit substitutes a default family.
		eventTextPanel.setFont(new Font("TimeNewRomen", Font.BOLD, 14));
		jScrollPane1.setViewportView(eventTextPanel);

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The scroll pane prefers 300 by 300 and may stretch without limit in both directions.
		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
						jScrollPane1, GroupLayout.DEFAULT_SIZE, 300,
						Short.MAX_VALUE));
		jPanel1Layout.setVerticalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
						jScrollPane1, GroupLayout.DEFAULT_SIZE, 300,
						Short.MAX_VALUE));

		jPanel3.add(jPanel1, BorderLayout.CENTER);

		GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(jPanel5Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						jPanel5Layout.createSequentialGroup()
								.addContainerGap(388, Short.MAX_VALUE)));
		jPanel5Layout.setVerticalGroup(jPanel5Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel5Layout.createSequentialGroup().addContainerGap()
						.addContainerGap(GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));

		jPanel3.add(jPanel5, BorderLayout.SOUTH);

		getContentPane().add(jPanel3, BorderLayout.CENTER);
		pack();
	}

	/**
	 * 展示消息内容
	 */
	public void showMessage(String message) {
		logger.info("----------showMsg----------:" + message);
		// setText replaces the whole text rather than appending, so only the latest message stays
		// visible.
		eventTextPanel.setText(message);
	}

	public static void main(String[] args) {
		PupUpMessage popup = getInstance();
		popup.setVisible(true);
		int i = 0;
		// This demo loop never ends and calls setText from the main thread rather than the event
		// dispatch thread.
		while (true) {
			popup.showMessage("shutdown in " + (++i) + " s");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
