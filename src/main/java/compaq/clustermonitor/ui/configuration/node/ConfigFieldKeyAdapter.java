package compaq.clustermonitor.ui.configuration.node;

import compaq.Utility.DebugOutput;

import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConfigFieldKeyAdapter extends KeyAdapter {
  NodePanel parent;
  ConfigFieldClass self;
  public ConfigFieldKeyAdapter(NodePanel parent, ConfigFieldClass self) {
    this.parent = parent;
    this.self = self;
  }
  public void keyTyped(KeyEvent e) {
    //get source of event & cast component
    char c = e.getKeyChar();
    TextField field = (TextField) e.getSource();

    //get the keycount of the textfield
    self.keycount = (field.getText().trim()).length();
    // keycount is the trimmed length, so leading or trailing blanks do not count toward the limit
    // here.
    DebugOutput.log(ConfigFieldClass.deviceDebug, 50, "ConfigFieldClass:keycount " + self.keycount);
    // Cleared on every key so that only a backspace keeps the saved caret in textValueChanged.
    self.backflag = false;

    //if keycount is greater than or equal to the limit
    if (self.keycount >= self.limit) {
      //drop printable characters once the limit is reached
      if (!Character.isISOControl(c)) e.consume();
    } else self.lastcaretposition = self.getCaretPosition();

    //if the character pressed was a backspace
    if (c == KeyEvent.VK_BACK_SPACE) {
      // The saved caret steps back one, and backflag makes textValueChanged restore this position
      // instead of reading the caret.
      self.lastcaretposition = self.lastcaretposition - 1;
      //set backflag to true
      self.backflag = true;
    }
  }
}
