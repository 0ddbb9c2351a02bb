package compaq.clustermonitor.cmx;

/**
* This Exception is thrown when a ResourseView already exists for a Resource
**/

public class ResViewPresentException extends Exception
{
	/**
	 * Thrown by CmxResourceInst.addResourceView when an equal view is already attached.
	 */
	public ResViewPresentException()
	{
	}

	public ResViewPresentException(String msg)
	{
		super(msg);
	}
}
