package compaq.ui.FilterDisplayer.criteria.SWComponent;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.SWDeployment.DivisionXlate;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InvalidCharCheck;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.criteria.components.SWTreeEventData;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The tree of available software arrives asynchronously from the server through eventOccurred.
 * Until then, root, repositoryList and leafHash stay null.
 */
public class SWComponentDataObject extends ListCriteriaDataObject  implements NetClientListener
{
  /**
   * Becomes true once a tree response has been handled. It is transient, so it is null after
   * deserialization, which is treated as not received.
   */
  private transient Boolean doOnce = new Boolean(false);
  transient int statusResponseId;
  /**
   * Ensures that only one response is handled per request.
   */
  transient boolean listenForEvent = true;

  transient Hashtable swComponentNodeHash;
  transient Vector OSList;
  transient DefaultMutableTreeNode root; 
  //store SW Repositories and selected one
  transient Vector repositoryList;
  String selectedRepository = "";

  // Leaf hashtable received with the tree data
  Hashtable leafHash = null;

  // Operation status received with the tree data
  int opStat = 0;

  public static DebugSubsystem swDeploymentDebug = DebugOutput.getDebugSubsystem( "SoftwareDeployment" );

  SWTreeEventData eventData = null;

  protected Vector selectedVector = new Vector(4);
  private String toStringText = "Software Component Filter";
  String whereString = "";
  static final long serialVersionUID = -7887578091909962284L;

  // Instantiate the additional query data that we'll need for this
  // filter.
  public void setServerSideQueryData()
  {
    // The outer joins keep devices that have no inventory rows. The second join maps the inventory
    // OS type to mibostovcos.packageos, which createWhereString compares against the component's
    // OS key.
    addJoinDataObject(new JoinDataObject(
                          "LEFT OUTER JOIN", // joinType
                          "dc_swinventory", // table
                          "devices.deviceKey = dc_swinventory.deviceKey ")); // where

    addJoinDataObject(new JoinDataObject(
                          "LEFT OUTER JOIN", // joinType
                          "mibOSToVCOS", // table
                          "dc_swinventory.ostype = mibostovcos.mibos")); // where
    
    addColumnDataObject(new ColumnDataObject(
                            "DC_SWInventory.SWDescription", // columnName
                            "compaq.ui.View.TableView.StringRenderer", // renderer
                            ColumnDataObject.COL_POSITION_LAST, // colType  
                            110, // size
                            true, // onTable
                            null, // criteriaObjectName
                            "SWDescription")); // exportName

    addColumnDataObject(new ColumnDataObject(
                            "DC_SWInventory.SWVersion", // columnName
                            "compaq.ui.View.TableView.StringRenderer", // renderer
                            ColumnDataObject.COL_POSITION_LAST, // colType  
                            110, // size
                            true, // onTable
                            null, // criteriaObjectName
                            "SWVersion")); // exportName
  }

  public DefaultMutableTreeNode getRoot()
  {
    return root;
  }

  public Vector getRepositoryList()
  {
    return repositoryList;
  } 

  public void setSelectedRepository(String newRepository)
  {
    // A new repository makes the current tree invalid. Clearing both flags makes the next getData
    // send a fresh request.
    doOnce = new Boolean(false);
    setGottenData(false);
    selectedRepository = newRepository;
  }
 
  public String getSelectedRepository()
  {
    return selectedRepository;
  } 

  public Hashtable getLeafHash()
  {
    return leafHash;
  }

  public int getOpStat()
  {
    return opStat;
  }

  public Boolean getDoOnce()
  {
    return doOnce;
  }

  public String toString()
  {
    return toString("en");
  }

  public String toString(String language)
  {

    // Get the ResourceBundle object containing the translated text to use for 'language'
    String toStringText = "";
    ResourceBundle rbTranslatedText = null;
    try
    {
      // Any language other than "ja" uses the US bundle.
      Locale locale = Locale.US;
      if (language.equals("ja"))
        locale = Locale.JAPAN;
      rbTranslatedText
          = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentPanel", locale);
    }
    catch (MissingResourceException mre)
    {
      System.out.println("\nERROR In SWComponentDataObject - Could not get ResourceBundle containing translated text! \n" + mre);
    }

    SWComponentObject swComponent;
    if (!selectedVector.isEmpty() && (rbTranslatedText != null)) // don't try to get data out of the selectedVector if it's empty or if we were unable to attain the ResourceBundle
    {
      int comparison;
      SWComponentObject.WeightedVersion wVersion;
      int count = selectedVector.size();
      for (int i = 0; i < count; i++)
      {
        swComponent = (SWComponentObject)selectedVector.elementAt(i);
        toStringText += (swComponent.getSWName() + " - ");
        comparison = swComponent.getSelectedComparison();
        String tStr = Integer.toString(comparison);
        // The bundle key is built from the comparison code; for example, code 2 reads
        // "Comparison2".
        toStringText += rbTranslatedText.getString("Comparison" + tStr);
        if (comparison != SWComponentPanel.COMPARE_ALL_VERSIONS) // 0 is for "any"
        {
          toStringText += " ";
          toStringText += rbTranslatedText.getString("Version");
          toStringText += " ";
          wVersion = swComponent.getVersion(swComponent.getSelectedVersion());
          toStringText += wVersion.getVersion();
        }

        if (i < count - 1)
          toStringText += ("; ");
      }
    }
    return toStringText;
  }

  public boolean isEmpty()
  {
    return selectedVector.isEmpty();
  }

  /**
   * Builds one parenthesized term that matches on key file name, OS and division. Code 0 adds no
   * version test. Codes 1, 2, 4 and 5 compare the numeric VersionWeight, while code 3 compares the
   * SWVersion text, so weight is ignored for code 3 and version for the others.
   */
  private void createWhereString(StringBuffer sb, String keyName, String version, int weight, int osKey, int divisionKey, int selComp)
  {
    sb.append(" (dc_swinventory.KeyFilename = '");
    sb.append(keyName);
    sb.append("' and (mibostovcos.packageos = ");
    sb.append(osKey);
    sb.append(")");
    sb.append(" and (devices.producttype = ");
    sb.append(divisionKey);
    sb.append(")");

    if (selComp == SWComponentPanel.COMPARE_ALL_VERSIONS) // 0 indicates "any"
      sb.append(")");
    else
    {
      switch (selComp)
      {
        case SWComponentPanel.COMPARE_LESS_THAN: // less than
        {
          sb.append(" and VersionWeight < ");
          sb.append(weight);
          sb.append(")");
          break;
        }
        case SWComponentPanel.COMPARE_LESS_THAN_OR_EQUAL: // less than or equal to
        {
          sb.append(" and VersionWeight <= ");
          sb.append(weight);
          sb.append(")");
          break;
        }
        case SWComponentPanel.COMPARE_EQUAL: // equal to
        {
          sb.append(" and SWVersion = ");
          sb.append("'");
          sb.append(version);
          sb.append("'");
          sb.append(")");
          break;
        }
        case SWComponentPanel.COMPARE_GREATER_THAN_OR_EQUAL: // greater than or equal to
        {
          sb.append(" and VersionWeight >= ");
          sb.append(weight);
          sb.append(")");
          break;
        }
        case SWComponentPanel.COMPARE_GREATER_THAN: // greater than
        {
          sb.append(" and VersionWeight > ");
          sb.append(weight);
          sb.append(")");
          break;
        }
      }
    }
  }

  public String getIncludeWhereString()
  {
    StringBuffer sb = new StringBuffer(256);
    StringBuffer sbKeys = new StringBuffer(256);

    String keyName = null;
    String version = null;
    int osKey = 0;
    int divisionKey = 0;
    int selVer = 0;
    int weight = 0;
    int selComp = 0;
    SWComponentObject.WeightedVersion wVersion = null;
    boolean startParen = false;
    boolean endParen = false;

    sbKeys.append("(");

    for (int i = 0; i < selectedVector.size(); i++)
    {
      SWComponentObject swCompObj = (SWComponentObject)selectedVector.elementAt(i);

      // Translate to the unity division key
      divisionKey = swCompObj.getDivisionKey();
      // The component's division key is translated before it is compared with devices.producttype.
      divisionKey = DivisionXlate.getUnityDivisionKey(divisionKey);
 
      osKey = swCompObj.getOsKey();
      selVer = swCompObj.getSelectedVersion();
      wVersion = null;
     
      if (i > 0)
        sb.append(" OR ");

      // Check for separated-by package
      if (swCompObj.getDeliverableType() == SWComponentObject.BUNDLE) // deployable is a Bundle
      {
        wVersion = swCompObj.getVersion(selVer);

        Vector bundlePkgs = wVersion.getBundleComponents();
        SWComponentObject.BundlePkgObject bundlePkg;

        for (int j = 0; j < bundlePkgs.size(); j++)
        {
          bundlePkg = (SWComponentObject.BundlePkgObject)bundlePkgs.get(j);

          keyName = InvalidCharCheck.sqlSafeThis(bundlePkg.getPkgKeyName());

          // If this is the first time through the package loop, no
          // "or" required, we've already got an "or" in place.  And
          // in fact, will be putting the whole chunk inside parens
          // below.
          if ((i != 0) || (j != 0))
            sbKeys.append(" or ");

          sbKeys.append("dc_swinventory.keyfilename='");
          sbKeys.append(keyName);
          sbKeys.append("'");

          version = InvalidCharCheck.sqlSafeThis(bundlePkg.getPkgVersion());
          selComp = SWComponentPanel.COMPARE_EQUAL;
          weight = 0;
 
          // For separated-bys, we are looking for an exact match, so set the
          // the comparison object's comparison value == 3 ("equal to")

          if (j == 0)
              sb.append("(");
          else
              sb.append(" and ");

          sb.append("(devices.devicekey in (select devicekey from dc_swinventory where ");

          createWhereString(sb, keyName, version, weight, osKey, divisionKey, selComp);

          sb.append("))");
          if (j == bundlePkgs.size()-1)
              sb.append(")");
        }
      }
      else // deployable is a single package
      {
        keyName = InvalidCharCheck.sqlSafeThis(swCompObj.getKeyName());
 
        if (i != 0)
          sbKeys.append(" or ");

        sbKeys.append("dc_swinventory.keyfilename='");
        sbKeys.append(keyName);
        sbKeys.append("'");

        selComp = swCompObj.getSelectedComparison();

        if ((selVer != SWComponentObject.NO_SELECTED_VERSION) && (selComp != SWComponentPanel.COMPARE_ALL_VERSIONS)) // != -1 so filter can be created without a selected version,  != 0 indicates version any 
        {
          wVersion = swCompObj.getVersion(selVer);
          weight = wVersion.getWeight();
          version = InvalidCharCheck.sqlSafeThis(wVersion.getVersion());
        }
        else
        {
          version = null;
          weight = 0;          
        }

        createWhereString(sb, keyName, version, weight, osKey, divisionKey, selComp);
      }
    }

    sbKeys.append(") ");

    return sb.toString();
  }

  public String getExcludeWhereString()
  {
    StringBuffer sb = new StringBuffer(256); 

    // The include clause is wrapped in a NOT IN subquery over the same three tables. A device is
    // excluded exactly when it would match the include clause.
    sb.append(" devices.devicekey not in (select dc_swinventory.devicekey from dc_swinventory, mibostovcos, devices where (devices.devicekey = dc_swinventory.devicekey  and ");   
    
    sb.append("dc_swinventory.ostype = mibostovcos.mibos and (");
    sb.append(getIncludeWhereString());
    sb.append(")))");

    return sb.toString();
  }

  public void setCriteriaDataValues(CriteriaDataObject criteriaData)
  {
    // This routes through the Object overload, so both objects then share one selection vector.
    setCriteriaDataValues(((SWComponentDataObject)criteriaData).getCriteriaDataValues());
  }

  public void setCriteriaDataValues(Object criteriaData)
  {
    selectedVector = (Vector)criteriaData;
  }

  public Object getCriteriaDataValues()
  {
    return selectedVector;
  }

  /** Requests the software tree from the server, unless it has already been received. */
  public void getData()
  {

    // If the filter has already been run, and needs to be modified, don't
    // go through all the work of building the tree again, the selected
    // values will be displayed on the new tree for reference.
    if( getGottenData() == false ) 
    {
      setGottenData( true );
      SWComponentDisplayer hotDialog = null;
      // A tree is already held, so no request is sent. openCriteriaDialogWindow redisplays the
      // stored tree.
      if( doOnce != null && doOnce.booleanValue() == true )  
      {
        hotDialog = (SWComponentDisplayer)getHotDialog();
      }
      else
      {
        // The response ID is captured and the sink is registered before the request fires, so that
        // a response finds a registered listener.
        statusResponseId = Message.getMessageId("compaq.Filter.criteria.SWTreeResponse");
          // set the event data to contain the repository
        setEvents();
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(
          this, "compaq.Filter.criteria.SWTreeRequest", selectedRepository));
        listenForEvent = true;
      }
    }
  }

  /** Resets criteria data object to default empty values. */
  public void reset()
  {
    selectedVector = new Vector(4);
  }

  /** Sets the selectedVector for a criteria data object. */
  public void setSavedObjects(Vector savedObjs)
  {
    selectedVector = savedObjs;
  }

  /** Gets the selectedVector for a criteria data object. */
  public Vector getSavedObjects()
  {
    return selectedVector;
  }

  public void setEvents()
  {
    // when the tree comes back, eventOccurred() is called
    InterconnectEngine.maEngine.addEventSink(this, "compaq.Filter.criteria.SWTreeResponse");
  }

  private void checkSavedObjects(Vector savedObjs)
  {
    SWComponentObject swObj;
    boolean found;
    DefaultMutableTreeNode tempTree;

    for (int i = 0; i < savedObjs.size(); i++)
    {
      Object obj = savedObjs.elementAt(i);
      if (obj instanceof SWComponentObject)
      {
        // find the object among the tree leaves
        found = false;
        swObj = (SWComponentObject)obj;
        Enumeration dItem = root.depthFirstEnumeration();
        while(dItem.hasMoreElements())
        {
          tempTree = (DefaultMutableTreeNode)dItem.nextElement();
          if(tempTree.isLeaf())
          {
            if( swObj.equals((SWComponentObject)tempTree.getUserObject()) )
            {
              found = true;
              break;
            }
          }
        }
      }
    }
  } 


  /** Handle the appearance of an event whose serial id we're listing for.
   * @param ae Event that has occurred.
   */
  public void eventOccurred( AutomationEvent ae )
  {
    // Only the first matching response after a request is handled. The sink is removed at once, so
    // later responses are ignored until getData asks again.
    if(ae.getEventId() == statusResponseId && listenForEvent)
    {
      listenForEvent = false;
      InterconnectEngine.maEngine.removeEventSink(this, "compaq.Filter.criteria.SWTreeResponse");
      NetAutomationEvent event = (NetAutomationEvent)ae;
      eventData = (SWTreeEventData)event.getParameterSet();
      root = eventData.getRoot();
      repositoryList = eventData.getRepositoryList();
      // The server's default repository replaces any repository chosen earlier.
      selectedRepository = eventData.getDefaultRepository();
      leafHash = eventData.getHashTable();
      opStat = eventData.getOpStat();

      // The hot dialog must be an SWComponentDisplayer.
      SWComponentDisplayer treeListDisplayer = (SWComponentDisplayer)getHotDialog();
      treeListDisplayer.initializeTree(root, repositoryList, getSavedObjects());
      // Set only after the dialog has the tree, so openCriteriaDialogWindow redisplays only a
      // fully received tree.
      doOnce = new Boolean(true);
    }      
  }
}
