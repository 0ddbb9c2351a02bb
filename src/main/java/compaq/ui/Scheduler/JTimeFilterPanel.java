package compaq.ui.Scheduler;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Panel that lists time filter templates in a combo box and draws the selected one in a
 * JTimeOfDayPanel. Add, edit and delete go to the service as TimeFilterRequest events, and the
 * list comes back through eventOccurred. The "always" entry is local and stays first in the combo
 * box.
 */
public class JTimeFilterPanel extends JPanel implements AutomationListener{

    /**
     * The displayed texts come from msgScheduler in the given language. Combo entries show
     * localized names, while my_templateList is keyed by the original names, so every lookup first
     * maps the display name through getOriginal.
     */
    JTimeFilterPanel(String language) {
        this.language = language;
        // This replaces the instance created by the field initializer with one whose day labels
        // use the same language.
        jTimeFilterPanel	= new JTimeOfDayPanel(language);
        this.setLayout(null);
        this.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), msgScheduler.getString(msgScheduler.JTIMEFILTER_TITLE,language)));
        
        // Registration happens before the list request at the end of the constructor, so its reply
        // reaches eventOccurred.
        InterconnectEngine.maEngine.addEventSink(this, "compaq.ui.Scheduler.TimeFilterReply");
        
        my_Always = new String(msgScheduler.getString(msgScheduler.JTIMEFILTER_ALWAYS,language));
        my_Always_template = new TimeFilter();
        my_Always_template.setName(my_Always);
        my_currentTemplateName = my_Always;
        my_Always_template.OR(-1, 0, TimeFilter.DAYS_OF_WEEK);
        
		// The margins are subtracted so that the grid itself lands at (230,36) at 339x100. For
		// example, with margins 30 and 25 the panel gets (200,11,369,125), and its grid is
		// (30,25,339,100) inside it.
		jTimeFilterPanel.setBounds(new Rectangle(230-jTimeFilterPanel.getLeftMargin(), 36-jTimeFilterPanel.getTopMargin(), 339+jTimeFilterPanel.getLeftMargin(), 100+jTimeFilterPanel.getTopMargin()));
		jComboBox1.setBounds(new Rectangle(14, 45, 162, 24));
        jButtonNew.setText(msgScheduler.getString(msgScheduler.JTIMEFILTER_NEW,language));
        jButtonNew.setBounds(new Rectangle(14, 75, 84, 23));
        jButtonEdit.setText(msgScheduler.getString(msgScheduler.JTIMEFILTER_EDIT,language));
        jButtonEdit.setBounds(new Rectangle(98, 75, 80, 23));
        jButtonDelete.setText(msgScheduler.getString(msgScheduler.JTIMEFILTER_DELETE,language));
        jButtonDelete.setBounds(new Rectangle(50, 105, 90, 23));
        
        // The "always" entry goes in first. addToCombobox never inserts in front of it and
        // updateCombobox never removes it, so it stays at index 0.
        jComboBox1.addItem(my_Always);
		jTimeFilterPanel.setTemplate(my_Always_template);

		this.add(jTimeFilterPanel, null);
        this.add(jComboBox1, null);
        this.add(jButtonEdit, null);
        this.add(jButtonDelete, null);
        this.add(jButtonNew, null);
        
        jTimeFilterPanel.setEditMode(false); // read-only mode by default
        jComboBox1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jComboBox1_actionPerformed(e);
			}
		});

        jButtonEdit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButtonEdit_actionPerformed(e);
			}
		});

        jButtonNew.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButtonNew_actionPerformed(e);
			}
		});

        jButtonDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButtonDelete_actionPerformed(e);
			}
		});
        
        // ask the service for the current list of templates
        sendRequest(TimeFilterRequest.REQ_GET, null);
	}
    
    /**
     * Same layout as the other constructor, with fixed English texts; language keeps its default
     * "en".
     */
    JTimeFilterPanel() {
        this.setLayout(null);
        this.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), "Time Filters"));
        
        InterconnectEngine.maEngine.addEventSink(this, "compaq.ui.Scheduler.TimeFilterReply");
        
        my_Always = new String("Always");
        my_Always_template = new TimeFilter();
        my_Always_template.setName(my_Always);
        my_currentTemplateName = my_Always;
        my_Always_template.OR(-1, 0, TimeFilter.DAYS_OF_WEEK);
        
		jTimeFilterPanel.setBounds(new Rectangle(230-jTimeFilterPanel.getLeftMargin(), 36-jTimeFilterPanel.getTopMargin(), 339+jTimeFilterPanel.getLeftMargin(), 100+jTimeFilterPanel.getTopMargin()));
		jComboBox1.setBounds(new Rectangle(14, 45, 162, 24));
        jButtonNew.setText("New...");
        jButtonNew.setBounds(new Rectangle(14, 75, 84, 23));
        jButtonEdit.setText("Edit...");
        jButtonEdit.setBounds(new Rectangle(98, 75, 80, 23));
        jButtonDelete.setText("Delete");
        jButtonDelete.setBounds(new Rectangle(50, 105, 90, 23));
        
        jComboBox1.addItem(my_Always);
		jTimeFilterPanel.setTemplate(my_Always_template);

		this.add(jTimeFilterPanel, null);
        this.add(jComboBox1, null);
        this.add(jButtonEdit, null);
        this.add(jButtonDelete, null);
        this.add(jButtonNew, null);
        
        jTimeFilterPanel.setEditMode(false); // read-only mode by default
        jComboBox1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jComboBox1_actionPerformed(e);
			}
		});

        jButtonEdit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButtonEdit_actionPerformed(e);
			}
		});

        jButtonNew.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButtonNew_actionPerformed(e);
			}
		});

        jButtonDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButtonDelete_actionPerformed(e);
			}
		});
        
        // ask the service for the current list of templates
        sendRequest(TimeFilterRequest.REQ_GET, null);
	}
    
    /**
     * Request ids used here: 0 adds, 1 updates, 2 deletes, 3 asks for the whole list. The reply
     * arrives later through eventOccurred, so this returns null.
     */
    private TimeFilterReply sendRequest(int ReqId, Hashtable data) {
        TimeFilterRequest req = new TimeFilterRequest(ReqId);
        req.setRequestList(data);
        NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.ui.Scheduler.TimeFilterRequest", req);
        InterconnectEngine.maEngine.fireEvent(rm);
        return null;
    }
    /*
        Add an item to the combobox, in sorted order. If the item already exists in the combo box,
        it is not added. Returns the index of inserted item (or of the existing one, if the
        specified item already exists).
    */
    int addToCombobox(String szItem) {
        if (szItem != null)
        {
            // The default position is the end, so a name that sorts after every entry is appended.
            int iPos= jComboBox1.getItemCount();
            // The comparison ignores case by upper-casing both sides. For example, "night" matches
            // an existing "Night" and returns its index without inserting.
            String tmpString = szItem.toUpperCase();

                // insert in order....
            for (int i= 0; i < jComboBox1.getItemCount(); ++i)
            {
                String iTem= (String) jComboBox1.getItemAt(i);
                String tmpItem = iTem.toUpperCase();
                int nResult= tmpString.compareTo(tmpItem);
                if (nResult == 0)
                {   // item already exists...
                    return i;
                }
                // never insert in front of the "always" item
                if (iTem.equals(my_Always))
                {
                    nResult= 1;
                }
                // iPos > i keeps the first position where the new name sorts lower. The loop still
                // runs to the end so that a duplicate further down is found.
                if (nResult < 0  &&  iPos > i)
                {   // need to insert it here
                    iPos= i;
                }
            }

            jComboBox1.insertItemAt(szItem, iPos);
            return iPos;
        }
        else
        {   // nothing added
            // The item count, one past the last valid index.
            return jComboBox1.getItemCount();
        }
    }

    /*
        Rebuild the contents of the combo box from the template list.
    */
    void updateCombobox() {
        // Walking backwards keeps the indices still to be visited unchanged by removeItemAt.
        for (int i= jComboBox1.getItemCount() - 1; i >= 0; --i)
        {
            // we do NOT want to delete the my_Always entry
            if (!my_Always.equals( jComboBox1.getItemAt(i) ))
            {
                jComboBox1.removeItemAt(i);
            }
        }
        Enumeration e = my_templateList.elements();
        while (e.hasMoreElements())
        {
            TimeFilter template= (TimeFilter)e.nextElement();
            // The combo box shows the localized name, while the hashtable key is getName().
            addToCombobox(template.getName(language));
        }
    }

    /*
        select the specified item in the combo box and also draw the corresponding
        time filter image.
    */
    void selectItem(TimeFilter template)
    {
        if (template != null)
        {   // find the item in the combo box
            int i;
            for (i= 0; i < jComboBox1.getItemCount(); ++i)
            {
                // The match ignores case. If the name is not in the combo box, neither the
                // selection nor the image changes.
                if (template.getName(language).equalsIgnoreCase((String)jComboBox1.getItemAt(i)))
                {
                    break;
                }
            }
            if (i < jComboBox1.getItemCount())
            {   // found it...
                jComboBox1.setSelectedIndex(i);
                jTimeFilterPanel.setTemplate(template);
				// Keeps my_currentTemplateName in step, so a later list reply reselects this
				// entry.
				updateCurrentTemplateName();
            }
        }
        else
        {
            jComboBox1.setSelectedItem(my_Always);
            jTimeFilterPanel.setTemplate(my_Always_template);
        }
    }

    /*
        Add the item specfied to the hashtable. If an entry with the same name
        already exists, then it is overwritten.
    */
    int addToList(TimeFilter template)
    {
        if (my_templateList.get(template.getName()) == null)
        {
            
        }
        my_templateList.put(template.getName(), template);
        return my_templateList.size();  // so we may know if something was added or not
    }

    /*
        Set the current selection in the combo box to the template name (String) specified
        and update the image accordingly.
        The combobox entries can be updated as follows:
            - if true is passed, the entries will be cleared and all the entries
                in the hash table will be re-added
            - if false is passed, the entries in the combobox will stay as is and
                only the selection will be set.
    */
    void setSelection(String templateName, boolean bClearCombobox)
    {
System.out.println("in setSelection templateName");
        if (bClearCombobox)
        {
            updateCombobox();
        }
        // Null, or the "always" name, falls back to index 0, which holds the "always" entry.
        if (templateName != null  &&  !my_Always.equals(templateName))
        {
            TimeFilter template= null;
            Enumeration e = my_templateList.elements();
            while (e.hasMoreElements())
            {
                template= (TimeFilter)e.nextElement();
                // The match trims both names and ignores case, unlike the exact hashtable key.
                if (template.getName().trim().equalsIgnoreCase(templateName.trim()))
                {
                    break;  // this is the template to select
                }
                // Reset on every miss, so a search without a match passes null and selectItem
                // shows the "always" template.
                template= null;
            }
            selectItem(template);
        }
        else
        {   // select the first entry
            setSelection(0, false);
        }
    }

    /*
        Set the selection in the combobox to the index specified.
        The combobox entries can be updated as follows:
            - if true is passed, the entries will be cleared and all the entries
                in the hash table will be re-added
            - if false is passed, the entries in the combobox will stay as is and
                only the selection will be set.
    */
    void setSelection(int nItem, boolean bClearCombobox)
    {
System.out.println("in setSelection nItem");
		// The name is read before any rebuild, so nItem refers to the combo box as it stood on
		// entry. A name that is not a key yields null, which selects "always".
		String orgStr = msgScheduler.getOriginal((String)jComboBox1.getItemAt(nItem), language);
        if (bClearCombobox)
        {
            updateCombobox();
        }
        selectItem( (TimeFilter)my_templateList.get(orgStr));
    }

    void jComboBox1_actionPerformed(ActionEvent e)
	{
		my_currentTemplateName = (String)jComboBox1.getSelectedItem();
		// For "always", my_currentTemplateName keeps the display string. Every other entry is
		// stored under its original name.
		if(my_currentTemplateName.equalsIgnoreCase(my_Always))
		{
        	jTimeFilterPanel.setTemplate(my_Always_template);
		}
		else
		{
			my_currentTemplateName = msgScheduler.getOriginal(my_currentTemplateName, language);
        	jTimeFilterPanel.setTemplate( (TimeFilter)my_templateList.get(my_currentTemplateName));
		}
        jTimeFilterPanel.repaint();
	}

    void jButtonEdit_actionPerformed(ActionEvent e)
	{
        String orgStr = null;
        if (my_Always.equals(jComboBox1.getSelectedItem()))
        {   // you may not edit the "always" filter
            JOptionPane.showConfirmDialog(this, msgScheduler.getString(msgScheduler.JTIMEFILTER_DIALOG_EDIT,language),
                                            msgScheduler.getString(msgScheduler.JTIMEFILTER_DIALOG_EDIT_TITLE,language), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            return;
        }

		ScheduleTemplateDlg dlg = new ScheduleTemplateDlg(getFrame(), msgScheduler.getString(msgScheduler.JTIMEFILTER_DIALOG_EDIT_FILTER,language), true, language);
		dlg.setSize(new Dimension(450, 370));
		dlg.setResizable(false);

        dlg.setTemplateList(my_templateList);
		orgStr = msgScheduler.getOriginal((String)jComboBox1.getSelectedItem(), language);
        // The dialog gets a new TimeFilter built from the stored one. The stored entry changes
        // only through copyMask below, after an accepted exit.
        TimeFilter template = new TimeFilter( (TimeFilter)my_templateList.get(orgStr) );
        dlg.setTemplate(template);
        dlg.show();  // modal
        // A zero exit mode leaves list, combo box and service untouched.
        if (dlg.getExitMode() != 0)
        {
            Hashtable data= new Hashtable();
            data.put(template.getName(), template);
            // A name the dialog changed to one not yet stored becomes a new entry (request 0), and
            // the old entry stays.
            if (my_templateList.get(template.getName()) == null)
            {   // a template with this name does not exist
                addToList(template);
                addToCombobox(template.getName());
                setSelection(template.getName(), false);  // select the new item and display the corresponding image
                // pass the template_list entry to the service
                sendRequest(TimeFilterRequest.REQ_NEW, data);
            }
            else
            {   // an existing template was edited...
                // pass the template_list entry to the service
                sendRequest(TimeFilterRequest.REQ_EDIT, data);
				orgStr = msgScheduler.getOriginal((String)jComboBox1.getSelectedItem(), language);
                TimeFilter selectedtemplate= (TimeFilter)my_templateList.get(orgStr);
                // The stored instance is updated in place, so the hashtable keeps the same object
                // under the same key.
                selectedtemplate.copyMask(template);
                // update the image
                jTimeFilterPanel.setTemplate(selectedtemplate);
                jTimeFilterPanel.repaint();
                this.setVisible(true);
                this.repaint();
            }
        }

	}

    void jButtonNew_actionPerformed(ActionEvent e)
	{
		ScheduleTemplateDlg dlg = new ScheduleTemplateDlg(getFrame(), msgScheduler.getString(msgScheduler.JTIMEFILTER_DIALOG_NEW_FILTER,language), true, language);
		dlg.setSize(new Dimension(450, 370));
		dlg.setResizable(false);
        dlg.setTemplateList(my_templateList);
        // The template is taken before the modal show, and the dialog fills it in.
        TimeFilter template= dlg.getTemplate();
		dlg.show();  // modal
		if (dlg.getExitMode() != 0)
		{
            Hashtable data= new Hashtable();
            // The trimmed name is the key stored, shown and sent to the service.
            template.setName(template.getName().trim());
            data.put(template.getName(), template);
			addToList(template);
            addToCombobox(template.getName());
            setSelection(template.getName(), false);  // select the new item (and display the corresponding image)
            // pass the template_list entry to the service
            sendRequest(TimeFilterRequest.REQ_NEW, data);
			this.setVisible(true);
			this.repaint();
		}
	}

    void jButtonDelete_actionPerformed(ActionEvent e)
	{
		String orgStr = null;
		if (my_Always.equals(jComboBox1.getSelectedItem()))
        {   // you may not delete the "always" filter
            JOptionPane.showConfirmDialog(this, msgScheduler.getString(msgScheduler.JTIMEFILTER_DIALOG_DELETE,language),
                                        msgScheduler.getString(msgScheduler.JTIMEFILTER_DIALOG_DELETE_TITLE,language), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            return;
        }

        // A count of one means only the "always" entry is left.
        if (jComboBox1.getItemCount() <= 1  ||  my_Always.equals(jComboBox1.getSelectedItem()))
        {   // we cannot remove the last item
            return;
        }

        // check to see if this template may be deleted
        String szItem = (String)jComboBox1.getSelectedItem();
		orgStr = msgScheduler.getOriginal(szItem, language);
        szItem= new String(orgStr);
        TimeFilter template= (TimeFilter)my_templateList.get(szItem);
        if (!template.isDeletable())
        {   // you may not delete the template
            JOptionPane.showConfirmDialog(this, msgScheduler.getString(msgScheduler.JTIMEFILTER_DIALOG_DELETE,language), 
                                            msgScheduler.getString(msgScheduler.JTIMEFILTER_DIALOG_DELETE_TITLE,language), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            return;
        }

        // ask the user to confirm the deletion
        int response = JOptionPane.showOptionDialog(this, msgScheduler.getString(msgScheduler.JTIMEFILTER_DIALOG_DELETE_CONF,language), 
                                            msgScheduler.getString(msgScheduler.JTIMEFILTER_DIALOG_DELETE_CONF_TITLE,language), JOptionPane.YES_NO_OPTION, 
                                            JOptionPane.QUESTION_MESSAGE, null, 
											new String[] {msgScheduler.getString(msgScheduler.JTIMEFILTER_YES,language),msgScheduler.getString(msgScheduler.JTIMEFILTER_NO,language)}, msgScheduler.getString(msgScheduler.JTIMEFILTER_NO,language));
        // showOptionDialog returns the index of the chosen button, so 0 is the first label (string
        // 65). The second label (66) is preselected. Closing the dialog returns -1 and deletes
        // nothing.
        if (response == JOptionPane.OK_OPTION)
        {
            Hashtable data= new Hashtable();
            // The entry is captured for the service before it is removed from the hashtable.
            data.put(template.getName(), template);

            // remove from combo box
            int nIndex= jComboBox1.getSelectedIndex();
            jComboBox1.removeItemAt(nIndex);
            // remove from the template hash table
            my_templateList.remove(template.getName());
            if (nIndex == 0)    // should not happen, but...
            {
                nIndex= 1;
            }
            // Selects the entry just above the deleted one. For example, deleting index 3 selects
            // the entry still at index 2. Index 0 is raised to 1 so the result is never negative.
            setSelection(nIndex-1, false);  // reset the combo box selection
            // pass the template_list entry to the service
            sendRequest(TimeFilterRequest.REQ_DELETE, data);
        }
	}

    // this is where the time filter service will return the updated
    // list of templates for a given client. The list is only taken over
    // for a failed request or a reply to the initial list request.
    public void eventOccurred(AutomationEvent ev) {
        // Only TimeFilterReply events are registered for, so the event is taken to be a
        // NetAutomationEvent.
        TimeFilterReply rep = (TimeFilterReply)((NetAutomationEvent)ev).getParameterSet();
        if ( rep == null) {
            return;
        }
                
        // Successful replies to add, update or delete are ignored because the local list already
        // has the change. A failed one replaces the local list with the service's list.
        if (!(rep.getStatus() < 0    ||    rep.getReqId() == TimeFilterRequest.REQ_GET))
        {
            return;
        }

        // A missing or empty list keeps the local templates instead of clearing them.
        if (rep.getRequestList() == null  ||    rep.getRequestList().isEmpty())
        {   // nothing in the list....
            return;
        }

        // add the filters to the hash table
        my_templateList.clear();
        Enumeration e= rep.getRequestList().elements();
        while (e.hasMoreElements())
        {
            TimeFilter template= (TimeFilter)e.nextElement();
            if (template != null)
            {
                // Null entries in the reply are skipped.
                addToList(template);
            }
        }
        // remember to clear the combobox before updating it
        setSelection(my_currentTemplateName, true);    // reselect the current entry and display the corresponding image
        
    }

    /**
     * Call only while the panel sits inside a Frame. Otherwise the walk reaches null and throws
     * NullPointerException.
     */
    private Frame getFrame()
	{
		// find out what the parent Frame is
		Component c = getParent();
		while( !(c instanceof Frame) )
			c = c.getParent();
		return (Frame)c;
	}
    
    public String getCurrentTemplateName()
	{
		return my_currentTemplateName;
	}

	public void updateCurrentTemplateName()
	{
		String orgStr = null;
		if(jComboBox1.getItemCount()==0)
		{
			my_currentTemplateName = null;
		}
		else
		{
            my_currentTemplateName = (String)jComboBox1.getSelectedItem();
		}
		// Stores the original name, matching the hashtable keys.
		orgStr = msgScheduler.getOriginal(my_currentTemplateName, language);
		my_currentTemplateName = orgStr;
	}

	/**
	 * Expects an original name. An unknown name selects "always".
	 */
	public void setCurrentTemplateName(String szTemplateName)
	{
		my_currentTemplateName= szTemplateName;
		setSelection(my_currentTemplateName,false);
	}


	// unregisters from the engine and releases the components
	public void destroy()
	{
        // Unregistered first, so no reply arrives after the list below is gone. The panel must not
        // be used afterwards.
        InterconnectEngine.maEngine.removeEventSink(this, "compaq.ui.Scheduler.TimeFilterReply");

        jTimeFilterPanel = null;
        my_templateList = null;
		removeAll();
	}

    JTimeOfDayPanel jTimeFilterPanel	= new JTimeOfDayPanel();
    JComboBox 		jComboBox1			= new JComboBox();
    JButton 		jButtonNew			= new JButton();
    JButton 		jButtonEdit			= new JButton();
    JButton 		jButtonDelete		= new JButton();

    /**
     * Keyed by original (unlocalized) template name.
     */
    Hashtable 		my_templateList		= new Hashtable();
	String			my_currentTemplateName  = null;

    TimeFilter my_Always_template;
    String my_Always;

	String language = "en";
}
