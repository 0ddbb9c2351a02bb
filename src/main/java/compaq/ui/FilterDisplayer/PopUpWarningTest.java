package compaq.ui.FilterDisplayer;

import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Test class for PopUpWarning
 */

public class PopUpWarningTest {

	PopUpWarning p;
	
	/**
	 * The dialog is built once and reused by every button press. It is given a null data vector.
	 */
	public PopUpWarningTest() {
		Frame f = new Frame();
		// the dialog shown when the button is pushed
		p = new PopUpWarning(f, null);
		p.setSize(300, 150); // the dialog neither packs nor sizes itself; room for its three lines and OK
		f.resize(300, 300);
		Button b = new Button("Push Me");
		f.add(b);
		b.addActionListener(new ButtonAdapter());
		f.show();
	}

	/**
	 * Main method, opens a test frame whose button shows the warning dialog
	 * @param args 
	 */
	public static void main(String args[]) {
		new PopUpWarningTest();
	}
	
	class ButtonAdapter implements ActionListener{
		/**
		 * Shows the same modal dialog each time; pressing OK disposes it.
		 */
		public void actionPerformed(ActionEvent aE){
			p.setVisible(true);
		}
	}
}
