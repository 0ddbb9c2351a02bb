/*
 * Keeps one shared client-side setup for all applets on a page. The first handler built creates
 * the GuaranteeSender, the sender thread, the class loader and, if needed, the InterconnectEngine,
 * and registers itself as the engine's event forwarder. Request events from the engine are then
 * queued on the sender thread. Applets report load and unload through setupApplet and
 * cleanupApplet, and destroy tears the shared objects down only when that count is zero. Setup and
 * teardown both go through a static semaphore.
 */
package compaq.netsupport.clientside;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.Runnable2;
import compaq.Utility.Semaphore;
import compaq.Utility.SynchronizedInt;
import compaq.netsupport.Constants;
import compaq.netsupport.GuaranteeSender;

public class NetEventHandlerClient implements AutomationListener {
    //variable to keep track of the number of active applets
    //  on the client page
    private static SynchronizedInt appletCount=new SynchronizedInt(0);
    /**
     * Taken by the constructor and destroy and released in finally however they end; their work
     * proceeds only when waitForSingleObject returns 0.
     */
    static private Semaphore loaderLock=new Semaphore(0,1);
    /**
     * Reset on each setup; only setClientLogout sets it.
     */
    static private boolean clientLogout = false;
    /**
     * The handler that did the setup; null before setup and after teardown, which lets the next
     * construction rebuild everything.
     */
    static private NetEventHandlerClient NetHandler;

    //sets up the send queue that all applets share
    public NetEventHandlerClient(String urlSend, String urlReceive, String myCookie, byte[][]myCert, byte[] myInitSeed, int myCertSize) {
        try {
            // Only a construction made while NetHandler is null does the setup; later instances
            // leave the shared objects alone and are not registered as forwarders.
            if (loaderLock.waitForSingleObject() == 0 && NetHandler==null)
            {
                DebugOutput.log(Constants.SUBSYSTEM,10,"* init neteventclient  *");
                NetHandler=this;
                clientLogout=false;
                GuaranteeSender.sender=new GuaranteeSender();
                if (InterconnectEngine.maEngine==null)
                    InterconnectEngine.initialize();
                Message.init();
                if (NetClientSenderThread.sender==null)
                {
                    NetClientSenderThread.sender=new NetClientSenderThread(urlSend,myCookie,myCert, myInitSeed, myCertSize);
                }
                if (NetClientClassLoader.loader==null)
                    NetClientClassLoader.loader=new NetClientClassLoader();
                InterconnectEngine.maEngine.addEventForwarder(this);
                System.out.println("* Start New InterconnectEngine *");

            }
        }
        catch (Throwable e) {
            DebugOutput.log(Constants.SUBSYSTEM,10,"* init neteventclient failed: "+e+" *");
            // A failed setup clears NetHandler so a later construction can retry; objects already
            // created stay in their static fields.
            if (NetHandler==this)
                NetHandler=null;
        } finally {
            loaderLock.releaseSemaphore(1);
        }
    }
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void eventOccurred(AutomationEvent ev) {
        // Only NetAutomationEventRequest events go to the sender queue; all others are ignored.
        if (ev instanceof NetAutomationEventRequest) {

            NetClientSenderThread.sender.putItem((NetAutomationEvent)ev);
        }
    }
    /**
     * Does nothing while any applet is still counted, so each applet should call cleanupApplet
     * before destroy. The sender is shut down first so queued events are flushed before the engine
     * stops.
     */
    public void destroy() {
        int waitCount = 0;
        boolean teardown = false;
        try {
            if (loaderLock.waitForSingleObject() == 0) {
                DebugOutput.log(Constants.SUBSYSTEM,10,"* destroy neteventclient  *");
                if (appletCount.curValue() == 0) {
                    teardown = true;
                    NetClientSenderThread.sender.shutdown();
                    InterconnectEngine.maEngine.shutdown();
                    InterconnectEngine.maEngine.removeEventForwarder(this);
                    NetClientSenderThread.sender=null;
                    NetClientClassLoader.loader=null;
                    Message.destroy();
                    Runnable2.shutDown();
                    InterconnectEngine.maEngine.destroy();
                    GuaranteeSender.sender=null;
                    NetHandler=null;
                    System.out.println("* Removed InterconnectEngine");
                }
            }
        } catch (Throwable e) {
            DebugOutput.log(Constants.SUBSYSTEM,10,"* destroy neteventclient failed: "+e+" *");
            // If teardown had begun, the static references are cleared anyway so the next
            // constructor starts from scratch.
            if (teardown) {
                NetClientSenderThread.sender=null;
                NetClientClassLoader.loader=null;
                GuaranteeSender.sender=null;
                NetHandler=null;
            }
        } finally {
            loaderLock.releaseSemaphore(1);
        }
    }
    //return the number of applets on the page
    public static int getAppletCount()
    {
        return appletCount.curValue();
    }
    //called when the client has explicitly logged out from the gateway
    public static void setClientLogout()
    {
        clientLogout=true;
    }
    //returns the value of the logout flag
    public static boolean isClientLogout()
    {
        return clientLogout;
    }
    //called when a new applet is loaded
    public void setupApplet()
    {
        appletCount.increment();
        // Restarts the sender's short wait schedule so the new applet's traffic is handled soon.
        NetClientSenderThread.sender.setMaxRetry();
    }
    //called when an applet is unloaded
    public void cleanupApplet()
    {
        appletCount.decrement();
    }
    public static NetEventHandlerClient getClient()
    {
        return NetHandler;
    }
}
