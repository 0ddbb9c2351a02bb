// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl;

/**
 * A position in a container that can read its element and step forwards.
 * Two iterators are equal when they stand at the same position of the same container.
 */
public interface ForwardIterator
{
	Object get();

	void advance();
}
