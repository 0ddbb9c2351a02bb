/*
 * Empty BeanInfo, so introspection falls back to reflection through SimpleBeanInfo's null
 * descriptors.
 */
package compaq.ui.StatusDisplay;

import java.beans.SimpleBeanInfo;

public class EmptyAppletBeanInfo extends SimpleBeanInfo
{
}
