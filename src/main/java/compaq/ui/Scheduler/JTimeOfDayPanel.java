/*
 * Draws day-of-week labels down the left margin and hour labels across the top margin, in red,
 * around the grid painted by the superclass. setBounds must run before painting: it sizes the
 * whole panel and derives the grid rectangle and the two label strips from the margin fields.
 * paint first lets the superclass draw, then overlays both label sets using the superclass spacing
 * values, so labels line up with its rows and columns.
 */
package compaq.ui.Scheduler;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public class JTimeOfDayPanel extends JTimeOfDaySchedulerPanel
{
    Color my_TextColor;
    Rectangle my_panel_rect;
    Rectangle my_left_panel_rect;   // relative to my_panel_rect
    String[] my_LeftPanelText;
    String[] my_TopPanelText;
    Rectangle my_top_panel_rect;    // relative to my_panel_rect

    JTimeOfDayPanel(String language)
    {
        my_panel_rect= new Rectangle(0,0,0,0);
        my_left_panel_rect= new Rectangle(0,0,0,0);
        my_top_panel_rect= new Rectangle(0,0,0,0);
        my_TextColor= new Color(0xff,0,0);  // red
        my_LeftPanelText= new String[7];
        my_LeftPanelText[0]= msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_MON,language);
        my_LeftPanelText[1]= msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_TUE,language);
        my_LeftPanelText[2]= msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_WED,language);
        my_LeftPanelText[3]= msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_THU,language);
        my_LeftPanelText[4]= msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_FRI,language);
        my_LeftPanelText[5]= msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_SAT,language);
        my_LeftPanelText[6]= msgScheduler.getString(msgScheduler.SCHEDULER_LABEL_SUN,language);
        // Index 0 is "12", and indices 1..24 wrap at 12, giving 12,1,...,11,12,1,...,11,12; the 25
        // entries mark both ends of a 24-hour span.
        my_TopPanelText= new String[25];
        my_TopPanelText[0]= (new Integer(12)).toString();
        for (int i= 1; i < 25; ++i)
        {
            int j;
            if (i > 12)
            {
                j= i - 12;
            }
            else
            {
                j= i;
            }
            my_TopPanelText[i]= (new Integer(j)).toString();
        }
    }

    /**
     * Same as the other constructor but with fixed English day labels instead of looked-up
     * strings.
     */
    JTimeOfDayPanel()
    {
        my_panel_rect= new Rectangle(0,0,0,0);
        my_left_panel_rect= new Rectangle(0,0,0,0);
        my_top_panel_rect= new Rectangle(0,0,0,0);
        my_TextColor= new Color(0xff,0,0);  // red
        my_LeftPanelText= new String[7];
        my_LeftPanelText[0]= new String("Mon");
        my_LeftPanelText[1]= new String("Tue");
        my_LeftPanelText[2]= new String("Wed");
        my_LeftPanelText[3]= new String("Thu");
        my_LeftPanelText[4]= new String("Fri");
        my_LeftPanelText[5]= new String("Sat");
        my_LeftPanelText[6]= new String("Sun");
        my_TopPanelText= new String[25];
        my_TopPanelText[0]= (new Integer(12)).toString();
        for (int i= 1; i < 25; ++i)
        {
            int j;
            if (i > 12)
            {
                j= i - 12;
            }
            else
            {
                j= i;
            }
            my_TopPanelText[i]= (new Integer(j)).toString();
        }
    }
    
    public void paint(Graphics g)
    {
        super.paint(g);
        drawLeftPanel(g, my_left_panel_rect, NUM_ROWS);

        drawTopPanel(g, my_top_panel_rect, NUM_COLS);
    }

    /*
        Draw the left panel
    */
    void drawLeftPanel(Graphics g, Rectangle rect, int nRows)
    {
        // Nothing is drawn until both spacings are positive, which avoids stacking every label on
        // one spot.
        if (my_deltaX <= 0  ||  my_deltaY <= 0)
        {
            return;
        }
        Color c= g.getColor();
        g.setColor(my_TextColor);

        int x= rect.x+1;
        // Text is drawn from its baseline, so each day label sits at the bottom of its row, one
        // spacing per row; nRows must not exceed the seven labels.
        int y= rect.y + my_deltaY;
        for (int i= 0; i < nRows; ++i)
        {
            g.drawString(my_LeftPanelText[i], x, y);
            y+= my_deltaY;
        }
        g.setColor(c);
    }

    /*
        Draw the top panel
    */
    void drawTopPanel(Graphics g, Rectangle rect, int nColumns)
    {
        if (my_deltaX <= 0  ||  my_deltaY <= 0)
        {
            return;
        }

        // set the font size
        Font fon= g.getFont();
        g.setFont(new Font(fon.getName(), fon.getStyle(), my_nFontSize));

        Color c= g.getColor();
        g.setColor(my_TextColor);
        
        int x= rect.x;
        // Baseline two pixels above the strip's bottom edge, so hour numbers sit just above the
        // grid.
        int y= rect.y + rect.height-2;
        for (int i= 0; i < nColumns+1; ++i)
        {
            int offset;
            // Two-digit labels shift 6 pixels left and one-digit labels 2, roughly centring each
            // number on its column line.
            if (my_TopPanelText[i].length() > 1)
            {
                offset= -6;
            }
            else
            {
                offset= -2;
            }
            g.drawString(my_TopPanelText[i], x+offset, y);
            x+= my_deltaX;
        }
        // The am/pm markers sit at the strip's left end, its midpoint (noon) and its right end
        // (midnight).
        g.drawString("am", rect.x -6, rect.y + 10);
        g.drawString("pm", rect.x - 6 + rect.width/2, rect.y + 10);
        g.drawString("am", rect.x + rect.width - 8, rect.y + 10);
        // restore original font
        g.setFont(fon);

        g.setColor(c);
    }
    
    public void setBounds(Rectangle rect)
    {
        // The component is 12 pixels wider than requested, leaving room for the last hour label
        // past the grid's right edge.
        Rectangle new_rect= new Rectangle(rect.x, rect.y, rect.width + 12, rect.height);
        super.setBounds(new_rect);
        my_panel_rect.setBounds(0,0,rect.width,rect.height);
        // The grid starts after the margins; for a 369x125 request this gives (30,25,339,100), a
        // left strip (0,25,30,100) and a top strip (30,0,339,25).
        my_rect.setBounds(my_nLeftMargin,my_nTopMargin,rect.width-my_nLeftMargin,rect.height-my_nTopMargin);
        my_left_panel_rect.setBounds(0, my_rect.y, my_nLeftMargin, my_rect.height);
        my_top_panel_rect.setBounds(my_rect.x, 0, my_rect.width, my_nTopMargin);
    }

    /**
     * Returns the requested size at origin 0,0, not the widened on-screen bounds.
     */
    public Rectangle getBounds()
    {
        return my_panel_rect;
    }

    public int getLeftMargin()
    {
        return my_nLeftMargin;
    }

    public int getTopMargin()
    {
        return my_nTopMargin;
    }
    
    int my_nLeftMargin= 30;
    int my_nTopMargin= 25;
    int my_nFontSize= 10;
} // JTimeOfDayPanel
