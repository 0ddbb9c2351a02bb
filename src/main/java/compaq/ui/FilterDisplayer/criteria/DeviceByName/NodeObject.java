/*
 * Serializable pair of a query name and a display name. toString returns the display name, and
 * equals compares that display name with the other object's toString text.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import java.io.Serializable;

class NodeObject implements Serializable {

	private String queryName;
	private String displayName;

	public  NodeObject( String queryName, String displayName ) {
		this.queryName = queryName;
		this.displayName = displayName;
	}

	public String toString() {
		return displayName;
	}

	public String getQueryName() {
		return queryName;
	}

	public boolean equals(Object obj) {
		return displayName.equals(obj.toString());
	}
}
