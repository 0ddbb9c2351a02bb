package compaq.ui.OperationalWizard.ViewSchedulePanel;

import java.io.Serializable;

/**
 * QueryCategory Class. Stores a query category's name, type name, description and
 * public/private string.
 */
public class QueryCategory implements Serializable {
	/** query category name. */
	private String qcName = "";

	/** query category type name. */
	private String qcTypeName = "";

	/** query category description. */
	private String qcDesc = "";

	/** query category public string (public/private). */
	private String qcPublicString = "";

	/**
	 * Constructor.
	 *
	 * @param   queryCatName        Name of the query.
	 * @param   queryTypeName       Type name of the query.
	 * @param   queryCatDesc        Description of the query category.
	 * @param   publicId            Public Identification of query category (public/private).
	 */
	public QueryCategory(
		String queryCatName,
		String queryTypeName,
		String queryCatDesc,
		String publicId) {
		// Arguments are stored as given, so a null replaces the "" default and shows up in
		// toString. With no serialVersionUID declared, the serialized form depends on the class
		// shape, and changing fields breaks reading earlier instances.
		qcName = queryCatName;
		qcTypeName = queryTypeName;
		qcDesc = queryCatDesc;
		qcPublicString = publicId;
	}

	/**
	 * Constructor. Creates a public query category.
	 *
	 * @param   queryCatName        Name of the query.
	 * @param   queryTypeName       Type name of the query.
	 * @param   queryCatDesc        Description of the query category.
	 */
	public QueryCategory(
		String queryCatName,
		String queryTypeName,
		String queryCatDesc) {
		// This constructor always sets the public string to "public".
		this(queryCatName, queryTypeName, queryCatDesc, "public");
	}

	/**
	 * Allows a name to be assigned to this QueryCategory object.
	 *
	 * @param  name String value to name this QueryCategory object.
	 */
	public void setName(String name) {
		qcName = name;
	}

	/**
	 * Get the Type Name of this query category.
	 *
	 * @return  type name of query category.
	 */
	public String getTypeName() {
		return qcTypeName;
	}

	/**
	 * Set the Type Name of this query category.
	 *
	 * @param  name String value to name this QueryCategory Type object.
	 */
	public void setTypeName(String name) {
		qcTypeName = name;
	}

	/**
	 * Get the name of this query category.
	 *
	 * @return name of query category.
	 */
	public String getName() {
		return qcName;
	}

	/**
	 * Set the description of this query category.
	 *
	 * @param description String value to describe this QueryCategory object.
	 */
	public void setDescription(String description) {
		qcDesc = description;
	}

	/**
	 * Get the Description of this query category.
	 *
	 * @return description of query category.
	 */
	public String getDescription() {
		return qcDesc;
	}

	/**
	 * Set the publicPrivateString of this query category (i.e. public/private/etc.).
	 *
	 * @param pubPrivateString String value public/private, etc.
	 */
	public void setPubPrivateString(String pubPrivateString) {
		qcPublicString = pubPrivateString;
	}

	/**
	 * Get the publicPrivateString of this query category.
	 *
	 * @return publicPrivateString of query category.
	 */
	public String getPubPrivateString() {
		return qcPublicString;
	}

	/**
	 * Gets the string representation of this QueryCategory object, its description.
	 *
	 * @return  String representation of this QueryCategory object.
	 */
	public String toString() {
		// Only the description is returned, so components that render items through toString show
		// the description, and two categories with equal descriptions look the same.
		return qcDesc;
	}
	/**
	 * returns the Debug string representing this QueryCategory object.
	 *
	 * @return  String representing this QueryCategory object, for debug
	 *          purposes only.
	 */
	public String toStringDebug() {
		// Null fields print as "null". Example: description "Daily", type "T", name "N" and
		// "public" give "Daily [TYPE=T; NAME=N; public]".
		return qcDesc
			+ " [TYPE="
			+ qcTypeName
			+ "; NAME="
			+ qcName
			+ "; "
			+ qcPublicString
			+ "]";
	}
}
