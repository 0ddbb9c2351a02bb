package compaq.ui.Pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.database.TestDatabase;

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
			if ("DOMAIN\\pageme".equals(u.getName()) && u.isPageable())
				found++;
			if ("DOMAIN\\nopager".equals(u.getName()) && !u.isPageable())
				found++;
		}
		assertEquals(names.toString(), 2, found);
		assertTrue("page task".equals(reply.getTaskName()));
	}
}
