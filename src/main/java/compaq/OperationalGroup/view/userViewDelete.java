/*
 * Handles deletion events by removing the deleted user from the views, passing along who did the
 * deleting.
 */
package compaq.OperationalGroup.view;

import compaq.Security.DeleteEvent;
import compaq.Security.WbemUser;
import compaq.Utility.DeleteListener;

class userViewDelete implements DeleteListener{


public void itemDeleted(Object item){

 DeleteEvent ev = (DeleteEvent)item;

 // Throws ClassCastException unless the deleted item is a WbemUser.
 WbemUser beingDeleted = (WbemUser)ev.whatDeleted();


 // Remove this user from all the views
 View.userRemoved(beingDeleted, ev.whosDeleting());

}

}
