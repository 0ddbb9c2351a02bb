/*
 * Builds a two-level Swing tree, with category nodes under a fixed "root" node and item nodes
 * under categories, from comma-separated "itemId,itemName,catId,catName" strings passed one at a
 * time to buildNode. Category nodes are kept in a table by id and reused. The last category id is
 * remembered, so consecutive items of the same category skip the table lookup.
 */
package compaq.ui.Reports;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

public class buildXeTree
	{
		private DefaultMutableTreeNode rootNode;
		private DefaultMutableTreeNode catNode;
		private DefaultMutableTreeNode subNode;
		private String itemString;
		private String catString;
		
		private String itemId;
		private String catId;
		private String saveCatId = new String();
		private Hashtable iCatIdHash = new Hashtable();
		
		
		public buildXeTree()
		{
			rootNode = new DefaultMutableTreeNode("root");	
		}
		
		public DefaultMutableTreeNode getRoot( ) 
		{
			return rootNode;
		}
		public int getRootTreeSize()
		{
			return rootNode.getChildCount();
		}
		
		public void buildNode(String rString)

		{
			String[] fields = rString.split(",", -1);
			if (rString.length() == 0)
				return;
			if (fields.length > 0)
			{
				itemId = fields[0];
				itemString = fields[1];
				catId = fields[2];
				catString = fields[3];
			}	
			// Example: "7,Disk,2,Hardware" after "6,CPU,2,Hardware" is added under the same
			// Hardware node; a category id seen for the first time creates a new node that allows
			// children, while item nodes never allow children.
			if(saveCatId.compareTo(catId) == 0)
			{
				subNode = new DefaultMutableTreeNode(
				new oData(itemString ),false); 
				catNode.add(subNode);	
			}
			else
			 if (iCatIdHash.containsKey(catId))
			 {
				subNode = new DefaultMutableTreeNode(
				new oData(itemString ),false); 
				catNode = (DefaultMutableTreeNode) iCatIdHash.get(catId);
				catNode.add(subNode);	
				saveCatId = catId;
			 }
			 else
			 {
			     catNode = new DefaultMutableTreeNode(
			     new oData(catString ) , true);
			     rootNode.add( catNode);
			     subNode = new DefaultMutableTreeNode(
			     new oData(itemString),false);
			     catNode.add(subNode);
			     saveCatId = catId;
			     iCatIdHash.put(catId,catNode);
		}
	}
}
