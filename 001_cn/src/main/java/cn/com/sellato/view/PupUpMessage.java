/*
 * Shows messages in a single frame that holds a read-only text pane inside a scroll pane.
 * getInstance creates the frame on first use, keeps it in the static dialog field and returns the
 * same frame after that. showMessage replaces the text, so callers that want history must pass the
 * full text themselves. main is a demo that rewrites a counter every second.
 */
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

/** \if English
 * \brief Pop-up window with message
 * \else
 * \brief 弹出消息窗口
 * \endif
 */

public class PupUpMessage extends JFrame {
	
	private static final long serialVersionUID = 1L;
	protected static final Logger logger = Logger.getLogger(PupUpMessage.class);
	protected JTextPane eventTextPanel;
	protected JPanel jPanel1;
	protected JPanel jPanel3;
	protected JPanel jPanel5;
	protected JScrollPane jScrollPane1;
	public static PupUpMessage dialog = null;
	public static volatile String message = "";

	public PupUpMessage() {
		setTitle("Messages");
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				"images\\help.gif"));
		initComponents();
		setLocationRelativeTo(null);
		// The constructor makes the frame visible, so the first getInstance call already shows it.
		setVisible(true);
	}

	public static PupUpMessage getInstance() {
		// The frame is created only once. A frame the user has closed is hidden rather than
		// disposed, so it stays the instance, and callers show it again with setVisible(true).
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
		// If no font with this name is installed, Java falls back to a default logical font.
		eventTextPanel.setFont(new Font("TimeNewRomen", Font.BOLD, 14));
		jScrollPane1.setViewportView(eventTextPanel);
		GroupLayout jPanel1Layout = new GroupLayout(
				jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The scroll pane prefers 300×300 and stretches in both directions as the frame grows.
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE,
						300, Short.MAX_VALUE));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE,
						300, Short.MAX_VALUE));

		jPanel3.add(jPanel1, BorderLayout.CENTER);

		GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		// jPanel5 holds no components. Its 388 px container gap only sets the preferred width of
		// the strip along the bottom.
		jPanel5Layout
				.setHorizontalGroup(jPanel5Layout.createParallelGroup(
						GroupLayout.Alignment.LEADING).addGroup(
						GroupLayout.Alignment.TRAILING,
						jPanel5Layout
								.createSequentialGroup().addContainerGap(
										388, Short.MAX_VALUE)));
		jPanel5Layout
				.setVerticalGroup(jPanel5Layout.createParallelGroup(
						GroupLayout.Alignment.LEADING).addGroup(
						jPanel5Layout.createSequentialGroup()
								.addContainerGap().addContainerGap(
										GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));
		jPanel3.add(jPanel5, BorderLayout.SOUTH);

		getContentPane().add(jPanel3, BorderLayout.CENTER);

		pack();
	}
	
	/** \if English
	* \brief display event information
	 * \else
	 * \brief 显示消息事件信息
	 * \endif
	*/
	public void showMessage(String str) {
		// The whole text is replaced, not appended to.
		eventTextPanel.setText(str);
	}

	public static void main(String[] args) {
		PupUpMessage popup = PupUpMessage.getInstance();
		popup.setVisible(true);
		int i = 0;
		// The demo never ends; it rewrites the message once a second until the process is killed.
		while (true) {
			i++;
			popup.showMessage("shutdown in " + i + " s");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
