package cn.com.sellato.tools;

/**
 * A remote command: picked by the prefix getCommand(), answered with getRespond(), then run by
 * action(serverSocket, commandText) when the sender is allowed.
 */
public interface TCPCommandInterface {
	public String getCommand();

	public String getRespond();

	public void action(Object obj, String parameter);
}
