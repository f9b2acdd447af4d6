package cn.com.sellato.action;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The settings, kept in shutdown.properties in the working directory. A missing key reads as null.
 */
public class ShutdownConfig {
	private static final Logger logger = Logger.getLogger(ShutdownConfig.class);
	public static final String FILE_NAME = "shutdown.properties";
	private static Properties properties = new Properties();

	static {
		refreashProperties();
	}

	private static File getFile() {
		return new File(System.getProperty("user.dir"), FILE_NAME);
	}

	private static Properties load() {
		Properties loaded = new Properties();
		try (InputStream in = new FileInputStream(getFile())) {
			loaded.load(in);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return loaded;
	}

	public static synchronized void refreashProperties() {
		properties = load();
	}

	public static synchronized String getString(String key) {
		return properties.getProperty(key);
	}

	public static boolean getBoolean(String key) {
		return Boolean.parseBoolean(getString(key));
	}

	public static int getInteger(String key) {
		return Integer.parseInt(getString(key).trim());
	}

	/**
	 * Stores one key in the file, keeping the other keys' values as the file holds them. A failed
	 * write throws an IllegalStateException.
	 */
	public static synchronized void updateProperty(String key, String value) {
		Properties stored = load();
		stored.setProperty(key, value);
		try (OutputStream out = new FileOutputStream(getFile())) {
			stored.store(out, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
