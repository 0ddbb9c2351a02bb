/*
 * Wraps a Scheduler panel in a WbemPanel and sets the title of the given SchedulerHotDialog from
 * the applet's language. setDataModel passes a ScheduleDataObject's model into the scheduler, and
 * getScheduleModel reads the model back. destroy releases the scheduler before the base cleanup
 * runs.
 */
package compaq.ui.Scheduler;

import compaq.datamodel.ScheduleModel;
import compaq.ui.OperationalWizard.ViewSchedulePanel.ScheduleDataObject;
import compaq.ui.OperationalWizard.ViewSchedulePanel.SchedulerHotDialog;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;

public class SchedulerUI
    extends WbemPanel
{

    protected JLabel taskName = new JLabel("Default Name");
    SchedulerHotDialog handleToDialog;
    Scheduler schedPan = new Scheduler();

    String language = "en";   // Default language

    public SchedulerUI(SchedulerHotDialog hTD)
    {
        language = WbemApplet.getLanguage();
        handleToDialog = hTD;
        handleToDialog.setTitle(msgScheduler.getString(msgScheduler.SCHEDULE_UI_TITLE,language));
        setLayout(new BorderLayout());
        add(schedPan, BorderLayout.CENTER);


    }

    public void destroy()
    {

        try
        {
            if( schedPan != null )
            {
                schedPan.destroy();
            }
           // Drops the references to the scheduler and the dialog even if destroying the scheduler
           // throws, because the catch only logs and super.destroy still runs afterwards.
           schedPan = null;            
           handleToDialog= null;            
        }
        catch(Exception ex)
        {
            System.out.println("Exception in clean scheduler UI " + ex);
        }

        super.destroy();

    }

    public ScheduleModel getScheduleModel() throws Exception
    {

        try
        {
            return schedPan.getScheduleModel();
        }

        catch (Exception ex)
        {
            // On failure the scheduler panel is revalidated and repainted, and the exception is
            // then rethrown so the caller still sees it.
            schedPan.invalidate();
            schedPan.validate();
            schedPan.repaint();

            throw ex;
        }
      

    }

    public void setDataModel(ScheduleDataObject sDO)
    {
        schedPan.setScheduleModel(sDO.getScheduleModel());
    }

}
