/*
 * A text field that accepts only digits and resets its value to 1 when a deletion or a typed '0'
 * finds the text non-positive or unparseable. Its key handler sends those keys to resetToOne,
 * which rewrites the text and consumes the event.
 */
package compaq.ui.Utility;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class CtrlNumField extends JTextField {
  private Integer num = new Integer(0);

  public CtrlNumField(String text) {
    super(text);
    addKeyListener(new NKHandler(this));
  }

  public Dimension getPreferredSize() {
    return new Dimension(70, 25);
  }

  /**
   * Parses the text before the key takes effect. Typing '0' into an empty field gives 0, so the
   * field shows "1" and the '0' is dropped. A '0' after "5" leaves "50".
   */
  private void resetToOne(KeyEvent ek) {
    int n = 0;
    try {
      n = Integer.parseInt(getText());
    }
    catch (java.lang.NumberFormatException e) {
      n = 0;
    }
    if (n <= 0) {
      n = 1;
      ek.consume();
      setText(""+n);
    }
  }

  static class NKHandler extends KeyAdapter {
    final CtrlNumField numField;
    NKHandler(CtrlNumField numField) { this.numField = numField; }
    public void keyPressed(KeyEvent e) {
      int kc = e.getKeyCode();
      if (kc == KeyEvent.VK_DELETE || kc == KeyEvent.VK_BACK_SPACE) {
        String st = numField.getText();
        // Consuming the event here keeps the last remaining character from being deleted.
        if (st.length() <= 1)
          e.consume();
        numField.resetToOne(e);
      }
    }
    public void keyReleased(KeyEvent e) {
      int kc = e.getKeyCode();
      if (kc == KeyEvent.VK_DELETE || kc == KeyEvent.VK_BACK_SPACE)
        numField.resetToOne(e);
    }
    public void keyTyped(KeyEvent e) {
      char c = e.getKeyChar();
      if (c == '0')
        numField.resetToOne(e);
      if (c < '0' || c > '9')
        e.consume();
    }
  }
}
