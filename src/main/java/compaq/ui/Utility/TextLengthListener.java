/*
 * A key listener that caps a JTextField's document at textLength characters (70 unless set). On
 * each typed, pressed and released event, it removes anything past the cap and consumes the event
 * once the cap is reached.
 */
package compaq.ui.Utility;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class TextLengthListener extends KeyAdapter {
  int textLength = 70;

  public TextLengthListener() {
    textLength = 70;
  }

  public TextLengthListener(int length) {
    textLength = length;
  }

  public void keyTyped(KeyEvent kE) { checkOutDoc(kE); }
  public void keyPressed(KeyEvent kE) { checkOutDoc(kE); } 
  public void keyReleased(KeyEvent kE) { checkOutDoc(kE); } 

  public void checkOutDoc(KeyEvent kE) {
    if ((int)(kE.getKeyChar()) == KeyEvent.VK_BACK_SPACE)
      return;

    int keyCode = kE.getKeyCode();
    // Deletion and caret-movement keys always pass, so a full field can still be edited down.
    if (keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE ||
        keyCode == KeyEvent.VK_HOME || keyCode == KeyEvent.VK_END ||
        keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_SHIFT)
      return;

    Component originalComponent = kE.getComponent();
    if (originalComponent instanceof JComponent) {
      // cast the component...
      Document doc = ((JTextField)kE.getComponent()).getDocument();
      int docLength = doc.getLength();
      // At exactly the cap nothing is removed, but the key is consumed, which blocks a 71st
      // character. At 75 characters with cap 70, the last 5 are removed.
      if (docLength >= textLength) {
        try {
          doc.getText(0,docLength);
          doc.remove(textLength,docLength-textLength);
        } catch (Exception e) {
          System.out.println("TextLengthListener Document modification error " + e);
        }
        kE.consume();
      }
    }
  }

  public void setTextLength(int length) {
    textLength = length;
  }

  public int getTextLength() {
    return textLength;
  }
}
