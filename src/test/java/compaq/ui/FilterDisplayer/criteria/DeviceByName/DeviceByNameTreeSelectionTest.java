package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import compaq.ui.Utility.XeTree.XeTree;
import compaq.ui.Utility.XeTree.XeTreeBranchCheckbox;
import compaq.ui.Utility.XeTree.XeTreeCheckbox;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Before;
import org.junit.Test;

/**
 * The device-by-name criteria panel's checkbox tree, driven as the panel drives it: the tree
 * the DeviceNameGenerator sends (root, one branch per product type, device leaves), the saved
 * selection handed to setTreeData, clicks on branches and leaves, and what OK would save
 * (getSelectedVector: the checked devices). Branches show checked, partly checked or clear
 * from the devices checked below them.
 */
public class DeviceByNameTreeSelectionTest
{
	static {
		System.setProperty("java.awt.headless", "true");
	}

	DeviceObject s1 = new DeviceObject("alpha", new Integer(1), new Integer(2));
	DeviceObject s2 = new DeviceObject("bravo", new Integer(2), new Integer(2));
	DeviceObject s3 = new DeviceObject("charlie", new Integer(3), new Integer(2));
	DeviceObject d1 = new DeviceObject("delta", new Integer(4), new Integer(3));
	String servers = "Servers";
	String desktops = "Desktops";

	DeviceByNamePanel panel;

	@Before
	public void setUp()
	{
		panel = new DeviceByNamePanel(null);
	}

	/** The generator's shape: root "devices", product-type labels, DeviceObject leaves. */
	DefaultMutableTreeNode deviceTree()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("devices");
		DefaultMutableTreeNode srv = new DefaultMutableTreeNode(servers);
		srv.add(new DefaultMutableTreeNode(s1));
		srv.add(new DefaultMutableTreeNode(s2));
		srv.add(new DefaultMutableTreeNode(s3));
		DefaultMutableTreeNode dsk = new DefaultMutableTreeNode(desktops);
		dsk.add(new DefaultMutableTreeNode(d1));
		root.add(srv);
		root.add(dsk);
		return root;
	}

	Hashtable components()
	{
		return getTree().getCellRenderer() instanceof compaq.ui.Utility.XeTree.XeTreeCellRenderer
			? ((compaq.ui.Utility.XeTree.XeTreeCellRenderer)getTree().getCellRenderer()).getNodeComponentHash()
			: null;
	}

	XeTree getTree()
	{
		return panel.treePanel.getTree();
	}

	XeTreeBranchCheckbox branch(String label)
	{
		return (XeTreeBranchCheckbox)components().get(label);
	}

	XeTreeCheckbox leaf(DeviceObject d)
	{
		return (XeTreeCheckbox)components().get(d);
	}

	@Test
	public void savedSelectionChecksDevicesAndShowsTheirBranchPartlyChecked()
	{
		Vector saved = new Vector();
		// The saved selection comes back from the server as equal copies, not the tree's objects.
		saved.addElement(new DeviceObject("bravo", new Integer(2), new Integer(2)));
		panel.setTreeData(deviceTree(), saved);

		assertTrue(leaf(s2).isSelected());
		assertFalse(leaf(s1).isSelected());
		assertTrue(branch(servers).getPartialSel());
		assertFalse(branch(desktops).isSelected());
		assertFalse(branch(desktops).getPartialSel());

		Vector selected = panel.treePanel.getSelectedVector();
		assertEquals(1, selected.size());
		assertEquals(s2, selected.elementAt(0));
		// A partly checked branch is not a selected branch.
		assertFalse(panel.treePanel.getSelectedVector(true).contains(servers));
		assertTrue(panel.okButton.isEnabled());
	}

	@Test
	public void clickingABranchChecksAllItsDevices()
	{
		panel.setTreeData(deviceTree(), new Vector());
		assertFalse(panel.okButton.isEnabled());

		branch(servers).doClick();

		assertTrue(leaf(s1).isSelected());
		assertTrue(leaf(s2).isSelected());
		assertTrue(leaf(s3).isSelected());
		assertFalse(leaf(d1).isSelected());
		assertTrue(branch(servers).isSelected());
		assertFalse(branch(servers).getPartialSel());

		Vector selected = panel.treePanel.getSelectedVector();
		assertEquals(3, selected.size());
		assertTrue(selected.contains(s1) && selected.contains(s2) && selected.contains(s3));
		assertTrue(panel.treePanel.getSelectedVector(true).contains(servers));
		assertFalse(panel.treePanel.getSelectedVector(true).contains(desktops));
		// The panel's listener heard the devices being checked.
		assertTrue(panel.okButton.isEnabled());

		// Clicking it again clears the branch and its devices.
		branch(servers).doClick();
		assertEquals(0, panel.treePanel.getSelectedVector().size());
		assertFalse(branch(servers).isSelected());
		assertFalse(panel.okButton.isEnabled());
	}

	@Test
	public void branchStateFollowsItsDevices()
	{
		panel.setTreeData(deviceTree(), new Vector());

		leaf(s1).doClick();
		assertTrue(branch(servers).getPartialSel());
		leaf(s2).doClick();
		assertTrue(branch(servers).getPartialSel());
		leaf(s3).doClick();
		// All devices checked: the branch is fully checked.
		assertFalse(branch(servers).getPartialSel());
		assertTrue(branch(servers).isSelected());

		leaf(s2).doClick();
		assertTrue(branch(servers).getPartialSel());
		assertFalse(panel.treePanel.getSelectedVector(true).contains(servers));

		leaf(s1).doClick();
		leaf(s3).doClick();
		assertFalse(branch(servers).getPartialSel());
		assertFalse(branch(servers).isSelected());
		assertFalse(panel.okButton.isEnabled());
	}

	@Test
	public void clickingAPartlyCheckedBranchChecksAllOfIt()
	{
		Vector saved = new Vector();
		saved.addElement(s1);
		panel.setTreeData(deviceTree(), saved);
		assertTrue(branch(servers).getPartialSel());

		branch(servers).doClick();

		assertFalse(branch(servers).getPartialSel());
		assertTrue(branch(servers).isSelected());
		assertEquals(3, panel.treePanel.getSelectedVector().size());
	}

	@Test
	public void reopeningTheDialogReselectsTheSavedDevices()
	{
		panel.setTreeData(deviceTree(), new Vector());
		leaf(s1).doClick();
		leaf(d1).doClick();
		Vector saved = panel.treePanel.getSelectedVector();

		// The next setTreeData on the same panel reselects in the tree already built.
		Vector again = new Vector();
		again.addElement(d1);
		panel.setTreeData(deviceTree(), again);

		assertFalse(leaf(s1).isSelected());
		assertFalse(branch(servers).isSelected());
		assertFalse(branch(servers).getPartialSel());
		assertTrue(leaf(d1).isSelected());
		assertTrue(branch(desktops).isSelected());
		assertEquals(2, saved.size());
		assertEquals(1, panel.treePanel.getSelectedVector().size());
	}
}
