/*
 * Base for modal criteria dialogs that are shown and hidden through setVisible and that hold one
 * CriteriaDataObject and one open/close listener. setVisible(true) loads the data object once,
 * tracked by its gotten-data flag, notifies the listener and shows the window. setVisible(false)
 * clears that flag so the next open loads again, notifies the listener and hides.
 * setCriteriaDataObject and addOpenCloseListener both have to be called before the dialog is shown
 * or hidden, because both paths use these objects unchecked.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.baseapplet.WbemAppletCleanup;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

public abstract class HotDialog extends JDialog
{
    private CriteriaDataObject criteriaDataObject = null;
    private DialogOpenCloseListener dialogOpenCloseAdapter = null;
    /**
     * Last listener passed to addWindowListener, kept so destroy() can remove it.
     */
    private WindowListener windowAdapter = null;
    String language = "en";
    
    public void setLanguage(String language)
    {
        this.language = language;
    }
    
    public String getLanguage()
    {
        return(language);
    }
    
    public HotDialog(Frame parentFrame)
    {
        // true makes the dialog modal to its parent frame.
        super(parentFrame, true);
    }
    
    public void closeCriteriaDialogWindow()
    {   
        // Clearing the flag makes the next open call getData again.
        criteriaDataObject.setGottenData(false);
        dialogOpenCloseAdapter.closeWindow();
        // Calls the JDialog method directly so it does not recurse into the overriding setVisible.
        super.setVisible(false);     
    }
    
    public void openCriteriaDialogWindow()
    {
        if (!criteriaDataObject.getGottenData())
        {
            criteriaDataObject.getData();
            criteriaDataObject.setGottenData(true);
        }
        dialogOpenCloseAdapter.openWindow();
        super.setVisible(true);
    }
    
    public CriteriaDataObject getCriteriaDataObject()
    {
        // Loads the data on first access too, so callers get loaded data even before the dialog
        // opens.
        if (!criteriaDataObject.getGottenData())
        {
            criteriaDataObject.getData();
            criteriaDataObject.setGottenData(true);
        }
        return(criteriaDataObject);
    }
    
    public void setCriteriaDataObject(CriteriaDataObject cDO)
    {
        criteriaDataObject = cDO;
    }
    
    public void setVisible(boolean b)
    {
        if (b)
            openCriteriaDialogWindow();
        else
            closeCriteriaDialogWindow();
    }
    
    public void addOpenCloseListener(DialogOpenCloseListener dialogOpenCloseAdapter)
    {
        // Replaces any earlier listener; only one is kept.
        this.dialogOpenCloseAdapter = dialogOpenCloseAdapter;
    }
    
    public void addWindowListener(WindowListener wl)
    {
        windowAdapter = wl;
        super.addWindowListener(wl);
    } 
    
    // Use this method only when you want to release the reference to the component. To dispose it in the current context, just use dispose(). 
    public void destroy()
    {
        criteriaDataObject = null;
        dialogOpenCloseAdapter = null;
        if( windowAdapter != null )
            super.removeWindowListener(windowAdapter);
        WbemAppletCleanup.cleanSubComponents(this);
        getContentPane().removeAll();
        removeAll();
    }
    
    public void centerDialog()
    {
        // Center the window
        Dimension frameSize = getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Clamps the size to the screen so the offsets cannot go negative; an 800x600 dialog on a
        // 1024x768 screen lands at (112, 84).
        if (frameSize.height > screenSize.height)
            frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width)
            frameSize.width = screenSize.width;
            
        setLocation((screenSize.width - frameSize.width)/2,(screenSize.height - frameSize.height)/2); 
    }
    
    public abstract void closeCancel();
}
