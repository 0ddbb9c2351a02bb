/*
 * Lets a thread block until the reply to one specific automation event arrives. Each waiter
 * registers itself in the static waiters table under its request's event identifier. The engine's
 * dispatch path calls eventHasArrived with a response, which finds the waiter by the response's
 * source event id, stores the reply and wakes the waiting thread. shutDown flags every pending
 * waiter so that blocked getReply calls give up.
 */
package compaq.Automation;

import compaq.netsupport.clientside.NetEventHandlerClient;

import java.util.Enumeration;
import java.util.Hashtable;

public final class IEWaiter
{
    public static Hashtable waiters = new Hashtable(5);
    private boolean shuttingDown;
    AutomationEvent beingWaitedFor;
    AutomationEvent outboundReply;

    public IEWaiter(AutomationEvent waitingItem)
    {
        shuttingDown = false;
        waiters.put(new Integer(waitingItem.getEventIdentifier()), this);
        beingWaitedFor = waitingItem;
        outboundReply = null;
    }

    public static void shutDown()
    {
        IEWaiter anyWaiter = null;
        if(waiters.size() > 0)
        {
            Enumeration e = waiters.elements();
            do
            {
                if(!e.hasMoreElements())
                {
                    break;
                }
                IEWaiter waiterTmp = (IEWaiter)e.nextElement();
                // setShuttingDown does not notify, so each blocked getReply only notices the flag
                // at its next one-second wake-up.
                waiterTmp.setShuttingDown();
                if(anyWaiter == null)
                {
                    anyWaiter = waiterTmp;
                }
            } while(true);
        }
        waiters.clear();
    }

    public static void eventHasArrived(AutomationEvent response)
    {
        // The waiter is removed only after its reply is set; a response with no matching entry is
        // ignored.
        IEWaiter waiter = (IEWaiter)waiters.get(new Integer(response.getSourceEventId()));
        if(waiter != null)
        {
            waiter.setReply(response);
            waiters.remove(new Integer(response.getSourceEventId()));
        }
    }

    public void setShuttingDown()
    {
        shuttingDown = true;
    }

    public boolean getIsShutdown()
    {
        return shuttingDown;
    }

    public AutomationEvent getWaitedFor()
    {
        return beingWaitedFor;
    }

    /**
     * Returns the reply, or null on shutdown, client logout or timeout; maxWaitTime 0 means no
     * deadline. The deadline is checked after each wake, so with maxWaitTime 3000 a missing reply
     * gives null within about one second after the 3000 ms have passed.
     */
    public synchronized AutomationEvent getReply(int maxWaitTime)
    {
        long lastTime = System.currentTimeMillis();
        long waitingTill = lastTime + maxWaitTime;
        boolean done = false;
        do
        {
            if(outboundReply != null || done)
            {
                break;
            }
            try
            {
                if(getIsShutdown() || NetEventHandlerClient.isClientLogout())
                {
                    System.out.println("not waiting, Interconnect Engine is shutting down.");
                    done = true;
                    continue;
                }
                if(maxWaitTime != 0 && System.currentTimeMillis() > waitingTill)
                {
                    done = true;
                    continue;
                }
                wait(1000L);
            }
            catch(Exception e)
            {
                System.out.println(String.valueOf("IEWaiter received ").concat(String.valueOf(e)));
            }
        } while(true);
        return outboundReply;
    }

    public synchronized void setReply(AutomationEvent reply)
    {
        outboundReply = reply;
        notifyAll();
    }
}
