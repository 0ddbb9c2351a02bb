/*
 * Lets a user pick device product names and turns those picks into SQL conditions.
 * setServerSideQueryData registers a left outer join from devices to DB_DeviceInfoEx and adds a
 * ProductName column. getData loads the distinct names once into a tree, adds any saved picks the
 * tree lacks, and passes the tree and the picks to the hot dialog when one exists. The picks live
 * in savedObjects, a Vector of Strings that the where-string builders, the display text and the
 * criteria get and set methods all share.
 */
package compaq.ui.ProductName;

import compaq.ui.DataBaseQuery.BrowserResultSet;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class PNCriteria extends ListCriteriaDataObject {
    protected transient int statusResponseId = 0;

    protected transient DeviceByNameDisplayer lfd = null;

    transient DefaultMutableTreeNode rootNode;

    /**
     * Guards the one-time product query in getData. Because the field is transient, it comes back
     * null after deserialization, and getData treats null like true, so a restored object reloads
     * its tree.
     */
    transient Boolean firstTime = new Boolean(true);

    // whether or not we've gone through getHotDialog
    transient Boolean doOnce = new Boolean(false);

    protected Vector whereVector = new Vector(1);

    /**
     * Selected product names as Strings. setSavedObjects keeps the caller's Vector itself, not a
     * copy.
     */
    protected Vector savedObjects = new Vector(1);

    protected String toStringText = new String("Product name selection");

    static final long serialVersionUID = -5014630442373231486L;

    public void setServerSideQueryData() {
        addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN",
                "DB_DeviceInfoEx", "devices.deviceKey = DB_DeviceInfoEx.deviceKey"));

        ColumnDataObject tmpColDo = new ColumnDataObject("DB_deviceInfoEx.productName",
                "compaq.ui.View.TableView.StringRenderer", 15, 100, true, null,
                "ProductName");

        addColumnDataObject(tmpColDo);
    }

    public DefaultMutableTreeNode getRoot() {
        return rootNode;
    }

    public void getData() {
        setGottenData(true);

        // Only the first call, or the first call after deserialization, queries the database.
        // Later calls reuse rootNode and only hand it to the dialog again.
        if (firstTime == null || firstTime.booleanValue() == true) {
            firstTime = new Boolean(false);
            BrowserResultSet rs;

            rs = new BrowserResultSet("SELECT distinct " + "DB_DeviceInfoEx.ProductName" + " FROM DB_DeviceInfoEx");
     
            rootNode = new DefaultMutableTreeNode("root");

            while (rs.next()) {
                String s = (String) rs.getObject(1);

                // A null name becomes the text "Product Name". Names that are empty after trimming
                // are dropped, so a value made only of spaces gives no node.
                if (s == null) {
                    s = new String("Product Name");
                }
                s = s.trim();
               
                if(!s.equals(""))
                {
                    rootNode.add(new DefaultMutableTreeNode(s)); 
                }
            }

           // Runs after the query, so saved names that the database no longer returns still appear
           // as nodes in the tree.
           checkSavedObjects(getSavedObjects());
        }

        // getHotDialog may return null. In that case the tree is built but not handed to any
        // dialog, and doOnce keeps its value.
        if ((lfd = (DeviceByNameDisplayer) getHotDialog()) != null) {
            lfd.initializeTree(rootNode, getSavedObjects());
            doOnce = new Boolean(true);
        }
    }

    public String toString() {
        return toStringText;
    }

    public String toString(String language) {
        return toStringText;
    }

    public void setToString(String text) {
        toStringText = text;
    }

    public boolean isEmpty() {
        return savedObjects.isEmpty();
    }

    public String getIncludeWhereString() {
        StringBuffer sb = new StringBuffer(256);

        // Example: savedObjects ["A", "B's"] gives " DB_DeviceInfoEx.ProductName = 'A' OR
        // DB_DeviceInfoEx.ProductName = 'B''s'". An empty list gives an empty string.
        for (int x = 0; x < savedObjects.size(); x++) {
            if (x > 0) {
                sb.append(" OR ");
            }

            String o = (String) savedObjects.elementAt(x);

            // single quotes are doubled so the name stays a SQL literal
            sb.append(" DB_DeviceInfoEx.ProductName = '").append(String.valueOf(o).replace("'", "''"))
                    .append("'");
        }

        return sb.toString();
    }

    /**
     * Joins the != tests with AND, so a row passes only when its name differs from every saved
     * name. An empty list again gives an empty string.
     */
    public String getExcludeWhereString() {
        StringBuffer sb = new StringBuffer(256);

        for (int x = 0; x < savedObjects.size(); x++) {
            if (x > 0) {
                sb.append(" AND ");
            }

            String o = (String) savedObjects.elementAt(x);

            // single quotes are doubled so the name stays a SQL literal
            sb.append(" DB_DeviceInfoEx.ProductName != '").append(String.valueOf(o).replace("'", "''"))
                    .append("'");
        }

        return sb.toString();
    }

    /**
     * Expects another PNCriteria, so any other CriteriaDataObject throws ClassCastException.
     * Afterwards the two objects share one Vector.
     */
    public void setCriteriaDataValues(CriteriaDataObject criteriaData) {
        setSavedObjects(((PNCriteria) criteriaData).getSavedObjects());
    }

    public void setCriteriaDataValues(Object criteriaData) {
        setSavedObjects((Vector) criteriaData);
    }

    public Object getCriteriaDataValues() {
        return getSavedObjects();
    }

    /**
     * Rebuilds the display text from the names, then stores the Vector. For example, ["A", "B"]
     * gives "A, B", and an empty Vector gives "".
     */
    public void setSavedObjects(Vector savedObjs) {
        String selText = "";
        for (int x = 0; x < savedObjs.size(); x++) {
            String o = (String) savedObjs.elementAt(x);

            selText += String.valueOf(o);
            if (x < savedObjs.size() - 1) {
                selText += String.valueOf(", ");
            }
        }
        setToString(selText);
        savedObjects = savedObjs;
    }

    public Vector getSavedObjects() {
        return savedObjects;
    }

    // adds saved product names that are not yet in the tree
    private void checkSavedObjects(Vector savedObjs) {

        for (int i = 0; i < savedObjs.size(); i++) {
            String savedPN = (String) savedObjs.elementAt(i);

            boolean found = false;
            Enumeration treeNodes = rootNode.children();
            while (treeNodes.hasMoreElements()) {
                DefaultMutableTreeNode curNode = (DefaultMutableTreeNode) treeNodes
                        .nextElement();
                if (curNode.toString().equals(savedPN)) {
                    found = true;
                    break;
                }
            }
            if (found == false) {
                rootNode.add(new DefaultMutableTreeNode(savedPN));
            }

        }

    }

    /**
     * Clears the selection with a new Vector, but leaves toStringText and rootNode as they were.
     */
    public void reset() {
        savedObjects = new Vector(1);
    }

    public Boolean getDoOnce() {
        return doOnce;
    }
}
