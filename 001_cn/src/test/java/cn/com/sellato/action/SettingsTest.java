package cn.com.sellato.action;

import static org.junit.jupiter.api.Assertions.*;

import cn.com.sellato.tools.AES128CBC;

import org.junit.jupiter.api.Test;

/**
 * The settings store and the password tool.
 */
class SettingsTest {

	@Test
	void settingsReadTheRunFolderAndStoreOneKey() {
		ShutdownConfig.refreashProperties();
		assertEquals("Shutdown Wizard", ShutdownConfig.getString("wizardViewName"));
		assertNull(ShutdownConfig.getString("noSuchKey"));
		assertFalse(ShutdownConfig.getBoolean("noSuchKey"));
		int delay = ShutdownConfig.getInteger("shutdownDelay");
		ShutdownConfig.updateProperty("shutdownDelay", String.valueOf(delay + 1));
		assertEquals(delay, ShutdownConfig.getInteger("shutdownDelay"));
		ShutdownConfig.refreashProperties();
		assertEquals(delay + 1, ShutdownConfig.getInteger("shutdownDelay"));
		assertEquals("Shutdown Wizard", ShutdownConfig.getString("wizardName"));
	}

	static String storedPassword() {
		ShutdownConfig.refreashProperties();
		return AES128CBC.decryptWithoutPrivateKey(ShutdownConfig.getString("control"));
	}

	@Test
	void textMainStoresThePasswordAndCommandByArgumentCount() {
		ShutdownConfig.updateProperty("shutdownCmd", "before");
		TEXTMain.main(new String[] { "first" });
		assertEquals("first", storedPassword());
		assertEquals("before", ShutdownConfig.getString("shutdownCmd"));
		assertNotEquals("first", ShutdownConfig.getString("control"));

		TEXTMain.main(new String[] { "second", "/sbin/poweroff" });
		assertEquals("second", storedPassword());
		assertEquals("/sbin/poweroff", ShutdownConfig.getString("shutdownCmd"));

		TEXTMain.main(new String[0]);
		TEXTMain.main(new String[] { "third", "cmd", "extra" });
		assertEquals("second", storedPassword());
		assertEquals("/sbin/poweroff", ShutdownConfig.getString("shutdownCmd"));
		ShutdownConfig.updateProperty("control", "");
		ShutdownConfig.updateProperty("shutdownCmd", "");
	}
}
