/*
 * Reads DebugOutput.onServer() once at class load, so isOnServer always returns that fixed value.
 */
package compaq.Utility;

public class XEInfo
{
    private static boolean onServer = false;

    static
    {
       onServer = DebugOutput.onServer();
    }

    public static boolean isOnServer()
    {
        return(onServer);
    }
}
