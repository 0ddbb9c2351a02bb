package compaq.Utility;

/**
 * Not re-entrant: a second acquire by the thread that holds the flag blocks like any other. Any
 * thread may free it.
 */
public class BusyFlagMultiThread {

	private Thread busythread;
	private Object lockedSession;
	private boolean busyflag;
	private int busycount;

	public BusyFlagMultiThread() {
		lockedSession = null;
		busyflag = false;
		busycount = 0;
	}
	/**
	 * op 1 reads the state, 2 marks busy and records the thread, 3 marks free. Any other value
	 * only reads.
	 */
	synchronized boolean accessBusyFlag( int op ){

		// Operations
		final int GET_STATE=1;
		final int GET_BUSY=2;
		final int GET_FREE=3;

		switch(op) {
			// Get the current busy state.
			case GET_STATE:
				break;
			// Set busy state
			case GET_BUSY:
				busythread = Thread.currentThread();
				busyflag = true;
				break;
			// Set free state
			case GET_FREE:
				busyflag = false;
				break;
		}
		return busyflag;
	}

	public synchronized void getBusyFlag()
	{
		while(!tryGetBusyFlag()) {
			try {
				wait();
			} catch (Exception e) {
			}
		}
	}

	public synchronized void getBusyFlag(Object session)
	{
		// The session is recorded only after the flag is held, and freeBusyFlag clears it.
		getBusyFlag();
		lockedSession = session;
	}

	public synchronized boolean tryGetBusyFlag()
	{
		// Get busy flag wrapped in a self-sync method (accessBusyFlag)
		//
		if( !accessBusyFlag( 1 ) ) {
			// Got the flag.
			// Register this thread as current owner of the busyflag.
			accessBusyFlag( 2 );
			return true;
		}
		else {
			// Non-re-entrant call.
			// Wait untill it is available.
			//
			return false;
		}
	}

	public synchronized void freeBusyFlag()
	{
		accessBusyFlag( 3 );
		lockedSession = null;
		// Every waiter is woken and rechecks, but only one gets the flag.
		notifyAll();
	} // freeBusyFlag

	public boolean getBusyFlagState()
	{
		return accessBusyFlag( 1 );
	} // getBusyFlagState

	public Object getLockedSession()
	{
		return lockedSession;
	}
}
