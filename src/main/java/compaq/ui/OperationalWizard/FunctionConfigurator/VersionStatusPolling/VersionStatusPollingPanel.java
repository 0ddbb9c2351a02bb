package compaq.ui.OperationalWizard.FunctionConfigurator.VersionStatusPolling;

import compaq.Automation.AutomationEvent;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.datamodel.VersionStatusPollingDataModel;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.FilterDisplayer.criteria.components.SWTreeEventData;
import compaq.ui.Utility.TextDisplayer;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is the main configuration panel for the task configuration interface
 * 
 */
public class VersionStatusPollingPanel extends JPanel implements NetClientListener
{
	private VersionStatusPollingDataModel vspDataModel = null;
	private WbemPanel            mainPanel = null;
	transient int                statusResponseId;
	transient boolean            listenForEvent = true;
	transient Vector             repositoryList;
	transient String             selectedItem = "";
	transient boolean            firstTime = true;
	Vector                       selectedVector = new Vector(1);
	WaitPanel                    waitPanel = new WaitPanel(this);
	JPanel                       borderPanel = new JPanel();
	JPanel                       repositoryPanel = new JPanel();
	TextDisplayer                reposTextPanel = new TextDisplayer();
	JComboBox                    repository;
	boolean                      stopRoutingMessages = false;
	TextDisplayer                errorText = new TextDisplayer();
	JPanel                       reposComboPanel = new JPanel();
	VersionStatusPollingButtonAdapter      finishAdapter = null;
	int                          opStat = 0;
	SWTreeEventData              swEventData = null;
	ActionListener               repListener;
	ResourceBundle               rbTranslatedText;

/**
 * constructor for this class -- set up text labels
 *
 */
public VersionStatusPollingPanel()
{
	/*
		Load Text resource bundle corresponding to user locale:
	*/
	Locale l = Locale.US;
	String sLang = WbemApplet.getLanguage();

	if (sLang.equals( "ja" ))
	{
		l = Locale.JAPAN;
	}

	try
	{
		rbTranslatedText = ResourceBundle.getBundle("compaq.ui.OperationalWizard.FunctionConfigurator.VersionStatusPollingPanel",l);
	}
	catch(MissingResourceException mre)
	{
		System.out.println("\n" + "ERROR In VersionStatusPollingPanel - Could not get ResourceBundle containing translated text! \n" + mre);
	}

   setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
   setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),rbTranslatedText.getString("BorderLabel")));
   borderPanel.setLayout(new BoxLayout(borderPanel,BoxLayout.Y_AXIS));
   borderPanel.add(waitPanel);
   add(borderPanel);
}


/**
 * this method initializes the panel with the information associated with the configurator
 * and the current repository data.
 * @param cfg VersionStatusPollingFunctionConfigurator
 */
public void setConfigurator(VersionStatusPollingFunctionConfigurator cfg)
{
	if (firstTime)
	{
		vspDataModel = cfg.getDataObject();
		swEventData = vspDataModel.getCatalogData();
	}
	if (swEventData != null)
	{
		repositoryList = swEventData.getRepositoryList();
		selectedItem = swEventData.getDefaultRepository();
		opStat = swEventData.getOpStat();
	}
	if (selectedItem == null)
	{
		selectedItem = vspDataModel.getSelectedRepository();
	}
	if ((repositoryList == null) || (repositoryList.size() <= 0))
	{
		remove(borderPanel);
		errorText.setText(rbTranslatedText.getString("NoRepositoriesError"));
		add(errorText);
	}
	else
	{
		init();
		firstTime = false;
	}
}


/**
 * this method is called by the parent panel to get the selected repository
 * @return String
 */
public String getSelections()
{
	return (String)repository.getSelectedItem();
}


/**
 * this method is called by the driver control panel to determine if the process can proceed
 */
public boolean getErrorCondition()
{
   boolean retval = true;
   if ((opStat >= 200) && (opStat <= 206))
	{
		errorText.setText(rbTranslatedText.getString("ExplainRepository"));
	   retval = false;
	}
	else
	{
		String sChooseAnother = rbTranslatedText.getString("ChooseAnother");

		switch (opStat)
		{
		case HttpURLConnection.HTTP_UNAUTHORIZED:
  	 		errorText.setText(rbTranslatedText.getString("ReposUserLevelError") + " " + sChooseAnother);
  	 		break;
  	 	case HttpURLConnection.HTTP_FORBIDDEN:
  	 		errorText.setText(rbTranslatedText.getString("RepositorySecurityError") + " " + sChooseAnother);
  	 		break;
  	 	case HttpURLConnection.HTTP_INTERNAL_ERROR:
  	 		errorText.setText(rbTranslatedText.getString("RepositoryAccessError") + " " + sChooseAnother);
  	 		break;
  	 	default:
  	 		errorText.setText(rbTranslatedText.getString("RepositoryGenericError") + " " + sChooseAnother);
  	 		break;
  		}
  	}

  	return retval;
}

/**
 * builds the repository selection controls once the repository list is available
 */
public void init()
{
	borderPanel.remove(waitPanel);
	invalidate();
	validate();
	repaint();
	repository = new JComboBox(repositoryList);
	if ((selectedItem != null) && !(selectedItem.equals("")))
	{
	   repository.setSelectedItem(selectedItem);
	}
	Dimension dim = new Dimension(140,30);
	repository.setPreferredSize(dim);
	repository.setMaximumSize(dim);
	repository.setBackground(Color.white);
	repListener = new RepositoryListener();
	repository.addActionListener(repListener);
	repository.setAlignmentX(Component.LEFT_ALIGNMENT);
	
	reposTextPanel.setText(rbTranslatedText.getString("RepositoryLabel"));
	reposTextPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

	dim = new Dimension(1000,60);
	if (!getErrorCondition())
	{
	   finishAdapter.setToTextField(true);
	}
	else
	{
	   finishAdapter.setToTextField(false);
	}
	errorText.setAlignmentX(Component.LEFT_ALIGNMENT);

	repositoryPanel.removeAll();
	invalidate();
	validate();
	repaint();
	repositoryPanel.setLayout(new BoxLayout(repositoryPanel,BoxLayout.Y_AXIS));
	repositoryPanel.add(Box.createVerticalStrut(30));
	repositoryPanel.add(reposTextPanel);
	repositoryPanel.add(Box.createVerticalStrut(5));
	repositoryPanel.add(repository);
	repositoryPanel.add(Box.createGlue());
	repositoryPanel.add(Box.createVerticalStrut(10));
	repositoryPanel.add(errorText);
    repositoryPanel.add(Box.createVerticalGlue());
	dim = repositoryPanel.getPreferredSize();
	dim.setSize(dim.width, 200);
    repositoryPanel.setMaximumSize(dim);
	borderPanel.add(repositoryPanel);
	invalidate();
	validate();
	repaint();
}


/**
 * This method sets the enable/disable button adapter used by this panel to
 * enable or disable the finish button.
 * 
 * @param adapter VersionStatusPollingButtonAdapter
 */
public void setFinishEnabler(VersionStatusPollingButtonAdapter adapter)
{
	finishAdapter = adapter;
}


/**
 * release all of the objects
 * 
 */
public void destroy()
{
    if ((repository != null) && (repListener != null))
    {
		repository.removeActionListener(repListener);
	}
	if (vspDataModel != null)
	{
		vspDataModel.destroy();
		vspDataModel = null;
	}
	if(mainPanel != null)
	{
		mainPanel.destroy();
		mainPanel = null;
	}
}


/**
 * This method handles an action event with the repositories combo box.
 * If the item is different than the default, the finish button is disabled and
 * an event is sent to get the tree for the selected source.
 */
class RepositoryListener implements ActionListener
{
	public void actionPerformed(ActionEvent aE)
	{
		String sRepSel = (String)repository.getSelectedItem();
		if (!selectedItem.equals(sRepSel))
		{
			finishAdapter.setToTextField(false);	
			borderPanel.removeAll();
			borderPanel.add(waitPanel);
			invalidate();
			validate();
			repaint();
			NetAutomationEventRequest getTreeRequest = new NetAutomationEventRequest(this, "compaq.ui.swDeploymentTask.getTreeRequest",sRepSel);
			setEvents();
			InterconnectEngine.maEngine.fireEvent(getTreeRequest);
		}
	}
}


/**
 * This method registers this panel as an eventSink for the tree response with the automationEngine
 */
public void setEvents()
{
	InterconnectEngine.maEngine.addEventSink(this, "compaq.ui.swDeploymentTask.getTreeResponse");
}


/**
 * separate the events and process each for a response to its request
 * @param AutomationEvent ae
 */
public void eventOccurred(AutomationEvent ae)
{
	GenericEvent ge = (GenericEvent)ae;
	if (ge.getRegisteredMessageId().equals("compaq.ui.swDeploymentTask.getTreeResponse"))
	{
		InterconnectEngine.maEngine.removeEventSink(this, "compaq.ui.swDeploymentTask.getTreeResponse");
		NetAutomationEvent event = (NetAutomationEvent)ae;
		swEventData = (SWTreeEventData)event.getParameterSet();
		setConfigurator(null);
	}
}

/**
 * A change listener used to update an output field with the slider value.
 */
class SWDListener implements ChangeListener
{
	JLabel   outField;

	public SWDListener(JLabel outField)
	{
		this.outField = outField;
		this.outField.setForeground(Color.black);
	}


	/**
	 * update the text value with the slider value
	 */
	public void stateChanged(ChangeEvent e)
	{
		JSlider js = (JSlider)e.getSource();
		outField.setText("" + js.getValue());
	}
}


	static class WaitPanel extends JPanel
	{
		Font font;
		final VersionStatusPollingPanel panel;
		
		public WaitPanel(VersionStatusPollingPanel panel)
		{
			this.panel = panel;
			font = new Font("SansSerif", Font.BOLD,14);
		}
		
		public void paint(Graphics g)
		{
			super.paint(g);
			g.setFont(font);
			g.setColor(Color.black);
			g.drawString(panel.rbTranslatedText.getString("LoadingWait"), 10,20);
		}
	}
}
