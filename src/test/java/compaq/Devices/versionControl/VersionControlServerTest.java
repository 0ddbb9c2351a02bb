package compaq.Devices.versionControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Version control (W4): the repository's SRGetVersion answer gives the database version.
 */
public class VersionControlServerTest
{
	@Test
	public void versionFromRepositoryAnswer() throws Exception
	{
		byte[] b = "<method name=\"SRGetVersion\" type=\"response\"><output result=\"0\"><version value=\"2003.05.1\"/></output></method>"
			.getBytes("UTF-8");
		assertEquals("2003.05.1", VersionControlServer.parseVersion(b, b.length));
		byte[] none = "<method name=\"SRGetVersion\"/>".getBytes("UTF-8");
		assertNull(VersionControlServer.parseVersion(none, none.length));
	}

}
