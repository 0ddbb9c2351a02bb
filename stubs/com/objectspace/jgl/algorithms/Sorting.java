// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.ArrayAdapter;
import com.objectspace.jgl.predicates.HashComparator;

/**
 * Sorts a container in place. The predicate says whether its first argument comes before its
 * second. The sort is a stable merge sort that asks only that question, so a predicate that is
 * not a strict ordering gives some order rather than an exception.
 */
public final class Sorting
{
	private Sorting()
	{
	}

	/** Sorts by hashCode(). */
	public static void sort(ArrayAdapter container)
	{
		sort(container, new HashComparator());
	}

	public static void sort(ArrayAdapter container, BinaryPredicate comparator)
	{
		int n = container.size();
		Object[] a = new Object[n];
		for (int i = 0; i < n; i++)
			a[i] = container.at(i);
		Object[] tmp = new Object[n];
		for (int width = 1; width < n; width *= 2)
		{
			for (int lo = 0; lo < n - width; lo += 2 * width)
			{
				int mid = lo + width, hi = Math.min(lo + 2 * width, n);
				int i = lo, j = mid, k = lo;
				while (i < mid && j < hi)
					tmp[k++] = comparator.execute(a[j], a[i]) ? a[j++] : a[i++];
				while (i < mid)
					tmp[k++] = a[i++];
				while (j < hi)
					tmp[k++] = a[j++];
				System.arraycopy(tmp, lo, a, lo, hi - lo);
			}
		}
		for (int i = 0; i < n; i++)
			container.put(i, a[i]);
	}
}
