// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;

/**
 * First in, first out: push and add put at the back, pop takes from the front.
 * Not synchronized; callers lock around it.
 */
public class Queue implements Serializable
{
	private LinkedList items = new LinkedList();

	public void push(Object object)
	{
		items.addLast(object);
	}

	public Object add(Object object)
	{
		push(object);
		return null;
	}

	/** Removes and returns the front element; throws NoSuchElementException when empty. */
	public Object pop()
	{
		return items.removeFirst();
	}

	public Object front()
	{
		return items.getFirst();
	}

	public int size()
	{
		return items.size();
	}

	public boolean isEmpty()
	{
		return items.isEmpty();
	}

	public void clear()
	{
		items.clear();
	}

	/** Enumerates a snapshot, front first. */
	public Enumeration elements()
	{
		return Collections.enumeration(new LinkedList(items));
	}

	public String toString()
	{
		return items.toString();
	}
}
