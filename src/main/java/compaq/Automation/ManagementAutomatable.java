package compaq.Automation;

/**
 *Automation objects that do not have their own proxy, but implement it directly, will
 *presumably implement this interface, while others, such as Construction, will implement
 *their own element of management
 */

public interface ManagementAutomatable
{
    public void setComponentId(int i);

    public int getComponentId();

    public void setConstruction(Construction c);

    public Construction getConstruction();

    public boolean determineOutputState(boolean forceBuild);

    public void destroy();

    public String ComponentName();

    public String GetDebugInfo();

    /**
     * The counters work in pairs: incrCallCount marks a start and incrDoneCount a finish, so
     * getTimeRunning sums the spans between each matching pair of calls.
     */
    public int getCallCount();

    public int getDoneCount();

    public long getTimeRunning();

    public void incrDoneCount();

    public void incrCallCount();

    public String getDetailHtml(boolean showReports);

    public void start();

    public void stop();

    public void registerEvents();

    public void deRegisterEvents();

}
