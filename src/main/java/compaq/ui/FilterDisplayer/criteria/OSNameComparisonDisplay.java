package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.ComparisonModel;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonDisplay;
import compaq.ui.FilterDisplayer.msgFilterDisplayer;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Frame;

public class OSNameComparisonDisplay extends DeviceComparisonDisplay
{
   // Local variable
   OSNameComparisonFilter filter = null;

   public OSNameComparisonDisplay( Frame parentFrame)
   {
      super( parentFrame );

      getContentPane().setLayout(new BorderLayout());

      String language = WbemApplet.getLanguage();
      filter = new OSNameComparisonFilter( this, msgFilterDisplayer.getString( msgFilterDisplayer.OSNAME_COMPARISON_TITLE, language) );
      getContentPane().add( filter, "Center" );

      setResizable( true );
      setSize( 650, 500 );

   } // END OSNameComparisonDisplay



   /**
    ******************************************************************************
    * Passes the ComparisonModel to the OSNameComparisonCriteria object.
    *
    * @param comparisonModel
    *
    *
    ******************************************************************************
   **/
   public void addFilterChanges( final ComparisonModel comparisonModel )
   {
      OSNameComparisonCriteria  criteria = (OSNameComparisonCriteria)getCriteriaDataObject();
      criteria.addData( comparisonModel );

      // Send the information to the Engine
      criteria.sendDataToEngine();

   } // addFilterChanges()




   /**
    ******************************************************************************
    * sets the ComparisonModel for the OSNameComparisonFilter class.
    *
    * @param comparisonModel
    *
    *
    ******************************************************************************
   **/
   public void setupDisplay( final ComparisonModel comparisonModel )
   {
      if( filter != null )
      {
         filter.setComparisonModel( comparisonModel );
      }


   } // END setupDisplay()




	/**
	*
	***************************************************************************
	* Lets the filter panel perform its cancel action.
	*
	***************************************************************************
	*/
	public void closeCancel()
	{
		if( filter != null )
		{
			filter.performCancelAction();
		}
	}




	/** 
	 ********************************************************************************
	 * 
	 * Tell filter to remove event listeners and various other references
	 * these references were keeping them from being garbage collected
	 * 
	 ********************************************************************************
	**/

	public void destroy()
	{
		if(filter != null)
		{
			filter.destroy();
			filter = null;
		}
		super.destroy();
	}



} // END class OSNameComparisonDisplay
