package compaq.ui.Utility;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.awt.event.FocusEvent;

import org.junit.Test;

/**
 * One octet field of the IP range dialog. A typed digit reaches the field as replaceSelection
 * (the key-typed action's call); the field hands focus on only after the third digit. A mouse
 * press selects the clicked digit before focus arrives, and the focus gain keeps it. Run on the
 * event thread, where the caret follows edits.
 */
public class CtrlFieldIPRangeTest
{
	static {
		System.setProperty("java.awt.headless", "true");
	}

	int transfers = 0;

	CtrlField field = new CtrlField("000", CtrlField.IP_RANGE) {
		public void transferFocus() { transfers++; }
	};

	@Test
	public void focusPassesOnAfterTheThirdDigit() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			field.processFocusEvent(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
			field.replaceSelection("1");
			field.replaceSelection("9");
			assertEquals(0, transfers);
			assertEquals("190", field.getText());
			assertEquals(2, field.getSelectionStart());
			field.replaceSelection("2");
			assertEquals("192", field.getText());
			assertEquals(1, transfers);
		});
	}

	@Test
	public void focusGainKeepsTheClickedDigit() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			field.setCaretPosition(2);
			field.processFocusEvent(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
			assertEquals(2, field.getSelectionStart());
			assertEquals(3, field.getSelectionEnd());
		});
	}
}
