package compaq.clustermonitor.ui.cmx;

import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.cpucmx.CpuElem;
import compaq.clustermonitor.cmx.diskcmx.DiskElem;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * One row of the resource display. A row shows the resource name, the bar with its percentage,
 * thresholds and size, or both, depending on the line number given to the element constructors.
 */
public class CmxStatusBar extends JComponent {
	private int minBar = 0;
	private int maxBar = 100;
	private int warningThreshold = CmxSymbols.CMXWARNINGTHRESHOLD;
	private int criticalThreshold = CmxSymbols.CMXCRITICALTHRESHOLD;
	private int warningReset = CmxSymbols.CMXWARNINGRESET;
	private int criticalReset = CmxSymbols.CMXCRITICALRESET;
	private int valueBar = 0;
	
	private String resourceName = "";
	private String resourceSize = "";
	
	private Color color = null;
	
	private int resNameWidth = 15;		// space for resource name
	private int barWidth = 200;			// space for bar.
	private int percentTextWidth = 30;	// space for percentage.
	private int resSizeWidth = 60;		// space for resource size.
	private int gap = 5;				// space between fields.
	
	private int barHeight = 15;
	private int dmdHeight = 6;
	private int dmdWidth = 8;			// incl. boundry lines
	
	private FontMetrics fm;
	private int constOffset;
	private Dimension size;
	private Polygon thisComp;           // valid locations of the tooltips
	
	private boolean onWarn = false;	    // flag to prevent unwanted calling of set tool tip text
	private boolean onCrit = false;     // flag to prevent unwanted calling of set tool tip text
	private boolean onWarnr = false;    // flag to prevent unwanted calling of set tool tip text
	private boolean onCritr = false;    // flag to prevent unwanted calling of set tool tip text
	
	private Rectangle warnRect;         // consists of the bound of the component locations for tooltips
	private Rectangle critRect;         // consists of the bound of the component locations for tooltips
	private Rectangle warnRRect;        // consists of the bound of the component locations for tooltips
	private Rectangle critRRect;        // consists of the bound of the component locations for tooltips
	
	private String statusSt;            // initial tooltips text & loc sensitive tool tipt text when not above a object
	
	private int resourcenameX, resourcenameY;
	private int resourcesizeX, resourcesizeY;
	private int percentX, percentY, barX, barY;
	
	private int statusLine = 0;
	private int resourceStatus;
	/** 	
	 ** CMX applet specific data.
	 ** These variable are initialized only 
	 ** when the CpuElem or DiskElem constructor is used.
	 ** using any other constructor default initialization will be done by init() function.
	 **/
	private NodeThresholds cmxThreshold;
	private boolean b1stGroup = false;  // true when the resource name is drawn.
	private boolean b2ndGroup = false;  // true when the bar with its values is drawn.
	private boolean forceTwoLines = false; // force to it to paint two lines for each drive.
	private boolean enableToolTips = true; //flag to set tool tips
    
    /**
     * Static and shared by every bar. Each constructor except the range one reloads the locale and
     * formLabels, so the latest construction decides the language for all bars.
     */
    static Locale currentLocale = Locale.US;
    static ResourceBundle formLabels;

    public CmxStatusBar() {
        currentLocale = Locale.US;
        if (WbemApplet.getLanguage().equals("ja")) {
            currentLocale = Locale.JAPAN;
        }
        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.cmx.CmxText",currentLocale);
		this.init();
	}

    public CmxStatusBar(boolean toolTipEnable) {
        currentLocale = Locale.US;
        if (WbemApplet.getLanguage().equals("ja")) {
            currentLocale = Locale.JAPAN;
        }
        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.cmx.CmxText",currentLocale);
		this.setEnableToolTips(toolTipEnable);
		this.init();
	}

	public CmxStatusBar(CpuElem resElement,NodeThresholds thresholds, InternalStatus resStatus, int nthLine) {
        currentLocale = Locale.US;
        if (WbemApplet.getLanguage().equals("ja")) {
            currentLocale = Locale.JAPAN;
        }
        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.cmx.CmxText",currentLocale);
        
		// valueBar is read only after CMXStatusInit, because only a bar-row instance shows a
		// value.
		CpuElem cpu =  resElement;
		resourceName = String.valueOf(cpu.getCpuIndex());
		
		resourceStatus = resStatus.getStatusFor(resourceName);
		statusLine = nthLine;
		cmxThreshold = thresholds;
		this.CMXStatusInit();
		
		if(b2ndGroup) {
			valueBar  = cpu.getCpuUtil();
			resourceSize = "";
		}
	}
	
	public CmxStatusBar(DiskElem resElement,NodeThresholds thresholds,InternalStatus resStatus, int nthLine, boolean forceTwoLineFormat) {
        currentLocale = Locale.US;
        if (WbemApplet.getLanguage().equals("ja")) {
            currentLocale = Locale.JAPAN;
        }
        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.cmx.CmxText",currentLocale);
		this.forceTwoLines = forceTwoLineFormat;
		DiskElem disk =  resElement;
		resourceName = disk.getDriveLetter();
		
		resourceStatus = resStatus.getStatusFor(resourceName);
		statusLine = nthLine;
		cmxThreshold = thresholds;
		this.CMXStatusInit();
		if(b2ndGroup) {
			valueBar  = disk.getPercentUsed();
			int diskSize = disk.getDiskSize();
			// Scales the size by a thousand, shown with exactly three decimals. For example, 12345
			// is shown as 12.345, with the separator taken from the JVM default locale rather than
			// currentLocale.
			double dSize = diskSize/1000.0;
			NumberFormat nfSize = NumberFormat.getInstance();
			nfSize.setMaximumFractionDigits(3);
			nfSize.setMinimumFractionDigits(3);
			resourceSize = formLabels.getString("of") + nfSize.format(dSize) + formLabels.getString("GB");
		}
	}
	
	/**
	 * Decides what this row shows. Line 1 with a short name gives the name and bar on one row, and
	 * statusLine becomes 0. Line 1 with a name over RESOURCENAMELIMIT, or when forced, gives the
	 * name alone, and statusLine becomes 2 so the caller can add a bar row. Any other line gives a
	 * bar with no name.
	 */
	private void CMXStatusInit() {
		if(statusLine<=1) statusLine = 1;
		
		switch(statusLine) {
			case 1:
				b1stGroup = true;	//only drive name include
				if((forceTwoLines == true) || (resourceName.length() > CmxSymbols.RESOURCENAMELIMIT)) {
					statusLine++;
					b2ndGroup = false;	// no values of bar elements
				}
				else {
					statusLine = 0;
					b2ndGroup = true;
				}   
				break;
			default:
				statusLine = 0;
				b1stGroup = false;	// no drive name
				b2ndGroup = true;	// bar elements with values.
		}
		
		if(b2ndGroup) {
			/*****  initialization of bar high and low ranges **************/
			minBar = 0;	
			maxBar = 100;
			/*****  set color or get color according to the value **************/
			if(resourceStatus == GlobalSymbols.STATUSNORMAL)
				this.color = GlobalSymbols.ColorNormal;	
			else if(resourceStatus == GlobalSymbols.STATUSMINOR) // warning
				this.color = GlobalSymbols.ColorMinor;	
			else if(resourceStatus == GlobalSymbols.STATUSMAJOR)// critical
				this.color = GlobalSymbols.ColorMajor;	
			else 					 // Unknown
				this.color = GlobalSymbols.ColorUnknown;
				
			/***** extraction of threshold from cmxThreshold *******/
			this.warningThreshold = cmxThreshold.getWarning(resourceName);
			this.criticalThreshold = cmxThreshold.getCritical(resourceName);
			this.warningReset = cmxThreshold.getWarningReset(resourceName);
			this.criticalReset = cmxThreshold.getCriticalReset(resourceName);
			
			
			if(!b1stGroup) {
			    resourceName="";
			}
		}
		// Runs last so the thresholds just read are clamped and the marker rectangles use them.
		this.init();
	}
	
    /**
    *   constructor that sets the initial warning and critical threshold, minimum and maximum
    *   levels for the status bar.
	*/
	public CmxStatusBar(int min, int max, int warnThreshold,int critThreshold, int wReset, int cReset) {
		try {
			warningThreshold = warnThreshold;
			criticalThreshold = critThreshold;
			warningReset = wReset;
			criticalReset = cReset;
			if (formLabels == null) {
				currentLocale = Locale.US;
				if (WbemApplet.getLanguage().equals("ja")) {
					currentLocale = Locale.JAPAN;
				}
				formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.cmx.CmxText",currentLocale);
			}
			minBar = min;
			maxBar = max;
			
			this.init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void init() {
		// Global UIManager setting; it changes the tooltip background for every component, not
		// just this bar.
		UIManager.put("ToolTip.background",GlobalSymbols.CMToolTipBackground);
		int sizeX = CmxSymbols.STATUSLINEW;
		int sizeY = CmxSymbols.STATUSLINEH;
		this.size = new Dimension(sizeX,sizeY);
		this.setSize(size);

		this.fm = Toolkit.getDefaultToolkit().getFontMetrics(UIManager.getFont("Label.font"));
		// Baseline offset: maximum ascent plus half the leading. For example, ascent 12 and
		// leading 2 give 13.
		constOffset = fm.getMaxAscent() + (fm.getLeading() >> 1);
		
		this.setToolTipText(formLabels.getString("StatusBar"));
		this.resourcenameX = 0;
		this.resourcenameY = dmdHeight+constOffset;
		
		// Clamp each level to 0..100 before any x position is derived from it.
		this.warningThreshold = validateThreshold(warningThreshold);
		this.criticalThreshold = validateThreshold(criticalThreshold);
		this.warningReset = validateThreshold(warningReset);
		this.criticalReset = validateThreshold(criticalReset);
		
		if(this.minBar > this.maxBar) this.maxBar = this.minBar+100;
		// Keeps the set level below its critical level. A warning of 100 forces critical to 101,
		// one step past the bar end.
		if(this.warningThreshold >= this.criticalThreshold) this.criticalThreshold = this.warningThreshold + 1;
		if(this.warningReset >= this.criticalReset) this.criticalReset = this.warningReset + 1;

		// With the default widths, the bar starts at x 20, the percentage at 225 and the size text
		// at 260.
		this.barX = resNameWidth+gap;
		this.barY = dmdHeight;
		this.percentX = resNameWidth+gap+barWidth+gap;
		this.percentY = dmdHeight+constOffset;
		this.resourcesizeX = resNameWidth+gap+barWidth+gap+percentTextWidth+gap;
		this.resourcesizeY = dmdHeight+constOffset;
		// Bar column only: x 20..220 over the full row height. contains() reports true only inside
		// it.
		this.thisComp = new Polygon();
		thisComp.addPoint(barX,0);
		thisComp.addPoint(percentX - gap,0);
		thisComp.addPoint(percentX - gap,CmxSymbols.STATUSLINEH-1);	//34
		thisComp.addPoint(barX,CmxSymbols.STATUSLINEH-1);		//34
		
		// Marker x is the bar start plus the level's share of barWidth. Warning 60 gives 20 +
		// 200*60/100 = 140.
		int xCoord = resNameWidth+gap+barWidth*warningThreshold/100;
		// Threshold hit boxes sit above the bar (y 0..6); reset hit boxes sit below it, starting
		// at y 21.
		this.warnRect = new Rectangle(xCoord-dmdWidth/2,0,dmdWidth,dmdHeight);
		xCoord = resNameWidth+gap+barWidth*criticalThreshold/100;
		this.critRect = new Rectangle(xCoord-dmdWidth/2,0,dmdWidth,dmdHeight);
		
		xCoord =resNameWidth+gap+barWidth*warningReset/100; 
		this.warnRRect = new Rectangle(xCoord-dmdWidth/2,dmdHeight+barHeight,dmdWidth,dmdHeight);
		xCoord = resNameWidth+gap+barWidth*criticalReset/100; 
		this.critRRect = new Rectangle(xCoord-dmdWidth/2,dmdHeight+barHeight,dmdWidth,dmdHeight);
		
		// Default tooltip, restored when the pointer leaves all markers.
		this.statusSt = new String(formLabels.getString("StatusBar"));
	}
		
	private int validateThreshold(int percent) {
		if(percent < 0) return 0;
		if(percent > 100) return 100;
		return percent;
	}

	/**
	 * Swing calls this for hit testing, so it also switches the tooltip text. The flags make the
	 * text change only when the pointer enters a different marker. Markers are tested in order
	 * warning, critical, warning reset, critical reset, so the first match wins where they
	 * overlap.
	 */
	public  boolean contains(int x,int y) {
		if(warnRect.contains( new Point(x,y) ) ) {
				if(!onWarn) {
					this.setToolTipText(formLabels.getString("Minor")+String.valueOf(warningThreshold)+formLabels.getString("Pct"));
					onWarn = true;
					onCrit = false;
					onWarnr = false;
					onCritr = false;
				}
		}
		else if(critRect.contains( new Point(x,y) ) ) {
				if(!onCrit) {
					this.setToolTipText(formLabels.getString("Major")+String.valueOf(criticalThreshold)+formLabels.getString("Pct"));
					onWarn = false;
					onCrit = true;
					onWarnr = false;
					onCritr = false;
				}
		}
		else if(warnRRect.contains( new Point(x,y) ) ) {
				if(!onWarnr) {
					this.setToolTipText(formLabels.getString("MinorReset")+String.valueOf(warningReset)+formLabels.getString("Pct"));
					onWarn = false;
					onCrit = false;
					onWarnr = true;
					onCritr = false;
				}
		}
		else if(critRRect.contains( new Point(x,y) ) ) {
				if(!onCritr) {
					this.setToolTipText(formLabels.getString("MajorReset")+String.valueOf(criticalReset)+formLabels.getString("Pct"));
					onWarn = false;
					onCrit = false;
					onWarnr = false;
					onCritr = true;
				}
		}
		else if((onWarn)||(onCrit)||(onWarnr)||(onCritr)) {
			this.setToolTipText(statusSt);
			onWarn = false;
			onCrit = false;
			onWarnr = false;
			onCritr = false;
		}
		// With tooltips disabled, the text set by init or above is cleared on every call.
		if(!this.enableToolTips) this.setToolTipText(null);
		// Only the bar column counts as inside the component.
		if(thisComp.contains( new Point(x,y) ) ) return true;
		else return false;
	}
		
	protected void paintComponent(Graphics g) {
		//	draw rectangle.
		super.paintComponent(g);
		g.setFont(UIManager.getFont("Label.font"));
		g.setColor(Color.black);
		if(b1stGroup)
			g.drawString("  "+resourceName,resourcenameX,resourcenameY);
		if(b2ndGroup) {
			g.drawRect(barX,barY,barWidth,barHeight);
			this.drawPercentString(g);
			this.drawDiamonds(g);
			g.setColor(Color.black);
			g.drawString(resourceSize,resourcesizeX,resourcesizeY);
		}
	}
	
	/**
	 * A valueBar of -1 means unknown. It paints an empty grey bar and clears resourceSize, so the
	 * size is not drawn later in the same paint.
	 */
	private void drawPercentString(Graphics g) {
		int percent;
        String percentText;
		if(valueBar == -1) {
			color = GlobalSymbols.ColorUnknown;
			percent = 0;
            percentText = formLabels.getString("StatusUnknown");
			resourceSize = "";
		}
		else {
			// Percentage of the min..max range. For example, value 30 in 0..200 gives 15.
			percent = (int) ((((float) (valueBar-minBar)) * 100.0) / ((float) (maxBar-minBar)));
			percentText = String.valueOf(percent)+formLabels.getString("Pct");

			// Chosen by thresholds only when no colour is set. Once stored in color, the choice is
			// kept on later paints.
			if(color == null) {
				if(percent < warningThreshold) color = GlobalSymbols.ColorNormal;
				else if(((percent>= warningThreshold)&&(percent < criticalThreshold))) color = GlobalSymbols.ColorMinor;
				else color = GlobalSymbols.ColorMajor;
			}
		}
		g.drawString(percentText,percentX,percentY);
		g.setColor(color);
		// Fill width inside the outline. 50% gives 200*0.5 - 1 = 99. Any non-zero percent gets at
		// least 2 pixels; 0% gives -1, which fillRect paints as nothing.
		int colorwidth =(int) ((barWidth *  percent/100.0) - 1);
		colorwidth = ((percent >0) && (colorwidth <2))?2:colorwidth;
		g.fillRect(barX+1,barY+1,colorwidth,barHeight-1);
	}
	
	/*	Threshold markers are drawn above the bar, reset markers below it,
		positioned relative to the bar's left edge and width.
	*/
	void drawDiamonds(Graphics g){
		
		// Must use the same x formula as the hit boxes in init, or tooltips drift from the
		// markers.
		Polygon warningTr = new Polygon();
		Polygon criticalTr = new Polygon();
		Polygon warningBdr = new Polygon();
		Polygon criticalBdr = new Polygon();
		Polygon wResetTr = new Polygon();
		Polygon cResetTr = new Polygon();
		
		int xCoord = resNameWidth+gap+barWidth*warningThreshold/100;
		warningBdr.addPoint(xCoord,dmdHeight);
		warningBdr.addPoint(xCoord - (dmdWidth/2),0);
		warningBdr.addPoint(xCoord + (dmdWidth/2),0);
		g.setColor(Color.black);
		g.drawPolygon(warningBdr);
		warningTr.addPoint(xCoord,dmdHeight-1);
		warningTr.addPoint(xCoord - (dmdWidth/2)+1,1);
		warningTr.addPoint(xCoord + (dmdWidth/2)-1,1);
		g.setColor(GlobalSymbols.ColorMinor);
		g.fillPolygon(warningTr);
		
		xCoord = resNameWidth+gap+barWidth*criticalThreshold/100;
		criticalBdr.addPoint(xCoord,dmdHeight);
		criticalBdr.addPoint(xCoord - (dmdWidth/2),0);
		criticalBdr.addPoint(xCoord + (dmdWidth/2),0);
		g.setColor(Color.black);
		g.drawPolygon(criticalBdr);
		criticalTr.addPoint(xCoord,dmdHeight-1);
		criticalTr.addPoint(xCoord - (dmdWidth/2)+1,1);
		criticalTr.addPoint(xCoord + (dmdWidth/2)-1,1);
		g.setColor(GlobalSymbols.ColorMajor);
		g.fillPolygon(criticalTr);
		
		g.setColor(Color.black);
		// Reset markers are solid black and point up from the bar's bottom edge.
		xCoord = resNameWidth+gap+barWidth*warningReset/100;
		wResetTr.addPoint(xCoord,dmdHeight+barHeight);
		wResetTr.addPoint(xCoord - (dmdWidth/2),dmdHeight+barHeight+dmdHeight);
		wResetTr.addPoint(xCoord + (dmdWidth/2),dmdHeight+barHeight+dmdHeight);
		g.fillPolygon(wResetTr);

		xCoord = resNameWidth+gap+barWidth*criticalReset/100;
		cResetTr.addPoint(xCoord,dmdHeight+barHeight);
		cResetTr.addPoint(xCoord - (dmdWidth/2),dmdHeight+barHeight+dmdHeight);
		cResetTr.addPoint(xCoord + (dmdWidth/2),dmdHeight+barHeight+dmdHeight);
		g.fillPolygon(cResetTr);
	}
		
	public Dimension getPreferredSize() {
		return size;
	}
		
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
		
	/** Allows to set Bar Color.
	* @param barColor The new color for the Bar.
	*/
	public void setBarColor(Color barColor) {
		this.color = barColor;
	}
	
	/** Retrieves the color of the Bar.
	* @return The color of the Bar
	*/
	public Color getBarColor() {
		return color;
	}
	
	/** Allows to set Bar ResourceName.
	* @param name The new resourcename for the Bar.
	*/
	public void setResourceName(String name) {
		resourceName = name;
	}

	/** Retrieves the ResourceName of the Bar.
	* @return The resource name of the Bar.
	*/
	public String getResourceName() {
		return resourceName;
	}
	
	/** Allows to set Bar ResourceSize.
	* @param sizeText The new resourceSize for the Bar.
	*/
	public void setResourceSize(String sizeText) {
		resourceSize = sizeText;
	}

	/** Retrieves the ResourceSize of the Bar.
	* @return The size of the resource/Drive.
	*/
	public String getResourceSize() {
		return resourceSize;
	}
	
    /**
    * Allows for the initial warning threshold level to be set.
	*/
	public void setWarningThreshold(int threshold) {
		// Not clamped, and the tooltip boxes from init stay where they were; only drawDiamonds
		// uses the new level.
		warningThreshold = threshold;
	}
		
	/**
    * Retrieves the initial warning threshold level on the status bar.
	*/
	public int getWarningThreshold() {
		return warningThreshold;
	}

	/** Allows for the initial critical threshold level to be set.
    *
	*/
	public void setCriticalThreshold(int threshold) {
		criticalThreshold = threshold;
	}
	
    /**
    * Retrieves the initial critical threshold level on the status bar.
	*/
	public int getCriticalThreshold() {
		return criticalThreshold;
	}

	/** Allows for the initial warning threshold Reset level to be set.
    *
	*/
	public void setWarningReset(int reset) {
		warningReset = reset;
	}
	
    /**
    * Retrieves the initial warning threshold reset level on the status bar.
	*/
	public int getWarningReset() {
		return warningReset;
	}

	/** Allows for the initial critical threshold Reset level to be set.
    *
	*/
	public void setCriticalReset(int reset) {
		criticalReset = reset;
	}
	
    /**
    * Retrieves the initial critical threshold reset level on the status bar.
	*/
	public int getCriticalReset() {
		return criticalReset;
	}

    /**
    * Sets the current value of the status bar,
    * clamped to the minimum and maximum.
	* @param value the new value of the status bar.
	*/
	public void setValue(int value) {
		// Clamped to the current range, so set the minimum and maximum first. With the default
		// range, -1 (unknown) becomes 0 here.
		this.valueBar = value;
		if(valueBar < minBar) valueBar = minBar;
		else if(valueBar > maxBar) valueBar = maxBar;
	}
	
    /**
    * Retrieves the current set value of the status bar. 
    * The default value is 0
	* @return  the current value of the status bar.
	*/
	public int getValue() {
		return valueBar;
	}
	
    /**
    * Sets the maximum value of the status bar. 
	* @param max the new maximum value of the status bar.
	*/
	public void setMaximum(int max) {
		maxBar = max;
	}
	
    /**
    * Retrieves the current set maximum value of the status bar. 
    * The default value is 100
	* @return  the current maximum value of the status bar.
	*/
	public int getMaximum() {
		return maxBar;
	}

    /**
    * Sets the minimum value of the status bar. 
	* @param min the new minimum value of the status bar.
	*/
	public void setMinimum(int min) {
		minBar = min;
	}
	
    /**
    * Retrieves the current set minimum value of the status bar. 
    * The default value is 0
	* @return  the current minimum value of the status bar.
	*/
	public int getMinimum() {
		return minBar;
	}
	
/** CMx specific ****/
    /**
    * Retrieves the a placeholder number of the status bar. 
	* @return  the current placeholder number of the status bar.
	*/
	public int getstatusLineNumber() {
		// 2 after a name-only row means the bar belongs on the next row; 0 otherwise.
		return statusLine;
	}

    /**
    * Allows to enable or disable enable ToolTips 
    * 
	* @param  enable status bar tool tip.
	*/
	public void setEnableToolTips(boolean enable) {
		enableToolTips = enable;
	}

    /**
    * retrieves tool tip status 
    * 
	* @return  status of tool tip.
	*/
	public boolean getEnableToolTips() {
		return enableToolTips;
	}		

}
