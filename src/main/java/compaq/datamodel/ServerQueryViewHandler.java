package compaq.datamodel;

import java.util.Vector;

/**
 * processData receives rows as an untyped Vector, so the element types are agreed between the
 * caller and each handler.
 */
public interface ServerQueryViewHandler {
	/**
	 *	preProcessing of this handler.
	 */
	public abstract void preProcess();
	/**
	 *	Return query statement associated with the ServerQueryViewHandler.
	 */
	public abstract String getQueryStatement();
	/**
	 *	Populate data model associated with the ServerQueryViewHandler with
	 * the content in parameter list and processed by this handler.
	 */
	public abstract void processData(Vector s);
	/**
	 *	Post processing of this handler.
	 */
	public abstract void endProcess(int opStatus);
}
