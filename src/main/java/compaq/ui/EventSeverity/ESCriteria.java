package compaq.ui.EventSeverity;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.Utility.indexedCheckDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class extends ListCriteriaDataObject for use with Event Severity Filters.
 *
 */
public class ESCriteria extends ListCriteriaDataObject
{
	protected transient int statusResponseId = 0;
	protected transient DeviceByNameDisplayer lfd = null;
	transient Boolean firstTime = new Boolean(true);
	transient Boolean doOnce = new Boolean(false);
	transient DefaultMutableTreeNode rootNode;
	protected Vector whereVector = new Vector(1);
	protected Vector savedObjects = new Vector(1);
	protected String toStringText = new String("Event severity selection");
	static final long serialVersionUID = 8856362415448719788L;

	/**
	 * Returns the root node with the populated values that matches the tree node type of 
	 * indexedCheckDataObject.
	 *
	 *
	 * @return this model tree's root node
	 */

	public DefaultMutableTreeNode getRoot()
	{
		return rootNode;
	}

	/**
	 * Builds the severity tree on first use and initializes the hot dialog with it.
	 * 
	 */

	public void getData()
	{
		setGottenData(true);

		// firstTime is transient, so it is null after deserialization; null counts as "not built
		// yet" and the tree is rebuilt.
		if (((firstTime == null) || (firstTime.booleanValue())))
		{
			firstTime = new Boolean(false);

			UIBundle uiBun = (UIBundle) WbemApplet.getCachedItem("ResourceClassCache", "NoticeSeverityStrings_" + WbemApplet.getLanguage());

			rootNode = new DefaultMutableTreeNode("root");

			// Severity indexes 0 through 5 are tried, then 100 separately below. An index with no
			// label is skipped, so the tree holds only labelled severities.
			for (int x = 0; x <= 5; x++)
			{
				String s = uiBun.getString("NoticeSeverityStrings", "" + x, "label");

				if (s != null)
				{
					DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(new indexedCheckDataObject(x, s));

					rootNode.add(tempNode);
				}
			}

			// add the severity with index 100
			int y = 100;
			String s = uiBun.getString("NoticeSeverityStrings", "" + y, "label");

			if (s != null)
			{
				DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(new indexedCheckDataObject(y, s));

				rootNode.add(tempNode);
			}

			// doOnce turns true only once the tree has been built; getDoOnce() reports this.
			doOnce = new Boolean(true);
		}

		// getHotDialog() must return a DeviceByNameDisplayer or null; any other type throws
		// ClassCastException. The tree is passed on every call, with the current selection.
		if ((lfd = (DeviceByNameDisplayer) getHotDialog()) != null)
		{
			lfd.initializeTree(rootNode, getSavedObjects());
		}
	}
    
	/**
	 * This method returns the toString() String for this filter. This String contains 
	 * a user recognizable (readable) description of this CriteriaDataObject (i.e. "Event severity selection").
	 *
	 *
	 * @return String  The toString text.
	 */
	public String toString()
	{
		return toStringText;
	}

	/**
	 * This method will return the correct toString() text.
	 * 
	 * @param		language	Locale String for localizing text.
	 * @return		String	The correct toString text for the object.
	 */
	public String toString(String language)
	{
		// The text is rebuilt from labels in the requested language and stored, so toString()
		// afterwards returns it. With no saved objects it becomes "", not the default text.
		String selText = "";
		UIBundle uiBun = (UIBundle) WbemApplet.getCachedItem("ResourceClassCache", "NoticeSeverityStrings_" + language);

		for (int x = 0; x < savedObjects.size(); x++)
		{
			indexedCheckDataObject o = (indexedCheckDataObject) savedObjects.elementAt(x);

			int id = o.getIndex();

			selText += uiBun.getString("NoticeSeverityStrings", "" + id, "label");

			if (x < (savedObjects.size() - 1))
			{
				selText += ", ";
			}
		}

		setToString(selText);

		return toStringText;
	}

	/** 
	* Set the toStringText text which can be displayed to the user .
	*
	*
	* @param text String that describes this object
	*/
	public void setToString(String text)
	{
		toStringText = text;
	}

	/** 
	* Defines if this filter has been setup. This is mapped to the SavedObjectVector in subclasses.
	*
	* 
	* @return if the savedObjects vector is empty or not 
	*/
	public boolean isEmpty()
	{
		return savedObjects.isEmpty();
	}

	/** 
	* Set the savedObjects vector that contains data that is used for the engine filtering.  This vector
	* contains indexedCheckDataObjects for this object.
	*
	*
	* @param savedObjs the saved objects from the engine filter
	*/
	public void setSavedObjects(Vector savedObjs)
	{
		String selText = "";
		// whereVector is rebuilt from scratch, with one condition per selected severity, in the
		// same order as savedObjs.
		whereVector = new Vector(1);

		for (int x = 0; x < savedObjs.size(); x++)
		{
			indexedCheckDataObject o = (indexedCheckDataObject) savedObjs.elementAt(x);

			// The display text here uses each object's own toString(), not the bundle label that
			// toString(String) uses.
			selText += o.toString();

			if (x < (savedObjs.size() - 1))
			{
				selText += ", ";
			}

			String iText = "notices.NoticeSeverity = " + o.getIndex();
			SQLWhereObject whereCondition = new SQLWhereObject(iText, SQLWhereObject.OR);

			whereVector.addElement(whereCondition);
		}

		setToString(selText);
		// The caller's vector is kept by reference, so later changes to it by the caller show up
		// here.
		savedObjects = savedObjs;
	}

	/**
	 * Returns the where string for this model.
	 *
	 * 
	 * @return string containing a where string for the current choices, used for database events.
	 */
	public String getIncludeWhereString()
	{
		StringBuffer sb = new StringBuffer(256);

		// Example: indexes 2 and 5 give " notices.NoticeSeverity = 2 OR  notices.NoticeSeverity =
		// 5". An empty selection gives "".
		for (int x = 0; x < savedObjects.size(); x++)
		{
			indexedCheckDataObject o = (indexedCheckDataObject) savedObjects.elementAt(x);

			if (x > 0)
			{
				sb.append(" OR ");
			}

			sb.append(" notices.NoticeSeverity = ");
			sb.append(o.getIndex());
		}

		return sb.toString();
	}

	/**
	 * Returns the "not where" string for this model.
	 *
	 * 
	 * @return string containing a where string with a "not" for the current choices, used for database events.
	 */
	public String getExcludeWhereString()
	{
		StringBuffer sb = new StringBuffer(256);

		// Conditions are joined with AND, so a row must differ from every chosen severity.
		// Example: 2 and 5 give " notices.NoticeSeverity != 2 AND  notices.NoticeSeverity != 5".
		for (int x = 0; x < savedObjects.size(); x++)
		{
			indexedCheckDataObject o = (indexedCheckDataObject) savedObjects.elementAt(x);

			if (x > 0)
			{
				sb.append(" AND ");
			}

			sb.append(" notices.NoticeSeverity != ");
			sb.append(o.getIndex());
		}

		return sb.toString();
	}


	/**
	 * Copies the values of the given ESCriteria into this object.
	 *
	 * 
	 * @param criteriaData the CriteriaDataObject that contains the values to set in this object.
	 */
	public void setCriteriaDataValues(CriteriaDataObject criteriaData)
	{
		// criteriaData must be an ESCriteria or a ClassCastException is thrown. Both objects then
		// share one saved vector.
		setSavedObjects(((ESCriteria) criteriaData).getSavedObjects());
	}

	/**
	 * Sets this ESCriteria with the values provided.
	 *
	 * 
	 * @param criteriaData the Object that contains the values to set in this object.
	 */
	public void setCriteriaDataValues(Object criteriaData)
	{
		// criteriaData must be a Vector of indexedCheckDataObject; setSavedObjects casts each
		// element.
		setSavedObjects((Vector) criteriaData);
	}

	/**
	 * Gets the values for this ESCriteria.
	 *
	 * 
	 * @return Object containing savedObjects vector containing the Event severity selection.
	 */
	public Object getCriteriaDataValues()
	{
		return getSavedObjects();
	}

	/**
	 * Returns a vector containing values of the IndexCheckDataObjects in this CriteriaDataObject. 
	 *
	 *
	 * @return Vector  The indexedCheckDataObjects vector with the values for this object.
	 */
	public Vector getSavedObjects()
	{
		return savedObjects;
	}

	/**
	 * Sets the values for this ESCriteria to its default values.  This empties the savedObjects vector.
	 * 
	 */
	public void reset()
	{
		// Only savedObjects is replaced; toStringText and whereVector keep their last values until
		// setSavedObjects or toString(String) rebuilds them.
		savedObjects = new Vector(1);
	}

	/**
	 * Returns the doOnce flag, which getData() sets to true once it has built the severity tree.
	 *
	 *
	 * @return Boolean  The indicator if the severity tree has been built.
	 */
	public Boolean getDoOnce()
	{
		return doOnce;
	}
}
