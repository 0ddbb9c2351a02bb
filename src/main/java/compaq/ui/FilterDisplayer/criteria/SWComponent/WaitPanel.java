/*
 * Panel that paints its usual contents and then draws the translated "PleaseWait" text in bold
 * 14-point SansSerif black at x 10, baseline y 20.
 */
package compaq.ui.FilterDisplayer.criteria.SWComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

class WaitPanel extends JPanel {
    Font    font;

    public WaitPanel()    {
        font    = new Font("SansSerif", Font.BOLD, 14);
        return;
    }

    public void paint(Graphics g)   {
        super.paint(g);
        g.setFont(this.font);
        g.setColor(Color.black);
        g.drawString(SWComponentPanel.rbTranslatedText.getString("PleaseWait"), 10, 20);
        return;
    }
}
