package compaq.Operations.SendEmail;

import compaq.OperationalGroup.NoticeSeverity;

/**
 * An error object to store details about an error that occurred.
 */
public class ErrorObject
{
    private int     errorCode;		// error code
    private String  errorDetails;	// any readable string for which the error occured
    private NoticeSeverity  errorStatus;	// error status
    private Exception       errorException; //actual java exception thrown if applicable
    private String			errResourceId;
    
	public ErrorObject()
	{
		errorCode = 0;
		errorDetails = "";
		errorException = null;
		errResourceId = "";
	}
	
	public ErrorObject(int code, String details, Exception ex)
	{
		errorCode = code;
		errorDetails = details;
		errorException = ex;
		errResourceId = "";
	}
	
	public void setErrResourceId(String val)
	{
		errResourceId=val;
	}
	
	public String  getErrResourceId()
	{
		return errResourceId;
	}
	
    public void setErrorCode(int code)
    {
		errorCode = code;
    }
	
    public void setErrorDetails(String details)
    {
		errorDetails = details;
    }
    
    public void setErrorStatus(NoticeSeverity severity)
    {
		errorStatus = severity;
    }

    public NoticeSeverity getErrorStatus( )
    {
		return errorStatus ;
    }
	
    public void setErrorException(Exception ex)
    {
		errorException = ex;
    }
	
    public int getErrorCode()
    {
		return errorCode;
    }

    public String getErrorDetails()
    {
		return errorDetails;
    }
	
    public Exception getErrorException()
    {
		return errorException;
    }
	
	
}
