/*
 * Holds per-subsystem debug settings and writes the log lines that pass them. At class load it
 * reads the server and ui settings files from the working directory. If reading local files is
 * refused, it fetches the settings through WbemApplet.getUrl instead, and any other failure leaves
 * the tables empty. log filters each message through its subsystem and adds an optional timestamp.
 * It then prints the line to the console and, on the server, to the display feed and to a log file
 * while the File subsystem is at level 100 or above. getDebugSubsystem creates unknown names on
 * demand and records them in the properties that saveProps writes back.
 */
package compaq.Utility;

import compaq.Utility.perfmon.DisplayDebugOutput;
import compaq.ui.baseapplet.WbemApplet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;

public class DebugOutput 
{
    public static final boolean debugEnabled = true;

    /**
     * The level given to subsystems that getDebugSubsystem creates when they are not in the
     * settings.
     */
    public static int debugLevel = 0;
    private static Hashtable subSystems = null;
    private static Hashtable uiSubSystems = null;
    private static Properties p = null;
    private static Properties uiProperties = null;
    private static DebugSubsystem fileWriter = null;
    private static PrintWriter writer = null;
    /**
     * True only when both settings files were read from disk; it turns on the ui table, the
     * display feed and the log file.
     */
    private static boolean isServer = false;
    /**
     * A shared lock so lines from different threads reach the console, the display and the file
     * whole and in one order.
     */
    private static Integer lockObj = new Integer(0);
    /**
     * True once some settings were loaded; while it is false off the server, log retries the
     * browser load.
     */
    private static boolean isLoaded = false;

    static {
        subSystems = new Hashtable(120,1); 
        uiSubSystems = new Hashtable(80,1); 
        p = new Properties();
        uiProperties = new Properties();
        try {
                // Both files are read relative to the working directory; a missing file lands in
                // the Throwable catch and leaves isServer false.
                String path = System.getProperty("user.dir");
                File propfile = new File(path+"/config/debugsettings.props");
                FileInputStream fis = new FileInputStream(propfile);
                try {
                    p.load(fis);
                } finally {
                    fis.close();
                }
                File uipropfile = new File(path+"/www/ui/classes/debugsettings.props");
                FileInputStream uifis = new FileInputStream(uipropfile);
                try {
                    uiProperties.load(uifis);
                } finally {
                    uifis.close();
                }
                isServer = true;
                isLoaded = true;
        } catch (SecurityException e) {  
                // A SecurityException means local files can't be read, so the settings are fetched
                // through WbemApplet.getUrl instead.
                loadBrowserSideDebugLevels(p);
        } catch (Throwable e) {  
        }          
        parsePropsToDbgLevels(p);
        if (isServer) {
            Enumeration e = uiProperties.propertyNames();
            while (e.hasMoreElements()) {
                String s = (String)e.nextElement();
                String v = uiProperties.getProperty(s);
                DebugSubsystem subSystem = new DebugSubsystem( s, v);
                uiSubSystems.put(subSystem.getName(),subSystem);
            }
        }

        fileWriter = getDebugSubsystem("File");
        // A File subsystem level of 100 or more opens the log file at start-up, and only on the
        // server.
        if (fileWriter.check(100) && isServer) {
            try {
                FileOutputStream fs = new FileOutputStream("www/ui/classes/debug_output.log");
                BufferedOutputStream bo = new BufferedOutputStream(fs);
                writer = new PrintWriter(bo, true);
            } catch (Exception e) { }
        }
        // Created last, after the tables are filled; log reads it on every call.
        timeStampDebug = getDebugSubsystem("TimeStampDebugs","Turn this on to 1 to include handy timestamps, level 10 shows the actual debug level that hit");
    }
    private static synchronized void loadBrowserSideDebugLevels(Properties p)
    {
        InputStream is = null;
        try {
            is = WbemApplet.getUrl("ui/classes/debugsettings.props");
            BufferedInputStream bis = new BufferedInputStream(is);
            p.load(bis);
            isLoaded = true;
            bis.close();
            is.close();
        } catch (Exception e1) {
            System.out.println("Error loading browser / ui debugs "+e1);
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e2) {
                }
            }
        }

    }



    private static void parsePropsToDbgLevels(Properties p)
    {
        Enumeration e = p.propertyNames();
        // The table is rebuilt from scratch, so subsystem objects handed out earlier are not the
        // ones in it afterwards.
        subSystems.clear();
        while (e.hasMoreElements()) {
            String s = (String)e.nextElement();
            String v = p.getProperty(s);
            DebugSubsystem subSystem = new DebugSubsystem( s, v);
            subSystems.put(subSystem.getName(),subSystem);
        }
    }




    public static boolean onServer() {
        return isServer;
    }

    private DebugOutput() {
    }

    public static Hashtable getSubSystems() {
        return subSystems;
    }

    public static Hashtable getUiSubSystems() {
        return uiSubSystems;
    }

    public static void addToProps(DebugSubsystem subsystem) {
        try {
            // Keeps the saved properties in step; the value is the enabled,level,description
            // string from getProp.
            p.put(subsystem.getName().toString(), subsystem.getProp());
        } catch (NullPointerException e) {
        } catch (Exception e) {
        }
        subSystems.put(subsystem.getName(), subsystem);
    }

    public static void addToUiProps(DebugSubsystem subsystem) {
        try {
            uiProperties.put(subsystem.getName().toString(), subsystem.getProp());
        } catch (NullPointerException e) {
        } catch (Exception e) {
        }
        uiSubSystems.put(subsystem.getName(), subsystem);
    }


    public static void saveProps() {
        try {
                String path = System.getProperty("user.dir");
                File propfile = new File(path+"/config/debugsettings.props");
                FileOutputStream fos = new FileOutputStream(propfile);
                try {
                    // Written to the same path the static block reads, so changes are read again
                    // at the next class load.
                    p.save(fos, "");
                } finally {
                    fos.close();
                }
        } catch (Exception e) {
        }
    }

    public static void saveUiProps() {
        try {
                String path = System.getProperty("user.dir");
                File propfile = new File(path+"/www/ui/classes/debugsettings.props");
                FileOutputStream fos = new FileOutputStream(propfile);
                try {
                    uiProperties.save(fos, "");
                } finally {
                    fos.close();
                }
        } catch (Exception e) {
        }
    }

    public static void log( DebugSubsystem subsystem, int msgLevel, String msg )
    {
        // Off the server with nothing loaded yet, each call tries the browser load again and drops
        // the message if that still fails.
        if((!isLoaded) && (!isServer)) //reload the debugsettings;
        {
            loadBrowserSideDebugLevels(p);
            if(!isLoaded)
            {
                return; //Can't do anything;
            }
            else
            {
                parsePropsToDbgLevels(p); //reparse the logging into subsystems
            }
        }
        if( subsystem.check(msgLevel) || ((!isLoaded) && (!isServer)) ) {
            StringBuffer timeStampb = new StringBuffer();
            String timeStamp = "";
            // The time fields aren't zero-padded, so 09:05:03 prints as 9:5:3; at level 10 the
            // message level follows, as in 9:5:3 (5).
            if (timeStampDebug.check(1)) {
                Calendar tsDate = new GregorianCalendar();
                tsDate.setTime(new Date());
                // Hour is in 24 hour format, else we just display AM all day
                timeStampb.append(tsDate.get(Calendar.HOUR_OF_DAY));
                timeStampb.append(":");
                timeStampb.append(tsDate.get(Calendar.MINUTE));
                timeStampb.append(":");
                timeStampb.append(tsDate.get(Calendar.SECOND));
                timeStampb.append(" ");
                if (timeStampDebug.check(10)) {
                    timeStampb.append("(");
                    timeStampb.append(msgLevel);
                    timeStampb.append(") ");
                }
                timeStamp = timeStampb.toString();
            }
            synchronized (DebugOutput.lockObj) {
                 System.out.println( timeStamp + msg );
                if (isServer) {
                    DisplayDebugOutput.addDbgLine(timeStamp+msg);
                }
                boolean er = false;
                // A write error closes and drops the writer; the next block then opens a new one.
                if (fileWriter.check(100) && writer != null) {
                    try {
                        writer.println(timeStamp + msg);
                        er = writer.checkError();
                        if (er) {
                            writer.close();
                            writer = null;
                        }
                    } catch (Exception e2) {
                        System.out.println("Error writing file "+e2);
                        writer.close();
                        writer = null;
                    }
                }
            }
            synchronized (DebugOutput.lockObj) {
            // This second pass follows the live File level: it reopens the file if logging to it
            // is wanted and no writer exists, and closes the file once the level drops below 100.
            if (fileWriter.check(100) && isServer) {
                if (writer == null) {
                    try {
                        FileOutputStream fs = null;
                        // A new FileOutputStream without append, so the file starts empty each
                        // time it is opened.
                        fs = new FileOutputStream("www/ui/classes/debug_output.log");
                        BufferedOutputStream bo = new BufferedOutputStream(fs);
                        writer = new PrintWriter(bo, true);
                        try {
                            writer.println(timeStamp + msg);
                        } catch (Exception e2) {
                            System.out.println("Error writing file "+e2);
                            writer.close();
                            writer = null;
                        }
                    } catch (Exception e2) {
                        System.out.println("Error writing file "+e2);
                        if (writer != null) {
                            writer.close();
                        }
                        writer = null;
                    }
                }
            } else if (!fileWriter.check(100) && writer != null) {
                writer.flush();
                writer.close();
                writer = null;
            }
            }
        }     
    }
 
    public static DebugSubsystem timeStampDebug;


    //Subsystems are cached by name and created on first request.
    
    public static final DebugSubsystem getDebugSubsystem(String name){
        DebugSubsystem s = null;
            // Lookup and creation happen under the table's lock, so two threads asking for one
            // name get the same object.
            synchronized (subSystems) {
                s = (DebugSubsystem) subSystems.get(name);
                if(s == null){
                    s = new DebugSubsystem(name, debugLevel, false);
                    DebugOutput.addToProps(s);
                } 
            }
        return s;
    
    }
    
    public static final DebugSubsystem getDebugSubsystem(String name, String description){
        DebugSubsystem s = null;
            synchronized (subSystems) {
                s = (DebugSubsystem) subSystems.get(name);
                if(s == null){
                    s = new DebugSubsystem(name, description, debugLevel, false);
                    DebugOutput.addToProps(s);
                } 
            }
            // A stored subsystem without a description takes the given one, and the settings file
            // is saved at once.
            if (s.getDescription() == null || s.getDescription().length()==0) {
                s.setDescription(description);
                DebugOutput.addToProps(s);
                DebugOutput.saveProps();
            }
        return s;
    
    }

}
