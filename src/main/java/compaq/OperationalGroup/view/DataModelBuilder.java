package compaq.OperationalGroup.view;

import compaq.Security.UserSession;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Hashtable;

/**
 * This is the abstract parent for all DataModels that
 * provide our list detail views with their data. It also
 * contains a hashtable of models for all supported dataModels to 
 * be maintined
 *
 */
public abstract class DataModelBuilder
{

	/** The colletion of modelBuilders */
	static Hashtable dataModelBuilders;


	public abstract Object getDataModel(ViewContext vc, UserSession session);
	public abstract void updateDataModel(ViewContext vc);
	public abstract UIBundle getUIBundle(ViewContext vc, UserSession session);
	
	/**
	 * Runs once when the class loads. The keys here are the names that getModelBuilder must be
	 * given.
	 */
	static
	{
		dataModelBuilders= new Hashtable(3);
		addModelBuilder("compaq.ui.View.TableView.MapleTable", new TableModelBuilder() );
		addModelBuilder("compaq.ui.View.CMModelBuilder", new CMModelBuilder());
	}

	/**
	 * Adds a data model builder to this views list of builders
	 * @param name The unique name to ID this builder
	 * @param builder The buuilder that can be used to build this view
	 */
	public static void addModelBuilder(String name, DataModelBuilder builder)
	{
		// A name already registered has its builder replaced. A null name or builder makes the
		// Hashtable throw.
		dataModelBuilders.put(name, builder);
	}

	/**
	 * Returns the associated builder
	 * @param name The name to lookup
	 * @return The associated builder. Null will also be returned
	 * if no match was found.
	 */
	public static DataModelBuilder getModelBuilder(String name)
	{
		// A null name throws NullPointerException rather than returning null.
		return(DataModelBuilder)dataModelBuilders.get(name);
	}

}
