/*
 * Defines a fixed set of notice severities as constants linked into a doubly linked list in
 * declaration order through the static first and last. Lookups by number or by name scan that list
 * from first to last. Ordering is not simply by ord: isGreaterThan applies separate rules for the
 * range OK to CRITICAL, for UNKNOWN and for INFORMATIONAL, and compare is built on it.
 */
package compaq.OperationalGroup;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Locale;

public final class NoticeSeverity 
	implements Serializable   
	{
		private String id;
		public final int ord;
		private NoticeSeverity prev;
		private NoticeSeverity next;
		
		static private int upperBound = 1;
		/**
		 * The static fields are initialized in textual order before the constants at the end of
		 * the class, so the constants' appends to the list survive; moving them above these fields
		 * would reset first and last to null.
		 */
		static private NoticeSeverity first = null;
		static private NoticeSeverity last = null;
		
		private NoticeSeverity(String anID) {
			super();
			this.id = anID;
			// Only this constructor advances upperBound. No shown constant uses it.
			this.ord = upperBound++;
			if (first == null) first = this;
			if (last != null) {  this.prev = last; last.next = this; }
			last = this;
		}

		/**
		 * Takes an explicit ord and leaves upperBound alone, while still appending to the list;
		 * every shown constant uses it, which gives ords 0 to 5 and 100.
		 */
		private NoticeSeverity(String anID, int location ) {
			super();
			this.id = anID;
			this.ord = location;
			if (first == null) first = this;
			if (last != null) {  this.prev = last; last.next = this; }
			last = this;
		}

		/**
		 * A linear scan by ord; an unmatched value such as 6 or 99 returns null.
		 */
		static public NoticeSeverity getSeverity( int value ) {
			NoticeSeverity s;
			Enumeration elements = NoticeSeverity.elements();
			while( elements.hasMoreElements() ) {
				s = (NoticeSeverity)elements.nextElement();
				if( s.ord == value )
					return s;
			}
			return null;
		}

		/**
		 * Matches the display name without regard to case, so "critical" gives CRITICAL, while
		 * "OK" returns null because that constant's name is "Normal".
		 */
		static public NoticeSeverity getSeverity( String value ) {
			NoticeSeverity s;
			Enumeration elements = NoticeSeverity.elements();
			while( elements.hasMoreElements() ) {
				s = (NoticeSeverity)elements.nextElement();
				if( s.id.equalsIgnoreCase(value) )
					return s;
			}
			return null;
		}

		/**
		 * For OK to CRITICAL, true when this ord is higher or cmpSev is INFORMATIONAL, so MAJOR(4)
		 * against WARNING(2) is true. UNKNOWN beats only OK, and INFORMATIONAL beats only OK and
		 * UNKNOWN.
		 */
		public boolean isGreaterThan( NoticeSeverity cmpSev ) {
			if( this.getNoticeSeverity() >= NoticeSeverity.OK.getNoticeSeverity() && this.getNoticeSeverity() <= NoticeSeverity.CRITICAL.getNoticeSeverity() ) {
				if( this.getNoticeSeverity() > cmpSev.getNoticeSeverity() ||
					cmpSev.getNoticeSeverity() == NoticeSeverity.INFORMATIONAL.getNoticeSeverity() )
					return true;
				else
					return false;
			}else if( this.getNoticeSeverity() == NoticeSeverity.UNKNOWN.getNoticeSeverity() ) {
				if( cmpSev.getNoticeSeverity() == NoticeSeverity.OK.getNoticeSeverity() )
					return true;
				else
					return false;
			}else if( this.getNoticeSeverity() == NoticeSeverity.INFORMATIONAL.getNoticeSeverity() ) {
				if( cmpSev.getNoticeSeverity() == NoticeSeverity.OK.getNoticeSeverity() ||
					cmpSev.getNoticeSeverity() == NoticeSeverity.UNKNOWN.getNoticeSeverity() )
					return true;
				else
					return false;
			}
			return false;
		}

		/**
		 * Equal ords give 0, then 1 when isGreaterThan holds, otherwise -1.
		 */
		public int compare( NoticeSeverity cmpSev ) {
			if( this.getNoticeSeverity() == cmpSev.getNoticeSeverity() )
				return 0;
			else if( this.isGreaterThan(cmpSev) )
				return 1;
			else
				return -1;
		}

		/**
		 * Each call starts a fresh walk at first; calling nextElement after the end dereferences a
		 * null curr and throws NullPointerException.
		 */
		public static Enumeration elements() {
			return
				new Enumeration() {
					private NoticeSeverity curr = first;
					public boolean hasMoreElements() { return curr != null; }
					public Object nextElement() { NoticeSeverity c = curr; curr = curr.next(); return c; }
				};
		}
		
		public String toString() { return id; }
		public String toString(String language) { return msgOperationalGroup.getString(ord, language); }

		/**
		 * Counts by walking the list, which gives 7 for the constants below.
		 */
		public static int size() {
			int n = 0;
			for( Enumeration e = elements(); e.hasMoreElements(); e.nextElement() )
				n++;
			return n;
		}
		public static NoticeSeverity first() { return first; }
		public static NoticeSeverity last() { return last; }
		public NoticeSeverity prev() { return prev; }
		public NoticeSeverity next() { return next; }

		public int getNoticeSeverity() {
			return ord;
		}

		public String getNoticeSeverityStr() {
			return id;
		}

		public String getNoticeSeverityStr(Locale locale) {
			// Any locale whose language matches Locale.JAPAN selects the "ja" text.
			if( locale != null && Locale.JAPAN.getLanguage().equals(locale.getLanguage()) )
				return this.toString("ja");
			else
				return id;
		}

		public int getOrd() {
			return ord;
		}

		/**
		 * Declaration order fixes the list order, with UNKNOWN first and INFORMATIONAL last.
		 */
		public static final NoticeSeverity UNKNOWN = new NoticeSeverity("Unknown", 0);
		public static final NoticeSeverity OK = new NoticeSeverity("Normal", 1);
		public static final NoticeSeverity WARNING = new NoticeSeverity("Warning", 2);
		public static final NoticeSeverity MINOR = new NoticeSeverity("Minor", 3);
		public static final NoticeSeverity MAJOR = new NoticeSeverity("Major", 4);
		public static final NoticeSeverity CRITICAL = new NoticeSeverity("Critical", 5);
		public static final NoticeSeverity INFORMATIONAL = new NoticeSeverity("Informational", 100);

}

;
