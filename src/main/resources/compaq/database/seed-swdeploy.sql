-- Group configuration templates (compaq.Devices.groupConfiguration.GroupConfigTemplateComponent):
-- one row per selection of a template, in order; SelIndex -1 is the row that names the template.
CREATE TABLE gcTemplates (
	TemplateName varchar(255) NOT NULL,
	SelIndex int NOT NULL,
	Selection varchar(max) NULL
);

-- Operating system names of the agents' inventory (mibOS) and the catalog's OS keys
-- (node_operating_system key of the repository catalog).
INSERT INTO MIBOSToVCOS (mibOS, packageOS) VALUES ('Microsoft Windows 2000', '1');
INSERT INTO MIBOSToVCOS (mibOS, packageOS) VALUES ('Microsoft Windows NT', '2');
INSERT INTO MIBOSToVCOS (mibOS, packageOS) VALUES ('Linux', '3');

-- task notices of the group configuration task (GroupConfigSetComponent), shown per device by the task details handler
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (47, 'compaq.task.groupConfiguration', 'compaq.OperationalGroup.GenericTaskDetailsNoticeHandler');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '47', 'label', 'en', 'Group Configuration Task');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '47', 'description', 'en', 'A group configuration task applied settings to the device.');
