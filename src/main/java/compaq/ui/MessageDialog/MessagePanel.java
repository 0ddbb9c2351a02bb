/*
 * Word-wraps a message to the given pixel width and paints the lines with a 15-pixel line height.
 * Wrapping is recomputed on every paint and every preferred-size query, using the current font
 * metrics. The preferred height is the line count times 15, and an empty message yields no lines
 * and a height of 0.
 */
package compaq.ui.MessageDialog;

import compaq.ui.Utility.MapleFonts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Vector;

public class MessagePanel extends Panel
{
  int width,height;
  String message;
  Vector linesVector = new Vector(10);
  int lineHeight = 15;
  int numLines = 0;
  Font font = MapleFonts.textFont();

  public MessagePanel(String message, int width) {
    this.message = message;
    this.width = width;
    this.setBackground(Color.lightGray);
  }

  public void figureOutLines() {
     FontMetrics fm = getFontMetrics(font);
     linesVector = new Vector(10);
     StringBuffer strBuf = new StringBuffer();
     for (int i=0; i<message.length(); i++) {
       strBuf.append(message.charAt(i));
       int strWidth = fm.stringWidth(strBuf.toString());
       // Lines are kept under width-40 pixels, which with the 20-pixel x offset in paint leaves a
       // 20-pixel margin on each side.
       if (strWidth>=width-40) {
         // If the next character is a space, the line can break right here without splitting a
         // word.
         if (i+1<message.length() && message.charAt(i+1)==' ') {
           linesVector.addElement(strBuf.toString().trim());
           strBuf = new StringBuffer();
         }
         else {
           int bufSize = strBuf.length();
           int bufPointer = bufSize-1;
           boolean done = false;
           // Walks back to the last space, blanking each character and moving i back with it, so
           // the blanked characters are read again into the next line. For example, with "…choose
           // ano" and 't' next, "ano" is blanked, i moves back three, and the loop resumes at 'a'.
           while (!done) {
             char c = strBuf.charAt(bufPointer);
             // With no space found, the line holds only the first two characters, and the blanked
             // rest is re-read into the next line.
             if (bufPointer<2) {  /* In case no space is found */
               done = true;
               linesVector.addElement(strBuf.toString().trim());
               strBuf = new StringBuffer();
              }
              else if (c==' ') {
                done = true;
                linesVector.addElement(strBuf.toString().trim());
                strBuf = new StringBuffer();
              }
              else {
                strBuf.setCharAt(bufPointer,' ');
                i--;
                bufPointer--;
              }
            }
          }
       }
       // The last character flushes whatever is left in the buffer as the final line.
       if (i==message.length()-1)
          linesVector.addElement(strBuf.toString().trim());
    }

    numLines = linesVector.size();
    height = (numLines)*lineHeight;
  }

  public void paint(Graphics g) {
    figureOutLines();
    int y = 10;
    g.setFont(font);
    for (int i=0; i<numLines; i++) {
      // y starts at 10 and grows before each draw, so the first baseline is at 25.
      if (y>0)
        y+=lineHeight;
      g.drawString((String)linesVector.elementAt(i),20,y);
    }
  }

  public Dimension getPreferredSize() {
    figureOutLines();
    return new Dimension(width,height);
  }
}
