package compaq.appletSSL;

/**
This class represents a Base64FormatException
 */
public class Base64FormatException extends Exception
{

    /**
     * Constructs a Base64FormatException with the specified detail message.
     */
    public Base64FormatException(String msg)
    {
        super(msg);
    }
}
