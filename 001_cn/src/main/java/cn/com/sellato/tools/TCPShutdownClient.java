package cn.com.sellato.tools;

import cn.com.sellato.action.MyConstants;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/** \if English
 * \brief 远程关机客户端
 * \else
 * \brief remote shutdown client
 * \endif
 */

public class TCPShutdownClient {
	
	/**
	 * The server must recognise this exact text as the opening request of the handshake.
	 */
	public static String REQUEST_PRIVATE_KEY = "Please send me the private key,thanks !";//请求私钥的消息内容 request content of private key
	
	protected String ipAddress;
	protected int port;
	
	public TCPShutdownClient(String ipaddr, int port) {
		super();
		this.ipAddress = ipaddr;
		this.port = port;
	}
	
	/** \if English
	* \brief 发送关机控制信息
	 * \else
	 * \brief Sending a shutdown the control information
	 * \endif
	*/
	public String sendAndReceived(String sendMessage) {
		byte[] result = null;
		Socket socket = null;
		InputStream input = null;
		OutputStream output = null;
		byte recbuf[] = new byte[1024];
		try {
			int len = 0;
			socket = new Socket(ipAddress, port);
			input = socket.getInputStream();
			output = socket.getOutputStream();
			
			//发送请求私钥的消息 Sending the private key of the message
			byte[] senddata = AES128CBC.encryptAndGenerateIV(AES128CBC.getPublicKey(), REQUEST_PRIVATE_KEY);
			output.write(senddata, 0, senddata.length);
			output.flush();

			//接收服务器返回的私钥 Received the private key returned by the server
			len = input.read(recbuf);
			byte[] receivedata = null;
			if (len > 0) {
				receivedata = new byte[len];
				System.arraycopy(recbuf, 0, receivedata, 0, len);
			}
			if (receivedata != null) {
				//解密私钥 decrypt Private
				byte[] privatekey = AES128CBC.descryptWithIV(AES128CBC.getPublicKey(), receivedata);
				
				// If the key cannot be decrypted, the command is never sent and the method returns
				// null.
				if (privatekey != null) {
					//发送请求命令 sending request
					senddata = AES128CBC.encryptAndGenerateIV(privatekey, sendMessage);
					output.write(senddata);
					output.flush();
					
					//读取响应信息 reading Response information
					len = input.read(recbuf);
					receivedata = null;
					if (len > 0) {
						receivedata = new byte[len];
						System.arraycopy(recbuf, 0, receivedata, 0, len);
						System.out.println("3=" + new String(receivedata));
						//解密响应信息 decrypting response message
						result = AES128CBC.descryptWithIV(privatekey, receivedata);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {		
			//关闭流和套接字 close stream and socket
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
			
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
				}
			}
			
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception e) {
				}
			}
		}
		// Returns null on any failure, because exceptions are printed, not thrown. Bytes are
		// decoded with the platform default charset.
		if (result != null) {
			System.out.println("4=" + new String(result));
			return new String(result);
		} else {
			return null;
		}
	}
	
	public static void main(String args[]) {
		try {
			TCPShutdownClient client = new TCPShutdownClient(args.length > 0 ? args[0] : "192.168.107.76",MyConstants.VIEWPOWERPRO_SHUTDOWN_PORT);
			// "shutdown##true" splits into three fields: the command, an empty execute file, and
			// the shutdown mode.
			String ref = client.sendAndReceived("shutdown##true");
			System.out.println("return =" + ref);
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
}
