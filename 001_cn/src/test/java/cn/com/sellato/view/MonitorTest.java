package cn.com.sellato.view;

import static org.junit.jupiter.api.Assertions.*;

import cn.com.sellato.tools.TCPShutdownClient;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The headless monitor (StartConsole) in its own process and run folder, driven the way the
 * monitoring host and StopConsole drive it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MonitorTest {
	@TempDir
	static Path runFolder;
	static Process monitor;
	static File output;

	/** Starts a main class of this program in a copy of the shipped run folder. */
	static Process start(Path folder, String mainClass, File out) throws Exception {
		// Files.copy throws when the target exists, so each run folder can be prepared only once.
		// Test 5 uses its own subfolder for that reason.
		Files.copy(Path.of("../../001_cn/run/shutdown.properties"), folder.resolve("shutdown.properties"));
		// The child runs with this folder as its working directory, so its relative paths resolve
		// inside the copy.
		Files.createDirectories(folder.resolve("log"));
		// The child uses the same java binary, library path and class path as the test, so it
		// loads the same classes.
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				"-Dnetworkwake.address=127.0.0.1", "-cp", System.getProperty("java.class.path"), mainClass);
		// Stderr is merged into the same file, so output() shows both streams in assertion
		// messages.
		builder.directory(folder.toFile()).redirectErrorStream(true).redirectOutput(out);
		return builder.start();
	}

	/**
	 * True once anything accepts a TCP connection on the loopback port. The socket is closed right
	 * away.
	 */
	static boolean listening(int port) {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Polls up to 150 times, 100 ms apart (about 15 s), then checks once more. It returns the
	 * result instead of failing.
	 */
	static boolean waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		return condition.getAsBoolean();
	}

	/**
	 * ISO_8859_1 decodes any byte, so a half-written file still reads. An unreadable file gives
	 * "", which is fine as an assertion message.
	 */
	static String output() {
		try {
			return Files.readString(output.toPath(), StandardCharsets.ISO_8859_1);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * One monitor process serves tests 1 to 4 in order. Test 4 ends it.
	 */
	@BeforeAll
	static void startMonitor() throws Exception {
		output = runFolder.resolve("monitor.out").toFile();
		monitor = start(runFolder, "cn.com.sellato.view.StartConsole", output);
	}

	@AfterAll
	static void stopMonitor() {
		// Kills the process even when StopConsole already ended it.
		monitor.destroyForcibly();
	}

	@Test
	@Order(1)
	void startRunOpensBothCommandServersAndTheFileReceiver() throws Exception {
		assertTrue(waitFor(() -> listening(41234) && listening(31234) && listening(51234)), output());
	}

	@Test
	@Order(2)
	void shutdownClientShutsDownThroughTheUsbDevice() throws Exception {
		// Waits for the line the child prints when its shutdownOS runs.
		TCPShutdownClient.main(new String[] { "127.0.0.1" });
		assertTrue(waitFor(() -> output().contains("USBDevice stand-in: shutdownOS")), output());
	}

	@Test
	@Order(3)
	void receivedFileIsSavedInTheWorkingDirectory() throws Exception {
		try (Socket socket = new Socket("127.0.0.1", 51234)) {
			OutputStream out = socket.getOutputStream();
			// Only the file name down.sh is taken from the first line. The rest is the content: 10
			// + 10 = 20 bytes.
			out.write("C:\\scripts\\down.sh\n#!/bin/sh\necho down\n".getBytes(StandardCharsets.UTF_8));
		}
		File saved = runFolder.resolve("down.sh").toFile();
		// The length check waits until all 20 bytes are written, not just until the file exists.
		assertTrue(waitFor(() -> saved.exists() && saved.length() == 20));
		assertEquals("#!/bin/sh\necho down\n", Files.readString(saved.toPath()));
	}

	@Test
	@Order(4)
	void stopConsoleEndsTheMonitor() throws Exception {
		StopConsole.main(new String[0]);
		assertTrue(monitor.waitFor(10, TimeUnit.SECONDS));
		assertEquals(0, monitor.exitValue());
	}

	@Test
	@Order(5)
	void linuxMonitorWindowStartsTheMonitorAndShutsDownOnTheTraysLine() throws Exception {
		Path folder = Files.createDirectories(runFolder.resolve("window"));
		// output is reassigned, so output() now reads the window process.
		output = folder.resolve("window.out").toFile();
		Process window = start(folder, "cn.com.sellato.view.LinuxMonitorTray", output);
		try {
			assertTrue(waitFor(() -> listening(41234)), output());
			Socket tray = null;
			// Retries for up to 50 × 100 ms until the tray port accepts.
			for (int i = 0; i < 50 && tray == null; i++) {
				try {
					tray = new Socket("127.0.0.1", 43333);
				} catch (Exception e) {
					Thread.sleep(100);
				}
			}
			// the tray's port is this machine's alone, and a dropped sender leaves it for the next
			assertThrows(java.net.ConnectException.class, () -> new Socket("127.0.0.2", 43333).close());
			// Linger 0 makes close send a reset, so the monitor sees an abrupt drop, not an
			// orderly end.
			tray.setSoLinger(true, 0);
			tray.close();
			tray = new Socket("127.0.0.1", 43333);
			// The test expects this line to make the monitor call suspendOS, not shutdownOS.
			new java.io.PrintWriter(tray.getOutputStream(), true).println("shutdown#false#pw");
			assertTrue(waitFor(() -> output().contains("USBDevice stand-in: suspendOS")), output());
			StopConsole.main(new String[0]);
			assertTrue(window.waitFor(10, TimeUnit.SECONDS));
			tray.close();
		} finally {
			// Kills the window process if any assertion above failed.
			window.destroyForcibly();
		}
	}
}
