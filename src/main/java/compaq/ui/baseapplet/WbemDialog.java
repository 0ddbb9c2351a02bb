package compaq.ui.baseapplet;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;

/**
 * Dialog of the applets, owned by the applet's frame; centerDialog puts it in the middle of
 * the screen.
 */
public class WbemDialog extends JDialog
{
	public WbemDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
	}

	/**
	 * Centres the dialog on the screen; a dialog larger than the screen goes to 0,0.
	 */
	public void centerDialog()
	{
		Dimension size = getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if (size.height > screenSize.height)
			size.height = screenSize.height;
		if (size.width > screenSize.width)
			size.width = screenSize.width;
		setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
	}
}
