package cn.com.voltronic.socket;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Stand-in for the outside library's UDP probe client, written for this build: sends one datagram
 * to host:port and waits a short time for the answer; receiveString throws when none comes.
 */
public class SystemTrayUDPClient {
	private static final int TIMEOUT = 2000;
	private DatagramSocket socket;
	private InetAddress address;
	private int port;

	public SystemTrayUDPClient(String host, int port) throws Exception {
		this.address = InetAddress.getByName(host);
		this.port = port;
		socket = new DatagramSocket();
		socket.setSoTimeout(TIMEOUT);
	}

	public void send(byte[] data) throws Exception {
		socket.send(new DatagramPacket(data, data.length, address, port));
	}

	public String receiveString() throws Exception {
		byte[] buf = new byte[1024];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);
		socket.receive(packet);
		return new String(packet.getData(), 0, packet.getLength(), "UTF-8");
	}

	public void close() {
		socket.close();
	}
}
