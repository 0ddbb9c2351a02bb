/*
 * Adds nothing to SimpleBeanInfo, so every descriptor method keeps that class's defaults.
 */
package compaq.ui.OpStatus;

import java.beans.SimpleBeanInfo;

public class TaskPollAppletBeanInfo extends SimpleBeanInfo{
}
