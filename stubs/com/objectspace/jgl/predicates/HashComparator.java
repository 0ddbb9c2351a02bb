// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl.predicates;

import com.objectspace.jgl.BinaryPredicate;

/**
 * Orders objects by hashCode(): true when the first one's hash code is smaller.
 */
public class HashComparator implements BinaryPredicate
{
	public boolean execute(Object first, Object second)
	{
		return first.hashCode() < second.hashCode();
	}
}
