/*
 * Tool tip that splits its text on newlines into one JLabel per line, stacked in a one-column
 * grid. It reports a preferred size computed from those labels instead of from the tip text.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JToolTip;

/**
 *  Tool tip that shows each line of its text as a separate label.
 */
class MultilineToolTip
  extends JToolTip
{
  Dimension prefSize;

  public MultilineToolTip()
  {
    setFont( GlobalSymbols.RedwoodFont );
    prefSize = new Dimension();
  }

  public void setTipText(String tipText)
  {
    Vector lines = new Vector();
    String line;

    StringTokenizer sToken = new StringTokenizer(tipText, "\n");

    while(sToken.hasMoreTokens())
    {
      line = (" ").concat( sToken.nextToken() );
      lines.addElement(line);
    }

    int num = lines.size();

    // Text with no non-empty lines returns here, leaving the previous layout and size in place.
    if ( num == 0 )
      return;

    setLayout( new GridLayout(num, 1) );

    int totalHeight = 0;
    int totalWidth = 0;
    Dimension d1 = new Dimension();

    for( int i=0; i<num; i++ )
    {
      JLabel tip = new JLabel( ((String)lines.elementAt(i)) );
      tip.setFont( GlobalSymbols.RedwoodFont );
      tip.setForeground( Color.black );
      add( tip, i );
      d1 = tip.getPreferredSize();
      totalHeight += d1.height;
      totalWidth = Math.max( d1.width, totalWidth );
    }


    // Height is the sum of the label heights and width is the widest label plus five pixels, so
    // lines of 120 and 90 pixels give a width of 125.
    prefSize.height = totalHeight;
    prefSize.width = totalWidth + 5;
    setBackground( GlobalSymbols.CMToolTipBackground );

    doLayout();
  }


  public String getTipText()
  {
    return new String("");
  }


  /**
   * Returns the size computed by setTipText, which is zero by zero before the first call.
   */
  public Dimension getPreferredSize()
  {
    return prefSize;
  }
}
