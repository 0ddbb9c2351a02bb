/*
 * Builds a two-level tree of ViewObjectNode categories and queries and wraps it in an XeTreePanel
 * in radio mode. The tests then drive it through the panel's selection calls and through the
 * checkbox components its renderer keeps for each node. The listener records the tree's selection
 * count at every SELECTED event, so a test can check that exactly one query is checked each time
 * the listener fires. setUp builds a fresh tree, listener and panel for every test.
 */
package compaq.ui.Utility.XeTree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import compaq.OperationalGroup.view.ViewObjectNode;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Before;
import org.junit.Test;

/**
 * The query tree of the task wizard: an XeTreePanel in radio mode without branch selection,
 * over category branches and ViewObjectNode leaves. The wizard preselects a query by id
 * (setSelected with an id-only ViewObjectNode, getSelected gives the tree's node back, or null
 * when the query is gone), and its listener expects exactly one checked query whenever a
 * query is checked.
 */
public class XeTreePanelRadioModeTest
{
	static {
		// Headless is enough: the panel is built and clicked but never shown.
		System.setProperty("java.awt.headless", "true");
	}

	ViewObjectNode q1 = new ViewObjectNode("All servers", "11");
	ViewObjectNode q2 = new ViewObjectNode("Failed servers", "12");
	ViewObjectNode q3 = new ViewObjectNode("All events", "21");

	XeTreePanel panel;
	/**
	 * One entry per SELECTED event, holding the selection count at that moment.
	 */
	Vector countsSeenOnSelect = new Vector();

	@Before
	public void setUp()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new ViewObjectNode("root"));
		DefaultMutableTreeNode devices = new DefaultMutableTreeNode(new ViewObjectNode("Device queries"));
		devices.add(new DefaultMutableTreeNode(q1));
		devices.add(new DefaultMutableTreeNode(q2));
		DefaultMutableTreeNode events = new DefaultMutableTreeNode(new ViewObjectNode("Event queries"));
		events.add(new DefaultMutableTreeNode(q3));
		root.add(devices);
		root.add(events);

		ItemListener listener = new ItemListener() {
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
					countsSeenOnSelect.addElement(new Integer(panel.getTree().getSelectionCount()));
			}
		};
		panel = new XeTreePanel(root, null, listener, false, XeTree.TREE_MODE_RADIOSEL);
		panel.treeExpandAll();
	}

	Hashtable components()
	{
		// The renderer's map from a node's user object to its component; the tests look up queries
		// by their ViewObjectNode.
		return ((XeTreeCellRenderer)panel.getTree().getCellRenderer()).getNodeComponentHash();
	}

	@Test
	public void branchesHaveNoCheckboxWhenTheyCannotBeSelected()
	{
		// Three entries for the three queries; the root and the two category branches get none.
		assertEquals(3, components().size());
		assertTrue(components().get(q1) instanceof XeTreeCheckbox);
		assertFalse(components().get(q1) instanceof XeTreeBranchCheckbox);
	}

	@Test
	public void preselectingByIdChecksTheTreesQuery()
	{
		// The lookup node has only an id and an empty label, yet getSelected gives back q2 itself,
		// so the match is on "12".
		panel.setSelected(new ViewObjectNode("", "12"));

		Object sel = panel.getSelected();
		assertTrue(sel == q2);
		assertEquals("Failed servers", sel.toString());
		assertEquals(1, panel.getTree().getSelectionCount());
	}

	@Test
	public void preselectingADeletedQueryFindsNothing()
	{
		// No query has id "99", so nothing gets checked and getSelected gives null.
		panel.setSelected(new ViewObjectNode("", "99"));
		assertNull(panel.getSelected());
		assertEquals(0, panel.getTree().getSelectionCount());
	}

	@Test
	public void checkingAQueryClearsTheOtherOne()
	{
		((XeTreeComponentInterface)components().get(q1)).doClick();
		((XeTreeComponentInterface)components().get(q3)).doClick();

		// Checking q3 cleared q1, as radio mode allows only one checked query.
		assertFalse(((XeTreeComponentInterface)components().get(q1)).isSelected());
		assertTrue(((XeTreeComponentInterface)components().get(q3)).isSelected());
		assertTrue(panel.getSelected() == q3);
		assertTrue(panel.getTree().getSelectedItem().getUserObject() == q3);
		// The wizard's listener saw exactly one checked query each time.
		assertEquals(2, countsSeenOnSelect.size());
		assertEquals(new Integer(1), countsSeenOnSelect.elementAt(0));
		assertEquals(new Integer(1), countsSeenOnSelect.elementAt(1));
	}

	@Test
	public void aNewRootKeepsTheListenerAndDropsTheOldTree()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		DefaultMutableTreeNode cat = new DefaultMutableTreeNode("cat");
		ViewObjectNode q4 = new ViewObjectNode("New query", "31");
		cat.add(new DefaultMutableTreeNode(q4));
		root.add(cat);
		// setRoot replaces the tree: the old queries leave the renderer's map, and the listener
		// from setUp still hears clicks on the new query.
		panel.setRoot(root);

		assertNull(components().get(q1));
		((XeTreeComponentInterface)components().get(q4)).doClick();
		assertTrue(panel.getSelected() == q4);
		// Only the click produced a SELECTED event; setRoot fired none.
		assertEquals(1, countsSeenOnSelect.size());
	}
}
