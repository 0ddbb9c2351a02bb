package compaq.ui.FilterDisplayer;

import java.awt.Component;
import java.util.EventListener;

/**
 * Item that can supply its own display component.
 */
public interface ListObject
{
    // returns the component that shows this object, wired to the given listener
    public Component getVisualComponent(EventListener action);
}
