/*
 * Enforces a ConfigFieldClass length limit while the user types and records where the field's
 * textValueChanged should restore the caret.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import compaq.Utility.DebugOutput;

import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConfigFieldKeyAdapter extends KeyAdapter
{

    ClusterPanel parent;
    ConfigFieldClass self;

    //
    //CONSTRUCTOR
    //

    public ConfigFieldKeyAdapter(ClusterPanel parent, ConfigFieldClass self)
    {

	this.parent = parent;
	this.self = self;
    }


    public void keyTyped(KeyEvent e)
    {

	char keyChar = e.getKeyChar();
	TextField f = (TextField) e.getSource();

	self.keycount = f.getText().trim().length();
	self.backflag = false;

	DebugOutput.log(ConfigFieldClass.deviceDebug, 50, "ConfigFieldClass:keycount " +
						   self.keycount);

	// At or past the limit, printable characters are consumed and never reach the field, but
	// control characters such as backspace still pass. keycount uses trimmed text.
	if (self.keycount >= self.limit)
	{

	    if (!Character.isISOControl(keyChar)) //let the backspace through!
		e.consume();
	}
	else
	{
	    self.lastcaretposition = f.getCaretPosition();
	}

	// Backspace moves the remembered caret one left and sets backflag, so textValueChanged keeps
	// this position.
	if (keyChar == KeyEvent.VK_BACK_SPACE)
	{ // let them backspace !!
	    self.lastcaretposition = self.lastcaretposition - 1;
	    self.backflag = true;
	}

    }



}
