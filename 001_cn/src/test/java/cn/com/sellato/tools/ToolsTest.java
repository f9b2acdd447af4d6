package cn.com.sellato.tools;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.IntSupplier;

import org.junit.jupiter.api.Test;

import usb.MacUSB;

/**
 * Encryption, the file log, address checks, the port probes and the macOS shutdown program.
 */
class ToolsTest {

	@Test
	void aesDecryptsOnlyUnderItsKey() {
		byte[] key = AES128CBC.generateIVorPrivateKey();
		byte[] first = AES128CBC.encryptAndGenerateIV(key, "shutdown##true");
		byte[] second = AES128CBC.encryptAndGenerateIV(key, "shutdown##true");
		assertFalse(Arrays.equals(first, second));
		assertEquals("shutdown##true", new String(AES128CBC.descryptWithIV(key, first), StandardCharsets.UTF_8));
		assertArrayEquals(key, AES128CBC.descryptWithIV(AES128CBC.getPublicKey(),
				AES128CBC.encryptAndGenerateIV(AES128CBC.getPublicKey(), key)));
		// A wrong key fails the padding check, bar a 1 in 256 chance for any one message.
		int nulls = 0;
		for (int i = 0; i < 8; i++) {
			byte[] plain = AES128CBC.descryptWithIV(AES128CBC.getPublicKey(), AES128CBC.encryptAndGenerateIV(key, "shutdown##true"));
			assertFalse(plain != null && new String(plain, StandardCharsets.UTF_8).equals("shutdown##true"));
			nulls += plain == null ? 1 : 0;
		}
		assertTrue(nulls >= 6);
		assertNull(AES128CBC.descryptWithIV(key, Arrays.copyOf(first, 20)));
	}

	@Test
	void storedPasswordDecryptsBackAndEmptyGivesNull() {
		String stored = AES128CBC.encryptWithoutPrivateKey("s3cret");
		assertNotEquals(stored, AES128CBC.encryptWithoutPrivateKey("s3cret"));
		assertEquals("s3cret", AES128CBC.decryptWithoutPrivateKey(stored));
		assertNull(AES128CBC.decryptWithoutPrivateKey(null));
		assertNull(AES128CBC.decryptWithoutPrivateKey(""));
		assertNull(AES128CBC.decryptWithoutPrivateKey("not base64!"));
	}

	static String read(String level) throws Exception {
		File file = new File(System.getProperty("user.dir"), "log/" + level + ".log");
		return file.exists() ? Files.readString(file.toPath()) : "";
	}

	/** Runs the call and returns the one line it appended to log/LEVEL.log. */
	static String logged(String level, Runnable call) throws Exception {
		String before = read(level);
		call.run();
		String line = read(level).substring(before.length());
		assertTrue(line.matches("\\d{4}-\\d\\d-\\d\\d [\\d:]{8} \\d{3} " + level.toUpperCase() + " \\[.*\r\n"), line);
		return line.substring(line.indexOf(" [") + 1);
	}

	@Test
	void logAppendsALinePerLevelAndDropsDebug() throws Exception {
		assertEquals("[cn.com.sellato.tools.Log:41] - -----test--\r\n", logged("error", () -> Log.main(new String[0])));
		assertEquals("[cn.com.sellato.tools.Cmd:83] - stop service\r\n", logged("info", Cmd::stopService));
		assertEquals("[cn.com.sellato.tools.StreamClear:35] - broken\r\n", logged("error", new StreamClear(new InputStream() {
			public int read() throws IOException {
				throw new IOException("broken");
			}
		})::run));
		SystemShutdown.setShutdownObj(null);
		assertEquals("[cn.com.sellato.tools.SystemShutdown:25] - ------------------------password----debug-----:******\r\n",
				logged("info", () -> SystemShutdown.shutdown(true, "pw")));
		new Log().debug("nothing");
		assertFalse(new File(System.getProperty("user.dir"), "log/debug.log").exists());
	}

	@Test
	void ipChecksFollowTheirStatedEdges() {
		assertTrue(PatternUtils.isIP("192.168.0.1"));
		assertTrue(PatternUtils.isIP(""));
		assertTrue(PatternUtils.isIP(null));
		assertFalse(PatternUtils.isIP("255.255.255.255"));
		assertFalse(PatternUtils.isIP("1..2.3"));
		assertFalse(PatternUtils.isIP("192.168.100.1000"));
		assertFalse(PatternUtils.isIP("192.168.0"));
		assertFalse(PatternUtils.isIP("192.168.0.256"));
		assertFalse(PatternUtils.isIP(".1.2.3"));
		assertFalse(PatternUtils.isIP("1.2.3.a"));

		assertTrue(PatternUtils.isIPSect("192.168.100"));
		assertTrue(PatternUtils.isIPSect(" "));
		assertFalse(PatternUtils.isIPSect("255.255.255"));
		assertFalse(PatternUtils.isIPSect("0.0.0"));
		assertFalse(PatternUtils.isIPSect("192.168.0.1"));
		assertFalse(PatternUtils.isIPSect("1..2"));

		assertTrue(PatternUtils.checkIPS("192.168.0.7", new String[] { "10.0.0", "192.168.0" }));
		assertFalse(PatternUtils.checkIPS("192.168.1.7", new String[] { "10.0.0", "192.168.0" }));
		assertFalse(PatternUtils.checkIPS("192.168.10.7", new String[] { "192.168.1" }));
		assertTrue(PatternUtils.checkIPS("", new String[0]));
	}

	@Test
	void portChecksSeeBoundAndListeningPorts() throws Exception {
		try (DatagramSocket udp = new DatagramSocket(0)) {
			assertTrue(Cmd.isBind(String.valueOf(udp.getLocalPort())));
		}
		try (ServerSocket tcp = new ServerSocket(0)) {
			int port = tcp.getLocalPort();
			assertFalse(Cmd.isBind(String.valueOf(port)));
			assertTrue(Cmd.isUsed(String.valueOf(port)));
			tcp.close();
			assertFalse(Cmd.isUsed(String.valueOf(port)));
		}
	}

	@Test
	void macHandlerRunsSdInAnInstallFolderWithASpace() throws Exception {
		File folder = new File(System.getProperty("user.dir"), "install dir");
		folder.mkdirs();
		File sd = new File(folder, "sd");
		File ran = new File(folder, "ran");
		ran.delete();
		Files.writeString(sd.toPath(), "#!/bin/sh\necho \"$1\" > \"" + ran + "\"\n");
		sd.setExecutable(true);
		String dir = System.getProperty("user.dir");
		System.setProperty("user.dir", folder.getPath());
		try {
			new MacUSB().shutdownOS();
		} finally {
			System.setProperty("user.dir", dir);
		}
		for (int i = 0; i < 50 && ran.length() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals("1\n", Files.readString(ran.toPath()));
	}

	/** Answers one probe on the port with the given reply, then returns the probe's result. */
	static int probe(int port, String reply, IntSupplier probe) throws Exception {
		try (DatagramSocket server = new DatagramSocket(port)) {
			Thread answer = new Thread(() -> {
				try {
					DatagramPacket request = new DatagramPacket(new byte[100], 100);
					server.receive(request);
					byte[] data = reply.getBytes(StandardCharsets.UTF_8);
					server.send(new DatagramPacket(data, data.length, request.getSocketAddress()));
				} catch (Exception e) {
				}
			});
			answer.start();
			return probe.getAsInt();
		}
	}

	@Test
	void udpProbesReportRunningOnlyOnTheExpectedReply() throws Exception {
		assertEquals(Cmd.STOPPED, Cmd.serverstatusinapprun());
		assertEquals(Cmd.STOPPED, Cmd.rmiportstatus());
		assertEquals(Cmd.STOPPED, Cmd.serverstatusinappstop());
		assertEquals(Cmd.RUNNING, probe(51223, "tomcatOK", Cmd::serverstatusinapprun));
		assertEquals(Cmd.RUNNING, probe(51223, "tomcatOK", Cmd::serverstatusinappstop));
		assertEquals(Cmd.RUNNING, probe(31234, "serviceOK", Cmd::rmiportstatus));
		assertEquals(Cmd.STOPPED, probe(31234, "tomcatOK", Cmd::rmiportstatus));
	}
}
