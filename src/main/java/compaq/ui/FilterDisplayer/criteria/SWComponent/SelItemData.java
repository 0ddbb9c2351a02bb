/*
 * Carries one selected software item for the filter UI: its name, the versions it offers, the
 * chosen comparison and version indices, its deliverable type and a link flag.
 */
package compaq.ui.FilterDisplayer.criteria.SWComponent;

import java.util.Vector;

class SelItemData	{
	public	String		name;
	public	Integer		comparison;
	public	Integer		version;
	public	Vector		versionVector;
	public	Boolean		useLink;
    public	int			deliverableType;
	
	/**
	 * Boxes the int and boolean selections; the versions vector is kept by reference.
	 */
	public SelItemData(String inName, Vector versions, int selComparison, int selVersion,
                       int deliverableType, boolean useLink)	{
		this.name		= inName;
		this.comparison	= new Integer(selComparison);
		this.version	= new Integer(selVersion);
		this.useLink	= new Boolean(useLink);
		this.versionVector	= versions;
        this.deliverableType= deliverableType;
	}

	public String getName()	{
		return name;
	}

	public Vector getVersionVector()	{
		return (this.versionVector);
	}

    public int getDeliverableType() {
        return (this.deliverableType);
    }
	
	/**
	 * Setters replace the boxed value with a new Integer rather than changing the old one.
	 */
	public void setSelectedComparison(int inComparison)	{
		this.comparison	= new Integer(inComparison);
	}
	public int getSelectedComparison()	{
		return this.comparison.intValue();
	}
	public int getSelectedVersion()	{
		return this.version.intValue();
	}
	public void setSelectedVersion(int inVersion)	{
		this.version	= new Integer(inVersion);
	}
	public Boolean getUseLink()	{
		return useLink;
	}
}
