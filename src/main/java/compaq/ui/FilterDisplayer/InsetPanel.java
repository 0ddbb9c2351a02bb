/*
 * Panel that reports a fixed 5-pixel margin on every side through the older AWT insets() method.
 */
package compaq.ui.FilterDisplayer;

import java.awt.Insets;

import javax.swing.JPanel;

public class InsetPanel extends JPanel
{
    public Insets insets()
    {
        return new Insets(5,5,5,5);
    }

}
