/*
 * Help button with a fixed 45 by 41 size, no painted border, action command help and the shared
 * background color. A mouse listener switches between the hand and default cursors as the pointer
 * enters and leaves.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 *  CLASS: A HELP button that shows the hand cursor while the mouse is over it.
 */
public class HelpJButton extends JButton
{
    /**
     * Both cursors are created once per button and reused on each enter and exit.
     */
    Cursor hand = new Cursor( Cursor.HAND_CURSOR );
    Cursor def = new Cursor( Cursor.DEFAULT_CURSOR );
    Color bkColor = GlobalSymbols.RedwoodBkColor;

    public HelpJButton()
    {
        setPreferredSize(new Dimension( 45, 41 ));
        setBorderPainted(false);
        setActionCommand("help");
        setBackground( bkColor );

        addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent e)
            {   setCursor(hand);   }

            public void mouseExited(MouseEvent e)
            {   setCursor(def);   }
        });
    }
}
