/*
 * Sends one command to a peer over a single TCP connection in a two-step AES exchange. A fixed
 * request is encrypted with AES128CBC.getPublicKey; the peer's reply, decrypted with that key,
 * becomes the key for the second step. The caller's message is encrypted with that returned key,
 * one reply is read and decrypted with it, and the text is returned. null comes back when any step
 * throws, a read returns nothing, or a decryption yields null; streams and socket are always
 * closed in finally.
 */
package cn.com.sellato.tools;

import cn.com.sellato.action.MyConstants;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class TCPShutdownClient {
	public static String REQUEST_PRIVATE_KEY = "Please send me the private key,thanks !";

	protected String ipAddress;
	protected int port;
	
	public TCPShutdownClient(String ipaddr,int port) {  	
		this.ipAddress = ipaddr;
		this.port = port;
	}
	
	public String sendAndReceived(String sendMessage){
		byte[] result = null;
		Socket socket = null;
		InputStream input = null;
		OutputStream output = null;
		byte[] recbuf = new byte[1024];
		byte[] senddata = null;
		 try {          		       
			 int len = 0;
	         socket = new Socket(ipAddress, port);
	         input = socket.getInputStream();
	         output = socket.getOutputStream();

	         senddata = AES128CBC.encryptAndGenerateIV(AES128CBC.getPublicKey(),REQUEST_PRIVATE_KEY);
	         output.write(senddata,0,senddata.length);
	         output.flush();
	         // Each reply comes from a single read of at most 1024 bytes; a length of -1 at end of
	         // stream leaves receivedata null and skips the second step.
	         len = input.read(recbuf);//这里会阻塞
	         byte[] receivedata = null;
	         if(len>0){
	        	 receivedata = new byte[len];
	        	 System.arraycopy(recbuf, 0, receivedata, 0, len);
	         }
	         if(receivedata!=null){
	        	byte[] privatekey = AES128CBC.descryptWithIV(AES128CBC.getPublicKey(), receivedata);
	        	if(privatekey!=null){
		        	senddata = AES128CBC.encryptAndGenerateIV(privatekey,sendMessage);
		        	output.write(senddata);
		        	output.flush();
		        	len = input.read(recbuf);//阻塞，长度>0
		        	receivedata = null;
		         	if(len>0){
		        	 	receivedata = new byte[len];
		        	 	System.arraycopy(recbuf, 0, receivedata, 0, len);
		        	 	System.out.println("3="+new String(receivedata));
		        	 	result = AES128CBC.descryptWithIV(privatekey, receivedata);
		         	}
	        	}
	         }
		 } catch (Exception e) {
			 e.printStackTrace();
	 	 } finally{
	 		if(input!=null){
				try {
					input.close();
				} catch (Exception e) {}
			}
			if(output!=null){
				try {
					output.close();
				} catch (Exception e) {}
			}  
		 	   if(socket !=null){
		 		  try {
					socket.close();
				} catch (Exception e) {
				}
		 	   }
	 	 }
		 if(result!=null){
			 System.out.println("4="+new String(result));
			 // The decrypted bytes are turned into text with the platform default charset.
			 return new String(result);
		 }
		 return null;		
	}
	
    public static void main(String[] args) {
	  	try {
	  		// Manual entry point: sends one sample shutdown command to a fixed host on the
	  		// MyConstants port and prints the reply.
	  		TCPShutdownClient client = new TCPShutdownClient("192.168.104.65",MyConstants.VIEWPOWERPRO_SHUTDOWN_PORT);
	  		String message = "shutdown#1.1.1.1";
	  		String ref = client.sendAndReceived(message);
	  		System.out.println("return ="+ref);
		} catch (Exception e) {
			e.printStackTrace();
		}  
     }
}
