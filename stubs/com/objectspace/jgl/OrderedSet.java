// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A set kept sorted by a BinaryPredicate (strict less-than). Two elements are equivalent when
 * neither comes before the other; the set holds at most one of each. Serializable with its
 * predicate.
 */
public class OrderedSet implements Serializable
{
	ArrayList items = new ArrayList();
	private BinaryPredicate comparator;

	public OrderedSet(BinaryPredicate comparator)
	{
		this.comparator = comparator;
	}

	public BinaryPredicate getComparator()
	{
		return comparator;
	}

	/** First index whose element does not come before object. */
	private int lower(Object object)
	{
		int lo = 0, hi = items.size();
		while (lo < hi)
		{
			int mid = (lo + hi) >>> 1;
			if (comparator.execute(items.get(mid), object))
				lo = mid + 1;
			else
				hi = mid;
		}
		return lo;
	}

	/** First index whose element comes after object. */
	private int upper(Object object)
	{
		int lo = 0, hi = items.size();
		while (lo < hi)
		{
			int mid = (lo + hi) >>> 1;
			if (comparator.execute(object, items.get(mid)))
				hi = mid;
			else
				lo = mid + 1;
		}
		return lo;
	}

	private boolean found(int index, Object object)
	{
		return index < items.size() && !comparator.execute(object, items.get(index));
	}

	/** Adds object unless an equivalent one is there; returns null if added, else the one there. */
	public Object add(Object object)
	{
		int i = lower(object);
		if (found(i, object))
			return items.get(i);
		items.add(i, object);
		return null;
	}

	/** The element equivalent to object, or null. */
	public Object get(Object object)
	{
		int i = lower(object);
		return found(i, object) ? items.get(i) : null;
	}

	/** The position of the element equivalent to object, or end(). */
	public OrderedSetIterator find(Object object)
	{
		int i = lower(object);
		return new OrderedSetIterator(this, found(i, object) ? i : items.size());
	}

	public OrderedSetIterator end()
	{
		return new OrderedSetIterator(this, items.size());
	}

	public OrderedSetIterator lowerBound(Object object)
	{
		return new OrderedSetIterator(this, lower(object));
	}

	public OrderedSetIterator upperBound(Object object)
	{
		return new OrderedSetIterator(this, upper(object));
	}

	/** The span of elements equivalent to object. */
	public Range equalRange(Object object)
	{
		return new Range(lowerBound(object), upperBound(object));
	}

	/** Removes the elements from first up to, not including, last. */
	public void remove(ForwardIterator first, ForwardIterator last)
	{
		items.subList(((OrderedSetIterator) first).index, ((OrderedSetIterator) last).index).clear();
	}

	public String toString()
	{
		return items.toString();
	}
}
