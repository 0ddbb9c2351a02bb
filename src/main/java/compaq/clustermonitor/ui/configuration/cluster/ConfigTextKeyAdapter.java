/*
 * Applies the length limit to typing in a ConfigTextArea and records the caret that the area's
 * textValueChanged restores, mirroring ConfigFieldKeyAdapter.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import compaq.Utility.DebugOutput;

import java.awt.TextArea;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConfigTextKeyAdapter extends KeyAdapter
{

    ClusterPanel parent;
    ConfigTextArea self;

    static boolean controlKeyPressed = false;

    //
    //CONSTRUCTOR
    //

    public ConfigTextKeyAdapter(ClusterPanel parent, ConfigTextArea self)
    {

	this.parent = parent;
	this.self = self;
    }


    public void keyTyped(KeyEvent e)
    {
	char keyChar = e.getKeyChar();
	TextArea f = (TextArea) e.getSource();
	// keycount is measured on trimmed text here, whereas textValueChanged truncates on the
	// untrimmed length.
	self.keycount = f.getText().trim().length();
	self.backflag = false;
	DebugOutput.log(ConfigTextArea.deviceDebug, 50, "ConfigTextArea: keycount " +
						   self.keycount);
	if (self.keycount >= self.limit)
	{
	    if (!Character.isISOControl(keyChar)) //let the backspace through !
		e.consume();
	}
	else
	{
	    self.lastcaretposition = self.getCaretPosition();
	}

	// Backspace shifts the remembered caret one left and sets backflag, so the area restores this
	// position instead of reading its caret.
	if (keyChar == KeyEvent.VK_BACK_SPACE)
	{ // let them backspace !!

	    self.lastcaretposition = self.lastcaretposition - 1;
	    self.backflag = true;
	}
    }




}
