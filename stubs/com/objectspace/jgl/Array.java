// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl;

import com.objectspace.jgl.adapters.ArrayAdapter;
import java.util.Vector;

/**
 * A growable random-access sequence.
 */
public class Array extends ArrayAdapter
{
	public Array()
	{
		super(new Vector());
	}

	/** Starts with size null elements. */
	public Array(int size)
	{
		super(new Vector(size));
		storage.setSize(size);
	}
}
