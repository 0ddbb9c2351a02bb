/*
 * Lets the user pick device product types from a checkbox tree and turns the picks into conditions
 * on devices.productType. getData builds the tree once from the cached, localized
 * FilterStr.ProductType bundle. It then hands the root and the current selection to the open
 * DeviceByNameDisplayer dialog. The selection is a vector of indexedCheckDataObject entries in
 * savedObjects. Their indexes feed the include string, built from OR-joined equalities, and the
 * exclude string, built from AND-joined inequalities. Their labels feed the display text.
 * setServerSideQueryData adds the product type display column.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.Devices.Device;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.Utility.indexedCheckDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class productTypeCriteria extends ListCriteriaDataObject
{
	protected transient int statusResponseId = 0;
	/**
	 * Transient, so after deserialization this is null; getData treats null the same as true and
	 * rebuilds the tree.
	 */
	transient Boolean firstTime = new Boolean(true);
	/**
	 * Stays false until getData has passed the tree to a dialog, and then becomes true.
	 */
	transient Boolean doOnce = new Boolean(false);
	/**
	 * Transient and only set by getData, so getRoot returns null before the first getData call and
	 * after deserialization.
	 */
	transient DefaultMutableTreeNode rootNode;
	protected Vector whereVector = new Vector(1);
	protected Vector savedObjects = new Vector(1);
	/**
	 * Default display text, replaced by setSavedObjects or by a call to toString(String).
	 */
	protected String toStringText = new String("Status selection");
	static final long serialVersionUID=-92688389833707475L;
	public productTypeCriteria() {}

	public DefaultMutableTreeNode getRoot() {
	return rootNode;
	}

	public void setServerSideQueryData() {
		addColumnDataObject(new ColumnDataObject("devices.ProductType", "compaq.ui.View.TableView.ProductTypeRenderer", 9, 100, true, "FilterStr.ProductType", "DeviceType"));
	}

	public String toString() {
		return toStringText;
	}

	/**
	 * Builds a comma-separated list by looking up each saved index as a key in the bundle for the
	 * given language. Indexes 1 and 2 give "label1, label2". The result also overwrites
	 * toStringText. With no selection this returns "" and leaves the text empty. If the cache
	 * holds no bundle for that language, uiBun is null and a non-empty selection throws
	 * NullPointerException.
	 */
	public String toString(String language) {
		String selText = "";
		UIBundle uiBun = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache","FilterStr.ProductType_"+language);
		for (int x = 0; x < savedObjects.size(); x++) {
			indexedCheckDataObject o = (indexedCheckDataObject)savedObjects.elementAt(x);
			int id = o.getIndex();
			selText += uiBun.getString("FilterStr.ProductType", ""+id, "label");
			if (x < savedObjects.size()-1) {
				selText += ", ";
			}
		}
		setToString(selText);
		return toStringText;
	}

	public void setToString(String text) {toStringText = text;}

	public boolean isEmpty() { return savedObjects.isEmpty(); }

	/**
	 * Indexes 1 and 8 give "(  devices.productType = 1 OR  devices.productType = 8) ". With no
	 * selection the result is "( ) ", so callers should check isEmpty first.
	 */
	public String getIncludeWhereString() {
		StringBuffer sb = new StringBuffer(256);
		sb.append("( ");
		for (int x = 0; x < savedObjects.size(); x++) {
			indexedCheckDataObject o = (indexedCheckDataObject) savedObjects.elementAt(x);
			if (x > 0) {
			sb.append(" OR ");
		}
	sb.append(" devices.productType = ");
	sb.append(o.getIndex());
	}
	sb.append(") ");
	return sb.toString();
	}

	/**
	 * Mirror of the include string, with != and AND. Indexes 1 and 8 give "(  devices.productType
	 * != 1 AND  devices.productType != 8) ".
	 */
	public String getExcludeWhereString() {
		StringBuffer sb = new StringBuffer(256);
		sb.append("( ");
		for (int x = 0; x < savedObjects.size(); x++) {
			indexedCheckDataObject o = (indexedCheckDataObject) savedObjects.elementAt(x);
			if (x > 0) {
				sb.append(" AND ");
			}
	        sb.append(" devices.productType != ");
			sb.append(o.getIndex());
		}
		sb.append(") ");
		return sb.toString();
	}

	public void setCriteriaDataValues(CriteriaDataObject criteriaData) {
			// The argument must be a productTypeCriteria. Its vector is stored as is, not copied,
			// so both objects then share one selection.
			setSavedObjects( ((productTypeCriteria)criteriaData).getSavedObjects());
	}
	public void setCriteriaDataValues(Object criteriaData) {
			setSavedObjects( (Vector)criteriaData);
	}
	public Object getCriteriaDataValues() {
			return getSavedObjects();
	}

	/**
	 * The display text is built from each entry's own toString, not from the bundle lookup used by
	 * toString(String). The vector passed in becomes savedObjects itself.
	 */
	public void setSavedObjects(Vector savedObjs) {
		StringBuffer selText = new StringBuffer(100);
		for (int x = 0; x < savedObjs.size(); x++) {
			indexedCheckDataObject o = (indexedCheckDataObject)savedObjs.elementAt(x);
			selText.append(o.toString());
			if (x < savedObjs.size()-1) {
				selText.append(", ");
			}
		}
		setToString(selText.toString());
		savedObjects = savedObjs;
	}

	public Vector getSavedObjects() {return savedObjects;}

	/**
	 * Marks the data as fetched on every call. The tree is built only on the first call per
	 * instance, or after deserialization, so its labels stay in the language current at that time.
	 * Keys whose label is null are skipped. The insertion order 0, 1, 2, 5, 8, 9, 11, 4, 3, 10, 6,
	 * 7, 12, 13, 14 is the order the entries appear under the root.
	 */
	public void getData() {
        setGottenData(true);
		if (firstTime == null || firstTime.booleanValue()) {
			firstTime = new Boolean(false);
			// The bundle must already be in ResourceClassCache under this key; a null result would
			// throw NullPointerException at the first getString call.
			UIBundle uiBun = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache","FilterStr.ProductType_"+WbemApplet.getLanguage());
			// The model is used only for its insert calls; only rootNode is kept afterwards.
			DefaultTreeModel m = new DefaultTreeModel(new DefaultMutableTreeNode());
			rootNode = (DefaultMutableTreeNode)m.getRoot();
			rootNode.setUserObject("root");

			String s;

			s = uiBun.getString("FilterStr.ProductType", "0", "label");
			if (s != null) {
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(Device.DEVICE_PRODUCTTYPE_UNKNOWN, s)), rootNode, rootNode.getChildCount());
			}
		
			s = uiBun.getString("FilterStr.ProductType", "1", "label");
			if (s != null) {
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(Device.DEVICE_PRODUCTTYPE_SERVER, s)), rootNode, rootNode.getChildCount());
			}

			s = uiBun.getString("FilterStr.ProductType", "2", "label");
			if (s != null) {
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(Device.DEVICE_PRODUCTTYPE_DESKTOP, s)), rootNode, rootNode.getChildCount());
			}

			s = uiBun.getString("FilterStr.ProductType", "5", "label");
			if (s != null) {
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(Device.DEVICE_PRODUCTTYPE_ROUTER, s)), rootNode, rootNode.getChildCount());
			}

			s = uiBun.getString("FilterStr.ProductType", "8", "label");
			if (s != null) {
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(Device.DEVICE_PRODUCTTYPE_SWITCH, s)), rootNode, rootNode.getChildCount());
			}

			s = uiBun.getString("FilterStr.ProductType", "9", "label");
			if (s != null) {
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(Device.DEVICE_PRODUCTTYPE_REPEATER, s)), rootNode, rootNode.getChildCount());
			}

			s = uiBun.getString("FilterStr.ProductType", "11", "label");
			if (s != null) {
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(Device.DEVICE_PRODUCTTYPE_OTHER, s)), rootNode, rootNode.getChildCount());
			}

			s = uiBun.getString("FilterStr.ProductType", "4", "label");
			if (s != null) {
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(Device.DEVICE_PRODUCTTYPE_PORTABLE, s)), rootNode, rootNode.getChildCount());
			}

			s = uiBun.getString("FilterStr.ProductType", "3", "label");
			if (s != null) {
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(Device.DEVICE_PRODUCTTYPE_WORKSTATION, s)), rootNode, rootNode.getChildCount());
			}

			s = uiBun.getString("FilterStr.ProductType", "10", "label");
			if (s != null) {
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(Device.DEVICE_PRODUCTTYPE_REMOTEACCESSDEVICE, s)), rootNode, rootNode.getChildCount());
			}

			s = uiBun.getString("FilterStr.ProductType", "6", "label");
			if (s != null) {
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(Device.DEVICE_PRODUCTTYPE_CLUSTER, s)), rootNode, rootNode.getChildCount());
			}

			s = uiBun.getString("FilterStr.ProductType", "7", "label");
			if (s != null) {
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(Device.DEVICE_PRODUCTTYPE_PRINTER, s)), rootNode, rootNode.getChildCount());
			}

			s = uiBun.getString("FilterStr.ProductType", "12", "label");
			if (s != null) {
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(Device.DEVICE_PRODUCTTYPE_MGMT_PROC, s)), rootNode, rootNode.getChildCount());
			}

			s = uiBun.getString("FilterStr.ProductType", "13", "label");
			if (s != null) {
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(Device.DEVICE_PRODUCTTYPE_RACK, s)), rootNode, rootNode.getChildCount());
			}

			s = uiBun.getString("FilterStr.ProductType", "14", "label");
			if (s != null) {
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(Device.DEVICE_PRODUCTTYPE_ENCLOSURE, s)), rootNode, rootNode.getChildCount());
			}
		}
		DeviceByNameDisplayer lfd = null;
		// getHotDialog's result is cast to DeviceByNameDisplayer. When a dialog is present, it
		// gets the tree and the current selection on every getData call, not only the first.
		if ((lfd = (DeviceByNameDisplayer)getHotDialog()) != null)
		{
			lfd.initializeTree(rootNode, getSavedObjects());
			doOnce = new Boolean(true);
		}
	}

	/**
	 * Clears only the selection; toStringText and the built tree are left as they were.
	 */
	public void reset() {
		savedObjects = new Vector(10);
	}

	public Boolean getDoOnce()
	{
		return doOnce;
	}

}
