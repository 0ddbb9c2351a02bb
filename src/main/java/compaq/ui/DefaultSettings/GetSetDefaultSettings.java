/*
 * Answers a settings request. setEvent stores the incoming request and casts its parameter set to
 * a key/data pair. determineOutputState then looks the key up, writes the result into that same
 * object, and fires it back as a reply tied to the request. setEvent must run first, since
 * determineOutputState reads both fields it sets.
 */
package compaq.ui.DefaultSettings;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.database.GlobalSettings;

/**
 * Looks up a single global setting and replies with its value.
 */
public class GetSetDefaultSettings extends ManagementAutomatableAdapter {

    /**
     * Kept so the reply can reference the originating request and its session.
     */
    transient NetAutomationEventRequest event;

    DefaultSettingsObject SettingsObj;


    public String ComponentName() {
        return new String("GetSetDefaultSettings");
    }

    public void setEvent(NetAutomationEventRequest nae)
    {
        this.event = nae;
        this.SettingsObj = (DefaultSettingsObject)nae.getParameterSet();
    }

    public void destroy() {
    }

    /**  Replaces the requested setting's data with the stored global value
     *(the given data serving as default) and fires it back as a reply.
     */
    public boolean determineOutputState(boolean comingFromPath) {

        String language = "";
        WbemUser user = null;
        String name = "";

        // A missing session or user lands in the catch, which falls back to English and an empty
        // name.
        try
        {
            UserSession session = event.getSession();
            language = session.getLanguage();
            user = session.getUser();
            name = user.getUserName();
        }
        catch(Exception e)
        {
            language = "en";
            user = null;
            name = "";
        }

        String strKey = SettingsObj.getKey();
        String strData = SettingsObj.getData();

        String defaultValue = GlobalSettings.getProperty(strKey, strData);

        // Mutates the object received in the request, so the reply is built from that same object.
        SettingsObj.setData(defaultValue);

        //Create response with values in it.
        try {
            NetAutomationEvent nae = new NetAutomationEventReply(this,"compaq.ui.DefaultSettings.DefaultSettingsResponse",SettingsObj,event,null);
            //Fire reponse.
            InterconnectEngine.maEngine.fireEvent(nae);
            System.out.println("Firing settings event from GetSetGlobalSettings.determineOutputState()");
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            System.out.println("failure inside of GetSetGlobalSettings");
        }

        // Returns true even when firing the reply failed; the failure is only printed.
        return true;
    }
}
