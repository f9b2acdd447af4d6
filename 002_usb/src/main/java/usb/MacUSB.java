package usb;

import cn.com.sellato.tools.ShutdownInterface;

public class MacUSB implements ShutdownInterface
{
	public native void init();

	public native String sendCommand(String portName, String command);

	public native String findUPSDevices();

	public native void shutdownOS();

	public native void suspend();

	static
	{
		// The static initializer loads the native library when the class is initialised, before
		// any native method can run.
		System.loadLibrary("MacOSXUSB");
	}

	public void suspendOS()
	{
		suspend();
	}
}
