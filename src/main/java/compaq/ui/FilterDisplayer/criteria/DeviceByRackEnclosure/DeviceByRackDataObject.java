package compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure;

import compaq.Automation.AutomationEvent;
import compaq.Devices.Device;
import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.baseapplet.WbemApplet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
    CriteriaObject for searching by Racks/Enclosures.<br><br>

    The static String fields are fragments used to build the sql sub-queries
    that select the devices contained in a rack or enclosure.<br>
	Multiple selected Racks/Enclosures result in sub-queries joined with OR.<br><br>
*/

public class DeviceByRackDataObject extends ListCriteriaDataObject{
    private Vector selectedVector = new Vector(1);
    /**
     * Transient, so it is null after deserialization; getData checks for null before unboxing and
     * then reloads from the database.
     */
    private transient Boolean doOnce = new Boolean(false);  //if info is already in tree, just send params, don't initialize tree again
    transient DefaultMutableTreeNode root;
    transient Hashtable containerHash;	// hash of the containers, container keys are the keys in the hash,
    					// container DefaultMutableTreeNode are the data in the hash
    transient ResourceBundle rbTranslatedText = null;

    static final long serialVersionUID = -2319390176733438273L;
    //Static text values used for building the sql query
    public static final String devsInString1 = "(devices.devicekey in\n";
    public static final String devsInString1WO = "(devicekey in\n";
    public static final String orDevsInString = " or devices.devicekey in\n";
    public static final String orDevsInStringWO = " or devicekey in\n";
    public static final String devkey1String = "(select devicekey1 from device_associations where devicekey2 in\n";
    public static final String devkeyString = "(select devicekey from devices where ";
    /**
     * Key of the placeholder "Unknown Rack" node built in buildRoot. It never gets text in
     * toString or a clause in the SQL.
     */
    public static final int UNKNOWN_RACK_DEVKEY = 100000;

    public DeviceByRackDataObject (){
	setRBTranslatedText();
    }

    public void setServerSideQueryData (){
        addJoinDataObject( new JoinDataObject("LEFT OUTER JOIN", "devContainerAndRole", "devContainerAndRole.devicekey = devices.DeviceKey"));
	addColumnDataObject( new ColumnDataObject("devContainerAndRole.EnclosureName", "compaq.ui.View.TableView.StringRenderer", ColumnDataObject.COL_POSITION_LAST, 100, true, null, "EnclosureName"));
	addColumnDataObject( new ColumnDataObject("devContainerAndRole.RackName", "compaq.ui.View.TableView.StringRenderer", ColumnDataObject.COL_POSITION_LAST, 110, true, null, "RackName"));
    }
	

    private void setRBTranslatedText() {
	try {
        if(WbemApplet.getLanguage().equals("ja"))
            rbTranslatedText=ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackPanel",Locale.JAPAN);
        else
            rbTranslatedText=ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackPanel",Locale.US);
	}
	catch (MissingResourceException mre) {
	  System.out.println("\nERROR In RackEnclosureDataObject - Could not get ResourceBundle containing translated text! \n"+mre);
	}
    }

    /**
       Returns the DefaultMutableTreeNode root node or null if it hasn't been set yet
       @return DefaultMutableTreeNode
    */
    public DefaultMutableTreeNode getRoot() {
	return root;
    }

    /**
     * Entries that are not RackEnclosureObject are removed from selectedVector while the text is
     * built.
     */
    public String toString(){
		String toStringText = "";
		boolean includeString;
		RackEnclosureObject reObj = null;
		Object obj;
		Integer parentKey;

		if (rbTranslatedText == null) 
	  		setRBTranslatedText();
		
		if (selectedVector != null) {
	  		for (int i = 0; i < selectedVector.size(); i++) {
				includeString = true;
				obj = selectedVector.get(i);
				if (obj instanceof RackEnclosureObject) {
					reObj = (RackEnclosureObject) selectedVector.get(i);
					// Type 13 is a rack. An enclosure whose parent rack is also selected is left
					// out, because the rack's own entry is shown.
					if (reObj.getContainerType().intValue() == Device.DEVICE_PRODUCTTYPE_RACK) {
						if (reObj.getContainerKey().intValue() != UNKNOWN_RACK_DEVKEY) {
					  		toStringText = toStringText + rbTranslatedText.getString("DevsInRack");
					  		toStringText = toStringText + " " + reObj.toString();
					  	}
						else
							includeString = false;
					}
					else if (isRackSelected(reObj) == false) {
				  		toStringText = toStringText + rbTranslatedText.getString("DevsInEnclosure");
				  		toStringText = toStringText + " " + reObj.toString();
				  		parentKey = reObj.getParentKey();
				  		if (parentKey != null)
				      		toStringText = toStringText + " (" + reObj.getParentName() + ")";
					}
					else
						includeString = false;
					if (i < selectedVector.size() - 1 && includeString == true)
						toStringText = toStringText + "; ";
	   			}
				else
					selectedVector.remove(i--);
	    	}
	    }
		
		return toStringText;
    }

    /**
       Returns if there is data stored in the criteria.

       @return true if there is data stored, false otherwise
    */
    public boolean isEmpty(){
	return selectedVector.isEmpty();
    }
	
    /**
       Builds a query from a RackEnclosureObject and appends it to the string buffer provided.<br>
	   This sub-query can stand alone, or is appended to others by criteria.
    */
    public static void buildSQLQuery(StringBuffer sb, RackEnclosureObject reObj, int index, boolean useDevicesTableName){
		int numLevels = 2;
		
		if (useDevicesTableName == true)
			sb.append(devsInString1);
		else
			sb.append(devsInString1WO);

		// racks (product type 13) need one more association level than enclosures
		if (reObj.getContainerType().intValue() == Device.DEVICE_PRODUCTTYPE_RACK)
	  		numLevels = 3;

		// Pass i nests numLevels-i association lookups. A rack (3) matches devices 3, 2 or 1
		// levels below it, and an enclosure matches devices 2 or 1 levels below.
		for(int i=0;i<numLevels;i++) {
	  		for(int j=0; j <numLevels-i; j++){
	    		sb.append(devkey1String);
			}
	  		sb.append(devkeyString);
			sb.append(" ");
			sb.append("guid");
			sb.append("='");
			sb.append(reObj.getContainerId());
			sb.append("'");
	  		// The one extra ")" closes the devkeyString subselect as well as the devkey1String
	  		// ones.
	  		for(int j=0; j <numLevels-i+1; j++){
			    sb.append(")");
	  		}
	  		sb.append("\n");
	  		if(i < numLevels - 1) {
	    		if (useDevicesTableName == true)
					sb.append(orDevsInString);
				else
					sb.append(orDevsInStringWO);
			}
		}
		sb.append(")");
    }

	//  This method determines if an enclosure is selected as well as its parent rack
	//
	private boolean isRackSelected(RackEnclosureObject tmpREObj)
	{
		RackEnclosureObject tmpREObj2;
		boolean found = false;
		Object obj;
		Integer parentKey = tmpREObj.getParentKey();
	
		if (tmpREObj.getContainerType().intValue() == Device.DEVICE_PRODUCTTYPE_ENCLOSURE &&
  			parentKey != null)
		{
  			for (int j=0; j < selectedVector.size(); j++) {
    			obj = selectedVector.elementAt(j);
    			if (obj instanceof RackEnclosureObject) 
				{
	      			tmpREObj2 = (RackEnclosureObject) obj;
	      			Integer tmpContainerKey = tmpREObj2.getContainerKey();
	      			if (tmpContainerKey != null &&
				  		parentKey.intValue() == tmpContainerKey.intValue()) 
	      			{
							// If parent rack found, exit
				    		found = true;
								break;
	      			}
	    		}
	    	}
		}
		return(found);
	}
	
    /**
       Gives a where string to be used in forming the include sql query.
       @return String
    */
    public String getIncludeWhereString(){
		StringBuffer sb = new StringBuffer(256);
		boolean haveOneClause = false;
		
		for (int i = 0; i < selectedVector.size(); i++) {
			// Every element is cast without a check. Any type other than 14 is handled as a rack.
			RackEnclosureObject tmpREObj = (RackEnclosureObject) selectedVector.elementAt(i);
			if (tmpREObj.getContainerType().intValue() == Device.DEVICE_PRODUCTTYPE_ENCLOSURE)
			{
	      		// Add enclosure if its parent rack has not been selected
	      		if (!isRackSelected(tmpREObj)) 
				{
	      			if (haveOneClause)
	      				sb.append(" OR ");
	      			haveOneClause = true;
	            	buildSQLQuery(sb, tmpREObj, i , true);
         		}
			}
			else // Add all racks except the "Unknown Rack"
			{
				if (tmpREObj.getContainerKey().intValue() != UNKNOWN_RACK_DEVKEY)
				{
	      			if (haveOneClause)
	      				sb.append(" OR ");
	      			haveOneClause = true;
	            	buildSQLQuery(sb, tmpREObj, i , true);
          		}
			}
		}
		
		return sb.toString();
    }

    /**
       Gives a where string to be used in forming the exclude sql query.<br>
	   NOTE: the include clause is wrapped in NOT (...).
       @return String
    */
    public String getExcludeWhereString(){
		StringBuffer sb = new StringBuffer(256);
		sb.append(" NOT (");
		sb.append(getIncludeWhereString());
		sb.append(" )");
		return sb.toString();
    }

    /**
     * The saved Vector is shared with criteriaData, not copied.
     */
    public void setCriteriaDataValues(CriteriaDataObject criteriaData){
		setSavedObjects(((DeviceByRackDataObject)criteriaData).getSavedObjects());
    }

    public void setCriteriaDataValues(Object criteriaData){
		setSavedObjects((Vector)criteriaData);
    }

    /**
       Provides saved data
       @return Vector
    */
    public Object getCriteriaDataValues(){
		return getSavedObjects();
    }

    /**
       Sets the vector of selected items.
       @param savedObjs	the vector to be set into selectedVector
    */
    public void setSavedObjects(Vector savedObjs){
		// Stores the reference itself. A null vector makes isEmpty and getIncludeWhereString
		// throw.
		selectedVector = savedObjs;
    }
	
    /**
       Gets the vector of selected items.
       @return Vector
    */



    public Vector getSavedObjects () {
		return selectedVector;
    }

    private void checkSavedObjects(Vector savedObjs)
    {
    	
    }
    
    /**
       Gets data from the database and initializes the tree of the DeviceByRackDisplayer.
    */
    public void getData(){
	// Loads at most once per gottenData flag. When the tree was built before, the cached root is
	// reused without querying again.
	if(getGottenData()==false){
	    setGottenData(true);
	    if ((doOnce!=null) && (doOnce == true)) {
	    	DeviceByRackDisplayer treeListDisplayer = (DeviceByRackDisplayer)getHotDialog();
	    	treeListDisplayer.initializeTree(root, getSavedObjects());
	    }
	    else {
	    	// product type 13 = rack, 14 = enclosure
	    	String queryString = "SELECT DISTINCT deviceKey" + 
	    						 ", Name" + 
	    						 ",  GUID" + 
	    						 ", productType FROM " +
	    						 "devices WHERE productType = 13 or productType = 14";
			DataBaseCommandObject commandObject = new DataBaseCommandObject();
			BrowserResultSet rs = commandObject.executeQuery(queryString);
			// Containers must be hashed before associations are read, because
			// stickREAssociationsIntoHash looks up each enclosure in containerHash.
			stickContainersIntoHash(rs);

		    // Each row pairs an enclosure key with the devicekey2 it is associated from. The outer
		    // join gives a null rack_devkey for enclosures with no association, and those go under
		    // the unknown rack.
		    queryString = "select distinct 'rack_devkey'=device_associations.devicekey2, 'encl_devkey'=devices.devicekey" + 
					" from device_associations" +
					" FULL OUTER JOIN devices ON devices.devicekey = device_associations.devicekey1" +
					" where devices.devicekey in (" + 
		    		"select devicekey from devices where producttype = " + ( ( new Integer(Device.DEVICE_PRODUCTTYPE_ENCLOSURE) ).toString() +")");
		    rs = commandObject.executeQuery(queryString);
		    stickREAssociationsIntoHash(rs);
		    buildRoot();
		    
		   // check the saved objects for any changes.
		    checkSavedObjects(getSavedObjects());
		    
		    DeviceByRackDisplayer rackDisplayer = (DeviceByRackDisplayer)getHotDialog();
		    rackDisplayer.initializeTree(root, getSavedObjects());
		    // Set only after the tree is handed to the displayer, so a failed load queries again
		    // next time.
		    doOnce = new Boolean(true);

	    }
	}
    }

    public void stickContainersIntoHash(BrowserResultSet rs) {

		Integer containerKey;
		String containerName;
		String containerId;
		Integer containerType;
		DefaultMutableTreeNode containerNode;
		RackEnclosureObject rackEnclosureObject;
		containerHash = new Hashtable();
		while(rs.next()){
			containerKey = (Integer) rs.getObject(1);
			// Name and GUID are trimmed. A null column value is read as "".
			containerName = (rs.getObject(2) == null) ? "" : ((String)rs.getObject(2)).trim();
			containerId = (rs.getObject(3) == null) ? "" : ((String)rs.getObject(3)).trim();
			containerType = (Integer) rs.getObject(4);
			rackEnclosureObject = new RackEnclosureObject(containerKey,
							  containerName,
							  containerId,
							  containerType,
							  null, null);
			containerNode = new DefaultMutableTreeNode(rackEnclosureObject);
			containerHash.put(containerKey, containerNode);
	   	}

    }

    public void stickREAssociationsIntoHash(BrowserResultSet rs) {

		Integer rackKey;
		Integer enclosureKey;
		DefaultMutableTreeNode containerNode;
		DefaultMutableTreeNode tmpNode;
		RackEnclosureObject tmpREObj;
		RackEnclosureObject tmpREObj2; 
	
		while(rs.next()){
	  		rackKey = (Integer) rs.getObject(1);
	  		enclosureKey = (Integer) rs.getObject(2);
	
			// If an enclosure has several association rows, the last one read sets its parent.
			if (rackKey != null)
			{
		  		// The enclosure key must be in containerHash, or getUserObject throws on null.
		  		containerNode = (DefaultMutableTreeNode) containerHash.get(enclosureKey);
		  		tmpREObj = (RackEnclosureObject) containerNode.getUserObject();
		  		tmpREObj.setParentKey(rackKey);
		  		tmpNode = (DefaultMutableTreeNode) containerHash.get(rackKey);
		  		if (tmpNode != null)
		  		{
		    		tmpREObj2 = (RackEnclosureObject) tmpNode.getUserObject();
		    		if (tmpREObj2 != null)
		      			tmpREObj.setParentName(tmpREObj2.getContainerName());
		  		}
			}
	   	}

    }

   /**
    * Hashtable enumeration order is unspecified, so the order of siblings in the tree is not
    * fixed.
    */
   public void buildRoot() {

	DefaultMutableTreeNode tmpNode, parentNode;
	DefaultMutableTreeNode unknownRackNode = null;
	RackEnclosureObject tmpREObj;
	Integer parentKey;

	root = new DefaultMutableTreeNode("Root");
	Enumeration keyEnum = containerHash.elements();
    while (keyEnum.hasMoreElements()){
		tmpNode = (DefaultMutableTreeNode) keyEnum.nextElement();
		tmpREObj = (RackEnclosureObject) tmpNode.getUserObject();
		if (tmpREObj.getContainerType().intValue() == Device.DEVICE_PRODUCTTYPE_ENCLOSURE)
		{
	  		parentKey = tmpREObj.getParentKey();
	  		if (parentKey != null)
	    	{
	      		parentNode = (DefaultMutableTreeNode) containerHash.get(parentKey);

	      		// An enclosure whose parent key has no container node is left out of the tree
	      		// entirely.
	      		if (parentNode != null)
					parentNode.add(tmpNode);
	    	}
	  		else // else if no rack found, put in the "unknown" rack
	    	{
	      		// The unknown rack is created lazily, only for the first enclosure without a
	      		// parent. It uses key 100000, type 13 and parent key 0.
	      		if (unknownRackNode == null)
	      		{
							// Only create Unknown rack if an enclosure is detected
					  		if (rbTranslatedText == null)
		    				setRBTranslatedText();

					// Create the unknown rack and place it under root
					RackEnclosureObject rackEnclosureObject = new RackEnclosureObject(
							new Integer(UNKNOWN_RACK_DEVKEY),
							rbTranslatedText.getString("UnknownRack"),
							"0",
							new Integer(Device.DEVICE_PRODUCTTYPE_RACK),
							new Integer(0), null);

					unknownRackNode = new DefaultMutableTreeNode(rackEnclosureObject);
			  		root.add(unknownRackNode);
		    	}
				unknownRackNode.add(tmpNode);
			}
		}
		else
		{
			// Every container that is not an enclosure hangs directly under root.
			root.add(tmpNode);
		}
	}
	
   }

    /**
       Resets all the data applicable with this criteria
    */
    public void reset(){selectedVector = new Vector(10);}
    public void eventOccurred(AutomationEvent ae){}

    /**
       Lets the caller know if the tree data has already been loaded.
       @returns Boolean to know if data is already added to the tree
    */
    public Boolean getDoOnce () {
	return doOnce;
    }
}
