package compaq.ui.baseapplet;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.cache.CachedItemLoader;

import java.io.Serializable;

class appletCachedItemLoader implements CachedItemLoader {

    Object replyObject;

    // empty construtor
    public appletCachedItemLoader() {
    }

    /**
     * Tries to do a remote fetch literally get the object
     * @return returns the object, jsut send back a null if one couldn't
     * be found.
     */
    public synchronized Object get(Object key) {
	// The key must be Serializable to travel in the request; any other key throws
	// ClassCastException.
	NetAutomationEventRequest request = new NetAutomationEventRequest(this, "compaq.appletItemCacherRequest", (Serializable) key);
	
	AutomationEvent event = request;
	// Waits up to 120000 ms, two minutes. Because the method is synchronized, only one request
	// runs at a time.
	AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(event, 120000);
	
	if (replyEvent != null) {
	    NetAutomationEvent netReplyEvent = (NetAutomationEvent) replyEvent;	    
	    replyObject = netReplyEvent.getData();
	    return replyObject;
	} else
	    return null;
    }

    protected void finalize() throws Throwable {
	super.finalize();
    }

}
