/*
 * Shows a modal dialog on the given frame with a wrapped message above a single button. The data
 * Vector is read by position: button label, title, message text, then an Integer width. The
 * constructor reads that data before building the layout, because the layout uses the stored
 * strings and width. Closing the window hides and disposes the dialog, while the button only hides
 * it, so the same instance can be shown again.
 */
package compaq.ui.MessageDialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class MessageDialog extends Dialog {
  Button b;
  String titleString;
  String okString;
  String messageString;
  int width;
  MessagePanel mp;

  public MessageDialog(Frame f,Vector dataModel) {
    super(f,true);
    setResizable(false);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        MessageDialog.this.setVisible(false);
        MessageDialog.this.dispose();
      };}
    );
    // Must run before buildUI, which reads the title, message, label and width that this sets.
    getData(dataModel);
    buildUI();
  }

  public void getData(Vector dataModel) {
    okString = (String)dataModel.elementAt(0);
    titleString = (String)dataModel.elementAt(1);
    messageString = (String)dataModel.elementAt(2);
    width = ((Integer)dataModel.elementAt(3)).intValue();
  }

  public void buildUI() {
    this.setLayout(new BorderLayout());
    this.setTitle(titleString);
    mp = new MessagePanel(messageString,width);
    this.add(mp,"Center");
    Panel p = new Panel();
    p.setBackground(Color.lightGray);
    p.setLayout(new FlowLayout());
    Button b = new Button(okString);
    b.addActionListener(new Closer());
    p.add(b);
    add(p,"South");
    Dimension d =getPreferredSize();
    // The height is the panel's wrapped-text height plus 100 pixels for the title bar and button
    // strip, so a 3-line message at 15 pixels per line gives 145.
    setSize(width,d.height+100);
    this.invalidate();
    this.validate();
  }

/** This gives our container a ideal size of what we need*/
  public Dimension getPreferredSize() {
    // Delegates to the panel, whose preferred size re-runs the line wrapping for the current
    // message and width.
    return mp.getPreferredSize();
  }

  class Closer implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
      // Hides without disposing, so the caller can call setVisible(true) on this dialog again.
      MessageDialog.this.setVisible(false);
    }
  }

}
