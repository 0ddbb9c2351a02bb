/*
 * Criteria for filtering devices by processor name and speed. getData runs two distinct-value
 * queries on the CPU table: the first builds one branch node per processor name in a hash keyed by
 * upper-cased name, and the second hangs one leaf per name-and-speed pair under its branch before
 * all branches are attached to a root. Saved selections that the data no longer contains are
 * grafted in, and then the tree goes to the hot dialog. The selected leaves become the saved
 * vector, from which the include and exclude WHERE fragments are built; these rely on the join
 * that setServerSideQueryData adds.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByProcessor;

import compaq.Automation.AutomationEvent;
import compaq.Utility.InvalidCharCheck;
import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeviceByProcessorDataObject extends  ListCriteriaDataObject {

	/**
	 * Holds the selected ProcessorTypeObject items. The vector is shared by reference with callers
	 * of getSavedObjects and setSavedObjects, and it is the source for toString and both WHERE
	 * fragments.
	 */
	private Vector selectedProcessorVector = new Vector(20);

	/**
	 * Set to true after the first full load, so later getData calls reuse root instead of querying
	 * again. A null value is treated the same as false.
	 */
	private transient Boolean doOnce = new Boolean(false);
	transient int statusResponseId;
	/**
	 * The tree root and the branch lookup built by getData. Both are transient, so they are
	 * rebuilt rather than serialized.
	 */
	transient DefaultMutableTreeNode root;
	transient Hashtable processorTypeNodeHash;
	static final long serialVersionUID = 7363522769790971909L;

	public DeviceByProcessorDataObject () {
		super();
	}

	public void setServerSideQueryData(){


		// The left outer join keeps devices that have no CPU row; for those devices the processor
		// columns are null. Both WHERE fragments refer to the DB_DeviceCpu table that this join
		// brings in.
		addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN","DB_DeviceCpu","devices.deviceKey = DB_DeviceCpu.deviceKey"));
		addColumnDataObject(new ColumnDataObject("DB_DeviceCpu.CpuName","compaq.ui.View.TableView.StringRenderer",ColumnDataObject.COL_POSITION_LAST,90,true,null,"ProcessorName"));
		addColumnDataObject(new ColumnDataObject("DB_DeviceCpu.CpuSpeed","compaq.ui.View.TableView.StringRenderer",ColumnDataObject.COL_POSITION_LAST,90,true,null,"ProcessorSpeed"));
	}


	public DefaultMutableTreeNode getRoot() {
		return root;
	}

    public String toString() {
        return toString("en");
    }

	/**
	 * Joins the text of each selected item with ", ". For example, two items give "500 MHz A, 733
	 * MHz B", and an empty selection gives "".
	 */
	public String toString(String language) {
		ProcessorTypeObject procObj;
		String toStringText = "";
		for (int i=0; i < selectedProcessorVector.size(); i++) {
			procObj = (ProcessorTypeObject)selectedProcessorVector.elementAt(i);
			if (i > 0)
				toStringText += ", ";
			toStringText += procObj.toString();
		}
		return toStringText;
	}

	public boolean isEmpty(){
		return selectedProcessorVector.isEmpty();
	}

	/**
	 * Builds an OR of (name AND speed) pairs, so a device matches if it has any selected
	 * processor. For example, selections A/500 and B/733 give " (…CpuName = 'A' AND …CpuSpeed =
	 * 500) OR  (…CpuName = 'B' AND …CpuSpeed = 733)". The name passes through sqlSafeThis, the
	 * speed is appended as a number, and an empty selection yields "".
	 */
	public String getIncludeWhereString(){
		ProcessorTypeObject pObj;
		StringBuffer sb = new StringBuffer(256);
		for (int i=0;i < selectedProcessorVector.size(); i++) {
			pObj = (ProcessorTypeObject)selectedProcessorVector.elementAt(i);
			if (i >  0)
				sb.append(" OR ");
			 sb.append(" (DB_DeviceCpu.CpuName = '");
			 sb.append(InvalidCharCheck.sqlSafeThis(pObj.getProcessorType()));
			 sb.append("' AND DB_DeviceCpu.CpuSpeed = ");
			 sb.append(pObj.getProcessorSpeed().toString());
			 sb.append(")");
		}
		return sb.toString();
	}

	/**
	 * Negates the include fragment by De Morgan's law. Each pair becomes (name != OR speed !=) and
	 * the pairs are ANDed, so a row passes only if it differs from every selection.
	 */
	public String getExcludeWhereString(){
		ProcessorTypeObject pObj;
		StringBuffer sb = new StringBuffer(256);

		for(int i=0;i < selectedProcessorVector.size(); i++){
			pObj = (ProcessorTypeObject)selectedProcessorVector.elementAt(i);
			if(i >  0)
				sb.append(" AND ");
			 sb.append(" (DB_DeviceCpu.CpuName != '");
			 sb.append(InvalidCharCheck.sqlSafeThis(pObj.getProcessorType()));
			 sb.append("' OR DB_DeviceCpu.CpuSpeed != ");
			 sb.append(pObj.getProcessorSpeed().toString());
			 sb.append(")");
		}
		return sb.toString();
	}

	public void setCriteriaDataValues(CriteriaDataObject criteriaData) {
		// Takes the other object's vector reference rather than copying its elements. Passing any
		// other criteria type throws ClassCastException at the cast.
		this.setSavedObjects(((DeviceByProcessorDataObject)criteriaData).getSavedObjects());
	}

	public void setCriteriaDataValues(Object criteriaData) {
		this.setSavedObjects((Vector)criteriaData);
	}

	public Object getCriteriaDataValues() {
		return this.getSavedObjects();
	}

	public void setSavedObjects(Vector savedObjs){
		selectedProcessorVector = savedObjs;
	}

	public Vector getSavedObjects(){
		return selectedProcessorVector;
	}

	/**
	 * For each saved processor, checks whether it appears among the leaves of root, using
	 * ProcessorTypeObject.equals so that both name case and speed count. If it is absent, adds a
	 * leaf for it under the branch for its upper-cased name, creating that branch when needed.
	 * This keeps earlier selections visible after the database stops listing them, and it requires
	 * root and processorTypeNodeHash to be built first.
	 */
	private void checkSavedObjects(Vector savedObjs){
		for(int i=0; i < savedObjs.size(); i++){

			Object obj = savedObjs.elementAt(i);
			if(obj instanceof ProcessorTypeObject){
				ProcessorTypeObject processorObj = (ProcessorTypeObject)obj;
				boolean found = false;
				for (Enumeration dItem = root.depthFirstEnumeration(); dItem.hasMoreElements();){
					DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode) dItem.nextElement();
					if (tempTree.isLeaf() && tempTree.getUserObject() instanceof ProcessorTypeObject){
						if(processorObj.equals((ProcessorTypeObject)tempTree.getUserObject())){
							found = true;
							break;
						}
					}
				}
				if (!found){
					String processorName = processorObj.getProcessorType();

					// Skips blank names, as buildRoot does.
					if(!processorName.equals("")){
						DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(processorObj);
						DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)processorTypeNodeHash.get(processorName.toUpperCase());

						if (parentNode == null){
							DefaultMutableTreeNode processorNode = new DefaultMutableTreeNode(processorName);
							processorTypeNodeHash.put(processorName.toUpperCase(),processorNode);
							parentNode = (DefaultMutableTreeNode)processorTypeNodeHash.get(processorName.toUpperCase());
						}

						if (parentNode != null){
							// DefaultMutableTreeNode.add first removes a node from its current
							// parent, so re-adding a branch that root already holds moves it to
							// the end instead of duplicating it.
							root.add(parentNode);
							parentNode.add(childNode);
						}
					}
				}
			}
		}
	}

	/**
	 * Runs only while the gottenData flag is false. The first run queries the database and builds
	 * the tree; later runs (with doOnce true) hand the cached root to the dialog again. The hot
	 * dialog must be a DeviceByNameDisplayer, or the cast throws.
	 */
	public void getData(){

		if(getGottenData() == false){
			this.setGottenData(true);

			if(doOnce != null && doOnce.booleanValue()){
				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
				treeListDisplayer.initializeTree(root,getSavedObjects());
			}else{
				String queryString = "SELECT DISTINCT CpuName FROM DB_DeviceCpu;";

				BrowserResultSet rs;
				DataBaseCommandObject commandObject = new DataBaseCommandObject();

				rs = commandObject.executeQuery(queryString);

				// The branches must exist before buildRoot runs, because buildRoot looks up each
				// leaf's parent in this hash.
				this.stickProcessorTypesIntoHash(rs);

				queryString = "SELECT DISTINCT CpuName, CpuSpeed From DB_DeviceCpu;";

				rs = commandObject.executeQuery(queryString);

				this.buildRoot(rs);
				// Runs after buildRoot so that saved items are checked against the freshly loaded
				// leaves.
				this.checkSavedObjects(this.getSavedObjects());

				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
				treeListDisplayer.initializeTree(root,getSavedObjects());
				doOnce = new Boolean(true);
			}
		}
	}

	/**
	 * Starts a new hash and adds one branch per distinct, non-blank, trimmed name. Keys are
	 * upper-cased, so names that differ only in case share one branch, labelled with the last such
	 * name read.
	 */
	public void stickProcessorTypesIntoHash(BrowserResultSet rs){

		processorTypeNodeHash = new Hashtable();

		while (rs.next())		{
			String processorName = (rs.getObject(1) == null) ? "" : ((String)rs.getObject(1)).trim();
			if(!processorName.equals("")){
				DefaultMutableTreeNode processorNode = new DefaultMutableTreeNode(processorName);
				processorTypeNodeHash.put(processorName.toUpperCase(),processorNode);
			}
		}
	}

	/**
	 * Creates a new root and adds a leaf for each non-blank (name, speed) row under the branch
	 * found by the upper-cased name. It then attaches every branch, so branch order follows hash
	 * enumeration rather than query order. The speed column is cast to Integer.
	 */
	public void buildRoot(BrowserResultSet rs){
		root = new DefaultMutableTreeNode("Root");

		while (rs.next())		{
			String processorName = (rs.getObject(1) == null) ? "" : ((String)rs.getObject(1)).trim();
			Integer speed = (Integer)rs.getObject(2);
			if(!processorName.equals("")){
				ProcessorTypeObject tempProcessorTypeObject = new ProcessorTypeObject(processorName,speed);
				DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(tempProcessorTypeObject);
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)processorTypeNodeHash.get(processorName.toUpperCase());
				parentNode.add(tempNode);
			}
		}

		for (Enumeration keyEnum = processorTypeNodeHash.keys(); keyEnum.hasMoreElements();){
			Object keyObject = keyEnum.nextElement();
			DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)processorTypeNodeHash.get(keyObject);

			root.add(tempNode);

		}
	}

	public void reset(){
		// Replaces the vector instead of clearing it, so a vector obtained earlier from
		// getSavedObjects keeps its contents.
		selectedProcessorVector = new Vector(10);
	}

	public void eventOccurred(AutomationEvent ae){
	}

	public Boolean getDoOnce(){
		return doOnce;
	}
}
