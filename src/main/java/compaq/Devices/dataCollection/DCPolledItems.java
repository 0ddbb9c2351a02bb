package compaq.Devices.dataCollection;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * One polled item of data collection (table DC_PolledItems): an SNMP object, scalar (read with
 * GET of Oid) or a table column (IsTable 1: every row under Oid is read, the row index is the
 * part of the object id after Oid). Collected values are stored under PollId.
 */
public class DCPolledItems
{
	private static Hashtable itemsById = new Hashtable();

	private int pollId;
	private int classId;
	private String description;
	private String oid;
	private boolean isTable;

	DCPolledItems(int pollId, int classId, String description, String oid, boolean isTable)
	{
		this.pollId = pollId;
		this.classId = classId;
		this.description = description;
		this.oid = oid;
		this.isTable = isTable;
	}

	static void setItems(Hashtable items)
	{
		itemsById = items;
	}

	public int getPollId()
	{
		return pollId;
	}

	public int getClassId()
	{
		return classId;
	}

	public String getDescription()
	{
		return description;
	}

	public String getOid()
	{
		return oid;
	}

	public boolean isTable()
	{
		return isTable;
	}

	public String toString()
	{
		return description + " (" + pollId + ")";
	}

	public static DCPolledItems findPolledItemById(int pollId)
	{
		DCCategories.loadCategories();
		return (DCPolledItems) itemsById.get(new Integer(pollId));
	}

	public static DCPolledItems findPolledItemByDesc(String desc)
	{
		DCCategories.loadCategories();
		Enumeration e = itemsById.elements();
		while (e.hasMoreElements()) {
			DCPolledItems pi = (DCPolledItems) e.nextElement();
			if (pi.description.equals(desc)) {
				return pi;
			}
		}
		return null;
	}
}
