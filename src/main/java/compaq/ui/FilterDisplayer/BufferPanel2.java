/*
 * A Swing panel that always prefers 15 by 15 pixels, whatever its contents.
 */
package compaq.ui.FilterDisplayer;

import java.awt.Dimension;

import javax.swing.JPanel;

public class BufferPanel2 extends JPanel{

    public BufferPanel2() {
    }
    
    public Dimension preferredSize() {
        return getPreferredSize();
    }

    public Dimension getPreferredSize() {
        return new Dimension(15,15);
    }
}
