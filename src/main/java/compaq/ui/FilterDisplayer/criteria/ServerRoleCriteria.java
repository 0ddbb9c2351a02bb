package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.BaseComparisonDataModel;
import compaq.ui.FilterDisplayer.ComparisonDataModel;
import compaq.ui.FilterDisplayer.ComparisonModel;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonCriteria;

import java.util.Enumeration;
import java.util.Vector;

public class ServerRoleCriteria extends DeviceComparisonCriteria
{
   //
   //  INSTANCE VARIABLES
   //
   protected Vector whereVector = new Vector(1);
   protected String toStringText = new String();
   protected Vector selectedObjects = new Vector(1);      // Vector of objects to map to/from the textarea feedback
   protected ComparisonModel scmData;   // holds the add/remove comparison objects
   
   static final long serialVersionUID = 9144201825917192587L;


/**
 * Creates a new ServerRoleCriteria object.
 */
public ServerRoleCriteria( )
{
   super(  );
   
} // END ServerRoleCriteria()




/**
 ********************************************************************************
 * Adds the join needed for the server role.
 *
 ********************************************************************************
**/
public void setServerSideQueryData()
{
   // devContainerAndRole table will need to be left joined
   addJoinDataObject( new JoinDataObject("LEFT OUTER JOIN", "devContainerAndRole", "devContainerAndRole.devicekey = devices.DeviceKey") );
   
} // END setServerSideQueryData()


/**
 ********************************************************************************
 * Sends any saved model data to the display.
 *
 ********************************************************************************
**/
public void getData()
{
   ServerRoleDisplay display = (ServerRoleDisplay)getHotDialog();
   
   if(display != null && !selectedObjects.isEmpty())
   {
      display.setupDisplay(scmData);
   }
   
} // END getData()


/**
 *
 *
 * String processing.  Builds the string that goes into the text area of the main window
 *
 */
public String toString()
{
   if (!selectedObjects.isEmpty())
   {
      int numValidFields = selectedObjects.size();
      ComparisonDataModel dataModel;
      StringBuffer sb = new StringBuffer(250);
      
      for (int i=0; i<numValidFields; i++)
      {
         dataModel = (ComparisonDataModel)selectedObjects.elementAt(i);
         
         sb.append(dataModel.toString());
         
         if(i < numValidFields-1)
         {
            sb.append("; ");
         }
      }
      toStringText = sb.toString();
   }
   else
   {
      toStringText = "";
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
   scmData = new ComparisonModel();
   scmData.setSCList(selectedObjects);
   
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
 * where VALUE_N is a LIKE or = comparison on the server role, depending on
 * the selected data mode.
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
      if( option != BaseComparisonDataModel.EQUAL_TO_OPTION)
         okText = fixUnderscoreWildcarding(okText);
      
      if( option == BaseComparisonDataModel.CONTAINS_OPTION)
      {
         sb.append("(devContainerAndRole.ServerRole LIKE \'%");
         sb.append(okText);
         sb.append("%')");

      } // END if
      else if( option == BaseComparisonDataModel.STARTS_WITH_OPTION)
      {
         sb.append("(devContainerAndRole.ServerRole LIKE \'");
         sb.append(okText);
         sb.append("%')");
         
      } // END else if
      else if( option == BaseComparisonDataModel.ENDS_WITH_OPTION)
      {
         sb.append("(devContainerAndRole.ServerRole LIKE \'%");
         sb.append(okText);
         sb.append("\')");
         
      } // END else if
      else if( option == BaseComparisonDataModel.EQUAL_TO_OPTION)
      {
         sb.append("(devContainerAndRole.ServerRole = \'");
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
* Copies the criteria values of another ServerRoleCriteria
* into this one.
*
*/
public void setCriteriaDataValues(CriteriaDataObject criteriaData)
{
   //
   // typecast the criteria object and set the backup data object to its data.
   //
   ServerRoleCriteria  tempCriteria = (ServerRoleCriteria)criteriaData;

   
   setCriteriaDataValues(tempCriteria.getCriteriaDataValues());
   
   
} // END setCriteriaDataValues()


/**
 *
 * Sets the ComparisonModel and, if it is not null, the selected objects
 * from its list.
 *
 */
public void setCriteriaDataValues(Object criteriaData)
{
   scmData = (ComparisonModel)criteriaData;
   
   if(scmData != null)
   {
      selectedObjects = scmData.getSCList();
   }
   
} // END setCriteriaDataValues()


/**
 *
 * Returns the ComparisonModel (data) to send to the filter displayer panel
 *
 */
public Object getCriteriaDataValues()
{
   return(scmData);
   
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
   scmData = new ComparisonModel();
   scmData.setSCList(selectedObjects);
   
} //END  addNewCriteria()


}
