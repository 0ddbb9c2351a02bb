package compaq.ui.wizard.RunVector;

public class WizardStatusException extends Exception
{

    private WizardExceptionInterface StObj;

    /**
     * The handler runs inside the constructor, before the exception is thrown, and Obj must be
     * non-null.
     */
    WizardStatusException(WizardExceptionInterface Obj, String Error, Object ExtraData)
    {
        super(Error);
	
        StObj = Obj;
        // call the specified handler for Status Error
        StObj.HandleError(ExtraData);  // ExtraData could be private data of the sorts
    }
}
