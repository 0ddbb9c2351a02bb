/*
 * Turns a UI request arriving as a network automation event into a ClientNetResponse. receiveEvent
 * records the caller's user name, language and access level in fields, then checks that the
 * event's parameter set is a ClientNetRequest. It then dispatches on the request code to one
 * handler per operation. Read handlers pull data from the shared DataManager.dataManager, while
 * replace, add and delete handlers first require admin access. The scope-monitoring and
 * visited-info handlers instead fire a RedwoodGenericEvent carrying the original event, and scope
 * profile results pass through deriveUrls, which fills in URLs for the clusters, nodes and CMX
 * profiles they list.
 */
package compaq.clustermonitor.mam.mammanager.automation;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.data.DataManager;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.UserProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetRequest;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;

import java.util.Vector;

public class UIEventHandler
{
    /**
     * Caller details are overwritten by each receiveEvent before it dispatches. MAMEventManager
     * keeps and reuses one instance, so these fields hold the most recent request's values, and
     * processInitializeReq reads name and redwoodAccess from them.
     */
    String language = null;
    WbemUser user = null;
    /**
     * Holds REDWOODADMIN, REDWOODUSER, or 0 when the session has no user; the replace, add and
     * delete handlers accept only REDWOODADMIN, so both 0 and REDWOODUSER are denied.
     */
    int redwoodAccess = 0;
    String name = null;

    /**
     * Any exception while casting the event, reading the session or running a handler is caught
     * and yields a null response, which MAMEventManager treats as nothing to send. A payload that
     * is missing or is not a ClientNetRequest instead gets an error response with unknown request
     * and response types.
     */
    public ClientNetResponse receiveEvent( AutomationEvent ae )
	{
		ClientNetResponse resp = null;
		ClientNetRequest cnreq = null;

		try
		{
			// Preliminary check for the request.
			NetAutomationEvent nte = (NetAutomationEvent)ae;

			// Deal with the user.
			UserSession session = nte.getSession();
			language = session.getLanguage();
			user = session.getUser();
            name = (user != null) ? user.getUserName() : null;
            // The admin user class maps to REDWOODADMIN and any other user to REDWOODUSER. With no
            // user, the level is reset to 0 so a previous caller's level is not kept.
            if( user != null )
            {
                if( UserClass.allowAccess(user.getUserClass(),UserClass.ADMIN) )
                {
                    redwoodAccess = GlobalSymbols.REDWOODADMIN;
                }
                else
                {
                    redwoodAccess = GlobalSymbols.REDWOODUSER;
                }
            }
            else
            {
                redwoodAccess = 0;
            }

			Object obj = nte.getParameterSet();

			// The instanceof test alone would also reject null. This response returns early, so it
			// does not get the request's UUID copied onto it.
			if( (obj==null) || (!(obj instanceof ClientNetRequest)) )
			{
				resp = new ClientNetResponse();
				resp.setErrorCode(GlobalSymbols.INVALIDOBJECT);
				resp.setResponseType(GlobalSymbols.UNKNOWNRESPONSE);
				resp.setRequestType(GlobalSymbols.UNKNOWNREQUEST);
				return resp;
			}
			cnreq = (ClientNetRequest)obj;

            // Debug Output.
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),
                    50, "UIEventHandler.receiveEvent: Request " +
                    cnreq.getRequest() + " for User " + name);

			// Dispatch the various requests.
			switch(cnreq.getRequest())
			{
				case GlobalSymbols.UIINITIALIZEREQ:
						resp = processInitializeReq(cnreq);
						break;

                case GlobalSymbols.GETUSERNAMESREQ:
                        resp = getUserNamesList(cnreq);
                        break;

                case GlobalSymbols.GETUSERPROFILEREQ:
						resp = getUserProfile(cnreq);
						break;

    			case GlobalSymbols.GETCLUSTERPROFILELISTREQ:
						resp = getClusterProfileList(cnreq);
						break;

                case GlobalSymbols.GETCLUSTERPROFILEREQ:
						resp = getClusterProfile(cnreq);
						break;

                case GlobalSymbols.REPLACECLUSTERPROFREQ:
                        resp =
                            replaceClusterProfile(cnreq,redwoodAccess);
                        break;

                case GlobalSymbols.GETNODEPROFILEREQ:
						resp = getNodeProfile(cnreq);
						break;

                case GlobalSymbols.REPLACENODEPROFILEREQ:
                        resp = replaceNodeProfile(cnreq,redwoodAccess);
                        break;

                case GlobalSymbols.ADDSCOPEPROFILEREQ:
						 resp = addScopeProfile(cnreq,redwoodAccess);
						 break;

                case GlobalSymbols.GETSCOPEPROFILEREQ:
						 resp = getScopeProfile(cnreq,name);
						 break;

                case GlobalSymbols.DELETESCOPEPROFILEREQ:
						 resp = deleteScopeProfile(cnreq,redwoodAccess);
						 break;

                // These four handlers receive the whole event rather than the request, because
                // they forward it inside a fired event. Start, stop and save return null, so the
                // UI gets no direct reply to them.
                case GlobalSymbols.STARTSCOPEMONITORREQ:
                         resp = startScopeMonitoring(ae,redwoodAccess);
						 break;

                case GlobalSymbols.STOPSCOPEMONITORREQ:
                         resp = stopScopeMonitoring(ae,redwoodAccess);
						 break;

                case GlobalSymbols.SAVEVISITEDINFOREQ:
                         resp = saveVisitedInfo(ae, redwoodAccess);
						 break;

                case GlobalSymbols.GETVISITEDINFOREQ:
                         resp = getVisitedInfo(ae, redwoodAccess);
						 break;

                case GlobalSymbols.REPLACESCOPERPROFILEREQ:
                         resp = replaceScopeProfile(cnreq,redwoodAccess);
						 break;

                case GlobalSymbols.GETNODECMXLISTREQ:
                         resp = getNodeCmxList(cnreq);
                         break;

                case GlobalSymbols.GETCLUSTERCMXLISTREQ:
                         resp = getClusterCmxList(cnreq);
                         break;

                case GlobalSymbols.GETSCOPEPROFILEQUERYREQ:
                         resp = getScopeProfileQuery(cnreq,name);
                         break;

				// An unrecognized request code produces no response at all.
				default:
                        resp = null;
                        break;
			}
        }
		catch(Exception exp)
		{
            resp = null;
        }

        // set the UUID equal to that submitted by the UI
        if( (resp != null) && (cnreq != null) )
        {
            // Copying the request's UUID lets the UI match this reply to the request it sent. The
            // copy is skipped when the handler returned null or when the failure happened before
            // the request was cast.
            resp.setUUID(cnreq.getUUID());
        }

		return resp;
	}

    /**
     * Starts with PROFILENOTFOUND so a session without a user name gets that code. Otherwise it
     * returns the stored UserProfile with NOERROR, or, for a user with no profile, a new one named
     * for the user and carrying their current access level.
     */
    public ClientNetResponse processInitializeReq( ClientNetRequest cnreq )
    {
        ClientNetResponse res = new ClientNetResponse();
        res.setResponseType(GlobalSymbols.UIINITIALIZERESP);
        res.setRequestType(cnreq.getRequest());
        res.setErrorCode(GlobalSymbols.PROFILENOTFOUND);

        if( name == null )
        {
            return res;
        }

        UserProfile prof = DataManager.dataManager.getUserProfile(name);

        if( prof == null )
        {
            // If no UserProfile then must be new user so create one
            prof = new UserProfile();
            // The new profile only goes into this response; nothing here hands it to DataManager.
            prof.setName(name);
            // Set the access perms for the user
            prof.setPermissions(redwoodAccess);
        }

        res.setResponseType(GlobalSymbols.UIINITIALIZERESP);
        // Set data equal to UserProfile
        res.setData(prof);
        res.setErrorCode(GlobalSymbols.NOERROR);

        return res;
    }

	/**
	 * Returns the text following the first occurrence of param in any
	 * entry of paramList, or null if none is found.
	 */
	private String parseForParam( String param, String[] paramList )
	{
		String srtn = null;
		int loc;

		// A null param, or a list with no entries, gives null at once.
		if( param == null )
		{
			return srtn;
		}

		String [] ss = paramList;
		if( ss.length == 0 )
		{
			return srtn;
		}

		for( int i=0; i < ss.length; i++ )
		{
			String str = ss[i];
			// Empty entries are skipped, and the match may start anywhere inside an entry, not
			// only at its beginning.
			if( str.length() > 0 )
			{
				loc = str.indexOf(param,0);
				if( loc != -1 )
				{
					// Worked example: param "Name=" and entry "Name=web1" give loc 0, which moves
					// to 5; that is below the length 9, so "web1" is returned. An entry of just
					// "Name=" leaves loc at 5, equal to its length, so the search moves on to the
					// next entry.
					loc = loc + param.length();
					if( loc < str.length() )
					{
						srtn = str.substring(loc,str.length());
						return srtn;
					}
				}
			}
		}

		return srtn;
	}

    /**
     * Sends DataManager's user name list as the data, without setting an error code here.
     */
    ClientNetResponse getUserNamesList( ClientNetRequest cnreq )
    {
        ClientNetResponse resp = new ClientNetResponse();
        resp.setRequestType(cnreq.getRequest());
        resp.setResponseType(GlobalSymbols.GETUSERNAMESRESP);

        Vector list =
                DataManager.dataManager.getUserNamesList();
        resp.setData(list);

        return resp;
    }

	/** The getUserProfile returns the user profile object
     *  @param cnreq ClientNetRequest object containing the user profile
     *  being requested.
     */

	ClientNetResponse getUserProfile( ClientNetRequest cnreq )
	{
		ClientNetResponse resp = new ClientNetResponse();
		resp.setRequestType(cnreq.getRequest());
		resp.setResponseType(GlobalSymbols.GETUSERPROFILERESP);

		// A request with no parameter array gets NAMEREQUIRED, while one whose array holds no
		// "Name=" value gets PROFILENOTFOUND.
		String [] s = cnreq.getParams();
		if( s == null )
		{
			resp.setErrorCode(GlobalSymbols.NAMEREQUIRED);
			return resp;
		}

		// This local name hides the caller's name field, so the profile looked up is the one named
		// in the request, not the caller's own.
		String name = parseForParam("Name=",s);
		if( name != null)
		{
    		UserProfile prof =
                    DataManager.dataManager.getUserProfile(name);
			if( prof != null )
            {
    			resp.setErrorCode(GlobalSymbols.NOERROR);
                resp.setData(prof);
            }
            else
            {
    			resp.setErrorCode(GlobalSymbols.PROFILENOTFOUND);
            }

        }
        else
        {
        	resp.setErrorCode(GlobalSymbols.PROFILENOTFOUND);
        }

        return resp;
	}

	ClientNetResponse getClusterProfileList(ClientNetRequest cnreq)
	{
		ClientNetResponse resp = new ClientNetResponse();
		resp.setRequestType(cnreq.getRequest());
		resp.setResponseType(GlobalSymbols.GETCLUSTERPROFILELISTRESP);

		resp.setData(DataManager.dataManager.getClusterProfileList());
		// A null list from DataManager is reported as LISTNOTFOUND; a non-null list goes out with
		// no error code set here.
		if( resp.getData() == null )
		{
			resp.setErrorCode(GlobalSymbols.LISTNOTFOUND);
		}

		return resp;
	}

    /**
     * This method will get the Cluster Profile for the indicated cluster
     * and return it to the user for display.
     */
	ClientNetResponse getClusterProfile(ClientNetRequest cnreq)
	{
		ClientNetResponse resp = new ClientNetResponse();
		resp.setRequestType(cnreq.getRequest());
		resp.setResponseType(GlobalSymbols.GETCLUSTERPROFILERESP);

		// Same parameter rules as getUserProfile: no array gives NAMEREQUIRED, and a missing
		// "Name=" value or a missing stored profile gives PROFILENOTFOUND.
		String [] s = cnreq.getParams();
		if( s == null )
		{
			resp.setErrorCode(GlobalSymbols.NAMEREQUIRED);
			return resp;
		}

		String name = parseForParam("Name=",s);
		if( name != null)
		{
			resp.setData(DataManager.dataManager.getClusterProfile(name));
			if( resp.getData() == null )
			{
				resp.setErrorCode(GlobalSymbols.PROFILENOTFOUND);
			}
		}
		else
		{
			resp.setErrorCode(GlobalSymbols.PROFILENOTFOUND);
		}

		return resp;
	}


    /**
     * This method will replace the existing cluster profile with the profile
     * submitted in the request.
     */
    ClientNetResponse replaceClusterProfile(
                        ClientNetRequest cnreq,int useraccess )
    {
        ClientNetResponse resp = new ClientNetResponse();
		resp.setRequestType(cnreq.getRequest());
		resp.setResponseType(GlobalSymbols.REPLACECLUSTERPROFRESP);

        // Only REDWOODADMIN may replace; REDWOODUSER and the 0 given to sessions without a user
        // are both answered with OPERATIONDENIED.
        if( useraccess != GlobalSymbols.REDWOODADMIN )
        {
            // No permissions to replace so return.
            resp.setErrorCode(GlobalSymbols.OPERATIONDENIED);
            return resp;
        }

		Object obj = cnreq.getData();
		// The payload is recognized by its toString text rather than by instanceof, then cast. The
		// code DataManager returns becomes the response's error code.
		if( (obj==null) || (!("ClusterProfile".equals(obj.toString()))) )
        {
			resp.setErrorCode(GlobalSymbols.PROFILEREQUIRED);
        }
        else
        {
            resp.setErrorCode(DataManager.dataManager.replaceClusterProfile(
                                                    (ClusterProfile)obj ));
        }

        return resp;
    }

    /**
     * This method will request the NodeProfile from the DataManager for
     * the Node and Cluster in the request.
     */
    ClientNetResponse getNodeProfile(ClientNetRequest cnreq)
    {
        String clusterName = null;
        String nodeName = null;

        ClientNetResponse resp = new ClientNetResponse();
		resp.setRequestType(cnreq.getRequest());
		resp.setResponseType(GlobalSymbols.GETNODEPROFILERESP);

		String [] s = cnreq.getParams();
		if( s == null )
		{
			resp.setErrorCode(GlobalSymbols.NAMEREQUIRED);
			return resp;
		}
        else //  check for tokens
        {
            // Needs at least two parameter entries, with the first two non-null; a shorter array
            // throws, which receiveEvent turns into a null response. ClusterName= and NodeName=
            // may each appear in any entry, and either one missing gives NAMEREQUIRED.
            if( (s[0] == null) || (s[1] == null) )
            {
                resp.setErrorCode(GlobalSymbols.NAMEREQUIRED);
    			return resp;
            }
            else
            {
                clusterName = parseForParam("ClusterName=",s);
                if( clusterName == null )
                {
                    resp.setErrorCode(GlobalSymbols.NAMEREQUIRED);
        			return resp;
                }
                nodeName = parseForParam("NodeName=",s);
                if( nodeName == null )
                {
                    resp.setErrorCode(GlobalSymbols.NAMEREQUIRED);
        			return resp;
                }
                resp.setData(DataManager.dataManager.getNodeProfile(
                                                clusterName,nodeName));
                if( resp.getData() == null )
                {
                    resp.setErrorCode(GlobalSymbols.PROFILENOTFOUND);
                }
    		}
    	}

    	return resp;
    }

    /**
     * This method will replace the node profile if the correct permission is
     * set for the user
     */
    ClientNetResponse replaceNodeProfile(
                        ClientNetRequest cnreq,int useraccess)
    {
        ClientNetResponse resp = new ClientNetResponse();
        resp.setRequestType(cnreq.getRequest());
        resp.setResponseType(GlobalSymbols.REPLACENODEPROFILERESP);
        if( useraccess != GlobalSymbols.REDWOODADMIN )
        {
            // No permissions to replace node profile so return.
            resp.setErrorCode(GlobalSymbols.OPERATIONDENIED);
            return resp;
        }

        Object obj = cnreq.getData();
        // The instanceof test also rejects a null payload, which gets PROFILEREQUIRED.
        if( !(obj instanceof NodeProfile) )
        {
    		resp.setErrorCode(GlobalSymbols.PROFILEREQUIRED);
        }
        else
        {
            // DataManager's return value is used directly as the error code.
            resp.setErrorCode(DataManager.dataManager.replaceNodeProfile(
                                (NodeProfile)obj) );
        }
        return resp;
    }

    /**
     * This method will unpack the scope profile
     * and pass it to the data manager for addition
     * @param cnreq Request submitted by user to add scope profile.
     * @param useraccess access level of the requesting user.
     */
     ClientNetResponse addScopeProfile(ClientNetRequest cnreq,
                                       int useraccess)
    {
        ClientNetResponse res = new ClientNetResponse();
        res.setRequestType(cnreq.getRequest());
        res.setResponseType(GlobalSymbols.ADDSCOPEPROFILERESP);

        if( useraccess != GlobalSymbols.REDWOODADMIN )
        {
            // No permissions to replace so return.
            res.setErrorCode(GlobalSymbols.OPERATIONDENIED);
            return res;
        }

        Object obj = cnreq.getData();

        // Anything other than a ClusterScopeProfile, null included, is answered with
        // PROFILEREQUIRED instead of reaching DataManager.
        if( obj instanceof ClusterScopeProfile )
        {
            ClusterScopeProfile prof = (ClusterScopeProfile)obj;
            res.setErrorCode(DataManager.dataManager.
                                                    addScopeProfile(prof));
        }
        else //  Invalid data
        {
            res.setErrorCode(GlobalSymbols.PROFILEREQUIRED);
        }

        return res;
    }

    /**
     * This method will fetch the named scope profile from the data manager
     * and derive its URLs for the user.
     * @param cnreq Request submitted by user to get scope profile.
     * @param username string data denoting user name.
     */
     ClientNetResponse getScopeProfile( ClientNetRequest cnreq,
                                        String username )
    {
        ClientNetResponse res = new ClientNetResponse();
        res.setRequestType(cnreq.getRequest());
        res.setResponseType(GlobalSymbols.GETSCOPEPROFILERESP);

        String [] ss = cnreq.getParams();
		if( ss == null )
		{
			res.setErrorCode(GlobalSymbols.NAMEREQUIRED);
			return res;
		}
		// Unlike getClusterProfile, a missing "Name=" value here gives NAMEREQUIRED rather than
		// PROFILENOTFOUND.
		String name = parseForParam("Name=",ss);

        // Debug Output.
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),
                50, "UIEventHandler.getScopeProfile: for User " + name);
		if( name != null )
        {
			res.setData(DataManager.dataManager.getScopeProfile(name));
            if( res.getData() == null )
            {
			    res.setErrorCode(GlobalSymbols.PROFILENOTFOUND);
            }
            else
            {
                // URLs are derived on the returned profile using username, the session caller
                // passed in from receiveEvent, before the response goes out.
                deriveUrls((ClusterScopeProfile)res.getData(), username);
            }
		}
		else
        {
			res.setErrorCode(GlobalSymbols.NAMEREQUIRED);
        }

        return res;
    }

    /**
     * This method will fetch the named scope profile for the given view
     * from the data manager and derive its URLs for the user.
     * @param cnreq Request submitted by user to query scope profile.
     * @param username string data denoting user name.
     */
     ClientNetResponse getScopeProfileQuery( ClientNetRequest cnreq,
                                        String username )
    {
        ClientNetResponse res = new ClientNetResponse();
        res.setRequestType(cnreq.getRequest());
        // Shares its response type with getScopeProfile, so only the request type tells the two
        // replies apart.
        res.setResponseType(GlobalSymbols.GETSCOPEPROFILERESP);

        String [] ss = cnreq.getParams();
		if( ss == null )
		{
			res.setErrorCode(GlobalSymbols.NAMEREQUIRED);
			return res;
		}
		String name = parseForParam("Name=",ss);

        // Debug Output.
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),
                10, "UIEventHandler.getScopeProfile: for User " + name);

        // ViewID= is optional; when it is missing, null is passed on to getQueryScopeProfile.
        String viewId = parseForParam("ViewID=",ss);

		if( name != null )
        {
			res.setData(DataManager.dataManager.getQueryScopeProfile(
                                                        name,viewId));
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),
                10, "UIEventHandler.getScopeProfile: return from DataManager "
                + name);

            if( res.getData() == null )
            {
			    res.setErrorCode(GlobalSymbols.PROFILENOTFOUND);
            }
            else
            {
                deriveUrls((ClusterScopeProfile)res.getData(), username);
            }
		}
		else
        {
			res.setErrorCode(GlobalSymbols.NAMEREQUIRED);
        }

        return res;
    }

    /**
     * This method will take the cluster scope profile and replace the
     * current one.
     */
    ClientNetResponse replaceScopeProfile(
                        ClientNetRequest cnreq,int useraccess)
    {
        ClientNetResponse resp = new ClientNetResponse();
		resp.setRequestType(cnreq.getRequest());
		resp.setResponseType(GlobalSymbols.REPLACESCOPEPROFILERESP);
		if( useraccess != GlobalSymbols.REDWOODADMIN )
        {
			// No permissions to replace so return.
            resp.setErrorCode(GlobalSymbols.OPERATIONDENIED);
            return resp;
        }
        Object obj = cnreq.getData();
        // The instanceof test also rejects a null payload; a valid profile is handed over and
        // DataManager's return code is reported.
        if( !(obj instanceof ClusterScopeProfile) )
        {
    		resp.setErrorCode(GlobalSymbols.PROFILEREQUIRED);
        }
        else
        {
            resp.setErrorCode(DataManager.dataManager.replaceScopeProfile(
                                            (ClusterScopeProfile)obj) );
        }
        return resp;
    }

    /**
     * This method asks the data manager to delete the scope profile
     * and returns its result code.
     * @param cnreq Request submitted by user to delete scope profile.
     * @param useraccess access level of the requesting user.
     */
     ClientNetResponse deleteScopeProfile(
                            ClientNetRequest cnreq, int useraccess)
    {
        ClientNetResponse res = new ClientNetResponse();
		res.setRequestType(cnreq.getRequest());
		res.setResponseType(GlobalSymbols.DELETESCOPEPROFILERESP);
		if( useraccess != GlobalSymbols.REDWOODADMIN )
        {
			// No permissions to replace so return.
            res.setErrorCode(GlobalSymbols.OPERATIONDENIED);
            return res;
        }

        // The "Name=" value is passed on even when absent, as null, and DataManager's return code
        // is reported as it is. A null parameter array makes parseForParam throw, so the request
        // gets no response.
        res.setErrorCode(DataManager.dataManager.
                                deleteScopeProfile(parseForParam("Name=",cnreq.getParams())));

        return res;
    }

    /**
     *  This method will announce that the specified scope profile needs to be
     *  run by firing an event carrying the request.
     *  @param req event containing the request for the scope profile.
     */
    private ClientNetResponse startScopeMonitoring(
        AutomationEvent req, int useraccess)
    {
        ClientNetResponse resp = new ClientNetResponse();
        resp.setRequestType(GlobalSymbols.STARTSCOPEMONITORREQ);
        resp.setResponseType(GlobalSymbols.STARTSCOPEMONITORRESP);

        // The fired event carries the original event, session included, to its listeners. This
        // method returns null, so MAMEventManager sends no reply.
        InterconnectEngine.maEngine.fireEvent(
            new RedwoodGenericEvent(this,"compaq.clustermonitor.StartScopeMonitoring",req));

        return null;
    }

    private ClientNetResponse stopScopeMonitoring(
        AutomationEvent req, int useraccess)
    {
        ClientNetResponse resp = new ClientNetResponse();
        resp.setRequestType(GlobalSymbols.STOPSCOPEMONITORREQ);
        resp.setResponseType(GlobalSymbols.STOPSCOPEMONITORRESP);

        // Debug Output.
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),
               10, "UIEventHandler.StopScopeMonitoring");

        // As with start, the original event is forwarded and the null return means no direct
        // reply.
        InterconnectEngine.maEngine.fireEvent(
            new RedwoodGenericEvent(this,"compaq.clustermonitor.StopScopeMonitoring",req));

        return null;
    }

    /**
     *  This method will save the supplied userprocessed information
     *  @param req Client Net Request containing the information about the
     *  user to be saved.
     */
    private ClientNetResponse saveVisitedInfo(
        AutomationEvent req, int useraccess)
    {
        ClientNetResponse resp = new ClientNetResponse();
        resp.setRequestType(GlobalSymbols.SAVEVISITEDINFOREQ);
        resp.setResponseType(GlobalSymbols.SAVEVISITEDINFORESP);

        // Debug Output.
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),
               10, "UIEventHandler.saveVisitedInfo");

        // The original event is forwarded in a savevisitedinfo message, and no direct reply is
        // sent.
        InterconnectEngine.maEngine.fireEvent(
            new RedwoodGenericEvent(this,"compaq.clustermonitor.savevisitedinfo",req));

        return null;
    }

    /**
     *  This method will get the user saved visited node information
     *  @param clientreq Client Net Request containing the information about the
     *  user information to get.
     */
    ClientNetResponse getVisitedInfo(AutomationEvent clientreq,
                                     int useraccess)
    {
        ClientNetResponse resp = new ClientNetResponse();
        resp.setRequestType(GlobalSymbols.GETVISITEDINFOREQ);
        resp.setResponseType(GlobalSymbols.GETVISITEDINFORESP);

        // Debug Output.
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),
               10, "UIEventHandler.getVisitedInfo");

        InterconnectEngine.maEngine.fireEvent(
            new RedwoodGenericEvent(this,"compaq.clustermonitor.getvisitedinfo",clientreq));

        // Unlike the start, stop and save handlers, this returns its response, so the UI gets an
        // immediate reply with its types set and no data set here. The fired event carries the
        // original request.
        return resp;
    }

    ClientNetResponse getNodeCmxList( ClientNetRequest cnreq )
    {
        ClientNetResponse res = new ClientNetResponse();
        res.setRequestType(cnreq.getRequest());
        res.setResponseType(GlobalSymbols.GETNODECMXLISTRESP);
        // Whatever DataManager returns, null included, is sent as the data with no error code set
        // here.
        res.setData(DataManager.dataManager.getNodeCMXProfileList());
        return res;
    }

    ClientNetResponse getClusterCmxList( ClientNetRequest cnreq )
    {
        ClientNetResponse res = new ClientNetResponse();
        res.setRequestType(cnreq.getRequest());
        res.setResponseType(GlobalSymbols.GETCLUSTERCMXLISTRESP);
        // Same as getNodeCmxList, but for the cluster-level CMX profile list.
        res.setData(DataManager.dataManager.getClusterCMXProfileList());
        return res;
    }

    /**
     * The common method used to derive the DV URLs of a scope profile's
     * clusters, nodes and CMX profiles for the UI.
     */
    void deriveUrls(ClusterScopeProfile sprof, String user)
    {
        // The scope profile's name is passed as scopeID to every derive call below.
        String scopeID = sprof.getName();
        Vector list = sprof.getClusterProfileList();
        // A scope profile with no cluster list is logged and left unchanged.
        if (list == null)
        {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),
                1, "UIEventHandler.deriveUrls: empty scope profile");
            return;
        }

        for (int index=0; index < list.size(); index++)
        {
            ClusterProfile prof = (ClusterProfile)(list.elementAt(index));
            // The cluster's type profile derives both the cluster URL and the URL of each of its
            // nodes; CMX profiles derive their own.
            ClusterTypeProfile ctprof = prof.getClusterTypeProf();
            ctprof.deriveClusterDvUrl(scopeID, user, prof);
            Vector cmxlist = prof.getCMXProfileList();
            if (cmxlist != null)
            {
                for (int cmxindex=0; cmxindex < cmxlist.size(); cmxindex++)
                {
                    CMXProfile ccp = (CMXProfile)(cmxlist.elementAt(cmxindex));
                    // Cluster-level CMX profiles are given a null node and node-level ones their
                    // own node, so the same method covers both cases.
                    ccp.deriveCmxDvUrl(scopeID, user, prof, null);
                }
            }
            Vector nodelist = prof.getNodeProfileList();
            if (nodelist != null)
            {
                for (int nodeindex=0; nodeindex < nodelist.size(); nodeindex++)
                {
                    NodeProfile nprof =
                        (NodeProfile) nodelist.elementAt(nodeindex);
                    ctprof.deriveNodeDvUrl(scopeID, user, prof, nprof);
                    Vector nodecmxlist = nprof.getCMXProfileList();
                    if (nodecmxlist != null)
                    {
                        for (int nodecmxindex=0; nodecmxindex <
                                nodecmxlist.size(); nodecmxindex++)
                        {
                            CMXProfile cmxprof =
                                (CMXProfile) nodecmxlist.elementAt(nodecmxindex);
                            cmxprof.deriveCmxDvUrl(scopeID, user, prof, nprof);
                        }
                    }
                }
            }
        }
    }
}
