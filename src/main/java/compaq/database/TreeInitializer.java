package compaq.database;

/**
 * Turns the rows of a DatabaseTree back into node objects, and says how ids compare.
 */
public interface TreeInitializer
{
	/** The node object for id; null leaves the row out of the tree. */
	public TreeElement createNode(String id, Object extraData);

	/** Cleans an id read from a row before it is used; isParent is true for the parent column. */
	public String fixup(String id, boolean isParent, Object extraData);

	/** Whether two ids name the same node. */
	public boolean equals(String id1, String id2);

	/** Whether the rows carry a third column of extra data. */
	public boolean hasExtraData();

	/** The extra data used when a row holds none. */
	public Object getDefaultValue();
}
