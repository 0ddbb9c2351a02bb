package compaq.ui.FilterDisplayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This dialog pops up when there is something wrong with the filter creation.
 * For Example, duplicate names for filter, etc.
 */

public class PopUpWarning extends Dialog {
	
	JButton okButton;

	JPanel p = new JPanel();

	/**
	 * Modal, so the owner blocks until OK is pressed. The vector argument is not read here.
	 */
	public PopUpWarning(Frame f, Vector dataModelVector) {
		super(f, "Duplicate Filter Name Error", true);

		setBackground(Color.lightGray);

		String okString = "ok";
		okButton = new JButton(okString);

		setLayout(new BorderLayout());
		add(p, "South");

		p.setLayout(new FlowLayout());
		p.add(okButton);
		okButton.addActionListener(new HiderAdapter());

		setResizable(false);
	}

	/**
	 * The message is drawn directly as three lines 15 pixels apart, starting at y = 50.
	 */
	public void paint(Graphics g){
		super.paint(g); // paints the OK button, a lightweight child
		g.setColor(Color.black);
		g.drawString("The filter name is already in use.", 20, 50);
		g.drawString("Duplicate filter names are not allowed.", 20, 65);
		g.drawString("Please choose another filter name.", 20, 80);
	}
	
	class HiderAdapter implements ActionListener {
		public void actionPerformed(ActionEvent aE) {
			dispose();
		}
	}
}
