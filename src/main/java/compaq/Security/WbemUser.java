/*
 * Represents a user account as a security Principal and keeps every loaded account in three static
 * indexes: a list, a map keyed by upper-cased full name and a map keyed by numeric id. The static
 * initializer fills these from the users table, admitting an account only when a per-user file
 * under config/userinfo holds the MD5 digest of its id or name, domain, name and two access
 * ordinals; superuser without a domain is the one account admitted without a valid file. The
 * addNewUser overloads insert a row, seed home-page preferences, write that digest file, cache the
 * account and notify add listeners, while updateUser and removeUser keep the table, file, caches
 * and listeners in step. Per-user preferences live in a UserPreferences table behind an instance
 * cache, and IP inclusion and exclusion strings are parsed on each check to decide whether an
 * address is admitted.
 */
package compaq.Security;

import compaq.OperationalGroup.view.ViewCategory;
import compaq.Utility.AddHandler;
import compaq.Utility.AddListener;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.DeleteHandler;
import compaq.Utility.DeleteListener;
import compaq.Utility.UpdateHandler;
import compaq.Utility.UpdateListener;
import compaq.Utility.tableIndexer;
import compaq.database.DatabaseManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
	Instantiates a WBEM User which is a Principle.
 */
public class 
WbemUser
    implements Principal // Have this object act like a security principal
    
{
    /**
     * Debug channel used by the preference methods for their level-15 trace messages.
     */
    DebugSubsystem myDebugLevel = DebugOutput.getDebugSubsystem("UserPreferences");
    
 	/**
 	 * Every loaded account in load or insert order, SUPERUSER-class accounts included; getAllUsers
 	 * filters those out but getNumberOfUsers does not.
 	 */
 	protected static Vector allUsers;
	/**
	 * Keyed by the upper-cased full name, "DOMAIN\NAME" or just "NAME", so name lookups ignore
	 * case; a second account with the same key replaces the first here while both stay in
	 * allUsers.
	 */
	protected static Hashtable allUsersByName;
	/**
	 * Keyed by Integer user id and holding the same instances as the other two indexes.
	 */
	protected static Hashtable allUsersById;
	
    /**
     * Listener registries for removal, insertion and user-class changes; the static block creates
     * them before loading any user.
     */
    protected static DeleteHandler deleteHandler = null;
    protected static AddHandler addHandler = null;
	protected static UpdateHandler updateHandler = null;
     
	/**
	 * Empty string when the account has no domain, which is what getFullName and isHidden test
	 * for.
	 */
	String domainName;
	/**
	 * Semicolon- or newline-separated addresses and low-high ranges; an inclusion value of exactly
	 * "*" admits any address.
	 */
	String inclusionRanges;
	String exclusionRanges;
	/**
	 * Second access ordinal, hashed into the digest and stored as the
	 * AutomaticDeviceAuthentication column.
	 */
	UserClass automaticDeviceAuthentication = UserClass.NONE;
	/**
	 * Holds the MD5 digest from createPropertiesHash; getProperties and getPassword both return
	 * it.
	 */
	byte[] userProperties;
	String userName;
    /**
     * Defaults to USER for accounts built by a constructor that is not given a class.
     */
    UserClass userclass = UserClass.USER; 
    int userid;
    boolean isEnabled;
    String phoneNumber;
    String pinNumber;
    String msgLength;
    String baudRate;
    String dataFormat;  // ex. 7E1, built from the following 3 variables
    String dataBit;  // 7 or 8
    String parityBit; // Even, Odd  or None
    String stopBit; // 1 or 2
    
    /**
     * Per-instance preference cache, filled by add and update and lazily by getUserPreference;
     * properties absent from the table are never stored here.
     */
    private Hashtable htUserPreferences = new Hashtable(5);
	
	/**
	 * Runs once when the class is initialized, which loadUsers exists to trigger, and reads each
	 * users row by column position: 1 id, 2 name, 3 class ordinal, 4 enabled, 5 to 11 paging and
	 * serial fields, 12 domain, 13 device ordinal, 14 and 15 IP ranges. An SQLException is
	 * swallowed, leaving whatever rows were already cached.
	 */
	static
	{
		Connection c = null;
		
		try
		{
		    allUsers=new Vector();
		    allUsersById=new Hashtable();
		    allUsersByName=new Hashtable();
		    deleteHandler=new DeleteHandler();
		    addHandler=new AddHandler();
		    updateHandler=new UpdateHandler();

		    c = DatabaseManager.theDatabase.getConnection("Security.WbemUser:105");

		    Statement f = c.createStatement();
		    ResultSet rs = f.executeQuery("select * from users");

		    while (rs.next())
		    {
				UserClass userclass;
				UserClass globalaccess;
				int userid = rs.getInt(1);
				// Every string column is trimmed, so single-space values written by addNewUser
				// come back as empty strings.
				String username = rs.getString(2).trim();
				int uc = rs.getInt(3);			
				
				boolean enabled = rs.getBoolean(4);
				String phonenumber = rs.getString(5).trim();
				String pinnumber = rs.getString(6).trim();
				String msglength = rs.getString(7).trim();
				String baudrate = rs.getString(8).trim();
				String databit = rs.getString(9).trim();
				String paritybit = rs.getString(10).trim();
				String stopbit = rs.getString(11).trim();
				String domainname = rs.getString(12).trim();
				int gda = rs.getInt(13);
				String inclusionranges = rs.getString(14).trim();
				String exclusionranges = rs.getString(15).trim();
										
				byte[] prop = null;
				
				// Ordinals are turned back into UserClass constants; the same constants then feed
				// the digest check.
				userclass = UserClass.getUserClass(uc);
	    		globalaccess = UserClass.getUserClass(gda);
	    		
	    		// The built-in names are matched case-sensitively here, unlike isHidden, so
	    		// "Superuser" takes the regular id-keyed branch below.
	    		if (username.equals("superuser") ||
					username.equals("administrator") ||
					username.equals("handyman") ||
					username.equals("a") ||
					username.equals("o") ||
					username.equals("u")) 
				{
					// check on domain name
					if ((domainname != null) && (!domainname.equals("")))
					{
						// a built-in name with a domain is handled like a regular account
						prop = readProperties(userid, domainname, username, userclass, globalaccess);
						// With a domain, the digest file is looked up by id and a failed check
						// raises a security notice, exactly as for a regular account.
						if (prop != null)
						{
							addUser(new WbemUser(userid, username, userclass, enabled, phonenumber,
					   								pinnumber, msglength, baudrate, databit, paritybit, 
					   								stopbit, domainname, globalaccess, inclusionranges, exclusionranges));
				   		}
				   		else {
				   			System.out.println("WbemUser: failed to read properties on account id " + userid);
				   		}
				   	}
		    		else   
		    		{
						// Without a domain the digest file is named after the user name, and
						// generateNotice false means a missing or mismatched file raises no
						// notice.
						prop = readProperties(domainname, username, userclass, globalaccess, false);	
						if (username.equals("superuser"))
						{
							// superuser is never dropped: when its file is absent or fails the
							// check, a fixed byte array takes the place of the digest so the
							// account still loads.
							if (prop == null) {
								String password = "********";
								prop = password.getBytes();
							} 
						}
			    		 
			    		
				    	if (prop != null){
				    		// The 12-argument constructor sets the domain to "" and recomputes
				    		// userProperties from the id, so the object does not keep the
				    		// name-keyed digest just read.
				    		addUser(new WbemUser(userid, username, userclass, prop,
				   								enabled, phonenumber, pinnumber, msglength, baudrate,
				   								databit, paritybit, stopbit));
				   		}
				   		else {
				   			System.out.println("WbemUser: failed to read properties "
											   + "on internal account " + username);
				   		}
	
					}
				}
				else
				{
					// Regular accounts use a digest file named by the decimal id, raise a notice
					// on failure and are cached only when the check passes.
					prop = readProperties(userid, domainname, username, userclass, globalaccess);

					if (prop != null)
					{
						addUser(new WbemUser(userid, username, userclass, enabled, phonenumber,
				    							pinnumber, msglength, baudrate, databit, paritybit, 
				   								stopbit, domainname, globalaccess, inclusionranges, exclusionranges));
					}
					else {
			   			System.out.println("WbemUser: failed to read properties on account id " + userid);
			   		}
			   	}
			} 
			
		    // Closed only on the success path; the finally block releases the connection either
		    // way.
		    rs.close();
		    f.close();
		}
		catch (SQLException e)
		{			
		}
		finally
		{
		    try
		    {
				if (c != null)
				    DatabaseManager.theDatabase.releaseConnection(c);
		    }
		    catch (SQLException e) 
		    {
		    }			
		}
	} // static
	
	/**
	 * Indexes one account in all three structures; every caller is either the static initializer
	 * or a method synchronized on the class. Example: domain "LAB" and name "Ann" are stored under
	 * the key "LAB\ANN".
	 */
	private static final void addUser(WbemUser user)
	{
	    allUsers.addElement(user);
	    allUsersByName.put(user.getUserName().toUpperCase(), user);
	    allUsersById.put(new Integer(user.getUserId()), user);
	}
	
	/**
	 * Builds an account with no domain, no IP ranges and device access NONE, whose digest covers
	 * the id, "", the name, the class and NONE.
	 */
	public WbemUser(int userId, 
					String name, 
					UserClass uc, 
					byte[] pwd, 
					boolean isEnabled,
					String phoneNumber,
					String pinNumber,
					String msgLength,
					String baudRate,
					String dataBit,
					String parityBit,
					String stopBit)
	{
		userid = userId;
		userName = name;
		userclass = uc;
		this.isEnabled = isEnabled;
		this.phoneNumber = phoneNumber;
		this.pinNumber = pinNumber;
		this.msgLength = msgLength;
		this.baudRate = baudRate;
			
		// dataBit must start with '7' or '8'; otherwise all three serial fields fall back together
		// to 7, Even, 1. Example: " " yields 7, Even, 1, while "8" keeps the given parity and stop
		// as they are.
		if ((dataBit == null) || (dataBit.length() == 0) ||
			(dataBit.charAt(0) != '7' && dataBit.charAt(0) != '8'))
		{
			this.dataBit = "7";
			this.parityBit = "Even";
			this.stopBit = "1";
		}
		else
		{
			this.dataBit = dataBit;
			this.parityBit = parityBit;
			this.stopBit = stopBit;
		}
		domainName = "";
		inclusionRanges = "";
		exclusionRanges = "";
		automaticDeviceAuthentication = UserClass.NONE;
		userProperties = createPropertiesHash(""+userId, domainName, name, uc, automaticDeviceAuthentication);
	}

	/**
	 * Minimal account: only id, name, class, the enabled flag and an empty domain are set, leaving
	 * the paging, serial and IP-range fields null, and the digest is computed from the id as in
	 * the 12-argument form.
	 */
	public WbemUser(int userId, 
					String name, 
					UserClass uc, 
					byte[] pwd, 
					boolean isEnabled)
	{	
		userid = userId;
		userName = name;
		userclass = uc;
		this.isEnabled = isEnabled;
		domainName = "";
		
		automaticDeviceAuthentication = UserClass.NONE;
		userProperties = createPropertiesHash(""+userId, domainName, name, uc, automaticDeviceAuthentication);
	}
	
	
	/**
	 * Full constructor used by the loader and addNewUser; every String argument except the three
	 * serial ones must be non-null because each is trimmed.
	 */
	public WbemUser(int userId, 
					String name, 
					UserClass uc,
					boolean isEnabled,
					String phoneNumber,
					String pinNumber,
					String msgLength,
					String baudRate,
					String dataBit,
					String parityBit,
					String stopBit,
					String domainName,	
					UserClass globalaccess,
					String inclusionRanges,
					String exclusionRanges)
	{
		userid = userId;
		userName = name.trim();
		userclass = uc;
		this.isEnabled = isEnabled;
		this.phoneNumber = phoneNumber.trim();
		this.pinNumber = pinNumber.trim();
		this.msgLength = msgLength.trim();
		this.baudRate = baudRate.trim();
		
		
		if ((dataBit == null) || (dataBit.length() == 0) ||
			(dataBit.charAt(0) != '7' && dataBit.charAt(0) != '8'))
		{
			this.dataBit = "7";
			this.parityBit = "Even";
			this.stopBit = "1";
		}
		else
		{
			this.dataBit = dataBit;
			this.parityBit = parityBit;
			this.stopBit = stopBit;
		}
		this.domainName = domainName.trim();
		this.inclusionRanges = inclusionRanges.trim();
		this.exclusionRanges = exclusionRanges.trim();
		
		this.automaticDeviceAuthentication = globalaccess;
		// domainName here names the constructor parameter rather than the trimmed field, so the
		// digest covers the domain exactly as passed, while userName is the trimmed field.
		userProperties = createPropertiesHash(""+userid, domainName, userName, userclass, 
							automaticDeviceAuthentication);
	}


	/**
	 * Takes a combined serial code such as "8N1" instead of three separate fields; the account is
	 * always enabled.
	 */
	public WbemUser(int userId, 
					String name, 
					UserClass uc, 
					String phoneNumber,
					String pinNumber,
					String msgLength,
					String baudRate,
					String dataFormat,
					String domainName,	
					UserClass globalaccess,
					String inclusionRanges,
					String exclusionRanges)
	{
		userid = userId;
		userName = name.trim();
		userclass = uc;
		isEnabled = true;
		this.phoneNumber = phoneNumber.trim();
		this.pinNumber = pinNumber.trim();
		this.msgLength = msgLength.trim();
		this.baudRate = baudRate.trim();
		
		// setDataFormat splits the code into dataBit, parityBit and stopBit, so the 7-or-8 check
		// of the other constructors does not apply.
		setDataFormat(dataFormat);
			
		this.domainName = domainName.trim();
		this.inclusionRanges = inclusionRanges.trim();
		this.exclusionRanges = exclusionRanges.trim();
		
		this.automaticDeviceAuthentication = globalaccess;
		// Uses the untrimmed name and domainName parameters, so for " bob" the digest covers "
		// bob" while userName holds "bob".
		userProperties = createPropertiesHash(""+userId, domainName, name, uc, globalaccess);
	}
	
	/**
	 * getName yields the domain-qualified name, so a domain account prints as "[name=LAB\ann,
	 * ...]".
	 */
	public String toString()
	{
	    return "[name=" + this.getName() + ", userid=" + this.userid 
			+ ", userclass=" + this.userclass + "]";
	}
	
	public String getFullName() 
    {
	    return setFullName(domainName, userName);
    }

	/**
	 * Builds the qualified name without storing anything: a non-empty trimmed domain is joined
	 * with a backslash, so ("LAB ", "ann") gives "LAB\ann" and ("", "ann") gives "ann". Both
	 * arguments must be non-null.
	 */
	public static String setFullName(String domainname, String username)
	{
		String fullName = domainname.trim();
		
		if (fullName != null && !fullName.equals("")) {
			fullName += "\\";
		}
		fullName += username.trim();
		return fullName;

	}
	
    /**
     * The Principal name is the full domain-qualified name, not the bare user name.
     */
    public String getName() {return getFullName();}

	
	/**
	 * Hashes only the bare user name, whereas equals compares ids.
	 */
	public int hashCode() {return userName.hashCode();}

	public String getUserName() {return getFullName();}

	public String getDomainName() {return domainName;}

	public void setDomainName(String domainname) {this.domainName=domainname.trim();}
	
	public String getUserNameOnly() {return userName;}

	public void setUserName(String username) {this.userName=username.trim();}
	
	/**
	 * Two accounts are equal when their ids match, whatever their names; updateUser relies on this
	 * to find a user's sessions.
	 */
	public boolean equals(Object another)
	{
		if (another instanceof WbemUser) {
		    WbemUser aUser = (WbemUser)another;
	
		    return this.userid==aUser.userid;
		}
		else {
			return false;
		}
		
	}
	
	public int getUserId() {return this.userid;}

	/**
	 * Changes only the field; allUsersById keeps the entry under the old id.
	 */
	public void setUserId(int userId) {this.userid = userId;}

	/**
	 * The digest that writeProperties stores and readProperties checks against.
	 */
	public byte[] getProperties() {return userProperties;}

	public void setProperties(byte[] prop) {this.userProperties=prop;}
	
	public UserClass getUserClass() {return this.userclass;}

	/**
	 * Takes effect in memory only until updateUser(WbemUser) writes it to the table.
	 */
	public void setUserClass(UserClass uc) {this.userclass=uc;}
		
	public UserClass getAutomaticDeviceAuthentication() {return this.automaticDeviceAuthentication;}

	public void setAutomaticDeviceAuthentication(UserClass uc) {this.automaticDeviceAuthentication=uc;}
	
	public String getInclusionRanges() {return inclusionRanges;}

	public void setInclusionRanges(String ipRanges) {this.inclusionRanges=ipRanges.trim();}

	public String getExclusionRanges() {return this.exclusionRanges;}

	public void setExclusionRanges(String ipRanges) {this.exclusionRanges=ipRanges.trim();}
    
    /**
     * True when either range string is non-empty; the constructors and setters trim, so the single
     * space stored by addNewUser counts as no restriction.
     */
    public boolean hasIPLoginRestriction()
    {
	if (getInclusionRanges().equals("") && getExclusionRanges().equals(""))
	    return false;
	else
	    return true;
    }
    
    public void setIsEnabled(boolean value){this.isEnabled = value;};
    
    public boolean getIsEnabled(){return this.isEnabled;};

    public String getPhoneNumber() {return this.phoneNumber;};

    public void setPhoneNumber(String phonenumber) {this.phoneNumber=phonenumber.trim();}

    /**
     * True when the phone number is non-null and contains a non-blank character.
     */
    public boolean isPagingUser()
    {
	if (this.getPhoneNumber() != null && this.getPhoneNumber().trim().length() > 0)
	    return true;
	else
	    return false;
    }

    public String getPinNumber() {return this.pinNumber;};
    
    public void setPinNumber(String pinnumber) {this.pinNumber=pinnumber.trim();}

    public String getMsgLength() {return this.msgLength;};

    public void setMsgLength(String msglength) {this.msgLength=msglength.trim();}

    public String getBaudRate() {return this.baudRate;};

    public void setBaudRate(String baudrate) {this.baudRate=baudrate.trim();}

    /**
     * Rebuilds the code on each call from the separate fields, e.g. "7", "Even", "1" gives "7E1";
     * parityBit and stopBit must be non-empty.
     */
    public String getDataFormat() 
	{
		// combine dataBit, parityBit and stop bit 		
		dataFormat = dataBit + parityBit.toUpperCase().charAt(0) + stopBit.charAt(0);
		
		return dataFormat;
	};

    /**
     * The first character becomes dataBit; the second, in any case, maps O to Odd, N to None and
     * anything else to Even; the third becomes stopBit, so "8n2" gives 8, None, 2. A code shorter
     * than three characters throws inside and resets all three to 7, Even, 1. Parsing reads the
     * untrimmed argument, so a leading space moves each field over by one character.
     */
    public void setDataFormat(String dataformat) 
	{
		dataFormat = dataformat.trim();
		
		try {
			dataBit = dataformat.substring(0, 1);
			char c = dataformat.toUpperCase().charAt(1);
			if (c == 'O')
			{
				parityBit = "Odd";
			}
			else if (c == 'N')
			{
				parityBit = "None";
			}
			else
			{
				parityBit = "Even";
			}
			stopBit = dataformat.substring(2, 3);
		}
		catch (IndexOutOfBoundsException e)
		{
			dataBit = "7";
			parityBit = "Even";
			stopBit = "1";
		}
	}
    

    public String getDataBit() {return this.dataBit;};
	
    public void setDataBit(String databit) {this.dataBit=databit.trim();}

    public String getParityBit() {return this.parityBit;};
	
    public void setParityBit(String paritybit) {this.parityBit=paritybit.trim();}

    public String getStopBit() {return this.stopBit;};
	
    public void setStopBit(String Stopbit) {this.stopBit=Stopbit.trim();}
	
	/**
	 * Returns an enumeration over a fresh copy without SUPERUSER-class accounts, so later
	 * additions or removals do not affect it.
	 */
	public static Enumeration getAllUsers()
	{
		Vector v = new Vector();
		
		for (int i =0; i < allUsers.size(); i++)
		{
			WbemUser u = (WbemUser)allUsers.elementAt(i);
			if (u.getUserClass() != UserClass.SUPERUSER)
			{
				v.addElement(allUsers.elementAt(i));
			}	
		}
		
		return v.elements();
	}
	
	/**
	 * Counts every cached account, SUPERUSER-class ones included, so it can exceed what
	 * getAllUsers yields.
	 */
	public static int getNumberOfUsers()
	{
	    return allUsers.size();
	}
	
	/**
	 * Looks up by the upper-cased full name, so "lab\ann" finds "LAB\Ann", and a plain name only
	 * matches accounts without a domain.
	 */
	public static final synchronized WbemUser getUser(String name)
	{
		WbemUser user;
	
		user = (WbemUser)allUsersByName.get(name.toUpperCase());
		
		// a missing handyman account is loaded on demand from its properties file
		if ((user == null) &&
			(name.equalsIgnoreCase("handyman")))
		{
			byte[] pwd = null;
			// handyman is created with id 0 and SUPERUSER class only when its name-keyed file
			// verifies against class SUPERUSER and device access NONE; a failure raises no notice
			// and yields null, so each later call tries the file again.
			pwd = readProperties("",name, UserClass.SUPERUSER, UserClass.NONE, false);
			
			if (pwd != null)
			{
				user = new WbemUser(0, name, UserClass.SUPERUSER, pwd, true, "", "", "", "","", "", "");
				addUser(user);				
			}
		}
		return (user);
	}
	
	/**
	 * Builds the full name first, then uses the case-insensitive name lookup.
	 */
	public static final synchronized WbemUser getUser(String domainname, String username)
	{
		return getUser(setFullName(domainname, username));
	}
	
	/**
	 * Id lookup; unlike the name form it never creates handyman.
	 */
	public static final synchronized WbemUser getUser(int id)
	{
	    return (WbemUser)allUsersById.get(new Integer(id));
	}
	
	/**
	 * Finds the account by the full name built from the given domain and name, so only the letter
	 * case of the name can change; the setters then store trimmed values before
	 * updateUser(WbemUser) writes them. With no matching account it returns null and changes
	 * nothing.
	 */
	public static final synchronized WbemUser updateUser(String domainname, String username,  
							UserClass userclass,
		    				String phonenumber, 
		    				String pinnumber, 
		    				String msglength, 
		    				String baudrate, 
		    				String dataFormat,
		    				UserClass deviceaccess,
		    				String incrange,
		    				String excrange) {
		    				
	    WbemUser oldUser;

        String fullname = setFullName(domainname, username);
        oldUser = getUser(fullname);
        
        if (oldUser != null)
        {
        	// Class before the change, compared by ordinal below.
        	UserClass oldUC = oldUser.getUserClass();
        	
        	// Update each aspect of oldUser object
        	oldUser.setDomainName(domainname);
        	oldUser.setUserName(username);
        	oldUser.setUserClass(userclass);
        	oldUser.setPhoneNumber(phonenumber);
        	oldUser.setPinNumber(pinnumber);
        	oldUser.setMsgLength(msglength);
        	oldUser.setBaudRate(baudrate);
        	oldUser.setDataFormat(dataFormat);
        	oldUser.setAutomaticDeviceAuthentication(deviceaccess);
        	oldUser.setInclusionRanges(incrange);
        	oldUser.setExclusionRanges(excrange);

        	// Now write oldUser object to the database 
        	updateUser(oldUser);
        	
        	// Side effects happen only when the class changes: update listeners hear of it only
        	// when the new class is USER, and every active session whose user has the same id is
        	// logged out with the access-level-change reason.
        	if (userclass.ord != oldUC.ord)
        	{
	        	// notify listeners when the user class becomes USER
	        	if (userclass.ord == UserClass.USER.ord)
	        	{       	   
	        	    // Both event arguments are the already updated object; no copy of the earlier
	        	    // state is kept.
	        	    UpdateEvent ae = new UpdateEvent(oldUser, oldUser);
	        	    updateHandler.notifyListeners(ae);
	        	}
	        	
	        	// determine active session and log them out
	        	Enumeration eSessions = SessionList.getActiveSessions();
		    	while (eSessions.hasMoreElements())
		    	{
		    	    UserSession session = (UserSession)eSessions.nextElement();
		
		    	    if (session.getUser().equals(oldUser))
		    	    {
		    	    	SessionList sl = SessionList.sessionList;		
		    	    	sl.logOutSession(session, SessionList.LOGOUT_USER_ACCESS_LEVEL_CHANGE);		    		
		    	    }
		        }
			}
        }
        
        return oldUser;
	}
	
	/**
	 * Writes every column except the id to the row with this user's id, then rewrites the digest.
	 * On SQLException the error is printed and the file and userProperties stay as they were,
	 * while the object keeps any setter changes already made.
	 */
	public static final synchronized void updateUser(WbemUser user)
	{
		Connection c = null;
		
		try
		{
			
			c = DatabaseManager.theDatabase.getConnection("Security.WbemUser:401");
			// The enabled flag is stored as 1 or 0.
			int en = 0;
			if (user.getIsEnabled())
	    		en = 1;
			
			PreparedStatement f = c.prepareStatement("update users set " + 
							"UserName=?" + 
							",UserClass=?" +
			    			",IsEnabled=?" +
			    			",PhoneNumber=?" +  
			    			",PinNumber=?" +
			    			",MsgLength=?" + 
			    			",BaudRate=?" +
			    			",DataBit=?" + 
			    			",ParityBit=?" +
			    			",StopBit=?" +
			    			",DomainName=?" +
			    			",AutomaticDeviceAuthentication=?" +
			    			",InclusionIPRanges=?" +
			    			",ExclusionIPRanges=?" +
			    			" where UserId=?");
			f.setString(1, String.valueOf(user.getUserNameOnly()));
			f.setInt(2, user.getUserClass().ord);
			f.setInt(3, en);
			f.setString(4, String.valueOf(user.getPhoneNumber()));
			f.setString(5, String.valueOf(user.getPinNumber()));
			f.setString(6, String.valueOf(user.getMsgLength()));
			f.setString(7, String.valueOf(user.getBaudRate()));
			f.setString(8, String.valueOf(user.getDataBit()));
			f.setString(9, String.valueOf(user.getParityBit()));
			f.setString(10, String.valueOf(user.getStopBit()));
			f.setString(11, String.valueOf(user.getDomainName()));
			// The device ordinal is bound as a string, unlike the class ordinal in parameter 2.
			f.setString(12, String.valueOf(user.getAutomaticDeviceAuthentication().ord));
			f.setString(13, String.valueOf(user.getInclusionRanges()));
			f.setString(14, String.valueOf(user.getExclusionRanges()));
			f.setInt(15, user.getUserId());
			f.executeUpdate();

			// create new properties and write to file
			byte[] prop = null;
			// the built-in names (lower case, no domain) are read back from name-based files
			String sKey = user.isHidden() && user.getUserNameOnly().equals(user.getUserNameOnly().toLowerCase()) ? user.getUserNameOnly() : ""+user.getUserId();
			prop = createPropertiesHash(sKey, 
										user.getDomainName(),
										user.getUserNameOnly(),
										user.getUserClass(),
										user.getAutomaticDeviceAuthentication());
	    	user.setProperties(prop);
			writeProperties(sKey, user.getProperties());
			
		    f.close();
		    
		}
		catch (SQLException sqle)
		{
		    System.out.println(sqle);
		}
		finally
		{
		    try
		    {
				if (c != null)
				    DatabaseManager.theDatabase.releaseConnection(c);
		    }
		    catch (SQLException e) {};			
		}
	}
		
	/**
	 * Id-keyed check: the file name is the decimal id and any failure raises a security notice.
	 */
	private static final byte[] readProperties(int userId, 
											String domain, 
											String username, 
											UserClass useraccess, 
											UserClass deviceaccess)
	{
		return readProperties(new Integer(userId).toString(), domain, username, useraccess, deviceaccess, true);
	}
	
	/**
	 * Name-keyed check for domainless built-in accounts: the file is named after the user name and
	 * the caller decides whether a failure raises a notice.
	 */
	private static final byte[] readProperties(String domain, 
											String username, 
											UserClass useraccess, 
											UserClass deviceaccess, 
											boolean generateNotice)
	{
		return readProperties(username, domain, username, useraccess, deviceaccess, generateNotice);
	}
		
	/**
	 * Returns the file bytes only when they match, in length and byte for byte, the MD5 digest
	 * recomputed from fileName, domain, name and both ordinals, and null otherwise. fileName is
	 * itself the first hashed field, so a digest only verifies under the file name it was computed
	 * for. A missing or unreadable file is caught and treated like a mismatch.
	 */
	private static final byte[] readProperties(String fileName, 
											   String domain, 
											   String username, 
											   UserClass useraccess, 
											   UserClass deviceaccess, 
											   boolean generateNotice)
	{
		// read in the hash of the properties file
		FileInputStream inputStream = null;
		byte[] properties = null;
			
		try
		{
			String path = System.getProperty("user.dir");
			File file = new File(path + "/config/userinfo/" + fileName);
			inputStream = new FileInputStream(file);
			
			DataInputStream dis = new DataInputStream(inputStream);
						
			// The whole file is read into one buffer sized by available(); an MD5 digest is 16
			// bytes, so a file of any other size fails the length check.
			byte[] fileHash = new byte[dis.available()];
			dis.readFully(fileHash);
			
			// calculate the hash of the parameter fields
			byte[] calcHash = createPropertiesHash(fileName, domain, username, useraccess, deviceaccess);
			
			boolean sameHash = false;
			if (fileHash.length == calcHash.length) {
				sameHash = true;
				for (int i = 0; i < fileHash.length; i++) {
					if (fileHash[i] != calcHash[i]) {
						System.out.println("WbemUser::readProperties - invalid user hash in file " + fileName);
						sameHash = false;
						break;
					}
				}
			}
			else {
				System.out.println("WbemUser::readProperties - mismatched user hash lengths in file " + fileName);
			}
			
			if (sameHash){
				properties = fileHash;	
			}
		}
		catch(Exception e){
			System.out.println("WbemUser::readProperties - error reading user hash file " + e);
		}
		finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			}
			catch(Exception e){
				System.out.println("WbemUser::readProperties - error on user hash file cleanup " + e);
			}			
		
			// Being in finally, the notice fires for missing files and read errors as well as
			// mismatches, and names the account by its full name.
			if ((properties == null) && (generateNotice))
			{
				SecurityLoggingNoticeHandler.addNewSecurityNotice("compaq.security.UnauthorizedUserAccountModification",
				    										WbemUser.setFullName(domain, username), "", "");	
			}
			return properties;
		}
	}
	
	/**
	 * Creates or overwrites config/userinfo/<name> under the working directory with the raw digest
	 * bytes; any I/O failure is silently ignored, leaving either the old file or none, which the
	 * next check of an id-keyed account reports as an unauthorized modification.
	 */
	private static final void writeProperties(String sUserid, byte[] prop)
	{
		try{
			String path = System.getProperty("user.dir");
			File file = new File(path + "/config/userinfo/" + sUserid);
			FileOutputStream stream = new FileOutputStream(file);
			DataOutputStream dos = new DataOutputStream(stream);
			dos.write(prop);
			stream.close();
		}
		catch(Exception e){}
		
	}
	
	/**
	 * File.delete reports failure by returning false, which is ignored here, so a missing file is
	 * not an error.
	 */
	private static final void removeProperties(String sUserID)
	{
		try {
	    	String path = System.getProperty("user.dir");
	    	
		    File file = new File(path + "/config/userinfo/" + sUserID);
		    file.delete();	    			   	
		}
		catch (Exception e) {
			System.out.println(e);
		}

	}
	
	/**
	 * Enabled account with every text field a single space and device access NONE; the constructor
	 * trims these to "" in memory, while the row keeps the spaces until the loader trims them on
	 * the next start.
	 */
	public static final synchronized WbemUser addNewUser(String domainname, String username, 
											UserClass userclass)
	{
		return addNewUser(domainname, username, userclass, true, " ", " ", " ", 
								" ", " ", " ", " ", UserClass.NONE, " ", " ");
	}
	
	
	/**
	 * Same as the full form with device access NONE and blank IP ranges.
	 */
	public static final synchronized WbemUser addNewUser(String domainname, String username, 
											UserClass userclass, 
											boolean bEnabled,
		    								String phonenumber, 
		    								String pinnumber, 
		    								String msglength, 
		    								String baudrate, 
		    								String databit, 
		    								String paritybit, 
		    								String stopbit)
	{
		return addNewUser(domainname, username, userclass, bEnabled, phonenumber,
							pinnumber, msglength, baudrate, databit, paritybit,
							stopbit, UserClass.NONE, " ", " ");
	}
	
	/**
	 * Returns null when the full name already exists, ignoring case, or when the insert fails. The
	 * row is inserted first, then three home-page preferences, then the id-keyed digest file is
	 * written and only then is the account cached, so a failed insert leaves neither a file nor a
	 * cache entry. Add listeners run outside the try block and only on success.
	 */
	public static final synchronized WbemUser addNewUser(String domainname, String username, 
											UserClass userclass, 
											boolean bEnabled,
		    								String phonenumber, 
		    								String pinnumber, 
		    								String msglength, 
		    								String baudrate, 
		    								String databit, 
		    								String paritybit, 
		    								String stopbit, 
		    								UserClass deviceaccess,
		    								String incrange,
		    								String excrange)
    {
    	WbemUser oldUser = getUser(setFullName(domainname, username));
    	 
    	if (oldUser != null)
    	{
			return null;
    	}

		// fetch the next user id
        int nextUserId = tableIndexer.getNextIndex("UserIds");
        System.out.println("Got next user index of " + nextUserId);

		// Building the object first fixes userProperties, the digest written to the file, before
		// the row exists.
		WbemUser newUser = new WbemUser(nextUserId, 
										username, 
										userclass, 
										bEnabled, 
										phonenumber, 
										pinnumber, 
										msglength, 
										baudrate, 
										databit, 
										paritybit, 
										stopbit, 
										domainname, 
										deviceaccess,
										incrange,
										excrange);
			Connection c = null; 
			
			try
			{
			    c = DatabaseManager.theDatabase.getConnection("Security.WbemUser:564");
			    
			    // Fifteen placeholders in the users table's column order, the same positions the
			    // static loader reads.
			    PreparedStatement f = c.prepareStatement("insert into users values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			    f.setInt(1, nextUserId);
			    f.setString(2, String.valueOf(username));
			    f.setInt(3, userclass.ord);
			    f.setInt(4, bEnabled ? 1 : 0);
			    f.setString(5, String.valueOf(phonenumber));
			    f.setString(6, String.valueOf(pinnumber));
			    f.setString(7, String.valueOf(msglength));
			    f.setString(8, String.valueOf(baudrate));
			    f.setString(9, String.valueOf(databit));
			    f.setString(10, String.valueOf(paritybit));
			    f.setString(11, String.valueOf(stopbit));
			    f.setString(12, String.valueOf(domainname));
			    f.setString(13, String.valueOf(deviceaccess.ord));
			    f.setString(14, String.valueOf(incrange));
			    f.setString(15, String.valueOf(excrange));
				f.executeUpdate();
			    	
			    	
			        // Each preference call opens its own connection and catches its own
			        // SQLException, so a failed preference does not undo the account.
			        newUser.addUserPreference("HomePage.Enabled", "true");
			        newUser.addUserPreference("HomePage.HideLinks", "false");
			        newUser.addUserPreference("HomePage.Query.ID", "");
			    	
			    	f.close();
			    	
			    	Integer id = new Integer(newUser.getUserId());
			    	writeProperties(id.toString(), newUser.getProperties());
	    		    addUser(newUser);
			}	  
	  		catch (SQLException sqle)
			{
			    System.out.println("add user " + sqle);
			    // On failure nothing has been cached or written to a file, and the caller receives
			    // null.
			    newUser = null;
			}
			finally
			{
			    try
			    {
				    DatabaseManager.theDatabase.releaseConnection(c);
			    }
			    catch (SQLException e) {};			
			}
    	
    	if (newUser != null)
    	{
    		AddEvent ae=new AddEvent(newUser, newUser);
    		addHandler.notifyListeners(ae);
    	}
    	return newUser;
    }
    
    /**
     * Same flow as the full form but takes a combined serial code, and the account is always
     * enabled.
     */
    public static final synchronized WbemUser addNewUser(String domainname, String username, 
    										UserClass userclass,
		    								String phonenumber, 
		    								String pinnumber, 
		    								String msglength, 
		    								String baudrate, 
		    								String dataformat, 
		    								UserClass deviceaccess,
		    								String incrange,
		    								String excrange) 
    {

    	WbemUser oldUser = getUser(setFullName(domainname, username));
        WbemUser newUser = null;
    	 
    	if (oldUser != null)
    	{
    	    return null;
    	}
		
		// fetch the next user id
        int nextUserId = tableIndexer.getNextIndex("UserIds");
        System.out.println("Got next user index of " + nextUserId);
		
		newUser = new WbemUser(nextUserId, 
										username, 
										userclass, 
										phonenumber, 
										pinnumber, 
										msglength, 
										baudrate, 
										dataformat,
										domainname,
										deviceaccess,
										incrange,
										excrange);
		
		// Read back after the constructor has parsed the code, so the row stores the same values
		// as the object, e.g. "8N1" stores 8, None, 1.
		String databit = newUser.getDataBit();
		String paritybit = newUser.getParityBit();
		String stopbit = newUser.getStopBit();
		Connection c = null; 
			
			try
			{
			    c = DatabaseManager.theDatabase.getConnection("Security.WbemUser:564");
			    
			    // IsEnabled is the literal 1 in the SQL, so 14 parameters bind the remaining
			    // columns.
			    PreparedStatement f = c.prepareStatement("insert into users values (?,?,?,1,?,?,?,?,?,?,?,?,?,?,?)");
			    f.setInt(1, nextUserId);
			    f.setString(2, String.valueOf(username));
			    f.setInt(3, userclass.ord);
			    f.setString(4, String.valueOf(phonenumber));
			    f.setString(5, String.valueOf(pinnumber));
			    f.setString(6, String.valueOf(msglength));
			    f.setString(7, String.valueOf(baudrate));
			    f.setString(8, String.valueOf(databit));
			    f.setString(9, String.valueOf(paritybit));
			    f.setString(10, String.valueOf(stopbit));
			    f.setString(11, String.valueOf(domainname));
			    f.setString(12, String.valueOf(deviceaccess.ord));
			    f.setString(13, String.valueOf(incrange));
			    f.setString(14, String.valueOf(excrange));
				f.executeUpdate();
			    	
			    	
			        newUser.addUserPreference("HomePage.Enabled", "true");
			        newUser.addUserPreference("HomePage.HideLinks", "false");
			        newUser.addUserPreference("HomePage.Query.ID", "");

			    	f.close();
			    	Integer id = new Integer(newUser.getUserId());
			    	writeProperties(id.toString(), newUser.getProperties());
	    		    addUser(newUser);
			}	  
	  		catch (SQLException sqle)
			{
			    System.out.println("add user " + sqle);
			    newUser = null;
			}
			finally
			{
			    try
			    {
				    DatabaseManager.theDatabase.releaseConnection(c);
			    }
			    catch (SQLException e) {};			
			}
    	
    	if (newUser != null)
    	{
    		AddEvent ae=new AddEvent(newUser, newUser);
    		addHandler.notifyListeners(ae);
    	}
    	return newUser;
    }
    
    public static final synchronized WbemUser addNewUser(String username, 
    										UserClass userclass,
		    								byte[] pwd)
    {
    	return addNewUser(username, userclass, UserClass.NONE, pwd);
    }

    /**
     * Builds a domainless account: the existence check uses the bare name, the digest uses the
     * user name where other accounts use the id, and the file is named after the user name, which
     * is the layout the loader expects for built-in names without a domain. The domain column
     * stores a single space, which the loader trims to "".
     */
    public static final synchronized WbemUser addNewUser(String username, 
    										UserClass userclass,
    										UserClass deviceaccess,
		    								byte[] pwd)

    {
    	WbemUser oldUser = getUser(username);
        WbemUser newUser = null;
    	 
    	if (oldUser != null)
    	{
    	    return null;
    	}
    	
    	String phonenumber = " ";
	    String pinnumber = " ";
	    String msglength = " ";
	    String baudrate = " ";
	    String databit = " ";
	    String paritybit = " ";
	    String stopbit = " ";
	    String domainname = " ";
	    String incrange = " ";
	    String excrange = " ";
		
		// fetch the next user id
        int nextUserId = tableIndexer.getNextIndex("UserIds");
        System.out.println("Got next user index of " + nextUserId);
		
		newUser = new WbemUser(nextUserId, 
										username, 
										userclass, 
										pwd, 
										true, 
										phonenumber, 
										pinnumber, 
										msglength, 
										baudrate, 
										databit, 
										paritybit, 
										stopbit);
		// Set before the digest is computed, because the device ordinal is one of the hashed
		// fields.
		newUser.setAutomaticDeviceAuthentication(deviceaccess);
		byte[] prop = null;
		// Replaces the id-keyed digest computed by the constructor with a name-keyed one.
		prop = createPropertiesHash(newUser.getUserNameOnly(), 
									newUser.getDomainName(),
									newUser.getUserNameOnly(),
									newUser.getUserClass(),
									newUser.getAutomaticDeviceAuthentication());
	    newUser.setProperties(prop);
	    
		Connection c = null; 
			
			try
			{
			    c = DatabaseManager.theDatabase.getConnection("Security.WbemUser:564");
			    
			    PreparedStatement f = c.prepareStatement("insert into users values (?,?,?,1,?,?,?,?,?,?,?,?,?,?,?)");
			    f.setInt(1, nextUserId);
			    f.setString(2, String.valueOf(username));
			    f.setInt(3, userclass.ord);
			    f.setString(4, String.valueOf(phonenumber));
			    f.setString(5, String.valueOf(pinnumber));
			    f.setString(6, String.valueOf(msglength));
			    f.setString(7, String.valueOf(baudrate));
			    f.setString(8, String.valueOf(databit));
			    f.setString(9, String.valueOf(paritybit));
			    f.setString(10, String.valueOf(stopbit));
			    f.setString(11, String.valueOf(domainname));
			    f.setString(12, String.valueOf(deviceaccess.ord));
			    f.setString(13, String.valueOf(incrange));
			    f.setString(14, String.valueOf(excrange));
				f.executeUpdate();
			    	
			        newUser.addUserPreference("HomePage.Enabled", "true");
			        newUser.addUserPreference("HomePage.HideLinks", "false");
			        newUser.addUserPreference("HomePage.Query.ID", "");

			    	f.close();
			    
			    	// getUserName returns the full name, which equals the bare name here because
			    	// the domain is "".
			    	writeProperties(newUser.getUserName(), newUser.getProperties());
	    		    addUser(newUser);
			}	  
	  		catch (SQLException sqle)
			{
			    System.out.println("add user " + sqle);
			    newUser = null;
			}
			finally
			{
			    try
			    {
				    DatabaseManager.theDatabase.releaseConnection(c);
			    }
			    catch (SQLException e) {};			
			}
    	
    	if (newUser != null)
    	{
    		AddEvent ae=new AddEvent(newUser, newUser);
    		addHandler.notifyListeners(ae);
    	}
    	return newUser;
    }

	/**
	 * The listener methods only delegate to the matching handler and, like the other static
	 * mutators, hold the class lock.
	 */
	public static final synchronized void addRemovedListener(DeleteListener cb)
	{
	    deleteHandler.addListener(cb);
	}

	public static final synchronized void removeRemovedListener(DeleteListener cb)
	{
	    deleteHandler.removeListener(cb);
	}

	public static final synchronized void addAddListener(AddListener cb)
	{
	    addHandler.addListener(cb);
	}

	public static final synchronized void removeAddListener(AddListener cb)
	{
	    addHandler.removeListener(cb);
	}

	public static final synchronized void addUpdateListener(UpdateListener cb)
	{
	    updateHandler.addListener(cb);
	}

	public static final synchronized void removeUpdateListener(UpdateListener cb)
	{
	    updateHandler.removeListener(cb);
	}

	/**
	 * Deletes the user's row and preference rows, then drops the account from all three indexes,
	 * notifies delete listeners with the deleting user and deletes the id-named digest file. A
	 * database error skips all of that, but the user's private view categories are removed in
	 * every case.
	 */
	public static final synchronized void removeUser(WbemUser user, WbemUser deletor)
	{	    
		Connection c = null;

	    //the property file will be removed while removing the user from the db
		try
		{
		    c = DatabaseManager.theDatabase.getConnection("Security.WbemUser:617");

		    Statement f = c.createStatement();
	
			// The integer id is concatenated straight into both statements.
			f.executeUpdate("delete from users where UserID=" + user.getUserId());
			f.executeUpdate("DELETE FROM UserPreferences WHERE UserID = " + user.getUserId());
			
		    f.close();
			
	    allUsers.removeElement(user);
	    // Same upper-cased full-name key that addUser used, so it must be computed before any
	    // rename.
	    allUsersByName.remove(user.getUserName().toUpperCase());
	    allUsersById.remove(new Integer(user.getUserId()));

		DeleteEvent de=new DeleteEvent(user, deletor);
		deleteHandler.notifyListeners(de);
		
                // Only the id-named file is deleted; a name-keyed digest file of a built-in
                // account is left in place.
                removeProperties(new Integer(user.getUserId()).toString());
		}
		catch (SQLException e)
		{
		}
		finally
		{
		    try
		    {
			    DatabaseManager.theDatabase.releaseConnection(c);
		    }
		    catch (SQLException e) {};			
		}
        
        ViewCategory.removeUsersPrivateCategories(user.getUserId());
	}

	/**
	 * True for the built-in names, compared ignoring case, but only when the account has no
	 * domain; updateUser combines this with a lowercase check to choose the name-keyed file.
	 */
	public boolean isHidden()
	{
		boolean bRet = false;
		if (((domainName == null) || (domainName.length() == 0)) &&
			((userName.equalsIgnoreCase("handyman")) || 
			 (userName.equalsIgnoreCase("superuser")) ||
			 (userName.equalsIgnoreCase("administrator")) ||
			 (userName.equalsIgnoreCase("a")) ||
			 (userName.equalsIgnoreCase("o")) ||
			 (userName.equalsIgnoreCase("u"))))
		{
			bRet = true;
		}
		return bRet;
	}
    
    // return true if the testIP is in the range for the IP ranges specified
    public boolean inIPRange(InetAddress testIP)
    {
	
	// Uses the dotted text form of the address; an IPv6 address fails conversion and is reported
	// as out of range.
	return inIPRange(testIP.getHostAddress());
    }

    // return true if the testIP is in the range for the IP ranges specified
    public boolean inIPRange(String ipAddress)
    {
	boolean bRet;
	
	try
	{
	    // Conversion happens before the "*" check, so an unparsable address is rejected even when
	    // the inclusion list is "*".
	    Long iAddress = convertIPAddress(ipAddress);
	    bRet = inIPRange(iAddress.longValue());
	}
	catch (NumberFormatException e)
	{
	    bRet = false;
	}
	
	return bRet;
    }

        
    // return true if the testIP is in the range for the IP ranges specified
    public boolean inIPRange(long ipAddress)
    {
	boolean bRet = true;
	boolean bInRange = false;
	
	// "*" as the whole inclusion list also bypasses the exclusion list.
	if (inclusionRanges.trim().equals("*"))
	    return true;
	
	Vector vExc = filterIPRanges(exclusionRanges);
	Vector vInc = filterIPRanges(inclusionRanges);
	
	if ((vExc != null) && (!vExc.isEmpty()))
	{
	    // is the address in the exclusion list range(s)?
	    bInRange = checkIPRange(ipAddress, vExc);
			    	
	    if (bInRange)
		bRet = false;
	}
	
	if ((vInc != null) && (!vInc.isEmpty()) && (bRet))
	{
	    // is the address in the inclusion list range(s)?
	    bRet = checkIPRange(ipAddress, vInc);		
	}
	
	
	return bRet;
	
    }
    
    /**
     * Each element is a one- or two-Long vector from filterIPRanges; the address matches when it
     * equals the first value or, for a pair, lies above the first and at or below the second, e.g.
     * [167772160, 167772415] admits both ends but not 167772416. Scanning stops at the first
     * match.
     */
    public boolean checkIPRange(long address, Vector ranges)
    {
		boolean bRet = false;
	
		Vector vOneRange = null;
		Long limit = null;
		long l = 0;
    	
		int i = 0;
		while ((i < ranges.size()) && (!bRet))
		{   
	    	vOneRange = (Vector)ranges.elementAt(i++);
	    	limit = (Long)vOneRange.elementAt(0);
	    	// A range whose low end failed to convert holds null first and is skipped even if its
	    	// high end converted; i was already advanced when the element was fetched, so continue
	    	// moves on.
	    	if (limit == null) continue;
	    	l = limit.longValue();
	    	
	    	
	    	if (l == address)
	    	{
	    		bRet = true;
	    	}
	    	else if (vOneRange.size() > 1)
	    	{
	    		if (l < address)
	    		{
	    			limit = (Long)vOneRange.elementAt(1);
	    			l = limit.longValue();
	    			
	    			if (l >= address)
					{
				    	bRet = true;
					}
		    	}
	    	}
		}
			
		return bRet;
    }
    // create a data structure of the IP range data from the database
    public Vector filterIPRanges(String ranges)
    {
    	String s = new String(ranges.trim());
    	String lowRange = null;
    	String hiRange = null;
    	
    	Vector v = new Vector();
    	Vector vOneRange = null;
    	StringTokenizer singleRange = null;
    	
    	Long lAddress1 = null;
    	Long lAddress2 = null;
    	
    	
    	s = s.replace('\n', ';');
    	
    	StringTokenizer st = new StringTokenizer(s, ";");
    	
    	int i = 0;
    	// The loop ends only when nextToken throws NoSuchElementException after the last token.
    	boolean bMore = false;
    	
    	if (st.countTokens() > 0) {
    		bMore = true; 
    	}
  	
    	while (bMore)
    	{
    	    try 
    	    {
    		// this is an array of ranges separated by a ";"
    		// now break each range into singleRange(s) by "-" for the low and hi range
    		lAddress2 = null;
    		lAddress1 = null;
    		
    		s = new String(st.nextToken());
    		i++;
    		if (!s.trim().equals("")) {
    			// tokenize this range[i]
    			vOneRange = new Vector();
    			
	    		singleRange = new StringTokenizer(s, "-");
	    		
	    		lowRange = new String(singleRange.nextToken().trim());
	    		
	    		try
	    		{
	    			lAddress1 = convertIPAddress(lowRange);
	    		}
	    		catch (NumberFormatException e) {
	    			System.out.println("Error in converting IP address: " + e);
	    		}
	    		
	    		if (singleRange.countTokens() > 0)
	    		{
	    			hiRange = new String(singleRange.nextToken().trim());
	    			
	    			try
		    		{
		    			lAddress2 = convertIPAddress(hiRange);
		    		}
		    		catch (NumberFormatException e) {
		    			System.out.println("Error in converting IP address: " + e);
		    		}
	    		}
	    		
	    		// store in vector
	    		if ((lAddress1 != null) && (lAddress2 != null))
	    		{
	    			if (lAddress1.longValue() > lAddress2.longValue())
	    			{
	    				vOneRange.addElement(lAddress2);
	    				vOneRange.addElement(lAddress1);
	    			}
	    			else
	    			{
	    				vOneRange.addElement(lAddress1);
	    				vOneRange.addElement(lAddress2);
	    			}
	    		}
	    		else
	    		{
	    			vOneRange.addElement(lAddress1);
	    		}
    		}
    			
    			if (!s.trim().equals("")) v.addElement(vOneRange);
    		   	    			
    	    } catch (NoSuchElementException e) {
    	    	bMore = false;
    	    }
    	}
    	return v;    	
    }
    
    
    public Long convertIPAddress(String input) throws NumberFormatException
    {
	long IP = 0;
	int b;
	char c;
	int hitDots=0;
	char[] data = input.toCharArray();
	
	boolean bError = false;
	
	for (int i=0;!bError&&i<data.length;i++) {
	    c=data[i];
	    if (c!=' ') {
		if (c>='0'&&c<='9') {
		    b=0;
		    do {
			if (c!=' ') {
			    if (c>='0'&&c<='9')
				b=(b*10)+(c-'0');
			    else {
				bError = true;
				break;
			    }
			}
				// Moves past each digit; the inner loop stops at a dot, which the outer for then
				// steps over, or at the end of input.
				i++;
				if (i>=data.length) break;
			} while ((c = data[i]) != '.');
			if (b > 255)
			{
			    bError = true;
			    break;
			}
			// Shifting left by 8 bits per octet packs the address big-endian, so numeric order
			// matches dotted-address order.
			IP = (IP << 8) + b;
			hitDots++;
	    }
	    else {
		bError = true;
		break;
	    }
	    }
	}
	
	if (bError || hitDots != 4 || input.endsWith("."))
	{
	    throw new NumberFormatException();
	}
	
	return (new Long(IP));

    }

    /**
     * Hashes "id:domain:name:classOrdinal:deviceOrdinal" with MD5 using the platform default
     * charset; e.g. id "42", domain "" and name "ann", with class ordinal 2 and device ordinal 0,
     * hash the text "42::ann:2:0". Returns null when MD5 is unavailable.
     */
    public static byte[] createPropertiesHash(String id, 
    									String dname, 
    									String uname, 
    									UserClass access, 
    									UserClass devauth)
    {
		byte[] prop = null;
		
		String hashfield =  id +
							":" + 
							dname +
							":" + 
							uname +
							":" + 
							access.ord + 
							":" + 
							devauth.ord;
				
		try 
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(hashfield.getBytes());
			prop = digest.digest();
		}
		catch(NoSuchAlgorithmException nsae) 
		{
			System.out.println("No encryption algorithm");
		}
		return prop;
    }	
    	
    /**
     * Passes this user's class together with USER to UserClass.allowAccess and returns its answer.
     */
    public boolean hasLoginRights()
    {
	return UserClass.allowAccess(this.getUserClass(),
	    UserClass.USER);
    }
    
    // calling this forces the static initializer to load the users
    public static final void loadUsers() {
    	
    }
    
	/**
	 * Returns the same digest bytes as getProperties.
	 */
	public byte[] getPassword() {return this.userProperties;}

	/**
	 * addUserPreference: Adds a configuration property with the relevant value to
	 *					  the current user's preferences dictionary.
	 *
	 */
	public void addUserPreference(String property, String value)
	{
		DebugOutput.log(this.myDebugLevel, 15, "WbemUser::addUserPreference('" + property + "', '" + value + "')");
		Connection c = null;
		
		try
		{
		    c = DatabaseManager.theDatabase.getConnection("WbemUser:addUserPreference");
		    
		    // The row layout is user id, property, value.
		    PreparedStatement f = c.prepareStatement("INSERT INTO UserPreferences VALUES (?, ?, ?)");
		    f.setInt(1, userid);
		    f.setString(2, String.valueOf(property));
		    f.setString(3, String.valueOf(value));
	
			f.executeUpdate();
			
			f.close();
			
			// Cached only after the insert succeeds, so a failed insert leaves the cache
			// unchanged.
			htUserPreferences.put(property, value);
		}
  		catch (SQLException sqle)
		{
		    System.out.println("WbemUser::addUserPreference(): " + sqle);
		}
		finally
		{
		    try
		    {
			    DatabaseManager.theDatabase.releaseConnection(c);
		    }
		    catch (SQLException e) {};			
		}
	}


	/**
	 * updateUserPreference: Determines if a user preferences dictionary with the the property passed
	 *					  in exists and if so updates it to the new value.  Otherwise the value is inserted.
	 *
	 */
	public void updateUserPreference(String property, String value)
	{
		DebugOutput.log(this.myDebugLevel, 15, "WbemUser::updateUserPreference('" + property + "', '" + value + "')");
		int updateCnt = 0;
		Connection c = null;
		PreparedStatement f = null;
		
		try
		{
		    c = DatabaseManager.theDatabase.getConnection("WbemUser:updateUserPreference");
		    
		    f = c.prepareStatement("UPDATE UserPreferences SET value = ?" + 
			              " WHERE ((UserID=?) " + 
			              "AND (property=?))");
		    f.setString(1, String.valueOf(value));
		    f.setInt(2, userid);
		    f.setString(3, String.valueOf(property));
	
			// Number of rows changed; it stays 0 when the statement throws, so an SQL error also
			// falls through to an insert attempt.
			updateCnt = f.executeUpdate();
			
			f.close();
			f = null;	
			// Cached even when no row matched; the fallback insert then stores the same value
			// again.
			htUserPreferences.put(property, value);
		}
  		catch (SQLException sqle)
		{
		    System.out.println("WbemUser::updateUserPreference(): " + sqle);
		}
		finally
		{
		    try {if (f != null) f.close();} catch (Exception e) {};
		    try
		    {
			    DatabaseManager.theDatabase.releaseConnection(c);
		    }
		    catch (SQLException e) {};
		    		
		    // if we didn't update any rows, then add the property, value pair
		    // specifically to this userid
		    if (updateCnt == 0) {
		    	// Runs after this method's connection is released, since addUserPreference opens
		    	// its own.
		    	this.addUserPreference(property, value);
		    }	
		}
	}


	/**
	 * getUserPreference: Returns the user preference associated with the property passed in.  If a property
	 *				 cannot be found, the method returns null.
	 *
	 */
	public String getUserPreference(String property)
	{
		DebugOutput.log(this.myDebugLevel, 15, "WbemUser::getUserPreference('" + property + "')");
		
		// Cache first; only a miss reaches the database.
		String propertyValue = (String) htUserPreferences.get(property);
		
		if (propertyValue == null) {
			Connection c = null;
			
			try
			{			
				
			    c = DatabaseManager.theDatabase.getConnection("WbemUser:getUserPreference");
			    
			    PreparedStatement f = c.prepareStatement("SELECT RTRIM(Value) FROM UserPreferences WHERE UserID = ? AND Property =?");
			    f.setInt(1, userid);
			    f.setString(2, String.valueOf(property));
		
				ResultSet rSet = f.executeQuery();
				// RTRIM strips trailing padding; a property with no row is not cached, so each
				// lookup of it queries again.
				if (rSet.next()) htUserPreferences.put(property, rSet.getString(1));
				
				rSet.close();
				f.close();
				DebugOutput.log(this.myDebugLevel, 15, "WbemUser::getUserPreference() returning after database update ('" + htUserPreferences.get(property) + "')");
				// This return still releases the connection through the finally block.
				return (String) htUserPreferences.get(property);
			}
	  		catch (SQLException sqle)
			{
			    System.out.println("WbemUser::getUserPreference(): " + sqle);
			}
			finally
			{
			    try
			    {
				    DatabaseManager.theDatabase.releaseConnection(c);
			    }
			    catch (SQLException e) {};			
			}
		}
		
		DebugOutput.log(this.myDebugLevel, 15, "WbemUser::getUserPreference() returning hash table value ('" + propertyValue + "')");
		// Reached on a cache hit or after an SQLException, in which case the value is null.
		return propertyValue;
	}


	/**
	 * deleteUserPreference: Removes the user preference associated with the property passed in.
	 *
	 */
	public void deleteUserPreference(String property)
	{
		DebugOutput.log(this.myDebugLevel, 15, "WbemUser::deleteUserPreference('" + property + "')");
		Connection c = null;
		
		try
		{
		    c = DatabaseManager.theDatabase.getConnection("WbemUser:deleteUserPreference");
		    
		    PreparedStatement f = c.prepareStatement("DELETE FROM UserPreferences WHERE UserID = ? AND Property =?");
		    f.setInt(1, userid);
		    f.setString(2, String.valueOf(property));
	
			f.executeUpdate();
			
			f.close();
						
			// The cache entry is removed only after the delete succeeds.
			htUserPreferences.remove(property);
		}
  		catch (SQLException sqle)
		{
		    System.out.println("WbemUser::deleteUserPreference(): " + sqle);
		}
		finally
		{
		    try
		    {
			    DatabaseManager.theDatabase.releaseConnection(c);
		    }
		    catch (SQLException e) {};			
		}
	}
	
	
	/**
	 * clearAllUserPreferences: Removes all the user preferences for the current user.
	 *
	 */
	public void clearAllUserPreferences()
	{
		DebugOutput.log(this.myDebugLevel, 15, "WbemUser::clearAllUserPreferences()");
		Connection c = null;
		
		try
		{
		    c = DatabaseManager.theDatabase.getConnection("WbemUser:clearAllUserPreferences");
		    
		    Statement f = c.createStatement();
	
			// Removes every preference row for this id, the same delete removeUser issues.
			f.executeUpdate("DELETE FROM UserPreferences WHERE UserID = " + userid);
			
			f.close();
		    
			// Cleared only after the delete succeeds, so on failure the cache and table still
			// agree.
			htUserPreferences.clear();
		}
  		catch (SQLException sqle)
		{
		    System.out.println("WbemUser::clearAllUserPreferences(): " + sqle);
		}
		finally
		{
		    try
		    {
			    DatabaseManager.theDatabase.releaseConnection(c);
		    }
		    catch (SQLException e) {};			
		}
	}
}
