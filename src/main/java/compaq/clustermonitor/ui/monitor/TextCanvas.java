/*
 * Draws a multi-line label, breaking the message at newline characters and moving words that would
 * pass the width limit onto the next line. getCalcWidth takes the widest newline-separated line up
 * to maxWidth. getCalcHeight replays the wrapping that paintComponent uses to count lines up to
 * maxHeight, and getPreferredSize reports both values.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.util.StringTokenizer;

import javax.swing.JComponent;

/**
 * class to display a multi-line label in the UI
 * this class if called with a string, it should have \n chars in it for wrapping the 
 * string. Second optional parameter for this class is how many pixels high you want the
 * label to be.
 */

public final class TextCanvas extends JComponent
{

   private String message;
   private int maxWidth;
   private int maxHeight;
   private FontMetrics fm;
   private int fontheight;
   private int constOffset;

   private static final int DEFAULT_MAX_WIDTH = 350;
   public static final int DEFAULT_MAX_HEIGHT = 80;
   private boolean initAlready = false;

   static final Font    font    = GlobalSymbols.RedwoodFont; 

   /**
    * The argument contains newline chars for splitting the string.
    */
   public TextCanvas(String message)
   {
      this(message, DEFAULT_MAX_WIDTH, DEFAULT_MAX_HEIGHT);
   }   

   /**
    * The argument contains newline chars for splitting the string.
    */
   public TextCanvas(String message, int maxHeight)
   {
      this.message = message;
      this.maxHeight = maxHeight;
      initVars();
 
      // Without an explicit width, the first line sets it: for "CPU load\nDisk", maxWidth is the
      // pixel width of "CPU load". A message with no newline, or one that starts with a newline,
      // falls back to 350.
      int endFirstLine = message.indexOf('\n');
      if(endFirstLine > 0)                                                      
         maxWidth = fm.stringWidth(message.substring(0, endFirstLine));
      else                                                        
         maxWidth = DEFAULT_MAX_WIDTH;
   }

   public TextCanvas(String message, int maxWidth, int maxHeight)
   {
      this.message = message;
      this.maxWidth = maxWidth;
      this.maxHeight = maxHeight;  
      initVars();
   }

   private void initVars()
   {
      fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
      // Line height is ascent plus descent plus leading, and constOffset puts the baseline half
      // the leading below the top of the line. For example, ascent 10, descent 3 and leading 2
      // give 15 and 11.
      fontheight  = fm.getMaxAscent() + fm.getMaxDescent() + fm.getLeading();
      constOffset = fm.getMaxAscent() + (fm.getLeading() >> 1);
   }
                                                                                
   /**
    * Honors the \n characters in message.
    */
   protected void paintComponent(Graphics g)
   {
      super.paintComponent(g);

      g.setColor(Color.black);
      g.setFont(font);

      // Delimiters come back as tokens, so each space and newline is handled on its own.
      StringTokenizer st = new StringTokenizer(message, "\n ", true);

      int actualWidth = getCalcWidth();
      int x = 0, y = 0, width = 0;
      String s;
      while(st.hasMoreTokens())
      {
         s = st.nextToken();
         if(s.equals("\n"))
         {
            y += fontheight;
            x = 0;
            continue;
         }
         width = fm.stringWidth(s);
         // An overflowing space is skipped rather than drawn, so a wrapped line never starts with
         // a blank. An overflowing word moves to the next line, and a word wider than the whole
         // width is still drawn from x 0.
         if(x + width > actualWidth)
         {
            if(s.equals(" "))
            {
               x += width;
               continue;
            }
            y += fontheight;
            x = 0;
            g.drawString(s, x, y + constOffset);
            x += width;
         }
         else
         {
            g.drawString(s, x, y + constOffset);
            x += width;
         }
      }
   }

   private int getCalcHeight()
   {
      if(message == null)
         return 0;

      int height = fontheight;
      int x = 0, width = 0;

      int actualWidth = getCalcWidth();

      String s;
      StringTokenizer st = new StringTokenizer(message, "\n ", true);
      while(st.hasMoreTokens())
      {
         s = st.nextToken();
         if(s.equals("\n"))
         {
            height += fontheight;
            x = 0;
            continue;
         }
         width = fm.stringWidth(s);
         if(x + width > actualWidth)
         {
            if(s.equals(" "))
            {
               x += width;
               continue;
            }
            // Setting x to the word's width matches paintComponent resetting x to 0 and then
            // adding the width. With width 100, words 60 wide and a 5 pixel space, "aaa bbb"
            // counts two lines.
            height += fontheight;
            x = width;
         }
         else
            x += width;
      }

      if(height > maxHeight)
         return maxHeight; 
      else
         return height; 
   }

   private int getCalcWidth()
   {
      if(message == null)
         return 0;

      int max = 0, width;
      StringTokenizer st = new StringTokenizer(message, "\n", false);
      while(st.hasMoreTokens())
      {    
         width = fm.stringWidth(st.nextToken());
         if(width >= max)
            max = width;
      }
      if(max > maxWidth)
         return maxWidth;
      else
         return max; 
   }

   public Dimension getPreferredSize()
   {
      return new Dimension(getCalcWidth(), getCalcHeight());
   }

   /**
    * Reporting the preferred size as the minimum keeps layouts from squeezing the text below its
    * computed size.
    */
   public Dimension getMinimumSize() { return getPreferredSize(); }
}
