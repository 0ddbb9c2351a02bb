-- Fixed rows of the cluster monitor tables (cluster and CMX types, management application types)
-- and the device URL types of its data viewers. The tables are created by schema.sql.

-- Cluster type 1: Windows cluster service (MSCS); ClusterType 0 in cmxType means every type.
INSERT INTO dbo.clusterType (ClusterType, ClusterDvUrlType, ClusterProdId, ClusterProdName, ClusterVendor, Description, NodeDvUrlType, UpdateTime)
	VALUES (1, 'compaq.hmma.clusterDv', 'MSCS', 'Microsoft Cluster Server', 'Microsoft', 'Windows cluster service', 'compaq.hmma.clusterNodeDv', CURRENT_TIMESTAMP);

-- CMX types: CMX_Name is the component's name (events compaq.clustermonitor.<CMX_Name>);
-- DeviceType 6 = cluster CMX, other values = node CMX. DataViewerURL names a device URL type.
INSERT INTO dbo.cmxType (CMX_Type, CMX_Name, Alias, Description, DeviceType, ClusterType, StatusProp, PropertyURL, DataViewerURL, AggregationURL, DeviceSupportClass, HasGlobalProperties, HasNodalProperties, UpdateTime)
	VALUES (1, 'MSCS', 'MSCS', 'Cluster service condition', 6, 1, 1, 'ui/jsp/XeHdr.jsp?PageName=CmMscsProps', 'compaq.hmma.cmMscsDv', '', 'compaq.clustermonitor.cmx.mscscmx.MSCScmx', 1, 0, CURRENT_TIMESTAMP);
INSERT INTO dbo.cmxType (CMX_Type, CMX_Name, Alias, Description, DeviceType, ClusterType, StatusProp, PropertyURL, DataViewerURL, AggregationURL, DeviceSupportClass, HasGlobalProperties, HasNodalProperties, UpdateTime)
	VALUES (2, 'CPU', 'CPU', 'Processor utilization', 1, 0, 1, 'ui/jsp/XeHdr.jsp?PageName=CmCpuProps', 'compaq.hmma.cmCpuDv', '/ui/jsp/XeHdr.jsp?PageName=CmAggrCpuDV', 'compaq.clustermonitor.cmx.cpucmx.CpuCmx', 1, 1, CURRENT_TIMESTAMP);
INSERT INTO dbo.cmxType (CMX_Type, CMX_Name, Alias, Description, DeviceType, ClusterType, StatusProp, PropertyURL, DataViewerURL, AggregationURL, DeviceSupportClass, HasGlobalProperties, HasNodalProperties, UpdateTime)
	VALUES (3, 'DISK', 'DISK', 'Disk space usage', 1, 0, 1, 'ui/jsp/XeHdr.jsp?PageName=CmDiskProps', 'compaq.hmma.cmDiskDv', '/ui/jsp/XeHdr.jsp?PageName=CmAggrDiskDV', 'compaq.clustermonitor.cmx.diskcmx.DiskCmx', 1, 1, CURRENT_TIMESTAMP);
INSERT INTO dbo.cmxType (CMX_Type, CMX_Name, Alias, Description, DeviceType, ClusterType, StatusProp, PropertyURL, DataViewerURL, AggregationURL, DeviceSupportClass, HasGlobalProperties, HasNodalProperties, UpdateTime)
	VALUES (4, 'ENV', 'ENV', 'Environment health', 1, 0, 1, 'ui/jsp/XeHdr.jsp?PageName=CmEnvProps', '', '', 'compaq.clustermonitor.cmx.envcmx.EnvCmx', 1, 0, CURRENT_TIMESTAMP);

-- The same CMX types as management applications (applet class names).
INSERT INTO dbo.ClusterMgmtApplType (CMX_Type, CMX_Name, Alias, Description, DeviceType, ClusterType, StatusProp, PropertyApplet, PropPageApplet, DataViewerApplet, AggregationApplet, HasGlobalProperties, HasNodalProperties, UpdateTime)
	VALUES (1, 'MSCS', 'MSCS', 'Cluster service condition', 6, '1', 1, 'compaq.clustermonitor.ui.properties.mscs.MscsCmxPropertySheet', 'ui/jsp/XeHdr.jsp?PageName=CmMscsProps', 'compaq.clustermonitor.ui.cmx.mscs.MscsDV', '', 1, 0, CURRENT_TIMESTAMP);
INSERT INTO dbo.ClusterMgmtApplType (CMX_Type, CMX_Name, Alias, Description, DeviceType, ClusterType, StatusProp, PropertyApplet, PropPageApplet, DataViewerApplet, AggregationApplet, HasGlobalProperties, HasNodalProperties, UpdateTime)
	VALUES (2, 'CPU', 'CPU', 'Processor utilization', 1, '0', 1, 'compaq.clustermonitor.ui.properties.cpu.CpuCmxPropertySheet', 'ui/jsp/XeHdr.jsp?PageName=CmCpuProps', 'compaq.clustermonitor.ui.cmx.cpu.CpuDV', 'compaq.clustermonitor.ui.cmx.cpu.AggrCpuDV', 1, 1, CURRENT_TIMESTAMP);
INSERT INTO dbo.ClusterMgmtApplType (CMX_Type, CMX_Name, Alias, Description, DeviceType, ClusterType, StatusProp, PropertyApplet, PropPageApplet, DataViewerApplet, AggregationApplet, HasGlobalProperties, HasNodalProperties, UpdateTime)
	VALUES (3, 'DISK', 'DISK', 'Disk space usage', 1, '0', 1, 'compaq.clustermonitor.ui.properties.disk.DiskCmxPropertySheet', 'ui/jsp/XeHdr.jsp?PageName=CmDiskProps', 'compaq.clustermonitor.ui.cmx.disk.DiskDV', 'compaq.clustermonitor.ui.cmx.disk.AggrDiskDV', 1, 1, CURRENT_TIMESTAMP);
INSERT INTO dbo.ClusterMgmtApplType (CMX_Type, CMX_Name, Alias, Description, DeviceType, ClusterType, StatusProp, PropertyApplet, PropPageApplet, DataViewerApplet, AggregationApplet, HasGlobalProperties, HasNodalProperties, UpdateTime)
	VALUES (4, 'ENV', 'ENV', 'Environment health', 1, '0', 1, 'compaq.clustermonitor.ui.properties.env.EnvCmxPropertySheet', 'ui/jsp/XeHdr.jsp?PageName=CmEnvProps', '', '', 1, 0, CURRENT_TIMESTAMP);

-- Data viewer URL types (ClusterTypeProfile.deriveClusterDvUrl/deriveNodeDvUrl,
-- CMXProfile.deriveCmxDvUrl): UrlInfo ends with '&', so the viewer's parameters are appended;
-- DeviceUrlBuilderCmDV opens them in the frame "dataviewer".
INSERT INTO deviceUrlTypes VALUES ('compaq.hmma.clusterDv', 1, 5, '/ui/jsp/XeHdr.jsp?PageName=CmClusterDV&', 'compaq.Devices.DeviceUrlBuilderCmDV', '');
INSERT INTO deviceUrlTypes VALUES ('compaq.hmma.clusterNodeDv', 1, 5, '/ui/jsp/XeHdr.jsp?PageName=CmNodeDV&', 'compaq.Devices.DeviceUrlBuilderCmDV', '');
INSERT INTO deviceUrlTypes VALUES ('compaq.hmma.cmCpuDv', 1, 5, '/ui/jsp/XeHdr.jsp?PageName=CmCpuDV&', 'compaq.Devices.DeviceUrlBuilderCmDV', '');
INSERT INTO deviceUrlTypes VALUES ('compaq.hmma.cmDiskDv', 1, 5, '/ui/jsp/XeHdr.jsp?PageName=CmDiskDV&', 'compaq.Devices.DeviceUrlBuilderCmDV', '');
INSERT INTO deviceUrlTypes VALUES ('compaq.hmma.cmMscsDv', 1, 5, '/ui/jsp/XeHdr.jsp?PageName=CmMscsDV&', 'compaq.Devices.DeviceUrlBuilderCmDV', '');

-- Task type ClusterIdentification (function 999, the fixed ClusterFunctionConfigurator): its
-- executor compaq.clustermonitor.identification.ClusterIdentificationComponent (construction
-- clusterIdentification) serves the message below, one sub-job per device of the task's query,
-- and fills clusterInfo, clusterNodeInfo and clusterDeviceCmx.
INSERT INTO functions (FunctionId, FunctionKey, MessageId, EventId, Configurator, CanBeCancelled, IsContinuous, FunctionData, category) VALUES (999, 'ClusterIdentification', 'compaq.Function.ClusterIdentification', 0, 'compaq.clustermonitor.identification.ClusterFunctionConfigurator', 1, 0, NULL, 'Polling');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'ClusterIdentification', 'label', 'en', 'Cluster Identification');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('MgmtFunction', 'ClusterIdentification', 'description', 'en', 'Finds the clusters and their nodes among the devices of the query.');
INSERT INTO noticeType (NoticeType, typeId, HandlerClass) VALUES (46, 'compaq.task.clusterIdentification', 'compaq.OperationalGroup.GenericTaskDetailsNoticeHandler');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '46', 'label', 'en', 'Cluster Identification Task');
INSERT INTO resourceStrings (resClass, resKey, subKey, language, text) VALUES ('NoticeType', '46', 'description', 'en', 'A cluster identification task looked for clusters on the device.');
