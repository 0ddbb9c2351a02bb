package compaq.ui.Utility;

import java.awt.Color;

/**
 * Shared color constants. The fields are public and not final, so an assignment changes the color
 * for every later reader.
 */
public class MapleColors {

  public static Color white        = new Color(255,255,255);  // 0xffffff
  public static Color lightGray    = new Color(204,204,204);  // 0xcccccc light gray
  public static Color mediumGray   = new Color(153,153,153);  // 0x999999 medium gray
  public static Color darkGray     = new Color(102,102,102);  // 0x666666 dark gray
  public static Color black        = new Color(0,0,0);  // 0x000000 black
  public static Color red          = new Color(255,0,0);
  public static Color orange       = Color.orange;
  public static Color yellow       = new Color(255,255,0);
  public static Color blue         = new Color(0,0,255);
  public static Color darkgreen    = new Color(0,255,0);


  public static Color lightPurple  = new Color(204,204,255);  // 0xccccff light purple
  public static Color mediumPurple = new Color(153,153,255);  // 0x9999ff medium purple
  public static Color darkPurple   = new Color(102,102,153);  // 0x666699 dark purple

  // Alarm Colors 
  public static Color ColorCritical = new Color(255,51,51);   // 0xff3333 Critical Alarm
  public static Color ColorMajor    = new Color(255,153,0);   // 0xff9900 Major Alarm
  /**
   * ColorMinor has the same RGB as yellow, and ColorUnknown the same as blue. They are separate
   * Color objects, so compare them with equals rather than ==.
   */
  public static Color ColorMinor    = new Color(255,255,0);   // 0xffff00 Minor Alarm
  public static Color ColorNormal   = new Color(0,204,0);   // 0x00cc00 Normal Alarm
  public static Color ColorUnknown  = new Color(0,0,255);     // 0x0000ff Unknown Alarm

  // Display Colors
  public static Color bgData = new Color(204,204,204);    // 0xcccccc
  /**
   * Header backgrounds get lighter from header to sub-sub-header. The matching foregrounds below
   * keep white text on the two darker ones and black on the lightest.
   */
  public static Color bgheader = new Color(0,102,153);    // 0x006699
  public static Color bgsubHeader = new Color(51,153,204); // 0x3399cc
  public static Color bgsubSubHeader = new Color(102,204,255); // 0x66ccff

  public static Color fgData = new Color(0,0,0);        // 0x000000
  public static Color fgheader = new Color(255,255,255);    // 0xffffff
  public static Color fgsubHeader = new Color(255,255,255); // 0xffffff
  public static Color fgsubSubHeader = new Color(0,0,0);    // 0x000000

  // colors for applets
  public static Color appletGray = new Color(204,204,204);
  public static Color toolTipBg = new Color(255,255,204);
  /**
   * Odd and even rows share the same white here. Only the unsafe set below gives them different
   * shades.
   */
  public static Color oddRowBg = new Color(255,255,255);
  public static Color evenRowBg = new Color(255,255,255);

  // colors for unsafe navigation through applets
  public static Color unsafeAppletGray = new Color(192,192,192);
  /**
   * Unsafe-navigation variants: a slightly lighter gray than appletGray and a paler tool tip
   * yellow than toolTipBg.
   */
  public static Color unsafeToolTipBg = new Color(255,255,225);
  public static Color unsafeOddRowBg = new Color(255,255,225);
  public static Color unsafeEvenRowBg = new Color(240,240,240);
}
