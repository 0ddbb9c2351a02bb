package compaq.clustermonitor.ui.properties;

import compaq.Automation.AutomationEvent;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.baseapplet.WbemApplet;

/**
 * Node class that implements all the properties page.
 */
public abstract class CmxPropertySheet extends WbemApplet implements NetClientListener {

    public static final String ALL = "All";    
    private static final String fname = "viewworkspace";
    
    /**
     * protected void reloadFrame(int whichFrame)
     * Calls on the browser to load a new html document.
     * 
     * @param int whichFrame: frame that is reloading
     */
    protected void reloadFrame(int whichFrame) {
        // Only frame 0 has a page; any other value loads nothing.
        switch (whichFrame) {
            case 0:
                // The page is opened under the target name held in fname.
                openUrl("ui/jsp/CmNodeCmxSettingsFrame.htm", fname);
                break;
        }
    } 

    protected abstract void checkTimeout();
    
    /**
     * public void setEvents()
     * Needed to setup all the button listeners and other components.
     */
    public abstract void setEvents();
    
    /**
     * public void eventOccurred(AutomationEvent eventObj)
     *  needed because of interface
     * @param eventObj
     */
    public abstract void eventOccurred(AutomationEvent eventObj);
        
}
