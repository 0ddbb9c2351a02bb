package compaq.ui.EventTime;

import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.SelectRange.SRModel;

import java.awt.BorderLayout;
import java.awt.Frame;

/**
 * This class extends a HotDialog to display the ETRangeFilter panel.
 *
 *
 * @see compaq.ui.FilterDisplayer.HotDialog
 * @see compaq.ui.EventTime.ETRangeFilter
 */
public class ETDisplay extends HotDialog
{
	ETRangeFilter et = null;

	/**
	 * Initializes a new ETDisplay object with a parent Frame object.
	 *
	 * @param parentFrame the parent Frame associated with this Frame.
	 *
	 */
	public ETDisplay(Frame parentFrame)
	{
		super(parentFrame);
		getContentPane().setLayout(new BorderLayout());
		// The range panel is given this dialog as its owner.
		et = new ETRangeFilter(this);
		getContentPane().add(et, "Center");
		setResizable(true);
		setSize(650, 500);
	}

	/**
	 * This method will set the filter changes for this crieteria object
	 *
	 *
	 * @param srm compaq.ui.SelectRange.SRModel
	 */
	public void addFilterChanges(SRModel srm)
	{
		// getCriteriaDataObject() must be an ETCriteria. addData runs first so that
		// sendDataToEngine sends the new ranges.
		ETCriteria etc = (ETCriteria) getCriteriaDataObject();

		etc.addData(srm);

		etc.sendDataToEngine();
	}

	/**
	 * This method is a convenience method to set the data for the ETRangeFilter display
	 * object.
	 *
	 *
	 * @param srm compaq.ui.SelectRange.SRModel
	 */
	public void setupDisplay(SRModel srm)
	{
		// et is null after destroy(), so this call then does nothing.
		if (et != null)
			et.setSRModel(srm);
	}

	/**
	 * This method will tell the ETRangeFilter to perform its cancel action.
	 *
	 */
	public void closeCancel()
	{
		if (et != null)
			et.performCancelAction();
	}

	/**
	 * Disposes of this object.
	 *
	 */
	public void destroy()
	{
		// Clearing et first makes setupDisplay and closeCancel no-ops during and after disposal.
		et = null;
		super.destroy();
	}
}
