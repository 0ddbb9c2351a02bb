// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A doubly linked list. Elements are matched by equals(). Synchronized, as JGL's containers are.
 */
public class DList implements Serializable
{
	protected LinkedList items = new LinkedList();

	public synchronized void pushFront(Object object)
	{
		items.addFirst(object);
	}

	/** Removes and returns the last element; throws NoSuchElementException when empty. */
	public synchronized Object popBack()
	{
		return items.removeLast();
	}

	/** Appends at the back; returns null. */
	public synchronized Object add(Object object)
	{
		items.addLast(object);
		return null;
	}

	/** Removes every element equal to object; returns how many went. */
	public synchronized int remove(Object object)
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

	public synchronized int size()
	{
		return items.size();
	}

	public synchronized void clear()
	{
		items.clear();
	}

	/** Enumerates a snapshot, front to back, so the list may change while it is walked. */
	public synchronized Enumeration elements()
	{
		return Collections.enumeration(new LinkedList(items));
	}

	public synchronized String toString()
	{
		return items.toString();
	}
}
