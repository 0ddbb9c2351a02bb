/*
 * Fetches every report item from the server through the automation engine, swaps in translated
 * item and category names when the reply carries a UIBundle, and feeds each item to the shared
 * buildXeTree while filling two lookup tables. The constructor runs the whole fetch synchronously,
 * so a returned ItemTable is already populated. The name table maps "category.item" to the item id
 * and the id table maps back. The tree receives one buildNode call per non-empty item string, in
 * the order the server sent them.
 */
package compaq.ui.Reports;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Reports.ReportItems;
import compaq.Reports.ReportItemsList;
import compaq.Reports.TemplateList;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ItemTable
{
	private Vector itemVector = new Vector();
	String iString;
	buildXeTree rTree;
	buildXeTree testTree;
	ReportItemsList rItemList;
	ReportItems iObj;
	TemplateList rTemplate;

	private Hashtable iItemNameHash;
	private Hashtable iItemIdHash;

	public Hashtable getItemIdHash()
	{
		return iItemIdHash;
	}
	public Hashtable getItemNameHash()
	{
		return iItemNameHash;
	}

	String iName;
    String iId;
	String userPrivilege;

	UIBundle sItemName;

	/******************************************************
	*
	*	ItemTable Constructor.  Builds
	*	hastables from ItemVector
	*
	******************************************************/
	public ItemTable(buildXeTree buildtree, String userP)
	{
		iItemNameHash = new Hashtable();
		iItemIdHash = new Hashtable();
		testTree = buildtree;
		userPrivilege = userP;
		initObj();
	}

	public void initObj()
	{
		boolean bRet = false;
		rTemplate = new TemplateList();
		// userP must be a decimal integer string; otherwise parseInt throws NumberFormatException
		// before any request is sent.
		rTemplate.setUserPrivilege(Integer.parseInt(userPrivilege));
		rTemplate.setFunc(TemplateList.ALLITEMS);
		NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.Reports.ReportInfoRequest", rTemplate);
		// Blocks for the reply with a limit of 300000; a null reply is treated as a timeout and
		// thrown as IllegalStateException.
		NetAutomationEventReply replyM = (NetAutomationEventReply)InterconnectEngine.maEngine.waitForEvent(rm,300000);

		if (replyM == null)
		{
			System.out.println("ItemTable/initObj: InternetconnectEngine has problem");
			throw new IllegalStateException("Operation timed out");
		}
		else
		{
			rTemplate = (TemplateList)replyM.getData();
			if (rTemplate != null)
			{
				if (rTemplate.getError()==TemplateList.SUCCESS)
				{
					itemVector = rTemplate.getReportItemsList();
					sItemName = rTemplate.getUIBundleItems();
					if (itemVector.size()>0)
					{
						Enumeration enumeration = itemVector.elements();

						// load iItemNameHash
						while (enumeration.hasMoreElements())
						{
							iObj = (ReportItems)enumeration.nextElement();
							String rString = iObj.reportItemtoString();
							// Limit -1 keeps trailing empty fields, so "5,Disk,2," still yields
							// four entries with an empty category name.
							String[] st = rString.split(",", -1);
							if (rString.length() > 0)
							{
								// The item string must hold at least four comma-separated fields
								// in this order: item id, item name, category id, category name.
								// Otherwise the array index throws.
								String iItemId = st[0];
								String iItemName = st[1];
								String iCatId = st[2];
								String iCatName = st[3];

								// get item and category translated name from UIBundle
								String strTran = "";
								if(sItemName != null)
								{
									// Lookup key example: item "Disk" gives
									// "ReportLabel_Disk_Item"; a null or empty translation keeps
									// the original name.
									strTran = sItemName.getString("ReportLabel_"+ iItemName + "_Item");
									if (strTran != null  && strTran.length()>0)
										iItemName = strTran;	
									strTran = sItemName.getString("ReportLabel_"+ iCatName + "_Category");
									if (strTran != null  && strTran.length()>0)
										iCatName = strTran;	
								}
								// Rebuilt in the same four-field order that buildNode splits on,
								// so the tree shows the translated labels.
								rString = iItemId + "," + iItemName + "," + iCatId + "," + iCatName;
								testTree.buildNode(rString);
								// Example: category "Hardware" and item "Disk" give the key
								// "Hardware.Disk"; a later item with the same pair overwrites the
								// earlier id in the name table.
								String fName = iCatName+'.'+iItemName;
								iItemNameHash.put(fName,iItemId);
								iItemIdHash.put(iItemId,fName);
							}
						}
					}
				}
				else
				{
					// error occured getting item list
					System.out.println("ItemTable/initObj: error code = "+rTemplate.getError());
				}
			}
		} // end normal behavior
	}
}
