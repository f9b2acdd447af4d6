package cn.com.sellato.dialog;

import cn.com.sellato.componet.I18NListener;

import java.util.MissingResourceException;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Message and confirm boxes whose text is a bundle key; a missing key shows the key itself.
 */
public class MyDialog {

	private static String translate(String key) {
		try {
			return I18NListener.bd.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public static void showMessageDialog(String key, String text) {
		JOptionPane.showMessageDialog(null, translate(key) + text);
	}

	public static int showConfirmDialog(String key) {
		return JOptionPane.showConfirmDialog(null, translate(key),
				UIManager.getString("OptionPane.titleText"), JOptionPane.YES_NO_OPTION);
	}
}
