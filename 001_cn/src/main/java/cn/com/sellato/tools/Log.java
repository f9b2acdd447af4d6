/*
 * Appends timestamped messages to one file per level under the working directory's log folder,
 * opening and closing the file on every call. info, warn and error pass the content's toString to
 * write. write formats the date, the level, the caller's class and line, and the text, writes them
 * as UTF-8 and echoes the line to standard output. debug records nothing.
 */
package cn.com.sellato.tools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Log {
	/**
	 * Each level carries a display name, used in the file name and the message, and a numeric
	 * rank.
	 */
	public enum Level{
		ERROR("ERROR", 40), WARN("WARN", 30), INFO("INFO", 20),DEBUG("DEBUG",10),TRACE("TRACE",0);
		private int levelInt;
		private String levelStr;
		Level(String levelStr, int levelInt) {
			this.levelInt=levelInt;
			this.levelStr=levelStr;
		}
		
		public int toInt(){
			return levelInt;
		}
		
		public String toString(){
			return levelStr;
		}
	}
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
	
	private final static Log log = new Log();
	private static String getLineInfo(){
		// Index 3 skips getLineInfo, write and the public level method. So for logger.error called
		// in Cmd.startService, the reported frame is that call site in Cmd.
		StackTraceElement ste = new Throwable().getStackTrace()[3];
		return MessageFormat.format("[{0}:{1}]", ste.getClassName(),ste.getLineNumber());
	}
	public static void main(String[] args) {
		log.error("-----test--");
	}
	
	
	private void write(Level logLevel,String content){
		FileOutputStream out = null;
		BufferedOutputStream buff = null;
		try {
			Date currentDate = new Date();

			String logRoot=System.getProperty("user.dir");
			if(logRoot==null||logRoot.isEmpty()) logRoot="";
			// The level name is lowercased for the file, so ERROR entries go to log/error.log.
			String fileName =  logRoot + "/log/" + logLevel.toString().toLowerCase()  + ".log";
			
			File file=new File(fileName);				
			if(!file.exists()){
				// Only the file is created here; the log directory must already exist.
				file.createNewFile();
			}
			
			out = new FileOutputStream(fileName, true);
			buff = new BufferedOutputStream(out);
			// A line reads "<timestamp> INFO [cn.com.sellato.tools.Cmd:69] - stop service" and
			// ends with CRLF.
			String msg = MessageFormat.format("{0} {1} {2} - {3}\r\n", df.format(currentDate),
					logLevel.toString(), getLineInfo(), content);
			buff.write(msg.getBytes("utf-8"));
			System.out.println("--Msg:"+msg);
			buff.flush();
			buff.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				buff.close();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void debug(Object content){
	}
	
	public void info(Object content){
		// content must be non-null, because toString is called on it.
		write(Level.INFO, content.toString());
	}
	
	public void warn(Object content){
		write(Level.WARN, content.toString());
	}
	
	public void error(Object content){
		write(Level.ERROR, content.toString());
	}

}
