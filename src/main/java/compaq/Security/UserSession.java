package compaq.Security;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.Operation;
import compaq.OperationalGroup.view.View;
import compaq.Utility.BusyFlag;
import compaq.Utility.Inet.InetAddressXe;
import compaq.Utility.IntervalTimer;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;
import compaq.Utility.XERand;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// Some notes about UserSession...
//
// The methods which iterate over the vectors of Messages pending to be
// sent to this user must be synchronized.

public class UserSession implements TimerListener, AutomationListener
{
	/**
	 * One instance is shared by every session whenever nothing is pending, so callers must not add
	 * to it.
	 */
	final static private Vector empty = new Vector(0);

	/** session stuff */
	WbemUser		theLoggedInUser			=	null;

	/** RC4 Key addition */
	private byte[]	clientRC4Key			=	null;
	private byte[]	serverRC4Key			=	null;

	//  Description: The Token that was passed from the client and that they will be able to use
	//	to access the session
	String	lastToken;		

	//  Description: The user's location
	//	NOTE: If session is tied to an InetAddress of null, it will not care about a location.
	InetAddressXe userLocation	=	null;			
	
	//  Description: The session Id of this session
	int sessionId;

	// Time of the last activity on this session
	long lastTouched;
	
	// Time the session was logged out, 0 if still logged in
	long timeLoggedOut = 0;
	
	//*** This is the value of 'System.currentTimeMillis()' when the applet
	//*** notifies us that is is beginning to download.  We use this to
	//*** extend the session timeout for a time window
	//***
	long timePluginRequested = 0;
	
	//*** Meant to hold the time the cookie was first created; currently
	//*** always 0.
	//*** 
	long cookieCreated;
	
	//*** If user logged in, this will be the time they logged in
	//***
	Date dateLoggedInAt = null;

	// The language this UserSession desires data in
	String language;

	// For pumping delayed AutomationEvent traffic
	Vector pumpMessages;

	// Per-session variables
	Hashtable data;

	// Buffer to use to hold all outbound messages (traps, events, etc.)
	Vector			responses = new Vector(1);

	// Cached netsupport object
	Object netsupporter;

	// Ability to lock a UserSession so we don't step on us
	BusyFlag	lock = new BusyFlag();

	// Big knob for user to be logged in or not...
	//
	boolean loggedOut;

	/**
	 * Holds one of the SESSION_* codes; loggedOut is the boolean view of it.
	 */
	int				logOutState = SESSION_NOT_LOGGED_OUT;

	// An anonymous, NOT-Logged in session.
	//
	boolean	anonymousSession = false;

	// was localAppletFiles requested initially wrt template.
	//
	boolean	localAppletFilesState	=	false;

	//*** Default session time zone to the system's best guess TZ
	//***
	java.util.Locale			sessionLocale;
	java.util.TimeZone			sessionTz;

	/**
	 * 0 means no editor is held.
	 */
	int editingQuery = 0;
	int editingTask= 0;

	private boolean pdaFlag = false;		// user is set up for a PDA session?
	private boolean	noJavaFlag	=	false;	// does the user use the no-java template?
	private boolean htmlViewFlag	= false;	// user is running in HTML View mode?

	public static int SESSION_NOT_LOGGED_OUT                 = 0;
	public static int SESSION_LOGGED_OUT                     = 1;
	public static int SESSION_USER_DELETED_GO2LOGOUT         = 2;
	public static int SESSION_USER_DELETED                   = 3;
	public static int SESSION_USER_ACCESS_LEVEL_CHANGED_GO2LOGOUT = 4;
	public static int SESSION_USER_ACCESS_LEVEL_CHANGED      = 5;

	public static String QueryEditorDone = "compaq.ViewEditorDone";
	public static String TaskEditorDone = "compaq.TaskEditorDone";
	public static int QueryEditEventId = Message.getMessageId(QueryEditorDone);
	public static int TaskEditEventId = Message.getMessageId(TaskEditorDone);
	/**
	 * Minutes. Anonymous sessions time out after 30 * 60 * 1000 = 1,800,000 ms of inactivity.
	 */
	public static int MAX_LOGIN_SCREEN_TIME = 30;



	/**
	 *  Constructor for an anonymous session; does not require a network
	 *  location if there is none.
	 */
	public UserSession(InetAddress userLoc)
	{
		theLoggedInUser = null;
		lastToken = null;
		//	Make sure we allow for no location.
		userLocation = getXEUserLoc( userLoc );
		sessionId = getNextSessionId();
		timeLoggedOut = 0;
		cookieCreated = 0;
		pumpMessages = null;
		// Anonymous sessions have no data table or message pump. Session variables, addMessagePump
		// and timerTriggered need setUserSession first.
		data = null;
		loggedOut = false;
		anonymousSession = true;	// MUST BE - else you'd want to be in constructor below!
		// loggedOut must be false before this call, because touched() ignores logged-out sessions.
		touched();

		// Default initialization
		//
		sessionTz		=	java.util.TimeZone.getDefault();
		sessionLocale	=	java.util.Locale.getDefault();
	}

	// Picks a random session id that is not yet in use
	private int getNextSessionId()
	{
		int nextSess = -1;
		do {
			// Redraws while SessionList already holds a session with the drawn id.
			nextSess = XERand.getNextRandInt();
		} while (SessionList.sessionList.getSession(nextSess) != null);
		return nextSess;
	}

	/**
	 *  Constructor for creating a user-specific session
	 */
	public UserSession(WbemUser user, InetAddress userLoc)
	{
		// Initialize session-specific stuff
		//
		pumpMessages = new Vector(1,1);
		// Must exist before the attachSessionVariable call below.
		data = new Hashtable(5);
		theLoggedInUser = user;
		//	Make sure we allow for no location.
		userLocation = getXEUserLoc( userLoc );

		// An empty token rather than null lets checkToken run. Anonymous sessions keep null until
		// setUserSession.
		lastToken = "";
		sessionId = getNextSessionId();
		cookieCreated = 0;
		loggedOut = false;
		anonymousSession = false;	// MUST BE - else you'd want to be in constructor above!
		touched();

		// Default initialization
		//
		sessionTz	=	java.util.TimeZone.getDefault();
        sessionLocale	=	java.util.Locale.getDefault();

		// Add the color depth attribute.  Default is to assume that the browser
		// is a 256-colored browser.
		//
		attachSessionVariable("colorDepth", new Integer(256));

		dateLoggedInAt = new Date();
		IntervalTimer.addTimerListener(this);	// the message pump; SessionList.removeSession takes it off
	}

	// Utility stuff which will attempt to deal with a thrown exception from constuctor creation of InetAddressXE
	private InetAddressXe getXEUserLoc(InetAddress userLoc)
	{
		InetAddressXe XEAddr = null;
		if( userLoc != null ){
			try{
				// If the address cannot be re-created, the location stays null, and a null
				// location means the session is not tied to one.
				XEAddr = new InetAddressXe( userLoc.getHostAddress() );
			}catch( UnknownHostException ex ){
				System.out.println("Failed to get InetAddressXE for session".concat(String.valueOf(sessionId)).concat(String.valueOf(". Exception ")).concat(String.valueOf(ex)));
			}
		}
		return( XEAddr );
	}


	//*** Note, may be null.
	//******************************************
	public Date getLoggedInAtDate()
	{
		return dateLoggedInAt;
	}

	// So some user can store data associated with this UserSession
	//
	public void attachSessionVariable(String key, Object data)
	{
		this.data.put(key, data);
	}

	public Object retrieveSessionVariable(String key)
	{
		return this.data.get(key);
	}

	public void removeSessionVariable(String key)
	{
		this.data.remove(key);
	}

	public void lock()
	{
		lock.getBusyFlag();
	}

	public void unlock()
	{
		lock.freeBusyFlag();
	}

	/* The UserSession needs to have only ONE method responsible for asynchronous traffic to it.  And that's this one... */
	public synchronized void addResponse( NetAutomationEvent nae )
	{
		// After logout, new responses are silently dropped.
		if( loggedOut ){
			return;
		}
		responses.addElement( nae );
	}

	/* Hands out the pending responses and starts a new buffer */
	public synchronized Vector getResponses()
	{
		if( responses.size() == 0 ){
			return( empty );
		}
		// Swapping in a fresh buffer hands the old vector to the caller. Later additions go only
		// to the new one.
		Vector returnVect = responses;
		responses = new Vector( 1 );
		return( returnVect );
	}

	/* Access to the cached netsupport object */
	public Object getNetsupport()
	{
		return( netsupporter );
	}

	public void setNetsupport( Object ns1 )
	{
		netsupporter = ns1;
	}

	public void setLanguage( String language )
	{
		java.util.Locale	locale	=	java.util.Locale.US;	// default

		// language must not be null. Any code starting with "ja" (e.g. "ja-JP") gives "ja" and
		// Locale.JAPAN; everything else gives "en" and Locale.US. This overwrites any locale
		// already set.
		if( language.startsWith("ja") ){
			this.language = "ja";
			locale = java.util.Locale.JAPAN;
		} else{	/* default to en */
			this.language = "en";
		}

		setSessionsLocale(locale);
	}
	public String getLanguage()
	{
		return language;
	}

		// Whether localAppletFiles was requested.
		//
		public void setLocalAppletFilesState( boolean state )	{
			localAppletFilesState = state;
		}
		public boolean getLocalAppletFilesState()	{
			return( localAppletFilesState );
		}

	// Method to validate that a token passed from client is correct
	//
	private boolean checkToken(String token)
	{
		// A null token returns false; a null lastToken throws.
		if (lastToken.equals(token))
			return(true);
		else
			return(false);
	}

	// Method which returns you the latest token for this session
	//
	private String getToken()
	{
		return(lastToken);
	}

	// Method to let user get at the session's Id.
	//
	public int getId()
	{
		return(sessionId);
	}

	// Method to let user access the location that this session belongs to
	//
	public InetAddressXe getLocation()
	{	return(userLocation);
	}

	// Method to let sub sets set...
	//
	public void setSessionsTimeZone( java.util.TimeZone tz )
	{
		sessionTz = tz;
	}
	public java.util.TimeZone getSessionsTimeZone()
	{
		return( sessionTz );
	}
	public void setSessionsLocale( java.util.Locale lc )
	{
		sessionLocale = lc;
	}
	public java.util.Locale getSessionsLocale()
	{
		return( sessionLocale );
	}

	//	Client RC4 Key
	//	This will return null if there is not Key information associated with the session.
	//
	public byte[] getClientRC4Key()
	{
		return( clientRC4Key );
	}
	public void setClientRC4Key( byte[] secret )
	{
		clientRC4Key = secret;
	}

	//	Server RC4 Key
	//	This will return null if there is not Key information associated with the session.
	//	This should be not be returned to the client, it should be stored on the server only.
	//
	public byte[] getServerRC4Key()
	{
		return( serverRC4Key );
	}
	public void setServerRC4Key( byte[] secret )
	{
		serverRC4Key = secret;
	}

	// Method to let the users of the session know it's being used
	//
	public void touched()
	{
		// Logged-out sessions stop refreshing, so they age toward expiry.
		if (!loggedOut)
			lastTouched = System.currentTimeMillis();
	}

	public long getLastTouched()
	{
		return lastTouched;
	}

	//*** Records when the applet requested the plugin download, so the
	//*** session timeout can be extended while it downloads.
	//*
	public void setPluginBeingRequested()
	{
		timePluginRequested = System.currentTimeMillis();
	}

	// Method to determine if the session has expired yet
	//
	public boolean outOfDate()
	{
		long	now = System.currentTimeMillis();
		long	diffAllowed = 0;

		// If we are not anonymous, then give a small window of time where
		// we don't care - just so that the hammer doesn't come down and
		// flush the session and someone logged in happens to be in the
		// middle of doing something internally
		//
		if (isAnonymousSession() == false)
		{
			// 2 minutes = 120,000 ms. A superuser gets 120,000 + 1,800,000 = 1,920,000 ms. The ==
			// test works because each UserClass exists as a single fixed instance.
			diffAllowed = (2 * 60 * 1000);

			// Give SuperUsers a longer timeout.
			//
			if( (getUser() != null) && (getUser().getUserClass() == UserClass.SUPERUSER) ){
				diffAllowed += (30 * 60 * 1000);	// Add 30 minutes
			}
		}
		else
		{
			diffAllowed = (MAX_LOGIN_SCREEN_TIME * 60 * 1000);
		}

		// If there is a value for timePluginRequested AND the current time is less then
		// that value + 360,000 then let's extend the diffAllowed by the elapsed time
		// since the request.
		//
		if (timePluginRequested != 0 && (now - timePluginRequested) < 360000)
		{
			diffAllowed += (now - timePluginRequested);
		}

		if (now > (lastTouched + diffAllowed))
			return(true);

        // Logged out sessions expire 10 seconds after logout
        if (timeLoggedOut != 0)
        {
            // Applies even when the session was touched recently.
            long test = timeLoggedOut + 10000;
            if (now > test)
            {
                return(true);
            }
        }


		return(false);
	}

	// Method to determine if the session should no longer be
	// persisted
	//
	public boolean shouldBeFlushed()
	{
		// Only logged-out sessions are flushed. Anonymous ones go at once; others after 24 * 60 *
		// 60 * 1000 = 86,400,000 ms, which fits in an int.
		if( timeLoggedOut != 0 ){
			if( this.isAnonymousSession() ){
				return( true );
			}
			// Supposed to stay around for 24 hours
			//
			long now = System.currentTimeMillis();
			long test = timeLoggedOut + (24 * 60 * 60 * 1000);
			if (now > test){
				return( true );
			}
		}
		return( false );
	}

	// Method to give out who is the guy currently signed on to this session
	//
	public WbemUser getUser()
	{
		return(theLoggedInUser);
	}

	/**
	 *	Methods required for use with the timer event to flush the message pump.
	 */
	public int getInterval()
	{
		return(60);
	}

	//
	// Re-fires the events stored in the pumpMessages vector.
	//
	public synchronized void timerTriggered( TimerEvent event )
	{
		// Every pumped event is refired on each tick, not removed. pumpMessages is null for
		// anonymous sessions.
		Enumeration e = pumpMessages.elements();
		while( e.hasMoreElements() ){
			AutomationEvent naer = (AutomationEvent)e.nextElement();
			InterconnectEngine.maEngine.fireEvent( naer );
		}
	}
	//
	public void addMessagePump(AutomationEvent theMessage)
	{
		// Avoid duplicate additions
		//
		if( pumpMessages.indexOf(theMessage) == -1 ){
			// Duplicates are detected by equals(), via indexOf.
			pumpMessages.addElement( theMessage );
		}
	}
	public synchronized void removeMessagePump(AutomationEvent theMessage)
	{
		pumpMessages.removeElement(theMessage);
	}

	public void logOutUser()
	{
		// Unlike setLogOutState, this overwrites timeLoggedOut on every call.
		loggedOut = true;
		logOutState = SESSION_LOGGED_OUT;
		timeLoggedOut = System.currentTimeMillis();

		// Make sure no editor lockout still there.
		//
		clearEditingQuery();
		clearEditingTask();
	}

	public void setLogOutState(int los)
	{
		if( los == SESSION_NOT_LOGGED_OUT )
		{
			// Clearing the flag leaves timeLoggedOut set, so outOfDate and shouldBeFlushed still
			// count from the first logout.
			loggedOut = false;
		}else{
			// We're going down...
			//
			loggedOut = true;

            // Only record the first logout time
            if (timeLoggedOut == 0)
            {
                // Editors are released only on the first transition to a logged-out state.
                timeLoggedOut = System.currentTimeMillis();

                // Make sure no editor lockout still there.
                //
                clearEditingQuery();
                clearEditingTask();
            }
		}
		logOutState = los;
	}

	public boolean getLogOutState()
	{
		return(loggedOut);
	}

	public int getLogOutStateDetails()
	{
		return(logOutState);
	}

	public boolean isAnonymousSession()
	{
		return(anonymousSession);
	}

	//	Turns this session into a user-specific session
	//
	public UserSession setUserSession(WbemUser user, InetAddress userLoc)
	{
		// Initialize session-specific stuff
		//
		pumpMessages = new Vector(1,1);
		// Replaces any previous variables and pumped messages. The session id and timeLoggedOut
		// are kept.
		data = new Hashtable(5);

		// Add the color depth attribute.  Default is to assume that the browser
		// is a 256-colored browser.
		//
		attachSessionVariable("colorDepth", new Integer(256));

		theLoggedInUser = user;
		userLocation = getXEUserLoc( userLoc );

		lastToken = "";
		cookieCreated = 0;
		loggedOut = false;
		anonymousSession = false;	// MUST BE - else you'd want to be in constructor above!
		touched();

		dateLoggedInAt = new Date();
		IntervalTimer.addTimerListener(this);	// the message pump; SessionList.removeSession takes it off

		return(this);
	}

	// Support method for when the output of the object needs to be a String
	public String toString()
	{
		return("ID: ".concat(String.valueOf(getId())).concat(" State ").concat(String.valueOf(getLogOutStateDetails())));
	}


	public void setEditingQuery( int viewId ){
		// Registers for editor-done events on every call; clearEditingQuery unregisters.
		InterconnectEngine.maEngine.addEventSink(this, QueryEditorDone);
		this.editingQuery = viewId;
	}
	public void clearEditingQuery(){
		if( editingQuery != 0 ){
			View v = View.getView( editingQuery );
			if( v != null ){
				v.releaseCurEditor( this );
			}
			editingQuery = 0;
			InterconnectEngine.maEngine.removeEventSink(this, QueryEditorDone);
		}
	}

	public void setEditingTask( int operationId )
	{
		InterconnectEngine.maEngine.addEventSink(this, TaskEditorDone);
		this.editingTask = operationId;
	}

	public void clearEditingTask()
	{
		if (editingTask > 0)
		{
			Operation o = Operation.getOperation( editingTask );
			if( o != null ){
				o.releaseCurEditor( this );
			}
			editingTask = 0;
			InterconnectEngine.maEngine.removeEventSink(this, TaskEditorDone);
		}
	}

	public void setPdaSession( boolean flag )	{
		pdaFlag = flag;
	}
	public boolean isPdaSession()	{
		return( pdaFlag );
	}

	public void setNoJavaSession( boolean flag )	{
		noJavaFlag = flag;
	}
	public boolean isNoJavaSession()	{
		return( noJavaFlag );
	}

	public void setHtmlViewSession( boolean flag ){
		htmlViewFlag = flag;
	}
	public boolean isHtmlViewSession(){
		return( htmlViewFlag );
	}

	// Handles the query/task editor done events for this session
	//
	public void eventOccurred( AutomationEvent ae )
	{
		NetAutomationEvent nae = (NetAutomationEventRequest)ae;
		int eventId = nae.getEventId();
		UserSession session = nae.getSession();
		// The sink receives these events for all sessions, so events for other sessions are
		// ignored. The data must be a numeric string, or the Integer constructor throws.
		if( session.getId() == this.sessionId ) {
			// see if this was a response to our setEditingQuery()/setEditingTask()
			Integer editId = new Integer( (String)nae.getData() );
			if( eventId == QueryEditEventId ){
				System.out.println("\tUserSession. received Editor event from ".concat( String.valueOf(session.getUser().getUserName()) ));
				if( editId.intValue() == editingQuery ){
					clearEditingQuery();
				}else{
					System.out.println("\tUserSession. received viewEditorDone, but wrong viewID:".concat( String.valueOf(editId) ).concat("/").concat( String.valueOf(editingQuery) ));
				}
			}
			else if (eventId == TaskEditEventId)
			{
				if( editId.intValue() == editingTask ){
					clearEditingTask();
				}else{
					System.out.println("\tUserSession. received taskEditorDone, but wrong operationId:".concat( String.valueOf(editId) ).concat("/").concat( String.valueOf(editingTask) ));
				}
			}
		}
	}
}
