/*
 * Builds a resizable 650 by 500 dialog that holds a ServerRoleFilter panel and passes its
 * lifecycle calls on to that panel. The constructor loads the ServerRole resource bundle in
 * Japanese when the applet language is "ja" and in US English otherwise, and takes the panel title
 * from that bundle. addFilterChanges hands a comparison model to the criteria object and sends it
 * on to the engine. destroy releases the panel and clears dc before calling the superclass, so
 * later setupDisplay or closeCancel calls do nothing.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.ComparisonModel;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonDisplay;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Display for Server role property.
 */
public class ServerRoleDisplay extends DeviceComparisonDisplay {
	ServerRoleFilter dc = null;
	protected static ResourceBundle rb;


	public ServerRoleDisplay(Frame parentFrame) {
		super(parentFrame);
		if(WbemApplet.getLanguage().equals("ja"))
			rb=ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.ServerRole",Locale.JAPAN);
		else
			rb=ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.ServerRole",Locale.US);
		getContentPane().setLayout(new BorderLayout());
		dc = new ServerRoleFilter(this, rb.getString("COMPARISON_TITLE"));
		getContentPane().add(dc, BorderLayout.CENTER);
		setResizable(true);
		setSize(650, 500);
	}

	public void addFilterChanges (ComparisonModel scm) {
		// The cast requires the attached criteria object to be a ServerRoleCriteria; any other
		// type throws ClassCastException.
		ServerRoleCriteria dcc = (ServerRoleCriteria)getCriteriaDataObject();
		dcc.addData(scm);
		dcc.sendDataToEngine();
	}

	public void setupDisplay(ComparisonModel scm) {
		if (dc != null)
			dc.setComparisonModel(scm);
	}

	public void closeCancel() {
		if (dc != null)
			dc.performCancelAction();
	}

	public void destroy() {
		if (dc != null) {
			dc.destroy();
			dc = null;
		}
		super.destroy();
	}
}
