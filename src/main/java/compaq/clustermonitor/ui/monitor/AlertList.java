package compaq.clustermonitor.ui.monitor;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JToolTip;

// This is a customised version of JList where the ToolTip can
// be located at a point where it is not a part of the JList.
class AlertList extends JList 
{
    public AlertList() {
        super();
        this.setBackground( GlobalSymbols.RedwoodBkColor );
    }

    public AlertList( DefaultListModel list ) {
        super( list );
        this.setBackground( GlobalSymbols.RedwoodBkColor );
    }

    /**
     * <b> createToolTip</b> constructs a tool tip for the list item.
     * @return new tooltip  object
     */
    public JToolTip createToolTip()
    {
        // Every tooltip of this list is a MultilineToolTip.
        return new MultilineToolTip();
    }

    /**
     * <b> getToolTipLocation</b> returns the location of the point
     * at which the tooltip needs to be displayed. 
     * @return Point object
     */
    public Point getToolTipLocation( MouseEvent me ) {
        // The tip's x is the list's own x location, so it does not follow the mouse sideways.
        Point alertListLocation = getLocation();

        // Add 1.2 times the fixed cell height to the Y coordinate
        // of the mouse point, so the tip appears below the mouse point.
        double fch = 1.2 * getFixedCellHeight();
        // E.g. a cell height of 20 gives 24.0 and a mouse at y 50 puts the tip at 74. With no
        // fixed height (-1) the offset is -1.
        int yLoc = me.getPoint().y + (int) fch;

        return new Point( alertListLocation.x, yLoc );
    }
}
