package cn.com.sellato.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * Receives files: each connection sends a file name line, then the file's bytes, which are saved in
 * the working directory under the name's last part.
 */
public class TransFileSocket extends Thread {
	private final static Logger logger = Logger.getLogger(TransFileSocket.class);
	private ServerSocket serverSocket = null;

	public TransFileSocket(int port) throws Exception {
		serverSocket = new ServerSocket(port);
	}

	public void run() {
		while (true) {
			try (Socket socket = serverSocket.accept()) {
				receiveFile(socket.getInputStream());
			} catch (Exception ex) {
				logger.error(ex.getMessage());
			}
		}
	}

	private void receiveFile(InputStream input) throws Exception {
		ByteArrayOutputStream name = new ByteArrayOutputStream();
		int b;
		while ((b = input.read()) != -1 && b != '\n') {
			name.write(b);
		}
		String fileName = name.toString("UTF-8").trim();
		fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
		File file = new File(System.getProperty("user.dir"), fileName);
		try (OutputStream out = new FileOutputStream(file)) {
			input.transferTo(out);
		}
		logger.info("received file " + file.getPath());
	}
}
