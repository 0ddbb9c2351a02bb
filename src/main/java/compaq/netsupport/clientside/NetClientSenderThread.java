/*
 * Runs one background thread that batches queued automation events and exchanges them with a
 * server over an AppletSSLConnection, one request/response cycle at a time. Callers queue events
 * with putItem, which wakes the thread. Each cycle waits on a backoff schedule, then swaps out the
 * event queue. It writes GuaranteeSender's waiting packet list as one serialized Vector, reads
 * back one serialized Vector of NetSupportPacket replies and hands each reply to GuaranteeSender.
 * Failures draw down a shared retry budget, and when it runs out the thread stops and the
 * disconnect listeners are told.
 */
package compaq.netsupport.clientside;

import compaq.Automation.NetAutomationEvent;
import compaq.Utility.DebugOutput;
import compaq.appletSSL.AppletSSLConnection;
import compaq.appletSSL.AppletSSLException;
import compaq.netsupport.Constants;
import compaq.netsupport.GuaranteeSender;
import compaq.netsupport.NetSupportPacket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

public class NetClientSenderThread implements Runnable {
	/**
	 * Process-wide instance; putItem and readPackets wake this instance rather than the one they
	 * run on, and NetEventHandlerClient creates and clears it.
	 */
	public static NetClientSenderThread sender=null;
	/**
	 * Disconnect listeners shared by all instances; notifyDisconnect sends each one an
	 * ActionEvent.
	 */
	static Vector listeners=new Vector();
	/**
	 * Zero-length list passed to sendRequests when nothing is queued, so a cycle still goes out as
	 * a poll.
	 */
	static Vector empty=new Vector(0);
	/**
	 * Pending events; whenever a cycle or shutdown takes them, the Vector is replaced by a fresh
	 * one under eventSynObj rather than cleared.
	 */
	Vector events=new Vector(10);
	String urlHost;
	/**
	 * Set by wakeup and cleared at the start of each sendRequests, so repeated wakeups between two
	 * sends cause just one notifyAll.
	 */
	boolean wokenup=false;
    /**
     * Steps of the wait schedule left: MAX_RETRY_COUNT right after events are sent, down by one
     * per wait to 0, which selects the long POLL_WAIT.
     */
    int retryCount=0;
	/**
	 * areShutdown ends the run loop and makes putItem drop events; shuttingDown is set earlier by
	 * shutdown so the final send skips the reply read and readPackets stops mid-list.
	 */
	boolean areShutdown=false;
	URL serverURL=null;
	Object eventSynObj=new Integer(1);
	AppletSSLConnection connection=null;
	String cookie=null;
	InputStream inStream=null;
	BufferedInputStream bis=null;
	OutputStream bout=null;
	ObjectInputStream objIn=null;
	ObjectOutputStream objOut=null;
	public static int POLL_WAIT=5000;
	public static int DEFAULT_WAIT=250;
	public static int MAX_RETRY_COUNT=5;
    /**
     * Failure budget shared by sendPacket and readPackets; reset to MAX_RETRY_COUNT after each
     * successful write, and notifyDisconnect runs when it reaches zero.
     */
    private int connectionLostRetry = 5;
    /**
     * One-shot wait used by the next mywaiter call only, then set back to DEFAULT_WAIT; it is
     * static, so setPreferredWaitTime affects whichever instance waits next.
     */
    private static long preferredWaitTime=DEFAULT_WAIT;
    private byte[][] servCert = null;
    private byte[] initSeed;
    private static int certSize=0;
	private boolean shuttingDown=false;
    /**
     * Counts corrupted reply streams; reset to 5 after any read that gets through.
     */
    private int readRetryCount=5;
	/**
	 * Copies the session data and starts the worker thread. A null seed, cookie or certificate is
	 * only reported and leaves its field unset, while an unparsable URL returns before the thread
	 * starts. certSize is static, so the last instance built sets it for all.
	 */
	public NetClientSenderThread(String urlHostIn,String myCookie,byte[][] myCert, byte[] initSeed, int myCertSize) {
		urlHost=urlHostIn;
        if (initSeed==null){
            System.out.println("NetClientSenderThread: error getting seed");
        }else{
            this.initSeed=initSeed;
        }
		if (myCookie==null){
            System.out.println("NetClientSenderThread: error getting cookie");
        }else{
            cookie=myCookie;
        }
        if (myCert==null){
            System.out.println("NetClientSenderThread: error getting server certificate");
        }else{
            servCert=myCert;
        }
        NetClientSenderThread.certSize = myCertSize;
		try {
			serverURL=new URL(urlHost);
		} catch (Exception e) {
			System.out.println("NetClientSenderThread: Bad URL" + e);
			return;
		}
		new Thread(this,"NetClientSenderThread").start();
	}
	/**
	 * Sends any queued events one last time, then stops the loop. Taking this object's lock blocks
	 * until the worker is inside wait() or between cycles, so the flush cannot overlap a cycle in
	 * waitAndProcessEvent.
	 */
	public void shutdown() {
		shuttingDown = true;                         
		DebugOutput.log(Constants.SUBSYSTEM,10,"Shutdown ncs " );
		synchronized (this) {
			if (events.size() > 0) {
				Vector requests = null;
				synchronized (eventSynObj) {
					requests = events;
					events = new Vector(10);
				}
				sendRequests(requests);
			}
		}

		areShutdown = true;

		// Releases a worker blocked in wait so run sees areShutdown and ends.
		wakeup();

        // cleanAppletSSL static data.
        AppletSSLConnection.cleanup();
	}
	
	public void finalize() {
		DebugOutput.log(Constants.SUBSYSTEM,10,"NCS has been finilazed");
	}
	/**
	 * Events offered after shutdown or a disconnect are dropped. The add locks eventSynObj, not
	 * this object, so callers do not block while a cycle is in progress.
	 */
	public void putItem(NetAutomationEvent ae) {
		DebugOutput.log(Constants.SUBSYSTEM,15,"Item being added to send queue " + System.currentTimeMillis());
		if (areShutdown)
			return;

		try {
			synchronized (eventSynObj) {
				events.addElement(ae);
			}
			sender.wakeup();
		}catch (Exception ex) {
			System.out.println("NetClientSenderThread.putItem. ERROR Wakeup interconnect engine "+ex);
		}
	}
	/**
	 * Picks the wait time and waits on this object's monitor, so it must run with that lock held,
	 * as it does from waitAndProcessEvent, and it waits only when nothing is queued. Trace after
	 * events are sent with no preferred time set: waits of 250, 450, 650, 850 and 1050 ms, then
	 * 5000 ms per cycle until retryCount is reset. Interrupts and other exceptions are ignored.
	 */
	private void mywaiter() {
		try {			
			if (events.size() <= 0) {
				if (retryCount > 0) {
					long tw = 0;
	 			if (retryCount==MAX_RETRY_COUNT)
					{
						tw=preferredWaitTime;
						preferredWaitTime=DEFAULT_WAIT;
					}
					else if (preferredWaitTime!=DEFAULT_WAIT)
					{
						tw=preferredWaitTime;
						preferredWaitTime=DEFAULT_WAIT;
					}
					else
					{
					   // Grows by 200 ms per step down; for example retryCount 2 gives 250 + 3*200
					   // = 850 ms.
					   tw = DEFAULT_WAIT + (MAX_RETRY_COUNT-retryCount)*200;
					}

					if (Constants.SUBSYSTEM.check(50))
						DebugOutput.log(Constants.SUBSYSTEM,50,"Going to wait " + tw + " ms at " + System.currentTimeMillis());
					wait(tw);
				}
				else {
					if (Constants.SUBSYSTEM.check(50))
						DebugOutput.log(Constants.SUBSYSTEM,50,"Going to wait 5000 ms at " + System.currentTimeMillis());
					wait(POLL_WAIT);
				}
			}
		}
		catch (Exception e) {}
		if (Constants.SUBSYSTEM.check(50))
			DebugOutput.log(Constants.SUBSYSTEM,50,"done waiting " + System.currentTimeMillis());
		// Decremented after every call, even when the wait was skipped because events were queued,
		// and floored at 0.
		retryCount--;
		if (retryCount < 0)
			retryCount = 0;
	}
	/**
	 * One worker cycle: wait, then send either the queued events or an empty poll, always followed
	 * by a read of the reply. Sending real events restarts the short schedule by setting
	 * retryCount after the exchange, which overrides what readPackets may have set.
	 */
	private synchronized void waitAndProcessEvent() {
		DebugOutput.log(Constants.SUBSYSTEM,10,"waiting on process events " );
		mywaiter();
		if (areShutdown)
			return;
		if (events.size()==0) {
			sendRequests(empty); //for polling
		}
		else {
			Vector requests=null;
			synchronized (eventSynObj) {
				requests=events;
				events=new Vector(10);
			}
			sendRequests(requests);
			retryCount = MAX_RETRY_COUNT;
		}
	}
	public void start() {}

	public void stop() {}
	/**
	 * While no applet is registered the loop only sleeps in one-second steps; any Throwable from a
	 * cycle is printed and the loop continues.
	 */
	public void run() {
		while (!areShutdown) {
			try {
				if (NetEventHandlerClient.getAppletCount()==0) {
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e) {}
				}
				else {
					waitAndProcessEvent();
				}
			}
			catch (Throwable te) {
				System.out.println("Exception in NCS " + te);
			}
		}
		System.out.println("NetClientSenderThread: must have been shutdown, user logged off or browsed away");
	}
	public void setMaxRetry() {
		retryCount = MAX_RETRY_COUNT;
	}
	public synchronized void wakeup()
	{
		 if (!wokenup)
		 {
			 wokenup=true;
			 notifyAll();
		 }
	}
	/**
	 * Each exchange starts on a new connection: the reference is dropped so sendPacket builds and
	 * connects one, and readPackets reads the reply from that same connection. Errors from either
	 * step are printed and swallowed here, so they never reach run.
	 */
	private void sendRequests(Vector requests) {
		wokenup=false;
		try {		
		
			if (connection != null)
			{
			}
		connection=null;

		sendPacket(requests,10,serverURL);
		if (!shuttingDown)
		{
			readPackets();
		}
		else
		{
			System.out.println("Note, serialize read not done, ncs shutting down");
		}
		}
		catch (Throwable e) {
			System.out.println("Error NCS sendRequest " + e);  //internal error -- keep these as System prints.
		}
	}
	/**
	 * Reads one serialized Vector of NetSupportPacket replies and passes each to GuaranteeSender;
	 * any packets it hands back are queued with setWaitingToGo and the sender is woken to send
	 * them at once.
	 */
	private void readPackets()
		throws Throwable,ClassNotFoundException,IOException,SecurityException {
		DebugOutput.log(Constants.SUBSYSTEM,20,"Going to read " );
		try {
			NetSupportPacket o;
			if (connection==null)
			{
					connection=new AppletSSLConnection(serverURL,cookie,servCert, initSeed, certSize);
					openConnection();
			}
			if (objIn==null)
			{
				bis = connection.getInputStream();

				objIn=new ObjectInputStream(bis);
			}

			long st = System.currentTimeMillis();
			
			Object object = objIn.readObject();
			
			long et = System.currentTimeMillis();
			DebugOutput.log(Constants.SUBSYSTEM,15,"It took " + (et-st) + " ms to read object stream ");

			Vector packets = (Vector)(object);                          	
			Vector waiting = new Vector(1);
			Enumeration e=packets.elements();
			while (e.hasMoreElements())
			{
				if (shuttingDown)
				{
                    System.out.println("Note: got read during shutdown ");
					break;
				}
				o=(NetSupportPacket)e.nextElement();
				if (o.getPacketType() == NetSupportPacket.EVENTS_AVAIL)
				{
					// Makes the next wait 50 ms: retryCount 1 is not MAX_RETRY_COUNT, but
					// preferredWaitTime differs from DEFAULT_WAIT, so mywaiter uses 50 and then
					// falls back to POLL_WAIT.
					retryCount = 1;
						preferredWaitTime=50;
				}
				Vector toSend = GuaranteeSender.sender.receivedPacket(o,0,null,true);
				for (int i = 0; i < toSend.size(); i++) {
					   waiting.addElement(toSend.elementAt(i));
								retryCount = 1;
								preferredWaitTime=50;
				}
			}
				if (waiting.size()>0)
				{
					GuaranteeSender.sender.setWaitingToGo(waiting);
					sender.wakeup();
				}
			readRetryCount = 5;	// Reset Retry Count;
		}
		catch (NotSerializableException nse)
		{
			System.out.println("The object being read is not serializable " + nse);
			nse.printStackTrace();
		}
		catch (AppletSSLException e) {
				System.out.println("ERROR reading packet " +e);
                connection.close();
				DebugOutput.log(Constants.SUBSYSTEM,5,"NCS: Can not access URL " + e);
				connectionLostRetry--;                
				if (connectionLostRetry <= 0)
					notifyDisconnect();
				// During shutdown the error is absorbed; otherwise sendRequests catches and prints
				// it.
				if (!areShutdown)
					throw e;
		}
        catch ( StreamCorruptedException sce)
        {
            // This handler must stay ahead of the IOException one, which is its superclass. A
            // corrupt stream spends both budgets, so five corrupt replies with no good read
            // between them disconnect even while the connection budget remains.
            connection.close();
            connectionLostRetry--;
            readRetryCount--;
            if ((connectionLostRetry <= 0) || (readRetryCount <= 0))
            {
                notifyDisconnect();
                System.out.println("Unrecoverable Error: Error Reading Serialized Object.  Disconnecting from Server.");
            }
            if (!areShutdown)
                throw sce;

        }
		catch(IOException e) {
			System.out.println("ERROR reading packet " +e);
            connection.close();
			DebugOutput.log(Constants.SUBSYSTEM,5,"NCS: Can not access URL " + e);
			connectionLostRetry--;
			if (connectionLostRetry <= 0)
				notifyDisconnect();
			if (!areShutdown)
				throw e;
		}
		catch (SecurityException e) {
			DebugOutput.log(Constants.SUBSYSTEM,5,"Security exception "+e);
			throw e;
		}
		catch (Throwable e) {
			System.out.println("NCRT:" + e);
			throw e;
		}
		finally
		{
			// Input streams are closed and dropped after every read, so the next reply is read
			// through a new ObjectInputStream on a new connection.
			if (objIn!=null)
				objIn.close();
			objIn=null;
			if (bis!=null)
				bis.close();
			bis = null;
			if (inStream != null)
				inStream.close();
			inStream = null;
		}
	}
	/**
	 * Appends this cycle's packet, built from the requests or an empty one for a poll, to
	 * GuaranteeSender's waiting list and writes the whole list as one serialized object. Attempts
	 * are bounded by connectionLostRetry; if it is already zero, nothing is written.
	 */
	private void sendPacket(Vector requests,int retryCount,URL url)
		throws Throwable,IOException,SecurityException {
		DebugOutput.log(Constants.SUBSYSTEM,20,"Going to send..." );
		NetSupportPacket packet;
		Vector waitingToGo=GuaranteeSender.sender.getWaitingToGo();
		if (requests!=null && requests.size()>0) {		
			packet=GuaranteeSender.sender.sendingPacket(requests); 
		}
		else
			packet=GuaranteeSender.sender.buildEmpty();
		
		waitingToGo.addElement(packet);

		// A second pass happens only when a failure occurs with areShutdown set; otherwise the
		// exception leaves the method.
		while(connectionLostRetry > 0) {
			try {
				if (connection==null)
				{
					connection=new AppletSSLConnection(serverURL,cookie,servCert, initSeed, certSize);
					openConnection();
				}
				
				bout=connection.getOutputStream();
				if (objOut==null)
					objOut=new ObjectOutputStream(bout);
					
				objOut.writeObject(waitingToGo);
				objOut.flush();
	 			
				connection.write();
				// A successful write restores the full failure budget for both the send and the
				// read.
				connectionLostRetry = MAX_RETRY_COUNT;	// Reset Retry Count;
				return;
			}
			catch (SecurityException e)
			{	
				System.out.println("Security exception: " +e);
				connectionLostRetry--;
                connection.close();
                System.out.println("NetClientSenderThread, lost connection :" + e + " retrying " + (MAX_RETRY_COUNT-connectionLostRetry));
                
				if (connectionLostRetry <= 0)
					notifyDisconnect();
				if (!areShutdown)
					throw e;

			}
			catch (NotSerializableException nse)
			{
				System.out.println("The object being written is not serializable " + nse);
				nse.printStackTrace();
				connectionLostRetry--;
				if (connectionLostRetry <= 0)
					notifyDisconnect();
				if (!areShutdown)
					throw nse;
			}
			catch (AppletSSLException e) {
					connection.close();
					connectionLostRetry--;
					System.out.println("NetClientSenderThread, lost connection :" + e + " retrying " + (MAX_RETRY_COUNT-retryCount));
					
					if (connectionLostRetry <= 0)
						notifyDisconnect();
					if (!areShutdown)
						throw e;
				}
			catch(IOException e) {
				connection.close();
				connectionLostRetry--;
				System.out.println("NetClientSenderThread, lost connection :" + e + " retrying " + (MAX_RETRY_COUNT-retryCount));
				if (connectionLostRetry <= 0)
					notifyDisconnect();
				if (!areShutdown)
					throw e;
			}
			catch (Throwable e) {
				System.out.println("NCRT:" + e);
				e.printStackTrace();
				throw e;
			}
			finally {
				// objOut is dropped after each attempt so the next write starts a fresh
				// ObjectOutputStream, with its own stream header, on the new output stream.
				try {
					if (objOut!=null)
					{
					}
					objOut=null;
					if (bout!=null)
						bout.close();
                    bout = null;
				}
				catch (Throwable ex) {
					System.out.println("Could not close output " + ex);
				}
			}
		}  //end of while loop
	}
	/**
	 * Closes and drops any streams left from an earlier connection before calling connect, so old
	 * Object streams are not reused on the new connection; failures are printed and rethrown
	 * unchanged.
	 */
	private void openConnection() throws Throwable,IOException {
			DebugOutput.log(Constants.SUBSYSTEM,15,"Open connection " );
			try {
				if (objOut!=null)
				{
					objOut.flush();
					objOut.close();
				}
				objOut=null;
				if (bout!=null)
					bout.close();
				bout = null;

				if (bis!=null)
					bis.close();
				bis = null;

				if (inStream!=null)
					inStream.close();
				inStream=null;

				connection.connect();
		}
		catch (AppletSSLException ex) {
			System.out.println("Cannot open connection " + ex);
			throw ex;
		}
		catch (IOException ex) {
			System.out.println("Cannot open connection " + ex);
			throw ex;
		}
		catch (Throwable ex) {
			System.out.println("Cannot open connection " + ex);
			throw ex;
		}
	}	
	/**
	 * Stops this sender for good, so run exits and putItem drops events. It then shuts down
	 * GuaranteeSender and sends every registered listener an ActionEvent with id 1 on the calling
	 * thread.
	 */
	private void notifyDisconnect() {
		areShutdown=true;
		GuaranteeSender.sender.shutdown();
		ActionEvent action=new ActionEvent(this,1,"Insightdisconnect");
		Enumeration en=listeners.elements();
		while (en.hasMoreElements()) {
			ActionListener o=(ActionListener)en.nextElement();
			o.actionPerformed(action);
		}
	}
	public static void addDisconnectListener(ActionListener listener) {
		listeners.addElement(listener);
	}
	public static void removeDisconnectListener(ActionListener listener) {
		listeners.removeElement(listener);
	}
    /**
     * Clamped to 50..1500 ms, so 2000 becomes 1500 and 10 becomes 50; it applies to the next wait
     * only.
     */
    public static void setPreferredWaitTime(long tMsec)
    {
        preferredWaitTime=tMsec;
        if (preferredWaitTime>1500)   preferredWaitTime=1500;
        if (preferredWaitTime<50) preferredWaitTime=50;
        
    }
}
