/*
 * Demonstrates the message dialog by hand: a frame with one button opens a 250-pixel-wide dialog
 * showing a sample error. The dialog is built once, after the frame is shown, and each button
 * press moves it and shows it again.
 */
package compaq.ui.MessageDialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class MessagePanelTest {

  MessageDialog md;
  Frame f;

  public MessagePanelTest() {
    // The elements are added in the order MessageDialog.getData reads them.
    Vector dataModel = new Vector(4);
    dataModel.addElement("OK");
    dataModel.addElement("Duplicate Filter Name Error");
    dataModel.addElement("The filter name is already in use.  Duplicate filter names are not allowed.  Please choose another filter name.");
    dataModel.addElement(new Integer(250));
    f = new Frame();
    f.setBackground(Color.red);
    f.setSize(250,200);
    f.setLayout(new BorderLayout());
    Button b = new Button("Press me");
    b.addActionListener(new Opener());
    f.setLayout(new FlowLayout());
    f.add(b);
    f.show();
    md = new MessageDialog(f,dataModel);
  }

    public static void main(String[] args) {
      new MessagePanelTest();
    }


     class Opener implements ActionListener {
       public void actionPerformed(ActionEvent ae) {
         // getLocationOnScreen needs the frame on screen, and the dialog is placed 10 pixels right
         // of and 100 pixels below the frame's corner.
         Point place = f.getLocationOnScreen();
         md.setLocation(place.x+10,place.y+100);
         md.setVisible(true);
       }
     }

}
