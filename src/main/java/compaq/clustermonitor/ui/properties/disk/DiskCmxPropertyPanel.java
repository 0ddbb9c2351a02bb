/*
 * Builds the disk settings panel: a title label, a check-box selector on the left, a right-hand
 * cell that shows either the threshold viewer or the polling editor, and a task bar along the
 * bottom. The panel listens to all four child panels. Check-box events swap the right-hand view,
 * edits in either view rebuild the sheet's currentProperties and set its dirty flags, and the
 * "Save" command calls the sheet's startSave. State is shared by reading and writing the owning
 * DiskCmxPropertySheet's package fields directly, so the sheet must set clusterName before it
 * builds this panel.
 */
package compaq.clustermonitor.ui.properties.disk;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.ui.configuration.CMPanel;
import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.PollingEventListener;
import compaq.clustermonitor.ui.properties.PollingPropertyPanel;
import compaq.clustermonitor.ui.properties.PropertyCheckBoxListener;
import compaq.clustermonitor.ui.properties.PropertyCheckBoxPanel;
import compaq.clustermonitor.ui.properties.PropertyData;
import compaq.clustermonitor.ui.properties.PropertyViewerPanel;
import compaq.clustermonitor.ui.properties.TaskBarPanel;
import compaq.clustermonitor.ui.properties.TaskBarPanelListener;
import compaq.clustermonitor.ui.properties.ThresholdChangeListener;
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class DiskCmxPropertyPanel extends CMPanel implements PropertyCheckBoxListener, TaskBarPanelListener, ThresholdChangeListener, PollingEventListener {
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");

	GridBagLayout gblt = new GridBagLayout();
    PropertyViewerPanel propertyViewerPanel1 = new PropertyViewerPanel();
	TaskBarPanel taskBarPanel1 = new TaskBarPanel();
	PropertyCheckBoxPanel propertyCheckBoxPanel1 = new PropertyCheckBoxPanel();
	/**
	 * Created here but not added in jbInit; it enters the layout only when the polling view is
	 * selected.
	 */
	PollingPropertyPanel pollingPropertyPanel1 = new PollingPropertyPanel( new PollingData( "", ""));
	// POLLINTERVAL = polling view, PROPERTIES = threshold view
	int currentFrame = PropertyCheckBoxPanel.PROPERTIES;
	/**
	 * Owning sheet; jbInit reads parent.clusterName, so a failure there is caught by the
	 * constructor and only printed.
	 */
	private DiskCmxPropertySheet parent;

	/**
	 * Static, so building any panel resets the locale and bundle for every instance.
	 */
	static Locale currentLocale = Locale.US;
	static ResourceBundle formLabels;
    JLabel SettingsSelectedTitleLabel = new JLabel();

	/**
	 * Uses Locale.JAPAN when the applet language is "ja" and Locale.US otherwise. The bundle is
	 * loaded outside the try, so a missing bundle escapes the constructor.
	 */
	public DiskCmxPropertyPanel(DiskCmxPropertySheet parent) {
	    currentLocale = Locale.US;
    	if (WbemApplet.getLanguage().equals("ja")) {
          	currentLocale = Locale.JAPAN;
    	} else {
	     	currentLocale = Locale.US;
    	}
    	formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.properties.PropsText", currentLocale);
		try {
			this.parent = parent;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void jbInit() throws Exception {
		this.setSize(new Dimension(600,400));

		setLayout(gblt);

		
		// Only the "All" cluster may edit the polling interval; for any other cluster that check
		// box is disabled.
		if (parent.clusterName.equals("All") == false) {
			propertyCheckBoxPanel1.setCheckboxDisabled(PropertyCheckBoxPanel.POLLINTERVAL);
		}
		propertyCheckBoxPanel1.setSelectedCheckbox(currentFrame);
    SettingsSelectedTitleLabel.setBackground( GlobalSymbols.bgColorGroupBoxHeader );
    if ( currentLocale.getLanguage().equals("ja") ) {
      SettingsSelectedTitleLabel.setFont( GlobalSymbols.fontGroupBoxHeader_p );
    }
    else {
      SettingsSelectedTitleLabel.setFont( GlobalSymbols.fontGroupBoxHeader );
    }
    SettingsSelectedTitleLabel.setForeground( Color.white );
    SettingsSelectedTitleLabel.setBorder( BorderFactory.createLineBorder(Color.black,2) );
    SettingsSelectedTitleLabel.setOpaque(true);
    SettingsSelectedTitleLabel.setText( formLabels.getString("Title") );
    // Grid: row 0 holds the title across 3 columns; row 1 gives column 0 (check boxes) weight 0.25
    // and columns 1 to 2 (the view) weight 0.75; row 2 holds the task bar across all 3 columns,
    // with weighty 0.1 against 0.9 above.
    add( SettingsSelectedTitleLabel, new GridBagConstraints( 0, 0, 3, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(propertyCheckBoxPanel1, new GridBagConstraints(0,1,1,1,0.25,0.9
			,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(propertyViewerPanel1, new GridBagConstraints(1,1,2,1,0.75,0.9
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(taskBarPanel1, new GridBagConstraints(0,2,3,1,1.0,0.1
			,GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		validate();

		// Listeners are registered after layout, so no callbacks arrive while the panel is still
		// being built.
		propertyCheckBoxPanel1.addPropertyCheckBoxListener(this);
		taskBarPanel1.addTaskBarListener(this);
		pollingPropertyPanel1.addPollingEventListener(this);
		propertyViewerPanel1.addThresholdChangeListener(this);

		propertyViewerPanel1.setFirstLabelText("Disk");
	}
	/**
	 * Acts only on a real switch; choosing the view already shown does nothing. After a switch,
	 * the Apply button follows the dirty flag of the view now shown.
	 */
	public void propertyEventOccurred(int mode) {

		if ((mode == PropertyCheckBoxPanel.PROPERTIES) && (currentFrame == PropertyCheckBoxPanel.POLLINTERVAL)) {
			currentFrame = PropertyCheckBoxPanel.PROPERTIES;
			remove(pollingPropertyPanel1);
			pollingPropertyPanel1.invalidate();
			// Same constraints as in jbInit, so the swapped-in panel fills exactly the cell that
			// was freed.
			add(propertyViewerPanel1, new GridBagConstraints(1,1,2,1,0.75,0.9
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			validate();
			// Reloads the viewer from the sheet's current data, so edits saved in the shared
			// PropertyData reappear after visiting the polling view.
			propertyViewerPanel1.addElements(parent.currentProperties.getThresholds());
			propertyViewerPanel1.validate();
			parent.isPolling = false;
			if (parent.isThresFrameDirty == true) {
				taskBarPanel1.setEnableApplyButton(true);
			}
			else {
				taskBarPanel1.setEnableApplyButton(false);
			}
		}

		if ((mode == PropertyCheckBoxPanel.POLLINTERVAL) && (currentFrame == PropertyCheckBoxPanel.PROPERTIES)) {
			currentFrame = PropertyCheckBoxPanel.POLLINTERVAL;
			remove(propertyViewerPanel1);
			propertyViewerPanel1.invalidate();
			add(pollingPropertyPanel1, new GridBagConstraints(1,1,2,1,0.75,0.9
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			validate();
			pollingPropertyPanel1.repairEditFields();
			parent.isPolling = true;
			if (parent.isPollFrameDirty == true) {
				taskBarPanel1.setEnableApplyButton(true);
			}
			else {
				taskBarPanel1.setEnableApplyButton(false);
			}

		}
	}

	/**
	 * Any threshold edit marks the threshold view dirty. For the "All" cluster, the new
	 * PropertyData also carries the polling panel's values, so one save sends both; otherwise
	 * polling is null.
	 */
	public void thresholdChangeOccurred(TextEvent e, Vector currentValues) {

		parent.isThresFrameDirty = true;
		parent.isPolling = false;
		taskBarPanel1.setEnableApplyButton(true);
		if (parent.clusterName.equals("All")) {
			parent.currentProperties = new PropertyData(pollingPropertyPanel1.getPollingValues(), currentValues);
		}
		else {
			parent.currentProperties = new PropertyData(null, currentValues);
		}
	}

	public void pollingEventOccurred(TextEvent e, PollingData data) {

		parent.isPollFrameDirty = true;
		parent.isPolling = true;
		taskBarPanel1.setEnableApplyButton(true);
		// Thresholds are rebuilt from the viewer's fields, so pending threshold edits are kept
		// alongside the new polling data.
		parent.currentProperties = new PropertyData(data, propertyViewerPanel1.createThresholdVector());

	}
	/**
	 * Only "Save" is acted on; any other command is only logged.
	 */
	public void taskBarEventOccurred(ActionEvent evt) {

		String command;
		command = evt.getActionCommand();
		DebugOutput.log(deviceDebug, 10, "DiskCmxPropertyPanel.taskBarEventOcommand : " + command.toString());

		if (command.equals("Save")) {
			parent.startSave();
		}

	}
}
