package compaq.OperationalGroup;

import compaq.Automation.AutomationEvent;

import java.util.Hashtable;

/**
 * Only the local helper with id 0 is created here. allHelpers is private and nothing in this class
 * adds to it, so getHelper(int) returns null for every id.
 */
public class Helper
{
    private static Hashtable allHelpers = new Hashtable();
    private static int maxHelperId = 0;
    private static Helper localHelper;
    
    static
    {
       localHelper = new Helper();
    }

    Integer helperId;

    
    transient HelperLocation location;


    /**
     *
     * Creates the inernal helper object. 
     */
    private Helper()
    {
        this.location = new InternalHelperLocation();
        helperId = new Integer(0);       
    }

    public int getId()
    {
        return helperId.intValue();
    }

    public Integer getInteger()
    {
        return helperId;
    }

    public void setLocation(HelperLocation location)
    {
        this.location = location;
    }

    public String getLocationName()
    {
        return location.location();
    }

    
    public String toString()
    {
        return "Helper:" + helperId;
    }
    
    public static HelperLocation getLocation(String location)
    {
        // get helper doesnt do the send, but rather the location does
        return null;
    }


    /** this returns the internal helper object.  Doing a send on the helper
      * object (not the returned location) will send the even to the internal
      * interconnect engine
      */
    public static Helper  getHelper(String helperName)
    {
        // Only "[local]" resolves; any other name gives null, and a null name throws
        // NullPointerException.
        if(helperName.equals("[local]"))
        {
            return localHelper;
        }
        else
        {
           return null;
        }
    }


    /** returns the helper registered under the given id, or null */
    public static Helper  getHelper(int helperId)
    {
        return (Helper)allHelpers.get(new Integer(helperId));
    }

    /**
     * Delivery is left to the location. Any exception it throws is swallowed, so callers never
     * learn that a send failed.
     */
    public void send(AutomationEvent event)
    {
        try
        {
            location.send(event, this);
        }
        catch(Exception e)
        {
	}
    }

    public static void sendToAll(Object object)
    {
       
    }
}
