# Host page (compaq.http.HostPageResource): hosts the applet of the page named by the request's
# PageName (or destPageName), defined in pages/<PageName>.page.
title=Management Server
pages=pages/
