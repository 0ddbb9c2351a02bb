/*
 * Checks that sign-in attempts leave security notices in the database and that a timer sweep logs
 * out idle sessions. setUp prepares the database and construction storage once for the class.
 * notices() counts matching notice rows, so each test compares counts before and after a call
 * instead of absolute numbers, and rows left by other tests don't matter. The audit setting is a
 * global property, so the order of the setProperty calls inside a test decides which sign-ins get
 * recorded.
 */
package compaq.Security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import compaq.Automation.ConstructionStorage;
import compaq.database.DatabaseManager;
import compaq.database.GlobalSettings;
import compaq.database.TestDatabase;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Security audit notices of logins (S5) and session timeouts (S2), through the sign-in stand-in
 * (config/accounts, superuser / password) and a database in a temporary folder.
 */
public class SecurityAuditTest
{
	/**
	 * Loopback address, passed as the client address of every sign-in and session in this class.
	 */
	static InetAddress local;

	@BeforeClass
	public static void setUp() throws Exception
	{
		// The database must be ready before ConstructionStorage initializes and before any
		// validateUser call writes notices.
		TestDatabase.init();
		ConstructionStorage.initialize();
		local = InetAddress.getByName("127.0.0.1");
	}

	/**
	 * Counts notices whose type id equals type and whose user name ends in superuser. The leading
	 * % in the LIKE pattern also lets a prefixed user name match. The count comes from the single
	 * row that count(*) returns.
	 */
	static int notices(String type) throws Exception
	{
		Connection c = DatabaseManager.theDatabase.getConnection();
		try {
			PreparedStatement s = c.prepareStatement("select count(*) from securityNoticesData d, notices n, noticeType t"
				+ " where d.noticeId = n.NoticeId and n.NoticeType = t.NoticeType and t.typeId = ? and d.userName like ?");
			s.setString(1, type);
			s.setString(2, "%superuser");
			ResultSet rs = s.executeQuery();
			// count(*) without GROUP BY returns exactly one row, so the result of next() needs no
			// check.
			rs.next();
			int n = rs.getInt(1);
			s.close();
			return n;
		} finally {
			// In finally, so the connection goes back to the manager even when the query throws.
			DatabaseManager.theDatabase.releaseConnection(c);
		}
	}

	@Test
	public void loginSuccessAndFailureAreAudited() throws Exception
	{
		// With auditing at All, the success and the failure below must each add exactly one notice
		// of their type.
		GlobalSettings.setProperty("auditSetting", "All");
		// Baseline counts: if they are 4 and 2, the asserts below expect 5 and 3.
		int ok = notices(SecurityLoggingNoticeHandler.LOGIN_SUCCESS);
		int failed = notices(SecurityLoggingNoticeHandler.FAILED_AUTH);

		assertNotNull(WebemSecurityManager.validateUser("", "superuser", "password", local));
		// Null means the sign-in was refused; the wrong password is what adds the failure notice.
		assertNull(WebemSecurityManager.validateUser("", "superuser", "wrong", local));

		assertEquals(ok + 1, notices(SecurityLoggingNoticeHandler.LOGIN_SUCCESS));
		assertEquals(failed + 1, notices(SecurityLoggingNoticeHandler.FAILED_AUTH));

		// the default setting audits failures only
		GlobalSettings.setProperty("auditSetting", "Failures");
		// Under Failures, a successful sign-in must add no success notice, so the count stays at
		// ok + 1.
		assertNotNull(WebemSecurityManager.validateUser("", "superuser", "password", local));
		assertEquals(ok + 1, notices(SecurityLoggingNoticeHandler.LOGIN_SUCCESS));
	}

	@Test
	public void idleSessionsTimeOut() throws Exception
	{
		WbemUser su = WbemUser.getUser("superuser");
		UserSession user = new UserSession(su, local);
		UserSession anonymous = new UserSession(local);
		SessionList.sessionList.addSession(user);
		SessionList.sessionList.addSession(anonymous);

		// a superuser may idle 32 minutes, a login page 30
		user.lastTouched = System.currentTimeMillis() - 31 * 60 * 1000;
		anonymous.lastTouched = System.currentTimeMillis() - 29 * 60 * 1000;
		// Runs one sweep directly, with a null argument, instead of waiting for the timer. At 31
		// and 29 minutes both sessions are below their limits of 32 and 30, so neither is logged
		// out.
		SessionList.sessionList.timerTriggered(null);
		assertFalse(user.getLogOutState());
		assertFalse(anonymous.getLogOutState());

		// 33 and 31 minutes each pass their limit by one minute, so the next sweep logs both out.
		user.lastTouched = System.currentTimeMillis() - 33 * 60 * 1000;
		anonymous.lastTouched = System.currentTimeMillis() - 31 * 60 * 1000;
		SessionList.sessionList.timerTriggered(null);
		assertTrue(user.getLogOutState());
		assertTrue(anonymous.getLogOutState());
		// a logged-out anonymous session is dropped at once
		SessionList.sessionList.timerTriggered(null);
		assertNull(SessionList.sessionList.getSession(anonymous.getId()));
	}
}
