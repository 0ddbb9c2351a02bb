/*
 * Keeps a process-wide registry of device URL types, keyed by lower-cased name, that the static
 * initializer loads from the deviceUrlTypes table when the class is first used. registerUrlType
 * either creates a type and inserts a row, or runs the setters, which raise dataChanged only when
 * a value differs, and then writes an update only if that flag is set. Each instance loads its
 * builder class by reflection and hands URL and target building to it. Link descriptions and
 * categories are stored as resource strings through ApiUtility and read back from a UI bundle,
 * with a fixed table mapping some English link names to "ja" text.
 */
package compaq.Devices;

import compaq.Utility.DebugOutput;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *   A registered device URL type, backed by the deviceUrlTypes table.
 */
public class DeviceUrlType
{
	public static final int DEVICE_URL_UNKNOWN = 1;
	public static final int DEVICE_URL_VIEW = 2;
	public static final int DEVICE_URL_APPLICATION = 3;
	public static final int DEVICE_URL_TASK = 4;

	/**
	 * Keys are always name.toLowerCase(), so every lookup must lower-case too; filled once by the
	 * static block and then by registerUrlType.
	 */
	static Hashtable hashUrlTypes;

	String UrlName;
	String UrlBuilder;
	String UrlInfo;
	String UrlDescStr;
	String UrlCatStr;

	int UrlAppType;
	int UrlUserClass;
	DeviceStatusSource  UrlDeviceStatusSource;
    

	/**
	 * Stays null when UrlBuilder is null or the class cannot be loaded or instantiated; getUrl and
	 * getTarget need it set.
	 */
	DeviceUrlBuilder uBuilder;

	/**
	 * getDeviceUrlTypes
	 *
	 * @return java.util.Enumeration
	 */
	public static Enumeration getDeviceUrlTypes()
	{
		// Values come out in hash order, not in registration or table order.
		return hashUrlTypes.elements();
	}

	/**
	 * getUrlTypeByName
	 *
	 * @param name java.lang.String
	 * @return DeviceUrlType
	 */
	public synchronized static DeviceUrlType getUrlTypeByName(String name)
	{
        // Lower-casing makes the lookup case-insensitive, so "WebAgent" and "webagent" give the
        // same entry.
        return (DeviceUrlType)hashUrlTypes.get(name.toLowerCase());
	}

    /**
     * Registers a new URL type and stores it in the database, or updates
     * an already registered one and writes the changes back.
     */
    public synchronized static DeviceUrlType registerUrlType(String UrlName,
		 int type,
		 int UserClass,
		 String info,
		 String UrlBuilderClass,
		 String UrlStatusSource) 
	{
        // Because lookup ignores case, re-registering under other capitalization updates the
        // existing entry, which keeps the casing of its first registration.
        DeviceUrlType uType = getUrlTypeByName(UrlName);
        if (uType == null) {
		uType= new DeviceUrlType(UrlName,
                                 type,
								 UserClass,
								 info,
								 UrlBuilderClass,
								 UrlStatusSource);

        // The map entry is added before the insert, so if the insert fails the type stays
        // registered in memory only.
        hashUrlTypes.put(UrlName.toLowerCase(),uType);

		//
		//  lets talk to the database here
		//
        
		Connection myConnection = null;
        PreparedStatement stmt = null;
        
        try
        {
            myConnection = DatabaseManager.theDatabase.getConnection("Devices.DeviceUrlType:166");
            // Positional insert relies on the column order name, app type, user class, info,
            // builder, status source; the static block reads columns 1 to 6 in that same order.
            stmt = myConnection.prepareStatement("insert into deviceUrlTypes values(?,?,?,?,?,?)");
            stmt.setString(1, UrlName);
            stmt.setInt(2, type);
            stmt.setInt(3, UserClass);
            // String.valueOf turns a null builder name into the text "null" rather than an SQL
            // null.
            stmt.setString(5, String.valueOf(UrlBuilderClass));
			// Null info and null status source are both stored as empty strings; on reload the
			// static block turns an empty status source back into null but keeps empty info as "".
			if (UrlStatusSource != null)
			{
				if (info != null)
				{
					stmt.setString(4, info);
					stmt.setString(6, UrlStatusSource);
				}
				else
				{
					stmt.setString(4, "");
					stmt.setString(6, UrlStatusSource);
				}
			}
			else
			{
				if (info != null)
				{
					stmt.setString(4, info);
					stmt.setString(6, "");
				}
				else
				{
					stmt.setString(4, "");
					stmt.setString(6, "");
				}
			}
			stmt.executeUpdate();
        }
        catch (SQLException ex){
            // database errors are ignored
        }
		finally {
          try {
               if (stmt != null) {
                   stmt.close ();
               }
           } catch (SQLException ex) { }

           try {
               if (myConnection != null) {
                   DatabaseManager.theDatabase.releaseConnection(myConnection);
               }
           } catch (SQLException ex) {
           }
                
        }
        
        } else {
			//
            //   check to see if we need to update ..
			//
            uType.setType(type);
			uType.setUserClass(UserClass);
            if (info != null)
            uType.setUrlInfo(info);
            uType.setUrlBuilder(UrlBuilderClass);
			if (UrlStatusSource != null)
			uType.setStatusSource(UrlStatusSource);
			Connection myConnection = null;
			PreparedStatement stmt = null;
			if (uType.dataChanged)
            {
                // The flag is cleared before the write, so a failed update is not retried by a
                // later identical call; only a new change raises it again.
                uType.dataChanged = false;
                
                try {
					myConnection = DatabaseManager.theDatabase.getConnection("Devices.DeviceUrlType:166");
					// With a null status source the column is left as it is and the name binds to
					// parameter 5 instead of 6.
					if (UrlStatusSource != null)
					{
						stmt = myConnection.prepareStatement("update  deviceUrlTypes set UrlType = ?, UserClass = ?, UrlInfo = ?, UrlBuilder = ?, UrlStatusSource = ?  where UrlName = ?");
						stmt.setString(5, UrlStatusSource);
						stmt.setString(6, UrlName);
					}
					else
					{
						stmt = myConnection.prepareStatement("update  deviceUrlTypes set UrlType = ?, UserClass = ?, UrlInfo = ?, UrlBuilder = ? where UrlName = ?");
						stmt.setString(5, UrlName);
					}
					stmt.setInt(1, type);
					stmt.setInt(2, UserClass);
					if (info != null)
						stmt.setString(3, info);
					else
						stmt.setString(3, "");
					stmt.setString(4, String.valueOf(UrlBuilderClass));
					stmt.executeUpdate();
				}
				catch (SQLException sqlex){
					// database errors are ignored
				} finally {
                       try {
                           if (stmt != null) {
                               stmt.close ();
                           }
                       } catch (SQLException ex) { }

                       try {
                           if (myConnection != null) {
                               DatabaseManager.theDatabase.releaseConnection(myConnection);
                           }
                       } catch (SQLException ex) {
                       }
                    
                }
            }

        }
        return uType;
    }
	public boolean setUrlLinkDisplay(String language, String val)
	{
	    // Drops a leading "compaq " in any case, seven characters, e.g. "Compaq Status Page"
	    // becomes "Status Page", before comparing and storing.
	    if ((val != null) && (val.toLowerCase().startsWith("compaq ")))
	    {
	        val = val.substring(7);
	    }
	    // An unchanged value returns true without writing, whatever the language, so a text
	    // already cached for one language is not written for another.
	    if ((UrlDescStr != null) && UrlDescStr.equals(val))
	    {
			//
			//  Data has not changed update the description
            //   but assume we have the translations.
			//
			UrlDescStr = val;
			return true;
	    }
	    UrlDescStr = val;
        
	    // Result of the resource store write; false if a connection or SQL error occurred.
	    return setUrlProperty("LinkString",language,UrlDescStr);


	}



	/**
	 * Unlike setUrlLinkDisplay there is no prefix stripping, and a null value is only skipped when
	 * nothing is cached yet.
	 */
	public boolean setUrlCategory(String language, String  val)
	{
		//
		//  Skip the database if not changed
		//
		if ((UrlCatStr != null) && UrlCatStr.equals(val))
			return true;
		
		UrlCatStr = val;
		
		return setUrlProperty("Category",language,val);


	}

	/**
	 * Properties are keyed by the class "DeviceUrl", this type's name, the property name and the
	 * language; the connection is used for one call and released in finally.
	 */
	private boolean setUrlProperty(String PropertyName,String language, String val)
    {
        Connection con = null;

        try {
            con = DatabaseManager.theDatabase.getConnection("Devices.DeviceUrlType:220");
            return ApiUtility.addResourceString("DeviceUrl",this.getUrlName() ,PropertyName,language,val,con);
        } catch (SQLException sqle) {
            DebugOutput.log(Device.deviceDebug,1,"DatabaseError:deviceurl.setUrlProperty() error setting the url property");
        } finally {

            if (con != null) {
                try{
                    DatabaseManager.theDatabase.releaseConnection(con);
                }catch (SQLException sqle) {
    	        }
            }
        }
        return false;        
    }

    private UIBundle getDeviceUrlsUIBundle(String lang) {
         return ApiUtility.getResourceClassBundle("DeviceUrl",lang);
    }

    /**
     * Builds the key "DeviceUrl_<name>_<PropertyName>", e.g. "DeviceUrl_webagent_LinkString". A
     * null language reads the "en" bundle and skips translation; a missing key returns the
     * property name itself, e.g. "LinkString".
     */
    private String getUrlProperty(String PropertyName,String uibunLang) {
        UIBundle uibun;        
        if (uibunLang == null) {
            uibun = getDeviceUrlsUIBundle("en");
        } else {
            uibun = getDeviceUrlsUIBundle(uibunLang);
        }
        String ret = "";

        ret = uibun.getString("DeviceUrl_" + this.getUrlName() + "_" + PropertyName);

        if (ret == null) {
            ret = PropertyName;
        }

        if (uibunLang == null)
        {
            return ret;
        }
        
        // getUrlTranslation changes the text only for "ja"; other languages get the bundle text
        // unchanged.
        ret = getUrlTranslation(ret,uibunLang);
        
        return ret;    
    }                                                                    

    /**
     * Returns the Japanese translation of name if one is known,
     * otherwise name itself.
     */                                                                  
    public String getUrlTranslation(String name, String language)
    {
	// language must be non-null since equals is called on it. Each branch compares
	// case-insensitively with the English text of a message key and the first match wins; several
	// English keys, such as both BL_E_CLASS_IADMIN variants, map to the HP key's "ja" text.
	String ret = name;
        if (language.equals("ja")) 
        {
             if (ret.startsWith("Web Server:"))
            {
                // "Web Server:" is 11 characters, so substring(10) keeps the colon: "Web Server:
                // host1" becomes the prefix followed by ": host1".
                ret = "Web \u30b5\u30fc\u30d0" + ret.substring(10,ret.length());
            }
            else if (ret.equalsIgnoreCase(msgDevices.getString(msgDevices.DEVICETYPEURL_DEFAULTLINKDESCRIPTION,"en")))
            {
                ret = msgDevices.getString(msgDevices.DEVICETYPEURL_DEFAULTLINKDESCRIPTION,"ja");
            }
            else if (ret.equalsIgnoreCase(msgDevices.getString(msgDevices.DEVICETYPEURL_DEFAULTXELINKDESCRIPTION,"en")))
            {
                ret = msgDevices.getString(msgDevices.DEVICETYPEURL_DEFAULTXELINKDESCRIPTION,"ja");
            }
            else if (ret.equalsIgnoreCase(msgDevices.getString(msgDevices.DEVICETYPEURL_DEFAULTXELINKDESCRIPTION2,"en")))
            {
                ret = msgDevices.getString(msgDevices.DEVICETYPEURL_DEFAULTXELINKDESCRIPTION2,"ja");
            }
            else if (ret.equalsIgnoreCase(msgDevices.getString(msgDevices.DEVICETYPEURL_BL_E_CLASS_IADMIN,"en")))
            {
                ret = msgDevices.getString(msgDevices.DEVICETYPEURL_HP_BL_E_CLASS_IADMIN,"ja");
            }
            else if (ret.equalsIgnoreCase(msgDevices.getString(msgDevices.DEVICETYPEURL_PROLIANT_ADMIN_TOOLS,"en")))
            {
                ret = msgDevices.getString(msgDevices.DEVICETYPEURL_HP_PROLIANT_ADMIN_TOOLS,"ja");
            }
            else if (ret.equalsIgnoreCase(msgDevices.getString(msgDevices.DEVICETYPEURL_DEFAULTXELINKDESCRIPTION3,"en")))
            {
                ret = msgDevices.getString(msgDevices.DEVICETYPEURL_DEFAULTXELINKDESCRIPTION3,"ja");
            }
            else if (ret.equalsIgnoreCase(msgDevices.getString(msgDevices.DEVICETYPEURL_PROLIANT_PERFORMANCE_ANALYZER,"en")))
            {
                ret = msgDevices.getString(msgDevices.DEVICETYPEURL_PROLIANT_PERFORMANCE_ANALYZER,"ja");
            }
            else if (ret.equalsIgnoreCase(msgDevices.getString(msgDevices.DEVICETYPEURL_COMPAQ_BL_E_CLASS_IADMIN,"en")))
            {
                ret = msgDevices.getString(msgDevices.DEVICETYPEURL_HP_BL_E_CLASS_IADMIN,"ja");
            }
            else if (ret.equalsIgnoreCase(msgDevices.getString(msgDevices.DEVICETYPEURL_COMPAQ_PROLIANT_ADMIN_TOOLS,"en")))
            {
                ret = msgDevices.getString(msgDevices.DEVICETYPEURL_HP_PROLIANT_ADMIN_TOOLS,"ja");
            }
            else if (ret.equalsIgnoreCase(msgDevices.getString(msgDevices.DEVICETYPEURL_HP_BL_E_CLASS_IADMIN,"en")))
            {
                ret = msgDevices.getString(msgDevices.DEVICETYPEURL_HP_BL_E_CLASS_IADMIN,"ja");
            }
            else if (ret.equalsIgnoreCase(msgDevices.getString(msgDevices.DEVICETYPEURL_HP_PROLIANT_ADMIN_TOOLS,"en")))
            {
                ret = msgDevices.getString(msgDevices.DEVICETYPEURL_HP_PROLIANT_ADMIN_TOOLS,"ja");
            }
        }
        return ret;
    }


    public synchronized void registerUrlTranslation(String urlName)
    {
        // Reads with an empty default, so a zero length means no "ja" link string is stored yet.
        String jaLinkString = ApiUtility.getAString("DeviceUrl",urlName,"LinkString","ja","");
        if (jaLinkString.length() == 0) {
            // Fills the gap with the translated description, which getUrlDescription gets through
            // the "ja" bundle and the translation table.
            ApiUtility.addResourceString("DeviceUrl",urlName,"LinkString","ja",getUrlDescription("ja"),null);
        }
 
    }

    public String getUrlDescription(String lang)
    {
	// Overwrites the cached UrlDescStr with the looked-up text, which changes what
	// setUrlLinkDisplay treats as unchanged.
	UrlDescStr = getUrlProperty("LinkString",lang);
        
	return UrlDescStr;
    }

    /**
     * Raised by the setters and cleared only by registerUrlType just before it writes an update.
     */
    boolean dataChanged = false;

	static
	{
		// Runs once at class initialization, so DatabaseManager.theDatabase must be ready before
		// first use; an SQLException leaves the map with only the rows read so far.
		hashUrlTypes = new Hashtable(60);
		//
		//  Lets read in the database list of known deviceURLTypes
		//
		Connection myConnection = null;
		Statement stmt = null;
		ResultSet rs = null;

		try
		{
			myConnection = DatabaseManager.theDatabase.getConnection("Devices.DeviceUrlType:79");
			stmt = myConnection.createStatement(); 
			rs = stmt.executeQuery("select * from deviceUrlTypes");
			while (rs.next() ) 
			{
				// Columns are read by position and trimmed; an empty status source becomes null,
				// matching how registerUrlType stores null.
				String urlName = rs.getString(1).trim();
				int appType = rs.getInt(2);
				int userclass = rs.getInt(3);
				String urlInfo = rs.getString(4).trim();
				String urlBuilder = rs.getString(5).trim();
				String urlStatusSrc = rs.getString(6).trim();
				if (urlStatusSrc.length() == 0)
					urlStatusSrc = null;
				// Rows whose names differ only in case collapse to one entry; the first row read
				// is kept.
				DeviceUrlType urlType = DeviceUrlType.getUrlTypeByName(urlName);
				if (urlType == null)
				{
					DeviceUrlType dUrlType = new DeviceUrlType(urlName,
						appType,userclass,urlInfo,
						urlBuilder,urlStatusSrc);
					hashUrlTypes.put(urlName.toLowerCase(),dUrlType);
				}
			}
		} catch (SQLException ex) {
		} finally {
                       try {
                           if (rs != null) {
                               rs.close ();
                           }
                           if (stmt != null) {
                               stmt.close ();
                           }
                       } catch (SQLException ex) { }

                       try {
                           DatabaseManager.theDatabase.releaseConnection(myConnection);
                       }  catch (SQLException ex) {
                   }
                }
	}

	/**
	 * The constructor does not add itself to the map; registerUrlType and the static block do that
	 * under the lower-cased name.
	 */
	public DeviceUrlType ( String name,
		 int type,
		 int userClass,
		 String info,
		 String urlBuilder,
		 String statusSrc)  {

		UrlName = name;
		UrlAppType = type;
		UrlUserClass = userClass;
		UrlInfo = info;
		UrlBuilder = urlBuilder;
		if (statusSrc != null)
			UrlDeviceStatusSource = DeviceStatusSource.getDeviceStatusSource(statusSrc);
		else
			UrlDeviceStatusSource = null;
		try
		{
			// The builder is created through its no-argument constructor; load failures are caught
			// and leave uBuilder null.
			if (UrlBuilder != null)
				uBuilder = (DeviceUrlBuilder )Class.forName(UrlBuilder).newInstance();
		}catch (ClassNotFoundException cnfex)
		{
		}
		catch (IllegalAccessException iaex)
		{
		}
		catch (InstantiationException ex)
		{
		}


	}

	public String getUrl(Device d,String deviceInfo, boolean ssl, boolean sso)
	{
		// Combines the type's stored UrlInfo with the per-call deviceInfo and flags.
		return uBuilder.getUrlString(d,UrlInfo,deviceInfo,ssl,sso);
	}


	public String getUrl(Device d,String deviceInfo, boolean ssl)
	{
		// Without an sso argument the builder is always asked for the single sign-on form.
		return uBuilder.getUrlString(d,UrlInfo,deviceInfo,ssl, true);
	}


	public String getUrl(Device d,String deviceInfo)
	{
		// Shortest form: ssl false, and through the overload above, sso true.
		return getUrl(d,deviceInfo, false);
	}

	public String getTarget()
	{
		// The link target text comes wholly from the builder.
		return uBuilder.getUrlTarget();
	}


	public void setUserClass(int UserClass)
	{
		// Marks the row dirty only on a real change, so repeated registration with the same value
		// writes nothing.
		if (UrlUserClass != UserClass)
		{
			dataChanged = true;
			UrlUserClass = UserClass;
		}
	}

	public int getUserClass()
	{
		return UrlUserClass;
	}

	public void setType(int type)
	{
		if (UrlAppType != type)
		{
			dataChanged = true;
			UrlAppType = type;
		}
	}


	public int getType()
	{
		return UrlAppType;
	}


	
public String getUrlName()
{
	return UrlName;
}


private void setUrlName(String newUrlName) 
{
	UrlName = newUrlName;
}


public String getUrlBuilder()
{
	return UrlBuilder;
}


public void setUrlBuilder(String urlBuilder)
{
	// The same non-null name returns early without reloading the builder; a null name clears
	// UrlBuilder but keeps the previous uBuilder instance.
	if (UrlBuilder != null && urlBuilder != null && UrlBuilder.equals(urlBuilder) )
		return;
	UrlBuilder = urlBuilder;
	try
	{
		if (UrlBuilder != null)
			uBuilder = (DeviceUrlBuilder )Class.forName(UrlBuilder).newInstance();
	}catch (ClassNotFoundException cnfex)
	{
	}
	catch (IllegalAccessException iaex)
	{
	}
	catch (InstantiationException ex)
	{
	}
	// Set for any different name, even if the new class failed to load.
	dataChanged = true;
		
}


public String getUrlInfo()
{
	return UrlInfo;
}


public void setUrlInfo(String info)
{
	// A null on either side counts as a change, so setUrlInfo(null) always raises the flag.
	if (info == null || UrlInfo == null || !info.equals(UrlInfo))
	{
		dataChanged = true;
		UrlInfo = info;
	}
}

	public String toString()
	{
		return UrlName;
	}

	public DeviceStatusSource getStatusSource()
	{
		return UrlDeviceStatusSource;
	}

	public void setStatusSource(String statusSrc)
	{
		DeviceStatusSource oldSS = UrlDeviceStatusSource;
        System.out.println("Status source is changnig " + statusSrc);
		if (statusSrc != null)
			UrlDeviceStatusSource = DeviceStatusSource.getDeviceStatusSource(statusSrc);
		else
			UrlDeviceStatusSource = null;
		// Compared by reference, so an unchanged name leaves the flag clear only if
		// getDeviceStatusSource returns the identical object.
		if (UrlDeviceStatusSource != oldSS)
			dataChanged = true;
	}
}
