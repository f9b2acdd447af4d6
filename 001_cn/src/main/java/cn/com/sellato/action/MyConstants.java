package cn.com.sellato.action;

import cn.com.voltronic.util.Constants;

public class MyConstants extends Constants {
	public static final String SHUTDOWN_SYSTEM = "shutdown";
	public static final String EXECUTE_SCRIPT = "executescript";
	public static final String DISPLAY_MESSAGE = "display";
	
	public static final String SHUTDOWN_SERVER_NAME = "ShutdownWizard";
	
	public static final String SHUTDOWN_SERVICE = "ShutdownWizardService";
	
	public static final String IPALL = "0.0.0.0";
			
	/**
	 * The stop action sends its exit message to this port and to VIEWPOWER_SHUTDOWN_PORT.
	 */
	public static final int VIEWPOWERPRO_SHUTDOWN_PORT = 41234;
	public static final int VIEWPOWER_SHUTDOWN_PORT = 31234;
	
	public static final int CONSOLE_PORT = 31235;
	
	public static final int RECEIVE_FILE_PORT = 51234;
	

	/**
	 * Read once at class load; stays null when the property cannot be read, so every IS_OS_* flag
	 * below is then false.
	 */
	public static final String OS_NAME = getSystemProperty("os.name");

	/**
	 * Matches any os.name starting with "Mac", so it is also true wherever IS_OS_MAC_OSX is.
	 */
	public static final boolean IS_OS_MAC = getOSMatches("Mac");

	/**
	 * Is true if this is Windows.
	 * <p>
	 * The field is determined upon loading the class based on the
	 * <code>os.name</code> system property. The field is true if the OS
	 * matches any of the Windows possibilities.
	 */
	public static final boolean IS_OS_WINDOWS = getOSMatches("Windows");
	/**
	 * Is true if this is Mac OS X.
	 * <p>
	 * The field is determined upon loading the class based on the
	 * <code>os.name</code> system property. The field is true if the OS
	 * matches:
	 * 
	 * <pre>
	 * OS_NAME.startsWith(&quot;Mac OS X&quot;)
	 * </pre>
	 */
	public static final boolean IS_OS_MAC_OSX = getOSMatches("Mac OS X");

	/**
	 * Is true if this is Linux.
	 * <p>
	 * The field is determined upon loading the class based on the
	 * <code>os.name</code> system property. The field is true if the OS
	 * matches:
	 * 
	 * <pre>
	 * (OS_NAME.startsWith(&quot;Linux&quot;) || OS_NAME.startsWith(&quot;LINUX&quot;))
	 * </pre>
	 */
	public static final boolean IS_OS_LINUX = getOSMatches("Linux") || getOSMatches("LINUX");
	
	/**
	 * Is true if this is Solaris.
	 * <p>
	 * The field is determined upon loading the class based on the
	 * <code>os.name</code> system property. The field is true if the OS
	 * matches:
	 * 
	 * <pre>
	 * (OS_NAME.startsWith(&quot;Solaris&quot;) || OS_NAME.startsWith(&quot;SunOS&quot;))
	 * </pre>
	 */
	public static final boolean IS_OS_SOLARIS = getOSMatches("Solaris") || getOSMatches("SunOS");
	

	/**
	 * Any exception while reading the property is reported on stderr and turned into null, so
	 * class loading never fails here.
	 */
	private static String getSystemProperty(String property) {
        try {
            return System.getProperty(property);
        } catch (Exception ex) {
            System.err.println("Caught a SecurityException reading the system property " +
                                "'" + property + "'" + "; the SystemUtils property value " +
                                "will default to null.");
            return null;
        }
	}
	
	/**
	 * Prefix match, case-sensitive; a null OS_NAME yields false. OS_NAME must be declared above
	 * every field that calls this, or it is still null.
	 */
	private static boolean getOSMatches(String osNamePrefix) {
        if (OS_NAME == null) {
            return false;
        }
        return OS_NAME.startsWith(osNamePrefix);
	}
}
