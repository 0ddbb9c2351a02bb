/*
 * Provides a filter criterion that selects service notices by event status. setServerSideQueryData
 * adds the ServiceNotices join and its status and URL columns to the query. getData builds, once
 * per instance, a tree of labelled status choices from a cached resource bundle and hands it with
 * the current selection to the attached dialog. setSavedObjects stores the chosen items and builds
 * the display text from them, and the where-string methods turn their indexes into clauses on
 * ServiceNotices.EventStatus.
 */
package compaq.ui.ListFilter;

import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.JoinDataObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.Utility.indexedCheckDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class ServiceStatusCriteria extends ListCriteriaDataObject
{
    protected transient int statusResponseId = 0;
    protected transient DeviceByNameDisplayer lfd = null;
    transient Boolean firstTime = new Boolean(true);
    transient Boolean doOnce = new Boolean(false);
    transient DefaultMutableTreeNode rootNode;

	/**
	 * Holds the chosen indexedCheckDataObject items; the where strings and the display text are
	 * built from it.
	 */
	protected Vector whereVector = new Vector(1);

    protected Vector savedObjects = new Vector(1);
	/**
	 * Shown as the criterion's text until a selection is set, and restored by reset.
	 */
	protected String toStringText = new String("ServiceNoticeStatusStrings");

	static final long serialVersionUID = 5344369432630746453L;
	
	public DefaultMutableTreeNode getRoot ()
	{
		return rootNode;
	}
	
	//set the additional join and the columns to get
	public void setServerSideQueryData()
	{
		addJoinDataObject(new JoinDataObject("JOIN","ServiceNotices","notices.noticeId = ServiceNotices.noticeId "));
		
		addColumnDataObject(new ColumnDataObject("ServiceNotices.EventStatus",	
				"compaq.ui.View.TableView.ServiceStatusRenderer",
				6,
				120,
				true,
				"ServiceNoticeStatusStrings",
				"ServiceStatus"));	

		addColumnDataObject( new ColumnDataObject("ServiceNotices.EventURL",
				"compaq.ui.View.TableView.StringRenderer",
				6,
				120,
				false,
				null,
				"ServiceUrl"));
	}
		
    /**
     * The null test makes a firstTime left null on a transient field after deserialization count
     * as a first call, so the tree is rebuilt.
     */
    public void getData()
	{	
		setGottenData(true);
		
		if (firstTime==null || firstTime.booleanValue())
		{
			firstTime = new Boolean(false);	

			UIBundle uiBun = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache","ServiceNoticeStatusStrings_" + WbemApplet.getLanguage());

			rootNode = new DefaultMutableTreeNode("root");

			// Tries status indexes 0 through 7 and adds a node only for those that have a label in
			// the bundle, so the tree may hold fewer than eight choices.
			for(int x=0;x<=7;x++)
				{
				String s = uiBun.getString("ServiceNoticeStatusStrings", ""+x, "label");				
				if(s != null)
					{
						indexedCheckDataObject indo = new indexedCheckDataObject(x,s);
						DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(indo);
						rootNode.add(tempNode);
					}		
				}
			doOnce = new Boolean(true);
		}

	    // Runs on every call, so a dialog opened later still gets the tree built on the first
	    // call.
	    if((lfd = (DeviceByNameDisplayer) getHotDialog()) != null)
	    	lfd.initializeTree(rootNode, getSavedObjects());
    }


    public String toString()
    { 
		return toStringText;
	}

	public void setToString(String text)
	{
		toStringText = text;
	}
	
	public boolean isEmpty()
	{
		return savedObjects.isEmpty();
	}

	/**
	 * Joins the item labels with ", " in vector order, so an empty vector gives empty text. The
	 * vector itself is kept, not copied.
	 */
	public void setSavedObjects(Vector savedObjs)
	{
		String selText = "";
		
		for ( int x=0;x<savedObjs.size(); x++)
		{	
			indexedCheckDataObject o = (indexedCheckDataObject ) savedObjs.elementAt(x);
			selText += o.toString();
			if ( x < (savedObjs.size()-1))
				selText += ", ";
		}

		setToString(selText);
		savedObjects = savedObjs;
	}

	public Vector getSavedObjects()
	{
		return savedObjects;
	}

	public void reset()
	{
		savedObjects = new Vector(1);
		setToString("ServiceNoticeStatusStrings");
	}
	
    public Boolean getDoOnce()
	{
		return doOnce;
	}

	/**
	 * Each selected index becomes an equality test joined by OR. For indexes 2 and 5 this gives "
	 * ServiceNotices.EventStatus = 2 OR ServiceNotices.EventStatus = 5", and an empty selection
	 * gives "".
	 */
	public String getIncludeWhereString()
	{
		StringBuffer sb = new StringBuffer(256);
		
		for (int x=0;x<savedObjects.size();x++)
		{
			indexedCheckDataObject o = (indexedCheckDataObject) savedObjects.elementAt(x);

			if (x==0)
			{
				sb.append(" ServiceNotices.EventStatus = ");
				sb.append(o.getIndex());
			}
			else
			{
				sb.append(" OR ");
				sb.append("ServiceNotices.EventStatus = ");
				sb.append(o.getIndex());
			}
		}

		return sb.toString();
	}
	
	/**
	 * Each selected index becomes an inequality joined by AND, so indexes 2 and 5 give
	 * "ServiceNotices.EventStatus != 2 AND ServiceNotices.EventStatus != 5".
	 */
	public String getExcludeWhereString()
	{
		StringBuffer sb = new StringBuffer(256);
		
		for (int x=0;x<savedObjects.size();x++)
		{
			indexedCheckDataObject o = (indexedCheckDataObject) savedObjects.elementAt(x);
			
			if (x==0)
			{
				sb.append("ServiceNotices.EventStatus != ");
				sb.append(o.getIndex());
			}
			else
			{
				sb.append(" AND ");
				sb.append("ServiceNotices.EventStatus != ");
				sb.append(o.getIndex());
			}
		}

		return sb.toString();
	}

	/**
	 * The argument must be a ServiceStatusCriteria, or the cast fails; its selection vector is
	 * shared rather than copied.
	 */
	public void setCriteriaDataValues(CriteriaDataObject criteriaData)
	{
		setSavedObjects(((ServiceStatusCriteria)criteriaData).getSavedObjects());
	}
	
	public void setCriteriaDataValues(Object criteriaData)
	{
		setSavedObjects((Vector)criteriaData);
	}

	public Object getCriteriaDataValues()
	{
		return getSavedObjects();
	}

}
