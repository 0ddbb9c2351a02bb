package compaq.clustermonitor.ui.monitor;

import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * <b> AlertListCellRenderer </b> is the class which extends from JLabel and
   implements ListCellRenderer interface. This class is mainly used for 
   rendering the cells in the Alert List of the Monitor UI component. 
   The first cell is rendered as a title. If an alert is not visited, then
   the text color is blue. After it is visited, it will appear in red color.
   Overrides <b> getListCellRendererComponent </b> for changing the
   text color for the cell from blue to red after it has been visited.
 */
class AlertListCellRenderer extends JLabel implements ListCellRenderer 
{
    /**
     * Visited alerts use this color; unvisited ones use Color.blue.
     */
    static final Color visitedColor = new Color( 150, 50, 56 );
    FontMetrics fm;
    String text;
    int textWidth;
    /**
     * Index of the cell last prepared; paint reads it to skip the title underline. This shared
     * renderer depends on paint following getListCellRendererComponent for the same cell.
     */
    int elementNo;

    Font titleFont = new Font("SansSerif",Font.BOLD,11);
    Color agentBlue = new Color(0,102,153);
        
    /**
     * <b> getListCellRendererComponent </b> Creates the respective icons
     * based on the status of the information list element and also makes 
     * the text color as red, if the alert is visited. Otherwise it will
     * appear in blue color.
     * @param JList JList object
     * @param Object The AlertListElement object
     * @param index Index of the cell
     * @param isSelected Flag indicating whether the cell is selected 
     *        in the AlertList
     * @param cellHasFocus Flag indicating whether the cell has focus in the
     *        AlertList 
     * @return Component Alert List Cell Component
     */
    public Component getListCellRendererComponent( JList list,
            Object value, int index, boolean isSelected, boolean cellHasFocus ) 
    {
        // Stored before the null check, so even a null value updates the index paint uses.
        elementNo = index;
        AlertListElement elmt;	
        // A null value leaves the previous cell's text, icon and colors unchanged.
        if( value != null ) {
            elmt = (AlertListElement)value;
            text = elmt.getItemText();
            setText( text );

            // Row 0 is the title: no icon, white on blue, opaque so the blue fills the cell.
            // Japanese uses RedwoodFont rather than the bold title font.
            if (index == 0)	        
            {
                setIcon( null );

                if (WbemApplet.getLanguage().equals("ja"))
                    {setFont(GlobalSymbols.RedwoodFont);}
                else
                    {setFont(titleFont);}

                setForeground(Color.white);                    
                setBackground(agentBlue);
                setOpaque( true );
            }
            else	
            {
                boolean Visited = elmt.isVisited();
                setForeground(Visited ? visitedColor : Color.blue);
                // Other rows are transparent, so the list background shows; isSelected is never
                // used, so selection draws no highlight.
                setOpaque( false );
                setFont(GlobalSymbols.RedwoodFont);

                int status = elmt.getStatus();

                // Status codes: 100 unknown, 400 minor, 500 major, 600 critical
                switch( status )
                {
                    case GlobalSymbols.STATUSUNKNOWN: 
                        setIcon( ColorScheme.getUnknownIcon(true));
                        break;
                    case GlobalSymbols.STATUSMINOR: 
                        setIcon( ColorScheme.getMinorIcon(true));
                        break;
                    case GlobalSymbols.STATUSMAJOR: 
                        setIcon( ColorScheme.getMajorIcon(true));
                        break;
                    case GlobalSymbols.STATUSCRITICAL: 
                        setIcon( ColorScheme.getCriticalIcon(true));
                        break;
                    // Any other status, including 200, shows the unknown icon.
                    default: 
                        setIcon( ColorScheme.getUnknownIcon(true));
                }
            }
            return this;
        }
        return this;
    }

    /**
     * Creates the renderer with default vlaues for background color and font
     */
    public AlertListCellRenderer()
    {
        setBackground( GlobalSymbols.RedwoodBkColor );
        setFont(GlobalSymbols.RedwoodFont);
    }

    /**
     * Overrides the method JLabel.paint() to underline all cells but the title.
     */
    public void paint( Graphics g ) 	{
        super.paint(g);

        // Measured in RedwoodFont, the font set on every non-title row.
        fm = g.getFontMetrics( GlobalSymbols.RedwoodFont );
        textWidth = fm.stringWidth( text );
        // Fixed offsets: the line starts at x 15 whether or not an icon is shown.
        int x = 15;
        int y = 14;
        if ( elementNo != 0)
            g.drawLine( x, y, x + textWidth, y );
    }
}
