package compaq.ui.FilterDisplayer.criteria.components;

import compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentObject;
import compaq.ui.Utility.ToolTipToHTML;
import compaq.ui.Utility.XeTree.XeTreeNode;

import java.awt.Component;

/**
 * Tree node for one software component.
 */
public class SWDeploymentTreeNode extends XeTreeNode
{
    public SWDeploymentTreeNode( SWComponentObject data) {
        super(data);
    }

    /**
     * The node id is the SWComponentObject itself, so id comparison follows that object's
     * equality.
     */
    @Override
	public Object getNodeId()
    {
        return (SWComponentObject)getUserObject();
    }

    /**
	 * Return the string that should go into a situation where a tool tip is
	 * needed for this node.
	 * @return String
	 */
	@Override
	public String getToolTipText(Component tree) {
		// Returns null when no component object is attached.
		String sDesc = null;
		SWComponentObject swObj = (SWComponentObject)getUserObject();
		if (swObj != null)
		{
		    ToolTipToHTML toolTipString = new ToolTipToHTML(swObj.getSWName(), tree);
			sDesc = toolTipString.getString();
		}
		return sDesc;
	}
}
