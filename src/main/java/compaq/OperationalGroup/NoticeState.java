/*
 * Defines the notice states as constants that the one-argument constructor numbers from upperBound
 * and links into a doubly linked list in declaration order. elements walks that list from first.
 */
package compaq.OperationalGroup;

import java.util.Enumeration;

public final class NoticeState   {

	private String id;
	public final int ord;
	private NoticeState prev;
	private NoticeState next;

	static private int upperBound = 1;
	static private NoticeState first = null;
	static private NoticeState last = null;

	private NoticeState(String anID) {
		super();
		this.id = anID;
		this.ord = upperBound++;
		if (first == null) first = this;
		if (last != null) {  this.prev = last; last.next = this; }
		last = this;
	}

	public static Enumeration elements() {
		return
			new Enumeration() {
				private NoticeState curr = first;
				public boolean hasMoreElements() { return curr != null; }
				public Object nextElement() { NoticeState c = curr; curr = curr.next(); return c; }
			};
	}

	public String toString() { return id; }

	/**
	 * Returns upperBound, the next ord that would be assigned, which is 7 after the six constants
	 * rather than their count.
	 */
	public static int size() { return upperBound; }
	public static NoticeState first() { return first; }
	public static NoticeState last() { return last; }
	public NoticeState prev() { return prev; }
	public NoticeState next() { return next; }

	/**
	 * Declaration order sets the ords: DISCOVERED is 1, up to COMPLETED at 5 and INPROGRESS at 6.
	 */
	public static final NoticeState DISCOVERED = new NoticeState("Discovered");
	public static final NoticeState ACTIVE = new NoticeState("Active");
	public static final NoticeState MONITORED = new NoticeState("Monitored");
	public static final NoticeState CORRECTED = new NoticeState("Corrected");
	public static final NoticeState COMPLETED = new NoticeState("Completed");
	
	public static final NoticeState INPROGRESS = new NoticeState("In Progress");
}


;
