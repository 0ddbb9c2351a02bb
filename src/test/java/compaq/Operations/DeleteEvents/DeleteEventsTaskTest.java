/*
 * Checks that the delete events task removes exactly the notices it was run over. Three Logout
 * notices are added and the task runs over two of them. The third notice belongs to the same
 * device as the second, so it must survive. The task takes no configuration, so null is passed
 * where other tasks pass serialized bytes.
 */
package compaq.Operations.DeleteEvents;

import static org.junit.Assert.assertEquals;

import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.Operations.TaskRunner;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseUtils;
import compaq.database.TestDatabase;

import org.junit.Test;

/** O9: the delete events task removes the events of its run and keeps the others. */
public class DeleteEventsTaskTest
{
	@Test
	public void deletesTheTasksEvents() throws Exception
	{
		TaskRunner.init();
		int a = NoticeApi.addNewNotice("compaq.security.Logout", NoticeState.ACTIVE, NoticeSeverity.MINOR, TaskRunner.dev1);
		int b = NoticeApi.addNewNotice("compaq.security.Logout", NoticeState.ACTIVE, NoticeSeverity.MINOR, TaskRunner.dev2);
		// kept shares device dev2 with b, so the task has to delete by notice id, not by device.
		int kept = NoticeApi.addNewNotice("compaq.security.Logout", NoticeState.ACTIVE, NoticeSeverity.MINOR, TaskRunner.dev2);
		GroupOperation go = TaskRunner.run("DeleteEvents", "operationsDeleteEvents", null, new int[] { a, b });
		int[] job = TaskRunner.job(go);
		assertEquals("successes", 2, job[0]);
		// Both deleted ids are bound as parameters of one count query.
		assertEquals(0, TestDatabase.getInt("select count(*) from notices where NoticeId in (?, ?)", a, b));
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from notices where NoticeId = " + kept));
	}
}
