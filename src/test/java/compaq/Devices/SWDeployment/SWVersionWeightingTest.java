package compaq.Devices.SWDeployment;

import static org.junit.Assert.assertTrue;

import compaq.database.TestDatabase;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Version weighting (W2): the repository's SRVersionCompare answer (newest first) gives the two
 * versions of a component their weights, the newer one the higher.
 */
public class SWVersionWeightingTest
{
	@BeforeClass
	public static void db() throws Exception
	{
		TestDatabase.init();
	}

	@Test
	public void newerVersionWeighsMore() throws Exception
	{
		String sorted = "<method name=\"SRVersionCompare\" type=\"response\"><output result=\"0\">"
			+ "<sw_key name=\"cqmgserv.exe\" langs=\"\" category=\"10\" division=\"1\" operating_system=\"1\">"
			+ "<version value=\"5.50A\"/><version value=\"5.40A\"/></sw_key></output></method>";
		SWVersionWeighting.setWeightsFromSortedList(sorted.getBytes("UTF-8"));
		int newer = SWVerWeightTable.getWeightFromHash(VersionWeightListObject.makeHashKey("cqmgserv.exe", 1, 1, "5.50A"));
		int older = SWVerWeightTable.getWeightFromHash(VersionWeightListObject.makeHashKey("cqmgserv.exe", 1, 1, "5.40A"));
		assertTrue(older != SWVerWeightTable.NO_WEIGHT);
		assertTrue(newer > older);
	}

}
