package compaq.ui.View;

import compaq.datamodel.WbemViewModel;
import compaq.ui.baseapplet.WbemPanel;

/** 
 *  This abstract class MaplePanel provides the basic framework
 *  from which all viewer panels must be constructed.
 */
public abstract class MaplePanel extends WbemPanel {

    /**
     * Viewer-specific panels must implement this method.  The Object 
     * parameter carries the data to be displayed by this panel.  The 
     * WbemViewModel parameter is passed so that the panel can access 
     * external panels (components).
     */
    public abstract void setDataModel(Object parmArray,
			WbemViewModel viewModelParm);
}
