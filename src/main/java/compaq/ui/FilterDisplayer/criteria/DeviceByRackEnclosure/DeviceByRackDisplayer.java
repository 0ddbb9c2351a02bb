/*
 * Dialog that hosts a DeviceByRackPanel and passes it the criteria object and tree data. The rack
 * criteria object calls initializeTree after loading or reusing its container tree, and
 * setTreeData performs the same two steps.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure;

import compaq.ui.FilterDisplayer.HotDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeviceByRackDisplayer extends HotDialog {

	DeviceByRackPanel lf = null;

	public DeviceByRackDisplayer(Frame parentFrame)
	{
		super(parentFrame);
		getContentPane().setLayout(new BorderLayout());
		lf = new DeviceByRackPanel(this);
		getContentPane().add(lf, BorderLayout.CENTER);
		setSize(395, 415);
	}

	public void setTreeData(DefaultMutableTreeNode tn, Vector tcv)
	{
		lf.setCriteriaObject(getCriteriaDataObject());
		lf.setTreeData(tn, tcv);
	}

	/**
	 * The criteria object is set on the panel before the tree, so the panel sees the current
	 * criteria when it loads the selection.
	 */
	public void initializeTree(DefaultMutableTreeNode root, Vector selectedVector) {
		lf.setCriteriaObject(getCriteriaDataObject());
		lf.setTreeData(root, selectedVector);
  	}

  	public void destroy()
	{
		// The null check and reset mean a second destroy call skips the panel and only reaches the
		// superclass.
		if (lf != null)
		{
			lf.destroy();
			lf = null;
		}
		super.destroy();
	}

	public void closeCancel() {
	}

}
