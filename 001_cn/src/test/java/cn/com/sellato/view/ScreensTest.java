package cn.com.sellato.view;

import static org.junit.jupiter.api.Assertions.*;

import cn.com.sellato.action.ShutdownConfig;
import cn.com.sellato.action.SystemTrayUDPServer;
import cn.com.sellato.tools.AES128CBC;
import cn.com.sellato.tools.ShutdownInterface;
import cn.com.sellato.tools.SystemShutdown;

import java.awt.Component;
import java.awt.Container;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The screens as the program builds them, on the test display. Runs after the other classes: the
 * tray's monitor keeps the command ports until the end.
 */
@Order(Integer.MAX_VALUE)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ScreensTest {

	/**
	 * Every test starts from the same stored settings, because test 4 writes the settings file.
	 */
	@BeforeEach
	void settings() {
		set("commandFromAllHosts", "false");
		set("remoteSystemIp", "10.0.0.1,10.0.0.2");
		set("isShutdowndelay", "true");
		set("shutdownDelay", "30");
		set("isAlarm", "false");
		set("alarmInterval", "5");
		set("acceptFromHost", "false");
		set("executeProgram", "/bin/true");
		set("control", "");
	}

	/**
	 * The settings are reread after each write, as test 6 also does before reading what a window
	 * stored.
	 */
	static void set(String key, String value) {
		ShutdownConfig.updateProperty(key, value);
		ShutdownConfig.refreashProperties();
	}

	/**
	 * getDeclaredField searches only the exact class, so renaming a private field in a frame
	 * breaks these tests at run time.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/**
	 * invokeAndWait blocks until the task ends on the event thread and throws an Error if called
	 * from that thread.
	 */
	static void edt(Runnable run) throws Exception {
		SwingUtilities.invokeAndWait(run);
	}

	/**
	 * Polls up to 100 × 100 ms. Both null and Boolean.FALSE mean "not yet", so this serves lookups
	 * and conditions alike. fail throws, so its return is never reached.
	 */
	static <T> T await(Supplier<T> found) throws Exception {
		for (int i = 0; i < 100; i++) {
			T value = found.get();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(100);
		}
		return fail("not found in time");
	}

	/**
	 * Takes the last showing match in getWindows order.
	 */
	static <T extends Window> T showing(Class<T> type) throws Exception {
		return await(() -> {
			T last = null;
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()) {
					last = type.cast(window);
				}
			}
			return last;
		});
	}

	/**
	 * Depth-first search that returns the first match, or null when there is none.
	 */
	static <T extends Component> T find(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the button later (it opens a modal box), waits for the box and returns its text. */
	static String clickForDialog(AbstractButton button) throws Exception {
		// invokeLater is needed because a modal box blocks doClick until the box closes. Calling
		// it through edt() would hang the test.
		SwingUtilities.invokeLater(button::doClick);
		JDialog dialog = showing(JDialog.class);
		return String.valueOf(find(dialog.getContentPane(), JOptionPane.class).getMessage());
	}

	/** Answers the showing box with the button of that UIManager text. */
	static void answer(String uiKey) throws Exception {
		JDialog dialog = showing(JDialog.class);
		// The button text is looked up in the dialog's locale, so this still works after the
		// language menu changes.
		String text = UIManager.getString(uiKey, dialog.getLocale());
		edt(() -> {
			for (JButton button : buttons(dialog, new ArrayList<JButton>())) {
				if (text.equals(button.getText())) {
					button.doClick();
				}
			}
		});
		// Waits for the box to close, so the next showing(JDialog) cannot find it again.
		await(() -> !dialog.isShowing());
	}

	static List<JButton> buttons(Container container, List<JButton> found) {
		for (Component child : container.getComponents()) {
			if (child instanceof JButton) {
				found.add((JButton) child);
			} else if (child instanceof Container) {
				buttons((Container) child, found);
			}
		}
		return found;
	}

	static ConfigurationJFrame openSettings() throws Exception {
		edt(() -> ConfigurationJFrame.main(new String[0]));
		return showing(ConfigurationJFrame.class);
	}

	@Test
	@Order(1)
	void settingsWindowShowsTheStoredSettings() throws Exception {
		ConfigurationJFrame frame = openSettings();
		assertEquals("Shutdown Wizard", frame.getTitle());
		JList<?> list = field(frame, "remoteIp_jList");
		assertEquals(2, list.getModel().getSize());
		assertEquals("10.0.0.2", list.getModel().getElementAt(1));
		assertTrue(((AbstractButton) field(frame, "listHost_jRadioButton")).isSelected());
		assertTrue(((JButton) field(frame, "add_jButton")).isEnabled());
		assertFalse(((JButton) field(frame, "delete_jButton")).isEnabled());
		assertTrue(((AbstractButton) field(frame, "SDdelay_jCheckBox")).isSelected());
		assertEquals(30, ((JSpinner) field(frame, "SDdelay_jSpinner")).getValue());
		assertTrue(((JSpinner) field(frame, "SDdelay_jSpinner")).isEnabled());
		assertEquals(5, ((JSpinner) field(frame, "alarmInterval_jSpinner")).getValue());
		assertFalse(((JSpinner) field(frame, "alarmInterval_jSpinner")).isEnabled());
		assertTrue(((AbstractButton) field(frame, "fileFromLocal_jRadio")).isSelected());
		assertEquals("/bin/true", ((JTextField) field(frame, "filePath_jText")).getText());
		assertTrue(((JTextField) field(frame, "filePath_jText")).isEnabled());
		edt(frame::dispose);
	}

	@Test
	@Order(2)
	void addChecksTheAddressAndDeleteRemovesThePickedRow() throws Exception {
		ConfigurationJFrame frame = openSettings();
		JList<?> list = field(frame, "remoteIp_jList");
		JTextField ip = field(frame, "ip_jTextField");
		JButton add = field(frame, "add_jButton");
		JButton delete = field(frame, "delete_jButton");
		// The empty octet is rejected, and the list keeps its two rows.
		edt(() -> ip.setText("10.0..3"));
		assertEquals("The IP address is not valid.", clickForDialog(add));
		answer("OptionPane.okButtonText");
		assertEquals(2, list.getModel().getSize());

		edt(() -> ip.setText("10.0.0.3"));
		edt(add::doClick);
		// Adding the same address twice yields one row, so the count is 3, not 4.
		edt(add::doClick);
		assertEquals(3, list.getModel().getSize());
		assertEquals("10.0.0.3", list.getModel().getElementAt(2));

		// Only MOUSE_CLICKED is sent, with no press or release. Picking row 0 and enabling delete
		// rest on that event alone.
		edt(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0,
				list.getCellBounds(0, 0).x + 2, list.getCellBounds(0, 0).y + 2, 1, false)));
		assertTrue(delete.isEnabled());
		edt(delete::doClick);
		assertEquals(2, list.getModel().getSize());
		assertEquals("10.0.0.2", list.getModel().getElementAt(0));
		edt(frame::dispose);
	}

	@Test
	@Order(3)
	void checkboxesAndRadiosEnableTheirControls() throws Exception {
		ConfigurationJFrame frame = openSettings();
		AbstractButton delay = field(frame, "SDdelay_jCheckBox");
		AbstractButton alarm = field(frame, "alarmInterval_jCheckBox");
		// The settings start with delay on and alarm off, so each click flips them.
		edt(delay::doClick);
		edt(alarm::doClick);
		assertFalse(((JSpinner) field(frame, "SDdelay_jSpinner")).isEnabled());
		assertTrue(((JSpinner) field(frame, "alarmInterval_jSpinner")).isEnabled());
		edt(((AbstractButton) field(frame, "allHost_jRadioButton"))::doClick);
		assertFalse(((JButton) field(frame, "add_jButton")).isEnabled());
		edt(((AbstractButton) field(frame, "listHost_jRadioButton"))::doClick);
		assertTrue(((JButton) field(frame, "add_jButton")).isEnabled());
		edt(((AbstractButton) field(frame, "fileFromHost_jRadio"))::doClick);
		assertFalse(((JTextField) field(frame, "filePath_jText")).isEnabled());
		edt(((AbstractButton) field(frame, "fileFromLocal_jRadio"))::doClick);
		JTextField path = field(frame, "filePath_jText");
		assertTrue(path.isEnabled());

		CountDownLatch clicked = new CountDownLatch(1);
		// The click opens a modal file chooser that blocks, so it runs later. The latch shows the
		// handler returned after cancel.
		SwingUtilities.invokeLater(() -> {
			path.dispatchEvent(new MouseEvent(path, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			clicked.countDown();
		});
		JFileChooser chooser = await(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					return find((JDialog) window, JFileChooser.class);
				}
			}
			return null;
		});
		assertEquals(System.getProperty("user.dir"), chooser.getCurrentDirectory().getPath());
		edt(chooser::cancelSelection);
		assertTrue(clicked.await(10, TimeUnit.SECONDS));
		// Cancelling the chooser leaves the path unchanged.
		assertEquals("/bin/true", path.getText());
		edt(frame::dispose);
	}

	@Test
	@Order(4)
	void applyWritesWhatTheControlsShowOnlyOnYes() throws Exception {
		Path file = Path.of(System.getProperty("user.dir"), ShutdownConfig.FILE_NAME);
		ConfigurationJFrame frame = openSettings();
		edt(((AbstractButton) field(frame, "allHost_jRadioButton"))::doClick);
		edt(((AbstractButton) field(frame, "alarmInterval_jCheckBox"))::doClick);
		edt(((AbstractButton) field(frame, "fileFromHost_jRadio"))::doClick);
		edt(() -> {
			try {
				((JSpinner) field(frame, "SDdelay_jSpinner")).setValue(12);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// This snapshot proves that answering No writes nothing.
		String before = Files.readString(file);
		assertEquals("Apply these settings?", clickForDialog(field(frame, "apply_jButton")));
		answer("OptionPane.noButtonText");
		assertEquals(before, Files.readString(file));
		assertTrue(frame.isDisplayable());

		clickForDialog(field(frame, "apply_jButton"));
		answer("OptionPane.yesButtonText");
		await(() -> !frame.isDisplayable());
		assertEquals("true", ShutdownConfig.getString("commandFromAllHosts"));
		// The host list is kept even though all hosts are now accepted.
		assertEquals("10.0.0.1,10.0.0.2", ShutdownConfig.getString("remoteSystemIp"));
		assertEquals("true", ShutdownConfig.getString("isShutdowndelay"));
		assertEquals("12", ShutdownConfig.getString("shutdownDelay"));
		assertEquals("true", ShutdownConfig.getString("isAlarm"));
		assertEquals("5", ShutdownConfig.getString("alarmInterval"));
		assertEquals("true", ShutdownConfig.getString("acceptFromHost"));
		assertEquals("/bin/true", ShutdownConfig.getString("executeProgram"));
	}

	@Test
	@Order(5)
	void languageMenuRelabelsInEveryLanguage() throws Exception {
		ConfigurationJFrame frame = openSettings();
		JMenu menu = frame.getJMenuBar().getMenu(0);
		JButton add = field(frame, "add_jButton");
		// There are 11 languages in menu order, so after the loop the last one, Chinese, is
		// active.
		String[] adds = { "Add", "Ajouter", "Hinzufügen", "Aggiungi", "Dodaj", "Adicionar", "Добавить", "Añadir",
				"Додати", "Ekle", "添加" };
		assertEquals(adds.length, menu.getItemCount());
		for (int i = 0; i < adds.length; i++) {
			edt(menu.getItem(i)::doClick);
			assertEquals(adds[i], add.getText());
		}
		assertEquals("语言", menu.getText());
		assertEquals("只接受以下主机的关机命令", ((AbstractButton) field(frame, "listHost_jRadioButton")).getText());
		assertEquals("Accepts the shutdown command from all hosts",
				((AbstractButton) field(frame, "allHost_jRadioButton")).getText());
		// Item 0 switches back to English.
		edt(menu.getItem(0)::doClick);
		assertEquals("Language", menu.getText());
		assertEquals("Apply", ((JButton) field(frame, "apply_jButton")).getText());
		edt(frame::dispose);
	}

	@Test
	@Order(6)
	void passwordWindowStoresTheControlPassword() throws Exception {
		LinuxMonitorTray window = new LinuxMonitorTray();
		edt(((JButton) field(window, "password_Bt"))::doClick);
		PwdJFrame pwd = showing(PwdJFrame.class);
		assertEquals("Password Area", pwd.getTitle());
		edt(() -> find(pwd.getContentPane(), JPasswordField.class).setText("typed"));
		// The first button found in the password window is the one that stores the password.
		edt(find(pwd.getContentPane(), JButton.class)::doClick);
		assertFalse(pwd.isDisplayable());
		ShutdownConfig.refreashProperties();
		// The stored value is encrypted, and decrypting it must give back the typed text.
		assertEquals("typed", AES128CBC.decryptWithoutPrivateKey(ShutdownConfig.getString("control")));

		edt(((JButton) field(window, "configuration_Bt"))::doClick);
		ConfigurationJFrame settings = showing(ConfigurationJFrame.class);
		assertEquals("Shutdown Wizard", settings.getTitle());
		edt(() -> {
			settings.dispose();
			window.dispose();
		});
	}

	static final BlockingQueue<Integer> exits = new LinkedBlockingQueue<Integer>();

	@Test
	@Order(7)
	void trayMenuCountdownShutdownAndExit() throws Exception {
		set("commandFromAllHosts", "true");
		SystemConsoleTray tray = new SystemConsoleTray(SystemTrayUDPServer.getServer(31235));
		// Index 0 assumes this tray's icon is the only one.
		TrayIcon icon = SystemTray.getSystemTray().getTrayIcons()[0];
		PopupMenu popup = icon.getPopupMenu();
		assertEquals(3, popup.getItemCount());
		assertEquals("Exit", popup.getItem(0).getLabel());
		assertEquals("Password", popup.getItem(1).getLabel());
		assertEquals("Configuration", popup.getItem(2).getLabel());

		List<String> errors = new ArrayList<String>();
		Logger.getLogger(SystemConsoleTray.class).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				errors.add(String.valueOf(event.getMessage()));
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		// A second tray cannot bind the ports the first one holds. The appender above captures the
		// single error it logs.
		SystemConsoleTray.main(new String[0]);
		assertEquals(List.of("Address already in use"), errors);

		activate(popup.getItem(1));
		assertEquals("Password Area", showing(PwdJFrame.class).getTitle());
		activate(popup.getItem(2));
		assertEquals("Shutdown Wizard", showing(ConfigurationJFrame.class).getTitle());

		tray.startMonitor("");
		BlockingQueue<String> calls = new LinkedBlockingQueue<String>();
		// Replaces the shutdown object, so shutdown and suspend are only recorded.
		SystemShutdown.setShutdownObj(new ShutdownInterface() {
			public void shutdownOS() {
				calls.add("shutdownOS");
			}

			public void suspendOS() {
				calls.add("suspendOS");
			}
		});
		// The first connection is dropped with a reset. The monitor must then accept the next one
		// on the same port.
		Socket dropped = await(ScreensTest::trayConnection);
		dropped.setSoLinger(true, 0);
		dropped.close();
		try (Socket socket = await(ScreensTest::trayConnection)) {
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			out.println("this PC will be shutdown in 10 s.");
			out.println("this PC will be shutdown in 5 s.");
			await(() -> PupUpMessage.dialog != null && PupUpMessage.dialog.isShowing()
					&& PupUpMessage.dialog.eventTextPanel.getText().endsWith("5 s."));
			// Both countdown lines end up in the popup, joined by a newline.
			assertEquals("this PC will be shutdown in 10 s.\nthis PC will be shutdown in 5 s.",
					PupUpMessage.dialog.eventTextPanel.getText());
			out.println("shutdown#false#pw");
			assertEquals("suspendOS", calls.poll(10, TimeUnit.SECONDS));
		}
		edt(PupUpMessage.dialog::dispose);

		// This allows every permission but turns each System.exit into an exception that records
		// the status. Setting a security manager only works on a JVM that still permits it.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("exit " + status);
			}
		});
		try {
			assertThrows(SecurityException.class, () -> activate(popup.getItem(0)));
			// the monitor's two servers each got exitShutdownWizard, then the tray itself exits
			for (int i = 0; i < 3; i++) {
				assertEquals(0, exits.poll(10, TimeUnit.SECONDS));
			}
		} finally {
			// Removed so later exits are no longer blocked.
			System.setSecurityManager(null);
		}
	}

	static void activate(MenuItem item) {
		// An AWT MenuItem has no doClick, so its first listener is called directly.
		item.getActionListeners()[0].actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
	}

	static Socket trayConnection() {
		try {
			return new Socket("127.0.0.1", 43333);
		} catch (Exception e) {
			// Null while the port refuses connections, so await retries.
			return null;
		}
	}

	@Test
	@Order(8)
	void aboutAndPopupOpenFromTheirMains() throws Exception {
		// Runs on its own thread so the test does not wait on main. join is bounded to 5 s.
		Thread about = new Thread(() -> About.main(new String[0]));
		about.start();
		About dialog = showing(About.class);
		assertEquals("About", dialog.getTitle());
		edt(dialog::dispose);
		about.join(5000);

		// Cleared so the check below reads the dialog this main creates, not the one from test 7.
		PupUpMessage.dialog = null;
		Thread popup = new Thread(() -> PupUpMessage.main(new String[0]));
		// A daemon thread, so a main that never returns does not keep the JVM alive.
		popup.setDaemon(true);
		popup.start();
		assertEquals("Messages", showing(PupUpMessage.class).getTitle());
		await(() -> PupUpMessage.dialog.eventTextPanel.getText().equals("shutdown in 2 s"));
	}
}
