package compaq.ui.wizard.GenericButtonAdapter;

import compaq.ui.wizard.NavigationalEngineAdapter.NavigationalEngineAdapter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.swing.JButton;

/**
 * The GenericButtonAdapter implements the ActionListener interface
 * and provides a reusable adapter that other class can use in order to
 * simplify the handling of events for the wizard apps.
 * 
 * It should be instantiated and some methods should be registered and tied to
 * specific buttons in the GUI.  Consequently, all actionPerformed() calls on the
 * specified button will be handed over to the method registered with the adapter.
 *
 * 
 */
public class GenericButtonAdapter implements ActionListener {

    //The target object
    protected NavigationalEngineAdapter  m_theTarget; 

    // The Class that is being targeted.
    protected Class                      m_theTargetClass; 

    // Classes for building 1-parameter signatures
    protected  static final Class        []paramClasses;   
    
    // Hashtable for maping buttons to specific methods.
    protected Hashtable                  m_mappingTable = new Hashtable();

    // Initialize paramClasses
    static {
        try {
            // Handlers must be public and take exactly one Object parameter; getMethod matches
            // this exact signature, so a method taking ActionEvent is not found.
            paramClasses = new Class[]{ 
                                        Class.forName ("java.lang.Object")
                                    };
        }
        catch ( Throwable tryCatchVar ) {
            // Lets a checked Throwable leave the static initializer without a throws clause.
            throw rethrow (tryCatchVar);
        }
    }
    
    //We need an initializer that saves the target Class
    public GenericButtonAdapter (NavigationalEngineAdapter target) {

        m_theTarget = target;
        m_theTargetClass = target.getClass();
    }


    // For each button, we need to call this once
    // The method must have the calling source as only parameter
    public void registerActionEventHandler(JButton btn, 
        String   MethodName) throws NoSuchMethodException 
    {
        // The method is looked up before the listener is added, so an unknown name throws without
        // attaching the listener.
        Method mthd = m_theTargetClass.getMethod(MethodName, paramClasses);
        // Registering the same button again adds this listener a second time, so its handler runs
        // twice per click; the table keeps the latest method.
        btn.addActionListener(this);
                // Keep track of what methods to call for what buttons
                m_mappingTable.put (btn, mthd);
    }
    
    public void actionPerformed(ActionEvent evt) {
        try {
                        // Retrieve the mapped method
            Method mthd = (Method) m_mappingTable.get(evt.getSource());
                        Object params[]= {evt}; // Array of parameters

            // m_theTarget is the object to call method on
            mthd.invoke (m_theTarget, params);
        } 
        catch(IllegalAccessException e) {
            System.out.println(e);
        }
        catch(InvocationTargetException e) {
            // An exception thrown inside the handler arrives wrapped here and is only printed.
            System.out.println(e);
        }
    }
    
    /**
     * Method: rethrow
     * This method tricks the java compiler into rethrowing the Throwable t.
     * This is in order to avoid having to declare methods that could
     * possibly throw the base class Throwable (of which Exception is  
     * a subclass).
     */
    private static < T extends Throwable >
    RuntimeException rethrow (Throwable t) throws T
    {
        // The cast to T is erased, so t is thrown unchanged, checked or not. The return type only
        // lets callers write "throw rethrow(...)".
        throw (T) t;
    }
}
