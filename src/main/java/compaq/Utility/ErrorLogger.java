/*
 * Static helpers that print error text to standard output, joining the class, the index and any
 * extra info with single spaces.
 */
package compaq.Utility;

public class ErrorLogger {

    private ErrorLogger() {}

    public static void logError( String s )
    {
        System.out.println(s);
    }

    public static void logError( String errorClass, String errorIndex )
    {
        System.out.println( errorClass + " " + errorIndex);
    }

    public static void logError( String errorClass, String errorIndex, String info  )
    {
        System.out.println( errorClass + " " + errorIndex + " " + info );
    }
}
