/*
 * Builds the header row that labels the threshold columns of the PropertyElementPanel rows:
 * critical, critical reset, warning, warning reset, then the resource column. The constructor
 * picks Japanese or US text from the applet language, loads the same PropsText bundle the rows
 * use, and calls jbInit to place the labels. setFirstLabelText can later replace the resource
 * column heading.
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
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class PropertyLabelPanel extends CMPanel
{
    Font plainControlFont = GlobalSymbols.plainControlFont;
    private GridBagLayout gblt = new GridBagLayout();
    private JLabel resLabel = new JLabel();
    private JLabel criLabel = new JLabel();
    private JLabel crResLabel = new JLabel();
    private JLabel wrnLabel = new JLabel();
    private JLabel wrResLabel = new JLabel();
    transient Locale currentLocale = Locale.US;
    transient ResourceBundle formLabels;

    public PropertyLabelPanel()
    {
        currentLocale = Locale.US;
        if (WbemApplet.getLanguage().equals("ja"))
            currentLocale = Locale.JAPAN;

        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.properties.PropsText", currentLocale);

        // A failure in jbInit is only printed and leaves the headers partly set.
        try {
          jbInit();

        }
        catch(Exception e) {
          e.printStackTrace();
        }
    }

   private void jbInit() throws Exception{

    resLabel.setFont(plainControlFont);
    resLabel.setForeground(Color.black);
    // The resource column starts with the Disk heading until setFirstLabelText replaces it.
    resLabel.setText(formLabels.getString("Disk"));

    criLabel.setFont(plainControlFont);
    criLabel.setForeground(Color.black);
    // The bundle's Major and Minor entries head the critical and warning columns; both reset
    // columns share the Reset entry.
    criLabel.setText(formLabels.getString("Major"));

    crResLabel.setFont(plainControlFont);
    crResLabel.setForeground(Color.black);
    crResLabel.setText(formLabels.getString("Reset"));

    wrnLabel.setFont(plainControlFont);
    wrnLabel.setForeground(Color.black);
    wrnLabel.setText(formLabels.getString("Minor"));

    wrResLabel.setFont(plainControlFont);
    wrResLabel.setForeground(Color.black);
    wrResLabel.setText(formLabels.getString("Reset"));

    this.setLayout(gblt);
    // add components to the panel
    if (currentLocale.getLanguage().equals("ja")) {
        // Headers take columns 0 to 4 in the same order as the fields of each row. Critical labels
        // span two grid rows, warning labels one. Widths come from ipadx: 30 for every Japanese
        // label, otherwise 40, 44, 41 and 32 pixels.
        this.add(criLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 1.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 30, 0));
    }
    else {
          this.add(criLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 1.0
               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 40, 0));
    }
    if (currentLocale.getLanguage().equals("ja")) {
        this.add(crResLabel, new GridBagConstraints(1, 0, 1, 2, 0.0, 1.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 30, 0));
    }
    else{
        this.add(crResLabel, new GridBagConstraints(1, 0, 1, 2, 0.0, 1.0
              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 44, 0));
    }
    if (currentLocale.getLanguage().equals("ja")) {
        this.add(wrnLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 30, 0));
    }
    else{
        this.add(wrnLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0
              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 41, 0));
    }
    if (currentLocale.getLanguage().equals("ja")) {
          this.add(wrResLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0
                  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 30, 0));
      }
    else {
          this.add(wrResLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0
              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 32, 0));
    }
    // Only the resource heading has weightx 1.0, so it takes all spare width, as the name label
    // does in each row.
    this.add(resLabel, new GridBagConstraints(4, 0, 1, 2, 1.0, 1.0
              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 1, 0));

  }

  /**
   * cmx is a key looked up in the PropsText bundle, not the text to show; a key missing from the
   * bundle makes getString throw MissingResourceException.
   */
  public void setFirstLabelText(String cmx){
  	resLabel.setText(formLabels.getString(cmx));
  }

}
