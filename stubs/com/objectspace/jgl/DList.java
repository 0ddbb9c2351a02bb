// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A doubly linked list. Elements are matched by equals(). Not synchronized.
 */
public class DList implements Serializable
{
	protected LinkedList items = new LinkedList();

	public void pushFront(Object object)
	{
		items.addFirst(object);
	}

	public void pushBack(Object object)
	{
		items.addLast(object);
	}

	/** Removes and returns the first element; throws NoSuchElementException when empty. */
	public Object popFront()
	{
		return items.removeFirst();
	}

	/** Removes and returns the last element; throws NoSuchElementException when empty. */
	public Object popBack()
	{
		return items.removeLast();
	}

	/** Appends at the back; returns null. */
	public Object add(Object object)
	{
		items.addLast(object);
		return null;
	}

	/** Removes every element equal to object; returns how many went. */
	public int remove(Object object)
	{
		int removed = 0;
		for (Iterator i = items.iterator(); i.hasNext();)
		{
			Object o = i.next();
			if (object == null ? o == null : object.equals(o))
			{
				i.remove();
				removed++;
			}
		}
		return removed;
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

	/** Enumerates a snapshot, front to back, so the list may change while it is walked. */
	public Enumeration elements()
	{
		return Collections.enumeration(new LinkedList(items));
	}

	public String toString()
	{
		return items.toString();
	}
}
