/*
 * Checked exception carrying only an optional message.
 */
package compaq.clustermonitor.cmx;

public class InvalidResourceTypeException extends Exception
{
	public InvalidResourceTypeException()
	{
	}

	public InvalidResourceTypeException(String msg)
	{
		super(msg);
	}
}
