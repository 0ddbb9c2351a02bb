package compaq.ui.HotTextControl;

import compaq.ui.LayoutManagers.BulletinLayout;
import compaq.ui.Utility.MapleFonts;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * this class stands for the actual display of the HotTexts (plain strings and hot links)
 * <br> public interface issues:
 * <br> output strings using print or println.
 * <br> if using print need to call println to do a CR.
 * public void print(String str)
 * public void println(String str)
 * public void printTab(String str)
 * public void println()
 * public void printTab()
 * public void print(HotLink hotLink)
 * public void println(HotLink hotLink)
 * public void printTab(HotLink hotLink)
 */

public class Displayer extends WbemPanel {

    /**
     * Each println moves down 15 pixels. For example, the third line starts at y = 3 + 2*15 = 33.
     */
    public static final int LINEHEIGHT = 15;
    public static final int STARTY = 3;
    public static final int STARTX = 3;

    /**
     * Write cursor. Plain strings and hot links are both placed at this point, and each print
     * moves it right by the item's measured width.
     */
    private int currX = STARTX;
    private int currY = STARTY;
    /**
     * Plain strings are not components. They are stored here and drawn by paint after the child
     * components.
     */
    private Vector stringVector = new Vector(100);
    private Font font;
    private int Cycles = 0;
    private boolean doOnce = true;

    public Displayer() {
        super();

                                                    // our font object
        font = MapleFonts.systemFont();

        setLayout(new BulletinLayout());
    }

    /**
     * this function is used to add a textual hotlink
     * @param hotLink this is hotlink object which stores all the information for the hotlink
     */
    public void print(HotLink hotLink) {
        // getPreferredSize returns 0 by 0 while the component has no Graphics, so then the cursor
        // does not advance.
        JComponent c = addHotLink(hotLink);
        currX += c.getPreferredSize().width;
        invalidate();
        validate();
    }

    /**
     * this function is used to add a textual hotlink
     * @param hotLink this is hotlink object which stores all the information for the hotlink
     */
    public void println(HotLink hotLink) {
        // Does not advance currX, since the cursor moves to the start of the next line anyway.
        addHotLink(hotLink);
        currX = STARTX;
        currY += LINEHEIGHT;
        invalidate();
        validate();
    }

    /**
     * this function is used to add a textual hotlink to a tabbed line
     * @param hotLink this is hotlink object which stores all the information for the hotlink
     */
    public void printTab(HotLink hotLink) {
        printTab();
        print(hotLink);
    }

    /**
     * this function is used to add a string to the string vector
     * @param str the string to print
     */
    public void print(String str) {
        // getGraphics returns null until the panel is displayable, so printing strings needs a
        // shown panel.
        Graphics g = getGraphics();
        StringObj strObj;
        String printString = str;

        strObj = new StringObj();
        strObj.setString(printString);
        strObj.setStartLocation(currX, currY);
        strObj.setFont(MapleFonts.systemFont());
        stringVector.addElement(strObj);
        // Width is measured with the font stored on the StringObj, the same font paint will draw
        // it with.
        FontMetrics fm = g.getFontMetrics(strObj.getFont());
        int w = fm.stringWidth(str);

        currX += w;
        g.dispose();
    }

    /**
     * this function is used to add a string to the string vector followed by a carriage return
     * @param str the string to print
     */
    public void println(String str) {
        print(str);
        println();
    }

    /**
     * this function is used to do a carriage return
     */
    public void println() {
        currY += LINEHEIGHT;
        currX = STARTX;
    }

    /**
     * this function is used to print a tab
     */
    public void printTab() {
        // A tab is five spaces, so its width follows the system font.
        print("     ");
    }

    /**
     * this function is used to add a string to the string vector after a tab
     * @param str the string to print
     */
    public void printTab(String str) {
        printTab();
        print(str);
    }

    /**
     * this function is used to add a text string (StringObj) to the string vector
     * @param strOb string object which stores all the information for the string
     */
    public void print(StringObj strOb) {
        Graphics g = getGraphics();

        // Any location already on the object is replaced by the current cursor.
        strOb.setStartLocation(currX, currY);
        stringVector.addElement(strOb);

        // The font must be set before measuring, or the width would come from a null font.
        if (strOb.getFont() == null) strOb.setFont(MapleFonts.systemFont());

        FontMetrics fm = g.getFontMetrics(strOb.getFont());
        int w = fm.stringWidth(strOb.getString());

        currX += w;
        g.dispose();
    }

    /**
     * this function is used to add a text string (StringObj) to the string vector
     * @param strOb string object which stores all the information for the string
     */
    public void println(StringObj strOb) {
        print(strOb);
        println();
    }

    /**
     * this function is used to add a text string (StringObj) to a tabbed line in string vector
     * @param strOb string object which stores all the information for the string
     */
    public void printTab(StringObj strOb) {
        printTab();
        print(strOb);
    }

    /**
     * Order matters: background first, then hot-link trimming, then child hot links, then the
     * stored strings in black on top.
     */
    public void paint(Graphics g) {
        Dimension size = this.getSize();

        g.setColor(this.getBackground());
        g.fillRect(0, 0, size.width, size.height);

        // Restores each hot link's full label and trims it to the current panel width before the
        // children are painted.
        if (doOnce==true) {
            Component [] componentArray = this.getComponents();

            checkSizeOfComponents(componentArray);

            doOnce = false;
            invalidate();
            validate();
        }

        super.paint(g);
        
        int s = stringVector.size();
        

        StringObj strObj;
        Point startLoc;
        g.setColor(Color.black);                    // our displaying color

        for (int i = 0; i < s; i++) {
            strObj = (StringObj) stringVector.elementAt(i);
            startLoc = strObj.getPrintStart();
            g.setFont(strObj.getFont());
            g.drawString(strObj.getString(), startLoc.x, startLoc.y);
        }
    }

    /**
     * Any validation makes the next paint re-measure hot links against the panel width.
     */
    public void validate() {
        super.validate();
        doOnce = true;
    }

    /**
     * Clears both kinds of content and returns the cursor to the top-left margin.
     */
    public void removeAll() {
        stringVector.removeAllElements();
        super.removeAll();
        currX = STARTX;
        currY = STARTY;
        repaint();
    }

    /**
     * The parent container is only filled in when the link has none.
     */
    private JComponent addHotLink(HotLink hLink) {
        if (hLink.getParentContainer() == null)
            hLink.setParentContainer(this);

        HotLinkComponent hotLinkComponent = new HotLinkComponent(null, hLink);

        super.add(hotLinkComponent);
        // Placed 2 pixels above the line, so with text drawn at y 12 its baseline lands 10 below
        // currY. That is where getPrintStart puts plain strings. For example, currY 3 gives a link
        // top at 1 and a baseline at 13 for both.
        hotLinkComponent.setLocation(currX, currY - 2);

        return hotLinkComponent;
    }

    /**
     * For example, a panel 200 wide with a link at x 150 and a preferred width of 80 leaves 50, so
     * diff is -30 and the link is trimmed to 50.
     */
    private void checkSizeOfComponents(Component [] componentArray) {
        Dimension d = this.getSize();

        for (int i=0; i<componentArray.length; i++) {
            Component comp = componentArray[i];

            if (comp instanceof HotLinkComponent) {
                HotLinkComponent hotLinkComp = (HotLinkComponent) comp;
                // Resets to the full label first, so a panel that has grown gets the untrimmed
                // text back.
                hotLinkComp.setStr(hotLinkComp.getOriginalString());

                int startingX = hotLinkComp.getLocation().x;
                Dimension compDimension = hotLinkComp.getPreferredSize();
                int leftOverWidth = d.width - startingX;
                int diff = leftOverWidth - compDimension.width;

                if (diff < 0)
                    hotLinkComp.trimToSize(leftOverWidth);
            }
        }
    }

    /**
     * this is the nested class for a hot link component in the displayer
     * <br>notice that this class extends JComponent so it can be stored in the container
     */
    static class HotLinkComponent extends JComponent {
        HotLink theHotLink;

                                                    // inner class for our
                                                    // mouse adapter
        private HotAdapter hotListener = new HotAdapter(this);
        private Font font;
        private String originalString;
        private FontMetrics fm;
        private boolean componentEnabled = true;

        public HotLinkComponent(Displayer displayer, HotLink hLink) {
            theHotLink = hLink;
            originalString = hLink.getStr();
            font = MapleFonts.systemFont();
            enableEvents(AWTEvent.MOUSE_EVENT_MASK);
            addMouseListener(hotListener);
            addMouseMotionListener(hotListener);
        }

        public void setStr(String str) {
            theHotLink.setStr(str);
        }

        public String getOriginalString() {
            return originalString;
        }

        /**
         * The label needs at least four characters, or the substring bounds go negative.
         */
        public void trimToSize(int x) {
            fm = this.getFontMetrics(font);

            int end = originalString.length() - 1;
            String subStr = originalString.substring(0, end - 3) + "...";

            // The search only starts when dropping the last four characters, plus "...", still
            // does not fit within x - 3.
            if (fm.stringWidth(subStr) >= x - 3) {
                snip(0, end - 1, x);
            }
            else {
                theHotLink.setStr(subStr);
            }

            invalidate();
            validate();
        }

        /**
         * Binary search over the cut point mid. The label becomes its first mid - 3 characters
         * plus "...". For example, a 20-character label starts with snip(0, 18, x), and mid 9
         * tries 6 characters plus "...".
         */
        public void snip(int head, int tail, int x) {

            if ((tail - head) <= 2) {
                System.out.println("*** Here 2 snip ");
                String subStr = originalString.substring(0, head - 3) + "...";
                theHotLink.setStr(subStr);

                return;
            }

            // Stops when the text fits and leaves no more than the width of "WW" spare.
            int mid = (head + tail) / 2;

            if ((mid > 3) && (x > 0)) {
                String subStr = originalString.substring(0, mid - 3) + "...";
                int w = fm.stringWidth(subStr);
                int minw = fm.stringWidth("WW");

                if (w > x)
                    snip(head, mid, x);
                else if ((w < x) && ((x-w) > minw)) {
                    snip(mid, tail, x);
                }
                else {
                    theHotLink.setStr(subStr);
                }
            }
            else {
                // Too narrow for any text: only the ellipsis is shown.
                theHotLink.setStr("...");
            }
        }

        /**
         * gets the preferred size of this component
         */
        public Dimension preferredSize() {
            return getPreferredSize();
        }

        /**
         * gets the preferred size of this component
         */
        public Dimension getPreferredSize() {
            // The size depends on the current, possibly trimmed, label and is 0 by 0 while there
            // is no Graphics.
            Graphics g = getGraphics();
            int w = 0, h = 0;

            if (g != null) {
                FontMetrics fm = g.getFontMetrics(font);
                w = fm.stringWidth(theHotLink.getStr());
                h = fm.getHeight();
                g.dispose();
            }

            return new Dimension(w, h);
        }

        public void paint(Graphics g) {
            super.paint(g);
            Dimension s = getPreferredSize();

            g.setFont(font);
            g.setColor(Color.blue);
            // The baseline at 12 and the underline at 13 assume the system font fits in about 13
            // pixels above the baseline.
            g.drawString(theHotLink.getStr(), 0, 12);
            g.drawLine(0, 13, s.width, 13);
        }

        /**
         * overridden function from JComponent
         * @param b true to enable
         */
        public void setEnabled(boolean b) {
            // Mirrored in componentEnabled so the mouse adapter ignores all events while disabled.
            super.setEnabled(b);
            componentEnabled = b;
        }

        /**
         * THIS IS THE INNER CLASS THAT LISTENS FOR HOT FRAME BEING SELECTED
         * <br>an adapter class that extends MouseAdapter and implements the MouseMotionListener interface
         */
        static class HotAdapter extends MouseAdapter implements MouseMotionListener {
            /**
             * A click opens the frame only if the press and release hit the same component and any
             * drag ended inside its bounds.
             */
            Cursor hand, def, wait;
            boolean engage;
            Component comp;
            Dimension dim;
            final HotLinkComponent owner;

            HotAdapter(HotLinkComponent owner) {
                this.owner = owner;
                hand = new Cursor(Cursor.HAND_CURSOR);
                def = new Cursor(Cursor.DEFAULT_CURSOR);
                wait = new Cursor(Cursor.WAIT_CURSOR);
                engage = false;
            }

            public void mousePressed(MouseEvent mE) {
                if (owner.componentEnabled) {
                    comp = mE.getComponent();
                    dim = comp.getSize();
                    engage = true;
                }
            }

            public void mouseReleased(MouseEvent mE) {
                if (owner.componentEnabled) {
                    Component comp2 = mE.getComponent();

                    // Needs a hot frame on the link; a link made without one has none to show.
                    if ((comp != null) && engage && (comp == comp2)) {
                        owner.setCursor(wait);  // set the cursor

                        // finds the center of the screen and opens a frame on that center
                        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                        // AWT getSize returns a new Dimension, so clamping only changes the
                        // computed position, not the window size. For example, on a 1024 by 768
                        // screen a 1200 by 600 frame is placed at (0, 84).
                        Dimension frameSize = owner.theHotLink.getHotFrame().getSize();

                        if (frameSize.height > screenSize.height) frameSize.height = screenSize.height;

                        if (frameSize.width > screenSize.width) frameSize.width = screenSize.width;

                        owner.theHotLink.getHotFrame().setLocation((screenSize.width - frameSize.width) / 2,
                            (screenSize.height - frameSize.height) / 2);
                        owner.theHotLink.getHotFrame().setVisible(true);

                        owner.setCursor(def);
                    }

                    // Reset after every release, so the next click must start with a new press.
                    comp = null;
                    engage = false;
                }
            }

            public void mouseEntered(MouseEvent mE) {
                if (owner.componentEnabled) {
                    owner.setCursor(hand);
                }
            }

            public void mouseExited(MouseEvent mE) {
                if (owner.componentEnabled) {
                    owner.setCursor(def);
                }
            }

            public void mouseMoved(MouseEvent mE) {
            }

            public void mouseDragged(MouseEvent mE) {
                if (owner.componentEnabled) {
                    int x = mE.getX();
                    int y = mE.getY();

                    // Bounds are strict, so the edge pixels count as outside and cancel the click.
                    if ((x > 0) && (y > 0) && (x < dim.width) && (y < dim.height)) {
                        engage = true;
                        comp.setCursor(hand);
                    }
                    else {
                        engage = false;
                        comp.setCursor(def);
                    }
                }
            }

        } /* end inner class HotAdapter */
    } /* end class HotLinkComponent */
} /* end class Displayer */
