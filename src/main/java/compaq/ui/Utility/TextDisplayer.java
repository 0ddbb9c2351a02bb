/*
 * A panel that word-wraps a string to the available width and paints the lines itself.
 * figureOutLines splits the text into linesVector and sets height to fit, setting doOnce when the
 * height changes. Each paintComponent wraps the text again. If the flag is set, it then
 * revalidates this panel and every ancestor up to the Frame once, so the new height takes effect.
 * The width and height fields serve as both preferred and reported size.
 */
package compaq.ui.Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;

public class TextDisplayer extends JPanel {
  String text;
  int lineHeight = 15;
  Vector linesVector = new Vector(10);
  int numLines = 0;
  Font font;
  int width = 100;
  int height = 25;
  boolean needResize = false;
  boolean doOnce = false;

  FontMetrics fm;

  Color col;
  boolean padBottom = false;
  boolean padTop = false;

  public TextDisplayer() {
    col = Color.black;
    setFont(MapleFonts.systemFont());
  }

  public void setText(String str) {
    text = str;
    figureOutLines();
  }

  /**
   * Width is the text's pixel width, clamped to the room available and then raised to at least
   * 100. For example, 600 px of text in a 500 px root pane gives 455. Height adds one line for
   * each padding enabled.
   */
  public Dimension getPreferredSize() {
    if (text == null) {
      width = 100;
    } else {
      fm = getFontMetrics(font);
      width = fm.stringWidth(text);
      Dimension d;
      if (getRootPane() != null) {
        d = getRootPane().getSize();
        d.width -= 45;
      } else {
        d = getSize();
      }
      if (width > d.width)
        width = d.width;
      if (width < 100)
        width = 100;
    }
    int addOn = 0;
    if (padBottom)
      addOn += lineHeight;
    if (padTop)
      addOn += lineHeight;
    return new Dimension(width,height+addOn);
  }

  public void setPadBottom(boolean b) {
    padBottom = b;
  }

  public void setPadTop(boolean b) {
    padTop = b;
  }

  /**
   * Reports the cached width and height, not the real bounds. figureOutLines and getPreferredSize
   * fall back to this when there is no root pane, so wrapping then follows the last computed
   * width.
   */
  public Dimension getSize() {
    if (padBottom)
      return new Dimension(width,height+lineHeight);
    else
      return new Dimension(width,height);
  }

  public Font getFont() {
    return font;
  }

  public void setFont(Font f) {
    font = f;
    fm = getFontMetrics(font);
    lineHeight = fm.getHeight();
  }


  public FontMetrics getFontMetrics() {
    return fm;
  }


  public void setEnabled(boolean b) {
    super.setEnabled(b);
    if (b)
      col = Color.black;
    else
      col = Color.gray;
    repaintString();
  }


  public void figureOutLines() {
    fm = getFontMetrics(font);
    linesVector = new Vector(10);
    StringBuffer strBuf = new StringBuffer();

    int strWidth;
    Dimension d;
    if (getRootPane() != null) {
      d = getRootPane().getSize();
      // so scrollbar will be there, need to adjust here...
      d.width -= 45;
    } else {
      d = getSize();
    }
    // Any character above 255 in the text lets a line break fall between two such characters, not
    // only at spaces.
    boolean isJapanese = false;
    for (int i = 0; i < text.length(); i++) {
      if ((int)text.charAt(i) > 255) {
        isJapanese = true;
      }
    }
    for (int i = 0; i < text.length(); i++) {
      strBuf.append(text.charAt(i));
      strWidth = fm.stringWidth(strBuf.toString());

      // A line breaks once it reaches 10 pixels short of the available width.
      if (strWidth >= (d.width - 10)) {

        if (isJapanese && (i+1 < text.length()) && ((int)text.charAt(i+1) > 255)) {
          // we have japanese characters!
          linesVector.addElement(strBuf.toString().trim());
          strBuf = new StringBuffer();
        } else if ((i+1 < text.length()) && (text.charAt(i+1) == ' ')) {
          // space follows, no need to split words
          linesVector.addElement(strBuf.toString().trim());
          strBuf = new StringBuffer();
        } else {
          // blank out characters backwards until a space is hit
          boolean done = false;
          // Each blanked character also steps i back, so it is read again to start the next line.
          // For example, "hello wor" overflows before the 'l': 'r', 'o' and 'w' are blanked, the
          // space is reached, "hello" is emitted and scanning resumes at 'w'.
          int bufSize = strBuf.length();
          int bufPointer = bufSize - 1;
          while (!done) {
            char c = strBuf.charAt(bufPointer);

            if (isJapanese && ((int)c > 255)) {
              done = true;
              linesVector.addElement(strBuf.toString().trim());
              strBuf = new StringBuffer();
              continue;
            } 

            // Below index 2 the buffer is emitted as it stands, which ends the backward scan.
            if (bufPointer < 2) {
              // just to prevent infinite looping if this happens!!!
              done = true;
              linesVector.addElement(strBuf.toString().trim());
              strBuf = new StringBuffer();
              continue;
            }
            if (c == ' ') {
              done = true;
              linesVector.addElement(strBuf.toString().trim());
              strBuf = new StringBuffer();
              continue;
            } else {
              strBuf.setCharAt(bufPointer, ' ');
              i--;
              bufPointer--;
            }
          }
        }
      }
      // add remaining piece to the vector...
      if (i == text.length() -1) {
        linesVector.addElement(strBuf.toString().trim());
      }
    }

    // setHeight so we don't miss parts when we repaint
    numLines = linesVector.size();
    // Height fits every line plus 3 pixels: three lines at lineHeight 15 give 48.
    final int newHeight = numLines * lineHeight + 3;
    if (height != newHeight) {
      height = newHeight;
      needResize = true;
      doOnce = true;
    }
  }

  /**
   * Draws outside the paint cycle through getGraphics and returns when the panel has no graphics
   * yet.
   */
  public void repaintString() {
    Graphics g = getGraphics();
    if (g == null)
      return;
    g.setColor(col);
    g.setFont(font);
    int y = 1 + lineHeight;
    if (padTop)
      y = lineHeight;
    for (int i= 0; i < numLines; i++) {
      g.drawString((String)linesVector.elementAt(i),0,y);
      y += lineHeight;
    }
    g.dispose();
  }

  public void paintComponent(Graphics g) {
super.paintComponent(g);
    redrawTheText(g);
  }

  public void paint(Graphics g) {
    super.paint(g);
  }


  public void redrawTheText(Graphics g) {
    if (text != null)
      figureOutLines();
    // Since y starts positive, line i is drawn at baseline 1 + (i+1) * lineHeight.
    int y = 1;
    g.setFont(font);
    g.setColor(col);
    for (int i= 0; i < numLines; i++) {
      if (y > 0)
        y = y + lineHeight;
      g.drawString((String)linesVector.elementAt(i),0,y);
    }

    if (doOnce) {
      doOnce = false;
      invalidate();
      validate();
      Component c = getParent();
      while ( !(c instanceof Frame) ) {
        c.invalidate();
        c.validate();
        c = c.getParent();
      }
      c.invalidate();
      c.validate();
    }
  }

}
