package compaq.clustermonitor.ui.configuration.node;

import compaq.Utility.DebugOutput;

import java.awt.TextArea;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConfigTextKeyAdapter extends KeyAdapter {
  NodePanel parent;
  ConfigTextArea self;
  public ConfigTextKeyAdapter (NodePanel parent, ConfigTextArea self){
    this.parent = parent;
    this.self = self;
  }
  public void keyTyped(KeyEvent e) {
    int keycount  =0;
    //get source of event & cast component
    char c = e.getKeyChar();
    TextArea area = (TextArea)e.getSource();
    //get the keycount of the textfield
    keycount = (area.getText().trim()).length();
    self.backflag = false;
      // keycount ignores leading and trailing blanks when compared with the limit.
      DebugOutput.log(ConfigTextArea.deviceDebug, 50, "ConfigTextArea: keycount "+keycount);
    //if keycount is greater than or equal to the limit
    if (keycount >= self.limit) {
      //drop printable characters once the limit is reached
      if (!Character.isISOControl (c))
         e.consume();

    }
    else
    {
       // Below the limit, the caret is saved before the character is inserted.
       self.lastcaretposition = self.getCaretPosition();
    }
    //if the character pressed was a backspace
    if(c == KeyEvent.VK_BACK_SPACE){
       // Backspace steps the saved caret back one, and backflag tells textValueChanged to keep it.
       self.lastcaretposition = self.lastcaretposition -1;
       self.backflag = true;
    }
  }
}
