/*
 * Hosts the filter wizard inside an applet panel and drives its exchanges with the server through
 * InterconnectEngine.maEngine. start() registers for save responses, resolves the two message ids
 * and finds the enclosing Frame. It then sends a data request and blocks on the reply, and a
 * matching reply goes straight to eventOccurred, which builds a FilterWizardUI1 from the returned
 * tree model. Later save responses arrive through eventOccurred as an event sink. On success they
 * update the wizard's save status and fire a newQueryCreated event carrying the session id and the
 * saved view id. stop() unregisters the sink and, unless another editor was reported, announces
 * that editing of this view is done.
 */
package compaq.ui.FilterDisplayer;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class FilterTestComponent extends JPanel implements NetClientListener
{
    /**
     * Debug subsystem looked up in the constructor; its check calls gate every console trace in
     * this class.
     */
    DebugSubsystem wapDebugLevel = null;
    

    WbemApplet app; // reference to the application holding this panel
    String sessionId = null;
    String viewId;
    /**
     * Resolved from event names in start(); eventOccurred compares incoming event ids against
     * these two to pick a branch, so both are 0 until start() runs.
     */
    int statusResponseId;
    int saveResponseId;
    MessageDialog warningPanel;
    /**
     * Enclosing frame found in start() and handed to each new wizard panel.
     */
    Frame f;
    String category, publicId, viewType;
    /**
     * Rebuilt on each data response; null before the first response and after destroy().
     */
    FilterWizardUI1 queryWizardPanel;
    boolean saveAs = false;
    /**
     * Name of another editor taken from the data response; while it is set, stop() does not fire
     * the editing-done event.
     */
    String curEditor = null;

    public FilterTestComponent(WbemApplet app, String viewId, 
                               String category, String publicId, 
                               String viewType)
    {
        this.app = app;
        this.viewId = viewId;
        this.category = category;
        this.publicId = publicId;
        this.viewType = viewType;
        wapDebugLevel = DebugOutput.getDebugSubsystem("QueryCategoryDialog");
        if (wapDebugLevel.check(25))
        {
            System.out.println("	FilterTestComponent constructor");
            System.out.println("	viewId = "+viewId);
            System.out.println("	category = "+category);
            System.out.println("	publicId = "+publicId);
            System.out.println("	viewType = "+viewType);
        }
    }  

    public FilterWizardUI1 getQueryWizardPanel()
    {
      return queryWizardPanel;
    }

    /**
     * Releases references and destroys the wizard; the event sink is removed in stop(), not here.
     */
    public void destroy()
    {
        sessionId = null;
        app = null;
        viewId = null;
        category = null;
        publicId = null;
        viewType = null;
        
        if (queryWizardPanel != null)
            queryWizardPanel.destroy();
        queryWizardPanel = null;
    }

    public void start()
    {
        // Registers only for save responses; the data response is taken synchronously below
        // through waitForEvent rather than through the sink.
        setEvents();

        statusResponseId = Message.getMessageId("compaq.Filter.FilterDataResponse");
        saveResponseId = Message.getMessageId("compaq.Filter.FilterSaveResponse");

        // send an event to get the component data via netsupport
        RequestDataObject rDO = new RequestDataObject(viewId, publicId, viewType);               
             
       // Find the frame containing the applet
        Component c = app.getParent();
        // Walks up the container chain from the applet until it reaches a Frame, so the applet has
        // to sit inside one.
        while (!(c instanceof java.awt.Frame))
           c = c.getParent();

        f = (Frame)c;

        NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.Filter.FilterDataRequest", rDO);
        setLayout(new BorderLayout());

        // Blocks this thread until a reply arrives or the timeout passes; a null reply or one with
        // another id leaves the panel empty.
        AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(rm, 100000);

        if (reply != null && reply.getEventId() == statusResponseId)
        {
            eventOccurred(reply);
        }
    }

    public void stop()
    {
        // Undoes the registration made in setEvents().
        InterconnectEngine.maEngine.removeEventSink(this, "compaq.Filter.FilterSaveResponse");
        if (curEditor == null)
        {
            // The editing-done event carries only viewId.
            NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.ViewEditorDone", viewId);
            InterconnectEngine.maEngine.fireEvent(rm);
            System.out.println("	Fired off taskEditorDone event");
            curEditor = null;
        }
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
        if (wapDebugLevel.check(24))
            System.out.println("FilterTestComponent.setSessionId("+sessionId+")");
    }

    public void setEvents()
    {  
      InterconnectEngine.maEngine.addEventSink(this, "compaq.Filter.FilterSaveResponse");                
    }

    public void  eventOccurred(AutomationEvent ae)
    {
        // Data response: the parameter set is a Vector whose element 0 is the query tree model and
        // whose optional element 1 names another editor of the view.
        if (ae.getEventId() == statusResponseId) 
        {
            // Clears any earlier wizard so that a repeated response replaces the panel instead of
            // stacking a second one.
            removeAll();

            NetAutomationEvent event = (NetAutomationEvent)ae;
            Vector data = (Vector)event.getParameterSet();
            DefaultTreeModel tModel = (DefaultTreeModel)data.elementAt(0);
            queryWizardPanel = new FilterWizardUI1(f, app, tModel, viewId, category, publicId, viewType);
            add(queryWizardPanel, BorderLayout.CENTER);
            // Revalidating this panel and then the applet's content pane lays out and shows the
            // newly added wizard.
            invalidate();
            validate();
            queryWizardPanel.validateAll();
            app.getContentPane().invalidate();
            app.getContentPane().validate();
            app.getContentPane().repaint();
            
            if (data.size() > 1)
            {
                // some other editor is already editing this view. Tell user.
                curEditor = (String)data.elementAt(1);
                // The query name comes from the tree root's user object; for root "Servers" and
                // editor "admin" the message reads "'Servers" + USED1 text + "admin" + USED2 text.
                DefaultMutableTreeNode root = (DefaultMutableTreeNode)tModel.getRoot();
                String queryName = (String)root.getUserObject();
                int response = JOptionPane.showConfirmDialog(this, "'"+queryName+
                                                                         msgFilterDisplayer.getString(msgFilterDisplayer.FILTERTEST_USED1, WbemApplet.getLanguage())+
                                                                         curEditor+
                                                                         msgFilterDisplayer.getString(msgFilterDisplayer.FILTERTEST_USED2, WbemApplet.getLanguage()), 
                                                             msgFilterDisplayer.getString(msgFilterDisplayer.FILTERTEST_TITLE, WbemApplet.getLanguage()),
                                                             JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                // Cancel sends the applet back to its previous page; OK or closing the dialog
                // (CLOSED_OPTION) keeps the wizard but disables saving.
                if (response==JOptionPane.CANCEL_OPTION)
                    ((FilterTestApplet)app).reloadPreviousPage();
                else
                    queryWizardPanel.SetDisableSaveButton();
            }

       }
       else if (ae.getEventId() == saveResponseId) 
       {
            if (queryWizardPanel != null)
                queryWizardPanel.removeSaveMessage();
                
            NetAutomationEvent event = (NetAutomationEvent)ae;
            // A save response carries a SaveMessageDataObject with a status string and a data
            // Vector.
            SaveMessageDataObject dO = (SaveMessageDataObject)event.getParameterSet();
        
            String saveStatus = dO.getStatus();
            if (saveStatus.equalsIgnoreCase("saved_OK"))
            {
                queryWizardPanel.setSaveStatus(true);

                Vector VMsg = dO.getDataModel();
                // Without a session id or data vector the save is still marked successful, but no
                // folder notification is sent.
                if ((null == sessionId) || (null == VMsg))
                {
                    return;
                }
                // On success the data vector holds the view id as an Integer at 0 and the query
                // name at 1; for [42, "Servers"] the fired payload is [sessionId, "42"], and the
                // name appears only in the trace.
                String SQueryName = (String)VMsg.elementAt(1);
                String SQueryViewId = ((Integer)VMsg.elementAt(0)).toString();
                
                if (wapDebugLevel.check(24))
                    System.out.println("FilterTestComponent -- saving current query: "
                        + "name=" + SQueryName + ", viewId=" + SQueryViewId
                        + ", creatorSession=" + sessionId);
                Vector VQueryInfo = new Vector(2);
                VQueryInfo.addElement(sessionId);
                VQueryInfo.addElement(SQueryViewId);
                String SEvent = "compaq.folders.newQueryCreated";
                UserSession USession = null;
                // Fired as a reply event with a null UserSession.
                NetAutomationEventReply naer = new NetAutomationEventReply(this,
                    SEvent, VQueryInfo, USession, null);
                InterconnectEngine.maEngine.fireEvent(naer);
                if (wapDebugLevel.check(24))
                    System.out.println("FilterTestComponent -- firing \""
                        + SEvent + "\" event to FoldersUiApplet!");
            }
            else
            {
                // On failure the data vector holds the dialog title at 0 and the message text at
                // 1.
                Vector messages = dO.getDataModel();
                JOptionPane.showMessageDialog(this, (String) messages.elementAt(1),                
                                                    (String) messages.elementAt(0), 
                                                    JOptionPane.ERROR_MESSAGE);    
                // With a wizard present only its save status is reset; without one the applet
                // returns to the previous page.
                if (queryWizardPanel != null)
                    queryWizardPanel.setSaveStatus(false);
                else
                    ((FilterTestApplet)app).reloadPreviousPage();
                
                // An invalidCategoryError additionally disables the save button once the error
                // dialog is dismissed.
                if (saveStatus.equalsIgnoreCase("invalidCategoryError"))
                {
                    queryWizardPanel.saveButton.setEnabled(false);  
                }            
            }
       }
    }
}
