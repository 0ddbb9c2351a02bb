package compaq.Operations.Paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.OperationalGroup.GroupOperation;
import compaq.Operations.TaskRunner;
import compaq.Security.WbemUser;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

/**
 * O2: the pager task pages the chosen user about each event through the pager program named
 * by the settings (the stand-in script, which records each page in pages.log of the working
 * directory). Needs libAppLaunch on java.library.path.
 */
public class PagerTaskTest
{
	@Test
	public void pageIsRecordedForEachEvent() throws Exception
	{
		TaskRunner.init();
		File log = new File("pages.log");
		log.delete();
		WbemUser user = WbemUser.getUser("superuser");
		user.setPhoneNumber("5550100");
		user.setPinNumber("42");
		user.setMsgLength("80");
		PagerConfigObject cfg = new PagerConfigObject();
		Vector users = new Vector();
		users.addElement("superuser");
		cfg.setPagerList(users);
		GroupOperation go = TaskRunner.run("Paging", "operationsPaging", TaskRunner.serialize(cfg),
			new int[] { TaskRunner.noticeOf(TaskRunner.dev1), TaskRunner.noticeOf(TaskRunner.dev2) });
		int[] job = TaskRunner.job(go);
		assertEquals("successes", 2, job[0]);
		String pages = "";
		for (int i = 0; i < 100 && (!log.exists() || Files.readAllLines(log.toPath()).size() < 2); i++)
			Thread.sleep(100);
		pages = new String(Files.readAllBytes(log.toPath()));
		log.delete();
		assertEquals(pages, 2, pages.split("\n").length);
		assertTrue(pages, pages.contains("phone=5550100") && pages.contains("pin=42") && pages.contains("port=COM1"));
	}
}
