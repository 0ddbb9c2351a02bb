/*
 * Builds a filter-criteria panel where the user picks a string comparison (contains, starts with,
 * ends with, equal to) for a typed value and a container scope (rack, enclosure or both) from
 * three radio buttons, and keeps a list of such criteria. setDefaultUI stacks the rack panel from
 * getRackPanel above the inherited top panel. getRackPanel must run before setComparisonModel,
 * which selects the radio buttons it creates, and the four input panel getters must run before
 * anything reads their text fields. The radio listener stores the scope in rackPanelSelection.
 * getComparisonInstance and getComparisonModel read it to wrap the matching field's text in a
 * ContainerComparisonDataModel. OK hands the built ComparisonModel to the DeviceComparisonDisplay
 * and closes its dialog, while Cancel clears the panel and closes it.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure;

import compaq.ui.FilterDisplayer.BaseComparisonDataModel;
import compaq.ui.FilterDisplayer.ComparisonModel;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.SelectComparison;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultListModel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class DeviceComparisonFilter 
   extends SelectComparison {

    /**
     * Static, so every instance shares it; each label getter and getRackPanel reload it before
     * use.
     */
    protected static ResourceBundle rb;
    /**
     * These four hold the last text loaded by the matching label getter and are overwritten on
     * every call.
     */
    protected static String CONTAINS_TEXT = "";
    protected static String STARTS_WITH_TEXT = "";
    protected static String ENDS_WITH_TEXT = "";
    protected static String EQUAL_TO_TEXT = "";

    /**
     * Receives the result of OK and is asked to close the dialog; when null, OK builds a model and
     * discards it, and Cancel does nothing.
     */
    protected DeviceComparisonDisplay dcd = null;
    protected CriteriaDataObject cdo = null;
    protected Vector defaultSelectedList = new Vector(1);

    /**
     * Action commands set on the three radio buttons; RackPanelJRListener maps them back to
     * container options.
     */
    protected static final String CMD_RACK = "RACK";
    protected static final String CMD_ENCL = "ENCL";
    protected static final String CMD_BOTH = "BOTH";
    
    private JRadioButton rackRadioBtn;
    private JRadioButton enclRadioBtn;
    private JRadioButton bothRadioBtn;
    
    /**
     * Makes the three scope buttons mutually exclusive.
     */
    private ButtonGroup  rackChoicePanel_tp;

    /**
     * Starts at 0 to match the rack button that getRackPanel preselects. RackPanelJRListener and
     * setComparisonModel change it afterwards.
     */
    private int rackPanelSelection = ContainerComparisonDataModel.RACK_OPTION;

    /**
     * One field per comparison option; each panel getter creates a new field, so a second call
     * replaces the field that the readers below use.
     */
    private JTextField contains;
    private JTextField starts;
    private JTextField ends;
    private JTextField equals;


    public DeviceComparisonFilter(DeviceComparisonDisplay cd, String front) {
        super(front);
        dcd = cd;
    }

    protected void init() {
    }

    /**
     * Returns the scope last recorded by the radio listener or by setComparisonModel.
     */
    private int getContainerSelected() {
        return rackPanelSelection;
    }

    /**
     * Restores a saved model. It shows the input panel for the default entry's data mode, copies
     * the model's list into a new list model, and selects the radio button for the default entry's
     * container mode. setSelected on a radio button fires no ActionEvent, so rackPanelSelection is
     * set directly at the end; without that the scope would keep its old value.
     */
    public void setComparisonModel(ComparisonModel scm) {
        if (scm == null) {
            return;
        }
        // First get the default value
        // and populate the panel.
        ContainerComparisonDataModel defaultData = (ContainerComparisonDataModel)scm.getDefaultFields();
        // A data mode matching none of the four options leaves the current input panel as it is.
        if (defaultData != null) {
            if (defaultData.getSelectedDataMode() == BaseComparisonDataModel.CONTAINS_OPTION) {
                makeContainsPanelAlive();
            }   
            else if (defaultData.getSelectedDataMode() == BaseComparisonDataModel.STARTS_WITH_OPTION) {
               makeStartPanelAlive();
            }   
            else if (defaultData.getSelectedDataMode() == BaseComparisonDataModel.ENDS_WITH_OPTION) {
               makeEndPanelAlive();
            }   
            else if (defaultData.getSelectedDataMode() == BaseComparisonDataModel.EQUAL_TO_OPTION) {
               makeEqualsPanelAlive();
            }   
        }   

        // and set the list.
        DefaultListModel lm = new DefaultListModel();
        Vector list = scm.getSCList();
        for (int i=0; i<list.size(); i++) {
            lm.addElement(list.elementAt(i));
        }   
        setListModel(lm);
        
        // Any container mode other than RACK_OPTION or ENCL_OPTION selects the Both button.
        if ( defaultData.getSelectedContainerMode() == ContainerComparisonDataModel.RACK_OPTION)
        	rackRadioBtn.setSelected(true);
        else if ( defaultData.getSelectedContainerMode() == ContainerComparisonDataModel.ENCL_OPTION)
        	enclRadioBtn.setSelected(true);
        else
        	bothRadioBtn.setSelected(true);
        // Keeps the stored scope in step with the button just selected: ENCL_OPTION stays
        // ENCL_OPTION, and an unrecognised mode becomes BOTH_OPTION.
        rackPanelSelection = (defaultData.getSelectedContainerMode() == ContainerComparisonDataModel.RACK_OPTION || defaultData.getSelectedContainerMode() == ContainerComparisonDataModel.ENCL_OPTION) ? defaultData.getSelectedContainerMode() : ContainerComparisonDataModel.BOTH_OPTION;
            
    }

    /**
     * Builds a snapshot of the panel: the default entry comes from the text field matching
     * getChoiceSelected plus the current scope, and the list is copied entry by entry. If the
     * choice matches none of the four options, the default fields are set to null.
     */
    protected ComparisonModel getComparisonModel() {
        ComparisonModel scm = new ComparisonModel();
        ContainerComparisonDataModel dData = null;
        int choice = getChoiceSelected();
        int containerSelected = getContainerSelected();
        if (choice == BaseComparisonDataModel.CONTAINS_OPTION) {
            dData =  new ContainerComparisonDataModel(contains.getText(), choice, containerSelected);
        }
        else if (choice == BaseComparisonDataModel.STARTS_WITH_OPTION) {
            dData =  new ContainerComparisonDataModel(starts.getText(), choice, containerSelected);
        }
        else if (choice == BaseComparisonDataModel.ENDS_WITH_OPTION) {
            dData =  new ContainerComparisonDataModel(ends.getText(), choice, containerSelected);
        }
        else if (choice == BaseComparisonDataModel.EQUAL_TO_OPTION) {
            dData =  new ContainerComparisonDataModel(equals.getText(), choice, containerSelected);
        }

        scm.setDefaultFields(dData);
        Vector list = new Vector(1);
        // The list model must be the DefaultListModel installed by setComparisonModel or
        // clearPanelSettings, and each element a ContainerComparisonDataModel, or the casts throw.
        DefaultListModel lm = (DefaultListModel)getListModel(); 
        for (int i=0; i<lm.getSize(); i++) {
            dData = (ContainerComparisonDataModel)lm.getElementAt(i);
            list.addElement(dData);
        }
        scm.setSCList(list);
        return scm;
    }

    /**
     * Creates a new contains field fixed at 135 by 25 inside a 140 by 30 panel, wrapped by
     * getInputFieldPanel so it stays left-aligned.
     */
    protected WbemPanel getContainsPanel() {
        WbemPanel textPanel = new WbemPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(140, 30);
            }
        };
        textPanel.setLayout(new GridLayout(1,1));
        contains = new JTextField();
        contains.setMinimumSize (new Dimension (135, 25));
        contains.setMaximumSize (new Dimension (135, 25));
        contains.setPreferredSize (new Dimension (135, 25));
        textPanel.add(getInputFieldPanel(contains));
        return textPanel;
    }

    /**
     * Loads the DeviceByRackNameCompareFilter bundle for Japan when the applet language is "ja"
     * and for the US otherwise, then returns a copy of the contains label; getString throws
     * MissingResourceException if the key is absent.
     */
    protected String getContainsLabel() {
        if (compaq.ui.baseapplet.WbemApplet.getLanguage().equals("ja")) {
                rb = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackNameCompareFilter", java.util.Locale.JAPAN);
        } else {
                rb = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackNameCompareFilter", java.util.Locale.US);
        }
        CONTAINS_TEXT = rb.getString("PROP_CONTAINS_TEXT");
        return new String(CONTAINS_TEXT);
    }

    public WbemPanel getStartsPanel() {
        WbemPanel sePanel = new WbemPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(140, 30);
            }
        };
        sePanel.setLayout(new GridLayout(1,1));
        starts = new JTextField();
        starts.setMinimumSize (new Dimension (135, 25));
        starts.setMaximumSize (new Dimension (135, 25));
        starts.setPreferredSize (new Dimension (135, 25));
        sePanel.add(getInputFieldPanel(starts));
        return sePanel;
    }

    /**
     * Same locale choice as getContainsLabel, reading PROP_STARTS_WITH_TEXT.
     */
    protected String getStartsLabel() {
        if (compaq.ui.baseapplet.WbemApplet.getLanguage().equals("ja")) {
                rb = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackNameCompareFilter", java.util.Locale.JAPAN);
        } else {
                rb = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackNameCompareFilter", java.util.Locale.US);
        }
        STARTS_WITH_TEXT = rb.getString("PROP_STARTS_WITH_TEXT");
        return new String(STARTS_WITH_TEXT);
    }

    public WbemPanel getEndsPanel() {
        WbemPanel sePanel = new WbemPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(140, 30);
            }
        };
        sePanel.setLayout(new GridLayout(1,1));
        ends = new JTextField();
        ends.setMinimumSize (new Dimension (135, 25));
        ends.setMaximumSize (new Dimension (135, 25));
        ends.setPreferredSize (new Dimension (135, 25));
        sePanel.add(getInputFieldPanel(ends));
        return sePanel;
    }

    /**
     * Same locale choice as getContainsLabel, reading PROP_ENDS_WITH_TEXT.
     */
    protected String getEndsLabel() {
        if (compaq.ui.baseapplet.WbemApplet.getLanguage().equals("ja")) {
                rb = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackNameCompareFilter", java.util.Locale.JAPAN);
        } else {
                rb = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackNameCompareFilter", java.util.Locale.US);
        }
        ENDS_WITH_TEXT = rb.getString("PROP_ENDS_WITH_TEXT");
        return new String(ENDS_WITH_TEXT);
    }

    public WbemPanel getEqualsPanel() {
        WbemPanel sePanel = new WbemPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(140, 30);
            }
        };
        sePanel.setLayout(new GridLayout(1,1));
        equals = new JTextField();
        equals.setMinimumSize (new Dimension (135, 25));
        equals.setMaximumSize (new Dimension (135, 25));
        equals.setPreferredSize (new Dimension (135, 25));
        sePanel.add(getInputFieldPanel(equals));
        return sePanel;
    }

    /**
     * Same locale choice as getContainsLabel, reading PROP_EQUAL_TO_TEXT.
     */
    protected String getEqualsLabel() {
        if (compaq.ui.baseapplet.WbemApplet.getLanguage().equals("ja")) {
                rb = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackNameCompareFilter", java.util.Locale.JAPAN);
        } else {
                rb = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackNameCompareFilter", java.util.Locale.US);
        }
        EQUAL_TO_TEXT = rb.getString("PROP_EQUAL_TO_TEXT");
        return new String(EQUAL_TO_TEXT);
    }

    /**
     * Copies a list entry's input text into the field for its data mode and leaves the other three
     * fields unchanged; the argument must be a ContainerComparisonDataModel.
     */
    protected void setComparisonSelection(Object d) {
        ContainerComparisonDataModel data = (ContainerComparisonDataModel)d;

        if (data.getSelectedDataMode() == BaseComparisonDataModel.CONTAINS_OPTION) {
            contains.setText(data.getInputField());
        }
        else if (data.getSelectedDataMode() == BaseComparisonDataModel.STARTS_WITH_OPTION) {
            starts.setText(data.getInputField());
        }
        else if (data.getSelectedDataMode() == BaseComparisonDataModel.ENDS_WITH_OPTION) {
            ends.setText(data.getInputField());
        }
        else if (data.getSelectedDataMode() == BaseComparisonDataModel.EQUAL_TO_OPTION) {
            equals.setText(data.getInputField());
        }
    }

    /**
     * Wraps the text of the field for the given option, with the current scope, in a new entry; an
     * option matching none of the four returns null.
     */
    protected Object getComparisonInstance(int option) {
        ContainerComparisonDataModel d = null;
        if (option == BaseComparisonDataModel.CONTAINS_OPTION) {
            d = new ContainerComparisonDataModel(contains.getText(), option, getContainerSelected());
        }
        else if (option == BaseComparisonDataModel.STARTS_WITH_OPTION) {
            d = new ContainerComparisonDataModel(starts.getText(), option, getContainerSelected());
        }
        else if (option == BaseComparisonDataModel.ENDS_WITH_OPTION) {
            d = new ContainerComparisonDataModel(ends.getText(), option, getContainerSelected());
        }
        else if (option == BaseComparisonDataModel.EQUAL_TO_OPTION) {
            d = new ContainerComparisonDataModel(equals.getText(), option, getContainerSelected());
        }
        return d;
    }

    /**
     * Builds the model before the null check, so dcd only gets a fully built model.
     */
    protected void performOKAction() {
        ComparisonModel scm = getComparisonModel();
        if (dcd != null)  {
            dcd.addFilterChanges(scm);
            dcd.closeCriteriaDialogWindow();
        }
    }

    /**
     * Clears the fields and list only when there is a display to close; the scope radio buttons
     * are not reset.
     */
    public void performCancelAction() {
        if (dcd != null) {
            clearPanelSettings();
            dcd.closeCriteriaDialogWindow();
        }
    }

    /**
     * For language "ja" the address becomes "ui/help/ja/helpidx.htm?page=cxe00062.htm", opened in
     * a new browser window through "_blank".
     */
    protected void performHelpAction() {
        String help = "ui/help/".concat(String.valueOf(compaq.ui.baseapplet.WbemApplet.getLanguage())).concat("/helpidx.htm?page=cxe00062.htm");
        compaq.ui.baseapplet.WbemApplet.openUrl(help, "_blank");
    }

    /**
     * Switches back to the contains panel and empties the criteria list.
     */
    protected void clearPanelSettings() {
        makeContainsPanelAlive();
        setListModel(new DefaultListModel());
    }

    /**
     * Left-aligned FlowLayout keeps the field at its preferred width instead of stretching it
     * across the 200 by 35 panel.
     */
    protected WbemPanel getInputFieldPanel(JTextField field) {
        FlowLayout layout = new FlowLayout();
        layout.setAlignment(FlowLayout.LEFT);

        WbemPanel tPanel = new WbemPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(200, 35);
            }
        }; 
        tPanel.setLayout(layout);
        tPanel.add(field);
        return tPanel;
    }
     
    /**
     * Puts the rack panel first and the inherited top panel under it inside one titled box at the
     * top, with the selection panel filling the centre.
     */
    protected void setDefaultUI(String title) {
        setLayout(new BorderLayout());
        WbemPanel topPanel = new WbemPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
        topPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), title));

        //Add rack panel to topPanel
        topPanel.add(getRackPanel());
        
        topPanel.add(getTopPanel(title));
        add(topPanel, BorderLayout.NORTH);
        add(getSelPanel(), BorderLayout.CENTER);
    }
    
    /**
     * Creates new radio buttons, a new listener and a new ButtonGroup on each call, so only the
     * latest buttons are the ones setComparisonModel selects.
     */
    protected WbemPanel getRackPanel() {    
    	
		if (compaq.ui.baseapplet.WbemApplet.getLanguage().equals("ja")) {
				rb = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackNameCompareFilter", java.util.Locale.JAPAN);
		} else {
				rb = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackNameCompareFilter", java.util.Locale.US);
		}
       
        WbemPanel rackPanel = new WbemPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(540,50);
			}
        };
        
		rackPanel.setLayout(new BoxLayout( rackPanel , BoxLayout.X_AXIS ));
		// One listener is shared by all three buttons; it tells them apart by action command.
		RackPanelJRListener listener = new RackPanelJRListener();
		rackPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),rb.getString("RACK_PANEL_TITLE")));

		rackRadioBtn = new JRadioButton() {
			public Dimension getPreferredSize() {
				return new Dimension(14,20);
			}        	
        };
        // The inherited getRadioPanel pairs each 14 by 20 button with its label text from the
        // bundle.
        WbemPanel labelPanel = getRadioPanel(rackRadioBtn, rb.getString("RACK_RADIO_BTN"));
		rackPanel.add(labelPanel);
		rackPanel.add(Box.createHorizontalStrut(5));
        rackRadioBtn.setActionCommand(CMD_RACK);
        rackRadioBtn.addActionListener(listener);
        
        enclRadioBtn = new JRadioButton() {
			public Dimension getPreferredSize() {
				return new Dimension(14,20);
			}        	
        };
        labelPanel = getRadioPanel(enclRadioBtn, rb.getString("ENCL_RADIO_BTN"));
		rackPanel.add(labelPanel);
		rackPanel.add(Box.createHorizontalStrut(5));
        enclRadioBtn.setActionCommand(CMD_ENCL);
        enclRadioBtn.addActionListener(listener);

        bothRadioBtn = new JRadioButton() {
			public Dimension getPreferredSize() {
				return new Dimension(14,20);
			}        	
        };
        labelPanel = getRadioPanel(bothRadioBtn, rb.getString("BOTH_RADIO_BTN"));
		rackPanel.add(labelPanel);
		rackPanel.add(Box.createGlue());
        bothRadioBtn.setActionCommand(CMD_BOTH);
        bothRadioBtn.addActionListener(listener);

		rackChoicePanel_tp = new ButtonGroup();
		rackChoicePanel_tp.add(rackRadioBtn);
		rackChoicePanel_tp.add(enclRadioBtn);
		rackChoicePanel_tp.add(bothRadioBtn);
		
		// Preselects Rack through the group, which fires no action, so rackPanelSelection must
		// start at RACK_OPTION to agree with it.
		ButtonModel model = rackRadioBtn.getModel();
		rackChoicePanel_tp.setSelected(model, true);

        return(rackPanel);  		
    }

    private void addAction() {
        Object d = getComparisonInstance(tpSelection);
        ContainerComparisonDataModel bdm = (ContainerComparisonDataModel)d;
                
        // Just check that the addition data is not duplicate of the existing one
        // and that input validation is successful.
        int count = rdm.getSize();
        Object o = null;
        boolean matchedFlag = false;
        
        int inputCheck = isInputValid(bdm);
        if (inputCheck != BaseComparisonDataModel.INPUT_OK) {
        	if (inputCheck == BaseComparisonDataModel.INPUT_INVALID) {
	            messageBox("Input value is invalid.");
    	        return;
        	}
        	else if (inputCheck == BaseComparisonDataModel.INPUT_LENGTH_INVALID) {
	            messageBox("Input length is invalid.");
    	        return;
        	}
        }
            
        for (int i=0;i<count;i++) {
            o = rdm.getElementAt(i);
            if ((o != null) && o.toString().equals(d.toString())) {
                matchedFlag = true;
                break;
            }   
        }   
        if (! matchedFlag) {
            rdm.addElement(d);
        }   
        else  {
            // Duplicate entry.
            messageBox("Duplicate entry.");
        }   
    }

    public int isInputValid(ContainerComparisonDataModel bdm) {
    	return bdm.isInputValid();
    }

	/**
	 * Inner class that writes the enclosing panel's rackPanelSelection; a command other than the
	 * three known ones leaves it unchanged.
	 */
	class RackPanelJRListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			if (e.getActionCommand().equals(CMD_RACK)) {
				rackPanelSelection = ContainerComparisonDataModel.RACK_OPTION;
			} else if (e.getActionCommand().equals(CMD_ENCL)) {
				rackPanelSelection = ContainerComparisonDataModel.ENCL_OPTION;
			} else if (e.getActionCommand().equals(CMD_BOTH)) {
				rackPanelSelection = ContainerComparisonDataModel.BOTH_OPTION;
			}
		}
	}    
}
