package compaq.OperationalGroup.view;

import java.io.Serializable;

/**
 * A node matched either by name alone or by view id. nType records which constructor built it.
 */
public class ViewObjectNode implements Serializable{

	String name = null;
	String viewId = null;
	int nType = 0;

	private int  VNTYPE_NAME = 1;
	private int VNTYPE_VID = 2;

	public ViewObjectNode( String name )
	{
		// Trims the name, so a null name throws NullPointerException.
		this.name = name.trim();
		nType  = VNTYPE_NAME;
	}

	public ViewObjectNode( String name, String id )
	{
		// In this form the name field is trimmed as well as the view id.
		this.name = name;
		nType  = VNTYPE_VID;
		this.viewId = id.trim();
		this.name = name.trim();
		viewId = viewId.trim();
	}

	public String getName()
	{
		return name;
	}

	public int getNType()
	{
		return nType;
	}

	public String getViewId()
	{
		if ( viewId != null )
			return viewId.trim();
		else
			return null;
	}

	public String toString()
	{
		return name.trim();
	}

	public boolean equals(Object obj)
	{
		if( obj == null)
			return false;
		// A view-id node equals a name-only node with the same name, any node with the same view
		// id, or a String equal to its view id.
		if (nType == VNTYPE_VID )
		{
			if ( obj instanceof ViewObjectNode )
			{
				ViewObjectNode tempViewObjNode = (ViewObjectNode)obj;
				//first see if name matches
				if ( tempViewObjNode.getNType() == VNTYPE_NAME )
				{
					if ( tempViewObjNode.getName() != null &&
						tempViewObjNode.getName().equals(name)  )
						return true;
				}

				if ( tempViewObjNode.getViewId() != null &&
					tempViewObjNode.getViewId().equals(viewId))
					return true;

			}
			else
			if ( obj instanceof String )
			{
				//comparison object is a string containing view id
				String vId = (String)obj;
				if (vId.equals(viewId))
					return true;

			}
		}
		else // just name matches...
		{
			// A name-only node compares by name against other nodes or plain Strings.
			if ( obj instanceof ViewObjectNode )
			{
				//comparison object is another ViewNode object
				//get name and compare
				ViewObjectNode tempViewObjNode = (ViewObjectNode)obj;
				if ( tempViewObjNode.getName() != null &&
					tempViewObjNode.getName().equals(name)  )
					return true;
			}
			else
			if ( obj instanceof String )
			{
				String vName = (String)obj;
				if ( vName.equals(name))
					return true;
			}
		}

		return false;
	}

}
