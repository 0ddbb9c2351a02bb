/*
 * Keeps an in-memory cache of view categories keyed by name, filled once from the viewCategories
 * table when the class initializes. Static helpers change either the cache or the database.
 * insert, deleteCategory and removeCategoryTree write only to the database, addCategory and
 * removeCategory change only the cache, and removeUsersPrivateCategories does both. Cached names
 * have certain punctuation replaced by '-'. Hierarchical names join their parts with '|', which
 * getParent and getPrintableName split on. getExtraData returns -1, which ViewCategoryInitializer
 * reads as a category rather than a view.
 */
package compaq.OperationalGroup.view;

import compaq.Security.WbemUser;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.database.TreeElement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

public class ViewCategory implements TreeElement{
    
    /**
     * Keyed by each category's getId, which is its possibly sanitized name.
     */
    static private Hashtable allCategories = new Hashtable(10);

	/**
	 * Type codes stored in the second column; removeUsersPrivateCategories compares that isPublic
	 * column against PRIVATE.
	 */
	public static final int PRIVATE	= 0;
	public static final int PUBLIC	= 1;
	public static final int ADMIN_ONLY	= 2;
	public static final int PUBLIC_PRIVATE	= 3;

    String name;
    WbemUser user;
    int type;

	// load all categories from the database, replacing special characters in their names
	static {
		Connection c = null;
		Statement f = null;
		ResultSet rs = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.ViewCategory:89");
			f = c.createStatement();
			rs = f.executeQuery("select * from viewCategories");
			while (rs.next()) {
				String name = rs.getString(1).trim();
				// The thirteen characters replaced here are the same set as in toCacheKey; for
				// example, "a/b#c" becomes "a-b-c".
				String newCatName = name.replace('\\','-');
				newCatName = newCatName.replace('#','-');
				newCatName = newCatName.replace('!','-');
				newCatName = newCatName.replace('@','-');
				newCatName = newCatName.replace('?','-');
				newCatName = newCatName.replace('%','-');
				newCatName = newCatName.replace('/','-');
				newCatName = newCatName.replace(';','-');
				newCatName = newCatName.replace('<','-');
				newCatName = newCatName.replace('>','-');
				newCatName = newCatName.replace('\'','-');
				newCatName = newCatName.replace('"','-');
				newCatName = newCatName.replace('+','-');
				int type = rs.getInt(2);
				int uid = rs.getInt(3);
				WbemUser user = WbemUser.getUser(uid);
				ViewCategory vc = new ViewCategory(newCatName, type, user);
				vc.getPrintableName("en");
				// Two names that sanitize to the same key collide, and the later row overwrites
				// the earlier.
				allCategories.put(newCatName, vc);
			}
		} catch( SQLException sqle ) {
			System.out.println( sqle );
		} finally {
			try {
				if  (rs != null)
					rs.close();
				if  (f != null)
					f.close();
			} catch (SQLException s) {
				System.out.println( s );
			}
			try {
				DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException s) {
				System.out.println( s );
			}
		}
	}

    public ViewCategory( String name, int type, WbemUser user ) {
        this.name = name;
        this.type = type;
        this.user = user;
    }
	
	public String toString() {
		return name;
	}
	
	public Object getExtraData() {
		return new Integer(-1);
	}
	
	public Object getId() {
		return name;
	}
    
        public void setViewName(String value, WbemUser user, String parentCategory) {
            // Builds parent|userId|value; for example, "Servers", user 7 and "Web" give
            // "Servers|7|Web". The cache entry is not re-keyed.
            name = parentCategory + "|" + user.getUserId() + "|" + value;
    }
    
    /**
     * Drops the last two '|' segments and looks the rest up in the cache. For "Servers|7|Web" the
     * last '|' is at 9 and the one before it at 7, giving "Servers". A name with no '|' is a root,
     * and null is returned.
     */
    public ViewCategory getParent() {
        ViewCategory parent = null;
	    String searchChar = "|";
	    int index = name.lastIndexOf(searchChar);
	
	    // if -1 then this is the root
	    if(index == -1)
	        return parent;

        int nextIndex = name.lastIndexOf(searchChar,(index-1));
        String parentString = name.substring(0,nextIndex);
        
        parent=getCategory(parentString);
		
	    return parent;
	 }
    
        public String getViewName() {
            return name;
        }
    
        public void setUser(WbemUser user) {
    	    this.user = user;
        }

        public WbemUser getUser() {
    	    return user;
        }
    
        public int getType() {
            return type;
        }

	public String getFriendlyType() {
		if (type == PRIVATE) 
			return "PRIVATE";
		if (type == PUBLIC) 
			return "PUBLIC";
		if (type == ADMIN_ONLY) 
			return "ADMIN_ONLY";
		if (type == PUBLIC_PRIVATE) 
			return "PUBLIC_PRIVATE";

		// An unknown code is returned as its decimal text; for example, 5 gives "5".
		return "" + type;
	}

        public void setIsPublic(boolean value) {
            // false always gives PRIVATE, even when the type was ADMIN_ONLY or PUBLIC_PRIVATE.
            if(value)
        	type = PUBLIC;
            else
        	type = PRIVATE;
        }
	
        public boolean getIsPublic() {
            // Only PUBLIC counts, so PUBLIC_PRIVATE reports false.
            if(type == PUBLIC)
        	return true;
            else
        	return false;
        }
    
        public String getPrintableName(String language) {
       		return getPrintableName(name, language);
        }

        public static String getPrintableName(String name, String language) {
       		String pname;
       		// Only the text after the last '|' is looked up; for example, "Servers|7|Web" uses
       		// "Web". English is retried only when the first lookup gives null and the language was
       		// not already "en".
       		int l = name.lastIndexOf("|");
	    	String tname;
	    	if (l == -1)
	        	tname = name;
	    	else
	        	tname = name.substring(l + 1);
       		pname = ApiUtility.getAString("View", tname, "label",language,tname);
       		if( pname == null && !language.equals("en") )
				pname = ApiUtility.getAString("View",tname,"label","en",tname);
       		return pname;
        }
        
        static public ViewCategory getCategory( String name ) {
            return (ViewCategory)allCategories.get(name);
        }
        
	/**
	 * Compares the English printable name of every cached key with the argument, ignoring case,
	 * and returns true at the first match. The argument itself is compared whole, not cut to its
	 * last segment.
	 */
	static public boolean testDupCategory( String name ) {
		String o = getPrintableName(name,"en");
            	Enumeration e = allCategories.keys();
            	while( e.hasMoreElements()) {
			String k = (String)e.nextElement();
			o = getPrintableName(k,"en");
			if( o.equalsIgnoreCase(name) )
				return true;
		}
		return false;
	}

	/**
	 * Deletes the one parent/child link row from viewCategoriesTree; the cache is not touched and
	 * errors are only printed.
	 */
	static public void removeCategoryTree( ViewCategory vc , View vw) {
		Connection c = null;
		PreparedStatement f = null;
		String vcId = (String)vc.getId();
		String vwId = (String)vw.getId();
		try {
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.ViewCategory:292");
			f = c.prepareStatement("delete from viewCategoriesTree where parentid = ? and childid = ?");
			f.setString(1, vcId);
			f.setString(2, vwId);
			f.executeUpdate();
		} catch( SQLException sqle ) {
			System.out.println( sqle );
		} finally {
			try {
				if  (f != null)
					f.close();
			} catch (SQLException ignore) {}
			try {
				DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException ignore) {} 
		}
	}
	
        static public void addCategory( ViewCategory vc ) {
            // Stored under getId exactly as given; no characters are replaced.
            allCategories.put(vc.getId(), vc);
        }
        
        static public void removeUsersPrivateCategories(int userId) {
        	Connection c = null;
        	Statement f = null;
		ResultSet rs = null;
        	try {
    			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.ViewCategory:333");
    			f = c.createStatement();
		    	// userId is an int concatenated into the SQL. Any SQLException is swallowed
		    	// silently, and if the select fails, nothing is removed from the cache or the
		    	// table.
		    	rs = f.executeQuery("select Category from viewCategories where creatorUserid=" + userId + " and isPublic="+ViewCategory.PRIVATE);
		    	while (rs.next()) {
			    	String name = rs.getString(1).trim();
               		ViewCategory cached = getCategory(name);
               		if (cached == null)
               			cached = getCategory(toCacheKey(name));
               		removeCategory ( cached );
		    	}
		    	rs.close();
		    	f.close();
		    	f = null;
        		f = c.createStatement();
        		f.executeUpdate("delete from viewCategories where creatorUserid = " + userId + " and isPublic="+ViewCategory.PRIVATE);
            		f.close();
            		f = null;            		
        	} catch( SQLException e) {
        	} finally {
    			try {
				if  (rs != null)
					rs.close();
    				if  (f != null)
    					f.close();
			}catch (SQLException ignore) {}
	        	try {
    				DatabaseManager.theDatabase.releaseConnection(c);
    			}catch (SQLException ignore) {}
        	}
        }

		// same substitution as the static loader
		private static String toCacheKey(String name) {
			// The same thirteen characters the static loader replaces, each mapped to '-'.
			String chars = "\\#!@?%/;<>'\"+";
			for (int i = 0; i < chars.length(); i++)
				name = name.replace(chars.charAt(i), '-');
			return name;
		}

		static public void removeCategory( ViewCategory vc ) {
			// Accepts null, so a name missing from the cache is simply ignored.
			if (vc == null)
				return;
			allCategories.remove(vc.getId());
		}

        static public void deleteCategory(String category) {
            
            Connection c = null;
            PreparedStatement f = null;
            
        	try {
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.ViewCategory:399");
			// Matches the Category column exactly, so the caller must pass the stored name, not
			// the sanitized cache key; the cache is not changed.
			f = c.prepareStatement("delete from viewCategories where Category = ?");
			f.setString(1, category);
			f.executeUpdate();
        	} catch( SQLException sqle ) {
                        System.out.println( sqle );
        	} finally {
				try {
					if  (f != null)
						f.close();
				} catch (SQLException ignore) {}
				try {
					DatabaseManager.theDatabase.releaseConnection(c);
				}catch (SQLException ignore) {} 
		}
        }
        
        static public Enumeration allCategories() {
            return allCategories.elements();
        }
        
        static public void update( ViewCategory vc ) {
	}
        
	static public void insert( ViewCategory vc ) {
		Connection c = null;
		PreparedStatement f = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.ViewCategory:440");
			f = c.prepareStatement("insert into viewCategories values (?,?,?)");
			// Values go in positional column order: name, type code, creator id. vc.user must be
			// set, or a NullPointerException escapes after the finally block has released the
			// connection.
			f.setString(1, vc.name);
			f.setInt(2, vc.getType());
			f.setInt(3, vc.user.getUserId());
			f.executeUpdate();
		} catch( SQLException sqle ) {
			System.out.println( sqle );
		} finally {
			try {
				if  (f != null)
					f.close();
			} catch (SQLException ignore) {}
			try {
				DatabaseManager.theDatabase.releaseConnection(c);
			}catch (SQLException ignore) {} 
		}
	}
  
}
