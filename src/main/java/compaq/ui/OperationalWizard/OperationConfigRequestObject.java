package compaq.ui.OperationalWizard;

import java.io.Serializable;

/**  OperationConfigRequestObject

 Used to create a "GetFunctionConfiguratorRequest" message which is fired via the
 MAEngine on the CLIENT side, asking for the configuration data object
 on the SERVER side.
*/


public class OperationConfigRequestObject implements Serializable
{
    /**
     * These stay as the raw applet parameter strings and are parsed only when read.
     */
    String functionId, operationId;


    public OperationConfigRequestObject(String fId, String oId)
    {
        functionId= fId;
        operationId = oId;
    }

   /**
    * A null id or "0" gives -1, which stands for a new task. Any other text that is not an integer
    * throws NumberFormatException.
    */
   public int getFunctionId()
   {
   		   if (functionId== null || functionId.equals("0")) 
		      return -1;
		   else
		      return (new Integer(functionId)).intValue();
   }

     public int getOperationId()
   {
   		   if (operationId== null || operationId.equals("0")) 
		      return -1;
		   else
		      return (new Integer(operationId)).intValue();
   }

    static final long serialVersionUID = -7410221969901710521L;
}
