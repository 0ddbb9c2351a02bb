package compaq.database;

/**
 * An object kept as a node of a DatabaseTree. The id names the node in the tree's rows; the
 * extra data is stored beside it (see TreeInitializer.hasExtraData).
 */
public interface TreeElement
{
	public Object getId();

	public Object getExtraData();
}
