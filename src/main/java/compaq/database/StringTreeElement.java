package compaq.database;

/**
 * A tree node that is only a name, such as a tree's root.
 */
public class StringTreeElement implements TreeElement
{
	private String name;

	public StringTreeElement(String name)
	{
		this.name = name;
	}

	public Object getId()
	{
		return name;
	}

	public Object getExtraData()
	{
		return null;
	}

	public String toString()
	{
		return name;
	}
}
