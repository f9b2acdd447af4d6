/*
 * Radio button that keeps its text as a bundle key and displays the translation, or the key itself
 * when the lookup throws. It is added to the shared listener list so changeLang can refresh it.
 */
package cn.com.sellato.componet;

import javax.swing.JRadioButton;

public class AAJRadioButton extends JRadioButton implements I18NListener {

	private static final long serialVersionUID = 5733191823843384327L;
	private String _key;
	
	public AAJRadioButton() {
		super();
		compList.add(this);
		this.setFont(font);
	}

	public AAJRadioButton(String text) {
		_key = text;
		this.setText(_key);
		compList.add(this);
		this.setFont(font);
	}

	@Override
	public void setText(String text) {
		 try {
			 _key = text;
			super.setText(bd.getString(_key));
		} catch (Exception e) {
			super.setText(text);
		}
	}
	@Override
	public void changeLang(){
		this.setText(_key);
	}
	
}
