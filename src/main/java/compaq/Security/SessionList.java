/*
 * Keeps one process-wide table of user sessions keyed by session id, and logs sessions out when
 * they expire or when their user is deleted. The static initializer builds the only instance,
 * which registers itself with the interval timer; on the server it also listens for removed users.
 * Each timer tick logs out sessions that have gone quiet and drops those ready to be flushed.
 * Additions and logouts are announced to registered listeners as SessionListEvents.
 */
package compaq.Security;

import compaq.Utility.DebugOutput;
import compaq.Utility.DeleteListener;
import compaq.Utility.Inet.InetAddressXe;
import compaq.Utility.IntervalTimer;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;
import compaq.Utility.XEInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SessionList implements TimerListener, DeleteListener  {

	public Hashtable allSessions ;
	public static SessionList sessionList = null;
	/**
	 * Built during class initialization, after sessionList is set to null on the line above, so
	 * the constructor sees null and this object becomes the shared instance.
	 */
	private static SessionList baseSessionList = new SessionList();
 
	/**
	 * Only the first construction fills the static field and creates the table; any later
	 * construction returns early and leaves its own table null.
	 */
	private SessionList() {
		if (sessionList != null) {
			return;
		}
		sessionList = this;
		allSessions = new Hashtable();
		IntervalTimer.addTimerListener(this);
	}

	

    public static Enumeration sessionList(){
        return sessionList.allSessions.elements();
    }
    /**
     * Returns a snapshot built from sessions that are not logged out and have a user, so later
     * table changes do not alter the returned enumeration.
     */
    public static Enumeration getActiveSessions() {
        Enumeration list = sessionList.allSessions.elements() ;
        Vector activeSessions = new Vector(5,5);
        UserSession session;
        while ( list.hasMoreElements() ) {
            session = (UserSession) list.nextElement();
            if ( !session.getLogOutState() && session.getUser()!=null) {
                activeSessions.addElement(session);
            }
   	    }
        return activeSessions.elements();
    }


	/**
	 * The item is a DeleteEvent whose deleted object is the WbemUser whose sessions are logged
	 * out.
	 */
	public  void itemDeleted (Object item) {

	DeleteEvent de = (DeleteEvent) item;

	if (de != null) {
		WbemUser theDelUser = (WbemUser) de.whatDeleted();
		killUserSessions(theDelUser);//log out all sessions of the deleted user.
		}
	}

	public void addSession(UserSession session) {
		// A session whose id is already in the table replaces the earlier entry.
		allSessions.put(new Integer(session.getId()), session);
		fireEvent(new SessionListEvent(session, SessionListEvent.SESSION_ADDED));
	}

	public void removeSession(UserSession session) {
		allSessions.remove(new Integer(session.getId()));
		// Also stops timer callbacks to the session; unlike logout, no event is fired here.
		IntervalTimer.removeTimerListener(session);
	}

    public static int LOGOUT_SESSION_EXPIRED=0;
    public static int LOGOUT_USER_DELETED=1;
	public static int LOGOUT_USER_ACCESS_LEVEL_CHANGE=2;

	public synchronized void logOutSession(UserSession session, int reasonForLogout) {
		// A session already in a logged-out state is skipped.
		if(!session.getLogOutState()){
			DebugOutput.log(SecurityFilter.security, 10, "Logged out session: "+session.getId());

			// A security notice is written only for non-anonymous sessions that have both a user
			// and a known location.
			if (!session.isAnonymousSession()) {
				WbemUser user = session.getUser();
				InetAddressXe location = session.getLocation();
				if((user != null) && (location != null)){
					String userName = user.getUserName();
					String hostAddress = location.getHostAddress();
					String hostName = location.getHostName();
					SecurityLoggingNoticeHandler.addNewSecurityNotice("compaq.security.Logout",userName, hostAddress, hostName);
				}
			}

            // Each reason maps to its own UserSession state; any other reason value leaves the
            // state as it was but still fires the event.
            if (reasonForLogout == LOGOUT_USER_DELETED) {
                session.setLogOutState(UserSession.SESSION_USER_DELETED_GO2LOGOUT);
            } else if (reasonForLogout == LOGOUT_SESSION_EXPIRED) {
                session.setLogOutState(UserSession.SESSION_LOGGED_OUT);
            } else if (reasonForLogout == LOGOUT_USER_ACCESS_LEVEL_CHANGE) {
                session.setLogOutState(UserSession.SESSION_USER_ACCESS_LEVEL_CHANGED_GO2LOGOUT);
            }


			fireEvent(new SessionListEvent(session, SessionListEvent.SESSION_DELETED));
		}

	}

	public UserSession getSession(int id) {
	    return (UserSession) allSessions.get(new Integer(id));
    }

	public synchronized void killUserSessions (WbemUser user) {
	    Enumeration list = allSessions.elements();
		UserSession session;

	    while (list.hasMoreElements()) {
    		session = (UserSession) list.nextElement();
			// Sessions match the user by object identity, not by equal fields.
			if (session.getUser() == user){
				DebugOutput.log(SecurityFilter.security,10,"session has being removed (delete user) " + session.getId());
				logOutSession (session, LOGOUT_USER_DELETED);
		    }
    	}
	}

    public int getInterval () {
        return 30;
    }

	/**
	 * Works in two passes: matching sessions are collected first, then logged out and removed, so
	 * the table is not changed while its enumeration is open. A session that is both quiet and
	 * ready to flush is logged out before it is removed.
	 */
	public synchronized void timerTriggered(TimerEvent event) {
	    Enumeration list = allSessions.elements();
        Vector outOfDate = new Vector(5,5);
		Vector realOldSessions = new Vector(5,5);
		UserSession session;

	    while (list.hasMoreElements()) {
    		session = (UserSession) list.nextElement();
		   if (session.outOfDate()) {
			   // Quiet sessions that are already logged out are not logged out again.
			   if (!session.getLogOutState()){
					if (SecurityFilter.security.check(10)) {
						DebugOutput.log(SecurityFilter.security,10,
						"session has been quiet too long, cancelling "+ session.getId());
					}
					outOfDate.addElement(session);
				}
		   }
		   if (session.shouldBeFlushed()) {
			   realOldSessions.addElement(session);
		   }
	    }
	    Enumeration oodList = outOfDate.elements();

	    while (oodList.hasMoreElements())
	    {
   		    session = (UserSession) oodList.nextElement();
			logOutSession(session, LOGOUT_SESSION_EXPIRED);
   	    }

		oodList = realOldSessions.elements();
        while (oodList.hasMoreElements()) {
			session = (UserSession) oodList.nextElement();
			removeSession(session);
		}

	}

	public void addSessionListListener(SessionListListener l) {
		listeners.addElement(l);
	}
	public void removeSessionListListener(SessionListListener l) {
    	listeners.removeElement(l);
	}
	public void fireEvent(SessionListEvent event) {
		SessionListListener listener = null;
		// Dispatch runs on a clone, so a listener that adds or removes listeners during its
		// callback does not change this pass; one listener's exception is printed and the rest
		// still get the event.
		try {
			//iterate over a copy of the listener list.
			Vector lists = (Vector) listeners.clone();

			for(Enumeration e = lists.elements(); e.hasMoreElements();){
              listener = (SessionListListener) e.nextElement();
			  try {
				listener.eventOccurred(event);
           	  } catch (Exception ex) {
				System.out.println("Exception on send delete session envent: " + ex + " listener " + listener);
			  }
		    }
		} catch (Exception ex) {
				System.out.println("Exception on send delete session message " + ex + " listener " + listener);
		}
	}
	/**
	 * Instance field initializers run before the constructor body, so this vector exists even for
	 * the shared instance built in the static initializer.
	 */
	protected Vector listeners = new Vector();

	static {
        // Only on the server is the shared list registered for user removals, which then reach
        // itemDeleted.
        if ( XEInfo.isOnServer() ) {
        	WbemUser.addRemovedListener(baseSessionList);
        }
	}

}
