/*
 * Holds a device-name filter criterion: the selected DeviceObject entries, the SQL fragments that
 * include or exclude those devices, and the tree of available devices shown to the user. getData
 * sends one network request and registers this object as an event sink. eventOccurred takes the
 * reply tree, adds any saved selection the reply lacks, and passes the tree and the selection to
 * the DeviceByNameDisplayer returned by getHotDialog. It then marks the load as done. The tree and
 * the event bookkeeping fields are transient; the selection vector is not.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.InvalidCharCheck;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeviceNameDataObject extends ListCriteriaDataObject implements NetClientListener {

	/**
	 * Becomes true once a reply tree has been handled; getData sends a request only while this is
	 * null or false, so null counts as not loaded.
	 */
	private transient Boolean doOnce = new Boolean(false);
	
	private transient Vector deviceNameVector = new Vector(20);
	
	/* saved selected items */
	private Vector selectedDeviceNameVector = new Vector(20);	
	
	/**
	 * Reply tree from the server; checkSavedObjects expects product-type label nodes as children
	 * of this root with DeviceObject leaves beneath them. Null until a reply is handled.
	 */
	transient DefaultMutableTreeNode root; 

	/**
	 * Id of the reply message, looked up in getData before the sink is registered so eventOccurred
	 * can match incoming events against it.
	 */
	transient int statusResponseId;

	/**
	 * Lets eventOccurred act only on the first matching reply after a request; getData sets it and
	 * eventOccurred clears it.
	 */
	transient boolean listenForEvent = true;

	static final long serialVersionUID = -4456289173584827528L;
	
	//--------------------------------------------------------------------
	public DeviceNameDataObject() {}

	//--------------------------------------------------------------------
	public String toString() { 
		 return toString("en");
	 }	

	//--------------------------------------------------------------------
	public String toString(String language) { 
		// Joins the selected devices' names with ", " and ignores the language argument, e.g.
		// devices named alpha and beta give "alpha, beta".
		StringBuffer sb = new StringBuffer(250);

		for (int i=0; i<selectedDeviceNameVector.size(); i++) {
			DeviceObject deviceObj = (DeviceObject)selectedDeviceNameVector.elementAt(i);
			
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(deviceObj.toString());
		}
	
		return sb.toString();
	}
	 
	//--------------------------------------------------------------------
	public boolean isEmpty() { return selectedDeviceNameVector.isEmpty(); }

	//--------------------------------------------------------------------
	public String getIncludeWhereString() {
		
		// Builds one devices.Name equality term per selected device, each name passed through
		// InvalidCharCheck.sqlSafeThis, and joins the terms with OR; two devices give "
		// devices.Name = '…'  OR  devices.Name = '…' ", and no selection gives an empty string.
		StringBuffer sb = new StringBuffer(256);
	
		for (int i=0; i<selectedDeviceNameVector.size(); i++) {
			DeviceObject dObj = (DeviceObject)selectedDeviceNameVector.elementAt(i);
			
			if (i > 0) {
				sb.append(" OR ");
			}
			sb.append(" devices.Name = '");
			sb.append(InvalidCharCheck.sqlSafeThis(dObj.getDeviceName()));
			sb.append("' ");
		}
		return  sb.toString();
	}

	//--------------------------------------------------------------------
	public String getExcludeWhereString() {
		
		// Mirrors the include string with inequality terms joined by AND, so a row passes only if
		// its name differs from every selected name.
		StringBuffer sb = new StringBuffer(256);
	
		for (int i=0; i<selectedDeviceNameVector.size(); i++) {
			DeviceObject dObj = (DeviceObject)selectedDeviceNameVector.elementAt(i);
			
			if (i > 0) {
				sb.append(" AND ");
			}
			sb.append(" devices.Name != '");
			sb.append(InvalidCharCheck.sqlSafeThis(dObj.getDeviceName()));
			sb.append("' ");
		}
		return  sb.toString();
	}
	
 	//--------------------------------------------------------------------
	public void setCriteriaDataValues(CriteriaDataObject criteriaData) {
		// Casts to DeviceNameDataObject, so any other criteria type throws ClassCastException;
		// afterwards both objects share the same selection vector.
		setSavedObjects(((DeviceNameDataObject) criteriaData).getSavedObjects());
	}
	
 	//--------------------------------------------------------------------
	public void setCriteriaDataValues(Object criteriaData) {
		setSavedObjects((Vector)criteriaData);
	}
	 
 	//--------------------------------------------------------------------
	public Object getCriteriaDataValues() {
		return getSavedObjects();
	}
	
	//--------------------------------------------------------------------
	public void setSavedObjects(Vector savedObjs) {
		// Keeps the given vector itself, not a copy, so the caller's later changes show up in the
		// filter strings.
		selectedDeviceNameVector = savedObjs;
	}
	
 	//--------------------------------------------------------------------
	public Vector getSavedObjects() { 
		return selectedDeviceNameVector;
	}

 	//--------------------------------------------------------------------	
	private void checkSavedObjects( Vector savedObjs ){
		
		// Makes sure each saved DeviceObject appears in root so the displayer can show it as
		// selected. Leaves are searched depth-first with equals. A missing device with a non-empty
		// name is added under the product-type node whose label matches; if none matches, a new
		// type node is created. root must be set first, which eventOccurred does.
		for( int i = 0; i < savedObjs.size(); i++ )
		{
			Object obj = savedObjs.elementAt(i);
			
			if( obj instanceof DeviceObject ){
				DeviceObject deviceObj = (DeviceObject)obj;
				boolean found = false;
				Enumeration dItem = root.depthFirstEnumeration();
				while( dItem.hasMoreElements() )
				{
					DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode)dItem.nextElement();
					
					// Only leaves holding a DeviceObject are compared; the root of an empty tree is a
					// leaf with a text label.
					if( tempTree.isLeaf() && tempTree.getUserObject() instanceof DeviceObject && deviceObj.equals( (DeviceObject)tempTree.getUserObject() ) )
					{
						found = true;
						break;
						
					}
				
				}
					
				
				if( !found )
				{
					String deviceName = deviceObj.getDeviceName();
					// Devices with an empty name are not added to the tree.
					if(!deviceName.equals(""))
					{
							
						// The type label comes from the cached UIBundle for the current applet
						// language, keyed by the device type number; grouping below depends on
						// this label text, not on the number.
						UIBundle uiBun = (UIBundle) WbemApplet.getCachedItem("ResourceClassCache", "FilterStr.ProductType_".concat(String.valueOf(WbemApplet.getLanguage())));
						DefaultMutableTreeNode deviceTypeNode = new DefaultMutableTreeNode( uiBun.getString("FilterStr.ProductType", deviceObj.getDeviceType().toString(), "label"));
						DefaultMutableTreeNode deviceNode = new DefaultMutableTreeNode( deviceObj );
						if(deviceTypeNode != null) 
						{
							DefaultMutableTreeNode curTypeNode = deviceTypeNode;
							boolean typeNodeExist = false;
							// Only direct children of root are searched. A label that matches by
							// toString selects the existing node; otherwise the new type node is
							// attached with the device under it.
							Enumeration typeNodes = root.children();
							while (typeNodes.hasMoreElements())
							{
								curTypeNode = (DefaultMutableTreeNode)typeNodes.nextElement();
											
								if( curTypeNode.toString().equals(deviceTypeNode.toString()) )
								{
									typeNodeExist = true;
									break;
								}
							}
							if( !typeNodeExist )
							{
								root.add(deviceTypeNode);
								deviceTypeNode.add(deviceNode);
							}
							else
							{
								curTypeNode.add(deviceNode);
							}
							
						}
					}
				}
			}
		}	
		
	}
	
	//--------------------------------------------------------------------
	public DefaultMutableTreeNode getRoot()	{
		
		return root;
	}

 	//--------------------------------------------------------------------
	public void getData() {

		// The gotten-data flag stops repeated calls. The request is sent only while doOnce is not
		// true, so once a reply has been handled this method does nothing more.
		if (!getGottenData()) {
			setGottenData(true);
			if ( doOnce == null || !doOnce.booleanValue() )
			{
				// The id is looked up and the sink registered before the request is fired, so that
				// eventOccurred can recognise the reply.
				statusResponseId = Message.getMessageId("compaq.Filter.criteria.DeviceNameResponse");
				setEvents();
				InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, "compaq.Filter.criteria.DeviceNameRequest", null )); 
				listenForEvent = true;
				System.out.println("Fired off request event from DeviceNameDataObject.getData()");
			}
		}
	}
 	//--------------------------------------------------------------------
	public void reset() {
		// Clears the selection by replacing the vector; a vector already handed out by
		// getSavedObjects is left as it was.
		selectedDeviceNameVector = new Vector(10);
	}

 	//--------------------------------------------------------------------
	public void setEvents() {    
		InterconnectEngine.maEngine.addEventSink(this, "compaq.Filter.criteria.DeviceNameResponse");
	}

  	//--------------------------------------------------------------------
	public void eventOccurred(AutomationEvent ae) {
		
		// Handles only the reply whose id matches, and only once per request; the sink is removed
		// at once, so later replies are ignored.
		if (ae.getEventId() == statusResponseId) {
			if( listenForEvent == true ){
				listenForEvent = false;
				InterconnectEngine.maEngine.removeEventSink(this, "compaq.Filter.criteria.DeviceNameResponse");
				NetAutomationEvent event = (NetAutomationEvent)ae;
				root = (DefaultMutableTreeNode)event.getParameterSet();
				
				// Saved selections are added to the tree before it reaches the displayer, which
				// gets the same vector as its selection.
				checkSavedObjects( getSavedObjects() );
				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer) getHotDialog();
				treeListDisplayer.initializeTree(root, getSavedObjects());
				
				doOnce = new Boolean(true);
			}
		}

	}
	
	//--------------------------------------------------------------------
	public Boolean getDoOnce(){
		
		return doOnce;
	}
}
