/*
 * Modal dialog that edits IP address ranges through an IPRange panel and keeps them in an
 * IPRangeListDataObject. On open it loads the data object's stored SRModel into the panel;
 * addFilterChanges writes the panel's model back, sends it to the engine and closes. The criteria
 * data object must be an IPRangeListDataObject, since both paths cast to it.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.SelectRange.IPRange;
import compaq.ui.SelectRange.SRModel;

import java.awt.BorderLayout;
import java.awt.Frame;

public class IPRangeList extends HotDialog
{
    IPRange ipr = null;
    Closer cl = new Closer();
    
    public IPRangeList(Frame parentFrame)
    {
        super(parentFrame);
        super.setTitle("IP Address Range Filter");
        getContentPane().setLayout(new BorderLayout());
        setSize(650, 440);
        setResizable(true);
        ipr = new IPRange(this);
        getContentPane().add(ipr, BorderLayout.CENTER);
        // Goes through the HotDialog override, so destroy() later removes this listener.
        addWindowListener(cl);
    }
    
    public void openCriteriaDialogWindow()
    {
        // getCriteriaDataObject also runs the one-time data load.
        CriteriaDataObject selectedDataObject = getCriteriaDataObject();

        if (selectedDataObject != null)
        {
            SRModel srm = ((IPRangeListDataObject)selectedDataObject).getSRDataModel();
            // A null model leaves the panel showing whatever ranges it already had.
            if (srm != null)               
                ipr.setSRModel(srm);
        }
        super.openCriteriaDialogWindow();
    }
    
    public void closeCriteriaDialogWindow()
    {
        super.closeCriteriaDialogWindow();
    }
    
    public void  addFilterChanges (SRModel srm)
    {
        IPRangeListDataObject ipObj = (IPRangeListDataObject)getCriteriaDataObject();
        ipObj.addIPRanges(srm);
        
        //now send to engine and then close
        getCriteriaDataObject().sendDataToEngine();
        closeCriteriaDialogWindow();
    }        
    
    public void closeCancel()
    {
        if (ipr != null)
        {
            // Cancel handling is delegated to the panel.
            ipr.performCancelAction();
        }
    }
    
    public void destroy()
    {
        ipr = null;
        cl = null;
        // Clears its own references first; the base then releases the data object and removes the
        // window listener.
        super.destroy();
    }
}
