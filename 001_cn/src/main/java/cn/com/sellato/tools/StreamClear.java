/*
 * Empties a process stream on its own thread by reading it line by line until end of stream,
 * copying each line to standard output and then closing it. Read or close failures are logged
 * through Log.error.
 */
package cn.com.sellato.tools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 流清理方法
 * 
 */
public class StreamClear extends Thread {
	private final static Log logger = new Log();

	/**
	 * Set by the constructor and read only by run, which closes it when done.
	 */
	InputStream stream;
	
    public StreamClear(InputStream stream){
        this.stream=stream;
    }
    
    public void run(){
         BufferedReader  buff = null;
         String line = null;
         try{
            InputStreamReader reader=new InputStreamReader(stream);
            buff = new BufferedReader(reader);
            while((line = buff.readLine())!=null){
            	System.out.println(line);
                System.out.flush();
            }            
         }catch(Exception e){
        	 logger.error(e.getMessage());
         }finally{
        	 try{
	            if(stream!=null)
	                stream.close();
	            if(buff!=null)
	                buff.close();
        	 }catch(Exception ex){
        		 logger.error(ex.getMessage());
        	 }
         }
    }
    
}
