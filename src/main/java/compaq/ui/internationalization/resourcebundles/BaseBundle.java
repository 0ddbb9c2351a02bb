package compaq.ui.internationalization.resourcebundles;

import java.util.Enumeration;
import java.util.Locale;

/**
 *  A BaseBundle defines a common interface that all supported resource bundles
 *  must implement.
 *
 *
 */
public interface BaseBundle {
    /**
     * Retrieves a string resource given its name.
     */
    public String   getString(String key);
    
    /**
     * Retrieves a resource given its name.
     */
    public Object   getObject(String key);
    
    /**
     * Retrieves an enumeration of keys.
     */
    public Enumeration keys();
    
    /**
     * Retrieves an enumeration of values.
     */
    public Enumeration elements();
   
   /**
    * Gets the language for which this object has the resources.
    */
    public String getLanguageOfBundle();

    /**
     * Gets a bundle given a base name.
     */
    public BaseBundle getBundle(String baseName);
        
    /**
     * Gets a bundle given a base name and a locale.
     */
    public BaseBundle getBundle(String baseName, Locale newLocale);

    /**
     * Gets a bundle given a base name and a language string.
     */
    public BaseBundle getBundle(String baseName, String language);

    /**
     * Folds the entries of newBundle into this bundle. In UIBundle, keys already present keep
     * their values and only new keys are added.
     */
    public void mergeBundle(BaseBundle newBundle);
}
