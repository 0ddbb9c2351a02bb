/*
 * Sends SQL text as a network automation request through the interconnect engine and blocks until
 * a reply comes back. executeQuery wraps the reply's parameter set in a BrowserResultSet, while
 * executeUpdate only logs whether a reply arrived. A null reply is reported as a timeout, and
 * executeQuery then returns null.
 */
package compaq.ui.BrowserSideDatabase;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.netsupport.clientside.NetClientSenderThread;

import java.util.Vector;

public class DataBaseCommandObject
{


Vector resultSetVector=null;
int currRow=-1;


public DataBaseCommandObject()
{
}



public BrowserResultSet executeQuery(String queryString)
{
  NetAutomationEventRequest rm=new NetAutomationEventRequest(this,"compaq.DataBase.QueryResultRequest",queryString);
  NetClientSenderThread.setPreferredWaitTime(150L);
  AutomationEvent reply=InterconnectEngine.maEngine.waitForEvent(rm,100000);
  if(reply != null)
    {
	  // The cast assumes the parameter set is a Vector whose elements are row Vectors, which is
	  // the shape BrowserResultSet.getObject indexes into.
	  return new BrowserResultSet((Vector)((NetAutomationEvent)reply).getParameterSet());
    }
   else
   {
	 System.out.println("Error in executing query, timed out in DataBaseCommandObject");
	 // Callers must check for null before calling next() on the result.
	 return null;
   }

}

public void executeUpdate(String updateSQLString)
{
  NetAutomationEventRequest rm=new NetAutomationEventRequest(this,"compaq.DataBase.ExecuteUpdateRequest",updateSQLString);
  AutomationEvent reply=InterconnectEngine.maEngine.waitForEvent(rm,100000);
  if(reply != null)
    {
	  System.out.println("Executed update");
    }
   else
   {
	 System.out.println("Error in executing update, timed out in DataBaseCommandObject");
   }
}


}
