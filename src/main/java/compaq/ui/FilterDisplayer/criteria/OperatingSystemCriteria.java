package compaq.ui.FilterDisplayer.criteria;

import compaq.Automation.AutomationEvent;
import compaq.Utility.InvalidCharCheck;
import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class OperatingSystemCriteria extends ListCriteriaDataObject
{
   private Vector selectedOSVector = new Vector(20);
   private transient Boolean doOnce = new Boolean(false);

   transient int statusResponseId;

   transient DefaultMutableTreeNode root;
   transient Hashtable osNodeHash;

   static final long serialVersionUID = 5439803093101924268L;

public OperatingSystemCriteria()
{
   super();
}




public void setServerSideQueryData()
{
   // Build the joins
   addJoinDataObject( new JoinDataObject("LEFT OUTER JOIN", "DB_DeviceInfoEx", "devices.deviceKey = DB_DeviceInfoEx.deviceKey") );

   // Build the columns
   final String colIdentifier = "OSName";
   addColumnDataObject( new ColumnDataObject("DB_DeviceInfoEx.OSName", "compaq.ui.View.TableView.StringRenderer", ColumnDataObject.COL_POSITION_LAST, 110, true, null, colIdentifier) );

   final String colIdentifier2 = "OSVersion";
   addColumnDataObject( new ColumnDataObject("DB_DeviceInfoEx.OSVersion", "compaq.ui.View.TableView.StringRenderer", ColumnDataObject.COL_POSITION_LAST, 100, true, null, colIdentifier2) );

   final String colIdentifier3 = "OSDescription";
   addColumnDataObject( new ColumnDataObject("DB_DeviceInfoEx.OSDescription", "compaq.ui.View.TableView.StringRenderer", ColumnDataObject.COL_POSITION_LAST, 110, true, null, colIdentifier3) );

}


public DefaultMutableTreeNode getRoot()
{
   return(root);
}


/**
 *
 *
 * String processing.  Builds the string that goes into the text area of the main window.
 * Each selected operating system is shown as "name version description",
 * separated by ", ".
 *
 */
public String toString()
{
   final int REXPSIZE = 250;

   int numValidFields = selectedOSVector.size();
   StringBuffer toStringText = new StringBuffer(REXPSIZE);

   for (int i=0; i<numValidFields; i++)
   {
      OperatingSystemObject osObj = (OperatingSystemObject)selectedOSVector.elementAt(i);

      if( i > 0 )
      {
         toStringText.append( ", ");
      }
      toStringText.append(osObj.toFullString());
   }

   return(toStringText.toString());

}




/**
 *
 * Returns true if no operating systems are selected.
 *
 */
public boolean isEmpty()
{
  return( selectedOSVector.isEmpty() );
}




/**
 *
 * getIncludeWhereString --
 *
 * Builds the WHERE clause matching any of the selected operating systems
 * by name, version and description.
 *
 */
public String getIncludeWhereString()
{
   StringBuffer sb = new StringBuffer(256);

   sb.append(" (");
   for( int i=0; i<selectedOSVector.size(); i++ )
   {
      OperatingSystemObject osObj = (OperatingSystemObject)selectedOSVector.elementAt(i);

		if( i > 0 )
      {
         sb.append(" OR ");
      }
      sb.append("(");
      sb.append( "DB_DeviceInfoEx.OSName = \'");
      sb.append(InvalidCharCheck.sqlSafeThis( osObj.getOperatingSystem() ) );
      sb.append("\' ");
      sb.append("AND DB_DeviceInfoEx.OSVersion = \'");
      sb.append( InvalidCharCheck.sqlSafeThis( osObj.getVersionNumber() ) );
      sb.append("\' ");
      sb.append("AND DB_DeviceInfoEx.OSDescription = \'");
      sb.append( InvalidCharCheck.sqlSafeThis( osObj.getDescription() ) );
      sb.append("\')");
   }
   sb.append(" )");

   return(sb.toString());

} // getIncludeWhereString()




/**
 *
 * getExcludeWhereString --
 *
 * Builds the WHERE clause matching none of the selected operating systems.
 *
 */
public String getExcludeWhereString()
{
   StringBuffer sb = new StringBuffer(256);

   sb.append(" (");
   for( int i=0; i<selectedOSVector.size(); i++ )
   {
      OperatingSystemObject osObj = (OperatingSystemObject)selectedOSVector.elementAt(i);

		if( i > 0 )
      {
         sb.append(" AND ");
      }
      sb.append("(");
      sb.append( "DB_DeviceInfoEx.OSName != \'");
      sb.append( InvalidCharCheck.sqlSafeThis( osObj.getOperatingSystem() ) );
      sb.append("\' ");
      sb.append("OR DB_DeviceInfoEx.OSVersion != \'");
      sb.append( InvalidCharCheck.sqlSafeThis( osObj.getVersionNumber() ) );
      sb.append("\' ");
      sb.append("OR DB_DeviceInfoEx.OSDescription != \'");
      sb.append( InvalidCharCheck.sqlSafeThis( osObj.getDescription() ) );
      sb.append("\')");
   }
   sb.append(" )");

   return(sb.toString());

} // getExcludeWhereString()




/**
*
* Copies the saved objects of another OperatingSystemCriteria
* into this one.
*
*/
public void setCriteriaDataValues(CriteriaDataObject criteriaData)
{
   //
   // typecast the criteria object and set the backup data object to its data.
   //

   OperatingSystemCriteria  tempCriteria = (OperatingSystemCriteria)criteriaData;

   setSavedObjects( tempCriteria.getSavedObjects() );
}

public void setCriteriaDataValues( Object criteriaData )
{
   setSavedObjects( (Vector)criteriaData );

}



/**
*
* Returns the Vector of selected operating systems.
*
*/
public Object getCriteriaDataValues()
{
   return( getSavedObjects() );
}




public void setSavedObjects( Vector savedObjs )
{
   selectedOSVector = savedObjs;
}

public Vector getSavedObjects()
{
   return selectedOSVector;
}


/**
*
* Adds to the tree any saved operating systems that are not already in it.
*
*/
private void checkSavedObjects( Vector savedObjs )
{
   for( int i=0; i<savedObjs.size(); i++ )
   {
      Object obj = savedObjs.elementAt(i);

      if( obj instanceof OperatingSystemObject )
      {
			OperatingSystemObject osObj = (OperatingSystemObject)obj;

			boolean found = false;
			Enumeration nodes = root.depthFirstEnumeration();
			while( nodes.hasMoreElements() )
			{
				DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode)nodes.nextElement();

				if(tempTree.isLeaf() && tempTree.getUserObject() instanceof OperatingSystemObject && osObj.equals( (OperatingSystemObject)tempTree.getUserObject() ) )
				{
					found = true;
					break;
				}
			}

			if( !found )
			{
				// Create a child node with the OS name, version, description
				String osName = osObj.getOperatingSystem();

				if( !osName.equals("") )
				{
					DefaultMutableTreeNode childNode = new DefaultMutableTreeNode( osObj );

					DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)osNodeHash.get( osName.toUpperCase() );

					if( parentNode == null )
					{
						DefaultMutableTreeNode osNode = new DefaultMutableTreeNode( osName );
						osNodeHash.put( osName.toUpperCase(), osNode );

						parentNode = (DefaultMutableTreeNode)osNodeHash.get( osName.toUpperCase() );
					}

					if( parentNode != null )
					{
						root.add( parentNode );
						parentNode.add( childNode );
					}
				}
			}
		}
   }
}




/**
 *
 * Loads the operating system tree once and hands it to the displayer.
 *
 */
public void getData()
{
   if (!getGottenData() )
   {
      setGottenData(true);

      if( doOnce != null && doOnce.booleanValue() == true )
      {
         // Just set the tree's data and return
         OperatingSystemDisplayer treeListDisplayer = (OperatingSystemDisplayer)getHotDialog();
         treeListDisplayer.initializeTree( root, getSavedObjects() );
      }
      else
      {
         // Query the distinct operating systems
         String queryString = "SELECT DISTINCT DB_DeviceInfoEx.OSName, DB_DeviceInfoEx.OSVersion, DB_DeviceInfoEx.OSDescription From DB_DeviceInfoEx";
         DataBaseCommandObject commandObject = new DataBaseCommandObject();
         BrowserResultSet rs = commandObject.executeQuery( queryString );

         // Build the root tree and nodes with the data
         buildRoot( rs );

         checkSavedObjects( getSavedObjects() );

         // Initialize the tree with this root and any previously selected objects
         OperatingSystemDisplayer treeListDisplayer = (OperatingSystemDisplayer)getHotDialog();
         treeListDisplayer.initializeTree( root, getSavedObjects() );

         // Don't do this again!
         doOnce = new Boolean(true);
      }
   }
} // END getData()




/**
 *
 * Builds the tree of operating systems from the result set, with one node
 * per OS name and its versions/descriptions as children.
 *
 */
public void buildRoot( BrowserResultSet rs )
{
	osNodeHash = new Hashtable();

   // Create root with the type of criteria this tree represents
   root = new DefaultMutableTreeNode( "Root" );

	String prev_OSName = new String("");

   // Go through the entire result set
   while( rs.next() )
   {
		String osName = (rs.getObject(1) == null) ? "" : ((String)rs.getObject(1)).trim();
		String version = (rs.getObject(2) == null) ? "" : ((String)rs.getObject(2)).trim();
		String description = (rs.getObject(3) == null) ? "" : ((String)rs.getObject(3)).trim();

		if( !osName.equals("") )
		{
			OperatingSystemObject tempOSObject = new OperatingSystemObject( osName, version, description );
			DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode( tempOSObject );

			if( osNodeHash.get( osName.toUpperCase() ) == null )
			{
				DefaultMutableTreeNode osNode = new DefaultMutableTreeNode( osName );
				osNodeHash.put( osName.toUpperCase(), osNode );
				prev_OSName = osName;
			}

			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)osNodeHash.get( osName.toUpperCase() );

			parentNode.add( tempNode );
		}
   }

	Enumeration keyEnum = osNodeHash.keys();
	while( keyEnum.hasMoreElements() )
	{
		Object keyObject = keyEnum.nextElement();

		DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)osNodeHash.get( keyObject );

		root.add( tempNode );
	}
}



public void reset()
{
   selectedOSVector = new Vector(10);
}


public void eventOccurred(AutomationEvent ae)
{
}




public Boolean getDoOnce()
{
   return doOnce;
}


} // END class OperatingSystemCriteria
