/*
 * Keeps list rows in a Vector and exposes them as a Swing list model, where each mutator changes
 * the Vector first and then fires the matching list-data event for the affected index range. The
 * rows travel to another side through custom serialization. streamingToSession must be called
 * first: it takes the writeBlocker flag and records the target session. writeObject then writes
 * the rows, registers or reuses a ListModelSender for that session, and in its finally clears the
 * session and frees the flag. readObject rebuilds the rows and transient state on the receiving
 * side and attaches a DataModelReceiver, and processChange applies incoming updates to the rows.
 */
package compaq.datamodel;

import compaq.Security.SessionList;
import compaq.Security.SessionListEvent;
import compaq.Security.SessionListListener;
import compaq.Security.UserSession;
import compaq.Utility.BusyFlagMultiThread;
import compaq.Utility.DebugOutput;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;

public class WbemListModel
                  extends AbstractListModel
                  implements PartialSendDataModel, SessionListListener
{
	Vector theList = new Vector();
	int dataModelNumber;
	transient DataModelReceiver myReceiver;
	/**
	 * Maps each UserSession to the DataModelSender created for it in writeObject, so later sends
	 * to the same session reuse it.
	 */
	transient Hashtable senders = new Hashtable(1);
	/**
	 * Set to the row count only in writeObject and readObject, not by later mutators.
	 */
	int totalRowCount;
	int skippedCount = 0;
	transient UserSession session;
	/**
	 * Held from streamingToSession until the finally block of writeObject, so that one session's
	 * stream is written at a time.
	 */
	transient BusyFlagMultiThread writeBlocker = new BusyFlagMultiThread();
	/**
	 * Created on the first add and set back to null when the last listener is removed.
	 */
	transient Vector listenerList;

	/**
	 * Takes a fresh id from DataModelId and registers for session-list events, which close() later
	 * unregisters.
	 */
	public WbemListModel()
	{
		dataModelNumber = DataModelId.getModelId();
		SessionList.sessionList.addSessionListListener(this);
	}

	/**
	 * Closes the receiver, closes every per-session sender and clears the map, then stops
	 * listening for session events.
	 */
	public void close()
	{
		if (myReceiver != null)
		{
			myReceiver.close();
			myReceiver = null;
		}
		if (senders.size() > 0)
		{
			Enumeration e = senders.elements();
			while (e.hasMoreElements())
			{
				DataModelSender sender = (DataModelSender)e.nextElement();
				sender.close();
			}
			senders.clear();
		}
		SessionList.sessionList.removeSessionListListener(this);
	}

	/**
	 * Shares the instance lock with writeObject, so a sender cannot be removed while writeObject
	 * is registering one.
	 */
	public synchronized void removeSession(UserSession session)
	{
		DataModelSender sender = (DataModelSender)senders.remove(session);
		if (sender != null)
		{
			sender.close();
		}
	}

	/**
	 * Only SESSION_DELETED is acted on, and the event's source is taken to be the deleted
	 * UserSession.
	 */
	public void eventOccurred(SessionListEvent e)
	{
		if (e.getEventId() == SessionListEvent.SESSION_DELETED)
		{
			UserSession session = (UserSession)e.getSource();
			removeSession(session);
		}
	}

	public int getSize()
	{
		return theList.size();
	}

	public Object getElementAt(int index)
	{
		return theList.elementAt(index);
	}

	public void copyInto(Object anArray[])
	{
	    theList.copyInto(anArray);
	}

	public void trimToSize()
	{
	    theList.trimToSize();
	}

	public void ensureCapacity(int minCapacity)
	{
	    theList.ensureCapacity(minCapacity);
	}

	/**
	 * Fires an event for the changed range only, e.g. going from 5 to 3 rows fires removed 3..4,
	 * going from 3 to 5 fires added 3..4, and an equal size fires nothing.
	 */
	public void setSize(int newSize)
	{
	    int oldSize = theList.size();
	    theList.setSize(newSize);
	    if (oldSize > newSize)
	        fireIntervalRemoved(this, newSize, oldSize-1);
	    else if (oldSize < newSize)
	        fireIntervalAdded(this, oldSize, newSize-1);
	}

	public int capacity()
	{
	    return theList.capacity();
	}

	public int size()
	{
	    return theList.size();
	}

	public boolean isEmpty()
	{
	    return theList.isEmpty();
	}

	public Enumeration elements()
	{
	    return theList.elements();
	}

	public boolean contains(Object elem)
	{
	    return theList.contains(elem);
	}

	public int indexOf(Object elem)
	{
	    return theList.indexOf(elem);
	}

	public int indexOf(Object elem, int index)
	{
	    return theList.indexOf(elem, index);
	}

	public int lastIndexOf(Object elem)
	{
	    return theList.lastIndexOf(elem);
	}

	public int lastIndexOf(Object elem, int index)
	{
	    return theList.lastIndexOf(elem, index);
	}

	public Object elementAt(int index)
	{
	    return theList.elementAt(index);
	}

	public Object firstElement()
	{
	    return theList.firstElement();
	}

	public Object lastElement()
	{
	    return theList.lastElement();
	}

	public void setElementAt(Object obj, int index)
	{
	    theList.setElementAt(obj, index);
	    fireContentsChanged(this, index, index);
	}

	public void removeElementAt(int index)
	{
	    theList.removeElementAt(index);
	    fireIntervalRemoved(this, index, index);
	}

	public void insertElementAt(Object obj, int index)
	{
	    theList.insertElementAt(obj, index);
	    fireIntervalAdded(this, index, index);
	}

	public void addElement(Object obj)
	{
	    int index = theList.size();
	    theList.addElement(obj);
	    fireIntervalAdded(this, index, index);
	}

	/**
	 * The index is looked up before removal because afterwards the position is gone; only the
	 * first match is removed, and no event fires when the object is absent.
	 */
	public boolean removeElement(Object obj)
	{
	    int index = indexOf(obj);
	    boolean rv = theList.removeElement(obj);
	    if (index >= 0)
	        fireIntervalRemoved(this, index, index);
	    return rv;
	}

	public void removeAllElements()
	{
	    // Computed before clearing, so an empty list gives -1 and fires no event.
	    int lastIndex = theList.size() - 1;
	    theList.removeAllElements();
	    if (lastIndex >= 0)
	        fireIntervalRemoved(this, 0, lastIndex);
	}

	public String toString()
	{
	    return theList.toString();
	}

	public Object[] toArray()
	{
	    Object[] rv = new Object[theList.size()];
	    theList.copyInto(rv);
	    return rv;
	}

	public Object get(int index)
	{
	    return theList.elementAt(index);
	}

	public Object set(int index, Object element)
	{
	    Object rv = theList.elementAt(index);
	    theList.setElementAt(element, index);
	    fireContentsChanged(this, index, index);
	    return rv;
	}

	public void add(int index, Object element)
	{
	    theList.insertElementAt(element, index);
	    fireIntervalAdded(this, index, index);
	}

	public Object remove(int index)
	{
	    Object rv = theList.elementAt(index);
	    theList.removeElementAt(index);
	    fireIntervalRemoved(this, index, index);
	    return rv;
	}

	public void clear()
	{
	    int lastIndex = theList.size() - 1;
	    theList.removeAllElements();
	    if (lastIndex >= 0)
	        fireIntervalRemoved(this, 0, lastIndex);
	}

	/**
	 * Both bounds are inclusive and rows are removed from the top down, so lower indices stay put,
	 * e.g. 2..4 removes rows 4, 3 and then 2.
	 */
	public void removeRange(int fromIndex, int toIndex)
	{
	    for (int index = toIndex; index >= fromIndex; index--)
	        theList.removeElementAt(index);
	    fireIntervalRemoved(this, fromIndex, toIndex);
	}
	public void setModelId(int id)
	{
		dataModelNumber = id;
	}

	public int getModelId()
	{
		return dataModelNumber;
	}

	/**
	 * Fires a change for one row without altering it, so views redraw that row.
	 */
	public void touch(int index)
	{
		fireContentsChanged(this, index, index);
	}

	/**
	 * changes[0] is a ListDataEvent and, for additions and changes, changes[1] is a Vector of
	 * values; each step goes through remove, addElement or set, so listeners here see the same
	 * events.
	 */
	public void processChange(DataModelUpdate update)
	{
		Object changes[] = (Object[])update.getChanges();
		ListDataEvent e = (ListDataEvent)changes[0];
		if (e.getType() == ListDataEvent.INTERVAL_REMOVED)
		{
			int ndx = e.getIndex1();
			// remove from the end so the remaining indices stay valid
			for (int i=ndx; i>=e.getIndex0(); i--)
				remove(i);
		}
		else if (e.getType() == ListDataEvent.INTERVAL_ADDED)
		{
			// Each value is appended at the end; the event's indices are not used for additions.
			Vector v = (Vector)changes[1];
			Enumeration vals = v.elements();
			while (vals.hasMoreElements())
			{
				Object o = vals.nextElement();
				addElement(o);
			}
		}
		else if (e.getType() == ListDataEvent.CONTENTS_CHANGED)
		{
			Vector v = (Vector)changes[1];
			Enumeration vals = v.elements();
			// Values overwrite consecutive rows from index0, e.g. index0 of 2 with three values
			// sets rows 2, 3 and 4.
			for (int index= e.getIndex0(); vals.hasMoreElements(); index++)
			{
				Object o = vals.nextElement();
				set(index, o);
			}
		}
	}

	public int getTotalItemCount()
	{
		return totalRowCount;
	}

	public int getCurrentItemCount()
	{
		return theList.size();
	}

	/**
	 * Must run before the model is serialized, because writeObject reads the session stored here
	 * and frees the flag taken here.
	 */
	public void streamingToSession(UserSession session)
	{
		DebugOutput.log(DataModelReceiver.dataModel,
			15,
			"WbemListModel:streamingToSession: Requesting busyFlag session "
			+ session.getId());
		writeBlocker.getBusyFlag();
		this.session = session;
		DebugOutput.log(DataModelReceiver.dataModel,
			15,
			"WbemListModel:streamingToSession: Got busyFlag session "
			+ session.getId());
	}

	public void addNewItemListener(ChangeListener listener)
	{
		if (listenerList == null)
			listenerList = new Vector(1);
		listenerList.addElement(listener);
	}

	public void removeNewItemListener(ChangeListener listener)
	{
		if (listenerList == null)
			return;
		listenerList.removeElement(listener);
		if (listenerList.size() == 0)
			listenerList = null;
	}

	/**
	 * Writes the model id, the total row count, the row count again, and then that many row
	 * objects, the order readObject reads them back in.
	 */
	private synchronized void writeObject(ObjectOutputStream stream) throws IOException
	{
		try {
			totalRowCount = theList.size();
			stream.writeInt(dataModelNumber);		// serial# of the dataModel
			stream.writeInt(totalRowCount);		// total row count
			int count = totalRowCount;
			stream.writeInt(count);
			for (int i=0; i<count; i++)
			{
				try
				{
					stream.writeObject(theList.elementAt(i));
				}
				catch (IOException iex)
				{
					DebugOutput.log(DataModelReceiver.dataModel,	5,
						"io exception on initial send "
						+ i + " of " + count);
					throw iex;
				}
				catch (ArrayIndexOutOfBoundsException aex)
				{
					DebugOutput.log(DataModelReceiver.dataModel,	5,
						"array out of bounds on initial send "
						+ i + " of " + count);
				}
			}
			UserSession tmpSession = session;
			DebugOutput.log(DataModelReceiver.dataModel,	15,
				"Send an initial "
				+ count
				+ " events to session "
				+ tmpSession.getId());
			// A session's first send creates and stores a ListModelSender; later sends call
			// sendBlock on the one already stored.
			ListModelSender mySender = (ListModelSender)senders.get(session);
			if (mySender == null)
				senders.put(session, new ListModelSender(this, count, totalRowCount, session));
			else
				mySender.sendBlock(count, totalRowCount);
		} catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Other failures are wrapped because writeObject may only throw IOException.
			throw new IOException(e.toString());
		}
		finally
		{
			// Runs on success and failure alike, so the flag is always released for the next
			// streamingToSession call.
			session = null;
			writeBlocker.freeBusyFlag();
		}
	}

	/**
	 * AbstractListModel is Serializable, so this class's constructor and field initializers do not
	 * run here; the id comes from the stream and the transient fields are rebuilt below.
	 */
	private void readObject(ObjectInputStream stream) throws IOException
	{
		dataModelNumber = stream.readInt();		// serial# of the dataModel
		totalRowCount = stream.readInt();		// total row count
		theList = new Vector();
		int count = stream.readInt();
		for (int i=0; i<count; i++)
		{
			try
			{
				Object o = stream.readObject();
				theList.addElement(o);
			}
			catch (Exception e) {}
		}
		// Transient fields come back null, so the map and the flag are recreated before use.
		senders = new Hashtable(1);
		writeBlocker = new BusyFlagMultiThread();
		// The deserialized copy gets a receiver for later updates instead of senders.
		myReceiver = new DataModelReceiver(this);
		myReceiver.setEvents();
	}
}
