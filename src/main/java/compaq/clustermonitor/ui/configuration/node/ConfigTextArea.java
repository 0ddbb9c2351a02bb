/*
 * A text area capped at limit characters that marks the node panel dirty and enables its Apply
 * button on every change, then cuts over-long text and restores the caret. ConfigTextKeyAdapter
 * and ConfigTextMouseAdapter set the caret, backspace and mouse fields it reads.
 */
package compaq.clustermonitor.ui.configuration.node;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.awt.TextArea;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class ConfigTextArea extends TextArea implements TextListener{
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUINodePanel");
  int lastcaretposition;
  private String lastvalue;
  NodePanel parent;
  boolean firsttime = true;
  boolean backflag = false;
  boolean mouseflag = false;
  int limit ;
  String temp;
  int templength;

  public ConfigTextArea(NodePanel parent, String defval, int limit){

    // limit also serves as the row count, with zero columns and only a vertical scrollbar.
    super(""+defval,limit,0,TextArea.SCROLLBARS_VERTICAL_ONLY);
    this.parent = parent;
    this.limit = limit;

    //Register for textevents
    addTextListener(this);

    //Register for keyboard events
    this.addKeyListener (new ConfigTextKeyAdapter(parent, this));
    this.addMouseListener(new ConfigTextMouseAdapter(parent, this));

    lastvalue = ""+defval;

  }

  public void textValueChanged(TextEvent e) {
    TextArea textarea = (TextArea) e.getSource();
    int keycount = 0;
     // Resetting firsttime here makes the block below run on every change, not only the first.
     firsttime = true;
    if (firsttime == true){
    keycount = (textarea.getText()).length();
    if (mouseflag == false)
     lastcaretposition = keycount + 1;
    firsttime = false;
    }
    try {
	NodePanel.node_isdirty = true;
	// Unlike ConfigFieldClass, Apply is enabled here without checking the selections or the
	// counter.
	parent.node_applybutton.setEnabled(true);

	temp =   textarea.getText();
	templength = (textarea.getText()).length();
	// For example, with limit 5 the text "abcdefg" becomes "abcde" and the caret moves to 5.
	if (textarea.getText().length() > limit) {
		temp = (textarea.getText()).substring(0,limit);
		textarea.setText(temp);
		textarea.setCaretPosition(limit);
	}
	// After a backspace, the position the key adapter decremented is kept; otherwise the current
	// caret is taken.
	if (backflag == false)
		lastcaretposition = textarea.getCaretPosition();

	textarea.setCaretPosition(lastcaretposition);
	textarea.validate();

    } catch (java.lang.NullPointerException n) {
      // ignored
    } catch (java.lang.IllegalStateException ie) {
      // ignored
    } catch (Exception e1) {
      // ignored
    }
  }


}
