package compaq.ui.View;

import java.beans.SimpleBeanInfo;

/**
 * Title:        wbemviewloaderbeanInfo <p>
 * Description:  Bean information for WbemViewLoader. <p>
 * @see WbemViewLoader
 */
public class WbemViewLoaderBeanInfo extends SimpleBeanInfo
{}
