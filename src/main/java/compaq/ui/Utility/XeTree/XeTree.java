/*
 * Extends a JTree so that every row carries a selection control drawn by an XeTreeCellRenderer,
 * which keeps two hashtables keyed by node user object: one maps to the control, the other to the
 * tree node. Mouse presses, mouse motion and the space key are routed to the control under the
 * pointer or in the JTree selection. An item listener on every control keeps selections
 * consistent. Radio and single modes clear all other controls, and multi-select mode passes branch
 * and leaf state up or down. The constructors set the mode before initData, and each setRoot
 * builds a new renderer, so the item listener must be detached and attached again around it.
 */
package compaq.ui.Utility.XeTree;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class XeTree extends JTree {

  /**
   * Cached model root; expandAll and expandSelectedFolders do nothing while it is null.
   */
  DefaultMutableTreeNode root;
  /**
   * Owns the component and node hashtables that every query and update method walks; it is null
   * until initData runs and again after destroy.
   */
  XeTreeCellRenderer renderer;
  /**
   * Anchor row for shift-click range selection; set by each accepted mouse press and cleared when
   * a press lands on a row without a control.
   */
  TreePath lastPath = null;
  /**
   * Passed to each new renderer, and it decides whether SelectItemListener propagates state
   * between branch checkboxes and leaves.
   */
  boolean canSelectBranches = false;
  private int treeMode = XeTree.TREE_MODE_MULITSEL;

  MouseSelectionListener mouseListener = null;
  SelectItemListener selectListener = null;
  SpaceKeyListener spaceListener = null;
  /**
   * Captured in initData so MMList can restore it when the pointer leaves a control's active area.
   */
  Cursor defaultCursor = null;

  /**
   * RADIOSEL and SINGLESEL are treated identically by every method here; only MULITSEL enables
   * shift-range selection and parent/child propagation.
   */
  public static int TREE_MODE_MULITSEL 		= 0x01;
  public static int TREE_MODE_RADIOSEL 		= 0x02;
  public static int TREE_MODE_SINGLESEL 	= 0x03;

  /**
   * Pixels per tree level, the sum of the UI's left and right child indents; listeners subtract
   * level times this from the mouse x. Example: indents 7 and 11 give 18, so a click at x=50 on a
   * level 2 node is tested at x=14.
   */
  public int TreeBranchIndent = 0;

  /**
   * setTreeMode runs while root is still null, so it only stores the mode and creates the
   * listener; initData then builds the renderer with that mode.
   */
  public XeTree(TreeModel treeModel,int treeMode) {
    super(treeModel);
	setTreeMode(treeMode);
    initData(treeModel);
  }

  public XeTree(TreeModel treeModel, boolean canSelectBranches,int treeMode) {
    super(treeModel);
    // Must be assigned before initData, because the renderer built there reads it.
    this.canSelectBranches = canSelectBranches;
	setTreeMode(treeMode);
    initData(treeModel);
  }

  /**
   * Before layout, a zero width or height is replaced by the preferred size with width forced to
   * 0. Example: a 0x0 tree preferring 120x300 reports 0x300.
   */
  public Dimension getSize()
  {
  	Dimension d = super.getSize();
  	if( d.width == 0 || d.height == 0)
  	{
  		d = this.getPreferredSize();
  		d.width = 0;
  	}
  	return d;
  }

  public void setTreeMode(int treeMode)
  {
  	this.treeMode = treeMode;

  	// A fresh listener is created for every mode change; it reaches the controls only through the
  	// setRoot call below, or later through initData.
  	selectListener = new SelectItemListener();
  	if( root != null )
  		setRoot(root);
  }

  public int getTreeMode()
  {
  	return(treeMode);
  }

  private void initData(final TreeModel treeModel) {

    // Throws ClassCastException unless the installed UI is a BasicTreeUI, whose indents and expand
    // icons are used here.
    BasicTreeUI tui = (BasicTreeUI)getUI();
    TreeBranchIndent =  tui.getRightChildIndent()+ tui.getLeftChildIndent();

    Icon expandIcon = null;
    Icon closedIcon = null;

    // Any exception while loading is printed and swallowed; the look-and-feel icons stay unless
    // both images were created.
    try {
	  expandIcon = new ImageIcon(getClass().getResource("treeExpand.gif"));
	  closedIcon = new ImageIcon(getClass().getResource("treeClosed.gif"));
    }
    catch(Exception e) {System.out.println("ERROR LOAD IMAGES "+e);}
	if( expandIcon != null && closedIcon != null ){
    tui.setExpandedIcon(expandIcon);
    tui.setCollapsedIcon(closedIcon);
	}
    mouseListener = new MouseSelectionListener(this);
    spaceListener = new SpaceKeyListener(this);

    // Read before any listener is added, so it is the tree's own cursor.
    defaultCursor = getCursor();

    addMouseListener(mouseListener);
    addMouseMotionListener(new MMList(this));

    addKeyListener(spaceListener);

    // The model root must be a DefaultMutableTreeNode; setRoot builds the renderer and attaches
    // selectListener to its controls.
    root = (DefaultMutableTreeNode)treeModel.getRoot();
    setRoot(root);
    // Root is hidden but handles are shown, so top-level branches can still be expanded.
    setRootVisible(false);
    setShowsRootHandles(true);

  }

  public void setCanSelectBranches(boolean canSelectBranches) {
    this.canSelectBranches = canSelectBranches;
  }

  public boolean getCanSelectBranches() {
    return canSelectBranches;
  }

  public void setRoot(DefaultMutableTreeNode root) {

  	// Must run before the renderer is replaced, because removeItemListener walks the current
  	// renderer's controls.
  	if(selectListener != null )
    	removeItemListener(selectListener);

    this.root = root;
    renderer = new XeTreeCellRenderer(root, canSelectBranches,treeMode);
    setCellRenderer(renderer);

    // Attached after the new renderer exists, so the listener lands on the new set of controls.
    if(selectListener != null )
    	addItemListener(selectListener);
  }

  public void destroy() {
  	// The MMList motion listener stays registered. Because renderer becomes null, the query
  	// methods below, which dereference it without a check, must not be called afterwards.
  	removeMouseListener(mouseListener);
  	removeKeyListener(spaceListener);

  	if(selectListener != null){
    	removeItemListener(selectListener);
    	selectListener = null;
    }
    root = null;
    renderer = null;
 	lastPath = null;

  }
  /* Expand all nodes */
  public void expandAll() {
    // some sanity check
    if (root == null) return;

	// Expanding a row inserts its children right after it, so each pass expands the rows between
	// the previous and current row counts, and the loop stops when a pass adds no rows. Example:
	// branches A and B, each with one leaf, give count 2. Expanding row 0 yields A,a1,B, and row 1
	// is a1. The next pass expands row 2 (B), then b1. The count stays 4, so the loop stops.
	int i = 0;
    int count = 0;
    for(int s = 0; s < (count = getRowCount()); s = count)
    {
    	for(i = s; i < count; i++)
    {
        expandRow(i);
    }
    }
  }
  /* Expand only the selected folders */
  public void expandSelectedFolders() {
    // some sanity check
    if (root == null) return;


    // Visits children before parents. expandPath has no effect on a leaf, so in practice only
    // selected branches are expanded, together with their ancestors.
    Enumeration e = root.depthFirstEnumeration();

    Hashtable componentHash = renderer.getNodeComponentHash();
    while(e.hasMoreElements())
    {
    	DefaultMutableTreeNode tn = (DefaultMutableTreeNode) e.nextElement();
    	Object userObjectKey = tn.getUserObject();
	if(userObjectKey != null){
      	Object tempObject = componentHash.get(userObjectKey);
		if(tempObject instanceof XeTreeComponentInterface)
		{
      		XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
			if(tempTreeComponent.isSelected()){
			    TreePath path = new TreePath(tn.getPath());
			    expandPath(path);
			}
		}
	}

    }
    }
  /**
   * Propagates item state changes to parent and child checkboxes, or
   * clears the other selections in radio and single selection mode
   */
  class SelectItemListener implements ItemListener
  {
  	/**
  	 * Runs for every ItemSelectable control it was added to, for both SELECTED and DESELECTED
  	 * changes.
  	 */
  	public void itemStateChanged(ItemEvent iE)
    {
        Object obj = iE.getItem();
        int state = iE.getStateChange();
		if (state == ItemEvent.SELECTED)
		{
			// Any control other than the event item is set unselected. Deselection events that
			// follow are ignored below for these modes.
			if(getTreeMode() == XeTree.TREE_MODE_RADIOSEL	||
			   getTreeMode() == XeTree.TREE_MODE_SINGLESEL	)
			{
				// Loop through all components unselecting except current comp

				Hashtable componentHash = renderer.getNodeComponentHash();
		    	Enumeration enumeration = componentHash.elements();
				while(enumeration.hasMoreElements())
				{
					XeTreeComponentInterface oldComp = (XeTreeComponentInterface)enumeration.nextElement();
					if(!oldComp.equals(obj))
						oldComp.doClick(false);
				}
			}
			else
			{
				// In multi-select mode the event item is the inner control; its parent is the tree
				// component, whose user object keys the node hash.
				Component comp = (Component)obj;
				XeTreeComponentInterface curComp = (XeTreeComponentInterface) comp.getParent();
				DefaultMutableTreeNode tn = (DefaultMutableTreeNode) renderer.getNodeHash().get(curComp.getUserObject());
				// Propagation happens only when branches are selectable: a branch checkbox pushes
				// its state down to its subtree, and any other control updates the checked counts
				// of its ancestors.
				if(getCanSelectBranches())
				{
					if(curComp instanceof XeTreeBranchCheckbox)
						tellChildrenWasStateChanged(tn,true);
					else
						tellParentWasStateChanged(tn,true);
				}
        	}
        }
		else if(state == ItemEvent.DESELECTED)
		{
	    	// Deselections are ignored in radio and single modes, so the clearing above triggers
	    	// no propagation.
	    	if((getTreeMode() == XeTree.TREE_MODE_RADIOSEL	||
	    		getTreeMode() == XeTree.TREE_MODE_SINGLESEL	))
	    		return;

			Component comp = (Component)obj;
			XeTreeComponentInterface curComp = (XeTreeComponentInterface) comp.getParent();
			DefaultMutableTreeNode tn = (DefaultMutableTreeNode) renderer.getNodeHash().get(curComp.getUserObject());
			if(getCanSelectBranches())
			{
				if(curComp instanceof XeTreeBranchCheckbox)
					tellChildrenWasStateChanged(tn,false);
				else
					tellParentWasStateChanged(tn,false);
			}
		}
    }

  }
  /**
   * Add itemlistener to all objects in our selection controls
   */
  public void addItemListener(ItemListener iL)
  {
   	// The listener goes on each ItemSelectable control held at this moment, not on the tree, so
   	// controls from a later renderer need another call, as setRoot does. This does nothing until a
   	// renderer exists.
   	if(renderer == null)
   		return;

    Hashtable componentHash = renderer.getNodeComponentHash();
    Enumeration componentKeyEnum = componentHash.keys();
    while(componentKeyEnum.hasMoreElements())
    {
      Object tempObject = componentHash.get(componentKeyEnum.nextElement());
      if(tempObject instanceof ItemSelectable)
      {
        ItemSelectable tempSelectable = (ItemSelectable)tempObject;
        tempSelectable.addItemListener(iL);
      }
  	}
  }
  /**
   * Remove itemlistener from all object in our tree
   */
  public void removeItemListener(ItemListener iL)
  {
		// Mirrors addItemListener over the current renderer's controls; this does nothing before
		// the first renderer exists.
		if(renderer == null)
			return;

    Hashtable componentHash = renderer.getNodeComponentHash();
    Enumeration componentKeyEnum = componentHash.keys();
    while(componentKeyEnum.hasMoreElements()){
      Object tempObject = componentHash.get(componentKeyEnum.nextElement());
      if(tempObject instanceof ItemSelectable)
      {
        ItemSelectable tempSelectable = (ItemSelectable)tempObject;
        tempSelectable.removeItemListener(iL);
      }
    	}

  	}

	public void setSelectedVector(Vector selectVector)
	{
		// Membership is tested on node ids with Vector.contains, so matching uses equals.
		TreePath scrollPath = null;
    	Hashtable componentHash = renderer.getNodeComponentHash();
		Hashtable nodeHash = renderer.getNodeHash();
    	Enumeration componentKeyEnum = componentHash.keys();
		int curRow = 0,lastRow = -1;
    	while(componentKeyEnum.hasMoreElements())
		{
			Object userObjectKey = componentKeyEnum.nextElement();
	      	Object tempObject = componentHash.get(userObjectKey);
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)nodeHash.get(userObjectKey);
        	if(tempObject instanceof XeTreeComponentInterface)
        	{
	        	XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
				if(!selectVector.contains(tempTreeComponent.getNodeId()))
				{
					// Unlisted leaves are cleared, but unlisted branches keep their state.
					if(selectedNode.isLeaf())
						tempTreeComponent.doClick(false);
				}
				else
				{
					tempTreeComponent.doClick(true);
					// Hashtable order is not row order, so the smallest row among selected leaves
					// is tracked to find the topmost one.
					if(selectedNode.isLeaf())
					{
						// Expand and scroll into the view in the tree
                    	TreePath path = new TreePath(((DefaultMutableTreeNode)selectedNode.getParent()).getPath());
						expandPath(path);
						path = new TreePath(selectedNode.getPath());
						curRow = getRowForPath(path);
						// Remember the topmost selected leaf
						if(lastRow == -1 || curRow < lastRow)
						{
							lastRow = curRow;
							scrollPath = path;
						}
					}
				}
			}
		}

		// Scrolling happens only when the topmost selected leaf is past row 10. Example: leaves at
		// rows 4 and 15 give 4, so there is no scroll. A single leaf at row 15 scrolls to it.
		if(scrollPath != null && lastRow > 10)
			scrollPathToVisible(scrollPath);

      	repaint();
	}

public Vector getSelectedVector()
{

	// By default only leaves are returned.
	return getSelectedVector(false);
	}

	/**
	 * includeSelectedBranches indicates whether or not to include
	 * selected branches in list. Default is to include only the leaves
	 */
public Vector getSelectedVector(boolean includeSelectedBranches)
{
		Vector retVect = new Vector(renderer.getNodeComponentHash().size());
    Hashtable componentHash = renderer.getNodeComponentHash();
		Hashtable nodeHash = renderer.getNodeHash();
    Enumeration componentKeyEnum = componentHash.keys();
    while(componentKeyEnum.hasMoreElements())
    {
			Object userObjectKey = componentKeyEnum.nextElement();
	      Object tempObject = componentHash.get(userObjectKey);
        if(tempObject instanceof XeTreeComponentInterface)
        {
	        XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
	    	   DefaultMutableTreeNode tn = (DefaultMutableTreeNode)nodeHash.get(userObjectKey);
	    	    boolean isSelected = false;
	    	    if( tempTreeComponent instanceof XeTreeBranchCheckbox ){
		    	  XeTreeBranchCheckbox tbco = (XeTreeBranchCheckbox) tempTreeComponent;
		    	  // A partially selected branch checkbox counts as unselected, whatever isSelected
		    	  // reports.
		    	  if( tbco.getPartialSel())
		    	    isSelected = false;
		    	  else
		    	    isSelected = tempTreeComponent.isSelected();
		    	} else {
		    	  isSelected = tempTreeComponent.isSelected();
		    	}
        	if(isSelected)
        	{

							// Leaves are always added; selected branches are added only when
							// requested.
							if(tn.isLeaf() || includeSelectedBranches)
			        retVect.addElement(tempTreeComponent.getNodeId());
		        }
        }
    }

		return(retVect);
}

	/*
	 * Collects the node ids of the selected components:
	 * 1) Selected branches are added if includeSelectedBranches is true
	 * 2) Selected leaves are added if includeSelectedBranches is false
	 * 3) Otherwise a selected leaf is added if includeLeavesForSelBranches
	 *    is true or its parent is not selected
	 */

	public Vector getSelectedVector(boolean includeSelectedBranches, boolean includeLeavesForSelBranches)
	{

		// Unlike the single-flag overload, a branch's partial state is not checked here. Example:
		// branch B is selected with leaves x and y selected. (true,false) gives B alone because x
		// and y have a selected parent, (true,true) gives B, x and y, and (false, either) gives x
		// and y.
		Vector retVect = new Vector(renderer.getNodeComponentHash().size());
    	Hashtable componentHash = renderer.getNodeComponentHash();
		Hashtable nodeHash = renderer.getNodeHash();
    	Enumeration componentKeyEnum = componentHash.keys();
		boolean add = false;
    	while(componentKeyEnum.hasMoreElements())
    	{
			Object userObjectKey = componentKeyEnum.nextElement();
	      	Object tempObject = componentHash.get(userObjectKey);
			add = false;
        	if(tempObject instanceof XeTreeComponentInterface)
        	{
	        	XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
		   	   	DefaultMutableTreeNode tn = (DefaultMutableTreeNode)nodeHash.get(userObjectKey);
			   	if(tempTreeComponent.isSelected())
				{
					if(!tn.isLeaf() && includeSelectedBranches)
					{
						add = true;
					}
					else if (tn.isLeaf() &&  !includeSelectedBranches)
					{
					    add = true;
					}
					else if (tn.isLeaf() &&  includeSelectedBranches )
					{
					    if(includeLeavesForSelBranches){
					        // including all the leaves for this branch
					        add = true;
					    }else{
						    // The leaf's parent must have a component in the hash, or the cast
						    // result is null and isSelected throws.
						    Object key = ((DefaultMutableTreeNode)tn.getParent()).getUserObject();
						    boolean isSelected = ((XeTreeComponentInterface)renderer.getNodeComponentHash().get(key)).isSelected();
						    if(!isSelected)
								add = true;
					    }
					}
				}
				if(add)
			        retVect.addElement(tempTreeComponent.getNodeId());
        	}
    	}
		System.out.println("Selection count is "+retVect.size());
		return(retVect);
	}

  /**
   * Returns the controls themselves rather than node ids, and branches are included.
   */
  public Vector getSelectedItemsVector()
  {
    Vector retVect = new Vector(renderer.getNodeComponentHash().size());
    Hashtable componentHash = renderer.getNodeComponentHash();
    Enumeration componentKeyEnum = componentHash.keys();
    while(componentKeyEnum.hasMoreElements()){
      Object userObjectKey = componentKeyEnum.nextElement();
      Object tempObject = componentHash.get(userObjectKey);
        if(tempObject instanceof XeTreeComponentInterface)
        {
            XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
           if(tempTreeComponent.isSelected())
             retVect.addElement(tempTreeComponent);
        }
    }

    return(retVect);
  }

  	/**
  	 * Returns the first selected control in Hashtable order, which is not row order. In radio and
  	 * single modes the listener clears the others. In multi-select mode, which control is returned
  	 * depends on hash order.
  	 */
  	public XeTreeComponentInterface getSelectedItem()
	{
    	Hashtable componentHash = renderer.getNodeComponentHash();
    	Enumeration componentKeyEnum = componentHash.keys();
    	while(componentKeyEnum.hasMoreElements())
    	{
      		Object userObjectKey = componentKeyEnum.nextElement();
      		Object tempObject = componentHash.get(userObjectKey);
        	if(tempObject instanceof XeTreeComponentInterface)
        	{
	            XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
	           	if(tempTreeComponent.isSelected())
	             	return( tempTreeComponent );
        	}
    	}

    	return(null);
  	}

  	/**
  	 * Same search as getSelectedItem, but it returns the node's user object.
  	 */
  	public Object getSelected()
	{

	    Hashtable componentHash = renderer.getNodeComponentHash();
		Hashtable nodeHash = renderer.getNodeHash();
    	Enumeration componentKeyEnum = componentHash.keys();
    	while(componentKeyEnum.hasMoreElements())
    	{
      		Object userObjectKey = componentKeyEnum.nextElement();
      		Object tempObject = componentHash.get(userObjectKey);
        	if(tempObject instanceof XeTreeComponentInterface)
        	{
		        XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
	           	if(tempTreeComponent.isSelected())
	           	{
	           		tempTreeComponent = (XeTreeComponentInterface)tempObject;

			   	   	DefaultMutableTreeNode tn = (DefaultMutableTreeNode)nodeHash.get(userObjectKey);
	             	return( tn.getUserObject() );
	             }
        	}
    	}

    	return(null);
  	}

	/**
	 * Selected branches and leaves both count.
	 */
	public int getSelectionCount()
	{
	    int count = 0;
		Hashtable componentHash = renderer.getNodeComponentHash();
	    	Enumeration componentKeyEnum = componentHash.keys();
	    	while(componentKeyEnum.hasMoreElements()){
	      		Object userObjectKey = componentKeyEnum.nextElement();
	      		Object tempObject = componentHash.get(userObjectKey);
	        	if(tempObject instanceof XeTreeComponentInterface)
	        	{
			        XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
		           		if(tempTreeComponent.isSelected())
		           		{
		           			count++;
		           		}
	        	}
	    	}

	    	return(count);
	}


	public void setSelected(Object obj)
	{
		this.setSelectedItem(obj);
	}

  	public void setSelectedItem(Object obj)
	{
		// Every control whose node id equals obj is selected, and all others, branches included,
		// are cleared. A null obj therefore clears everything.
		Hashtable componentHash = renderer.getNodeComponentHash();
		Hashtable nodeHash = renderer.getNodeHash();
		Enumeration componentKeyEnum = componentHash.keys();
		boolean scrolledTo = false;
		while(componentKeyEnum.hasMoreElements())
		{
			Object userObjectKey = componentKeyEnum.nextElement();
			Object tempObject = componentHash.get(userObjectKey);
			if(tempObject instanceof XeTreeComponentInterface)
			{
				XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
				if(tempTreeComponent.getNodeId().equals(obj))
				{
					tempTreeComponent.doClick(true);
					DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)nodeHash.get(userObjectKey);
					if(selectedNode.isLeaf())
					{
						// Expand and scroll into the view in the tree

						TreePath path = new TreePath(((DefaultMutableTreeNode)selectedNode.getParent()).getPath());
						expandPath(path);
						// Only the first matching leaf found is scrolled to; later matches just
						// have their parent expanded.
						if(!scrolledTo){
							path = new TreePath(selectedNode.getPath());
							scrollPathToVisible(path);
							scrolledTo = true;
						}
					}
				}
				else
					tempTreeComponent.doClick(false);
			}
		}
		repaint();

	}
	/**
	 * Returns false for a null vector. Matching uses curId.equals, so curId must be non-null
	 * whenever the vector has elements.
	 */
	public boolean containsString(Vector v,Object curId)
	{
		if(v == null)
			return(false);

		for(int i=0;i<v.size();i++) {
			Object tempObj = v.elementAt(i);
			if(curId.equals(tempObj))
				return (true);
		}

		return(false);
	}


  public void doMultiSelect(TreePath path,TreePath lastPath,boolean selVal)
  {
    // Without an anchor there is no range; this happens when no earlier accepted press was made on
    // a control.
    if(lastPath == null)
      return;

    int row2 = getRowForPath(path);
    int row1 = getRowForPath(lastPath);

    // getRowForPath returns -1 for a path inside a collapsed branch, so a hidden endpoint cancels
    // the range.
    if(row1 < 0 || row2 < 0)
      return;

    // Rows are inclusive, and either order works. Example: anchor row 7 and click row 3 give rows
    // 3 to 7, each set to selVal, and each change reaches SelectItemListener separately.
    TreePath pathArray[] = getPathBetweenRows(row1,row2);
    Object key = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
    boolean isSelected  = ((XeTreeComponentInterface)renderer.getNodeComponentHash().get(key)).isSelected();
    for(int i=0;i<pathArray.length;i++)
    {
      TreePath tempPath = pathArray[i];
      key = ((DefaultMutableTreeNode)tempPath.getLastPathComponent()).getUserObject();
      Object tempObject = renderer.getNodeComponentHash().get(key);
      if(tempObject instanceof XeTreeComponentInterface)
        ((XeTreeComponentInterface)tempObject).doClick(selVal);
    }
  }


/**
 * Turns presses on a row's control into selection changes, taking the node's indentation into
 * account.
 */
static class MouseSelectionListener extends MouseAdapter
{

	final XeTree tree;

  	MouseSelectionListener(XeTree tree)
  	{
    	this.tree = tree;
  	}

  	public void mousePressed(MouseEvent e)
  	{
    	TreePath selPath = tree.getPathForLocation(e.getX(),e.getY());

    	if(selPath != null)
    	{
      		Hashtable componentHash = tree.renderer.getNodeComponentHash();
      		DefaultMutableTreeNode node = (DefaultMutableTreeNode)selPath.getLastPathComponent();
			Object obj = componentHash.get(node.getUserObject());

	      	if(obj instanceof XeTreeComponentInterface)
	      	{
			  	XeTreeComponentInterface treeComp = (XeTreeComponentInterface)obj;

				// Calculate the right x coordinate values
				System.out.println("Node Level is "+node.getLevel());
				int nLevel = node.getLevel();	// default level
				// A press outside the control's clickable bounds is dropped entirely: there is no
				// toggle, no anchor update and no repaint.
				if(!treeComp.checkClickBounds(e.getX() - (tree.TreeBranchIndent*nLevel)))
					return;

		    	// The range takes the inverse of the clicked control's current state, so the whole
		    	// range ends up matching the clicked row's new state.
		    	if(e.isShiftDown() && tree.treeMode == XeTree.TREE_MODE_MULITSEL )
		      	{
					tree.doMultiSelect(selPath,tree.lastPath,!treeComp.isSelected());
		      	}
		      	else
		      	{
        			treeComp.doClick();
        		}

        		// Every accepted press, plain or shifted, becomes the anchor for the next
        		// shift-click.
        		tree.lastPath = selPath;

        	}
        	else
      			tree.lastPath = null;

       		// The renderer draws the controls' current state, so the tree is refreshed after any
       		// press on a row.
       		tree.revalidate();
        	tree.repaint();
        }
	}
}

/**
 * Gives hover feedback, using the same level-adjusted x as MouseSelectionListener.
 */
public static class MMList extends MouseMotionAdapter
{

	final XeTree tree;

  	public MMList(XeTree tree)
  	{
    	this.tree = tree;
  	}

  	public void mouseMoved(MouseEvent e)
  	{
    	TreePath selPath = tree.getPathForLocation(e.getX(),e.getY());

    	if(selPath != null)
    	{
      		Hashtable componentHash = tree.renderer.getNodeComponentHash();
      		DefaultMutableTreeNode node = (DefaultMutableTreeNode)selPath.getLastPathComponent();
			Object obj = componentHash.get(node.getUserObject());

	      	// Over a row without a control the cursor is left as it was; it is reset only when the
	      	// pointer is over no row.
	      	if(obj instanceof XeTreeComponentInterface)
	      	{
			  	XeTreeComponentInterface treeComp = (XeTreeComponentInterface)obj;

				// Calculate the right x coordinate values
				Cursor tmpCursor = null;
				int nLevel = node.getLevel();	// default level
				if((tmpCursor = treeComp.getCursorForXloc(e.getX() - (tree.TreeBranchIndent*nLevel))) != null)
					tree.setCursor(tmpCursor);
				else
					tree.setCursor(tree.defaultCursor);
        	}
        }
        else
        	tree.setCursor(tree.defaultCursor);
	}

}
/**
 * Toggles the control of every row in the JTree selection, which is the row highlight and not the
 * checkbox state.
 */
static class SpaceKeyListener extends KeyAdapter
  {
  	final XeTree tree;

  	SpaceKeyListener(XeTree tree)
  	{
    	this.tree = tree;
  	}

	  public void keyReleased(KeyEvent kE)
	  {
      	// Only a released space key acts; all other keys are ignored.
      	if(kE.getKeyChar() != ' ')
      		return;

	    kE.getSource();
	    TreePath[] treePathArray = tree.getSelectionPaths();

	  	if(treePathArray == null)
      		return;

    	// Each selected row's control is toggled independently, so rows with mixed states each
    	// flip.
    	Hashtable componentHash = tree.renderer.getNodeComponentHash();

      	for(int i=0;i<treePathArray.length;i++)
      	{
        	DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePathArray[i].getLastPathComponent();
			Object obj = componentHash.get(node.getUserObject());

        	if(obj instanceof XeTreeComponentInterface)
        	{
				XeTreeComponentInterface treeComp = (XeTreeComponentInterface)obj;
				treeComp.doClick();
			}
      	}

   		tree.revalidate();
      	tree.repaint();

  	}
  }

    /**
     * Usefull for setting the check boxes (recurse up the tree)
     */
public void tellParentWasStateChanged(DefaultMutableTreeNode tn,boolean sel)
{
       	// Walks every ancestor. Only the nearest ancestor with a branch checkbox gets its child
       	// count changed, while every branch-checkbox ancestor gets its leaf count changed.
       	// Example: checking a leaf under C, under B, under A adds 1 to C's children and 1 to the
       	// leaves of C, B and A.
       	DefaultMutableTreeNode curTn = tn;
       	boolean isFirstParent =  true;
       	while((curTn = (DefaultMutableTreeNode) curTn.getParent()) != null )
       	{

			Object key2 = curTn.getUserObject();
			Object tempObject2 = renderer.getNodeComponentHash().get(key2);
			if( tempObject2 instanceof XeTreeBranchCheckbox )
			{
			  XeTreeBranchCheckbox tbo = (XeTreeBranchCheckbox) tempObject2;
			  if(sel)
			  {
			  	if(isFirstParent)
			  	{
			   		tbo.incrNumCheckedChildren();
			  	}
			  	tbo.incrNumCheckedLeaves();
			  }
			  else
			  {
			    if(isFirstParent)
			    	tbo.decrNumCheckedChildren();
			   	tbo.decrNumCheckedLeaves();
			  }
			  // Cleared only after a branch checkbox is found, so ancestors without one are
			  // skipped.
			  isFirstParent = false;
			}
       }
   	}
    /**
     * Helpful for selecting all children of a branch
     */
   public void tellChildrenWasStateChanged(DefaultMutableTreeNode tn,boolean sel)
	{
		// Breadth-first enumeration starts with tn itself. Only XeTreeCheckbox controls are
		// touched, and only when their state differs from sel.
		Enumeration e = tn.breadthFirstEnumeration();
		while(e.hasMoreElements())
		{
			DefaultMutableTreeNode curTn =  (DefaultMutableTreeNode) e.nextElement();
			Object key2 = curTn.getUserObject();
			Object tempObject2 = renderer.getNodeComponentHash().get(key2);
			if( tempObject2 instanceof XeTreeCheckbox )
			{
			  XeTreeCheckbox tbo = (XeTreeCheckbox) tempObject2;
		      if (tbo.isSelected() != sel)
                  tbo.setSelected(sel);
			}
		}
   }
}
