// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl;

/**
 * A position in an OrderedSet: an index into its sorted elements, where size() is the end.
 */
public class OrderedSetIterator implements ForwardIterator
{
	OrderedSet set;
	int index;

	OrderedSetIterator(OrderedSet set, int index)
	{
		this.set = set;
		this.index = index;
	}

	public Object get()
	{
		return set.items.get(index);
	}

	public void advance()
	{
		index++;
	}

	public void retreat()
	{
		index--;
	}

	public boolean equals(Object other)
	{
		return other instanceof OrderedSetIterator
			&& ((OrderedSetIterator) other).set == set
			&& ((OrderedSetIterator) other).index == index;
	}

	public int hashCode()
	{
		return System.identityHashCode(set) + index;
	}
}
