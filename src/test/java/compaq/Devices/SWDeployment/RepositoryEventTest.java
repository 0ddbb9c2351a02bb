package compaq.Devices.SWDeployment;

import compaq.Operations.TaskRunner;

import org.junit.Test;

/**
 * W3: a repository's change event, posted by the repository device to the server's /cpqevent,
 * goes through SWAgentEventHandler to SWRepositoryEventHandler, which raises the repository
 * notice of the device and keeps the event.
 */
public class RepositoryEventTest
{
	@Test
	public void packageAddBecomesNotice() throws Exception
	{
		AgentRunner.init();
		new SWRepositoryEventHandler().start();
		int dev = TaskRunner.dev2.getDeviceDbKey();
		AgentRunner.postEvent("127.0.0.3", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<event>\n  <id>packageadd</id>\n"
			+ "  <package fileName=\"sysagents560.exe\"/>\n</event>\n");
		// notice type 3 is compaq.devstatus.repository
		AgentRunner.await("select count(*) from notices where NoticeType = 3 and DeviceKey = ?", 1, dev);
		AgentRunner.await("select count(*) from SWReposEvents where NoticeId = (select max(NoticeId) from notices where NoticeType = 3 and DeviceKey = ?)",
			1, dev);
	}
}
