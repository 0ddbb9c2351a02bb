// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl.adapters;

import java.util.Vector;

/**
 * Wraps a Vector (no copy), so that the algorithms can work on it in place.
 */
public class VectorArray extends ArrayAdapter
{
	public VectorArray()
	{
		this(new Vector());
	}

	public VectorArray(Vector vector)
	{
		super(vector);
	}

	/** The wrapped Vector itself. */
	public Vector get()
	{
		return storage;
	}
}
