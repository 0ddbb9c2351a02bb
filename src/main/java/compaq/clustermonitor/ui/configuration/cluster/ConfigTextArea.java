/*
 * Multi-line counterpart of ConfigFieldClass: it uses the same key and mouse adapter scheme to cap
 * text at a character limit and keep the caret in place. Unlike the field, it measures untrimmed
 * text and enables the panel's apply button on every change, with no hot-field count. Changes are
 * ignored until the panel's clusterselected flag is true.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.awt.TextArea;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class ConfigTextArea extends TextArea implements TextListener
{

    public static DebugSubsystem deviceDebug = DebugOutput.
													getDebugSubsystem("CmUIClusterPanel");
    int keycount = 0;
    int lastcaretposition;
    private String lastvalue;
    boolean firsttime = true;
    boolean backflag = false;
    int limit;
    boolean mouseflag = false;
    String temp;
    int templength;
    ClusterPanel parent;

    //
    // CONSTRUCTOR
    //
    public ConfigTextArea(ClusterPanel p, String defval, int len)
    {

	// Rows and columns of zero leave sizing to the layout, and only a vertical scrollbar is shown.
	// len serves only as the character limit.
	super(""+defval,0,0,TextArea.SCROLLBARS_VERTICAL_ONLY);
	parent = p;
	limit = len;
	addTextListener(this);
	addKeyListener(new ConfigTextKeyAdapter(parent, this));
	addMouseListener(new ConfigTextMouseAdapter(parent, this));
	lastvalue = ""+defval;
    }


    // implement TextListener interface
    public void textValueChanged(TextEvent e)
    {

	TextArea evtF = (TextArea) e.getSource();
	if (!parent.clusterselected) return;

	if (firsttime)
	{
	    keycount = evtF.getText().length();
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
	    parent.clus_applybutton.setEnabled(true);
	    temp =  (evtF.getText());
	    templength = evtF.getText().length();

	    // Newlines count toward the limit. For example, with limit 5, the 7-character text
	    // "ab\ncdef" is cut to "ab\ncd".
	    if (evtF.getText().length() > limit)
	    {
		temp = (evtF.getText()).substring(0, limit);
		evtF.setText(temp);
		evtF.setCaretPosition(limit);
	    }

	    if (!backflag)
	    {
		lastcaretposition = evtF.getCaretPosition();
	    }
	    evtF.setCaretPosition(lastcaretposition);

	    evtF.validate();
	}
	catch (NullPointerException npe)
	{}
	catch (IllegalStateException ise)
	{}
	catch (Exception ex)
	{}

    }

}
