/*
 * Represents a device that can be reached on the network. It keeps ordered IP and IPX address
 * lists, per-device SNMP overrides and protocol-enabled states, and mirrors them into the
 * IPAddress, IPXAddress and deviceSnmpSettings tables. Two static tables map each address string
 * to its device for lookup; initStatics must run before any lookup or registration, and temporary
 * devices never enter them. Address changes reach the database only after loadData or insert has
 * set deviceIsLoaded, and each change rewrites the device's full row set so stored indexes follow
 * list order. Reachability is tested by ICMP echo across the IP addresses, then an IPX request,
 * with a one-second cached result; a responding address other than the first is swapped to the
 * front and announced as a discovery event.
 */
package compaq.Devices;

import compaq.Automation.InterconnectEngine;
import compaq.Devices.dataCollection.DCPolledItems;
import compaq.Discovery.DiscoveredDeviceEvent;
import compaq.Discovery.IpDiscoveryHandler;
import compaq.Utility.DebugOutput;
import compaq.Utility.Inet.InetAddressXe;
import compaq.Utility.InvalidCharCheck;
import compaq.Utility.RWLock;
import compaq.database.DatabaseManager;
import compaq.database.GlobalSettings;
import compaq.protocol.icmp.IcmpEcho;
import compaq.protocol.ipx.IpxConfigRequest;

import java.net.UnknownHostException;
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

import javax.servlet.jsp.JspWriter;

/**
 * Index 0 of each address list is the device's main address; getWorkingAddress, getDeviceLinkName
 * and the ping swap all depend on that ordering.
 */
public class AddressableDevice extends Device {

    /**
     * Ordered IP address strings, trimmed on entry and guarded by synchronizing on the vector
     * itself; each entry's position is what the ipindex column stores.
     */
    private Vector ipTable;
    /**
     * Ordered IPX address strings, stored as given; each entry's position is written as ipxIndex.
     */
    private Vector ipxTable;

    /**
     * Reset to false by the constructor and loadData; otherwise changed only through its setter.
     */
    private boolean activeDiscoveryFlag;
    private boolean updateSnmpFlag;
    private boolean postDeviceIdFlag;
    /**
     * One-way marker: nothing in this class clears it once set.
     */
    private boolean sentOneHTTPADUnregister = false;
    private String lastWebMgmtChangeId;
    private boolean dcTableCleared = false;
    /**
     * False until loadData or insert finishes; while false, updateIpAddressTable and setIpxAddress
     * change only memory, so the setIpAddress calls made while loadData reads rows do not delete
     * and rewrite those same rows.
     */
    private boolean deviceIsLoaded = false;

	/**
	 * Per-device SNMP overrides: an empty monitor string and a zero timeout or retry count mean
	 * the global property applies, as the getters show; the control string starts from the global
	 * SnmpControlCommunityString, defaulting to private.
	 */
	private String  Snmp_ControlCommunityString;
	private String  Snmp_MonitorCommunityString;
	private int Snmp_NetworkTimeout;
	private int Snmp_Retries;

    /**
     * Start time of the last PingDetail run and its outcome, which Ping reuses for one second.
     */
    private long      lastPingTime = 0;
    private boolean   lastPingState = false;

	/**
	 * Maps an address string to its device; shared by all instances, filled by the address setters
	 * for non-temporary devices and pruned lazily by the lookup methods.
	 */
	static Hashtable hashDeviceByIpAddress ;
	static Hashtable hashDeviceByIpxAddress ;

	/**
	 * URL type registered for the device in loadData and insert, keyed by the device's database
	 * key.
	 */
	public  static DeviceUrlType deviceUrlSnmpSetup;

	/**
	 * Creates the shared lookup tables and the name prefix; they start as null, so this must run
	 * before any constructor, setter or lookup touches them, and calling it again discards every
	 * registration.
	 */
	protected static void initStatics() {
		hashDeviceByIpAddress = new Hashtable();
		hashDeviceByIpxAddress = new Hashtable();
		deviceUrlSnmpSetup = DeviceUrlType.getUrlTypeByName("compaq.hmma.SNMPSetup");

		// Prefix used by the TDN methods to build name keys, so a device named Srv gets the key
		// dn=addr.srv.
		baseNameSource = "dn=Addr.";
	}

	/**
	 * Unregisters each address from the address and name tables unless the device is temporary,
	 * empties both lists, then runs the base deletion and returns true; a device already deleted
	 * returns true at once. Errors while unregistering are printed and do not stop
	 * super.deleteDevice.
	 */
	public boolean deleteDevice() {
		if ( this.isDeviceDeleted() ) return true;

		try {
			// remove devices from both hash tables.
			Enumeration e;
			if (ipTable != null) {
				e = ipTable.elements();
				while (e.hasMoreElements()) {
					String ipAddress = (String) e.nextElement();
					if (!isTempDevice) {
						hashDeviceByIpAddress.remove(ipAddress);
						hashDeviceByName.remove(ipAddress);
					}
				}
				ipTable.removeAllElements();
			}
			if (ipxTable != null) {
				e = ipxTable.elements();
				while (e.hasMoreElements()) {
					String ipxAddress = (String) e.nextElement();
					if (!isTempDevice) {
						hashDeviceByName.remove(ipxAddress);
						hashDeviceByIpxAddress.remove(ipxAddress);
					}
				}
				ipxTable.removeAllElements();
			}
		} catch (Exception ex) {
			System.out.println("Error on delete device " +ex);
		}

		super.deleteDevice();

		return true;
	}

    /**
     * Builds the lookup key from the full DNS name with the prefix, then trims and lowercases the
     * whole string, so keys compare without regard to case.
     */
    protected String getDeviceFullTDN() {
		String tdn;
		if ( baseNameSource == null )
			tdn = deviceFullDNSName;
		else
			tdn = baseNameSource + deviceFullDNSName;

		return tdn.trim().toLowerCase();
    }

    /**
     * Static form for building a key from a raw name; unlike the instance form it lowercases
     * without trimming, so a padded name will not match a stored key. Null in gives null out.
     */
    protected static String getDeviceFullTDN(String name) {
		if ( name == null ) return null;

		String lookupName;
		if ( baseNameSource == null )
			lookupName = name;
		else
			lookupName = baseNameSource + name;

		return lookupName.toLowerCase();
    }

    /**
     * Same scheme as getDeviceFullTDN, built from the short device name instead of the full DNS
     * name.
     */
    protected String getDeviceTDN() {
		String tdn;
		if ( baseNameSource == null )
			tdn = deviceName;
		else
			tdn = baseNameSource + deviceName;

		return tdn.trim().toLowerCase();
    }

    public boolean getIsAddressable() {
		return true;
    }

    /**
     * Static key builder for short names; it lowercases but does not trim, and returns null for
     * null.
     */
    protected static String getDeviceTDN(String name) {
		if ( name == null ) return null;

		String lookupName;
		if ( baseNameSource == null )
			lookupName = name;
		else
			lookupName = baseNameSource + name;

		return lookupName.toLowerCase();
    }

    /**
     * Returns the registered device or null when the address is unknown; a hit on a deleted device
     * removes that entry and reports null, so stale entries are purged on their first lookup.
     */
    public static AddressableDevice getDeviceByIpAddress(String IPAddress) {
		if (IPAddress == null) return null;

		AddressableDevice d = (AddressableDevice) hashDeviceByIpAddress.get(IPAddress);
		if (d != null) {
			if (d.isDeviceDeleted()) {
				hashDeviceByIpAddress.remove(IPAddress);
				return null;
			}
			return (d);
		}

		return null;
    }

    /**
     * IPX counterpart of getDeviceByIpAddress with the same lazy purge of deleted devices.
     */
    public static AddressableDevice getDeviceByIpxAddress(String IPXAddress) {
		if (IPXAddress == null) return null;

		AddressableDevice d = (AddressableDevice) hashDeviceByIpxAddress.get(IPXAddress);
		if (d != null) {
			if (d.isDeviceDeleted()) {
				hashDeviceByIpxAddress.remove(IPXAddress);
				return null;
			}

			return (d);
		}

		return null;
    }

    /**
     * Runs the base load first and returns false if it fails; otherwise rebuilds both address
     * lists and the SNMP overrides from the database, and returns true even when a query failed,
     * after logging.
     */
    protected boolean loadData() {

		if (super.loadData()==false) return false;

		this.setActiveDiscoveryFlag(false);
		this.setPostDeviceIdFlag(false);

		Statement      stmt = null;
		ResultSet      rSet = null;

		Connection myConnection = null;

		try {
			myConnection = DatabaseManager.theDatabase.getConnection
				("Device.AddressableDevice.loadData()");

			// load the device URL information.
			this.setDeviceUrl(deviceUrlSnmpSetup, "" + this.getDeviceDbKey(),"",false);

			this.setActiveDiscoveryFlag(false);
			this.setPostDeviceIdFlag(false);

			// Fresh vectors drop any addresses held before the load; every row read below goes
			// back through setIpAddress or setIpxAddress, which also registers it in the lookup
			// tables.
			ipTable = new Vector(1,1);
			ipxTable = new Vector(1,1);
			// get the actual device info.
			Snmp_ControlCommunityString = GlobalSettings.getProperty("SnmpControlCommunityString", "private");
			Snmp_MonitorCommunityString = "";
			Snmp_NetworkTimeout = 0;
			Snmp_Retries = 0;
			try {
				stmt = myConnection.createStatement();
				rSet = stmt.executeQuery("select RTRIM(IPAddress) from IPAddress where DeviceKey = "
					+ this.getDeviceDbKey());
				// Each setIpAddress call skips duplicates and appends in row order; deviceIsLoaded
				// is still false, so none of these calls writes back to IPAddress.
				while (rSet.next()) {
					this.setIpAddress(rSet.getString(1));
				}
				rSet.close();
				rSet = null;
				stmt.close();
				stmt = null;
				stmt = myConnection.createStatement();
				rSet = stmt.executeQuery("select RTRIM(IPXAddress) from IPXAddress where DeviceKey = "
					+ this.getDeviceDbKey());
				while (rSet.next()) {
					this.setIpxAddress(rSet.getString(1));
				}
				rSet.close();
				rSet = null;
				stmt.close();
				stmt = null;

				int timeout;
				String monitor;
				String control;
				int retries;
				stmt = myConnection.createStatement();
				// Columns are read by position (2 timeout, 3 monitor community, 4 control
				// community, 5 retries), so this code depends on the column order of
				// deviceSnmpSettings.
				rSet = stmt.executeQuery("select * from deviceSnmpSettings where DeviceKey = "+this.getDeviceDbKey());
					if (rSet.next()) {
						timeout = rSet.getInt(2);
						monitor = new String((rSet.getString(3)).trim());
						control = new String((rSet.getString(4)).trim());
						retries = rSet.getInt(5);
					// Only positive numbers and non-empty strings override the defaults set above;
					// a stored 0 or empty value leaves them in place.
					if (timeout > 0 )
						this.setSnmpNetworkTimeout( timeout );

					if (!(monitor.length() == 0 ))
						this.setSnmpMonitorCommunityString( monitor );

					if (!(control.length() == 0 ))
						this.setSnmpControlCommunityString( control );

					if (retries > 0 )
						this.setSnmpRetries( retries );

				}
				// The setters above mark the settings dirty, but the values now match the stored
				// row, so the flag is cleared to keep the next update from writing them back.
				this.snmpSettingsTableDirty = false;

				rSet.close();
				rSet = null;
				stmt.close();
				stmt = null;
			} catch (SQLException sqle) {
				DebugOutput.log(deviceDebug, 1, "DatabaseError:" + "device constructor" +
					"() Error reading device information for device " + sqle);
				sqle.printStackTrace();
			} finally {
				try {
					if (rSet != null) rSet.close();
					if (stmt != null) stmt.close();
				} catch (SQLException e) { }
			}

		} catch (Exception ex) {
			DebugOutput.log(deviceDebug, 1, "DatabaseError:" + "device constructor" +
				"() Error reading device information for device " + ex);
			ex.printStackTrace();
		} finally {
			try { DatabaseManager.theDatabase.releaseConnection(myConnection); }
			catch (SQLException e) { }
		}

		// Set even after a logged error, so later address changes will rewrite the tables.
		deviceIsLoaded = true;

	return true;
    }

    /**
     * The default constructor runs first, then the device is marked temporary; temporary devices
     * never enter the static address tables.
     */
    public AddressableDevice(boolean createAsTempDevice) {
	this();
	isTempDevice = createAsTempDevice;
    }

    /**
     * SNMP and DMI start as unknown unless their global check-state property holds anything other
     * than checked (case ignored), in which case they start as not enabled; HTTP always starts as
     * not enabled.
     */
    public AddressableDevice() {

	ipTable  = new Vector(1,1);
	ipxTable = new Vector(1,1);

	String snmpGloballyEnabled = GlobalSettings.getProperty("snmp_check_state", "checked");
	if (snmpGloballyEnabled.equalsIgnoreCase("checked") == false) {
		DebugOutput.log(deviceDebug, 10, "SNMP has been globally disabled");
		this.setSnmpEnabled(DEVICE_SNMPENABLED_NO);
	} else {
		this.setSnmpEnabled(DEVICE_SNMPENABLED_UNKNOWN);
	}

	String dmiGloballyEnabled = GlobalSettings.getProperty("dmi_check_state", "checked");
	if (dmiGloballyEnabled.equalsIgnoreCase("checked") == false) {
		DebugOutput.log(deviceDebug, 10, "DMI has been globally disabled");
		this.setDmiEnabled(DEVICE_DMIENABLED_NO);
	} else {
		this.setDmiEnabled(DEVICE_DMIENABLED_UNKNOWN);
	}

	this.setHttpEnabled(DEVICE_HTTPENABLED_NO);

	this.setActiveDiscoveryFlag(false);
	this.setPostDeviceIdFlag(false);

	this.lastWebMgmtChangeId = "";

		// SnmpXX initialization
		this.Snmp_MonitorCommunityString = "";
		this.Snmp_ControlCommunityString = GlobalSettings.getProperty("SnmpControlCommunityString", "private");
		this.Snmp_NetworkTimeout = 0;
		this.Snmp_Retries = 0;
}

    /**
     * Picks the link label from the global link format: 2 gives the IP at index ip (null if out of
     * range), 3 gives the full DNS name, and any other value gives the device name.
     */
    public String getDeviceLinkName ( int ip ) {
	int linkFormat = GlobalSettings.getDeviceLinkFormat();

	if ( linkFormat == 2 )
	    return getIpAddress(ip);
	else if ( linkFormat == 3 )
	    return getDeviceFullDNSName();
	else
	    return getDeviceName();
    }
    
    /**
     * Trims before the duplicate check, so padded and plain forms of one address count as the same
     * entry. A new address is registered for lookup unless the device is temporary, appended at
     * the end so it never displaces the main address, and then the whole IP table is rewritten.
     */
    public void setIpAddress ( String ipAddress) {
	synchronized(ipTable) {
	    ipAddress = ipAddress.trim();
	    if (ipTable.contains(ipAddress) == false) {
		if ( isTempDevice == false )
		    hashDeviceByIpAddress.put( ipAddress, this);

		// Records the kind of change in the running state text kept by the base class.
		deviceTableState += "IP Address, ";
		ipTable.addElement(ipAddress);
		updateIpAddressTable();
	    }
	}
    }

	/**
	 * Prefers the main IP address and falls back to the first IPX address; returns null, with a
	 * log entry, when the device has neither.
	 */
	public String getWorkingAddress() {

		String address = this.getIpAddress(0);
		if (address == null) {
			address = this.getIpxAddress(0);
			if (address == null) {
				DebugOutput.log(deviceDebug, 100, "  Could not find address for - " + this.getDeviceName());
				return (null);
			}
		}
		return (address);
	}

	/**
	 * Unforced form: the swap may be skipped when the current main address still resolves to the
	 * device's own name.
	 */
	public void setActiveIpAddress ( int nIndex)  {
		this.setActiveIpAddress(nIndex, false);
	}


	/**
	 * Moves the address at nIndex to slot 0 by swapping, so [A, B, C] with nIndex 2 becomes [C, B,
	 * A], then rewrites the table. Index 0 and a missing table are no-ops, and an index past the
	 * end is logged and ignored.
	 */
	public void setActiveIpAddress ( int nIndex, boolean force )  {
		if(nIndex==0) return;
		if(ipTable == null) return;

		String proposedIp = this.getIpAddress(nIndex);
		String curIp = this.getIpAddress(0);
		String propHostDns = "";
		String curHostDns = "";

		// If not forced, see if the current main ip address has a dns
		// that is the same as the dns name of the proposed address.
		// if so, skip the setting of the main address since they are
		// probably the same address

		if ( force == false &&
			 proposedIp != null && curIp != null && getDeviceName().equals(curIp) == false ) {

			// Reverse lookups for both addresses; a failed lookup leaves that name empty, which
			// turns off the name test below.
			InetAddressXe iAddr;
			try {
				iAddr = new InetAddressXe(proposedIp);
				if ( iAddr != null ) {
					propHostDns = iAddr.getHostName();
				}
			} catch(UnknownHostException failed) {}

			try {
				iAddr = new InetAddressXe(curIp);
				if ( iAddr != null ) {
					curHostDns = iAddr.getHostName();
				}
			} catch(UnknownHostException failed) {}

			// decompose that dns name to see if it matches the current used ip

			if ( curHostDns.length() > 0 &&  propHostDns.length() > 0 && // if both have names
				 curHostDns.equals(curIp) == false ) {                    // and active is not IP

				// Copies characters up to the first dot, so a host name whose first label is alpha
				// gives the core alpha; a name with no dot is kept whole.
				int nLength = curHostDns.length();
				// take the core of the dns name,
				// up to but not including the first '.'
				String nameCore = "";
				for ( int i = 0; i < nLength; i++ ) {
					char wrkChar = curHostDns.charAt(i);
					if ( wrkChar == '.' ) break;
					nameCore += wrkChar;
				}

				// if the core of the dnsName matched the
				// device name, don't change since the names would
				// be different if it isn't the same address.

				if ( this.getDeviceName().equalsIgnoreCase(nameCore) ) {

					// The current main address still resolves to this device's name, so it is
					// kept; returning here leaves both the list and the database unchanged.
					DebugOutput.log(deviceDebug, 5,
									"Asked to change Dev's main IP, but did not " + this.getDeviceName()
									+ " cur " + curIp
									+ " desired " + proposedIp
						);
					return;
				}
			}
		}

		// swap the requested address into the first slot

		synchronized ( this.ipTable ) {
			// The size is checked again under the lock because another thread may have removed
			// entries since getIpAddress was called.
			if (nIndex >= ipTable.size()) {
				DebugOutput.log(deviceDebug, 1, "device.setIpAddress() - Error on reset IP address, bad index " + nIndex + " " + this.getDeviceName());
				return;
			}

			String temp = (String)ipTable.elementAt(0);
			ipTable.setElementAt(ipTable.elementAt(nIndex), 0);
			ipTable.setElementAt(temp, nIndex);
		}

		// Runs after the lock is released and rewrites every row, so the stored ipindex values
		// follow the new order.
		updateIpAddressTable();
	}

	/**
	 * Persists the IP list by deleting all of the device's IPAddress rows and inserting one row
	 * per entry with its current index, so ipindex always matches the vector position. Does
	 * nothing until the device is stored and loaded; markDeviceInfoAsChanged runs after the
	 * attempt whether or not the SQL succeeded.
	 */
	protected void updateIpAddressTable() {

		if ( isDeviceInDB() == false || deviceIsLoaded == false ) return;

		Connection con = null;
		// update the database, may be more heavy handed then needed
		// but it should work
		try {
			int index = ipTable.size() - 1;
			con = DatabaseManager.theDatabase.getConnection("Device.setActiveIpAddress");
			Statement updateStmt = con.createStatement();
			updateStmt.executeUpdate("delete from IPAddress where devicekey="+this.getDeviceDbKey());
			updateStmt.close();
			updateStmt = con.createStatement();
			// insertIpAddress prepares its own statement for each row; the Statement passed to it
			// is not used for the inserts.
			for ( int x = 0; x < ipTable.size(); x++ )
				insertIpAddress ( x, con, updateStmt );

			updateStmt.close();
		} catch (SQLException sqle) {
			DebugOutput.log(deviceDebug, 1, "DatabaseError:" + "device.setIpAddress()" +" - failed to add address");
		} finally {
			try { DatabaseManager.theDatabase.releaseConnection(con); }
			catch (SQLException e) { }
		}
		// need to post a change to the device
		this.markDeviceInfoAsChanged();
	}

    /**
     * Zero when no table exists.
     */
    public int getIpAddressCount() {
	if(ipTable==null) return( 0 );
	return(ipTable.size());
    }

    /**
     * Reports IP reachability as 1 or 0 rather than as a boolean.
     */
    public int getIsIpAddressable() {
	if(getIpAddressCount()> 0) {
	    return(1);
	}else {
	    return(0);
	}
    }

    /**
     * Returns null for any index outside the list: indexes at or past the end fail the size check,
     * and negative ones raise the caught exception.
     */
    public String getIpAddress(int nIndex) {

	if(ipTable==null) return(null);

	String IpAddressStr = null;
	synchronized(ipTable) {
	    int nCount = ipTable.size();
	    if (nIndex < nCount) { 
		try {
		    IpAddressStr = (String) ipTable.elementAt(nIndex);
		} catch (ArrayIndexOutOfBoundsException e) {
		    
		}
	    }
	}
	return(IpAddressStr);
    }

    /**
     * Returns a snapshot array copied under the lock, so callers can iterate while the list
     * changes; an empty list gives null, not an empty array.
     */
    public String[] getAllIpAddresses() {
		if(ipTable==null) return(null);

		synchronized(ipTable) {
			if (ipTable.size() > 0) {
				String[] ipAddresses = new String[ipTable.size()];
				ipTable.copyInto(ipAddresses);
				return ipAddresses;
			} else {
				return null;
			}
		}
    }

    /**
     * Splits on dots and shifts the four fields into one number, so fields 10, 1, 2 and 3 give
     * 10<<24 + 1<<16 + 2<<8 + 3 = 167838211. Fewer than four fields or a non-numeric field yields
     * 0, and a long keeps the result non-negative when the top field exceeds 127.
     */
    public long getIPAddressNumber(int nIndex) {
	// Converts the IP address at nIndex into its numeric form,
	// which is stored alongside the address in the database.

	String addressString = getIpAddress(nIndex);

	long[] longBuffer = new long[4];
	StringTokenizer ipAddressTokened = new StringTokenizer(addressString, ".");
	String stringValue = "";
	try {
	    for (int i=0; i < 4; i++) {
		stringValue = ipAddressTokened.nextToken();
		longBuffer[i] = new Long(stringValue);
	    }
	} catch (NoSuchElementException e) {
	    System.out.println("Trouble Converting: " + e);
	    for (int x=0; x < 4; x++) {
		longBuffer[x] = 0;
	    }
	} catch ( NumberFormatException nfe) {
	    System.out.println("Trouble Converting IP : =>" + addressString + "<= " + nfe);
	    System.out.println("cur value is =>" + stringValue + "<=");
	    for (int x=0; x < 4; x++) {
		longBuffer[x] = 0;
	    }
	}
	return (longBuffer[0] << 24) +
	    (longBuffer[1] << 16) +
	    (longBuffer[2] << 8)  +
	    (longBuffer[3] << 0);
    }

    /**
     * Removes one address by value and ignores an address not in the list. The address leaves both
     * lookup tables unless the device is temporary, and for a stored device the remaining
     * addresses are rewritten so their ipindex values close the gap: removing B from [A, B, C]
     * stores A at 0 and C at 1.
     */
    public void removeIpAddress(String address) {
	if(ipTable==null) return;

	synchronized(ipTable) {
	    int nIndex = ipTable.indexOf(address);
	    if (nIndex == -1) return;
	    if ( isTempDevice == false ) {
		hashDeviceByIpAddress.remove(address);
		hashDeviceByName.remove(address);
	    }
	    ipTable.removeElementAt(nIndex);

	    // For a device not yet stored, only memory changes and markDeviceInfoAsChanged is skipped.
	    if (isDeviceInDB() == false) return;

	    Connection con = null;
	    try {
		con = DatabaseManager.theDatabase.getConnection("Device.removeIpAddress");
		Statement deleteStmt = con.createStatement();
		// Delete all of the device's address rows and insert the
		// remaining addresses again.
		DebugOutput.log(deviceDebug, 5, "Removing  IP address " + address + " for device " + getDeviceName() + " ip table size " + ipTable.size());
		deleteStmt.executeUpdate("delete from IPAddress where devicekey="+this.getDeviceDbKey());
		deleteStmt.close();

		deleteStmt = con.createStatement();
		for ( int x = 0; x < ipTable.size(); x++ ) 
		    insertIpAddress ( x, con, deleteStmt );
		
		deleteStmt.close();
	    } catch (SQLException sqle) {
		DebugOutput.log(deviceDebug, 1, "DatabaseError:" + "device.RemoveIPAddress()" +" - failed to remove IPAddress");
	    } finally {
		try { DatabaseManager.theDatabase.releaseConnection(con); }
		catch (SQLException e) { }
	    }
	    // need to post a change to the device
	    markDeviceInfoAsChanged();
	}
    }

    /**
     * Index form of removeIpAddress: the address at nIndex leaves the lookup tables and the list,
     * then the stored rows are rewritten in the same way.
     */
    public void removeIpAddress(int nIndex) {
	if(ipTable==null) return;

	synchronized(ipTable) {
	    String address = this.getIpAddress(nIndex);
	    if ( isTempDevice == false ) {
		hashDeviceByIpAddress.remove(address);
		hashDeviceByName.remove(address);
	    }
	    ipTable.removeElementAt(nIndex);
	    
	    if (isDeviceInDB() == false) return;

	    Connection con = null;
	    try {
		con = DatabaseManager.theDatabase.getConnection("Device.removeIpAddress");
		Statement deleteStmt = con.createStatement();
		DebugOutput.log(deviceDebug, 5, "Removing  IP address " + nIndex + " for device " + getDeviceName() + " ip table size " + ipTable.size());
		deleteStmt.executeUpdate("delete from IPAddress where devicekey="+this.getDeviceDbKey());
		deleteStmt.close();

		deleteStmt = con.createStatement();
		for ( int x = 0; x < ipTable.size(); x++ ) 
		    insertIpAddress ( x, con, deleteStmt );

		deleteStmt.close();
	    } catch (SQLException sqle) {
		DebugOutput.log(deviceDebug, 1, "DatabaseError:" + "device.RemoveIPAddress()" +" - failed to remove IPAddress");
	    } finally {
		try { DatabaseManager.theDatabase.releaseConnection(con); }
		catch (SQLException e) { }
	    }
	    // need to post a change to the device
	    markDeviceInfoAsChanged();
	}
    }

    /**
     * Adds an IPX address if it is not already present, creating the list on first use; unlike
     * setIpAddress, the value is not trimmed. For a stored and loaded device, all IPXAddress rows
     * are rewritten in list order and the change is posted.
     */
    public void setIpxAddress(String ipxAddress) {
	if(ipxTable ==null) ipxTable = new Vector(1,1);

	synchronized(ipxTable) {
	    if (ipxTable.contains(ipxAddress) == false) {
		if ( isTempDevice == false )  
		    hashDeviceByIpxAddress.put( ipxAddress, this);

		ipxTable.addElement(ipxAddress);

		if (isDeviceInDB() && deviceIsLoaded) {
		    Connection con = null;
		    try {
			int index = ipxTable.size() - 1;
			con = DatabaseManager.theDatabase.getConnection("Device.setIpxAddress");
			Statement InsertStmt = con.createStatement();
			InsertStmt.executeUpdate("delete from IPXAddress where devicekey="+this.getDeviceDbKey());
			InsertStmt.close();
			InsertStmt = con.createStatement();
			for ( int x = 0; x < ipxTable.size(); x++ )
			    insertIpxAddress ( x, con, InsertStmt );
			InsertStmt.close();
		    } catch (SQLException sqle) {
			DebugOutput.log(deviceDebug, 1, "DatabaseError:" + "device.setIpxAddress()" +" - failed to add address");
		    } finally {
			try { DatabaseManager.theDatabase.releaseConnection(con); }       
			catch (SQLException e) { }
		    }
		    markDeviceInfoAsChanged();
		}
	    }
	}
    }

    /**
     * Zero when no table exists.
     */
    public int getIpxAddressCount() {
	if(ipxTable==null) return( 0 );
	return(ipxTable.size());
	
    }

    /**
     * Reports IPX reachability as 1 or 0 rather than as a boolean.
     */
    public int getIsIpxAddressable() {
	if(getIpxAddressCount()> 0) {
	    return(1);
	}else {
	    return(0);
	}
    }

    /**
     * Returns null for any out-of-range index: an index equal to the size passes the size test,
     * but elementAt then throws and the caught exception leaves the result null.
     */
    public String getIpxAddress(int nIndex) {
	if(ipxTable==null) return(null);

	String IpxAddressStr = null;
	synchronized(ipxTable) {
	    int nCount = ipxTable.size();
	    if (nIndex <= nCount) { 
	        try {
		    IpxAddressStr = (String) ipxTable.elementAt(nIndex);
		} catch (ArrayIndexOutOfBoundsException e) {
	 
		}
	    }
	} 
	return(IpxAddressStr);
    }

    /**
     * Snapshot copy taken under the lock; an empty list gives null, not an empty array.
     */
    public String[] getAllIpxAddresses() {
	if(ipxTable==null) return(null);

	synchronized(ipxTable) {
	    if (ipxTable.size() > 0){
		String[] ipxAddresses = new String[ipxTable.size()];
		ipxTable.copyInto(ipxAddresses);
		return ipxAddresses;
	    } else {
		return null;
	    }
	}
    }

    /**
     * Finds the address by value and delegates to the index form; unknown addresses are ignored.
     */
    public void removeIpxAddress(String ipxAddress) {
	if(ipxTable==null) return;

	int pos = ipxTable.indexOf(ipxAddress);

	if (pos != -1) this.removeIpxAddress(pos);
    }

    /**
     * Removes the address at nIndex from the lookup tables and the list; for a stored device, the
     * IPXAddress row matching both that address and that index is deleted and the change is
     * posted.
     */
    public void removeIpxAddress(int nIndex) {
	if(ipxTable==null) return;

	synchronized(ipxTable) {
	    String address = this.getIpxAddress(nIndex);
	    hashDeviceByIpxAddress.remove(address);
	    hashDeviceByName.remove(address);
	    ipxTable.removeElementAt(nIndex);   
	    
	    if (isDeviceInDB()  == true) {
		Connection con = null;
		try {
		    con = DatabaseManager.theDatabase.getConnection
			("Device.removeIpxAddress");
		    String stmt = "delete from IPXAddress where IPXAddress = ? and ipxIndex = ?";
		    PreparedStatement deleteStmt = con.prepareStatement(stmt);
		    deleteStmt.setString(1, address);
		    deleteStmt.setInt(2, nIndex);
		    deleteStmt.executeUpdate();
		    deleteStmt.close();
		} catch (SQLException sqle) {
		    DebugOutput.log(deviceDebug, 1, "DatabaseError:" + "device.RemoveIpxAddress()" +" - failed to remove IPAddress");
		} finally {
		    try { DatabaseManager.theDatabase.releaseConnection(con); }       
		    catch (SQLException e) { }
		}
		// need to post a change to the device

		markDeviceInfoAsChanged();
	    }
	}
    }

	/**
	 * Counts this device's non-deleted DC_Output rows for the polled item described as IF Mac
	 * Address whose value is not blank. Returns 0 when that polled item is not defined or the
	 * query fails.
	 */
	public int getMACAddressCount() {
		DCPolledItems pi;

		if ((pi = DCPolledItems.findPolledItemByDesc( "IF Mac Address")) != null) {
		    Connection con = null;
		    Statement s = null;
		    ResultSet rSet = null;
		    try {
			con = DatabaseManager.theDatabase.getConnection
			    ("Device.getMACAddresses");
			s = con.createStatement();
			String stmt = "select DataValue from DC_Output where DeletedFlag = 0 and DeviceKey=" +
			    this.getDeviceDbKey() +
			    " and PollId = " + pi.getPollId();
			rSet = s.executeQuery(stmt);
			int macCnt = 0;
			while (rSet.next()) {
			    // Count MAC addreses
			    String macAddr = rSet.getString ( 1 );
			    if (macAddr != null && macAddr.trim().length() > 0) {
			        macCnt++;
			    }
			}
			return (macCnt);
		    } catch (SQLException sqle) {
			DebugOutput.log(deviceDebug, 1, "DatabaseError:device.getMACAddressCount() ");
		    } finally {
			try {
			    if (rSet != null) rSet.close();
			    if (s != null) s.close();
			} catch (SQLException e) {}
			try { DatabaseManager.theDatabase.releaseConnection(con); }       
			catch (SQLException e) {}
		    }
		}
		return (0);
    }

    /**
     * Sizes the array with getMACAddressCount, then runs the same query again and stores each
     * non-blank value trimmed, in result order. Returns null when the polled item is missing or
     * the query fails; with no MAC rows it returns an empty array.
     */
    public String[] getMACAddresses() {
		String [] allMacs;
		allMacs = new String[this.getMACAddressCount()];
		DCPolledItems pi;


		if ((pi = DCPolledItems.findPolledItemByDesc( "IF Mac Address")) != null) {
		    Connection con = null;
		    Statement s = null;
		    ResultSet rSet = null;
		    try {
			con = DatabaseManager.theDatabase.getConnection ("Device.getMACAddresses");
			s = con.createStatement();
			String stmt = "select DataValue from DC_Output where DeletedFlag = 0 and DeviceKey=" +
			    this.getDeviceDbKey() +
			    " and PollId = " + pi.getPollId();
			rSet = s.executeQuery(stmt);
			int i = 0;
			while (rSet.next()) {
			    // add the MAC address to array
			    String macAddr = rSet.getString ( 1 );
			    if (macAddr != null && macAddr.trim().length() > 0) {
			        DebugOutput.log(deviceDebug, 1, "Got # MAC addresses of " + macAddr);
			        allMacs[i] = macAddr.trim();
			        i++;
			    }
			}
			return (allMacs);
		    } catch (SQLException sqle) {
			DebugOutput.log(deviceDebug, 1, "DatabaseError:device.getMACAddressCount() ");
		    } finally {
			try {
			    if (rSet != null) rSet.close();
			    if (s != null) s.close();
			} catch (SQLException e) {}
			try { DatabaseManager.theDatabase.releaseConnection(con); }       
			catch (SQLException e) {}
		    }
		}
		return (null);
    }

    public boolean getHasAttemptedToUnregisterHttpAD() {
	return sentOneHTTPADUnregister;
    }

    /**
     * Set once an unregister has been sent; getHasAttemptedToUnregisterHttpAD reads it.
     */
    public void setHasAttemptedToUnregisterHttpAD() {
	sentOneHTTPADUnregister = true;
    }

    public void setDcTableCleared(boolean b) {
	dcTableCleared = b;
    }

    public boolean getDcTableCleared() {
	return dcTableCleared;
    }
	
	public String getSnmpControlCommunityString() {
		return Snmp_ControlCommunityString;
	}

	public String getSnmpMonitorCommunityString() {
		return Snmp_MonitorCommunityString;
	}

	/**
	 * Assigns the value and marks the settings dirty only when it differs from the current one, so
	 * repeating a value causes no database write in update; null is accepted and stored.
	 */
	public void setSnmpControlCommunityString(String s) {
		boolean changed = false;

		if (Snmp_ControlCommunityString == null) {
			changed = true;
		}
		else if (!(Snmp_ControlCommunityString.equals(s))) {
			changed = true;
		}

		if (changed == true) {
			Snmp_ControlCommunityString = s;
			snmpSettingsTableDirty = true;
		}
	}

	/**
	 * Same change-only rule as the control string, applied to the monitor community.
	 */
	public void setSnmpMonitorCommunityString(String s) {
		boolean changed = false;

		if (Snmp_MonitorCommunityString == null) {
			changed = true;
		}
		else if (!(Snmp_MonitorCommunityString.equals(s))) {
			changed = true;
		}

		if (changed == true) {
			Snmp_MonitorCommunityString = s;
			snmpSettingsTableDirty = true;
		}
	}

	/**
	 * Stores 0 when the value equals the global NetworkTimeout (default 5), so the device follows
	 * later changes to the global; any other value is kept as an override. With a global of 5,
	 * setting 8 stores 8, and setting 5 stores 0 so getSnmpNetworkTimeout returns 5.
	 */
	public void setSnmpNetworkTimeout(int timeout) {
		// we want to keep the default value in the global properties
		Integer i = new Integer(GlobalSettings.getProperty("NetworkTimeout", "5"));
		if (timeout != i.intValue()) {
			// if the timeout is different from the global value set it
			//   only if it isn't already set
			if (Snmp_NetworkTimeout != timeout) {
				Snmp_NetworkTimeout = timeout;
				snmpSettingsTableDirty = true;
			}
		}
		else {
			// the timeout is the same as the default, reset the device specific value
			if (Snmp_NetworkTimeout != 0 ) {
				Snmp_NetworkTimeout = 0;
				snmpSettingsTableDirty = true;
			}
		}
	}

	/**
	 * Returns the override when positive, else the global property parsed as an integer; a
	 * non-numeric property raises NumberFormatException, which the ping methods catch.
	 */
	public int getSnmpNetworkTimeout() {
		// if we've got a device specific value use that
		if (Snmp_NetworkTimeout > 0) {
			return Snmp_NetworkTimeout;
		}

		// get the default value
		return new Integer(GlobalSettings.getProperty("NetworkTimeout", "5"));
	}

	/**
	 * Same scheme as the timeout, using the global SnmpRetries with default 1: a value equal to
	 * the global stores 0.
	 */
	public void setSnmpRetries(int retries) {
		// we want to keep the default value in the global properties
		Integer i = new Integer(GlobalSettings.getProperty("SnmpRetries", "1"));
		if (retries != i.intValue()) {
			// if the number of retries is different from the global value set it
			//   only if it isn't already set
			if (Snmp_Retries != retries) {
				Snmp_Retries = retries;
				snmpSettingsTableDirty = true;
			}
		}
		else {
			// the retries are the same as the default, reset the device specific value
			if (Snmp_Retries != 0) {
				Snmp_Retries = 0;
				snmpSettingsTableDirty = true;
			}
		}
	}

	/**
	 * Returns the positive override, otherwise the parsed global SnmpRetries value.
	 */
	public int getSnmpRetries() {
		// if we've got a device specific value use that
		if (Snmp_Retries > 0) {
			return Snmp_Retries;
		}

		// get the default value
		return new Integer(GlobalSettings.getProperty("SnmpRetries", "1"));
	}

    /**
     * Keeps snmpEnabled as a counter. A report of 1, or any value other than unknown and 0, resets
     * it to MAX_SNMP_ENABLE_FAILS, and each report of 0 lowers it by one. Because getSnmpEnabled
     * treats any positive value as enabled, a device that answered once stays enabled until enough
     * consecutive failures bring the counter to 0. Each real change marks the device row dirty and
     * adds a trace to the state text.
     */
    public void setSnmpEnabled(int snmpEnabledInt) {

	if ( snmpEnabledInt == DEVICE_SNMPENABLED_UNKNOWN ) {  // unknown
	    if ( snmpEnabled != DEVICE_SNMPENABLED_UNKNOWN ) {
		deviceTableState += "SNMPENA1 "+snmpEnabled+"-"+snmpEnabledInt+", ";
		snmpEnabled =DEVICE_SNMPENABLED_UNKNOWN; // new device, state unknown
		deviceTableDirty = true;
	    }
	}
	else if ( snmpEnabledInt == 0 ) {
	    if ( snmpEnabled > 0 ) {
		deviceTableState += "SNMPENA2 "+snmpEnabled+"-"+snmpEnabledInt+", ";
		snmpEnabled--;
		deviceTableDirty = true;
	    }
	    // Clamps any negative stored value to 0, so a failure report always ends in the
	    // not-enabled state.
	    if ( snmpEnabled < 0 ) {
		snmpEnabled = 0;
		deviceTableDirty = true;
		deviceTableState += "SNMPENA2a "+snmpEnabled+"-"+snmpEnabledInt+", ";
	    }
	}
	else { // a one
	    if ( snmpEnabled != MAX_SNMP_ENABLE_FAILS ) {
		deviceTableState += "SNMPENA3 "+snmpEnabled+"-"+snmpEnabledInt+", ";
		snmpEnabled = MAX_SNMP_ENABLE_FAILS;
		deviceTableDirty = true;
	    }
	}

    }

	/**
	 * Sets the raw counter directly, without the counting rules and without marking the row dirty.
	 */
	public void setSnmpEnabledForce (int snmpEnabledInt) {
		snmpEnabled = snmpEnabledInt;
	}

	protected void setSnmpEnabledVal (int snmpEnabledInt) {
		snmpEnabled = snmpEnabledInt;
	}

    public int getSnmpEnabledVal() {
		return snmpEnabled;
    }

    /**
     * Maps the counter back to the three public codes: positive is enabled, 0 is not enabled and
     * negative is unknown.
     */
    public int getSnmpEnabled()  {
		if ( (snmpEnabled >  0) ) {
			return DEVICE_SNMPENABLED_YES;
		}
		else if ( (snmpEnabled == 0)){
			return DEVICE_SNMPENABLED_NO;
		}
		else {
			return DEVICE_SNMPENABLED_UNKNOWN; // unknown state
		}
    }

    /**
     * Marks the device row dirty and adds a trace only when the value actually changes.
     */
    public void setDmiEnabled(int dmiEnabledInt) {
	if ( dmiEnabled != dmiEnabledInt ) {
	    dmiEnabled = dmiEnabledInt;
	    deviceTableDirty = true;
	    deviceTableState += "DMIENA, ";
	}
    }

    public int getDmiEnabled() {
	return dmiEnabled;
    }

    /**
     * Marks the device row dirty and adds a trace only when the value actually changes.
     */
    public void setHttpEnabled (int httpEnabledInt) {
	if ( httpEnabled != httpEnabledInt ) {
	    httpEnabled = httpEnabledInt;
	    deviceTableDirty = true;
	    deviceTableState += "HTTPENA, ";
	}
    }

    public int getHttpEnabled() {
		return (httpEnabled );
	}

	public void setActiveDiscoveryFlag(boolean flag) {
		activeDiscoveryFlag = flag;
	}

	public boolean getActiveDiscoveryFlag() {
		return (activeDiscoveryFlag);
	}

	public void setPostDeviceIdFlag(boolean flag) {
		postDeviceIdFlag = flag;
	}

	public boolean getPostDeviceIdFlag() {
		return (postDeviceIdFlag);
	}

	/**
	 * new method to check for this devices SSO
	 * @return the SSO support value of this device, 0 if not set
	 */
	public int getSsoSupport() {

		int ssoSupport = 0;

		String sso = getDeviceProperty("compaq.security.ssosupport", true);
		try {
			if (sso != null && sso.length() > 0) {
				// Non-numeric text is logged and read as 0.
				ssoSupport = Integer.parseInt(sso);
			}

		}
		catch (NumberFormatException n) {
			DebugOutput.log(deviceDebug, 2, "Error parsing SSO support. " + n);
		}

		return ssoSupport;


	}

	/**
	 * Only a value that trims to 1 is stored, written as passed; null, empty or any other value
	 * removes the property, after which getSsoSupport returns 0.
	 */
	public void setSsoSupport(String ssoSupport) {

		if (ssoSupport == null || ssoSupport.length() == 0) {
			this.deleteDeviceProperty("compaq.security.ssosupport");
		}
		else if (ssoSupport.trim().equals("1")) {
			this.setDeviceProperty("compaq.security.ssosupport", ssoSupport, true);
		}
		else {
			this.deleteDeviceProperty("compaq.security.ssosupport");
		}
	}

	/**
	 * new method to check for this devices STE
	 * @return the STE support value of this device, 0 if not set
	 */
	public int getSteSupport() {

		int steSupport = 0;

		String ste = getDeviceProperty("compaq.security.stesupport", true);
		try {
			if (ste != null && ste.length() > 0) {
				// Non-numeric text is logged and read as 0.
				steSupport = Integer.parseInt(ste);
			}
		}
		catch (NumberFormatException n) {
			DebugOutput.log(deviceDebug, 2, "Error parsing STE support. "+n);
		}

		return steSupport;
	}

	/**
	 * Only a value that trims to 1 is stored, written as passed; any other value, including null
	 * or empty, removes the property.
	 */
	public void setSteSupport(String steSupport) {

		if (steSupport == null || steSupport.length() == 0) {
			this.deleteDeviceProperty("compaq.security.stesupport");
		}
		else if (steSupport.trim().equals("1")) {
			this.setDeviceProperty("compaq.security.stesupport", steSupport, true);
		}
		else {
			this.deleteDeviceProperty("compaq.security.stesupport");
		}
	}

	/**
	 * new routine to check for the SSL flag
	 *
	 * @return true if this device supports SSO or STE
	 */
	public boolean getSslEnabled() {

		if (getSsoSupport() > 0 || getSteSupport() > 0 ) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Forces a write of the device row by marking it dirty before the normal update.
	 */
	public void update(boolean force) {
		deviceTableDirty = true;
		this.update();
	}

	/**
	 * Skips deleted and pending devices. After the base update, writes the SNMP settings only when
	 * a setter changed them; an exception raised before the flag is cleared leaves it set, so the
	 * next update tries again.
	 */
	public void update() {

		if ( isDeviceDeleted() ) return;
		if ( this.isDevicePending () ) return;

		super.update();

		Connection con = null;
		Statement updateStmt = null;
		try {
			if (snmpSettingsTableDirty) {
				if (con == null) con = DatabaseManager.theDatabase.getConnection("Device.update");

				updateStmt = con.createStatement();

				dbUpdateSnmpSettings(con, updateStmt);

				updateStmt.close();
				updateStmt = null;

				snmpSettingsTableDirty = false;
			}

		} catch (SQLException sqle) {
			DebugOutput.log(deviceDebug, 1, "DatabaseError:device.update() error updating device information");

		} catch (Exception ex) {
			DebugOutput.log(deviceDebug, 1, "device.update() error updating device information " + ex);

		} finally {
			try {
				if (con != null) DatabaseManager.theDatabase.releaseConnection(con);
			} catch (SQLException e) { }
		}
	}

	/**
	 * Runs the base insert first and returns false if it fails or the device is deleted. It then
	 * stores every IP and IPX address with its index, plus the SNMP settings row, and returns
	 * false on a SQL error. On success it sets deviceIsLoaded so later address changes rewrite the
	 * tables, and registers the SNMP setup URL now that the database key exists.
	 */
	protected boolean insert() {
		if ( isDeviceDeleted() ) return false;

		if ( super.insert() == false ) return false;

		Connection con = null;
		Statement  InsertStmt = null;
		try {
			con = DatabaseManager.theDatabase.getConnection("AddressableDevice.insert()");
			// insert the list of ip addresses - if we have them
			if ( getIpAddressCount() > 0 ) {
				InsertStmt = con.createStatement();
				for( int i = 0 ; i < ipTable.size(); i++ ) insertIpAddress ( i, con, InsertStmt);
				InsertStmt.close();
				InsertStmt = null;
			}
			// insert the list of ipx addresses - if we have them
			if ( getIpxAddressCount() > 0 ) {
				InsertStmt = con.createStatement();
				for( int i = 0 ; i < ipxTable.size(); i++ ) insertIpxAddress ( i, con, InsertStmt);
				InsertStmt.close();
				InsertStmt = null;
			}

			// insert the deviceSnmpSettings information
			InsertStmt = con.createStatement();
			// dbUpdateSnmpSettings tries an UPDATE first and falls back to an INSERT, so it serves
			// a new device as well as an existing row.
			dbUpdateSnmpSettings(con, InsertStmt);
			InsertStmt.close();
			InsertStmt = null;

		} catch (SQLException sqle) {
			DebugOutput.log(deviceDebug, 1, "DatabaseError:device.insert() error inserting new device "
				+  sqle.toString() );
				return false;
		} finally {
			try { if (InsertStmt != null) InsertStmt.close(); } catch (Exception e) { }
			try { if (con != null) DatabaseManager.theDatabase.releaseConnection(con); } catch (SQLException e) { }
		}

		deviceIsLoaded = true;
		setDeviceUrl(deviceUrlSnmpSetup, "" + this.getDeviceDbKey(), "", false);
		return true;
	}

    /**
     * Writes one IPAddress row for the entry at index, including its numeric form from
     * getIPAddressNumber. Errors are logged, so a caller's loop goes on to the next index, and
     * deleted devices are skipped.
     */
    private void insertIpAddress(int index, Connection con, Statement InsertStmt) {

	if ( isDeviceDeleted() ) return;

	try {
	    String insertRequest;
	    insertRequest = "INSERT INTO IPAddress " ;
	    insertRequest += "   (DeviceKey, ipindex, IPAddress, IPAddressNumber) ";
	    insertRequest += "  VALUES ( ?, ?, ?, ? )";

	    PreparedStatement ps = con.prepareStatement(insertRequest);
	    try {
		ps.setInt(1, getDeviceDbKey());
		ps.setInt(2, index);
		ps.setString(3, getIpAddress(index));
		ps.setLong(4, getIPAddressNumber(index));
		ps.executeUpdate();
	    } finally {
		ps.close();
	    }
	} catch (SQLException sqle) {
	    DebugOutput.log(deviceDebug, 1, "DatabaseError:device.insertIpAddress()" +" error inserting ip address");
	}
    }

    /**
     * Writes one IPXAddress row for the entry at index; errors are logged and deleted devices are
     * skipped.
     */
    private void insertIpxAddress(int index, Connection con, Statement InsertStmt) {
	if ( isDeviceDeleted() ) return;

	try {

	    String insertRequest;
	    insertRequest = "INSERT INTO IPXAddress " ;
	    insertRequest += "   (DeviceKey, IPXAddress, ipxIndex) ";
	    insertRequest += "  VALUES ( ?, ?, ? )";

	    PreparedStatement ps = con.prepareStatement(insertRequest);
	    try {
		ps.setInt(1, getDeviceDbKey());
		ps.setString(2, getIpxAddress(index));
		ps.setInt(3, index);
		ps.executeUpdate();
	    } finally {
		ps.close();
	    }

	} catch (SQLException sqle) {
	    DebugOutput.log(deviceDebug, 1, "DatabaseError:device.insertIpxAddress()" +" error inserting ipx address");
	}
    }

	/**
	 * Builds the INSERT text with the community strings passed through
	 * InvalidCharCheck.sqlSafeThis and the numbers as held, so a 0 timeout or retry count is
	 * stored as 0, meaning the global applies. Errors and a zero row count are only logged.
	 */
	public void dbInsertSnmpSettings ( Connection con, Statement InsertStmt) {

	if ( isDeviceDeleted() ) return;

	try {
      String monitor = "";
      String control = "";
      int timeout = this.Snmp_NetworkTimeout;
      int retries = this.Snmp_Retries;

      if (this.Snmp_MonitorCommunityString != null) {
         monitor = InvalidCharCheck.sqlSafeThis (this.Snmp_MonitorCommunityString);
      }
      if (this.Snmp_ControlCommunityString != null) {
         control = InvalidCharCheck.sqlSafeThis (this.Snmp_ControlCommunityString);
      }

      String insertRequest;
      insertRequest = "INSERT INTO deviceSnmpSettings ";
      insertRequest += "(DeviceKey, networkTimeout, monitorCommunity, controlCommunity, networkRetries) ";
      insertRequest += "VALUES (";
      insertRequest += this.getDeviceDbKey();
      insertRequest += ", ";
      insertRequest += timeout;
      insertRequest += ", '";
      insertRequest += monitor;
      insertRequest += "', '";
      insertRequest += control;
      insertRequest += "', ";
      insertRequest += retries;
      insertRequest += ")";

		int rowsUpdated = InsertStmt.executeUpdate(insertRequest);
		if (rowsUpdated == 0) {
			 DebugOutput.log(deviceDebug, 1, "DatabaseError:device.dbInsertSnmpSettings() error ");
	   }
	} catch (SQLException sqle) {
		DebugOutput.log(deviceDebug, 1, "DatabaseError:device.dbInsertSnmpSettings() error " +sqle );
	}
    }

    /**
     * Deletes the row when no override is set (both strings null and both numbers non-positive).
     * Otherwise it UPDATEs the row, falling back to dbInsertSnmpSettings when no row matched or
     * the UPDATE raised a SQL error.
     */
    public void dbUpdateSnmpSettings ( Connection con, Statement InsertStmt) {
	if ( isDeviceDeleted() ) return;

	try {
		if ((this.Snmp_ControlCommunityString == null
			 && this.Snmp_MonitorCommunityString == null
			 && this.Snmp_NetworkTimeout <= 0
			 && this.Snmp_Retries <= 0 )  ) {
			InsertStmt.executeUpdate("delete from deviceSnmpSettings where DeviceKey = "+this.getDeviceDbKey());
		} else {
		  String monitor = "";
          String control = "";
          int timeout = this.Snmp_NetworkTimeout;
          int retries = this.Snmp_Retries;

          if (this.Snmp_MonitorCommunityString != null) {
             monitor = InvalidCharCheck.sqlSafeThis (this.Snmp_MonitorCommunityString);
          }
          if (this.Snmp_ControlCommunityString != null){
             control = InvalidCharCheck.sqlSafeThis (this.Snmp_ControlCommunityString);
          }
          String updateStr = "UPDATE deviceSnmpSettings " +
                             " SET networkTimeout=" + timeout + ", " +
                             "monitorCommunity='" + monitor + "', " +
                             "controlCommunity='" + control + "', " +
                             "networkRetries=" + retries +
                             " WHERE DeviceKey=" + this.getDeviceDbKey();

           int rowsUpdated = InsertStmt.executeUpdate(updateStr);
		  if (rowsUpdated == 0) {
			this.dbInsertSnmpSettings(con, InsertStmt);
		  }
		}
	} catch (SQLException sqle) {
		this.dbInsertSnmpSettings(con, InsertStmt);
		// Use insert since did not find valid data in database
	}
    }

	/**
	 * Addressable devices report themselves as leaves, not containers.
	 */
	public boolean isContainer() {
		return(false);
	}


	public String getLastWebMgmtChangeId() {
		return lastWebMgmtChangeId;
	}

	protected void setLastWebMgmtChangeId( String val ) {
		lastWebMgmtChangeId = val;
	}

	/**
	 * Returns true when id differs from the stored one, meaning the change should be posted, and
	 * false when it is the same. Pending devices only update memory; stored devices also write the
	 * devices row under that table's write lock.
	 */
	public boolean updateLastWebMgmtChangeId( String id ) {
		if ( isDeviceDeleted() ) return false;

		if ( this.isDevicePending () ) {
			if ( !id.equals( lastWebMgmtChangeId )) {
				lastWebMgmtChangeId = id;
				return ( true );
			} else {
				return ( false );
			}
		}
		else {

			if ( !id.equals( lastWebMgmtChangeId ) ) {
				lastWebMgmtChangeId = id;
				Connection con = null;
				PreparedStatement  Stmt = null;
				// Locker for the devices table, held for writing during the update so it is
				// serialized with other users of the same locker.
				RWLock    lock = DatabaseManager.theDatabase.getTableLocker("devices");
				try {
					lock.lockWrite();
					con = DatabaseManager.theDatabase.getConnection("Device.updateLastWebMgmtChangeId");
					String updatestr = "update devices set LastWebMgmtChangeId=?"
						+ " where DeviceKey=?";

					Stmt = con.prepareStatement(updatestr);
					Stmt.setString(1, id);
					Stmt.setInt(2, this.getDeviceDbKey());

					Stmt.executeUpdate();
					lock.unlock();
					Stmt.close();
					return ( true );

				} catch ( SQLException e) {
					DebugOutput.log(deviceDebug, 9, "Could not update the last web mgmt change time " + this.getDeviceDbKey());
					return ( true );  // Still need to do the post regardless.
				} finally {
					if ( lock != null ) lock.unlock();

					try { if (Stmt != null) Stmt.close(); } catch (SQLException e) { }

					try {
						if (con != null) DatabaseManager.theDatabase.releaseConnection(con);
					} catch (SQLException e) { }
				}
			} else {
				return ( false );
			}
		}
	}

	/**
	 * Pings every IP address from a snapshot and removes each one that does not answer, returning
	 * true if any were removed; demo mode returns true without sending anything. Iterating the
	 * snapshot lets removeIpAddress change the live list during the loop.
	 */
	public boolean verifyIPAddresses() {
		boolean bPinged = false;
		boolean someRemoved = false;
		int retries = 2;
		int timeout = 5;

		if ( Device.demoMode ) {
			lastPingState = true;
			return true;
		}

		try {
			// Keeps the fallback of 2 retries when the global value cannot be parsed; the timeout
			// below keeps 5 in the same way.
			retries = getSnmpRetries();
		} catch (NumberFormatException nfe) {
		}

		try {
			timeout = getSnmpNetworkTimeout();
		} catch (NumberFormatException nfe) {
		}

		String[] ipAddresses = this.getAllIpAddresses();
		// then try all the IP addresses for a response
		if (ipAddresses != null) {
			int nIpCount = 0;

			for( nIpCount = 0; nIpCount < ipAddresses.length; nIpCount++) {
				String curIp = ipAddresses[nIpCount];

				// Unlike PingDetail, every address is probed even after one has answered.
				IcmpEcho icmpPing = new IcmpEcho(curIp, retries, timeout);
				bPinged = icmpPing.XmitEcho();

				if ( !bPinged ) {
				   DebugOutput.log(pollingDebug, 5, "Device.Ping: removing IP from device " + this.getDeviceName() + " value " +ipAddresses[nIpCount]);
				   someRemoved = true;
				   removeIpAddress(curIp);
				}
			} // end for each ip address
		} // end if we even have ip addresses

		return  someRemoved;
	}

	/**
	 * Returns the cached state when the last PingDetail started less than 1000 ms ago; otherwise
	 * runs PingDetail and reports any code other than PING_NO_RESP as reachable. Demo mode always
	 * answers true.
	 */
	public boolean Ping()  {
		if ( Device.demoMode ) {
			lastPingState = true;
			return true;
		}

		if ( (lastPingTime + 1000) > System.currentTimeMillis() ) { // cache ping results for a second
			return lastPingState;
		}

		int rv = PingDetail();
		if ( rv == PING_NO_RESP )
			return false;
		else
			return true;

	}

	/**
	 * Result codes of PingDetail: no answer, answered on the main IP, answered on another IP that
	 * was then made the main one, and answered over IPX.
	 */
	public static int PING_NO_RESP = 0;
	public static int PING_IPRESP_NOCHANGE = 1;
	public static int PING_IPRESP_CHANGE = 2;
	public static int PING_IPXRESP_NOCHANGE = 3;

	/**
	 * Tries the IP addresses in list order and stops at the first echo reply. If none answers, it
	 * tries the IPX addresses using the ipx_ping_retries and ipx_ping_timeout globals (defaults 2
	 * and 5). Records the start time for the cache in Ping and the final reachability in
	 * lastPingState.
	 */
	public int PingDetail()  {

		int retValue = PING_NO_RESP;
		boolean bPinged = false;
		int retries = 2;
		int timeout = 5;

		// Stamped before the probes, so the one-second cache in Ping counts from the start of this
		// run.
		lastPingTime = System.currentTimeMillis();

		try {
			retries = getSnmpRetries();
		} catch (NumberFormatException nfe) {
		}

		try {
			timeout = getSnmpNetworkTimeout();
		} catch (NumberFormatException nfe) {
		}

		String[] ipAddresses = this.getAllIpAddresses();
		// then try all the IP addresses for a response
		if (ipAddresses != null) {
			if ( pollingDebug.check(10) )
				DebugOutput.log(pollingDebug, 10, "Device.Ping: " + this.getDeviceName() + " has IP addresses");
			int nIpCount = 0;

			// The loop condition ends the loop after the first reply, so later addresses are not
			// probed.
			for( nIpCount = 0; nIpCount < ipAddresses.length && !bPinged; nIpCount++) {

				String curIp = ipAddresses[nIpCount];

				IcmpEcho icmpPing = new IcmpEcho(curIp, retries, timeout);
				bPinged = icmpPing.XmitEcho();
				if ( pollingDebug.check(10) )
					DebugOutput.log(pollingDebug, 10, "Device.Ping: icmp result " + this.getDeviceName() + " " + curIp + " " + bPinged);

				// if  this device was pinged and it isn't the address on
				// this device then reset the device's ip address
				if ( bPinged && ( nIpCount != 0 ) && this.isDeviceInDB() ) {
					// For example, a reply on index 2 of a stored device forces that address into
					// slot 0 without the name check, then fires a discovered-device event carrying
					// that address so listeners learn of the new main address.
					if ( pollingDebug.check(5) )
						DebugOutput.log(pollingDebug, 5, "Device.Ping: reset default IP on " + this.getDeviceName() + " To " + ipAddresses[ nIpCount ]);

					this.setActiveIpAddress( nIpCount, true ); // force setting new main IP address

					// post the change as a discovered device event
					DiscoveredDeviceEvent ddEvent = new DiscoveredDeviceEvent(this);
					IpDiscoveryHandler handler = new IpDiscoveryHandler();
					handler.setDnsName(null);
					handler.setIpAddress(curIp);
					ddEvent.setDiscoveryHandler(handler);

					InterconnectEngine.maEngine.fireEvent(ddEvent);
					retValue = PING_IPRESP_CHANGE;
				}
				else {
					// A reply on index 0, or on any address of a device not yet stored, leaves the
					// list unchanged.
					if ( bPinged ) retValue = PING_IPRESP_NOCHANGE;
				}
			} // end for each ip address
		}// end if we even have ip addresses

		if (! bPinged) {
			// we couldn't ping 'em, maybe the device will respond to IPX
			try {
				// IPX uses its own retry and timeout globals; a non-numeric value leaves the value
				// used for IP in place.
				retries = Integer.parseInt(GlobalSettings.getProperty("ipx_ping_retries", "2"));
			} catch (NumberFormatException nfe) {
			}

			try {
				timeout = Integer.parseInt(GlobalSettings.getProperty("ipx_ping_timeout", "5"));
			} catch (NumberFormatException nfe) {
			}

			String[] ipxAddresses = this.getAllIpxAddresses();
			// then try all the IPX addresses for a response
			if (ipxAddresses != null) {
				DebugOutput.log(pollingDebug, 10, "Device.Ping: " + this.getDeviceName() + " has IPX addresses");
				int nIpxCount = 0;
				while (nIpxCount < ipxAddresses.length && !bPinged) {
					// The counter advances before the request, so the log line below reads index
					// nIpxCount - 1.
					IpxConfigRequest ipxConfigRequest = new IpxConfigRequest(ipxAddresses[nIpxCount++], retries, timeout);
					bPinged = ipxConfigRequest.SendRequest();
					if ( bPinged ) retValue = PING_IPXRESP_NOCHANGE;

					DebugOutput.log(pollingDebug, 10, "Device.Ping: ipxConfigRequest result " + this.getDeviceName() + ipxAddresses[nIpxCount -1] + bPinged);
				} // end for each ipx address
			} // end if we even have ipx addresses
		}



		// Ping reads this state for one second after the run started.
		lastPingState = bPinged;
		return retValue;
	}

	/**
	 * Prints the base information, then the working address, SNMP state and overrides, HTTP and
	 * DMI states, the flags and the last ping result to standard output; an SNMP counter above 1
	 * prints Yes with a trailing space.
	 */
	public void displayDeviceInfoForDebug() {

		super.displayDeviceInfoForDebug();

		String Addrs = "";
		String temp;

		if (getWorkingAddress() != null) Addrs = this.getWorkingAddress();

		System.out.println("DEVICE ADDRESS:             " + Addrs);
		// write the snmp information
		temp = "Not encoded!";
		if (snmpEnabled == -1) { temp = "Unknown"; }
		else if (snmpEnabled == 0) { temp = "No"; }
		else if (snmpEnabled == 1) { temp = "Yes"; }
		else if (snmpEnabled > 0) { temp = "Yes "; }

		System.out.println("SNMP:                       " + temp);

		System.out.println("    SNMP Control Community: " + this.Snmp_ControlCommunityString);
		System.out.println("    SNMP Monitor Community: " + this.Snmp_MonitorCommunityString);
		System.out.println("    SNMP Network Timeout:   " + this.Snmp_NetworkTimeout);
		System.out.println("    SNMP Retries:           " + this.Snmp_Retries);

		temp = "Not encoded!";
		if (httpEnabled == -1) { temp = "Unknown"; }
		else if (httpEnabled == 0) { temp = "No"; }
		else if (httpEnabled == 1) { temp = "Yes"; }
		System.out.println("HTTP: :                     " + temp);

		temp = "Not encoded!";
		if (dmiEnabled == -1) { temp = "Unknown"; }
		else if (dmiEnabled == 0) { temp = "No"; }
		else if (dmiEnabled == 1) { temp = "Yes"; }
		System.out.println("DMI:                        " + temp);

		System.out.println("FLAG - Active Discovery:    " + this.activeDiscoveryFlag);
		System.out.println("FLAG - Update SNMP:         " + this.updateSnmpFlag);
		System.out.println("FLAG - Post Device ID:      " + this.postDeviceIdFlag);

		System.out.println("LAST PING STATE:            " + this.lastPingState);

		System.out.println("\n==============================\n\n");
	}

    /**
     * Writes the MAC address, subnet mask and interface type onto existing IPAddress rows: every
     * row of the device when the trimmed IP is blank, otherwise only the row for that address. No
     * row is inserted, so an address not yet stored gets nothing. Synchronized on the device, so
     * concurrent calls for the same device run one at a time.
     */
    public synchronized void saveMagPacData (String IpAddr, String MacAddr, String IpSubnetMask, String IfType) {

	if ( isDeviceDeleted() ) return;

	Connection conn  = null;
	PreparedStatement  stmt  = null;

	String ipAddr = IpAddr.trim();
	String macAddr = MacAddr.trim();
	String ipMask = IpSubnetMask.trim();
	String ifType = IfType.trim();
	int devkey = this.getDeviceDbKey();
	String devname = this.getDeviceName();
	String label =
	    " device.saveMagPacData(" + ipAddr + ", " + macAddr +
	    ", " + ipMask + ", " + ifType +
	    ") for " + devname + ", devkey=" + devkey;
	String updateReq;
    if ( ipAddr.equals("") ) {    
	   updateReq =
	"update IPAddress set" +
	"   MACaddr = ?" +
	", IPsubnetMask = ?" +
	", IFType = ?" +
	" where DeviceKey = ?";
    }
    else {
	updateReq =
	    "update IPAddress set" +
	    "   MACaddr = ?" +
	    ", IPsubnetMask = ?" +
	    ", IFType = ?" +
	    " where DeviceKey = ?" +
	    " and   IPAddress = ?";
    }//end if
	try {
	    conn = DatabaseManager.theDatabase.getConnection("Device.saveMagPacData " + devname);
	    stmt = conn.prepareStatement(updateReq);
	    stmt.setString(1, macAddr);
	    stmt.setString(2, ipMask);
	    stmt.setString(3, ifType);
	    stmt.setInt(4, devkey);
	    // The fifth parameter exists only in the single-address form of the statement.
	    if ( !ipAddr.equals("") ) {
		stmt.setString(5, ipAddr);
	    }
	    stmt.executeUpdate ();
	} catch (SQLException sqle) {
	    DebugOutput.log(rmWkrDebug, 1, "DatabaseError:" + label +
                            ", error " + sqle);
	} finally {

	    try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
	    try { if (conn != null) DatabaseManager.theDatabase.releaseConnection(conn); } catch (SQLException e) { }
	}
    }

    /**
     * Appends one four-element array per stored IPAddress row to MPdat, holding IP address, MAC,
     * mask and interface type in that order, each trimmed. Existing elements of MPdat are kept,
     * and a null vector or a deleted device returns without querying.
     */
    public synchronized void getMagPacData (Vector MPdat) {

	if ( null == MPdat ) return;
	if ( isDeviceDeleted() ) return;

	Connection conn  = null;
	Statement  stmt  = null;
	ResultSet  rSet  = null;

	int devkey = this.getDeviceDbKey();
	String devname = this.getDeviceName();
	String label = " device.getMagPacData() for " + devname +
                       ", devkey=" + devkey;

	try {
	    conn = DatabaseManager.theDatabase.getConnection ("Device.getMagPacData " + this.getDeviceName());
	    stmt = conn.createStatement();
	    rSet =
		stmt.executeQuery ("select IPAddress, MACaddr, IPsubnetMask, IFType from IPAddress" +
				   " where DeviceKey = " + devkey);

	    while (rSet.next()) {
	      String[] MagPacDat = new String[4];
	      MagPacDat[0] = (rSet.getString ("IPAddress")).trim();
	      MagPacDat[1] = (rSet.getString ("MACaddr")).trim();
  	      MagPacDat[2] = (rSet.getString ("IPsubnetMask")).trim();
	      MagPacDat[3] = (rSet.getString ("IFType")).trim();
	      MPdat.addElement (MagPacDat);
	      DebugOutput.log(rmWkrDebug, 41,
		  label +
		  " -- ipAddr=" + MagPacDat[0] +
		  ", MACaddr=" + MagPacDat[1] +
		  ", ipMask=" + MagPacDat[2] +
		  ", ifType=" + MagPacDat[3]);
	    }
	    // Logs every element of MPdat, including any the caller had added before this call.
	    Enumeration em = MPdat.elements();
	    while (em.hasMoreElements()) {
	      String[] mpd = (String[]) em.nextElement();
	      DebugOutput.log(rmWkrDebug, 41,
		  label +
		  " = doubleCheck => IpAddr=" + mpd[0] +
		  ", MacAddr=" + mpd[1] +
		  ", IpMask=" + mpd[2] +
		  ", IfType=" + mpd[3] );
	    }

	} catch (SQLException sqle) {
	    DebugOutput.log(rmWkrDebug, 1, "DatabaseError: " + label +
                            ", error " + sqle);
	} finally {

	    try { if (rSet != null) rSet.close(); if (stmt != null) stmt.close(); }
	    catch (SQLException e) { }

	    try { if (conn != null) DatabaseManager.theDatabase.releaseConnection(conn); }
	    catch (SQLException e) { }
	}

    }// end getMagPacData
    
	/**
	 * Renders the whole shared IP lookup table to the JSP output through convertHashToHtml.
	 */
	public static void getAllIPEntries(JspWriter out) {
		convertHashToHtml(hashDeviceByIpAddress, out);
	}

	/**
	 * Renders the whole shared IPX lookup table to the JSP output in the same way.
	 */
	public static void getAllIPXEntries(JspWriter out) {
		convertHashToHtml(hashDeviceByIpxAddress, out);
	}

}
