/*
 * Saves settings to client.properties in a temporary data directory and appends a malformed line.
 * It then resets the in-memory values, loads them back, and checks that the saved values return
 * while the bad line is ignored. The static settings are snapshotted when the test object is built
 * and restored afterwards, so changes here do not leak into other tests.
 */
package app.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class ClientSettingsTest {
	final Map<Field, Object> statics = GameHarness.remember();

	@After
	public void putBackTheSettings() {
		GameHarness.putBack(statics);
	}

	@Test
	public void savedSettingsComeBackFromTheDataDirectoryAndBadValuesAreSkipped() throws Exception {
		File dir = Files.createTempDirectory("settings").toFile();
		ClientSettings.dataDirectory = dir.getPath();
		ClientSettings.showFps = true;
		ClientSettings.brightness = 3;
		ClientSettings.saveSettings(true);
		assertTrue(new File(dir, "client.properties").exists());

		try (FileWriter out = new FileWriter(new File(dir, "client.properties"), true)) {
			// A non-numeric maxChatLines is appended after the saved lines; loading must skip it
			// and keep the 50 set below.
			out.write("maxChatLines=lots\n");
		}
		// Clearing savedProperties makes the values come from the file rather than from what was
		// kept in memory.
		ClientSettings.savedProperties.clear();
		ClientSettings.showFps = false;
		ClientSettings.brightness = 1;
		ClientSettings.maxChatLines = 50;
		ClientSettings.loadSettings();

		assertTrue(ClientSettings.showFps);
		assertEquals(3, ClientSettings.brightness);
		assertEquals(50, ClientSettings.maxChatLines);
	}
}
