/*
 * Adapter base whose AutomationListener addEventSink overload ignores all registrations.
 */
package compaq.Automation;

public abstract class ManagementEventReceiver extends ManagementAutomatableAdapter
{
  public void addEventSink(AutomationListener listener, int eid)
  {
  }

}
