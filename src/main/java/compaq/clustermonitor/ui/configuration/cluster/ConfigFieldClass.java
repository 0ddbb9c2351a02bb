/*
 * A single-line text field that caps its text at a character limit, keeps the caret where the user
 * left it after each edit, and marks the panel's configuration dirty. Its key adapter records the
 * caret and a backspace flag on keyTyped, and its mouse adapter records the caret on press.
 * textValueChanged then truncates overlong text and puts that caret back. Edits are ignored while
 * the panel's clusterselected flag is false.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class ConfigFieldClass extends TextField implements TextListener
{

    public static DebugSubsystem deviceDebug = DebugOutput.
													getDebugSubsystem("CmUIClusterPanel");
    int keycount = 0;
    int lastcaretposition;
    private String lastvalue;
    boolean firsttime = true;
    boolean backflag = false;
    boolean mouseflag = false;
    String temp;
    int templength;
    int limit;

    ClusterPanel parent;

    //
    // CONSTRUCTOR
    //
    public ConfigFieldClass(ClusterPanel p, String defval, int len)
    {

	// len is both the visible column count and the character limit.
	super("" + defval, len);
	parent = p;
	limit = len;
	addTextListener(this);
	addKeyListener(new ConfigFieldKeyAdapter(parent, this));
	addMouseListener(new ConfigFieldMouseAdapter(parent, this));
	lastvalue = "" + defval;
    }


    // implement TextListener interface
    public void textValueChanged(TextEvent e)
    {

	TextField evtF = (TextField) e.getSource();

	// Text set before a cluster is selected, such as default values, neither dirties the panel nor
	// touches the apply button.
	if (!parent.clusterselected) return;

	if (firsttime)
	{
	    keycount = evtF.getText().trim().length();
	    if (!mouseflag)
		// don't set lastcaretposition to tail end of field if we got
		// here from mouse click
	    {
		lastcaretposition = keycount + 1;
	    }
	    firsttime = false;
	}

	try
	{
	    ClusterPanel.clus_isdirty = true;

	    DebugOutput.log(deviceDebug, 50, "ConfigFieldClass.textValueChanged:"
				+ evtF.getText().trim().length());

	    temp =  (evtF.getText().trim());
	    templength = evtF.getText().trim().length();

	    // The limit is checked on untrimmed text. For example, with limit 8 and 10 pasted
	    // characters, the first 8 are kept and the caret goes to 8.
	    if (evtF.getText().length() > limit)
	    {
		temp = (evtF.getText()).substring(0, limit);
		evtF.setText(temp);
		evtF.setCaretPosition(limit);
	    }
	    // When backflag is set, the key adapter has already moved the remembered caret one left
	    // for a backspace, so that value is kept.
	    if (!backflag)
	    {
		lastcaretposition = evtF.getCaretPosition();
	    }

	    DebugOutput.log(deviceDebug, 50, "ConfigFieldClass.textValueChanged:lastcaretposition :"		   + lastcaretposition);
	    evtF.setCaretPosition(lastcaretposition);
	    // put the caret back where we found it
	    evtF.validate();

	    // The counter is shared across the panel, so the first HOT_TEXTFIELD_COUNT text changes
	    // leave Apply disabled. Every later change enables it.
	    if (parent.thawApplyBtnCountUp < ClusterPanel.HOT_TEXTFIELD_COUNT)
	    {
		parent.clus_applybutton.setEnabled(false);
		parent.thawApplyBtnCountUp++;
	    }
	    else
	    {
		parent.clus_applybutton.setEnabled(true);
	    }
	}
	catch (NullPointerException npe)
	{}
	catch (IllegalStateException ise)
	{}
	catch (Exception ex)
	{}


    }

}
