/*
 * Pairs a time filter request id with an integer status, both given to the constructor and
 * changeable later.
 */
package compaq.ui.Scheduler;

public class TimeFilterReply extends TimeFilterRequest
{
  public TimeFilterReply(int ReqId, int Status)
  {
	super(ReqId);
        my_Status = Status;
  }

  public int getStatus()
  {
	return my_Status;
  }

  public void setStatus(int Status)
  {
	my_Status = Status;
  }

  private int my_Status = -1;

}
