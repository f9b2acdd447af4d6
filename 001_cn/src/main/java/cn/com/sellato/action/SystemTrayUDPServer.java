package cn.com.sellato.action;

import cn.com.voltronic.socket.DatagramServer;

public class SystemTrayUDPServer {

	/**
	 * Each call replaces this with a new server; the previous one is not closed here.
	 */
	private static DatagramServer _udpServerSocket = null;

	public static DatagramServer getServer(int port) throws Exception {
		_udpServerSocket = new DatagramServer(MyConstants.IPALL, port);
		return _udpServerSocket;
	}
}
