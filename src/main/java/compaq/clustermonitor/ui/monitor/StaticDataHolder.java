/*
 * Shares UI state among the monitor classes through static fields, so every instance reads and
 * writes the same user name, scope, tree, HTML text, network support object, device name, info
 * text and lists. The tree and Vectors are held by reference, not copied.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;

import java.util.Vector;

public class StaticDataHolder {

	private static UINetSupport uiresp;
	private static String infoString;
	private static String deviceName;
        private static Vector cmxList;
        private static Vector statusList;
	private static String userName;
	private static String scopeID;
	private static String htmlStr;
    	private static RedwoodUITreeCtrl tree;


	public StaticDataHolder() {
	}

	public void setUserName(String str)
	{
		userName = str;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setScopeID(String str)
	{
		scopeID = str;
	}

	public String getScopeID()
	{
		return scopeID;
	}

	/**
	 * The synchronized accessors lock on the holder instance, so they order calls made through one
	 * holder but not calls through different instances. The user name and scope accessors take no
	 * lock.
	 */
	synchronized public void setTree(RedwoodUITreeCtrl tree)
	{
		StaticDataHolder.tree = tree;
	}	

	synchronized public RedwoodUITreeCtrl getTree()
	{
		return tree ;
	}

	synchronized public void setHtmlStr(String str)
	{
		htmlStr = str;
	}

	synchronized public String getHtmlStr()
	{
		return htmlStr;
	}

	synchronized public void setUINetSupport(UINetSupport uinresp)
	{
		uiresp = uinresp;
	}

	synchronized public UINetSupport getUINetSupport()
	{
		return uiresp;
	}

	synchronized public void setInfoStr(String str)
	{
		infoString = str;
	}

	synchronized public String getInfoStr()
	{
		return infoString;
	}


	synchronized public void setDeviceName(String str)
	{
		deviceName = str;
	}

	synchronized public String getDeviceName()
	{
		return deviceName;
	}

        synchronized public void setCmxList(Vector v)
	{
		cmxList = v;
	}

	synchronized public Vector getCmxList()
	{
		return cmxList;
	}


        synchronized public void setStatusList(Vector v)
	{
		statusList = v;
	}

	synchronized public Vector getStatusList()
	{
		return statusList;
	}

}
