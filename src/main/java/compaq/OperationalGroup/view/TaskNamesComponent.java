/*
 * Answers a task-names request with the task functions grouped into menus. setEvent stores the
 * incoming event, and determineOutputState answers only a NetAutomationEventRequest: it clears the
 * stored event, picks the session language and fires the reply built by getTaskMenus. getTaskMenus
 * sorts every function id into ascending order, then places each function's item in the menu for
 * its category. Menus are created in the order their categories are first met.
 */
package compaq.OperationalGroup.view;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.Function;
import compaq.Utility.DebugOutput;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Answers compaq.ui.View.TaskNamesRequest (the list view's New Task menu) with
 * compaq.ui.View.TaskNamesResponse: a Vector of JMenu, one per task category (in the session's
 * language), holding a JMenuItem per task function whose action command is the function id.
 */
public class TaskNamesComponent extends ManagementAutomatableAdapter
{
	public static final String REQUEST = "compaq.ui.View.TaskNamesRequest";
	public static final String RESPONSE = "compaq.ui.View.TaskNamesResponse";

	transient AutomationEvent event;

	public String ComponentName()
	{
		return "TaskNamesComponent";
	}

	public void destroy()
	{
	}

	public void setEvent(AutomationEvent e)
	{
		event = e;
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		// With no stored event, or any other kind of event, nothing is replied and the output is
		// false.
		if (!(event instanceof NetAutomationEventRequest))
			return false;
		NetAutomationEventRequest request = (NetAutomationEventRequest)event;
		// Clearing the event makes a second call without a new setEvent return false instead of
		// replying twice.
		event = null;
		// "en" is used when there is no session or the session has no language.
		String language = "en";
		if (request.getSession() != null && request.getSession().getLanguage() != null)
			language = request.getSession().getLanguage();
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, RESPONSE, getTaskMenus(language), request, null));
		return true;
	}

	/** the task menus, categories and functions in function id order */
	public static Vector getTaskMenus(String language)
	{
		Hashtable all = Function.getAllFunctions();
		// Builds the ids as an insertion sort into ascending order. For example, ids met as 7, 3,
		// 5 give [7], then [3,7], then [3,5,7].
		Vector ids = new Vector(all.size());
		for (Enumeration e = all.elements(); e.hasMoreElements();) {
			Integer id = new Integer(((Function)e.nextElement()).getId());
			int i = 0;
			while (i < ids.size() && ((Integer)ids.elementAt(i)).intValue() < id.intValue())
				i++;
			ids.insertElementAt(id, i);
		}
		Vector menus = new Vector(5);
		Hashtable byCategory = new Hashtable(5);
		for (int i = 0; i < ids.size(); i++) {
			// Each function is fetched again by id so that functions are handled in sorted order.
			Function f = Function.getFunction(((Integer)ids.elementAt(i)).intValue());
			String category = f.getCategory(language);
			// A null category goes into a menu named "", because a Hashtable cannot take a null
			// key.
			if (category == null)
				category = "";
			// byCategory finds a category's existing menu, while menus keeps creation order, which
			// is the order of each category's lowest function id.
			JMenu menu = (JMenu)byCategory.get(category);
			if (menu == null) {
				menu = new JMenu(category);
				byCategory.put(category, menu);
				menus.addElement(menu);
			}
			JMenuItem item = new JMenuItem(f.getLabel(language));
			// The action command is the decimal function id, so id 12 gives "12".
			item.setActionCommand(String.valueOf(f.getId()));
			menu.add(item);
		}
		DebugOutput.log(ViewContext.viewDebug, 10, "TaskNamesComponent: " + ids.size() + " tasks in " + menus.size() + " categories");
		return menus;
	}
}
