package compaq.Automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class XMLConstructionTest
{
	/** A construction read from its file runs its component on the event it registers for. */
	@Test
	public void constructionFromFileRoutesEvent() throws Exception
	{
		// A known message name, so no id has to be asked for.
		Message.addMessage("test.engine.routed", 451);
		if (PropertyStore.properties == null)
			new PropertyStore();

		File root = Files.createTempDirectory("constructions").toFile();
		File dir = new File(root, "construction");
		dir.mkdirs();
		FileWriter w = new FileWriter(new File(dir, "Routed.xml"));
		w.write("<?xml version=\"1.0\"?>\n"
			+ "<construction name=\"Routed\">\n"
			+ " <component id=\"src\" class=\"compaq.Automation.EventSourceComponent\" true=\"rec\">\n"
			+ "  <set name=\"message\" value=\"test.engine.routed\"/>\n"
			+ " </component>\n"
			+ " <component id=\"rec\" class=\"compaq.Automation.RecordingComponent\">\n"
			+ "  <set name=\"label\" value=\"from file\"/>\n"
			+ "  <connect property=\"origEvent\" from=\"src\" fromProperty=\"origEvent\"/>\n"
			+ "  <connect property=\"eventData\" from=\"src\" fromProperty=\"eventData\"/>\n"
			+ " </component>\n"
			+ "</construction>\n");
		w.close();

		ConstructionWrapper cw = new ConstructionWrapper("Routed", root.getPath(), "test.list");
		assertTrue(cw.getIsLoaded());
		assertEquals("Routed", cw.getConstruction().getConstructionName());

		GenericEvent ev = new GenericEvent(this, "test.engine.routed", "payload");
		InterconnectEngine.maEngine.fireEvent(ev);

		assertTrue("component ran", RecordingComponent.ran.await(10, TimeUnit.SECONDS));
		assertSame(ev, RecordingComponent.lastEvent);
		assertEquals("payload", RecordingComponent.lastData);
		assertEquals("from file", RecordingComponent.lastLabel);
	}
}
