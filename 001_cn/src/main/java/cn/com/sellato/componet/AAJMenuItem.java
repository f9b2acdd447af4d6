/*
 * Menu item that shows the translation of its stored bundle key, registers as a language listener
 * and repeats the lookup on changeLang.
 */
package cn.com.sellato.componet;

import javax.swing.JMenuItem;

public class AAJMenuItem extends JMenuItem implements I18NListener {

	
	private static final long serialVersionUID = -7424869978075049457L;
	private String _key;
	
	public AAJMenuItem() {
		super();
		compList.add(this);
		this.setFont(font);
	}

	public AAJMenuItem(String text) {
		_key = text;
		this.setText(_key);
		compList.add(this);
		this.setFont(font);
	
	}

	@Override
	public void setText(String text) {
		 try {
			 _key = text;
			super.setText(bd.getString(text));
		} catch (Exception e) {
			// A failed lookup also prints its stack trace before the raw key is shown.
			e.printStackTrace();
			super.setText(text);
		}
	}

	@Override
	public void changeLang(){
		this.setText(_key);
	}
	
}
