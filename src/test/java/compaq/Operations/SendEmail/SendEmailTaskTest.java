/*
 * Sends task mail to a GreenMail SMTP server, started once for the class on a free local port. The
 * EmailHostName and EmailPort global settings point the task at that server. Each run test
 * serializes an EmailConfigObject through config and runs it with TaskRunner over the notices of
 * dev1 and dev2. It then checks the jobs row counts, the received messages, or the text of the
 * task notice's details. The cancel test drives SendEmailComponent directly instead of running a
 * task.
 */
package compaq.Operations.SendEmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import compaq.OperationalGroup.GroupOperation;
import compaq.Operations.TaskRunner;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseUtils;
import compaq.database.GlobalSettings;

import java.net.ServerSocket;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * O1: the e-mail task sends one mail per event to a local SMTP server (GreenMail) and writes one
 * task notice per run; a task without a recipient fails on each event and says why in its task
 * notice.
 */
public class SendEmailTaskTest
{
	/**
	 * This server is shared by every test of the class, and stopSmtp stops it.
	 */
	static GreenMail smtp;

	@BeforeClass
	public static void startSmtp() throws Exception
	{
		TaskRunner.init();
		// Binding port 0 makes the system pick a free port; the socket is closed again so
		// GreenMail can bind that same port.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		smtp.start();
		// These settings must be in place before any task run, because they are what direct the
		// task's mail to the local server.
		GlobalSettings.setProperty("EmailHostName", "127.0.0.1");
		GlobalSettings.setProperty("EmailPort", String.valueOf(port));
	}

	@AfterClass
	public static void stopSmtp()
	{
		smtp.stop();
	}

	static byte[] config(String to) throws Exception
	{
		EmailConfigObject cfg = new EmailConfigObject();
		cfg.setToAddress(to);
		// The CC address is empty; only the To address varies between tests.
		cfg.setCCAddress("");
		cfg.setSubject("task mail");
		cfg.setEmailFormatType(EmailConfigObject.EMAIL_FORMAT_STD);
		return TaskRunner.serialize(cfg);
	}

	@Test
	public void mailArrivesForEachEvent() throws Exception
	{
		int before = DatabaseUtils.getOneInteger("select max(NoticeId) from notices");
		GroupOperation go = TaskRunner.run("SendEmail", "operationsEmail", config("ops@localhost"),
			new int[] { TaskRunner.noticeOf(TaskRunner.dev1), TaskRunner.noticeOf(TaskRunner.dev2) });
		int[] job = TaskRunner.job(go);
		assertEquals("successes", 2, job[0]);
		assertEquals("errors", 0, job[1]);
		// Delivery can lag behind the jobs row, so this waits up to 10 s for both messages.
		assertTrue(smtp.waitForIncomingEmail(10000, 2));
		MimeMessage[] got = smtp.getReceivedMessages();
		assertEquals(2, got.length);
		// The subjects are joined because the two messages may arrive in either order; together
		// they must name both devices and the configured subject.
		String subjects = got[0].getSubject() + " | " + got[1].getSubject();
		assertTrue(subjects, subjects.contains("opsdev1") && subjects.contains("opsdev2") && subjects.contains("task mail"));
		assertEquals("ops@localhost", got[0].getAllRecipients()[0].toString());
		// one task notice for the run, the one its jobs row names, with both events
		assertEquals(2, DatabaseUtils.getOneInteger("select count(*) from noticeDetails where resourceId = 'taskStatus.EmailOK' and NoticeId = " + job[3]));
		// Only one distinct notice may hold details newer than before: the run writes a single
		// task notice covering both events.
		assertEquals(1, DatabaseUtils.getOneInteger("select count(distinct NoticeId) from noticeDetails where NoticeId > " + before));
	}

	@Test
	public void emptyRecipientIsReportedInTheTaskNotice() throws Exception
	{
		// An empty To address must make each event fail.
		GroupOperation go = TaskRunner.run("SendEmail", "operationsEmail", config(""),
			new int[] { TaskRunner.noticeOf(TaskRunner.dev1), TaskRunner.noticeOf(TaskRunner.dev2) });
		int[] job = TaskRunner.job(go);
		// With no recipient, neither event succeeds: 0 successes and 2 errors.
		assertEquals("successes", 0, job[0]);
		assertEquals("errors", 2, job[1]);
		String details = TaskRunner.details(job[3]);
		assertTrue(details, details.contains("recipient"));
	}

	@Test
	public void cancelIsReportedInTheTaskNotice() throws Exception
	{
		// The component is built by hand on the notice of dev1, with no task run around it.
		SendEmailComponent send = new SendEmailComponent();
		send.setNoticeObject(NoticeApi.getNotice(TaskRunner.noticeOf(TaskRunner.dev1)));
		send.constructionStarting(null);
		// Called with false, the cancel path, determineOutputState must return false and write a
		// taskStatus.emailCancelled detail.
		assertFalse(send.determineOutputState(false));
		// The newest notice in noticeDetails is taken to be the one the component has just
		// written.
		String details = TaskRunner.details(DatabaseUtils.getOneInteger("select max(NoticeId) from noticeDetails"));
		assertTrue(details, details.contains("taskStatus.emailCancelled"));
	}
}
