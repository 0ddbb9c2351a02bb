package compaq.ui.FilterDisplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AWTError;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.util.Locale;
import java.util.TimeZone;

import compaq.ui.EventTime.ETCriteria;
import compaq.ui.EventTime.ETDisplay;
import compaq.ui.SelectRange.BaseSRDataModel;
import compaq.ui.SelectRange.SRModel;
import compaq.ui.SelectRange.ScheduleRange;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * Q1: small dialogs of the query editor, built as their callers build them.
 */
public class FilterDialogsTest
{
	static {
		// AWT dialogs refuse a headless toolkit
		System.setProperty("java.awt.headless", "false");
	}

	@Before
	public void needsDisplay()
	{
		// the dialogs need a display (Xvfb on a machine without one)
		try {
			GraphicsEnvironment.getLocalGraphicsEnvironment();
		}
		catch (AWTError e) {
			Assume.assumeNoException(e);
		}
	}

	@Test
	public void nameWarningPaintsItsOkButton() throws Exception
	{
		NamePopUpWarning w = new NamePopUpWarning(new Frame(), "OK");
		w.setSize(300, 150);
		// shown without blocking: lightweight children paint only on a showing dialog
		w.setModal(false);
		EventQueue.invokeAndWait(() -> w.setVisible(true));
		BufferedImage img = new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.magenta);
		g.fillRect(0, 0, 300, 150);
		EventQueue.invokeAndWait(() -> w.paint(g));
		int x = w.p.getX() + w.okButton.getX() + 2;
		int y = w.p.getY() + w.okButton.getY() + w.okButton.getHeight() / 2;
		assertNotEquals(Color.magenta.getRGB(), img.getRGB(x, y));
		w.dispose();
	}

	@Test
	public void deviceTypesCheckedBeforeOkAreTheSelection()
	{
		DeviceTypeList list = new DeviceTypeList(new Frame());
		// what a criteria dialog's owner sets before the dialog opens
		list.setCriteriaDataObject(new ETCriteria());
		list.addOpenCloseListener(new DialogOpenCloseListener(null, null, null) {
			public void closeWindow() {}
		});
		list.checkOff("Server");
		list.checkOff("Router");
		list.okButton.doClick();
		assertArrayEquals(new String[] { "Server", "Router" }, list.getSelectedList());
		list.dispose();
	}

	@Test
	public void eventTimeDialogOpensAgainAfterOkWithAnEmptyFromDate()
	{
		// the range the dialog keeps as its fields when OK is pressed with the From field emptied
		TimeZone utc = TimeZone.getTimeZone("UTC");
		ScheduleRange r = new ScheduleRange("", "10:30 PM UTC, 01/02/2025", BaseSRDataModel.BETWEEN_RANGE_OPTION, utc);
		assertFalse(r.isRangeValid());
		assertTrue(r.toString(utc, Locale.US).endsWith("10:30 PM UTC, 01/02/2025"));
		SRModel srm = new SRModel();
		srm.setDefaultFields(r);
		ETDisplay d = new ETDisplay(new Frame());
		// what the criterion's getData hands the dialog when it opens again
		d.setupDisplay(srm);
		d.dispose();
	}
}
