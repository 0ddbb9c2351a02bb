/*
 * Holds one view's data models and UI components in a single string-keyed table, plus UIBundles
 * keyed by data model id. removeSession and close go through every stored value and forward the
 * call only to PartialSendDataModel entries; other values are skipped.
 */
package compaq.datamodel;

import compaq.Security.UserSession;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

public class WbemViewModel
{
	private int dataModelId;
	private Hashtable viewModelTable = new Hashtable(1);
	private Hashtable resourceBundles = new Hashtable(1);
	/**
	 * Becomes false once an external bundle table is set, so finalize drops that table without
	 * clearing its contents.
	 */
	private boolean ownsResourceBundles = true;

	protected void finalize()
		throws Throwable
	{
		if (viewModelTable != null)
		{
			viewModelTable.clear();
			viewModelTable = null;
		}
		if (resourceBundles != null)
		{
			if (ownsResourceBundles)
				resourceBundles.clear();
			resourceBundles = null;
		}
	}
	/**
 	 * Sets the model Id for this data model
 	 * @param	id the model id
 	 */
 	public void setModelId(int id)
 	{
 		dataModelId = id;
 	}

	public int getModelId()
	{
		return dataModelId;
	}

	/**
	 * The argument must be a Hashtable or the cast throws; later addResourceBundle calls then
	 * write into that shared table.
	 */
	public void setResourceBundles(Object resource)
	{
		resourceBundles = (Hashtable)resource;
		ownsResourceBundles = false;
	}
	public UIBundle getResourceBundle(String dmId)
	{
		return (UIBundle)resourceBundles.get(dmId);
	}

	public void addResourceBundle(String dmId, UIBundle bundle)
	{
		resourceBundles.put(dmId, bundle);
	}

	public void addDataModel(String key, Object value)
	{
		viewModelTable.put(key, value);
	}

	public Object getDataModel(String key)
	{
		return viewModelTable.get(key);
	}

	public void removeDataModel(String key)
	{
		viewModelTable.remove(key);
	}

	/**
	 * Components share the data-model table, so a component and a model stored under the same key
	 * replace each other.
	 */
	public void setViewerUI(String key, Component uiElement)
	{
		addDataModel(key, uiElement);
	}

	/**
	 * Returns null both when the key is missing and when the stored value is not a Component.
	 */
	public Component getViewerUI(String key)
	{
		Object o = viewModelTable.get(key);
		if (o instanceof Component)
			return (Component)o;
		return null;
	}

	public void removeSession(UserSession session)
	{
		Enumeration e = viewModelTable.elements();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof PartialSendDataModel)
			{
				PartialSendDataModel m = (PartialSendDataModel)o;
				m.removeSession(session);
			}
		}
	}

	public void close()
	{
		Enumeration e = viewModelTable.elements();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof PartialSendDataModel)
			{
				PartialSendDataModel m = (PartialSendDataModel)o;
				m.close();
			}
		}
	}
}
