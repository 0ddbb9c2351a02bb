/*
 * Builds a Swing panel for disk space thresholds: four sliders for critical and warning thresholds
 * and their resets, plus a numeric field for the gathering interval in seconds. Each slider copies
 * its value into a JLabel through DSTListener, and those labels are the shared state:
 * setDiskThresholdDataModel writes model values into labels and sliders, while
 * getDiskThresholdDataModel parses the labels back, checks spacing rules and the interval range,
 * and fills a model. The constructor must run first because it creates the sliders and the
 * interval field.
 */
package compaq.ui.DSThresholdUI;

import compaq.datamodel.DiskThresholdDataModel;
import compaq.ui.Utility.NumField;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//============================================================================
/**
 * DSThresholdUI
 *
 * This class contains the components of a UI panel for
 * the DS Threshold Configuration to get user input on Disk Space   
 * Utilization Thresholds and Data Gathering Intervals.  
 * 
 */
//============================================================================
public class DSThresholdUI extends WbemPanel
{

    //------ private members --------------
    private JLabel criticalValue = null;
    private JLabel criticalReset = null;
    private JLabel warningValue = null;
    private JLabel warningReset = null;
	/**
	 * Interval text entry; it starts as "300" and is read back and range-checked on each
	 * getDiskThresholdDataModel call.
	 */
	private NumField intervalValue = null;

    /**
     * Created on the first successful read and reused afterwards, so every later call returns the
     * same object with its values overwritten.
     */
    private DiskThresholdDataModel dtSets = null;
	private WbemPanel mainPanel = null;
	private JSlider cvJSlider, crJSlider, wvJSlider, wrJSlider;

    // Set the initial value of threshold sliders to 10.
    private int cvInit = 10, crInit = 10, wvInit = 10, wrInit = 10;
	/**
	 * Six characters covers the largest accepted interval, 86400 seconds; larger six-digit values
	 * are caught by the range check.
	 */
	private static final int MAX_INTERVAL_LENGTH = 6;
    
	String language = "en";
		
        //------ constructor ------------
    public DSThresholdUI()
    {
		// The language must be set before the panels are built, because their labels are looked up
		// with it.
		language = WbemApplet.getLanguage();

		setLayout(new BorderLayout());

		// At this point cvInit and the other initial values are still 10, so all four sliders
		// start at 10.
		mainPanel = getMainPanel();

		add(mainPanel, BorderLayout.NORTH);

		add(getIntervalPanel(), BorderLayout.CENTER);

    }

    public void setDiskThresholdDataModel(DiskThresholdDataModel d)
    {
		if (d==null)
			return;

		String tempS = new String();
		if(criticalValue==null)
			criticalValue = new JLabel();
		cvInit = d.getCritical();

		criticalValue.setPreferredSize(new Dimension(20,20));
		criticalValue.setText(String.valueOf(cvInit));				
		// JSlider clamps the value to its range, 6 to 99 for thresholds and 1 to 98 for resets; if
		// that moves the slider, its listener rewrites the label with the clamped number, so a
		// critical value of 3 ends as "6" unless the slider was already at 6.
		if(cvJSlider!=null)
			cvJSlider.setValue(cvInit);

		if(criticalReset==null)
			criticalReset = new JLabel();
		crInit = d.getCriticalReset();

		criticalReset.setPreferredSize(new Dimension(20,20));
		criticalReset.setText(String.valueOf(crInit));			
		if(crJSlider!=null)
			crJSlider.setValue(crInit);

		if(warningValue==null)
			warningValue = new JLabel();
		wvInit = d.getWarning();

		warningValue.setPreferredSize(new Dimension(20,20));
	    warningValue.setText(String.valueOf(wvInit));	
		if(wvJSlider!=null)
			wvJSlider.setValue(wvInit);

		if(warningReset==null)
			warningReset = new JLabel();
		wrInit = d.getWarningReset();

		warningReset.setPreferredSize(new Dimension(20,20));
        warningReset.setText(String.valueOf(wrInit));			
		if(wrJSlider!=null)
			wrJSlider.setValue(wrInit);

		if(intervalValue==null)				
			intervalValue = new NumField("300");

		// The interval arrives from the model as an int and is only range-checked when read back.
		intervalValue.setText(String.valueOf(d.getInterval()));	
		intervalValue.setMaxLength(MAX_INTERVAL_LENGTH);
    }

	public DiskThresholdDataModel getDiskThresholdDataModel()
		throws NumberFormatException
	{
		String errorMessage = null;

	    // The labels hold slider values as text; new Integer parses them and throws
	    // NumberFormatException if a label holds anything but an integer.
	    String tempS = criticalValue.getText();
	    Integer tempI=new Integer(tempS);
	    int ctv=tempI.intValue();

	    tempS = criticalReset.getText();
	    tempI=new Integer(tempS);
	    int crv=tempI.intValue();

	    tempS = warningValue.getText();
	    tempI=new Integer(tempS);
	    int wtv=tempI.intValue();

	    tempS = warningReset.getText();
	    tempI=new Integer(tempS);
	    int wrv=tempI.intValue();

        errorMessage = "";
		// All three spacing rules are checked and every failing message is appended. Example:
		// critical 90, critical reset 88, warning 88 passes the first rule (90 >= 90) but fails
		// the second (90 < 91).
		if(ctv < crv+2)
		{
			errorMessage += msgDSThresholdUI.getString(msgDSThresholdUI.DSTHRESHOLD_ERROR_MSG1, language);
		}
		if(ctv < wtv+3)
		{
			errorMessage += msgDSThresholdUI.getString(msgDSThresholdUI.DSTHRESHOLD_ERROR_MSG2, language);
		}
		
		if(wtv < wrv+2)
		{
			errorMessage += msgDSThresholdUI.getString(msgDSThresholdUI.DSTHRESHOLD_ERROR_MSG3, language);
		}

		if (errorMessage.length() > 0)
		{
	        // The dialog is shown before the throw, and no model is built or changed.
	        messageBox(errorMessage, 400);
			throw new NumberFormatException();
		}

		int iValue = 0;
	    tempS = intervalValue.getText();

	    // An empty field gets the interval range message and a NumberFormatException before any
	    // parsing.
	    if (tempS.equals(""))
	    {
	        messageBox(msgDSThresholdUI.getString(msgDSThresholdUI.DSTHRESHOLD_ERROR_INTERVAL, language), 300);
			throw new NumberFormatException();
	    }

		// The range check's NumberFormatException is itself an IllegalArgumentException and lands
		// in the catch below; this flag stops that catch from showing the same dialog a second
		// time.
		boolean intervalErrorShown = false;
		try {
		    tempI = Integer.valueOf(tempS);              
		    iValue = tempI.intValue();

	        // Accepted range is 5 to 86400 seconds inclusive, up to one day; for example "3" shows
	        // the dialog here, sets the flag and throws.
	        if (iValue < 5 || iValue > 86400) 
	        {
	            intervalErrorShown = true;
	       		messageBox(msgDSThresholdUI.getString(msgDSThresholdUI.DSTHRESHOLD_ERROR_INTERVAL, language), 300);
				throw new NumberFormatException();
	        }
	    }

	    catch (IllegalArgumentException iae) {
	        // Non-numeric text such as "5m" reaches here from Integer.valueOf without a dialog, so
	        // one is shown now. Either way the caller receives a plain IllegalArgumentException,
	        // unlike threshold and empty-field errors, which arrive as NumberFormatException.
	        if (intervalErrorShown == false)
	        {
	       		messageBox(msgDSThresholdUI.getString(msgDSThresholdUI.DSTHRESHOLD_ERROR_INTERVAL, language), 300);
	        }
	    	throw new IllegalArgumentException();
	    }

		if (dtSets == null)
			dtSets=new DiskThresholdDataModel();

		// The model is written only after every check has passed.
		dtSets.setCritical(ctv);
		dtSets.setCriticalReset(crv);
		dtSets.setWarning(wtv);
		dtSets.setWarningReset(wrv);
		dtSets.setInterval(iValue);

		return dtSets;

	}

    //---------------------------------------------------------------
    // utility method to show an error dialog box 
    //---------------------------------------------------------------
  	public void messageBox(String message, int width)
  	{
		if (!(message.length() > 0))
			return;

		Object tempO = this;

		// Walks up the parent chain to the enclosing Frame, which owns the dialog; the panel must
		// sit inside a Frame, otherwise the walk reaches null and throws NullPointerException.
		while (!(tempO instanceof java.awt.Frame))
		{
		    tempO = ((Component) tempO).getParent();
		}
		JOptionPane.showMessageDialog((Component)tempO,	message, msgDSThresholdUI.getString(msgDSThresholdUI.DSTHRESHOLD_ERROR, language),JOptionPane.ERROR_MESSAGE);    

		return;
  	}

  	public Dimension getPreferredSize()
	{
		return new Dimension(680,550);
	}

    protected WbemPanel getMainPanel()
    {
  		// Critical group above warning group; each label starts as "10", matching the sliders'
  		// initial value, and is shared by its slider's listener and the row that displays it.
  		WbemPanel mPanel = new WbemPanel();

		//GridLayout is used to organize these compoents: two threshold panels.
		mPanel.setLayout(new GridLayout(2,1));

		// create critical panel
		if(criticalValue==null)
			criticalValue = new JLabel("10");
		if(criticalReset==null)
			criticalReset = new JLabel("10");

		// get slider for cv
		cvJSlider = getDSTSlider(criticalValue, 6, 99, cvInit, Color.red);

		// get slider for cr
		crJSlider = getDSTSlider(criticalReset, 1, 98, crInit, Color.red);

		// Threshold sliders run 6 to 99 and reset sliders 1 to 98; red marks the critical group
		// and yellow the warning group.
		WbemPanel cp = getDataPanel(msgDSThresholdUI.getString(msgDSThresholdUI.DSTHRESHOLD_LABEL_CRITICAL, language), criticalValue, cvJSlider, criticalReset, crJSlider );

		// create warning panel	
		if(warningValue==null)
			warningValue = new JLabel("10");
		if(warningReset==null)
			warningReset = new JLabel("10");

		// get slider for wv	
		wvJSlider = getDSTSlider(warningValue, 6, 99, wvInit, Color.yellow);

		// get slider for wr
		wrJSlider = getDSTSlider(warningReset, 1, 98, wrInit, Color.yellow);

		WbemPanel wp = getDataPanel(msgDSThresholdUI.getString(msgDSThresholdUI.DSTHRESHOLD_WARNING, language), warningValue, wvJSlider, warningReset, wrJSlider );

		mPanel.add(cp);	
		mPanel.add(wp);	
	
		return mPanel;  	
  	}

	//---- methods -------------------------------------------------------------------
	// This method sets the border, sets the layout and adds the Value panel and Reset panel
	protected WbemPanel getDataPanel( String title, JLabel valueInfo, JSlider valueSlider,
								JLabel resetInfo, JSlider resetSlider )
	{
		WbemPanel dPanel = new WbemPanel();

		dPanel.setLayout(new GridLayout(2,1));
		//set up border for data panels
		dPanel.setBorder(new TitledBorder	(BorderFactory.createEtchedBorder(),title));

		WbemPanel vp = getCellPanel( msgDSThresholdUI.getString(msgDSThresholdUI.DSTHRESHOLD_LABEL_VALUE, language), valueInfo, 200, valueSlider);

		dPanel.add(vp);

		WbemPanel wp = getCellPanel( msgDSThresholdUI.getString(msgDSThresholdUI.DSTHRESHOLD_LABEL_RESET, language), resetInfo, 200, resetSlider);
				
		dPanel.add(wp);

		return dPanel;
	}

	//---- methods -------------------------------------------------------------------
	// This method sets the flowlayout, adds the label and slider for each field
	// FlowLayout is used to organize these compoents: label and slider.
	protected WbemPanel getCellPanel( String labelData, JLabel numberField, int lWidth, JSlider js )
	{
		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.LEFT);
		WbemPanel tPanel = new WbemPanel();

		tPanel.setLayout(lo);
			
		WbemPanel lp = getFixedLN( labelData, numberField, lWidth );
			
		tPanel.add(lp);

		tPanel.add(js);		

		return tPanel;
	}

	// This method sets the initial value and sets the color of the text
	protected JSlider getDSTSlider(JLabel numberField, int minValue, int maxValue, int value, Color colorValue)
	{	
		JSlider js = new JSlider(JSlider.HORIZONTAL, minValue, maxValue, value) {
			public Dimension getPreferredSize() {
				return new Dimension(400,50);
			}
		};	
	
		// Spacing equal to the whole range puts major ticks and their number labels only at the
		// two ends, e.g. 6 and 99 (spacing 93), or 1 and 98 (spacing 97).
		js.setMajorTickSpacing(maxValue-minValue);	
		js.setPaintTicks(true);
		js.setPaintLabels(true);		
	
		// Each slider gets its own listener bound to its own label, so moving it rewrites only
		// that label.
		js.addChangeListener(new DSTListener(numberField));

		js.setForeground(colorValue);

		return js;
	}
	
	//---------------------------------------------------------------------------------
	// This method sets the FlowLayout and adds the JLable field
	// FlowLayout is used to organize these compoents: jl.
	protected WbemPanel getFixedLN(String text, JLabel numberField, int lWidth)
	{
	    // Copied into a final local so the anonymous panel below can use it in getPreferredSize.
	    final int w = lWidth;
		WbemPanel ln = new WbemPanel() 
		{
			public Dimension getPreferredSize() 
			{
				return new Dimension(w, 20);
			}
		};
	
		ln.setLayout(new FlowLayout(FlowLayout.LEFT));
	
		JLabel jl = new JLabel(text);
	
		ln.add(jl);
	
		ln.add(numberField);
	
		jl.setForeground(Color.black);
	
	
		return ln;
	}

	protected WbemPanel getIntervalPanel()
	{
		WbemPanel ip = new WbemPanel()
        {
			public Dimension getPreferredSize()
			{
				return new Dimension(540, 20);
			}
          };

		ip.setLayout(new FlowLayout(FlowLayout.LEFT));

		JLabel jl = new JLabel(msgDSThresholdUI.getString(msgDSThresholdUI.DSTHRESHOLD_LABEL_INTERVAL, language) );
		jl.setForeground(Color.black);

		if(intervalValue==null)
			intervalValue = new NumField("300");

		JLabel sl = new JLabel(msgDSThresholdUI.getString(msgDSThresholdUI.DSTHRESHOLD_LABEL_SECONDS, language));
		sl.setForeground(Color.black);

		ip.add(jl);
		ip.add(intervalValue);
		ip.add(sl);

		return ip;
	}

	class DSTListener implements ChangeListener
	{
		JLabel outField;

		public DSTListener( JLabel outField )
		{
			this.outField = outField;	
			this.outField.setForeground(Color.black);
		}
		public void stateChanged(ChangeEvent e)
		{
			JSlider js = (JSlider)e.getSource();
		
			// Prefixing with an empty string turns the int into text; this label text is what
			// getDiskThresholdDataModel later parses.
			outField.setText(""+js.getValue());
		}
	}
    
}
//============================================================ end of DSThresholdUI
