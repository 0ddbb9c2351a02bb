package compaq.ui.MgmtType;

import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.Utility.indexedCheckDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Criteria data object for filtering devices by management type.
 */
public class MgmtTypeCriteria extends ListCriteriaDataObject {

  /**
   * Transient fields are not serialized; after deserialization doOnce is null, which getData
   * treats as false.
   */
  protected transient DeviceByNameDisplayer lfd = null;
  transient Boolean doOnce = new Boolean(false);
  transient DefaultMutableTreeNode rootNode;

  Vector selectedVector = new Vector(10);

  /**
   * Must stay fixed so previously serialized criteria still deserialize.
   */
  static final long serialVersionUID = 1886256498672818674L;

  public DefaultMutableTreeNode getRoot() {
    return rootNode;
  }

  public void getData() {
    indexedCheckDataObject checkObject;
    String s;
    DefaultMutableTreeNode child;
    String language = WbemApplet.getLanguage();
    if(language == null) language = "en";
    if(getGottenData()) return;
    setGottenData(true);

    if((doOnce == null) || !doOnce.booleanValue()) {

      UIBundle uiBun = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache", "MgmtTypeStrings" + "_" + "en");

      rootNode = new DefaultMutableTreeNode("root");

      // Loop thru all sample str elements to be supported
      for(int x=1; x<=3; x++) {
        // Resource keys are "1" to "3"; each check object carries its index and label.
        String strLabel = String.valueOf("").concat(String.valueOf(x));
        s = uiBun.getString("MgmtTypeStrings", strLabel, "label");
        checkObject = new indexedCheckDataObject( x, s );
        child = new DefaultMutableTreeNode( checkObject );
        rootNode.add(child);
      }

    }

    // The tree is only pushed to an open displayer, and only then is doOnce set.
    if( (lfd = (DeviceByNameDisplayer)getHotDialog()) != null)  {
      lfd.initializeTree(rootNode,getSavedObjects());
      doOnce = new Boolean(true);
    }
  }

  public String toString() {
    return toString("en");
  }

  /**
   * Selections are joined with ", "; no selection gives an empty string.
   */
  public String toString(String language) {
    String selText = "";
    indexedCheckDataObject tempObject;

    for(int i=0; i<selectedVector.size(); i++) {
      tempObject = (indexedCheckDataObject)selectedVector.elementAt(i);
      if(i>0)
        selText = selText.concat(String.valueOf(", "));
      selText = selText.concat( String.valueOf( tempObject.toString() ) );
    }
    return selText;
  }

  public boolean isEmpty () {
    return selectedVector.isEmpty();
  }

  /**
   * A device matches if any selected column is positive; items reading A and B give "devices.A > 0
   * OR devices.B > 0". No selection gives "".
   */
  public String getIncludeWhereString() {
    StringBuffer sb = new StringBuffer( 256 );
    indexedCheckDataObject tempObject;

    for(int i=0; i<selectedVector.size(); i++) {
      if(i>0)
        sb.append(" OR ");
      tempObject = (indexedCheckDataObject)selectedVector.elementAt(i);
      sb.append("devices.");
      sb.append(tempObject.toString());
      sb.append(" > 0");
    }

    return sb.toString();
  }

  /**
   * Negation of the include string: every selected column must be <= 0.
   */
  public String getExcludeWhereString() {
    StringBuffer sb = new StringBuffer( 256 );
    indexedCheckDataObject tempObject;

    for(int i=0; i<selectedVector.size(); i++) {
      if(i>0)
        sb.append(" AND ");
      tempObject = (indexedCheckDataObject)selectedVector.elementAt(i);
      sb.append("devices.");
      sb.append(tempObject.toString());
      sb.append(" <= 0");
    }

    return sb.toString();
  }

  // This method will accept "criteriaData" object and set its data values
  /** We are just getting off the criteria panel, so store any of its values
   *  into our own object for safe keeping...
   */
  public void setCriteriaDataValues(CriteriaDataObject criteriaData) {
    // Any other criteria type throws ClassCastException; the selection Vector is shared, not
    // copied.
    setCriteriaDataValues(((MgmtTypeCriteria)criteriaData).getSavedObjects());
  }


  // Setup the name values for the display area.  This column name
  // will get put in the "devices" table as a column name. This should
  // not have spaces in it.
  public void setCriteriaDataValues(Object criteriaData) {
    String iText;
    indexedCheckDataObject tempObject;
    // Store the selection first, because the loop below rebuilds one column per selected item from
    // it.
    setSavedObjects((Vector)criteriaData);
    Vector v = new Vector(1);
    // Get rid of the old: there was a new to replace it...
    removeAllColumnDataObjects();

    for(int i=0; i<selectedVector.size(); i++) {
      tempObject = (indexedCheckDataObject)selectedVector.elementAt(i);
      iText = String.valueOf("devices.").concat(String.valueOf(tempObject.toString()));
      addColumnDataObject(  new ColumnDataObject(iText, "compaq.ui.View.TableView.EnabledRenderer" , ColumnDataObject.COL_POSITION_LAST, 90, true, "StatusStrings", iText) );
    }
  }

  // this method returns a data object from this CriteriaDataObject,
  // that contains the criteria values chosen, and is to be used
  // for maintaining state
  public Object getCriteriaDataValues() {

    return getSavedObjects();

  }

  /**
   * Keeps the caller's Vector itself, so later changes to it change this selection.
   */
  public void setSavedObjects(Vector savedObjs) {
    selectedVector = savedObjs;
  }

  public Vector getSavedObjects() {
    return selectedVector;
  }

  public void reset() {
    selectedVector = new Vector(10);
  }

  public Boolean getDoOnce () {
    return doOnce;
  }

}
