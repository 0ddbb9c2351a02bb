/*
 * Runs a data collection task for the System category on the two devices that TaskRunner sets up.
 * It then checks the job's counts, the sysName values stored in DC_Output for each device, and the
 * task notice's detail rows. The model goes to TaskRunner.run as serialized bytes, not as an
 * object.
 */
package compaq.Devices.dataCollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.OperationalGroup.GroupOperation;
import compaq.Operations.TaskRunner;
import compaq.database.DatabaseUtils;
import compaq.datamodel.DCTaskModel;

import java.util.Vector;

import org.junit.Test;

/** O5: a data collection task stores the values of the chosen category from both devices. */
public class DataCollectionTaskTest
{
	@Test
	public void collectsSystemCategoryIntoDcOutput() throws Exception
	{
		TaskRunner.init();
		DCTaskModel model = new DCTaskModel();
		Vector cats = new Vector();
		// The category list holds class ids as Integer objects. The id is looked up by the
		// category name, so the test does not depend on a fixed id.
		cats.addElement(new Integer(DCCategories.findCategoryByName("System").getClassId()));
		model.setCategoryList(cats);
		GroupOperation go = TaskRunner.run("DataCollection", "operationsDataCollection", TaskRunner.serialize(model),
			new int[] { TaskRunner.noticeOf(TaskRunner.dev1), TaskRunner.noticeOf(TaskRunner.dev2) });

		// As the assertions read the job array, index 0 counts successes, 1 counts errors and 3
		// holds the task notice id. Index 2 is not checked.
		int[] job = TaskRunner.job(go);
		assertEquals("successes", 2, job[0]);
		assertEquals("errors", 0, job[1]);
		assertTrue("task notice", job[3] > 0);
		// poll id 5 is sysName
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from DC_Output where PollId = 5 and DataValue = 'agent-one' and DeviceKey = "
			+ TaskRunner.dev1.getDeviceDbKey()));
		assertEquals(1, DatabaseUtils.getOneInteger("select count(*) from DC_Output where PollId = 5 and DataValue = 'agent-two' and DeviceKey = "
			+ TaskRunner.dev2.getDeviceDbKey()));
		// Expects one DataCollectionOK detail row for each of the two devices under the same
		// notice.
		assertEquals(2, DatabaseUtils.getOneInteger("select count(*) from noticeDetails where resourceId = 'taskStatus.DataCollectionOK' and NoticeId = " + job[3]));
	}
}
