/*
 * Adds setEvents, which NetClientClassLoader calls on each listener it creates.
 */
package compaq.netsupport.clientside;

import compaq.Automation.AutomationListener;

public interface NetClientListener extends AutomationListener
{
    public void setEvents();
}
