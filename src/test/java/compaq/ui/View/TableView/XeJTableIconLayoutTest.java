package compaq.ui.View.TableView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.datamodel.WbemTableModel;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.junit.Test;

/**
 * The list view's icon and list modes as MapleTable sets them up: a WbemTableModel in view
 * mode 2 or 4 (one model row per device, six grid columns), an XeJTable with the
 * XeBasicTableUI. Icon mode lays the devices out row by row in a grid six wide, list mode
 * column by column; each device is painted once, in its own cell, and a click on that cell
 * finds the device again (rowAtPoint, which MapleTable's mouse listener uses).
 */
public class XeJTableIconLayoutTest
{
	static {
		System.setProperty("java.awt.headless", "true");
	}

	static final int COLS = XeBasicTableUI.ICON_COL_COUNT;

	/** Records which (item, column) the UI asks to paint, and where. */
	static class RecordingTable extends XeJTable
	{
		Hashtable painted = new Hashtable();	// item -> Rectangle
		Vector paintedCols = new Vector();

		RecordingTable(WbemTableModel m, DefaultTableColumnModel cm)
		{
			super(m, cm, null);
		}

		public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
		{
			Integer item = new Integer(row);
			assertTrue("item " + row + " painted twice", !painted.containsKey(item));
			painted.put(item, getCellRect(row, column, false));
			paintedCols.addElement(new int[] { row, column });
			return new JLabel("device " + row);
		}
	}

	RecordingTable table(int devices, int viewMode)
	{
		WbemTableModel model = new WbemTableModel("devices");
		for (int i = 0; i < devices; i++) {
			Vector row = new Vector();
			row.addElement("device " + i);
			row.addElement(new Integer(i));
			model.addRow(row);
		}
		model.setCurViewMode(viewMode);
		DefaultTableColumnModel cm = new DefaultTableColumnModel();
		for (int c = 0; c < COLS; c++) {
			TableColumn col = new TableColumn(c);
			col.setPreferredWidth(50);
			col.setWidth(50);
			cm.addColumn(col);
		}
		RecordingTable t = new RecordingTable(model, cm);
		t.setUI(new XeBasicTableUI());
		t.setAutoCreateColumnsFromModel(false);
		t.setViewMode(viewMode);
		t.setRowHeight(20);
		t.setSize(COLS * 50, t.getPreferredSize().height);
		t.doLayout();
		return t;
	}

	void paint(RecordingTable t)
	{
		BufferedImage img = new BufferedImage(t.getWidth(), Math.max(1, t.getHeight()), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setClip(0, 0, t.getWidth(), t.getHeight());
		t.getUI().paint(g, t);
		g.dispose();
	}

	@Test
	public void iconModeLaysDevicesOutRowByRowSixWide()
	{
		RecordingTable t = table(14, 2);
		assertEquals(COLS, t.getColumnCount());
		// 14 devices need 3 grid rows.
		assertEquals(3 * 20, t.getPreferredSize().height);

		paint(t);
		assertEquals(14, t.painted.size());
		for (int i = 0; i < 14; i++) {
			Rectangle r = (Rectangle)t.painted.get(new Integer(i));
			assertEquals("x of device " + i, (i % COLS) * 50, r.x);
			assertEquals("y of device " + i, (i / COLS) * 20, r.y);
		}
	}

	@Test
	public void iconModeClickFindsTheDevice()
	{
		RecordingTable t = table(14, 2);
		for (int i = 0; i < 14; i++) {
			Rectangle r = t.getCellRect(i, i % COLS, false);
			Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
			assertEquals(i, t.rowAtPoint(p));
			assertEquals(i % COLS, t.columnAtPoint(p));
		}
	}

	@Test
	public void listModeFillsColumnsFirst()
	{
		RecordingTable t = table(14, 4);
		assertEquals(3 * 20, t.getPreferredSize().height);

		paint(t);
		assertEquals(14, t.painted.size());
		for (int i = 0; i < 14; i++) {
			Rectangle r = (Rectangle)t.painted.get(new Integer(i));
			assertEquals("x of device " + i, (i / 3) * 50, r.x);
			assertEquals("y of device " + i, (i % 3) * 20, r.y);
			Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
			assertEquals(i, t.rowAtPoint(p));
		}
	}
}
