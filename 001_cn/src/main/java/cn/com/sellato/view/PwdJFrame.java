package cn.com.sellato.view;

import cn.com.sellato.action.ShutdownConfig;
import cn.com.sellato.componet.AAButton;
import cn.com.sellato.componet.AALabel;
import cn.com.sellato.tools.AES128CBC;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPasswordField;

/**
 * Password Area: stores the typed password as the control password, the way TEXTMain does.
 */
public class PwdJFrame extends JFrame {
	private static final long serialVersionUID = -3524811620443326447L;
	private AALabel password_jLabel;
	private JPasswordField password_jField;
	private AAButton apply_jButton;

	public PwdJFrame() {
		password_jLabel = new AALabel("label.password");
		password_jField = new JPasswordField(16);
		apply_jButton = new AAButton("label.apply");
		apply_jButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String psw = AES128CBC.encryptWithoutPrivateKey(new String(password_jField.getPassword()));
				ShutdownConfig.updateProperty("control", psw);
				dispose();
			}
		});
		getContentPane().setLayout(new FlowLayout());
		getContentPane().add(password_jLabel);
		getContentPane().add(password_jField);
		getContentPane().add(apply_jButton);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		pack();
	}
}
