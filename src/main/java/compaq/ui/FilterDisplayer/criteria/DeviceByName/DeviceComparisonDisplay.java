/*
 * Dialog that hosts a DeviceComparisonFilter panel. The criteria object fills the panel through
 * setupDisplay, and finished choices come back through addFilterChanges to the criteria object and
 * on to the engine.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.ui.FilterDisplayer.ComparisonModel;
import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Frame;

public class DeviceComparisonDisplay extends HotDialog
{
		DeviceComparisonFilter dc = null;

    	protected static final String COMPARISON_TITLE = "Device(s) by name comparison (case-insensitive)";

	public DeviceComparisonDisplay(Frame parentFrame)
	{
		super(parentFrame);
		getContentPane().setLayout(new BorderLayout());

		// Set the base using the client's default language 
		dc = new DeviceComparisonFilter(this, msgDeviceByName.getString ( msgDeviceByName.COMPARISON_TITLE, WbemApplet.getLanguage()));

		getContentPane().add(dc,BorderLayout.CENTER);
		setResizable(true);
		setSize(650, 500);
	}
	
	public void addFilterChanges(ComparisonModel scm)
	{
		// The criteria object must be a DeviceComparisonCriteria. The model is stored first, so
		// sendDataToEngine sends the new selection.
		DeviceComparisonCriteria dcc = (DeviceComparisonCriteria )getCriteriaDataObject();
		dcc.addData(scm);

		dcc.sendDataToEngine();		
		
	}
	public void setupDisplay(ComparisonModel scm)
	{
		if (dc != null)
		{																					
			dc.setComparisonModel(scm);
		}
					
	}
	
	public void closeCancel()
	{
		if (dc != null)
		{
			dc.performCancelAction();			
		}		
	}
	
	public void destroy()
	{
		if (dc != null)
		{
			dc.destroy();
			// Once dc is cleared, any later setupDisplay or closeCancel call does nothing.
			dc = null;
		}
		super.destroy();
	}
}
