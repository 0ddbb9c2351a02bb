/*
 * Modal AWT dialog warning that a filter name is already in use, with one OK button that disposes
 * it. The message lines are drawn in paint at fixed coordinates rather than placed as components.
 * Nothing here sets the dialog's size, so the caller has to size it for the text to show.
 */
package compaq.ui.FilterDisplayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class NamePopUpWarning extends Dialog
{
    JButton okButton;
    JPanel p = new JPanel();
     
    public NamePopUpWarning(Frame f, String okString )
    {
        super(f, "Duplicate Filter Name Error", true);
        setBackground(Color.lightGray);    
        
        okButton = new JButton(okString);
        
        setLayout(new BorderLayout());
        add(p, BorderLayout.SOUTH);
        p.setLayout(new FlowLayout());
        p.add(okButton);
        
	// The listener disposes the dialog, which also releases its native window.
	okButton.addActionListener( new HiderAdapter());
        setResizable(false);
    }
    
  
    public void paint(Graphics g)
    {
        super.paint(g); // paints the OK button, a lightweight child
        g.setColor(Color.black);
        // Baselines at y = 50, 65 and 80 step 15 pixels per line, starting 20 pixels from the
        // left.
        g.drawString("The Filter name is already in use.", 20, 50);
        g.drawString("Duplicate filter names are not allowed.", 20, 65);
        g.drawString("Please choose another filter name.", 20, 80);
    }
    
    class HiderAdapter implements ActionListener
    {
        public void actionPerformed(ActionEvent aE)
        {         
            dispose();
        }
    }
}
