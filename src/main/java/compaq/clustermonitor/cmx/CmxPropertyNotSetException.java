package compaq.clustermonitor.cmx;

/**
 * class for exceptions from support for generic methods of CmxProperties
 *
 */

public class CmxPropertyNotSetException extends Exception {

	/**
    * Constructor for a exception when some of the properties are not set
    */
	public CmxPropertyNotSetException() {
		// A checked exception, so callers must catch or declare it. This form carries no message.
		super();
	}


	/**
    * Constructor for a exception when some of the properties are not set
	*
	* @param String exception message to be printed
    */
	public CmxPropertyNotSetException(String msg) {
		super(msg);
	}
}
