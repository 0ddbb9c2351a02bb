package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.ui.FilterDisplayer.BaseComparisonDataModel;
import compaq.ui.FilterDisplayer.ComparisonDataModel;
import compaq.ui.FilterDisplayer.ComparisonModel;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.SelectComparison;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JTextField;

/**
 * Comparison panel for filtering devices by name.
 */
public class DeviceComparisonFilter extends SelectComparison
{
	// Panel strings and text

	protected String CONTAINS_TEXT = "Name containing:";
	protected String STARTS_WITH_TEXT = "Name starting with:";
	protected String ENDS_WITH_TEXT = "Name ending with:";
	protected String EQUAL_TO_TEXT = "Name equal to:";
				

	//references to the criteria data object, and the help dialog
	protected DeviceComparisonDisplay dcd = null;

	protected CriteriaDataObject cdo = null;


	protected Vector defaultSelectedList = new Vector(1);
	String language = "en";

//components
        private JTextField contains;
        private JTextField starts;
        private JTextField ends;
        private JTextField equals;
	/**
	 * DeviceComparisonFilter constructor comment.
	 */
	public DeviceComparisonFilter(DeviceComparisonDisplay h, String title)
	{
		super(title);
		dcd = h;

	}

	protected void init() {}


	/**
	 * Use this method to set all the proper panels and lists for replaying a user selection.
	 *
	 * @param scm ComparisonModel
	 */
	public void setComparisonModel(ComparisonModel scm)
	{


		// A null model leaves the panel, including its title, unchanged.
		if(scm == null)
		{
			return;
		}
		super.setTitleLocalized (msgDeviceByName.getString ( msgDeviceByName.COMPARISON_TITLE, WbemApplet.getLanguage()));

		//set the panel fields reading from the default fields
		ComparisonDataModel defaultData = (ComparisonDataModel) scm.getDefaultFields();
		// A mode outside 0..3 leaves the current choice as it is.
		if(defaultData != null)
		{
				if( defaultData.getSelectedDataMode() == BaseComparisonDataModel.CONTAINS_OPTION)
				{
					makeContainsPanelAlive();
				}
				else if( defaultData.getSelectedDataMode() == BaseComparisonDataModel.STARTS_WITH_OPTION)
				{
					makeStartPanelAlive();
				}
				else if( defaultData.getSelectedDataMode() == BaseComparisonDataModel.ENDS_WITH_OPTION)
				{
					makeEndPanelAlive();
				}
				else if( defaultData.getSelectedDataMode() == BaseComparisonDataModel.EQUAL_TO_OPTION)
				{
					makeEqualsPanelAlive();
				}
		}


		// A fresh list model is filled, so later list edits do not change scm's vector. The
		// entries themselves are shared.
		DefaultListModel lm = new DefaultListModel();
		//set the data from the ComparisonModel in to the lm
		Vector vl = scm.getSCList();

		for (int i = 0; i < vl.size(); i++)
		{
			lm.addElement(vl.elementAt(i));
		}

		setListModel(lm);
	}	
	
	/**
	 * Builds a comparison model from the current panel settings and list.
	 * @return ComparisonModel
	 */
	protected ComparisonModel getComparisonModel()
	{

		ComparisonModel scm = new ComparisonModel();


		// The text fields exist only after the get*Panel methods have run. A choice outside 0..3
		// stores null as the default fields.
		int cs = getChoiceSelected();
		ComparisonDataModel dData = null;
		if (cs == BaseComparisonDataModel.CONTAINS_OPTION)
		{
			dData = new ComparisonDataModel(contains.getText(), cs);
		}
		else if (cs == BaseComparisonDataModel.STARTS_WITH_OPTION)
		{
			dData = new ComparisonDataModel(starts.getText(), cs);
		}
		else if (cs == BaseComparisonDataModel.ENDS_WITH_OPTION)
		{
			dData = new ComparisonDataModel(ends.getText(), cs);
		}
		else if (cs == BaseComparisonDataModel.EQUAL_TO_OPTION)
		{
			dData = new ComparisonDataModel(equals.getText(), cs);
		}
		scm.setDefaultFields(dData);
		//run through the items in the list and add them
		Vector vl = new Vector(1);
		// The list model must be a DefaultListModel, which is what setComparisonModel and
		// clearPanelSettings install.
		DefaultListModel lm = (DefaultListModel) getListModel();
		for (int i = 0; i < lm.getSize(); i++)
		{
			dData = (ComparisonDataModel) lm.getElementAt(i);
			vl.addElement(dData);
		}

		scm.setSCList(vl);
		return scm;
	}
	
	
	/**
	 * @return WbemPanel holding the 'contains' input field
	 */
	protected  WbemPanel getContainsPanel()
	{
		// GridLayout(1,1) stretches the 200x35 row from getInputFieldPanel to this panel's 140x30.
		// The 135x25 field sits inside that row.
		WbemPanel textPanel = 
			new WbemPanel()
			{
				public Dimension getPreferredSize()
				{
					return new Dimension(140, 30);
				} 
			};
		
		textPanel.setLayout(new GridLayout(1,1));		
		
		contains = new JTextField();
		contains.setMinimumSize(new Dimension(135,25));
		contains.setMaximumSize(new Dimension(135,25));
		contains.setPreferredSize(new Dimension(135,25));
		textPanel.add(getInputFieldPanel(contains));		
		return textPanel;
	}	
	
	
	protected String getContainsLabel()
	{
		// The language is read again on every call, so the label follows the current applet
		// language and replaces the field's default text.
		language = WbemApplet.getLanguage();
		CONTAINS_TEXT = msgDeviceByName.getString ( msgDeviceByName.CONTAINS_TEXT, language  );
		return CONTAINS_TEXT;
	}
	

	/**
	 * @return WbemPanel holding the 'starts with' input field
	 */
	public WbemPanel getStartsPanel(){
	
		WbemPanel sePanel = 
			new WbemPanel()
			{
				public Dimension getPreferredSize()
				{
					return new Dimension(140, 30);
				} 
			};

		sePanel.setLayout(new GridLayout(1,1));
		starts = new JTextField();
		starts.setMinimumSize(new Dimension(135,25));
		starts.setMaximumSize(new Dimension(135,25));
		starts.setPreferredSize(new Dimension(135,25));
		
		
		sePanel.add(getInputFieldPanel(starts));
		
		return sePanel;
	}	
	
	protected String getStartsLabel()
	{
		language = WbemApplet.getLanguage();
		STARTS_WITH_TEXT = msgDeviceByName.getString ( msgDeviceByName.STARTS_WITH_TEXT, language  );
		return STARTS_WITH_TEXT;
	}	

	/**
	 * @return WbemPanel holding the 'ends with' input field
	 */
	public WbemPanel getEndsPanel(){
	
		WbemPanel sePanel = new WbemPanel()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(140, 30);
			} 
		};
	
		sePanel.setLayout(new GridLayout(1,1));
		ends = new JTextField();
		ends.setMinimumSize(new Dimension(135,25));
		ends.setMaximumSize(new Dimension(135,25));
		ends.setPreferredSize(new Dimension(135,25));		
		sePanel.add(getInputFieldPanel(ends));
	
		return sePanel;
	}	
	
	protected String getEndsLabel()
	{
		language = WbemApplet.getLanguage();
		ENDS_WITH_TEXT = msgDeviceByName.getString ( msgDeviceByName.ENDS_WITH_TEXT, language  );
		return ENDS_WITH_TEXT;

	}	

	/**
	 * @return WbemPanel holding the 'equal to' input field
	 */
	public WbemPanel getEqualsPanel(){
	
		WbemPanel sePanel = 
			new WbemPanel()
			{
				public Dimension getPreferredSize()
				{
					return new Dimension(140, 30);
				} 
			};			
		
		sePanel.setLayout(new GridLayout(1,1));
		equals = new JTextField();
		equals.setMinimumSize(new Dimension(135,25));
		equals.setMaximumSize(new Dimension(135,25));
		equals.setPreferredSize(new Dimension(135,25));		
		sePanel.add(getInputFieldPanel(equals));		
		
		return sePanel;
	}	
	
	protected String getEqualsLabel()
	{
			language = WbemApplet.getLanguage();
			EQUAL_TO_TEXT = msgDeviceByName.getString ( msgDeviceByName.EQUAL_TO_TEXT, language  );
			return EQUAL_TO_TEXT;

	}	

	/**
	 * Puts the text of the given comparison into the matching input field.
	 * @param d java.lang.Object
	 */
	protected void setComparisonSelection(Object d)
	{

		ComparisonDataModel data = (ComparisonDataModel) d;
	

		// This uses getInputField, while the SQL text comes from getDBInputText. A mode outside
		// 0..3 leaves every field unchanged.
		if (data.getSelectedDataMode() == BaseComparisonDataModel.CONTAINS_OPTION) 
		{
			contains.setText(data.getInputField());
		}
		else  if (data.getSelectedDataMode() == BaseComparisonDataModel.STARTS_WITH_OPTION) 
		{
			starts.setText(data.getInputField());
		}
		else  if (data.getSelectedDataMode() == BaseComparisonDataModel.ENDS_WITH_OPTION) 
		{
			ends.setText(data.getInputField());
		}	
		else  if (data.getSelectedDataMode() == BaseComparisonDataModel.EQUAL_TO_OPTION) 
		{
			equals.setText(data.getInputField());
		}
								
	}


	/**
	 * Creates a comparison from the input field of the given option.
	 * @return java.lang.Object
	 * @param option int
	 */
	protected Object getComparisonInstance(int option)
	{
		// An option outside 0..3 returns null.
		ComparisonDataModel d = null;
		
		if (option == BaseComparisonDataModel.CONTAINS_OPTION)
		{
			d = new ComparisonDataModel(contains.getText(), option);
		}
		else if (option == BaseComparisonDataModel.STARTS_WITH_OPTION)
		{
			d = new ComparisonDataModel(starts.getText(), option);
		}
		else if (option == BaseComparisonDataModel.ENDS_WITH_OPTION)
		{
			d = new ComparisonDataModel(ends.getText(), option);
		}
		else if (option == BaseComparisonDataModel.EQUAL_TO_OPTION)

		{
			d = new ComparisonDataModel(equals.getText(), option);
		}
		return d;
	}


	protected void performOKAction()
	{
		// The model is built before the dialog closes. Without a dialog nothing is sent.
		ComparisonModel scm = getComparisonModel();
		if (dcd != null)
		{
			dcd.addFilterChanges(scm);
			dcd.closeCriteriaDialogWindow();
		}
	}

	public void performCancelAction()
	{
		if (dcd != null)
		{
			// The panel is cleared only when there is a dialog to close.
			clearPanelSettings();
			dcd.closeCriteriaDialogWindow();
		}
	}


	protected void performHelpAction()
	{
		// With language "en" this gives "ui/help/en/helpidx.htm?page=cxe00062.htm".
		String help  = "ui/help/".concat(String.valueOf(WbemApplet.getLanguage())).concat("/helpidx.htm?page=cxe00062.htm");
		WbemApplet.openUrl(help, "_blank");
	}

	/**
	 * Resets the panel to the 'contains' choice with an empty list.
	 */
	protected void clearPanelSettings()
	{
		
		// Goes back to mode 0 with an empty list. The text fields keep their text.
		makeContainsPanelAlive();
		setListModel(new DefaultListModel());
	}


	
	 protected WbemPanel getInputFieldPanel(JTextField r)
	{

		//set the flowlayout for the panel
		FlowLayout lo = new FlowLayout();
		// Left alignment keeps the field at the start of its row.
		lo.setAlignment(FlowLayout.LEFT);
		//instantiate the panel for this row
		WbemPanel tPanel =
			new WbemPanel()
			{
				public Dimension getPreferredSize()
				{
					return new Dimension(200,35);
				}
			};

		tPanel.setLayout(lo);

		//add the input field to the panel
		tPanel.add(r);

	  return tPanel;
	}
}
