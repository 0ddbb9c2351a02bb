package compaq.ui.FilterDisplayer.criteria.components;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceObject;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Builds the device tree for the "filter by device name" criteria: a root with one node per
 * product type, and each device under its product type.
 */
public class DeviceNameGenerator extends ManagementAutomatableAdapter {

    transient NetAutomationEventRequest event;

    static final long serialVersionUID = 5284915395250018438L;

    @Override
	public String ComponentName() {
        return new String("DeviceNameGenerator");
    }

    public void setEvent(NetAutomationEventRequest nae){
        this.event = nae;
    }



	// Clean up after this child
    public void destroy() {
    }

    /**
     * Always returns true, whether or not the queries succeed. On any failure nothing is fired, so
     * the requester gets no reply.
     */
    public boolean determineOutputState(boolean comingFromPath) {
	    System.out.println("In DeviceNameGenerator.determineOutputState()");

		String language;
		WbemUser user;
		String name;

		// Any failure reading the session, including no request event being set, falls back to
		// English.
		try {
			UserSession session = this.event.getSession();
		    language = session.getLanguage();
		    user = session.getUser();
		    name = user.getUserName();
		} catch (Exception e) {
			// set a default language, user, etc.
			language = "en";
			user = null;
			name = "";
		}
		
	    /*
	     * get a handle on the localized resource bundle
	     */
	    UIBundle uiBun = ApiUtility.getResourceClassBundle("FilterStr.ProductType", language);

	    Statement stmt = null;
	    Connection myConnection = null;
	    ResultSet rs = null;

	    // Keyed by Integer product type so the second pass can find each parent by value. Integer
	    // equality is by value, not identity.
	    Hashtable productNodeHash = new Hashtable();
	    DefaultMutableTreeNode productNode = null;
	    DefaultMutableTreeNode node = null;

	    int deviceKey;
	    String deviceName;
	    int productType;
	    Integer tempInteger = null;
	    DeviceObject deviceObject = null;

	    // get the connection to the database and read all devices
		try {
			// get a db connection
           	myConnection = DatabaseManager.theDatabase.getConnection("ui.FilterDisplayer.criteria.components.DeviceNameGenerator:116");
	        stmt = myConnection.createStatement();

	        // get Product Types for all devices and create nodes
	        System.out.println("DeviceNameGenerator.get ProductType");

		    // First pass: one labelled node per distinct product type. This must run before the
		    // device pass, which looks parents up in this table.
		    rs = stmt.executeQuery("SELECT DISTINCT ProductType FROM devices (NOLOCK)");

		    // get the next product type
		    while (rs.next()) {

    			// get the product type
    			productType = rs.getInt("ProductType");
    			// The product type number is both the table key and the lookup key for its label
    			// string in the bundle.
    			tempInteger = new Integer(productType);

    			// create node with labels other than the raw Product Type #
    			productNode = new DefaultMutableTreeNode(uiBun.getString("FilterStr.ProductType", tempInteger.toString(), "label"));

    			// add the node to the hashtable
    			productNodeHash.put(tempInteger,productNode);
		    }
		    rs.close();

	        System.out.println("DeviceNameGenerator.get Device Key, Name, and ProductType");
		    // Second pass: ordering by Name means each product node receives its devices
		    // alphabetically, because add() appends.
		    rs = stmt.executeQuery("SELECT DeviceKey, Name, ProductType From devices (NOLOCK) order by Name");

	        // get the next device Key and name
		    while (rs.next()) {

    	        // get the device key, name and product type
    			deviceKey   = rs.getInt( "DeviceKey");
    			// The name is trimmed before it goes into the DeviceObject, so the tree never
    			// shows surrounding blanks.
    			deviceName  = rs.getString("Name");
    			productType = rs.getInt("ProductType");

                // create the DeviceObject for this node
                deviceObject = new DeviceObject(deviceName.trim(),new Integer(deviceKey),new Integer(productType));

                // create the node for this device
                node = new DefaultMutableTreeNode(deviceObject);

                // get the productNode with the same productType
                productNode = (DefaultMutableTreeNode)productNodeHash.get(new Integer(productType));

                // add the node to the product node
                productNode.add(node);
		    }
		    rs.close();

		    // build the root
    		DefaultMutableTreeNode root = new DefaultMutableTreeNode("devices");

    		// now run through all the product nodes in the hashtable and add them into the root node
    		Enumeration keyEnum = productNodeHash.keys();
    		// Hashtable enumeration order is unspecified, so product groups are not sorted under
    		// the root. Only the devices inside each group are sorted.
    		while (keyEnum.hasMoreElements()) {
    			node = (DefaultMutableTreeNode)productNodeHash.get(keyEnum.nextElement());
    			root.add(node);
    		}

            // return our event containing our object.  Pass in current event so that their
            // event handler can figure out state information.
            NetAutomationEvent nae = new NetAutomationEventReply(this,
                    "compaq.Filter.criteria.DeviceNameResponse",
                    root,
                    event, null);
            // The reply carries the finished tree and the original request, so the receiver can
            // tie it back to its request.
            InterconnectEngine.maEngine.fireEvent(nae);
	        System.out.println("Firing list of devices event from DeviceNameGenerator.determineOutputState()");

	        stmt.close();
			
		} catch (Exception e) {
			// Errors are only logged; the caller still sees true.
			System.out.println(e.getMessage());
			e.printStackTrace();
			System.out.println("messed up my SQL query inside of DeviceNameGenerator");
		}
		finally {
		   	// Runs on every path, so the pooled connection is handed back even after a failed
		   	// query.
		   	try {
		   		if (rs != null) rs.close();
		   	} catch (SQLException ignore) {}
		   	try {
		   		if (stmt != null) stmt.close();
		   	} catch (SQLException ignore) {}
		   	try {
		   		DatabaseManager.theDatabase.releaseConnection(myConnection);
				} catch (SQLException ignore) {}
		}

        return true;
    }
}
