package compaq.Utility.xml;

/*
// Public classes
//--------------------------------------------------------------------
//  Class           Purpose
//--------------------------------------------------------------------
// XeXmlException   Exception class used to throw errors in XML parsing
//                  and conversions
*/
public	class 	XeXmlException extends 	Exception
{
	/*
	// Constuctor
	*/
	public	XeXmlException	()
	{
		super ("XeXml Parse exception");
	}
	
	/*
	// Constructor with the a string for the exeception
	*/
	public	XeXmlException	(String msg)
	{
		super ("XeXml Parse exception: " + msg);
	}
	
	}
