-- Tables and rows that compaq.Devices.dataCollection needs, applied after schema.sql and
-- seed.sql (see scripts.list). Each statement ends with ';' at the end of a line.

-- data collection categories (compaq.Devices.dataCollection.DCCategories); ParentClassId 0 =
-- top level; hidden categories are not offered to the data collection task
CREATE TABLE DC_Categories (
	ClassId int NOT NULL PRIMARY KEY,
	CategoryName varchar(64) NOT NULL,
	ParentClassId int NOT NULL DEFAULT 0,
	Hidden int NOT NULL DEFAULT 0
);

-- polled items (compaq.Devices.dataCollection.DCPolledItems): an SNMP object read with GET
-- (IsTable 0, Oid is the instance) or a table column walked (IsTable 1, the row index is what
-- follows Oid); values go to DC_Output under PollId
CREATE TABLE DC_PolledItems (
	PollId int NOT NULL PRIMARY KEY,
	ClassId int NOT NULL,
	Description varchar(128) NOT NULL,
	Oid varchar(255) NOT NULL,
	IsTable int NOT NULL DEFAULT 0
);

INSERT INTO DC_Categories (ClassId, CategoryName, ParentClassId, Hidden) VALUES (1, 'System', 0, 0);
INSERT INTO DC_Categories (ClassId, CategoryName, ParentClassId, Hidden) VALUES (2, 'Network Interfaces', 0, 0);
INSERT INTO DC_Categories (ClassId, CategoryName, ParentClassId, Hidden) VALUES (100, 'Version Control', 0, 1);
INSERT INTO DC_Categories (ClassId, CategoryName, ParentClassId, Hidden) VALUES (101, 'Firmware Table', 0, 1);

-- standard MIB-II objects (served by any SNMP agent)
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (1, 1, 'System Description', '1.3.6.1.2.1.1.1.0', 0);
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (2, 1, 'System Object Id', '1.3.6.1.2.1.1.2.0', 0);
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (3, 1, 'System Up Time', '1.3.6.1.2.1.1.3.0', 0);
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (4, 1, 'System Contact', '1.3.6.1.2.1.1.4.0', 0);
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (5, 1, 'System Name', '1.3.6.1.2.1.1.5.0', 0);
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (6, 1, 'System Location', '1.3.6.1.2.1.1.6.0', 0);
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (20, 2, 'IF Description', '1.3.6.1.2.1.2.2.1.2', 1);
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (21, 2, 'IF Type', '1.3.6.1.2.1.2.2.1.3', 1);
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (22, 2, 'IF Mac Address', '1.3.6.1.2.1.2.2.1.6', 1);

-- software and firmware versions (poll ids read by SWDeploymentDcComp); no standard MIB has
-- them, so they sit under the documentation enterprise number 32473 (RFC 5612), served by the
-- SNMP agent stand-in: .1.1.0 OS type, .1.2.1.<col>.<i> software table, .1.3.1.<col>.<i> firmware
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (507, 100, 'SW OS Type', '1.3.6.1.4.1.32473.1.1.0', 0);
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (508, 100, 'SW Name', '1.3.6.1.4.1.32473.1.2.1.2', 1);
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (509, 100, 'SW Description', '1.3.6.1.4.1.32473.1.2.1.3', 1);
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (510, 100, 'SW Version', '1.3.6.1.4.1.32473.1.2.1.4', 1);
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (511, 100, 'SW Status', '1.3.6.1.4.1.32473.1.2.1.5', 1);
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (512, 100, 'SW Installed Version', '1.3.6.1.4.1.32473.1.2.1.6', 1);
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (550, 101, 'FW Name', '1.3.6.1.4.1.32473.1.3.1.2', 1);
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (551, 101, 'FW Version', '1.3.6.1.4.1.32473.1.3.1.3', 1);
INSERT INTO DC_PolledItems (PollId, ClassId, Description, Oid, IsTable) VALUES (552, 101, 'FW Description', '1.3.6.1.4.1.32473.1.3.1.4', 1);

-- link texts of the device link types (DeviceUrlType.getUrlDescription: resource class DeviceUrl,
-- key = UrlName, sub key LinkString)
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('DeviceUrl', 'compaq.hmma.SNMPSetup', 'LinkString', 'en', 'SNMP Settings');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('DeviceUrl', 'compaq.hmmo.vcagent', 'LinkString', 'en', 'Version Control Agent');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('DeviceUrl', 'compaq.hmmo.vcrepository', 'LinkString', 'en', 'Version Control Repository');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('DeviceUrl', 'compaq.hmma.CLUSTER_MONITOR', 'LinkString', 'en', 'Cluster Monitor');

-- association data handlers (DeviceAssociations.startDeviceAssociations picks the best match of
-- product type 1 = server, sub type, product name prefix; '' = any name)
INSERT INTO associationDataHandlers (ProductType, ProductSubType, ProductName, AssociationDataHandler) VALUES (1, 0, '', 'compaq.Devices.Associations.SnmpContainerDataHandler');
