/*
 * Shows a dialog that displays the version image from images\Version.png. The caller supplies the
 * title and whether the dialog is modal. It has a fixed 337×245 size, is centred on the screen and
 * cannot be resized.
 */
package cn.com.sellato.view;

import cn.com.sellato.componet.AALabel;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/** \if English
 * \brief For the program version information
 * \else
 * \brief 关于程序的版本信息
 * \endif
 */

public class About extends JDialog {
	
	private static final long serialVersionUID = 4270317118654523079L;
	private JLabel jLabel1;

	public About(JFrame parent, boolean modal, String stitle) {
		super(parent, modal);
		initComponents(stitle);
	}

	private void initComponents(String stitle) {
		jLabel1 = new AALabel();
		// The relative path with a backslash is resolved against the working directory.
		ImageIcon icon = new ImageIcon("images\\Version.png");
		jLabel1.setIcon(icon);
		getContentPane().setBackground(new Color(238,243,250));
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The trailing gaps are preferred at 56 px horizontally and 102 px vertically, and both
		// can stretch up to Short.MAX_VALUE.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addComponent(jLabel1).addContainerGap(56, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addComponent(jLabel1).addGap(0, 102, Short.MAX_VALUE)));

		pack();
		// Setting the size after pack overrides the packed size, so the dialog always ends up
		// 337×245.
		setSize(337, 245);
		// A null reference centres the dialog on the screen rather than on the parent.
		setLocationRelativeTo(null);
		setResizable(false);
		Toolkit tl = Toolkit.getDefaultToolkit();
		setIconImage(tl.getImage("images\\help.gif"));
		setTitle(stitle);
	}

	public void jjButton1actionPerformed(ActionEvent evt) {
		dispose();
	}

	public static void main(String args[]) {
		About about = new About(null, true, "About");
		about.setVisible(true);
	}
}
