-- Tables, view and procedures of the server database, applied by DatabaseManager when the
-- database is new (see scripts.list). SQL Server dialect as far as the stand-in driver
-- (stubs/sqlstandin) runs it on H2. Each statement ends with ';' at the end of a line.
-- Column order matters where the code inserts or reads by position (marked "pos").

-- ---------------------------------------------------------------- settings, security, engine
CREATE TABLE globalSettings (
	settingName varchar(255) NOT NULL PRIMARY KEY,
	settingValue varchar(4000) NULL
);

-- pos: tableIndexer inserts (indexKey, indexValue)
CREATE TABLE tableIndexes (
	indexKey varchar(255) NOT NULL PRIMARY KEY,
	indexValue int NOT NULL
);

-- pos (15): WbemUser reads select * and inserts values (?,?,?,1,...)
CREATE TABLE users (
	UserId int NOT NULL PRIMARY KEY,
	UserName varchar(255) NOT NULL,
	UserClass int NOT NULL,
	IsEnabled bit NOT NULL,
	PhoneNumber varchar(255) NULL,
	PinNumber varchar(255) NULL,
	MsgLength varchar(255) NULL,
	BaudRate varchar(255) NULL,
	DataBit varchar(255) NULL,
	ParityBit varchar(255) NULL,
	StopBit varchar(255) NULL,
	DomainName varchar(255) NULL,
	AutomaticDeviceAuthentication int NULL,
	InclusionIPRanges varchar(4000) NULL,
	ExclusionIPRanges varchar(4000) NULL
);

-- pos: insert values (UserID, Property, Value)
CREATE TABLE UserPreferences (
	UserID int NOT NULL,
	Property varchar(255) NOT NULL,
	Value varchar(4000) NULL
);

CREATE TABLE securityNoticesData (
	noticeId int NOT NULL,
	userName varchar(255) NULL,
	ipAddress varchar(255) NULL,
	deviceName varchar(255) NULL
);

-- pos: select * reads (name, MessageId); insert values (?,?)
CREATE TABLE registeredMessages (
	MessageName varchar(255) NOT NULL,
	MessageId int NOT NULL
);

-- localized strings read by compaq.api.ApiUtility: bundle key resClass_resKey_subKey
CREATE TABLE resourceStrings (
	resClass varchar(255) NOT NULL,
	resKey varchar(255) NOT NULL,
	subKey varchar(255) NOT NULL,
	language varchar(16) NOT NULL,
	text nvarchar(max) NULL
);
CREATE INDEX IX_resourceStrings ON resourceStrings(resClass, language);

-- ---------------------------------------------------------------- devices
-- SQL Server timestamp (rowversion) columns: binary(8) from this sequence, renewed on update by sqlstandin.RowVersion
CREATE SEQUENCE rowVersions;
CREATE TABLE devices (
	DeviceKey int NOT NULL PRIMARY KEY,
	Name varchar(255) NULL,
	Guid varchar(255) NULL,
	LockFlags int NULL,
	Discovered datetime NULL DEFAULT getdate(),
	Type int NULL,
	IPAddressable int NULL,
	IPXAddressable int NULL,
	SNMP int NULL,
	HTTP int NULL,
	DMI int NULL,
	OverallStatus int NULL,
	ProductType int NULL,
	timestamp binary(8) NULL DEFAULT CAST(NEXT VALUE FOR rowVersions AS binary(8)),
	fullDNSName varchar(255) NULL,
	LastWebMgmtChangeId varchar(255) NULL
);
CREATE TRIGGER devicesRowVersion BEFORE UPDATE ON devices FOR EACH ROW CALL "sqlstandin.RowVersion";

CREATE TABLE deviceNames (
	DeviceKey int NOT NULL,
	nameSNMP varchar(255) NULL,
	nameIPX varchar(255) NULL,
	nameDMI varchar(255) NULL,
	nameFullDNS varchar(255) NULL,
	nameActiveDisc varchar(255) NULL
);

CREATE TABLE deviceProperties (
	DeviceKey int NOT NULL,
	PropertyName varchar(255) NOT NULL,
	PropertyValue varchar(4000) NULL
);

CREATE TABLE DB_DeviceInfoEx (
	DeviceKey int NOT NULL,
	UpdateTime datetime NULL,
	ProductName varchar(255) NULL,
	TotalMemory int NULL,
	ROMVersion varchar(255) NULL,
	SerialNumber varchar(255) NULL,
	AssetTag varchar(255) NULL,
	OSName varchar(255) NULL,
	OSVersion varchar(255) NULL,
	ClusterName varchar(255) NULL,
	OSDescription varchar(1000) NULL
);

-- Location only: the cluster monitor joins it with DB_DeviceInfoEx and reads AssetTag unqualified
CREATE TABLE DB_DeviceInfo (
	DeviceKey int NOT NULL,
	Location varchar(255) NULL
);

CREATE TABLE DB_DeviceCpu (
	deviceKey int NOT NULL,
	CpuName varchar(255) NULL,
	CpuSpeed int NULL
);

CREATE TABLE IPAddress (
	DeviceKey int NOT NULL,
	IPAddress varchar(64) NULL,
	IPAddressNumber bigint NULL,
	ipIndex int NULL,
	-- Wake-on-LAN data (AddressableDevice.saveMagPacData/getMagPacData read and write them as text)
	IPsubnetMask varchar(64) NOT NULL DEFAULT '',
	MACaddr varchar(64) NOT NULL DEFAULT '',
	IFType varchar(16) NOT NULL DEFAULT ''
);

CREATE TABLE IPXAddress (
	DeviceKey int NOT NULL,
	IPXAddress varchar(64) NULL,
	ipxIndex int NULL
);

-- pos: select * reads timeout (2), monitor (3), control (4), retries (5)
CREATE TABLE deviceSnmpSettings (
	DeviceKey int NOT NULL,
	networkTimeout int NULL,
	monitorCommunity varchar(255) NULL,
	controlCommunity varchar(255) NULL,
	networkRetries int NULL
);

CREATE TABLE deviceStatusValue (
	DeviceKey int NOT NULL,
	StatusSourceId int NOT NULL,
	StatusValue int NULL
);

CREATE TABLE deviceStatusSources (
	StatusSourceName varchar(255) NOT NULL,
	StatusSourceId int NOT NULL,
	StatusInterfaceClass varchar(255) NULL
);

CREATE TABLE deviceStatusResults (
	NoticeId int NOT NULL,
	prevStatusValue int NULL,
	StatusSourceID int NULL
);

-- pos: insert values (DeviceKey, urlName, url, UrlDescription)
CREATE TABLE deviceUrls (
	DeviceKey int NOT NULL,
	UrlName varchar(255) NOT NULL,
	Url varchar(2000) NULL,
	UrlDescription varchar(1000) NULL
);

-- pos (6): select * and insert values (?,?,?,?,?,?)
CREATE TABLE deviceUrlTypes (
	UrlName varchar(255) NOT NULL,
	UrlType int NULL,
	UserClass int NULL,
	UrlInfo varchar(2000) NULL,
	UrlBuilder varchar(255) NULL,
	UrlStatusSource varchar(255) NULL
);

CREATE TABLE devContainerAndRole (
	DeviceKey int NOT NULL,
	EnclosureName varchar(255) NULL,
	RackName varchar(255) NULL,
	ContainerChain varchar(2000) NULL,
	ServerRole varchar(255) NULL
);

CREATE TABLE device_associations (
	DeviceKey1 int NOT NULL,
	DeviceKey2 int NOT NULL,
	AssociationTypeNumber int NOT NULL
);

-- pos: select * reads (number, type name)
CREATE TABLE association_handlers (
	AssociationTypeNumber int NOT NULL,
	AssociationType varchar(255) NOT NULL,
	ClassName varchar(255) NULL
);

-- pos: select * reads (ProductType, ProductSubType, ProductName)
CREATE TABLE associationDataHandlers (
	ProductType int NOT NULL,
	ProductSubType int NOT NULL,
	ProductName varchar(255) NOT NULL,
	AssociationDataHandler varchar(255) NULL
);

CREATE TABLE rackTopology (
	Encl_DeviceKey int NOT NULL,
	Left_Neighbor_DeviceKey int NULL,
	Right_Neighbor_DeviceKey int NULL
);

CREATE TABLE deviceDimensionInfo (
	DeviceKey int NOT NULL,
	Height int NULL,
	Width int NULL,
	Depth int NULL,
	Slot int NULL,
	MaxNumItems int NULL,
	NumBladeSlotsUsed int NULL
);

CREATE TABLE associated_device_data (
	deviceKey int NULL,
	associatedDeviceKey int NULL,
	associatedDeviceName varchar(255) NULL,
	associatedDeviceStatus int NULL,
	associatedDeviceType int NULL
);

-- a device (DeviceKey1) and the container that holds it (DeviceKey2), with the container's name, status and type
CREATE VIEW view_deviceAssociations AS
	SELECT a.DeviceKey1 AS deviceKey, a.DeviceKey2 AS associatedDeviceKey, d.Name AS associatedDeviceName,
		d.OverallStatus AS associatedDeviceStatus, d.ProductType AS associatedDeviceType
	FROM device_associations a JOIN devices d ON d.DeviceKey = a.DeviceKey2;

CREATE TABLE DC_Output (
	DeviceKey int NOT NULL,
	PollId int NULL,
	DataValue varchar(4000) NULL,
	DeletedFlag int NULL DEFAULT 0
);

CREATE TABLE DC_DeviceDCState (
	DeviceKey int NOT NULL,
	collectionState int NULL,
	LastDCTimeStarted datetime NULL,
	LastDCTimeCompleted datetime NULL
);

CREATE TABLE DC_SWInventory (
	DeviceKey int NOT NULL,
	ostype varchar(255) NULL,
	KeyFilename varchar(255) NULL,
	SWVersion varchar(255) NULL,
	SWDescription varchar(1000) NULL,
	producttype int NULL,
	versionweight int NULL
);

CREATE TABLE MIBOSToVCOS (
	mibOS varchar(255) NULL,
	packageOS varchar(255) NULL
);

-- pos: insert values (keyFileName, divisionKey, osKey, version, weight)
CREATE TABLE swVersionWeights (
	keyFileName varchar(255) NOT NULL,
	divisionKey int NULL,
	osKey int NULL,
	version varchar(255) NULL,
	weight int NULL
);

CREATE TABLE SWComponentEvents (
	NoticeId int NULL,
	DeviceKey int NULL,
	statusType int NULL,
	statusValue int NULL,
	UpdateTime datetime NULL,
	logUrl varchar(2000) NULL,
	xmlContent varchar(max) NULL
);

-- pos: insert values (noticeId, eventXML)
CREATE TABLE SWReposEvents (
	noticeId int NOT NULL,
	eventXML varchar(max) NULL
);

CREATE TABLE truststatus (
	devicekey int NOT NULL,
	status int NULL
);

CREATE TABLE ppaStatus (
	deviceKey int NOT NULL,
	perfStatus int NULL
);

CREATE TABLE LockdownStatus (
	deviceKey int NOT NULL,
	ldStatus int NULL
);

-- ---------------------------------------------------------------- notices, traps
CREATE TABLE notices (
	NoticeId int NOT NULL PRIMARY KEY,
	State int NULL,
	NoticeType int NULL,
	NoticeSeverity int NULL,
	DeviceKey int NULL,
	Generated datetime NULL DEFAULT getdate(),
	Fixed datetime NULL,
	AssignedTo varchar(255) NULL,
	Comments varchar(4000) NULL,
	timeStamp binary(8) NULL DEFAULT CAST(NEXT VALUE FOR rowVersions AS binary(8))
);
CREATE TRIGGER noticesRowVersion BEFORE UPDATE ON notices FOR EACH ROW CALL "sqlstandin.RowVersion";

CREATE TABLE noticeType (
	NoticeType int NOT NULL PRIMARY KEY,
	typeId varchar(255) NOT NULL
);

CREATE TABLE noticeDetails (
	NoticeId int NULL,
	jobNoticeId int NULL,
	timeStamp datetime NULL,
	status int NULL,
	resourceId varchar(255) NULL,
	details varchar(4000) NULL
);

CREATE TABLE ServiceNotices (
	noticeId int NOT NULL,
	EventStatus int NULL,
	EventURL varchar(2000) NULL
);

CREATE TABLE trapData (
	notice_id int NOT NULL,
	rec_id int NULL,
	trap_id int NULL
);

CREATE TABLE trapItems (
	trap_name varchar(255) NOT NULL,
	cat_id int NULL
);

CREATE TABLE trapcategoryTypes (
	cat_id int NOT NULL,
	category_type varchar(255) NULL
);

-- ---------------------------------------------------------------- tasks, groups, queries
CREATE TABLE functions (
	FunctionId int NOT NULL PRIMARY KEY,
	FunctionKey varchar(255) NOT NULL,
	MessageId varchar(255) NULL,
	EventId int NULL,
	Configurator varchar(255) NULL,
	CanBeCancelled bit NULL,
	IsContinuous bit NULL,
	FunctionData varbinary(max) NULL,
	category varchar(255) NULL
);

CREATE TABLE operations (
	OperationId int NOT NULL PRIMARY KEY,
	FunctionId int NULL,
	Configuration varchar(max) NULL,
	Name varchar(255) NULL,
	Type varchar(255) NULL,
	CreatorUserId int NULL,
	EditorUserId int NULL,
	assocViewId int NULL,
	createTime datetime NULL,
	lastEditTime datetime NULL
);

CREATE TABLE groups (
	GroupId int NOT NULL PRIMARY KEY,
	Name varchar(255) NULL,
	Static int NULL,
	Created datetime NULL,
	LastModified datetime NULL,
	aclId int NULL,
	creatorUserId int NULL,
	filterId int NULL,
	GroupEstablished int NULL DEFAULT 0
);

-- pos: (NoticeId, GroupId, Old); the index is dropped and made again by MasterGroupBuilder
CREATE TABLE groupContents (
	NoticeId int NOT NULL,
	GroupId int NOT NULL,
	Old int NULL DEFAULT 1
);
CREATE UNIQUE INDEX PK_groupcontents ON groupContents(NoticeId,GroupId);

CREATE TABLE groupOperations (
	OperationId int NOT NULL PRIMARY KEY,
	GroupId int NULL,
	GroupList int NULL,
	RunCount int NULL,
	OperationType int NULL,
	LastPerformed datetime NULL,
	OperationState int NULL
);

CREATE TABLE groupOperationSchedule (
	operationId int NOT NULL,
	IntervalPeriod int NULL,
	Interval int NULL,
	ExecutionDay int NULL,
	ExecutionTime datetime NULL,
	NextExecutionDate datetime NULL,
	whenToExecute int NULL,
	timeFilterName varchar(255) NULL,
	TimeFilterEnabled bit NULL,
	TimeFilterChecked bit NULL,
	runOnStartup bit NULL
);

CREATE TABLE jobs (
	OperationId int NOT NULL,
	RunCount int NULL,
	PercentComplete float NULL,
	OverallStatus int NULL,
	WhenStarted datetime NULL,
	WhenCompleted datetime NULL,
	ErrorCount int NULL,
	SuccessCount int NULL,
	executingUser varchar(255) NULL,
	NoticeId int NULL
);

-- pos (select): Name, Mon..Sun, IsDeletable
CREATE TABLE timefilter (
	Name varchar(255) NOT NULL PRIMARY KEY,
	Mon int NULL,
	Tue int NULL,
	Wed int NULL,
	Thu int NULL,
	Fri int NULL,
	Sat int NULL,
	Sun int NULL,
	IsDeletable bit NULL
);

CREATE TABLE filterInstanceDefinition (
	group_id int NOT NULL,
	view_id varchar(64) NOT NULL,
	criteria_id int NOT NULL,
	inclusion int NOT NULL,
	data_model varbinary(max) NULL
);

-- pos: insert values (ViewId, ViewName, GroupId, creatorUserId, aclId = view type, isPublic)
CREATE TABLE views (
	ViewId int NOT NULL PRIMARY KEY,
	ViewName varchar(255) NOT NULL,
	GroupId int NULL,
	creatorUserId int NULL,
	aclId int NULL,
	isPublic int NULL
);

-- pos: insert values (Category, isPublic, creatorUserid)
CREATE TABLE viewCategories (
	Category varchar(255) NOT NULL,
	isPublic int NULL,
	creatorUserid int NULL
);

-- rows of compaq.database.DatabaseTree: extraData is a view's creator id, -1 for a category
CREATE TABLE viewCategoriesTree (
	parentid varchar(255) NOT NULL,
	childid varchar(255) NOT NULL,
	extraData int NULL
);

-- pos (select *): PartitionId, Helper, Function, Filter
CREATE TABLE partitions (
	PartitionId int IDENTITY(1,1) NOT NULL PRIMARY KEY,
	Helper int NULL,
	Function int NULL,
	Filter varchar(4000) NULL
);

CREATE TABLE partitionSegments (
	PartitionId int NOT NULL,
	DeviceId int NULL,
	Function int NULL
);

-- ---------------------------------------------------------------- reports
-- pos (7): ItemId, ItemName, CategoryId, CategoryName, TableName, ColumnName, access level
CREATE TABLE ReportItems (
	ItemId int NOT NULL PRIMARY KEY,
	ItemName varchar(255) NULL,
	CategoryId int NULL,
	CategoryName varchar(255) NULL,
	TableName varchar(255) NULL,
	ColumnName varchar(255) NULL,
	UserAccessLevel int NULL
);

-- pos (8): insert values and select *
CREATE TABLE ReportTemplates (
	TemplateId int NOT NULL PRIMARY KEY,
	TemplateName varchar(255) NULL,
	ItemList varchar(max) NULL,
	QueryName varchar(255) NULL,
	QueryId int NULL,
	ViewOption int NULL,
	CreatorID int NULL,
	RunCount int NULL
);

CREATE TABLE R_ReportStatus (
	RpKey int NOT NULL PRIMARY KEY,
	DcCompletionTime datetime NULL,
	ReportRefreshStart datetime NULL,
	LastReportUpdate datetime NULL,
	ReportStatus int NULL
);

CREATE TABLE R_Inventory (
	DeviceKey int NOT NULL, DeviceName varchar(255) NULL, DeviceStatus varchar(255) NULL,
	IPAddress varchar(64) NULL, IPLongValue bigint NULL, ProductType varchar(255) NULL,
	ProductName varchar(255) NULL, SerialNumber varchar(255) NULL, AssetTag varchar(255) NULL,
	MemorySize int NULL, ROMVersion varchar(255) NULL, OS varchar(255) NULL,
	Location varchar(255) NULL, DeviceOwner varchar(255) NULL
);

CREATE TABLE R_InstalledBoards (
	DeviceKey int NOT NULL, DeviceName varchar(255) NULL, Slot int NULL, BoardName varchar(255) NULL,
	BoardRevision varchar(255) NULL, BoardModel varchar(255) NULL, BoardFirmware varchar(255) NULL,
	BoardSerial varchar(255) NULL
);

CREATE TABLE R_OperatingSystem (
	DeviceKey int NOT NULL, DeviceName varchar(255) NULL, Description varchar(1000) NULL,
	Version varchar(255) NULL, OSType varchar(255) NULL, SubDesc varchar(1000) NULL
);

CREATE TABLE R_CPU (
	DeviceKey int NOT NULL, DeviceName varchar(255) NULL, CPUType varchar(255) NULL,
	CPUSpeed int NULL, SlotNumber int NULL
);

CREATE TABLE R_PhysicalDisks (
	DeviceKey int NOT NULL, DeviceName varchar(255) NULL, Slot int NULL, IndexInstance varchar(255) NULL,
	DeviceType varchar(255) NULL, DriveModel varchar(255) NULL, DriveFirmware varchar(255) NULL,
	DriveSize int NULL, DriveSerial varchar(255) NULL, DriveVendor varchar(255) NULL,
	DriveServiceTime int NULL, TransferMode varchar(255) NULL, DriveChassis varchar(255) NULL,
	DrivePort varchar(255) NULL, DriveLoc varchar(255) NULL, HardReadErrors int NULL,
	HardWriteErrors int NULL
);

CREATE TABLE R_LogicalDisks (
	DeviceKey int NOT NULL, DeviceName varchar(255) NULL, Description varchar(1000) NULL,
	SizeMb int NULL, UsedMb int NULL, UsedPercent int NULL, Instance varchar(255) NULL
);

CREATE TABLE R_Software (
	DeviceKey int NOT NULL, DeviceName varchar(255) NULL, Description varchar(1000) NULL,
	Version varchar(255) NULL, Date varchar(255) NULL, Executable varchar(255) NULL,
	Type varchar(255) NULL, Status varchar(255) NULL, Instance varchar(255) NULL
);

CREATE TABLE R_NetworkInterface (
	DeviceKey int NOT NULL, DeviceName varchar(255) NULL, Description varchar(1000) NULL,
	MacAddress varchar(64) NULL, IPAddress varchar(64) NULL, IPLongValue bigint NULL,
	InputErrors int NULL, OutputErrors int NULL, Instance varchar(255) NULL, Speed varchar(255) NULL,
	Duplex varchar(255) NULL
);

CREATE TABLE R_ArrayControllers (
	DeviceKey int NOT NULL, DeviceName varchar(255) NULL, BoardName varchar(255) NULL,
	Model varchar(255) NULL, Version varchar(255) NULL, SerialNumber varchar(255) NULL,
	FirmwareRev varchar(255) NULL, SlotNumber int NULL
);

CREATE TABLE R_PowerSupply (
	DeviceKey int NOT NULL, DeviceName varchar(255) NULL, ModelName varchar(255) NULL,
	SerialNumber varchar(255) NULL, FirmwareRev varchar(255) NULL, Status varchar(255) NULL,
	Condition varchar(255) NULL, MaxCapacity int NULL, UsedCapacity int NULL,
	RedundancyState varchar(255) NULL
);

CREATE TABLE R_Batteries (
	DeviceKey int NOT NULL, DeviceName varchar(255) NULL, SerialNumber varchar(255) NULL,
	AssetNumber varchar(255) NULL
);

CREATE TABLE R_ComStrings (
	DeviceKey int NOT NULL, DeviceName varchar(255) NULL, MonitorString varchar(255) NULL,
	ControlString varchar(255) NULL
);

CREATE TABLE R_Racks (
	DeviceKey int NOT NULL, DeviceName varchar(255) NULL, RackName varchar(255) NULL
);

CREATE TABLE R_DIMMSlots (
	DeviceKey int NOT NULL, DeviceName varchar(255) NULL, SlotNumber int NULL,
	MemoryType varchar(255) NULL, MemorySize int NULL, MemoryTech varchar(255) NULL,
	PartNumber varchar(255) NULL, SerialNumber varchar(255) NULL
);

CREATE TABLE R_deviceLicenseInfo (
	DeviceKey int NOT NULL, DeviceName varchar(255) NULL, UrlDescription varchar(1000) NULL,
	keyVer varchar(255) NULL, licKey varchar(255) NULL, licType varchar(255) NULL,
	licDate varchar(255) NULL, numberLicPurchased int NULL, curCount int NULL,
	productName varchar(255) NULL, productVer varchar(255) NULL, expirationDate varchar(255) NULL
);

CREATE TABLE R_PCIBoards (
	DeviceKey int NOT NULL
);

-- {call RefreshReport}: rebuilds the R_ tables. The stand-in runs it as a Java procedure.
-- compaq.database.ReportProcedures.refreshReport fills 7 of its 16 report tables (R_Inventory, R_OperatingSystem,
-- R_CPU, R_Software, R_NetworkInterface, R_ComStrings, R_Racks) from the device and data-collection tables and
-- empties the other 9, whose data no collection in this server gathers.
CREATE ALIAS RefreshReport FOR 'compaq.database.ReportProcedures.refreshReport';

-- ---------------------------------------------------------------- cluster monitor (dbo)
CREATE TABLE dbo.clusterType (
	ClusterType int NOT NULL PRIMARY KEY,
	ClusterProdId varchar(255) NULL,
	ClusterProdName varchar(255) NULL,
	ClusterVendor varchar(255) NULL,
	Description varchar(1000) NULL,
	ClusterDvUrlType varchar(255) NULL,
	NodeDvUrlType varchar(255) NULL,
	UpdateTime datetime NULL
);

-- Applications and Comments are ntext: binary here, holding UTF-16LE (see the stand-in driver)
CREATE TABLE dbo.clusterInfo (
	ClusterDeviceKey int NOT NULL PRIMARY KEY,
	ClusterType int NULL,
	ClusterLocation varchar(255) NULL,
	Applications varbinary(max) NULL,
	Comments varbinary(max) NULL,
	ContactPerson varchar(255) NULL,
	ContactPhone varchar(255) NULL,
	ContactPager varchar(255) NULL,
	ContactEmail varchar(255) NULL,
	DialInModem varchar(255) NULL,
	DialOutModem varchar(255) NULL,
	UpdateTime datetime NULL
);

CREATE TABLE dbo.clusterNodeInfo (
	ClusterDeviceKey int NOT NULL,
	NodeDeviceKey int NOT NULL,
	Applications varbinary(max) NULL,
	Comments varbinary(max) NULL,
	ContactPerson varchar(255) NULL,
	ContactPhone varchar(255) NULL,
	ContactPager varchar(255) NULL,
	ContactEmail varchar(255) NULL,
	DialInModem varchar(255) NULL,
	DialOutModem varchar(255) NULL,
	UpdateTime datetime NULL
);

CREATE TABLE dbo.clusterScope (
	ClusterScopeId int NOT NULL PRIMARY KEY,
	ClusterScopeName varchar(255) NULL,
	ClusterScopeStartup int NULL,
	AclId int NULL,
	UpdateTime datetime NULL
);

CREATE TABLE dbo.clusterScopeDevices (
	ClusterScopeId int NOT NULL,
	ClusterDeviceKey int NOT NULL
);

CREATE TABLE dbo.cmxType (
	CMX_Type int NOT NULL PRIMARY KEY,
	CMX_Name varchar(255) NULL,
	Alias varchar(255) NULL,
	Description varchar(1000) NULL,
	ClusterType int NULL,
	DeviceType int NULL,
	DeviceSupportClass varchar(255) NULL,
	AggregationURL varchar(1000) NULL,
	DataViewerURL varchar(1000) NULL,
	PropertyURL varchar(1000) NULL,
	StatusProp int NULL,
	HasGlobalProperties int NULL,
	HasNodalProperties int NULL,
	UpdateTime datetime NULL
);

CREATE TABLE dbo.ClusterMgmtApplType (
	CMX_Type int NOT NULL PRIMARY KEY,
	CMX_Name varchar(255) NULL,
	Alias varchar(255) NULL,
	Description varchar(1000) NULL,
	ClusterType varchar(255) NULL,
	DeviceType int NULL,
	AggregationApplet varchar(1000) NULL,
	DataViewerApplet varchar(1000) NULL,
	PropertyApplet varchar(1000) NULL,
	PropPageApplet varchar(1000) NULL,
	StatusProp int NULL,
	HasGlobalProperties int NULL,
	HasNodalProperties int NULL,
	UpdateTime datetime NULL
);

CREATE TABLE dbo.clusterDeviceCmx (
	DeviceKey int NOT NULL,
	CMX_Type int NOT NULL
);

CREATE TABLE dbo.clusterAlgorithm (
	ClusterAlgorithmClassName varchar(255) NOT NULL PRIMARY KEY,
	Sequence int NULL,
	UpdateTime datetime NULL
);

-- pos: insert values (NoticeId, Comments); Comments is ntext (binary, UTF-16LE)
CREATE TABLE dbo.cmProblemText (
	NoticeId int NOT NULL,
	Comments varbinary(max) NULL
);
