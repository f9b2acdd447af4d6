/*
 * Button whose text is a resource-bundle key. It shows the translated string, or the key itself if
 * the lookup throws, joins the shared listener list and reapplies the stored key on changeLang.
 */
package cn.com.sellato.componet;

import javax.swing.JButton;

public class AAButton extends JButton implements I18NListener {
	
	private static final long serialVersionUID = -2400130258581286246L;
	private String _key;
	
	public AAButton() {
		super();
		compList.add(this);
		this.setFont(font);
	}

	public AAButton(String text) {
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
			super.setText(text);
		}
	}

	@Override
	public void changeLang(){
		this.setText(_key);
	}

}
