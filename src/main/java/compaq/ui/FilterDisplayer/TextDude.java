/*
 * Wraps one string into lines broken at words, sized to the panel's current width, and paints them
 * in one colour while growing its preferred height to fit. paint() rebuilds the lines through
 * figureOutLines() from getSize() and draws them. When the line count changes the height, it
 * revalidates itself and its ancestors so that layout reads the new height from
 * getPreferredSize(). setEnabled() and repaintString() redraw the cached lines directly through
 * getGraphics(). setText() must be given a non-null string before the panel is painted, because
 * figureOutLines() reads text.length().
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.Utility.MapleFonts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;

public class TextDude extends JPanel {
    String text;
    /**
     * Vertical distance in pixels between baselines, and also the per-line term in the computed
     * height.
     */
    int lineHeight = 15;
    Vector linesVector = new Vector(10);
    int numLines = 0;
    Font font = MapleFonts.systemFont();
    int width = -999;
    /**
     * Holds -999 until figureOutLines() first runs, then numLines * lineHeight + 3; for example, 3
     * lines give 48.
     */
    int height = -999;
    /**
     * While false, the preferred height stays at 25; it becomes true once a wrapped height is
     * known.
     */
    boolean needResize = false;
    /**
     * Set when height changes, so that the next paint revalidates the layout once for that change.
     */
    boolean doOnce = false;
    FontMetrics fm ;
    Color col = Color.black;

    public TextDude() {
        super();
    }

    public void setText(String str) {
        text = str;
    }

    /**
     * Width is the full unwrapped text width plus 41 pixels, or 100 when there is no text, so the
     * preferred width ignores wrapping; height is 25 until a wrap has been computed.
     */
    public Dimension getPreferredSize() {
        int w;
        if (text == null)
            w = 100;
        else {
            fm = getFontMetrics(font);
            w = fm.stringWidth(text) + 41;
        }
        if (needResize == false) {
            return new Dimension(w, 25);
        } else {
            return new Dimension(w, height);
        }
    }


    public Font getFont() {
        return font;
    }

    public FontMetrics getFontMetrics() {
        return fm;
    }

    public void setEnabled(boolean b) {
        if (b)
            col = Color.black;
        else
            col = Color.gray;
        repaintString();
    }

    /**
     * Rebuilds linesVector by adding characters one at a time and breaking once the measured width
     * reaches the panel width minus 40, for example 100 pixels in a 140-pixel panel.
     */
    public void figureOutLines() {
        fm = getFontMetrics(font);
        linesVector = new Vector(10);
        StringBuffer strBuf = new StringBuffer();
        Dimension d = getSize();
        for (int i = 0; i < text.length(); ++i) {
            strBuf.append(text.charAt(i));
            int strWidth = fm.stringWidth(strBuf.toString());
            if (strWidth >= d.width - 40) { // we've got to back up to the nearest whitespace
                if (i + 1 < text.length()) {
                    if (text.charAt(i + 1) == ' ') {
                        // the next character is a space, so the line can end here
                        linesVector.addElement(strBuf.toString().trim());
                        strBuf = new StringBuffer();
                        continue;
                    }
                }
                // No space follows the break point, so trailing characters back to the last space
                // are blanked and i steps back once for each, which makes them be read again at
                // the start of the next line.
                int bufSize = strBuf.length();
                int bufPointer = bufSize - 1;
                boolean done = false;
                while (!done) {
                    char c = strBuf.charAt(bufPointer);
                    // If the scan reaches index 1 or 0 without finding a space, the line is
                    // emitted holding only the characters that were not blanked.
                    if (bufPointer < 2) { // no spaces in here.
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

                    } else {// back up
                        strBuf.setCharAt(bufPointer, ' ');
                        --i;
                    }
                    --bufPointer;
                }
            }
            // The last character flushes whatever remains as the final line.
            if (i == text.length() - 1)
                linesVector.addElement(strBuf.toString().trim());
        }
        numLines = (linesVector.size());
        int newHeight = numLines * lineHeight + 3;
        // Only a change in line count flags a resize, so repaints at a stable width cause no
        // relayout.
        if (height != newHeight) {
            height = newHeight;
            needResize = true;
            doOnce = true;
        }

    }


    /**
     * Redraws the lines kept from the last figureOutLines() outside the paint cycle, and does
     * nothing while getGraphics() returns null, for example before the panel is displayable.
     */
    public void repaintString() {
        Graphics g = getGraphics();
        if (g == null) return;
        g.setColor(col);
        g.setFont(font);
        // The first baseline lands at 16 and each following one 15 pixels lower, drawn 20 pixels
        // from the left edge.
        int y = 1;
        for (int i = 0; i < numLines; ++i) {
            if (y > 0) {
                y += lineHeight;
            }
            g.drawString((String) linesVector.elementAt(i), 20, y);
        }
        g.dispose();
    }


    public void paint(Graphics g) {
        if (g == null) return;
        figureOutLines();
        int y = 1;
        g.setFont(font);
        g.setColor(col);
        for (int i = 0; i < numLines; ++i) {
            if (y > 0) {
                y += lineHeight;
            }
            g.drawString((String) linesVector.elementAt(i), 20, y);
        }
        if (doOnce) { // height changed: relayout this panel and its ancestors up to the frame
            doOnce = false;
            invalidate();
            validate();
            // Revalidation starts above the immediate parent and climbs until a Frame is reached
            // or the chain ends; that Frame is revalidated once more after the loop.
            Component c = getParent();
            // Walks up to a Frame ancestor, or stops at a null parent.
            while (c != null && !(c instanceof Frame)) {
                c = c.getParent();
                if (c == null)
                    break;
                c.invalidate();
                c.validate();
            }
            if (c != null) {
                c.invalidate();
                c.validate();
            }

        }

    }

}
