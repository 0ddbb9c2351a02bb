package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.BaseComparisonDataModel;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.ComparisonDataModel;
import compaq.ui.FilterDisplayer.ComparisonModel;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonCriteria;

import java.util.Enumeration;
import java.util.Vector;

public class OSNameComparisonCriteria extends DeviceComparisonCriteria
{
   // INSTANCE VARIABLES
   protected Vector whereVector = new Vector(1);
   protected String toStringText = new String();
   protected Vector selectedObjects = new Vector(1);      // Vector of objects to map to/from the textarea feedback
   protected ComparisonModel scmData;   // holds the add/remove comparison objects

   static final long serialVersionUID = -6783732853222843L;

/**
 ********************************************************************************
 * Constructor.
 *
 *
 ********************************************************************************
**/
public OSNameComparisonCriteria( )
{
   super( );

} // END Constructor()




/**
 ********************************************************************************
 * This specific criteria needs a few extra fields added to the
 * main SELECT statement
 *
 *
 ********************************************************************************
**/
public void setServerSideQueryData()
{

   // Build the joins
   addJoinDataObject( new JoinDataObject("LEFT OUTER JOIN", "DB_DeviceInfoEx", "devices.deviceKey = DB_DeviceInfoEx.deviceKey") );

   // Build the columns
   final String colIdentifier = "OSName";
   addColumnDataObject( new ColumnDataObject("DB_DeviceInfoEx.OSName", "compaq.ui.View.TableView.StringRenderer", ColumnDataObject.COL_POSITION_LAST, 110, true, null, colIdentifier) );

} // END setServerSideQueryData()




/**
 ********************************************************************************
 * 
 * Shows the comparision panel, which contains panels for "starts with",
 * "ends with", etc. If there is any saved model data, it gets sent to the
 * panel so the panel can restore previous settings.
 * 
 ********************************************************************************
**/
public void getData()
{
	
   OSNameComparisonDisplay display = (OSNameComparisonDisplay)getHotDialog();
   
   if(display != null && !selectedObjects.isEmpty())
   {
      display.setupDisplay(scmData);

   } // END if
   
} // END getData()




/**
 ********************************************************************************
 *
 * string processing.  Builds the string that goes into the text area of the
 * main window
 *
 ********************************************************************************
**/
public String toString()
{
   if (!selectedObjects.isEmpty())
   {
      int numValidFields = selectedObjects.size();
      ComparisonDataModel dataModel;
      toStringText = new String();
      
      for (int i=0; i<numValidFields; i++)
      {
         dataModel = (ComparisonDataModel)selectedObjects.elementAt(i);
         
         toStringText = toStringText + dataModel.toString();
         
         if(i < numValidFields-1)
         {
            toStringText = toStringText.concat("; ");
         }
      }
   }
   
   return(toStringText);

} // END toString()




/**
*
* Returns true if no comparison criteria are selected.
*
*/
public boolean isEmpty()
{
  return( selectedObjects.isEmpty() );
}




/**
 *
 * resets criteria data as if nothing has ever been entered or saved.
 */
public void reset()
{
   selectedObjects = new Vector(1);

} // END reset()




/**
 ********************************************************************************
 * 
 * getIncludeWhereString --
 * 
 * Builds the WHERE clause from the entries in the selected objects.
 * 
 * $FORMAT: ( ( $VALUE1$ ) OR ( $VALUE2$ ) ... ( $VALUE_N$) )
 * 
 * where VALUE_N is a LIKE or = comparison on the OS name, depending on the
 * selected data mode.
 * 
 ********************************************************************************
**/
public String getIncludeWhereString()
{
   StringBuffer sb = new StringBuffer(256);

   boolean isFirst = true;
   int option = 0;
   
   sb.append(" (");
   
   // get the iterator and its first item if the vector is not empty
   for (Enumeration elements = selectedObjects.elements(); elements.hasMoreElements();)  
   {
      if(isFirst == false)
      {
         sb.append(" OR ");
      }
      isFirst = false;
      
      ComparisonDataModel dataModel = (ComparisonDataModel)elements.nextElement();
      
      option = dataModel.getSelectedDataMode();
      
      String okText = dataModel.getDBInputText();
      if(option != BaseComparisonDataModel.EQUAL_TO_OPTION)
         okText = fixUnderscoreWildcarding(okText);
      
      if( option == BaseComparisonDataModel.CONTAINS_OPTION)
      {
         sb.append("(DB_DeviceInfoEx.OSName LIKE \'%");
         sb.append(okText);
         sb.append("%')");

      } // END if
      else if( option == BaseComparisonDataModel.STARTS_WITH_OPTION)
      {
         sb.append("(DB_DeviceInfoEx.OSName LIKE \'");
         sb.append(okText);
         sb.append("%')");
         
      } // END else if
      else if( option == BaseComparisonDataModel.ENDS_WITH_OPTION)
      {
         sb.append("(DB_DeviceInfoEx.OSName LIKE \'%");
         sb.append(okText);
         sb.append("\')");   
      } // END else if
      else if( option == BaseComparisonDataModel.EQUAL_TO_OPTION)
      {
         sb.append("(DB_DeviceInfoEx.OSName = \'");
         sb.append(okText);
         sb.append("\')");   
      } // END else if
      
   } // END for
   
   sb.append(" )");
   
   return(sb.toString());
   
} // getIncludeWhereString()



/**
 ********************************************************************************
 * 
 * getExcludeWhereString --
 * 
 * Builds the WHERE clause for a NOT (inclusive) condition 
 * from the entries in the selected objects.
 * 
 * $FORMAT: NOT ( ( $VALUE1$ ) OR ( $VALUE2$ ) ... ( $VALUE_N$) )
 * 
 ********************************************************************************
**/
public String getExcludeWhereString()
{
   StringBuffer sb = new StringBuffer(256);

   sb.append(" NOT ");
   
   sb.append(getIncludeWhereString());

   return(sb.toString());
   
} // getExcludeWhereString()




/**
*
* Copies the criteria values of another OSNameComparisonCriteria
* into this one.
*
*/
public void setCriteriaDataValues(CriteriaDataObject criteriaData)
{
   //
   // typecast the criteria object and set the backup data object to its data.
   //
   OSNameComparisonCriteria  tempCriteria = (OSNameComparisonCriteria)criteriaData;

   
   setCriteriaDataValues(tempCriteria.getCriteriaDataValues());
   
   
} // END setCriteriaDataValues()


public void setCriteriaDataValues(Object criteriaData)
{
   addNewCriteria((Vector) criteriaData);
   
   
} // END setCriteriaDataValues()


/**
 *
 * Returns the Vector of selected comparison objects
 *
 */
public Object getCriteriaDataValues()
{
   return(selectedObjects);
}


/**
 ********************************************************************************
 * Accessor that sets the comparison model.
 * @param comparisonModel that holds the search criteria.
 *
 *
**/
public void addData(final ComparisonModel comparisonModel)
{
   scmData = comparisonModel;
   selectedObjects = scmData.getSCList();

} //END  addData()




/**
 ********************************************************************************
 * Stores the selected comparison objects and builds a new comparison model
 * from them.
 * @param selected
 *
 *
**/
public void addNewCriteria(final Vector selected)
{
	selectedObjects = selected;
   toString();
	scmData = new ComparisonModel();
	scmData.setSCList(selectedObjects);

} //END  addNewCriteria()


} // END class OSNameComparisonCriteria()
