/*
 * Sends text messages with a severity code to the native writeToEventLog function in the library
 * named by DLLname. Each public log method first tries to load that library and then hands its
 * event code and text to reportEvent. Load failures and failed native calls are only printed to
 * standard output, so callers never receive an exception.
 */
package compaq.Utility;

public class EventLogger
{
    private static boolean bLibraryLoaded = false;

    private static native int writeToEventLog(int eventType, String eventDescription);
    /**
     * Three distinct single-bit codes passed unchanged to the native call as eventType.
     */
    private final static int ERROR_EVENT          = 0x0001;
    private final static int WARNING_EVENT        = 0x0002;
    private final static int INFORMATION_EVENT    = 0x0004;

    private static String DLLname = "EventLogger";

    private EventLogger()
    {
    }

    private static void loadEventLoggingDLL()
    {
        // bLibraryLoaded stays false after a failed load, so every later log call tries to load
        // the library again.
        if(!bLibraryLoaded)
        {
            try
            {
                System.loadLibrary(DLLname);
                bLibraryLoaded = true;
            }
            catch(UnsatisfiedLinkError e)
            {
                bLibraryLoaded = false;
                System.out.println("Could not load DLL Library: " + DLLname);
            }
        }
    }

    private static synchronized void reportEvent(int eventType, String eventDescription)
    {
        try
        {
            // The native return value is ignored. If the library never loaded, this call throws
            // UnsatisfiedLinkError, which the catch below handles.
            writeToEventLog(eventType, eventDescription);
        }
        catch(UnsatisfiedLinkError e)
        {
            System.out.println("Could not call into DLL Library: " + DLLname);
        }
    }

    public static void logErrorEvent(String eventDescription)
    {
        loadEventLoggingDLL();
        reportEvent(ERROR_EVENT, eventDescription);
    }

    public static void logWarningEvent(String eventDescription)
    {
        loadEventLoggingDLL();
        reportEvent(WARNING_EVENT, eventDescription);
    }

    public static void logInformationEvent(String eventDescription)
    {
        loadEventLoggingDLL();
        reportEvent(INFORMATION_EVENT, eventDescription);
    }
}
