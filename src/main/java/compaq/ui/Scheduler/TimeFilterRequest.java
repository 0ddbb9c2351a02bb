/*
 * Carries a serializable request made of an integer request id, an optional task name and a
 * Hashtable list, each read and replaced through its own getter and setter.
 */
package compaq.ui.Scheduler;

import java.io.Serializable;
import java.util.Hashtable;

public class TimeFilterRequest implements Serializable
{

    public TimeFilterRequest(int ReqId)
    {
	my_ReqId = ReqId;
    }

  /**
   * Request id codes; the field default of -1 equals REQ_UNDEFINED, but the constructor always
   * overwrites it.
   */
  public static final int REQ_UNDEFINED = -1;
  public static final int REQ_NEW = 0;
  public static final int REQ_EDIT = 1;
  public static final int REQ_DELETE = 2;
  public static final int REQ_GET = 3;

  public Hashtable getRequestList()
  { return my_req_list; }
  
  public void setRequestList(Hashtable theList)
  { my_req_list = theList; }
  
  public int getReqId()
  { return my_ReqId; }
  
  public void setReqId(int ReqId)
  { my_ReqId = ReqId; }
  
  public String getTaskName()
  { return my_task_name; } 
  
  public void setTaskName( String s )
  { my_task_name = s; }

  /**
   * Stays null until setRequestList is called.
   */
  private Hashtable my_req_list = null;
  private int my_ReqId = -1;
  private String my_task_name;
}
