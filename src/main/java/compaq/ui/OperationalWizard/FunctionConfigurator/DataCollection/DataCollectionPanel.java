/*
 * Builds the wizard page that shows help text, two protocol check boxes and a
 * historical-versus-single-instance radio pair, stacked in that order inside a panel pinned to the
 * top. Labels and help text come from msgDataCollection in the language read at construction. The
 * owning page info sets and reads the controls through the get and set methods. An inner item
 * listener forwards every check box change to the finish-button adapter, which must be set through
 * setFinishEnabler before any check box changes.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.DataCollection;

import compaq.ui.Utility.TextDisplayer;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * <p>Title: DataCollectionPanel.java</p>
 * <p>Description: Main Data Collection Configuration Panel</p>
*/

public class DataCollectionPanel extends JPanel
{
    private static int PREFERRED_PROMPT_WIDTH=500;  // this is an absolute number of pixels control the width of the prompt strings displayed
    
    JCheckBox SNMPProtoCheck = new JCheckBox();
    JCheckBox DMIProtoCheck = new JCheckBox();
    ButtonGroup rButtonsGroup = new ButtonGroup();
    JRadioButton HistoricalEnable = new JRadioButton();
    JRadioButton SingleInstEnable = new JRadioButton();
    JPanel borderPanelProto = new JPanel();
    JPanel borderPanelHist = new JPanel();
    TextDisplayer HelpTextArea = new TextDisplayer();
    JPanel mainPanel = new JPanel();
    JPanel helpPanel = new JPanel();
	/**
	 * Receives every protocol check box change; stays null until setFinishEnabler is called.
	 */
	DataCollectionButtonAdapter finishAdapter;
	/**
	 * Language code passed to msgDataCollection; only ja selects Japanese text, anything else
	 * gives English.
	 */
	String language = "en";
    
    
    public DataCollectionPanel()
    {
        // Replaces the en default with the applet's language before getText runs at the end of the
        // constructor.
        language = WbemApplet.getLanguage();
   		
        // create the listeners for this object
        checkAndRadioListener chListener = new checkAndRadioListener();
        // Only the check boxes get the listener; the radio buttons drive no finish-button logic.
        SNMPProtoCheck.addItemListener(chListener);
        DMIProtoCheck.addItemListener(chListener);
        
        // create the layout for the two borders
        setLayout(new BorderLayout());
        GridBagLayout protoGbLayout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        borderPanelProto.setLayout(protoGbLayout);
        Dimension firstD = SNMPProtoCheck.getPreferredSize();
        Dimension d = new Dimension(PREFERRED_PROMPT_WIDTH,firstD.height);
       
        // One GridBagConstraints object is reused for every component, so each block resets the
        // fields it needs and inherits the rest from the block before it.
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 100;
        constraints.weighty = 0;
        borderPanelProto.add(SNMPProtoCheck, constraints);
        // Blank label in column 1 keeps a second column beside the check box; with an equal
        // weightx of 100 in each column, the spare width is split between the two.
        JLabel l1 = new JLabel("   ");
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 100;
        constraints.weighty = 0;
        borderPanelProto.add(l1, constraints);   
        
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 100;
        constraints.weighty = 0;
        borderPanelProto.add(DMIProtoCheck, constraints);       
        
       // set the layout up for the button group
        rButtonsGroup.add(HistoricalEnable);
        rButtonsGroup.add(SingleInstEnable);

        // load the components for the button group
        GridBagLayout gbLayout1 = new GridBagLayout();
        borderPanelHist.setLayout(gbLayout1);
        firstD = HistoricalEnable.getPreferredSize();
        d = new Dimension(PREFERRED_PROMPT_WIDTH,firstD.height);
        
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 100;
        // This weighty of 50 also carries over to the label and the single instance button, since
        // the later blocks leave it unchanged.
        constraints.weighty = 50;
        borderPanelHist.add(HistoricalEnable, constraints);
        JLabel l2 = new JLabel(" ");
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        constraints.gridy = 0;
        borderPanelHist.add(l2, constraints);   
        
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 1;
        borderPanelHist.add(SingleInstEnable, constraints); 
         
        GridBagLayout mainPanGbLayout = new GridBagLayout();
        mainPanel.setLayout(mainPanGbLayout);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // gridx is not set here and keeps the 0 left from the last block, so all three sections
        // sit in one column, one per row.
        constraints.gridy = 0;
        constraints.weightx = 100;
        constraints.weighty = 100;
        mainPanel.add(HelpTextArea, constraints); 
        
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridy = 1;
        constraints.weightx = 100;
        constraints.weighty = 90;
        mainPanel.add(borderPanelProto, constraints);
        
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridy = 2;
        constraints.weightx = 100;
        constraints.weighty = 90;
        mainPanel.add(borderPanelHist, constraints);
        
        // NORTH keeps the stack at its preferred height at the top instead of stretching it to
        // fill the page.
        add(mainPanel, BorderLayout.NORTH);
        
        getText();
    }

    /**
     * Gives a 10-pixel margin on every side through the older AWT insets method.
     */
    public Insets insets()
    {
        return new Insets(10,10,10,10);
    }

	// This method internationalizes the string in the Dialog box
    public void getText()
    {
        // Each label is looked up by its msgDataCollection id in the current language; an id
        // missing from the table shows NO MESSAGE.
        SNMPProtoCheck.setText(msgDataCollection.getString(msgDataCollection.DATACOLLECTIONPANEL_SNMP,language));
        DMIProtoCheck.setText(msgDataCollection.getString(msgDataCollection.DATACOLLECTIONPANEL_DMI,language));
        HistoricalEnable.setText(msgDataCollection.getString(msgDataCollection.DATACOLLECTIONPANEL_HIST,language));   
        SingleInstEnable.setText(msgDataCollection.getString(msgDataCollection.DATACOLLECTIONPANEL_SING,language));

        borderPanelProto.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),msgDataCollection.getString(msgDataCollection.DATACOLLECTIONPANEL_TITLE_PROTOCOL,language)));
        borderPanelHist.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),msgDataCollection.getString(msgDataCollection.DATACOLLECTIONPANEL_TITLE_MODE,language)));
        
        // The four help fragments are joined with no added separator, so any spacing between them
        // comes from the fragments themselves.
        HelpTextArea.setText(msgDataCollection.getString(msgDataCollection.DATACOLLECTIONPANEL_HELP1, language) + msgDataCollection.getString(msgDataCollection.DATACOLLECTIONPANEL_HELP2, language) + 
                             msgDataCollection.getString(msgDataCollection.DATACOLLECTIONPANEL_HELP3, language) + msgDataCollection.getString(msgDataCollection.DATACOLLECTIONPANEL_HELP4, language));
        
        HelpTextArea.setPadBottom(true);
                             
        // Calling invalidate then validate lays the panel out again after the text changes, which
        // can change preferred sizes.
        invalidate();
        validate();
    }

	/**
 	* Sets the adapter that is notified when the protocol check boxes change,
 	* so that it can enable or disable the finish button.
 	*/	
 	public void setFinishEnabler(DataCollectionButtonAdapter adapter)
	{
		// Must be called before any check box changes, since the listener calls this adapter
		// without a null check.
		finishAdapter = adapter;
	}
	    
    // method used to query the state of the SNMPProtoCheck JCheckBox
    public boolean getSNMPCheckState()
    {
        return SNMPProtoCheck.isSelected();
    }
    
     // method used to set the state of the SNMPProtoCheck JCheckBox
    public void setSNMPCheckState(boolean checkState)
    {
        // setSelected fires the item listener only when the state actually changes, so setting the
        // current value again sends nothing to the adapter.
        SNMPProtoCheck.setSelected(checkState);
    }
    
     // method used to query the state of the DMIProtoCheck JCheckBox
    public boolean getDMICheckState()
    {
        return DMIProtoCheck.isSelected();
    }
    
    // method used to set the state of the DMIProtoCheck JCheckBox
    public void setDMICheckState(boolean checkState)
    {
        DMIProtoCheck.setSelected(checkState);
    }
    
    public boolean getHistState()
    {
        return HistoricalEnable.isSelected();
    }
    
     // method used to set the state of the historical / single instance radio buttons
    public void setHistState(boolean checkState)
    {
        // The call that passes true does the work: selecting either button through the group
        // clears the other, so true leaves historical selected and false leaves single instance
        // selected.
        HistoricalEnable.setSelected(checkState);
        SingleInstEnable.setSelected(!checkState);
    }

	/**
 	* Listener class for the check boxes
 	*/	
    public class checkAndRadioListener implements ItemListener
    {
        public checkAndRadioListener()
        {   
        }
        public void itemStateChanged(ItemEvent iE)
        {
            int state = iE.getStateChange();               
            // DESELECTED sends false and SELECTED sends true for whichever protocol box fired;
            // events from any other source are ignored.
            if (state == ItemEvent.DESELECTED)
            {
                if (iE.getSource() == SNMPProtoCheck)
                    finishAdapter.setSNMPProtoChecked(false);
                else if(iE.getSource() == DMIProtoCheck)
                    finishAdapter.setDMIProtoChecked(false);
            }
            else if (state == ItemEvent.SELECTED)
            {
                if (iE.getSource() == SNMPProtoCheck)
                    finishAdapter.setSNMPProtoChecked(true);
                else if(iE.getSource() == DMIProtoCheck)
                    finishAdapter.setDMIProtoChecked(true);
            } 
        }
    }    
}
