// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl;

import java.io.Serializable;

/**
 * A two-argument test. As an ordering, execute(a, b) is true when a comes strictly before b.
 * Serializable, because ordered containers are serialized with their predicate.
 */
public interface BinaryPredicate extends Serializable
{
	boolean execute(Object first, Object second);
}
