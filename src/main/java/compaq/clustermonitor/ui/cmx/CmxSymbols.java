package compaq.clustermonitor.ui.cmx;

/** 
* 
*   This is an Holder class for CMX Symbol constants 
*/
public class CmxSymbols {
	
	/** Constants for CMX tabbed panel */
	public static final int CMXSCROLLPANELX = 0;
	/**
	 * Geometry of the scroll panel that holds the status rows.
	 */
	public static final int CMXSCROLLPANELY = 57;
	public static final int CMXSCROLLPANELW = 401;
	public static final int CMXSCROLLPANELH = 320;
	public static final int CMXSCROLLPANELMINW = 10;
	public static final int CMXSCROLLPANELMINH = 10;
	
	/** constants to set the intended geometry for the status bar. */
	
	public static final int STATUSLINEH = 35;
	public static final int STATUSLINEW = 300;

	public static final int INITBARWIDTH = 100;
	public static final int INITMINBAR   = 0;
	public static final int INITMAXBAR   = 100;
	public static final int RESOURCENAMELIMIT  = 2;  //	longer resource names are drawn on their own line.
	
	/** Constants for CMXThreshold loading */
	public static final int CMXWARNINGTHRESHOLD = 60;
	public static final int CMXWARNINGRESET = 50;
	public static final int CMXCRITICALTHRESHOLD = 80;
	public static final int CMXCRITICALRESET = 70;
	/**
	 * fillPane pads the panel to this many rows.
	 */
	public static final int MINSTATUSLINES	= 10;
}
