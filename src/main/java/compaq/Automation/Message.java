package compaq.Automation;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps message names onto numeric message ids. Names not known locally
 * are requested from Interconnect.
 * @see NetAutomationEvent
 * @see ManagementAutomatable
 */
public class Message
{

    /** holds all messages for the network */
    private static Hashtable allMessages;
    private static int location;
    public static DebugSubsystem debug=DebugOutput.getDebugSubsystem("registeredMessages");

    /**
     * Creates the table at class load, so lookups work before any setMessageList call.
     */
    static
    {
        init();
    }

    private Message()
    {}

    /* for Interconnect */
    public static synchronized Hashtable getAllMessages()
    {
        return allMessages;
    }

    /** returns the location */
    public static int getLocation()
    {
        return location;
    }

    /**
     * Asks Interconnect for the id of a name it does not know and waits up to 30000 ms. A timeout
     * throws IllegalStateException. The reply data is a Vector: element 0 holds the assigned id
     * and element 1 holds a Hashtable of further name-to-id entries. All of them are merged into
     * the local table.
     */
    public static int getMessage(String messageId)
    {
        DebugOutput.log(debug,5,"Registering message "+messageId);
        // construct the request
        NetAutomationEventRequest rm = new NetAutomationEventRequest(allMessages,
            Constants.AUTOMATION_REGISTER_MESSAGE,
            messageId );
        // wait for a reply
        NetAutomationEventReply replyM = (NetAutomationEventReply) InterconnectEngine.maEngine.waitForEvent(rm, 30000);
        if (replyM == null) {
            throw new IllegalStateException("Operation timed out");
        }
        Vector data = (Vector) replyM.getData();
        // primary assignment [0]
        Integer eId = (Integer)data.elementAt(0);
        DebugOutput.log(debug,5,"Message:"+messageId+" is "+eId.intValue());
        // place it into the list
        addMessage(messageId, eId);

        // update all if we got some updates [1]
        Hashtable h = (Hashtable)data.elementAt(1);
        Enumeration e1 = h.keys();
        while (e1.hasMoreElements())
        {
            String o = (String)e1.nextElement();
            Integer i = (Integer)h.get(o);
            addMessage(o,i);
        }
        return eId.intValue();
    }

    /**
     * for Interconnect only
     * sets current messages to this hashtable
     */
    public static final synchronized void setMessageList(Hashtable messages)
    { allMessages = messages; }

    /**
     *  consults its internal hashtable to map the specified string onto a corresponding message id
     * @param messageId the text of a message   if this message id does not match any known messages
     * on the network, then Interconnect is contacted for a new message id
     * @return the unique message id for this message string provided
     */
    public static final int getMessageId(String messageId)
        throws IllegalStateException
    {

        DebugOutput.log(debug,5,"Requesting message "+messageId);
        // Names are trimmed first, so " alarm" and "alarm" map to the same id. A null name throws
        // NullPointerException here.
        messageId = messageId.trim();

        Object o = allMessages.get(messageId);
        if (o != null)
        {
            Integer i = (Integer) o;
            return i.intValue();
        }
        else
        {
            return getMessage(messageId);
        }
    }

    public static final void addMessage(String message, int id)
    {
        allMessages.put(message, new Integer(id));
    }

    /**
     * An existing table is kept, so one loaded with a construction survives. After destroy(), the
     * next init() creates an empty table.
     */
    public static void init() {
        if (allMessages != null) {
            // need to leave alone if it has been loaded from an XML-defined construction
            return;
        }

        allMessages = new Hashtable();
    }

    /**
     * After this, getMessageId and addMessage throw NullPointerException until init or
     * setMessageList runs again.
     */
    public static void destroy() {
        allMessages = null;
    }
}
