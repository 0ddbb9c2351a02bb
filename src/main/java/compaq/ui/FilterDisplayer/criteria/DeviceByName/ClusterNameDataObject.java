/*
 * Holds a device-by-cluster-name filter criterion: the selection is a Vector of ClusterObject, and
 * it is turned into display text and SQL WHERE fragments on devices.Name. The cluster tree is
 * fetched asynchronously. The first getData registers this object as an event sink and fires a
 * ClusterNameRequest. eventOccurred then takes the returned tree, stops listening, grafts in any
 * saved selections the tree lacks, and hands the tree to the DeviceByNameDisplayer. After that,
 * doOnce is true and later getData calls reuse root without asking the server again.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InvalidCharCheck;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class ClusterNameDataObject extends ListCriteriaDataObject implements NetClientListener
	{
	
	/**
	 * Transient, so it is not saved with the selection; getData checks for null as well as true,
	 * so a missing value counts as not loaded.
	 */
	private transient Boolean doOnce = new Boolean( false );
	/**
	 * Every element is cast to ClusterObject by toString and the WHERE builders, while
	 * checkSavedObjects skips other types; setSavedObjects replaces this reference rather than
	 * copying into it.
	 */
	private Vector selectedDeviceNameVector = new Vector( 20 );
	/**
	 * The tree received from the server; it stays null until the first response arrives, so
	 * getRoot returns null before then.
	 */
	transient DefaultMutableTreeNode root;
	
	/**
	 * Set in getData before the request is fired, and compared in eventOccurred to pick out the
	 * matching response.
	 */
	transient int statusResponseId;
    /**
     * Lets eventOccurred act on only one response per request; getData sets it to true each time
     * it fires a request.
     */
    transient boolean listenForEvent = true;
	
	static DebugSubsystem viewDebug = null;
    static {
			viewDebug = DebugOutput.getDebugSubsystem("OperationalGroup.View");
		}

	static final long serialVersionUID = -7640051695476321370L;
	
    
    public String toString()
        {
        StringBuffer toStringText = new StringBuffer( 250 );
        ClusterObject cObj;

        // Device names joined by ", ", for example "alpha, beta"; an empty selection gives "".
        for ( int i = 0; i < selectedDeviceNameVector.size(); i++ )
            {
            cObj = ( ClusterObject )selectedDeviceNameVector.elementAt( i );

            if ( i > 0 )
                {
                toStringText.append( ", " );
                }

            toStringText.append( cObj.toString() );
            }

        return toStringText.toString();
        }

    public boolean isEmpty()
        {
        return selectedDeviceNameVector.isEmpty();
        }

    /**
     * Each name becomes an equality test joined by OR. With names A and B the result is "
     * devices.Name = 'A'  OR  devices.Name = 'B' ", and an empty selection gives "".
     */
    public String getIncludeWhereString()
        {
        StringBuffer sb = new StringBuffer( 256 );
        ClusterObject cObj;

        for ( int i = 0; i < selectedDeviceNameVector.size(); i++ )
            {
            cObj = ( ClusterObject )selectedDeviceNameVector.elementAt( i );

            if ( i > 0 )
                sb.append( " OR " );

            sb.append( " devices.Name = '" );
            sb.append( InvalidCharCheck.sqlSafeThis(cObj.getDeviceName()) );
            sb.append( "' " );
            }

        return sb.toString();
        }

    /**
     * Inequality tests joined by AND, so a device passes only when its name matches none of the
     * selections: " devices.Name != 'A'  AND  devices.Name != 'B' ".
     */
    public String getExcludeWhereString()
        {
        StringBuffer sb = new StringBuffer( 256 );
        ClusterObject cObj;

        for ( int i = 0; i < selectedDeviceNameVector.size(); i++ )
            {
            cObj = ( ClusterObject )selectedDeviceNameVector.elementAt( i );

            if ( i > 0 )
                sb.append( " AND " );

            sb.append( " devices.Name != '" );
            sb.append( InvalidCharCheck.sqlSafeThis(cObj.getDeviceName()) );
            sb.append( "' " );
            }

        return sb.toString();
        }

    public void setCriteriaDataValues( CriteriaDataObject criteriaData )
        {
        // The cast requires another ClusterNameDataObject, and both objects then hold the same
        // Vector instance, so a later change through one is seen by the other.
        setSavedObjects( ( ( ClusterNameDataObject )criteriaData ).getSavedObjects() );
        }
    
    public void setCriteriaDataValues( Object criteriaData )
        {
        // Any argument that is not a Vector throws ClassCastException here.
        setSavedObjects( ( Vector )criteriaData );
        }

    
    public Object getCriteriaDataValues()
        {
        return getSavedObjects();
        }

    public void setSavedObjects( Vector savedObjs )
        {
        selectedDeviceNameVector = savedObjs;
        }

    public Vector getSavedObjects()
        {
        return selectedDeviceNameVector;
        }
        
    // adds saved cluster objects that are missing from the tree under their product name node
    private void checkSavedObjects( Vector savedObjs )
        {
        DefaultMutableTreeNode node, tempTree ;
        DefaultMutableTreeNode clusterProdNameNode, curProdNameNode;
        ClusterObject cObj;
        String deviceName;
        Enumeration dItem, prodNameNodes;
        
        boolean found, prodNameNodeExist;
        // Both flags are reset for every saved item before use, so these initial values only
        // matter for clarity.
        found = prodNameNodeExist = false;
        
        DebugOutput.log( viewDebug, 50, "ClusterNameDataObject: Begin loop for savedObjs:");
        
        // Each saved ClusterObject is searched for in the whole tree, so the cost grows with the
        // number of selections times the tree size.
        for( int i = 0; i < savedObjs.size(); i++ )
            {
            Object obj = savedObjs.elementAt(i);

            if( obj instanceof ClusterObject )
                {
                cObj = (ClusterObject) obj;
                
                DebugOutput.log( viewDebug, 50, "    cObj = ".concat(String.valueOf(cObj.toString())) );
                
                found = false;
                // Stops at the first matching leaf. The root of an empty tree is a leaf with a
                // text label, so only ClusterObject leaves are compared.
                for ( dItem = root.depthFirstEnumeration(); dItem.hasMoreElements() && (found == false); )
                    {
                    tempTree = (DefaultMutableTreeNode) dItem.nextElement();
                    
                    DebugOutput.log( viewDebug, 50, "        tempTree = ".concat(String.valueOf(tempTree.toString())) );
                    
                    if( tempTree.isLeaf() && tempTree.getUserObject() instanceof ClusterObject )
                        {
                        if( cObj.equals( (ClusterObject)tempTree.getUserObject() ) )
                            {
                            found = true;
                            DebugOutput.log( viewDebug, 50, "           tempTree = cObj: ".concat(String.valueOf(tempTree.toString())) );
                            }                                        
                        } 
                    }
                
                // A selection absent from the received tree is grafted in, so it can still be
                // shown and kept as selected.
                if( !found )
                    {
                    //skip cluster objects with an empty device name
                    deviceName = cObj.getDeviceName();
                    if( !deviceName.equals("") )
                        {
                        //create cluster product name node
                        clusterProdNameNode = new DefaultMutableTreeNode( cObj.getClusterProdName() );
                        
                        //create cluster object node
                        node = new DefaultMutableTreeNode( cObj );
                        
                        if( clusterProdNameNode != null )
                            {
                            //curProdNameNode is the current node (subtree) being investigated
                            curProdNameNode = clusterProdNameNode;
                            prodNameNodeExist = false;
                            
                            //loop through child nodes of root
                            prodNameNodes = root.children();
                            // Only the direct children of root are compared, by their toString
                            // against the product name. For a saved item with product "X", if root
                            // already has a child "X" the device node goes under it; otherwise a
                            // new "X" child is added to root.
                            while( prodNameNodes.hasMoreElements() )
                                {
                                curProdNameNode = (DefaultMutableTreeNode)prodNameNodes.nextElement();
                                
                                if( curProdNameNode.toString().equals( clusterProdNameNode.toString() ) )
                                    {
                                    prodNameNodeExist = true;
                                    break;
                                    }
                                }
                            
                            if( !prodNameNodeExist )
                                {
                                
                                //add clusterProdNameNode to root
                                root.add( clusterProdNameNode );
                                DebugOutput.log( viewDebug, 50, "    clusterProdNameNode = ".concat(String.valueOf(clusterProdNameNode.toString())) );
                                
                                //add cluster object node to clusterProdNameNode
                                clusterProdNameNode.add( node );
                                DebugOutput.log( viewDebug, 50, "    node = ".concat(String.valueOf(node.toString())) );
                                }
                            else
                                {
                                //add cluster object node to existing curProdNameNode
                                curProdNameNode.add( node );                            
                                }
                            }
                        }
                    }    
                }
            }
        }
	
	/**
	 * Returns null until eventOccurred has stored a tree.
	 */
	public DefaultMutableTreeNode getRoot()
		{
		return root;
		}


	/**
	 * Returns nothing: on the first load the tree arrives later through eventOccurred, while on
	 * later loads the displayer is refreshed at once from the cached root.
	 */
	public void getData()
		{

	    // the data is requested only once
		if( !getGottenData() )
			{
			// Set before any work, so a repeat call while the request is outstanding does not fire
			// a second request.
			setGottenData( true );

			//create cluster name tree only once,
			//thereafter just reference the instantiated objects
			if( doOnce != null && doOnce == true )
				{
				// Assumes the hot dialog is a DeviceByNameDisplayer; any other dialog type throws
				// ClassCastException.
				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
				treeListDisplayer.initializeTree( root, getSavedObjects() );                
				}
			else
				{                
				statusResponseId = Message.getMessageId("compaq.Filter.criteria.ClusterNameResponse");

				// The sink is registered before the request is fired, so the response cannot
				// arrive while nothing is listening.
				setEvents();

				DebugOutput.log(viewDebug, 50 , "ClusterNameDataObject.getData: Fire Event to get data for display."); 
				InterconnectEngine.maEngine.fireEvent( new NetAutomationEventRequest(this, "compaq.Filter.criteria.ClusterNameRequest", null) );

				listenForEvent = true;
		        	
				}
			}
		}
    
    /**
     * Clears only the selection; root and doOnce are kept, so the cached tree is reused.
     */
    public void reset() {
      selectedDeviceNameVector = new Vector( 10 );
     }
	 
	public void setEvents()
	  {
	  InterconnectEngine.maEngine.addEventSink(this, "compaq.Filter.criteria.ClusterNameResponse");
	  }
  
  public void eventOccurred(AutomationEvent ae)
        {
			// Ignores other event ids, and ignores any response once one has been handled.
			if( ae.getEventId() == statusResponseId && listenForEvent)
				{

				listenForEvent = false;

				// Unregisters before processing, so this object receives no further responses
				// until getData registers it again.
				InterconnectEngine.maEngine.removeEventSink(this, "compaq.Filter.criteria.ClusterNameResponse");

				NetAutomationEvent event = (NetAutomationEvent) ae;

				DebugOutput.log(viewDebug, 50 , "ClusterNameDataObject.eventOccurred: Received data for display."); 

				// The response's parameter set must be a DefaultMutableTreeNode; it becomes the
				// new root.
				root = (DefaultMutableTreeNode)event.getParameterSet();
				// make sure the previously saved selections are present in the received tree
				checkSavedObjects( getSavedObjects() );
                                        
				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
				treeListDisplayer.initializeTree( root, getSavedObjects() );
					
				// From here on getData and DeviceByNameDisplayer.openCriteriaDialogWindow reuse
				// root instead of requesting it.
				doOnce = new Boolean( true );
				}
        }
 	
	public Boolean getDoOnce()
		{
		return doOnce;
                }	
                
	}
