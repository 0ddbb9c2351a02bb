/*
 * A numeric text field: a key listener drops non-digits and enforces an optional length cap, and a
 * focus listener restores the construction text when the field is left empty. In IP mode, losing
 * focus also requires a value in 0-255; otherwise it shows a modal error and restores the initial
 * text. Keystrokes that replace a selection are range-checked as well. getText reports the initial
 * text for an empty field.
 */
package compaq.ui.Utility;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

public class NumField extends JTextField {
  /**
   * -1 means no cap; keyTyped enforces the cap only when it is positive.
   */
  private int maxLength = -1;
  private String initStr = null;
  private boolean isIP = false;

  public NumField(String text) {
    this(text,false);
  }

  public NumField (String text,boolean isIP) {
    super(text);

    this.isIP = isIP;
    initStr = text;
    addKeyListener(new NKHandler(this));
    addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        JTextField tf = (JTextField)e.getComponent();
      }
      public void focusLost(FocusEvent e) {
        JTextField f = (JTextField)e.getComponent();
        String text = null;
        try {
          text = f.getDocument().getText(0,f.getDocument().getLength());
        }
        catch (BadLocationException e1) { }

        if (text == null || text.equals(""))
          setDefaultText();
        // Parses the text as read before any restore above, so empty or unparseable entries go to
        // the catch branch, which shows the error and restores the initial text.
        if (getIsIP()) {
          try {
            int num = new Integer(text).intValue();
            if (num < 0 || num > 255) {
              setDefaultText();
              displayErrorMessage("Error: data must be a number within 0-255");
            }
          }
          catch (NumberFormatException err) { 
            displayErrorMessage("Error: data must be a number within 0-255");
            setDefaultText(); 
          }
        }
      }
    });
  }

  /**
   * With a cap, the width is 10 plus 6.5 pixels per character, truncated: maxLength 3 gives 10 +
   * 19 = 29.
   */
  public Dimension getPreferredSize() {
    if(maxLength == -1)
      return new Dimension(70, 25);
    else
      return new Dimension(10 + (int)(maxLength*6.5), 25);
  }

  /**
   * When the field is empty this returns initStr instead. Callers of this method therefore see
   * the initial text.
   */
  public String getText() {
    String curText = super.getText();

    if (curText == null || curText.length() == 0)
      curText = initStr;

    return curText;
  }

  final void setDefaultText() {
    setText(initStr);      
System.out.println ("Setting text...");
    doRefresh();
  }

  private void setIsIP(boolean isIP) {
    this.isIP = isIP;
  }

  public void setMaxLength(int len) {
    maxLength = len;
  }

  public boolean getIsIP() {
    return isIP;
  }

  public void displayErrorMessage(String error) {
    Component tempO = this;
    Component parentPane = tempO;

    // Climbs the parent chain; parentPane ends as the ancestor directly below the first Frame and
    // becomes the dialog's parent component.
    while ( !(tempO instanceof Frame) ) {
      parentPane = tempO;
      tempO = tempO.getParent();
    }
    JOptionPane.showMessageDialog( parentPane, error,
                                   "Error", JOptionPane.ERROR_MESSAGE );
    // Focus goes to the parent and then back to this field, so the field holds focus after the
    // dialog closes.
    getParent().requestFocus();
    requestFocus();
  }

  public void doRefresh() {
    invalidate();
    repaint();
  }

  static class NKHandler extends KeyAdapter {
    final NumField numField;
    NKHandler(NumField numField) { this.numField = numField; }
    public void keyTyped(KeyEvent e) {
      if ((int)(e.getKeyChar()) == KeyEvent.VK_BACK_SPACE)
        return;

      if (e.getKeyChar() < '0' || e.getKeyChar() > '9')
        e.consume();
      else {
        // A selection no longer than the cap is replaced by the keystroke, so the length cap is
        // skipped. In IP mode the range check uses the text after this key.
        if (numField.maxLength > 0 && numField.getSelectedText() != null && 
                    numField.getSelectedText().length() <= numField.maxLength) {
          if (numField.getIsIP()) {
            try {
              String cur = numField.getText();
              String next = cur.substring(0, numField.getSelectionStart()) + e.getKeyChar()
                  + cur.substring(numField.getSelectionEnd());
              int num = new Integer(next).intValue();
              if (num > 255 || num < 0)
                e.consume();
            }
            catch (NumberFormatException err) { e.consume(); }
          }
        }
        else {
          // Without a replaceable selection, a positive cap blocks digits once the document holds
          // maxLength characters; with cap 3, a fourth digit after "255" is refused. The IP range
          // is not checked on this path.
          if (numField.maxLength > 0 && numField.getDocument().getLength() >= numField.maxLength)
            e.consume();
        }
      }
    }
  }
}
