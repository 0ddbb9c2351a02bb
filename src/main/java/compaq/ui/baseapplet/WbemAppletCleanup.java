/*
 * Tears down a component tree so it can be garbage collected. cleanSubComponents walks a container
 * depth-first, calls destroy on each WbemComponentDestroyable, strips listeners, and finally
 * removes all children of each container. cleanComponentListeners removes only listeners whose
 * class name starts with the package prefix tested in the code, and only for the listener and
 * component type pairs it lists, then prints any such listener still attached. Exceptions are
 * printed and swallowed; one thrown while walking a container stops the walk of its remaining
 * children, but that container's removeAll still runs.
 */
package compaq.ui.baseapplet;

import java.awt.Component;
import java.awt.Container;
import java.awt.ItemSelectable;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.util.EventListener;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

public class WbemAppletCleanup {

	/*
	 * this cleans out all the sub components on a contain,
	 * removes all the listeners and runs recursivley if there are other sub-contains
	 *
	 * This is meant to clean up compaq (not sun/java/netscape) code listeners
	 * so the Garbage collector can collect things more often. Some of the debug
	 * prints out what listeners are still dependent on this object but the app runs
	 * fine just the same.
	 */
	public static void cleanSubComponents(Container c) {
		// The container's own listeners are cleaned before its children are visited.
		cleanComponentListeners(c);
		try {
			Component[] subComp = c.getComponents();
			if ((subComp != null) && (subComp.length > 0)) {
				for (int i = 0; i < subComp.length; i++) {
					Component sc = subComp[i];
					
					// destroy runs before the recursion; a WbemPanel's destroy already calls
					// cleanSubComponents on itself, so the recursive call below then finds it
					// empty and only cleans its listeners again.
					if (sc instanceof WbemComponentDestroyable) {
						((WbemComponentDestroyable) sc).destroy();
					}
					
					// A container's listeners are cleaned at the start of the recursive call;
					// other components are cleaned directly.
					if (sc instanceof Container) {
						cleanSubComponents((Container) sc);
					} else {
						cleanComponentListeners(sc);
					} 
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Outside the try, so children are detached even when the walk threw.
		c.removeAll();
	}

	public static void cleanComponentListeners(Component sc) {
		try {
			// Class.forName plus asSubclass yields the Class of an EventListener subtype that
			// getListeners takes; every section below repeats this.
			EventListener[] actList = sc.getListeners(Class.forName("java.awt.event.ActionListener").asSubclass(EventListener.class));
			if ((sc instanceof AbstractButton) && (actList != null) && (actList.length > 0)) {
				for (int j = 0; j < actList.length; j++) {
					Object o = actList[j];
					// Only listeners with this class name prefix are removed; inner and anonymous
					// classes match too, since their names begin with the outer class name.
					if (o.getClass().getName().startsWith("compaq")) {
						((AbstractButton) sc).removeActionListener((ActionListener) actList[j]);
					}
				}
			}
	
			// Mouse listeners are removed from any component, with no type check, since every
			// Component supports them.
			actList = sc.getListeners(Class.forName("java.awt.event.MouseListener").asSubclass(EventListener.class));
			if ((actList != null) && (actList.length > 0)) {
				for (int j = 0; j < actList.length; j++) {
					Object o = actList[j];
					if (o.getClass().getName().startsWith("compaq")) {
						sc.removeMouseListener((MouseListener) actList[j]);
					}
				}
			}
			
			actList = sc.getListeners(Class.forName("java.awt.event.ItemListener").asSubclass(EventListener.class));
			// Each remaining section removes its listener type from one component type only; a
			// ChangeListener on a JSlider, for example, stays, because only JTabbedPane is
			// checked.
			if ((sc instanceof ItemSelectable) && (actList != null) && (actList.length > 0)) {
				for (int j = 0; j < actList.length; j++) {
					Object o = actList[j];
					if (o.getClass().getName().startsWith("compaq")) {
						((ItemSelectable) sc).removeItemListener((ItemListener) actList[j]);
					}
				}
			}
			
			actList = sc.getListeners(Class.forName("javax.swing.event.ListSelectionListener").asSubclass(EventListener.class));
			if ((sc instanceof JList) && (actList != null) && (actList.length > 0)) {
				for (int j = 0; j < actList.length; j++) {
					Object o = actList[j];
					if (o.getClass().getName().startsWith("compaq")) {
						((JList) sc).removeListSelectionListener((ListSelectionListener) actList[j]);
					}
				}
			}
			
			actList = sc.getListeners(Class.forName("javax.swing.event.ChangeListener").asSubclass(EventListener.class));
			if ((sc instanceof JTabbedPane) && (actList != null) && (actList.length > 0)) {
				for (int j = 0; j < actList.length; j++) {
					Object o = actList[j];
					if (o.getClass().getName().startsWith("compaq")) {
						((JTabbedPane) sc).removeChangeListener((ChangeListener) actList[j]);
					}
				}
			}

			actList = sc.getListeners(Class.forName("java.awt.event.WindowListener").asSubclass(EventListener.class));
			if ((sc instanceof JDialog) && (actList != null) && (actList.length > 0)) {
				for (int j = 0; j < actList.length; j++) {
					Object o = actList[j];
					if (o.getClass().getName().startsWith("compaq")) {
						((JDialog) sc).removeWindowListener((WindowListener) actList[j]);
					}
				}
			}
			
			
			// Only reports listeners with the prefix that are still returned here; nothing is
			// removed.
			actList = sc.getListeners(Class.forName("java.util.EventListener").asSubclass(EventListener.class));
			for (int j = 0; j < actList.length; j++) {
				Object o = actList[j];
				if (o.getClass().getName().startsWith("compaq")) {
					System.out.println("--- Class " + sc + " Still has listener " + o.getClass().getName());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
