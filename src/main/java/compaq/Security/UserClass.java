package compaq.Security;

import compaq.ui.Security.Md5String;

import java.util.Enumeration;

/**
 *	Fixed set of user classes, ordered by access level.
 */
public final class UserClass
{
	private String id;
	public final int ord;
	private UserClass prev, next;
	private String userClassHash = null;

	private static int upperBound = 0;
	/**
	 * Static initializers run in textual order, so these null initializers must come before the
	 * constants below. Declared after them, they would reset the list the constructors just built.
	 */
	private static UserClass first = null;
	private static UserClass last = null;

	/**
	 *	Only place a new class can be instantiated
	 */
	private UserClass(String anID, int ord)
	{
		this.id = anID;
		this.ord = ord;
		// Each new instance is appended to a doubly linked list, so construction order is
		// traversal order. The constants below are built in ascending ord (0, 2, 5, 10, 15, 20).
		if( first == null ){
			first = this;
		}
		if( last != null ){
			prev = last;
			last.next = this;
		}
		last = this;
		upperBound++;
		Md5String md5gen = new Md5String();
		// getUserClass(String) accepts this hash as an alternative spelling of the id.
		userClassHash = md5gen.Md5String( anID );
	}

		public static Enumeration elements()
		{
			return new Enumeration() {
				private UserClass curr = first;
					public boolean hasMoreElements(){
						return (curr != null);
					}
					// Call only while hasMoreElements() is true; at the end curr is null and
					// curr.next() throws.
					public Object nextElement(){
						UserClass c = curr;
						curr = curr.next();
						return c;
					}
				};
		}
	
		public String toString()
		{
			return(id);
		}
	
		public static int size()
		{
			return(upperBound);
		}

		public static UserClass first()
		{
			return(first);
		}
	
		public static UserClass last()
		{
			return(last);
		}
	
		public UserClass prev()
		{
			return(prev);
		}
	
		public UserClass next()
		{
			return(next);
		}
	
		//these have to be after first and last static variables.

		public final static UserClass NONE = new UserClass("NONE",0);
		/**
		 * The ords are sparse, so getUserClass(int) maps gaps such as 3 or 7 to USER.
		 */
		public final static UserClass PAGER = new UserClass("PAGER",2);
		public final static UserClass USER = new UserClass("USER",5);
		public final static UserClass OPERATOR = new UserClass("OPERATOR",10);
		public final static UserClass ADMIN = new UserClass("ADMINISTRATOR",15);
		public final static UserClass SUPERUSER = new UserClass("SUPERUSER",20);

		/**
		 *	Method to allow for a constant user-class to be passed and get an instance
		 */
		public static final UserClass getUserClass(String uc)
		{
			// uc must not be null. Matching is case-insensitive against the id or its hash.
			// ADMIN's id is "ADMINISTRATOR", so "ADMIN" alone falls through to USER.
			if( uc.equalsIgnoreCase( NONE.id ) ||
				uc.equalsIgnoreCase( NONE.userClassHash ) ){
				return( NONE );
			}else if( uc.equalsIgnoreCase( PAGER.id ) ||
				uc.equalsIgnoreCase( PAGER.userClassHash ) ){
				return( PAGER );
			}else if( uc.equalsIgnoreCase( USER.id ) ||
				uc.equalsIgnoreCase( USER.userClassHash ) ){
				return( USER );
			}else if( uc.equalsIgnoreCase( OPERATOR.id ) ||
				uc.equalsIgnoreCase( OPERATOR.userClassHash ) ){
				return( OPERATOR );
			}else if( uc.equalsIgnoreCase( ADMIN.id ) ||
				uc.equalsIgnoreCase( ADMIN.userClassHash ) ){
				return( ADMIN );
			}else if( uc.equalsIgnoreCase( SUPERUSER.id ) ||
				uc.equalsIgnoreCase( SUPERUSER.userClassHash ) ){
				return( SUPERUSER );
			}
			else{
				return( USER );	//	Unrecognized: default to USER
			}
		}
	
		/**
		 *	Method to allow for the use of an ordinal value instead of a constant to get
		 *	the userclass.
		 */
		public static final UserClass getUserClass(int uc)
		{
			if( uc == NONE.ord ){
				return( NONE );
			}else if( uc == PAGER.ord ){
				return( PAGER );
			}else if( uc == USER.ord ){
				return( USER );
			}else if( uc == OPERATOR.ord ){
				return( OPERATOR );
			}else if( uc == ADMIN.ord ){
				return( ADMIN );
			}else if( uc == SUPERUSER.ord ){
				return( SUPERUSER );
			}
			else{
				return( USER );	//	Unrecognized: default to USER
			}
		}
	
		/**
		 *	Method to abstract the WbemUser from the allow check.
		 */
		public static final boolean allowAccess( WbemUser user, UserClass compareTo )
		{
			UserClass	uc = user.getUserClass();
	
			//it is allowed if user is equal to our object or if the user has a
			//higher ordinal
			if( uc.ord >= compareTo.ord )
				return(true);
	
			return(false);
		}
		
		/**
		 *	Allows comparisons to be done between 2 userclasses.
		 */
		public static final boolean allowAccess(UserClass curClass, UserClass compareTo)
		{
			// Equal ords pass: OPERATOR (10) against USER (5) is true, PAGER (2) against USER is
			// false.
			if( curClass.ord >= compareTo.ord )
				return( true );
				
			return( false );
		}
		
		
}
