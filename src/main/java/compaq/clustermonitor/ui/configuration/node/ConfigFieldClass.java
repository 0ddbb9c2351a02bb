/*
 * A length-limited AWT text field for node configuration that reacts to its own edits. Each text
 * change marks the node panel dirty, steers the panel's Apply button through a shared counter,
 * cuts the text to the limit and puts the caret back. ConfigFieldKeyAdapter and
 * ConfigFieldMouseAdapter set the caret, backspace and mouse fields before the text event arrives,
 * and textValueChanged reads them.
 */
package compaq.clustermonitor.ui.configuration.node;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class ConfigFieldClass extends TextField implements TextListener {

  public static DebugSubsystem deviceDebug = DebugOutput
      .getDebugSubsystem("CmUINodePanel");

  int keycount = 0;
  /**
   * Caret position restored after each change; the key and mouse adapters set it, and a backspace
   * lowers it by one.
   */
  int lastcaretposition;
  String lastvalue;
  NodePanel parent;
  boolean firsttime = true;
  /**
   * True when the last typed key was a backspace, so the next change keeps lastcaretposition
   * instead of reading the caret.
   */
  boolean backflag = false;
  boolean mouseflag = false;
  String temp;
  int templength;
  /**
   * Maximum number of characters kept; the constructor also passes it as the field's column count.
   */
  int limit;

  public ConfigFieldClass(NodePanel p, String defval, int len) {
    // Concatenating with "" turns a null defval into the text "null" rather than failing.
    super("" + defval, len);
    parent = p;
    limit = len;

    //Register for textevents
    addTextListener(this);

    //Register for keyboard events
    this.addKeyListener(new ConfigFieldKeyAdapter(p, this));
    this.addMouseListener(new ConfigFieldMouseAdapter(p, this));
    lastvalue = "" + defval;
  }

  public void textValueChanged(TextEvent e) {

    TextField tf = (TextField) e.getSource();
    if (firsttime) {
      keycount = tf.getText().length();
      // Without an earlier mouse press, the first change sets the saved caret to one past the text
      // length.
      if (mouseflag == false)
        lastcaretposition = keycount + 1;
      firsttime = false;
    }

    try {
      NodePanel.node_isdirty = true;

      String nodeSelected = (String) parent.node_nodechoice.getSelectedItem();
      String clusterSelected = (String) parent.node_clusterchoice.getSelectedItem();
      // With no cluster or node chosen, or with the node equal to parent.noItem, the Apply button
      // is left as it is.
      if ((clusterSelected == null) || clusterSelected.equals("") ||
	  (nodeSelected == null) || nodeSelected.equals("") ||
	  nodeSelected.equals(parent.noItem)) { 
	DebugOutput.log(deviceDebug, 50,
			"NodePanel.ConfigFieldClass.textValueChanged() -- skip since cluSel=\""
			+ clusterSelected + "\", and nodeSel=\""
			+ nodeSelected + "\"");
      } else {
	// While the shared counter is below HOT_TEXTFIELD_COUNT, each change disables Apply and adds
	// one. For example, with a count of 3 and the counter at 0, the first three changes disable it
	// and the fourth enables it.
	if (parent.thawApplyBtnCountUp < NodePanel.HOT_TEXTFIELD_COUNT) {
	  parent.node_applybutton.setEnabled(false);
	  DebugOutput.log(deviceDebug, 50,
			  "NodePanel.ConfigFieldClass.textValueChanged() -- "
			  + tf.getName() + "=\"" + tf.getText()
			  + "\" disable Apply Btn, since countdown="
			  + parent.thawApplyBtnCountUp);
	  parent.thawApplyBtnCountUp++;
          
	} else {
	  parent.node_applybutton.setEnabled(true);
	  DebugOutput.log(deviceDebug, 50,
			  "NodePanel.ConfigFieldClass.textValueChanged() -- "
			  + tf.getName() + "=\"" + tf.getText()
			  + "\" enable Apply Btn, since countdown="
			  + parent.thawApplyBtnCountUp);
	}
      }

      temp = tf.getText();
      templength = tf.getText().length();

      // Over-long text is cut to its first limit characters. For example, with limit 8 a pasted
      // 10-character value keeps 8 characters and the caret moves to 8.
      if (tf.getText().length() > limit) {
	temp = tf.getText().substring(0, limit);
	tf.setText(temp);
	tf.setCaretPosition(limit);
      }

      if (backflag == false)
	lastcaretposition = tf.getCaretPosition();

      tf.setCaretPosition(lastcaretposition);
      tf.validate();
    } catch (NullPointerException n) {
      // ignored
    } catch (IllegalStateException ie) {
      // ignored
    } catch (Exception e1) {
      // ignored
    }
  }
}
