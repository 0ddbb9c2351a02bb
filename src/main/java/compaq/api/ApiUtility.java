package compaq.api;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Localized strings kept in the resourceStrings table. A string is found by its resource
 * class (column resClass), its key (resKey), its sub key (subKey) and its language.
 * In a UIBundle the string sits under "resourceClass_key_subKey", which is how
 * UIBundle.getString(resourceClass, key, subKey) looks it up.
 */
public class ApiUtility
{
	public static DebugSubsystem apiDebug = DebugOutput.getDebugSubsystem("ApiUtility");

	/**
	 * Bundles already read, by "resourceClass|language". An entry is dropped when a string of
	 * its class is added or changed.
	 */
	private static Hashtable bundleCache = new Hashtable(50);

	/**
	 * All strings of a resource class in a language. Keys that have no string in that language
	 * take the English string. Never null: a class without strings gives an empty bundle. The
	 * caller gets its own copy of the table.
	 */
	public static UIBundle getResourceClassBundle(String resClass, String lang)
	{
		if (lang == null || lang.length() == 0)
			lang = "en";
		Hashtable vals = readClass(resClass, lang);
		if (!lang.equals("en")) {
			Hashtable en = readClass(resClass, "en");
			for (java.util.Enumeration e = en.keys(); e.hasMoreElements(); ) {
				Object k = e.nextElement();
				if (!vals.containsKey(k))
					vals.put(k, en.get(k));
			}
		}
		return new UIBundle(vals, lang);
	}

	/**
	 * One string in one language, or def when there is none in that language.
	 */
	public static String getAString(String resClass, String key, String subKey, String lang, String def)
	{
		if (lang == null || lang.length() == 0)
			lang = "en";
		Hashtable vals = readClass(resClass, lang);
		String s = (String)vals.get(resClass + "_" + key + "_" + subKey);
		if (s == null)
			return def;
		return s;
	}

	/**
	 * Stores a string, replacing the one already stored for the same class, key, sub key and
	 * language. Uses c when given (and leaves it open), otherwise a connection of its own.
	 * Returns false when the database refuses the write.
	 */
	public static boolean addResourceString(String resClass, String key, String subKey, String lang, String text, Connection c)
	{
		boolean ownConnection = false;
		PreparedStatement s = null;
		boolean ok = false;
		try {
			if (c == null) {
				c = DatabaseManager.theDatabase.getConnection("api.ApiUtility.addResourceString");
				ownConnection = true;
			}
			s = c.prepareStatement("update resourceStrings set text=? where resClass=? and resKey=? and subKey=? and language=?");
			s.setString(1, text);
			s.setString(2, resClass);
			s.setString(3, key);
			s.setString(4, subKey);
			s.setString(5, lang);
			int n = s.executeUpdate();
			s.close();
			s = null;
			if (n == 0) {
				s = c.prepareStatement("insert into resourceStrings (resClass, resKey, subKey, language, text) values (?,?,?,?,?)");
				s.setString(1, resClass);
				s.setString(2, key);
				s.setString(3, subKey);
				s.setString(4, lang);
				s.setString(5, text);
				s.executeUpdate();
			}
			ok = true;
		} catch (SQLException sqle) {
			DebugOutput.log(apiDebug, 1, "addResourceString " + resClass + "_" + key + "_" + subKey + " (" + lang + "): " + sqle);
		} finally {
			try { if (s != null) s.close(); } catch (SQLException sqle) { }
			if (ownConnection) {
				try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
			}
			forget(resClass);
		}
		return ok;
	}

	/**
	 * A copy of the strings of one class in one language (no fallback), read from the database
	 * the first time and from bundleCache afterwards.
	 */
	private static Hashtable readClass(String resClass, String lang)
	{
		String cacheKey = resClass + "|" + lang;
		Hashtable vals = (Hashtable)bundleCache.get(cacheKey);
		if (vals != null)
			return (Hashtable)vals.clone();

		vals = new Hashtable(50);
		Connection c = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("api.ApiUtility.getResourceClassBundle");
			s = c.prepareStatement("select resKey, subKey, text from resourceStrings where resClass=? and language=?");
			s.setString(1, resClass);
			s.setString(2, lang);
			rs = s.executeQuery();
			while (rs.next()) {
				String text = rs.getString(3);
				if (text == null)
					text = "";
				vals.put(resClass + "_" + rs.getString(1).trim() + "_" + rs.getString(2).trim(), text);
			}
			bundleCache.put(cacheKey, vals.clone());
		} catch (SQLException sqle) {
			DebugOutput.log(apiDebug, 1, "getResourceClassBundle " + resClass + " (" + lang + "): " + sqle);
		} finally {
			try { if (rs != null) rs.close(); if (s != null) s.close(); } catch (SQLException sqle) { }
			try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
		}
		return vals;
	}

	private static void forget(String resClass)
	{
		String prefix = resClass + "|";
		synchronized (bundleCache) {
			java.util.Vector keys = new java.util.Vector(bundleCache.keySet());
			for (int i = 0; i < keys.size(); i++) {
				String k = (String)keys.elementAt(i);
				if (k.startsWith(prefix))
					bundleCache.remove(k);
			}
		}
	}
}
