// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl.util;

import com.objectspace.jgl.adapters.ArrayAdapter;

/**
 * An output position that appends whatever is put to it at the end of its container.
 */
public class InsertIterator
{
	private ArrayAdapter target;

	public InsertIterator(ArrayAdapter target)
	{
		this.target = target;
	}

	public void put(Object object)
	{
		target.add(object);
	}
}
