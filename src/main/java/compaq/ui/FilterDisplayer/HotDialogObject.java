/*
 * Serializable holder for a HotDialog: instantiateHotDialog builds the dialog for a parent frame,
 * and getHotDialog returns it afterwards.
 */
package compaq.ui.FilterDisplayer;

import java.awt.Frame;
import java.io.Serializable;

public abstract class HotDialogObject implements Serializable
{
    static final long serialVersionUID = 4255423393416322870L;
    
    public abstract void instantiateHotDialog(Frame f);
    
    public abstract HotDialog getHotDialog();
}
