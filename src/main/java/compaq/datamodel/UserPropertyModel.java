/*
 * Serializable carrier for one user-property request: the property name, its value, whether it is
 * a get or a set, and the error code of the result.
 */
package compaq.datamodel;

import java.io.Serializable;

public class UserPropertyModel implements Serializable
{
	public final static int GET_PROPERTY = 1;
	public final static int SET_PROPERTY = 2;

	public final static int NO_ERROR = 0;
	public final static int NOT_FOUND = 1; //for get property
	public final static int SAVE_ERROR = 2; //for set property

	String propName;
	String propVal;
	int errorCode = NO_ERROR;
	/**
	 * Starts at NO_ERROR (0), which matches neither GET_PROPERTY nor SET_PROPERTY, until
	 * setRequestMode is called.
	 */
	int requestMode = NO_ERROR;

	public String getPropName()
	{
		return propName;
	}

	public void setPropName(String name)
	{
		propName = name;
	}

	public String getPropValue()
	{
		return propVal;
	}

	public void setPropVal(String val)
	{
		propVal = val;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(int errCode)
	{
		errorCode = errCode;
	}

	public int getRequestMode()
	{
		return requestMode;
	}

	public void setRequestMode(int reqMode)
	{
		requestMode = reqMode;
	}
}
