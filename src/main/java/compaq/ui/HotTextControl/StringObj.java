/*
 * Carries one run of text with its start point and font. Displayer.print sets the point from its
 * cursor and adds the object to its list, and paint draws each entry at getPrintStart.
 */
package compaq.ui.HotTextControl;

import java.awt.Font;
import java.awt.Point;
import java.io.Serializable;

/**
 * this is just a structure which holds a string data elements
 */
public class StringObj  implements Serializable{

    public String string;
    public Point startLocation;
    public Font font;
	static final long serialVersionUID = -8971501158416370011L;

    public StringObj() {}

    public StringObj(String str) {
        string = str;
    }

    public void setString(String str) {
        string = str;
    }

    public void setStartLocation(Point p) {
        startLocation = p;
    }

    public void setStartLocation(int x, int y) {
        startLocation = new Point(x, y);
    }

    public void setFont(Font f) {
        font = f;
    }

    public String getString() {
        return string;
    }

    public Point getStartLocation() {
        return startLocation;
    }

    /**
     * Adds 10 to y to turn the stored top point into a drawing baseline, so a start of (3, 3) is
     * drawn at (3, 13); startLocation must be set first.
     */
    public Point getPrintStart() {
        Point p = new Point(startLocation.x, startLocation.y);

        p.y += 10;

        return p;
    }

    public Font getFont() {
        return font;
    }
}
