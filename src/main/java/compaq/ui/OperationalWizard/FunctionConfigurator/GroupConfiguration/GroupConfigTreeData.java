/*
 * Holds the data behind one node of the group configuration settings tree. Each node is one of
 * four kinds, fixed by nodeType: an HMMO root, a CIM class, a class instance, or a leaf property
 * with its value. Each constructor sets the kind and the fields that kind uses, and setters fill
 * in the rest afterward. toString builds the node's label and getConfigDesc its description, both
 * swapping known English strings for resource bundle entries when the applet language is Japanese.
 * getSettingId joins the alias, class, key and property into a dotted id for the setting.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration;

import compaq.ui.baseapplet.WbemApplet;

import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This is an object that represents the data of a group configuration tree node
 */
public class GroupConfigTreeData implements Serializable
{
  
   /**
    * Name of the HMMO; only the HMMO constructor sets it, and toString shows it for HMMO nodes and
    * any unknown node type.
    */
   String hmmoName;
   /**
    * Prefix of every setting id; the HMMO constructor starts it equal to hmmoName, so nodes of
    * other kinds need setHmmoAlias before getSettingId or their id begins with the text null.
    */
   String hmmoAlias;
   String cimClassName;
   String cimPropertyName;
   String propertyValue;
   /**
    * Display form of propertyValue; when it is non-null, toString shows it instead of the raw
    * value.
    */
   String propertyValueFriendly;
   String propertyType;
   /**
    * Description returned by getConfigDesc, which GroupConfigTreeNode uses as the node's tooltip.
    */
   String descQualifier;
   String displayQualifier;
   /**
    * Instance key value; it goes into the setting ids of leaf and instance nodes and into the
    * label of instance nodes.
    */
   String keyValue;
   /**
    * Label for an instance node; while it stays null, toString falls back to the instance resource
    * text followed by keyValue.
    */
   String keyName = null;
   String editUrl;
   
   boolean requiredQualifier;
   
   /**
    * One of the four constants below; it chooses the label built by toString and the parts joined
    * by getSettingId.
    */
   private int nodeType;

   /**
    * Node kinds; CLASS_INSTANCE_NODE has no constructor of its own and is reached only through
    * setNodeType.
    */
   public static int LEAF_DATA = 1 ;
   public static int CLASS_INSTANCE_NODE = 2 ;
   public static int CLASS_NODE = 3 ;
   public static int HMMO_NODE = 4 ;
   
   /**
    * Root node for one HMMO, with its alias starting as the name itself.
    */
   public GroupConfigTreeData (String hmmoName)
   {
       this.nodeType = HMMO_NODE;
       this.hmmoName = hmmoName;
       this.hmmoAlias = hmmoName;
   }

   public GroupConfigTreeData (String cimClassName, String dispQualifier)
   {
       this.nodeType = CLASS_NODE ;
       this.cimClassName = cimClassName;
       this.displayQualifier = dispQualifier;
   }

   /**
    * Leaf holding one property and its value; keyValue and hmmoAlias are left to the setters, and
    * both go into the leaf's setting id.
    */
   public GroupConfigTreeData (String cimClassName, String cimPropertyName, String propertyValue,  String dispQualifier)
   {
       this.nodeType = LEAF_DATA ;
       this.cimClassName = cimClassName;
       this.cimPropertyName = cimPropertyName;
       this.propertyValue = propertyValue;
       this.displayQualifier = dispQualifier;
   }
   
   public String getCIMClassName()
   {
       return cimClassName;
   }
   
   public void setCIMClassName(String cimClassName)
   {
       this.cimClassName = cimClassName;
   }
   
   public String getHmmoName()
   {
       return hmmoName;
   }
   
   public void setHmmoAlias (String alias)
   {
   	   hmmoAlias = alias;
   }
   public String getHmmoAlias ()
   {
   	   return hmmoAlias;
   }
   
   public String getPropertyName()
   {
       return cimPropertyName;
   }

	/**
	 * Returns descQualifier unchanged unless the language is ja and the text is the one known
	 * certificate warning, which is replaced by the TRUSTBYCERT bundle entry; every other
	 * description stays in English, and the bundle is loaded again on each call.
	 */
	public String getConfigDesc()
   {
	    
      	Locale locale = Locale.US;
	 	String language =  WbemApplet.getLanguage();

	 	// Only ja changes the locale; every other language reads the US bundle.
	 	if (language.equals("ja"))
	  	 				 locale = Locale.JAPAN;   
	 	ResourceBundle rbTranslatedText = ResourceBundle.getBundle("compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfigSecondPanel", locale);   
         String TransDispName = this.descQualifier;      	   
	 	
       	// A null description skips the lookup and is returned as null.
       	if (null != TransDispName && language.equals("ja"))
	 	{
	 		if (TransDispName.equals("Selecting TRUSTBYCERT will delete all certificates currently existing on the target machines."))
	  	 		TransDispName = rbTranslatedText.getString("TRUSTBYCERT");
	   	}
	  	
	  	return TransDispName;
       
   }

   public void setConfigDesc(String cfgDesc)
   {
       this.descQualifier = cfgDesc;
   }
   
   public String getConfigValue()
   {
       return propertyValue;
   }
   
   public void setConfigValue(String val)
   {
       this.propertyValue = val;
   }
   
   public String getKeyInstance()
   {
       return keyValue;
   }
   
    public void setKeyInstance(String val)
   {
       this.keyValue = val;
   }
   public String getAlternateValue()
   {
       return propertyValueFriendly;
   }
   
    public void setAlternateValue(String val)
   {
       this.propertyValueFriendly = val;
   }
   
   
  public String getPropertyType()
   {
       return propertyType;
   }
   
    public void setPropertyType(String val)
   {
       this.propertyType = val;
   }
   
    public void setNodeType(int nodeType) {
    	this.nodeType = nodeType;
    }
    
    public int getNodeType() { 
    	return this.nodeType;
    }

    public void setKeyName(String str) {
    	keyName = str;
    }
    
    public String getKeyName() {
    	return keyName;
    }    

  /**
   * @return a string representing the displayed text for the tree node
   */
  public String toString ()
   {
   	    
      	// Loads the US or Japanese bundle on each call, then picks the label by node kind,
      	// checking leaf, then instance, then class; anything else falls through to the HMMO name.
      	Locale locale = Locale.US;
	 	String language =  WbemApplet.getLanguage();
		  	
	 	if (language.equals("ja"))
	  	 				 locale = Locale.JAPAN;
	  	
	  	ResourceBundle rbTranslatedText = ResourceBundle.getBundle("compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfigSecondPanel", locale);
	   	String TransDispName = "", TransDispName2 = "";
      
       
       // Leaf label is the display name, then the valueIs resource text, then the friendly value
       // if set or else the raw value, then a closing parenthesis; display names outside this list
       // stay in English.
       if (nodeType == LEAF_DATA) {
     	  TransDispName = this.displayQualifier;      	   
     	   
     	   if (language.equals("ja"))
	  	   {
	  	   		if (TransDispName.equals("Administrator Password"))
	  	   				TransDispName = rbTranslatedText.getString("AdministratorPassword");
	  	   		else if (TransDispName.equals("Operator Password"))
	  	   				TransDispName = rbTranslatedText.getString("OperatorPassword");
	  	   		else if (TransDispName.equals("User Password"))
	  	   				TransDispName = rbTranslatedText.getString("UserPassword");
	  	   		else if (TransDispName.equals("Anonymous Access"))
	  	   				TransDispName = rbTranslatedText.getString("AnonymousAccess");
	  	   		else if (TransDispName.equals("Local Access"))
	  	   				TransDispName = rbTranslatedText.getString("LocalAccess");
	  	   		else if (TransDispName.equals("Local Acess Type"))
	  	   				TransDispName = rbTranslatedText.getString("LocalAccessType");
	  	   		else if (TransDispName.equals("Logging"))
	  	   				TransDispName = rbTranslatedText.getString("Logging");
	  	   		else if (TransDispName.equals("Security Error Log"))
	  	   				TransDispName = rbTranslatedText.getString("SecurityErrorLog");
	  	   		else if (TransDispName.equals("Security Information"))
	  	   				TransDispName = rbTranslatedText.getString("SecurityInformation");
	  	   		else if (TransDispName.equals("IP Restricted Logins"))
	  	   				TransDispName = rbTranslatedText.getString("IPRestrictedLogins");
	  	   		else if (TransDispName.equals("Administrator IP Exclude"))
	  	   				TransDispName = rbTranslatedText.getString("AdministratorIPExclude");
	  	   		else if (TransDispName.equals("Operator IP Exclude"))
	  	   				TransDispName = rbTranslatedText.getString("OperatorIPExclude");
	  	   		else if (TransDispName.equals("User IP Exclude"))
	  	   				TransDispName = rbTranslatedText.getString("UserIPExclude");
	  	   		else if (TransDispName.equals("Administrator IP Include"))
	  	   				TransDispName = rbTranslatedText.getString("AdministratorIPInclude");
	  	   		else if (TransDispName.equals("Operator IP Include"))
	  	   				TransDispName = rbTranslatedText.getString("OperatorIPInclude");
	  	   		else if (TransDispName.equals("User IP Include"))
	  	   				TransDispName = rbTranslatedText.getString("UserIPInclude");
	  	   		else if (TransDispName.equals("Trust Mode"))
	  	   				TransDispName = rbTranslatedText.getString("TrustMode");
	  	   		else if (TransDispName.equals("TrustByName List"))
	  	   				TransDispName = rbTranslatedText.getString("TrustByNameList");
	  	   		else if (TransDispName.equals("Trusted Certificate"))
	  	   				TransDispName = rbTranslatedText.getString("TrustedCertificate");
	   	   }
       	   if (null != propertyValueFriendly)
               return TransDispName + rbTranslatedText.getString("valueIs") + propertyValueFriendly + ")";
           else    
               return TransDispName + rbTranslatedText.getString("valueIs") + propertyValue + ")";
       }
       if (nodeType == CLASS_INSTANCE_NODE) 
       {
      	 // Without a key name, the label is the instance resource text, the key value and a
      	 // closing parenthesis.
      	 if (null == keyName)   return rbTranslatedText.getString("instance") + keyValue + ")";
      	 
      	 TransDispName = this.keyName;
      	 TransDispName2 = this.keyValue;
      	        
         // Only the three known key names and the key value Properties are translated; for
         // example, Passwords with Properties gives the English label Passwords Properties.
         if (WbemApplet.getLanguage().equals("ja"))
	  	   {
	  	   		if (TransDispName.equals("Passwords"))
	  	   				TransDispName = rbTranslatedText.getString("Passwords");
	  	   		else if (TransDispName.equals("Configuration Options"))
	  	   				TransDispName = rbTranslatedText.getString("ConfigurationOptions");     	   	   		
	  	   		else if (TransDispName.equals("Trusted Certificates"))
	  	   				TransDispName = rbTranslatedText.getString("TrustedCertificates");
	  	   			    	   		  
	  	   	 if (TransDispName2.equals("Properties"))
	  	   				TransDispName2 = rbTranslatedText.getString("Properties");
	  	   }
	  	
       	return TransDispName + " " + TransDispName2;
       				}
       if (nodeType == CLASS_NODE) 
       {
      	 TransDispName = this.displayQualifier;
      	  if (language.equals("ja"))
	  	  {
	  	  		if (TransDispName.equals("Settings"))
	  	   				TransDispName = rbTranslatedText.getString("Settings");
	  	  }
	  	 
         return TransDispName;
       				}
       	
       	// For HMMO and unknown node types the label is the HMMO name, translated only when it is
       	// HTTP Server.
       	TransDispName = this.hmmoName;
       	if (language.equals("ja"))
	  	 {
	  	 		if (TransDispName.equals("HTTP Server"))
	  	   				TransDispName = rbTranslatedText.getString("HTTPServer");
	  	}
       	
        return TransDispName;
    }
   
    /**
     * The id's depth follows the node kind: alias A, class C, key K and property P give A.C.K.P
     * for a leaf, A.C.K for an instance, A.C for a class and A for the HMMO root.
     */
    public String getSettingId() {
    	if (nodeType == LEAF_DATA)
        	return hmmoAlias + "." + cimClassName + "." + keyValue + "." + cimPropertyName;
        else if (nodeType == CLASS_INSTANCE_NODE)
        	return hmmoAlias + "." + cimClassName + "." + keyValue;
        else if (nodeType == CLASS_NODE)
        	return hmmoAlias + "." + cimClassName;
        else  
        	return hmmoAlias;
    }
    
    public void setEditUrl(String str) {
    	editUrl = str;
    }
    
    public String getEditUrl() {
    	return editUrl;
    }    
}
