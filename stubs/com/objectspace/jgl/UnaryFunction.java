// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl;

import java.io.Serializable;

/**
 * A one-argument function, applied to each element by algorithms.Applying.
 */
public interface UnaryFunction extends Serializable
{
	Object execute(Object object);
}
