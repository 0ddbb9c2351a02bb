package compaq.api.OperationalGroup;

import compaq.OperationalGroup.GroupOperation;

import java.util.Vector;

/**
 * Entry points into the task engine for code outside compaq.OperationalGroup.
 */
public class OperationalGroupApi
{
	/**
	 * Every task (GroupOperation) in the database. Tasks not yet cached are loaded first.
	 */
	public static Vector getGroupOperationsList()
	{
		GroupOperation.loadGroupOperations(null);
		return GroupOperation.getAllGroupOperations();
	}
}
