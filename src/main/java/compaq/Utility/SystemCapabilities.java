package compaq.Utility;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Manage System capabilities and Objects.
 */
public class SystemCapabilities
{
    static Hashtable capabilities = new Hashtable();
    static Vector objectRefs = new Vector();

    private SystemCapabilities()
    {
    }

    /**
     * Add Capability.
     * @param name
     *  Capability name. 
     */
    public static void addCapability(String name)
    {
        // Only presence matters, so adding a name twice changes nothing. A null name throws
        // NullPointerException from Hashtable.
        capabilities.put(name, new Boolean(true));
    }

    /**
     * Get Capability by name
     * @param name
     *  Capability name.
     * @return
     *  TRUE if capability exists.
     */
    public static boolean getCapability(String name)
    {
        // A missing name gives false; any stored value counts as true.
        Boolean b = (Boolean) capabilities.get(name);
        if (b == null)
            return false;
        return true;
    }

    /**
     * Add Object Reference.
     * @param o
     *  Object reference.
     */
    public static void addObjectRef(Object o)
    {
        // Objects added here stay referenced, and so reachable, while the class is loaded.
        // Duplicates are kept.
        objectRefs.addElement(o);
    }
}
