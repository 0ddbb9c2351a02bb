package compaq.database;

import compaq.Utility.DebugOutput;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * A tree of TreeElements kept in a table as one row per parent/child link:
 * (parentid varchar, childid varchar, extraData int). The root is not stored as a child; its
 * id is the root name. A TreeInitializer turns rows back into node objects.
 */
public class DatabaseTree
{
	private String table;
	private String rootName;
	private DefaultTreeModel model;

	public DatabaseTree(String table, String rootName)
	{
		this.table = table;
		this.rootName = rootName;
	}

	/**
	 * Reads the rows and builds the tree. A child is attached once its parent is in the tree; rows
	 * whose parent never appears, or whose node the initializer does not make, are left out.
	 */
	public synchronized void readTree(TreeInitializer init) throws SQLException
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(init.createNode(rootName, init.getDefaultValue()));
		model = new DefaultTreeModel(root);

		Vector rows = new Vector();
		Connection c = null;
		Statement s = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("DatabaseTree.readTree " + table);
			s = c.createStatement();
			ResultSet rs = s.executeQuery("select parentid, childid"
				+ (init.hasExtraData() ? ", extraData" : "") + " from " + table);
			while (rs.next()) {
				Object extra = init.getDefaultValue();
				if (init.hasExtraData()) {
					int e = rs.getInt(3);
					if (!rs.wasNull())
						extra = new Integer(e);
				}
				String parent = rs.getString(1);
				String child = rs.getString(2);
				if (parent == null || child == null)
					continue;
				rows.addElement(new Object[] { init.fixup(parent, true, extra), init.fixup(child, false, extra), extra });
			}
			rs.close();
		} finally {
			if (s != null)
				s.close();
			DatabaseManager.theDatabase.releaseConnection(c);
		}

		boolean added = true;
		while (added && rows.size() > 0) {
			added = false;
			for (int i = 0; i < rows.size(); i++) {
				Object[] row = (Object[])rows.elementAt(i);
				DefaultMutableTreeNode parent = findNode((String)row[0], init);
				if (parent == null)
					continue;
				rows.removeElementAt(i--);
				added = true;
				TreeElement e = init.createNode((String)row[1], row[2]);
				if (e == null) {
					DebugOutput.log(DatabaseManager.dbDebug, 10, "DatabaseTree: no node for " + row[1] + " in " + table);
					continue;
				}
				parent.add(new DefaultMutableTreeNode(e));
			}
		}
		model.reload();
	}

	/** Replaces all rows of the table by the links of the tree as it is now. */
	public synchronized void writeTree(TreeInitializer init) throws SQLException
	{
		Connection c = null;
		Statement s = null;
		PreparedStatement p = null;
		try {
			c = DatabaseManager.theDatabase.getConnection("DatabaseTree.writeTree " + table);
			c.setAutoCommit(false);
			s = c.createStatement();
			s.executeUpdate("delete from " + table);
			p = c.prepareStatement("insert into " + table + " (parentid, childid"
				+ (init.hasExtraData() ? ", extraData" : "") + ") values (?, ?" + (init.hasExtraData() ? ", ?" : "") + ")");
			Enumeration all = ((DefaultMutableTreeNode)model.getRoot()).breadthFirstEnumeration();
			while (all.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)all.nextElement();
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
				if (parent == null)
					continue;
				TreeElement pe = (TreeElement)parent.getUserObject();
				TreeElement ce = (TreeElement)node.getUserObject();
				p.setString(1, pe == null ? rootName : String.valueOf(pe.getId()));
				p.setString(2, String.valueOf(ce.getId()));
				if (init.hasExtraData()) {
					Object extra = ce.getExtraData();
					if (extra == null)
						extra = init.getDefaultValue();
					p.setInt(3, ((Number)extra).intValue());
				}
				p.executeUpdate();
			}
			c.commit();
		} finally {
			if (p != null)
				p.close();
			if (s != null)
				s.close();
			DatabaseManager.theDatabase.releaseConnection(c);
		}
	}

	/** The node whose element's id equals id (by init.equals), or null. */
	public synchronized DefaultMutableTreeNode findNode(String id, TreeInitializer init)
	{
		if (model == null || id == null)
			return null;
		Enumeration all = ((DefaultMutableTreeNode)model.getRoot()).depthFirstEnumeration();
		while (all.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)all.nextElement();
			Object o = node.getUserObject();
			if (o instanceof TreeElement && init.equals(id, String.valueOf(((TreeElement)o).getId())))
				return node;
		}
		return null;
	}

	public TreeModel getModel()
	{
		return model;
	}
}
