/*
 * Handles single clicks on the monitor tree: when the clicked row below the root is selected and
 * holds a cluster item, with no cmx or node name, it opens that item's data viewer through
 * fireDataViewer.
 */
package compaq.clustermonitor.ui.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

class RedwoodUITreeMouseAdapter extends MouseAdapter
{
	final RedwoodUIMonitorComponent outer;
	
	public void mouseClicked(MouseEvent e)
	{
		int tr = outer.tree.getRowForLocation(e.getX(), e.getY());
		
		// Clicks outside any row or on the root 'Cluster View' item (row 0) are ignored.
		if(tr < 1)
		return;
		
		if (e.getClickCount() != 1)
		return;
		
		// A row index of 1 or more means a path exists here, so tp is non-null.
		TreePath tp = outer.tree.getPathForLocation(e.getX(), e.getY());
		RedwoodUITreeItem item = (RedwoodUITreeItem) tp.getLastPathComponent();

		if (!outer.tree.isPathSelected(tp))
		return;

		if(item.getCmxName()== null && item.getnodeName()== null)
		{
			outer.fireDataViewer(item);
		}
	}
	
	RedwoodUITreeMouseAdapter(RedwoodUIMonitorComponent outer)
	{
		super();
		this.outer = outer;
	}
}
