/*
 * A JLabel cell whose shared background colour becomes light grey, instead of white, once a cell
 * is built on a client with a colour depth above 8; setColorIcon simply sets the label's icon.
 */
package compaq.ui.View.TableView;

import compaq.ui.baseapplet.WbemApplet;

import javax.swing.JLabel;

class DottedCell extends JLabel
{
    /**
     * Static and shared, so constructing any one cell on a deeper-colour client changes the colour
     * for all cells.
     */
    protected static java.awt.Color cellColor = new java.awt.Color ( 255, 255, 255 );
    private static java.awt.Color cellColorHiRes = new java.awt.Color ( 240, 240, 240 );
    private static java.awt.Color cellColorLoRes = new java.awt.Color ( 255, 255, 255 );

    public DottedCell ()
    {
        if( WbemApplet.getClientColorDepth() > 8 )
            cellColor = cellColorHiRes;
    }

    public void setColorIcon (javax.swing.Icon aicon)
    {
        this.setIcon(aicon);
    }
}
