/*
 * Holds a filter criterion that selects cluster devices by CMX type; the selection is a Vector of
 * NodeObject. toString uses each object's toString as display text, and the SQL uses its
 * getQueryName. getData queries the distinct CMX_Name values where DeviceType = 6 and builds a
 * flat tree under a "clusters" root. Two known names get localized labels from msgDeviceByName in
 * the applet's language. The include fragment is an IN subquery on
 * clusterScopeDevices.ClusterDeviceKey, and the exclude fragment is that same subquery negated.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InvalidCharCheck;
import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.baseapplet.WbemApplet;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class CmxTypeDataObject extends ListCriteriaDataObject
	{
	
	private transient Boolean doOnce = new Boolean( false );
	/**
	 * Elements are cast to NodeObject by toString and getIncludeWhereString.
	 */
	private Vector selectedVector = new Vector( 20 );
	transient DefaultMutableTreeNode root;
	
	transient int statusResponseId;
        transient boolean listenForEvent = true;
	
	
	static DebugSubsystem viewDebug = null;
        static {
			viewDebug = DebugOutput.getDebugSubsystem("OperationalGroup.View");
		}
	
	
	static final long serialVersionUID = -2200620796957585201L;
	
	        
        // no joins are needed for this criteria
      public void setServerSideQueryData()
          {

          }
       
    public String toString()
        {
        StringBuffer toStringText = new StringBuffer( 250 );

        for ( int i = 0; i < selectedVector.size(); i++ )
            {
	    String displayName = ((NodeObject)selectedVector.elementAt(i)).toString();

            if ( i > 0 )
                {
                toStringText.append( ", " );
                }

            toStringText.append( displayName );
            }

        return toStringText.toString();
        }

    public boolean isEmpty()
        {
        return selectedVector.isEmpty();
        }

    /**
     * With one selection whose query name is MSCS, this gives
     * "clusterScopeDevices.ClusterDeviceKey IN ( SELECT clusterDeviceCmx.DeviceKey FROM ... WHERE
     * clusterDeviceCmx.CMX_Type = cmxType.CMX_Type AND  (cmxType.CMX_Name = 'MSCS'  ) )". Several
     * names are joined with OR inside the inner parentheses.
     */
    public String getIncludeWhereString()
        {
        StringBuffer sb = new StringBuffer(256);
	sb.append("clusterScopeDevices.ClusterDeviceKey IN ");
	sb.append("( SELECT clusterDeviceCmx.DeviceKey ");
	sb.append("FROM clusterDeviceCmx (NOLOCK), cmxType (NOLOCK) ");
	sb.append("WHERE clusterDeviceCmx.CMX_Type = cmxType.CMX_Type AND ");

	String cmxName = "";

         sb.append(" (");
        for ( int i = 0; i < selectedVector.size(); i++ )
            {

            if ( i > 0 )
                sb.append( " OR " );
		
	    cmxName = ((NodeObject)selectedVector.elementAt(i)).getQueryName();
            sb.append( "cmxType.CMX_Name = '" );            
	    sb.append(InvalidCharCheck.sqlSafeThis(cmxName));
            sb.append( "' " );
            }
	sb.append(" )");
        sb.append(" )");

        return sb.toString();
        }

    /**
     * Negates the whole IN test, so a device is kept only when its ClusterDeviceKey is not
     * returned by the subquery.
     */
    public String getExcludeWhereString()
        {
        StringBuffer sb = new StringBuffer(256);   
	sb.append(" NOT ");
	sb.append(getIncludeWhereString());       
 	return sb.toString();
        }

    public void setCriteriaDataValues( CriteriaDataObject criteriaData )
        {
        // Requires another CmxTypeDataObject; both objects then share one Vector instance.
        setSavedObjects( ( ( CmxTypeDataObject )criteriaData ).getSavedObjects() );
        }
    
    public void setCriteriaDataValues( Object criteriaData )
        {
        setSavedObjects( ( Vector )criteriaData );
        }

    
    public Object getCriteriaDataValues()
        {
        return getSavedObjects();
        }

    public void setSavedObjects( Vector savedObjs )
        {
        selectedVector = savedObjs;
        }

    public Vector getSavedObjects()
        {
        return selectedVector;
        }

	public DefaultMutableTreeNode getRoot()
		{
		return root;
		}

	public void getData()
		{
		// Falls back to "en" when the applet reports no language; the lookup runs on every call,
		// even when no query follows.
		String language = WbemApplet.getLanguage();

		if(language == null )
			{
			language = "en";
			}

	   // the data is requested only once
		if( !getGottenData() )
			{
			setGottenData( true );

			//create the cmx tree only once,
			//thereafter just reference the instantiated objects
			if( doOnce != null && doOnce == true )
				{
				// Later loads pass the cached root straight to the displayer without querying.
				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
				treeListDisplayer.initializeTree( root, getSavedObjects() );                
				}
			else
				{
				String queryString = "SELECT DISTINCT CMX_Name FROM cmxType (NOLOCK)" + "WHERE DeviceType = 6";

				DataBaseCommandObject commandObject = new DataBaseCommandObject();         
				BrowserResultSet rs = commandObject.executeQuery( queryString );   

				if( rs == null )
					{
					DebugOutput.log(viewDebug, 5 , "CmxDataObject.getData: result set = null."); 
					doOnce = new Boolean( false );
					return; 
					}
					
				root = new DefaultMutableTreeNode( "clusters" );

				//one node per cmx name
				while ( rs.next() )
					{               
					// A NULL CMX_Name becomes "" instead of failing on trim.
					String cmxName = (rs.getObject(1) == null) ? "" : ((String)rs.getObject(1)).trim() ;

					//create the cmx objects for the tree.
					NodeObject cmxNode;

					// The comparison ignores case, so for example "mscs" also gets the localized
					// MSCS label; every other name is shown as it was read.
					if ( cmxName.equalsIgnoreCase( "Cluster Admin" ) )
						{
						cmxNode = new NodeObject( cmxName, msgDeviceByName.getString( msgDeviceByName.CMXTYPE_CICA, language) );
						}
					else
					if ( cmxName.equalsIgnoreCase( "MSCS" ) )
						{
						cmxNode = new NodeObject( cmxName, msgDeviceByName.getString( msgDeviceByName.CMXTYPE_MSCS, language) );
						}
					else
						{
						cmxNode = new NodeObject( cmxName, cmxName );
						}
	                
					// The tree node wraps the NodeObject, so selections taken from the tree carry
					// both the label and the query name.
					DefaultMutableTreeNode cmxNameNode = new DefaultMutableTreeNode( cmxNode );                  
					root.add( cmxNameNode );
					
					}

				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
					  
				treeListDisplayer.initializeTree( root, getSavedObjects() );
				
				doOnce = new Boolean( true );
				
				}
			}
		}
    
    /**
     * Clears the selection only; the cached tree and doOnce are kept.
     */
    public void reset() {
      selectedVector = new Vector( 10 );
     }
	

	public Boolean getDoOnce()
		{
		return doOnce;
		}	
	}
