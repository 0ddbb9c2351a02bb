package compaq.ui.LayoutManagers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Hashtable;

/**
 * CLayout is a layout manager that places the components of a container
 * in a single row or column.  Components added with the name "*", "v" or
 * "h" are stretched to take up the remaining space.
 * @see LayoutManager
 */
public
class CLayout implements LayoutManager
{
   /**
    * True stacks components top to bottom; false places them left to right.
    */
   boolean ver; /* Is this layout vertical */
   int gap;
   /**
    * Maps each component to its flexibility tag. A component never registered here has no tag and
    * is treated as fixed-size.
    */
   Hashtable comps = new Hashtable();
   /**
    ** Defines which direction this CLayout manager lays components out in.
    * 
    * @param v true means it lays components out vertically
    * 
    * @param gap is the size of the gap CLayout leaves between components.
    * 
    */
   public CLayout(boolean v,int gap)
   {
      ver = v;
      this.gap = gap;
   }
   /**
    * This function allows the layout manager to assume that it knows what
    * component is being added.
    * 
    * @param name is the flexibility tag of the component ("*", "v" or "h").
    * 
    * @param comp This is a component to the add
    */
   
   public void addLayoutComponent(String name,Component comp)
   {
      // Registering the same component again replaces its earlier tag.
      comps.put(comp,name);
   }
   /**
    * This function allows the layout manager to forget a component
    * that is being removed.
    * 
    * @param comp This is a component to the remove
    */
   public void removeLayoutComponent(Component comp)
   {
      comps.remove(comp);
   }
   /**
    ** Allows you to get the layout components Dimensions
    * 
    * @param target The target to get the layout size from
    * 
    * @param minimum true will return a minimum size.
    * 
    * @return Returns the layout component size based on its minimum
    */
   public Dimension layoutSize(Container target,boolean minimum)
   { Insets insets = target.insets();
      int n = target.countComponents();
      int w = 0;
      int h = 0;
      for(int i = 0;i < n;i++)
      { Component c = target.getComponent(i);
         // Minimum and preferred sizing follow the same rules and differ only in which component
         // size is summed.
         Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
         if(ver)
         { w = Math.max(w,d.width);
            h += d.height;
         }
         else
         { w += d.width;
            h = Math.max(h,d.height);
         }
      }
      // Gaps fall only between components, so n components add n - 1 gaps. For example, 3
      // components with gap 5 add 10; an empty container adds none.
      if(n > 0)
      { if(ver)
            h += (n - 1) * gap;
         else
            w += (n - 1) * gap;
      }
      // Insets are added last so the gaps and component sizes measure only the inner area.
      return new Dimension(insets.left + insets.right + w,
              insets.top + insets.bottom + h);
   }
   /**
    ** Allows you to get a components minimum size
    * 
    * @param target This is the container representing the target.
    * 
    * @return Returns a dimension
    */
   public Dimension minimumLayoutSize(Container target)
   {
      return layoutSize(target,true);
   }
   
   /**
    ** Allows for getting a prefered layout size
    * 
    * @param target This is the container representing the target
    * 
    * @return Returns a dimension
    */
   public Dimension preferredLayoutSize(Container target)
   {
      return layoutSize(target,false);
   }
   /**
    ** This function is used to find the flexible areas
    * of the layout.
    * 
    * @param c This is a component to test if is flexible. 
    * Valid componets are: <br/>
    * 
    * "*" is a vertical or horizontal axie increases its size
    * "v" is the vertical axie increases its size
    * "h" is the horizontal axie increases its size
    * 
    * @param v true tests the vertical axis, false the horizontal axis
    */
   public boolean isFlexible(Component c,boolean v)
   {
      // Null means the component was never registered, so it is not flexible.
      String name = (String)comps.get(c);
      if(name == null)
         return false;
      // "*" stretches on both axes, so it matches whichever axis is tested.
      if(name.equals("*"))
         return true;
      if(v)
         return name.equals("v");
      else
         return name.equals("h");
   }
   /**
    ** This is a standard function the is called to structure the layout
    * of the container.
    * 
    * @param target this is the container representing the frames target.
    */
   public void layoutContainer(Container target)
   { Insets insets = target.insets();
      // The space handed out is measured against the preferred size. It is negative when the
      // container is smaller than that size.
      Dimension dim = layoutSize(target,false);
      int n = target.countComponents();
      int flexCnt = 0;
      int extra = 0;
      int add = 0;
      for(int i = 0;i < n;i++)
      { if(isFlexible(target.getComponent(i),ver))
            flexCnt++;
      }
      // With no flexible component, every component keeps its preferred size and no division by
      // zero occurs.
      if(flexCnt > 0)
      { if(ver)
            extra = target.getSize().height - dim.height;
         else
            extra = target.getSize().width - dim.width;
         // Integer division leaves a remainder. For example, 10 spare pixels over 3 flexible
         // components gives each 3 and leaves 1 pixel unused.
         add = extra / flexCnt;
      }
      if(ver)
      { int y = insets.top;
         for(int i = 0;i < n;i++)
         { int x = insets.left;
            Component c = target.getComponent(i);
            String name = (String)comps.get(c);
            Dimension d = c.getPreferredSize();
            // Only components flexible along the layout axis receive a share. With positive extra
            // the running remainder never drops below zero.
            if(isFlexible(c,ver))
            { d.height += add;
               extra -= add;
               if(add > 0 && extra < 0)
                  d.height += extra;
            }
            // Components flexible across the axis fill the inner width between the insets.
            if(isFlexible(c,!ver))
               d.width = target.getSize().width - insets.left - insets.right;
            else
               x = (target.getSize().width - d.width) / 2;
            c.setBounds(x,y,d.width,d.height);
            y += d.height + gap;
         }

      }
      else
      { int x = insets.left;
         for(int i = 0;i < n;i++)
         { int y = insets.top;
            Component c = target.getComponent(i);
            String name = (String)comps.get(c);
            Dimension d = c.getPreferredSize();
            if(isFlexible(c,ver))
            { d.width += add;
               extra -= add;
               if(add > 0 && extra < 0)
                  d.width += extra;
            }
            // Components that are not stretched across the axis are centred in the full height.
            // For example, height 100 and preferred 40 give y = 30.
            if(isFlexible(c,!ver))
               d.height = target.getSize().height - insets.top -
                       insets.bottom;
            else
               y = (target.getSize().height - d.height) / 2;
            c.setLocation(x,y);
            c.setSize(d.width,d.height);
            // The next component starts after this one's final width plus the gap.
            x += d.width + gap;
         }

      }

   }
   /**
    * String describing the layout
    * 
    * @return Returns a string describing the layout
    */
   public String toString()
   {
      return getClass().getName() + "[ver=" + ver + ",gap=" + gap + "]";
   }

}
