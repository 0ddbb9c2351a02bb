/*
 * Applet that checks the LocalJarsVersion page parameter on init, warns the user with a dialog
 * when it is below 200, and then gives itself a black BorderLayout content pane. Calling
 * initialize sends the default locale and time zone to the server as a setTzInfo request through
 * the shared InterconnectEngine. Every action event delivered to it sets a flag that a page can
 * read back as text, and the lifecycle methods delegate to WbemApplet.
 */
package compaq.ui.StatusDisplay;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.netsupport.clientside.NetEventHandlerClient;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JOptionPane;

public class EmptyApplet extends WbemApplet implements ActionListener
{
    Container me;
	// set to true once the interconnect engine is down
	boolean interconnectEngineDown=false;

    public EmptyApplet()
    {
		super();
    }

    public void init()
    {
		super.init();

	me = this;
	//get local jars version
	int currentVersion;
	String XEVersion = getParameter("LocalJarsVersion");
	
	//LocalJarsVersion may be missing or malformed, default to 0
	if (XEVersion !=null ) {
	    try {currentVersion = Integer.parseInt(XEVersion);  }
	    catch(NumberFormatException e) {currentVersion=0;}
	}
	else
	    currentVersion =0;
	
	//check if the version is older than 200
	if (currentVersion<200) {
	    // An absent or unparsable parameter counts as 0 and so triggers this warning too ("199"
	    // warns, "200" does not); the dialog is modal and blocks init until dismissed, after which
	    // the layout below is still set.
	    JOptionPane.showMessageDialog(this,
		"Insight Manager 7 received a request from its older version.\n" + 
		"In order for the older Insight Manager 7 to operate properly, please close the browser\n" +
		"and uninstall the 'Insight Manager 7 Client Files' (go to the Control Panel,\n" +
		"select Add/Remove Program to uninstall) ",
		"Error",JOptionPane.ERROR_MESSAGE);
	    } //end version check

 	this.getContentPane().setLayout(new BorderLayout());
 	this.getContentPane().setBackground(Color.black);
	this.getGlassPane().setVisible(false);

    }

    public void destroy()
    {
    super.destroy();
    }

    public void start()
    {
	super.start();
    }

    public void stop()
    {
	super.stop();
    }

	protected void finalize() throws Throwable {
		super.finalize();
	}

    public void initialize()
    {
		// Put the timezone stuff here..
		Locale myLocale = Locale.getDefault();
		TimeZone myTimeZone = TimeZone.getDefault();
		// Send this to the server
		Vector v = new Vector(2);
		// The payload has the locale at index 0, then the time zone at index 1.
		v.addElement (myLocale);
		v.addElement (myTimeZone);

		try {
			NetAutomationEvent nae = new NetAutomationEventRequest(this,
										"compaq.userSession.setTzInfo",
										v);
				InterconnectEngine.maEngine.fireEvent (nae);
		} catch (Exception ex) {
			// Any failure to build or fire the request is only printed, so initialize returns
			// normally.
			System.out.println("ERROR on tz send " + ex);
		}
    }

    public void userLogOut()
    {
	NetEventHandlerClient.setClientLogout();
    }

	/**
	 * Sets the flag after the base handler runs, for every action event, and nothing in this class
	 * clears it again.
	 */
	public synchronized void actionPerformed (ActionEvent e) {
		super.actionPerformed(e);
		interconnectEngineDown=true;
	}
	public String isInterconnectEngineIsDown() {
		// Returns the flag as the text "true" or "false".
		return ""+interconnectEngineDown;
	}

	public int getNumberOfTimeZones() {
		String[] timezoneIds = TimeZone.getAvailableIDs();
		return timezoneIds.length;
	}
}
