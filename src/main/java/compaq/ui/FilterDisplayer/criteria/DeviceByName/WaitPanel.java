/*
 * Swing panel that draws one line of text in black in the title font at offset (10, 20), on top of
 * its normal painting. The constructor can replace the default loading message.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.ui.Utility.MapleFonts;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

class WaitPanel extends JPanel{
    Font font = MapleFonts.titleFont();
    String msgWaitPanel = "Please wait, loading data...";

    public WaitPanel(String msg){
        this.msgWaitPanel = msg;
    }

    public WaitPanel(){
    }

    public void paint(Graphics g) {
        super.paint(g);
        g.setFont(font);
        g.setColor(Color.black);
        g.drawString(msgWaitPanel, 10, 20);
    }
}
