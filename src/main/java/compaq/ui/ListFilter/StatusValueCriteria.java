/*
 * Holds a set of selected device status types as a list filter criterion and turns it into SQL
 * text: fixed join clauses over cluster scope and DeviceStatusValue, plus OR-ed include and AND-ed
 * exclude conditions on StatusValue. The first getData call registers this object as a sink for
 * the global status list response and fires the matching request through the shared
 * InterconnectEngine. eventOccurred then takes the returned tree, unregisters, keeps its root and
 * passes it with the current selection to the DeviceByNameDisplayer dialog. Later getData calls
 * skip the request and reuse the kept root.
 */
package compaq.ui.ListFilter;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.DeviceStatusType;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class StatusValueCriteria extends ListCriteriaDataObject implements NetClientListener {

    /**
     * Id of the response message, looked up in getData before the request is sent; 0 until then.
     */
    protected transient int statusResponseId = 0;
    protected transient DeviceByNameDisplayer lfd = null;
    /**
     * True until the status list request has been sent once; a null value also leads getData to
     * send the request.
     */
    transient Boolean firstTime = new Boolean(true);
    transient Boolean doOnce = new Boolean(false);
    transient DefaultMutableTreeNode root;
    /**
     * Gate so that eventOccurred acts on one response per request; set just before the request and
     * cleared on receipt.
     */
    transient boolean readyToGetEvent = false;

    protected Vector whereVector = new Vector(1);
    protected String toStringText = new String("Status selection");
    Vector savedObjects = new Vector(10);

	static final long serialVersionUID = -6626735968889529826L;

    public void setServerSideQueryData() {

        addJoinDataObject( new JoinDataObject ("JOIN", "clusterScope", "clusterScopeDevices.ClusterScopeId = clusterScope.ClusterScopeId and clusterScope.ClusterScopeName = '$curuser'"));
        // The LEFT OUTER join keeps devices with no status row; their StatusValue is NULL, so by
        // SQL rules they match neither the include nor the exclude conditions.
        addJoinDataObject( new JoinDataObject ("LEFT OUTER JOIN","DeviceStatusValue","devices.deviceKey = DeviceStatusValue.deviceKey and DeviceStatusValue.StatusSourceId= 5" ));

    }

    public DefaultMutableTreeNode getRoot()
    {
        return root;
    }

    public String toString()
    {
        return toString("en");
    }

    /**
     * Joins the localized label of each status with ", ", for example two statuses give "A, B"; an
     * empty selection gives "".
     */
    public String toString(String language)
    {
        String selText = "";
        DeviceStatusType statusType;
        for (int x = 0; x < savedObjects.size(); x++)
        {
            statusType = (DeviceStatusType)savedObjects.elementAt(x);
            selText += statusType.getLabel(language);
            if (x < savedObjects.size()-1)
                selText += ", ";
        }
        return selText;
    }

    public void setToString(String text)
    {
        toStringText = text;
    }

    public boolean isEmpty()
    {
        return (getSavedObjects().isEmpty());
    }

    /**
     * Keeps the given Vector itself as the selection and builds display text from each element's
     * toString(), not its localized label.
     */
    public void setSavedObjects(Vector savedObjs)
    {
        savedObjects = savedObjs;

        StringBuffer  selText = new StringBuffer(250);
        DeviceStatusType statusType;

        for (int x = 0; x < savedObjs.size(); x++)
        {

            statusType = (DeviceStatusType)savedObjs.elementAt(x);
            selText.append(statusType.toString());
            if (x < savedObjs.size()-1)
                selText.append(", ");
        }
        setToString(selText.toString());
    }

    /**
     * One equality per status joined by OR, for example values 2 and 4 give
     * "DeviceStatusValue.StatusValue = 2 OR DeviceStatusValue.StatusValue = 4"; no parentheses are
     * added, and an empty selection gives "".
     */
    public String getIncludeWhereString()
    {
        StringBuffer sb = new StringBuffer(256);
        
        for (int i = 0; i < savedObjects.size(); i++)
        {
            if (i > 0) sb.append(" OR ");
            DeviceStatusType statusType = (DeviceStatusType)savedObjects.elementAt(i);
            sb = sb.append("DeviceStatusValue.StatusValue = ");
            sb.append(statusType.getStatusValue());
        }
        return (sb.toString());
    }

    /**
     * Inequalities joined by AND, so a device passes only if its status differs from every
     * selected one; an empty selection gives "".
     */
    public String  getExcludeWhereString()
    {
        StringBuffer sb = new StringBuffer(256);
        
        for (int i = 0; i < savedObjects.size(); i++)
        {
            if (i > 0) sb.append(" AND ");
            DeviceStatusType statusType = (DeviceStatusType)savedObjects.elementAt(i);
            sb = sb.append("DeviceStatusValue.StatusValue != ");
            sb.append(statusType.getStatusValue());
        }
        return (sb.toString());
    }

    /**
     * The argument must be a StatusValueCriteria, or the cast throws; both objects then share one
     * selection Vector.
     */
    public void setCriteriaDataValues(CriteriaDataObject criteriaData)
    {
        setSavedObjects(((StatusValueCriteria)criteriaData).getSavedObjects());
    }

    public void setCriteriaDataValues(Object criteriaData)
    {
        setSavedObjects((Vector)criteriaData);
    }

    public Object getCriteriaDataValues()
    {
        return savedObjects;
    }

    public Vector getSavedObjects()
    {
        return savedObjects;
    }


    /**
     * Runs at most once while the inherited gotten-data flag stays set.
     */
    public void getData()
    {
        if ( !getGottenData())
        {

            setGottenData(true);

            // A request was already sent: the dialog gets the kept root, which stays null until
            // eventOccurred has stored a response.
            if (firstTime != null && !firstTime.booleanValue())
            {

                lfd = (DeviceByNameDisplayer)getHotDialog();
                lfd.initializeTree(root, getSavedObjects());
            }

            else
            {
                // The message id is resolved and the sink registered before the request fires, so
                // eventOccurred can recognise the response.
                readyToGetEvent = true;
                firstTime = new Boolean(false);
                statusResponseId  = Message.getMessageId("compaq.Device.GlobalStatusListResponse");
                setEvents();
                InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, "compaq.Device.GlobalStatusListRequest", null));
            }
        }
    }

    public void reset()
    {
        // Only the selection is cleared; the kept tree and firstTime remain, so getData does not
        // request the list again.
        savedObjects  = new Vector(10);
    }

    public void setEvents()
    {
        InterconnectEngine.maEngine.addEventSink(this, "compaq.Device.GlobalStatusListResponse");
    }

    public void removeEvents()
    {
        InterconnectEngine.maEngine.removeEventSink(this, "compaq.Device.GlobalStatusListResponse");
    }

    public void eventOccurred(AutomationEvent ae)
    {
         // Other events, and responses arriving when no request is pending, are ignored.
         if (ae.getEventId() == statusResponseId &&  readyToGetEvent)
         {
             removeEvents();
             readyToGetEvent = false;
             NetAutomationEvent event = (NetAutomationEvent)ae;
             // The response's parameter set is expected to be a DefaultTreeModel.
             DefaultTreeModel treeModel = (DefaultTreeModel)event.getParameterSet();

             root = (DefaultMutableTreeNode)treeModel.getRoot();
             root.setUserObject("root");

             // With no dialog yet, the root is only stored and the dialog gets it through the
             // non-first path of getData.
             if ((lfd = (DeviceByNameDisplayer)getHotDialog()) != null)
             {
                lfd.initializeTree(root, getSavedObjects());
                doOnce = new Boolean(true);
             }
         }
    }

    /**
     * Becomes true once a response has been passed to a dialog.
     */
    public Boolean getDoOnce()
    {
        return doOnce;
    }
}
