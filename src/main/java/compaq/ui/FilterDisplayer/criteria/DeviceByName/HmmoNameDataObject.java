/*
 * Holds a filter criterion on HmmoObject entries that are linked to devices through deviceUrls
 * rows: the selected entries, the SQL that matches devices by url name, and a tree of available
 * entries. setServerSideQueryData adds a join and a display column to the server query. getData
 * fires a network request the first time. eventOccurred adds missing saved selections to the reply
 * tree and drops entries whose description repeats an earlier one, recording every entry seen. It
 * then passes the tree and the selection to the DeviceByNameDisplayer from getHotDialog; later
 * getData calls reuse the cached tree.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.DeviceUrlType;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The HmmoNameDataObject specifies the storage of the list of HMMO objects to be included/excluded
 * in filter definition.  
 */

public class HmmoNameDataObject extends ListCriteriaDataObject implements NetClientListener
{

	/**
	 * True once a reply has been processed; until then getData sends a request, and null counts as
	 * false.
	 */
	private transient Boolean m_doOnce = new Boolean(false);
	
	/* saved selected items */
	private Vector m_selectedHmmoNameVector = new Vector(2);	
	
	/**
	 * Reply tree; checkSavedObjects adds missing entries directly under this root, and the
	 * duplicate pass removes nodes from it as direct children.
	 */
	transient DefaultMutableTreeNode m_root; 

	/* all hmmo items received in the response tree */
	private Vector m_allExistingHmmoObjects = new Vector(2);	
	
	/* id of the hmmo name response message */
	transient int m_iStatusResponseId;
	/**
	 * Ensures only the first matching reply after a request is processed; getData sets it and
	 * eventOccurred clears it.
	 */
	transient boolean m_bListenForEvent = true;

	static final long serialVersionUID = 8420599700988368864L;
	
	//--------------------------------------------------------------------
	public HmmoNameDataObject() {}

	/**
	 * Adds a LEFT OUTER JOIN to deviceUrls limited to url names starting with compaq.hmmo.,
	 * compaq.webserver. or compaq.hmmd., excluding compaq.hmmo.proxy. It also adds a last column
	 * that shows UrlDescription, or UrlName when the description is empty. Because the join is
	 * outer, devices without a matching url row are still returned.
	 */
	public void setServerSideQueryData()
	{
		addJoinDataObject(
			new JoinDataObject("LEFT OUTER JOIN", "deviceUrls", "devices.deviceKey = deviceUrls.deviceKey AND " +
              "(urlName LIKE 'compaq.hmmo.%' OR urlName like 'compaq.webserver.%' OR urlName like 'compaq.hmmd.%') AND urlName != 'compaq.hmmo.proxy'"));

		ColumnDataObject colDo = new ColumnDataObject("deviceUrls.urlDescription", "compaq.ui.View.TableView.StringRenderer",
												 ColumnDataObject.COL_POSITION_LAST, 90, true, null, "webAgent");
		colDo.setColumnClause("'Web Agent'= case when UrlDescription != '' then UrlDescription else UrlName end");
		addColumnDataObject(colDo);
	}
	
	//--------------------------------------------------------------------
	public String toString()
	{ 
		 return toString("en");
	 }

	public String toString(String language)
	{
		// Joins the selected entries' toString values; a ", " separator comes before every entry
		// after the first, and the language argument plays no part in the text.
		StringBuffer toStringText = new StringBuffer(250);
		String hmmoName = "";
		
		for (int i=0; i<m_selectedHmmoNameVector.size(); i++)
		{
			HmmoObject hmmoObj = (HmmoObject)m_selectedHmmoNameVector.elementAt(i);
			if ( i > 0 && !toStringText.equals("") )
			{
				toStringText.append( ", ");
			}
			toStringText.append( hmmoObj.toString() );
		}

		return toStringText.toString();
	}

	public boolean isEmpty() { return m_selectedHmmoNameVector.isEmpty(); }

	//--------------------------------------------------------------------
	public String getIncludeWhereString()
	{
		// For each selected entry, every known DeviceUrlType is scanned, and each type whose
		// English description equals the entry's description, ignoring case, adds a UrlName term.
		// The first term opens a deviceKey IN subquery and later ones are joined with OR. The
		// closing parenthesis is added only when something matched, so no match gives an empty
		// string. Example: one entry matching types x and y gives " devices.deviceKey in (select
		// devicekey from deviceUrls where  UrlName = 'x'  OR  UrlName = 'y' )".
		StringBuffer sb = new StringBuffer(256);
		boolean foundOne = false;
		
		for( int iSel = 0; iSel < m_selectedHmmoNameVector.size(); iSel++ )
		{
			HmmoObject hObjCurrent = (HmmoObject)m_selectedHmmoNameVector.elementAt(iSel);

			Enumeration allUrlTypes = DeviceUrlType.getDeviceUrlTypes();
			
			while (allUrlTypes.hasMoreElements())
			{
			   DeviceUrlType dt = (DeviceUrlType)allUrlTypes.nextElement();
 
			   if (hObjCurrent.getHmmoDescription().equalsIgnoreCase(dt.getUrlDescription("en")))
			   {
				  if (foundOne)
				  {
					 sb.append(" OR ");
				  }
				  else
				  {
					  sb.append(" devices.deviceKey in (select devicekey from deviceUrls where ");
				  }
	  
			      sb.append(" UrlName = '");
				  sb.append(dt.getUrlName());
				  sb.append("' ");
				  foundOne = true;
			   }
			}
		}
		
		if (foundOne)
		{
			sb.append(")");
		}
		
		return sb.toString();
	}

	//--------------------------------------------------------------------
	public String getExcludeWhereString() {
				
		// Builds the same terms as the include string inside a NOT IN subquery, so a device is
		// left out when it has a deviceUrls row for any matching url name.
		StringBuffer sb = new StringBuffer(256);
		boolean foundOne = false;
		
		for( int iSel = 0; iSel < m_selectedHmmoNameVector.size(); iSel++ )
		{
			HmmoObject hObjCurrent = (HmmoObject)m_selectedHmmoNameVector.elementAt(iSel);
			
			Enumeration allUrlTypes = DeviceUrlType.getDeviceUrlTypes();

			while (allUrlTypes.hasMoreElements())
			{
			   DeviceUrlType dt = (DeviceUrlType)allUrlTypes.nextElement();
 
			   if (hObjCurrent.getHmmoDescription().equalsIgnoreCase(dt.getUrlDescription("en")))
			   {
				  if (foundOne)
				  {
					 sb.append(" OR ");
				  }
				  else
				  {	 
					  sb.append(" devices.deviceKey not in (select devicekey from deviceUrls where ");
				  }

			      sb.append(" UrlName = '");
				  sb.append(dt.getUrlName());
				  sb.append("' ");
				  foundOne = true;
			   }
			}
		}
		
		if (foundOne)
		{
  			sb.append(")");
		}
		
		return sb.toString();
	}

	//--------------------------------------------------------------------
	public void setCriteriaDataValues(CriteriaDataObject criteriaData)
	{
		// The Vector from the other object goes to the Object overload, so both objects end up
		// sharing one selection vector.
		setCriteriaDataValues(((HmmoNameDataObject) criteriaData).getSavedObjects());
	}
	
 	//--------------------------------------------------------------------
	public void setCriteriaDataValues(Object criteriaData) {
		setSavedObjects((Vector)criteriaData);
	}
	 
 	//--------------------------------------------------------------------
	public Object getCriteriaDataValues()
	{
		return getSavedObjects();
	}
	
	private String concatHmmoSelectedList()
	{
	    String whereString = "";
	    boolean foundOne = false;
		
	    for( int iSel = 0; iSel < m_selectedHmmoNameVector.size(); iSel++ )
		{
			HmmoObject hObjCurrent = (HmmoObject)m_selectedHmmoNameVector.elementAt(iSel);
			
			for( int iSavedIdx = 0; iSavedIdx < m_allExistingHmmoObjects.size(); iSavedIdx++ )
			{
				HmmoObject hObjStored = (HmmoObject)m_allExistingHmmoObjects.elementAt(iSavedIdx);
				
				if( hObjCurrent.getHmmoDescription().equalsIgnoreCase( hObjStored.getHmmoDescription() ) )
				{
					whereString = whereString.concat( (foundOne ? " OR " : "").concat(" UrlName = '").
																concat(String.valueOf(hObjStored.getHmmoSubClass())).concat("' "));
					foundOne = true;
				}
			}
			
		}
		
		return whereString;
	}
	
	//--------------------------------------------------------------------
	public void setSavedObjects(Vector savedObjs)
	{
		// Stores the vector itself, not a copy.
		m_selectedHmmoNameVector = savedObjs;
	}
	
 	//--------------------------------------------------------------------
	public Vector getSavedObjects()
 	{ 
		return m_selectedHmmoNameVector;
	}

	private void checkSavedObjects( Vector savedObjs )
	{
		// Searches the whole tree, not only leaves, for each saved HmmoObject using equals. Any
		// entry not found is appended as a direct child of m_root so the displayer can still show
		// it as selected. m_root must already be set.
		for( int i = 0; i < savedObjs.size(); i++ )
		{
			Object obj = savedObjs.elementAt(i);
			
			if( obj instanceof HmmoObject )
			{
				HmmoObject hmmoObj = (HmmoObject)obj;
				boolean found = false;
				Enumeration dItem = m_root.depthFirstEnumeration();
				while( dItem.hasMoreElements() )
				{
					DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode)dItem.nextElement();
					
					if( tempTree.getUserObject() instanceof HmmoObject && hmmoObj.equals( (HmmoObject)tempTree.getUserObject() ) )
					{
						found = true;
						break;
						
					}
				}
					
				if( !found )
				{
					DefaultMutableTreeNode node = new DefaultMutableTreeNode( hmmoObj );
					m_root.add( node );
				}
			}
		}
		
	}
	
	//--------------------------------------------------------------------
	public DefaultMutableTreeNode getRoot()	{
		
		return m_root;
	}

 	//--------------------------------------------------------------------
	public void getData() {

		if (!getGottenData()) {
			setGottenData(true);
			// After the first reply has been processed, the cached tree goes straight to the
			// displayer and no further request is sent.
			if ( m_doOnce != null &&  m_doOnce.booleanValue() == true )
			{
				
				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer) getHotDialog();
				treeListDisplayer.initializeTree(m_root, getSavedObjects());
			}
			else
			{
				// The reply id and the event sink are set up before firing, so eventOccurred can
				// recognise the reply.
				m_iStatusResponseId = Message.getMessageId("compaq.Filter.criteria.HmmoNameResponse");
				setEvents();
				InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, "compaq.Filter.criteria.HmmoNameRequest", null ));
				m_bListenForEvent = true;
			}
		}
	}
	
 	//--------------------------------------------------------------------
	public void reset() {
		m_selectedHmmoNameVector = new Vector(2);
	}

 	//--------------------------------------------------------------------
	public void setEvents() {    
		InterconnectEngine.maEngine.addEventSink(this, "compaq.Filter.criteria.HmmoNameResponse");
	}

  	//--------------------------------------------------------------------
	public void eventOccurred(AutomationEvent ae) {
		
		// Processes only a matching reply, once per request, and unregisters the sink straight
		// away.
		if (ae.getEventId() == m_iStatusResponseId) {
			if( m_bListenForEvent == true ){
				m_bListenForEvent = false;
				InterconnectEngine.maEngine.removeEventSink(this, "compaq.Filter.criteria.HmmoNameResponse");
				NetAutomationEvent event = (NetAutomationEvent)ae;
				m_root = (DefaultMutableTreeNode)event.getParameterSet();
				
				// Saved selections are added before duplicates are removed, so a saved entry whose
				// description repeats an earlier node is removed along with the other duplicates.
				checkSavedObjects( getSavedObjects() );

				/* remove duplicate hmmo entries from result table */
				boolean bRootSkipped = false;
				// Rebuilt on every reply; it receives every node's object in breadth-first order,
				// repeats included.
				m_allExistingHmmoObjects.removeAllElements();
				
				// first create a vector of nodes to be deleted
				Vector vNodesToBeDeleted = new Vector(2);
				
				DefaultMutableTreeNode treeNode;
				// Every node after the root has its user object cast to HmmoObject without a
				// check, so the reply tree must hold only HmmoObject values below the root.
				Enumeration e = m_root.breadthFirstEnumeration(); 

				while( e.hasMoreElements() ) /* breadth first search */
				{
					// The first element is the root and is skipped; a root with no children ends
					// the loop at once.
					if( !bRootSkipped )
					{
						treeNode = (DefaultMutableTreeNode)e.nextElement(); /* skip root */
						bRootSkipped = true;
						// root without children
						if( !e.hasMoreElements() )
						{
							break;
						}
					}
					
					// check if we are adding a duplicate node
					treeNode = (DefaultMutableTreeNode)e.nextElement();
					HmmoObject hObjCurrent = (HmmoObject)treeNode.getUserObject();
					
					for( int x = 0; x < m_allExistingHmmoObjects.size(); x++ )
					{
						HmmoObject hObjStored = (HmmoObject)m_allExistingHmmoObjects.elementAt(x);
						
						// Descriptions are compared ignoring case, so 'Agent' and 'agent' count as
						// duplicates. The first node in breadth-first order is kept and later ones
						// are queued for removal. A null description is never treated as a
						// duplicate.
						if( (hObjCurrent.getHmmoDescription() != null) && 
							hObjCurrent.getHmmoDescription().equalsIgnoreCase( hObjStored.getHmmoDescription() ) )
						{
							// remove this after the enumeration
							vNodesToBeDeleted.addElement(treeNode);
							break;
						}
					}

					m_allExistingHmmoObjects.addElement( hObjCurrent );
				}
				
				// Nodes are removed only after the enumeration has finished, so the tree is not
				// changed while it is being walked.
				for( int x = 0; x < vNodesToBeDeleted.size(); x++ )
				{
					m_root.remove(
							(DefaultMutableTreeNode)vNodesToBeDeleted.elementAt(x) );
				}
				
				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer) getHotDialog();
				treeListDisplayer.initializeTree(m_root, getSavedObjects());
				
				m_doOnce = new Boolean(true);
			}
		}
	}
	
	//--------------------------------------------------------------------
	public Boolean getDoOnce(){
		
		return m_doOnce;
	}
}
