// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl.adapters;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A random-access sequence over a Vector. Array keeps its own Vector, VectorArray wraps the
 * caller's. Elements are matched by equals().
 */
public abstract class ArrayAdapter implements Serializable
{
	protected Vector storage;

	protected ArrayAdapter(Vector storage)
	{
		this.storage = storage;
	}

	public int size()
	{
		return storage.size();
	}

	public boolean contains(Object object)
	{
		return storage.contains(object);
	}

	/** Index of the first element equal to object, or -1. */
	public int indexOf(Object object)
	{
		return storage.indexOf(object);
	}

	public Object at(int index)
	{
		return storage.elementAt(index);
	}

	public void put(int index, Object object)
	{
		storage.setElementAt(object, index);
	}

	/** Appends object at the end; always succeeds, so returns null. */
	public Object add(Object object)
	{
		storage.addElement(object);
		return null;
	}

	public Enumeration elements()
	{
		return storage.elements();
	}

	public void clear()
	{
		storage.removeAllElements();
	}

	/** Removes up to count elements equal to object, front first; returns how many went. */
	public int remove(Object object, int count)
	{
		int removed = 0;
		while (removed < count && storage.removeElement(object))
			removed++;
		return removed;
	}

	public String toString()
	{
		return storage.toString();
	}
}
