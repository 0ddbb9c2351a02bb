package compaq.ui.OperationalWizard.ViewSchedulePanel;

import javax.swing.JCheckBox;

/**
 * <code>AbelCheckBox</code> is a check box that carries an associated user object.
 */

public class AbelCheckBox extends JCheckBox {
    /** object to correspond to a particular CheckBox object. */
    Object userObject;

    /**
     * Assigns object to display for the current AbelCheckBox object.
     *
     * @param   object              Object to assign.
     */
    public void setUserObject(final Object object) {
        // Any object, including null, is stored by reference with no type check, and getUserObject
        // returns it unchanged.
        userObject = object;
    }

    /**
     * Obtain the object that corresponds to this AbelCheckBox object.
     *
     * @return  Object assigned to current AbelCheckBox object.
     */
    public Object getUserObject() {
        // Returns null until setUserObject has been called.
        return userObject;
    }
}
