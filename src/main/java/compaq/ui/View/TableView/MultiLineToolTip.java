package compaq.ui.View.TableView;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JToolTip;

/**
 * Tooltip that shows each line of the tip text as its own label, stacked in a one-column grid.
 */
class MultiLineToolTip extends JToolTip
{
	Dimension prefSize = new Dimension();

	//------------------------------------------------------------------------
	public MultiLineToolTip()
	{
	}
	//-----------------------------------------------------------------------------
	public void setTipText(String tipText)
	{
		Vector lines = new Vector();
		
		// tipText must not be null. Consecutive newlines yield no empty token, so blank lines are
		// dropped.
		StringTokenizer sToken = new StringTokenizer(tipText, "\n");

		int size = 0;

		while(sToken.hasMoreTokens())
		{
			// The leading space counts toward the 64-character limit. For example, a 150-character
			// line becomes 151 characters and is split into 64, 64 and 23.
			String str = " " + sToken.nextToken();

			size = str.length();


		   //This loop is to deal with @tips that is very few lines
		   // but has very long text. So the text really look a box
		   while(size > 64)
			{
				String pstr = str.substring(0,64);
		
				str = str.substring(64, size);

				size = str.length();

				lines.addElement(pstr);
			} 

			lines.addElement(str);
		}

		int num = lines.size();

		// With no lines, the layout and preferred size from any earlier call stay unchanged.
		if(num == 0)
			return;

		setLayout(new GridLayout(num,1));

		int totalHeight = 0;
		int totalWidth = 0;

		Dimension d1 = new Dimension();

		for(int i=0;i<num;++i)
		{
			JLabel tip = new JLabel((String)(lines.elementAt(i)));

			add(tip,i);

			d1 = tip.getPreferredSize();

			totalHeight += d1.height;
			totalWidth = Math.max(d1.width,totalWidth);
		}


		// 5 points are added so that the text at the diagonal conver won't be croped 
		prefSize.height = totalHeight;
		prefSize.width = totalWidth + 5;

		doLayout();
	}
	//-----------------------------------------------------------------------------
	public String getTipText()
	{
		return "";
	}
	//-----------------------------------------------------------------------------
	public Dimension getPreferredSize()
	{
		// Returns the shared field itself, so a caller that changes it also changes this tooltip's
		// size.
		return prefSize;
	}
}
