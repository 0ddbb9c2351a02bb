package compaq.Devices.dataCollection;

/**
 * One value collected for a polled item: for a table column, the row index ("" for a scalar)
 * and the value as text.
 */
public class PolledDataResponse
{
	private DCPolledItems polledItem;
	private String indexString;
	private String parsedResponse;

	public PolledDataResponse(DCPolledItems polledItem, String indexString, String parsedResponse)
	{
		this.polledItem = polledItem;
		this.indexString = indexString;
		this.parsedResponse = parsedResponse;
	}

	public DCPolledItems getPolledItem()
	{
		return polledItem;
	}

	public String getIndexString()
	{
		return indexString;
	}

	public String getParsedResponseString()
	{
		return parsedResponse;
	}

	public String toString()
	{
		return polledItem + " [" + indexString + "] = " + parsedResponse;
	}
}
