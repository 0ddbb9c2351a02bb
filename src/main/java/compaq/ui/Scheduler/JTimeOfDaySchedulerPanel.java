/*
 * Shows a 7-row by 24-column grid of cells, each cell being one bit in a per-row int mask of a
 * TimeFilter, and lets the user toggle cells with the mouse. A single left click flips one bit in
 * the current template. A drag builds a rectangular selection in a separate template that is XORed
 * into the current one on release. During painting the selection and the current template are
 * combined by XOR into a third template, so an unfinished drag shows the cells as they would look
 * once flipped. Cell sizes are computed while painting, so the mouse handlers depend on at least
 * one paint having run.
 */
package compaq.ui.Scheduler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

/*
 * This panel contains the Time of Day Filter
 */
public class JTimeOfDaySchedulerPanel
  extends JPanel
  implements MouseMotionListener,  MouseListener
{

  Color my_InactiveColor = new Color(160, 160, 160);
  Color my_ActiveColor = new Color(160, 160, 160);
  Rectangle my_rect = new Rectangle(10, 10, 480, 140);
  Rectangle my_focus_rect = new Rectangle(0, 0, 0, 0);
  Color my_LightGridColor;
  Color my_DarkGridColor;
  Color[] my_GridColor;
  Color my_ActiveCellColor;



  /**
   * Sets m_bEditable to false before calling setEditMode(true) so that the call passes its
   * no-change guard and registers the mouse listeners.
   */
  JTimeOfDaySchedulerPanel()
  {
    my_LightGridColor = new Color(255, 255, 255);
    my_DarkGridColor = new Color(64, 64, 64);
    my_ActiveCellColor = new Color(0, 255, 64);

    my_GridColor = new Color[2];
    my_GridColor[0] = my_LightGridColor;
    my_GridColor[1] = my_DarkGridColor;
    my_CurrentTemplate = new TimeFilter();
    my_MultipleSelectionTemplate = new TimeFilter();
    my_DrawingTemplate = new TimeFilter();
    setDoubleBuffered(true);
    m_bEditable = false;
    setEditMode(true);
  }

  public void setEditMode(boolean bOn)
  {
    // Returns when the requested mode equals the current one, so the panel is never added twice as
    // a listener and never removed when it was not added.
    if (m_bEditable && bOn || !m_bEditable && !bOn)
    {
      return;
    }
    if (bOn)
    {
      addMouseListener(this);
      addMouseMotionListener(this);
    } else
    {
      removeMouseListener(this);
      removeMouseMotionListener(this);
    }
    m_bEditable = bOn;
  }

  public void mouseDragged(MouseEvent e)
  {
    if (!my_rect.contains(e.getPoint()))
    {
      return;
    }
    // A value of -1 means no drag is in progress; the first drag event anchors both corners at the
    // current point.
    if (my_Pos1.x == -1)
    {
      my_Pos2.x = my_Pos1.x = e.getPoint().x;
      my_Pos2.y = my_Pos1.y = e.getPoint().y;
    } else
    {
      my_Pos2.x = e.getPoint().x;
      my_Pos2.y = e.getPoint().y;
    }
    int x = my_Pos1.x < my_Pos2.x ? my_Pos1.x : my_Pos2.x;
    int y = my_Pos1.y < my_Pos2.y ? my_Pos1.y : my_Pos2.y;
    int w = my_Pos1.x < my_Pos2.x ? my_Pos2.x - my_Pos1.x : my_Pos1.x - my_Pos2.x;
    int h = my_Pos1.y < my_Pos2.y ? my_Pos2.y - my_Pos1.y : my_Pos1.y - my_Pos2.y;
    // r joins the previous focus rectangle with the new one, so a single repaint both erases the
    // old outline and draws the new one.
    Rectangle r = null;
    if (!my_focus_rect.isEmpty())
    {
      r = my_focus_rect.union(new Rectangle(x, y, w, h));
    } else
    {
      r = new Rectangle(x, y, w, h);
    }
    my_focus_rect.setBounds(x, y, w, h);

    // Converts the focus rectangle to cell indices using the cell sizes from the last paint; for
    // example, with my_rect.x 10, deltaX 20 (480/24) and a focus x of 55 and width of 50, nX1 =
    // 45/20 = 2 and nX2 = 2 + 50/20 = 4, which covers columns 2 to 4.
    int nX1 = (my_focus_rect.x - my_rect.x) / my_deltaX;
    int nY1 = (my_focus_rect.y - my_rect.y) / my_deltaY;
    int nX2 = nX1 + my_focus_rect.width / my_deltaX;
    int nY2 = nY1 + my_focus_rect.height / my_deltaY;

    // create a bit mask for all horizontal cells
    int mask = 0;
    // Stops at NUM_COLS so the mask never sets a bit above 23, even when the drag reaches the
    // right edge.
    for (int i = nX1; i <= nX2 && i < NUM_COLS; i++)
    {
      mask |= (1 << i);
    }
    // The selection is rebuilt from scratch on each drag event rather than added to, so shrinking
    // the drag also shrinks the selection.
    my_MultipleSelectionTemplate.reset();
    my_MultipleSelectionTemplate.OR(mask, nY1, nY2 + 1);

    adjustRectangle(r);
    // Grows the area by 6 pixels on each side so the repaint also covers the 2-pixel grid lines
    // and the focus outline at the cell borders.
    r.grow(6, 6);
    repaint(r);
  }

  /**
   * Snaps r to whole cells; for example, r.x 55 and width 50 with my_rect.x 10 and deltaX 20 give
   * nX1 2 and nX2 4, so x becomes 50 and the width (4+1)*20 = 100, which covers more than the
   * selected cells and is used only as a repaint area.
   */
  void adjustRectangle(Rectangle r)
  {
    int nX1 = (r.x - my_rect.x) / my_deltaX;
    int nY1 = (r.y - my_rect.y) / my_deltaY;
    int nX2 = nX1 + r.width / my_deltaX;
    int nY2 = nY1 + r.height / my_deltaY;
    r.setBounds(my_rect.x + nX1 * my_deltaX,
      my_rect.y + nY1 * my_deltaY,
        (nX2 + 1) * my_deltaX,
        (nY2 + 1) * my_deltaY);
  }

  public void mouseMoved(MouseEvent e)
  {
  }

  public void mouseClicked(MouseEvent e)
  {
    // Both sizes stay 0 until drawSelection runs in a paint, and the divisions below would
    // otherwise fail.
    if (my_deltaX == 0 || my_deltaY == 0)
    {
      return;
    }
    // Only left-button single clicks toggle a cell, so a double click does not flip a cell and
    // then flip it back.
    if ( (e.getModifiers() & InputEvent.BUTTON1_MASK) == 0)
    {
      return;
    }
    if (e.getClickCount() != 1)
    {
      return;
    }

    if (my_rect.contains(e.getPoint()))
    {
      Point pt = e.getPoint();
      int nHorzPos = (pt.x - my_rect.x) / my_deltaX;
      int nVertPos = (pt.y - my_rect.y) / my_deltaY;
      // Guards the bit index and the row array index; a point inside my_rect can still land one
      // cell past the grid when the width does not divide evenly.
      if (nVertPos >= 0 && nVertPos < NUM_ROWS && nHorzPos < NUM_COLS)
      {
        // XOR flips just this hour bit in this day's row mask, so clicking twice restores the
        // cell.
        my_CurrentTemplate.my_nTimeOfDay[nVertPos] ^= (1 << nHorzPos);
      }
      // Repaints only the clicked cell's area instead of the whole grid.
      repaint(my_rect.x + nHorzPos * my_deltaX,
              my_rect.y + nVertPos * my_deltaY,
              my_deltaX, my_deltaY);
    }
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
  }

  /**
   * Does nothing when no drag happened, so a plain click does not also apply an empty selection.
   */
  public void mouseReleased(MouseEvent e)
  {
    if (my_Pos1.x == -1)
    {
      return;
    }
    my_Pos1.x = my_Pos2.x = -1;
    my_Pos1.y = my_Pos2.y = -1;

    // Keeps a copy of the old focus area before clearing it, so the repaint can erase the outline.
    Rectangle r = new Rectangle(my_focus_rect);
    my_focus_rect.setBounds(0, 0, 0, 0);
    adjustRectangle(r);

    // Commits the drag: each selected cell is flipped in the current template, and the selection
    // is then emptied.
    my_CurrentTemplate.XOR(my_MultipleSelectionTemplate);

    my_MultipleSelectionTemplate.reset();
    r.grow(6, 6);
    repaint(r);
  }

  /**
   * Clears the clip area to the background, fills the grid area grey and then draws the cells;
   * drawSelection also refreshes my_deltaX and my_deltaY for the mouse handlers.
   */
  public void paint(Graphics g)
  {
    clear(g.getClipBounds(), g);
    fill(my_rect, g);
    drawSelection(g, my_rect, NUM_ROWS, NUM_COLS);
  }

  void clear(Rectangle rect, Graphics g)
  {
    Color c = g.getColor();
    g.setColor(getBackground());
    g.fillRect(rect.x, rect.y, rect.width, rect.height);
    g.setColor(c);
  }

  void fill(Rectangle rect, Graphics g)
  {
    Color c = g.getColor();
    g.setColor(my_InactiveColor);
    g.fillRect(rect.x, rect.y, rect.width, rect.height);
    g.setColor(c);
  }

  void drawGrid(Graphics g, Rectangle rect, int nRows, int nColumns)
  {
    if (nRows <= 0 || nColumns <= 0)
    {
      return;
    }

    Color c = g.getColor();
    // Integer division, so any remainder pixels on the right and bottom fall outside the last row
    // and column.
    my_deltaX = rect.width / nColumns;
    my_deltaY = rect.height / nRows;

    // draw horizontal lines
    int x1 = rect.x;
    int y1 = rect.y;
    int x2 = x1 + my_deltaX * nColumns;
    int y2 = y1;
    for (int i = 0; i <= nRows; i++)
    {
      // Alternates light and dark colours between the two pixel lines of each border, and swaps
      // the order on each successive line, which gives the border a raised or sunken look.
      g.setColor(my_GridColor[ (i + 1) % 2]);
      g.drawLine(x1, y1, x2, y1);
      g.setColor(my_GridColor[i % 2]);
      g.drawLine(x1, y1 + 1, x2, y1 + 1); // draw lines 2 pixels wide
      y1 += my_deltaY;
    }

    // draw vertical lines
    x1 = rect.x;
    y1 = rect.y;
    y2 = y1 + my_deltaY * nRows;
    for (int i = 0; i <= nColumns; i++)
    {
      g.setColor(my_GridColor[ (i + 1) % 2]);
      g.drawLine(x1, y1, x1, y2);
      g.setColor(my_GridColor[i % 2]);
      g.drawLine(x1 + 1, y1, x1 + 1, y2); // draw lines 2 pixels wide
      x1 += my_deltaX;
    }
    g.setColor(c);
  }

  void drawSelection(Graphics g, Rectangle rect, int nRows, int nColumns)
  {
    if (nRows <= 0 || nColumns <= 0)
    {
      return;
    }

    // Builds the preview from the selection XOR the current template into a reused scratch
    // template, leaving both inputs unchanged.
    my_DrawingTemplate.copyMask(my_MultipleSelectionTemplate);
    my_DrawingTemplate.XOR(my_CurrentTemplate);

    Color c = g.getColor();
    my_deltaX = rect.width / nColumns;
    my_deltaY = rect.height / nRows;

    int x1 = rect.x;
    int y1 = rect.y;

    int nCellMask;
    g.setColor(my_ActiveColor);

    for (int i = 0; i < nRows; i++)
    {
      // The bit for column j is 1 << j in the row mask, so the test walks columns from left to
      // right; with at most 24 columns the bit never reaches the sign bit, so "> 0" holds for each
      // set bit.
      nCellMask = 1;
      for (int j = 0; j < nColumns; j++)
      {
        if ( (my_DrawingTemplate.my_nTimeOfDay[i] & nCellMask) > 0)
        {
          // Insets each cell by the grid line width and shrinks it by one more pixel, so the cells
          // do not overlap the grid lines.
          drawActiveCell(g,
            x1 + j * my_deltaX + my_nGridWidth,
                         y1 + i * my_deltaY + my_nGridWidth,
                         my_deltaX - my_nGridWidth - 1,
                         my_deltaY - my_nGridWidth - 1);
        } else
        {
          drawInactiveCell(g,
            x1 + j * my_deltaX + my_nGridWidth,
                           y1 + i * my_deltaY + my_nGridWidth,
                           my_deltaX - my_nGridWidth - 1,
                           my_deltaY - my_nGridWidth - 1);
        }
        nCellMask <<= 1;
      }
    }
    g.setColor(new Color(0, 0, 0));
    if (!my_focus_rect.isEmpty())
    {
      g.drawRect(my_focus_rect.x, my_focus_rect.y,
                 my_focus_rect.width, my_focus_rect.height);
    }
    g.setColor(c);
  }

  void drawActiveCell(Graphics g, int x, int y, int w, int h)
  {
    g.draw3DRect(x, y, w, h, false);
    Color c = g.getColor();
    g.setColor(my_ActiveCellColor);
    // Draws the green dot 2 pixels inside the sunken frame.
    g.fillOval(x + 2, y + 2, w - 4, h - 4);
    g.setColor(c);

  }

  void drawInactiveCell(Graphics g, int x, int y, int w, int h)
  {
    g.draw3DRect(x, y, w, h, true);
  }

  /**
   * Stores the given object itself, so later clicks and drags change the caller's TimeFilter
   * directly.
   */
  public void setTemplate(TimeFilter theTemplate)
  {
    my_CurrentTemplate = theTemplate;
    repaint(my_rect);
  }

  public TimeFilter getTemplate()
  {
    return my_CurrentTemplate;
  }

  /**
   * Resets the grid area to start at the component origin and fill the whole new size; the next
   * paint recomputes the cell sizes from it.
   */
  public void setBounds(Rectangle rect)
  {
    super.setBounds(rect);
    my_rect.setBounds(0, 0, rect.width, rect.height);
  }

  /**
   * Returns the internal grid rectangle rather than the component bounds, so a change made by the
   * caller moves the grid.
   */
  public Rectangle getBounds()
  {
    return my_rect;
  }

  /**
   * Cell width and height in pixels, rewritten on each paint; 0 means no paint has happened yet.
   */
  int my_deltaX = 0;
  int my_deltaY = 0;

  public final static int NUM_ROWS = 7;
  public final static int NUM_COLS = 24; // each column is one bit of an int row mask

  /**
   * Drag anchor and current corner; (-1, -1) means no drag is active.
   */
  Point my_Pos1 = new Point(-1, -1);
  Point my_Pos2 = new Point(-1, -1);

  /**
   * Current is the edited result, MultipleSelection holds the rows and columns covered by a live
   * drag, and Drawing is scratch space used only while painting.
   */
  TimeFilter my_CurrentTemplate;
  TimeFilter my_MultipleSelectionTemplate;
  TimeFilter my_DrawingTemplate;
  int my_nGridWidth = 2;

  boolean m_bEditable = false;
}
