-- Rows the server reads at start, applied after schema.sql on a new database.
-- Parts add their own rows in seed-<part>.sql files listed in scripts.list.

-- The built-in superuser (UserClass 20 = SUPERUSER). Positional, as WbemUser reads it: UserId,
-- UserName, UserClass, IsEnabled, PhoneNumber, PinNumber, MsgLength, BaudRate, DataBit,
-- ParityBit, StopBit, DomainName, AutomaticDeviceAuthentication, InclusionIPRanges,
-- ExclusionIPRanges. Text fields are ' ' as addNewUser writes them; an empty DomainName marks
-- the internal account.
INSERT INTO users VALUES (1, 'superuser', 20, 1, ' ', ' ', ' ', ' ', ' ', ' ', ' ', '', 20, ' ', ' ');

-- counters of compaq.Utility.tableIndexer: the next user id follows the superuser
INSERT INTO tableIndexes (indexKey, indexValue) VALUES ('UserIds', 2);

-- device status sources (compaq.Devices.Device.DEVICE_STATUS_SOURCE_*); StatusInterfaceClass
-- 'compaq.devStatus.overall' puts a source into the overall status (worst of them) and makes its
-- changes send the notice compaq.devstatus.overall
INSERT INTO deviceStatusSources (StatusSourceName, StatusSourceId, StatusInterfaceClass) VALUES ('compaq.hmma.OverallStatus', 1, '');
INSERT INTO deviceStatusSources (StatusSourceName, StatusSourceId, StatusInterfaceClass) VALUES ('compaq.hmma.SNMPStatus', 2, 'compaq.devStatus.overall');
INSERT INTO deviceStatusSources (StatusSourceName, StatusSourceId, StatusInterfaceClass) VALUES ('compaq.hmma.InsightAgentStatus', 3, 'compaq.devStatus.overall');
INSERT INTO deviceStatusSources (StatusSourceName, StatusSourceId, StatusInterfaceClass) VALUES ('compaq.hmma.DMIStatus', 4, 'compaq.devStatus.overall');
INSERT INTO deviceStatusSources (StatusSourceName, StatusSourceId, StatusInterfaceClass) VALUES ('compaq.hmma.PingStatus', 5, 'compaq.devStatus.overall');
INSERT INTO deviceStatusSources (StatusSourceName, StatusSourceId, StatusInterfaceClass) VALUES ('compaq.hmma.CLUSTER_MONITOR', 6, 'compaq.devStatus.overall');
INSERT INTO deviceStatusSources (StatusSourceName, StatusSourceId, StatusInterfaceClass) VALUES ('compaq.hmma.swStatus', 7, '');
INSERT INTO deviceStatusSources (StatusSourceName, StatusSourceId, StatusInterfaceClass) VALUES ('compaq.hmma.HTTPStatus', 8, 'compaq.devStatus.overall');
INSERT INTO deviceStatusSources (StatusSourceName, StatusSourceId, StatusInterfaceClass) VALUES ('compaq.hmma.CM_DISK', 9, '');
INSERT INTO deviceStatusSources (StatusSourceName, StatusSourceId, StatusInterfaceClass) VALUES ('compaq.hmma.CM_CPU', 10, '');

-- device link types looked up by name (UrlName, UrlType, UserClass, UrlInfo, UrlBuilder,
-- UrlStatusSource); UrlType: DeviceUrlType.DEVICE_URL_* (3 application, 4 task); UserClass: the
-- least user class (UserClass.ord) that sees the link; the agents listen on HTTPS port 2381. A
-- device's link is UrlInfo + the device's own part (SNMPSetup: the device key; CLUSTER_MONITOR:
-- "<cluster>[&nodeName=<node>]&menuIndex=2").
INSERT INTO deviceUrlTypes VALUES ('compaq.hmma.SNMPSetup', 4, 15, '/ui/jsp/XeHdr.jsp?PageName=deviceSnmpSettings&devId=', 'compaq.Devices.DeviceUrlBuilderLocalWorkspace', '');
INSERT INTO deviceUrlTypes VALUES ('compaq.hmmo.vcagent', 3, 15, ':2381/vcagent', 'compaq.Devices.DeviceUrlBuilderRemote', '');
INSERT INTO deviceUrlTypes VALUES ('compaq.hmmo.vcrepository', 3, 15, ':2381/vcrepository', 'compaq.Devices.DeviceUrlBuilderRemote', '');
INSERT INTO deviceUrlTypes VALUES ('compaq.hmma.CLUSTER_MONITOR', 3, 5, '/ui/jsp/XeHdr.jsp?PageName=CmMonitor&clusterName=', 'compaq.Devices.DeviceUrlBuilderLocalWorkspace', 'compaq.hmma.CLUSTER_MONITOR');

-- association types that DeviceAssociations looks up by name (DeviceKey1 is in / belongs to
-- DeviceKey2); 4, enclosure in rack, is also compared as a number there
INSERT INTO association_handlers (AssociationTypeNumber, AssociationType, ClassName) VALUES (1, 'SERVERTOENCLOSURE', '');
INSERT INTO association_handlers (AssociationTypeNumber, AssociationType, ClassName) VALUES (2, 'SWITCHTOENCLOSURE', '');
INSERT INTO association_handlers (AssociationTypeNumber, AssociationType, ClassName) VALUES (3, 'MGMTPROCTOENCLOSURE', '');
INSERT INTO association_handlers (AssociationTypeNumber, AssociationType, ClassName) VALUES (4, 'ENCLOSURETORACK', '');
INSERT INTO association_handlers (AssociationTypeNumber, AssociationType, ClassName) VALUES (5, 'MGMTPROCTOSERVER', '');

-- the single report status row (ReportStatus 3 = never refreshed)
INSERT INTO R_ReportStatus VALUES (1, null, null, null, 3);
