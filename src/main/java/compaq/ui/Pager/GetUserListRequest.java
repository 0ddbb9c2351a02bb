package compaq.ui.Pager;

import java.io.Serializable;
import java.util.Vector;

public class GetUserListRequest implements Serializable
{

	/**
	 * instance attributes
	 * my_user_list is the users selected for this task
	 */
	private Vector my_user_list;

	/**
	 * Null until setTaskName is called.
	 */
	private String my_task_name;

	/**
	 * constructor
	 */
	public GetUserListRequest() {}

	/**
	 * getRequestList
	 @return Vector containing the users
	 */
	public Vector getRequestList()
	{
		// Returns the same Vector given to setRequestList, not a copy. It is null until that
		// setter is called.
		return my_user_list;
	}

	/**
	 * setRequestList
	 @param The vector containing the users for this task
	 @return void
	 */
	public void setRequestList(Vector theList)
	{
		my_user_list = theList;
	}

	/**
	 * getTaskName
	 @return String
	 */
	public String getTaskName()
	{
		return my_task_name;
	}

	/**
	 * setTaskName
	 @param the name of the task requesting users
	 @return void
	 */
	public void setTaskName(String s)
	{
		my_task_name = s;
	}
}
