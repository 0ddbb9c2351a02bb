package compaq.ui.FilterDisplayer.criteria.components;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.Device;
import compaq.Devices.SWDeployment.DivisionXlate;
import compaq.Devices.SWDeployment.SWMgrXMLHelper;
import compaq.Devices.SWDeployment.SWSortVersions;
import compaq.Devices.SWDeployment.SWVerWeightTable;
import compaq.Devices.SWDeployment.SWVersionWeighting;
import compaq.Devices.SWDeployment.XeOSToUnityOS;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.ObjectArraySorter;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.database.GlobalSettings;
import compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentObject;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.www.protocol.http.HttpManager;

/**
 * Automation component that reads a repository's catalog and builds a tree of software components
 * plus a hash of them for a reply event. The expected sequence is setEvent, then
 * determineOutputState. All build state lives in instance fields, so calls on one instance share
 * and overwrite it.
 */
public class SWTreeGenerator extends ManagementAutomatableAdapter
   {
   transient NetAutomationEventRequest event;
   transient String sLastRepository = "";
   static final long serialVersionUID = 5284915395250018438L;
   public static DebugSubsystem swDeploymentDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");
   transient DefaultMutableTreeNode root;
   /**
    * Keyed by "division-os-key-lang" (see addLeaf); values are tree nodes holding an
    * SWComponentObject. Null until buildTree runs, which the version and bundle methods require.
    */
   transient Hashtable swComponentHash;
   /**
    * Replaced by the response buffer in getCatalog; buildTree parses whatever it holds.
    */
   transient byte[] sCatalog = new byte[10000];
   transient Vector repositoryNames = new Vector(1);
   SWTreeEventData eventData;
   /**
    * Static, so the bundle loaded by the most recent buildTree is shared by all instances.
    */
   private static ResourceBundle rb = null;
   static final int COL_DEVICEKEY = 1 ;
   static final int COL_KEYFILENAME = 2 ;
   static final int COL_SWDESCRIPTION = 3 ;
   static final int COL_SWVERSION = 4 ;


   /**
   method: setRB() - does nothing.

   Inputs: none

   Outputs: none
   */
   private void setRB ()
      {
      }   //setRB


   /**
   method: ComponentName() - returns the canonical name of this object.

   Inputs: none

   Outputs: String - Name of this object
   */
   public String ComponentName()
      {
      return new String ("SWTreeGenerator");
      }   //ComponentName


   /**
   method: setEvent() - saves the event.

   Inputs:
      NetAutomationEventRequest nae - the netAutomationEvent to save.

   Outputs: none
   */
   public void setEvent(NetAutomationEventRequest nae)
      {
      // buildRepositoryList appends to repositoryNames and its sorted rebuild keeps older entries,
      // so without this clear each request would add duplicates. Resetting sLastRepository makes
      // the next empty selection reread the saved setting.
      event = nae;
      repositoryNames.clear();
      sLastRepository = "";
      if (root != null)
         root.removeAllChildren();
      }   //setEvent


   /**
   method: setEventData() - selects the repository passed in.

   Inputs:
      Object o - the repository name (a String).

   Outputs: none
   */
   public void setEventData(Object o)
      {
      // A non-String throws ClassCastException; null is treated as no choice.
      String sSentRepository = (String) o;

      selectRepository(sSentRepository);
      }   //setEventData()


   /**
   method: destroy() - doesn't do anything. Exists to override the parent class.

   Inputs: nada.

   Outputs: none
   */
   public void destroy()
      {
      }   //destroy()


   /**
   method: selectRepository() 

   Inputs: 
      String (optional): existing repository

   Outputs:
      none
   */
   public void selectRepository(String inRepository)
      {
      // Null or empty means no choice: use the persisted last repository, or the first listed name
      // when none was saved. If the list is still empty, sLastRepository stays empty.
      if ((inRepository == null) || inRepository.equals(""))
         {
         // Get last used repository.
         sLastRepository = GlobalSettings.getProperty("last_used_repository", "");
         // If its empty select first repository.
         if (sLastRepository.equals(""))
            {
            if (repositoryNames.size() > 0)
               {
               GlobalSettings.setProperty("last_used_repository", (String) repositoryNames.get(0));
               sLastRepository = (String) repositoryNames.get(0);
               }
            else
               DebugOutput.log(swDeploymentDebug, 10, "SWTreeGenerator.selectRepository - No repository to use.");
            }
         }
      else
         {
         // An explicit name is persisted without checking it against repositoryNames;
         // buildRepositoryList replaces it with the first name if it is not listed.
         GlobalSettings.setProperty("last_used_repository", inRepository);
         sLastRepository = inRepository;
         }   //if
      }   //selectRepository


   /**
   method: getLangString()

   Inputs: 
      String
      NodeList

   Outputs:
      String
   */
   private String getLangString(String sLang, NodeList nodeList)
      {
      String sRet = "";
      String sRetEng = "";
      String sLangTemp;
      boolean stop = false;
      int cItems;
      int i;
      Element eName = (Element) nodeList.item(0);
      Node tmpChildNode;

      cItems = nodeList.getLength();
      for (i = 0; ((i < cItems) && (stop == false)); i++)
         { // Check lang then what I want is the en-name if all else fails.
         eName = (Element) nodeList.item(i);
		 sLangTemp = eName.getAttribute("lang");
         if (sLangTemp.equals(null))
            stop = true;
         else if (sLangTemp.equals(sLang))
            {
            // DOM elements report a null node value, so the text is normally read from the first
            // child below.
            if (eName.getNodeValue() != null)
               // Got one so use it.
               sRet = eName.getNodeValue().trim();
            if (sRet.length() == 0)
               {
               tmpChildNode = eName.getFirstChild();
               if (tmpChildNode != null)
                  sRet = tmpChildNode.getNodeValue().trim();
               }
            }
         else if (sLangTemp.equals("en"))
            {
            if (eName.getNodeValue() != null)
               // Got one so use it.
               sRetEng = eName.getNodeValue().trim();
            if (sRetEng.length() == 0)
               {
               tmpChildNode = eName.getFirstChild();
               if (tmpChildNode != null)
                  sRetEng = tmpChildNode.getNodeValue().trim();
               }
            }   //if
         }   //for

      // eName is left at the last element visited, so with no usable match for the language and
      // no en text, the text of that last element is used. For example, entries en then fr, asked
      // for de, give the en text. The cItems check
      // keeps eName, null for an empty list, from being used.
      if (cItems > 0 && (stop || sRet.equals("")) && sRetEng.equals(""))
         {
         tmpChildNode = eName.getFirstChild();
         if (tmpChildNode != null)
            {
            sRet = tmpChildNode.getNodeValue();
            sRet = sRet.trim();
            }
         }   //if

      // If a local name wasn't found use the en version - if valid.
      if ((sRet == null) || (sRet.length() == 0))
         if ((sRetEng == null) || (sRetEng.length() == 0))
            sRet = ""; // Nothing found.
         else
             sRet = sRetEng; // Use the en xlate.

      return sRet;
      }   //getLangString


/**
* Method:           storeSWTranslation
* Parameters:       String new SW name in the  target language
*                   String sRetEng containing the corresponding component key name
* Description:      Add the translation to the resource bundle if needed.
*/
   private synchronized void storeSWTranslation(String sRet, String sRetEng)
      {
      String tmp = "";

      // Stores only when both strings are non-empty and differ, and only if no ja entry exists for
      // the key yet, so the first translation seen for a key is kept.
      if ((sRet != null) && (sRetEng != null) )
         if ((sRet.length() != 0) && (sRetEng.length() != 0) )
            if (!sRet.equals(sRetEng)) // Check for same
               {
               // Check if translation isn't stored and add if not.
               tmp = ApiUtility.getAString ("SWName", sRetEng, "keyName", "ja", "");
               if (tmp.length() == 0)
               ApiUtility.addResourceString ("SWName", sRetEng, "keyName", "ja", sRet, null);
               }   //if
      }   //storeSWTranslation


/**
* Method:           addNode()
*
* Parameters:       String tagName the target node name
*                   String sLang language
*                   Element tmpElement
*                   DefaultMutableTreeNode parentNode
*
* Description:      Add a node to the tree by pulling the translated
*                   value from the xmlDocument.
*/
   private DefaultMutableTreeNode addNode(String tagName, String sLang, Element tmpElement, DefaultMutableTreeNode parentNode)
      {
      DefaultMutableTreeNode tmpNode = null;
      NodeList tmpNodeList = tmpElement.getElementsByTagName(tagName);
      String sTemp = getLangString(sLang, tmpNodeList);

      if (!sTemp.equals(""))
         {
         tmpNode = new DefaultMutableTreeNode(sTemp);
         parentNode.add(tmpNode);
         }

      return tmpNode;
      }    //addNode


/**
* Method:           addLeaf()
*
* Parameters:       Element element
*                   DefaultMutableTreeNode parentNode
*                   String sLang
*                   String sCategory
*                   String sOS
*                   String sCPQ
*
* Description:      Add a leaf (package or bundle) to the tree and populates it
*                   with the associated versions taken from the catalog.
*/
   private void addLeaf(Element element,
                        DefaultMutableTreeNode parentNode,
                        String sLang,
                        String sCategory,
                        String sOS,
                        String sDivision,
                        String sCPQ,
                        int deliverableType,
                        int divisionKey,
                        int osKey,
                        int categoryKey)
      {
      SWComponentObject tmpSWComponentObject = null;
      String sKey = "";
      String sComponentLang = "";
      String sPkgName = "";
      String sVersion = "";
      String sName = "";
      String sDescription = "";
      String sTmpName = "";
      DefaultMutableTreeNode tmpNode = null;
      boolean found = false;
      NodeList tmpNodeList;
      SWDeploymentTreeNode tmpXeNode;
      Node valNode;
      Vector componentVector = new Vector(1);
      int cItems;
      int i;
      Element tmpElement2, tmpElement;

      // Name.
      sPkgName = element.getAttribute("key");

      tmpElement = element;
      tmpNodeList = tmpElement.getElementsByTagName("name_xlate");
      sName = getLangString(sLang, tmpNodeList);
      // Taken before the languages suffix is added, so a stored translation is the bare name.
      String sProdName = sName; // Save in case its a new name.

      // Add languages if needed for name.
      tmpNodeList = tmpElement.getElementsByTagName("languages_xlate");
      sComponentLang = getLangString(sLang, tmpNodeList);
      if (!sComponentLang.equals(""))
         sName += (" (" + sComponentLang + ")");

      // Version.
      tmpNodeList = tmpElement.getElementsByTagName("version");
      tmpElement2 = (Element) tmpNodeList.item(0);
      if (tmpElement2 != null)
         {
         sVersion = tmpElement2.getAttribute("value");

         // Value and revision are joined with no separator, for example value "2.1" and revision
         // "b" give "2.1b". sortVersions builds the same string to look versions up, so both
         // places must change together.
         sVersion += tmpElement2.getAttribute("revision");
         }

      // Key.
      tmpNodeList = tmpElement.getElementsByTagName("sw_key");
      tmpElement2 = (Element) tmpNodeList.item(0);
      if (tmpElement2 != null)
         sKey = tmpElement2.getAttribute("name");

      // If no key use name as key for type paq.
      if (sKey.equals(""))
         sKey = sName;

      tmpNodeList = tmpElement.getElementsByTagName("description_xlate");
      // Add description.
      if (tmpNodeList.getLength() > 0)
         {
         sDescription = getLangString(sLang, tmpNodeList);
         }   //if

      // Store translation.
      if (sLang.equals("ja"))
         storeSWTranslation(sProdName, sKey);

      // Bundles need only a version; packages also need a key, which falls back to the name, so a
      // package with no key, no name or no version is skipped.
      if (((deliverableType == SWComponentObject.BUNDLE) || (!sKey.equals(""))) && (!sVersion.equals("")))
         {
         // Add to tree.
         // Loop over the siblings at this level - pointing to the first one.
         cItems = parentNode.getChildCount();
         if (cItems > 0)
            tmpNode = (DefaultMutableTreeNode) parentNode.getFirstChild();
         for (i = 0; i < cItems; i++)
            {
            // Get object.
            tmpSWComponentObject = (SWComponentObject) tmpNode.getUserObject();
            sTmpName = tmpSWComponentObject.getKeyName();
            // Siblings are matched on key alone, ignoring case and language, so repeated catalog
            // entries for one key merge into a single node with several versions. Every child of
            // parentNode must hold an SWComponentObject or the cast above fails.
            if (sTmpName.equalsIgnoreCase(sKey)) // Look for same node - add version to it.
               {
               tmpSWComponentObject.addVersion(sVersion, sPkgName, false);
               found = true;
               break;
               }   //if
            // Move to the next one in the level.
            tmpNode = tmpNode.getNextSibling();
            }   //for
         if (!found)
            {
            // Hash key is division, OS, component key and language joined by "-", all as displayed
            // strings; for example "Server", "Linux", "k1" and no language give
            // "Server-Linux-k1-". A second component with the same four parts replaces the earlier
            // hash entry, though both stay in the tree.
            String sTemp = sDivision + "-" + sOS + "-" + sKey + "-" + sComponentLang;

            tmpSWComponentObject = new SWComponentObject(sPkgName, sKey, sName, sDescription, sTemp, sVersion,
                                                         false, sCategory, categoryKey, sOS, osKey,
                                                         sDivision, divisionKey, deliverableType, sComponentLang);
            tmpXeNode = new SWDeploymentTreeNode(tmpSWComponentObject);
            tmpXeNode.setToolTipText(sDescription);
            parentNode.add(tmpXeNode);

            // Allow access to the node when updating versions for the Xe devices via the key.
            swComponentHash.put(sTemp, tmpXeNode);
            }   //if
         // Each bundle needs a contents element whose package children carry the package name as
         // their first child's text; otherwise an exception here ends the build.
         if (deliverableType == SWComponentObject.BUNDLE)
            {
            // Deal with the components for the bundle.
            tmpNodeList = tmpElement.getElementsByTagName("contents"); //Get the components.
            tmpElement2 = (Element) tmpNodeList.item(0);
            tmpNodeList = tmpElement2.getElementsByTagName("package"); //Get the components names.
            String tmpStr = "";
            cItems = tmpNodeList.getLength();
            for (i = 0; i < cItems; i++)
               {
               valNode = tmpNodeList.item(i).getFirstChild(); // Get the node value which is just below the tag.
               tmpStr = valNode.getNodeValue().trim();
               componentVector.add(tmpStr);
               }   //for

            // Add vector of components to object.
            tmpSWComponentObject.addBundleComponents(componentVector, sVersion);
            }   //if
         }   //if
      }    //addLeaf


/**
* Method:           buildTree
*
* Parameters:       String sLang
*
*
* Description:      Build the tree from the translated information in the sCatalog document.
*/
   private void buildTree(String sLang) throws Exception
      {
      int i;
      int j;
      int k;
      int l;
      int m;
      int n;
      int divisionKey = -1;
      int osKey = -1;
      int categoryKey = -1;
      String sTemp = "";
      String sSPOS = "";
      Element elem;
      Element tmpElement;
      NodeList divisionNodeList;
      NodeList osNodeList;
      NodeList categoryNodeList;
      NodeList itemNodeList;
      DefaultMutableTreeNode divisionNode = null;
      DefaultMutableTreeNode osNode = null;
      DefaultMutableTreeNode categoryNode = null;
      DefaultMutableTreeNode spDivisionNode = null;
      DefaultMutableTreeNode spOSNode = null;
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // Do not resolve external entities in the catalog.
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder db = dbf.newDocumentBuilder();
      ByteArrayInputStream xmlStream = new ByteArrayInputStream(sCatalog);
      Document doc = db.parse(xmlStream);
      elem = doc.getDocumentElement();

      // Only "ja" selects the Japanese bundle; every other language uses the US one.
      Locale locale = Locale.US; // Default to US locale.
      if (sLang.equals("ja"))
         locale = Locale.JAPAN;

      rb = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.components.SWTreeGenerator", locale);

      // getString throws MissingResourceException when the bundle lacks this key, so the build
      // stops before root is replaced.
      rb.getString("SupportPaqTitle");

      // Create a new root for the tree.
      root = new DefaultMutableTreeNode("Root");
      swComponentHash = new Hashtable();

      // Add system software baseline division.
      sSPOS = "System Software Baseline";
      // Added first so it is the first child of root; it collects bundles by OS, while packages go
      // under their division.
      spDivisionNode = new DefaultMutableTreeNode(sSPOS);
      root.add(spDivisionNode);

      // Division.
      divisionNodeList = elem.getElementsByTagName("node_division");
      for (j = 0;  j < divisionNodeList.getLength(); j++)
         {
         tmpElement = (Element) divisionNodeList.item(j);
         divisionNode = addNode("division_xlate", sLang, tmpElement, root);

         if (divisionNode != null)
            {
            // A missing or non-numeric key attribute throws NumberFormatException here, ending the
            // whole build; buildTreeAndList catches it.
            divisionKey = Integer.valueOf(tmpElement.getAttribute("key")).intValue();
            String sDivision = (String) divisionNode.getUserObject();
            boolean bSupportPaqDivision = false;

            // OS.
           osNodeList = tmpElement.getElementsByTagName("node_operating_system");
           for (k = 0; k < osNodeList.getLength(); k++)
               {
               tmpElement = (Element) osNodeList.item(k);
               osNode = addNode("operating_system_xlate", sLang, tmpElement, divisionNode);
               if (osNode != null)
                  {
                  osKey = Integer.valueOf(tmpElement.getAttribute("key")).intValue();
                  String sOS = (String) osNode.getUserObject();
                  // Add special node to System Software Baseline.
                  spOSNode = new DefaultMutableTreeNode(sOS);
                  spDivisionNode.add(spOSNode);

                  // Category.
                  categoryNodeList = tmpElement.getElementsByTagName("node_category");
                  for (l = 0; l < categoryNodeList.getLength(); l++)
                     {
                     tmpElement = (Element) categoryNodeList.item(l);
                     categoryNode = addNode("category_xlate", sLang, tmpElement, osNode);
                     if (categoryNode != null)
                        {
                        categoryKey = Integer.valueOf(tmpElement.getAttribute("key")).intValue();
                        String sCategory = (String) categoryNode.getUserObject();

                        // First bundle.
                        itemNodeList = tmpElement.getElementsByTagName("cpq_bundle");
                        for (m = 0; m < itemNodeList.getLength(); m++)
                           {
                           tmpElement = (Element) itemNodeList.item(m);
                           // Bundles hang under the System Software Baseline OS node, not the
                           // category, while packages below go under categoryNode; the category
                           // name and key are still recorded in each object.
                           addLeaf(tmpElement, spOSNode, sLang, sCategory, sOS, sDivision, "cpq_bundle", SWComponentObject.BUNDLE,
                                   divisionKey, osKey, categoryKey);
                           }   //for

                        // Then package.
                        tmpElement = (Element) categoryNodeList.item(l);
                        itemNodeList = tmpElement.getElementsByTagName("cpq_package");
                        for (n = 0; n < itemNodeList.getLength(); n++)
                           {
                           tmpElement = (Element) itemNodeList.item(n);
                           // Note: the parent node for the addLeaf call is categoryNode when building the OS folders
                           // and spOSNode when building the "System Software Baseline" tree.
                           addLeaf(tmpElement, categoryNode, sLang, sCategory, sOS, sDivision, "cpq_package", SWComponentObject.PACKAGE,
                                   divisionKey, osKey, categoryKey);
                           }   //for
                        // getDepth() is 0 only for a node with no children. Empty categories are
                        // removed first, which lets the OS, division and baseline checks below
                        // prune folders that this leaves empty.
                        if (categoryNode.getDepth() == 0)
                           osNode.remove(categoryNode);
                        }  //if
                     }   //for
                    if (osNode.getDepth() == 0)
                       divisionNode.remove(osNode);
                    if (spOSNode.getDepth() == 0)
                       spDivisionNode.remove(spOSNode);
                  }   //if
               }   //for
            if (divisionNode.getDepth() == 0)
               root.remove(divisionNode);
            categoryNode = null;
            osNode = null;
            }   //if
         }   //for
      if (spDivisionNode.getDepth() == 0)
         root.remove(spDivisionNode);
      }   //buildTree


/**
* Method:           addDBVersionsToTree()
*
* Parameters:       None.
*
*
* Description:      Add the swVersions to the tree from the database.
*/
   public void addDBVersionsToTree()
       {
       //
       // ostype, KeyFilename, SWVersion, producttype
       //
       int osKey = -1, divisionKey = -1;
       // Requires swComponentHash from buildTree; each distinct inventory row is checked against
       // every component.
       String keyName = "";
       String osType = "";
       String swVersion="";
       ResultSet rs = null;

       DefaultMutableTreeNode node = null;
       Connection  myConnection = null;
       Statement stmt = null;
       try
          {
          myConnection =  DatabaseManager.theDatabase.getConnection("ui.FilterDisplayer.criteria.components.SWTreeGenerator:319");;
          stmt = myConnection.createStatement();

          rs = stmt.executeQuery ("SELECT DISTINCT ostype, KeyFilename, SWVersion, producttype From DC_SWInventory, devices where (dc_swinventory.devicekey = devices.devicekey)");

          /**
          * Need to translate the os type into osKeys
          */


          while (rs.next() == true)  // No conditions
             {
             node = null;
             // Get value.
            osType = rs.getString("ostype").trim(); /* ostype has to be translated into OSKey */
            keyName = rs.getString("keyfilename").trim();
            swVersion = rs.getString("swversion").trim();
            int productType = rs.getInt("producttype");

            //
            // Need to translate the osType string in the inventory to the
            // correct integer value of the osKey used in the Catalog

            osKey = XeOSToUnityOS.getKey(osType);
            divisionKey = DivisionXlate.getDivisionKey(productType);

            /**
            *  Now search the hashtable for the correct entry containing
            *  the swComponentObject representing the keyFileName and
            *  osKey. The osKey will have been determined from the OStype
            */
            Enumeration versionEnum = swComponentHash.keys();
            // The scan does not stop at the first match, so one inventory row can add its version
            // to several components with the same key, OS and division.
            while(versionEnum.hasMoreElements())
              {
               String tmpKey = (String) versionEnum.nextElement();
               DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)  swComponentHash.get(tmpKey);
               SWComponentObject swObj = (SWComponentObject) tmpNode.getUserObject();

               /**
               *  Check for match of keyFile, osKey and divisionKey
               */

               if ( swObj.equals(keyName, osKey, divisionKey) )
                  {
                  // Ok have the swComponentObject.
                  // Now update the version Vector for that object.

                  if(!swObj.findVersion(swVersion))
                     {
                     // Inventory versions carry an empty package name, unlike the catalog versions
                     // added in addLeaf.
                     if (!swVersion.equals(""))
                        swObj.addVersion(swVersion, "", true);
                     }
                  }  // end of if

              }  // end of while ... keys
            }  //end of while...records
      }
      catch(Exception e)
        {
        System.out.println (e.getMessage());
        e.printStackTrace();
        System.out.println("messed up my SQL query inside of SWTreeGenerator");
        }
      finally
        {
        SWVerWeightTable.closeConnection(myConnection,stmt,rs);
        }
   }  //end of addDBVersionsToTree()

/**
* Method:           sortVersions
*
* Parameters:       WbemUser user
*
*
* Description:      Get the sorted version list for each component and use it
*                   to set the version vector for each component.
*/
   public void sortVersions(WbemUser user)
      {
      int opStat = 0;

      // Get sorted version list.
      SWMgrXMLHelper.HTTPResponseData respData = SWSortVersions.sortVersions(sLastRepository, swComponentHash.elements(), SWSortVersions.SWOBJ_TREE_NODES, user);
      // With no response opStat stays 0 and the version vectors are left as built.
      if (respData != null)
         opStat = respData.getOpStatus();
      if ((opStat >= HttpURLConnection.HTTP_OK) && (opStat <= HttpURLConnection.HTTP_PARTIAL))
         try
            {
            int i;

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities in the response.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            ByteArrayInputStream xmlStream = new ByteArrayInputStream(respData.getRespBuffer());
            Document doc = db.parse(xmlStream);
            Element elem = doc.getDocumentElement();
            Connection myConnection;
            ResultSet rSet;
            Statement stmt;
            int osKey = -1;
            int categoryKey = -1;
            int divisionKey = -1;

            myConnection = null;
            rSet = null;
            stmt = null;
            Vector sortedVersions = new Vector(1);

            NodeList swKeyNodeList = elem.getElementsByTagName("sw_key");
            for (i = 0; i < swKeyNodeList.getLength(); i++)
               {
               Element swKeyElement = (Element) swKeyNodeList.item(i);
               String sKey = swKeyElement.getAttribute("name");
               String sLangs = swKeyElement.getAttribute("langs");
               String sCategory = swKeyElement.getAttribute("category");
               // A non-numeric category, division or OS attribute throws, and the catch skips
               // every remaining key; vectors already replaced stay replaced.
               categoryKey = new Integer(sCategory.trim()).intValue();
               String sDivision = swKeyElement.getAttribute("division");
               divisionKey = new Integer(sDivision.trim()).intValue();
               String sOS = swKeyElement.getAttribute("operating_system");
               osKey = new Integer(sOS.trim()).intValue();

               // Find swComponentObject object.
               Enumeration hashElems = swComponentHash.elements();
               SWComponentObject swObj = null,  obj;
               DefaultMutableTreeNode  node;
               // Every component is scanned for each key, and the first matching object is used.
               while (hashElems.hasMoreElements() == true)
                  {
                  node = (DefaultMutableTreeNode) hashElems.nextElement();
                  obj = (SWComponentObject) node.getUserObject();
                  if (obj != null)
                     if (obj.equals(sKey, sLangs, categoryKey, osKey, divisionKey))
                        {
                        swObj = obj;
                        break;
                        }   //if
                  }   //while
               if (swObj != null)
                  {
                  // Extract versions into vector.
                  sortedVersions = new Vector(1);
                  // Get version nodes.
                  NodeList swVersionNodeList = swKeyElement.getElementsByTagName("version");
                  if (swVersionNodeList != null)
                     {
                     for (int j = 0; j < swVersionNodeList.getLength(); j++)
                        {
                        Element swVersionElement = (Element) swVersionNodeList.item(j);
                        String sVersion = swVersionElement.getAttribute("value");

                        // Must match the version string built in addLeaf, value followed directly
                        // by revision, or getVersion finds nothing and the version is dropped from
                        // the sorted vector.
                        sVersion += swVersionElement.getAttribute("revision");
                        // Get weighted version object for this one.
                        SWComponentObject.WeightedVersion wVersion = swObj.getVersion(sVersion);
                        // Save it at next location in list.
                        if (wVersion != null)
                           sortedVersions.add(wVersion);
                        }   //for
                     if (sortedVersions.size() == 0)
                        DebugOutput.log(swDeploymentDebug, 5,
                                        "SWTreeGenerator.sortVersions - Inserting an empty version vector: " + swObj.getSWName() + " Division: " +
                                        swObj.getDivision());
                     // Save it for later use. Note: this overwrites the built version vector.
                     swObj.replaceVersionVector(sortedVersions);
                     }   //if
                  }   //if
               }   //for
            }   //try
         catch (Exception e)
            {
            System.out.println (e.getMessage());
            e.printStackTrace();
            }   //catch
      }    //sortVersions


   /**
   method: weightVersions()

   Inputs: none

   Outputs: none
   */
   public void weightVersions()
      {
      // Get an enumeration of version components
      Enumeration versionEnum = swComponentHash.keys();
      // Requires swComponentHash from buildTree; buildTreeAndList calls this after
      // SWVersionWeighting.doVersionWeighting.
      while (versionEnum.hasMoreElements() == true)
         {
         // Get the tree node.
         DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)swComponentHash.get((String)versionEnum.nextElement());
         // Get the user object used in the tree node
         SWComponentObject swObj = (SWComponentObject) tmpNode.getUserObject();
         // Weight all the versions for this component.
         swObj.weightVersions();
         }   //while
      }   //weightVersions


/**
* Method:           findPkgOSNode
*
* Parameters:       A String containing the target OS.
*
* Description:      Find the node containing packages for an OS.
*                   Note: only maps to the long form string used in the XML file.
*/
   private DefaultMutableTreeNode findPkgOSNode(String osStr)
      {
      boolean found = false;
      Enumeration osEnum = null;
      Enumeration divisions = root.children();
      DefaultMutableTreeNode enumNode = null;
      DefaultMutableTreeNode retNode = null;
      String divName;
      String tmpOSStr;
      // Get the division node.
      while (divisions.hasMoreElements() && !found)
         {
         enumNode = (DefaultMutableTreeNode) divisions.nextElement();
         divName = (String) enumNode.getUserObject();
         // Divisions are matched by their displayed label, ignoring case, so the result depends on
         // the catalog's text for that division.
         if (divName.equalsIgnoreCase("Server"))
            found = true;
         }   //while
      // Find the node by looking for the package name.
      if (found)
         {
         found = false;
         osEnum = enumNode.children();
         while (osEnum.hasMoreElements() && !found)
            {
            enumNode = (DefaultMutableTreeNode) osEnum.nextElement();
            tmpOSStr = (String) enumNode.getUserObject();
            if (tmpOSStr.equalsIgnoreCase(osStr))
               found = true;
            }   //while
         }   //if

      if (found)
         retNode = enumNode;

      return retNode;
      }  //findPkgOSNode


   /**
   * Method:           populateBundles()
   *
   * Parameters:       void.
   *                   Note: Used to process attachment information.
   */
   public void populateBundles()
      {
      // Find the bundles.
      Enumeration versionEnum = swComponentHash.keys();
      while (versionEnum.hasMoreElements() == true)
         {
         DefaultMutableTreeNode  tmpNode = (DefaultMutableTreeNode)swComponentHash.get((String)versionEnum.nextElement());
         SWComponentObject        swObj = (SWComponentObject) tmpNode.getUserObject();
         // Only process bundles.
         if (swObj.getDeliverableType() == SWComponentObject.BUNDLE)
            {
            // Get the OS node by looking at the parent (the bundle's OS name is identical to the packages').
            DefaultMutableTreeNode  osNode = (DefaultMutableTreeNode) tmpNode.getParent();
            // Get enumeration of children of this node - all the nodes at this same level.
            Enumeration tmpEnum = osNode.breadthFirstEnumeration(); // Enumerate the tree below this node.

            // Get each version of the bundle. We want to look through each one for its attachments.
            Vector versions = swObj.getVersions();
            for (int i = 0; i < versions.size(); i++)
               {
               SWComponentObject.WeightedVersion wVersion = (SWComponentObject.WeightedVersion)versions.get(i);
               Vector bundleComponents = wVersion.getBundleComponents(); // Get the vector of components associated with this version.
               if (bundleComponents != null)
                  for (int j = 0; j < bundleComponents.size(); j++)
                     {
                     SWComponentObject.BundlePkgObject bundlePkg = (SWComponentObject.BundlePkgObject)bundleComponents.get(j);
                     // Got the package name but that's all.
                     String bundlePkgName = bundlePkg.getPkgName();
                     // Find the attached package.
                     boolean found = false;
                     String osNodeStr = (String)osNode.getUserObject();
                     DefaultMutableTreeNode pkgOSNode = findPkgOSNode(osNodeStr);
                     if (pkgOSNode == null)
                        continue;
                     tmpEnum = pkgOSNode.breadthFirstEnumeration(); // Enumerate the tree below this node looking at every node.
                     while (tmpEnum.hasMoreElements() && !found)
                        {
                        DefaultMutableTreeNode enumNode = (DefaultMutableTreeNode) tmpEnum.nextElement();
                        Object obj = enumNode.getUserObject();
                        if (obj instanceof SWComponentObject)
                           {
                           SWComponentObject swPkgObj = (SWComponentObject) obj;
                           if (swPkgObj.getDeliverableType() == SWComponentObject.PACKAGE)
                              {
                              Vector pkgVersions = swPkgObj.getVersions();
                              for (int k = 0; k < pkgVersions.size() && !found; k++)
                                 {
                                 SWComponentObject.WeightedVersion pkgWeightedVersion = (SWComponentObject.WeightedVersion)pkgVersions.get(k);
                                 // Packages are matched on the package name stored with each
                                 // catalog version. The first match copies its key, name and
                                 // version into the bundle entry and ends the search for that
                                 // package; with no match the entry is left without them.
                                 if (bundlePkgName.equals(pkgWeightedVersion.getPkgName()))
                                    {
                                    found = true;
                                    // The version for this bundle at the current weight has been found.
                                    bundlePkg.setPkgKeyName(swPkgObj.getKeyName());    // Now add the keyName, description and version for the pkg.
                                    bundlePkg.setPkgDescription(swPkgObj.getSWName());
                                    bundlePkg.setPkgVersion(pkgWeightedVersion.getVersion());
                                    } // end of if
                                 }   //for
                              } // end of if
                           } // end of if
                        } // end of while
                     } // end of for all subcomponents in a version
                  } // end of for all versions
               }   // end of if the object is a bundle
            } //end of while
      }   //populateBundles


/**
* Method:           buildRepositoryList
*
* Parameters:       WbemUser.
*
*
* Description:      Get the list of repositories.
*/
   public int buildRepositoryList(WbemUser user)
      {
      ResultSet rs = null;
      Statement stmt = null;
      DefaultMutableTreeNode  node = null;
      Connection  myConnection = null;
      String sRepository;
      int opStat;
      int retOpStat = 0;

      try
         {
         myConnection =  DatabaseManager.theDatabase.getConnection("ui.FilterDisplayer.criteria.components.SWTreeGenerator:496");
         stmt = myConnection.createStatement();

         // Get list of names of SUM attached repositories.
         // This routine only fills the list.
         rs = stmt.executeQuery("SELECT Name FROM devices WHERE DeviceKey in (select devicekey from deviceurls where urlname = 'compaq.hmmo.vcrepository')");
         // Names come from devices that have a URL named compaq.hmmo.vcrepository, trimmed of
         // surrounding blanks.
         while (rs.next() == true)  // No conditions
            {
            // Get value.
            sRepository = rs.getString("Name").trim();
            // Access is always assumed.
            opStat = HttpURLConnection.HTTP_OK;
            if ((opStat >= HttpURLConnection.HTTP_OK) && (opStat <= HttpURLConnection.HTTP_PARTIAL))
               {
               // Save the name.
               repositoryNames.add(sRepository);
               retOpStat = opStat; // change retOpStat
               }   //if
            else if ((opStat == HttpURLConnection.HTTP_FORBIDDEN) && ((retOpStat > HttpURLConnection.HTTP_PARTIAL) || (retOpStat == 0)))
               retOpStat = opStat; // change retOpStat
            else if ((retOpStat <= HttpURLConnection.HTTP_PARTIAL) && (retOpStat != 0))
               ; // keep retOpStat
            else
               retOpStat = opStat; // change retOpStat
            }   //while

         // Sort the repository names.
         // First check if there are any to sort.
         if (repositoryNames.size() > 0)
            {
            // Sort the list.
            ObjectArraySorter mySorter = new ObjectArraySorter(repositoryNames.elements(), new treeSortCompare());
            // Get an enumeration of the sorted names.
            Enumeration sortedEnum = mySorter.getSortedElements();
            // Have the sorted list, clear the vector and repopulate it.
            repositoryNames.clear();
            while (sortedEnum.hasMoreElements())
               {
               repositoryNames.add((String)sortedEnum.nextElement());
               }   //while

            // Determine the last used repository.
            if (sLastRepository.equals(""))
               selectRepository(""); // This call will set sLastRepository.

            // If the saved repository is not one of the ones we just built it may have been deleted or access revoked
            if (repositoryNames.contains(sLastRepository) == false)
               selectRepository((String)repositoryNames.get(0)); // So just use the first in the list.
            }  // end of if there are repositories to sort
         else
            {
            // With no repositories the selection is cleared, but the saved setting is kept.
            sLastRepository = "";
            }   //if
         }  // end of try
      catch(Exception e)
         {
         System.out.println (e.getMessage());
         e.printStackTrace();
         System.out.println("messed up my SQL query inside of SWTreeGenerator");
         }  // end of catch
      finally
         {
         SWVerWeightTable.closeConnection(myConnection,stmt,rs);
         }  // end of finally
      // opStat is set to 200 for each row, so this returns 200 once any repository row is read and
      // 0 when none is.
      return retOpStat;
      }    //buildRepositoryList


/**
* Method:           getCatalog()
*
* Description:      Get the catalog from the repository device in xml tree
*                   format and save it in sCatalog.
*                   Returns the status of the request.
*/
   public int getCatalog(Device device, WbemUser user)
      {
      int         opStat = -1;
      StringBuffer  strBuf = new StringBuffer(8000);
      SWMgrXMLHelper    xmlHelper = new SWMgrXMLHelper();
      HttpManager manager = HttpManager.getManager();
      manager.createRequest();

      try
         {
         SWMgrXMLHelper.HTTPResponseData respData =
		    xmlHelper.newPostSWDRequest("GET", device, "vcrepository/catalog?format=xmltree","", user);
         if (respData != null)
            {
            respData.getRespLen();
            // sCatalog is replaced only when a response arrives; on a null response or an
            // exception the previous catalog stays for the next buildTree.
            sCatalog = respData.getRespBuffer();
            // Get the status.
            opStat = respData.getOpStatus();
            }  // end of if
         else
            opStat = HttpURLConnection.HTTP_NOT_FOUND;
         } // end of try
      catch(Exception e)
         {
         DebugOutput.log(swDeploymentDebug, 10,
                         "SWTreeGenerator.GetCatalog error." + e);
         System.out.println (e.getMessage());
         e.printStackTrace();
         // An exception before any status arrives returns -1.
         return opStat;
         }  // end of catch

      // Any 2xx status counts as success here, while buildTreeAndList accepts only 200 to 206.
      if ((opStat >= HttpURLConnection.HTTP_OK) && (opStat < 300))
         {
         if (strBuf.length() > 0)
            DebugOutput.log(swDeploymentDebug, 25,
                            "SWTreeGenerator.GetCatalog - response\n" + strBuf.toString());
         }//end of if the response is good
      else
         DebugOutput.log(swDeploymentDebug, 10,
                         "SWTreeGenerator bad response - " + opStat);
      return opStat;
      }    //GetCatalog


   /**
   method: buildTreeAndList() - the main routine to build the component list.

   Inputs:
      selectedItem - the repository the user selected from the combo box.
      user - the WbemUser object.
      doWeighting - boolean on whether to weight the versions or not.

   Outputs: none
   */
   public void buildTreeAndList(String selectedItem, WbemUser user, boolean doWeighting)
      {
      // Calls the generic version with the default language, en.
      buildTreeAndList(selectedItem, user, doWeighting, "en");
      }   //buildTreeAndList


   /**
   method: buildTreeAndList() - the main routine to build the component list.

   Inputs:
      selectedItem - the repository the user selected from the combo box.
      user - the WbemUser object.
      doWeighting - boolean on whether to weight the versions or not.
      language - the language used for the tree.

   Outputs: none
   */
   public void buildTreeAndList(String selectedItem, WbemUser user, boolean doWeighting, String language)
      {
      Device device;
      int opStat = 0;

      // Order matters. The selection is stored before the list is built so buildRepositoryList can
      // check it against the names. buildTree must run before the version steps because it creates
      // swComponentHash. Weighting comes before sortVersions, and populateBundles runs last so it
      // reads the vectors sortVersions installed.
      try
         {
         if (selectedItem != null)
            // Mark this one as the selected one.
            selectRepository(selectedItem);
         else
            selectRepository("");

         // Now get the repositories into the vector list.
         // This action creates and populates the repositoryNames vector
         opStat = buildRepositoryList(user);

         // Ok if get back success on building the repository list,
         // then get the catalog from the repositories and create a
         // tree representation and a flat list of the components.

         opStat = HttpURLConnection.HTTP_OK;
         if (((opStat >= HttpURLConnection.HTTP_OK) && (opStat <= HttpURLConnection.HTTP_PARTIAL)) && (repositoryNames.size() > 0))
            {
            // Get the catalog from the first or selected repository.
            device = Device.getDeviceByName(sLastRepository);
            opStat = getCatalog(device, user);
            // When the catalog request fails, the event below still carries the current root,
            // which is the one from an earlier build or null.
            if ((opStat >= HttpURLConnection.HTTP_OK) && (opStat <= HttpURLConnection.HTTP_PARTIAL))
               {
               // Now build the tree.
               // This action creates root and fills swHash
               buildTree(language);
               // Check if asked to provide weighting.
               if (doWeighting)
                  {
                  // Add the software objects from the inventory
                  addDBVersionsToTree();
                  // Given a set of device-OS combinations that we care about, and
                  // a component with versions that we care about, determine
                  // the weights of the versions
	               SWVersionWeighting.doVersionWeighting(sLastRepository , swComponentHash, user);
	               weightVersions();
                  }   //if
               // Sort the version vectors in each of the swComponentObjects.
               sortVersions(user);
               // Process any bundles and find the packages that are attached.
               populateBundles();
               }   //if
            eventData = new SWTreeEventData(root, repositoryNames, sLastRepository, swComponentHash, opStat);
            }   //if
         else
            eventData = new SWTreeEventData(opStat);
         }    //try
      catch (Exception e)
         {
         // An exception replaces eventData with a failure status, which determineOutputState sends.
         opStat = -1;
         eventData = new SWTreeEventData(opStat);
         System.out.println (e.getMessage());
         e.printStackTrace();
         System.out.println("messed up building tree inside SWTreeGenerator.buildTreeAndList()");
         }  // end of catch

      // Log the result.
      DebugOutput.log(swDeploymentDebug, 30,
                      "in SWTreeGenerator.buildTreeAndList - opStat: " + opStat);
      }   //buildTreeAndList


/**
* Method:           buildList
*
* Parameters:       selectedItem is a String containing the repository targeted.
*                   user is an object describing the user.
*
* Description:      Perform minimal work to extract the repository list.
*/
   public void buildList(String selectedItem, WbemUser user)
      {
      // Now get the repositories into the vector list.
      // This action creates and populates the repositoryNames vector
      int opStat = buildRepositoryList(user);
      if ((opStat >= HttpURLConnection.HTTP_OK) && (opStat <= HttpURLConnection.HTTP_PARTIAL))
         {
         // Mark this one as the selected one.
         selectRepository(selectedItem);
         // No tree or hash is built here; both are passed as null.
         eventData = new SWTreeEventData(null, repositoryNames, sLastRepository, null, opStat);
         }   //if
      else
         eventData = new SWTreeEventData(opStat);
      }   //buildList


   /**
   method: getTreeRoot()

   Inputs: none

   Outputs: the root of the tree
   */
   public DefaultMutableTreeNode getTreeRoot()
      {
      return root;
      }   //getTreeRoot


   /**
   method: getSWEventData() - return the object of data built from the catalog.

   Inputs: none

   Outputs: eventData - the catalog.
   */
   public SWTreeEventData getSWEventData()
      {
      return eventData;
      }   //getSWEventData


   /**
   method: determineOutputState()

   Inputs:
      boolean comingFromPath - not used.

   Outputs:
      boolean - always true.
   */
   public boolean determineOutputState(boolean comingFromPath)
      {
      NetAutomationEvent nae;
      WbemUser user = null;
      String language = "en";

      try
         {
         // event must be set through setEvent first; otherwise the catch leaves language "en" and
         // user null, and the build still runs.
         UserSession userSession = event.getSession();
         // Get the user's language.
         language = userSession.getLanguage();
         user = userSession.getUser();
         }    //try
      catch (Exception e)
         {
         System.out.println (e.getMessage());
         e.printStackTrace();
         System.out.println("messed up getting user information inside SWTreeGenerator");
         }  // end of catch

      try
         {
         // Build the tree.
         buildTreeAndList("", user, true, language);
         // Send notification.
         nae = new NetAutomationEventReply(this, "compaq.Filter.criteria.SWTreeResponse", eventData, event, null);
         InterconnectEngine.maEngine.fireEvent(nae);
         }    //try
      catch (Exception e)
         {
         System.out.println (e.getMessage());
         e.printStackTrace();
         System.out.println("messed up building tree inside SWTreeGenerator");
         }  // end of catch
      // Always return true.
      return true;
      }   //determineOutputState


   /**
   inner-class: treeSortCompare()

   Compares two objects. If they're strings, returns a case-insensitive recommendation on which is
   greater. If they're not strings, returns -1.
   */
   public class treeSortCompare implements ObjectArraySorter.SorterCompare
      {
      public int compare(Object object1, Object object2)
         {
         if ((object1 instanceof String) && (object2 instanceof String) )
            return ((String)object1).toLowerCase().compareTo(((String)object2).toLowerCase());
         // Only Strings are put in repositoryNames, so this branch is not reached there; for other
         // input it gives -1 whatever the order of the arguments.
         return -1;// Not both strings.
         }    //compare
      }    //treeSortCompare

   }   // end of SWTreeGenerator
