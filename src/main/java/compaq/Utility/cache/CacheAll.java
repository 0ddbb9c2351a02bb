/*
 * A cache algorithm whose initialize stores max-size "0" in the cache properties and whose
 * runAlgorithm always asks for zero items to be removed.
 */
package compaq.Utility.cache;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * CacheAll will allow all loaded items to be cached
 */
public class CacheAll implements CacheAlgorithm
{
   public String toString()
   {
      return(new String("CacheAll"));
   }

   public void initialize(Properties props)
   {
      // Replaces any max-size already in props, and throws if props is null.
      props.put("max-size", "0");
   }
   
   public int runAlgorithm(Properties props, Hashtable items, Vector callbackList)
   {
      return 0;
   }
}
