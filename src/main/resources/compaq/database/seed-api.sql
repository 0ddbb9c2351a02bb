-- Columns, tables and rows that compaq.api, compaq.folders and compaq.protocol.snmp.trap need,
-- applied after schema.sql (see scripts.list). Each statement ends with ';' at the end of a line.

-- the NoticeHandler class of each notice type (compaq.api.OperationalGroup.NoticeApi.getHandler)
ALTER TABLE noticeType ADD HandlerClass varchar(255) NULL;

-- what a trap is (compaq.protocol.snmp.trap.TrapDisplayObject, NoticeApi.getSpecificTrapId);
-- trapData.trap_id names the row
ALTER TABLE trapItems ADD trap_id int NULL;
ALTER TABLE trapItems ADD enterprise_oid varchar(255) NULL;
ALTER TABLE trapItems ADD specific_id int NULL;
ALTER TABLE trapItems ADD description varchar(4000) NULL;

-- the queries in the users' "My Favorites" folders (compaq.folders.FolderSessionModule)
CREATE TABLE folderQueries (
	userId int NOT NULL,
	viewId int NOT NULL
);

-- notice types and their handlers; type 1 is the discovered device (the event type tree
-- of compaq.ui.EventType.EventTypeCriteria counts on it). Types not listed here are added by
-- NoticeApi when their first notice comes.
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (1, 'Insight.DiscoveredDevice', 'compaq.OperationalGroup.DiscoveredDeviceNoticeHandler');
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (2, 'compaq.devstatus.overall', 'compaq.Devices.DeviceStatusNoticeHandler');
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (3, 'compaq.devstatus.repository', 'compaq.Devices.SWDeployment.SWRepositoryNoticeHandler');
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (4, 'compaq.task.email', 'compaq.OperationalGroup.GenericTaskDetailsNoticeHandler');
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (5, 'compaq.task.appLaunch', 'compaq.OperationalGroup.GenericTaskDetailsNoticeHandler');
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (6, 'compaq.task.SWDeploymentOperation', 'compaq.Devices.SWDeployment.SWDeploymentTaskHandler');
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (7, 'compaq.security.LoginByInvalidUser', 'compaq.Security.SecurityLoggingNoticeHandler');
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (8, 'compaq.security.LoginFromDisallowedIP', 'compaq.Security.SecurityLoggingNoticeHandler');
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (9, 'compaq.security.LoginFailedAuthentication', 'compaq.Security.SecurityLoggingNoticeHandler');
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (10, 'compaq.security.UnauthorizedUserAccountModification', 'compaq.Security.SecurityLoggingNoticeHandler');
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (11, 'compaq.security.SuccessfulLogin', 'compaq.Security.SecurityLoggingNoticeHandler');
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (12, 'compaq.security.Logout', 'compaq.Security.SecurityLoggingNoticeHandler');

-- labels (resource class NoticeType, key = type number)
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '1', 'label', 'en', 'Discovered Device');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '1', 'description', 'en', 'A new device was discovered and added to the database.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '2', 'label', 'en', 'Device Status Change');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '2', 'description', 'en', 'The overall status of a device changed.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '3', 'label', 'en', 'Software Repository Event');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '4', 'label', 'en', 'E-mail Task');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '5', 'label', 'en', 'Application Launch Task');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '6', 'label', 'en', 'Software Deployment Task');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '7', 'label', 'en', 'Login by Invalid User');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '7', 'description', 'en', 'Someone tried to log in with a user name that does not exist.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '8', 'label', 'en', 'Login from Disallowed IP Address');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '8', 'description', 'en', 'A user tried to log in from an address outside the allowed ranges.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '9', 'label', 'en', 'Login Failed Authentication');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '9', 'description', 'en', 'A user gave a wrong password.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '10', 'label', 'en', 'Unauthorized User Account Modification');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '10', 'description', 'en', 'A user tried to change an account without the right to do so.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '11', 'label', 'en', 'Successful Login');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '12', 'label', 'en', 'Logout');

-- device name sources (compaq.Devices.Device, indexed by the DEVICE_NAME_ constants)
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('DeviceNames', '0', 'label', 'en', 'DNS Name');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('DeviceNames', '1', 'label', 'en', 'SNMP Name');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('DeviceNames', '2', 'label', 'en', 'IPX Name');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('DeviceNames', '3', 'label', 'en', 'DMI Name');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('DeviceNames', '4', 'label', 'en', 'Full DNS Name');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('DeviceNames', '5', 'label', 'en', 'Active Discovery Name');

-- why a query cannot be edited or deleted (compaq.OperationalGroup.view.View)
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('ViewErrors', 'ViewEditor', 'label', 'en', 'The query is being edited by');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('ViewErrors', 'ViewHasTask', 'label', 'en', 'The query is used by a task.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('ViewErrors', 'ViewHasReport', 'label', 'en', 'The query is used by a report template.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('ViewErrors', 'ViewIsSystem', 'label', 'en', 'System queries cannot be changed.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('ViewErrors', 'ViewOpen', 'label', 'en', 'The query is open.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('ViewErrors', 'ViewDelete', 'label', 'en', 'The query has been deleted.');

-- the keywords that GenericNoticeHandler expands into mail and pager text
-- (compaq.protocol.snmp.trap.msgTokenizer / msgParser)
INSERT INTO globalSettings (settingName, settingValue) VALUES ('EmailKeywords', 'DeviceName, IPAddress, EventType, Description, Severity, State, Received, AssignedTo, Comments, TrapName, EnterpriseOid, SpecificTrapId, TrapText');
INSERT INTO globalSettings (settingName, settingValue) VALUES ('PagingKeywords', 'DeviceName, EventType, Severity, Received');
