/*
 * Runs the application launch task end to end and checks what the launched program actually
 * received. Each test writes a small shell script into a temporary directory and serializes an
 * ALModel naming that script through config. It then runs the task with TaskRunner over device
 * notices and polls the script's output file, since the program may still be running when the jobs
 * row completes. TaskRunner.init is called first in each test because TaskRunner.dev1 and dev2
 * exist only after it. job returns {successes, errors, status, task notice id}, and details reads
 * that task notice.
 */
package compaq.Operations.ApplicationLaunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.OperationalGroup.GroupOperation;
import compaq.Operations.TaskRunner;
import compaq.database.DatabaseUtils;
import compaq.datamodel.ALModel;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * O3: the application launch task runs its program with its parameters and environment for each
 * event, with one task notice per run; a program that does not exist is reported in the task notice. Needs libAppLaunch on
 * java.library.path.
 */
public class ApplicationLaunchTaskTest
{
	static byte[] config(String exe, String params) throws Exception
	{
		// The default environment entry is one name=value string, which the first script echoes as
		// $OPS_TEST_VAR.
		return config(exe, params, "OPS_TEST_VAR=from the task");
	}

	static byte[] config(String exe, String params, String var) throws Exception
	{
		ALModel m = new ALModel();
		m.setApplicationName("recorder");
		m.setFullPathExecutableName(exe);
		m.setParameterInformation(params);
		// The environment table is an array of name=value strings; each test passes a single
		// entry.
		m.setEVTable(new String[] { var });
		return TaskRunner.serialize(m);
	}

	@Test
	public void programRunsWithParametersAndEnvironment() throws Exception
	{
		TaskRunner.init();
		File dir = Files.createTempDirectory("applaunch").toFile();
		File script = new File(dir, "record.sh");
		File out = new File(dir, "out.txt");
		// The script appends one line "$1|$2|$OPS_TEST_VAR" per launch, using >> rather than >, so
		// two events leave two lines instead of the second overwriting the first.
		Files.write(script.toPath(), ("#!/bin/sh\necho \"$1|$2|$OPS_TEST_VAR\" >> " + out.getPath() + "\n").getBytes());
		script.setExecutable(true);
		// This is the highest notice id before the run, so that notices created by the run can be
		// counted afterwards.
		int before = DatabaseUtils.getOneInteger("select max(NoticeId) from notices");
		// The parameter string has to be split on spaces but keep quoted text together: $1 must be
		// first and $2 must be second one, as the expected output shows.
		GroupOperation go = TaskRunner.run("ApplicationLaunch", "operationsAppLaunch", config(script.getPath(), "first \"second one\""),
			new int[] { TaskRunner.noticeOf(TaskRunner.dev1), TaskRunner.noticeOf(TaskRunner.dev2) });
		int[] job = TaskRunner.job(go);
		assertEquals("successes", 2, job[0]);
		// Polls up to 100 × 100 ms (10 s) until the file exists and holds two lines.
		for (int i = 0; i < 100 && (!out.exists() || Files.readAllLines(out.toPath()).size() < 2); i++)
			Thread.sleep(100);
		String got = new String(Files.readAllBytes(out.toPath()));
		assertEquals("first|second one|from the task\nfirst|second one|from the task\n", got);
		// one task notice for the run, the one its jobs row names, with both events
		assertEquals(2, DatabaseUtils.getOneInteger("select count(*) from noticeDetails where resourceId = 'taskStatus.AppLaunchOK' and NoticeId = " + job[3]));
		// Only one distinct notice may hold details newer than before: the whole run writes a
		// single task notice, not one per event.
		assertEquals(1, DatabaseUtils.getOneInteger("select count(distinct NoticeId) from noticeDetails where NoticeId > " + before));
	}

	@Test
	public void environmentValueMayHoldEquals() throws Exception
	{
		TaskRunner.init();
		File dir = Files.createTempDirectory("applaunch").toFile();
		File script = new File(dir, "record.sh");
		File out = new File(dir, "out.txt");
		Files.write(script.toPath(), ("#!/bin/sh\necho \"$OPS_TEST_OPTS\" >> " + out.getPath() + "\n").getBytes());
		script.setExecutable(true);
		// The value itself contains '=', so the entry must be split at its first '=' only, giving
		// the name OPS_TEST_OPTS and the value -Dmode=fast.
		GroupOperation go = TaskRunner.run("ApplicationLaunch", "operationsAppLaunch", config(script.getPath(), "", "OPS_TEST_OPTS=-Dmode=fast"),
			new int[] { TaskRunner.noticeOf(TaskRunner.dev1) });
		assertEquals("successes", 1, TaskRunner.job(go)[0]);
		// Waits until the script has written anything, for at most 10 s.
		for (int i = 0; i < 100 && out.length() == 0; i++)
			Thread.sleep(100);
		assertEquals("-Dmode=fast\n", new String(Files.readAllBytes(out.toPath())));
	}

	@Test
	public void missingProgramIsReportedInTheTaskNotice() throws Exception
	{
		TaskRunner.init();
		GroupOperation go = TaskRunner.run("ApplicationLaunch", "operationsAppLaunch", config("/nonexistent/program", ""),
			new int[] { TaskRunner.noticeOf(TaskRunner.dev1) });
		int[] job = TaskRunner.job(go);
		// The failure is counted in job[1], the error count.
		assertEquals("errors", 1, job[1]);
		String details = TaskRunner.details(job[3]);
		// The details text is also the assertion message, so a failure shows what the notice
		// actually said.
		assertTrue(details, details.contains("/nonexistent/program"));
	}
}
