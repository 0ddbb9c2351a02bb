package compaq.clustermonitor.ui.properties;

import static org.junit.Assert.assertEquals;

import java.awt.AWTError;
import java.awt.GraphicsEnvironment;
import java.util.Vector;

import org.junit.Assume;
import org.junit.Test;

/**
 * C2: the threshold rows of a node's property sheet keep each row's name (a processor or disk)
 * when the sheet reads them back for a save; the name was left empty in English.
 */
public class PropertyElementPanelTest
{
	static {
		// AWT text fields refuse a headless toolkit; the panels are not shown
		System.setProperty("java.awt.headless", "false");
	}

	@Test
	public void rowsKeepTheirNames()
	{
		// the sheet's AWT rows need a display (Xvfb on a machine without one)
		try {
			GraphicsEnvironment.getLocalGraphicsEnvironment();
		}
		catch (AWTError e) {
			Assume.assumeNoException(e);
		}
		Vector rows = new Vector();
		rows.addElement(new ThresholdData("CPU 1", "70", "60", "95", "85"));
		rows.addElement(new ThresholdData("CPU 0", "50", "40", "90", "80"));
		PropertyViewerPanel viewer = new PropertyViewerPanel();
		viewer.addElements(rows);

		// read back as the sheet does for a save, in name order
		Vector back = viewer.createThresholdVector();
		assertEquals(2, back.size());
		ThresholdData first = (ThresholdData) back.elementAt(0);
		assertEquals("CPU 0", first.getResName());
		assertEquals("50", first.getWarning());
		assertEquals("40", first.getWarnReset());
		assertEquals("CPU 1", ((ThresholdData) back.elementAt(1)).getResName());
	}
}
