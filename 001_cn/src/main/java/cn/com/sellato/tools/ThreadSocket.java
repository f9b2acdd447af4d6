package cn.com.sellato.tools;

import cn.com.sellato.action.MyConstants;
import cn.com.sellato.action.ShutdownConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

public class ThreadSocket extends Thread{
	private final static Logger logger = Logger.getLogger(ThreadSocket.class);
	public static String REQUEST_PRIVATE_KEY = "Please send me the private key,thanks !";
	private static final int READ_TIMEOUT = 10000;
    private ServerSocket serverSocket = null;

    public ThreadSocket(int port) throws Exception {
	    logger.info("-----------4----------");  
        serverSocket = new ServerSocket(port);
    }

    public void run() {
        while (true) {
            try {
                ShutdownConfig.refreashProperties();
				logger.info("-----------5----------");  
                Socket socket = serverSocket.accept();
                socket.setSoTimeout(READ_TIMEOUT);
                processOneCommand(serverSocket, socket);
            } catch (Exception ex) {
            }
        }
    }
        
    public boolean acceptORnot(String ip){
    	if(!ShutdownConfig.getBoolean("commandFromAllHosts")){
    		 String allips = ShutdownConfig.getString("remoteSystemIp");
    		 logger.info("-1---ips:"+allips);
    		 String[] ips = allips.split(",");
    		 for(String allowedIp:ips){
    			 logger.info("--2--ip:"+allowedIp);
    			 if(allowedIp.trim().equals(ip)){
    				 return true;
    			 }
    		 }
    		 return false;
    	}    	
    	return true;
    }
    
    /**
     * Key exchange with the client, then decrypts one command, answers it and
     * runs it if the sender is allowed.
     */
    public void processOneCommand(ServerSocket socket,Socket sock) {
       	 byte[] recbuf = new byte[1024];
       	 InputStream input = null;
       	 OutputStream output = null;
       	 byte[] senddata = null;
       	 int len = 0;
         try {
         	 input = sock.getInputStream();
        	 output = sock.getOutputStream();
        	 len = input.read(recbuf);
        	 byte[] receive = new byte[len];
        	 System.arraycopy(recbuf, 0, receive, 0, len);
        	 System.out.println("1="+new String(receive));
        	 byte[] plaintext = AES128CBC.descryptWithIV(AES128CBC.getPublicKey(), receive);
        	 
             if(plaintext!=null){
            	 String text = new String(plaintext);
            	 System.out.println("2="+text);
            	 if(text.indexOf(REQUEST_PRIVATE_KEY)>=0){
            		 byte[] privatekey = AES128CBC.generateIVorPrivateKey();
            		 senddata = AES128CBC.encryptAndGenerateIV(AES128CBC.getPublicKey(),privatekey);
            		 output.write(senddata);
            		 output.flush();
            		 len = input.read(recbuf);
            		 receive = new byte[len];
            		 System.arraycopy(recbuf, 0, receive, 0, len);
            		 System.out.println("3="+new String(receive));
            		 byte[] command = AES128CBC.descryptWithIV(privatekey, receive);
            		 if(command!=null){
            			System.out.println("4="+new String(command));
            			String cmdstr = new String(command);
                		TCPCommandInterface cmdobj = TCPVPCommands.getCommand(cmdstr);
                		if(cmdobj!=null){
                			senddata = AES128CBC.encryptAndGenerateIV(privatekey,cmdobj.getRespond());
                			output.write(senddata);
            				output.flush();
            				Thread.sleep(1000);
            				if(acceptORnot(sock.getInetAddress().getHostAddress().trim()))
    		  					cmdobj.action(socket,cmdstr);
                		}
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
    		logger.info("----close sock-----");
    		try {
				sock.close();
			} catch (Exception e) {
			}
     	}        
    }
    
    public static void main(String[] args) {
    	try {
    		 ThreadSocket socket = new ThreadSocket(MyConstants.VIEWPOWERPRO_SHUTDOWN_PORT);
    		 socket.start();
		} catch (Exception e) {
		}    	
    }
    
}
