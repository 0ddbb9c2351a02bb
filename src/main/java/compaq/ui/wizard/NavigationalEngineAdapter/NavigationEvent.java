package compaq.ui.wizard.NavigationalEngineAdapter;

import compaq.ui.wizard.EventSystem.BaseEvent;

/**
 * PUBLIC<br>
 *<br>
 * This is used to contain the navigation class name for the next
 * panel
 *
 * @see compaq.ui.wizard.NavigationalEngineAdapter
*/
public class NavigationEvent extends BaseEvent
{
    static final String NavEvent = "NAVIGATIONEVENT";

    /**
     * Null until set; the engine uses it to look up or create the next panel.
     */
    String nextPInfoClassName;
    int numChild;
    /**
     * Carries the Data argument of the adapter's MoveNext on to the engine.
     */
    private Object NextObjectData;

    public NavigationEvent(Object _source)
    {
        super(_source,NavEvent);
    }
    public void setNextPInfoClassName(String name)
    {
        nextPInfoClassName=name;
    }
    public String getNextPInfoClassName()
    {
        return(nextPInfoClassName);
    }
    public void setNextObjectData(Object Obj)
    {
      NextObjectData = Obj;
    }
    public Object getObjectData()
    {
      return(NextObjectData);
    }
}
