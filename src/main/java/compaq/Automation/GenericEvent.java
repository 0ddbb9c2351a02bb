/*
 * An automation event whose id is either given directly or resolved from a registered message
 * name, with an optional data object that can be replaced after construction.
 */
package compaq.Automation;

public class GenericEvent extends AutomationEvent
{
    private int msgId;
    private String regMsgId = "";
    Object data;

    public GenericEvent(Object source, int messageId)
    {
        super(source);
        msgId = messageId;
    }

    public GenericEvent(Object source, String messageId)
    {
        super(source);
        regMsgId = messageId;
        try
        {
            // If the name cannot be resolved, the id falls back to 0 while the name is still kept
            // in regMsgId; the int constructors leave regMsgId as the empty string.
            msgId = Message.getMessageId(messageId);
        }
        catch(IllegalStateException ise)
        {
            msgId = 0;
        }
    }

    public GenericEvent(Object source, int messageId, Object data)
    {
        super(source);
        msgId = messageId;
        this.data = data;
    }

    public GenericEvent(Object source, String messageId, Object data)
    {
        super(source);
        regMsgId = messageId;
        try
        {
            msgId = Message.getMessageId(messageId);
        }
        catch(IllegalStateException ise)
        {
            msgId = 0;
        }
        this.data = data;
    }

    public int getEventId()
    {
        return msgId;
    }

    public String getRegisteredMessageId()
    {
        return regMsgId;
    }

    public Object getData()
    {
        return data;
    }

    public void setData(Object dat)
    {
        data = dat;
    }
}
