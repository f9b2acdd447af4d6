/*
 * Maps an incoming command string by prefix to one of a fixed set of handler objects.
 */
package cn.com.sellato.tools;

import java.io.File;
import java.io.IOException;

public class TCPVPCommands  {
	/**
	 * Order matters: getCommand returns the first handler whose command string is a prefix of the
	 * input.
	 */
	private static TCPCommandInterface[] cmdlist = {
		new VPExitShutdownWizard(),
		new VPShutdown(),
		new VPExecuteScript(),
		new VPwakeup(),
	};
	
	
	/**
	 * Returns null when no prefix matches; cmd must be non-null. Each comparison is printed to
	 * standard output.
	 */
	public static TCPCommandInterface getCommand(String cmd){
		TCPCommandInterface cmdresult=null;
		for(TCPCommandInterface cmdobj : cmdlist){
			System.out.println(cmdobj.getCommand() + " cmd= "+ cmd);
			if( cmd.startsWith(cmdobj.getCommand()) ){
				System.out.println("found ");
				cmdresult = cmdobj;
				break;
			}
		}
		return cmdresult;
	}

	/**
	 * Starts a fixed executable with the current directory as its working directory and does not
	 * wait for it.
	 */
	public static void main(String[] args) {
		try {
			String notepadPath = "C:\\Windows\\System32\\notepad.exe";
			ProcessBuilder processBuilder = new ProcessBuilder(notepadPath);
			processBuilder.directory(new File("."));
			
			processBuilder.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
