/*
 * Builds the CPU property sheet's GUI and relays its user edits to the owning sheet. jbInit lays
 * out a title row, a checkbox column on the left, a right-hand cell and a task bar. The right-hand
 * cell is swapped between the threshold viewer and the polling panel when a checkbox is picked.
 * The panel listens to all four child panels. Edits set the parent's dirty flags and isPolling,
 * enable Apply and rebuild the parent's currentProperties. A task bar Save calls back into the
 * parent's startSave, so the parent must be set before jbInit runs.
 */
package compaq.clustermonitor.ui.properties.cpu;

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

/** This is the main graphics panel for a cpu device property sheet
  */


public class CpuCmxPropertyPanel extends CMPanel
                                  implements PropertyCheckBoxListener, TaskBarPanelListener, ThresholdChangeListener, PollingEventListener
{
  // Debugging variables
  static public DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");

  GridBagLayout gblt = new GridBagLayout();

  PropertyViewerPanel propertyViewerPanel1 = new PropertyViewerPanel();
  TaskBarPanel taskBarPanel1 = new TaskBarPanel();
  PropertyCheckBoxPanel propertyCheckBoxPanel1 = new PropertyCheckBoxPanel();
  /**
   * Not placed in the layout by jbInit; it only enters the right-hand cell when polling is
   * selected, and the parent sheet fills its values after the load reply.
   */
  PollingPropertyPanel pollingPropertyPanel1 = new PollingPropertyPanel(new PollingData("",""));
  /**
   * Records which panel holds the right-hand cell. It starts at PROPERTIES because jbInit places
   * the threshold viewer there.
   */
  int currentFrame = PropertyCheckBoxPanel.PROPERTIES; // POLLINTERVAL - polling, PROPERTIES - threshold

  /**
   * Owning sheet whose package-level fields (clusterName, currentProperties, isPolling, dirty
   * flags) this panel reads and writes directly.
   */
  private CpuCmxPropertySheet parent;

  // these are our locale variables.
  static Locale currentLocale = Locale.US;
  /**
   * Static, so every instance shares one bundle; each constructor reloads it for the current
   * language.
   */
  static ResourceBundle formLabels;
  JLabel SelectedSettingsTitleLabel = new JLabel();

  //Construct the panel
  public CpuCmxPropertyPanel(CpuCmxPropertySheet parent)
  {
    // Reset to US on every construction, so only the language "ja" selects the Japanese bundle and
    // any other code falls back to US.
    currentLocale = Locale.US;
    if (WbemApplet.getLanguage().equals("ja"))
           currentLocale = Locale.JAPAN;
    formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.properties.PropsText", currentLocale);


    try
    {
      // Assigned before jbInit because jbInit reads parent.clusterName; if jbInit throws, the
      // trace is printed and the panel stays partly built.
      this.parent = parent;
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }


  ///////////
  //Component initialization
  public void jbInit() throws Exception
  {
    this.setSize(new Dimension(600, 400));
    this.setLayout(gblt);
    // Polling settings apply only to the cluster-wide sheet, so the polling checkbox is disabled
    // for any other cluster name.
    if (!parent.clusterName.equals("All"))
       propertyCheckBoxPanel1.setCheckboxDisabled(PropertyCheckBoxPanel.POLLINTERVAL);

    propertyCheckBoxPanel1.setSelectedCheckbox(PropertyCheckBoxPanel.PROPERTIES);
    SelectedSettingsTitleLabel.setBackground(GlobalSymbols.bgColorGroupBoxHeader);
    if (currentLocale.getLanguage().equals("ja"))
         SelectedSettingsTitleLabel.setFont(GlobalSymbols.fontGroupBoxHeader_p);
    else
         SelectedSettingsTitleLabel.setFont(GlobalSymbols.fontGroupBoxHeader);

    SelectedSettingsTitleLabel.setForeground(Color.white);
    SelectedSettingsTitleLabel.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    SelectedSettingsTitleLabel.setOpaque(true);
    SelectedSettingsTitleLabel.setText(formLabels.getString("Title"));

    // Row 0 holds the title across three columns. In row 1 the checkboxes take column 0 (weight
    // 0.25) and the right-hand cell takes columns 1–2 (weight 0.75). Row 2 holds the task bar.
    // Vertical weights of 0.9 against 0.1 give row 1 most of any extra height.
    this.add(SelectedSettingsTitleLabel, new GridBagConstraints(0, 0, 3, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.add(propertyCheckBoxPanel1, new GridBagConstraints(0, 1, 1, 1, 0.25D, 0.9D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this.add(propertyViewerPanel1, new GridBagConstraints(1, 1, 2, 1, 0.75D, 0.9D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this.add(taskBarPanel1, new GridBagConstraints(0, 2, 3, 1, 1.0D, 0.1D, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this.validate();

    // The polling panel is registered now even though it is hidden, so its edits are heard once it
    // is swapped in.
    propertyCheckBoxPanel1.addPropertyCheckBoxListener(this);
    taskBarPanel1.addTaskBarListener(this);
    pollingPropertyPanel1.addPollingEventListener(this);
    propertyViewerPanel1.addThresholdChangeListener(this);
    propertyViewerPanel1.setFirstLabelText("CPU");
  }


// Listener handlers
  public void propertyEventOccurred(int item)
  {

   // Checking currentFrame makes a click on the already shown item do nothing, so remove is never
   // called for a panel that is not in the layout.
   if (item==PropertyCheckBoxPanel.PROPERTIES && currentFrame==PropertyCheckBoxPanel.POLLINTERVAL)
   {
     currentFrame=PropertyCheckBoxPanel.PROPERTIES;
     this.remove(pollingPropertyPanel1);
     pollingPropertyPanel1.invalidate();
     // Uses the same constraints as jbInit so the swapped panel fills the identical cell.
     this.add(propertyViewerPanel1, new GridBagConstraints(1, 1, 2, 1, 0.75D, 0.9D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
     this.validate();
     // Refills the viewer from the parent's currentProperties, which each threshold or polling
     // edit rebuilds.
     propertyViewerPanel1.addElements(parent.currentProperties.getThresholds());
     propertyViewerPanel1.validate();
     parent.isPolling = false;

     // Each frame keeps its own dirty flag, so Apply reflects unsaved edits only for the frame now
     // shown.
     if (parent.isThresFrameDirty)
         taskBarPanel1.setEnableApplyButton(true);
     else
         taskBarPanel1.setEnableApplyButton(false);
   }

   if (item==PropertyCheckBoxPanel.POLLINTERVAL && currentFrame==PropertyCheckBoxPanel.PROPERTIES)
   {
     currentFrame=PropertyCheckBoxPanel.POLLINTERVAL;
     this.remove(propertyViewerPanel1);
     propertyViewerPanel1.invalidate();
     this.add(pollingPropertyPanel1, new GridBagConstraints(1, 1, 2, 1, 0.75D, 0.9D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
     this.validate();
     pollingPropertyPanel1.repairEditFields();
     // startSave passes isPolling into the SET request and uses it to choose which dirty flag to
     // clear.
     parent.isPolling = true;
     if (parent.isPollFrameDirty)
         taskBarPanel1.setEnableApplyButton(true);
     else
        taskBarPanel1.setEnableApplyButton(false);
   }
  }

   public void thresholdChangeOccurred(TextEvent e, Vector data)
   {
     parent.isThresFrameDirty = true;
     parent.isPolling = false;
     taskBarPanel1.setEnableApplyButton(true);
     // Only the cluster-wide sheet carries polling values, so the current ones are kept with the
     // new thresholds; for any other cluster the polling half is null.
     if (parent.clusterName.equals("All"))
        parent.currentProperties = new PropertyData( pollingPropertyPanel1.getPollingValues(), data);
     else
        parent.currentProperties  = new PropertyData( null, data);

   }

   public void pollingEventOccurred(TextEvent e, PollingData data)
   {
     parent.isPollFrameDirty = true;
     parent.isPolling = true;
     taskBarPanel1.setEnableApplyButton(true);
     // Pairs the new polling values with thresholds read back from the viewer, so the stored data
     // holds both halves.
     parent.currentProperties  = new PropertyData( data, propertyViewerPanel1.createThresholdVector());

   }


   public void taskBarEventOccurred(ActionEvent e)
   {
     String command = e.getActionCommand();
     DebugOutput.log(deviceDebug, 10, "CpuPropertyPanel.taskBarEventOcommand : " + command.toString());

     // Only "Save" triggers work; any other command is just logged.
     if (command.equals("Save"))
     {
        parent.startSave();
     }
   }

}
