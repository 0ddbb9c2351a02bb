package compaq.OperationalGroup.view;

import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.GroupObject;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.api.ApiUtility;
import compaq.datamodel.WbemTableModel;
import compaq.ui.FilterDisplayer.ColumnDataObject;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This builder provides views with properly set up
 * WbemTableModels to show information.
 * @see WbemTableModel
 *
 */
public final class TableModelBuilder extends DataModelBuilder
{
	/** debug subsystem used for view related code */
	public static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("OperationalGroup.View");
    /** The internal identifier used for this model builder */
    public static final String DM_IDENTIFIER = "compaq.datamodel.TableModelBuilder";

    public TableModelBuilder()
    {
    }

		public Object getDataModel(ViewContext vc, UserSession session)
		{
				if(viewDebug.check(12))
				{
						DebugOutput.log(viewDebug,12,"TMB: Enter GetDataModel");
						// Logged at level 16 inside a level-12 check, so it needs both levels
						// enabled.
						DebugOutput.log(viewDebug,16,"    Thread= " + Thread.currentThread().getName() + " ->\n     THIS WILL" + " ULTIMATELY START ANOTHER TableModelBuilder THREAD!!!");
						// For testing thread safety only!
						if(viewDebug.check(30))
						{
							// Only prints the calling stack at debug level 30; nothing is thrown.
							Throwable tr = new Throwable();
							tr.printStackTrace();
						}
				}
				WbemTableModel table=null;
				View v= vc.getView();
				if(viewDebug.check(10))
				{	
				  DebugOutput.log(viewDebug,10,"TMB: Generate new WbemTableModel for "+v.getViewName());
				}  
				// The table is created before the group check, so it must be closed on the
				// null-group path.
				table=new WbemTableModel(v.getPrintableName(session.getLanguage()));
	
				GroupObject group= v.getGroup();
				if(group==null)
				{
					// Closed before returning null so the unused table is released.
					table.close();
					if(viewDebug.check(10))
					  DebugOutput.log(viewDebug,10,"TMB: Invalid group. Ignore view request");
					return null;
				}
				FilterBuilder filter= group.getFilterQuery();
				table.setViewType(v.getViewType());
				// Columns are set before the handler is built so that query rows match the column
				// layout.
				table.setColumnsInfo(filter.getListOfColumnData());
				table.setSession(session);
	    
				// Set up a view handler and a view generator.
				TableModelHandler viewHandler= new TableModelHandler(table, filter, session);
				ViewQueryBuilder viewGenerator= new ViewQueryBuilder(session, viewHandler, v.getViewId());
				// save the generator to it view that we can refesh it if necessary.
				v.setViewBuilder(viewGenerator);
				// Set before start() so the first run already uses this interval.
				viewGenerator.setRefreshInterval(60);
				DebugOutput.log(viewDebug,12,"TMB: Start "+viewGenerator);
				viewGenerator.start();
				DebugOutput.log(viewDebug,12,"TMB: return from "+viewGenerator);
				// The table is returned right after start(); it is filled through the handler, not
				// here.
				return table;
		}

		/**
		 * Returns all the resource bundles needed for all strings within
		 * the model.  The ResourceBundle is used by the UI as a ColumnModel is
		 * built.
		 * @return A resopurce bundle containing all necessary bundles for the DM
		 */
		public UIBundle getUIBundle(ViewContext vc,UserSession session)
		{
			UIBundle bundle=null;
			String lang= session.getLanguage();
			View curView = vc.getView();
			GroupObject theGroup = null;
			if (curView != null)
				theGroup = curView.getGroup();
			// No view or no group yields a null bundle.
			if (theGroup==null)
				return null;
			FilterBuilder fb=theGroup.getFilterQuery();
			Vector colVect=fb.getListOfColumnData();
			Enumeration e=colVect.elements();
			while(e.hasMoreElements())
			{
				ColumnDataObject colDo=(ColumnDataObject)e.nextElement();
				try
				{
					UIBundle rb=null;
					String resourceClass=colDo.getStringMapId();
					// Columns without a string map id, or whose bundle is not found, are skipped.
					if(resourceClass!=null && resourceClass.length()>0)
						rb= ApiUtility.getResourceClassBundle(resourceClass, lang);
					if(rb==null)
						continue;
					// The bundle is created only when the first resource is found, so null is
					// returned if none exist.
					if(bundle==null)
					{
						bundle= new UIBundle(null, lang);
						bundle.mergeBundle(rb);
					}
					else
					{
						bundle.mergeBundle(rb);
					}
				}
				catch(Exception ex)
				{
					// A failure on one column is printed and skipped; the remaining columns are
					// still merged.
					ex.printStackTrace();
				}
			}
			// The table header strings are merged after all column bundles.
			UIBundle rb=ApiUtility.getResourceClassBundle("tableHeader", lang);
			if(rb!=null)
			{
				if(bundle==null)
				{
					bundle= new UIBundle(null, lang);
					bundle.mergeBundle(rb);
				}
				else
				{
					bundle.mergeBundle(rb);
				}
			}
			return bundle;
		}

		public void updateDataModel(ViewContext viewContext)
		{
				View v	= viewContext.getView();
				ViewQueryBuilder viewBuilder= v.getViewBuilder();
				GroupObject group= v.getGroup();
				DebugOutput.log(viewDebug,10,"TMB. Update data model on view "+v.getViewName());
				// A refresh happens only after getDataModel has stored a builder for this view and
				// a group exists; otherwise the call does nothing.
				if(viewBuilder!=null && group!=null)
				{
						DebugOutput.log(viewDebug,10,"TMB:updateDataModel (refresh) on View "+v.getId()+" BuildInProgress "+viewBuilder.IsBuildInProgress());
						// The cast relies on the handler being the TableModelHandler created in
						// getDataModel.
						TableModelHandler viewHandler= (TableModelHandler) viewBuilder.getViewHandler();
						viewHandler.setFilterBuilder(group.getFilterQuery());
						WbemTableModel table= viewHandler.getTableModel();
						// The table is reloaded with the current column list before refreshView,
						// so new results fit the new columns.
						table.reload(group.getFilterQuery().getListOfColumnData());
						viewBuilder.refreshView();
				}
		}
}
