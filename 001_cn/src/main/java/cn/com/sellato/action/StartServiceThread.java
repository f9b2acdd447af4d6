package cn.com.sellato.action;

/**
 * A thread whose completion other threads poll through isComplete().
 */
public class StartServiceThread extends Thread {
	private volatile boolean complete = false;

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public boolean isComplete() {
		return complete;
	}
}
