package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.BaseComparisonDataModel;
import compaq.ui.FilterDisplayer.ComparisonDataModel;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonFilter;

public class OSNameComparisonFilter extends DeviceComparisonFilter
{

   public OSNameComparisonFilter( OSNameComparisonDisplay h, String title )
   {
		super( h, title );
   }


	/**
	 * checks the field to see if it contains valid characters for the field assigned
	 *
	 * @param bdm the ComparisonDataModel being checked.
	 *
	 * @return 0 on success, -2 if the input is empty or longer than 255
	 *         characters, -1 if it contains a character above 255.
	**/

	public int isInputValid(ComparisonDataModel bdm)
	{
      int textLength = bdm.getInputField().length();

      if (textLength == 0)
      {
         return(BaseComparisonDataModel.INPUT_LENGTH_INVALID);
      }
      else if (textLength > 255)
      {
         return(BaseComparisonDataModel.INPUT_LENGTH_INVALID);
      }
      else
      {
         //
         // check for any bad (> 255) characters
         //
         String tmp = bdm.getInputField();
         for (int i=0; i<tmp.length(); i++)
         {
            char c = tmp.charAt(i);
            if (c > 255)
            {
               return(BaseComparisonDataModel.INPUT_INVALID);
            }
         }
         return(BaseComparisonDataModel.INPUT_OK);
      }


   } // END isInputValid()



} // END class OSNameComparisonFilter
