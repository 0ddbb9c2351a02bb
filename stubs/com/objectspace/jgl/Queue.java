// Stands in for ObjectSpace JGL (no registry serves it): written from the callers in this tree, over java.util.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * First in, first out: push and add put at the back, pop takes from the front.
 * Synchronized, as JGL's containers are: one thread pushes while another pops.
 */
public class Queue implements Serializable
{
	private LinkedList items = new LinkedList();

	public synchronized void push(Object object)
	{
		items.addLast(object);
	}

	public synchronized Object add(Object object)
	{
		push(object);
		return null;
	}

	/** Removes and returns the front element; throws NoSuchElementException when empty. */
	public synchronized Object pop()
	{
		return items.removeFirst();
	}

	public synchronized int size()
	{
		return items.size();
	}

	public synchronized boolean isEmpty()
	{
		return items.isEmpty();
	}

	public synchronized String toString()
	{
		return items.toString();
	}
}
