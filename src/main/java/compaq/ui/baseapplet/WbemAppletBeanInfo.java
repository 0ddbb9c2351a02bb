/*
 * Gives the applet bean only SimpleBeanInfo defaults, which return null, so JavaBeans
 * introspection falls back to reflection.
 */
package compaq.ui.baseapplet;

import java.beans.SimpleBeanInfo;

public class WbemAppletBeanInfo extends SimpleBeanInfo {}
