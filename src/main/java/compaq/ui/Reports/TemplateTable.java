package compaq.ui.Reports;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Reports.ReportObj;
import compaq.Reports.TemplateList;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Loads all report templates once, at construction, and indexes them by name, by id and by
 * translated name.
 */
public class TemplateTable
{
	Vector rTemplateVector;
	private Hashtable nameHash;
	private Hashtable idHash;
    private Hashtable nameTranHash;
	TemplateList rTemplate;
	ReportObj rObj;
	String rTemplateVectorSize;
	String tString;

	UIBundle uiName = null;
	UIBundle uiViews = null;

	/******************************************************
	*
	*	TemplateTable Constructor.  Builds
	*	hastables from TemplateVector
	*
	******************************************************/
	public TemplateTable()
	{
		// initialize
		rTemplateVector = new Vector();
		nameHash = new Hashtable();
		idHash = new Hashtable();
        nameTranHash = new Hashtable();

		initObj();
	}

	/******************************************************
	*
	*	initObj - Sends request to the server for the
	*	report template list.  The template list is converted
	*	into a vector of ReportObj's and built into hashtables.
	*
	*******************************************************/
	public void initObj()
	{
		rTemplate = new TemplateList();
		rTemplate.setFunc(TemplateList.ALLTEMPLATES);
		NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.Reports.ReportInfoRequest", rTemplate);
		// Waits up to 300000 ms, which is five minutes. A null reply makes construction fail with
		// IllegalStateException.
		NetAutomationEventReply replyM = (NetAutomationEventReply)InterconnectEngine.maEngine.waitForEvent(rm,300000);

		if (replyM == null)
		{
			System.out.println("TemplateTable/initObj: InternetconnectEngine has problem");
			throw new IllegalStateException("Operation timed out");
		}
		else  // normal behavior
		{
			rTemplate = (TemplateList)replyM.getData();
			if (rTemplate != null)
			{
				// A nonzero error is only logged, and the vector and hashtables stay empty.
				if (rTemplate.getError()==TemplateList.SUCCESS)
				{
					rTemplateVector = rTemplate.getTemplateList();
					uiName = rTemplate.getUIBundleItems();
					uiViews = rTemplate.getUIBundleViews();
					
					if (rTemplateVector.size()>0)
					{
						Enumeration enumeration = rTemplateVector.elements();
						while (enumeration.hasMoreElements())
						{
							rObj = (ReportObj)enumeration.nextElement();
							String tName = rObj.getTemplateName();
							// Ids are stored as decimal strings, so lookups in nameHash and idHash
							// use String keys.
							String tId = Integer.toString(rObj.getTemplateId());
							// A repeated name overwrites the earlier entry in nameHash, while
							// idHash keeps both ids.
							nameHash.put(tName,tId);
							idHash.put(tId,tName);

							
							String dspName = tName;
							// A null translation falls back to the raw name, but an empty one is
							// kept as is.
							if(uiName != null)
							   dspName = uiName.getString("ReportLabel_"+ tName + "_Template");
							if(dspName == null)
						      dspName = tName;

                          	nameTranHash.put(tName,dspName);
						}
						System.out.println("TemplateTable/initObj: hashtable done size = "+nameHash.size());
					}
				}
				else
				{
					// error occured getting template list
					System.out.println("TemplateTable/initObj: error code = "+rTemplate.getError());
				}
			}
		} // end normal behavior
	}

	/******************************************************
	*
	*	getTemplateVector - returns this TemplateTable's
	*	vector	that contains all report templates.
	*
	********************************************************/
	public Vector getTemplateVector()
	{
		return rTemplateVector;	
	}

	/**********************************************************
	*
	*	findTemplateIndex - iterates through TemplateVector
	*	and returns the index of the matching template
	*	returns -1 if template not found
	*
	***********************************************************/
	public int findTemplateIndex(String templateName)
	{
		// The match ignores case, and the first match wins. This reuses the rObj field, which
		// afterwards holds the last element examined.
		int index = -1;
		if (rTemplateVector.size()>0)
		{
			Enumeration enumeration = rTemplateVector.elements();
			while (enumeration.hasMoreElements())
			{
				rObj = (ReportObj)enumeration.nextElement();
				if (rObj.getTemplateName().compareToIgnoreCase(templateName)==0)
				{
					index = rTemplateVector.indexOf(rObj);
					break;
				}
			}
		}
		return index;
	}

	/***********************************************************
	*
	*	getTemplateObj - returns the template ReportObj at
	*	a given index
	*
	*****************************************************************/
	public ReportObj getTemplateObj(int index)
	{
		// An index outside the vector throws ArrayIndexOutOfBoundsException.
		rObj = (ReportObj)rTemplateVector.elementAt(index);
		return rObj;
	}

	/***************************************************************
	*
	*	setTemplateObj - replaces the ReportObj at the given
	*	index with newObj
	*
	*****************************************************************/
	public boolean setTemplateObj(ReportObj newObj,int index)
	{
		boolean bRet = true;
		try
		{
			// A bad index is caught and reported as false. Only the vector changes; the hashtables
			// keep the values loaded by initObj.
			rTemplateVector.setElementAt(newObj,index);
		} catch(Exception e)
		{
			bRet = false;
			e.printStackTrace();
		}
		return bRet;
	} 

	/****************************************************************
	*
	*	getTemplateNameHash - returns hastable with the
	*	key=>name, value=>id
	*
	**************************************************************/
	public Hashtable getTemplateNameHash()
	{
		return nameHash;
	}

	/***************************************************************
	*
	*	getTemplateIdHash - returns hashtable with the
	*	key=>id, value=>name
	*
	****************************************************************/
	public Hashtable getTemplateIdHash()
	{
		return idHash;
	}

	/**************************************************************
	 * 
	 * addTemplateObj - appends the input ReportObj to the 
	 * template vector
	 * 
	 */
	public void addTemplateObj(ReportObj newObj)
	{
		// The hashtables are not updated for appended templates.
		rTemplateVector.addElement(newObj);
	}

	/****************************************************************
	 * 
	 * getUIBundle - return's UIBundle of template and item names
	 * 			contains translation of the names
	 * 
	 */
	public UIBundle getUIBundle()
	{
		return uiName;
	}

	/*****************************************************************
	 * 
	 * getUIBundleViews - returns UIBundle of view's names.  Contains
	 * 		translation of view names
	 * 
	 */
	 public UIBundle getUIBundleViews()
	{
		return uiViews;
	}

	public Hashtable getTemplateTranNameHash()
	{
	    return nameTranHash;
	}
}
