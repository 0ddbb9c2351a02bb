/*
 * Builds a scrollable column of status lines: a one-column grid with an empty border, and fixed
 * minimum and preferred sizes. fillPane pads the column with blank status bars.
 */
package compaq.clustermonitor.ui.cmx;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class PanelScroll extends JPanel {
	Dimension preferredSize;
	Dimension minimumSize;
	
	public Dimension getMinimumSize() {
		return this.minimumSize;
	}

	public Dimension getPreferredSize() {
		return this.preferredSize;
	}
	public PanelScroll(int y) {
		this.minimumSize = new Dimension(CmxSymbols.CMXSCROLLPANELMINW,CmxSymbols.CMXSCROLLPANELMINH);
		this.preferredSize = new Dimension(CmxSymbols.CMXSCROLLPANELW,y);
		try {
			jbInit();
		}				
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	Border border1;
	public void jbInit() throws Exception {
		border1 = BorderFactory.createEmptyBorder(10,30,0,0);
		this.setBorder(border1);
		// Zero rows lets the grid grow with each added component, one per row.
		this.setLayout(new GridLayout(0,1));
	}
	
	public void fillPane() {
		// Pads only up to the minimum count; a panel holding ten or more components gets nothing
		// added.
		while(this.getComponentCount() < CmxSymbols.MINSTATUSLINES) {
			this.add(new CmxStatusBar(false));
		}

	}
}
