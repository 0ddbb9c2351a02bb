/*
 * Builds the ENV property editing panel: a title label, a polling checkbox, a polling property
 * panel and a task bar, arranged on a grid bag layout and labelled in English or Japanese. The
 * panel registers itself as a listener on the task bar and on the polling panel. Each polling text
 * change is stored on the owning sheet as its current properties, and a "Save" command is passed
 * to the sheet's startSave. The sheet's initCounter is shared with this panel and decides when the
 * Apply button may be enabled.
 */
package compaq.clustermonitor.ui.properties.env;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.ui.configuration.CMPanel;
import compaq.clustermonitor.ui.properties.PollingCheckbox;
import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.PollingEventListener;
import compaq.clustermonitor.ui.properties.PollingPropertyPanel;
import compaq.clustermonitor.ui.properties.PropertyData;
import compaq.clustermonitor.ui.properties.TaskBarPanel;
import compaq.clustermonitor.ui.properties.TaskBarPanelListener;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.TextEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * This class is the main GUI of the ENV CMX
 * property configuration class
 * 
 * 
 */
public class EnvCmxPropertyPanel extends CMPanel
  implements TaskBarPanelListener, PollingEventListener {

	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");

	GridBagLayout gblt = new GridBagLayout();
	TaskBarPanel taskBarPanel1 = new TaskBarPanel();
	PollingCheckbox pollingCheckbox1 = new PollingCheckbox();
	PollingPropertyPanel pollingPropertyPanel1 = new PollingPropertyPanel(new PollingData("",""));
	/**
	 * Static, so each new panel replaces the locale and the label bundle for every instance of
	 * this class.
	 */
	static Locale currentLocale = Locale.US;
	static ResourceBundle formLabels;
	/**
	 * The owning sheet. The listener methods read and write its initCounter and currentProperties,
	 * so they need it to be non-null.
	 */
	private EnvCmxPropertySheet parent;

	JLabel SettingsSelectedTitleLabel = new JLabel();
	
	/**
	 * Default ctr
	 * 
	 */	
	public EnvCmxPropertyPanel(EnvCmxPropertySheet parent) {
		// Reset to US first so that a Japanese setting left by an earlier panel does not carry
		// over. Only the exact language code "ja" selects Japan.
		currentLocale = Locale.US;
		if(WbemApplet.getLanguage().equals("ja"))
			currentLocale = Locale.JAPAN;
	    // Loaded before jbInit because jbInit reads the "Title" string from it. This call sits
	    // outside the try, so a missing bundle makes the constructor fail.
	    formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.properties.PropsText", currentLocale);
		
		// Exceptions from jbInit are printed and swallowed, which can leave the panel only partly
		// built.
		try {
			// The parent is set before jbInit registers the listeners, so any event that fires
			// afterwards can reach the sheet.
			this.parent = parent;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// builds the layout and registers the listeners
	public void jbInit() throws Exception {
		this.setSize(new Dimension(600, 400));
		this.setLayout(gblt);
		SettingsSelectedTitleLabel.setBackground(GlobalSymbols.bgColorGroupBoxHeader);
		// The font follows currentLocale, which the constructor has just set.
		if(currentLocale.getLanguage().equals("ja"))
			SettingsSelectedTitleLabel.setFont(GlobalSymbols.fontGroupBoxHeader_p);
		else
			SettingsSelectedTitleLabel.setFont(GlobalSymbols.fontGroupBoxHeader);
		SettingsSelectedTitleLabel.setForeground(Color.white);
		SettingsSelectedTitleLabel.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		SettingsSelectedTitleLabel.setOpaque(true);
		SettingsSelectedTitleLabel.setText(formLabels.getString("Title"));
		// Row 0: the title spans three columns, has no weight and only stretches horizontally.
		this.add(SettingsSelectedTitleLabel,
			 new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0,
									 0, 0), 0, 0));
		// Row 1 takes 0.90 of the spare height. The checkbox's 0.25 weight and the polling panel's
		// 0.75 weight split the spare width 1:3.
		this.add(pollingCheckbox1, new GridBagConstraints(0, 1, 1, 1,
			 0.25, 0.90, GridBagConstraints.WEST, GridBagConstraints.BOTH,
			 new Insets(0, 0, 0, 0), 0, 0));
		this.add(pollingPropertyPanel1, new GridBagConstraints(1, 1, 1, 1,
			 0.75, 0.90, GridBagConstraints.CENTER,
			 GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// Row 2: the task bar spans the full width and takes the remaining 0.10 of the spare
		// height.
		this.add(taskBarPanel1, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.10,
			 GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH,
			 new Insets(0, 0, 0, 0), 0, 0));
		this.validate();
		// Listeners are added after layout, so events only reach this panel once it is fully
		// built.
		taskBarPanel1.addTaskBarListener(this);
		pollingPropertyPanel1.addPollingEventListener(this);
	}

	/**
	 * pollingEventOccurred()
	 *
	 * Handle the polling text changes
     * and keep them as the current properties of the sheet
	 */ 
	public void pollingEventOccurred(TextEvent e, PollingData data) {
        // The first two polling events leave Apply disabled and bump the sheet's counter. For
        // example, with a counter of 0, event one disables Apply and sets it to 1, event two
        // disables it and sets it to 2, and event three and later enable Apply.
        if(2 > parent.initCounter) {
        	taskBarPanel1.setEnableApplyButton(false);
        	parent.initCounter++;
        }
        else
        	taskBarPanel1.setEnableApplyButton(true);

        // Each change replaces the sheet's properties with the latest polling data, and the second
        // part is null. startSave sends whatever object is stored here.
        parent.currentProperties = new PropertyData(data, null);
    } 

	/**
	 * taskBarEventOccurred()
	 *
	 * Handle the button events
     * and propagate changes to servlet
	 */
	public void taskBarEventOccurred(ActionEvent e) {
		// Only "Save" leads to an action. Every command is logged at level 10.
		String command = e.getActionCommand();
		DebugOutput.log(deviceDebug, 10, "EnvPropertyPanel.taskBarEventOcommand : " +
		                                                                        command.toString());
		if(command.equals("Save")) 
			parent.startSave();
	}

 }
