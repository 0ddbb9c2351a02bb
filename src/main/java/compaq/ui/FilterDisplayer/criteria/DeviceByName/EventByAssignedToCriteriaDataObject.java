/*
 * Holds a filter criterion on the AssignedTo column of notices: a vector of selected user-name
 * strings, the SQL fragments built from it, and a tree of all distinct AssignedTo values. The
 * first getData call queries the database directly, builds the tree with buildRoot, and hands the
 * tree and the selection to the DeviceByNameDisplayer from getHotDialog. Later calls reuse the
 * cached tree. No network reply is involved, and eventOccurred does nothing.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class EventByAssignedToCriteriaDataObject extends ListCriteriaDataObject implements NetClientListener {

	/**
	 * Becomes true after the first load; getData then reuses root instead of querying again, and a
	 * null value counts as not loaded.
	 */
	private transient Boolean doOnce = new Boolean(false);
	
	transient boolean listenForEvent = true;

	/* saved selected items */
	Vector selectedUserNameVector = new Vector(20); // a vector of strings
	
	transient DefaultMutableTreeNode root; 

	transient int statusResponseId;
	
	static final long serialVersionUID = -3528194564547417763L;
	
	//--------------------------------------------------------------------
	public EventByAssignedToCriteriaDataObject() {}

	//--------------------------------------------------------------------
	public String toString() { 

		// Joins the selected names with ", "; each element is cast to String.
		String toStringText = "";
		for (int i=0; i<selectedUserNameVector.size(); i++) {
			if (i > 0) {
				toStringText += ", ";
			}
			toStringText += (String)selectedUserNameVector.elementAt(i);
		}
		return toStringText;
	}	
	 
	//--------------------------------------------------------------------
	public boolean isEmpty() { return selectedUserNameVector.isEmpty(); }

	//--------------------------------------------------------------------
	public String getIncludeWhereString() {
		
		// Wraps notices.AssignedTo terms, joined by OR, in parentheses, trimming each name,
		// skipping blank ones and doubling single quotes. A separator is added only once the
		// buffer has grown past the opening " ( ", so skipped entries leave no stray OR. Example:
		// bob, a blank entry and o'neil give " ( notices.AssignedTo ='bob'  OR notices.AssignedTo
		// ='o''neil'  ) ".
		StringBuffer sb = new StringBuffer(256);
		sb.append(" ( ");
		for (int i=0; i<selectedUserNameVector.size(); i++) {
			String tempStr = (String)selectedUserNameVector.elementAt(i);
			if(tempStr != null)
				tempStr = tempStr.trim();
			System.out.println("tempstr" + tempStr);
			if(!tempStr.equals("")){
				if (sb.length() > " ( ".length()) {
					sb.append(" OR ");
				}
				sb.append("notices.AssignedTo ='");
				// escape quotes inside the SQL literal
				sb.append(tempStr.replace("'", "''"));
				sb.append("' ");
			}
		}
		sb.append(" ) ");
		
		System.out.println("CriteriaDataObjectInclude" + sb);
		return  sb.toString();
	}

	//--------------------------------------------------------------------
	public String getExcludeWhereString() {
		
		// Same shape as the include string, but inequality terms are joined by AND according to
		// index, without trimming or skipping blanks; a and b give " ( notices.AssignedTo !='a'
		// AND notices.AssignedTo !='b'  ) ".
		StringBuffer sb = new StringBuffer(256);
		sb.append(" ( ");
		for (int i=0; i<selectedUserNameVector.size(); i++) {
			if (i > 0) {
				sb.append(" AND ");
			}
			
			String tempStr = (String)selectedUserNameVector.elementAt(i);
			// escape quotes inside the SQL literal
			if(tempStr != null)
				tempStr = tempStr.replace("'", "''");
			sb.append("notices.AssignedTo !='");
			sb.append(tempStr);
			sb.append("' ");
		}
		sb.append(" ) ");
		
		System.out.println("CriteriaDataObjectExclude" + sb);
		return  sb.toString();
	}
	
 	//--------------------------------------------------------------------
	public void setCriteriaDataValues(CriteriaDataObject criteriaData) {
		System.out.println("EventAssigned setCriteriaData" + criteriaData);
		// Casts to this class, so any other criteria type throws ClassCastException; the selection
		// vector is then shared by both objects.
		setSavedObjects(((EventByAssignedToCriteriaDataObject) criteriaData).getSavedObjects());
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
		// Keeps the given vector itself rather than a copy.
		selectedUserNameVector = savedObjs;
	}
	
 	//--------------------------------------------------------------------
	public Vector getSavedObjects() { 
		return selectedUserNameVector;
	}

	//--------------------------------------------------------------------
	public DefaultMutableTreeNode getRoot()	{
		
		return root;
	}

 	//--------------------------------------------------------------------
	public void getData() {

		// The inherited gotten-data flag limits this to one run until it is cleared. The database
		// is queried only until doOnce is set; after that, the cached root is passed to the
		// displayer again.
		if (!getGottenData()) {
			setGottenData(true);
			if ( doOnce != null &&  doOnce.booleanValue() == true )
			{
				
				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer) getHotDialog();
				treeListDisplayer.initializeTree(root, getSavedObjects());
			}
			else
			{
				System.out.println("AssignedToGenerator.get AssignedTo list");
				// The query runs synchronously inside this call, so the tree is complete before
				// initializeTree is reached.
				String queryString =
					"SELECT DISTINCT AssignedTo FROM notices (NOLOCK)";
				DataBaseCommandObject commandObject = new DataBaseCommandObject();
				BrowserResultSet rs = commandObject.executeQuery(queryString);
				buildRoot(rs);
				
				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer) getHotDialog();
				treeListDisplayer.initializeTree(root, getSavedObjects());
				doOnce = new Boolean(true);
			}
		}
	}
	
	/**
	 * Rebuilds root from scratch: column 1 of each row is trimmed and becomes a direct child,
	 * while null and blank values are left out.
	 */
	public void buildRoot(BrowserResultSet rs){
		System.out.println("In buildroot()" + rs);
		Vector vNodesToBeDeleted = new Vector();
				String AssignedTo = null;
			DefaultMutableTreeNode AssignedToNode = null;
			 
			root = new DefaultMutableTreeNode("AsignedTo");
			while(rs.next()){
				 
				AssignedTo = (String)rs.getObject(1);
				if(AssignedTo == null)
					continue;
				AssignedTo = AssignedTo.trim();
				if(AssignedTo.equals(""))
					continue;
				AssignedToNode = new DefaultMutableTreeNode(AssignedTo);
				System.out.println("AssignedTo" + " " + AssignedTo);
					root.add(AssignedToNode);
				
			}
			
	}
 	//--------------------------------------------------------------------
	public void reset() {
		// Clears the selection by swapping in a new vector.
		selectedUserNameVector = new Vector(10);
	}

 	//--------------------------------------------------------------------
	public void setEvents() {
		
		System.out.println("setEvents");
		InterconnectEngine.maEngine.addEventSink(this, "compaq.Filter.criteria.AssignedToResponse");
	}

  	//--------------------------------------------------------------------
	public void eventOccurred(AutomationEvent ae) {
	}
	
	//--------------------------------------------------------------------
	public Boolean getDoOnce(){
		
		return doOnce;
	}
}
