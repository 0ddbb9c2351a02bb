package compaq.ui.FilterDisplayer.criteria.components;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.DeviceUrlType;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.api.ApiUtility;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.HmmoObject;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Builds a flat tree of selectable URL types, labelled in the session language.
 */
public class HmmoNameGenerator extends ManagementAutomatableAdapter {
		
	transient NetAutomationEventRequest event;

	static final long serialVersionUID = -2832130394905223264L;
	
	@Override
	public String ComponentName() {
        return new String("HmmoNameGenerator");
    }

	public void setEvent(NetAutomationEventRequest nae){
    	this.event = nae;
    }
	
	// Clean up after this child
    @Override
	public void destroy() {
    }
    
    /**
     * Always returns true. If anything throws, no reply event is fired.
     */
    @Override
	public boolean determineOutputState(boolean comingFromPath) {
	    System.out.println("In HmmoNameGenerator.determineOutputState()");
	    
		String language;
		WbemUser user;
		String name;
		
		// Falls back to English when the session or user cannot be read.
		try {
			UserSession session = this.event.getSession();
		    language = session.getLanguage();
		    user = session.getUser();
		    name = user.getUserName();
		} catch (Exception e) {
			// set a default language, user, etc.
			language = "en";
			user = null;
			name = "";
		} 
	    try {

	    	 // get a handle to the resource bundle
	    	UIBundle uibun = null;

	    	uibun = ApiUtility.getResourceClassBundle("DeviceUrl", language);		    	
		    		    	
	    	// create our root for mapping these items together
	    	DefaultMutableTreeNode root = new DefaultMutableTreeNode("hmmos");

	    	// get enumeration of url types.  Create a node for each type.
	    	Enumeration e = DeviceUrlType.getDeviceUrlTypes();
	    	while(e.hasMoreElements()) {

	    		// The test below keeps only types whose name starts, case-insensitively, with
	    		// compaq.hmmo, compaq.webserver or compaq.hmmd. It then drops exactly
	    		// compaq.hmmo.proxy. Because && binds tighter than ||, the proxy check overrides
	    		// the prefix match. For example, "Compaq.WebServer.x" is kept and
	    		// "COMPAQ.HMMO.PROXY" is skipped.
	    		DeviceUrlType curType = (DeviceUrlType)e.nextElement();

	    		// only show hmmo, webServer & hmmd stuff, but skip the proxy mapping
	    		if ((!curType.getUrlName().toLowerCase().startsWith("compaq.hmmo"))
	    				&& (!curType.getUrlName().toLowerCase().startsWith("compaq.webserver"))
	    				&& (!curType.getUrlName().toLowerCase().startsWith("compaq.hmmd")) 
	    				|| (curType.getUrlName().equalsIgnoreCase("compaq.hmmo.proxy"))) continue;

	    		String desc;
	    		
	    		// get this url type's description for this language
	    		if (uibun!=null) {
		    		// Bundle key, for example "DeviceUrl_compaq.hmmd_LinkString" for the type
		    		// compaq.hmmd.
		    		desc = uibun.getString("DeviceUrl_"+curType.getUrlName()+"_LinkString");
		    	}
		    	else{
	    		    desc = curType.getUrlDescription(language);
		    	}

	    		// A missing description shows as "?" plus the raw URL name, so a gap in the bundle
	    		// stays visible rather than blank.
	    		if (desc==null) desc = "?"+curType.getUrlName();

	    		desc = curType.getUrlTranslation(desc,language);
	    		// The node keeps the untranslated URL name as its identity and the localized text
	    		// as its label.
	    		HmmoObject hmmoObject = new HmmoObject(curType.getUrlName(),desc);
	    			
	    		
	    		//  force a translation download for the default language english
	    		if (!language.equals("en")){
	    			// Skipped for English sessions.
	    			curType.registerUrlTranslation(curType.getUrlDescription("en"));
	    		}

	    		    	        	    			
	    		// create node for this type
	    		DefaultMutableTreeNode node = new DefaultMutableTreeNode(hmmoObject);
	    		
            
	    		// add the node
	    		root.add(node);
	    	}

    		//return our event containing our object.  Pass in current event so that their
    		//event handler can figure out state information.
    		NetAutomationEvent nae = new NetAutomationEventReply(this,
            "compaq.Filter.criteria.HmmoNameResponse",
            root,
            this.event, null);
    		// Children appear in the order getDeviceUrlTypes enumerates them; they are not sorted.
    		InterconnectEngine.maEngine.fireEvent(nae);
    		System.out.println("Firing list of devices event from HmmoNameGenerator.determineOutputState()");

	    } 
	    catch (Exception e) {
	    	System.out.println("query failure inside of HmmoNameGenerator "+e);
	    }
	    return true;
	   
    }
}
