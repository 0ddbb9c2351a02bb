package compaq.Utility;

/**
 * Re-entrant flag owned by one thread at a time. busycount counts the owner's nested acquisitions,
 * and the flag is released only when the count returns to zero.
 */
public class BusyFlag {

	// Operations
	private static final int GET_BUSY_COUNT                 =1;
	private static final int INCREMENT_BUSY_COUNT           =2;
	private static final int DECREMENT_BUSY_COUNT           =3;
	private static final int SET_BUSY_COUNT	                =4;

	private Thread busyflag;
	private int busycount;

	public BusyFlag() {
		busyflag = null;
		busycount = 0;
	}

	public synchronized void getBusyFlag()
	{
		// Exceptions from wait, interrupts included, are swallowed and the loop tries again.
		while(!tryGetBusyFlag()) {
			try {
				wait();
			} catch (Exception e) {
			}
		}
	}

	public synchronized boolean tryGetBusyFlag()
	{
		// Busy count is kept in a self-sync method (accessBusyCount)
		//
		if( busyflag == null ) {
			// Got the flag.
			// Register this thread as current owner of the busyflag.
		    busyflag = Thread.currentThread();
		    accessBusyCount(SET_BUSY_COUNT, 1);
		    return true;
		}
		else if( busyflag == Thread.currentThread() ) {
			// Got the flag.
			// However this thread already has the busyflag.
			// Inc the callcount of request for the busyflag
			// and pass the busyflag through to this thread immediately.
			//
		    accessBusyCount(INCREMENT_BUSY_COUNT, 1);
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
	    // A call from a thread that is not the owner does nothing.
	    Thread owner = getBusyFlagOwner();
	    if(owner == Thread.currentThread()) {
	        accessBusyCount(DECREMENT_BUSY_COUNT, 1);
	        if( accessBusyCount(GET_BUSY_COUNT, 1)==0 ) {
	            busyflag = null;
    			// One waiter is woken; it rechecks through tryGetBusyFlag.
    			notify();
    			}
	    }
	} // freeBusyFlag

	public synchronized Thread getBusyFlagOwner()
	{
	    return busyflag;
	}

	/**
	 * value is only read for SET_BUSY_COUNT. Every action returns the count after the change.
	 */
	private synchronized int accessBusyCount(int action, int value){
			if(action == INCREMENT_BUSY_COUNT ) {
				busycount++;
			}

			if(action == DECREMENT_BUSY_COUNT ) {
				busycount--;
			}

			if(action == SET_BUSY_COUNT ) {
				busycount = value;
			}

			return busycount;
	}
}
