/*
 * Paints each monitor tree row with one reused JLabel. getTreeCellRendererComponent takes the
 * item's display text and status, picks an icon through getIcon, then sets colours and font.
 * Because the same label serves every row, each call must reset whatever it changes.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class RedwoodUITreeCellRenderer extends JLabel implements TreeCellRenderer
{

    String IMGPATH;
    Font titleFont = new Font("SansSerif", Font.BOLD, 11);
    Color agentBlue = new Color(0, 0x66, 0x99);

    ImageIcon CriticalIcon;
    ImageIcon MajorIcon;
    ImageIcon MinorIcon;
    ImageIcon OkIcon;
    ImageIcon UnknownIcon;

    /**
     * The five status icons are loaded once here, so painting a row only chooses among stored
     * references.
     */
    public RedwoodUITreeCellRenderer ()
    {
	CriticalIcon = ColorScheme.getCriticalIcon(true);
    	MajorIcon = ColorScheme.getMajorIcon(true);
    	MinorIcon = ColorScheme.getMinorIcon(true);
    	OkIcon = ColorScheme.getOkIcon(true);
    	UnknownIcon = ColorScheme.getUnknownIcon(true);


	setFont (GlobalSymbols.RedwoodFont);
	setForeground (Color.blue);
	setOpaque (true);

    }

    /**
     * Returns this label itself, so its settings last until the next row is painted. When value is
     * null, nothing is reset and the label keeps the previous row's text, icon and colours.
     */
    public Component getTreeCellRendererComponent (JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
	                                           boolean hasFocus
	                                          )
    {
	if (value != null)
    	{
	    RedwoodUITreeItem item = (RedwoodUITreeItem) value;
	    setText (item.getDisplayText());
	    setIcon(getIcon(item,selected,expanded,leaf, hasFocus));
		
	    if ( selected )
	    {
		setBackground (Color.lightGray);
	    }
	    else
	    {
		setBackground (GlobalSymbols.RedwoodBkColor);
	    }
	    // This check runs after the selection colour is set, so a status -1 row keeps agentBlue
	    // even when selected. The else branch restores the font and foreground that an earlier
	    // status -1 row may have changed.
	    if (-1 == item.getStatus())
	    {

        	if(WbemApplet.getLanguage().equals("ja"))
                    setFont (GlobalSymbols.RedwoodFont);
        	else
		    setFont (titleFont);
		setForeground (Color.white);
		setBackground (agentBlue);
	    }
    	    else
    	    {
		setFont (GlobalSymbols.RedwoodFont);
		setForeground (Color.blue);
	    }
	} 
	return (this);
    }


    /**
     * Maps the item's status onto the icons loaded in the constructor; a status matching none of
     * the five cases yields null, so the row shows no icon.
     */
    public ImageIcon getIcon(RedwoodUITreeItem i, boolean selected, boolean expanded, boolean leaf, boolean hasFocus)
    {
	switch (i.getStatus())
	{
	    case GlobalSymbols.STATUSUNKNOWN: return UnknownIcon; 
	    case GlobalSymbols.STATUSNORMAL: return OkIcon; 
	    case GlobalSymbols.STATUSMINOR: return MinorIcon; 
	    case GlobalSymbols.STATUSMAJOR: return MajorIcon; 
	    case GlobalSymbols.STATUSCRITICAL: return CriticalIcon; 
    	}
    	return null;
    }
// End of public class RedwoodUITreeCellRenderer extends JLabel implements TreeCellRenderer
}
