package compaq.ui.EventType;

import compaq.ui.DataBaseQuery.BrowserResultSet;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class holds the event type criteria selections
 * for filtering notice lists
 */
public class EventTypeCriteria extends ListCriteriaDataObject{

	/**
	 * Transient, so it is null after deserialization; getData then rebuilds the tree instead of
	 * reusing a root that was not saved.
	 */
	private transient Boolean doOnce = new Boolean(false);

	// A Vector of NoticeObjects
	private Vector selectedEventTypeVector = new Vector(20);

	/**
	 * Not serialized; getData rebuilds the tree and the category map whenever doOnce is not true.
	 */
	transient DefaultMutableTreeNode root;	
	/**
	 * Maps a translated category label to its category node; getData must create it before
	 * buildRoot runs.
	 */
	transient Hashtable eventTypeNodeHash;
	
        private Vector trapDescriptionNodeList = new Vector(150);
        
	static final long serialVersionUID = 559379041658524363L;
	String language = "en";

	/**
	 * Returns the TreeNode that is the root of the tree
	 */
	public DefaultMutableTreeNode getRoot() {
		return root;
	}

	/**
	 * Builds the event type tree on the first call and hands it to the displayer.
	 */
	public synchronized void getData(){  

		// The flag is set before building, so a second call does nothing until it is cleared;
		// doOnce then decides between rebuilding and reusing the tree.
		if ( getGottenData() == false ){
			setGottenData(true);

			// Tree already built in this instance: only hand it to the displayer again with the
			// current selections.
			if ( (doOnce != null) && (doOnce.booleanValue() == true) ){

				// The hot dialog must be a DeviceByNameDisplayer here, or the cast throws
				// ClassCastException.
				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
				treeListDisplayer.initializeTree(root, getSavedObjects());

			}else{
                                // A fresh map per build, so categories from an earlier build are
                                // not mixed in; buildRoot relies on it being non-null.
                                eventTypeNodeHash = new Hashtable(25);
                                // Columns: 1 notice type id, 2 type name, 3 category. The outer
                                // joins keep notice types with no trap item or category, which
                                // arrive with a null category. A trap item matches when typeId is
                                // 'Trap.' plus its trap_name, e.g. trap_name linkDown matches
                                // typeId Trap.linkDown.
                                BrowserResultSet rs = new BrowserResultSet( "select " +
                                                                            " NoticeType," +
                                                                            " RTRIM(NoticeType.typeId)," +
                                                                            " RTRIM(category_type)" +										    
                                                                            " from " +
                                                                            " noticeType left outer join trapItems on noticeType.typeId = " +
                                                                            "'Trap.'+trapItems.trap_name left outer join trapcategoryTypes on trapItems.cat_id = " +
                                                                            "trapcategoryTypes.cat_id");

				buildRoot(rs);
                                DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
                                treeListDisplayer.initializeTree(root, getSavedObjects());

				// Later calls with the flag cleared reuse this tree instead of querying again.
				doOnce = new Boolean(true);
			}

		}
	} // end getData


	/**
	 * Builds the tree of notice types grouped by category from the result set.
	 */
	public void buildRoot(BrowserResultSet rs) {

		// The language picks both the bundle and the category translation below.
		language = WbemApplet.getLanguage();

		root = new DefaultMutableTreeNode("Root");

		// One bundle is cached per language, e.g. under the key NoticeType_ja.
		UIBundle uiBun    = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache", "NoticeType_".concat(String.valueOf(language)) );

		while(rs.next()) {

			DefaultMutableTreeNode tempNode;

			// Column 1 must be an Integer and column 2 non-null, or the cast or the trim throws.
			Integer type = (Integer)rs.getObject(1);

			String noticeName = ((String)rs.getObject(2)).trim();

			String categoryID = ((String)rs.getObject(3)); 

			String description = uiBun.getString("NoticeType",type.toString(),"label");

			if (description == null){
				description = msgEventType.getString(msgEventType.EVENTTYPE_UNKNOWN_NOTICE,language); // Unknown NoticeType
			} 

			tempNode = new DefaultMutableTreeNode(
					new NoticeObject(true, type, description, noticeName) ); 

			// The category may come back as a real null or as the text NULL; both fall back to a
			// category derived from the type id and name. Order matters: type 1 wins over any name
			// prefix, and only the security prefix ignores case.
			if  (categoryID == null   || categoryID.equals("NULL"))  {

				if ( type.intValue() == 1 ) { // Discovered Device
					categoryID = msgEventType.getString(msgEventType.EVENTTYPE_DISCOVERED,language);
				} 

				else if ( noticeName.startsWith("CM.") ) { // Cluster Monitor
					categoryID = msgEventType.getString(msgEventType.EVENTTYPE_CLUSTER_MONITOR,language); 
				} 

				else if ( noticeName.toLowerCase().startsWith("compaq.security") ) { // Security
					categoryID = msgEventType.getString(msgEventType.EVENTTYPE_SECURITY,language); 
				} 

				else if ( noticeName.startsWith("compaq.httpEvents") ) { // HttpEvents
					categoryID = msgEventType.getString(msgEventType.EVENTTYPE_HTTP_EVENTS,language);
				} 

				else if ( noticeName.startsWith("compaq.task") ) { // TaskEvents
					categoryID = msgEventType.getString(msgEventType.EVENTTYPE_TASK_EVENTS,language); 
				} 

				else {
					categoryID = msgEventType.getString(msgEventType.EVENTTYPE_SYSTEM2,language); 
				} // General
			}

			// Try to do translation here
			categoryID = msgEventType.getTranslation(categoryID,language);

			DefaultMutableTreeNode categoryNode = 
				(DefaultMutableTreeNode)eventTypeNodeHash.get(categoryID);

			// One node per distinct label; every notice with that label goes under it.
			if (categoryNode == null) {
				categoryNode = new DefaultMutableTreeNode(categoryID);
				eventTypeNodeHash.put(categoryID, categoryNode);
			}

			categoryNode.add(tempNode);

		} // end while(rs.next()

		// add every non-empty category node to the root
		Enumeration keyEnum = eventTypeNodeHash.keys();

		DefaultMutableTreeNode tempNode2 = null;

		// Hashtable enumeration order is unspecified, so categories are not added to the root in
		// any sorted order.
		while  ( keyEnum.hasMoreElements() )  {

			Object keyObject = keyEnum.nextElement();

			tempNode2 = (DefaultMutableTreeNode) eventTypeNodeHash.get(keyObject);

			// Empty category nodes are never shown.
			if (tempNode2.getChildCount() == 0)
				continue;

			root.add(tempNode2);
		}




		/* Sort the trap descriptions within each category */
                Enumeration keyEnum3 = eventTypeNodeHash.keys();
                
                DefaultMutableTreeNode tempNode3 = null;

		// Grouping runs after the categories are attached and only rearranges children inside each
		// category node.
		while  ( keyEnum3.hasMoreElements() )  {
                    
                     Object categoryKey = keyEnum3.nextElement();
                     tempNode3 = (DefaultMutableTreeNode) eventTypeNodeHash.get(categoryKey);
                     if (tempNode3 != null)
                     {
                        if ( tempNode3.getChildCount() != 0)
                        {
                            sortTrapDescriptions(tempNode3);
                        }
                     }
                     
                }
	}

        /**
        * Groups the nodes below the category node whose descriptions differ only
        * by a version or revision suffix under a common node.
        */
        public void sortTrapDescriptions(DefaultMutableTreeNode cNode)
        {
            
                   DefaultMutableTreeNode vNode    = null;
                   String vNodeDescription         = null;
                   // Grouping key to the nodes sharing it. It is filled completely before any node
                   // moves, so the tree is not changed while depthFirstEnumeration walks it.
                   Map verNodeMap = new HashMap();
                   
                   if (cNode != null)
                   {                                                                        
                           // Post-order walk that also yields cNode itself last, so its label goes
                           // through the same checks.
                           Enumeration child = cNode.depthFirstEnumeration();
                           while ( child.hasMoreElements() )
                           {
                                /* Get the child node */
                                vNode = (DefaultMutableTreeNode)child.nextElement();
                                /* Get the description */
                                vNodeDescription = vNode.toString();
                                
                                // The key is the text before the last marker found; the (rev. and
                                // (Rev checks run later and override (Ver., and each check appends
                                // one space once a key exists. Example: "Fan Failure (Ver. 2)"
                                // cuts at index 12 to "Fan Failure " and ends with four trailing
                                // spaces, while "Fan Failure (Rev 2)" ends with two, so the two
                                // land in different groups.
                                String vString = null;
                                
                                List nodeList = new ArrayList();
                                /* Find index of "(Ver." from description string */
                                int verIndex = vNodeDescription.toString().lastIndexOf("(Ver.");
                                /* If we found an occurence of "(Ver." */
                                if (verIndex != -1)
                                {
                                    /* Extract the substring occuring prior to "Ver." */
                                    try 
                                    {
                                        vString = vNodeDescription.substring(0,verIndex);
                                    }    
                                    /* Handle if any exceptions encountered */
                                    catch (NoSuchElementException nse) 
                                    {
                                        System.out.println("sortTrapDescriptions Exception: ".concat(String.valueOf(nse.toString())));
                                    }                                  
                                }
                                
                                if (vString != null)
                                   vString = String.valueOf(vString).concat(String.valueOf(" "));
                                   
  
         
                                /* Find index of "(rev." from description string */
                                int revIndex = vNodeDescription.toString().lastIndexOf("(rev.");
                                 /* If we found an occurence of "(rev." */
                                if (revIndex != -1)
                                {
                                    /* Extract the substring occuring prior to "rev." */
                                    try 
                                    {
                                        vString  = vNodeDescription.substring(0,revIndex);
                                    }    
                                    /* Handle if any exceptions encountered */
                                    catch (NoSuchElementException nse) 
                                    {
                                        System.out.println("sortTrapDescriptions Exception: ".concat(String.valueOf(nse.toString())));
                                    }                            
                                }
                                
                                if (vString != null)
                                    vString = String.valueOf(vString).concat(String.valueOf(" "));
                                
                                /* Find index of "(Rev" from description string */
                                int CapRevIndex = vNodeDescription.toString().lastIndexOf("(Rev");
                                 /* If we found an occurence of "(Rev" */
                                if (CapRevIndex != -1)
                                {
                                    /* Extract the substring occuring prior to "Rev." */
                                    try 
                                    {
                                        vString = vNodeDescription.substring(0,CapRevIndex);
                                    }    
                                    /* Handle if any exceptions encountered */
                                    catch (NoSuchElementException nse) 
                                    {
                                        System.out.println("sortTrapDescriptions Exception: ".concat(String.valueOf(nse.toString())));
                                    }                             
                                }
                                
                                 if (vString != null)
                                     vString = String.valueOf(vString).concat(String.valueOf(" "));
                            
                                // Descriptions with none of the markers stay where they are.
                                if (vString != null)
                                {                                    
                                    if (verNodeMap.containsKey(vString))
                                    {
                                        nodeList = (List)verNodeMap.get(vString);
                                        nodeList.add(vNode);          
                                    }                              
                                    else 
                                    {
                                        nodeList.clear();
                                        nodeList.add(vNode);
                                        verNodeMap.put(vString,nodeList);
                                    }
                                }
                           } /* while loop */ 
                        
                         DefaultMutableTreeNode theNewVersionNode = null;
        
                        /* Now get iterator for the map */                          
                        Iterator iter = verNodeMap.entrySet().iterator();
                    
                        /* Now traverse the map */
                        while(iter.hasNext())
                        {
                            Map.Entry e = (Map.Entry)iter.next();
                                                
                            String newVersionNodeLabel = (String) e.getKey();
                            List lst           = (List) e.getValue();
                            // Every key gets its own group node, even when only one description
                            // carries it.
                            boolean createVersionNodeOnce = false;
                            
                           
                            Iterator iter4 = lst.iterator();
                                
                            while (iter4.hasNext())
                            {
                              DefaultMutableTreeNode tn = (DefaultMutableTreeNode) iter4.next();                          
                              // The parent must be read before removeFromParent, which clears it.
                              DefaultMutableTreeNode np = (DefaultMutableTreeNode) tn.getParent(); 
                              tn.removeFromParent();
                              
                             
                              if (!createVersionNodeOnce)
                              { 
                                   theNewVersionNode = new DefaultMutableTreeNode(newVersionNodeLabel);   
                                   createVersionNodeOnce = true;
                                   theNewVersionNode.add(tn);
                                   np.add(theNewVersionNode);
                              }
                              else
                              {
                                    theNewVersionNode.add(tn);
                                    // Adding a node that is already a child moves it to the end,
                                    // so the group ends up last among its parent's children.
                                    np.add(theNewVersionNode);
                              }
                              
                            }      
         
                        }

                                            
                   }
        }
        
	/*======================================================
	  get the string version of the selected events.
	//========================================================*/
	public String toString(){
		// English always uses the stored descriptions.
		return  toString("en");
	}

	/*======================================================
	  get the string version of the selected events
	  in the given language.
	//========================================================*/
	public String toString(String language){

		String toStringText = "";

		UIBundle uiBun = null;

		// Only Japanese loads the bundle; for every other language descStr stays null and the
		// stored description is used.
		if(language.equals("ja")) {
                    uiBun    = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache", "NoticeType_".concat(String.valueOf(language)) );
		}

		for( int i=0; i< selectedEventTypeVector.size(); i++){

			NoticeObject eventObj = (NoticeObject)selectedEventTypeVector.elementAt(i);

			if( i > 0 ) toStringText = String.valueOf(toStringText).concat(String.valueOf(", "));

			String descStr = null;

			if ( uiBun!=null ) {
                            // The bundle key is the notice type id as text, e.g. 5 becomes "5".
                            descStr = uiBun.getString("NoticeType",String.valueOf("").concat(String.valueOf(eventObj.getNoticeType().intValue())),"label");
			}

			if( ( descStr!=null ) && (!language.equals("en"))) {
				toStringText =	String.valueOf(toStringText).concat(String.valueOf(descStr));
			}else {
				toStringText = String.valueOf(toStringText).concat(String.valueOf(eventObj.toString()));
			}

			// Stops once the text passes 2048 characters, so the result can exceed that by one
			// description plus the three dots.
			if (toStringText.length() > 2048){
				toStringText = String.valueOf(toStringText).concat(String.valueOf("..."));
				break;
			}
		}
		return toStringText;
	}

	/**
	 * public String toString2( )
	 * Returns the object's short string value.
	 */
	public String toString2(){
		// Like toString, but always the stored descriptions and no length limit.
		String toStringText = "";
		for( int i=0; i<selectedEventTypeVector.size(); i++){
			NoticeObject eventObj = (NoticeObject)selectedEventTypeVector.elementAt(i);
			if( i > 0 ){
				toStringText = String.valueOf(toStringText).concat(String.valueOf(", "));
			}
			toStringText =  String.valueOf(toStringText).concat(String.valueOf(eventObj.toString()));
		}
		return toStringText;
	}

	public boolean isEmpty(){
		return selectedEventTypeVector.isEmpty();
	}

	/*======================================================
	  public String getIncludeWhereString()
	  
	  returns a string that could be used in a where clause
	  to select the rows that meet the specified criteria
	  
	//========================================================*/
	public String getIncludeWhereString (){
		// Example: types 3 and 7 give " notices.NoticeType = 3 OR  notices.NoticeType = 7"; an
		// empty selection gives an empty string. There are no surrounding parentheses, so a caller
		// joining this with AND must add them.
		StringBuffer sb = new StringBuffer(256);

		for(int x = 0; x<selectedEventTypeVector.size(); x++) {

			NoticeObject eventObject = (NoticeObject)selectedEventTypeVector.elementAt(x);

			Integer type = eventObject.getNoticeType();

			//if there is more than one criteria object we need "OR" linking phrases
			if( x > 0 ){
				sb.append(" OR ");
			}

			sb.append(" notices.NoticeType = ");
			sb.append(type);

		}

		return sb.toString();
	}


	/*======================================================
	  public String getExcludeWhereString()
	  
	  returns a string that could be used in a where clause
	  to remove rows that meet the specified criteria
	  
	//========================================================*/
	public String getExcludeWhereString() {
		// Example: types 3 and 7 give " notices.NoticeType != 3 AND  notices.NoticeType != 7"; an
		// empty selection gives an empty string.
		StringBuffer sb = new StringBuffer(256);

		for(int x = 0; x<selectedEventTypeVector.size(); x++) {

			NoticeObject eventObject = (NoticeObject)selectedEventTypeVector.elementAt(x);

			Integer type = eventObject.getNoticeType();

			//if there is more than one criteria object we need "AND" linking phrases
			if( x > 0 ){
				sb.append(" AND ");
			}

			sb.append(" notices.NoticeType != ");
			sb.append(type);
		}
		return sb.toString();
	}


	/*======================================================
	  public void setCriteriaDataValues( CriteriaDataObject criteriaData )
        
	  Sets all of the filter criterias known values to
	  be the same as the values in the passed-in object.
        
	//========================================================*/
	public void setCriteriaDataValues( CriteriaDataObject criteriaData )
	{
		// The argument must be an EventTypeCriteria; its vector is shared, not copied, so both
		// objects then see the same selections.
		Vector v = ((EventTypeCriteria)criteriaData).getSavedObjects();
		setSavedObjects(v);
	}

	/**
	 * public void setCriteriaDataValues( Object criteriaData )
	 * Sets all of the filter criterias known values to
	 * be the same as the values in the passed-in object.
	 */
	public void setCriteriaDataValues( Object criteriaData )
	{
		// The argument must be a Vector of NoticeObject; it is stored as given.
		setSavedObjects((Vector)criteriaData);
	}

	/**
	 * public Object getCriteriaDataValues()
	 * Returns the vector of selected notice objects.
	 */
	public Object getCriteriaDataValues() 
	{
		return getSavedObjects();
	} 

	//=================================
	// saved objects
	//=================================
	public void setSavedObjects( Vector savedObjs ) {
		// Stores the reference, so later changes through the caller's vector show up here.
		selectedEventTypeVector = savedObjs;
	}

	public Vector getSavedObjects() {
		return selectedEventTypeVector;
	}

	private void checkSavedObjects( Vector savedObjs ) {
	}

	public void reset() {
		// A new vector rather than clear(), so vectors handed out earlier keep their contents.
		selectedEventTypeVector = new Vector(20);
	} 

	/**
	 * Null after deserialization until getData builds the tree again.
	 */
	public Boolean getDoOnce() {return doOnce;}

}
