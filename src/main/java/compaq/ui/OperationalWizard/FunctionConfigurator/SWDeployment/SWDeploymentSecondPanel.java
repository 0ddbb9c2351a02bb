/*
 * Builds the second software deployment wizard page. It is a titled panel whose option section
 * holds wake-up and reboot check boxes with explanatory text. All labels come from a resource
 * bundle chosen by the applet language, Japanese or US. The constructor only sets the outer border
 * and a vertical borderPanel. setConfigurator must run before the getters, because it fetches the
 * data model from the configurator and, on its first call, creates the check boxes from the
 * model's wake-up and reboot values. Later calls refresh swDataModel but keep the existing boxes
 * and whatever the user has ticked.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.SWDeployment;

import compaq.datamodel.SWDeploymentDataModel;
import compaq.ui.Utility.MapleFonts;
import compaq.ui.Utility.TextDisplayer;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class SWDeploymentSecondPanel extends JPanel {

  private SWDeploymentDataModel swDataModel = null;
  private WbemPanel mainPanel = null;
  /**
   * Java serialization of this panel skips this field.
   */
  transient int statusResponseId;

  Vector selectedVector = new Vector(1);

  JPanel borderPanel = new JPanel();
  JPanel optionPanel = new JPanel();
  JCheckBox wakeBox;
  JCheckBox rebootBox;

  boolean firstTime = true;
  boolean stopRoutingMessages = false;
  SWDeploymentP2ButtonAdapter finishAdapter = null;

  ResourceBundle rbTranslatedText;

  public SWDeploymentSecondPanel() {
    	    
    //Resource bundle information
    try {
      //Get the correct language to use for display
      // default to the US locale
      Locale locale = Locale.US;
      
      String language = null;
      
      // The language code comes from the applet; only "ja" changes the locale.
      language = WbemApplet.getLanguage();
      
      // Switch locale for Japanese
      if (language.equals("ja") ) {
	// Any language other than "ja", for example "de", keeps Locale.US.
	locale = Locale.JAPAN;
      }
      
      // Standard ResourceBundle lookup falls back to the base bundle when no bundle exists for the
      // chosen locale.
      rbTranslatedText = ResourceBundle.getBundle("compaq.ui.OperationalWizard.FunctionConfigurator.SWDeploymentSecondPanel", locale);
      
    }
    catch( MissingResourceException mre ) {
      System.out.println("\nERROR In SWDeploymentSecondPanel - Could not get ResourceBundle containing translated text! \n"+mre);
    }
    
    this.setLayout(new BorderLayout());
        this.setBorder(new TitledBorder( BorderFactory.createEtchedBorder(), rbTranslatedText.getString("BorderLabel")));

    borderPanel.setLayout(new BoxLayout(borderPanel, BoxLayout.Y_AXIS));
    this.add(borderPanel);

  }

  public void setConfigurator(SWDeploymentFunctionConfigurator cfg) {
    swDataModel = cfg.getDataObject();

    // Builds the option components only once. Without this guard, each visit to the page would add
    // another option panel to borderPanel.
    if (firstTime) {
      TextDisplayer explainText1 = new TextDisplayer();
      explainText1.setText(rbTranslatedText.getString("ExplainText1"));

      TextDisplayer explainText2 = new TextDisplayer();
      explainText2.setText(rbTranslatedText.getString("ExplainText2"));

      TextDisplayer explainText3 = new TextDisplayer();
      explainText3.setText(rbTranslatedText.getString("ExplainText3"));


      // The initial tick state comes from the model. After that the boxes are not reset from the
      // model again.
      wakeBox = new JCheckBox(rbTranslatedText.getString("WakeBoxText"), swDataModel.getWakeUp());
      wakeBox.setAlignmentX(LEFT_ALIGNMENT);
      rebootBox = new JCheckBox(rbTranslatedText.getString("RebootBoxText"), swDataModel.getReboot());
      rebootBox.setAlignmentX(LEFT_ALIGNMENT);

      // A maximum of 2000 by 250 keeps the vertical BoxLayout from stretching the option section
      // taller than 250 pixels.
      Dimension dim = new Dimension(2000, 250);
    
      optionPanel.setMaximumSize(dim);
      optionPanel.setLayout(new BoxLayout(optionPanel, BoxLayout.Y_AXIS));
      optionPanel.add(explainText1);
      optionPanel.add(Box.createVerticalStrut(10));
      optionPanel.add(explainText2);
      optionPanel.add(Box.createVerticalStrut(10));
      optionPanel.add(wakeBox);
      optionPanel.add(Box.createVerticalStrut(10));
      optionPanel.add(explainText3);
      optionPanel.add(Box.createVerticalStrut(10));
      optionPanel.add(rebootBox);

      TitledBorder titleBorder = new TitledBorder(BorderFactory.createEtchedBorder(), rbTranslatedText.getString("TaskOptions"));
      titleBorder.setTitleFont(MapleFonts.controlFont());           
      optionPanel.setBorder(titleBorder);

      borderPanel.add(optionPanel);

      firstTime = false;
    }
    // Re-lays out the panel so the components added on the first call appear.
    this.invalidate();
    this.validate();
    this.repaint();
  }

    /*
      Stores the adapter that controls the finish button.
      */
    public void setFinishEnabler(SWDeploymentP2ButtonAdapter a){
	// Only stores the adapter; this class makes no calls on it.
	finishAdapter=a;
    }

  /************************************************************************************
   *   METHOD
   *
   *              getRebootSelection
   *************************************************************************************/
  public boolean getRebootSelection() {
    // This reads the live check box, not the model. rebootBox exists only after the first
    // setConfigurator call.
    return rebootBox.isSelected();
  }

  /*************************************************************************************
   *  METHOD
   *
   *             getWakeUpSelection
   ************************************************************************************/
  public boolean getWakeUpSelection() {
    // Like the reboot getter, this depends on setConfigurator having created wakeBox.
    return wakeBox.isSelected();
  }

    public void destroy() {
	// Removes the child components. The fields still refer to the old check boxes.
	removeAll();
    }

}
