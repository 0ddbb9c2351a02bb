package compaq.clustermonitor.datacollector;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The result for one bracketed id of an ASN specification: one value for a get, one value per
 * row for a column walk. Error 1 means the read failed.
 */
public class DcResponse implements Serializable
{
	public static final int OK = 0;
	public static final int FAILED = 1;

	private String id;
	private String asnNumber;
	private int error = OK;
	private Vector values = new Vector();

	public DcResponse(String id, String asnNumber)
	{
		this.id = id;
		this.asnNumber = asnNumber;
	}

	public String getId()
	{
		return id;
	}

	public String getAsnNumber()
	{
		return asnNumber;
	}

	public int getError()
	{
		return error;
	}

	void setError(int error)
	{
		this.error = error;
	}

	void addValue(DcValue value)
	{
		values.addElement(value);
	}

	/**
	 * The first value's text, or null when nothing was read.
	 */
	public String getFirstValue()
	{
		if (values.size() == 0)
			return null;
		return ((DcValue)values.elementAt(0)).getValue();
	}

	/**
	 * The DcValues read, or null when nothing was read.
	 */
	public Enumeration getValues()
	{
		if (values.size() == 0)
			return null;
		return values.elements();
	}

	public String toString()
	{
		return id + "(" + asnNumber + ") error=" + error + " " + values;
	}
}
