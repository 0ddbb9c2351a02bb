/*
 * Keeps every managed device in memory as a subclass of this abstract type and mirrors it to the
 * devices, deviceNames, deviceProperties, DB_DeviceInfoEx, devContainerAndRole and
 * deviceStatusResults tables. On class load, the static block reads each devices row and builds an
 * instance through loadDevice. That instance is registered in static Hashtables keyed by database
 * key, name, GUID and full DNS name, and the lookups drop entries whose device has since been
 * marked deleted. Each instance moves from pending to stored (addDevice/insert) to deleted. While
 * pending, changes stay in memory; insert then writes the row and flushes the cached statuses,
 * properties, URLs and queued automation events. Per-source statuses live in a vector, from which
 * setOverallStatus derives the worst value, persists it and may raise a notice.
 */
package compaq.Devices;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Discovery.DiscoverXeLocalHost;
import compaq.Identification.IdentificationComponent;
import compaq.Identification.SnmpDeviceIDRequester;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.OperationalGroup.view.TableModelHandler;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InvalidCharCheck;
import compaq.Utility.RWLock;
import compaq.Utility.XeDateAndTime;
import compaq.Utility.tableIndexer;
import compaq.api.ApiUtility;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseManager;
import compaq.database.DatabaseUtils;
import compaq.database.GlobalSettings;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class Device {

	/**
	 * Debug channels assigned in the second static block before any device is loaded, so
	 * loadDevice, loadData and the status code can log through them from the first row onward.
	 */
	public static DebugSubsystem deviceDebug;

	protected static DebugSubsystem pollingDebug;

	protected static DebugSubsystem cacheDebug;

	protected static DebugSubsystem rmWkrDebug;

	/**
	 * The DEVICE_NAME_* values double as indexes into arrayDeviceNames and dvcNameLabel, so they
	 * must stay in the range 0 to MAX_DEVICE_NAMES - 1; setDeviceName silently ignores an index
	 * outside it.
	 */
	public static final int DEVICE_NAME_DNS = 0;

	public static final int DEVICE_NAME_SNMP = 1;

	public static final int DEVICE_NAME_IPX = 2;

	public static final int DEVICE_NAME_DMI = 3;

	public static final int DEVICE_NAME_FULL_DNS = 4;

	public static final int DEVICE_NAME_ACTIVEDISC = 5;

	public static final int MAX_DEVICE_NAMES = 6;

	/**
	 * Display label per name type, shared by every caller; filled with the "en" labels at class
	 * load and overwritten wholesale by getUrlLabel, so the last language requested wins for
	 * everyone.
	 */
	public static String dvcNameLabel[] = new String[MAX_DEVICE_NAMES];

	private static final String dnameString = new String("DeviceNames");

	private static final String labelString = new String("label");

	static {
		// The bundle keys "0" to "5" match the numeric values of the DEVICE_NAME_* constants used
		// as array indexes.
		UIBundle dNameBundle = ApiUtility.getResourceClassBundle(dnameString, "en");
		dvcNameLabel[DEVICE_NAME_DNS] = dNameBundle.getString(dnameString, "0", labelString);
		dvcNameLabel[DEVICE_NAME_SNMP] = dNameBundle.getString(dnameString, "1", labelString);
		dvcNameLabel[DEVICE_NAME_IPX] = dNameBundle.getString(dnameString, "2", labelString);
		dvcNameLabel[DEVICE_NAME_DMI] = dNameBundle.getString(dnameString, "3", labelString);
		dvcNameLabel[DEVICE_NAME_FULL_DNS] = dNameBundle.getString(dnameString, "4", labelString);
		dvcNameLabel[DEVICE_NAME_ACTIVEDISC] = dNameBundle.getString(dnameString, "5", labelString);
	}

	/**
	 * Returns nothing; it reloads the shared dvcNameLabel array from the bundle for lang using the
	 * same six keys as the static block.
	 */
	public static final void getUrlLabel(String lang) {

		UIBundle dNameBundle = ApiUtility.getResourceClassBundle(dnameString, lang);

		dvcNameLabel[DEVICE_NAME_DNS] = dNameBundle.getString(dnameString, "0", labelString);
		dvcNameLabel[DEVICE_NAME_SNMP] = dNameBundle.getString(dnameString, "1", labelString);
		dvcNameLabel[DEVICE_NAME_IPX] = dNameBundle.getString(dnameString, "2", labelString);
		dvcNameLabel[DEVICE_NAME_DMI] = dNameBundle.getString(dnameString, "3", labelString);
		dvcNameLabel[DEVICE_NAME_FULL_DNS] = dNameBundle.getString(dnameString, "4", labelString);
		dvcNameLabel[DEVICE_NAME_ACTIVEDISC] = dNameBundle.getString(dnameString, "5", labelString);
	}

	/**
	 * Key under which this device is stored in hashDeviceByName; setDeviceName puts it and
	 * deleteDevice removes it, so both must see the same value for the same name.
	 */
	protected abstract String getDeviceTDN();

	/**
	 * Key for hashDeviceByFullDNSName, used by setDeviceName when the full DNS name changes.
	 */
	protected abstract String getDeviceFullTDN();

	public abstract boolean getIsAddressable();

	public abstract boolean isContainer();

	protected String deviceName;

	protected String deviceFullDNSName = "";

	protected String deviceGuid = "";

	/**
	 * Bit mask of LOCKF_* values. LOCKF_TYPE (1) makes setProductType and setProductSubType ignore
	 * changes; LOCKF_NAME (2) makes setDeviceName ignore every name type except
	 * DEVICE_NAME_FULL_DNS.
	 */
	protected int lockFlags = 0;

	public static final int LOCKF_NONE = 0;

	public static final int LOCKF_TYPE = 1;

	public static final int LOCKF_NAME = 2;

	public static final int LOCKF_FLAG3 = 4;

	public static final int LOCKF_FLAG4 = 8;

	public static final int LOCKF_FLAG5 = 0x10;

	public static final int LOCKF_FLAG6 = 0x20;

	public static final int LOCKF_FLAG7 = 0x40;

	public static final int LOCKF_FLAG8 = 0x80;

	public static final int DEVICE_FLAG_ACTIVEDISCOVERY = 0;

	public static final int DEVICE_FLAG_SNMP = 1;

	public static final int DEVICE_FLAG_POSTID = 2;

	protected String statusLastChanged;

	/**
	 * Key of the devices row: set by loadDevice for rows read at startup, or by insert from the
	 * "DeviceKeys" index for new devices; it keeps the int default of zero until then.
	 */
	protected int deviceDbKey;

	/**
	 * One of the DEVICE_PRODUCTTYPE_* values; loadDevice uses it to pick the subclass: 0 to 12
	 * build an AddressableDevice, 13 a RackDevice and 14 an EnclosureDevice.
	 */
	protected int deviceProductType = 0;

	public static final int DEVICE_PRODUCTTYPE_UNKNOWN = 0;

	public static final int DEVICE_PRODUCTTYPE_SERVER = 1;

	public static final int DEVICE_PRODUCTTYPE_DESKTOP = 2;

	public static final int DEVICE_PRODUCTTYPE_WORKSTATION = 3;

	public static final int DEVICE_PRODUCTTYPE_PORTABLE = 4;

	public static final int DEVICE_PRODUCTTYPE_ROUTER = 5;

	public static final int DEVICE_PRODUCTTYPE_CLUSTER = 6;

	public static final int DEVICE_PRODUCTTYPE_PRINTER = 7;

	public static final int DEVICE_PRODUCTTYPE_SWITCH = 8;

	public static final int DEVICE_PRODUCTTYPE_REPEATER = 9;

	public static final int DEVICE_PRODUCTTYPE_REMOTEACCESSDEVICE = 10;

	public static final int DEVICE_PRODUCTTYPE_OTHER = 11;

	public static final int DEVICE_PRODUCTTYPE_MGMT_PROC = 12;

	public static final int DEVICE_PRODUCTTYPE_RACK = 13;

	public static final int DEVICE_PRODUCTTYPE_ENCLOSURE = 14;

	/**
	 * Equals the enclosure value, the highest product type that loadDevice and getDeviceByName
	 * accept.
	 */
	public static final int DEVICE_PRODUCTTYPE_LASTID = 14;

	/**
	 * Stored in the Type column of devices; starts at DEVICE_PRODUCTSUBTYPE_NONE (1).
	 */
	protected int deviceProductSubType = 1;

	protected String discoveredDateAndTime;

	public static final int DEVICE_PRODUCTSUBTYPE_NONE = 1;

	public static final int DEVICE_PRODUCTSUBTYPE_SERVERENCL = 2;

	public static final int DEVICE_PRODUCTSUBTYPE_POWERENCL = 3;

	/**
	 * Names indexed by DEVICE_NAME_*, each truncated by setDeviceName; loadData replaces the whole
	 * array so names from an earlier load never linger.
	 */
	protected String[] arrayDeviceNames = new String[MAX_DEVICE_NAMES];

	/**
	 * One DeviceStatusValue per status source, including an entry for the overall source. Lookups
	 * build a probe value for the source with a placeholder status type and rely on indexOf to
	 * find the existing entry for that source.
	 */
	protected Vector vectorDeviceStatus = new Vector(MAX_DEVICE_NAMES);

	/**
	 * Integer form of the overall status, read from and written to the OverallStatus column;
	 * setOverallStatus keeps it in step with the overall entry in vectorDeviceStatus.
	 */
	protected int overallStatus = DeviceStatusType.NOSTATUS.getStatusValue();

	public static final int DEVICE_DMIENABLED_UNKNOWN = -1;

	public static final int DEVICE_DMIENABLED_NO = 0;

	public static final int DEVICE_DMIENABLED_YES = 1;

	public static final int DEVICE_SNMPENABLED_UNKNOWN = -1;

	public static final int DEVICE_SNMPENABLED_NO = 0;

	public static final int DEVICE_SNMPENABLED_YES = 1;

	public static final int MAX_SNMP_ENABLE_FAILS = 5;

	public static final int DEVICE_HTTPENABLED_UNKNOWN = -1;

	public static final int DEVICE_HTTPENABLED_NO = 0;

	public static final int DEVICE_HTTPENABLED_YES = 1;

	protected int snmpEnabled = DEVICE_SNMPENABLED_UNKNOWN;

	protected int httpEnabled = DEVICE_HTTPENABLED_UNKNOWN;

	protected int dmiEnabled = DEVICE_DMIENABLED_UNKNOWN;

	protected boolean activeDiscoveryFlag = false;

	protected boolean updateSnmpFlag;

	protected boolean postDeviceIdFlag = false;

	/**
	 * Source names handed to DeviceStatusSource.getDeviceStatusSource; only the overall and ping
	 * sources are looked up in this class.
	 */
	public static final String DEVICE_STATUS_SOURCE_OVERALL = "compaq.hmma.OverallStatus";

	public static final String DEVICE_STATUS_SOURCE_SNMP = "compaq.hmma.SNMPStatus";

	public static final String DEVICE_STATUS_SOURCE_INSIGHTAGENT = "compaq.hmma.InsightAgentStatus";

	public static final String DEVICE_STATUS_SOURCE_DMI = "compaq.hmma.DMIStatus";

	public static final String DEVICE_STATUS_SOURCE_PING = "compaq.hmma.PingStatus";

	public static final String DEVICE_STATUS_SOURCE_CM = "compaq.hmma.CLUSTER_MONITOR";

	public static final String DEVICE_STATUS_SOURCE_SOFTWARE = "compaq.hmma.swStatus";

	public static final String DEVICE_STATUS_SOURCE_HTTP = "compaq.hmma.HTTPStatus";

	public static final String DEVICE_STATUS_SOURCE_CMDISK = "compaq.hmma.CM_DISK";

	public static final String DEVICE_STATUS_SOURCE_CMCPU = "compaq.hmma.CM_CPU";

	public static final String DEVICE_STATUS_SOURCE_CMENV = "compaq.hmma.CM_ENV";

	public static final String DEVICE_STATUS_SOURCE_CMCADMIN = "compaq.hmma.CM_CLUSTERADMIN";

	public static final String DEVICE_STATUS_SOURCE_CMMSCS = "compaq.hmma.CM_MSCS";

	public static final String DEVICE_STATUS_SOURCE_CMNODE = "compaq.hmma.CM_NODE";

	/**
	 * StatusSourceOverall and StatusSourcePing are assigned in the static block; the SNMP,
	 * InsightAgents and HTTP sources are not assigned anywhere in this class, which is why
	 * displayDeviceInfoForDebug checks each one for null.
	 */
	public static DeviceStatusSource StatusSourceOverall;

	public static DeviceStatusSource StatusSourcePing;

	public static DeviceStatusSource StatusSourceSNMP;

	public static DeviceStatusSource StatusSourceInsightAgents;

	public static DeviceStatusSource StatusSourceHTTP;

	public static final String DEVICE_URLTYPE_SNMPSETUP = "compaq.hmma.SNMPSetup";

	public static final String DEVICE_URLTYPE_DATACOLLECTION = "compaq.hmma.DATACOL";

	public static final String DEVICE_URLTYPE_SNMPDATAVIEW = "compaq.hmma.WEBAGENT";

	public static final String DEVICE_URLTYPE_SNMPMIBIIDATAVIEW = "compaq.hmma.MIBIIDATAVIEW";

	public static final String DEVICE_URLTYPE_DMIDATAVIEW = "compaq.hmma.DMIAGENT";

	public static final String DEVICE_URLTYPE_DMIGENDATAVIEW = "compaq.hmma.DMIAGENT_GENERIC";

	public static final String DEVICE_URLTYPE_VERSIONCONTROL = "compaq.hmma.VERSIONCONTROL";

	public static final String DEVICE_URLTYPE_MGMTPROCESSOR = "compaq.hmmd.MANAGEMENTPROCESSOR";

	public static final String DEVICE_URLTYPE_REMOTECONSOLE = "compaq.hmmd.REMOTECONSOLE";

	public static final String DEVICE_URLTYPE_VERSIONCONTROLAGENT = "compaq.hmmo.vcagent";

	/**
	 * Property cache created on the first setDeviceProperty call; getDeviceProperty answers from
	 * it before going to the database.
	 */
	protected java.util.Hashtable devicePropertiesHash = null;

	/**
	 * Names of non-persistent properties set while the device was pending;
	 * writeAllDeviceProperties skips them when insert flushes the cache, then discards the list.
	 */
	private Vector propertyCacheNotPers = null;

	/**
	 * Automation events queued while the device is pending; addDevice fires them after the insert
	 * attempt and sets the list to null, and deleteDevice discards them.
	 */
	private Vector postAddEventsToSend = new Vector();

	/**
	 * Set when any entry of arrayDeviceNames changes; update() then rewrites the deviceNames row.
	 */
	protected boolean DBDeviceNameUpdated = false;

	/**
	 * Set by every setter that changes a devices column; update() rewrites the whole devices row
	 * only while this is true.
	 */
	protected boolean deviceTableDirty = false;

	protected boolean snmpSettingsTableDirty = false;

	/**
	 * Comma-separated labels of the changed columns, appended only when debug level 10 is on and
	 * printed by update() before the write.
	 */
	protected String deviceTableState = "";

	/**
	 * Lifecycle states. An instance starts PENDING, becomes NORMAL once loaded or inserted, and
	 * becomes DELETED or, when deleted before it was ever stored, DELETED_FROMPENDING. The last
	 * state counts as both deleted and pending in the predicates below.
	 */
	protected static int DEVICE_STATE_PENDING = 1;

	protected static int DEVICE_STATE_NORMAL = 2;

	protected static int DEVICE_STATE_DELETED = 3;

	protected static int DEVICE_STATE_DELETED_FROMPENDING = 4;

	protected int deviceDbState = DEVICE_STATE_PENDING;

	protected String deviceProductName = "";

	protected String deviceSerialNumber = "";

	/**
	 * Set to null by deleteDevice, so methods that use it check isDeviceDeleted or null first.
	 */
	protected DeviceCapabilities deviceUrlList = new DeviceCapabilities();

	protected DeviceAssociations deviceAssoc = null;

	/**
	 * Starts as SnmpDeviceIDRequester.SNMP_ERROR_STRING, which checkMibStatusArrayForMib treats
	 * the same as having no data.
	 */
	private String cpqMibStatusArray = SnmpDeviceIDRequester.SNMP_ERROR_STRING;

	/**
	 * Loaded from the ServerRole column of devContainerAndRole by loadDevContainerAndRole and
	 * changed by setServerRole.
	 */
	private String ServerRole = "";

	/**
	 * Shared registries of every live device. Hashtable methods are synchronized individually, and
	 * loadDevice, loadData, getDeviceById and insert also hold the hashDeviceById monitor so that
	 * creating and registering a device happens as one step.
	 */
	protected static Hashtable hashDeviceById;

	protected static Hashtable hashDeviceByName;

	protected static Hashtable hashDeviceByGuid;

	protected static Hashtable hashDeviceByFullDNSName;

	protected static String baseNameSource = null;

	/**
	 * Read from the Demo_Mode setting at class load; while true, setStatus ignores all status
	 * changes and loadData skips recomputing the overall status.
	 */
	public static boolean demoMode = false;

	static {

		// The order of this block matters: subclass statics, status sources, NoticeApi, debug
		// channels and the four hash tables must all exist before the loop below calls loadDevice,
		// because loadData registers names and sets the overall status as it reads each row.
		AddressableDevice.initStatics();
		RackDevice.initStatics();
		EnclosureDevice.initStatics();

		demoMode = GlobalSettings.getProperty("Demo_Mode", "disabled").equalsIgnoreCase("enabled");
		if (demoMode) {
			System.out.println("\n\n  *** Demo Mode enabled!\n\n");
		}

		StatusSourceOverall = DeviceStatusSource.getDeviceStatusSource(DEVICE_STATUS_SOURCE_OVERALL);
		StatusSourcePing = DeviceStatusSource.getDeviceStatusSource(DEVICE_STATUS_SOURCE_PING);

		NoticeApi.init();

		deviceDebug = DebugOutput.getDebugSubsystem("Device");
		pollingDebug = DebugOutput.getDebugSubsystem("DevicePolling");
		cacheDebug = DebugOutput.getDebugSubsystem("DevicePropertyCache");
		rmWkrDebug = DebugOutput.getDebugSubsystem("RmWaker");

		// 179 is only the initial capacity; the tables grow as devices are added.
		hashDeviceByName = new Hashtable(179);
		hashDeviceById = new Hashtable(179);
		hashDeviceByGuid = new Hashtable(179);
		hashDeviceByFullDNSName = new Hashtable(179);

		long stTime = System.currentTimeMillis();

		Connection myInitConnection = null;
		try {
			myInitConnection = DatabaseManager.theDatabase.getConnection("Devices.Device:313");
			Statement stmt = myInitConnection.createStatement();
			// Takes the largest stored deviceKey, or 1 when the table is empty, and seeds the
			// "DeviceKeys" index with it so insert draws new keys from that index.
			ResultSet rs = stmt.executeQuery("select isNull(max(deviceKey),1) from devices");
			rs.next();

			int minDevId = rs.getInt(1);
			rs.close();
			rs = null;
			stmt.close();

			tableIndexer.createNewIndex("DeviceKeys", minDevId);

			stmt = myInitConnection.createStatement();
			long st = System.currentTimeMillis();
			rs = stmt.executeQuery("select deviceKey, productType from devices");

			// A failure on one row is printed and the loop moves on, so one bad device does not
			// stop the others from loading.
			while (rs.next()) {
				int curDevId = rs.getInt(1);
				int productType = rs.getInt(2);

				try {
					loadDevice(curDevId, productType);
				} catch (Exception ex) {
					System.out.println("Error loading device " + curDevId + " " + ex);
				}
			}

			DebugOutput.log(deviceDebug, 5,
					"Done Caching all devices in " + (System.currentTimeMillis() - st) + " ms");
			rs.close();
			rs = null;
			stmt.close();
		} catch (SQLException sqle) {
			DebugOutput.log(deviceDebug, 5, "Error on init device class " + sqle);
		} finally {
			try {
				DatabaseManager.theDatabase.releaseConnection(myInitConnection);
			} catch (SQLException sqle) {
			}
		}

		DebugOutput.log(deviceDebug, 12,
				"The devices were loaded in " + (System.currentTimeMillis() - stTime) + " ms ");

		// Runs after the cache is complete; the result is only logged.
		Device theXeHost = DiscoverXeLocalHost.getTheXeDevice();
		if (theXeHost != null) {
			DebugOutput.log(deviceDebug, 5,
					"GOT THE XE SERVER " + theXeHost + " ID " + theXeHost.getDeviceDbKey());
		}
	}

	/**
	 * Fills this instance from its devices row, status rows, URLs, deviceNames row and container
	 * row, holding the hashDeviceById monitor for the database reads. It returns false only when
	 * the devices row is missing and true otherwise, even when a later read fails.
	 */
	protected boolean loadData() {
		Statement stmt = null;
		ResultSet rSet = null;
		Connection myConnection = null;

		arrayDeviceNames = new String[MAX_DEVICE_NAMES];
		synchronized (hashDeviceById) {

			try {
				myConnection = DatabaseManager.theDatabase.getConnection("Device.Device.loadData()");
				try {
					stmt = myConnection.createStatement();
					rSet = stmt.executeQuery(
							"select RTRIM(Name), RTRIM(Guid),Discovered, Type, SNMP, HTTP, DMI,ProductType, LastWebMgmtChangeId, LockFlags, overallStatus from devices where DeviceKey = "
									+ getDeviceDbKey());

					// No row for this key: the device is marked deleted and false is returned so
					// loadDevice discards it. The return still passes through the outer finally,
					// which releases the connection and runs setDeviceInDb.
					if (!rSet.next()) {
						try {
							if (rSet != null) {
								rSet.close();
								rSet = null;
							}
							if (stmt != null) {
								stmt.close();
								stmt = null;
							}
						} catch (SQLException sqle) {
							DebugOutput.log(deviceDebug, 1, "DatabaseError:device constructor()  " + sqle);
						}
						setDeviceDeleted();
						return false;
					}

					// These setters also register the device in hashDeviceByName and
					// hashDeviceByGuid. They run before setLockFlags, so a freshly built instance
					// still has lockFlags 0 and the stored name and types load even when the
					// stored flags would lock them.
					setDeviceName(new String(rSet.getString(1).trim()));
					setDeviceGuid(new String(rSet.getString(2).trim()));

					setDiscoveredDateAndTime(rSet.getTimestamp(3));
					// The Type column holds the product sub type, not the product type, which is
					// column 8.
					setProductSubType(rSet.getInt(4));
					// The SNMP, HTTP and DMI columns only apply to addressable devices; other
					// subclasses ignore them.
					if (this instanceof AddressableDevice) {
						AddressableDevice ad = (AddressableDevice) this;
						ad.setSnmpEnabledVal(rSet.getInt(5));
						ad.setHttpEnabled(rSet.getInt(6));
						ad.setDmiEnabled(rSet.getInt(7));
					}

					setProductType(rSet.getInt(8));
					if (this instanceof AddressableDevice) {
						((AddressableDevice) this).setLastWebMgmtChangeId(rSet.getString(9));
					}
					setLockFlags(rSet.getInt(10));
					// Assigned directly rather than through a setter, so nothing is marked
					// changed.
					this.overallStatus = rSet.getInt(11);

					// The setters above marked the row dirty; these flags are cleared because the
					// values now match the database.
					deviceTableDirty = false;
					DBDeviceNameUpdated = false;
					snmpSettingsTableDirty = false;
					deviceTableState = "";
				} catch (SQLException sqle) {
					DebugOutput.log(deviceDebug, 1,
							"DatabaseError:device constructor() Error reading device information from the database dev "
									+ getDeviceDbKey());
					DebugOutput.log(deviceDebug, 1,
							"name " + getDeviceName() + " guid " + getDeviceGuid());
				} finally {
					try {
						if (rSet != null) {
							rSet.close();
							rSet = null;
						}
						if (stmt != null) {
							stmt.close();
							stmt = null;
						}
					} catch (SQLException sqle) {
						DebugOutput.log(deviceDebug, 1, "DatabaseError:device constructor()  " + sqle);
					}
				}

				// A null result is replaced by an empty vector, because setStatus and the other
				// status methods return early when the vector is null.
				vectorDeviceStatus = DeviceStatusValue.getAllDeviceStatusValues(getDeviceDbKey());
				if (vectorDeviceStatus == null) {
					vectorDeviceStatus = new Vector(MAX_DEVICE_NAMES);
				}

				// The state is still pending at this point, so setStatus only records the overall
				// entry in memory and neither writes it nor recomputes it.
				DeviceStatusType ovStatusType = DeviceStatusType.getStatusTypeByVal(this.overallStatus);
				if (ovStatusType != null) {
					setDeviceStatus(Device.StatusSourceOverall, ovStatusType);
				}

				deviceUrlList.loadAllUrls(this);

				try {
					stmt = myConnection.createStatement();
					// The DNS name came from the devices row; this optional row supplies the other
					// name types. Setting the full DNS name also updates deviceFullDNSName and its
					// hash entry and, when it differs from the current value, sets
					// deviceTableDirty again, so the next update() rewrites the devices row.
					rSet = stmt.executeQuery("select * from deviceNames where DeviceKey = " + getDeviceDbKey());
					if (rSet.next()) {
						String name = new String(rSet.getString("nameSnmp").trim());
						setDeviceName(Device.DEVICE_NAME_SNMP, name);
						name = new String(rSet.getString("nameIPX").trim());
						setDeviceName(Device.DEVICE_NAME_IPX, name);
						name = new String(rSet.getString("nameDMI").trim());
						setDeviceName(Device.DEVICE_NAME_DMI, name);
						name = new String(rSet.getString("nameFullDNS").trim());
						setDeviceName(Device.DEVICE_NAME_FULL_DNS, name);
						name = new String(rSet.getString("nameActiveDisc").trim());
						setDeviceName(Device.DEVICE_NAME_ACTIVEDISC, name);
						// The names just read match the database, so the flag set by setDeviceName
						// is cleared.
						DBDeviceNameUpdated = false;
					}
					rSet.close();
					rSet = null;
					stmt.close();
					stmt = null;
				} catch (SQLException sqle) {
					DebugOutput.log(deviceDebug, 1,
							"DatabaseError:device constructor() Error reading device information for device " + sqle);
					sqle.printStackTrace();
				} finally {
					try {

						if (rSet != null) {
							rSet.close();
						}
						if (stmt != null) {
							stmt.close();
						}

					} catch (SQLException sqle) {
					}
				}
			} catch (Exception ex) {

				DebugOutput.log(deviceDebug, 1,
						"DatabaseError:device constructor() Error reading device information for device " + ex);
				ex.printStackTrace();

			} finally {
				// the device is marked as stored even when it could not be read
				try {
					DatabaseManager.theDatabase.releaseConnection(myConnection);
					// The state becomes stored before the overall status is recomputed, so a
					// change found now is written to the OverallStatus column instead of staying
					// in memory.
					setDeviceInDb();
					if (!demoMode)
						setOverallStatus();
				} catch (SQLException sqle) {
				}
			}
		}

		// Runs after the hashDeviceById monitor is released; it reads ServerRole or creates a
		// blank container row for this device.
		loadDevContainerAndRole();

		return true;
	}

	/**
	 * Builds, loads and registers one device under the hashDeviceById monitor. A key that is
	 * already registered returns the existing instance. A product type outside 0 to 14 prints a
	 * message and returns null. When loadData returns false the new instance is passed to
	 * deleteDevice and null is returned.
	 */
	private static final Device loadDevice(int deviceKey, int prodType) {

		synchronized (hashDeviceById) {
			Integer iObj = new Integer(deviceKey);

			Device loadedDev = null;

			if ((loadedDev = (Device) Device.hashDeviceById.get(iObj)) != null) {
				System.out.println("Warning, loaded a device twice !! " + deviceKey);
				return loadedDev;
			}
			switch (prodType) {
			case DEVICE_PRODUCTTYPE_UNKNOWN:
			case DEVICE_PRODUCTTYPE_SERVER:
			case DEVICE_PRODUCTTYPE_DESKTOP:
			case DEVICE_PRODUCTTYPE_WORKSTATION:
			case DEVICE_PRODUCTTYPE_PORTABLE:
			case DEVICE_PRODUCTTYPE_ROUTER:
			case DEVICE_PRODUCTTYPE_CLUSTER:
			case DEVICE_PRODUCTTYPE_PRINTER:
			case DEVICE_PRODUCTTYPE_SWITCH:
			case DEVICE_PRODUCTTYPE_REPEATER:
			case DEVICE_PRODUCTTYPE_REMOTEACCESSDEVICE:
			case DEVICE_PRODUCTTYPE_OTHER:
			case DEVICE_PRODUCTTYPE_MGMT_PROC:
				// The key must be set before loadData, because every query in it selects by
				// getDeviceDbKey.
				loadedDev = new AddressableDevice();
				loadedDev.setDeviceDbKey(deviceKey);
				break;
			case DEVICE_PRODUCTTYPE_RACK:
				loadedDev = new RackDevice();
				loadedDev.setDeviceDbKey(deviceKey);
				break;
			case DEVICE_PRODUCTTYPE_ENCLOSURE:
				loadedDev = new EnclosureDevice();
				loadedDev.setDeviceDbKey(deviceKey);
				break;

			}
			if (loadedDev == null) {
				System.out.println("Could not load device of type " + prodType);
				return null;
			}
			if (loadedDev.loadData()) {
				// Only the id table is filled here; the name, GUID and full DNS tables were filled
				// by setters inside loadData.
				Device.hashDeviceById.put(iObj, loadedDev);
			} else {
				loadedDev.deleteDevice();
				loadedDev = null;
			}

			return loadedDev;
		}
	}

	protected boolean isTempDevice = false;

	public Device() {
	}

	/**
	 * A temporary device is never inserted, is kept out of the name and full DNS tables by
	 * setDeviceName, and skips hash and database cleanup in deleteDevice.
	 */
	public Device(boolean createAsTemp) {
		isTempDevice = createAsTemp;
	}

	/**
	 * Stores a new device once. Only a device in the PENDING state is inserted; stored and deleted
	 * devices return true without doing anything, and temporary devices return false. A successful
	 * insert raises an "Insight.DiscoveredDevice" notice, and notice failures are only logged.
	 * Queued events are fired after the insert attempt whether it succeeded or not, then the queue
	 * is dropped.
	 */
	public synchronized boolean addDevice() {
		if (isTempDevice) {
			System.out.println("ATTEMPT TO ADD TEMP DEVICE ");
			return false;
		}

		if (!isDeviceInDB() && !isDeviceDeleted()) {
			boolean status = insert();
			if (status == true) {

				try {

					NoticeApi.addNewNotice("Insight.DiscoveredDevice", NoticeState.DISCOVERED,
							NoticeSeverity.INFORMATIONAL, this);

					StringBuffer addedMsg = new StringBuffer(256);
					addedMsg.append("DeviceAdd: new device added OK ");
					addedMsg.append(getDeviceName());
					addedMsg.append(" addr ");

					addedMsg.append(getWorkingAddress());
					addedMsg.append(" deviceKey ");
					addedMsg.append(getDeviceDbKey());
					DebugOutput.log(deviceDebug, 7, addedMsg.toString());

				} catch (Exception ne) {
					DebugOutput.log(deviceDebug, 3,
							"discovered device notice add Exception on" + getDeviceName() + " " + ne);
				}
			}

			if (postAddEventsToSend != null) {
				Enumeration e = postAddEventsToSend.elements();
				while (e.hasMoreElements()) {
					AutomationEvent ev = (AutomationEvent) e.nextElement();
					InterconnectEngine.maEngine.fireEvent(ev);
				}
				postAddEventsToSend.removeAllElements();
				postAddEventsToSend = null;
			}

			return status;
		}

		return true;
	}

	/**
	 * Deleted devices drop the event, pending devices queue it for addDevice, and stored devices
	 * fire it at once.
	 */
	public void addEventToDeviceAddQueue(AutomationEvent ev) {
		if (this.isDeviceDeleted())
			return;
		if (this.isDevicePending()) {
			postAddEventsToSend.addElement(ev);
		} else if (this.isDeviceInDB()) {
			InterconnectEngine.maEngine.fireEvent(ev);
		}
	}

	public static final boolean getDemoMode() {
		return demoMode;
	}

	/**
	 * Entries for devices marked deleted are removed from the table when they are found, so
	 * deletion is completed lazily by lookups.
	 */
	public static final Device getDeviceById(Integer deviceKey) {
		if (deviceKey == null) {
			return null;
		}

		Device d = null;
		synchronized (hashDeviceById) {
			d = (Device) hashDeviceById.get(deviceKey);
			if (d != null && d.isDeviceDeleted()) {
				hashDeviceById.remove(deviceKey);
				d = null;
			}
		}
		return d;
	}

	/**
	 * Only the addressable key form of the name is tried; a deleted device found under it is
	 * removed and null is returned.
	 */
	public static Device getAddressableDeviceByName(String name) {
		if (name == null) {
			return null;
		}

		String lookupName = AddressableDevice.getDeviceTDN(name);

		Device d = (Device) Device.hashDeviceByName.get(lookupName);
		if (d != null) {
			if (d.isDeviceDeleted()) {
				Device.hashDeviceByName.remove(lookupName);
				d = null;
				return null;
			} else {
				return d;
			}
		} else {
			return null;
		}

	}

	/**
	 * The key form depends on preferredType: types 0 to 12 use AddressableDevice.getDeviceTDN, 13
	 * RackDevice and 14 EnclosureDevice. The assignment before the switch is overwritten in every
	 * accepted case, and any other type prints a message and returns null.
	 */
	public static Device getDeviceByName(String name, int preferredType) {
		if (name == null) {
			return null;
		}

		String lookupName = AddressableDevice.getDeviceTDN(name);
		switch (preferredType) {
		case DEVICE_PRODUCTTYPE_UNKNOWN:
		case DEVICE_PRODUCTTYPE_SERVER:
		case DEVICE_PRODUCTTYPE_DESKTOP:
		case DEVICE_PRODUCTTYPE_WORKSTATION:
		case DEVICE_PRODUCTTYPE_PORTABLE:
		case DEVICE_PRODUCTTYPE_ROUTER:
		case DEVICE_PRODUCTTYPE_CLUSTER:
		case DEVICE_PRODUCTTYPE_PRINTER:
		case DEVICE_PRODUCTTYPE_SWITCH:
		case DEVICE_PRODUCTTYPE_REPEATER:
		case DEVICE_PRODUCTTYPE_REMOTEACCESSDEVICE:
		case DEVICE_PRODUCTTYPE_OTHER:
		case DEVICE_PRODUCTTYPE_MGMT_PROC:
			lookupName = AddressableDevice.getDeviceTDN(name);
			break;
		case DEVICE_PRODUCTTYPE_RACK:
			lookupName = RackDevice.getDeviceTDN(name);
			break;
		case DEVICE_PRODUCTTYPE_ENCLOSURE:
			lookupName = EnclosureDevice.getDeviceTDN(name);
			break;
		default:
			System.out.println("Invalid lookup type  " + preferredType);
			return null;
		}

		Device d = (Device) Device.hashDeviceByName.get(lookupName);
		if (d != null) {
			if (d.isDeviceDeleted()) {
				Device.hashDeviceByName.remove(lookupName);
				d = null;
				return null;
			} else {
				return d;
			}
		} else {
			return null;
		}

	}

	/**
	 * Tries the addressable, enclosure and rack key forms in that order and returns the first live
	 * match. A deleted match is purged and ends the search with null, without trying the remaining
	 * forms.
	 */
	public static final Device getDeviceByFullDNSName(String name) {
		if (name == null) {
			return null;
		}
		String lookupName = null;

		lookupName = AddressableDevice.getDeviceFullTDN(name);

		Device d = (Device) Device.hashDeviceByFullDNSName.get(lookupName);
		if (d != null) {
			if (d.isDeviceDeleted()) {
				Device.hashDeviceByFullDNSName.remove(lookupName);
				d = null;
				return null;
			} else {
				return d;
			}
		}

		lookupName = null;
		lookupName = EnclosureDevice.getDeviceFullTDN(name);

		d = (Device) Device.hashDeviceByFullDNSName.get(lookupName);
		if (d != null) {
			if (d.isDeviceDeleted()) {
				Device.hashDeviceByFullDNSName.remove(lookupName);
				d = null;
				return null;
			} else {
				return d;
			}
		}

		lookupName = null;
		lookupName = RackDevice.getDeviceFullTDN(name);

		d = (Device) Device.hashDeviceByFullDNSName.get(lookupName);
		if (d != null) {
			if (d.isDeviceDeleted()) {
				Device.hashDeviceByFullDNSName.remove(lookupName);
				d = null;
				return null;
			} else {
				return d;
			}
		}

		return null;
	}

	/**
	 * Same order and rule as getDeviceByFullDNSName: addressable, then enclosure, then rack key
	 * form, and a deleted match stops the search.
	 */
	public static Device getDeviceByName(String name) {
		if (name == null) {
			return null;
		}

		String lookupName = AddressableDevice.getDeviceTDN(name);

		Device d = (Device) Device.hashDeviceByName.get(lookupName);
		if (d != null) {
			if (d.isDeviceDeleted()) {
				Device.hashDeviceByName.remove(lookupName);
				d = null;
				return null;
			} else {
				return d;
			}
		}

		lookupName = EnclosureDevice.getDeviceTDN(name);

		d = (Device) Device.hashDeviceByName.get(lookupName);
		if (d != null) {
			if (d.isDeviceDeleted()) {
				Device.hashDeviceByName.remove(lookupName);
				d = null;
				return null;
			} else {
				return d;
			}
		}
		lookupName = null;
		lookupName = RackDevice.getDeviceTDN(name);

		d = (Device) Device.hashDeviceByName.get(lookupName);
		if (d != null) {
			if (d.isDeviceDeleted()) {
				Device.hashDeviceByName.remove(lookupName);
				d = null;
				return null;
			} else {
				return d;
			}
		}

		return null;
	}

	/**
	 * Counts rows in the devices table directly, so it includes rows that were not cached; it
	 * returns 0 on an SQL error. String.valueOf turns a null name into the text "null".
	 */
	public static int getDvcCountByName(String name) {
		Statement myStatement = null;
		Connection myConnection = null;
		ResultSet myResultSet = null;
		int deviceCount = 0;

		try {
			myConnection = DatabaseManager.theDatabase.getConnection("device.updateDeviceInfoExInformation()");
			myStatement = myConnection.createStatement();
			myResultSet = myStatement.executeQuery("SELECT COUNT (devicekey) FROM devices where name='"
					+ InvalidCharCheck.sqlSafeThis(String.valueOf(name)) + "'");
			if (myResultSet.next()) {
				deviceCount = myResultSet.getInt(1);
			}

			myResultSet.close();
			myResultSet = null;
			myStatement.close();
			myStatement = null;
		} catch (SQLException myException) {
			DebugOutput.log(deviceDebug, 5,
					"Failed to find device count for devices named  " + name + "\n" + myException);
		} finally {

			if (myResultSet != null) {
				try {
					myResultSet.close();
				} catch (SQLException sqle) {
				}
			}
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (SQLException sqle) {
				}
			}
			if (myConnection != null) {
				try {
					DatabaseManager.theDatabase.releaseConnection(myConnection);
				} catch (SQLException sqle) {
				}
			}
		}
		return deviceCount;
	}

	/**
	 * The GUID is used as the key unchanged, with no key form applied.
	 */
	public static Device getDeviceByGuid(String guid) {
		if (guid == null) {
			return null;
		}

		Device d = (Device) Device.hashDeviceByGuid.get(guid);
		if (d != null) {
			if (d.isDeviceDeleted()) {
				Device.hashDeviceByGuid.remove(guid);
				d = null;
				return null;
			} else {
				return d;
			}
		} else {
			return null;
		}
	}

	/**
	 * DELETED_FROMPENDING also satisfies isDevicePending, so methods that check deletion first
	 * treat such a device as deleted.
	 */
	public boolean isDeviceDeleted() {
		return ((deviceDbState == DEVICE_STATE_DELETED) || (deviceDbState == DEVICE_STATE_DELETED_FROMPENDING));
	}

	/**
	 * Keeps track of whether the device was pending; for example PENDING becomes
	 * DELETED_FROMPENDING while NORMAL becomes DELETED.
	 */
	private void setDeviceDeleted() {
		if (deviceDbState == DEVICE_STATE_PENDING) {
			deviceDbState = DEVICE_STATE_DELETED_FROMPENDING;
		} else {
			deviceDbState = DEVICE_STATE_DELETED;
		}
	}

	public boolean isDeviceInDB() {
		return (deviceDbState == DEVICE_STATE_NORMAL);
	}

	private void setDeviceInDb() {
		deviceDbState = DEVICE_STATE_NORMAL;
	}

	public boolean isDevicePending() {
		return ((deviceDbState == DEVICE_STATE_PENDING) || (deviceDbState == DEVICE_STATE_DELETED_FROMPENDING));
	}

	public boolean isAddressable() {
		if (this instanceof AddressableDevice) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Marks the device deleted first, so concurrent lookups start discarding it, and returns true
	 * at once on repeated calls. For non-temporary devices it removes the name, GUID and id
	 * entries, then deletes properties and associations. The full DNS entry is left for
	 * getDeviceByFullDNSName to purge. A device that was pending is now also pending, so
	 * deleteAllDeviceProperties only clears the cache.
	 */
	public boolean deleteDevice() {
		if (isDeviceDeleted()) {
			return true;
		}

		setDeviceDeleted();

		// The topology view is notified even for temporary devices.
		TableModelHandler.notifyViewTopoHasChanged();
		if (isTempDevice) {
			return true;
		}

		DebugOutput.log(deviceDebug, 10,
				"device being deleted " + getDeviceName());

		try {
			Device.hashDeviceByName.remove(getDeviceTDN());
			if (getDeviceGuid() != null) {
				Device.hashDeviceByGuid.remove(getDeviceGuid());
			}
			Device.hashDeviceById.remove(new Integer(getDeviceDbKey()));
			deleteAllDeviceProperties();
			deleteDeviceAssociations();
		} catch (Exception ex) {
			System.out.println("Error on delete device " + ex);
		}
		if (deviceUrlList != null) {
			deviceUrlList.removeAllUrls();
			deviceUrlList = null;
		}

		if (postAddEventsToSend != null) {
			postAddEventsToSend.removeAllElements();
			postAddEventsToSend = null;
		}

		return true;
	}

	public void setDeviceName(String name) {
		setDeviceName(DEVICE_NAME_DNS, name);
	}

	public String getDeviceName() {
		return getDeviceName(DEVICE_NAME_DNS);

	}

	public final String getDeviceFullDNSName() {
		return deviceFullDNSName;
	}

	/**
	 * Stores one name type, truncated to 60 characters, or 90 for the full DNS name. For the DNS
	 * and full DNS types it also keeps deviceName or deviceFullDNSName and the matching hash table
	 * in step, comparing case-insensitively. For example, renaming "hostA" to "HOSTA" changes
	 * neither the field nor the table, while the truncated array entry still receives the new
	 * text.
	 */
	public void setDeviceName(int type, String name) {
		int maxSize = 60;

		if (type == DEVICE_NAME_FULL_DNS) {
			maxSize = 90;
		}
		// LOCKF_NAME blocks every name type except the full DNS name.
		if (((getLockFlags() & LOCKF_NAME) == 0) || (type == DEVICE_NAME_FULL_DNS)) {

			if (type == DEVICE_NAME_FULL_DNS) {
				if (deviceFullDNSName != null && deviceFullDNSName.length() > 0
						&& !deviceFullDNSName.equalsIgnoreCase(name) && !isTempDevice) {

					// Runs before the field changes, so the key removed is the one computed from
					// the old name.
					Device.hashDeviceByFullDNSName.remove(getDeviceFullTDN());
				}
				if (deviceFullDNSName == null || !deviceFullDNSName.equalsIgnoreCase(name)) {

					deviceFullDNSName = name;
					deviceTableDirty = true;
					if (!isTempDevice) {

						Device oldDev = null;

						// Hashtable.put returns the previous holder of the key; a different device
						// found there is reported only when debug level 5 is on, and this device
						// replaces it in the table either way.
						if ((oldDev = (Device) Device.hashDeviceByFullDNSName.put(getDeviceFullTDN(), this)) != null) {
							if (deviceDebug.check(5)) {
								if (oldDev != this) {
									StringBuffer alw = new StringBuffer(256);
									alw.append("Warning got dup dev name in hash table for full DNS Name device = ");
									alw.append(deviceName);
									alw.append(" old= ");
									alw.append(oldDev.getDeviceDbKey());
									alw.append(" new ");
									alw.append(getDeviceDbKey());
									System.out.println(alw.toString());
									Thread.dumpStack();
								}
							}
						}

					}
				}

			}

			if (type == DEVICE_NAME_DNS) {
				if (deviceName != null && deviceName.length() > 0 && !deviceName.equalsIgnoreCase(name)
						&& !isTempDevice) {

					Device.hashDeviceByName.remove(getDeviceTDN());
				}
				if (deviceName == null || !deviceName.equalsIgnoreCase(name)) {
					deviceName = name;
					deviceTableDirty = true;
					if (deviceDebug.check(10)) {
						deviceTableState += "DeviceName, ";
					}
					if (!isTempDevice) {
						Device oldDev = null;
						if ((oldDev = (Device) Device.hashDeviceByName.put(this.getDeviceTDN(), this)) != null) {
							if (deviceDebug.check(5)) {
								if (oldDev != this) {
									StringBuffer alw = new StringBuffer(256);
									alw.append("Warning got dup dev name in hash table for ");
									alw.append(deviceName);
									alw.append(" old= ");
									alw.append(oldDev.getDeviceDbKey());
									alw.append(" new ");
									alw.append(getDeviceDbKey());
									System.out.println(alw.toString());
									Thread.dumpStack();
								}
							}
						}
					}
				}
			}
			// A null name or the literal text "null" is stored as an empty string. A type outside
			// 0 to 5 throws on the array access, the exception is swallowed and nothing is stored.
			// For example, a 75-character DNS name leaves deviceName at 75 characters while
			// arrayDeviceNames[0], and so getDeviceName(), keeps the first 60.
			try {
				if (name == null || name.equals("null")) {
					name = "";
				}
				if (name.length() > maxSize) {
					name = name.substring(0, maxSize);
				}

				// Only a case-insensitive difference marks the deviceNames row for rewriting by
				// update().
				if (!name.equalsIgnoreCase(arrayDeviceNames[type])) {
					DBDeviceNameUpdated = true;
				}

				arrayDeviceNames[type] = name;

			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Returns an empty string for an unset name or an index outside the array, never null.
	 */
	public String getDeviceName(int type) {
		String returnName;
		try {
			if (arrayDeviceNames[type] != null) {
				returnName = arrayDeviceNames[type];
			} else {
				returnName = new String("");
			}
		} catch (Exception ex) {
			returnName = new String("");
		}
		return returnName;
	}

	public String getDeviceLinkName() {
		return getDeviceLinkName(0);
	}

	/**
	 * GlobalSettings.getDeviceLinkFormat chooses the link text: 2 gives the IP address at index
	 * ip, 3 the full DNS name, and any other value the DNS name. The base getIpAddress returns
	 * null.
	 */
	public String getDeviceLinkName(int ip) {
		if (GlobalSettings.getDeviceLinkFormat() == 2) {
			return getIpAddress(ip);
		} else if (GlobalSettings.getDeviceLinkFormat() == 3) {
			return getDeviceFullDNSName();
		} else {
			return getDeviceName();
		}

	}

	/**
	 * Rack and enclosure types report false; every other product type reports true.
	 */
	public boolean isPollable() {
		if ((getProductType() == Device.DEVICE_PRODUCTTYPE_RACK)
				|| (getProductType() == Device.DEVICE_PRODUCTTYPE_ENCLOSURE)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Deleted devices return null because deleteDevice has set deviceUrlList to null.
	 */
	public java.util.Enumeration getAllDeviceUrls() {
		if (isDeviceDeleted()) {
			return null;
		}
		return deviceUrlList.getAllDeviceUrls();
	}

	public synchronized DeviceUrl getDeviceUrl(DeviceUrlType type) {
		if (type == null) {
			return null;
		}
		if (deviceUrlList != null) {
			return deviceUrlList.getDeviceUrl(type);
		} else {
			return null;
		}

	}

	public synchronized DeviceUrl getDeviceUrl(String urlName) {
		if (urlName == null) {
			return null;
		}

		if (deviceUrlList != null) {
			return deviceUrlList.getDeviceUrl(urlName);
		} else {
			return null;
		}
	}

	/**
	 * Uses the type's "en" description and saves the URL in the database.
	 */
	public void setDeviceUrl(DeviceUrlType urlType, String Url) {
		setDeviceUrl(urlType, Url, urlType.getUrlDescription("en"), true);
	}

	public void setDeviceUrl(DeviceUrlType urlType, String Url, String urlDesc) {
		setDeviceUrl(urlType, Url, urlDesc, true);
	}

	/**
	 * Ignores deleted devices and prints a stack trace for a null type. The URL's own flag records
	 * whether it may be stored, and markDeviceInfoAsChanged then touches the devices row, which
	 * does nothing for pending devices.
	 */
	protected synchronized void setDeviceUrl(DeviceUrlType urlType, String Url, String urlDesc, boolean saveInDb) {
		if (isDeviceDeleted()) {
			return;
		}

		if (urlType == null) {
			System.out.println("Attempt to set null urltype " + urlDesc);
			Thread.dumpStack();
			return;
		}

		DeviceUrl dUrl = new DeviceUrl(this, urlType, Url, urlDesc);

		dUrl.setCanBeInDatabase(saveInDb);

		deviceUrlList.addDeviceUrl(dUrl, this);
		markDeviceInfoAsChanged();
	}

	public synchronized void removeDeviceUrl(String name) {
		if (isDeviceDeleted()) {
			return;
		}

		deviceUrlList.removeDeviceUrl(name, this);
		markDeviceInfoAsChanged();
	}

	/**
	 * Both overloads lock this device and hand off to setStatus; this one never sends an event.
	 */
	public synchronized void setDeviceStatus(DeviceStatusSource src, DeviceStatusType type) {

		setStatus(src, type, false);
	}

	public synchronized void setDeviceStatus(DeviceStatusSource src, DeviceStatusType type, boolean shouldSendEvent) {

		setStatus(src, type, shouldSendEvent);
	}

	/**
	 * Called by insert once the key exists. Each status is stamped with the new key before being
	 * written, since values collected while pending carry the key the device had when they were
	 * created.
	 */
	private void insertAllStatusesToDb() {
		if (isDeviceDeleted()) {
			return;
		}
		if (vectorDeviceStatus == null) {
			return;
		}

		DeviceStatusValue devStatusValue;
		for (Enumeration e = vectorDeviceStatus.elements(); e.hasMoreElements();) {
			devStatusValue = (DeviceStatusValue) e.nextElement();
			devStatusValue.setDeviceKey(getDeviceDbKey());

			devStatusValue.insert();
		}

	}

	/**
	 * Records one source's status. While pending it only updates or adds the in-memory entry and
	 * recomputes the overall status. Once stored, a changed or new entry is written to the
	 * database and passed to checkAndLogStatusChangeEvent. The overall source is never written or
	 * re-evaluated here, which stops setOverallStatus from recursing when it stores its result
	 * through setDeviceStatus.
	 */
	private void setStatus(DeviceStatusSource src, DeviceStatusType type, boolean shouldSendEvent) {
		if (isDeviceDeleted()) {
			return;
		}
		if (vectorDeviceStatus == null) {
			return;
		}
		if (Device.getDemoMode() == true) {
			return;
		}
		DeviceStatusValue devStatusValue = new DeviceStatusValue(getDeviceDbKey(), src, type);

		int pos = vectorDeviceStatus.indexOf(devStatusValue);

		// For an existing entry this is replaced by the stored type before the change, so the
		// event check sees the real previous value.
		DeviceStatusType prevType = type;
		boolean changed = false;

		if (isDevicePending()) {
			if (pos >= 0) {
				devStatusValue = (DeviceStatusValue) vectorDeviceStatus.elementAt(pos);
				prevType = devStatusValue.getStatusType();
				changed = devStatusValue.setStatusType(type);
			} else {
				vectorDeviceStatus.addElement(devStatusValue);
			}
			if (!devStatusValue.getStatusSource().equals(Device.StatusSourceOverall)) {
				setOverallStatus();
			}
		} else {
			if (pos >= 0) {
				devStatusValue = (DeviceStatusValue) vectorDeviceStatus.elementAt(pos);
				prevType = devStatusValue.getStatusType();
				changed = devStatusValue.setStatusType(type);
				StringBuffer dlog = new StringBuffer(256);
				dlog.append("device.setStatus() for ");
				dlog.append(getDeviceName());
				dlog.append(" changed ");
				dlog.append(changed);
				dlog.append(" Status  ");
				dlog.append(devStatusValue);
				DebugOutput.log(deviceDebug, 30, dlog.toString());
				dlog = null;
				if (changed) {

					if (!devStatusValue.getStatusSource().equals(Device.StatusSourceOverall)) {
						devStatusValue.update();
						checkAndLogStatusChangeEvent(devStatusValue, prevType, shouldSendEvent);

					}
				}
			} else {
				DebugOutput.log(deviceDebug, 30,
						"device.setStatus() for " + getDeviceName() + " New Status source " + devStatusValue);
				vectorDeviceStatus.addElement(devStatusValue);
				if (!devStatusValue.getStatusSource().equals(Device.StatusSourceOverall)) {
					devStatusValue.insert();
					// A source seen for the first time is reported as a change from NOSTATUS.
					checkAndLogStatusChangeEvent(devStatusValue, DeviceStatusType.NOSTATUS, shouldSendEvent);
				}
			}
		}
	}

	/**
	 * Decides whether a status change raises a notice. For sources included in the overall status,
	 * it compares the overall value before and after the recompute and returns quietly when the
	 * overall value did not change. Other sources compare their own previous and new values.
	 * Notices go out only when the source names an event type and shouldLogEvent is true.
	 */
	private void checkAndLogStatusChangeEvent(DeviceStatusValue devStatusValue, DeviceStatusType prevStatus,
			boolean shouldLogEvent) {
		DeviceStatusType newStatus = null;
		DeviceStatusValue overallDevStatus;

		newStatus = devStatusValue.getStatusType();

		if (devStatusValue.getStatusSource().includedInOverallStatus()) {
			// The previous overall value must be read before setOverallStatus replaces it; a
			// device with no overall entry yet counts as NOSTATUS.
			int pos = vectorDeviceStatus
					.indexOf(new DeviceStatusValue(getDeviceDbKey(), Device.StatusSourceOverall, DeviceStatusType.NORMAL));
			if (pos >= 0) {
				overallDevStatus = (DeviceStatusValue) vectorDeviceStatus.elementAt(pos);
				prevStatus = overallDevStatus.getStatusType();
			} else {
				prevStatus = DeviceStatusType.NOSTATUS;
			}

			newStatus = setOverallStatus();
			if (newStatus == null) {
				return;
			}
		}

		if (devStatusValue.getStatusSource().eventTypeToSend() != null) {

			if (shouldLogEvent) {

				// A first report that moves from NOSTATUS to NORMAL raises no notice.
				if ((prevStatus == DeviceStatusType.NOSTATUS) && newStatus.equals(DeviceStatusType.NORMAL)) {
					DebugOutput.log(deviceDebug, 15,
							"device status not sent, previous status was nostatus");
					return;
				}
				try {
					// The notice severity comes from the new status, and the deviceStatusResults
					// row links the notice id to the previous status value and the source id.
					int noticeId = NoticeApi.addNewNotice(devStatusValue.getStatusSource().eventTypeToSend(),
							NoticeState.ACTIVE, newStatus.getNoticeSevMap(), this);
					Statement InsertStmt = null;
					Connection con = null;

					try {
						con = DatabaseManager.theDatabase.getConnection("Device.statusResults()");
						InsertStmt = con.createStatement();
						StringBuffer insertRequest = new StringBuffer(512);
						insertRequest.append(
								"INSERT into deviceStatusResults (NoticeId, prevStatusValue, StatusSourceID) values (");
						insertRequest.append(noticeId);

						insertRequest.append(",");
						insertRequest.append(prevStatus.getStatusValue());
						insertRequest.append(", ");

						insertRequest.append(devStatusValue.getStatusSource().getStatusSourceId());

						insertRequest.append(")");

						InsertStmt.executeUpdate(insertRequest.toString());
						InsertStmt.close();

					} catch (SQLException sqle) {
						return;
					} finally {
						if (InsertStmt != null) {
							try {
								InsertStmt.close();
							} catch (SQLException sqle) {
							}
						}

						if (con != null) {
							try {
								DatabaseManager.theDatabase.releaseConnection(con);
							} catch (SQLException sqle) {
							}
						}
					}

				} catch (Exception ex) {
					DebugOutput.log(deviceDebug, 5,
							"device status log exception " + ex + " sev map " + newStatus.getNoticeSevMap());

				}
			}
		}

	}

	/**
	 * Recomputes the overall status from the status vector. Excluded sources are skipped and ping
	 * is held apart; the other sources keep the one that is greaterThan all before it, starting
	 * from UNKNOWN with no source. Ping then wins when it is greater than or equal to that result.
	 * It returns null when no source qualifies or when the result equals the stored overall value,
	 * and returns the new type otherwise.
	 */
	private DeviceStatusType setOverallStatus() {
		if (isDeviceDeleted()) {
			return null;
		}
		DeviceStatusSource worstStatusSource = null;
		DeviceStatusType worstStatusType = DeviceStatusType.UNKNOWN;
		DeviceStatusType pingStatusType = DeviceStatusType.NOSTATUS;

		DeviceStatusValue devStatusVal;
		DeviceStatusType thisStatusType = DeviceStatusType.NOSTATUS;
		DeviceStatusType lastOverallStatusType = DeviceStatusType.NOSTATUS;

		for (int x = 0; x < vectorDeviceStatus.size(); x++) {
			devStatusVal = (DeviceStatusValue) vectorDeviceStatus.elementAt(x);
			if (devStatusVal.getStatusSource().equals(Device.StatusSourceOverall)) {
				lastOverallStatusType = devStatusVal.getStatusType();
			} else if (!devStatusVal.getStatusSource().includedInOverallStatus()) {
				DebugOutput.log(deviceDebug, 30,
						"Status not in overall, skipping... " + devStatusVal);

			} else if (devStatusVal.getStatusSource().equals(Device.StatusSourcePing)) {
				pingStatusType = devStatusVal.getStatusType();
			} else {

				thisStatusType = devStatusVal.getStatusType();
				if (thisStatusType.greaterThan(worstStatusType)) {
					worstStatusType = thisStatusType;
					worstStatusSource = devStatusVal.getStatusSource();
				}
			}
		}

		// an unknown ping status does not override the other sources once an overall status exists
		if (pingStatusType.equals(DeviceStatusType.UNKNOWN) && !lastOverallStatusType.equals(DeviceStatusType.NOSTATUS)
				&& (worstStatusSource != null)) {
		} else {
			// On a tie ping becomes the reported source; a ping status that is not greaterThan
			// UNKNOWN with no other qualifying source leaves worstStatusSource null and the
			// overall status unchanged.
			if (pingStatusType.greaterThan(worstStatusType) || pingStatusType.equals(worstStatusType)) {
				worstStatusType = pingStatusType;
				worstStatusSource = Device.StatusSourcePing;
			}
		}

		DebugOutput.log(deviceDebug, 30,
				"device.setOverallStatus() for " + getDeviceName() + " lastOverall " + lastOverallStatusType + " worst "
						+ worstStatusType + " from source of " + worstStatusSource);

		if (worstStatusSource == null) {
			return null;
		}

		if (!lastOverallStatusType.equals(worstStatusType)) {

			DebugOutput.log(deviceDebug, 10,
					"device.setOverallStatus() for " + getDeviceName() + " lastOverall " + lastOverallStatusType
							+ " worst " + worstStatusType + " from source of " + worstStatusSource);

			// Updates the overall entry in the vector; setStatus does not write overall entries,
			// so the value reaches the database through updateDeviceOverallStatus below.
			setDeviceStatus(Device.StatusSourceOverall, worstStatusType);
			// Moves one count from the old overall type to the new one on the shared type objects.
			lastOverallStatusType.decCount();
			worstStatusType.incCount();
			overallStatus = worstStatusType.getStatusValue();

			updateDeviceOverallStatus();
			return worstStatusType;

		}

		else {
			return null;
		}

	}

	/**
	 * Removes one source's entry from memory and the database, then runs the event check with the
	 * removed value as both old and new status, which for included sources recomputes the overall
	 * status without it.
	 */
	public void removeDeviceStatus(DeviceStatusSource src, boolean shouldLog) {
		if (isDeviceDeleted()) {
			return;
		}
		if (vectorDeviceStatus == null) {
			return;
		}
		DeviceStatusValue devStatusVal;
		int pos = vectorDeviceStatus.indexOf(new DeviceStatusValue(getDeviceDbKey(), src, DeviceStatusType.NOSTATUS));
		if (pos >= 0) {
			devStatusVal = (DeviceStatusValue) vectorDeviceStatus.elementAt(pos);
			vectorDeviceStatus.removeElementAt(pos);
			devStatusVal.delete();
			checkAndLogStatusChangeEvent(devStatusVal, devStatusVal.getStatusType(), shouldLog);

		}
	}

	/**
	 * Returns null for a deleted device and NOSTATUS for a source with no entry.
	 */
	public DeviceStatusType getDeviceStatus(DeviceStatusSource src) {
		if (isDeviceDeleted()) {
			return null;
		}
		if (vectorDeviceStatus == null) {
			return null;
		}
		int pos = vectorDeviceStatus.indexOf(new DeviceStatusValue(getDeviceDbKey(), src, DeviceStatusType.NOSTATUS));
		if (pos >= 0) {
			return ((DeviceStatusValue) vectorDeviceStatus.elementAt(pos)).getStatusType();
		} else {
			return DeviceStatusType.NOSTATUS;
		}
	}

	public void setStatusLastChanged(String time) {

		statusLastChanged = time;
	}

	public String getStatusLastChanged() {
		return statusLastChanged;
	}

	/**
	 * Ignored while LOCKF_TYPE is set or when the value is unchanged; otherwise it marks the
	 * devices row dirty for the next update().
	 */
	public void setProductType(int pType) {
		if (((getLockFlags() & LOCKF_TYPE) == 0) && (deviceProductType != pType)) {
			if (deviceDebug.check(10)) {
				DebugOutput.log(deviceDebug, 15,
						"Set product Type to " + pType + " from " + deviceProductType + " " + getDeviceName());
				deviceTableState += "productType, ";
			}
			deviceProductType = pType;
			deviceTableDirty = true;
		}
	}

	public int getProductType() {
		return deviceProductType;
	}

	/**
	 * Compare-and-set on the product type: it returns 1 when currentType matched, even if
	 * LOCKF_TYPE then kept the type unchanged, and 0 otherwise.
	 */
	public synchronized int changeProductType(int currentType, int newType) {
		if (currentType == getProductType()) {
			setProductType(newType);
			return 1;
		} else {
			return 0;
		}
	}

	public void setProductSubType(int pSType) {
		if (((getLockFlags() & LOCKF_TYPE) == 0) && (deviceProductSubType != pSType)) {
			if (deviceDebug.check(10)) {
				DebugOutput.log(deviceDebug, 15,
						"Set product sub Type to " + pSType + " from " + deviceProductSubType + " " + getDeviceName());
				deviceTableState += "Type, ";
			}
			deviceProductSubType = pSType;
			deviceTableDirty = true;
		}
	}

	public int getProductSubType() {
		return deviceProductSubType;
	}

	/**
	 * A null id becomes an empty string. When the GUID changes the old table entry is removed and
	 * the new one added, and an empty GUID is never registered. An empty current GUID always
	 * counts as a change, so the row is marked dirty even when the new id is also empty.
	 */
	public void setDeviceGuid(String Id) {

		if (Id == null) {
			Id = "";
		}

		if (deviceGuid == null || deviceGuid.length() == 0 || !deviceGuid.equals(Id)) {
			if (deviceGuid != null && deviceGuid.length() > 0) {
				Device.hashDeviceByGuid.remove(deviceGuid);
			}
			deviceGuid = Id;
			deviceTableDirty = true;
			if (deviceDebug.check(10)) {
				deviceTableState += "GUID, ";
			}
			if (Id.length() > 0) {
				Device.hashDeviceByGuid.put(Id, this);
			}
		}
	}

	public String getDeviceGuid() {
		return deviceGuid;
	}

	public int getDeviceDbKey() {
		return deviceDbKey;
	}

	/**
	 * Forces the full devices row to be rewritten even when no setter marked it dirty.
	 */
	public void update(boolean force) {
		deviceTableDirty = true;
		update();
	}

	/**
	 * Does nothing for deleted or pending devices, because insert() writes the full row. Each
	 * dirty flag stays set, or is set again, when its write fails, so a failed write is retried on
	 * the next call.
	 */
	public void update() {
		if (this.isDeviceDeleted()) {
			return;
		}
		if (this.isDevicePending()) {
			return;
		}

		Connection con = null;
		Statement updateStmt = null;
		try {
			if (deviceTableDirty) {
				if (deviceDebug.check(10)) {
					DebugOutput.log(deviceDebug, 10,
							"Device table UPDATE " + deviceTableState + " " + getDeviceName());
				}
				// Cleared before the write, so labels added by later setters describe the next
				// update only.
				deviceTableState = "";

				con = DatabaseManager.theDatabase.getConnection("Device.update");
				updateStmt = con.createStatement();

				StringBuffer sb = new StringBuffer(512);
				sb.append("UPDATE devices SET Type=");
				sb.append(getProductSubType());
				sb.append(", name='");
				sb.append(InvalidCharCheck.sqlSafeThis(getDeviceName()));
				sb.append("', guid='");
				sb.append(InvalidCharCheck.sqlSafeThis(this.getDeviceGuid()));
				sb.append("', IPAddressable=");

				// These getters return the base defaults unless a subclass overrides them, and
				// those defaults are what get written.
				sb.append(getIsIpAddressable());
				sb.append(", IPXAddressable=");
				sb.append(getIsIpxAddressable());
				sb.append(", SNMP=");
				sb.append(getSnmpEnabledVal());
				sb.append(", HTTP=");
				sb.append(getHttpEnabled());
				sb.append(", DMI=");
				sb.append(getDmiEnabled());
				sb.append(", ProductType=");
				sb.append(getProductType());
				sb.append(", LockFlags=");
				sb.append(getLockFlags());
				sb.append(", fullDNSName='");
				sb.append(InvalidCharCheck.sqlSafeThis(this.getDeviceFullDNSName()));
				sb.append("' WHERE DeviceKey=");
				sb.append(getDeviceDbKey());
				updateStmt.executeUpdate(sb.toString());
				updateStmt.close();
				updateStmt = null;
				deviceTableDirty = false;

			} else {
				DebugOutput.log(deviceDebug, 30,
						"Attempt to update device table, but not needed ");
			}

			if (DBDeviceNameUpdated) {
				if (con == null) {
					con = DatabaseManager.theDatabase.getConnection("Device.update");
				}
				updateStmt = con.createStatement();
				// Cleared before the write, because dbUpdateDeviceNames and dbInsertDeviceNames
				// set it again when their write fails.
				DBDeviceNameUpdated = false;
				dbUpdateDeviceNames(con, updateStmt);
				updateStmt.close();
				updateStmt = null;
			}
		} catch (SQLException sqle) {
			DebugOutput.log(deviceDebug, 1,
					"DatabaseError:device.update() error updating device information");
		} catch (Exception ex) {
			DebugOutput.log(deviceDebug, 1,
					"device.update() error updating device information " + ex);
		} finally {
			if (con != null) {
				try {
					DatabaseManager.theDatabase.releaseConnection(con);
				} catch (SQLException sqle) {
				}
			}
		}
	}

	/**
	 * Touches this device's devices row under the write lock that the database manager keeps for
	 * the devices table, without changing any value. Pending and deleted devices are skipped.
	 */
	public void markDeviceInfoAsChanged() {
		if (this.isDeviceDeleted()) {
			return;
		}
		if (this.isDevicePending()) {
			return;
		}
		Connection con = null;
		Statement updateStmt = null;

		RWLock lock = DatabaseManager.theDatabase.getTableLocker("devices");
		try {
			lock.lockWrite();
			DebugOutput.log(deviceDebug, 10, "Device table timestamp " + getDeviceName());

			con = DatabaseManager.theDatabase.getConnection("Device.markDeviceInfoAsChanged");
			updateStmt = con.createStatement();

			// a no-op update that touches the device row
			String updateStr = "UPDATE devices SET DeviceKey= " + getDeviceDbKey() + " WHERE DeviceKey="
					+ getDeviceDbKey();
			updateStmt.executeUpdate(updateStr);
			updateStmt.close();
			updateStmt = null;

			// The lock is released and nulled on success so the finally block does not free it a
			// second time; on an exception the finally block releases it.
			RWLock.freeLock(lock);
			lock = null;

		} catch (SQLException sqle) {
			DebugOutput.log(deviceDebug, 1,
					"DatabaseError:device.markDeviceInfoAsChanged() error updating device information");

		} catch (Exception ex) {
			DebugOutput.log(deviceDebug, 1,
					"device.markDeviceInfoAsChanged() error updating device information " + ex);

		} finally {
			if (lock != null) {
				RWLock.freeLock(lock);
			}
			if (con != null) {
				try {
					DatabaseManager.theDatabase.releaseConnection(con);
				} catch (SQLException sqle) {
				}
			}
		}
	}

	public void setDeviceDbKey(int devKey) {
		deviceDbKey = devKey;
	}

	/**
	 * Inserts a blank devices row with the given key, empty names, zeros and column defaults, then
	 * loads it through loadDevice as product type UNKNOWN, which builds an AddressableDevice. An
	 * SQL error prints the stack trace and loads nothing.
	 */
	public static void createTempDev(int deviceKey) {
		Connection con = null;
		Statement stmt = null;

		try {
			con = DatabaseManager.theDatabase.getConnection("Devices.Device:2985");
			stmt = con.createStatement();
			StringBuffer insertRequest = new StringBuffer(512);

			insertRequest.append(
					"INSERT into devices (DeviceKey, Name, Guid, LockFlags, Discovered, Type,IPAddressable, IPXAddressable, SNMP,HTTP,DMI,OverallStatus, ProductType,timestamp, fullDNSName) values (");
			insertRequest.append(deviceKey);
			insertRequest.append(", '', '', 0, default, 0, 0, 0, 0, 0, 0, 0, 0, default, '')");
			stmt.executeUpdate(insertRequest.toString());
			stmt.close();
			Device.loadDevice(deviceKey, DEVICE_PRODUCTTYPE_UNKNOWN);
		} catch (SQLException sqle) {

			sqle.printStackTrace();
			return;
		} finally {
			if (con != null) {
				try {
					DatabaseManager.theDatabase.releaseConnection(con);
				} catch (SQLException sqle) {
				}
			}
		}
	}

	/**
	 * Writes a pending device to the database. The key is drawn and the state set to stored before
	 * the SQL runs, because the follow-up writers return early for pending devices. Names are not
	 * written here; update() later writes them through dbUpdateDeviceNames, which inserts the row
	 * when none exists. It returns false for deleted or already stored devices and on SQL errors.
	 */
	protected boolean insert() {
		if (isDeviceDeleted()) {
			return false;
		}

		if (isDeviceInDB()) {
			System.out.println("Warning device insert called when it is in DB ");
			return false;
		}
		Statement InsertStmt = null;
		Connection con = null;
		StringBuffer insertRequest = new StringBuffer(512);
		boolean rowInserted = false;

		insertRequest.append(
				"INSERT into devices (DeviceKey, Name, Guid, LockFlags, Discovered, Type,IPAddressable, IPXAddressable, SNMP,HTTP,DMI,OverallStatus, ProductType,timestamp, fullDNSName) values ( ");

		try {
			int nextDeviceKey = tableIndexer.getNextIndex("DeviceKeys");

			// Setting the key, the state and the id entry together under the monitor means
			// getDeviceById never finds this device half registered.
			synchronized (Device.hashDeviceById) {
				setDeviceDbKey(nextDeviceKey);
				setDeviceInDb();

				Device.hashDeviceById.put(new Integer(nextDeviceKey), this);
			}
			con = DatabaseManager.theDatabase.getConnection("Device.insert");
			InsertStmt = con.createStatement();

			insertRequest.append(" ");
			insertRequest.append(this.getDeviceDbKey());
			insertRequest.append(",'");

			insertRequest.append(InvalidCharCheck.sqlSafeThis(getDeviceName()));
			insertRequest.append("', '");

			insertRequest.append(InvalidCharCheck.sqlSafeThis(this.getDeviceGuid()));
			insertRequest.append("',  ");

			insertRequest.append(getLockFlags());
			insertRequest.append(", ");
			// The Discovered column takes the database server's time, while the in-memory value
			// below is set from the local clock after the insert.
			insertRequest.append("getDate(),");

			insertRequest.append(" ");
			insertRequest.append(getProductSubType());
			insertRequest.append(",  ");

			insertRequest.append(getIsIpAddressable());
			insertRequest.append(",  ");
			insertRequest.append(getIsIpxAddressable());

			insertRequest.append(",  ");
			insertRequest.append(getSnmpEnabledVal());
			insertRequest.append(",  ");

			insertRequest.append(getHttpEnabled());
			insertRequest.append(", ");

			insertRequest.append(getDmiEnabled());
			insertRequest.append(", ");

			insertRequest.append(overallStatus);
			insertRequest.append(",  ");

			insertRequest.append(this.getProductType());
			insertRequest.append(", default, '");
			insertRequest.append(InvalidCharCheck.sqlSafeThis(this.getDeviceFullDNSName()));
			insertRequest.append("'  )");

			InsertStmt.executeUpdate(insertRequest.toString());
			rowInserted = true;
			InsertStmt.close();
			setDiscoveredDateAndTime(new Timestamp((new Date()).getTime()));
			// Each of these writers catches its own SQL errors and logs them, so a failure after
			// the row exists still lets insert return true.
			updateDeviceInfoExInformation();

			insertAllStatusesToDb();
			writeAllDeviceProperties();
			deviceUrlList.insertAllUrls();
			updateDevContainerAndRole();
		} catch (SQLException sqle) {
			DebugOutput.log(deviceDebug, 1,
					"DatabaseError:device.insert() error inserting new device " + sqle.toString() + " "
							+ insertRequest);

			// When the devices row was never written, registration is rolled back and the state
			// returns to pending so addDevice can try again; after the row exists the device stays
			// stored.
			if (!rowInserted) {
				synchronized (Device.hashDeviceById) {
					Integer keyObj = new Integer(getDeviceDbKey());
					if (Device.hashDeviceById.get(keyObj) == this) {
						Device.hashDeviceById.remove(keyObj);
					}
					if (isDeviceInDB()) {
						deviceDbState = DEVICE_STATE_PENDING;
					}
				}
			}
			return false;
		} finally {
			if (con != null) {
				try {
					DatabaseManager.theDatabase.releaseConnection(con);
				} catch (SQLException sqle) {
				}
			}
		}

		return true;
	}

	/**
	 * Replaces the whole mask and returns the previous one; the row is marked dirty even when the
	 * mask is unchanged.
	 */
	public int setLockFlags(int flags) {
		int originalFlags = lockFlags;
		lockFlags = flags;
		deviceTableDirty = true;
		return originalFlags;
	}

	public int getLockFlags() {
		return lockFlags;
	}

	/**
	 * Re-flags DBDeviceNameUpdated on failure so the next update() retries the name write.
	 */
	protected void dbInsertDeviceNames(Connection con, Statement InsertStmt) {

		if (isDeviceDeleted()) {
			return;
		}

		try {
			StringBuffer insertRequest = new StringBuffer(512);
			insertRequest.append(
					"INSERT INTO deviceNames (DeviceKey, nameSNMP, nameIPX, nameDMI, nameFullDNS, nameActiveDisc) VALUES (");
			insertRequest.append(getDeviceDbKey());
			insertRequest.append(",  '");
			insertRequest.append(InvalidCharCheck.sqlSafeThis(getDeviceName(Device.DEVICE_NAME_SNMP)));
			insertRequest.append("',  '");
			insertRequest.append(InvalidCharCheck.sqlSafeThis(getDeviceName(Device.DEVICE_NAME_IPX)));
			insertRequest.append("',  '");
			insertRequest.append(InvalidCharCheck.sqlSafeThis(getDeviceName(Device.DEVICE_NAME_DMI)));
			insertRequest.append("', ");
			insertRequest.append(" '");

			insertRequest.append(InvalidCharCheck.sqlSafeThis(getDeviceName(Device.DEVICE_NAME_FULL_DNS)));

			insertRequest.append("',  '");
			insertRequest.append(InvalidCharCheck.sqlSafeThis(getDeviceName(Device.DEVICE_NAME_ACTIVEDISC)));
			insertRequest.append("')");

			InsertStmt.executeUpdate(insertRequest.toString());
		} catch (SQLException sqle) {
			DBDeviceNameUpdated = true;
			DebugOutput.log(deviceDebug, 1,
					"DatabaseError:device.dbInsertDeviceNames() error adding device name " + sqle);
		}
	}

	/**
	 * Updates the deviceNames row and falls back to an insert when no row matched or the update
	 * threw.
	 */
	protected void dbUpdateDeviceNames(Connection con, Statement InsertStmt) {
		if (isDeviceDeleted()) {
			return;
		}

		try {
			StringBuffer updateStr = new StringBuffer(300);
			updateStr.append("UPDATE deviceNames SET nameSnmp='");
			updateStr.append(InvalidCharCheck.sqlSafeThis(getDeviceName(Device.DEVICE_NAME_SNMP)));
			updateStr.append("', nameIPX='");
			updateStr.append(InvalidCharCheck.sqlSafeThis(getDeviceName(Device.DEVICE_NAME_IPX)));
			updateStr.append("', nameDMI='");
			updateStr.append(InvalidCharCheck.sqlSafeThis(getDeviceName(Device.DEVICE_NAME_DMI)));
			updateStr.append("', nameFullDNS='");
			updateStr.append(InvalidCharCheck.sqlSafeThis(getDeviceName(Device.DEVICE_NAME_FULL_DNS)));
			updateStr.append("', nameActiveDisc='");
			updateStr.append(InvalidCharCheck.sqlSafeThis(getDeviceName(Device.DEVICE_NAME_ACTIVEDISC)));

			updateStr.append("' WHERE DeviceKey=");
			updateStr.append(getDeviceDbKey());
			int rowsUpdated = InsertStmt.executeUpdate(updateStr.toString());
			if (rowsUpdated == 0) {
				dbInsertDeviceNames(con, InsertStmt);
			}
		} catch (SQLException sqle) {
			dbInsertDeviceNames(con, InsertStmt);
			DebugOutput.log(deviceDebug, 1,
					"DatabaseError:device.dbUpdateDeviceNames() error adding device name " + sqle);
		}
	}

	/**
	 * Writes overallStatus to the devices row for stored devices only. A change on a management
	 * processor also refreshes the topology view.
	 */
	protected void updateDeviceOverallStatus() {
		if (isDeviceDeleted()) {
			return;
		}

		if (this.isDevicePending()) {
			return;
		}

		Statement Stmt = null;
		Connection con = null;

		try {
			con = DatabaseManager.theDatabase.getConnection("Device.updateOverallStatus " + getDeviceName());
			Stmt = con.createStatement();
			StringBuffer sb = new StringBuffer(256);
			sb.append("update devices set OverallStatus=");
			sb.append(this.overallStatus);
			sb.append(" where DeviceKey=");
			sb.append(getDeviceDbKey());
			Stmt.executeUpdate(sb.toString());
			Stmt.close();
			Stmt = null;
		} catch (SQLException e) {
			DebugOutput.log(deviceDebug, 3, "Could not save overall Status " + overallStatus
					+ " " + getDeviceName() + " " + e);
		} finally {
			if (Stmt != null) {
				try {
					Stmt.close();
				} catch (SQLException sqle) {
				}
			}
			if (con != null) {
				try {
					DatabaseManager.theDatabase.releaseConnection(con);
				} catch (SQLException sqle) {
				}
			}
		}

		if (getProductType() == Device.DEVICE_PRODUCTTYPE_MGMT_PROC) {
			TableModelHandler.notifyViewTopoHasChanged();
		}

	}

	public String getDiscoveredDateAndTime() {
		return discoveredDateAndTime;
	}

	/**
	 * Stores the timestamp as a formatted string, which is the form getDiscoveredDateAndTime
	 * returns.
	 */
	public void setDiscoveredDateAndTime(Timestamp theDate) {
		discoveredDateAndTime = XeDateAndTime.getXeDateAndTime(theDate, true);
	}

	/**
	 * useCache is only logged; every overload reads and writes through the cache. Nothing happens
	 * when the current value, from the cache or the database, already equals propVal ignoring
	 * case. A null name or value is not cached. Non-persistent values are only cached, and while
	 * pending their names are listed so insert skips them. Persistent values on a pending device
	 * wait in the cache for insert; on a stored device they are updated in place, or inserted when
	 * no row matched.
	 */
	public void setDeviceProperty(String propName, String propVal, boolean useCache, boolean persitant) {
		DebugOutput.log(cacheDebug, 30, "[DP] " + getDeviceName()
				+ ".setDeviceProperty(" + propName + "=" + propVal + "," + useCache + ")");
		if (isDeviceDeleted()) {
			return;
		}
		String valTest = getDeviceProperty(propName, true);

		if (valTest != null && valTest.equalsIgnoreCase(propVal)) {

			DebugOutput.log(cacheDebug, 30,
					"[DP] " + propName + " is already " + propVal + " on " + getDeviceName());
			return;
		}

		if (propName == null || propVal == null) {

		} else {
			try {

				DebugOutput.log(cacheDebug, 30,
						"[DP] Caching " + propName + "=" + propVal + " on " + getDeviceName());
				if (devicePropertiesHash == null) {
					devicePropertiesHash = new java.util.Hashtable(179);
				}
				devicePropertiesHash.put(propName, propVal);
			} catch (NullPointerException n) {
				DebugOutput.log(deviceDebug, 5, "Null pointer exception adding " + propName
						+ "=" + propVal + " to device properties hash");

			}
		}

		if (persitant == false) {
			DebugOutput.log(cacheDebug, 30,
					"[DP] wont save in db " + propName + "=" + propVal + " on " + getDeviceName());

			if (isDevicePending()) {
				if (propertyCacheNotPers == null) {
					propertyCacheNotPers = new Vector();
				}
				propertyCacheNotPers.addElement(propName);
			}
			return;
		}

		if (this.isDevicePending()) {
			return;
		}
		DebugOutput.log(cacheDebug, 30,
				"[DP]  nto DB with " + propName + "=" + propVal + " on " + getDeviceName());
		PreparedStatement Stmt = null;
		Connection con = null;

		try {
			con = DatabaseManager.theDatabase.getConnection("Device.setDeviceProperty ");
			Stmt = con.prepareStatement(
					"update deviceProperties set PropertyValue=? where DeviceKey=? and PropertyName=?");
			Stmt.setString(1, String.valueOf(propVal));
			Stmt.setInt(2, getDeviceDbKey());
			Stmt.setString(3, String.valueOf(propName));

			int cntUpdated = Stmt.executeUpdate();
			Stmt.close();
			Stmt = null;

			if (cntUpdated == 0) {
				Stmt = con.prepareStatement(
						"insert into deviceProperties (DeviceKey, PropertyName, PropertyValue) Values (?, ?, ?)");
				Stmt.setInt(1, getDeviceDbKey());
				Stmt.setString(2, String.valueOf(propName));
				Stmt.setString(3, String.valueOf(propVal));
				Stmt.executeUpdate();
				Stmt.close();
				Stmt = null;
			}
		} catch (SQLException e) {
			DebugOutput.log(deviceDebug, 3,
					"Could not set property value " + propName + " " + getDeviceName() + " " + e);

		} finally {
			if (Stmt != null) {
				try {
					Stmt.close();
				} catch (SQLException sqle) {
				}
			}
			if (con != null) {
				try {
					DatabaseManager.theDatabase.releaseConnection(con);
				} catch (SQLException sqle) {
				}
			}
		}
	}

	/**
	 * Called by insert to flush the cache: every cached value, except names listed as
	 * non-persistent, is updated or inserted by key and name. The first SQL error stops the
	 * remaining writes. The non-persistent list is discarded in every case.
	 */
	protected void writeAllDeviceProperties() {
		if (devicePropertiesHash == null) {
			propertyCacheNotPers = null;
			return;
		}

		Enumeration keys = devicePropertiesHash.keys();

		PreparedStatement Stmt = null;
		Connection con = null;

		String propName;
		String propVal;

		try {
			con = DatabaseManager.theDatabase.getConnection("Device.setDeviceProperty ");
			while (keys.hasMoreElements()) {
				propName = (String) keys.nextElement();
				propVal = (String) devicePropertiesHash.get(propName);
				if (propVal != null && (propertyCacheNotPers == null || !propertyCacheNotPers.contains(propName))) {

					Stmt = con.prepareStatement(
							"update deviceProperties set PropertyValue=? where DeviceKey=? and PropertyName=?");
					Stmt.setString(1, propVal);
					Stmt.setInt(2, getDeviceDbKey());
					Stmt.setString(3, propName);

					int cntUpdated = Stmt.executeUpdate();
					Stmt.close();
					Stmt = null;

					if (cntUpdated == 0) {
						Stmt = con.prepareStatement(
								"insert into deviceProperties (DeviceKey, PropertyName, PropertyValue) Values (?, ?, ?)");
						Stmt.setInt(1, getDeviceDbKey());
						Stmt.setString(2, propName);
						Stmt.setString(3, propVal);
						Stmt.executeUpdate();
						Stmt.close();
						Stmt = null;
					}
				}

			}
		} catch (SQLException e) {
			DebugOutput.log(deviceDebug, 3, "Could not save all properties " + e);
		} finally {
			if (Stmt != null) {
				try {
					Stmt.close();
				} catch (SQLException sqle) {
				}
			}
			if (con != null) {
				try {
					DatabaseManager.theDatabase.releaseConnection(con);
				} catch (SQLException sqle) {
				}
			}
		}

		propertyCacheNotPers = null;

	}

	/**
	 * Both shorter overloads ignore useCache and always store the value persistently.
	 */
	public void setDeviceProperty(String propName, String propVal, boolean useCache) {
		setDeviceProperty(propName, propVal, true, true);
	}

	public void setDeviceProperty(String propName, String propVal) {
		setDeviceProperty(propName, propVal, true, true);
	}

	/**
	 * The cache entry goes first; a pending device has no database rows, so only the cache
	 * changes.
	 */
	public void deleteDeviceProperty(String propName) {

		if (devicePropertiesHash != null) {
			devicePropertiesHash.remove(propName);
		}

		if (this.isDevicePending()) {
			return;
		}
		PreparedStatement Stmt = null;
		Connection con = null;

		try {
			con = DatabaseManager.theDatabase.getConnection("Device.deleteDeviceProperty ");
			Stmt = con.prepareStatement("delete from deviceProperties where DeviceKey=? and PropertyName=?");
			Stmt.setInt(1, getDeviceDbKey());
			Stmt.setString(2, String.valueOf(propName));
			Stmt.executeUpdate();
			Stmt.close();
			Stmt = null;

		} catch (SQLException e) {
			DebugOutput.log(deviceDebug, 3,
					"Could remove property from device " + propName + "  " + e);

		} finally {
			if (Stmt != null) {
				try {
					Stmt.close();
				} catch (SQLException sqle) {
				}
			}
			if (con != null) {
				try {
					DatabaseManager.theDatabase.releaseConnection(con);
				} catch (SQLException sqle) {
				}
			}
		}

	}

	/**
	 * Clears the cache, replacing it when clear is not supported, and for devices that are not
	 * pending deletes every deviceProperties row for this key.
	 */
	public void deleteAllDeviceProperties() {
		try {
			if (devicePropertiesHash != null) {
				devicePropertiesHash.clear();
			}
		} catch (UnsupportedOperationException u) {
			DebugOutput.log(deviceDebug, 5, "Error clearing device properties cache");
			devicePropertiesHash = new java.util.Hashtable(179);
		}

		if (this.isDevicePending()) {
			return;
		}
		Statement Stmt = null;
		Connection con = null;

		try {
			con = DatabaseManager.theDatabase.getConnection("Device.deleteAllDeviceProperties ");
			Stmt = con.createStatement();

			String delstr = "delete from deviceProperties where DeviceKey=" + getDeviceDbKey();
			Stmt.executeUpdate(delstr);
			Stmt.close();
			Stmt = null;

		} catch (SQLException e) {
			DebugOutput.log(deviceDebug, 3,
					"Could remove all properties from device  " + e);

		} finally {
			if (Stmt != null) {
				try {
					Stmt.close();
				} catch (SQLException sqle) {
				}
			}
			if (con != null) {
				try {
					DatabaseManager.theDatabase.releaseConnection(con);
				} catch (SQLException sqle) {
				}
			}
		}

	}

	public String getDeviceProperty(String propName) {
		return getDeviceProperty(propName, true);
	}

	/**
	 * Answers from the cache when it holds the name. A pending device returns null on a miss;
	 * otherwise the value is read from the database and trimmed but not added to the cache. It
	 * returns null when there is no row or on an SQL error.
	 */
	public String getDeviceProperty(String propName, boolean useCache) {

		DebugOutput.log(cacheDebug, 30, "[DP] " + getDeviceName()
				+ ".getDeviceProperty(" + propName + "," + useCache + ")");
		if (isDeviceDeleted()) {
			return null;
		}
		String hashVal = null;
		if (devicePropertiesHash != null) {
			DebugOutput.log(cacheDebug, 30,
					"[DP] Checking cache for " + propName + " on " + getDeviceName());
			hashVal = (String) devicePropertiesHash.get(propName);
			if (hashVal != null) {
				DebugOutput.log(cacheDebug, 30,
						"[DP] Returning " + hashVal + " from cache for " + propName + " on " + getDeviceName());
				return hashVal;
			}
		}

		if (this.isDevicePending()) {
			return null;
		}
		DebugOutput.log(cacheDebug, 30,
				"[DP] Checking DB for " + propName + " on " + getDeviceName());
		String rVal = null;
		PreparedStatement Stmt = null;
		Connection con = null;
		ResultSet rs = null;

		try {
			con = DatabaseManager.theDatabase.getConnection("Device.getDeviceProperty ");
			Stmt = con.prepareStatement(
					"select PropertyValue from deviceProperties where DeviceKey=? and PropertyName=?");
			Stmt.setInt(1, getDeviceDbKey());
			Stmt.setString(2, String.valueOf(propName));
			rs = Stmt.executeQuery();
			if (rs.next()) {
				rVal = rs.getString("PropertyValue");
				if (rVal != null) {
					rVal = rVal.trim();
				}
			}
			rs.close();
			rs = null;
			Stmt.close();
			Stmt = null;

		} catch (SQLException e) {
			DebugOutput.log(deviceDebug, 3,
					"Could not save overall Status " + propName + " " + getDeviceName() + " " + e);

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqle) {
				}
			}
			if (Stmt != null) {
				try {
					Stmt.close();
				} catch (SQLException sqle) {
				}
			}
			if (con != null) {
				try {
					DatabaseManager.theDatabase.releaseConnection(con);
				} catch (SQLException sqle) {
				}
			}
		}

		DebugOutput.log(cacheDebug, 30,
				"[DP] Returning " + rVal + " for " + propName + " on " + getDeviceName());

		return rVal;

	}

	/**
	 * Keeps both values in the fields, then writes them through updateDeviceInfoExInformation.
	 */
	public void setDeviceInfoExInformation(String productName, String serialNumber) {
		deviceProductName = productName;
		deviceSerialNumber = serialNumber;
		updateDeviceInfoExInformation();

	}

	/**
	 * Upserts the DB_DeviceInfoEx row: an existing row gets the product name, plus the serial
	 * number only when it is not blank, so a blank serial never overwrites a stored one. A new row
	 * is inserted with zero and empty placeholders for the other columns. markDeviceInfoAsChanged
	 * runs after the write even when it failed.
	 */
	protected void updateDeviceInfoExInformation() {

		if (isDeviceDeleted()) {
			return;
		}

		if (this.isDevicePending()) {
			return;
		}
		Statement myStatement = null;
		Connection myConnection = null;
		ResultSet myResultSet = null;

		try {
			myConnection = DatabaseManager.theDatabase.getConnection("device.updateDeviceInfoExInformation()");
			myStatement = myConnection.createStatement();
			myResultSet = myStatement
					.executeQuery("select * from DB_DeviceInfoEx where DeviceKey=" + this.getDeviceDbKey());
			StringBuffer insertRequest = new StringBuffer(512);
			if (myResultSet.next()) {
				myResultSet.close();
				myResultSet = null;
				myStatement.close();
				myStatement = null;
				myStatement = myConnection.createStatement();

				if (deviceSerialNumber != null && deviceSerialNumber.trim().length() != 0) {

					insertRequest.append("update DB_DeviceInfoEx set ProductName='");
					insertRequest.append(InvalidCharCheck.sqlSafeThis(deviceProductName));
					insertRequest.append("',SerialNumber='");
					insertRequest.append(InvalidCharCheck.sqlSafeThis(deviceSerialNumber));
					insertRequest.append("' where DeviceKey=");
					insertRequest.append(getDeviceDbKey());
					myStatement.executeUpdate(insertRequest.toString());

				} else {

					insertRequest.append("update DB_DeviceInfoEx set ProductName='");
					insertRequest.append(InvalidCharCheck.sqlSafeThis(deviceProductName));
					insertRequest.append("' where DeviceKey=");
					insertRequest.append(getDeviceDbKey());
					myStatement.executeUpdate(insertRequest.toString());
				}
			} else {
				myResultSet.close();
				myResultSet = null;
				myStatement.close();
				myStatement = null;
				myStatement = myConnection.createStatement();
				insertRequest.append("insert into DB_DeviceInfoEx (DeviceKey, UpdateTime, ProductName, ");
				insertRequest.append(
						"TotalMemory, ROMVersion, SerialNumber, AssetTag, OSName, OSVersion, ClusterName, OSDescription) ");
				insertRequest.append("values (" + this.getDeviceDbKey());

				insertRequest.append(",getDate(),'");
				insertRequest.append(InvalidCharCheck.sqlSafeThis(deviceProductName));
				insertRequest.append("',0,'','");
				insertRequest.append(InvalidCharCheck.sqlSafeThis(deviceSerialNumber));

				insertRequest.append("','','','','','')");
				myStatement.executeUpdate(insertRequest.toString());
			}

		} catch (SQLException myException) {
			DebugOutput.log(deviceDebug, 5,
					"failed to update product name " + myException);

		} finally {

			if (myResultSet != null) {
				try {
					myResultSet.close();
				} catch (SQLException sqle) {
				}
			}
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (SQLException sqle) {
				}
			}
			if (myConnection != null) {
				try {
					DatabaseManager.theDatabase.releaseConnection(myConnection);
				} catch (SQLException sqle) {
				}
			}
		}
		this.markDeviceInfoAsChanged();
	}

	/**
	 * Reads the value from the database on each call, not from deviceProductName, and returns null
	 * when there is no row or on an SQL error.
	 */
	public String getProductName() {
		String ProductName = null;
		Statement myStatement = null;
		Connection myConnection = null;
		ResultSet myResultSet = null;

		try {
			myConnection = DatabaseManager.theDatabase.getConnection("device.getProductName()");
			myStatement = myConnection.createStatement();
			myResultSet = myStatement.executeQuery(
					"select RTRIM(ProductName) from DB_DeviceInfoEx where DeviceKey=" + this.getDeviceDbKey());
			if (myResultSet.next()) {
				ProductName = myResultSet.getString(1);
			}

			myResultSet.close();

		} catch (SQLException myException) {
			DebugOutput.log(deviceDebug, 5,
					"failed to get product name " + myException);
		} finally {

			if (myResultSet != null) {
				try {
					myResultSet.close();
				} catch (SQLException sqle) {
				}
			}
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (SQLException sqle) {
				}
			}
			if (myConnection != null) {
				try {
					DatabaseManager.theDatabase.releaseConnection(myConnection);
				} catch (SQLException sqle) {
				}
			}
		}

		return ProductName;
	}

	/**
	 * Names that do not resolve to a live device through getDeviceByName, including null names,
	 * are stored as empty strings. Only EnclosureName and RackName change on an existing row; a
	 * new row gets empty ContainerChain and ServerRole.
	 */
	public void updateDevContainerAndRole(String rackName, String enclosureName) {
		if (isDeviceDeleted()) {
			return;
		}

		if (this.isDevicePending()) {
			return;
		}
		Device dev = Device.getDeviceByName(rackName);

		if (dev == null) {
			rackName = "";
		}
		dev = Device.getDeviceByName(enclosureName);

		if (dev == null) {
			enclosureName = "";
		}
		Statement myStatement = null;
		Connection myConnection = null;
		ResultSet myResultSet = null;

		try {
			myConnection = DatabaseManager.theDatabase.getConnection("device.updatedevContainerAndRole()");
			myStatement = myConnection.createStatement();
			myResultSet = myStatement
					.executeQuery("select * from devContainerAndRole where DeviceKey=" + this.getDeviceDbKey());

			if (myResultSet.next()) {

				myResultSet.close();
				myResultSet = null;
				myStatement.close();
				myStatement = null;
				PreparedStatement updStmt = myConnection.prepareStatement(
						"update devContainerAndRole set EnclosureName=?, RackName=? where DeviceKey=?");
				myStatement = updStmt;
				updStmt.setString(1, enclosureName);
				updStmt.setString(2, rackName);
				updStmt.setInt(3, this.getDeviceDbKey());
				updStmt.executeUpdate();
			} else {

				myResultSet.close();
				myResultSet = null;
				myStatement.close();
				myStatement = null;
				PreparedStatement insStmt = myConnection.prepareStatement(
						"insert into devContainerAndRole (DeviceKey, EnclosureName , RackName ,ContainerChain , ServerRole ) values(?, ?, ?, '', '')");
				myStatement = insStmt;
				insStmt.setInt(1, this.getDeviceDbKey());
				insStmt.setString(2, enclosureName);
				insStmt.setString(3, rackName);
				insStmt.executeUpdate();

			}

		} catch (SQLException myException) {
			DebugOutput.log(deviceDebug, 5,
					"failed to update devContainerAndRole " + myException);

		} finally {

			if (myResultSet != null) {
				try {
					myResultSet.close();
				} catch (SQLException sqle) {
				}
			}
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (SQLException sqle) {
				}
			}
			if (myConnection != null) {
				try {
					DatabaseManager.theDatabase.releaseConnection(myConnection);
				} catch (SQLException sqle) {
				}
			}
		}
		this.markDeviceInfoAsChanged();

	}

	/**
	 * Makes sure the container row exists: an existing row has only its ContainerChain cleared,
	 * and a missing one is inserted with every text column empty. Called by insert and by
	 * loadDevContainerAndRole.
	 */
	public void updateDevContainerAndRole() {
		if (isDeviceDeleted()) {
			return;
		}

		if (this.isDevicePending()) {
			return;
		}
		Statement myStatement = null;
		Connection myConnection = null;
		ResultSet myResultSet = null;

		try {
			myConnection = DatabaseManager.theDatabase.getConnection("device.updatedevContainerAndRole()");
			myStatement = myConnection.createStatement();
			myResultSet = myStatement
					.executeQuery("select * from devContainerAndRole where DeviceKey=" + this.getDeviceDbKey());

			if (myResultSet.next()) {

				myResultSet.close();
				myResultSet = null;
				myStatement.close();
				myStatement = null;
				myStatement = myConnection.createStatement();

				myStatement.executeUpdate(
						"update devContainerAndRole set ContainerChain ='' where DeviceKey=" + this.getDeviceDbKey());
			} else {

				myResultSet.close();
				myResultSet = null;
				myStatement.close();
				myStatement = null;
				myStatement = myConnection.createStatement();

				myStatement.executeUpdate(
						"insert into devContainerAndRole (DeviceKey, EnclosureName , RackName ,ContainerChain , ServerRole ) values("
								+ this.getDeviceDbKey() + ", '','','','')");

			}

		} catch (SQLException myException) {
			DebugOutput.log(deviceDebug, 5,
					"failed to update devContainerAndRole " + myException);

		} finally {

			if (myResultSet != null) {
				try {
					myResultSet.close();
				} catch (SQLException sqle) {
				}
			}
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (SQLException sqle) {
				}
			}
			if (myConnection != null) {
				try {
					DatabaseManager.theDatabase.releaseConnection(myConnection);
				} catch (SQLException sqle) {
				}
			}
		}
		this.markDeviceInfoAsChanged();
	}

	public String getServerRole() {
		return ServerRole;
	}

	/**
	 * Ignored for deleted or pending devices and when the role is unchanged. Passing false for
	 * updateDb changes only the in-memory value.
	 */
	public void setServerRole(String newRole, boolean updateDb) {
		if (isDeviceDeleted()) {
			return;
		}

		if (this.isDevicePending()) {
			return;
		}

		if (ServerRole.equals(newRole) == false) {
			ServerRole = newRole;
			if (updateDb) {
				DatabaseUtils.executeUpdate("update devContainerAndRole set ServerRole = '"
						+ InvalidCharCheck.sqlSafeThis(ServerRole) + "' where deviceKey = '" + this.getDeviceDbKey()
						+ "'");
			}
		}

	}

	/**
	 * Reads ServerRole for stored devices; when no row exists, a blank one is created and
	 * ServerRole keeps its current value.
	 */
	public void loadDevContainerAndRole() {
		if (isDeviceDeleted()) {
			return;
		}

		if (this.isDevicePending()) {
			return;
		}
		Statement myStatement = null;
		Connection myConnection = null;
		ResultSet myResultSet = null;
		try {
			myConnection = DatabaseManager.theDatabase.getConnection("device.devContainerAndRole()");
			myStatement = myConnection.createStatement();
			myResultSet = myStatement.executeQuery(
					"select DeviceKey, EnclosureName, RackName, ContainerChain, ServerRole  from devContainerAndRole where DeviceKey="
							+ this.getDeviceDbKey());

			if (myResultSet.next()) {
				ServerRole = myResultSet.getString("ServerRole");
			} else {
				this.updateDevContainerAndRole();
			}

		} catch (SQLException myException) {
			DebugOutput.log(deviceDebug, 5,
					"failed to load devContainerAndRole " + myException);
		} finally {

			if (myResultSet != null) {
				try {
					myResultSet.close();
				} catch (SQLException sqle) {
				}
			}
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (SQLException sqle) {
				}
			}
			if (myConnection != null) {
				try {
					DatabaseManager.theDatabase.releaseConnection(myConnection);
				} catch (SQLException sqle) {
				}
			}
		}
	}

	/**
	 * True only for the router, switch, repeater and remote access types (5, 8, 9 and 10); it
	 * looks only at the argument, not at this device.
	 */
	public boolean isNetworkingProduct(int productId) {
		if (productId == Device.DEVICE_PRODUCTTYPE_ROUTER || productId == Device.DEVICE_PRODUCTTYPE_SWITCH
				|| productId == Device.DEVICE_PRODUCTTYPE_REPEATER
				|| productId == Device.DEVICE_PRODUCTTYPE_REMOTEACCESSDEVICE) {
			return true;
		}
		return false;
	}

	public void startDeviceAssociations() {
		this.getDeviceAssociations().startDeviceAssociations(this);
		TableModelHandler.notifyViewTopoHasChanged();
	}

	/**
	 * Creates the association object on first use. If construction throws, the stack is printed,
	 * the field stays null and null is returned.
	 */
	public DeviceAssociations getDeviceAssociations() {
		try {
			if (this.deviceAssoc == null) {
				this.deviceAssoc = new DeviceAssociations(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return this.deviceAssoc;
	}

	/**
	 * Dropping the cached object makes the next getDeviceAssociations call rebuild it from
	 * scratch.
	 */
	public void resetDeviceAssociations() {
		if (this.deviceAssoc != null) {
			this.deviceAssoc = null;
		}
	}

	public void reLoadDeviceAssociations() {
		resetDeviceAssociations();
		getDeviceAssociations();
	}

	/**
	 * Finds the outermost container by following getParent to the top, falling back to the rack
	 * and then the enclosure named in devContainerAndRole. Every other device in that container
	 * has its associations reset so they are rebuilt without this one, and then this device's own
	 * associations are deleted. Errors are printed and swallowed.
	 */
	public void deleteDeviceAssociations() {
		try {

			Device rootContainer = null;
			Device curParent = this.getParent();
			while (curParent != null) {
				rootContainer = curParent;
				curParent = curParent.getParent();
			}

			if (rootContainer == null) {
				rootContainer = this.getContainer(DEVICE_PRODUCTTYPE_RACK);
			}

			if (rootContainer == null) {
				rootContainer = this.getContainer(DEVICE_PRODUCTTYPE_ENCLOSURE);
			}

			if (rootContainer != null) {

				Vector listofDevKeys = DeviceAssociations.getAllDevsInContainer(rootContainer.getDeviceDbKey());
				if (listofDevKeys != null) {

					Integer relatedDevKey;
					Enumeration dke = listofDevKeys.elements();
					while (dke.hasMoreElements()) {
						relatedDevKey = (Integer) dke.nextElement();
						if (relatedDevKey.intValue() == this.getDeviceDbKey()) {
							continue;
						}
						Device relatedDevice = Device.getDeviceById(relatedDevKey);
						if (relatedDevice != null) {
							relatedDevice.resetDeviceAssociations();
						}
					}
				}
			}

			if (this.deviceAssoc != null) {
				this.deviceAssoc.deleteDeviceAssociations(this);
				TableModelHandler.notifyViewTopoHasChanged();

			}

		} catch (Exception ex) {
			System.out.println("Errorr clearing device associations");
			ex.printStackTrace();
		}
	}

	public void removeBladeFromTopology(Device bladeDev) {
		this.getDeviceAssociations().removeBladeFromTopology(bladeDev);
		TableModelHandler.notifyViewTopoHasChanged();
	}

	public void setInContainer(boolean value) {
		this.getDeviceAssociations().setInContainer(value);
	}

	public boolean inContainer() {
		return this.getDeviceAssociations().inContainer();
	}

	/**
	 * Returns null unless this device is in a container. An enclosure type reads the EnclosureName
	 * column and any other type the RackName column; the stored name is then resolved through
	 * getDeviceByName.
	 */
	public Device getContainer(int devType) {
		StringBuffer queryString = null;
		Device dev = null;
		if (this.inContainer()) {
			if (devType == Device.DEVICE_PRODUCTTYPE_ENCLOSURE) {
				queryString = new StringBuffer("select RTRIM(EnclosureName) from devContainerAndRole where DeviceKey = "
						+ this.getDeviceDbKey());
			} else {
				queryString = new StringBuffer(
						"select RTRIM(RackName) from devContainerAndRole where DeviceKey = " + this.getDeviceDbKey());
			}
		} else {
			return dev;
		}

		Connection myConnection = null;
		Statement stmt = null;
		ResultSet rSet = null;
		String devString = null;
		try {
			myConnection = DatabaseManager.theDatabase.getConnection("Device.Device.getContainer()");
			stmt = myConnection.createStatement();
			rSet = stmt.executeQuery(queryString.toString());
			if (rSet.next()) {
				devString = rSet.getString(1);
				if (devString != null) {
					devString.trim();
					dev = Device.getDeviceByName(devString);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (rSet != null) {
					rSet.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				DatabaseManager.theDatabase.releaseConnection(myConnection);
			} catch (SQLException sqle) {
			}
		}

		return dev;
	}

	public int getBottomNeighborDeviceKey() {
		return this.getDeviceAssociations().getBottomNeighborDeviceKey();
	}

	public int getTopNeighborDeviceKey() {
		return this.getDeviceAssociations().getTopNeighborDeviceKey();
	}

	public Device getParent() {
		return this.getDeviceAssociations().getParent();
	}

	/**
	 * Only containers can have children; the answer comes from the child count of the association
	 * tree.
	 */
	public boolean hasChildren() {

		boolean deviceHasChildren = false;
		if (this.isContainer()) {
			deviceHasChildren = 0 != this.getDeviceAssociations().getContainerDeviceTree().getChildCount();
		}
		return deviceHasChildren;
	}

	public Device getDeviceBySlotNumber(int slotNumber) {

		return this.getDeviceAssociations().getDeviceAtSlotNumber(this.getDeviceDbKey(), slotNumber);
	}

	public String getSerialNumber() {

		return this.getDeviceAssociations().getSerialNumber(this.getDeviceDbKey());
	}

	public int getMmHeight() {
		return this.getDeviceAssociations().getMmHeight();
	}

	public int getMmWidth() {
		return this.getDeviceAssociations().getMmWidth();
	}

	public int getMmDepth() {
		return this.getDeviceAssociations().getMmDepth();
	}

	public int getSlotNumber() {
		return this.getDeviceAssociations().getSlotNumber();
	}

	/**
	 * Container-specific setters and getters default to doing nothing and reporting 0 or false.
	 */
	public void setMaxNumItems(int maxNum) {

	}

	public int getMaxNumItems() {
		return 0;
	}

	public void setHasLeftSwitchSlot(boolean value) {

	}

	public boolean hasLeftSwitchSlot() {

		return false;
	}

	public void setHasLeftSwitch(boolean value) {

	}

	public boolean hasLeftSwitch() {
		return false;
	}

	public void setHasRightSwitchSlot(boolean value) {

	}

	public boolean hasRightSwitchSlot() {

		return false;
	}

	public void setHasRightSwitch(boolean value) {

	}

	public boolean hasRightSwitch() {
		return false;
	}

	public int getNumBladeSlotsUsed() {
		return this.getDeviceAssociations().getNumBladeSlotsUsed();
	}

	public int getAssociationType(String value) {
		return this.getDeviceAssociations().getAssociationType(value);
	}

	public DefaultMutableTreeNode getContainerDeviceTree() {
		if (this.isContainer()) {
			return this.getDeviceAssociations().getContainerDeviceTree();
		} else {
			return null;
		}
	}

	public void setMibStatusArray(String theMibStatusArray) {
		cpqMibStatusArray = theMibStatusArray;
	}

	public String getMibStatusArray() {
		return cpqMibStatusArray;
	}

	/**
	 * Field cpqMibId occupies characters cpqMibId * 8 up to that plus 8. For example, id 3 needs
	 * at least 32 characters and reads characters 24 to 31. A null, error or too-short array gives
	 * false, any field other than eight '0' characters gives true, and a negative id throws inside
	 * the try and gives false.
	 */
	public boolean checkMibStatusArrayForMib(int cpqMibId) {
		boolean retVal = false;
		if ((cpqMibStatusArray == null) || cpqMibStatusArray.equals(SnmpDeviceIDRequester.SNMP_ERROR_STRING)) {
			return false;
		}
		try {
			// each MIB occupies 8 characters in the status array
			int desiredPos = cpqMibId * 8;
			if ((cpqMibStatusArray.length() < desiredPos + 8)) {
				return false;
			}
			String mibStr = cpqMibStatusArray.substring(desiredPos, desiredPos + 8);
			if (!mibStr.equals("00000000")) {
				DebugOutput.log(IdentificationComponent.identificationDebug, 15,
						"Device = " + this.getDeviceName() + " supports MIB id " + cpqMibId + " mibStr " + mibStr);
				retVal = true;
			}
		} catch (Exception ex) {
			DebugOutput.log(IdentificationComponent.identificationDebug, 5,
					"Checking MibStatArray for MIB ID " + cpqMibId + " ex " + ex);
		}
		return retVal;

	}

	/**
	 * Builds "name (key) TYPE=n", adds " Address=" when a working address exists, then the
	 * database state and overall status. A DELETED_FROMPENDING device prints "Pending" because the
	 * pending check comes before the deleted one.
	 */
	public String toString() {
		StringBuffer retStr = new StringBuffer(256);
		retStr.append(deviceName);
		retStr.append(" (");
		retStr.append(deviceDbKey);
		retStr.append(")");
		retStr.append(" TYPE=");
		retStr.append(deviceProductType);
		if (this.getWorkingAddress() != null) {
			retStr.append(" Address=");
			retStr.append(getWorkingAddress());
		}

		retStr.append(" DB State=");
		if (isDeviceInDB()) {
			retStr.append("In database");
		} else if (isDevicePending()) {
			retStr.append("Pending");
		} else if (isDeviceDeleted()) {
			retStr.append("Deleted");
		}

		retStr.append(" overallStatus=");
		retStr.append(overallStatus);
		if (isTempDevice) {
			retStr.append(" Is a tempDevice!");
		}
		return retStr.toString();
	}

	/**
	 * Prints the name, GUID, product type label, each status whose source is assigned, and the
	 * discovery time to standard output.
	 */
	public void displayDeviceInfoForDebug() {
		System.out.println("\n\n==============================");
		System.out.println("DEVICE NAME: " + this.deviceName);
		System.out.println("\n==============================");

		System.out.println("DEVICE GUID:                " + this.deviceGuid);

		System.out.println("DEVICE TYPE:                " + ApiUtility.getAString("FilterStr.ProductType",
				String.valueOf(this.deviceProductType), "label", "en", ""));

		String temp = "";
		if (null != Device.StatusSourceOverall)
			temp = ApiUtility.getAString("StatusStrings", String.valueOf(this.getDeviceStatus(StatusSourceOverall)
					.getStatusValue()), "label", "en", "");
		System.out.println("DEVICE STATUS (OVERALL):    " + temp);

		temp = "";
		if (null != Device.StatusSourcePing)
			temp = ApiUtility.getAString("StatusStrings", String.valueOf(this.getDeviceStatus(StatusSourcePing)
					.getStatusValue()), "label", "en", "");
		System.out.println("    DEVICE STATUS (Ping):   " + temp);

		temp = "";
		if (null != Device.StatusSourceInsightAgents)
			temp = ApiUtility.getAString("StatusStrings", String.valueOf(this.getDeviceStatus(StatusSourceInsightAgents)
					.getStatusValue()), "label", "en", "");
		System.out.println("    DEVICE STATUS (Agents): " + temp);

		temp = "";
		if (null != Device.StatusSourceSNMP)
			temp = ApiUtility.getAString("StatusStrings", String.valueOf(this.getDeviceStatus(StatusSourceSNMP)
					.getStatusValue()), "label", "en", "");
		System.out.println("    DEVICE STATUS (SNMP):   " + temp);

		temp = "";
		if (null != Device.StatusSourceHTTP)
			temp = ApiUtility.getAString("StatusStrings", String.valueOf(this.getDeviceStatus(StatusSourceHTTP)
					.getStatusValue()), "label", "en", "");
		System.out.println("    DEVICE STATUS (HTTP):   " + temp);

		System.out.println("DEVICE DISCOVERED:          " + this.discoveredDateAndTime);
	}

	/**
	 * These JSP helpers dump one registry each as HTML table rows, including deleted entries that
	 * no lookup has purged yet.
	 */
	public static void getAllNameEntries(JspWriter out) {
		convertHashToHtml(hashDeviceByName, out);
	}

	public static void getAllGuidEntries(JspWriter out) {
		convertHashToHtml(hashDeviceByGuid, out);
	}

	public static void getAllDevKeyEntries(JspWriter out) {
		convertHashToHtml(hashDeviceById, out);
	}

	/**
	 * Writes only <tr> rows, so the caller supplies the surrounding table. Both key and device
	 * text are escaped, and a failed write skips that row.
	 */
	protected static void convertHashToHtml(Hashtable h, JspWriter out) {
		Enumeration hKeys = h.keys();
		Object keyObj;
		Device d;
		while (hKeys.hasMoreElements()) {
			keyObj = hKeys.nextElement();
			d = (Device) h.get(keyObj);
			try {
				out.write("<tr><td>");
				out.write(escapeHtml(keyObj.toString()));
				out.write("</td><td>");
				out.write(escapeHtml(d.toString()));

				out.write("</td></tr>");
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Replaces the five characters < > & " and ' with entities; for example a<b becomes a&lt;b.
	 * All other characters are copied unchanged.
	 */
	private static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * These return the unknown value (-1) regardless of the snmpEnabled, dmiEnabled and
	 * httpEnabled fields unless a subclass overrides them, and insert and update write whatever
	 * they return.
	 */
	public int getSnmpEnabledVal() {
		return DEVICE_SNMPENABLED_UNKNOWN;
	}

	public int getDmiEnabled() {
		return DEVICE_DMIENABLED_UNKNOWN;
	}

	public int getHttpEnabled() {
		return DEVICE_HTTPENABLED_UNKNOWN;
	}

	public int getSnmpEnabled() {
		return DEVICE_SNMPENABLED_UNKNOWN;
	}

	/**
	 * The null default makes toString omit the Address part.
	 */
	public String getWorkingAddress() {
		return null;
	}

	/**
	 * Unsupported setters here print the current stack and leave the device unchanged.
	 */
	public void setActiveIpAddress(int nIndex) {
		Thread.dumpStack();
	}

	public void setActiveIpAddress(int nIndex, boolean force) {
		Thread.dumpStack();
	}

	public int getIpAddressCount() {
		return 0;
	}

	/**
	 * 0 is written to the IPAddressable column by insert and update unless a subclass overrides
	 * this.
	 */
	public int getIsIpAddressable() {
		return 0;
	}

	public String getIpAddress(int nIndex) {
		return null;
	}

	public String[] getAllIpAddresses() {
		return null;
	}

	public long getIPAddressNumber(int nIndex) {
		return 0;
	}

	public void removeIpAddress(String address) {
		Thread.dumpStack();
	}

	public void removeIpAddress(int nIndex) {
	}

	public void setIpxAddress(String ipxAddress) {
		Thread.dumpStack();
	}

	public int getIpxAddressCount() {
		return 0;
	}

	/**
	 * 0 is written to the IPXAddressable column the same way.
	 */
	public int getIsIpxAddressable() {
		return 0;
	}

	public String getIpxAddress(int nIndex) {
		return null;
	}

	public String[] getAllIpxAddresses() {
		return null;
	}

	public void removeIpxAddress(String ipxAddress) {
	}

	public void removeIpxAddress(int nIndex) {
	}

	public int getMACAddressCount() {
		return 0;
	}

	public String[] getMACAddresses() {
		return null;
	}

	public boolean getHasAttemptedToUnregisterHttpAD() {
		return false;
	}

	public void setHasAttemptedToUnregisterHttpAD() {
		Thread.dumpStack();
	}

	public void setDcTableCleared(boolean b) {
	}

	public boolean getDcTableCleared() {
		return false;
	}

	public boolean Ping() {
		Thread.dumpStack();
		return false;
	}

	public void setSsoSupport(String ssoSupport) {
		Thread.dumpStack();
	}

	public int getSsoSupport() {
		return 0;
	}

	public int getSteSupport() {
		return 0;
	}

	public void setSteSupport(String ssoSupport) {
		Thread.dumpStack();
	}

	public boolean getSslEnabled() {
		return false;
	}

	public void setSslEnabled(boolean v) {
		Thread.dumpStack();
	}

	public String getSnmpControlCommunityString() {
		return null;
	}

	public String getSnmpMonitorCommunityString() {
		return null;
	}

	public void setSnmpMonitorCommunityString(String s) {
		Thread.dumpStack();
	}

	public void setSnmpControlCommunityString(String s) {
		Thread.dumpStack();
	}

	public int getSnmpNetworkTimeout() {
		return 0;
	}

	public int getSnmpRetries() {
		return 0;
	}

	public void setSnmpNetworkTimeout(int v) {
		Thread.dumpStack();
	}

	public void setSnmpRetries(int v) {
		Thread.dumpStack();
	}

	public void setSnmpEnabled(int snmpEnabledInt) {
		Thread.dumpStack();
	}

	public void setHttpEnabled(int snmpEnabledInt) {
		Thread.dumpStack();
	}

	public void setDmiEnabled(int snmpEnabledInt) {
		Thread.dumpStack();
	}

	public static final String DP_SSOSUPPORT = "compaq.security.ssosupport";
	public static final String DP_STESUPPORT = "compaq.security.stesupport";

	/**
	 * Leaves the vector unchanged.
	 */
	public void getMagPacData(Vector v) {
	}

	public void saveMagPacData(String mac, String clientSessionId, String mag, String ssoId) {
		Thread.dumpStack();
	}
}
