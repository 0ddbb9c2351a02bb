/*
 * Tree branch checkbox that adds edit and refresh text links to the right of its label and turns
 * clicks on them into events. setTreeNode records child and leaf counts and then builds the links.
 * It must run before getPreferredSize, checkClickBounds or getCursorForXloc, which all read the
 * link labels. Links are found by x coordinate: the edit link starts at getMyWidth(), and the
 * refresh link follows the edit link and the spacer label. A click on a link fires a GenericEvent
 * carrying the node's GroupConfigTreeData through InterconnectEngine.maEngine.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.ui.Utility.XEUnderLineBorder;
import compaq.ui.Utility.XeTree.XeTreeBranchCheckbox;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

	public class GroupCfgHmmoCheckbox extends XeTreeBranchCheckbox {
		JLabel editLink;
		JLabel refreshLink;
		JPanel LinksPanel;
		JLabel sep;
		Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
		Dimension myPrefSize = null;
		ResourceBundle rbTranslatedText; //language resource bundle
		
	/**
	 * Loads the SWDeploymentFirstPanel bundle in Japanese when the applet language is "ja",
	 * otherwise in US English. If the bundle is missing, the error is printed and rbTranslatedText
	 * stays null.
	 */
	public GroupCfgHmmoCheckbox() {
		
		super();
		Locale locale=Locale.US;        //Set Default
        String language=WbemApplet.getLanguage();
        if(language.equals("ja")) { locale=Locale.JAPAN;}
       
        try{
	   		
			rbTranslatedText=ResourceBundle.getBundle(
										 "compaq.ui.OperationalWizard.FunctionConfigurator.SWDeploymentFirstPanel"
										 ,locale);
	   	}catch(MissingResourceException mre){
			System.out.println("\nERROR In SWDeploymentUI - Could not get ResourceBundle containing translated text! \n"+mre);
        }  
	}
	 
	/**
	 * Does the same locale and bundle loading as the no-argument constructor, with the given
	 * label.
	 */
	public GroupCfgHmmoCheckbox (String label) {
		super(label);
	  Locale locale=Locale.US;        //Set Default
       String language=WbemApplet.getLanguage();
       if(language.equals("ja")) { locale=Locale.JAPAN;}
       
       try{
	   		
			rbTranslatedText=ResourceBundle.getBundle(
										 "compaq.ui.OperationalWizard.FunctionConfigurator.SWDeploymentFirstPanel"
										 ,locale);
	   	}catch(MissingResourceException mre){
			System.out.println("\nERROR In SWDeploymentUI - Could not get ResourceBundle containing translated text! \n"+mre);
       }  
			
	}
	public void setTreeNode(DefaultMutableTreeNode tn) {
		super.setTreeNode(tn);
		setChildCount(tn.getChildCount());
		setLeafCount(tn.getLeafCount());
		setupLinks();		
	}
	
	/**
	 * Link texts come from the EDIT and REFRESH keys. The blank spacer label sets the gap that the
	 * hit tests measure.
	 */
	public void setupLinks() {
		GroupConfigTreeData tmpData = (GroupConfigTreeData)getUserObject();
		
		editLink = new JLabel(rbTranslatedText.getString("EDIT"));
		refreshLink = new JLabel(rbTranslatedText.getString("REFRESH"));		
		
		refreshLink.setBackground(Color.white);
		editLink.setBackground(Color.white);
		refreshLink.setForeground(Color.blue);
		editLink.setForeground(Color.blue);
		
		editLink.setBorder(new XEUnderLineBorder(Color.blue,1));
		refreshLink.setBorder(new XEUnderLineBorder(Color.blue,1));
				
		LinksPanel = new JPanel();
		LinksPanel.setBackground(Color.white);
		LinksPanel.setLayout(new BoxLayout(LinksPanel,BoxLayout.X_AXIS));
		
		LinksPanel.add(editLink);
		sep = new JLabel("       ");		
		LinksPanel.add(sep);
		LinksPanel.add(refreshLink);
		this.add(LinksPanel,BorderLayout.EAST);
	}

	/**
	 * Computed once and cached as the label width plus the links width plus 80, with the height
	 * fixed at 18. A 120-pixel label and 60-pixel links give 260 by 18, and later size changes are
	 * not picked up.
	 */
	public Dimension  getPreferredSize() {
		if (myPrefSize == null) {
			Dimension pSize = super.getPreferredSize();
			Dimension pSize2 = LinksPanel.getPreferredSize();
			myPrefSize = new Dimension(pSize.width + pSize2.width + 80,18);
		}
		return myPrefSize;
	}
	
	/**
	 * Returns true only for x within the checkbox itself. Any x to the right returns false,
	 * whether or not a link was hit. Bounds are exclusive: with getMyWidth 100, edit 30, spacer 40
	 * and refresh 50, x from 101 to 129 hits edit and x from 171 to 219 hits refresh.
	 */
	public boolean checkClickBounds(int xPos) {
		if (xPos > getTheCheckbox().getWidth()) {
			if (xPos > super.getMyWidth() && xPos < (super.getMyWidth() + editLink.getWidth())) {
				GroupConfigTreeData tmpData = (GroupConfigTreeData)getUserObject();
				// The edit event fires only when the node has an edit URL, while the refresh event
				// fires in every case.
				if (tmpData.getEditUrl() != null) {
					GenericEvent editHmmoReq = new GenericEvent(this,"compaq.ui.groupConfig.editHmmoRequest",tmpData);
					InterconnectEngine.maEngine.fireEvent(editHmmoReq);
				}
			} else if (xPos > (super.getMyWidth() + editLink.getWidth() + sep.getWidth()) && xPos < (super.getMyWidth() + editLink.getWidth() + sep.getWidth() + refreshLink.getWidth())) {
				GroupConfigTreeData tmpData = (GroupConfigTreeData)getUserObject();
				GenericEvent editHmmoReq = new GenericEvent(this,"compaq.ui.groupConfig.refreshHmmoRequest",tmpData);
				InterconnectEngine.maEngine.fireEvent(editHmmoReq);
			}
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Uses the same regions as checkClickBounds, giving the hand cursor over either link and null
	 * elsewhere.
	 */
	public Cursor getCursorForXloc(int xPos) {
		if (xPos > getTheCheckbox().getWidth()) {
			if (xPos > super.getMyWidth() && xPos < (super.getMyWidth() + editLink.getWidth())) {
				return handCursor;
			} else if (xPos > (super.getMyWidth() + editLink.getWidth() + sep.getWidth()) && xPos < (super.getMyWidth() + editLink.getWidth() + sep.getWidth() + refreshLink.getWidth())) {
				return handCursor;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	}
