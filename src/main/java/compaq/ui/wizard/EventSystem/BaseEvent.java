/*
 * Carries a named event from a source object, plus an optional target class name that stays null
 * until setTargetClassName is called.
 */
package compaq.ui.wizard.EventSystem;

import java.util.EventObject;

/**
 * BaseEvent is a support class defining a base event for messaging
 *
 *
 */



public class BaseEvent extends EventObject{
    
    private String m_sEventName;
    private Object m_source; 
    private String m_TargetClassName;
    
    public BaseEvent(Object _source, String Name){
        super(_source);
        setsource(_source);
        setEventName(Name);
    }
    
    public void setTargetClassName(String name ) {
        m_TargetClassName = name;
    }
    
    public String getTargetClassName() {
        return m_TargetClassName;
    }


    /**
     * Updates only this private field; getSource inherited from EventObject still returns the
     * constructor's source.
     */
    public void setsource(Object _source){  
        m_source = _source;
    }
    
    public void setEventName(String name){
        m_sEventName = name;
    }

    public String getEventName(){
        return m_sEventName;
    }
}
