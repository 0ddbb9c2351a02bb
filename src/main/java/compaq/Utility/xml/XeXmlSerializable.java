package compaq.Utility.xml;

import org.w3c.dom.Node;

/*
//----------------------------------
// Public interface 
// -------------------------------
// Interface    : Purpose
// -------------------------------
// XeXmlSerialable
//              : Interface that needs to be implemented by all classes 
//              : so that they can be serialized to/from XML 
*/
public interface XeXmlSerializable
{
	/*
	// Routine : readXeXmlData
	// Purpose : Read data from a XML node and initialize every thing
	//           needed for this class. The converted values are 
	//           validated'
	// Parms 
	//         -XmlData: expects a node type onbject that has the data 
	//                   for this class
	*/
	public void	readXeXmlData(Node XmlData) 
		throws XeXmlException;
		
	 /*
	 // Routine : writeXeXmlDataString
	 // Purpose : Convert fields and values to a XML format 
	 //  Parms :  None
	 //  Returns: String value that has the data that is equivalent 
	 //           to the data in a XeXmlSerializable object
	 */
	public String 	writeXeXmlDataString();

}
