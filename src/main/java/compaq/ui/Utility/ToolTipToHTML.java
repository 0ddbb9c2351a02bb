/*
 * Breaks a tool tip string into lines joined by <br> inside <html> tags, measuring with the system
 * font so each line stays under the component width less 40 pixels. Widths above 350, or exactly
 * 50, are treated as 350. Without graphics or font metrics the result is null, and getString
 * returns an empty string.
 */
package compaq.ui.Utility;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Wraps a tool tip text into HTML lines fitting the component width.
 */

public class ToolTipToHTML {

  StringBuffer sHTML = new StringBuffer("<html>");

  public ToolTipToHTML(String inStr, Component component) {
    int width = component.getWidth();

    Graphics g = component.getGraphics();
    if (g != null) {
      FontMetrics fm = g.getFontMetrics(MapleFonts.systemFont());
      if (fm != null) {
	fm.stringWidth(inStr);
        int sTmpWidth = 0;
        if ((width > 350 ) || (width == 50))
          width = 350;
        StringBuffer sTmp = new StringBuffer("");

        int inStrLen = inStr.length();
        for (int inStrIndex = 0; inStrIndex < inStrLen; inStrIndex++) {
          sTmp.append(inStr.charAt(inStrIndex));
          sTmpWidth = fm.stringWidth(sTmp.toString());
          if (sTmpWidth >= (width - 40)) {
            // drop characters from the end until a space is hit
            boolean done = sTmp.lastIndexOf(" ") <= 0;
            if (done) {
              sHTML.append(sTmp.toString().trim()+"<br>");
            }
            while (!done) {
              int sTmpEnd = sTmp.length() - 1;
              if (sTmpEnd <= 0) {
                done = true;
              } else {
                if (sTmp.charAt(sTmpEnd) == ' ') {
                  done = true;
                  sHTML.append(sTmp.toString().trim()+"<br>");
                } else {
                  sTmp.setLength(sTmpEnd);
                  inStrIndex--;
                }
              }
            }
            sTmp.setLength(0);
          }
        }
        if (sTmp.length() > 0) {
          sHTML.append(sTmp.toString().trim());
        }
        sHTML.append("</html>");
      } // fm
      else {
        sHTML = null;
      }
      g.dispose();
    } // g
    else
      sHTML = null;
  }

  public String getString() {
    // "<html></html>" is 13 characters, so a result with no text also returns empty.
    if ((sHTML == null) || (sHTML.length() <= 13))
      return "";
    return sHTML.toString();
  }
}
