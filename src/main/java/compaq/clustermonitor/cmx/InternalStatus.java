/*
 * Maps a key to an int status, stored in a Hashtable as its decimal string. A key never set, or a
 * stored string that fails to parse, reads back as GlobalSymbols.STATUSUNKNOWN. Hashtable rejects
 * null keys.
 */
package compaq.clustermonitor.cmx;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.io.Serializable;
import java.util.Hashtable;

public class InternalStatus implements Serializable
{
	private Hashtable table;

	public InternalStatus()
	{
		table = new Hashtable();
	}

	public void setStatusFor(Object key, int value)
	{
		table.put(key, String.valueOf(value));
	}

	public int getStatusFor(Object key)
	{
		// returned when no status is stored for the key
		int status = GlobalSymbols.STATUSUNKNOWN;

		String value = (String)table.get(key);
		if ( value != null )
		{
			try
			{
				status = Integer.parseInt(value);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}

		return status;
	}
}
