package cn.com.sellato.view;

import cn.com.sellato.action.StopMonitorThread;

/** \if English
 * \brief To close Shutdown monitor class
 * \else
 * \brief 关闭关机监测类
 * \endif
 */

public class StopConsole {
	public static void main(String[] args) {
		StopMonitorThread stop = new StopMonitorThread();
		stop.start();
		// Polls once a second until the stop thread completes, then main returns.
		while (!stop.isComplete()) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
	}
}
