package cn.com.sellato.tools;

import static org.junit.jupiter.api.Assertions.*;

import cn.com.sellato.action.ShutdownConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The command server (ThreadSocket) driven over loopback the way the monitoring host drives it.
 */
class RemoteCommandTest {
	static final int PORT = 41299;
	static final BlockingQueue<String> calls = new LinkedBlockingQueue<String>();

	@BeforeAll
	static void startServer() throws Exception {
		new ThreadSocket(PORT).start();
		SystemShutdown.setShutdownObj(new ShutdownInterface() {
			public void shutdownOS() {
				calls.add("shutdownOS");
			}

			public void suspendOS() {
				calls.add("suspendOS");
			}
		});
	}

	@BeforeEach
	void defaults() {
		set("commandFromAllHosts", "true");
		set("remoteSystemIp", "");
		set("acceptFromHost", "true");
		set("executeProgram", "");
		set("isShutdowndelay", "false");
		set("isAlarm", "false");
		set("control", "");
		calls.clear();
	}

	static void set(String key, String value) {
		ShutdownConfig.updateProperty(key, value);
		ShutdownConfig.refreashProperties();
	}

	static String send(String command) {
		return new TCPShutdownClient("127.0.0.1", PORT).sendAndReceived(command);
	}

	/** A script that creates the named marker file in the working directory. */
	static File script(String marker) throws Exception {
		File script = new File(System.getProperty("user.dir"), marker + ".sh");
		Files.writeString(script.toPath(), "#!/bin/sh\ntouch " + new File(script.getParentFile(), marker) + "\n");
		script.setExecutable(true);
		new File(script.getParentFile(), marker).delete();
		return script;
	}

	static boolean appears(File file) throws Exception {
		for (int i = 0; i < 50 && !file.exists(); i++) {
			Thread.sleep(100);
		}
		return file.exists();
	}

	@Test
	void shutdownWithNoTrayCallsTheHandlerInTheChosenMode() throws Exception {
		assertEquals("OK", send("shutdown##false"));
		assertEquals("suspendOS", calls.poll(10, TimeUnit.SECONDS));
		assertEquals("OK", send("shutdown##true"));
		assertEquals("shutdownOS", calls.poll(10, TimeUnit.SECONDS));
	}

	@Test
	void aSilentClientDoesNotHoldUpTheNextCommand() throws Exception {
		try (Socket silent = new Socket("127.0.0.1", PORT)) {
			assertTimeoutPreemptively(Duration.ofSeconds(30), () -> assertEquals("OK", send("shutdown##true")));
			assertEquals("shutdownOS", calls.poll(10, TimeUnit.SECONDS));
		}
	}

	@Test
	void unknownCommandGetsNoAnswerAndRunsNothing() throws Exception {
		assertNull(send("reboot#now"));
		assertNull(calls.poll(3, TimeUnit.SECONDS));
	}

	@Test
	void messagesUnderTheWrongKeyGiveNoCommand() throws Exception {
		try (Socket socket = new Socket("127.0.0.1", PORT)) {
			byte[] request = AES128CBC.encryptAndGenerateIV(AES128CBC.generateIVorPrivateKey(),
					TCPShutdownClient.REQUEST_PRIVATE_KEY);
			socket.getOutputStream().write(request);
			assertEquals(-1, socket.getInputStream().read(new byte[1024]));
		}
		try (Socket socket = new Socket("127.0.0.1", PORT)) {
			InputStream input = socket.getInputStream();
			OutputStream output = socket.getOutputStream();
			output.write(AES128CBC.encryptAndGenerateIV(AES128CBC.getPublicKey(), TCPShutdownClient.REQUEST_PRIVATE_KEY));
			byte[] buf = new byte[1024];
			assertTrue(input.read(buf) > 0);
			output.write(AES128CBC.encryptAndGenerateIV(AES128CBC.getPublicKey(), "shutdown##false"));
			assertEquals(-1, input.read(buf));
		}
		assertNull(calls.poll(3, TimeUnit.SECONDS));
	}

	@Test
	void commandsArePickedByTheirPrefix() {
		assertTrue(TCPVPCommands.getCommand("exitShutdownWizard") instanceof VPExitShutdownWizard);
		assertTrue(TCPVPCommands.getCommand("shutdown#a.sh#true") instanceof VPShutdown);
		assertTrue(TCPVPCommands.getCommand("executescript#a.sh") instanceof VPExecuteScript);
		assertTrue(TCPVPCommands.getCommand("wakeup#70-5A-B6-4C-A0-0A") instanceof VPwakeup);
		assertNull(TCPVPCommands.getCommand("Shutdown##true"));
		assertNull(TCPVPCommands.getCommand("xshutdown##true"));
	}

	@Test
	void allowListRunsOnlyListedSenders() throws Exception {
		File script = script("allowed");
		File marker = new File(script.getParentFile(), "allowed");
		set("commandFromAllHosts", "false");
		set("remoteSystemIp", "10.0.0.1");
		assertEquals("OK", send("executescript#" + script));
		Thread.sleep(2000);
		assertFalse(marker.exists());
		set("remoteSystemIp", "10.0.0.1, 127.0.0.1");
		assertEquals("OK", send("executescript#" + script));
		assertTrue(appears(marker));
	}

	@Test
	void executeScriptRunsTheHostsFileOrTheLocalOne() throws Exception {
		File hostScript = script("fromhost");
		File localScript = script("fromlocal");
		assertEquals("OK", send("executescript#" + hostScript));
		assertTrue(appears(new File(hostScript.getParentFile(), "fromhost")));
		script("fromhost");
		set("acceptFromHost", "false");
		set("executeProgram", localScript.getPath());
		assertEquals("OK", send("executescript#" + hostScript));
		assertTrue(appears(new File(localScript.getParentFile(), "fromlocal")));
		assertFalse(new File(hostScript.getParentFile(), "fromhost").exists());
	}

	@Test
	void wakeupSendsAMagicPacketPerMac() throws Exception {
		try (DatagramSocket receiver = new DatagramSocket(9, InetAddress.getByName("127.0.0.1"))) {
			receiver.setSoTimeout(5000);
			assertEquals("OK", send("wakeup#70-5A-B6-4C-A0-0A#00-11-22-33-44-55"));
			for (String mac : new String[] { "705AB64CA00A", "001122334455" }) {
				DatagramPacket packet = new DatagramPacket(new byte[200], 200);
				receiver.receive(packet);
				byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
				assertEquals(102, data.length);
				byte[] expected = new byte[102];
				Arrays.fill(expected, 0, 6, (byte) 0xFF);
				for (int i = 6; i < 102; i++) {
					expected[i] = (byte) Integer.parseInt(mac.substring((i % 6) * 2, (i % 6) * 2 + 2), 16);
				}
				assertArrayEquals(expected, data);
			}
		}
	}

	/** The tray's side of a delayed shutdown: the lines VPShutdown sends to 43333. */
	static String trayLines(String command) throws Exception {
		try (ServerSocket tray = new ServerSocket(43333, 50, InetAddress.getLoopbackAddress())) {
			Thread shutdown = new Thread(() -> new VPShutdown().action(null, command));
			shutdown.start();
			StringBuilder lines = new StringBuilder();
			try (Socket socket = tray.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				String line;
				do {
					line = in.readLine();
					lines.append(line).append('\n');
				} while (!line.startsWith("shutdown"));
			}
			shutdown.join();
			return lines.toString();
		}
	}

	@Test
	void shutdownTextsGiveTheTrayModeAndPassword() throws Exception {
		set("isShutdowndelay", "true");
		set("shutdownDelay", "0");
		assertEquals("shutdown#true#null\n", trayLines("shutdown##true"));
		assertEquals("shutdown#false#null\n", trayLines("shutdown##false"));
		assertEquals("shutdown#true#pw\n", trayLines("shutdown##true#user#pw"));
		assertEquals("shutdown#false#pw\n", trayLines("shutdown##user#pw#false"));
		set("control", AES128CBC.encryptWithoutPrivateKey("local"));
		assertEquals("shutdown#false#local\n", trayLines("shutdown##user#pw#false"));
		assertTrue(calls.isEmpty());
	}

	@Test
	void countdownReachesTheTrayOnlyWithTheAlarmOn() throws Exception {
		set("isShutdowndelay", "true");
		set("shutdownDelay", "2");
		set("alarmInterval", "1");
		assertEquals("shutdown#true#null\n", trayLines("shutdown##true"));
		set("isAlarm", "true");
		long start = System.nanoTime();
		assertEquals("this PC will be shutdown in 2 s.\nthis PC will be shutdown in 1 s.\nshutdown#true#null\n",
				trayLines("shutdown##true"));
		// the alarms take no time of their own from the three-second countdown
		assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(5));
	}
}
