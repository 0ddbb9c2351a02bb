/*
 * Holds one shared Font instance per role, created when the class loads, and returns them through
 * static accessors, so every caller gets the same object. The instance method getName only returns
 * a fixed label.
 */
package compaq.ui.Utility;

import java.awt.Font;

/**
 * Predefined fonts.
 */

public class MapleFonts {

  /**
   * These fields are protected, so subclasses in any package can read them directly as well as
   * through the accessors.
   */
  protected static final Font controlFont   = new Font("Dialog", Font.BOLD,   12);
  protected static final Font systemFont    = new Font("Dialog", Font.PLAIN,  12);
  protected static final Font headerFont    = new Font("SansSerif", Font.PLAIN,20);
  protected static final Font titleFont     = new Font("SansSerif", Font.BOLD, 14);
  protected static final Font subTitleFont  = new Font("SansSerif", Font.BOLD, 12);
  protected static final Font errorFont     = new Font("SansSerif", Font.PLAIN,12);
  protected static final Font subTitleItalicFont  = new Font("SansSerif", Font.BOLD | Font.ITALIC, 12);
  protected static final Font userFont      = new Font("SansSerif", Font.PLAIN,12);
  protected static final Font smallFont   = new Font("Dialog", Font.PLAIN,  10);

  /**
   * Plain Dialog variants: controlFont_p drops the bold of controlFont, and titleFont_p also
   * changes from bold SansSerif to Dialog at the same 14 point size.
   */
  protected static final Font controlFont_p = new Font("Dialog", Font.PLAIN,  12);
  protected static final Font titleFont_p   = new Font("Dialog", Font.PLAIN,  14);
  protected static final Font subTitleFont_p= new Font("Dialog", Font.PLAIN,  12);
  protected static final Font errorFont_p   = new Font("Dialog", Font.PLAIN,  12);

  public String getName() {
    return "MapleFonts";
  }

  public static Font controlFont() {
    return controlFont;
  }
  public static Font systemFont() {
    return systemFont;
  }
  /**
   * Text fonts come from the userFont field, plain SansSerif 12; no accessor is named userFont.
   */
  public static Font textFont() {
    return userFont;
  }
  public static Font smallFont() {
    return smallFont;
  }
  public static Font titleFont() {
    // title of the panel
    return titleFont;
  }
  public static Font headerFont() {
    return headerFont;
  }
  public static Font subTitleFont() {
    // title components within a main panel
    return subTitleFont;
  }
  public static Font subTitleItalicFont() {
    // title components within a main panel
    return subTitleItalicFont;
  }
  public static Font errorFont() {
    // dialog boxes 
    return errorFont;
  }

  public static Font controlFont_p() {
    return controlFont_p;
  }
  public static Font titleFont_p() {
    return titleFont_p;
  }
  public static Font subTitleFont_p() {
    return subTitleFont_p;
  }
  public static Font errorFont_p() {
    return errorFont_p;
  }

}
