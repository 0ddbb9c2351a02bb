package compaq.Devices.groupConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.Devices.SWDeployment.AgentRunner;
import compaq.Operations.TaskRunner;
import compaq.Security.WbemUser;
import compaq.datamodel.GCTaskModel;

import org.junit.Test;

/**
 * W5: a device's configuration settings (its agent's /cimom/groupconfig, through the proxy)
 * become the settings tree of each of its management agents.
 */
public class GroupConfigTreeTest
{
	@Test
	public void settingsTreeOfDevice() throws Exception
	{
		AgentRunner.init();
		GCTaskModel model = GroupConfigGetTreeComponent.getTree(new Integer(TaskRunner.dev1.getDeviceDbKey()),
			new Integer(GCTaskModel.GET_MODE_ALL), null, "en", WbemUser.getUser("superuser"));
		assertEquals(model.getAddErrorStr(), GCTaskModel.NO_ERROR, model.getErrorCode());
		assertTrue(String.valueOf(model.getXmlTreeRoots().keySet()), model.getXmlTreeRoots().containsKey("System Agents"));
		assertTrue(String.valueOf(model.getXmlSourceData().get("System Agents")).contains("DataCollectionInterval"));
	}
}
