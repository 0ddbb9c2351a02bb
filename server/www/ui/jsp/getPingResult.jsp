# Host page (compaq.http.HostPageResource): ping of the devices the device list selected,
# getPingResult.jsp?PageName=getPingResult&strDevId=<key>,<key>,.. (pages/getPingResult.page).
title=Ping Results
pages=pages/
output=compaq.Devices.DevicePages.getPingResult
