-- Settings and notice types of the task types' executors (compaq.Operations, the device task
-- components), applied after schema.sql and seed.sql (see scripts.list). Each statement ends
-- with ';' at the end of a line.

-- e-mail task: the SMTP server (a local one: runs use one on localhost, tests their own port)
INSERT INTO globalSettings (settingName, settingValue) VALUES ('EmailHostName', 'localhost');
INSERT INTO globalSettings (settingName, settingValue) VALUES ('EmailPort', '2525');
INSERT INTO globalSettings (settingName, settingValue) VALUES ('EmailFromAddress', 'manager@localhost');
INSERT INTO globalSettings (settingName, settingValue) VALUES ('EmailLanguage', 'en');

-- pager task: the pager program and its modem port; the stand-in script records the pages
-- (paths are relative to the install root, the server's working directory)
INSERT INTO globalSettings (settingName, settingValue) VALUES ('PagingProgram', '../stubs/paging/paging.sh');
INSERT INTO globalSettings (settingName, settingValue) VALUES ('PagingProgramJ', '../stubs/paging/paging.sh');
INSERT INTO globalSettings (settingName, settingValue) VALUES ('CommPort', 'COM1');

-- application launch task: who may run programs (admin_only, admin_operator or disabled)
INSERT INTO globalSettings (settingName, settingValue) VALUES ('app_launch', 'admin_only');

-- SNMP objects of the device agents that the status polling, disk threshold and
-- identification tasks read and set (enterprise 32473, served by the SNMP agent stand-in)
INSERT INTO globalSettings (settingName, settingValue) VALUES ('SnmpConditionOid', '1.3.6.1.4.1.32473.1.4.0');
INSERT INTO globalSettings (settingName, settingValue) VALUES ('DiskThresholdOid', '1.3.6.1.4.1.32473.1.5');
INSERT INTO globalSettings (settingName, settingValue) VALUES ('SnmpSerialNumberOid', '1.3.6.1.4.1.32473.1.6.0');

-- task notices of the device task types, shown per device by the task details handler
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (40, 'compaq.task.dataCollection', 'compaq.OperationalGroup.GenericTaskDetailsNoticeHandler');
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (41, 'compaq.task.statusPolling', 'compaq.OperationalGroup.GenericTaskDetailsNoticeHandler');
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (42, 'compaq.task.diskThreshold', 'compaq.OperationalGroup.GenericTaskDetailsNoticeHandler');
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (43, 'compaq.task.removeDiskThreshold', 'compaq.OperationalGroup.GenericTaskDetailsNoticeHandler');
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (44, 'compaq.task.identification', 'compaq.OperationalGroup.GenericTaskDetailsNoticeHandler');
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (45, 'compaq.task.deleteEvents', 'compaq.OperationalGroup.GenericTaskDetailsNoticeHandler');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '40', 'label', 'en', 'Data Collection Task');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '40', 'description', 'en', 'A data collection task ran on the device.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '41', 'label', 'en', 'Status Polling Task');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '41', 'description', 'en', 'A status polling task polled the device.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '42', 'label', 'en', 'Disk Threshold Task');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '42', 'description', 'en', 'A disk threshold task set thresholds on the device.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '43', 'label', 'en', 'Remove Disk Threshold Task');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '43', 'description', 'en', 'A disk threshold task removed thresholds from the device.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '44', 'label', 'en', 'Identification Task');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '44', 'description', 'en', 'An identification task identified the device.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '45', 'label', 'en', 'Delete Events Task');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '45', 'description', 'en', 'A delete events task deleted events.');
