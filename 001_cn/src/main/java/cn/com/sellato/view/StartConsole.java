/*
 * Sets up an OS-specific shutdown handler, then starts three listener threads on ports from
 * MyConstants. main calls initShutdown before startRun, so the handler is registered in
 * SystemShutdown before any listener is started.
 */
package cn.com.sellato.view;

import cn.com.sellato.action.MyConstants;
import cn.com.sellato.tools.SystemShutdown;
import cn.com.sellato.tools.ThreadSocket;
import cn.com.sellato.tools.TransFileSocket;

import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;

import usb.MacUSB;
import usb.USBComm;

import cynevel.WinShutdown;

public class StartConsole {

	
	protected final static Logger logger = Logger.getLogger(StartConsole.class);
	SystemConsoleTray tray=null;
	ThreadSocket serverPro=null; 
	TransFileSocket serverReceiveFile=null; 
	ThreadSocket server=null; 

	public static void main(String[] args){
		StartConsole app=new StartConsole();
		app.initShutdown();
		app.startRun(true);
	}
	

	
	public void startRun(boolean localhost){
		
		// All three objects are built before any start call, so an exception in a constructor
		// means no listener is started.
		try{
			 serverPro=new ThreadSocket(MyConstants.VIEWPOWERPRO_SHUTDOWN_PORT);
			 server=new ThreadSocket(MyConstants.VIEWPOWER_SHUTDOWN_PORT); 
			 serverReceiveFile=new TransFileSocket(MyConstants.RECEIVE_FILE_PORT);
			 serverPro.start(); 
			 server.start(); 
			 serverReceiveFile.start();
		}
		catch(Exception  ex){
			// Only the message is logged and the method returns normally.
			logger.error(ex.getMessage());
		}
		 
		 
	}
	

	/**
	 * 初始化关机对象，和怎样的方式执行关机
	 */
	public void initShutdown(){
		// Windows is checked first, then Mac; every other OS falls through to USBComm.
		if(SystemUtils.IS_OS_WINDOWS){
			SystemShutdown.setShutdownObj(new WinShutdown());
		}else if(SystemUtils.IS_OS_MAC){
			SystemShutdown.setShutdownObj(new MacUSB());
		}else{
			SystemShutdown.setShutdownObj(new USBComm());
		}
	}
	
}
