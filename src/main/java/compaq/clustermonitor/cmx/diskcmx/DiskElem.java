/*
 * Holds one disk's index, description text and size figures. It derives the drive letter, label
 * and file system by re-parsing the description with StringTokenizer on every call, falling back
 * to a fixed value when the description is null or lacks the needed token.
 */
package compaq.clustermonitor.cmx.diskcmx;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class DiskElem implements Serializable
{
	public static final String NO_LABEL = "No Label";
	public static final String FS_UNKNOWN = "Unknown";

	private int index;

	private String diskDesc;
	private int diskSize;
	private int diskUsed;
	private int diskPercentUsed;

	public String toString()
	{
		return "Disk = " + getDriveLetter() + " Label = " + getLabel() +
		" FileSystem = " + getFileSystem() + " Size = " + getDiskSize() +
		" Used = " + getDiskUsed() + "  PercentUsed = " + getPercentUsed() + "%";
	}

	public DiskElem( int key )
	{
		index = key;
	}

	public int getDiskIndex()
	{
		return index;
	}

	// set the used percentage disk space
	public void setPercentUsed( int percent )
	{
		diskPercentUsed = percent;
	}

	public int getPercentUsed()
	{
		return diskPercentUsed;
	}

	public int getDiskUsed()
	{
		return diskUsed;
	}

	public void setDiskUsed( int size )
	{
		diskUsed = size;
	}

	// set the disk Size
	public void setDiskSize( int size )
	{
		diskSize = size;
	}

	public int getDiskSize()
	{
		return diskSize;
	}

	// set Disk Long Name
	public void setDiskDesc( String desc )
	{
		diskDesc = desc;
	}

	public String getDiskDesc()
	{
		if (diskDesc == null)
		return " ";
		else
		return diskDesc;
	}

	public String getDriveLetter()
	{
		String drive;

		if (diskDesc == null)
		return " ";

		// Everything before the first colon is the drive, so "C: Data [NTFS]" gives "C:"; a
		// description with no colon still gets one appended, and an empty one has no token and
		// yields a single space.
		StringTokenizer st = new StringTokenizer(diskDesc, ":");
		if (st == null)
		return " ";

		try      //Process the drive letter
		{
			drive = st.nextToken();
		}
		catch (NoSuchElementException e)
		{
			return " ";
		}

		return drive + ":";

	}


	public String getLabel()
	{
		String label;

		if (diskDesc == null)
		return DiskElem.NO_LABEL;

		// Splitting on ':' and '[' makes the second token the text between them: "C: Data [NTFS]"
		// gives "C", " Data ", "NTFS]", so the label is "Data".
		StringTokenizer st = new StringTokenizer(diskDesc, ":[");
		if (st == null)
		return DiskElem.NO_LABEL;

		try      //Process the Label
		{
			st.nextToken();
			label = st.nextToken();
		}
		catch (NoSuchElementException e)
		{
			return DiskElem.NO_LABEL;
		}

		// Only a token of exactly one space becomes NO_LABEL; any other token is trimmed and
		// returned.
		if (!label.equals(" "))
		return label.trim();
		else
		return DiskElem.NO_LABEL;

	}

	public String getFileSystem()
	{
		String fs;

		if (diskDesc == null)
		return DiskElem.FS_UNKNOWN;

		// The second token is the bracketed text, so "C: Data [NTFS]" gives "NTFS"; with no
		// bracket there is one token and FS_UNKNOWN is returned.
		StringTokenizer st = new StringTokenizer(diskDesc, "[]");
		if (st == null)
		return DiskElem.FS_UNKNOWN;

		try      //Process the file system
		{
			st.nextToken();
			fs = st.nextToken();
		}
		catch (NoSuchElementException e)
		{
			return DiskElem.FS_UNKNOWN;
		}

		if (!fs.equals(" "))
		return fs.trim();
		else
		return DiskElem.FS_UNKNOWN;

	}

}
