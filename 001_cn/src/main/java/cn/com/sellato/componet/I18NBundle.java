package cn.com.sellato.componet;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The current language's bundle (i18n/messages, English the base). The change methods switch the
 * language and retranslate every registered component.
 */
public class I18NBundle {
	private static final String BASE_NAME = "i18n.messages";
	private static ResourceBundle bundle = load(Locale.ENGLISH);

	private static ResourceBundle load(Locale locale) {
		return ResourceBundle.getBundle(BASE_NAME, locale,
				ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
	}

	/**
	 * Throws MissingResourceException for an unknown key.
	 */
	public String getString(String key) {
		return bundle.getString(key);
	}

	private static void change(Locale locale) {
		bundle = load(locale);
		for (I18NListener comp : I18NListener.compList) {
			comp.changeLang();
		}
	}

	public static void changeCN() {
		change(Locale.SIMPLIFIED_CHINESE);
	}

	public static void changeUS() {
		change(Locale.US);
	}

	public static void changeFR() {
		change(Locale.FRENCH);
	}

	public static void changeDE() {
		change(Locale.GERMAN);
	}

	public static void changeIT() {
		change(Locale.ITALIAN);
	}

	public static void changePL() {
		change(new Locale("pl"));
	}

	public static void changePT() {
		change(new Locale("pt"));
	}

	public static void changeRUS() {
		change(new Locale("ru"));
	}

	public static void changeSP() {
		change(new Locale("es"));
	}

	public static void changeUKR() {
		change(new Locale("uk"));
	}

	public static void changeTUR() {
		change(new Locale("tr"));
	}
}
