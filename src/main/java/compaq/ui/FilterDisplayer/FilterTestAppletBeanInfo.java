package compaq.ui.FilterDisplayer;

import java.beans.SimpleBeanInfo;

/**
* Bean info for FilterTestApplet; relies on the defaults of SimpleBeanInfo.
*/

public class FilterTestAppletBeanInfo extends SimpleBeanInfo {

}
