package cn.com.sellato.tools;

/**
 * The per-OS shutdown handler that SystemShutdown calls.
 */
public interface ShutdownInterface {
	public void shutdownOS();

	public void suspendOS();
}
