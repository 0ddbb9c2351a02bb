package compaq.ui.baseapplet;

import java.applet.Applet;

/**
 * This is a very generic applet. 
 * For now, it has to start & stop per page.
 * This is a small helper to stub the stop & start.
 */
public class BrowserNavigationApplet extends Applet {
    /**
     * Stays 0 until start has run once, then 1. stop never resets it.
     */
    public int isAppletLoaded=0;
    
    public int isAppletLoaded() {
	return isAppletLoaded;
    }
    
    public void setAppletLoaded() {
	isAppletLoaded=1;
    }
    
    public void start() {
	super.start();
	setAppletLoaded();
    }
    
    public void stop() {
	super.stop();
    }

    public void init() {
	super.init();
    }
}
