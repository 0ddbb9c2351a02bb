/*
 * Forwards a deleted WbemUser, and whoever deleted it, to Operation.handleDeletedUser.
 */
package compaq.OperationalGroup;

import compaq.Security.DeleteEvent;
import compaq.Security.WbemUser;
import compaq.Utility.DeleteListener;

class userOperationDelete implements DeleteListener {

    public void itemDeleted (Object item) {
	// Throws ClassCastException unless item is a DeleteEvent whose deleted object is a WbemUser.
	DeleteEvent ev = (DeleteEvent)item;
	WbemUser beingDeleted = (WbemUser) ev.whatDeleted();
	
	Operation.handleDeletedUser (beingDeleted, ev.whosDeleting()); 
    }
}
