/*
 * Label that shows a translated bundle key, or a translated pattern filled with arguments;
 * changeLang reapplies whichever of the two was last used.
 */
package cn.com.sellato.componet;

import java.text.MessageFormat;

import javax.swing.JLabel;

public class AALabel extends JLabel implements I18NListener{

	private static final long serialVersionUID = 7193514544808903392L;
	private String _key;
	private Object[] values = null;
	public AALabel() {
		super();
		compList.add(this);
		this.setFont(font);
	}

	public AALabel(String text) {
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
	
	/**
	 * Stores the arguments so that later language changes reformat with them. For example, the
	 * pattern "{0} of {1}" with values {3, 5} shows "3 of 5". This lookup has no fallback to the
	 * key.
	 */
	public void setArgs(Object[] values){
		this.values = values;
		String txt = bd.getString(_key);
		txt = MessageFormat.format(txt, values);
		super.setText(txt);
	}
	
	
	@Override
	public void changeLang(){
		// A null value means setArgs was never called, so the plain key path is used.
		if(values == null)
			this.setText(_key);
		else{
			String txt = bd.getString(_key);
			txt = MessageFormat.format(txt, values);
			super.setText(txt);
		}
	}
	
}
