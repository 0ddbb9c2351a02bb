package compaq.ui.FilterDisplayer;

import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.Utility.indexedCheckDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class NetworkProtocolCriteria extends ListCriteriaDataObject {
	
    /**
     * Transient, so it is null after deserialization; getData treats null the same as false and
     * rebuilds the tree.
     */
    transient Boolean doOnce = new Boolean(false);

    //Holds the tree top node, actually the columns themselves
    transient DefaultMutableTreeNode rootNode;

    //The vector that holds aany selected items from the tree for this CriteriaDataObject
    Vector selectedVector = new Vector(10);

    /**
     * Fixed so that stored or transmitted instances stay readable; changing it breaks
     * deserializing older objects.
     */
    static final long serialVersionUID = -7934143988916775904L;

    /**
     * Gets the root node of the tree for this CriteriaDataObject
     *
     * @return	DefaultMutableTreeNode	the root node of the tree selection dialog box tree
     */
    public DefaultMutableTreeNode getRoot() {
        return rootNode;
    }

    /**
     * Builds the tree of network protocols and hands it to the selection dialog
     *
     */
    public void getData() {
        UIBundle uiBun = null;
        
        // The gotten-data flag limits the whole load to once per instance until something resets
        // it.
        if(!getGottenData()) {
            
            setGottenData(true);

            // The tree is rebuilt when doOnce is false or null, which covers a freshly
            // deserialized object whose transient rootNode is also null.
            if((doOnce == null) || (!doOnce.booleanValue())) {
                   
                // Assumes the protocol string bundle is already in the applet cache; a missing
                // bundle leaves uiBun null and the lookup below throws.
                uiBun = (UIBundle)WbemApplet.getCachedItem(
                    "ResourceClassCache", "NetworkProtocolStrings_en");
                
                rootNode = new DefaultMutableTreeNode("root");
                String s;
        
                // Exactly two protocol entries, with bundle keys "1" and "2"; each child keeps its
                // index with its label.
                for(int x=1; x<=2; x++) {
                    s = uiBun.getString("NetworkProtocolStrings", 
                            "" + x, "label");
                    
                    rootNode.add(new DefaultMutableTreeNode(
                            new indexedCheckDataObject(x, s)));
                }
            }

            DeviceByNameDisplayer lfd = null;

            // The hot dialog is cast to DeviceByNameDisplayer. doOnce is set only after a dialog
            // has actually received the tree.
            if((lfd=(DeviceByNameDisplayer)getHotDialog()) != null) {
                lfd.initializeTree(rootNode, getSavedObjects());
                doOnce = new Boolean(true);
            }
        }
    }

    /**
     * Returns a string representation of this <code>CriteriaDataObject</code> object.
     * @return	The String for the the selected items of the CriteriaDataObject
     */
    public String toString() {
        return toString("en");
    }

    /**
     * Returns a string representation of this <code>CriteriaDataObject</code> object.
     * @param language The language code.
     * @return	The String for the the selected items of the CriteriaDataObject
     */
    public String toString(String language) {
        StringBuffer selText = new StringBuffer(100);
        indexedCheckDataObject tempObject;
        
        // Labels are joined with ", ", so a selection of IP and IPX gives "IP, IPX". An empty
        // selection gives "".
        for(int i=0; i<selectedVector.size(); i++) {
            tempObject=(indexedCheckDataObject)selectedVector.elementAt(i);

            if(i>0)
                selText.append(", ");

            selText.append(tempObject.toString());
        }

        return selText.toString();
    }

    /**
     * Determines if the selectedObjects array is empty
     * @return True or false
     */
    public boolean isEmpty() {
        return(selectedVector.isEmpty());
    }

    /**
     * Gets a string fragment, to be used in a generated SQL where 
     *  clause, for the criteria selections
     * @return	a string fragment, to be used in a generated SQL where 
     *  clause, for the criteria selections
     */
    public String getIncludeWhereString() {
        StringBuffer sb = new StringBuffer(256);
        indexedCheckDataObject tempObject;
        String strColName;
                    
        // Selections are ORed, so a device matches if any chosen protocol is present. With IP and
        // IPX selected this gives "devices.IPAddressable != 0 OR devices.IPXAddressable != 0". No
        // selection gives "".
        for(int i=0; i<selectedVector.size(); i++) {
            if(i > 0)
                sb.append(" OR ");
                
            tempObject=(indexedCheckDataObject)selectedVector.elementAt(i); 
            strColName = tempObject.toString();
            
            if(strColName.equalsIgnoreCase("IP")) {
                strColName = "IPAddressable";
            } else if(strColName.equalsIgnoreCase("IPX")) {
                strColName = "IPXAddressable";
            }
            
            sb.append("devices.");
            sb.append(strColName);
            sb.append(" != 0");
        }
        
        return sb.toString();
    }

    /**
     * Gets a string fragment, to be used in a generated SQL where 
     *  clause, for the criteria selections
     * @return	a string fragment, to be used in a generated SQL where 
     *  clause, for the criteria selections
     */
    public String getExcludeWhereString() {
        StringBuffer sb = new StringBuffer(256);
        indexedCheckDataObject tempObject;
        String strColName;
        
        // Selections are ANDed, so a device is excluded only if it has none of the chosen
        // protocols. With IP and IPX selected this gives "devices.IPAddressable = 0 AND
        // devices.IPXAddressable = 0".
        for(int i=0; i<selectedVector.size(); i++) {
            if(i > 0)
                sb.append(" AND ");
                
            tempObject=(indexedCheckDataObject)selectedVector.elementAt(i);               		
            strColName = tempObject.toString();
            
            if(strColName.equalsIgnoreCase("IP")) {
                strColName = "IPAddressable";
            } else if(strColName.equalsIgnoreCase("IPX")) {
                strColName = "IPXAddressable";
            }
            
            sb.append("devices.");
            sb.append(strColName);
            sb.append(" = 0");
        }

        return sb.toString();
    }

    /**
     * Takes a CriteriaDataObject instance, then sets the tree items from
     *  this CriteriaDataObject to be the same as that passed
     *
     * @param criteriaData The CriteriaDataObject that contains the selected tree
     *        items, to be used to set the selected items of this CriteriaDataObject.
     */
    public void setCriteriaDataValues(CriteriaDataObject criteriaData) {
        // The argument must be a NetworkProtocolCriteria. Its vector is shared, not copied.
        setCriteriaDataValues(((NetworkProtocolCriteria)criteriaData).getSavedObjects());
    }

    /**
     * Takes a CriteriaDataObject instance, then sets the tree items from
     *  this CriteriaDataObject to be the same as those passed
     * @param criteriaData The criteria data values wanted to set.
     */
    public void setCriteriaDataValues(Object criteriaData) {
        ColumnDataObject tempColData;
        // The argument must be a Vector; the reference itself becomes the selection.
        setSavedObjects((Vector) criteriaData);
        Vector systemProperties = new Vector(1);
        indexedCheckDataObject tempObject;
        String strColName;

        // Existing columns are cleared first so repeated calls do not pile up duplicate columns.
        removeAllColumnDataObjects();

        for(int i=0; i<selectedVector.size(); i++) {
            tempObject=(indexedCheckDataObject)selectedVector.elementAt(i);                		
            strColName = tempObject.toString();
            
            // IP and IPX map to their device columns; any other label is used unchanged as the
            // column name.
            if(strColName.equalsIgnoreCase("IP")) {
                strColName = "devices.IPAddressable";      
            } else if(strColName.equalsIgnoreCase("IPX")) {      
                strColName="devices.IPXAddressable";
            }

            tempColData = new ColumnDataObject(strColName, 
                    "compaq.ui.View.TableView.EnabledRenderer", 
                    ColumnDataObject.COL_POSITION_LAST, 90, true,
                    "StatusStrings", strColName);
                        
            addColumnDataObject(tempColData); 
        }
    }

    /**
     * Gets the selected CriteriaDataObject informataion saved in the Vector
     * @return selectedObjects	The Vector with the selected items.
     */
    public Object getCriteriaDataValues() {
        return getSavedObjects();
    }
        
    /**
     * Sets the selected CriteriaDataObject informataion saved in the Vector.
     *
     * @param savedObjects	The Vector with the selected items.
     */
    public void setSavedObjects(Vector savedObjects) {
        // Stores the caller's vector by reference, so later changes to it change this selection.
        this.selectedVector = savedObjects;
    }
    
    /**
     * Gets the selected CriteriaDataObject informataion saved in the Vector.
     *
     * @return selectedObjects	The Vector with the selected items.
     */
    public Vector getSavedObjects() {
        return selectedVector;
    }

    /**
     * Resets CriteriaDataObject values, to their " no info selected"
     */
    public void reset() {
        // Only the selection is replaced; columns added by setCriteriaDataValues stay until that
        // is called again.
        selectedVector = new Vector(10);
    }
    
    /**
     * Return the DoOnce check flag.
     *
     * @return The boolean value of the DoOnce
     */
    public Boolean getDoOnce() {
        return doOnce;
    }
}
