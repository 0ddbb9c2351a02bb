-- Task types (compaq.OperationalGroup.Function), applied after schema.sql (see scripts.list).
-- One row per task type: FunctionKey names it (labels: resourceStrings MgmtFunction), Configurator
-- is its wizard FunctionConfigurator, and MessageId the message its executor serves: the task
-- driver's dispatcher (compaq.OperationalGroup.OperationPartitioner) fires each sub-job of a run
-- as a GenericEvent with that message's id and the OperationSubJob as data. An empty MessageId
-- would use EventId instead. Each statement ends with ';' at the end of a line.
INSERT INTO functions (FunctionId, FunctionKey, MessageId, EventId, Configurator, CanBeCancelled, IsContinuous, FunctionData, category) VALUES (1, 'SendEmail', 'compaq.Function.SendEmail', 0, 'compaq.ui.OperationalWizard.FunctionConfigurator.email.EmailFunctionConfigurator', 1, 0, NULL, 'Notification');
INSERT INTO functions (FunctionId, FunctionKey, MessageId, EventId, Configurator, CanBeCancelled, IsContinuous, FunctionData, category) VALUES (2, 'Paging', 'compaq.Function.Paging', 0, 'compaq.ui.OperationalWizard.FunctionConfigurator.Pager.PagerFunctionConfigurator', 1, 0, NULL, 'Notification');
INSERT INTO functions (FunctionId, FunctionKey, MessageId, EventId, Configurator, CanBeCancelled, IsContinuous, FunctionData, category) VALUES (3, 'ApplicationLaunch', 'compaq.Function.ApplicationLaunch', 0, 'compaq.ui.OperationalWizard.FunctionConfigurator.ALauncher.ALConfigurator', 1, 0, NULL, 'Notification');
INSERT INTO functions (FunctionId, FunctionKey, MessageId, EventId, Configurator, CanBeCancelled, IsContinuous, FunctionData, category) VALUES (4, 'CommunityStrings', 'compaq.Function.CommunityStrings', 0, 'compaq.ui.OperationalWizard.FunctionConfigurator.CommunityStrings.CommunityStringsFunctionConfigurator', 1, 0, NULL, 'Configuration');
INSERT INTO functions (FunctionId, FunctionKey, MessageId, EventId, Configurator, CanBeCancelled, IsContinuous, FunctionData, category) VALUES (5, 'DataCollection', 'compaq.Function.DataCollection', 0, 'compaq.ui.OperationalWizard.FunctionConfigurator.DataCollection.DataCollectionFuncConfig', 1, 0, NULL, 'Polling');
INSERT INTO functions (FunctionId, FunctionKey, MessageId, EventId, Configurator, CanBeCancelled, IsContinuous, FunctionData, category) VALUES (6, 'SNMPStatusPolling', 'compaq.Function.SNMPStatusPolling', 0, 'compaq.ui.OperationalWizard.FunctionConfigurator.SNMPStatusPollingFuncConfig', 1, 0, NULL, 'Polling');
INSERT INTO functions (FunctionId, FunctionKey, MessageId, EventId, Configurator, CanBeCancelled, IsContinuous, FunctionData, category) VALUES (7, 'DiskThreshold', 'compaq.Function.DiskThreshold', 0, 'compaq.ui.OperationalWizard.FunctionConfigurator.DiskThreshHold.DiskThreshHoldFunctionConfigurator', 1, 0, NULL, 'Configuration');
INSERT INTO functions (FunctionId, FunctionKey, MessageId, EventId, Configurator, CanBeCancelled, IsContinuous, FunctionData, category) VALUES (8, 'RemoveDiskThreshold', 'compaq.Function.RemoveDiskThreshold', 0, 'compaq.ui.OperationalWizard.FunctionConfigurator.DiskThreshHold.RemoveDiskThresholdFunctionConfigurator', 1, 0, NULL, 'Configuration');
INSERT INTO functions (FunctionId, FunctionKey, MessageId, EventId, Configurator, CanBeCancelled, IsContinuous, FunctionData, category) VALUES (9, 'GroupConfiguration', 'compaq.Function.GroupConfiguration', 0, 'compaq.ui.OperationalWizard.FunctionConfigurator.GroupConfiguration.GroupConfigFunctionConfigurator', 1, 0, NULL, 'Configuration');
INSERT INTO functions (FunctionId, FunctionKey, MessageId, EventId, Configurator, CanBeCancelled, IsContinuous, FunctionData, category) VALUES (10, 'SWDeployment', 'compaq.Function.SWDeployment', 0, 'compaq.ui.OperationalWizard.FunctionConfigurator.SWDeployment.SWDeploymentFunctionConfigurator', 1, 0, NULL, 'Configuration');
INSERT INTO functions (FunctionId, FunctionKey, MessageId, EventId, Configurator, CanBeCancelled, IsContinuous, FunctionData, category) VALUES (11, 'VersionStatusPolling', 'compaq.Function.VersionStatusPolling', 0, 'compaq.ui.OperationalWizard.FunctionConfigurator.VersionStatusPolling.VersionStatusPollingFunctionConfigurator', 1, 0, NULL, 'Polling');
INSERT INTO functions (FunctionId, FunctionKey, MessageId, EventId, Configurator, CanBeCancelled, IsContinuous, FunctionData, category) VALUES (12, 'Identification', 'compaq.Function.Identification', 0, 'compaq.ui.OperationalWizard.FunctionConfigurator.Identification.IdentificationConfigurator', 1, 0, NULL, 'Polling');
INSERT INTO functions (FunctionId, FunctionKey, MessageId, EventId, Configurator, CanBeCancelled, IsContinuous, FunctionData, category) VALUES (13, 'DeleteEvents', 'compaq.Function.DeleteEvents', 0, 'compaq.ui.OperationalWizard.FunctionConfigurator.delEventsFuncConfig', 1, 0, NULL, 'Maintenance');

-- labels of the task types and their categories (Function.getLabel/getDescription/getCategory)
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'SendEmail', 'label', 'en', 'Send E-mail');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'SendEmail', 'description', 'en', 'Sends an e-mail about each device of the query.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'Paging', 'label', 'en', 'Send Page');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'Paging', 'description', 'en', 'Pages a user about each device of the query.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'ApplicationLaunch', 'label', 'en', 'Launch Application');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'ApplicationLaunch', 'description', 'en', 'Runs a program for each device of the query.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'CommunityStrings', 'label', 'en', 'Set Community Strings');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'CommunityStrings', 'description', 'en', 'Sets the SNMP community strings, timeout and retries of the devices.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'DataCollection', 'label', 'en', 'Data Collection');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'DataCollection', 'description', 'en', 'Collects inventory data from the devices.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'SNMPStatusPolling', 'label', 'en', 'Status Polling');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'SNMPStatusPolling', 'description', 'en', 'Polls the status of the devices over SNMP.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'DiskThreshold', 'label', 'en', 'Set Disk Thresholds');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'DiskThreshold', 'description', 'en', 'Sets the disk space thresholds on the devices.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'RemoveDiskThreshold', 'label', 'en', 'Remove Disk Thresholds');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'RemoveDiskThreshold', 'description', 'en', 'Removes the disk space thresholds from the devices.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'GroupConfiguration', 'label', 'en', 'Group Configuration');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'GroupConfiguration', 'description', 'en', 'Applies configuration settings to the devices.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'SWDeployment', 'label', 'en', 'Software Deployment');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'SWDeployment', 'description', 'en', 'Deploys software from a repository to the devices.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'VersionStatusPolling', 'label', 'en', 'Version Status Polling');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'VersionStatusPolling', 'description', 'en', 'Compares the devices'' software versions with a repository.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'Identification', 'label', 'en', 'Device Identification');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'Identification', 'description', 'en', 'Identifies the devices.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'DeleteEvents', 'label', 'en', 'Delete Events');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'DeleteEvents', 'description', 'en', 'Deletes the events of the query.');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'Notification', 'label', 'en', 'Notification');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'Configuration', 'label', 'en', 'Configuration');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'Polling', 'label', 'en', 'Polling');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'Maintenance', 'label', 'en', 'Maintenance');

-- the query type categories under the root of the query tree (compaq.OperationalGroup.view.View:
-- a category's type is its name up to the first '|'); the task wizard's "New Query" dialog
-- (compaq.OperationalGroup.view.QueryCategoryServer) offers them, and new queries go below them.
INSERT INTO viewCategories (Category, isPublic, creatorUserid) VALUES ('DeviceViews', 1, 0);
INSERT INTO viewCategories (Category, isPublic, creatorUserid) VALUES ('EventViews', 1, 0);
INSERT INTO viewCategories (Category, isPublic, creatorUserid) VALUES ('ClusterViews', 1, 0);
INSERT INTO viewCategoriesTree (parentid, childid, extraData) VALUES ('Root', 'DeviceViews', -1);
INSERT INTO viewCategoriesTree (parentid, childid, extraData) VALUES ('Root', 'EventViews', -1);
INSERT INTO viewCategoriesTree (parentid, childid, extraData) VALUES ('Root', 'ClusterViews', -1);
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('View', 'DeviceViews', 'label', 'en', 'Device Queries');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('View', 'EventViews', 'label', 'en', 'Event Queries');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('View', 'ClusterViews', 'label', 'en', 'Cluster Queries');
