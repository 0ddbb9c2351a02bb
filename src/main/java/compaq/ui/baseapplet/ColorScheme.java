/*
 * Holds one process-wide set of status icons, loaded from image files under "img/<scheme name>/"
 * relative to an applet code base, and maps device status values to them through static getters.
 * initialize creates the single instance only when none exists, and destroy clears it so a later
 * initialize can load another scheme. Every getter reads that instance, so initialize must run
 * before any of them. Status values without an image get a StatusIcon drawn in a color instead,
 * and the small argument is never read.
 */
package compaq.ui.baseapplet;

import compaq.Devices.DeviceStatusType;

import java.awt.Color;
import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ColorScheme {
    private String schemeName;
    private ImageIcon blue_ball_small;
    private ImageIcon green_check_small;
    private ImageIcon orange_x_small;
    private ImageIcon red_x_small;
    private ImageIcon yellow_yield_small;
    private ImageIcon informational;

    private Vector status = new Vector();
    private Vector icons = new Vector();

    private static ColorScheme scheme;

    /**
     * An exception while building a URL is swallowed, leaving that icon and every later one in
     * this list null.
     */
    private ColorScheme(URL codeBase, String schemeName) {
        this.schemeName = schemeName;

        try {
            // The scheme name becomes a directory, so scheme "dark" loads st0.gif and the rest
            // from img/dark/ under the code base.
            String baseURL = codeBase.toString()+"img/"+schemeName+"/";
            blue_ball_small = new ImageIcon(new URL(baseURL+"st0.gif"));
            green_check_small = new ImageIcon(new URL(baseURL+"st1.gif"));
            orange_x_small = new ImageIcon(new URL(baseURL+"st4.gif"));
            red_x_small = new ImageIcon(new URL(baseURL+"st5.gif"));
            yellow_yield_small = new ImageIcon(new URL(baseURL+"st3.gif"));
            informational = new ImageIcon(new URL(baseURL+"st100.gif"));
        }
        catch (Exception ex) { }
    }

    public static Icon getStatusIcon(DeviceStatusType type, boolean small) {
        // Tests run in order with equals; the three software statuses share the unknown icon, and
        // any other type with value 100 gets the informational image, else a StatusIcon in the
        // type's own color.
        if (type.equals(DeviceStatusType.UNKNOWN))
            return scheme.blue_ball_small;
        else if (type.equals(DeviceStatusType.NORMAL))
            return scheme.green_check_small;
        else if (type.equals(DeviceStatusType.MINOR))
            return scheme.yellow_yield_small;
        else if (type.equals(DeviceStatusType.MAJOR))
            return scheme.orange_x_small;
        else if (type.equals(DeviceStatusType.CRITICAL))
            return scheme.red_x_small;
        else if ((type.equals(DeviceStatusType.SW_NOVCA)) || (type.equals(DeviceStatusType.SW_NOTRUST)) || (type.equals(DeviceStatusType.SW_NOPOLLDATA)))
            return scheme.blue_ball_small;
        else {
	    //Check for INFORMATION Status in case of Dynamic Status code.
	    if(type.getStatusValue() == 100)
		return scheme.informational;
	    else
		return new StatusIcon(type.getColor());
	}
    }

    /**
     * Same mapping for a raw value; since no type is at hand to give a color, unmatched values
     * other than 100 all get a StatusIcon in the fixed RGB color (153, 0, 51).
     */
    public static Icon getStatusIcon(int status, boolean small) {
        if (DeviceStatusType.UNKNOWN.getStatusValue() == status)
            return scheme.blue_ball_small;
        else if (DeviceStatusType.NORMAL.getStatusValue() == status)
            return scheme.green_check_small;
        else if (DeviceStatusType.MINOR.getStatusValue() == status)
            return scheme.yellow_yield_small;
        else if (DeviceStatusType.MAJOR.getStatusValue() == status)
            return scheme.orange_x_small;
        else if (DeviceStatusType.CRITICAL.getStatusValue() == status)
            return scheme.red_x_small;
        else if ((DeviceStatusType.SW_NOVCA.getStatusValue() == status) || (DeviceStatusType.SW_NOTRUST.getStatusValue() == status) || (DeviceStatusType.SW_NOPOLLDATA.getStatusValue() == status))
            return scheme.blue_ball_small;
        else {
			if(100 == status)
				return scheme.informational;
			else
				return new StatusIcon(new Color(153, 0, 51));
		}
    }

    /**
     * These getters hand out the instance's own icon objects, so every caller gets the same
     * object.
     */
    public static ImageIcon getUnknownIcon(boolean small) {
        return scheme.blue_ball_small;
    }

    public static ImageIcon getOkIcon(boolean small) {
        return scheme.green_check_small;
    }

    public static ImageIcon getMinorIcon(boolean small) {
        return scheme.yellow_yield_small;
    }

    public static ImageIcon getMajorIcon(boolean small) {
        return scheme.orange_x_small;
    }

    public static ImageIcon getCriticalIcon(boolean small) {
        return scheme.red_x_small;
    }

    // This method works just like a toggle.  Once the Color Scheme has been
    // initialized with a color scheme name it cannot be changed until
    // destroy is called.
    public static void initialize(URL codeBase, String schemeName) {
        // While an instance exists, a call with a different scheme name is ignored.
        if (scheme == null)
	    scheme = new ColorScheme(codeBase, schemeName);
    }

    /**
     * Until initialize runs again the getters have no instance to read.
     */
    public static void destroy() {
        scheme = null;
    }
}
