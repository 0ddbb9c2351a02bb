// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.ArrayAdapter;
import com.objectspace.jgl.util.InsertIterator;

/**
 * Set algorithms on containers already sorted by the same predicate (strict less-than);
 * elements are the same when neither comes before the other.
 */
public final class SetOperations
{
	private SetOperations()
	{
	}

	/** True when every element of second is also in first. */
	public static boolean includes(ArrayAdapter first, ArrayAdapter second, BinaryPredicate comparator)
	{
		int i = 0, j = 0, n1 = first.size(), n2 = second.size();
		while (j < n2)
		{
			if (i >= n1 || comparator.execute(second.at(j), first.at(i)))
				return false;
			if (comparator.execute(first.at(i), second.at(j)))
				i++;
			else
			{
				i++;
				j++;
			}
		}
		return true;
	}

	/** Puts, in order, the elements of first that are not in second. */
	public static InsertIterator setDifference(ArrayAdapter first, ArrayAdapter second, InsertIterator result, BinaryPredicate comparator)
	{
		int i = 0, j = 0, n1 = first.size(), n2 = second.size();
		while (i < n1)
		{
			if (j >= n2 || comparator.execute(first.at(i), second.at(j)))
				result.put(first.at(i++));
			else if (comparator.execute(second.at(j), first.at(i)))
				j++;
			else
			{
				i++;
				j++;
			}
		}
		return result;
	}
}
