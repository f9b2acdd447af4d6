/*
 * Shared state for translatable widgets: one 12-point plain font, one bundle, and the list that
 * widgets add themselves to.
 */
package cn.com.sellato.componet;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

public interface I18NListener {
	public void changeLang();
	public static final Font font = new Font(null, Font.PLAIN, 12);
	public static  I18NBundle bd = new I18NBundle();
	public static final List<I18NListener> compList = new ArrayList<I18NListener>();
}
