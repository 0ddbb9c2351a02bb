// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.UnaryFunction;
import com.objectspace.jgl.adapters.ArrayAdapter;
import java.util.Enumeration;

/**
 * Applies a function to each element of a container, front to back.
 */
public final class Applying
{
	private Applying()
	{
	}

	public static UnaryFunction forEach(ArrayAdapter container, UnaryFunction function)
	{
		for (Enumeration e = container.elements(); e.hasMoreElements();)
			function.execute(e.nextElement());
		return function;
	}
}
