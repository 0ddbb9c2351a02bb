package compaq.clustermonitor.datacollector;

/**
 * Thrown when a subscription id given to the data collector names no running subscription.
 */
public class SubscribeIdNotPresentException extends Exception
{
	public SubscribeIdNotPresentException(String message)
	{
		super(message);
	}
}
