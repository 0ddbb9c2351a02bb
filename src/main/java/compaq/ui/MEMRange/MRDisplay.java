/*
 * Dialog that holds an MRFilter panel: the panel's OK returns through addFilterChanges, which
 * stores the model on the attached MRCriteria and sends it on, while setupDisplay and closeCancel
 * forward to the panel.
 */
package compaq.ui.MEMRange;

import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.SelectRange.SRModel;

import java.awt.BorderLayout;
import java.awt.Frame;

public class  MRDisplay   extends HotDialog {
    MRFilter rt = null;

    public MRDisplay(Frame parentFrame)
    {
        super(parentFrame);
        
        getContentPane().setLayout(new BorderLayout());
        rt = new MRFilter(this);
        getContentPane().add(rt, BorderLayout.CENTER);

        setResizable(true);
        setSize(550, 400);
    }

    public void addFilterChanges(SRModel srm)
    {
        MRCriteria mrc = (MRCriteria)getCriteriaDataObject();
        mrc.addData(srm);
        // The data is stored before sending, so the engine sees the new ranges.
        mrc.sendDataToEngine();
    }

    
    //Display the selected items from the query data
    public void setupDisplay(SRModel srm)
    {
        if (rt != null)
            rt.setSRModel(srm);
    }


    public void closeCancel()
    {
        if (rt != null)
           rt.performCancelAction();
    }

    public void destroy() {
        
        // After this, setupDisplay and closeCancel do nothing.
        rt = null;

        super.destroy();
    }
}
