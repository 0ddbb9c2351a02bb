/*
 * Keeps loaded objects in a table keyed by the caller's key, each wrapped in a cachedItem that
 * records its last access time and touch count. getItem serves hits from the table; on a miss it
 * asks the CachedItemLoader and stores any non-null result, and the current ItemCacheHandler
 * shapes what callers receive. IntervalTimer calls timerTriggered, and cleanUpCache then hands
 * run() off, where the CacheAlgorithm removes items and reports removals to the registered
 * CacheCallbacks. Settings start from static defaults and may be read from and written back to a
 * per-name props file. Every cacher also enters a static list that can be searched by name.
 */
package compaq.Utility.cache;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.IntervalTimer;
import compaq.Utility.Runnable2;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public final class ItemCacher implements TimerListener, Runnable {

    /**
     * Fallback settings behind each named cacher; max-size 0 means no limit on the miss path, and
     * max-age is in minutes as UncacheOldest reads it.
     */
    private static Properties   defaults = new Properties();
    /**
     * Every cacher that ran initialize and was not destroyed, in creation order; findCache returns
     * the first match from it.
     */
    private static Vector       cacheList = new Vector();
 
    private Hashtable            items;
    private Properties          mySettings;
    private CachedItemLoader    loader;
    private String              cacherName;

    private int                 timerInterval;
    private boolean             running = false;
    /**
     * Static, so one security failure, or one construction from given settings, makes every later
     * named constructor skip the props file and every destroy skip saving.
     */
    private static boolean       browserBasedCache = false;
    private CacheAlgorithm      algorithm;

    private int                  maxSize;  
    /**
     * The counters without "total" are reset by each cleanUpCache call; the totals run for the
     * life of the cache.
     */
    private int                  totalCacheMisses, cacheMisses;
    private int                  totalCacheHits, cacheHits;
    private int                  totalUncaches = 0;
    private Date                 created, lastRun;

    /**
     * CacheCallbacks that are told of removals and that the algorithm asks whether an item may be
     * unloaded.
     */
    private Vector               callbackList;
    private ItemCacheHandler     handler;
    private Date                 algorithmRun;
    public static DebugSubsystem cacheDebug;
    
    static {
        defaults.put("timer","60");
        defaults.put("hashtable-size","50");
        defaults.put("max-size","0");
        defaults.put("max-age","120");
        cacheDebug= DebugOutput.getDebugSubsystem("ItemCacher");
    }
 
    /**
     * The props file is read only when a security manager is installed and browser mode is not yet
     * set; otherwise the defaults alone apply.
     */
    public ItemCacher(String cacherName, CachedItemLoader loader, CacheAlgorithm algorithm) {
        this.cacherName = cacherName;
        this.loader = loader;
        this.algorithm = algorithm;
        this.mySettings =  new Properties(defaults);

        SecurityManager smgr = System.getSecurityManager();
        if (smgr != null && !browserBasedCache) {
            try	{
                // Throws SecurityException if reading user.dir is refused, which switches to
                // browser mode below.
                smgr.checkPropertyAccess("user.dir");
                try {
                    String path=System.getProperty("user.dir");
                    // The path is user.dir/config/cache/<name>.props. A missing or unreadable file
                    // leaves the defaults in force.
                    File propfile= new File(path + "/config/cache/" + cacherName + ".props");
		    FileInputStream in = new FileInputStream(propfile);
		    try {
		        mySettings.load(in);
		    } finally {
		        in.close();
		    }
	        }  catch (SecurityException e) {	
		   // Reading the file was refused, so from now on no cacher loads or saves settings files.
		   browserBasedCache=true;
		
		} catch (FileNotFoundException filee) { 
			
		} catch (IOException ioe) {
		
		}
            } catch (SecurityException e) {
		browserBasedCache=true;
            }			
        }

        // Runs after loading, so values from the file size the table and set the timer.
        initialize();
    }

    /**
     * These settings are used as given, without the defaults behind them, so they must supply
     * hashtable-size and timer. The cache is nameless and keeps every item (CacheAll, which sets
     * max-size to 0). This also sets the static flag for every cache.
     */
    public ItemCacher(Properties settings, CachedItemLoader loader) {
        this.loader = loader;
        this.algorithm = new CacheAll();
        this.mySettings = settings;
        this.browserBasedCache = true;
        initialize();
    }

    /**
     * The algorithm's initialize runs before max-size, hashtable-size and timer are parsed, so it
     * can add its own entries first. Each value goes through new Integer, so a non-numeric setting
     * throws NumberFormatException after this cacher is already in the static list.
     */
    protected final void initialize() {
        this.created = new Date();
        this.handler = new standardCacheHandler();
        callbackList = new Vector(1);
        cacheList.addElement(this);
        cacheMisses=0;
        totalCacheMisses=0;
        cacheHits=0;
        totalCacheHits=0;
        algorithm.initialize(mySettings);

        Integer msize= new Integer(mySettings.getProperty("max-size"));
        this.maxSize=msize.intValue();

        Integer size=new Integer(mySettings.getProperty("hashtable-size"));
        this.items= new Hashtable(size.intValue());
        Integer timer= new Integer(mySettings.getProperty("timer"));

        // Example: timer 60 gives an interval of 3600.
        timerInterval= timer.intValue() * 60;
        IntervalTimer.addTimerListener(this);
    }

    public final String getCacheName() {
        return cacherName;
    }


    /**
     * The value is stored before it is parsed, so a bad number stays in the settings while the
     * live field keeps its old value and only a warning is printed. Other names are stored too and
     * matter only where something reads the settings, such as max-age in UncacheOldest.
     */
    public void changeProperty(String propName, String value) {
        propName=propName.toLowerCase();
        mySettings.put(propName, value);
        
        try {
            if (propName.equals("timer")) {
                Integer timer=new Integer(mySettings.getProperty("timer"));
                timerInterval=timer.intValue() * 60;
                IntervalTimer.removeTimerListener(this);
                IntervalTimer.addTimerListener(this);
            }

            if (propName.equals("hashtable-size")) {
                Integer size=new Integer(mySettings.getProperty("hashtable-size"));
		        // A populated table is kept, so a new size only takes effect on an empty cache or
		        // on the next construction from the saved file.
		        if (items.isEmpty()) {
                    this.items=new Hashtable(size.intValue());
                }
            } 

            if (propName.equals("max-size")) {
                Integer msize=new Integer(mySettings.getProperty("max-size"));
                this.maxSize=msize.intValue();
            }
        }
        catch (Exception ex) {
            System.out.println("Warning, error changeing property " + propName);
        }
    
    }

    /**
     * Returns the shared Vector itself, so changes to it also change what findCache sees.
     */
    public static final Vector getAllCaches() {
        return cacheList;
    }

    /**
     * Returns the first registered cache with that name, or null if none matches. A nameless cache
     * never matches.
     */
    public static final ItemCacher findCache(String name) {
        Enumeration e=cacheList.elements();
        while (e.hasMoreElements()) {
            ItemCacher i= (ItemCacher) e.nextElement();
            if (i.getCacheName() != null && i.getCacheName().equals(name)) {
                return i;
            }
        }
        return null;
    }

    /***
      *  Get the time the cache was setup.
    ***/
    public final Date getCacheCreated() {
        return created;
    }

    /***
      *  Get the last time the uncaching algorithm was run.
    ***/
    public final Date getAlgorithmRun() {
        return algorithmRun;
    }
    
    /***
      *  Get the last time the cache mechinism itself ran
    ***/

    public final Date getCacheLastRun() {
        return lastRun;
    }

    /***
      *  Get the number of cache misses since the last uncache run.
    ***/
    public final int getCacheMisses()  {
        return cacheMisses;
    }

    /***
     * Get the number of total cache misses since the cache was setup
    ***/
    public final int getTotalCacheMisses() {
        return totalCacheMisses;
    }
    
    /***
      *  Get the number of cache hits since the last uncache run.
    ***/
    public final int getCacheHits() {
        return cacheHits;
    }

    public final int getTotalCacheHits() {
        return totalCacheHits;
    }

    public final int getCacheSize() {
        return items.size();
    }

    public final int getTotalUncaches() {
        return totalUncaches;
    }


    /**
     * -1 stands for no limit (max-size 0 or less). Example: max-size 50 with 48 items gives 2; the
     * result can go negative after a miss pushes the table past the limit and before the removal
     * runs.
     */
    public final int getCacheFreeSpace() {
        if (maxSize > 0) {
            return maxSize - items.size();
        } 
        return -1;
    }

    /**
     * Parses the timer setting again on every call, so a bad value stored by changeProperty makes
     * this throw.
     */
    public int getInterval() {
        Integer timer= new Integer(mySettings.getProperty("timer"));
        this.timerInterval= timer.intValue() * 60;
        return timerInterval;
    }


    public void timerTriggered(TimerEvent e) {
        cleanUpCache();
    }


    /**
     * Locks on this rather than on the item table, so getItem can call it while holding the table
     * lock. The running flag lets only one run() be pending; calls made meanwhile just reset the
     * interval counters and lastRun.
     */
    public final void cleanUpCache() { 
        synchronized (this) {
            lastRun=new Date();
            cacheMisses=0;
            cacheHits=0;
         if (!running) {    
                running =true; 
                Runnable2.runThis(this);
            }
        }
    }

   
    /***
      * Clean up cache runs in a seperate thread
    ***/
    public void run() {
        // Holds the table lock for the whole algorithm run, so every locked table method waits;
        // when started from a getItem miss, it waits until that call lets go of the lock. running
        // is cleared inside this lock.
        synchronized (items) {
            DebugOutput.log(cacheDebug,10,"Beginning uncache for cache:" + cacherName);
            algorithmRun=new Date();
            int uncachedCount=algorithm.runAlgorithm(mySettings,items,callbackList);
            totalUncaches += uncachedCount;
            running=false;
        }
    }

    /*** 
     * Get all items, warning, can be a expensive call
    ***/
    public final Vector getAllItems() {
        // Touches every item, which refreshes access times and touch counts and so changes the
        // order of both removal algorithms; each value passes through the handler with a null
        // extra.
        Vector v=null;
        synchronized (items) {
            v=new Vector(items.size());
       
            Enumeration e= items.elements();

            while (e.hasMoreElements()) {
                cachedItem item=(cachedItem) e.nextElement();
                item.touched();
                v.addElement(transform(item,null));
            }
        }
        return v;
    }

    /**
     * The lock is released as soon as the enumeration is returned, so walking it is not guarded
     * against concurrent changes, and it yields cachedItem wrappers, not transformed values.
     */
    public final Enumeration getAllElements() {
        synchronized (items) {
            return items.elements();
        }
    }

    public Object getItem(Object key) {
        synchronized (items) {  
            return getItem(key,null);
        }
    }

    /**
     * A hit touches the item and transforms it with extra. On a miss the loader runs while the
     * table lock is held, so all other locked table access waits for it.
     */
    public Object getItem(Object key, Object extra) {
        synchronized (items) {  
            Object value =items.get(key);
            if (value != null) {
               cacheHits++;
               totalCacheHits++;
               cachedItem item=(cachedItem) value;
               item.touched();
               return transform(item,extra);
            } else {
                totalCacheMisses++;
                cacheMisses++;
                value = loader.get(key);
                // Looked up again because the loader runs in this thread under a reentrant lock
                // and may have added the key through addItem; an entry found here is used and not
                // replaced.
                cachedItem c=(cachedItem) items.get(key);
                // A null from the loader stores nothing, so the next request for that key counts
                // another miss and calls the loader again.
                if (value != null && c==null) {
                    c=addItem(key,value);
                }
                if (c== null || value==null) {
                    DebugOutput.log(cacheDebug,5,"Cache loader not getting " + key.toString() + " c " + c + " val " + value);
                }

                // Example: with max-size 50, an add that makes 51 items starts a cleanup, which
                // also resets the interval counters.
                if (maxSize > 0 && items.size() > maxSize)  {
                    cleanUpCache();
                }
                if (c ==null) {
                    return null;
                }
                return transform(c,extra);
            } 
        }
    }

   /***
    *   Test if an object is in the cache. Unlike getItem() this method
    *   will not call the loader if the object is not found, it will just
    *   return null if the object is not in the cache. 
    ***/
    public Object testInCache(Object key) {
        // Counts hits and misses and touches the item just as getItem does.
        synchronized (items) {
            cachedItem value = (cachedItem) items.get(key);
            if (value == null) {
                cacheMisses++;
                totalCacheMisses++;
                return null;
            } else {
                cacheHits++;
                totalCacheHits++;
                value.touched();
                return transform(value,null);
            }
        }
    }

    /**
     * The standard handler returns the data unchanged and ignores xtra.
     */
    private final Object transform(cachedItem item, Object xtra) {
        return handler.transformObject(item.getData(),xtra);
    }

    public void setCacheHandler(ItemCacheHandler handler) {
         this.handler= handler;
    }

    public void removeCacheHandler() {
         this.handler=new standardCacheHandler();
    }
    /*** 
      * Synchronized uncacheItem method. This method is called form outside of the cache 
      * engine.
    ***/
 
    public void uncacheItem(Object key) {
        // totalUncaches rises even when the key was absent. Callbacks are told after the item is
        // already gone, and their return values are ignored.
        synchronized (items) {
            Enumeration e=null;
            totalUncaches++;
 
            Object value=items.remove(key);
            if (value != null) {
                cachedItem i= (cachedItem) value;           
                e= callbackList.elements();
                while (e.hasMoreElements()) {
                    CacheCallback o=(CacheCallback) e.nextElement(); 
                    o.unloading(key,i.getData());
                }
            }
        }
    }

    /*** 
      * Unsynchronized uncacheItem. This version of the uncacheItem method
      * avoids synchronizing on the item table, so it is not thread safe and
      * should only be called while the caller already holds that lock.
    ***/
    
    public void uncacheItemNotSynced(Object key) {
        Enumeration e=null;
        totalUncaches++;
 
        Object value=items.remove(key);
        if (value != null) {
            cachedItem i= (cachedItem) value;           
            e= callbackList.elements();
            while (e.hasMoreElements()) {
                CacheCallback o=(CacheCallback) e.nextElement(); 
                o.unloading(key,i.getData());
            }
        }
    }
   


    /***
     * Uncache everything in the cache...
    ***/
    public void uncacheAll() {
        synchronized (items) {
            int callBackCount= callbackList.size();
            CacheCallback[] list= new CacheCallback[callBackCount + 1];

            for (int i=0;i < callBackCount; i++) {
                list[i]= (CacheCallback) callbackList.elementAt(i);
            }

            Enumeration e=items.elements();

            while (e.hasMoreElements()) {
                cachedItem item=(cachedItem) e.nextElement();
                Object key=item.getKey();
                Object value=item.getData();
                for (int i=0; i <callBackCount; i++) {
                    list[i].unloading(key,value);
                }
                totalUncaches++;
            }
            
            // Items are cleared only after every callback has seen every item; flushCache takes
            // the same lock again, which the reentrant lock allows.
            flushCache();
        }
    }

    /**
     * Drops every item without calling callbacks or raising totalUncaches; uncacheAll does both.
     */
    public void flushCache() {
        synchronized (items) {
            items.clear();
        }
    }

    /**
     * Vector allows duplicates, so a callback added twice is notified twice, and
     * removeCacheCallback takes out one occurrence.
     */
    public void addCacheCallback(CacheCallback c) {
        callbackList.addElement(c);
    }

    public void removeCacheCallback(CacheCallback c) {
        callbackList.removeElement(c);
    }

    /**
     * Takes no lock itself; getItem calls it under the table lock. An existing entry is replaced
     * by a fresh wrapper with touch count 0 and the current time, without callbacks, and the
     * duplicate is logged with a stack dump at debug level 5.
     */
    public final cachedItem addItem(Object key, Object value) {
        cachedItem itemTmp=(cachedItem) items.get(key);
        if (itemTmp != null) {
             DebugOutput.log(cacheDebug,5,"HAVE DUP Item going to be added to cache " + key + " val " + value);
             if (cacheDebug.check(5)) {
                 Thread.currentThread().dumpStack();
             }
        }
        cachedItem item =new cachedItem(key,value);
        items.put(key,item);
        return item;
    }

    /**
     * Unregisters from the list and the timer, then saves settings unless browser mode is set;
     * items stay in the table and no callbacks run.
     */
    public void destroy() {
        cacheList.removeElement(this);
        IntervalTimer.removeTimerListener(this);
        loader=null;
        if (this.browserBasedCache) return;
        saveProperties();
    }


    public void finalize() {
    }

    /**
     * Writes to the same path that the named constructor reads. Properties writes only this
     * cacher's own entries, not the defaults, including values added by changeProperty or by the
     * algorithm such as size. Any failure, such as a missing config/cache directory, is ignored.
     */
    public void saveProperties() {
        try {
            String path=System.getProperty("user.dir");
            File propfile= new File(path + "/config/cache/" + cacherName + ".props");
            FileOutputStream out = new FileOutputStream(propfile);
            try {
                mySettings.save(out,"data cacher properties");
            } finally {
                out.close();
            }
        } catch (Exception e) {

        }
    }

    public CachedItemLoader getItemLoader() {
        return loader;
    }

    public CacheAlgorithm getAlgorithm() {
        return algorithm;
    }
    
    /**
     * The new algorithm's initialize is not called, so any settings it needs must already be
     * present.
     */
    public void changeAlgorithm(CacheAlgorithm newAlgorithm) {
        algorithm=newAlgorithm;
    }

    /**
     * Table value holding the data; lastAccessed and touchCount decide the removal order in
     * UncacheOldest and UncacheLeastUsed.
     */
    public class cachedItem {
        Object data;
        long lastAccessed;
        int touchCount;
        Object key;

        public cachedItem(Object key, Object data) {
            this.key=key;
            this.data=data;
            this.lastAccessed=System.currentTimeMillis();
            this.touchCount=0;
        }

        public final Object getKey() {
            return key;
        }

        public final int getTouchedCount() {
            return touchCount;
        }

        public final long getLastAccessed() {
            return lastAccessed;
        }

        public final Object getData() {
            return data;
        }

        /**
         * Called on hits, by testInCache and by getAllItems; adding an item is not a touch.
         */
        public final void touched() {
            lastAccessed=System.currentTimeMillis();
            touchCount++;
        }

        /**
         * UncacheOldest calls this on the candidates it keeps once its removal count is met.
         */
        public final void clearTouches() {
            touchCount=0;
        }

        /**
         * Changes with every touch; the table is keyed by the caller's key, so this does not
         * affect lookups there.
         */
        public final int hashCode() {
            return (int) lastAccessed;
        }
    }

    public final class standardCacheHandler implements ItemCacheHandler {
        public Object transformObject(Object value, Object xtra) {
            return value; 
        }
    }
}
