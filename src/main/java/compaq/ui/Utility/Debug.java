/*
 * Prints a component tree to standard output, one line per node, with its enabled, showing,
 * visible, valid and displayable flags.
 */
package compaq.ui.Utility;

import java.awt.Component;
import java.awt.Container;

public class Debug {
  public static void dumpPanelInfo(Container container,String sep) {
    System.out.println(sep+container.getClass().getName()+" e:"+container.isEnabled()+" s:"+container.isShowing()
                             +" vi:"+container.isVisible()+" va:"+container.isValid()+" peer:"+container.isDisplayable());
    Component [] all = container.getComponents();
    for (int i = 0; i < all.length; i++) {
        Component c = all[i];
        // Each Container level indents five more spaces and leaves indent two; Swing components
        // are Containers, so they take the recursive branch.
        if (c instanceof Container)
          dumpPanelInfo((Container)c,sep+"     ");
        else
          System.out.println(sep+"  "+c.getName()+" e:"+c.isEnabled()+" s:"+c.isShowing()
                             +" vi:"+c.isVisible()+" va:"+c.isValid()+" peer:"+c.isDisplayable());
    }
  }
}
