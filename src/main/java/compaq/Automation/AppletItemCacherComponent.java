package compaq.Automation;

import compaq.Utility.DebugOutput;
import compaq.api.ApiUtility;
import compaq.ui.baseapplet.appletCacheKeyObj;

import java.io.Serializable;

/**
 * Answers the applets' item cache (compaq.appletItemCacherRequest, data an appletCacheKeyObj)
 * with compaq.appletItemCacherResponse. Cache "ResourceClassCache" with key
 * "&lt;resource class&gt;_&lt;language&gt;" gets the UIBundle of that resource class in that
 * language (ApiUtility.getResourceClassBundle). Any other cache gets null, which the applet
 * takes as "not found".
 */
public class AppletItemCacherComponent extends ManagementAutomatableAdapter
{
	public static final String RESPONSE = "compaq.appletItemCacherResponse";

	NetAutomationEventRequest sourceEvent;

	public AppletItemCacherComponent()
	{
	}

	public void setOrigEvent(AutomationEvent ev)
	{
		sourceEvent = (NetAutomationEventRequest) ev;
	}

	public void destroy()
	{
	}

	public String ComponentName()
	{
		return "AppletItemCacherComponent";
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		Serializable item = null;
		try
		{
			appletCacheKeyObj key = (appletCacheKeyObj) sourceEvent.getData();
			item = getItem(key.getCacheName(), key.getKey());
		}
		catch (Exception ex)
		{
			DebugOutput.log(ConstructionStorage.automationEngine, 1, "AppletItemCacherComponent: " + ex);
		}
		finally
		{
			InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, RESPONSE, item, sourceEvent, null));
		}
		return true;
	}

	/** The item for one key of one applet cache, or null. */
	public static Serializable getItem(String cacheName, Object key)
	{
		DebugOutput.log(ConstructionStorage.automationEngine, 15, "AppletItemCacherComponent: " + cacheName + " " + key);
		if ("ResourceClassCache".equals(cacheName) && key instanceof String)
		{
			String s = (String) key;
			int sep = s.lastIndexOf('_');
			if (sep > 0)
				return ApiUtility.getResourceClassBundle(s.substring(0, sep), s.substring(sep + 1));
		}
		return null;
	}
}
