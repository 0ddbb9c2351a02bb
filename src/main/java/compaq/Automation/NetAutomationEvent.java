package compaq.Automation;

import compaq.Security.UserSession;

import java.io.Serializable;
import java.util.Date;

/**
 * subclass for all events sent over the network on an automation engine - intended primarily for temporary
 *  and nearly temporary Automatable objects.
 */
public abstract class NetAutomationEvent extends GenericEvent
{

    /**
     * Session is transient, so it is null after deserialization. getSession casts it to
     * UserSession and throws ClassCastException for any other type.
     */
    protected transient Object Session;

    public Date creationTime;
    int ObjectVersion=1;


    /**
     * Both constructors stamp creationTime when the event is built. They differ only in taking a
     * message label or a message number.
     */
    public NetAutomationEvent(Object source, Serializable ParameterSet, Object Session, String MessageLabel)
    {
        super(source, MessageLabel, ParameterSet);
        creationTime=new Date();
        this.Session = Session;
    }


    public NetAutomationEvent(Object source, Serializable ParameterSet, Object Session, int msgNum)
    {
        super(source, msgNum, ParameterSet);
        creationTime=new Date();
        this.Session = Session;
    }


    public synchronized void setSession(Object Session)
    {
        this.Session = Session;
    }


    public synchronized UserSession getSession()
    {
        return (UserSession) this.Session;
    }


    public Serializable getParameterSet()
    {
        return (Serializable) getData();
    }

    /** Sets data of message event as parameter to use, for example, if your event were calculations, then the data might be the text of the calculation to perform.*/
    public void setParameterSet(Serializable p)
    {
        setData(p);
    }


    public int getObjectVersion()
    {
        return ObjectVersion;
    }


    public void setObjectVersion(int ObjectVersion)
    {
        this.ObjectVersion = ObjectVersion;
    }
}
