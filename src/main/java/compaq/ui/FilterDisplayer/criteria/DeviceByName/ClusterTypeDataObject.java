/*
 * Holds a filter criterion that selects devices by cluster product name; the selection is a Vector
 * of product-name Strings. getData runs a synchronous query for the distinct non-empty
 * clusterProdName values, builds a flat tree under a "clusters" root with one child per name, and
 * passes it to the DeviceByNameDisplayer. doOnce then makes later loads reuse that tree.
 * setServerSideQueryData adds the joins that bring clusterType into the device query, which the
 * WHERE fragments refer to.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InvalidCharCheck;
import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class ClusterTypeDataObject extends ListCriteriaDataObject
	{
	
	private transient Boolean doOnce = new Boolean( false );
	/**
	 * Elements are cast to String by toString and both WHERE builders.
	 */
	private Vector selectedVector = new Vector( 20 );
	transient DefaultMutableTreeNode root;
	
	transient int statusResponseId;
        transient boolean listenForEvent = true;
	
	
	static DebugSubsystem viewDebug = null;
    static {
			viewDebug = DebugOutput.getDebugSubsystem("OperationalGroup.View");
		}
	
	
	static final long serialVersionUID = -6115058290397282974L;
	        
        // Sets any other join dataobjects that we need if the user selects this criteria
     public void setServerSideQueryData()
              {
              // clusterInfo is joined first because the clusterType join condition refers to
              // clusterInfo.ClusterType.
              addJoinDataObject(new JoinDataObject("JOIN", "clusterInfo", "devices.deviceKey = clusterInfo.ClusterDeviceKey"));
              addJoinDataObject(new JoinDataObject("JOIN", "clusterType", "clusterType.ClusterType = clusterInfo.ClusterType"));
              }

 
       
    public String toString()
        {
        StringBuffer toStringText = new StringBuffer( 250 );

        // Product names joined by ", "; an empty selection gives "".
        for ( int i = 0; i < selectedVector.size(); i++ )
            {
            String clusterProdName = ( String )selectedVector.elementAt(i);

            if ( i > 0 )
                {
                toStringText.append( ", " );
                }

            toStringText.append( clusterProdName );
            }

        return toStringText.toString();
        }

    public boolean isEmpty()
        {
        return selectedVector.isEmpty();
        }

    /**
     * For names A and B the result is "clusterType.clusterProdName = 'A' OR
     * clusterType.clusterProdName = 'B'", with each name passed through sqlSafeThis; an empty
     * selection gives "".
     */
    public String getIncludeWhereString()
        {
        StringBuffer sb = new StringBuffer( 256 );

        for ( int i = 0; i < selectedVector.size(); i++ )
            {

            if ( i > 0 )
                sb.append( " OR " );

            String clusterProdName = ( String )selectedVector.elementAt( i );
            sb.append( "clusterType.clusterProdName = '" );
            sb.append( InvalidCharCheck.sqlSafeThis(clusterProdName) );
            sb.append( "'" );
            }

        return sb.toString();
        }

    /**
     * Joined by AND, so a device passes only when its product name equals none of the selections,
     * for example "clusterType.clusterProdName != 'A' AND clusterType.clusterProdName != 'B'".
     */
    public String getExcludeWhereString()
        {
        StringBuffer sb = new StringBuffer( 256 );

        for ( int i = 0; i < selectedVector.size(); i++ )
            {
            if ( i > 0 )
                sb.append( " AND " );

            String clusterProdName = ( String )selectedVector.elementAt( i );

            sb.append( "clusterType.clusterProdName != '" );

            sb.append( InvalidCharCheck.sqlSafeThis(clusterProdName) );
            sb.append( "'" );
            }

        return sb.toString();
        }

    public void setCriteriaDataValues( CriteriaDataObject criteriaData )
        {
        // Requires another ClusterTypeDataObject; both objects then share one Vector instance.
        setSavedObjects( ( ( ClusterTypeDataObject )criteriaData ).getSavedObjects() );
        }
    
    public void setCriteriaDataValues( Object criteriaData )
        {
        // Any argument that is not a Vector throws ClassCastException.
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

	/**
	 * Unlike ClusterNameDataObject, the first load queries the database synchronously and
	 * initializes the displayer before returning.
	 */
	public void getData()
		{

	    // the data is requested only once
		if( !getGottenData() )
			{
			setGottenData( true );

			//create cluster product name tree only once,
			//thereafter just reference the instantiated objects
			if( doOnce != null && doOnce == true )
				{
				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
				treeListDisplayer.initializeTree( root, getSavedObjects() );                
				}
			else
				{
				StringBuffer sb = new StringBuffer();

				sb.append("SELECT DISTINCT clusterProdName ");
				sb.append("FROM clusterType (NOLOCK)");
				// Empty and NULL names are filtered out in SQL, so getObject(1) below is never
				// null.
				sb.append("WHERE NOT (clusterProdname = '' OR clusterProdname IS NULL)");
							
				String queryString = sb.toString();  

				DataBaseCommandObject commandObject = new DataBaseCommandObject();         
				BrowserResultSet rs = commandObject.executeQuery( queryString );   

				if( rs == null )
					{
					DebugOutput.log(viewDebug, 5 , "ClusterTypeDataObject.getData: result set = null."); 
					// doOnce stays unset, so if gottenData is later cleared the query is
					// repeated.
					doOnce = new Boolean( false );
					return; 
					}
					
				// A new root is built on every successful query, replacing any earlier tree.
				root = new DefaultMutableTreeNode( "clusters" );

				//one node per cluster product name
				while ( rs.next() )
					{               
					// Names are trimmed, so values that differ only in surrounding spaces produce
					// separate nodes with the same label.
					String clusterProdName = ( (String)rs.getObject(1) ).trim() ;

					DefaultMutableTreeNode clusterProdNameNode = new DefaultMutableTreeNode( clusterProdName );                  
					root.add( clusterProdNameNode );
					
					}

				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
					  
				// Assumes the hot dialog is a DeviceByNameDisplayer; otherwise the cast above
				// throws ClassCastException.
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
	

	/**
	 * Read by DeviceByNameDisplayer.openCriteriaDialogWindow to decide whether root can be shown.
	 */
	public Boolean getDoOnce()
		{
		return doOnce;
		}	
	}
