/*
 * Drives GroupConfigTemplateComponent.handle with GCTemplateModel requests, one request type per
 * call, over a database set up once for the class. The single test takes one template through
 * these steps in order: save, a refused second save, listing, reading its selections, deleting,
 * and a failed read. Each step depends on the state the one before left.
 */
package compaq.Devices.groupConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compaq.database.TestDatabase;
import compaq.datamodel.GCTemplateModel;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Group configuration templates (W5): a template saved and read back, listed, not overwritten
 * unasked, deleted.
 */
public class GroupConfigTemplateComponentTest
{
	@BeforeClass
	public static void db() throws Exception
	{
		TestDatabase.init();
	}

	/**
	 * Builds a request that carries only a type and a template name. GETLIST passes a null name.
	 */
	private static GCTemplateModel req(int type, String name)
	{
		GCTemplateModel m = new GCTemplateModel();
		m.setReqType(type);
		m.setTemplateName(name);
		return m;
	}

	@Test
	public void saveAndReadBack()
	{
		GCTemplateModel save = req(GCTemplateModel.REQ_ADDORUPDATE, "snmp-15s");
		// Each selection is an XML fragment naming an agent and a property with its value. The
		// fragments are compared as stored values on read-back.
		save.addSelection("<sel hmmo=\"System Agents\" prop=\"DataCollectionInterval\">15</sel>");
		save.addSelection("<sel hmmo=\"Web Agent\" prop=\"AnonymousAccess\">false</sel>");
		assertEquals(GCTemplateModel.NO_ERROR, GroupConfigTemplateComponent.handle(save).getErrorCode());
		// Saving the same name a second time returns ERR_TEMPLATE_EXISTS, so REQ_ADDORUPDATE does
		// not overwrite an existing template here.
		assertEquals(GCTemplateModel.ERR_TEMPLATE_EXISTS, GroupConfigTemplateComponent.handle(save).getErrorCode());

		assertTrue(GroupConfigTemplateComponent.handle(req(GCTemplateModel.REQ_GETLIST, null)).getTemplateNames().contains("snmp-15s"));
		GCTemplateModel got = GroupConfigTemplateComponent.handle(req(GCTemplateModel.REQ_GETSELECTIONS, "snmp-15s"));
		assertEquals(GCTemplateModel.NO_ERROR, got.getErrorCode());
		// The selections read back must equal the saved ones, element for element and in order.
		assertEquals(save.getSelectionData(), got.getSelectionData());

		// The delete reply carries the remaining template names, so no separate list request is
		// needed.
		Vector names = GroupConfigTemplateComponent.handle(req(GCTemplateModel.REQ_DELETE, "snmp-15s")).getTemplateNames();
		assertTrue(!names.contains("snmp-15s"));
		// After the delete, reading the selections of that name reports ERR_NOSUCH_TEMPLATE
		// instead of returning empty data.
		assertEquals(GCTemplateModel.ERR_NOSUCH_TEMPLATE,
			GroupConfigTemplateComponent.handle(req(GCTemplateModel.REQ_GETSELECTIONS, "snmp-15s")).getErrorCode());
	}
}
