/*
 * Filters devices by the names of the racks or enclosures that hold them. setServerSideQueryData
 * adds a left outer join and two name columns. getIncludeWhereString turns each selected
 * ContainerComparisonDataModel into a name test and ORs together nested device_associations
 * subqueries that reach devices linked to matching containers. getExcludeWhereString negates that
 * whole clause. scmData and selectedObjects are kept together by addData and
 * setCriteriaDataValues, and reset clears both.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure;

import compaq.Utility.InvalidCharCheck;
import compaq.ui.FilterDisplayer.BaseComparisonDataModel;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.ComparisonModel;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;

import java.util.Enumeration;
import java.util.Vector;

public class DeviceComparisonCriteria extends CriteriaDataObject
{
  protected Vector whereVector = new Vector(1);
  /**
   * Cached text. toString rebuilds it only when there are selections; otherwise it returns the
   * last value, which is empty after reset.
   */
  protected String toStringText = new String();
  protected Vector selectedObjects = new Vector(1);
  protected ComparisonModel scmData;

  static final long serialVersionUID = 150840043511705230L;

  public DeviceComparisonCriteria()
  {
    super();
  }

  public void setServerSideQueryData()
  {
		// The left outer join keeps devices with no devContainerAndRole row; their EnclosureName
		// and RackName columns come back empty.
		addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "devContainerAndRole",
      "devContainerAndRole.devicekey = devices.DeviceKey"));
    addColumnDataObject(new ColumnDataObject("devContainerAndRole.EnclosureName",
      "compaq.ui.View.TableView.StringRenderer",
      ColumnDataObject.COL_POSITION_LAST, 110, true, null, "EnclosureName"));
    addColumnDataObject(new ColumnDataObject("devContainerAndRole.RackName",
      "compaq.ui.View.TableView.StringRenderer",
      ColumnDataObject.COL_POSITION_LAST, 110, true, null, "RackName"));
  }

  public void getData()
  {
    DeviceComparisonDisplay h = (DeviceComparisonDisplay)getHotDialog();
    if(h == null)
      return;
    // The display receives the model only when there is something selected.
    if(!selectedObjects.isEmpty())
      h.setupDisplay(scmData);
  }

  public String toString()
  {
    if(!selectedObjects.isEmpty())
    {
      int count = selectedObjects.size();
      toStringText = new String();
      // Joins the models' texts with "; ", so models "A" and "B" give "A; B".
      for(int i = 0; i < count; i++){
	ContainerComparisonDataModel sc = (ContainerComparisonDataModel)selectedObjects.elementAt(i);

	toStringText += sc.toString();

	if(i < (count - 1))
	  toStringText += "; ";
      }

    }
    return toStringText;
  }

  public boolean isEmpty()
  {
    return selectedObjects.isEmpty();
  }

  public void reset()
  {
    selectedObjects = new Vector(1);
    toStringText = new String();
    scmData = null;
  }

  /**
   * Private buildSqlQuery
   * builds a subquery matching devices associated with containers whose name matches the search string
   *
   * @param sb - the stringbuffer is passed in and modified on each invocation
   * @param containerType - 0 searches three association levels of product type 13, 1 searches two levels of product type 14
   * @param searchString - the name condition applied to the container devices
   */
  private void buildSqlQuery(StringBuffer sb, int containerType, String searchString){
    String prodType = null;
    // Association depth: 2 by default, 3 for RACK_OPTION.
    int numLevels = 2;
    sb.append("(devices.devicekey in\n");
    if (containerType == ContainerComparisonDataModel.RACK_OPTION) {
      numLevels = 3;
    }
    // Pass i wraps numLevels - i association hops, so racks get 3, 2 and 1 hops and other types
    // get 2 and 1. A device counts only through at least one hop.
    for (int i = 0; i < numLevels; i++)
    {
      for (int j = 0; j < numLevels - i; j++)
      {
        sb.append("(select devicekey1 from device_associations where devicekey2 in\n");
      }
      sb.append("(select devicekey from devices where ");
      sb.append(searchString);
      prodType = "13";
      // Reset on each pass: ENCL_OPTION uses product type 14 and every other value uses 13.
      if (containerType == ContainerComparisonDataModel.ENCL_OPTION) {
        prodType = "14";
      }
      sb.append(" AND devices.productType = ");
      sb.append(prodType);

      // Closes the numLevels - i association selects plus the inner devices select. For example,
      // with enclosures: pass 0 opens 2 + 1 and closes 3, and pass 1 opens 1 + 1 and closes 2.
      for (int j = 0; j < numLevels - i + 1; j++)
      {
        sb.append(")");
      }
      if (i < (numLevels - 1))
      {
        sb.append(" or devices.devicekey in\n");
      }
    }

    // closing query
    sb.append(")");
  }

  public String getIncludeWhereString()
  {
    StringBuffer sb = new StringBuffer(256);

    int option = 0;
    int container = 0;
    String okText = null;
    Enumeration e = selectedObjects.elements();
    boolean isFirst = true;

    while (e.hasMoreElements()){
      ContainerComparisonDataModel sc = (ContainerComparisonDataModel)e.nextElement();
      option = sc.getSelectedDataMode();
      container = sc.getSelectedContainerMode();
      okText = sc.getDBInputText();
      // In LIKE, '_' matches any single character, so non-exact modes rewrite it to "[_]". The '='
      // comparison keeps the text as typed.
      if(option != BaseComparisonDataModel.EQUAL_TO_OPTION)
        okText = fixUnderscoreWildcarding(okText);
      // Runs after the underscore rewrite, so the inserted brackets also pass through sqlSafeThis.
      okText = InvalidCharCheck.sqlSafeThis(okText);
      String compareString = null;

      // Each selected model adds its own ORed block, so a device matching any one of them is
      // included.
      if(isFirst == false)
        sb.append(" OR ");

      isFirst = false;

      // options based on the comparison mode: contains, starts with, ends with, exact
      if(option == BaseComparisonDataModel.CONTAINS_OPTION)
           compareString = "(devices.Name LIKE '%" + okText +"%')" ;
      else if(option == BaseComparisonDataModel.STARTS_WITH_OPTION)
           compareString = "(devices.Name LIKE '" + okText +"%')" ;
      else if(option == BaseComparisonDataModel.ENDS_WITH_OPTION)
           compareString = "(devices.Name LIKE '%" + okText +"')" ;
      else if(option == BaseComparisonDataModel.EQUAL_TO_OPTION)
           compareString = "(devices.Name = '" + okText +"')" ;
      
      // container based options so we know where to look; 2 searches both container types
      if(container == ContainerComparisonDataModel.BOTH_OPTION){
        // BOTH_OPTION emits the rack subquery, then the enclosure subquery, joined by OR, with the
        // same name test. For example, STARTS_WITH with "R1" tests devices.Name LIKE 'R1%' in
        // both.
        buildSqlQuery(sb,ContainerComparisonDataModel.RACK_OPTION,compareString);
        sb.append(" OR ");
        buildSqlQuery(sb,ContainerComparisonDataModel.ENCL_OPTION,compareString);
      }
      else{
        buildSqlQuery(sb,container,compareString);
      }
    }
    
    return sb.toString();
  }
  
  public String getExcludeWhereString()
  {
    StringBuffer sb = new StringBuffer(256);
    // Wraps the full OR list, so a device is excluded if it matches any selected model.
    sb.append(" NOT (");
    sb.append(getIncludeWhereString());
    sb.append(")");
    return sb.toString();
  }

  public void setCriteriaDataValues(CriteriaDataObject criteriaData)
  {
    // Unwraps another DeviceComparisonCriteria's model and shares that same object.
    setCriteriaDataValues(((DeviceComparisonCriteria)criteriaData).getCriteriaDataValues());
  }

  public void setCriteriaDataValues(Object criteriaData)
  {
    scmData = (ComparisonModel)criteriaData;
    // A null model clears scmData but leaves the previous selectedObjects in place.
    if(scmData != null){
      selectedObjects = scmData.getSCList();
    }
  }

  public Object getCriteriaDataValues()
  {
    return scmData;
  }

  public void addData(ComparisonModel scm)
  {
    scmData = scm;
    if(scmData != null)
      selectedObjects = scm.getSCList();
  }

  protected String fixUnderscoreWildcarding(String s)
  {
      if(s == null)
          return s;

      // Null and empty input come back unchanged. For example, "a_b" becomes "a[_]b".
      int length = s.length();

      if(length == 0)
          return s;

      StringBuffer wrkStr = new StringBuffer();
      String token = new String("[_]");

      for(int i = 0; i < length; i++)
      {
          if(s.charAt(i) == '_')
              wrkStr.append(token);
          else
              wrkStr.append(s.charAt(i) );
      }

      return wrkStr.toString();
  }

}
