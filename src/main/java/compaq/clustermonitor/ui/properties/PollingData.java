package compaq.clustermonitor.ui.properties;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.ui.baseapplet.WbemApplet;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/** 
 * Node class that implements the data associated with the polling.
 */
public class PollingData implements Cloneable, Serializable {
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");
    private String minutes;
    private String seconds;
    static final long serialVersionUID =5996531090485355778L;
    /**
     * The formatter, the argument array, the locale and the bundle are static, so all instances
     * share them.
     */
    static MessageFormat formatter = new MessageFormat("");
    static Object messageArguments[] = { null, null };
    static Locale currentLocale = Locale.US;
    static ResourceBundle formLabels;

    /**
     * PollingData
     * Constructor
     * 
     * @param minutes
     * @param seconds
     */
    public PollingData(String minutes, String seconds) {
        // Every construction resets the shared locale and bundle, so the last object built decides
        // the language toString uses for all objects.
        currentLocale = Locale.US;
        if (WbemApplet.getLanguage().equals("ja")) {
            currentLocale = Locale.JAPAN;
        }
        formLabels =
            ResourceBundle.getBundle(
                "compaq.clustermonitor.ui.properties.PropsText",
                currentLocale);
        this.minutes = minutes;
        this.seconds = seconds;
    }
    /**
     * getMinutes
     * Returns the evaluated string of minutes.
     * 
     * @return String
     */
    public String getMinutes() {
        return minutes;
    }
    /**
     * getSeconds
     * Returns the evaluated string of seconds.
     * 
     * @return String
     */
    public String getSeconds() {
        return seconds;
    }
    /**
     * isDataValid
     * Checks data values of this object for correcteness
     * and returns true if every field is valid.
     * 
     * @return boolean
     */
    public boolean isDataValid() {
        Integer intMinute;
        Integer intSecond;
        try {
            // Null or non-numeric text throws NumberFormatException and is reported as invalid. A
            // sign such as "-5" parses and is then caught by the range check.
            intMinute = Integer.valueOf(minutes);
            intSecond = Integer.valueOf(seconds);
        } catch (NumberFormatException nfe) {
            DebugOutput.log(
                deviceDebug,
                1,
                "PollinData.isDataValid : Bad number in polling data");
            return false;
        }
        // Accepted ranges are minutes 0 to 999 and seconds 0 to 60, both inclusive.
        if (intMinute.intValue() > 999
            || intMinute.intValue() < 0
            || intSecond.intValue() > 60
            || intSecond.intValue() < 0) {
            return false;
        }
        return true;
    }

    /**
     * getPollingInterval
     * Returns the current polling interval in seconds
     * 
     * @return int
     */
    public int getPollingInterval() {
        int iSeconds = 0;
        // Starts at 60 so the result is minutes * 60 + seconds; for example "2" and "30" give 150.
        // If the minutes don't parse the result stays 60; if only the seconds fail it is minutes *
        // 60.
        iSeconds = 60;
        try {
            iSeconds = iSeconds * Integer.parseInt(minutes);
            iSeconds = iSeconds + Integer.parseInt(seconds);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return iSeconds;
    }

    /**
     * clone
     * Returns a copy of the PollingData Object.
     * 
     * @return Object
     */
    public Object clone() {
        Object copy = null;
        try {
            // The copy is shallow. Both fields are immutable Strings, so sharing them is enough.
            // The catch cannot run, because the class implements Cloneable.
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * toString
     * Returns all the Objects attributes in a printable format.
     * 
     * @return String
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Fills the shared argument array: {0} is minutes and {1} is seconds in the
        // "templatePolling" pattern.
        messageArguments[0] = minutes;
        messageArguments[1] = seconds;
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("templatePolling"));
        sb.append(formatter.format(messageArguments));
        return new String(sb);
    }
}
