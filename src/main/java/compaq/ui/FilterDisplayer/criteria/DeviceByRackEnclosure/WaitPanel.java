/*
 * Paints one line of text in the title font, in black, at (10, 20); the loading message is used
 * unless the constructor supplies another.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure;

import compaq.ui.Utility.MapleFonts;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Displays a message stating that data is loading.
 */
class WaitPanel extends JPanel {

   Font font = MapleFonts.titleFont();
   String msgWaitPanel = "Please wait, loading data...";

   public WaitPanel (String msg) {
      msgWaitPanel = msg;
   }

   public WaitPanel () {
   }

   public void paint(Graphics g){
      // Painting the panel first keeps the text drawn over its background.
      super.paint(g);
      g.setFont(font);
      g.setColor(Color.black);
      g.drawString(msgWaitPanel, 10, 20);
   }
    
}
