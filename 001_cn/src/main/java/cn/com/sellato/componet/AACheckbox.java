/*
 * Checkbox that treats its text as a bundle key and shows the lookup result, or the raw key if the
 * lookup fails; with no text constructor, the key comes only from setText.
 */
package cn.com.sellato.componet;

import javax.swing.JCheckBox;

public class AACheckbox extends JCheckBox implements I18NListener {

	
	private static final long serialVersionUID = -8268749517586929840L;
	private String _key;
	
	public AACheckbox() {
		super();
		compList.add(this);
		this.setFont(font);
	}

	@Override
	public void setText(String text) {
		 try {
			 _key = text;
			super.setText(bd.getString(text));
		} catch (Exception e) {
			super.setText(text);
		}
	}

	@Override
	public void changeLang(){
		this.setText(_key);
	}
	
}
