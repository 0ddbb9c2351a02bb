/*
 * Fetches query results by sending the query string as a network request and blocking on the
 * reply. It then offers a cursor over the returned rows: call next() before each row, and read
 * columns with getObject(), numbered from 1. If no reply arrives, the vector stays null and next()
 * returns false at once.
 */
package compaq.ui.DataBaseQuery;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;

import java.util.Vector;

public class BrowserResultSet
{
    Vector resultSetVector = null;
    /**
     * Starts before the first row, so the first next() lands on row 0; reset() returns here.
     */
    int currRow = -1;

    public BrowserResultSet(String queryString) {
        NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.DataBase.QueryResultRequest", queryString);
        AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(rm,100000);
        if (reply != null) {
            resultSetVector = (Vector) ((NetAutomationEvent) reply).getParameterSet();
        }
    }

    public boolean next() {
        currRow++;
        if (resultSetVector != null && currRow < resultSetVector.size())
            return true;
        else
            return false;
    }

    public Object getObject(int columnNumber) {
        return ((Vector) resultSetVector.elementAt(currRow)).elementAt(columnNumber - 1);
    }

    public void reset() {
        currRow = -1;
    }

}
