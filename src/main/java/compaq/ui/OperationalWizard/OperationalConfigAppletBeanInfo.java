/*
 * Empty SimpleBeanInfo subclass, so bean introspection of the applet falls back to reflection.
 */
package compaq.ui.OperationalWizard;

import java.beans.SimpleBeanInfo;

public class OperationalConfigAppletBeanInfo extends SimpleBeanInfo
{
}
