package usb;

import cn.com.sellato.tools.ShutdownInterface;

public class USBComm implements ShutdownInterface
{
  public native String findUSBDevices(int vendorID, int productID);

  public native String sendCommand(String portName, String command);

  public native void closeUSBPort(String portName);

  public native void shutdownOS();

  public native void poweroffOS();

  public native void suspendOS();

  static
  {
    // If the library is not on java.library.path, class initialisation fails with
    // UnsatisfiedLinkError.
    System.loadLibrary("USBDevice");
  }
}
