/*
 * Builds the bar under the threshold table, with an Apply button and a last-saved label. The
 * button starts disabled and changes state only through setEnableApplyButton. A click comes back
 * to actionPerformed, which passes the ActionEvent, with action command Save, to each
 * TaskBarPanelListener added.
 */
package compaq.clustermonitor.ui.properties;

import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.ui.configuration.CMPanel;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;

public class TaskBarPanel extends CMPanel implements ActionListener
{

    Font font = GlobalSymbols.RedwoodFont;
    Font plainControlFont = GlobalSymbols.plainControlFont;

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JButton saveButton = new JButton();;
    private Vector listeners = new Vector();
    private JLabel timeStamp = new JLabel();
    Locale currentLocale = Locale.US;
    transient ResourceBundle formLabels;

    public TaskBarPanel()
    {
        currentLocale = Locale.US;
        if (WbemApplet.getLanguage().equals("ja"))
            currentLocale = Locale.JAPAN;

        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.properties.PropsText", currentLocale);
        try {
          jbInit();
        }
        catch(Exception e) {
          e.printStackTrace();
        }
    }

   public void jbInit() throws Exception{

    //  Set up the "Save" button
    saveButton.setFont(plainControlFont);
    saveButton.setBorder(BorderFactory.createRaisedBevelBorder());
    saveButton.setOpaque(false);
    // Shows the bundle's Apply text while the action command stays Save, so listeners test the
    // command, not the label.
    saveButton.setLabel(formLabels.getString("Apply"));
    saveButton.addActionListener(this);
    saveButton.setActionCommand("Save");
    // Stays disabled until a caller passes true to setEnableApplyButton.
    saveButton.setEnabled(false);

    timeStamp.setFont(font);
    timeStamp.setForeground(Color.black);
    // Starts as the bare LastSaved prefix until setLastSavedTime appends a time.
    timeStamp.setText(formLabels.getString("LastSaved"));

    this.setLayout(gridBagLayout1);

    // With these weights the time stamp gets 0.9 of the spare width.
    this.add(saveButton,  new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1, 0.1, 1.0
              ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 15, 5), 45, 0));

    // The time stamp sits in column 1, after the button that RELATIVE placed in column 0; it
    // stretches horizontally and rests at the bottom left of its cell.
    this.add(timeStamp, new GridBagConstraints(1, 0, 1, 1, 0.9, 1.0
              ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
  }

  public void setLastSavedTime(String s)
  {
  	// Appends s directly to the LastSaved text, so a null s shows as the word null.
  	timeStamp.setText( String.valueOf(formLabels.getString("LastSaved")).concat(String.valueOf( s )) );
  }

  public void actionPerformed(ActionEvent e)
  {
    taskBarEventOccurred(e);
  }

  public void setEnableApplyButton(boolean b) {
        this.saveButton.setEnabled(b);
  }

  public void addTaskBarListener(TaskBarPanelListener aListener)
    {
        listeners.addElement(aListener);
    }

    public void removeTaskBarListener(TaskBarPanelListener aListener)
    {
        if (listeners.contains(aListener))
        {
            listeners.removeElement(aListener);
        }
    }

    /**
     * Listeners are called in the order added; a listener added twice runs twice per click.
     */
    public synchronized void taskBarEventOccurred(ActionEvent e)
    {
        int size = listeners.size();
        if (size == 0)
            return;
        for (int count = 0; count <= size - 1; count++)
        {
            TaskBarPanelListener aListener = (TaskBarPanelListener) listeners.elementAt(count);
            aListener.taskBarEventOccurred(e);
        }
    }

}
