package compaq.datamodel;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.XEInfo;
import compaq.Utility.xml.XeXmlException;
import compaq.Utility.xml.XeXmlHelper;
import compaq.Utility.xml.XeXmlSerializable;
import compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentObject;
import compaq.ui.FilterDisplayer.criteria.components.SWDeploymentTreeNode;
import compaq.ui.FilterDisplayer.criteria.components.SWTreeEventData;
import compaq.ui.FilterDisplayer.criteria.components.SWTreeGenerator;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Holds a software deployment selection. componentList, forceList and the other lists are kept in
 * parallel, so entry i of each describes the same component.
 */
public  class  SWDeploymentDataModel extends ManagementAutomatableAdapter implements XeXmlSerializable, Serializable
{
	transient SWTreeGenerator     swTreeGenerator;

    boolean             bReboot = true;
    boolean             bWakeUp = true;
    SWTreeEventData     swEventData = null ;
    Vector	            componentList;
    Vector				forceList;
    Vector	    		bundleList;
    Vector	    		nameList;
    Vector	    		osList;
    Vector	    		divisionList;
    Vector              versionList;
    String				sRepository = new String("");

	/**
	 * Static and shared by every instance. Each initialize call replaces it with the latest
	 * catalog's table, and getLongNamesFromPkgNames reads it.
	 */
	public static Hashtable SWDataTable = null; // Store all of the found SW Objects into a table

	public void initialize( String inRep, WbemUser user )
	{
	    // Each call starts a fresh generator. The repository is applied only when one is given,
	    // then the tree is built, then the catalog data is read from it.
	    swTreeGenerator = new SWTreeGenerator ();
		if (inRep != null && inRep !="")
			swTreeGenerator.setEventData( inRep );
	    swTreeGenerator.buildTreeAndList( "",  user, false );
		swEventData = swTreeGenerator.getSWEventData();
		// Replaces any repository set earlier with the catalog's default.
		sRepository = swEventData.getDefaultRepository();
		SWDataTable = swEventData.getHashTable();

	}

	public void initialize( String inRep, WbemUser user, String language)
	{
	    swTreeGenerator = new SWTreeGenerator ();
		if (inRep != null && inRep !="")
			swTreeGenerator.setEventData( inRep );
	    swTreeGenerator.buildTreeAndList( "",  user , false , language);
	    swEventData =  swTreeGenerator.getSWEventData();
		sRepository = swEventData.getDefaultRepository();
		SWDataTable = swEventData.getHashTable();
	}

	/**
	 * A null session gives a null user and language "en". Any exception is printed and swallowed,
	 * so the fields keep their earlier values.
	 */
	public void initialize( String inRep, UserSession session)
	{
		WbemUser user = null;
		try{
			  String language = "en";
			  if (session != null){
  				   user = session.getUser();
 				   language = session.getLanguage();
			  }
			  initialize ( inRep, user, language);
		} catch (Exception e){
			System.out.println( e.getMessage());
			e.printStackTrace();
		}
	}

	// Return the catalog data
	public	SWTreeEventData getCatalogData()
	{
	    return  swEventData;
	}

	// Get reference to Vector forceList.
	public	Vector  getForceList()
	{
	    return  forceList;
	}

	// Set reference to Vector forceList.
	public	void    setForceList( Vector inForceList )
	{
	    forceList = inForceList;
	}

	// Get reference to Vector componentList.
	public	Vector  getComponentList()
	{
	    return  componentList;
	}

	// Set reference to Vector componentList.
	public	void    setComponentList( Vector inComponentList )
	{
	    componentList = inComponentList;
	}

	// Set reference to Vector bundleList.
	public	void    setBundleList( Vector inBundleList )
	{
	    bundleList = inBundleList;
	}

	// Get reference to Vector bundleList.
	public	Vector  getBundleList()
	{
	    return  bundleList;
	}

	// Set reference to Vector nameList.
	public	void    setNameList( Vector inNameList )
	{
	    nameList = inNameList;
	}
	// Get reference to Vector nameList.
	public	Vector  getNameList()
	{
	    return  nameList;
	}
	// Set reference to Vector versionList.
	public	void    setVersionList( Vector inVersionList )
	{
	    versionList = inVersionList;
	}
	// Get reference to Vector versionList.
	public	Vector  getVersionList()
	{
	    return  versionList;
	}

	// Get reference to Vector osList.
	public	Vector    getOSList()
	{
	    return  osList;
	}
	// Get reference to Vector divisionList.
	public	Vector    getDivisionList()
	{
	    return  divisionList;
	}

	// Get reference to current repository.
	public	String    getRepository()
	{
	    return  sRepository;
	}

	// Get value for Wake up
	public	boolean   getWakeUp()
	{
	    return  bWakeUp;
	}

	// Get value for boolean reboot
	public	boolean   getReboot()
	{
	    return  bReboot;
	}

	// Returns the inputted value unchanged
	public	boolean   determineOutputState( boolean comingFromPath )
	{
	    return  comingFromPath;
	}

	/**
	 * Stores the given references without copying them, so later changes by the caller show
	 * through. Index i of forceList must belong to index i of componentList.
	 */
	public	void    setSelectionData( Vector    forceList,
	                                  Vector    componentList,
	                                  Vector    bundleList,
	                                  Vector    nameList,
	                                  Vector    versionList,
	                                  Vector    osList,
	                                  Vector    divisionList,
	                                  String     repository )
	{
	    this.forceList      = forceList;
	    this.componentList  = componentList;
	    this.bundleList     = bundleList;
	    this.nameList       = nameList;
	    this.versionList    = versionList;
	    this.osList         = osList;
	    this.divisionList   = divisionList;
	    this.sRepository    = repository;
	}

	public	void    setRebootAndWakeUpSelection( boolean  rebootSelection,
									  boolean  wakeUpSelection
								  )
	{
		this.bReboot  = rebootSelection;
		this.bWakeUp   = wakeUpSelection;
	}

	// Returns the SWComponentObject from the master hash table that matches the package
	// display name, the OS and the division.

	 public SWComponentObject  getObjectFromName( String name, String os, String division )
    {
		// One of the initialize methods must have run first, because swEventData starts out null.
		Hashtable  leafHash = swEventData.getHashTable();		// Get the hash list from the catalog ( Holds all of the nodes )

        SWComponentObject  retObj = null;

        if( leafHash != null )
        {
			boolean found = false;

            // Step through the list from the top
		    Enumeration componentKeyEnum = leafHash.keys();
		    // Stops at the first entry matching name, OS and division. Hashtable order is
		    // unspecified, so if several entries match, the one returned is not fixed.
		    while( componentKeyEnum.hasMoreElements() && found == false) {
				// Retrieve the component
				Object            userObjectKey = componentKeyEnum.nextElement();

				SWDeploymentTreeNode      tempNode = (SWDeploymentTreeNode) leafHash.get( userObjectKey );
				SWComponentObject  tempObject = (SWComponentObject) tempNode.getNodeId();

			   if ( (tempObject.findPkgName( name ) >= 0 )         && (tempObject.getOSName().equals( os ))  &&
			        (tempObject.getDivision().equals( division )) ){

			  	  retObj = tempObject;
			  	  found = true;
			   }
		    }
        }
        else
        {
			//Do not have a list or a matching object..   Return null
            retObj = null;
        }

        return retObj;

    }

    /**
     * The result has one entry per input name, in input order, and an empty list gives an empty
     * result. Names with no catalog match are passed through unchanged.
     */
    public static Vector getLongNamesFromPkgNames( Vector componentList, WbemUser user )
    {
		// This method will obtain the long name from the package display name

		Vector              swNameVector = new Vector(1);
		SWComponentObject   matchedObj = null;

		// On the first call this builds a temporary model with no repository, only so that
		// initialize fills the static table.
		if( SWDataTable == null )  //We are not initialized.
		{
			//create a SWDeploymentDataModel with valid information
		    SWDeploymentDataModel  swData = new SWDeploymentDataModel();
		    swData.initialize( "", user );
	    }

	    if( SWDataTable != null )
	    {
	       // Convert the short/internal name to the long name

           for( int i = 0; i < componentList.size(); i++ )
           {
			   // Retrieve the short name
               String  sIn = (String)componentList.get( i );

			   boolean found = false;

		       // Walk through the table entries
		       Enumeration componentKeyEnum = SWDataTable.keys();

               // initialize the returned object
			   matchedObj = null;

		       while( componentKeyEnum.hasMoreElements()) {
				 // Retrieve the component
				 Object            userObjectKey = componentKeyEnum.nextElement();

				 SWDeploymentTreeNode      tempNode = (SWDeploymentTreeNode) SWDataTable.get( userObjectKey );
				 SWComponentObject  tempObject = (SWComponentObject) tempNode.getNodeId();

				 // Matches on package name alone, ignoring OS and division. The first hit in table
				 // order wins.
				 if ( tempObject.findPkgName( sIn ) >= 0  ){

			  	  matchedObj = tempObject;
			  	  break;  //match is found
			     }
		       }

               // using the matched object construct the returned value
               if( matchedObj != null )
               {
			      swNameVector.add( matchedObj.getSWName() );
			   }
			   else
               {
				 // We dont have a match. Return the short name
			   	 swNameVector.add( sIn );
			   }
		   }

	    }
	    else
	    {
			// This is a shallow clone, so the element strings are shared with the input.
			swNameVector = (Vector)componentList.clone();
	    }

	    return  swNameVector;
	}


    /**
     * Returns false when componentList is null or no name matches. Otherwise it parses forceList
     * at the same index as the first matching component.
     */
    public	boolean getForceFromName( SWComponentObject  swObj )
    {
	    boolean  retObj = false;

	    // Assumes that the SWComponentObject name = component List name

	    if( componentList != null )
	    {
        for( int i = 0; i < componentList.size(); i++ )
        {
            String  sListName = (String)componentList.get( i );

            if( swObj.findPkgName( sListName ) >= 0 )
            {
                // Boolean(String) yields true only for "true", ignoring case. Any other text gives
                // false.
                retObj = (new Boolean( (String)forceList.get( i ))).booleanValue();
                break;
            }
        }
        }

	  return  retObj;
    }

	 /**
	  * Returns the non-negative findPkgName result for the first matching list name, or -1 when
	  * the list is null or nothing matches.
	  */
	 public	int getSelVersionFromName( SWComponentObject  swObj )
    {
	    int  retObj = -1;

	    // Assumes that the SWComponentObject name = component List name

	    if( componentList != null )
	    {
        for( int i = 0; i < componentList.size(); i++ )
        {
            String  sListName = (String)componentList.get( i );

            if( (retObj = swObj.findPkgName( sListName )) >= 0 )
            {
                break;
            }
        }
        }

	  return  retObj;
    }

	public	void   destroy()
	{
	}

	public  String  ComponentName()
	{
		return  new String( "Software Deployment" );
	}

	/*
	 * StartUp Method for this information
	 */
	public void start()
	{
		super.start();
	}

	public void stop()
	{
		super.stop();
	}


	/**
	 * Returns null off the server. The superclass data is written first, wrapped. The XML names
	 * differ from the field names (rebootDevice, wakeDevice), and readXeXmlData must use the same
	 * names.
	 */
	public String writeXeXmlDataString() {
		if (XEInfo.isOnServer()) {
			StringBuffer sb = new StringBuffer("");
			sb.append(XeXmlHelper.classHeader(getClass().getName(), "2.0"));

			sb.append(XeXmlHelper.superClassWrapper(super.writeXeXmlDataString()));

			sb.append(XeXmlHelper.simpleBooleanProperty("rebootDevice", bReboot));
			sb.append(XeXmlHelper.simpleBooleanProperty("wakeDevice", bWakeUp));
			sb.append(XeXmlHelper.stringVectorProperty("forceList", forceList));
			sb.append(XeXmlHelper.stringVectorProperty("componentList", componentList));
			sb.append(XeXmlHelper.stringVectorProperty("bundleList", bundleList));
			sb.append(XeXmlHelper.simpleStringProperty("repository", sRepository));
			sb.append(XeXmlHelper.stringVectorProperty("nameList", nameList));
			sb.append(XeXmlHelper.stringVectorProperty("versionList", versionList));

			sb.append(XeXmlHelper.stringVectorProperty("osList", osList));
			sb.append(XeXmlHelper.stringVectorProperty("divisionList", divisionList));

			sb.append(XeXmlHelper.classTrailer());
			return sb.toString();
		}
		return null;
	}

	public void readXeXmlData(Node parent) throws XeXmlException {
		if (XEInfo.isOnServer()) {
			XeXmlHelper.getAttribute("classVersion", parent);

			// The superclass data is read from its own wrapped node, matching how
			// writeXeXmlDataString nests it.
			super.readXeXmlData(XeXmlHelper.findSuperClass(parent));

			bReboot = XeXmlHelper.getSimplebooleanPropertyByName("rebootDevice", parent);
			bWakeUp = XeXmlHelper.getSimplebooleanPropertyByName("wakeDevice", parent);
			forceList = XeXmlHelper.getStringVectorByName("forceList", parent);
			componentList = XeXmlHelper.getStringVectorByName("componentList", parent);
			bundleList = XeXmlHelper.getStringVectorByName("bundleList", parent);
			sRepository = XeXmlHelper.getSimplePropertyByName("repository", parent);
			nameList = XeXmlHelper.getStringVectorByName("nameList", parent);
			versionList = XeXmlHelper.getStringVectorByName("versionList", parent);
			osList = XeXmlHelper.getStringVectorByName("osList", parent);
			divisionList = XeXmlHelper.getStringVectorByName("divisionList", parent);

		}
	}
}
