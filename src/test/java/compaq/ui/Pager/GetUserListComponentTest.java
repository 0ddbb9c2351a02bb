/*
 * Checks the pager user list in two ways. The first calls GetUserListComponent.getUserList
 * directly, after adding one user with pager settings and one without; it expects the first user
 * pageable, the second not, and the task name echoed in the reply. The second starts
 * PagingPanel.updateData, waits for the panel's list to fill, and checks that the list model is
 * only ever changed on the event dispatch thread.
 */
package compaq.ui.Pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.Automation.ConstructionStorage;
import compaq.Automation.ConstructionWrapper;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.database.TestDatabase;

import java.awt.EventQueue;
import java.util.Vector;

import org.junit.Test;

/** W6: the pager panel's user list holds the server's users, those with a pager number pageable. */
public class GetUserListComponentTest
{
	@Test
	public void listsUsers() throws Exception
	{
		TestDatabase.init();
		WbemUser.getUser("superuser");
		WbemUser.addNewUser("DOMAIN", "pageme", UserClass.OPERATOR, "5551234", "99", "80", "9600", "8N1", UserClass.NONE, " ", " ");
		WbemUser.addNewUser("DOMAIN", "nopager", UserClass.USER);
		GetUserListRequest req = new GetUserListRequest();
		req.setTaskName("page task");
		GetUserListReply reply = GetUserListComponent.getUserList(req);
		Vector users = reply.getRequestList();
		int found = 0;
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < users.size(); i++) {
			PagerUser u = (PagerUser) users.elementAt(i);
			names.append(u.getName()).append(u.isPageable() ? "(p) " : " ");
			// Names come back with the domain, a backslash, then the user name.
			if ("DOMAIN\\pageme".equals(u.getName()) && u.isPageable())
				found++;
			if ("DOMAIN\\nopager".equals(u.getName()) && !u.isPageable())
				found++;
		}
		// The gathered names are the failure message, listing each user with "(p)" for pageable.
		assertEquals(names.toString(), 2, found);
		assertTrue("page task".equals(reply.getTaskName()));
	}

	/** O2: the wizard's paging panel asks for the users and shows them; Swing sets its list only on the event thread. */
	@Test
	public void panelListsUsersOnTheSwingThread() throws Exception
	{
		TestDatabase.init();
		ConstructionStorage.initialize();
		assertTrue(new ConstructionWrapper("swdeployPagerUserList", ".", "swdeploy.list").getIsLoaded());
		WbemUser.addNewUser("DOMAIN", "panelUser", UserClass.USER);
		final PagingPanel panel = new PagingPanel();
		final boolean[] offSwingThread = new boolean[1];
		// |= keeps a single change made off the event thread from being cleared by later changes.
		panel.AllUserList.addPropertyChangeListener("model", e -> offSwingThread[0] |= !EventQueue.isDispatchThread());
		panel.updateData();
		final int[] size = new int[1];
		// Up to 100 tries, 100 ms apart, each reading the size on the event thread.
		for (int i = 0; i < 100 && size[0] == 0; i++) {
			Thread.sleep(100);
			EventQueue.invokeAndWait(() -> size[0] = panel.AllUserList.getModel().getSize());
		}
		assertTrue("users listed", size[0] > 0);
		assertTrue("list set off the Swing thread", !offSwingThread[0]);
	}
}
