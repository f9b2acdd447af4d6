package cn.com.sellato.tools;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.apache.log4j.Logger;

/** \if English
 * \brief 唤醒局域网的计算机
 * \else
 * \brief Wakes up the computers in the LAN
 * \endif
 */

public class NetworkWake {
	
	private final static Logger logger = Logger.getLogger(NetworkWake.class);
	/**
	 * The broadcast target can be overridden with the system property networkwake.address; it
	 * defaults to the limited broadcast address.
	 */
	private final static String BROADCAST_ADDRESS = System.getProperty("networkwake.address", "255.255.255.255");
	
	byte[] macBytes = new byte[6];
	/**
	 * A magic packet is 6 bytes of 0xFF followed by the 6-byte MAC repeated 16 times: 6 + 16 * 6 =
	 * 102.
	 */
	byte[] magicPacket = new byte[102];
	byte[] packetData = new byte[102];
	
	
	/** \if English
	* \brief 将mac地址转换成byte型
	* \param macString 需要转换的 mac 地址 
	* \return 转换后的 byte 数组
	 * \else
	 * \brief Converts the MAC address to byte type
	 * \param macString need to convert MAC address
	 * \return the converted byte arrary
	 * \endif
	*/
	private byte[] strToByte(String macString) {
		// Dashes and colons are stripped so "70-5A-B6-4C-A0-0A" becomes 12 hex digits. Fewer than
		// 12 digits throws StringIndexOutOfBoundsException, and non-hex digits throw
		// NumberFormatException.
		macString = macString.replace("-", "").replace(":", "");
		for (int i = 0; i < 6; i++)
			magicPacket[i] = (byte) 0xFF;
		for (int j = 0; j < 6; j++)
			macBytes[j] = (byte) Integer.parseInt(
					macString.substring(j * 2, 2 * (j + 1)), 16);
		// The MAC is copied at offsets 6, 12, ... 96, and the last copy fills bytes 96 to 101.
		for (int i = 6; i < magicPacket.length; i += macBytes.length)
			System.arraycopy(macBytes, 0, magicPacket, i, macBytes.length);
		// Returns the instance's own buffer, which the next call overwrites.
		return magicPacket;
	}

	public static void main(String[] args) {
		NetworkWake networkWake = new NetworkWake();
		try {
			networkWake.wakeLanPC(new String[] { "70-5A-B6-4C-A0-0A" });
		} catch (Exception error) {
			logger.error(error.getMessage());
		}
	}
	
	/** \if English
	* \brief 同时唤醒网络中的多台计算机
	* \param strMacs mac address of the set of waking computers 
	* \else
	 * \brief Wakes up multiple computers in the LAN at the same time
	 * \param strMacs mac地址集合
	 * \endif
	*/
	public void wakeLanPC(String strMacs[]) {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			socket.setBroadcast(true);
			for (String macString : strMacs) {
				try {
					packetData = strToByte(macString);
					// Sent to UDP port 9, the port commonly used for Wake-on-LAN.
					DatagramPacket packet = new DatagramPacket(packetData,
							packetData.length, InetAddress
									.getByName(BROADCAST_ADDRESS), 9);
					socket.send(packet);
				} catch (Exception error) {
					// A malformed MAC is logged and skipped, and the remaining addresses are still
					// sent.
					logger.error(error.getMessage());
				}
			}
		} catch (Exception error) {
			logger.error(error.getMessage());
		} finally {
			if (socket != null)
				socket.close();
		}
	}

	
	/** \if English
	* \brief 唤醒指定的计算机 
	* \param strP mac address of the computer to wake
	* \else
	 * \brief Wakes up the specified computer
	 * \param strP 指定唤醒计算机的mac地址
	 * \endif
	*/
	public void wakeLanPC(String strP) {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			socket.setBroadcast(true);
			packetData = strToByte(strP);
			DatagramPacket packet = new DatagramPacket(packetData,
					packetData.length, InetAddress.getByName(BROADCAST_ADDRESS),
					9);
			socket.send(packet);
		} catch (Exception error) {
			logger.error(error.getMessage());
		} finally {
			if (socket != null)
				socket.close();
		}
	}
}
