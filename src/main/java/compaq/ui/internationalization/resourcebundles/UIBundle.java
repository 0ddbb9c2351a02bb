package compaq.ui.internationalization.resourcebundles;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * This class is UIBundle, which implements BaseBundle to provide a method for getting strings from the
 * UI resource bundles
 */
public class UIBundle implements BaseBundle, Serializable {

    /**
     * The constructor keeps the caller's table itself, so changes made on either side are visible
     * to the other.
     */
    Hashtable resources;
    String language;
    
    /**
     * A null table is replaced by an empty one, so lookups always have a table to read.
     */
    public UIBundle(Hashtable vals, String language) {
        if(vals!=null)
            resources = vals;
        else
            resources = new Hashtable(50);
        this.language = language;
    }

    public String getLanguageOfBundle() {
        return this.language;
    }

    public String getString (String key) {
        // Returns null for an unknown key; a stored value that is not a String throws
        // ClassCastException.
        return (String)resources.get(key);
    }

    /**
     * Gets the appropriate string, given the class name and a resource id
     */
    public String getString (String resourceClass, String subClass, String identifier) {
        
        // Builds the key resourceClass_subClass_identifier; ("Main", "Btn", "Ok") gives
        // "Main_Btn_Ok". A null part is appended as "null".
        StringBuffer tmp = new StringBuffer(256);
        tmp.append(resourceClass);
        tmp.append("_");
        tmp.append(subClass);
        tmp.append("_");
        tmp.append(identifier);

        return (String)resources.get(tmp.toString());
    }

    public void dumpAll() {
        for (Enumeration e = resources.keys(); e.hasMoreElements();) {
            Object o = e.nextElement();
            System.out.println("Resource Name is " + 
                o.toString() + " val " + 
                resources.get(o)
                );
        }
    }
    public Object getObject(String key) {
        return resources.get(key);
    }

    /**
     * Retrieves an enumeration of keys.
     */
    public Enumeration keys() {
        return resources.keys();
    }

    /**
     * Retrieves an enumeration of values.
     */   
    public Enumeration elements() {
        return resources.elements();
    }
    
    /**
     * Merges an existing bundle with the new bundle
     * @param newBundle - the new bundle to be merged with the exsiting bundle
     */

    public void mergeBundle(BaseBundle newBundle) {
        
        Enumeration e = newBundle.keys();
        
        // If the key does not exist then add it; a null value becomes an empty string.
        while(e.hasMoreElements()) {
            Object keyObj = e.nextElement();
            // Existing keys win: a value already in this bundle is never overwritten by the merge.
            if (!resources.containsKey(keyObj)) {
                try {
                    String val = (String)newBundle.getObject((String)keyObj);
                    if(val == null) val = "";
                    // Merged values are trimmed; entries already in this bundle are left
                    // untouched.
                    resources.put(keyObj, val.trim());
                }
                catch(Exception e2) {
                    // A key or value that is not a String throws ClassCastException; that entry is
                    // skipped and the merge goes on.
                    continue;
                }
            }
        }
        
    }

    /**
     * Gets the number of elements in the resource hashtable
     */
    public int size() {
        return resources.size();
    }

    // Not supported; always returns null.
    public BaseBundle getBundle(String baseName) {
        return null;
    }

    // Not supported; always returns null.
    public BaseBundle getBundle(String baseName, Locale newLocale) {
        return null;
    }

    // Not supported; always returns null.
    public BaseBundle getBundle(String baseName, String language) {
        return null;
    }
}
