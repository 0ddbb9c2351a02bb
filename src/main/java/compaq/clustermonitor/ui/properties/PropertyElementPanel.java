/*
 * Shows one threshold row: four small text fields for critical threshold, critical reset, warning
 * threshold and warning reset, followed by a label with the resource name. The constructor picks
 * Japanese or US text from the applet language and calls jbInit, which copies the given data into
 * currentThreshold, fills the fields and registers the panel as text listener on each field. Every
 * edit of a field runs textValueChanged. It either resets that field to 0, rolls the whole row
 * back to currentThreshold, or accepts the row as the new currentThreshold and passes the event on
 * to each PropertyElementListener added.
 */
package compaq.clustermonitor.ui.properties;

import compaq.clustermonitor.cmx.properties.CmxThresholds;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class PropertyElementPanel extends Panel implements  TextListener
{
    Font plainControlFont = GlobalSymbols.plainControlFont;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel resName = new JLabel();
    TextField criticThreshold = new TextField();
    TextField criticReset = new TextField();
    TextField warnReset = new TextField();
    TextField warnThreshold = new TextField();
    /**
     * Last accepted values of the row; textValueChanged restores the fields from it when an edit
     * is rejected and replaces it when one is accepted.
     */
    ThresholdData currentThreshold;

    private Vector listeners = new Vector();
    /**
     * Reused by every toString call; the four arguments are filled in the order critical, critical
     * reset, warning, warning reset.
     */
    transient MessageFormat formatter = new MessageFormat("");
    transient Object[] messageArguments = {null, null, null, null};

    transient Locale currentLocale = Locale.US;
    transient ResourceBundle formLabels;

    public PropertyElementPanel(ThresholdData data)
    {
        currentLocale = Locale.US;
        if (WbemApplet.getLanguage().equals("ja"))
            currentLocale = Locale.JAPAN;

        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.properties.PropsText", currentLocale);

        // Exceptions from jbInit are only printed, so a failure leaves the panel partly built.
        try {
          jbInit(data);
        }
        catch(Exception e) {
          e.printStackTrace();
        }
    }

    public void jbInit(ThresholdData data) throws Exception{

      // The copy comes from ThresholdData.clone, which copies fields with super.clone, so the
      // CmxThresholds object is shared with the caller's data.
      currentThreshold  = (ThresholdData)data.clone();

      resName.setFont(plainControlFont);
      resName.setForeground(Color.black);
      String s = data.getResName();
      // A null name stands for all resources: it is shown as the bundle's AllItems text in
      // Japanese, otherwise as All.
      if (null == s) {
        if (currentLocale.getLanguage().equals("ja"))
          resName.setText(formLabels.getString("AllItems"));
        else
          resName.setText("All");
      }
      else {
        // Only the literal "All" is localized, when the language is Japanese; other names are
        // shown as given.
        if (currentLocale.getLanguage().equals("ja") && s.equals("All"))
          resName.setText(formLabels.getString("AllItems"));
        else
          resName.setText(s);
      }
      warnThreshold.setText(data.getWarning());
      warnReset.setText(data.getWarnReset());
      criticThreshold.setText(data.getCritical());
      criticReset.setText(data.getCriticalReset());

      // Fields are two columns wide; the Japanese layout below also pads each one by 10 pixels.
      criticThreshold.setColumns(2);
      criticReset.setColumns(2);
      warnReset.setColumns(2);
      warnThreshold.setColumns(2);

      resName.setHorizontalAlignment(SwingConstants.LEADING);

      this.setLayout(gridBagLayout1);

      criticThreshold.addTextListener(this);
      criticReset.addTextListener(this);
      warnReset.addTextListener(this);
      warnThreshold.addTextListener(this);
      // The fields take grid columns 0 to 3 in the same order as the headers in
      // PropertyLabelPanel: critical, critical reset, warning, warning reset. Japanese layouts use
      // a right inset of 30 and ipadx 10 for every field; other languages use right insets of 35,
      // 40, 35 and 32 with no padding.
      if (currentLocale.getLanguage().equals("ja")) {
        this.add(criticThreshold,  new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 30), 10, 0));
      }
      else{
        this.add(criticThreshold,  new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 35), 0, 0));
      }
      if (currentLocale.getLanguage().equals("ja")) {
        this.add(criticReset,  new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0
               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 30), 10, 0));
      }
      else{
        this.add(criticReset,  new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0
               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 40), 0, 0));
      }
      if (currentLocale.getLanguage().equals("ja")) {
        this.add(warnThreshold,  new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 30), 10, 0));
      }
      else{
          this.add(warnThreshold,  new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0
          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 35), 0, 0));
      }
      if (currentLocale.getLanguage().equals("ja")) {
        this.add(warnReset,  new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 30), 10, 0));
      }
      else{
          this.add(warnReset,  new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0
          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 32), 0, 0));
      }
      // The name label starts at column 4 and, with weightx 1.0, is the only cell that takes the
      // row's spare width; only the Japanese layout indents it by 5 pixels.
      if (currentLocale.getLanguage().equals("ja")) {
        this.add(resName,  new GridBagConstraints(4, 0, 5, 1, 1.0, 1.0
               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
      }
      else {
        this.add(resName,  new GridBagConstraints(4, 0, 5, 1, 1.0, 1.0
               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      }
     }

    /**
     * Builds a fresh ThresholdData from the texts as shown, so in Japanese an all-resources row
     * returns the localized AllItems text as its name rather than null or All.
     */
    public ThresholdData getLineValues(){
        return new ThresholdData(resName.getText(),warnThreshold.getText(),warnReset.getText()
      										  ,criticThreshold.getText(),criticReset.getText());
    }

    /**
     * Unlike jbInit this also replaces currentThreshold, so the values passed in become the new
     * rollback point.
     */
    public void setLineValues(ThresholdData data){
            String s = data.getResName();
            if (null == s || (currentLocale.getLanguage().equals("ja") && s.equals("All")))
              resName.setText(currentLocale.getLanguage().equals("ja") ? formLabels.getString("AllItems") : "All");
            else
              resName.setText(s);
            warnThreshold.setText(data.getWarning());
            warnReset.setText(data.getWarnReset());
            criticThreshold.setText(data.getCritical());
            criticReset.setText(data.getCriticalReset());
            currentThreshold = (ThresholdData)data.clone();
    }

    /**
     * Only the field that changed is parsed; the other three counters stay 0 and so always pass
     * the range tests below.
     */
    public void textValueChanged(TextEvent e){

        int warnt = 0;
        int warnr = 0;
        int critt = 0;
        int critr = 0;
        TextField field = (TextField)e.getSource();
        String text = null;
        text = field.getText();

        // Text longer than three characters or holding a minus sign is replaced by 0 at once and
        // nothing is passed on, e.g. 1000 or -5 both become 0.
        if(text.length() > 3 || text.indexOf("-") != -1 )
        {
            field.setText("0");
            return;
        }
        // An emptied field becomes 0 and is then checked and accepted like any other value.
        if(text.equals(""))
        {
            field.setText("0");
            text = field.getText();
        }
        try
        {
           if (field == warnThreshold) {
            warnt = Integer.valueOf(text).intValue();
           }
           else if(field == warnReset){
           	 warnr = Integer.valueOf(text).intValue();
           }
           else if(field == criticThreshold){
            critt = Integer.valueOf(text).intValue();
           }
           else if(field == criticReset){
           	 critr = Integer.valueOf(text).intValue();
           }
        }
        catch (NumberFormatException nfe)
        {
           // Non-numeric text such as ab puts the whole row back to the last accepted values.
           setLineValues(currentThreshold);
           return;
        }
        // Values above 100 are rolled back the same way: typing 150 restores the row's last
        // accepted values.
        if(warnt > 100 || warnr > 100 || critt > 100 ||critr > 100 ){
            setLineValues(currentThreshold);
            return;
        }
        if(warnt < 0 || warnr < 0 || critt < 0 ||critr < 0 ){
          setLineValues(currentThreshold);
          return;
        }

       // An accepted edit makes the whole row the new rollback point before listeners are told.
       currentThreshold=getLineValues();
       propertyEventOccurred(e);
    }

    /**
     * Selects the text of one field by a CmxThresholds column constant; only the warning, warning
     * reset and critical reset constants are handled, and any other value selects nothing.
     */
    public void setFieldSelected(int col) {
       switch(col){
          case CmxThresholds.WARNING_FIELD: warnThreshold.selectAll();
                   break;
          case CmxThresholds.WARNING_RESET_FIELD: warnReset.selectAll();
                   break;
          case CmxThresholds.CRITICAL_RESET_FIELD: criticReset.selectAll();
                   break;
          default: break;
       }
    }

    /**
     * Formats the four field texts with the bundle's templateElement pattern in the panel locale:
     * argument 0 is critical, 1 critical reset, 2 warning, 3 warning reset.
     */
    public String toString() {
      messageArguments[0] = criticThreshold.getText();
      messageArguments[1] = criticReset.getText();
      messageArguments[2] = warnThreshold.getText();
      messageArguments[3] = warnReset.getText();

      formatter.setLocale(currentLocale);
      formatter.applyPattern(formLabels.getString("templateElement"));
      return new String(formatter.format(messageArguments));
    }

    public void addPropertyElementListener(PropertyElementListener aListener)
    {
        // Duplicates are kept, so a listener added twice is called twice per event; each remove
        // call takes out one occurrence.
        listeners.addElement(aListener);
    }

    public void removePropertyElementListener(PropertyElementListener aListener)
    {
        if (listeners.contains(aListener))
        {
            listeners.removeElement(aListener);
        }
    }

    /**
     * Calls listeners in the order they were added, passing on the original TextEvent; with none
     * registered it returns at once.
     */
    public synchronized void propertyEventOccurred(TextEvent e)
    {
        int size = listeners.size();
        if (size == 0)
            return;
        for (int count = 0; count <= size - 1; count ++)
        {
            PropertyElementListener aListener = (PropertyElementListener) listeners.elementAt(count);
            aListener.propertyEventOccurred(e);
        }
    }

}
