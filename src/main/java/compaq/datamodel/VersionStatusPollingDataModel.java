/*
 * Server-side data model for version status polling that builds catalog data through
 * SWTreeGenerator and exposes it through getters. initialize must run before any getter that reads
 * swEventData, because that field is only set there. Only selectedItem is kept across XML
 * serialization.
 */
package compaq.datamodel;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Security.WbemUser;
import compaq.Utility.XEInfo;
import compaq.Utility.xml.XeXmlException;
import compaq.Utility.xml.XeXmlHelper;
import compaq.Utility.xml.XeXmlSerializable;
import compaq.ui.FilterDisplayer.criteria.components.SWTreeEventData;
import compaq.ui.FilterDisplayer.criteria.components.SWTreeGenerator;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Node;

public class VersionStatusPollingDataModel extends ManagementAutomatableAdapter
	implements XeXmlSerializable, Serializable
{
	/**
	 * Transient, so it is rebuilt by initialize rather than carried through Java serialization.
	 */
	transient SWTreeGenerator swTreeGenerator;
	String selectedItem;
	SWTreeEventData swEventData;

	public void initialize(WbemUser user, boolean getTree)
	{
		swTreeGenerator=new SWTreeGenerator();
		// With getTree, a tree and list are built around selectedItem; otherwise only the list is
		// built, from an empty selection.
		if (getTree) swTreeGenerator.buildTreeAndList(selectedItem, user, false);
		else swTreeGenerator.buildList("", user);
		swEventData=swTreeGenerator.getSWEventData();
	}

	public void initialize(WbemUser user, boolean getTree, String language)
	{
		swTreeGenerator=new SWTreeGenerator();
		if (getTree) {
			// Same as the two-argument form, but passes a language to the tree build; the
			// list-only branch ignores the language.
			swTreeGenerator.buildTreeAndList(selectedItem, user, false,
                                                    language);
                }
		else {
			swTreeGenerator.buildList("", user);
                }
		swEventData=swTreeGenerator.getSWEventData();
	}
	public Vector getRepositoryList()
	{
		return swEventData.getRepositoryList();
	}

	public String getSelectedRepository()
	{
		return swEventData.getDefaultRepository();
	}

	public Hashtable getCatalogHash()
	{
		return swEventData.getHashTable();
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		// Returns its argument unchanged.
		return comingFromPath;
	}

	public void setSelectionData(String selectionData)
	{
		selectedItem=selectionData;
	}

	public String getSelectionData()
	{
		return selectedItem;
	}

	public int getOpStat()
	{
		return swEventData.getOpStat();
	}

	public SWTreeEventData getCatalogData()
	{
		return swEventData;
	}

	public void destroy()
	{
	}

	public String ComponentName()
	{
		return new String("Version Status Polling");
	}

	public void start()
	{
		super.start();
	}

	public void stop()
	{
		super.stop();
	}

	/* XeXmlSerializable members */
	public String writeXeXmlDataString()
	{
		// The XML form is produced only on the server, where it is tagged as class version 2.0;
		// elsewhere it is null.
		if ( XEInfo.isOnServer() ) {
			StringBuffer sb = new StringBuffer("");
			sb.append(XeXmlHelper.classHeader(getClass().getName(),"2.0"));

			sb.append(XeXmlHelper.superClassWrapper(super.writeXeXmlDataString()));

			sb.append(XeXmlHelper.simpleStringProperty("selectedItem", selectedItem));

			sb.append(XeXmlHelper.classTrailer());
			return sb.toString();
		} else {
			return null;
		}
	}

	public void readXeXmlData(Node parent) throws XeXmlException
	{
		// Reading is also server-only; the superclass state is restored before selectedItem.
		if ( XEInfo.isOnServer() ) {
			XeXmlHelper.getAttribute("classVersion", parent);

			super.readXeXmlData(XeXmlHelper.findSuperClass(parent));

			selectedItem = XeXmlHelper.getSimplePropertyByName("selectedItem", parent);
		}
	}
}
