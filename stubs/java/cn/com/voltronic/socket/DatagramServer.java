package cn.com.voltronic.socket;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;

/**
 * Stand-in for the outside library's UDP server, written for this build: binds a UDP socket on the
 * given address and port, and fails when the port is taken.
 */
public class DatagramServer {
	private DatagramSocket socket;

	public DatagramServer(String ip, int port) throws Exception {
		socket = new DatagramSocket(new InetSocketAddress(ip, port));
	}

	public void close() {
		socket.close();
	}
}
