package compaq.OperationalGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.ConstructionWrapper;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.RegisterMessageHandler;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.InvalidCharCheck;
import compaq.api.DataBaseRequestComponent;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseUtils;
import compaq.database.TestDatabase;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The list view's notice actions through the shipped constructions (notices.list): clear, assign,
 * comment, the service event list, delete (with and without the right).
 */
public class NoticeActionsTest
{
	static int n1, n2;

	@BeforeClass
	public static void setUp() throws Exception
	{
		TestDatabase.init();
		// gives message names their ids, as on the server
		new RegisterMessageHandler();
		String[] names = { "noticesClear", "noticesAssign", "noticesComment", "noticesDelete", "noticesQueryResult", "noticesExecuteUpdate" };
		for (int i = 0; i < names.length; i++)
			assertTrue(names[i], new ConstructionWrapper(names[i], ".", "notices.list").getIsLoaded());
		// a notice always has a device (the server's own for security notices); the row must be
		// there before anything loads the Device class, which reads all devices once
		DatabaseUtils.executeUpdate("insert into devices (DeviceKey, Name, Guid, ProductType, OverallStatus) values (9201, 'detailsdevice', 'guid9201', 1, 1)");
		n1 = NoticeApi.addNewNotice("compaq.security.LoginFailedAuthentication", NoticeState.ACTIVE, NoticeSeverity.MAJOR, null);
		n2 = NoticeApi.addNewNotice("compaq.security.LoginFailedAuthentication", NoticeState.ACTIVE, NoticeSeverity.MAJOR, null);
		assertTrue(n1 > 0 && n2 > n1);
	}

	static Vector payload(Integer[] ids, String text)
	{
		Vector v = new Vector(4);
		v.addElement(new Integer(ids.length));
		v.addElement(ids);
		v.addElement(new Integer(0));
		if (text != null)
			v.addElement(text);
		return v;
	}

	/** fires the list view's request and waits for the event list refresh that follows the update */
	static void run(String request, Vector data) throws Exception
	{
		final CountDownLatch refreshed = new CountDownLatch(1);
		AutomationListener l = new AutomationListener() {
			public void eventOccurred(AutomationEvent e)
			{
				refreshed.countDown();
			}
		};
		InterconnectEngine.maEngine.addEventSink(l, NoticeUpdateComponent.REFRESH_EVENT_LIST);
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(new Object(), request, data));
		assertTrue(request, refreshed.await(10, TimeUnit.SECONDS));
		InterconnectEngine.maEngine.removeEventSink(l, NoticeUpdateComponent.REFRESH_EVENT_LIST);
	}

	@Test
	public void clearAssignCommentChangeTheRows() throws Exception
	{
		// the notice is cached before the clear, which must drop it from the cache
		assertEquals(NoticeState.ACTIVE.ord, NoticeApi.getNotice(n1).getState());
		run(NoticeUpdateComponent.CLEAR_REQUEST, payload(new Integer[] { new Integer(n1), null }, null));
		assertEquals(NoticeState.COMPLETED.ord, DatabaseUtils.getOneInteger("select State from notices where NoticeId = " + n1));
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from notices where Fixed is not null and NoticeId = " + n1));
		assertEquals(NoticeState.ACTIVE.ord, DatabaseUtils.getOneInteger("select State from notices where NoticeId = " + n2));
		assertEquals(NoticeState.COMPLETED.ord, NoticeApi.getNotice(n1).getState());

		run(NoticeUpdateComponent.ASSIGN_REQUEST, payload(new Integer[] { new Integer(n1), new Integer(n2) }, "operator1"));
		assertEquals("operator1", NoticeApi.getNotice(n2).getAssignedTo().trim());
		run(NoticeUpdateComponent.COMMENT_REQUEST, payload(new Integer[] { new Integer(n2) }, "looked at it"));
		assertEquals("looked at it", NoticeApi.getNotice(n2).getComments().trim());
		// as CommentEntryDialog sends it, each quote doubled by sqlSafeThis: stored as typed
		run(NoticeUpdateComponent.COMMENT_REQUEST, payload(new Integer[] { new Integer(n2) }, InvalidCharCheck.sqlSafeThis("it's fine")));
		assertEquals("it's fine", NoticeApi.getNotice(n2).getComments().trim());
	}

	/** the event details page shows the HTML of the notice's handler */
	@Test
	public void eventDetailsPageRendersTheHandlerHtml() throws Exception
	{
		TestDatabase.update("update notices set DeviceKey = 9201 where NoticeId = ?", n2);
		NoticeObject.uncacheNotice(n2);
		// the handler asks for the assignee list through compaq.DataBase.QueryResultRequest (noticesQueryResult)
		UserSession su = new UserSession(WbemUser.getUser("superuser"), null);
		java.io.StringWriter out = new java.io.StringWriter();
		EventDetailsPage.write(su, String.valueOf(n2), out);
		assertTrue(out.toString(), out.toString().indexOf("detailsdevice") >= 0);
		out = new java.io.StringWriter();
		EventDetailsPage.write(su, "999999", out);
		assertTrue(out.toString().indexOf("does not exist") >= 0);
	}

	/** the details of a task notice whose run has not completed yet show its task table */
	@Test
	public void runningTaskNoticeShowsItsTaskTable() throws Exception
	{
		WbemUser su = WbemUser.getUser("superuser");
		Operation op = Operation.addOperation(1, new byte[0], "details test task", "task", su);
		int n = NoticeApi.addNewNotice("compaq.task.statusPolling", NoticeState.ACTIVE, NoticeSeverity.INFORMATIONAL,
			compaq.Devices.Device.getDeviceById(new Integer(9201)));
		// the jobs row as a run writes it at its start (OperationJob, GroupOperation.setNoticeId)
		TestDatabase.update("insert into jobs (operationId, RunCount, OverallStatus, WhenStarted, executingUser, NoticeId) values (?, 1, 2, getDate(), 'superuser', ?)",
			op.getId(), n);
		java.io.StringWriter out = new java.io.StringWriter();
		EventDetailsPage.write(new UserSession(su, null), String.valueOf(n), out);
		assertTrue(out.toString(), out.toString().indexOf("details test task") >= 0);
	}

	/** the request goes through the engine as DeleteEventsAction sends it, the reply comes back to the waiter */
	@Test
	public void deleteEventsNeedsOperator() throws Exception
	{
		int n3 = NoticeApi.addNewNotice("compaq.security.Logout", NoticeState.ACTIVE, NoticeSeverity.INFORMATIONAL, null);
		Vector del = new Vector(4);
		del.addElement(new Integer(DeleteEventListComponent.DELETE_EVENT_LIST));
		del.addElement(new Integer(1));
		del.addElement(new Integer[] { new Integer(n3) });
		del.addElement(new Integer(0));

		// no session: not authorized, nothing deleted
		assertEquals(DeleteEventListComponent.NOT_AUTHORIZED, replyStatus(del, null));
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from notices where NoticeId = " + n3));

		UserSession su = new UserSession(WbemUser.getUser("superuser"), null);
		assertEquals(DeleteEventListComponent.DELETED, replyStatus(del, su));
		assertEquals(0, TestDatabase.getInt("select count(*) from notices where NoticeId = ?", n3));
		assertNull(NoticeApi.getNotice(n3));
		// deleting it again: it is gone
		assertEquals(DeleteEventListComponent.NOT_ALL_DELETED, replyStatus(del, su));
	}

	@Test
	public void serviceEventListHoldsServiceNotices() throws Exception
	{
		TestDatabase.update("insert into ServiceNotices (noticeId, EventStatus) values (?, 1)", n2);
		Vector v = new Vector(1);
		v.addElement(new Integer(DeleteEventListComponent.GET_SERVICE_EVENT_LIST));
		NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(), DeleteEventListComponent.REQUEST, v);
		Vector reply = (Vector)((NetAutomationEvent)InterconnectEngine.maEngine.waitForEvent(rm, 10000)).getData();
		assertTrue(reply.contains(new Integer(n2)));
		assertEquals(1, reply.size());
	}

	static int replyStatus(Vector data, UserSession session) throws Exception
	{
		NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(), DeleteEventListComponent.REQUEST, data);
		rm.setSession(session);
		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(rm, 10000);
		assertNotNull(reply);
		return ((Integer)((Vector)((NetAutomationEvent)reply).getData()).elementAt(0)).intValue();
	}

	/**
	 * The SQL requests of DataBaseCommandObject: an update needs an administrator's session, the
	 * list view's assignee list is answered for any signed-in user.
	 */
	@Test
	public void databaseUpdateNeedsAdministrator() throws Exception
	{
		int n = NoticeApi.addNewNotice("compaq.security.Logout", NoticeState.ACTIVE, NoticeSeverity.INFORMATIONAL, null);
		String update = "update notices set AssignedTo = 'dbrequests' where NoticeId = " + n;
		WbemUser.addNewUser("DOMAIN", "dbrequestuser", UserClass.USER);
		UserSession user = new UserSession(WbemUser.getUser("DOMAIN", "dbrequestuser"), null);
		assertEquals(new Integer(-1), sqlReply(DataBaseRequestComponent.UPDATE_REQUEST, update, user));
		assertEquals(0, TestDatabase.getInt("select count(*) from notices where AssignedTo = ?", "dbrequests"));

		UserSession su = new UserSession(WbemUser.getUser("superuser"), null);
		assertEquals(new Integer(1), sqlReply(DataBaseRequestComponent.UPDATE_REQUEST, update, su));
		// the assignee list (AssignToEntryDialog) for the user
		Vector rows = (Vector)sqlReply(DataBaseRequestComponent.QUERY_REQUEST, "SELECT DISTINCT AssignedTo From notices", user);
		boolean found = false;
		for (int i = 0; i < rows.size(); i++)
			found |= "dbrequests".equals(String.valueOf(((Vector)rows.elementAt(i)).elementAt(0)).trim());
		assertTrue(rows.toString(), found);
	}

	static Object sqlReply(String request, String sql, UserSession session) throws Exception
	{
		NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(), request, sql);
		rm.setSession(session);
		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(rm, 10000);
		assertNotNull(reply);
		return ((NetAutomationEvent)reply).getData();
	}

	/** a notice rendered by its handler as mail and pager text, the keywords of the settings expanded */
	@Test
	public void noticeRendersAsMailAndPagerText() throws Exception
	{
		int n = NoticeApi.addNewNotice("compaq.security.LoginFailedAuthentication", NoticeState.ACTIVE, NoticeSeverity.MAJOR,
			compaq.Devices.Device.getDeviceById(new Integer(9201)));
		NoticeObject no = NoticeApi.getNotice(n);
		NoticeHandler h = NoticeApi.getHandler(no);
		WbemUser su = WbemUser.getUser("superuser");
		java.io.StringWriter mail = new java.io.StringWriter();
		h.getEmailText(no, mail, "en", su);
		assertTrue(mail.toString(), mail.toString().indexOf("detailsdevice") >= 0);
		java.io.StringWriter page = new java.io.StringWriter();
		h.getPagingText(no, "Pager task", page, 200, "en", null);
		assertTrue(page.toString(), page.toString().indexOf("detailsdevice") >= 0);
		assertTrue(page.toString().length() <= 200);
	}
}
