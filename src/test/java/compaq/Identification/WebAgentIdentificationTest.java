package compaq.Identification;

import static org.junit.Assert.assertEquals;

import compaq.Devices.SWDeployment.AgentRunner;
import compaq.Operations.TaskRunner;
import compaq.database.DatabaseUtils;

import org.junit.Test;

/**
 * O8 with web agents: the identification task (run by AgentRunner on the two devices whose agent
 * stand-ins serve the version control agent, the repository and the settings provider behind the
 * sign-on proxy) stores HTTP enabled, STE support, the vcagent and vcrepository links and the
 * property compaq.cimom.supported, as deployment and group configuration select them.
 */
public class WebAgentIdentificationTest
{
	@Test
	public void findsWebAgents() throws Exception
	{
		AgentRunner.init();
		String keys = "(" + TaskRunner.dev1.getDeviceDbKey() + ", " + TaskRunner.dev2.getDeviceDbKey() + ")";
		assertEquals(2, DatabaseUtils.getOneInteger("select count(*) from devices where HTTP = 1 and DeviceKey in " + keys));
		assertEquals(2, DatabaseUtils.getOneInteger("select count(*) from deviceProperties where propertyName = 'compaq.security.stesupport'"
			+ " and DeviceKey in " + keys));
		assertEquals(2, DatabaseUtils.getOneInteger("select count(*) from deviceProperties where propertyName = 'compaq.cimom.supported'"
			+ " and DeviceKey in " + keys));
		assertEquals(4, DatabaseUtils.getOneInteger("select count(*) from deviceUrls where UrlName in ('compaq.hmmo.vcagent', 'compaq.hmmo.vcrepository')"
			+ " and DeviceKey in " + keys));
	}
}
