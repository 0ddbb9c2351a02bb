package compaq.Utility;

/**
 * A link in an LRUList. The list uses two of them as the head and tail markers.
 */
public class LRUNode
{
	public LRUNode prev;
	public LRUNode next;
}
