/*
 * Device selection panel for group configuration: it lists the devices from a GCTaskModel in a
 * single-selection list and writes the chosen device key back into that model. It also tells a
 * GroupConfigP1ButtonAdapter whether a device is selected. setFinishEnabler must be called before
 * setConfigurator, because setConfigurator and the selection listener both use the adapter. When
 * there are no devices, an error message replaces the list area.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration;

import compaq.datamodel.GCTaskModel;
import compaq.datamodel.GCTaskModel.GCDeviceInfo;
import compaq.ui.Utility.MapleFonts;
import compaq.ui.Utility.TextDisplayer;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GroupConfigFirstPanel extends JPanel {
	JPanel mainPanel=null;
	TextDisplayer HelpTextArea = null;
	JPanel helpPanel=null;
	TextDisplayer errorText = null;
	public JList deviceList=null;
	JScrollPane myPane;
	DevListSelListener mySelListener = null;
	GCTaskModel groupCfgModel = null;
	GroupConfigP1ButtonAdapter nextButtonenabler;
	ResourceBundle rbTranslatedText;
	AncestorListener viewChangelistener;
	boolean firstTime = true;
	 
	/**
	 * Texts come from the GroupConfigFirstPanel bundle, in Japanese when the applet language is
	 * "ja" and in US English otherwise. getText reads that bundle, so it runs after the bundle is
	 * loaded.
	 */
	public GroupConfigFirstPanel() {
		
		//get Lang Resource bundle
		Locale locale=Locale.US;		//Set Default
        
		String language=WbemApplet.getLanguage();
        
		if(language.equals("ja")) { locale=Locale.JAPAN;}
                try{
	   		
			rbTranslatedText=ResourceBundle.getBundle(
										  "compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfigFirstPanel"
				  						  ,locale);
	   	} catch (MissingResourceException mre) {
			System.out.println("\nERROR IN GroupconfigFirstPanel - Could not get ResourceBundle containing translated text! \n"+mre);
	   	}   
		HelpTextArea = new TextDisplayer();
		errorText = new TextDisplayer();
		errorText.setFont(MapleFonts.errorFont());
		mainPanel = new JPanel();
		
		JPanel mainPanel2 = new JPanel();
		helpPanel = new JPanel();
		deviceList = new JList();
		deviceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		deviceList.addKeyListener(new GroupConfigFirstPanel.DevListKeyListener(this));
		mySelListener = new DevListSelListener();
		deviceList.addListSelectionListener(mySelListener);
		myPane = new JScrollPane(deviceList,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		mainPanel2.setLayout(new BorderLayout(15,15));
		mainPanel2.setBorder(new EmptyBorder(10,10,10,10));
		mainPanel.setLayout(new BorderLayout(15,15));
		setLayout(new BorderLayout(15,15));
		getText();
		mainPanel2.add(HelpTextArea,BorderLayout.NORTH);
		mainPanel2.add(myPane,BorderLayout.CENTER);
		mainPanel.add(mainPanel2,BorderLayout.CENTER);
		add(mainPanel,BorderLayout.CENTER);
		mainPanel.setBorder(new EtchedBorder());
	}
	
    /**
     * Reads the model from the configurator on every call. The list is filled and the earlier
     * selection restored only on the first call that has devices, and firstTime stays true while
     * the list is empty.
     */
    public void setConfigurator(GroupConfigFunctionConfigurator cfg) {
        	groupCfgModel = cfg.getDataObject();
        	GCDeviceInfo selectedDi = null;
               
        	// A null list and an empty list are handled alike: the bordered main panel is removed
        	// and the "noDevices" text is shown in its place.
        	if (groupCfgModel.getListOfDevices() == null || groupCfgModel.getListOfDevices().size() == 0) {
			remove(mainPanel);
			errorText.setText(rbTranslatedText.getString("noDevices"));
			add(errorText,BorderLayout.CENTER);
        	} else {    
            if(firstTime) {
                deviceList.setListData(groupCfgModel.getListOfDevices());
                selectedDi = groupCfgModel.getSelectedDeviceInfo();
                // A null device info with a non-null stored key means the saved device is no
                // longer listed, so the user is warned. With no stored key, nothing is selected
                // and no warning appears.
                if (selectedDi == null) {
                    // we must notify the user that the previous selected device is no longer there
                    if (groupCfgModel.getSelectedDeviceKey() != null) {
						JOptionPane.showConfirmDialog(this,rbTranslatedText.getString("devDeleted"),rbTranslatedText.getString("devDeletedTitle"),JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
                    }
                } else {
                    // Layout is validated and the list sized to its preferred size before
                    // setSelectedValue with scrolling moves the restored device into view.
                    invalidate();
                    validate();
                    repaint();
                    deviceList.setSize(deviceList.getPreferredSize());
                    System.out.println("dev list size is " + deviceList.getSize() + " preferred is " + deviceList.getPreferredSize() + " VP " + deviceList.getPreferredScrollableViewportSize());
                    deviceList.setSelectedValue(selectedDi,true);
                }
            }
            firstTime=false;
        		nextButtonenabler.checkButton();
            invalidate();
            validate();
            repaint();
        	}
    }   
    	
	/**
	 * Overrides the old AWT insets() method with a fixed 10-pixel margin on each side.
	 */
	public Insets insets(){
		return new Insets(10,10,10,10);
	} 	
	public void getText() { 
		HelpTextArea.setText(rbTranslatedText.getString("simpleHelp"));
		HelpTextArea.setPadBottom(true);
		invalidate();
		validate();
	}
	
	public void setFinishEnabler(GroupConfigP1ButtonAdapter adapter) {
		nextButtonenabler = adapter;
		nextButtonenabler.checkButton();
	}

	/**
	 * Removes the listener and clears the list and adapter references. The panel must not be used
	 * afterwards, because setConfigurator and the listeners read these fields.
	 */
	public void destroy(){
            this.removeAll();
            if (mainPanel != null)
                mainPanel.removeAll();
            nextButtonenabler = null;
            if (deviceList != null) {
                deviceList.removeListSelectionListener(mySelListener);
                deviceList.removeAll();
            }
            deviceList = null;
	} 
	public class DevListSelListener implements ListSelectionListener {
		/**
		 * With no selection, the model's key is set to null and the adapter is told that no device
		 * is selected. Otherwise the selected GCDeviceInfo's key is stored.
		 */
		public void valueChanged(ListSelectionEvent e) {
            int tmpX = e.getFirstIndex();
            if (deviceList.getSelectedValue() == null) {
                nextButtonenabler.setDeviceIsSelected(false);
                groupCfgModel.setSelectedDeviceKey(null);
            } else {    
                nextButtonenabler.setDeviceIsSelected(true);
                GCDeviceInfo di = (GCDeviceInfo)deviceList.getSelectedValue();
                groupCfgModel.setSelectedDeviceKey(di.getDeviceKey());
            }
           
		}
	}
	
	/**
	 * Type-ahead search for the device list: keys typed less than a second apart build one prefix.
	 */
	public static class DevListKeyListener extends KeyAdapter {
		    final GroupConfigFirstPanel panel;
		    StringBuffer cs;
		    long timer;
	    
	 
		    public DevListKeyListener(GroupConfigFirstPanel panel) {
		    	super();
		      this.panel=panel;
		      timer = 0l;
		    }
	    
		    /**
		     * A gap of more than 1000 ms, or the first key, starts a new buffer. Matching ignores
		     * case and picks the first device in list order whose name starts with the prefix;
		     * with no match the selection stays as it is. With devices "alpha", "srv1" and "srv2",
		     * typing s, r and v quickly selects srv1, and a quick 2 then selects srv2.
		     */
		    public void keyTyped(KeyEvent k1) {
		    	if (cs == null || (System.currentTimeMillis() - timer) > 1000) {
		    		cs = new StringBuffer();
		      }
		      timer = System.currentTimeMillis();
		      char c1 = k1.getKeyChar();
		      
		      cs.append(c1);
		      if (panel.groupCfgModel.getListOfDevices() != null) {
                  Enumeration e = panel.groupCfgModel.getListOfDevices().elements();
                  String s1 = cs.toString().toLowerCase();
                  while(e.hasMoreElements()) {
                      GCDeviceInfo curDi = (GCDeviceInfo)e.nextElement();
                      if (curDi.getDeviceName().toLowerCase().startsWith(s1)) {
                          panel.deviceList.setSelectedValue(curDi,true);
                          break;
                      }
                  }
		      }
		    }
    	}
}
