/*
 * Loads and maintains the links between devices stored in the device_associations table, along
 * with the container layout built from them: an enclosure's tree of contained devices, and a
 * rack's ordered list of enclosure nodes joined by top and bottom neighbor keys. Two static
 * tables, the handler list and the type-name map, are read at class load and shared by every
 * instance. The constructor builds the instance for one device by running four database loaders in
 * a fixed order. Static helpers and setters query or write rows directly. Rack reordering reads
 * each enclosure's own neighbor keys and top or bottom flags, and it runs under the shared lock
 * syncTreeAdds.
 */
package compaq.Devices;

import compaq.Devices.Associations.AssociationDataHandler;
import compaq.OperationalGroup.view.TableModelHandler;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;
import compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.RackEnclosureObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**  This class maintains the associations between devices.<br>
 *    In charge of loading the associations for each device
 **/
public class DeviceAssociations
{
    //Device property key for the associated serial number
    public static final String DP_ASSOCIATED_SERNO      = "compaq.devices.associatedserialnumber";

    /**
     * Holds one DeviceAssociationObject per row of the associationDataHandlers table, followed by
     * any entries added through registerTheAssociationDataHandler while the program runs.
     * startDeviceAssociations walks the entries in this order and replaces its choice only on a
     * strictly higher weight. Among handlers with equal weight, the earlier entry therefore wins.
     */
    public static final Vector associationDataHandlers;

    /**
     * Maps each association type name, trimmed as read, to its number as an Integer. When two rows
     * carry the same name, the later row read replaces the earlier one. Callers such as
     * loadDeviceAssociations and removeBladeFromTopology unbox the lookup result directly, so
     * every name they ask for must be present in the table.
     */
    public static final Hashtable associationTypes;

    /**
     * Root of this device's container tree. Its user object is the Integer key given to the first
     * initializeTopologyTree call. For an enclosure, the children are nodes keyed by the contained
     * device keys. For a rack, the children are the nodes returned by each enclosure's
     * getContainerDeviceTree, kept in top-to-bottom order. The field stays null for a device that
     * no loader treated as a container.
     */
    private DefaultMutableTreeNode topologyTree = null;
    /**
     * Set true by the association rules in loadDeviceAssociations and read back through
     * inContainer().
     */
    private boolean inContainer = false;
    /**
     * Key of the enclosure or rack that holds this device, or -1 when loadDeviceAssociations found
     * no row naming one. getParent looks this key up again on every call.
     */
    private int parentDeviceKey = -1;
    /**
     * Height, width and depth as read from the Height, Width and Depth columns. Each stays -1
     * until loadDeviceDimensionInfo finds a deviceDimensionInfo row for the device.
     */
    private int mmHeight = -1;
    private int mmWidth = -1;
    private int mmDepth = -1;
    /**
     * Position of the device inside its enclosure. It stays -1 until a deviceDimensionInfo row
     * supplies it.
     */
    private int slotNumber = -1;
    /**
     * Defaults to one slot when the device has no deviceDimensionInfo row. A row replaces the
     * default, and a SQL NULL arrives as 0 because ResultSet.getInt returns 0 for NULL.
     */
    private int numBladeSlotsUsed = 1;
    /**
     * Keys of the enclosures directly above and below this one in the rack. -1 is both the default
     * and the value loadNeighborDeviceInfo leaves in place when that side of the enclosure is
     * empty.
     */
    private int topNeighborDeviceKey = -1;
    private int bottomNeighborDeviceKey = -1;
    /**
     * Flags for the enclosure placed first or last in its rack. The setters clear the same flag on
     * another enclosure of the rack before setting it here.
     */
    private boolean isTopMostItem = false;
    private boolean isBottomMostItem = false;
    
    /**
     * Key of the device this instance was built for. It is used only in log messages.
     */
    private int theSourceDeviceKey;
    
    
    
    static {
        // Each collection is created before its loader runs, because the loader adds into the
        // field. Static initializers run in textual order, so this block runs before
        // containerDeviceDebug and rackTopology below are assigned. Neither loader logs through
        // those two channels.
        associationDataHandlers = new Vector();
        initializeAssociationDataHandlers();
        
        associationTypes = new Hashtable();
        initializeAssociationTypes();
    }

    /**
     * Debug channel for loading and container work. The messages use levels from 5 up to 55, and
     * the higher levels carry per-handler matching detail.
     */
    public static DebugSubsystem containerDeviceDebug =
      DebugOutput.getDebugSubsystem("ContainerDevice",
                "Turn this on to 20 to see simple container information - level 40 or more to see more detailed container information");
    /**
     * Debug channel for the rack ordering done by addTreeNodeToTopologyTree and the move helpers,
     * and for the tree dump in printDebugTreeInformation.
     */
    public static DebugSubsystem rackTopology =
      DebugOutput.getDebugSubsystem("ServerSideRackTopology",
                "Turn this on to see server side rack topology information");

    
    
    /**
     * A single static lock object. Tree changes made through different DeviceAssociations
     * instances, such as a rack and the enclosures it reorders, are therefore serialised with one
     * another.
     */
    private static Integer syncTreeAdds = new Integer(0);
     
    
    /**
     * Order matters. loadDeviceAssociations may create topologyTree, loadContainerTree then fills
     * it, and loadNeighborDeviceInfo comes last because setTopMostItem and setBottomMostItem read
     * topologyTree.
     */
    public DeviceAssociations(Device theDevice) {
      // Saved before the loaders run, because setInContainer and printDebugTreeInformation include
      // it in their log output.
      theSourceDeviceKey = theDevice.getDeviceDbKey();
      
      DebugOutput.log(containerDeviceDebug, 5, "Loading the constructor DeviceAssociations for " + theSourceDeviceKey);
      loadDeviceAssociations(theDevice);
      loadContainerTree(theDevice);
      loadDeviceDimensionInfo(theDevice);
      loadNeighborDeviceInfo(theDevice);
    }

    // -----------------------------------------------------------------
    public static void initializeAssociationDataHandlers() {
        Statement myStatement=null;
        Connection myConnection=null;
        ResultSet myResultSet=null;
        
        try {
            // Reads every handler row once at class load. Columns are taken by position: product
            // type, product subtype, product name and handler class name, with the last two
            // trimmed.
            myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.initializeAssociationDataHandlers:39");
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery("select * from associationDataHandlers");
            
            int ProductType=0;
            int ProductSubType=0;
            String ProductName=null;
            String ClassName=null;
            
            DeviceAssociationObject dao;
            
            while (myResultSet.next()) {
                ProductType = myResultSet.getInt(1);
                ProductSubType = myResultSet.getInt(2);
                ProductName = myResultSet.getString(3).trim();
                ClassName = myResultSet.getString(4).trim();
                
                dao = new DeviceAssociationObject(ProductType, ProductSubType, ProductName, ClassName);
                // Rows are appended in the order the query returns them, and
                // startDeviceAssociations later scores them in that same order.
                associationDataHandlers.add(dao);
            }
            
            // Closing here and nulling the references lets the finally block skip them, while the
            // connection is released only in finally. If the query fails, the exception is dropped
            // and the vector keeps whatever rows were added before the failure.
            myResultSet.close();
            myResultSet=null;
            myStatement.close();
            myStatement=null;
            
        } catch (SQLException e) {
        } finally {
            if (myResultSet != null) {
                try {
                    myResultSet.close();
                } catch (SQLException e){}
            }
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException e){}
            }
            if (myConnection != null) {
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException e){}
            }
        }
    }

    // ---------------------------------------
    public static void initializeAssociationTypes() {
        Statement myStatement=null;
        Connection myConnection=null;
        ResultSet myResultSet=null;
        
        try {
            // Builds the name-to-number map from association_handlers, with column 1 as the number
            // and column 2 as the name. A failure is printed and leaves the map holding the rows
            // read so far.
            myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.initializeAssociationTypes:39");
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery("select * from association_handlers");
            
            int associationTypeNumber=0;
            String associationType=null;
            
            while (myResultSet.next()) {
                associationTypeNumber = myResultSet.getInt(1);
                associationType = myResultSet.getString(2).trim();
                
                // The name is the key, so loadDeviceAssociations and getAssociationType look
                // numbers up by name. When names repeat, the last row read decides the number.
                associationTypes.put(associationType ,new Integer(associationTypeNumber));
            }
            
            myResultSet.close();
            myResultSet=null;
            myStatement.close();
            myStatement=null;
            
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (myResultSet != null) {
                try {
                    myResultSet.close();
                } catch (SQLException e){}
            }
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException e){}
            }
            if (myConnection != null) {
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException e){}
            }
        }
    }
    
    // -----------------------------------------------------------------
    public static void registerTheAssociationType(int associationTypeNumber, String associationType, String className) {
        Statement myStatement=null;
        Connection myConnection=null;
        ResultSet myResultSet=null;
        
        try {
          myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.setTheAssociation:39");
          myStatement = myConnection.createStatement();
          // Only the type number is checked. If any row already uses this number, nothing is
          // written and the in-memory map is left as it is, even when the name or class given here
          // differ from the stored ones.
          myResultSet = myStatement.executeQuery("select * from association_handlers where AssociationTypeNumber="+associationTypeNumber);
           if (myResultSet.next()) {
              myResultSet.close();
              myResultSet=null;
              myStatement.close();
              myStatement=null;
                
                //record is already there - Don't do anything
            } else {
              //Record is not in the database - put it there and close the resultset and statement
                myResultSet.close();
                myResultSet=null;
                myStatement.close();
                myStatement=null;
                
                // The insert goes through a prepared statement, which is also stored in
                // myStatement so the finally block closes it. The map is updated only after
                // executeUpdate returns, so a failed insert adds nothing to the map.
                PreparedStatement insertStatement = myConnection.prepareStatement(
                        "insert into association_handlers (AssociationTypeNumber,AssociationType,ClassName) values(?,?,?)");
                myStatement = insertStatement;
                insertStatement.setInt(1, associationTypeNumber);
                insertStatement.setString(2, associationType);
                insertStatement.setString(3, className);
                insertStatement.executeUpdate();
                associationTypes.put(associationType, new Integer(associationTypeNumber));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (myResultSet != null) {
                try {
                    myResultSet.close();
                } catch (SQLException e){}
            }
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException e){}
            }
            if (myConnection != null) {
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException e){}
            }
        }
    }

    // -----------------------------------------------------------------
    public static void registerTheAssociationDataHandler(int ProductType, int ProductSubType, String ProductName, String ClassName) {
        Statement myStatement=null;
        Connection myConnection=null;
        ResultSet myResultSet=null;
        
        try {
          // Registers a handler class for a product type, subtype and name, unless a row with the
          // same three values already exists. When such a row exists, its class name is neither
          // compared nor updated, and nothing is added to associationDataHandlers.
          myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.registerTheAssociationDataHandler");
          
          PreparedStatement selectStatement = myConnection.prepareStatement(
                  "select * from associationDataHandlers where ProductType=? and ProductSubType=? and ProductName=?");
          myStatement = selectStatement;
          selectStatement.setInt(1, ProductType);
          selectStatement.setInt(2, ProductSubType);
          selectStatement.setString(3, ProductName);
          myResultSet = selectStatement.executeQuery();
          
            if (myResultSet.next()) {
                myResultSet.close();
                myResultSet=null;
                myStatement.close();
                myStatement=null;
            } else {
                //Record is not in the database - put it there and close the resultset and statement
                myResultSet.close();
                myResultSet=null;
                myStatement.close();
                myStatement=null;
                
                // The class name goes into the AssociationDataHandler column, which is the fourth
                // column that initializeAssociationDataHandlers reads by position. Only a
                // successful insert appends the new entry to the in-memory vector, where it comes
                // after every entry loaded at startup.
                PreparedStatement insertStatement = myConnection.prepareStatement(
                        "insert into associationDataHandlers (ProductType,ProductSubType,ProductName,AssociationDataHandler) values(?,?,?,?)");
                myStatement = insertStatement;
                insertStatement.setInt(1, ProductType);
                insertStatement.setInt(2, ProductSubType);
                insertStatement.setString(3, ProductName);
                insertStatement.setString(4, ClassName);
                insertStatement.executeUpdate();
                DeviceAssociationObject dao = new DeviceAssociationObject(ProductType, ProductSubType, ProductName, ClassName);
                associationDataHandlers.add(dao);
            }
        } catch (SQLException e) {
        } finally {
            if (myResultSet != null) {
                try {
                    myResultSet.close();
                } catch (SQLException e){}
            }
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException e){}
            }
            if (myConnection != null) {
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException e){}
          }
        }
    }

    
    //----------------------------------------------------------------- 
    public void loadDeviceAssociations(Device theDevice) 
    {
      // Sets inContainer, the parent key and possibly the tree root from every row in which this
      // device appears on either side. dev1 is always the device on the DeviceKey1 side, reusing
      // theDevice when that side is this device. The rules below are chosen by dev1's product type
      // and the row's association number.
      int deviceDbKey = theDevice.getDeviceDbKey();
      
      Statement myStatement=null;
      Connection myConnection=null;
      ResultSet myResultSet=null;
      
      DebugOutput.log(containerDeviceDebug, 5, "In Loading Device Associations for " + deviceDbKey);
      
      try {
        myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.loadDeviceAssociations");
        myStatement = myConnection.createStatement();
        // Example: take rows (7, 12, SERVERTOENCLOSURE) and (3, 12, SERVERTOENCLOSURE), where 7
        // and 3 are servers that getDeviceById finds. Loading device 7 marks it as contained with
        // parent 12. Loading enclosure 12 matches both rows on the DeviceKey2 side, but its tree
        // rooted at 12 is created only once.
        myResultSet = myStatement.executeQuery("select * from device_associations where devicekey1="+deviceDbKey+
                                               " or devicekey2="+deviceDbKey);
        
        int deviceKey1=-1;
        int deviceKey2=-1;
        int associationTypeNumber=0;
        
        Device dev1;
        while (myResultSet.next()) {
          deviceKey1 = myResultSet.getInt("DeviceKey1");
          deviceKey2 = myResultSet.getInt("DeviceKey2");
          associationTypeNumber = myResultSet.getInt("AssociationTypeNumber");
          
          dev1 = null;
          
          if (deviceKey1 == deviceDbKey) {
            dev1 = theDevice;
          } else {
            // When getDeviceById yields null for the other device, every rule below is skipped for
            // this row.
            dev1 = Device.getDeviceById(new Integer(deviceKey1));
            
          }
          
          DebugOutput.log(containerDeviceDebug, 5, "load assn for " + deviceDbKey + " k1 " + 
                            deviceKey1 + " k2 " + deviceKey2 + " dev1 " + dev1);
          
          //Check if this is a blade and find out if it is put inside a blade enclosure
          int serverEnclAssocType = ((Integer)associationTypes.get("SERVERTOENCLOSURE")).intValue();
          // Both names are looked up again for each row and unboxed directly, so both must be
          // present in associationTypes.
          int switchEnclAssocType = ((Integer)associationTypes.get("SWITCHTOENCLOSURE")).intValue();
          if ( dev1 != null &&
          	   (dev1.getProductType() == Device.DEVICE_PRODUCTTYPE_SERVER ||
          	   		dev1.getProductType() == Device.DEVICE_PRODUCTTYPE_SWITCH) &&
               (associationTypeNumber == serverEnclAssocType ||
                associationTypeNumber == switchEnclAssocType)) {
            // If this device is on the DeviceKey1 side, it is the server or switch and DeviceKey2
            // is its enclosure. If it is on the DeviceKey2 side, it is the enclosure, so it gets a
            // tree rooted at its own key.
            if (deviceKey1 == deviceDbKey) {
                setInContainer(true);
            	setParent(deviceKey2);
            }
            else if (deviceKey2 == deviceDbKey) {
                //this means the device itself is an enclosure!
                initializeTopologyTree(deviceKey2);
            }
          }
          int mgmtEnclAssocType = ((Integer)associationTypes.get("MGMTPROCTOENCLOSURE")).intValue();
          // A management processor counts as contained only from the DeviceKey1 side, and no
          // parent key is recorded for it.
          if ( dev1 != null &&
               dev1.getProductType() == Device.DEVICE_PRODUCTTYPE_MGMT_PROC &&  
               associationTypeNumber == mgmtEnclAssocType && deviceKey1 == deviceDbKey) {
            //management processor associated with an enclosure
            setInContainer(true);
          }
          // Association number 4 with an enclosure on the DeviceKey1 side. If this device is that
          // enclosure, it is marked contained, gets its own tree and takes DeviceKey2 as its
          // parent. If this device is on the DeviceKey2 side, it is the holder and gets a tree
          // rooted at itself. removeEnclosureFromTopology deletes rows with this same number.
          if (dev1 != null &&
              dev1.getProductType() == Device.DEVICE_PRODUCTTYPE_ENCLOSURE &&
              associationTypeNumber == 4 )
              {
            if (deviceKey1 == deviceDbKey) {
              setInContainer(true);
              initializeTopologyTree(deviceKey1);
              setParent(deviceKey2);
            } else if (deviceKey2 == deviceDbKey) {
                initializeTopologyTree(deviceKey2);
            }
          }
        }      
        // Closed and nulled on the success path, so the finally block has only the connection left
        // to release.
        myResultSet.close();
        myStatement.close();
        myResultSet=null;
        myStatement=null;
        DebugOutput.log(containerDeviceDebug, 10, "loaded, In container flag is now " + inContainer() + " parent " + getParent());
        
      } catch (SQLException myException) {
        DebugOutput.log(containerDeviceDebug, 5, "Failed to get the vector of devices that have associations " + myException);
      } finally {
        if (myResultSet != null) {
          try {
            myResultSet.close();
          } catch (SQLException e){}
        }
        if (myStatement != null) {
          try {
            myStatement.close();
          } catch (SQLException e){}
        }
        if (myConnection != null) {
          try {
            DatabaseManager.theDatabase.releaseConnection(myConnection);
          } catch (SQLException e){}
        }
      }
    }
    
    // ---------------------------------------------------------------------
    public void loadContainerTree(Device theDevice) {
      // Builds the children of this device's tree. A container device gets its root here if
      // loadDeviceAssociations did not already create one. An enclosure then gets one child per
      // associated device, and a rack gets its enclosures placed in neighbor order through
      // addTreeNodeToTopologyTree.
      int theDeviceKey  = theDevice.getDeviceDbKey();
      
      Statement myStatement=null;
      Connection myConnection=null;
      ResultSet myResultSet=null;
      
      DebugOutput.log(containerDeviceDebug, 5, "In Loading Container Tree for " + theDeviceKey);
      
      try
      {
        if (theDevice.isContainer()) 
          initializeTopologyTree(theDeviceKey);
        
        if (theDevice.getProductType() == Device.DEVICE_PRODUCTTYPE_ENCLOSURE) {
          
          DebugOutput.log(containerDeviceDebug, 5, "Loading container Tree for ENCLOSURE : " + theDevice);

          // Passing true keeps MGMTPROCTOSERVER rows in the list, and management processors are
          // filtered out by product type below. addDeviceToTopologyTree needs topologyTree to
          // exist, created either just above or earlier by loadDeviceAssociations.
          Vector containedDevices = getDevicesThatHaveAssociations(theDeviceKey, true);
          
          DebugOutput.log(containerDeviceDebug, 5, "Vector contained Devices : " + containedDevices.size());
          for (int i=0;i<containedDevices.size();i++){
            DeviceAssociationObject dao = (DeviceAssociationObject)containedDevices.elementAt(i);
            DebugOutput.log(containerDeviceDebug, 5, "Adding device key is " + dao.getDeviceKey());
            
            // Devices that getDeviceById cannot find are left out of the tree, and so are
            // management processors.
            Device daoDev = Device.getDeviceById(new Integer(dao.getDeviceKey()));
            
            //Do not load the management processor if it is part of the associated devices
            if (daoDev != null && daoDev.getProductType() != Device.DEVICE_PRODUCTTYPE_MGMT_PROC)
              addDeviceToTopologyTree(dao.getDeviceKey());
          }
        }
        
        if (theDevice.getProductType() == Device.DEVICE_PRODUCTTYPE_RACK) 
        {
          DebugOutput.log(containerDeviceDebug, 5, "Loading container Tree for RACK : " + theDevice);
          
          // Every device on the DeviceKey1 side of the rack's rows is treated as an enclosure and
          // looked up in rackTopology by its key. A device with no rackTopology row is not placed
          // in the tree.
          Vector containedDevices = getDevicesThatHaveAssociations(theDeviceKey, true);
          
          // One connection serves every enclosure lookup, and each iteration closes its own
          // statement and result set. An SQLException ends the loop, so the remaining enclosures
          // are not placed.
          myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.loadDeviceAssociations");
          	
          DebugOutput.log(containerDeviceDebug, 5, "Vector contained Devices : " + containedDevices.size());
          for (int i=0;i<containedDevices.size();i++) 
          {
            DeviceAssociationObject dao = (DeviceAssociationObject)containedDevices.elementAt(i);
            
            Integer theEnclDeviceKey = new Integer(dao.getDeviceKey());
            
            DebugOutput.log(containerDeviceDebug, 5, "Enclosure "+i+" in the RACK  : device Key: " + dao.getDeviceKey());
             
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery("select * from rackTopology where Encl_DeviceKey="+dao.getDeviceKey());
            
            // Only the first rackTopology row for each enclosure is used. Right_Neighbor_DeviceKey
            // is taken as the enclosure below and Left_Neighbor_DeviceKey as the one above, the
            // same mapping that loadNeighborDeviceInfo uses.
            if (myResultSet.next()){
                Device tmpDev = null;
                // Load the device keys here 
                //NOTE: If the enclosure does not have neighbors to the top and bottom, then it means that value is -1
                Integer bottomDeviceKey = new Integer(myResultSet.getInt("Right_Neighbor_DeviceKey"));
                
                // The device lookups in these branches only feed the log. The tree call below
                // looks up all three devices again.
                if (bottomDeviceKey.intValue() != -1) {
                    tmpDev = Device.getDeviceById(bottomDeviceKey);
                    if (tmpDev != null)
                    	DebugOutput.log(containerDeviceDebug, 5, "Bottom Enclosure for Enclosure "+i+" in the RACK  : " + tmpDev.getDeviceName());
                } else
                	DebugOutput.log(containerDeviceDebug, 5, "Bottom Enclosure for Enclosure "+i+" in the RACK  : is null");
                Integer topDeviceKey = new Integer(myResultSet.getInt("Left_Neighbor_DeviceKey"));
                if (topDeviceKey.intValue() != -1) {
                    tmpDev = Device.getDeviceById(topDeviceKey);
                    if (tmpDev != null)
                    	DebugOutput.log(containerDeviceDebug, 5, "Top Enclosure for Enclosure "+i+" in the RACK  : " + tmpDev.getDeviceName());
                	
                }
                else
                	DebugOutput.log(containerDeviceDebug, 5, "Top Enclosure for Enclosure "+i+" in the RACK  : is null");

                // Now insert the nodes to the tree
                addTreeNodeToTopologyTree(Device.getDeviceById(theEnclDeviceKey), Device.getDeviceById(topDeviceKey), Device.getDeviceById(bottomDeviceKey));
                
            }
            myResultSet.close();
            myStatement.close();
            myResultSet=null;
            myStatement=null;
          }
        }
        // Dumps the finished tree when rackTopology.check(5) passes.
        printDebugTreeInformation();
        
      } catch (SQLException myException) {
        DebugOutput.log(containerDeviceDebug, 5, "Failed to get the vector of devices that have associations " + myException);
		}
		finally {
        if (myResultSet != null) {
          try {
              myResultSet.close();
          } catch (SQLException e){}
        }
        if (myStatement != null) {
          try {
            myStatement.close();
          } catch (SQLException e){}
        }
        if (myConnection != null) {
          try {
            DatabaseManager.theDatabase.releaseConnection(myConnection);
          } catch (SQLException e){}
        }
	    }
    }

	// ------------------------------------------------------------------
    /**
     * use this function to load height, width and depth of the device from the deviceDimensionInfo table
     * 
     * */
    public void loadDeviceDimensionInfo(Device theDevice) 
    {
        // Copies the first deviceDimensionInfo row for the device into this instance, and copies
        // MaxNumItems into the Device itself. With no row, every field keeps its default (-1, or 1
        // for numBladeSlotsUsed) and MaxNumItems is left unchanged.
        int deviceKey = theDevice.getDeviceDbKey();
        Statement myStatement=null;
        Connection myConnection=null;
        ResultSet myResultSet=null;
      
        DebugOutput.log(containerDeviceDebug, 5, "In Loading Device Dimension Info for " + deviceKey);
        try {
            myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.loadDeviceDimensionInformation");
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery("select * from deviceDimensionInfo where devicekey="+deviceKey);
            if (myResultSet.next()){
                // A SQL NULL in any of these columns arrives as 0, because ResultSet.getInt
                // returns 0 for NULL.
                setSlotNumber(myResultSet.getInt("Slot"));
                setMmHeight(myResultSet.getInt("Height"));
          setMmWidth(myResultSet.getInt("Width"));
          setMmDepth(myResultSet.getInt("Depth"));
          theDevice.setMaxNumItems(myResultSet.getInt("MaxNumItems"));
          setNumBladeSlotsUsed(myResultSet.getInt("NumBladeSlotsUsed"));
            }
            // Only the result set is closed here. The statement and connection are left to the
            // finally block.
            myResultSet.close();
        
        } catch (SQLException myException) {
            DebugOutput.log(containerDeviceDebug, 5, "Failed to get the vector of devices that have associations " + myException);
        } finally {
            if (myResultSet != null) {
                try {
                    myResultSet.close();
                } catch (SQLException e){}
            }
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException e){}
            }
              if (myConnection != null) {
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException e){}
          }
        }
    }

    // -------------------------------------------------------------------------
    /**
     * use this function to load the top and bottom neighbors of an enclosure from the rackTopology table
     * 
     * */
    public void loadNeighborDeviceInfo(Device theDevice) 
    {
        // Only enclosures are checked. A -1 on one side sets the matching top-most or bottom-most
        // flag and leaves that neighbor key at its default of -1; any other value is stored as the
        // neighbor key. Example: Left -1 and Right 42 give isTopMostItem true and
        // bottomNeighborDeviceKey 42.
        int deviceKey = theDevice.getDeviceDbKey();
        Statement myStatement=null;
        Connection myConnection=null;
        ResultSet myResultSet=null;
      
        DebugOutput.log(containerDeviceDebug, 5, "In Loading Neighbor Device Info for " + deviceKey);

        //only check if this is an enclosure
        if (theDevice.getProductType() == Device.DEVICE_PRODUCTTYPE_ENCLOSURE){
	        try {
	            myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.loadNeighborDeviceInfo");
	            myStatement = myConnection.createStatement();
	            myResultSet = myStatement.executeQuery("select * from rackTopology where Encl_DeviceKey="+deviceKey);
	            if (myResultSet.next()){
	                int bottomNeighborDK = myResultSet.getInt("Right_Neighbor_DeviceKey");
	                int topNeighborDK = myResultSet.getInt("Left_Neighbor_DeviceKey");
	                
	                // If this instance's tree exists, it was created in this constructor and has
	                // no parent yet. setTopMostItem and setBottomMostItem therefore skip their
	                // rack scan and just set the flag.
	                if (topNeighborDK == -1) 
	                    setTopMostItem(true);
	                else 
	                    setTopNeighborDeviceKey(topNeighborDK);
	                
	                if (bottomNeighborDK == -1)
	                    setBottomMostItem(true);
	                else
	                    setBottomNeighborDeviceKey(bottomNeighborDK);
	            }
	            myResultSet.close();
	        
	        } catch (SQLException myException) {
	            DebugOutput.log(containerDeviceDebug, 5, "Failed to get the vector of devices that have associations " + myException);
	        } finally {
	            if (myResultSet != null) {
	                try {
	                    myResultSet.close();
	                } catch (SQLException e){}
	            }
	            if (myStatement != null) {
	                try {
	                    myStatement.close();
	                } catch (SQLException e){}
	            }
	              if (myConnection != null) {
	                try {
	                    DatabaseManager.theDatabase.releaseConnection(myConnection);
	                } catch (SQLException e){}
	          }
	        }
        }
    }
    
    // ---------------------------------------------------------------------
    public void deleteDeviceAssociations(Device device) {
        // Clears the cached DeviceAssociations on every device linked to this one and notifies the
        // view after each. It handles the devices on the DeviceKey2 side of its rows first, then
        // those on the DeviceKey1 side. No rows are deleted, and this instance's own fields are
        // left as they are.
        Vector assocDevices = getAssociatedDevices(device.getDeviceDbKey());
        
        DeviceAssociationObject dao;
        
        for (int i=0; i<assocDevices.size(); i++) {
            dao = (DeviceAssociationObject)assocDevices.elementAt(i);
            int deviceKey = dao.getDeviceKey();
            Device assocDev = Device.getDeviceById(new Integer(deviceKey));
            // Devices that getDeviceById cannot find are skipped without a notification.
            if (assocDev == null)
                continue;
            assocDev.deviceAssoc = null;
            DebugOutput.log(containerDeviceDebug, 5, "Remove association for device " + deviceKey);
            TableModelHandler.notifyViewTopoHasChanged();
        }
        
        assocDevices = getDevicesThatHaveAssociations(device.getDeviceDbKey(), true);
        
        for (int i=0; i<assocDevices.size(); i++) {
            dao = (DeviceAssociationObject)assocDevices.elementAt(i);
            int deviceKey = dao.getDeviceKey();
            Device assocDev = Device.getDeviceById(new Integer(deviceKey));
            if (assocDev == null)
                continue;
            assocDev.deviceAssoc = null;
            DebugOutput.log(containerDeviceDebug, 5, "Remove association for device " + deviceKey);
            TableModelHandler.notifyViewTopoHasChanged();
        }
    }

    // ---------------------------------------------------------------------
    /**
     * this function deletes the dimension information associated with the device from the deviceDimensionInfo (SSDatabase) table 
     * @param deviceKey (deviceKey to be deleted)
     */
    public void deleteDimensionInformation(int deviceKey) {
        // Removes the deviceDimensionInfo row for the given key. Errors are only logged, and the
        // in-memory dimension fields are not reset.
        Connection myConnection=null;
        Statement myStatement = null;
        
        try {
            myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.deleteBothEntriesForThisDeviceAndAssocType:1791");
            myStatement = myConnection.createStatement();
            myStatement.execute("delete from deviceDimensionInfo where Devicekey="+deviceKey);
        } catch (SQLException sqle) {
            DebugOutput.log(containerDeviceDebug, 5, "failed to delete the device dimension record " + sqle);
        } finally {
            if (myStatement != null) {
                try   {
                    myStatement.close();
                }    catch (SQLException e) {}
            }
            if (myConnection != null) {
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException e) {}
            }
      }
    }

    // ---------------------------------------------------------------------
    public void removeEnclosureFromTopology(int enclDevKey) {
        // Deletes every row that has the enclosure as DeviceKey1 and association number 4, the
        // number that loadDeviceAssociations reads as an enclosure-to-container link. When no such
        // rows exist, the delete changes nothing.
        Statement myStatement = null;
        Connection myConnection = null;
        //This function needs to delete the association between the RACK and the ENCLOSURE
        
        try {
            myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.setTheAssociation:39");
            myStatement = myConnection.createStatement();
            
            myStatement.executeUpdate("delete from device_associations where devicekey1="+
                                        enclDevKey+
                                        " and associationtypenumber=4");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException myException) {
                    myException.printStackTrace();
                }
          }
          if (myConnection != null) {
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException myException) {
                    myException.printStackTrace();
                }
            }
    
            //This enclosure has been removed from the Rack,
            //so update the cached device as well so that it reflects the change right away
              Device encl = Device.getDeviceById(new Integer(enclDevKey));
              // This runs in finally, so the cached enclosure is marked as outside its container
              // even when the delete failed.
              if (encl != null)
                  encl.setInContainer(false);
          }
    }
    // ---------------------------------------------------------------------
    public void removeBladeFromTopology(Device blade) {
        // Acts only on servers. It removes the blade's enclosure rows, clears its enclosure and
        // rack names, and marks it as outside its container. It then detaches the blade from this
        // instance's tree, which has an effect only when that tree lists the blade as a direct
        // child.
        if (containerDeviceDebug.check(10)) { 
            DebugOutput.log(containerDeviceDebug, 10, 
                            "DEVICE ASSOCIATIONS.removeBladeFromTopology for device " + 
                            blade.getDeviceName());
        }
        if (blade.getProductType() != Device.DEVICE_PRODUCTTYPE_SERVER)
            return;
            
        Connection myConnection=null;
        Statement myStatement = null;
        int bladeKey = blade.getDeviceDbKey();
        //This function needs to delete the association between the ENCLOSURE and the BLADE
        int serverEnclAssocType = ((Integer)associationTypes.get("SERVERTOENCLOSURE")).intValue();
        // All three names must exist in associationTypes, because the lookups are unboxed before
        // the try block.
        int mgmtServerAssocType = ((Integer)associationTypes.get("MGMTPROCTOSERVER")).intValue();
        int mgmtEnclAssocType = ((Integer)associationTypes.get("MGMTPROCTOENCLOSURE")).intValue();
      
        try {
            myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.setTheAssociation:39");
            myStatement = myConnection.createStatement();
            
            // AND binds tighter than OR. This deletes the blade's SERVERTOENCLOSURE rows, plus its
            // MGMTPROCTOSERVER rows whose DeviceKey2 also appears as DeviceKey1 in some
            // MGMTPROCTOENCLOSURE row.
            myStatement.executeUpdate("delete from device_associations where "+
                                      "DeviceKey1="+bladeKey+" and AssociationTypeNumber="+serverEnclAssocType+
                                      " or (DeviceKey1="+bladeKey+" and AssociationTypeNumber="+mgmtServerAssocType+
                                      " and DeviceKey2 in"+ "(select DeviceKey1 from device_associations where AssociationTypeNumber="+mgmtEnclAssocType+")"+ ")");//blade to eclosure association
            
              // The first statement is closed before a new one is created for the update. The
              // update clears the blade's EnclosureName and RackName in devContainerAndRole, and
              // it is skipped if the delete threw.
              myStatement.close();
              myStatement = myConnection.createStatement();
              myStatement.executeUpdate("update devContainerAndRole set EnclosureName=null, RackName=null where DeviceKey="+bladeKey);
            
        } catch (SQLException e) {
          e.printStackTrace();
        } finally {
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException myException) {
                    myException.printStackTrace();
              }
            }
            if (myConnection != null) {
            try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException myException) {
                    myException.printStackTrace();
                }
          }
          //This server has been removed from the enclosure,
          //so update the cached device as well so that it reflects the change right away
          blade.setInContainer(false);
        }
        
        //now remove from tree
        synchronized(syncTreeAdds) {
            // Children are matched by the Integer key in their user object. Only the first match
            // is removed, and blade.reLoadDeviceAssociations() is called after that removal.
            if (topologyTree != null) {
                int treeCount = topologyTree.getChildCount();
                int treeChildDeviceKey = -1;
                for (int i=0; i<treeCount; i++) {
                    treeChildDeviceKey = ((Integer)((DefaultMutableTreeNode)topologyTree.getChildAt(i)).getUserObject()).intValue();
                    if (treeChildDeviceKey == bladeKey) {
                        topologyTree.remove(i);
                        blade.reLoadDeviceAssociations();
                        break;
                    }
                }
            }
            else {
                if (containerDeviceDebug.check(10)) {
                    DebugOutput.log(containerDeviceDebug, 10,
                                    "DEVICE ASSOCIATIONS.removeBladeFromTopology - no enclosure for " + 
                                    blade.getDeviceName());
                }
            }
        }
    }
    
    //---------------------------------------------------------------------
    /** Startup the association class which best understands that type of device.
     *   Loop through all handler classes and weigh how well each matches the
     *   product type, product subtype and product name of the device; the one
     *   with the highest weight is used. Handlers that do not match get their
     *   association data cleaned up.
     * * an exact match of type, subtype and name wins right away
     * * a handler with no product name matches any name
     * @param d The device which we are trying to contact to start association handlers
     * @return true if an association was actually begun
     */
    public boolean startDeviceAssociations(Device d) {
        boolean returnValue = false;
        int productType = d.getProductType();
        int productSubType = d.getProductSubType();
        String productName = d.getProductName();

        //We start at the lowest end of each mode and keep looking for records that have higer values and track that
        //The ones with the highest value wins
        int dBproductType = 0;                        //Lowest possible
        int dBproductSubType = 0;                     //Lowest possible
        String dBproductName = null;
        String dBassociationDataHandlerName = null;   //Lowest possible

        Statement myStatement=null;
        Connection myConnection=null;
        ResultSet myResultSet=null;

        // weight holds the best score so far and elementAt holds the index of the handler that
        // earned it. counter is the current handler's position in associationDataHandlers. A
        // weight of 0 after the loop means that no handler shared the device's product type.
        int weight = 0;
        int elementAt = -1;
        int counter = -1;

        DebugOutput.log(containerDeviceDebug, 5, "In Start Device Associations for " + d);

        for (Enumeration e = associationDataHandlers.elements(); e.hasMoreElements();) {
            DeviceAssociationObject da = (DeviceAssociationObject)e.nextElement();

            counter++;

            DebugOutput.log(containerDeviceDebug, 55, "DEVICE ASSOCIATIONS : Product Name : >" + productName + "< prd type : " + productType + " prd subtype : " + productSubType);
            DebugOutput.log(containerDeviceDebug, 55, "DEVICE ASSOCIATIONS : DaoProduct Name : >" + da.getProductName() + "< Dao prd type : " + da.getProductType() + " dao prd subtype : " + da.getProductSubType());

            // Scores for a handler with the same product type are: 1 for the type alone; 5 when
            // the subtype matches too; 6 when the subtype matches and the handler has no product
            // name; and 10 when the subtype matches and the device name starts with the handler
            // name, ignoring case. A score of 10 ends the search.
            if (productType == da.getProductType()) {

                if (weight < 1) {
                    weight = 1;
                    elementAt = counter;
                }
                if (productSubType == da.getProductSubType()) {
                    if (weight < 5) {
                        weight = 5;
                        elementAt = counter;
                    }
                    // A device without a product name cannot reach 10. With an empty handler name
                    // it stops at 6, and with a named handler it stays at 5.
                    if (productName == null || da.getProductName() == null || da.getProductName().length() == 0) {
                        if ((da.getProductName() == null || da.getProductName().length() == 0) && weight < 6) {
                            weight = 6;
                            elementAt = counter;
                        }
                    } else {
                        //there are values in both the db and the description
                        if (productName.toLowerCase().startsWith(da.getProductName().trim().toLowerCase())) {
                            weight = 10;
                            elementAt = counter;
                            break;
                        }
                    }
                } else {
                    //Right now, if there is a handler we are invalidating, then let's clean things up
                    checkRemoteEndpointForcleanUpAssociations(da.getHandlerName(), d);
                }
                // This block runs whether or not the subtype matched. A handler with no product
                // name scores 6 even with a different subtype, and a name prefix match with a
                // different subtype scores 7. A name match can therefore beat a subtype match.
                if (productName == null || da.getProductName() == null || da.getProductName().length() == 0) {
                    // Example: device type 2, subtype 1, name "abc 100". Handler A is (2, 1, empty
                    // name) and handler B is (2, 3, "ABC"). A reaches 6. For B the subtypes
                    // differ, so cleanup is checked for B, and the prefix test then gives 7. B is
                    // the handler started.
                    if (da.getProductName() != null && da.getProductName().length() != 0) {
                        //we don't have a product name for the device we are talking to, but we do have one in the db
                        //this means that we should clean up any association data for that
                        checkRemoteEndpointForcleanUpAssociations(da.getHandlerName(), d);
                    } else if (weight < 6) {
                        weight = 6;
                        elementAt = counter;
                    }
                } else {
                    //there are values in both the db and the description
                    if (productName.toLowerCase().startsWith(da.getProductName().trim().toLowerCase()) && weight < 7) {
                        weight = 7;
                        elementAt = counter;
                    }
                }
            } else {
                //Right now, if there is a handler we are invalidating, then let's clean things up
                checkRemoteEndpointForcleanUpAssociations(da.getHandlerName(), d);
            }
        }

        DebugOutput.log(containerDeviceDebug, 5,
            "WEIGHT of the find : " + weight + " and Counter : " + 
            elementAt);

        // elementAt is set only together with a positive weight, so both tests pass exactly when
        // some handler shared the device's product type.
        if (weight != 0 && elementAt != -1) {
            dBassociationDataHandlerName = ((DeviceAssociationObject)associationDataHandlers.elementAt(elementAt)).getHandlerName();
			DebugOutput.log(containerDeviceDebug, 5, "ASSOCIATION Data Handler Name : " + dBassociationDataHandlerName);


            // The handler is created by reflection from its class name, so it needs a public
            // no-argument constructor. Any failure to load, create or run it is printed, and
            // the method then returns false.
            try {
                Class t = Class.forName(dBassociationDataHandlerName);
                AssociationDataHandler adh = (AssociationDataHandler)t.newInstance();
                adh.getAssociationData(d);
            } catch(Exception e) {
                e.printStackTrace();
                return false;
            }

            // True means only that the handler was created and that getAssociationData returned
            // without throwing.
            returnValue = true;
        }
        return returnValue;
    }
    
    // -------------------------------------------------------------------------
    public void checkRemoteEndpointForcleanUpAssociations(String handlerName, Device d) {
        // Decides whether handlerName's association data on d may be removed. The data is kept if
        // any device on the DeviceKey2 side of d's rows matches, by product type and name, an
        // entry with that class name. Otherwise cleanUpAssociations is called.
        Vector remoteDevs = d.getDeviceAssociations().getAssociatedDevices(d.getDeviceDbKey());
        
        //loop through all the associations for this device and check if there are any already on this 
        //node - if so then we don't clean up because a perfectly acceptable assocuaition is there
        if (remoteDevs != null) {
            for (Enumeration e = remoteDevs.elements(); e.hasMoreElements();) 
            {
                DeviceAssociationObject da = (DeviceAssociationObject)e.nextElement();
                Device assocDev = Device.getDeviceById(new Integer(da.getDeviceKey()));
                if (assocDev == null)
                    continue;
            
                //see what device type is on the remote end
                int productType = assocDev.getProductType();
                int productSubType = assocDev.getProductSubType();
                String productName = assocDev.getProductName();
                
                //Now we need to go through the handlers and see if ony of them matches the 
                //remote device - if so, we don't clean anything up
                for (Enumeration daHandlers = associationDataHandlers.elements(); daHandlers.hasMoreElements();) 
                {
                    DeviceAssociationObject curHandler = (DeviceAssociationObject)daHandlers.nextElement();

					DebugOutput.log(containerDeviceDebug, 35, "Check remote dev " + da.getDeviceKey() + " cur handler " + curHandler.getHandlerName());
				    DebugOutput.log(containerDeviceDebug, 55, "clean check : Product Name : >" + productName + "< prd type : " + productType + " prd subtype : " + productSubType);
				    DebugOutput.log(containerDeviceDebug, 55, "clean check : Handler Prod Name : >" + curHandler.getProductName() + "<  type : " + curHandler.getProductType() + " prd subtype : " + curHandler.getProductSubType());

                    //you may look at this and see pretty similar coding to the code above, but be warned - there are slight differences
                    if (curHandler.getHandlerName().equals(handlerName)) {
                        //the handler names are the same
                        if (productType == curHandler.getProductType()) {
                            
                            //the product types are the same 
                            if (curHandler.getProductName() == null || curHandler.getProductName().length() == 0
                                  || productName == null || productName.toLowerCase().startsWith(curHandler.getProductName().toLowerCase())) {
                                //the product names are the same or one of the names is null, so it does not require a match
                                DebugOutput.log(containerDeviceDebug, 15, "won't clean for " + handlerName + " since it has a remote enpoint on this node " + da.getDeviceKey());
                                return;
                            }                     
                        }
                    }
                }
            }
        }
        //If you reach this point then no valid handlers exist for the remote nodes associated with the device you are talking to
        //so, let's get rid of stray data on the device you are talking to for this stray handler
        cleanUpAssociations(handlerName, d);
    }
    
    // -------------------------------------------------------------------------
    /** 
     * Removes the association data of the given handler from the device.
     * 
     * */
    public void cleanUpAssociations(String handlerName, Device d) {
        try
        {
			DebugOutput.log(containerDeviceDebug, 15, "Cleaning old association data for handler " +  handlerName + " on " + d.getDeviceName());
												   
            // A new handler instance is created by reflection for each cleanup, so the class needs
            // a public no-argument constructor. Any failure, including a class that is not an
            // AssociationDataHandler, is printed and otherwise ignored.
            Class t = Class.forName(handlerName);
            AssociationDataHandler adh = (AssociationDataHandler)t.newInstance();
            adh.cleanUpAssociationData(d);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    
    // -------------------------------------------------------------------------
    public Vector getAssociatedDevices(int deviceKey1)
    {
      // Lists the partner on the DeviceKey2 side of every row whose DeviceKey1 is the given key,
      // together with that row's association number. On an SQLException the failure is logged and
      // the rows read so far are returned.
      Statement myStatement=null;
      Connection myConnection=null;
      ResultSet myResultSet=null;
      Vector tempObject = new Vector();
      
       try
       {
           myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.setTheAssociation:124");
           myStatement = myConnection.createStatement();
          myResultSet = myStatement.executeQuery("select DeviceKey2, AssociationTypeNumber from device_associations where deviceKey1="+deviceKey1);
          
          DeviceAssociationObject dao;
          
          while (myResultSet.next()) {
           // Each object carries only the partner key and the association number, through the
           // two-argument DeviceAssociationObject constructor.
           dao = new DeviceAssociationObject(myResultSet.getInt("DeviceKey2"),
                                               myResultSet.getInt("AssociationTypeNumber"));
            tempObject.addElement(dao);
          }
          myResultSet.close();
       } catch (SQLException myException) {
             DebugOutput.log(containerDeviceDebug, 5, "Failed to get the vector of associated devices " + myException);
       } finally {
           if (myResultSet != null) {
                try {
                    myResultSet.close();
                } catch (SQLException e){}
            }
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException e){}
          }
          if (myConnection != null) {
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException e){}
            }
        }
        return tempObject;
    }
    // -------------------------------------------------------------------------
    public Vector getAssociatedDevicesUsingATNs(int associationType)
    {
        // Returns, as Integers, the DeviceKey2 of every row with the given association number.
        // There is one entry per row, so a key linked from several devices appears several times.
        Statement myStatement=null;
        Connection myConnection=null;
        ResultSet myResultSet=null;
        
        Vector tempObject = new Vector();
        
        try {
            myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.setTheAssociation:190");
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery("select DeviceKey2 from device_associations where AssociationTypeNumber="+associationType);
            
            while (myResultSet.next()) {
                tempObject.addElement(new Integer(myResultSet.getInt("DeviceKey2")));
            }
            
            myResultSet.close();
        } catch (SQLException myException) {
            DebugOutput.log(containerDeviceDebug, 5, "Failed to get the vector of associated devices " + myException);
        } finally {
            if (myResultSet != null) {
                try {
                    myResultSet.close();
                } catch (SQLException e){}
            }
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException e){}
            }
            if (myConnection != null) {
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException e){}
            }
        }
        return tempObject;
    }
    
    // -------------------------------------------------------------------------
    public static Vector getDevicesThatHaveAssociations(int deviceKey2, boolean includeMgmtServerAssocObjects)
    {
      // The reverse of getAssociatedDevices: lists the DeviceKey1 side of every row whose
      // DeviceKey2 is the given key, with each row's association number. Passing false drops the
      // rows that carry the MGMTPROCTOSERVER number. That number is looked up either way, so the
      // name must be present.
      Statement myStatement=null;
      Connection myConnection=null;
      ResultSet myResultSet=null;
      
      Vector tempObject = new Vector();
      
       try
       {
           myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.setTheAssociation:260");
           myStatement = myConnection.createStatement();
            int mgmtServerAssocType = ((Integer)associationTypes.get("MGMTPROCTOSERVER")).intValue();
            // Example: for key 12 with rows (7, 12, SERVERTOENCLOSURE) and (20, 12,
            // MGMTPROCTOSERVER), true returns devices 7 and 20, and false returns only 7.
            if (includeMgmtServerAssocObjects)
                myResultSet = myStatement.executeQuery("select DeviceKey1, AssociationTypeNumber from device_associations where deviceKey2="+deviceKey2);
            else
                myResultSet = myStatement.executeQuery("select DeviceKey1, AssociationTypeNumber from device_associations where deviceKey2="+deviceKey2+" and AssociationTypeNumber <> "+mgmtServerAssocType);

            DeviceAssociationObject dao;
            
          while (myResultSet.next()) {
            dao = new DeviceAssociationObject(myResultSet.getInt("DeviceKey1"),
                                               myResultSet.getInt("AssociationTypeNumber"));
            tempObject.addElement(dao);
          }
          myResultSet.close();
       } catch (SQLException myException) {
             DebugOutput.log(containerDeviceDebug, 5, "Failed to get the vector of devices that have associations " + myException);
       } finally {
           if (myResultSet != null) {
                try {
                    myResultSet.close();
                } catch (SQLException e){}
            }
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException e){}
          }
          if (myConnection != null) {
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException e){}
            }
        }
        return tempObject;
    }

    // -------------------------------------------------------------------------
    public Vector getDevicesThatHaveAssociationsUsingATNs(int associationType)
    {
        // Returns, as Integers, the DeviceKey1 of every row with the given association number,
        // keeping duplicates.
        Statement myStatement=null;
        Connection myConnection=null;
        ResultSet myResultSet=null;
        
        Vector tempObject = new Vector();
        
        try {
            myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.setTheAssociation:326");
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery("select DeviceKey1 from device_associations where AssociationTypeNumber="+associationType);
            
            while (myResultSet.next()) {
                tempObject.addElement(new Integer(myResultSet.getInt("DeviceKey1")));
            }
            
            myResultSet.close();
            
        } catch (SQLException myException) {
            DebugOutput.log(containerDeviceDebug, 5, "Failed to get the vector of associated devices " + myException);
        } finally {
            if (myResultSet != null) {
                try {
                    myResultSet.close();
                } catch (SQLException e){}
            }
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException e){}
            }
            if (myConnection != null) {
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException e){}
            }
        }
        return tempObject;
    }

    // -------------------------------------------------------------------------
    /** Retrieve the deviceKey2 of a deviceKey1 where an association between them exists in the given type.
     * @param deviceKey - the first devicekey in the association table row
     * @param associationType - the association type required to check the DeviceKey2 of
     * @return the DeviceKey2 (of the last matching row)
     */
    public static int getAssociatedDeviceKey(int deviceKey, int associationType)
    {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet=null;
        // 0 stands both for no matching row and for a failed query. Each row overwrites the
        // previous value, and the query has no ORDER BY. When several rows match, the key returned
        // therefore depends on the order in which the database returns them.
        int associatedDeviceKey = 0;

        try {
            myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.setTheAssociation:391");
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery("select DeviceKey2 from device_associations where DeviceKey1="+deviceKey+
                                                   " AND AssociationTypeNumber="+associationType);
            
            while (myResultSet.next()) {
                associatedDeviceKey = myResultSet.getInt("DeviceKey2");
            }
            
            myResultSet.close();
        } catch (SQLException myException) {
            DebugOutput.log(containerDeviceDebug, 5, "Failed to get the associated device key " + myException);
        } finally {
            if (myResultSet != null) {
                try {
                    myResultSet.close();
                } catch (SQLException e){}
            }
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException e){}
            }
            if (myConnection != null) {
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException e){}
            }
      }

      return associatedDeviceKey;
    }

    
    
    // -------------------------------------------------------------------------
    public void setTheAssociation(int deviceKey1, int deviceKey2, int associationType, boolean isThisTwoWay) 
    {
      // Makes deviceKey1 point to deviceKey2 under the given type, and with isThisTwoWay also the
      // reverse. An exact existing row is left alone. Otherwise, every other row of deviceKey1
      // with that type is deleted before the insert. Example: with (3, 8, T) stored,
      // setTheAssociation(3, 9, T, false) deletes (3, 8, T) and inserts (3, 9, T), while a row (8,
      // 3, T) is kept.
      Statement myStatement=null;
      Connection myConnection=null;
      ResultSet myResultSet=null;
      
      DebugOutput.log(containerDeviceDebug, 10, "Setting device associations for device keys " + 
                      deviceKey1 + " and " + deviceKey2 + " and association type : " + associationType);

      try {
            myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.setTheAssociation:456");
            myStatement = myConnection.createStatement();
        myResultSet = myStatement.executeQuery("select * from device_associations where DeviceKey1="+deviceKey1+
                               " and DeviceKey2="+deviceKey2+
                               " and AssociationTypeNumber="+associationType);
        // The existence check covers all three columns, so a row with the same pair of keys but
        // another type does not count.
        if (myResultSet.next()) {
              DebugOutput.log(containerDeviceDebug, 25, "Tried adding the first association for " +
                                   Device.getDeviceById(new Integer(deviceKey1)).getDeviceName() +
                                   " but it was already there");
          //record is already there - Don't do anything
              
            myResultSet.close();
            myResultSet=null;
            myStatement.close();
            myStatement=null;
        } else {

          DebugOutput.log(containerDeviceDebug, 25, "The record is not in the database so inserting a new record");
          
          //Record is not in the database - put it there and close the resultset and statement
          myResultSet.close();
          myResultSet=null;
          myStatement.close();
          myStatement=null;
          
              // Runs on the same connection as the insert. It catches and logs its own
              // SQLException, so the insert still follows if the delete fails.
              deleteAnyPreviousEntriesForThisDeviceAndAssocType(deviceKey1, associationType, myConnection);
          
              myStatement = myConnection.createStatement();
              myStatement.executeUpdate("insert into device_associations (DeviceKey1, DeviceKey2, AssociationTypeNumber)"
                                        + " values("
                                        + deviceKey1
                                        + ","
                                        + deviceKey2
                                        + ","
                                        + associationType
                                        + ")");
            }
            // The reverse direction is checked and written separately, with the same
            // delete-then-insert rule applied to deviceKey2. It runs even when the forward row
            // already existed.
            if (isThisTwoWay) {
                if (myResultSet != null) {
                    myResultSet.close();
                    myResultSet=null;
                }
                if (myStatement != null) {
                    myStatement.close();
                    myStatement=null;
                }
                
                myStatement = myConnection.createStatement();
                myResultSet = myStatement.executeQuery("select * from device_associations where DeviceKey1="+deviceKey2+
                                                       " and DeviceKey2="+deviceKey1+
                                                       " and AssociationTypeNumber="+associationType);
                if (myResultSet.next()) {
                    DebugOutput.log(containerDeviceDebug, 25, "Tried adding the second association for " +
                                         Device.getDeviceById(new Integer(deviceKey1)).getDeviceName() +
                                         " but it was already there");
                    //record is already there - Don't do anything
                    
                    myResultSet.close();
                    myResultSet=null;
                    myStatement.close();
                    myStatement=null;
                } else {
                    //Record is not in the database - put it there and close the resultset and statement
                    myResultSet.close();
                    myResultSet=null;
                    myStatement.close();
                    myStatement=null;
                    
                    deleteAnyPreviousEntriesForThisDeviceAndAssocType(deviceKey2, associationType, myConnection);
                    
                    myStatement = myConnection.createStatement();
                    myStatement.executeUpdate("insert into device_associations (DeviceKey1, DeviceKey2, AssociationTypeNumber)"
                                              + " values("
                                              + deviceKey2
                                              + ","
                                              + deviceKey1
                                              + ","
                                              + associationType
                                              + ")");
                }
            }
        } catch (SQLException myException) {
            DebugOutput.log(containerDeviceDebug, 5, "failed to add device association record " + myException);
        } finally {
            if (myResultSet != null) {
                try {
                    myResultSet.close();
                } catch (SQLException e){}
            }
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException e){}
            }
            if (myConnection != null) {
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException e){}
            }
          }
    }
    
    // -------------------------------------------------------------------------
    /**
     * this function deletes the any previous entries similar to the first two parameters. 
     * @param deviceKey (deviceKey to be deleted)
     */
    public void deleteAnyPreviousEntriesForThisDeviceAndAssocType(int deviceKey, int associationType, Connection myConnection) {
        // Uses the caller's connection and leaves it open, closing only its own statement. It
        // deletes every row whose DeviceKey1 and association number match, whatever DeviceKey2
        // those rows point to.
        Statement myStatement = null;
        boolean retVal = false;
        
        try {
            myStatement = myConnection.createStatement();
            retVal = myStatement.execute("delete from device_associations where Devicekey1="+deviceKey+
                                         " and AssociationTypeNumber="+associationType);
                if(retVal) {
                    DebugOutput.log(containerDeviceDebug, 5, "Device Associations : Duplicate entries found for device Key " + deviceKey);
                }
        } catch (SQLException sqle) {
            DebugOutput.log(containerDeviceDebug, 5, "failed to delete the previous device_association record " + sqle);
        } finally {
            if (myStatement != null) {
                try   {
                    myStatement.close();
                }    catch (SQLException e) {}
            }
        }
    }
    
    // -------------------------------------------------------------------------
    /**
     * this function deletes the any previous entries similar to the first two parameters. 
     * @param deviceKey (deviceKey to be deleted)
     */
    public void deleteAnyPreviousEntriesForThisDeviceAndAssocType(int deviceKey, int associationType) {
        // Performs the same delete on a connection borrowed and released here, for callers that do
        // not hold one.
        Connection myConnection=null;
        
        try {
            myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.deleteBothEntriesForThisDeviceAndAssocType:1791");
            deleteAnyPreviousEntriesForThisDeviceAndAssocType(deviceKey, associationType, myConnection);
        } catch (SQLException sqle) {
            DebugOutput.log(containerDeviceDebug, 5, "failed to delete the previous device_association record " + sqle);
        } finally {
            if (myConnection != null) {
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException e) {}
            }
      }
    }

    // -------------------------------------------------------------------------
    /**
     * this function deletes any entries of the association type where the deviceKey appears in either column. 
     * @param deviceKey (deviceKey to be deleted)
     */
    public void deleteBothEntriesForThisDeviceAndAssocType(int deviceKey, int associationType) {
        // Example: with rows (3, 8, T), (8, 3, T) and (5, 3, T), a call for key 3 and type T
        // removes all three, because the key may sit on either side. The one-sided delete would
        // remove only (3, 8, T).
        Connection myConnection=null;
        Statement myStatement = null;

        
        try {
            myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociation.deleteBothEntriesForThisDeviceAndAssocType:1791");
            myStatement = myConnection.createStatement();
            myStatement.execute("delete from device_associations where (Devicekey1="+deviceKey+
                                " or devicekey2="+deviceKey+") and AssociationTypeNumber="+associationType);
        } catch (SQLException sqle) {
            DebugOutput.log(containerDeviceDebug, 5, "failed to delete the previous device_association record " + sqle);
        } finally {
            if (myStatement != null) {
                try   {
                    myStatement.close();
				}    catch (SQLException e) {}
			}
			if (myConnection != null) {
				try {
				  DatabaseManager.theDatabase.releaseConnection(myConnection);
				} catch (SQLException e) {}
			}
      }
    }

    // -------------------------------------------------------------------------
    public String getSerialNumber(int deviceDbKey)
    {
        // Returns the trimmed SerialNumber from the first DB_DeviceInfoEx row for the key. It
        // returns null when there is no row or the query fails.
        Statement myStatement=null;
        Connection myConnection=null;
        ResultSet myResultSet=null;
        String serialNumber = null;
        
        try {
            myConnection = DatabaseManager.theDatabase.getConnection("Identification.miDevIDRequestor:556");
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery("select SerialNumber from DB_DeviceInfoEx where deviceKey="+deviceDbKey);
            
            if (myResultSet.next()) {
                serialNumber = myResultSet.getString("SerialNumber").trim();
            }
            
            myResultSet.close();
        } catch (SQLException myException) {
            DebugOutput.log(containerDeviceDebug, 5, "Failed to get the device serial number " + myException);
        } finally {
            if (myResultSet != null) {
                try {
                    myResultSet.close();
                } catch (SQLException e){}
            }
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException e){}
            }
            if (myConnection != null) {
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException e){}
            }
        }
          
        return(serialNumber);
    }

    // -------------------------------------------------------------------------
    public int getAssociatedDeviceKey(String associatedDeviceSerialNumber)
    {
      Statement myStatement=null;
      Connection myConnection=null;
      ResultSet myResultSet=null;
      
      int deviceKey = 0;
      
      // A null or blank serial returns 0 without touching the database. 0 is also the result when
      // no row matches or the query fails.
      if (associatedDeviceSerialNumber == null || associatedDeviceSerialNumber.trim().length() == 0)
          return deviceKey;
      
       try
       {
           myConnection = DatabaseManager.theDatabase.getConnection("Identification.miDevIDRequestor:556");
           PreparedStatement selectStatement = myConnection.prepareStatement(
                   "select DeviceKey from DB_DeviceInfoEx where SerialNumber=?");
           myStatement = selectStatement;
           // The serial is bound as passed. Only the emptiness test above trims it, and only the
           // first matching row's DeviceKey is used.
           selectStatement.setString(1, associatedDeviceSerialNumber);
          myResultSet = selectStatement.executeQuery();
           
          if (myResultSet.next()) {
            deviceKey = myResultSet.getInt("DeviceKey");
          }
          myResultSet.close();
       } catch (SQLException myException) {
            DebugOutput.log(containerDeviceDebug, 5, "Failed to get the associated device key " + myException);
       } finally {
           if (myResultSet != null) {
               try {
                   myResultSet.close();
               } catch (SQLException e){}
            }
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException e){}
          }
          if (myConnection != null) {
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException e){}
            }
        }

      return deviceKey;
    }
    
    // -------------------------------------------------------------------------
    public boolean inContainer() 
    {
      return inContainer;
    }
    
    // -------------------------------------------------------------------------
    public void setInContainer(boolean value) 
    {
        // Only the field changes. The log line is written when containerDeviceDebug.check(10)
        // passes, whichever value is being set.
        inContainer = value;
        if (containerDeviceDebug.check(10)) {
            DebugOutput.log(containerDeviceDebug, 10,
                            "DEVICE ASSOCIATIONS.removeBladeFromTopology - setting inContainer false for " +
                            "device: " + new Integer(theSourceDeviceKey));
        }
    }
    // -------------------------------------------------------------------------
    
    public Device getParent() {    
      // Looks the device up again on each call instead of keeping it. parentDeviceKey stays -1
      // unless a rule in loadDeviceAssociations set it.
      return Device.getDeviceById(new Integer(parentDeviceKey));
    }
    // -------------------------------------------------------------------------
    
    public void setParent(int DeviceKey) {    
      parentDeviceKey = DeviceKey;
    }
    // -------------------------------------------------------------------------
    /**
    * get the no. of Slots used by the device 
    * 
    * */
    public int getNumBladeSlotsUsed() {    
        return numBladeSlotsUsed;
    }
    // -------------------------------------------------------------------------
    /**
    * set the no. of Blade slots used by the Device 
    * 
    */
    public void setNumBladeSlotsUsed(int bladeSlotsUsed) {    
      numBladeSlotsUsed = bladeSlotsUsed;
    }
    // -------------------------------------------------------------------------
    /**
    * get the device at the slot number for the particular enclosure 
    * 
    * */
    public Device getDeviceAtSlotNumber(int enclDeviceKey, int slotNumber) {
    	DeviceAssociationObject dao = null;
    	Device retDev = null;
    	// Scans the devices on the DeviceKey1 side of the enclosure's rows, including management
    	// processor links. It returns the first device whose slot number equals the one requested,
    	// or null. Example: blades in slots 1 and 3 and a request for slot 2 give null.
    	Vector bladeVec = getDevicesThatHaveAssociations(enclDeviceKey, true);
        for (int i=0; i<bladeVec.size(); i++) {
            dao = (DeviceAssociationObject)bladeVec.elementAt(i);
            Device tmpDev = Device.getDeviceById(new Integer(dao.getDeviceKey()));
            if (tmpDev != null && tmpDev.getSlotNumber() == slotNumber) {
                retDev = tmpDev;
                break;
            }
        }
    	return retDev;
    }
    // -------------------------------------------------------------------------
    /**
    * get the height of the device in mm 
    * 
    */
    public int getMmHeight() {    
      return mmHeight;
    }
    // -------------------------------------------------------------------------

    /**
    * set the height of the device in mm 
    * 
    */
    public void setMmHeight(int height) {    
        mmHeight = height;
    }
    // -------------------------------------------------------------------------
    /**
    * get the width of the device in mm 
    * 
    */
    public int getMmWidth() {    
        return mmWidth;
    }
    // -------------------------------------------------------------------------

    /**
    * set the width of the device in mm 
    * 
    */
    public void setMmWidth(int width) {    
        mmWidth = width;
    }
    // -------------------------------------------------------------------------
    /**
    * get the depth of the device in mm 
    * 
    */
    public int getMmDepth() {    
        return mmDepth;
    }
    // -------------------------------------------------------------------------
    /**
    * set the depth of the device in mm 
    * 
    */
    public void setMmDepth(int depth) {    
        mmDepth = depth;
    }
    
    // -------------------------------------------------------------------------
    /**
    * set the slot number of the device in its container
    * @param slotNumber of the device in the enclosure
    * 
    */
    public void setSlotNumber(int slotNumber) {    
        this.slotNumber = slotNumber;
    }
    // -------------------------------------------------------------------------
    /**
    * get the slot number of the device in its container
    * @return slotNumber int 
    * 
    */
    public int getSlotNumber() {    
        return slotNumber;
    }
    // -------------------------------------------------------------------------
    /**
     * this function returns the DefaultMutableTree Topology Tree
     * @return DefaultMutableTreeNode
     * 
     */
    public DefaultMutableTreeNode getContainerDeviceTree() {
        // Returns the field itself, so changes that callers make to the node change this
        // instance's tree. The loop only logs, and only when a tree exists and
        // containerDeviceDebug.check(20) passes.
        if (topologyTree != null && containerDeviceDebug.check(20)) {
          DebugOutput.log(containerDeviceDebug, 20, "Getting the container Device tree ");
            DebugOutput.log(containerDeviceDebug, 20, "The Root : " + 
                ((DefaultMutableTreeNode)topologyTree.getRoot()).getUserObject());
            for (int i=0; i<topologyTree.getChildCount(); i++) {
                DebugOutput.log(containerDeviceDebug, 20, 
                    "Printing the topology tree children " + 
                    topologyTree.getChildAt(i).toString());
            }
        }

        return topologyTree;
    }
    // -------------------------------------------------------------------------
    /**
     * this function returns the integer value of the association type
     * @param String associationType ID
     * @return int value of the associationType
     * 
     */
    public int getAssociationType(String value) {
        // The name is upper-cased before the lookup, so "servertoenclosure" finds
        // SERVERTOENCLOSURE. A name not in the map makes the unboxing throw NullPointerException,
        // and a null name throws at toUpperCase.
        return ((Integer)associationTypes.get(value.toUpperCase())).intValue();
    }
    // -------------------------------------------------------------------------
    /**
    * this function Initializes the container Tree
    * @param int devicekey for the tree to be init for
    * 
    */
    public void initializeTopologyTree(int deviceKey) {
        // Only the first call creates the root. A later call with another key leaves the tree and
        // its root key unchanged. Example: initializeTopologyTree(12) followed by
        // initializeTopologyTree(7) keeps root 12.
        if ( topologyTree == null) {   
            topologyTree = new DefaultMutableTreeNode(new Integer(deviceKey));
        }
      DebugOutput.log(containerDeviceDebug, 20, "Initialized the tree for device ID : " + deviceKey);
    }
    // -------------------------------------------------------------------------
    /**
    * this function adds a device in the tree unless it is already a child of the tree 
    * @param int deviceKey of the device
    * 
    */
    public void addDeviceToTopologyTree(int deviceKey) {
      DefaultMutableTreeNode childNode;
        // Requires topologyTree to exist. Children are compared by the Integer key in their user
        // object, so adding key 15 twice leaves a single node for it.
        int treeCount = topologyTree.getChildCount();
        int treeChildDeviceKey = -1;
        
        for (int i=0; i<treeCount; i++) {
            treeChildDeviceKey = ((Integer)((DefaultMutableTreeNode)topologyTree.getChildAt(i)).getUserObject()).intValue();
            if (treeChildDeviceKey == deviceKey)
                return;//the child device exists in the enclosure
        }
        
        //will only come here if the device does not exist in the tree
        childNode = new DefaultMutableTreeNode(new Integer(deviceKey));

        // The add holds syncTreeAdds, the same lock that the rack ordering code takes.
        synchronized(syncTreeAdds) {
            topologyTree.add(childNode);
        }
    }
    
    
    
    // -------------------------------------------------------------------------
    /**
    * this function adds a three nodes (all the enclosures nodes) in the tree (checks if the enclosure and parent node exist in the tree) 
    * @param Device theEnclosure the middle enclosure
    * @param Device topEnclosure of the top enclosure
    * @param Device bottomEnclosure of the bottm enclosure
    * 
    */
    public void addTreeNodeToTopologyTree(Device theEnclosure, Device topEnclosure, Device bottomEnclosure)
    {
        // Called on a rack's instance with an enclosure and the enclosures directly above and
        // below it, any of which may be null. The middle node is the enclosure's
        // getContainerDeviceTree node. It and its neighbors are inserted into or moved within this
        // rack tree so that top, middle and bottom sit side by side, and the neighbor keys and
        // flags are updated to match.
        try {
            // doesTreeNodeExist takes this same lock again. Java monitors are reentrant, so the
            // nested acquire does not block.
            synchronized (syncTreeAdds) {        
                if (rackTopology.check(20)) {
                    DebugOutput.log(rackTopology, 20, "\n\n\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
                    DebugOutput.log(rackTopology, 20, "                Adding Tree Nodes to Topology Tree        ");
                    DebugOutput.log(rackTopology, 20, "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
                    DebugOutput.log(rackTopology, 20, "ROOT OF THE TOPOLOGY TREE : " + topologyTree.getRoot().toString());
                }
                
				// With no middle enclosure nothing happens. With a middle enclosure that has no
				// container tree, the method returns before touching the rack tree.
				if (theEnclosure != null){
				    DefaultMutableTreeNode childNode;
                    DeviceAssociations theEnclDA = theEnclosure.getDeviceAssociations();
                    DefaultMutableTreeNode top=null, bottom=null;
				    DeviceAssociations topDA=null, bottomDA=null;
				    int index = 0;
                
                    childNode = theEnclosure.getContainerDeviceTree();
                    if(childNode == null) {
                        DebugOutput.log(rackTopology, 20, "Container Tree for Child Node is null " + theEnclosure.toString());
                        return;
                    }
                
                    if (topEnclosure != null) {
                        top = topEnclosure.getContainerDeviceTree();
                        topDA = topEnclosure.getDeviceAssociations();
	
                        DebugOutput.log(rackTopology, 20, "GOING TO ADD enclosures 1: " + topEnclosure.getDeviceName()+ " and '" + top+"'");
                    }
	
                    DebugOutput.log(rackTopology, 20, "GOING TO ADD enclosures 2: " + theEnclosure.getDeviceName()+ " and '" + childNode+"'");
                    if (bottomEnclosure != null) {
                        bottom = bottomEnclosure.getContainerDeviceTree();
                        bottomDA = bottomEnclosure.getDeviceAssociations();
                        DebugOutput.log(rackTopology, 20, "GOING TO ADD enclosures 3: " + bottomEnclosure.getDeviceName()+ " and '" + bottom+"'");
                    }
    
                    DebugOutput.log(rackTopology, 20, "Tree Nodes : Top is " + top +" and middle " + childNode +" and bottom " + bottom);

					// Case 1, only a lower neighbor: the middle belongs at the top of the rack. A
					// new middle goes to index 0 and is flagged top-most. A middle already in the
					// tree that is not flagged top-most is moved to the top, together with the
					// chain of enclosures linked below it.
					if(top == null && bottom != null) {
					    DebugOutput.log(rackTopology, 20, "1 Top node is null so middle must be the first one in the rack");
					    //If node already exists in the tree, and tries to add it again then it would mess up the tree
					    //so we check if the tree node exists in the tree or not
					    //hence take care of the case where nodeAdd is called again.
						if(!doesTreeNodeExist(childNode)) {
							// setTopMostItem(true) first clears the flag on whichever other child
							// of this rack tree carries it.
							topologyTree.insert(childNode,0);
							theEnclDA.setTopMostItem(true);
							theEnclDA.setTopNeighborDeviceKey(-1);
							DebugOutput.log(rackTopology, 20, "2 Middle node did not exist in the rack tree so added it and set topmost property to true and top neighbor to -1");
                            
							// A lower neighbor not yet in the tree goes directly below the middle.
							// One already in the tree gets its top neighbor key pointed at the
							// middle and, unless it already sits right below, is moved there with
							// its own chain.
							if (!doesTreeNodeExist(bottom) && bottom != null) {
							    topologyTree.insert(bottom, topologyTree.getIndex(childNode)+1);
							    DebugOutput.log(rackTopology, 20, "3 Bottom neighbor does not exist and so inserted it at index 1");
							}
							else {
							    // Example: rack children [M, X, B], where B's top key is not M.
							    // The key is set to M, and B, with any enclosures chained below
							    // it, is moved to index 1, giving [M, B, X].
							    int topNeighborDK = bottomDA.getTopNeighborDeviceKey();
							    DebugOutput.log(rackTopology, 20, "4 Bottom node does exist and its top neighbor device key is "+topNeighborDK);
							   
							    if(topNeighborDK != theEnclosure.getDeviceDbKey() && bottom != null) {
								bottomDA.setTopNeighborDeviceKey(theEnclosure.getDeviceDbKey());
								int middleIndex = topologyTree.getIndex(childNode); 
								//if bottom tree node is at middleIndex + 1 then don't move anything
								if (topologyTree.getIndex(bottom) != middleIndex+1) {
    								    DebugOutput.log(rackTopology, 20, "5a Bottom exists in the tree but is out of place so moving it and neighbors to after middle");
    								    moveNodeAndOtherNeighborsToAfterAnotherNode(topologyTree, bottom, childNode);
								}
								DebugOutput.log(rackTopology, 20, "5 Made the bottom encl to be next to the middle encl");
								}
							    else
								DebugOutput.log(rackTopology, 20, "6 Bottom node was the neighbor of middle so do nothing");
							}
							// The middle's lower key is set only when the middle was newly
							// inserted. A middle that was already in the tree keeps its current
							// key.
							theEnclDA.setBottomNeighborDeviceKey(bottomEnclosure.getDeviceDbKey());
						}
                        else if(!theEnclDA.isTopMostItem()){
						    DebugOutput.log(rackTopology, 20, "7 Middle node exists and is not the topmost item");
						    // Example: children [A, M, N] with M's bottom key N become [M, N, A].
						    moveNodeAndOtherNeighborsToTopOfTree(childNode);
								
						}
                                        
						DebugOutput.log(rackTopology, 20, "\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
						DebugOutput.log(rackTopology, 20, "          END of Adding Tree Nodes to Topology Tree        ");
						DebugOutput.log(rackTopology, 20, "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n");
						printDebugTreeInformation();
	                    
						return;
							}
						else if (bottom == null && top != null) {
						    // Case 2, only an upper neighbor: the middle belongs at the bottom.
						    // alreadyABottom becomes true when some child is already flagged
						    // bottom-most, except when that child is not of subtype 3 and the new
						    // middle is. A true value keeps the new middle off the bottom
						    // position.
						    boolean alreadyABottom = false;
	    
	                        int bottomDevKey = getBottomMostItem(topologyTree);
	                                
	                        if (bottomDevKey >= 0) {
	                            Device bottomEncl = Device.getDeviceById(new Integer(bottomDevKey));
	                            if (bottomEncl != null) {
	                                if (bottomEncl.getProductSubType() == 3)
	                                    alreadyABottom = true;
	                                else
	                                    //make sure that the new one's not blade enclosure
	                                    //whose MP is not yet discovered
	                                    if (theEnclosure.getProductSubType() != 3)
	                                        alreadyABottom = true;
	                            }
	                        }
	                        // A new middle is appended and flagged bottom-most with no lower
	                        // neighbor. When another enclosure already holds the bottom, the new
	                        // middle is placed at index 0 instead.
	                        if (!doesTreeNodeExist(childNode)) {
	                            DebugOutput.log(rackTopology, 20,
	                                            "10 Middle node does not exist in the tree");
	                            if (!alreadyABottom) {
	                                topologyTree.add(childNode);
	                                theEnclDA.setBottomMostItem(true);
	                                theEnclDA.setBottomNeighborDeviceKey(-1);
	                                DebugOutput.log(rackTopology, 20,
	                                                "11 Added middle node to the end of the rack tree and set bottomMost property to true and bottom neighbor DK to -1");
	                            }
	                            else {
	                                topologyTree.insert(childNode, 0);
	                            }

    						// A missing upper neighbor is inserted at the middle's index, which
    						// pushes the middle down one so that the upper sits directly above it.
    						// If the middle is at index 0, the upper neighbor is not inserted.
    						if(!doesTreeNodeExist(top)){                            
    						    index = topologyTree.getIndex(childNode);
    						    if((index-1) >= 0)
			                        {
    							topologyTree.insert(top, index);
    							DebugOutput.log(rackTopology, 20, "12 Top node did not exist and so added it to before middle node");
			            }
    						    else
    							DebugOutput.log(rackTopology, 20, "12a Top node did not exist but middle node was at index " +index);
    						}
    						else {
                                    // An upper neighbor already in the tree whose lower key is not
                                    // the middle is taken out and put back directly above the
                                    // middle. Because it was just removed, the helper finds no
                                    // chain above it and moves it alone. When the middle is at
                                    // index 0, the upper neighbor is inserted at 0 directly.
                                    int bottomNeighborDK = topDA.getBottomNeighborDeviceKey();
                                    DebugOutput.log(rackTopology, 20, "13 Top node does exist and its bottom neighbor DK : "+bottomNeighborDK);
					    
                                    if(bottomNeighborDK != theEnclosure.getDeviceDbKey()){
                                        topDA.setBottomNeighborDeviceKey(theEnclosure.getDeviceDbKey());
                                        topologyTree.remove(top);
                                        int middleIndex = topologyTree.getIndex(childNode);
                                        if((middleIndex-1) >= 0) {
        							if (topologyTree.getIndex(top) != middleIndex-1) {
                                                DebugOutput.log(rackTopology, 20, "13a Top exists in the tree but is out of place so moving it and neighbors to before middle");
        								    moveNodeAndOtherNeighborsToBeforeAnotherNode(top, childNode);
        							}
                                            DebugOutput.log(rackTopology, 20, "14 Top node's bottom neighbor was not the middle encl so moved things around to make that happen");
        						}
    						    else
                                            {
                                            DebugOutput.log(rackTopology, 20, "14a Top node's bottom neighbor was not the middle encl but index was " +middleIndex);
                                            topologyTree.insert(top, middleIndex);
                                            }
                                    }
                                    else
                                        DebugOutput.log(rackTopology, 20, "15 Top node's bottom neighbor was the middle node so do nothing");
                            }
                            // As in case 1, the middle's top key is set only for a middle that was
                            // newly added.
                            theEnclDA.setTopNeighborDeviceKey(topEnclosure.getDeviceDbKey());
                        }
						else {
						    // An existing middle is moved to the end, with the chain of enclosures
						    // above it, only when it is not flagged bottom-most and no other
						    // enclosure holds the bottom.
						    if (!theEnclDA.isBottomMostItem() && !alreadyABottom){
						        DebugOutput.log(rackTopology, 20, "16 Yes, the middle node exists in the tree and it is not the bottom most");
						        moveNodeAndOtherNeighborsToBottomOfTree(childNode);
						    }
						}
						DebugOutput.log(rackTopology, 20, "\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
						DebugOutput.log(rackTopology, 20, "          END of Adding Tree Nodes to Topology Tree        ");
						DebugOutput.log(rackTopology, 20, "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n");
						printDebugTreeInformation();
							
						return;
							
						}
						else if (top == null && bottom == null) {
						    
						    // Case 3, no neighbors: a middle already in the tree is left alone. A
						    // new middle with no children of its own loses its rack association
						    // through removeEnclosureFromTopology instead of being added. A new
						    // middle with children is appended.
						    if(!doesTreeNodeExist(childNode)){
						    if (childNode.getChildCount() == 0){
						        //then we need to remove the one from rack
						        removeEnclosureFromTopology((Integer)childNode.getUserObject());
						        
						        DebugOutput.log(rackTopology, 20, "17 Only middle node is not null, doesn't exist in tree and is empty so remove the enclosure to rack association");
						    }
						    else{
						        DebugOutput.log(rackTopology, 20, "17a Before adding the middle node, checking to see if it exists");
						        topologyTree.add(childNode);
						        DebugOutput.log(rackTopology, 20, "17 Only middle node is not null, doesn't exist in tree and is not empty so add to the tree");
						    }
						    }
						
						    DebugOutput.log(rackTopology, 20, "\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
						    DebugOutput.log(rackTopology, 20, "          END of Adding Tree Nodes to Topology Tree        ");
						    DebugOutput.log(rackTopology, 20, "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n");
						    printDebugTreeInformation();
						
						    return;
						
						}
						else {
						    // Case 4, both neighbors known: the branches below place whichever of
						    // the three nodes are missing or out of order. The four neighbor keys
						    // are then set so that top, middle and bottom name each other.
						    DebugOutput.log(rackTopology, 20, "18 This means that all three enclosures exist.  But, do they exist in the tree?");
						    //Now we know that all three nodes are known (but not necesarily in the tree or in their correct places)
						    if(!doesTreeNodeExist(top)) {
						        DebugOutput.log(rackTopology, 20, "19 Top node does not exist");
						        if(!doesTreeNodeExist(childNode)) {
						            DebugOutput.log(rackTopology, 20, "20 Middle node does not exist");
						            if(!doesTreeNodeExist(bottom)){
						                DebugOutput.log(rackTopology, 20, "21 Bottom node does not exist");
						                // All three nodes are new. In a tree whose first child is
						                // flagged top-most and whose last child is flagged
						                // bottom-most, nothing is inserted, though the keys below
						                // are still set. If only the first child is flagged, the
						                // three are appended. Without a top-most first child, they
						                // go to the front unless one of them is of subtype 3, in
						                // which case they are appended.
						                if (topologyTree.getChildCount() > 0) {
						                     DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)topologyTree.getFirstChild();
						                     // The node text is the device key, because
						                     // DefaultMutableTreeNode.toString returns its user
						                     // object's text. That is why it can be parsed back
						                     // into an Integer here.
						                     if (Device.getDeviceById(new Integer(tmp.toString())).getDeviceAssociations().isTopMostItem()) {
						                        DebugOutput.log(rackTopology, 20, "21a Tree already has a topmost item that should be at the top");
						                     
						                        tmp = (DefaultMutableTreeNode)topologyTree.getLastChild();
						                        if (Device.getDeviceById(new Integer(tmp.toString())).getDeviceAssociations().isBottomMostItem()) {
						                            DebugOutput.log(rackTopology, 20, "21b Tree already has a bottommost item that should be at the bottom");
						                        }
						                        else {
						                            topologyTree.add(top);
						                            topologyTree.add(childNode);
                            						topologyTree.add(bottom);
                            						DebugOutput.log(rackTopology, 20, "22 Inserted top, middle and bottom at end of the tree");
						                        }
						                     }
						                     else if ((topEnclosure.getProductSubType() != 3) &&
						                             (theEnclosure.getProductSubType() != 3) &&
						                             (bottomEnclosure.getProductSubType() != 3)) {
						                         topologyTree.insert(top, 0);
						                         topologyTree.insert(childNode, topologyTree.getIndex(top)+1);
						                         topologyTree.insert(bottom, topologyTree.getIndex(childNode)+1);
						                         DebugOutput.log(rackTopology, 20, "22 Inserted top at 0, middle at 1 and bottom at 2");
						                     }
						                     else {
						                         //let's add it to the end of the tree because it involves an enclosure whose MP does not yet exist in the database
						                         topologyTree.add(top);
						                         topologyTree.add(childNode);
                                                 topologyTree.add(bottom);
						                     }
						                }

						                else {
						                    topologyTree.add(top);
                            				topologyTree.add(childNode);
                    						topologyTree.add(bottom);
                    						DebugOutput.log(rackTopology, 20, "22 Inserted top, middle and bottom at end of the tree");
						                }
						            }
						            else {
						                DebugOutput.log(rackTopology, 20, "23 Bottom node exists");
						                //add the top and the middle to respective places in the tree
						                topologyTree.insert(childNode, topologyTree.getIndex(bottom));
						                topologyTree.insert(top, topologyTree.getIndex(childNode));
						                DebugOutput.log(rackTopology, 20, "24 Inserted middle before bottom and top before middle");
						                
						            }
						        }
						        else {
						            DebugOutput.log(rackTopology, 20, "25 Middle node exists");
						            // The middle is present but the upper is not. Inserting at the
						            // middle's index puts the upper directly above it, and both
						            // branches of the test have the same effect for any index of 0
						            // or more.
						            index = topologyTree.getIndex(childNode);
						            
						            if(index > 0)
						                topologyTree.insert(top, index);
						            else
						                topologyTree.insert(top, 0);
						            
						            DebugOutput.log(rackTopology, 20, "26 Inserted top node before middle");
						            
						            if(!doesTreeNodeExist(bottom)) {
						                DebugOutput.log(rackTopology, 20, "27 bottom does not exist");
						                topologyTree.insert(bottom, topologyTree.getIndex(childNode)+1);
						                DebugOutput.log(rackTopology, 20, "28 Inserted bottom after middle");
						            }
						            else
						            {
						                DebugOutput.log(rackTopology, 20, "29 bottom already exists in the tree");
						                
		    							// A lower neighbor that is already present but not
		    							// directly below the middle is moved there with its chain.
		    							if (topologyTree.getIndex(bottom) != topologyTree.getIndex(childNode)+1) {
		    								DebugOutput.log(rackTopology, 20, "29a Bottom exists in the tree but is out of place so moving it and neighbors to after middle");
		    								moveNodeAndOtherNeighborsToAfterAnotherNode(topologyTree, bottom, childNode);
		    							}
						            }
						        }
						    }
						    else {
						        DebugOutput.log(rackTopology, 20, "30 Top node exists");
						        if(!doesTreeNodeExist(childNode)){
						            DebugOutput.log(rackTopology, 20, "31 Middle node does not exist");
						            // Upper present, middle new: the middle goes right after the
						            // upper, and is appended when the upper is the last child. The
						            // lower neighbor is then placed right after the middle in the
						            // same way, or moved there if it already sits elsewhere.
						            index = topologyTree.getIndex(top); 
						            DebugOutput.log(rackTopology, 20, "31a Index of Top Node : " +index+ " And no. of children-1 : "+(topologyTree.getChildCount() -1));
						            if(index == (topologyTree.getChildCount()-1))
						                topologyTree.add(childNode);
						            else
						            topologyTree.insert(childNode, index+1);
						            
						            DebugOutput.log(rackTopology, 20, "32 Added middle node after the top");
						            if(!doesTreeNodeExist(bottom)){
						                DebugOutput.log(rackTopology, 20, "33 Bottom does not exist");
						                index = topologyTree.getIndex(childNode);
		     						    if(index == (topologyTree.getChildCount()-1))
		     							topologyTree.add(bottom);
		    							else
		    						        topologyTree.insert(bottom, index+1);
						                DebugOutput.log(rackTopology, 20, "34 Inserted bottom after middle");
						            }
						            
						            else {
		    							DebugOutput.log(rackTopology, 20, "34a bottom already exists in the tree");
		    							if (topologyTree.getIndex(bottom) != topologyTree.getIndex(childNode)+1) {
		    								DebugOutput.log(rackTopology, 20, "34a Bottom exists in the tree but is out of place so moving it and neighbors to after middle");
		    								moveNodeAndOtherNeighborsToAfterAnotherNode(topologyTree, bottom, childNode);
		    							}
		    						}
						        }
						        else {
						            DebugOutput.log(rackTopology, 20, "35 Middle node exists");
		    				//checking if both exist but are out of place

		    						DebugOutput.log(rackTopology, 20, "35 Index of top node "+topologyTree.getIndex(top));
		    						DebugOutput.log(rackTopology, 20, "35 Index of middle node "+topologyTree.getIndex(childNode));
		    						// Both upper and middle present: if the upper is not directly
		    						// above the middle, it and the chain above it are moved before
		    						// the middle. index2 keeps the middle's position as read
		    						// before that move, and the lower-neighbor test further down
		    						// compares against it.
		    						index = topologyTree.getIndex(top);
		    						int index2 = topologyTree.getIndex(childNode);
		    						if(index != -1 && index2 != -1 && index != index2-1) {
		    							DebugOutput.log(rackTopology, 20, "35a Top exists in the tree but is out of place so moving it and neighbors to before middle");
		    							moveNodeAndOtherNeighborsToBeforeAnotherNode(top, childNode);
		    						}
                            
    							if(!doesTreeNodeExist(bottom)) {
    								DebugOutput.log(rackTopology, 20, "36 Bottom node does not exist");
    								// A missing lower neighbor is inserted right after the
    								// middle's current position.
    								index = topologyTree.getIndex(childNode);
    								topologyTree.insert(bottom, index+1);
    								DebugOutput.log(rackTopology, 20, "37 Inserted bottom after middle");
    							}

                            else {
						                DebugOutput.log(rackTopology, 20, "37a bottom already exists in the tree");
						                DebugOutput.log(rackTopology, 20, "37a PRINTING THE INDICES bottom "+topologyTree.getIndex(bottom)+" and childNode (MIDDLE) : "+topologyTree.getIndex(childNode));
						                index = topologyTree.getIndex(bottom);
		    							if(index != -1 && index2 != -1 && index != index2+1) {
		    								DebugOutput.log(rackTopology, 20, "37b Bottom exists in the tree but is out of place so moving it and neighbors to after middle");
			    							moveNodeAndOtherNeighborsToAfterAnotherNode(topologyTree, bottom, childNode);
		    							}
						            }
						        }
						    }
						    // Runs after every arrangement of case 4, including the one where
						    // nothing was inserted. The in-memory keys of all three enclosures
						    // then name each other as adjacent.
						    topDA.setBottomNeighborDeviceKey(theEnclosure.getDeviceDbKey());
						    theEnclDA.setTopNeighborDeviceKey(topEnclosure.getDeviceDbKey());
						    theEnclDA.setBottomNeighborDeviceKey(bottomEnclosure.getDeviceDbKey());
						    bottomDA.setTopNeighborDeviceKey(theEnclosure.getDeviceDbKey());
                    
						    DebugOutput.log(rackTopology, 20, "\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
						    DebugOutput.log(rackTopology, 20, "          END of Adding Tree Nodes to Topology Tree        ");
						    DebugOutput.log(rackTopology, 20, "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n");
						    printDebugTreeInformation();
						}
			     }
           }
        }
        catch(Exception e) {
            DebugOutput.log(rackTopology, 20, "Exception in adding node to the tree " +e.getMessage());
            e.printStackTrace();
        }
    }
    
    // -------------------------------------------------------------------------
    private void moveNodeAndOtherNeighborsToTopOfTree(DefaultMutableTreeNode childNode){

	// Collects the given node and the siblings after it that are linked by bottom-neighbor keys,
	// then inserts them at indexes 0, 1, 2 and so on. DefaultMutableTreeNode.insert first detaches
	// a node from its current parent, so each insert is a move. Example: [A, B, C, D] with C given
	// and C's bottom key D becomes [C, D, A, B].
	Vector tmpVector = new Vector();
	DefaultMutableTreeNode first, second;
	Device firstDev, secondDev;
	tmpVector.insertElementAt(childNode, 0);
					    
	int lastOneAdded=0;

	for (int i=topologyTree.getIndex(childNode);i<topologyTree.getChildCount()-1;i++) {
	    first = (DefaultMutableTreeNode)topologyTree.getChildAt(i);
	    second = (DefaultMutableTreeNode)topologyTree.getChildAt(i+1);

	    firstDev = Device.getDeviceById((Integer)first.getUserObject());
	    secondDev = Device.getDeviceById((Integer)second.getUserObject());
							
	    // The chain stops at the first pair whose upper member's bottom key does not name the next
	    // sibling, or at the last child.
	    if (firstDev.getDeviceAssociations().getBottomNeighborDeviceKey()==secondDev.getDeviceDbKey()) {
		tmpVector.add(second);
		DebugOutput.log(rackTopology, 20, "8 Added node "+second.toString()+" to the tmp tree");
	    } else
		break;
	}
					   
	for (int i=0;i<tmpVector.size();i++)
	    topologyTree.insert((MutableTreeNode)tmpVector.get(i),i);
    }

	// -------------------------------------------------------------------------
    private void moveNodeAndOtherNeighborsToBottomOfTree(DefaultMutableTreeNode childNode){
	
        // Collects the given node and the siblings before it that are linked by top-neighbor keys,
        // uppermost first, then appends each one in turn. add on a node that is already a child
        // moves it to the end. Example: [A, B, C, D] with B given and B's top key A becomes [C, D,
        // A, B].
        Vector tmpVector = new Vector();
	DefaultMutableTreeNode first, second;
	Device firstDev, secondDev;
	tmpVector.add(childNode);
	
	for (int i=topologyTree.getIndex(childNode);i>0;i--) {
	    first = (DefaultMutableTreeNode)topologyTree.getChildAt(i);
	    second = (DefaultMutableTreeNode)topologyTree.getChildAt(i-1);

	    firstDev = Device.getDeviceById((Integer)first.getUserObject());
	    secondDev = Device.getDeviceById((Integer)second.getUserObject());

	    if (firstDev.getDeviceAssociations().getTopNeighborDeviceKey()==secondDev.getDeviceDbKey()) {
		tmpVector.insertElementAt(second,0);
		DebugOutput.log(rackTopology, 20, "17 Added node "+second.toString()+" to the tmp tree");
	    } else
		break;
	}
	
	for (int j=0;j<tmpVector.size();j++)
	    topologyTree.add((MutableTreeNode)tmpVector.get(j));
    }

	// -------------------------------------------------------------------------
    private void moveNodeAndOtherNeighborsToAfterAnotherNode(DefaultMutableTreeNode topologyTree, DefaultMutableTreeNode bottom, DefaultMutableTreeNode childNode){
	
        // The tree parameter shadows the field of the same name, and every caller here passes the
        // field. The node bottom and the siblings after it that are linked by bottom-neighbor keys
        // are collected in order.
        Vector tmpVector = new Vector();
	DefaultMutableTreeNode first, second;
	Device firstDev, secondDev;

	tmpVector.insertElementAt(bottom,0);

	DebugOutput.log(rackTopology, 40, " PRINTING THE Indices : Bottom : "+topologyTree.getIndex(bottom)+" and Middle "+topologyTree.getIndex(childNode));	

	for (int i=topologyTree.getIndex(bottom);i<topologyTree.getChildCount()-1;i++) {

	    first = (DefaultMutableTreeNode)topologyTree.getChildAt(i);
	    second = (DefaultMutableTreeNode)topologyTree.getChildAt(i+1);

	    firstDev = Device.getDeviceById((Integer)first.getUserObject());
	    secondDev = Device.getDeviceById((Integer)second.getUserObject());
	    DebugOutput.log(rackTopology, 40, " i "+i+" comparison between "+ firstDev.getDeviceAssociations().getBottomNeighborDeviceKey()+" and "+secondDev.getDeviceDbKey());
	    if (firstDev.getDeviceAssociations().getBottomNeighborDeviceKey()==secondDev.getDeviceDbKey()) {
		tmpVector.add(second);
		DebugOutput.log(rackTopology, 40, " Added node "+ second.toString() + " to the tmp tree");
	    } else
		break;
	}

		DebugOutput.log(rackTopology, 40, "Going to print the list of nodes in the vector");
        for(int i=0;i<tmpVector.size();i++)
        DebugOutput.log(rackTopology,40, " Contents of vector at "+i+" is "+tmpVector.get(i));
                                                                                                          
        // Example: [M, X, B, C] with middle M and B's bottom key C. B is removed and put at index
        // 1, then C is put after B, giving [M, B, C, X]. index is recomputed after each removal,
        // because taking out a node that sat above the middle shifts the middle up by one.
        int index = topologyTree.getIndex(childNode)+1;
        boolean addToEndOfTree = false;
        // each node from tmpVector is inserted right after the middle node or the node placed before it,
        // unless the middle node is the last child, in which case they are appended
        for (int i=0;i<tmpVector.size();i++){
            // Once the middle is the last child, addToEndOfTree stays true and every remaining
            // node is appended, which keeps the chain's order after the middle.
            if (topologyTree.getIndex(childNode) == (topologyTree.getChildCount()-1) || addToEndOfTree) {
                addToEndOfTree = true;
                topologyTree.add((MutableTreeNode)tmpVector.get(i));
            } else {
                topologyTree.remove((MutableTreeNode)tmpVector.get(i));
                index = topologyTree.getIndex(i == 0 ? childNode : (DefaultMutableTreeNode)tmpVector.get(i-1))+1;
                topologyTree.insert((MutableTreeNode)tmpVector.get(i), index);
            }
            DebugOutput.log(rackTopology, 40, " Inserted "+tmpVector.get(i)+" from vector into position "+index);
        }
    }

	// -------------------------------------------------------------------------
    private void moveNodeAndOtherNeighborsToBeforeAnotherNode(DefaultMutableTreeNode top, DefaultMutableTreeNode childNode){
	
        // Collects top and the siblings before it that are linked through top-neighbor keys,
        // uppermost first. Each is then inserted at i, the middle's index, which is read again
        // after each node is detached.
        Vector tmpVector = new Vector();
	DefaultMutableTreeNode first, second;
	Device firstDev, secondDev;

	tmpVector.insertElementAt(top,0);

	for (int i=topologyTree.getIndex(top);i>0;i--) {
	    first = (DefaultMutableTreeNode)topologyTree.getChildAt(i);
	    second = (DefaultMutableTreeNode)topologyTree.getChildAt(i-1);

	    firstDev = Device.getDeviceById((Integer)first.getUserObject());
	    secondDev = Device.getDeviceById((Integer)second.getUserObject());

	    if (firstDev.getDeviceAssociations().getTopNeighborDeviceKey()==secondDev.getDeviceDbKey()) {
		tmpVector.insertElementAt(second,0);
		DebugOutput.log(rackTopology, 20, "17 Added node "+second.toString()+" to the tmp vector");
	    } else
		break;
	}
	
	// Example: [T0, T, X, M] with T's top key T0 and middle M. T0 is removed and inserted at M's
	// index 2, then T is handled the same way, giving [X, T0, T, M].
	int i = topologyTree.getIndex(childNode);

	for (int j=0;j<tmpVector.size();j++) {
	    if (topologyTree.isNodeChild((MutableTreeNode)tmpVector.get(j)))
		topologyTree.remove((MutableTreeNode)tmpVector.get(j));
	    i = topologyTree.getIndex(childNode);
	    // first and second are read only for the log message below.
	    first = (DefaultMutableTreeNode)topologyTree.getChildAt(j);
	    second = (DefaultMutableTreeNode)topologyTree.getChildAt(i);
		DebugOutput.log(rackTopology, 30, "moving "+ first.toString() +" to before node "+second.toString());
	    try {
		topologyTree.insert((MutableTreeNode)tmpVector.get(j),i);
	    } catch (Exception e) {
		e.printStackTrace();
		System.out.println("J is " + j + " i is " + i + " topologyTree child count " + topologyTree.getChildCount() );
	    }
	}
    }

    // -------------------------------------------------------------------------
    public boolean doesTreeNodeExist(DefaultMutableTreeNode childNode){

	// Looks only at direct children and compares their text, which for these nodes is the device
	// key. A different node object for the same device therefore counts as present. A null
	// argument returns false.
	synchronized(syncTreeAdds) {
	    DefaultMutableTreeNode tmp=null;
	    
	    int treeCount = topologyTree.getChildCount();
	    
	    for (int i=0; i<treeCount;i++){
		
		tmp = (DefaultMutableTreeNode)topologyTree.getChildAt(i);
		    
		if (tmp != null && childNode != null && tmp.toString().equals(childNode.toString())) {
		    DebugOutput.log(rackTopology, 20, "DOES TREE NODE Exist : Yes, and the tree node at "+ i+" is "+ tmp.toString()); 
		    return true;
		    }
		}
	
	    return false;
	}
    }
    
    // -------------------------------------------------------------------------
    /**
    * This function sets the top Neighbor's Device Key
    * @param devicekey of the neighbor device (/enclosure) 
    * 
    */
    public void setTopNeighborDeviceKey(int deviceKey) {
        topNeighborDeviceKey = deviceKey;
    }
    // -------------------------------------------------------------------------
    /**
    * get the device key of the top neighbor device (used only for enclosures in the rack)
    *
    * 
    */
    public int getTopNeighborDeviceKey() {    
      return topNeighborDeviceKey;
    }

    // -------------------------------------------------------------------------
    /**
    * This function sets the bottom Neighbor Device Key
    * @param devicekey of the neighbor device (/enclosure) 
    * 
    */
    public void setBottomNeighborDeviceKey(int deviceKey) {
        bottomNeighborDeviceKey = deviceKey;
    }
    // -------------------------------------------------------------------------
    /**
    * get the device key of the bottom neighbor device (used only for enclosures in the rack)
    *
    * 
    */
    public int getBottomNeighborDeviceKey() {    
      return bottomNeighborDeviceKey;
    }
    // -------------------------------------------------------------------------
    /**
    * for enclosures inside the rack, set the top mode item (initialized to false)
    * 
    */
    public void setTopMostItem(boolean value) { 
        // Before this enclosure is flagged, the first other child of the rack tree it is placed in
        // (the parent of its own tree) already flagged top-most is cleared, so among the rack's
        // children one flag is kept. Setting false, or an enclosure not yet in a rack tree, does
        // no scan.
        if (value && topologyTree.getParent() != null) {
            // Example: rack children [E1, E2] with E1 flagged. E2.setTopMostItem(true) finds E1
            // and clears it, then flags E2. The nested call passes false, so it does no scan of
            // its own. Requires this instance's topologyTree to exist.
            isTopMostItem = false;
            int topMost = getTopMostItem((DefaultMutableTreeNode)topologyTree.getParent());
            if (topMost >= 0) {
	         Device curTopEncl = Device.getDeviceById(new Integer(topMost));
               DeviceAssociations curTopEnclDA = curTopEncl.getDeviceAssociations();
               curTopEnclDA.setTopMostItem(false);
            }
        }    
        isTopMostItem = value;
    }

    // -------------------------------------------------------------------------
    /**
    * for enclosures inside the rack, is the top most item?
    * @return isTopMostItem of the enclosire/neighbor node or not
    */
    public boolean isTopMostItem() {    
        return isTopMostItem;
    }
    // -------------------------------------------------------------------------
    private int getBottomMostItem(DefaultMutableTreeNode tree) {
        // Returns the first direct child of tree flagged bottom-most, as a device key, or -1 when
        // none is.
        int bottomMost = -1;
        DefaultMutableTreeNode bottomEnclNode;
        Device bottomEncl;
        DeviceAssociations bottomEnclAssoc;

        // Children whose device or associations cannot be found are skipped, and the scan
        // continues with the next child.
        for (int i=0; i<tree.getChildCount(); i++) {
            bottomEnclNode = (DefaultMutableTreeNode)tree.getChildAt(i);
            if (bottomEnclNode != null) {
	        bottomEncl = Device.getDeviceById((Integer)bottomEnclNode.getUserObject());
                if (bottomEncl != null) {
                    bottomEnclAssoc = bottomEncl.getDeviceAssociations();
                    if (bottomEnclAssoc != null) {
                        if (bottomEnclAssoc.isBottomMostItem()) {
                            bottomMost = bottomEncl.getDeviceDbKey();
                            return bottomMost;
                        }
                    }
                }
            }
        }
        return bottomMost;
    }
    // -------------------------------------------------------------------------
    private int getTopMostItem(DefaultMutableTreeNode tree) {
        // Returns the first direct child of tree flagged top-most, as a device key, or -1 when none
        // is.
        int topMost = -1;
        DefaultMutableTreeNode topEnclNode;
        Device topEncl;
        DeviceAssociations topEnclAssoc;

        // As in getBottomMostItem, children that cannot be resolved are skipped, and only direct
        // children of the given tree are checked.
        for (int i=0; i<tree.getChildCount(); i++) {
            topEnclNode = (DefaultMutableTreeNode)tree.getChildAt(i);
            if (topEnclNode != null) {
	        topEncl = Device.getDeviceById((Integer)topEnclNode.getUserObject());
                if (topEncl != null) {
                    topEnclAssoc = topEncl.getDeviceAssociations();
                    if (topEnclAssoc != null) {
                        if (topEnclAssoc.isTopMostItem()) {
                            topMost = topEncl.getDeviceDbKey();
                            return topMost;
                        }
                    }
                }
            }
        }
        return topMost;
    }

    // -------------------------------------------------------------------------
    /**
    * for enclosures inside the rack, set the bottom most item (initialized to false)
    * @param true or false
    * 
    */
    public void setBottomMostItem(boolean value) { 
        // Mirrors setTopMostItem. When set true on an enclosure inside a rack tree, the first
        // child flagged bottom-most is cleared first, and the nested call with false does no scan.
        // Requires this instance's topologyTree to exist.
        if (value && topologyTree.getParent() != null) {
            isBottomMostItem = false;
            int bottomMost = getBottomMostItem((DefaultMutableTreeNode)topologyTree.getParent());
            if (bottomMost >= 0) {
	         Device curBottomEncl = Device.getDeviceById(new Integer(bottomMost));
               DeviceAssociations curBottomEnclDA = curBottomEncl.getDeviceAssociations();
               curBottomEnclDA.setBottomMostItem(false);
            }
        }    
        isBottomMostItem = value;
    }

    // -------------------------------------------------------------------------
    /**
    * this function returns if the enclosure is the bottom most node
    * 
    * 
    */
    public boolean isBottomMostItem() {    
        return isBottomMostItem;
    }

    // -------------------------------------------------------------------------
    /**
     * this function prints out the contents of a tree object in ASCII Text - for debug mode
     * 
     * 
     */    
    public void printDebugTreeInformation() {

        // Prints two levels: the root's children with their neighbor keys, then each child's own
        // children. Children whose device cannot be found are skipped. When the root's device is
        // unknown, only the header and footer are printed. Any exception is printed and otherwise
        // ignored.
        if (rackTopology.check(5)) {
            try
            {
                if(topologyTree != null) {
                    int treeCount = topologyTree.getChildCount();

                    Device dev1=null;
                    DefaultMutableTreeNode childNode;

                    DebugOutput.log(rackTopology, 5, "\n\n");
                    DebugOutput.log(rackTopology, 5, "*****************************************");
                    DebugOutput.log(rackTopology, 5, "                TOPOLOGY TREE    - for "+theSourceDeviceKey);
                    DebugOutput.log(rackTopology, 5, "*****************************************");
                    Device dev3 = Device.getDeviceById((Integer)((DefaultMutableTreeNode)topologyTree.getRoot()).getUserObject());
                    if (dev3 != null) {
                    DebugOutput.log(rackTopology, 5, "----- "+
                                dev3.getDeviceName() + "   ("+(Integer)((DefaultMutableTreeNode)topologyTree.getRoot()).getUserObject()
                                + ")");				
                    // Each rack child is shown with the neighbor keys held by its own device's
                    // associations, which helps compare the keys against the actual order of the
                    // tree.
                    for (int i=0;i<treeCount;i++){
                        childNode = (DefaultMutableTreeNode)topologyTree.getChildAt(i);
                        dev1 = Device.getDeviceById((Integer)childNode.getUserObject());

                        if (childNode != null && dev1 != null ) {
                            DebugOutput.log(rackTopology, 5, "  |   ");

                            DebugOutput.log(rackTopology, 5, "   ----- "+						
                                                dev1.getDeviceName() + "   ("+(Integer)childNode.getUserObject()+ ") " + "at Index : "+i);

                            DebugOutput.log(rackTopology, 5, "   ----------- Top Neighbor : "+dev1.getDeviceAssociations().getTopNeighborDeviceKey());
                            DebugOutput.log(rackTopology, 5, "   ----------- Bot Neighbor : "+dev1.getDeviceAssociations().getBottomNeighborDeviceKey());

                            DefaultMutableTreeNode childNode2;
                            Device dev2=null;
                            for (int j=0;j<childNode.getChildCount();j++){
                                childNode2 = (DefaultMutableTreeNode)childNode.getChildAt(j);
                                dev2 = Device.getDeviceById((Integer)childNode2.getUserObject());
                                if(childNode2 !=null && dev2 != null){
                                    DebugOutput.log(rackTopology, 5, "    |     ");
                                    DebugOutput.log(rackTopology, 5, "     ----- "+dev2.getDeviceName() + "   ("+(Integer)childNode2.getUserObject() + ")");
                                }
                            }
                        }
                    }
                    }
                    DebugOutput.log(rackTopology, 5, "\n\n");
                    DebugOutput.log(rackTopology, 5, "*****************************************");
                    DebugOutput.log(rackTopology, 5, "         END  TOPOLOGY TREE              ");
                    DebugOutput.log(rackTopology, 5, "*****************************************");
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    //------------------------------------------------------------------------
    /** get all the device keys that the rack query built for this container returns.<br>
      Only devices that are containers are looked up.
      @param devKey,  device key of the rack or enclosure to get data for
      @return Vector of device keys, may not be sorted.
    */  
    public static Vector getAllDevsInContainer(int devKey) {
        // Returns an empty vector, without running a query, when the key is not found or the
        // device is not a container. Otherwise the statement starts with the select prefix below,
        // and buildSQLQuery appends the rest for a RackEnclosureObject built from the container
        // and given the rack product type.
        Vector retVec = new Vector(1);
        StringBuffer sb = new StringBuffer(250);
        sb.append("select distinct devicekey from devices (NOLOCK), device_associations where ");
      
        Device containerDev = Device.getDeviceById(new Integer(devKey));
      
        if (containerDev != null && containerDev.isContainer()) {
            RackEnclosureObject reObj = 
                 new RackEnclosureObject(new Integer(devKey), 
                                         containerDev.getDeviceName(),
                                         containerDev.getDeviceGuid(),
                                         new Integer(Device.DEVICE_PRODUCTTYPE_RACK),
                                         null,
                                         null);

            if (reObj != null) {	  
                DeviceByRackDataObject.buildSQLQuery(sb, reObj, 0, true);
                String sqlStr = sb.toString();      
	  
                if (containerDeviceDebug.check(30)) {
                    DebugOutput.log(containerDeviceDebug, 30, 
            	                    "in getAllDevsInContainer - SQL string: " +
            	                    sqlStr);
                }
              
                Statement myStatement = null;
                Connection myConnection = null;
                ResultSet rs = null;
                try {
                    myConnection = DatabaseManager.theDatabase.getConnection("DeviceAssociations 2727");
                    myStatement = myConnection.createStatement();
                    rs = myStatement.executeQuery(sqlStr);
            
                    // Each row's first column is added as an Integer key, with no sorting. The
                    // connection, statement and result set are released together by
                    // releaseConnections, including after a failure.
                    while (rs.next()) {
                        Integer key = new Integer(rs.getInt(1));
                        if (containerDeviceDebug.check(30)) {
                            DebugOutput.log(containerDeviceDebug, 30, "in getAllDevsInContainer - adding deviceKey "+ key);
                    	}
				             retVec.addElement(key);  
                    }
                } catch (SQLException myException) {
                     DebugOutput.log(containerDeviceDebug, 5, 
                         "failed to retrieve device keys " + myException);
                } finally {
                     releaseConnections(myConnection, myStatement, rs);
                }
            }
        }
      
        return retVec;
    }
   
    //---------------------------------------------------------------------
    public static void releaseConnections(Connection myConnection, Statement myStatement, ResultSet myResultSet) {
        // Closes in the reverse order of opening, result set first and connection last. Any
        // argument may be null, and close errors are ignored so that the later steps still run.
        if (myResultSet != null) {
            try {
                myResultSet.close();
            } catch (SQLException e) {}
        }
        if (myStatement != null) {
            try {
                myStatement.close();
            } catch (SQLException e) {}
        }
        if (myConnection != null) {
            try {
                DatabaseManager.theDatabase.releaseConnection(myConnection);
            } catch (SQLException e) {}
      }
    }
    //----------------------------------------------------------------------
}
