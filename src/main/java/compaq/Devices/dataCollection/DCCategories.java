package compaq.Devices.dataCollection;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A data collection category: a named group of polled items (table DC_Categories, items in
 * DC_PolledItems). Categories with ParentClassId 0 are top level; a category's sub-categories
 * are collected with it. Hidden categories are not offered to the data collection task.
 * The definitions are read from the database on first use, and again after a failed read; where no database is open
 * (in an applet) there are none.
 */
public class DCCategories
{
	static DebugSubsystem dcDebug = DebugOutput.getDebugSubsystem("DataCollection");

	private static Hashtable categoriesById = null;
	private static Hashtable categoriesByName = null;
	/** category ids in the order of ClassId */
	private static Vector categoryOrder = null;
	/** true once the definitions have been read completely */
	private static boolean loaded = false;

	private int classId;
	private String name;
	private int parentClassId;
	private boolean hidden;
	private Vector polledItems = new Vector();

	DCCategories(int classId, String name, int parentClassId, boolean hidden)
	{
		this.classId = classId;
		this.name = name;
		this.parentClassId = parentClassId;
		this.hidden = hidden;
	}

	public int getClassId()
	{
		return classId;
	}

	public String getName()
	{
		return name;
	}

	public int getParentClassId()
	{
		return parentClassId;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	/**
	 * The items of this category alone (not of its sub-categories).
	 */
	public Vector getPolledItems()
	{
		return polledItems;
	}

	/**
	 * The items of this category and of all categories below it.
	 */
	public Vector getAllPolledItems()
	{
		loadCategories();
		Vector all = new Vector(polledItems);
		Enumeration e = categoryOrder.elements();
		while (e.hasMoreElements()) {
			DCCategories c = (DCCategories) categoriesById.get(e.nextElement());
			if ((c.parentClassId == classId) && (c.classId != classId)) {
				all.addAll(c.getAllPolledItems());
			}
		}
		return all;
	}

	public String toString()
	{
		return name;
	}

	public static DCCategories findCategoryByName(String name)
	{
		loadCategories();
		return (DCCategories) categoriesByName.get(name);
	}

	public static DCCategories findCategoryById(int classId)
	{
		loadCategories();
		return (DCCategories) categoriesById.get(new Integer(classId));
	}

	/**
	 * Ids (Integer) of the top level categories that are not hidden.
	 */
	public static Vector getListOfTopLevelNonHiddenCats()
	{
		loadCategories();
		Vector list = new Vector(5);
		Enumeration e = categoryOrder.elements();
		while (e.hasMoreElements()) {
			DCCategories c = (DCCategories) categoriesById.get(e.nextElement());
			if ((c.parentClassId == 0) && !c.hidden) {
				list.addElement(new Integer(c.classId));
			}
		}
		return list;
	}

	static synchronized void loadCategories()
	{
		if (loaded) {
			return;
		}
		Hashtable byId = new Hashtable();
		Hashtable byName = new Hashtable();
		Vector order = new Vector();
		Hashtable items = new Hashtable();
		boolean complete = true;

		if (DatabaseManager.theDatabase != null) {
			Connection con = null;
			Statement stmt = null;
			ResultSet rs = null;
			try {
				con = DatabaseManager.theDatabase.getConnection("DCCategories.loadCategories");
				stmt = con.createStatement();
				rs = stmt.executeQuery("select ClassId, CategoryName, ParentClassId, Hidden from DC_Categories order by ClassId");
				while (rs.next()) {
					DCCategories c = new DCCategories(rs.getInt(1), rs.getString(2).trim(), rs.getInt(3), rs.getInt(4) != 0);
					byId.put(new Integer(c.classId), c);
					byName.put(c.name, c);
					order.addElement(new Integer(c.classId));
				}
				rs.close();
				rs = stmt.executeQuery("select PollId, ClassId, Description, Oid, IsTable from DC_PolledItems order by PollId");
				while (rs.next()) {
					DCPolledItems pi = new DCPolledItems(rs.getInt(1), rs.getInt(2), rs.getString(3).trim(),
							rs.getString(4).trim(), rs.getInt(5) != 0);
					items.put(new Integer(pi.getPollId()), pi);
					DCCategories c = (DCCategories) byId.get(new Integer(pi.getClassId()));
					if (c != null) {
						c.polledItems.addElement(pi);
					}
				}
			} catch (SQLException sqle) {
				DebugOutput.log(dcDebug, 1, "DCCategories: could not read the categories " + sqle);
				complete = false;
			} finally {
				try {
					if (rs != null) rs.close();
					if (stmt != null) stmt.close();
				} catch (SQLException e) {
				}
				try {
					DatabaseManager.theDatabase.releaseConnection(con);
				} catch (SQLException e) {
				}
			}
		}
		DCPolledItems.setItems(items);
		categoriesByName = byName;
		categoryOrder = order;
		categoriesById = byId;
		loaded = complete;
		DebugOutput.log(dcDebug, 10, "DCCategories: " + order.size() + " categories, " + items.size() + " polled items");
	}
}
