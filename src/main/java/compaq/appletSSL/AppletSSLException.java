package compaq.appletSSL;

/**
This class represents an AppletSSLException
 */
public class AppletSSLException extends Exception
{

    /**
     * Constructs an AppletSSLException with the specified detail message.
     */
    public AppletSSLException(String msg)
    {
        super(msg);
    }
}
