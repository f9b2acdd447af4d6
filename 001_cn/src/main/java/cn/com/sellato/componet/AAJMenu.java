/*
 * Menu whose text is a bundle key, shown translated or raw if the lookup throws. Each instance
 * joins the shared listener list when built, so changeLang can repeat the lookup with the stored
 * key.
 */
package cn.com.sellato.componet;

import javax.swing.JMenu;

public class AAJMenu extends JMenu implements I18NListener{
	
	private static final long serialVersionUID = 6773184354018994035L;
	
	private String _key;
	
	public AAJMenu() {
		super();
		compList.add(this);
		this.setFont(font);
	}

	public AAJMenu(String text) {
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
