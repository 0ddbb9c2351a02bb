package compaq.clustermonitor.datacollector;

/**
 * Thrown when a request type or ASN specification given to the data collector cannot be parsed.
 */
public class DcSyntaxErrorException extends Exception
{
	public DcSyntaxErrorException(String message)
	{
		super(message);
	}
}
