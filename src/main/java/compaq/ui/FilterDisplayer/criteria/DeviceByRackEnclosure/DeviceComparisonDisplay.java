/*
 * A dialog that hosts a DeviceComparisonFilter and passes ComparisonModel objects between that
 * filter and the DeviceComparisonCriteria it is attached to. Changes from the filter are stored in
 * the criteria object and sent to the engine. setupDisplay pushes a saved model back into the
 * filter.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure;

import compaq.ui.FilterDisplayer.ComparisonModel;
import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Locale;
import java.util.ResourceBundle;

public class DeviceComparisonDisplay extends HotDialog
{
  DeviceComparisonFilter dc = null;
  /**
   * Static, so every instance shares them and each constructor overwrites them.
   */
  protected static ResourceBundle rb; 
  protected static String COMPARISON_TITLE = "";

  public DeviceComparisonDisplay(Frame parentFrame)
  {
    super(parentFrame);
    // Any setup failure is printed. dc then stays null, and the methods below skip their work.
    try
      {
	if (WbemApplet.getLanguage().equals("ja"))
	  {
	    //Translation
	    rb = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackNameCompareFilter", Locale.JAPAN);
	  }
	else
	  {
	    rb = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackNameCompareFilter", Locale.US);
	  }

	COMPARISON_TITLE = rb.getString("COMPARISON_TITLE");
	getContentPane().setLayout(new BorderLayout());
	dc = new DeviceComparisonFilter(this,COMPARISON_TITLE);
	getContentPane().add(dc, BorderLayout.CENTER);
	setResizable(true);
	setSize(650,500);
      }
    catch (Exception e)
      {
	e.printStackTrace();
      }
    

  }

  public void addFilterChanges(ComparisonModel scm)

  {
    // The attached criteria object must be a DeviceComparisonCriteria. The model is stored before
    // it is sent to the engine.
    DeviceComparisonCriteria dcc = (DeviceComparisonCriteria)getCriteriaDataObject();
    dcc.addData(scm);
    dcc.sendDataToEngine();
  }

  public void setupDisplay(ComparisonModel scm)
  {
    if(dc != null)
      dc.setComparisonModel(scm);
  }

  public void closeCancel()
  {
    if(dc != null)
      dc.performCancelAction();
  }

  /**
   * Destroys the embedded filter first and drops it so no later call reaches it.
   */
  public void destroy()
  {
    if(dc != null)
    {
      dc.destroy();
      dc = null;
    }
    super.destroy();
  }
}
