/*
 * Adds delivery guarantees to packets exchanged with a peer. Outgoing batches get ascending ids
 * and are kept in packetsSent until the peer acknowledges them. Incoming packets go through
 * receivedPacket, which fires their events, spots gaps in the ids and returns a vector of NACK,
 * ACK or resent packets for the caller to send back. A STARTUP packet resets every counter and the
 * queue. A separate queue of waiting objects, guarded by its own lock, is filled and drained by
 * setWaitingToGo and getWaitingToGo.
 */
package compaq.netsupport;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Utility.DebugOutput;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GuaranteeSender
{
    /**
     * Counts received packets since the last acknowledgment; because the test is counter++ >= 5,
     * the sixth one triggers an ACK.
     */
    int counter=0;
    long sendPacketId=0;
    /**
     * Starts at -1 so that the first expected incoming id is 0.
     */
    long rcvdPacketId=-1;
    /**
     * Lowest incoming id not yet acknowledged; acknowledge raises it one past the last id it
     * acknowledges.
     */
    long lastAckedPacketId=0;

    Hashtable packetsSent = new Hashtable();

    /**
     * Queue access locks this object, not the sender, so the queue never waits on the synchronized
     * packet methods.
     */
    Object waitingToGoObject = new Object();
    Vector waitingToGo = new Vector(1);

    public static GuaranteeSender sender = null;

    /**
     * The peer's first incoming packet is a STARTUP with id -1, which makes it clear its own
     * state.
     */
    public GuaranteeSender()
    {
        NetSupportPacket packet = new NetSupportPacket(-1, NetSupportPacket.STARTUP, null);
        waitingToGo.addElement(packet);
    }

    public void setWaitingToGo( Vector v )
    {
        synchronized(waitingToGoObject)
        {
			// An empty queue is replaced by the caller's vector itself, so later appends land in
			// that same vector.
			if (waitingToGo.size() == 0)
			{
            	waitingToGo = v;
			}
			else
			{
				for (int i=0;i<v.size();i++)
					waitingToGo.addElement(v.elementAt(i));
			}
        }
    }

    public Vector getWaitingToGo()
    {
        synchronized(waitingToGoObject)
        {
            // Swaps in a fresh vector, so each queued item is handed out exactly once.
            Vector ret = waitingToGo;
            waitingToGo = new Vector(1);
            return ret;
        }
    }

    public synchronized NetSupportPacket sendingPacket(Vector contents)
    {
        // Empty contents get the shared empty packet, which uses no id and is not stored, so it
        // can never be resent.
        if (contents.size() == 0)
            return NetSupportPacket.empty;
        long snd = sendPacketId++;
		if (Constants.SUBSYSTEM.check(5))
		{
	        Enumeration e = contents.elements();
			while(e.hasMoreElements())
			{
				Object o = e.nextElement();
				if (Constants.SUBSYSTEM.check(5)) DebugOutput.log(Constants.SUBSYSTEM,5,"GuaranteeSender: Sending "+snd+" "+o);
			}
		}

        NetSupportPacket packet = new NetSupportPacket(snd, NetSupportPacket.EVENTS_AVAIL,contents);
        packetsSent.put(new Long(snd), packet);
        return packet;
    }

    public synchronized NetSupportPacket buildEmpty()
    {
        // Unlike the shared empty packet, this one takes an id and is stored, so the peer sees it
        // in sequence and can NACK it.
        long snd = sendPacketId++;
        NetSupportPacket packet = new NetSupportPacket(snd, NetSupportPacket.EMPTY_RESPONSE,null);
        packetsSent.put(new Long(snd), packet);
        return packet;
    }



    /**
     * Returns the packets to send back: NACK lists for gaps, resends for the peer's NACKs and ACK
     * lists.
     */
    public synchronized Vector receivedPacket(NetSupportPacket packet,int location,Object session,boolean setLocation)
    {
        Vector response = new Vector(1);

		if (Constants.SUBSYSTEM.check(20)) DebugOutput.log(Constants.SUBSYSTEM,20,"GuaranteeSender: Received pkt "+packet.getPacketId());

        switch(packet.getPacketType())
        {
            case NetSupportPacket.EMPTY_RESPONSE:
            {
                determineMissed(response,packet);
                break;
            }
            case NetSupportPacket.EVENTS_AVAIL:
            {
                processEvents(packet,location,session);
                determineMissed(response,packet);
                break;

            }
            case NetSupportPacket.NACK:
            {
                Vector contents = packet.getContents();
                Enumeration e = contents.elements();
                while(e.hasMoreElements())
                {
                    Long o = (Long)e.nextElement();
                    // Each requested id is looked up in packetsSent, and the stored packet goes
                    // back unchanged.
                    response.addElement(nack(o.longValue()));
                }
                break;
            }
            case NetSupportPacket.ACK:
            {
                Vector contents = packet.getContents();
                Enumeration e = contents.elements();
                while(e.hasMoreElements())
                {
                    Long o = (Long)e.nextElement();
                    ack(o.longValue());
                }
                break;
            }
            // STARTUP returns before the counter check below, so it is never acknowledged.
            case NetSupportPacket.STARTUP:
            {
				packetsSent.clear();
			    sendPacketId=0;
			    lastAckedPacketId=0;
    			rcvdPacketId=-1;
	            synchronized(waitingToGoObject)
    	        {
					waitingToGo = new Vector(1);
				}
				counter = 0;
				return response;
            }
        }

        // Example: after the sixth EVENTS_AVAIL with id 5, ids from lastAckedPacketId to 5 are
        // acknowledged.
        if (counter++ >= 5)
            acknowledge(packet.getPacketId(),response);

        return response;
    }

    /**
     * The first exception stops the loop, so events after it in the same packet are not fired.
     */
    private void processEvents(NetSupportPacket packet,int location,Object session)
    {
        // process the packet
        try
        {
            Vector contents = packet.getContents();
            Enumeration e = contents.elements();
            while(e.hasMoreElements())
            {
                NetAutomationEvent event = (NetAutomationEvent)e.nextElement();
                // Without a session the event keeps whatever session and location it arrived with.
                if ( session != null )
                {
                    event.setSession(session);
                    event.setLocation(location);
                }
		        if (Constants.SUBSYSTEM.check(20)) DebugOutput.log(Constants.SUBSYSTEM,20,"GuaranteeSender: Received "+packet.getPacketId()+" "+event);
				InterconnectEngine.maEngine.fireEvent(event);
            }
        }
        catch (Exception e)
        {
            System.out.println("GuaranteeSender:processEvents "+e);
        }

    }

    /**
     * Example: rcvdPacketId 2 and packet id 5 give a NACK for 3 and 4, then an ACK up to 5.
     */
    private void determineMissed(Vector response, NetSupportPacket packet)
    {
        //see if we missed a packet send a acknowlege
        if (packet.getPacketId() > (rcvdPacketId+1))
        {
            // missed packets
            Vector missedList = new Vector(1);
            for (long i=rcvdPacketId+1;i<packet.getPacketId();i++)
            {
                if (Constants.SUBSYSTEM.check(2)) DebugOutput.log(Constants.SUBSYSTEM,2,"GuaranteeSender: MISSED "+i);
                missedList.addElement(new Long(i));
            }
            response.addElement(new NetSupportPacket(-1, NetSupportPacket.NACK,missedList));
            acknowledge(packet.getPacketId(),response); // after the NACK, so the peer resends before it forgets
        }
        // The id is stored whether or not a gap was found, so the next check starts from this
        // packet.
        rcvdPacketId = packet.getPacketId();
    }

    /**
     * Example: lastAckedPacketId 0 and currentPacketId 3 produce ACK [0,1,2,3] and leave it at 4;
     * an id at or below it adds nothing and leaves the counter alone.
     */
    private void acknowledge(long currentPacketId,Vector response)
    {
		if (currentPacketId <= lastAckedPacketId) return;
        counter = 0;
        Vector ackList = new Vector(1);
		while(lastAckedPacketId <= currentPacketId)
        {
	        if (Constants.SUBSYSTEM.check(50)) DebugOutput.log(Constants.SUBSYSTEM,50,"GuaranteeSender: ACKING "+lastAckedPacketId);
            ackList.addElement(new Long(lastAckedPacketId));
            lastAckedPacketId++;
        }
        NetSupportPacket packet = new NetSupportPacket(-1, NetSupportPacket.ACK,ackList);
        response.addElement(packet);
    }


    public synchronized void ack(long packetId)
    {
	    	        if (Constants.SUBSYSTEM.check(50)) DebugOutput.log(Constants.SUBSYSTEM,50,"GuaranteeSender: Received ACK="+packetId );
        // Once removed, the packet can no longer be resent in answer to a NACK.
        packetsSent.remove(new Long(packetId));
    }

    public synchronized NetSupportPacket nack(long packetId)
    {
	    if (Constants.SUBSYSTEM.check(9)) DebugOutput.log(Constants.SUBSYSTEM,9,"GuaranteeSender: Received NACK="+packetId);
        // Returns whatever is still stored for the id, which is null once it has been
        // acknowledged.
        return (NetSupportPacket)packetsSent.get(new Long(packetId));
    }

    public void shutdown()
    {

       // Drops every unacknowledged packet, so later NACKs find nothing to resend.
       packetsSent.clear();

    }
}
