package compaq.ui.Pager;

/**
 * A reply reuses the request's user list and task name, adding a status code.
 */
public class GetUserListReply extends GetUserListRequest
{

	/**
	 * instance attributes
	 * my_Status quantifies reply status
	 */
	private int my_Status = -1;

	/**
	 * constructor
	 */
	public GetUserListReply(int Status)
	{
		my_Status = Status;
	}

	/**
	 * getStatus integer
	 */
	public int getStatus()
	{
		return my_Status;
	}

	/**
	 * setStatus int
	 @return void
	 */
	public void setStatus(int Status)
	{
		my_Status = Status;
	}
}
