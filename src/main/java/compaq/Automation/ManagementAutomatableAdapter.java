/*
 * Gives automation components a base for the management contract: a component id, the owning
 * Construction, call and done counters with accumulated running time, and event-sink helpers that
 * forward to the owning construction. Subclasses supply destroy and determineOutputState. start
 * calls registerEvents, which is empty here, and stop clears the construction reference, so the
 * sink helpers only work between setConstruction and stop. The XML form writes only a class header
 * marked "2.1"; reading restores the counters only when the stored version is "2.0".
 */
package compaq.Automation;

import compaq.Utility.DebugOutput;
import compaq.Utility.xml.XeXmlException;
import compaq.Utility.xml.XeXmlHelper;
import compaq.Utility.xml.XeXmlSerializable;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * provides a partial implementation of Management Automatable for cases where
 * the Management Automatable does not have its own proxy class.
 */
public abstract class ManagementAutomatableAdapter implements ManagementAutomatable,
        Serializable, AutomationListener, XeXmlSerializable
{
	static final long serialVersionUID = 8697120814535263652L;
    transient Construction myConstruction;
    transient int componentId;
    private transient int callCount=0;
    private transient int doneCount=0;
    /**
     * stTime keeps only the start of the most recent call, so overlapping calls are timed from the
     * latest incrCallCount.
     */
    private transient long stTime=0;
    private transient long totTime=0;

    public void eventOccurred(AutomationEvent event)
    {}


    public void setComponentId(int i)
    {
        componentId = i;
    }
    public int getComponentId()
    {
        return componentId;
    }

    public abstract void destroy();
    public abstract boolean determineOutputState(boolean forceBuild);
    public void finalize()
    {
        DebugOutput.log(ConstructionStorage.automationEngine,10,"Unloading component "+ComponentName());
    }
    public String GetDebugInfo()
    {
        return "";
    }
    public int getCallCount()
    {return callCount;}
    /**
     * Pairs with incrDoneCount: a call started at 1000 ms and finished at 1250 ms adds 250 to
     * totTime.
     */
    public void incrCallCount()
    {
        callCount=callCount+1;
        stTime=System.currentTimeMillis();
    }

    public void incrDoneCount()
    {
        doneCount=doneCount+1;
        totTime=totTime+System.currentTimeMillis()-stTime;
    }

    public int getDoneCount()
    {return doneCount;}
    public long getTimeRunning()
    {return totTime;}

    public String getDetailHtml(boolean showReports)
    {
                 return null;}



    public void setConstruction(Construction c)
    {
        myConstruction = c;
    }

    public Construction getConstruction()
    {
        return myConstruction;
    }

    public void start()
    {
        registerEvents();
    }

    public void stop()
    {
        // After this, getConstruction returns null and any addEventSink or removeEventSink call
        // throws NullPointerException.
        myConstruction=null;
    }

    public void addEventSink(ManagementAutomatableAdapter listener,
        int eventId)
    {
        getConstruction().addEventSink(listener, eventId);
    }

    public void addEventSink(ManagementAutomatableAdapter listener, String eventId)
    {
        // Message.getMessageId trims the name and, when it is not known locally, asks Interconnect
        // and waits up to 30 seconds, throwing IllegalStateException on timeout.
        int MessageId=Message.getMessageId(eventId);

        getConstruction().addEventSink(listener, MessageId);
    }

    public void removeEventSink(ManagementAutomatableAdapter
        listener, int eventId)
    {
        getConstruction().removeEventSink(listener, eventId);
    }

    public void removeEventSink(ManagementAutomatableAdapter listener, String eventId)
    {
        int MessageId=Message.getMessageId(eventId);
        getConstruction().removeEventSink(listener, MessageId);
    }

    public void registerEvents()
    {}
    public void deRegisterEvents()
    {}


    public void fireEvent(AutomationEvent event)
    {
        // Events go to the shared engine, not through myConstruction, so firing still works after
        // stop.
        InterconnectEngine.maEngine.fireEvent(event);
    }


    public String writeXeXmlDataString()
    {
        StringBuffer sb = new StringBuffer("");
        sb.append(
            XeXmlHelper.classHeader(getClass().getName(),"2.1")
            );
        sb.append(XeXmlHelper.classTrailer());
        return sb.toString();
    }

    public void readXeXmlData(Node parent) throws XeXmlException
    {
        String classVer=XeXmlHelper.getAttribute("classVersion", parent);
        System.out.println("Parent MA version is "+classVer);
        // Only "2.0" data carries counters; output from writeXeXmlDataString is "2.1" and holds
        // none, so reading it back leaves the counters unchanged.
        if (classVer.equals("2.0")) {
            callCount = XeXmlHelper.getSimpleIntPropertyByName( "callCount", parent);
            doneCount = XeXmlHelper.getSimpleIntPropertyByName( "doneCount", parent);
            stTime = XeXmlHelper.getSimpleLongPropertyByName( "stTime", parent);
            totTime = XeXmlHelper.getSimpleLongPropertyByName( "totTime", parent);
        }

    }


}
