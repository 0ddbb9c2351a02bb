package compaq.clustermonitor.ui.dataviewer.clusterdata;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;

/** 
 * <b> UnderlinedJLabel </b> is the class that creates an underlined label object.
 */    
class UnderlinedJLabel extends javax.swing.JLabel {
    /**
     * The width, metrics and text are cached per instance; only text is kept between calls,
     * because paint needs it.
     */
    int width;
    FontMetrics fm;
    String text;   

    /** 
     * <b> UnderlinedJLabel constructor </b> is used for creating an underlined
        label object.
     */
    public UnderlinedJLabel() {
        super();
    }

    /** 
     * <b> setText </b> function sets the underlined label text.
     * @param String - label text      
     */
    public void setText(String str){
        // Keep a copy so paint can measure the underline; text set without this method is not seen
        // by paint.
        text = str;
        super.setText(str);
    }

    /** 
     * <b> paint </b> - paint method is used for painting the underlined label.
        Draws a line below the label to underline it.
     * @param Graphics - The Graphics object to paint with.            
     */
    public void paint(Graphics g){
        super.paint(g);
        fm = g.getFontMetrics(GlobalSymbols.RedwoodFont);
        // Underline length comes from RedwoodFont metrics, not from the label's current font.
        width = fm.stringWidth(text);
        int y = 14; // y coordinate of the line which needs to draw below the label.
        // With an icon the line starts at 16 to clear it; y stays 14 either way.
        int x = (getIcon() == null) ? 0 : 16; // x coordinate of the line which needs to draw below the label.
        g.drawLine(x,y,x+width,y);
    }
}
