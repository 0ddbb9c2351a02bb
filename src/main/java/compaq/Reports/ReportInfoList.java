/*
 * Answers a template or report-item request carried in the stored event and sends back a
 * TemplateList reply. It reads the requesting user's language from the session and falls back to
 * "en". It then dispatches on the request's function code to save a template, load all templates,
 * or load the report items allowed by the user's privilege. On success it attaches localized label
 * bundles, then fires a ReportInfoResponse event marked SUCCESS or ERROR. setEvent must be called
 * before determineOutputState, which dereferences the event, always fires a reply, and returns
 * true.
 */
package compaq.Reports;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.api.ApiUtility;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Vector;

/** ReportInfoList Automation object<BR>
  * Handles a TemplateList request and replies with a TemplateList
  * on compaq.Reports.ReportInfoResponse.
  */
public class ReportInfoList extends ManagementAutomatableAdapter
{
	static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");
	transient NetAutomationEventRequest event;


	public ReportInfoList()
	{
	}

	public void start()
	{
		DebugOutput.log(Reports, 25, "ReportInfoList.start \n");
		super.start();
	}
	public void stop()
	{
		DebugOutput.log(Reports, 25, "ReportInfoList.stop \n");
		super.stop();
	}

    public String ComponentName()
    {
        return new String("ReportInfoList");
    }


    public void setEvent(NetAutomationEventRequest nae)
    {
        this.event = nae;
    }


	public void destroy()
	{
	}

    public boolean determineOutputState(boolean comingFromPath)
    {
		DebugOutput.log(Reports, 10, "\n\t============================================");
		DebugOutput.log(Reports, 10, "\tCONSTRUCTION ReportInfoList [begin]");
		DebugOutput.log(Reports, 10, "\t============================================");
		String language = null, UserName = null;
		try
		{
			// Any failure while reading the session, user or language leaves the user name empty
			// and the language "en".
			UserSession session = event.getSession();
			WbemUser user = session.getUser();
			UserName = user.getUserName();
			language = session.getLanguage();

		}
		catch (Exception e)
		{
			WbemUser user = null;
			UserName = "";
			language = "en";	//default.
		}
// get Items list objects and create a vector
		boolean bRet = false;

// Get Report action to do.
		TemplateList templateList = (TemplateList)event.getParameterSet();
		int fun = templateList.getFunc();
		TemplateList reply = new TemplateList();
		// For INSERT or UPDATE, the saved report object is copied into the reply only when
		// AddTemplate succeeds.
		if(( fun == TemplateList.INSERT ) || (fun == TemplateList.UPDATE ))
		{
			bRet = templateList.AddTemplate();
			if(bRet)
				reply.setReportObj(templateList.getReportObj());
			DebugOutput.log(Reports, 25, "Template updated/Saved. "+bRet);
		}
		else if(fun == TemplateList.ALLTEMPLATES)
		{
			// For ALLTEMPLATES, a successful load also attaches the "View" bundle in the user's
			// language.
			bRet = reply.getTemplateListFromDB();
			DebugOutput.log(Reports, 25, "Template List. "+bRet);
			if(bRet)
			{	// get template properties.
				UIBundle uibun = ApiUtility.getResourceClassBundle("View",language);
				reply.setUIBundleViews(uibun);
			}
		}
		else if(fun == TemplateList.ALLITEMS)
		{
			Vector list = null;
			// The request's privilege is copied into the reply so that the item lookup filters by
			// it. Success here means the lookup returned a non-null Vector.
			reply.setUserPrivilege(templateList.getUserPrivilege());
			if((list = reply.getReportItemsList()) == null)
				bRet = false;
			else
				bRet = true;
			DebugOutput.log(Reports, 25, "Items list. "+bRet);
		}
		// Any function code other than the three handled leaves bRet false and produces an ERROR
		// reply. Every successful branch also gets the "ReportLabel" bundle.
		if(bRet)
		{	// get items properties.
			UIBundle uibun = ApiUtility.getResourceClassBundle("ReportLabel",language);
			reply.setUIBundleItems(uibun);
		}

// Send reply.
		if(bRet)
            reply.setError(TemplateList.SUCCESS);
		else
			reply.setError(TemplateList.ERROR);
        // The reply references the originating event, which lets the response be matched to its
        // request.
        NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.Reports.ReportInfoResponse",
                                                             reply, event, null);

        InterconnectEngine.maEngine.fireEvent(nae);

		DebugOutput.log(Reports, 10,"\n\t============================================");
		DebugOutput.log(Reports, 10,"\tCONSTRUCTION ReportInfoList [end]");
		DebugOutput.log(Reports, 10,"\t============================================");
		return true;

    }

}
