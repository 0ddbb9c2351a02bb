// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl;

/**
 * A half-open span of positions: begin is the first, end is just past the last.
 */
public class Range
{
	public ForwardIterator begin;
	public ForwardIterator end;

	public Range(ForwardIterator begin, ForwardIterator end)
	{
		this.begin = begin;
		this.end = end;
	}
}
