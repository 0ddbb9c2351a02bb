# Host page (compaq.http.HostPageResource): the page opened after login. It hosts the session
# applet, which sets up the applet transport and tells the server the browser's locale and
# time zone.
title=Management Server
code=compaq.ui.StatusDisplay.EmptyApplet
width=100%
height=100%
# the client files the page loads are current (EmptyApplet warns below version 200)
param.LocalJarsVersion=200
