package compaq.Utility;

import java.util.Hashtable;

/**
 * 
 * Holds shared context information by name in one place.
 *
 */
public class EnvironmentContext {

    /** context values keyed by name */
    static Hashtable contextInfo = new Hashtable();
    
    private EnvironmentContext() {
    }
    
    public static void addContextInfo( String name, Object info) {
        contextInfo.put(name, info);
    }
    
    public static Object getContextInfo( String name) {
        return contextInfo.get(name);
    }

    public static void removeContextInfo( String name) {
        contextInfo.remove(name);
    }
    
}
