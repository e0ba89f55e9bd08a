/*
 * Tests the iron man mode setup widget and the skull widget by reading widget fields after taps
 * and after drawFrame. Tapping a mode sends it to the server at once, but the check mark and
 * border colours change only when the mode is stored with setIronManMode and then applied with
 * updateModeSelection. The skull test sets the level, progress, minutes and visibility, draws a
 * frame, and checks the label texts, the label position and which icons show.
 */
package game.ui;

import static org.junit.Assert.*;

import app.graph.GameHarness;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IronManSetupWidgetTest extends GameHarness {
	@Test
	public void modeOptionsSendTheModeAndMarkTheSelectionAndXHides() {
		IronManSetupWidget setup = game.ironManSetup;
		assertFalse(setup.enabled);
		setup.show();
		// show centres the 480-wide widget on the 512-wide screen: (512 - 480) / 2 = 16.
		assertEquals((512 - 480) / 2, setup.x);
		open(setup);
		assertEquals("Standard Iron Man", setup.modeOptions[1].getChild(0).text);
		assertTrue(shows(setup.modeOptions[1].getChild(0)));
		tap(1, setup.modeOptions[2]);
		assertEquals("199:[7][2]", sent());
		// The tap alone does not mark the option; its check stays off and its border keeps the
		// unselected colour 0x504333.
		assertFalse(setup.modeChecks[2].hasImage);
		assertEquals(0x504333, setup.modeBorders[2].bgColor);
		setup.setIronManMode(2);
		assertFalse(setup.modeChecks[2].hasImage);
		setup.updateModeSelection();
		assertTrue(setup.modeChecks[2].hasImage);
		// After updateModeSelection, the selected option has its check shown and border 0x3A3026,
		// and other options keep 0x504333.
		assertEquals(0x3A3026, setup.modeBorders[2].bgColor);
		assertEquals(0x504333, setup.modeBorders[0].bgColor);
		setup.setIronManMode(1);
		// Because mode 1 is already stored, this tap shows the check on option 1 at once.
		tap(1, setup.modeOptions[1]);
		assertEquals("199:[7][1]", sent());
		assertTrue(setup.modeChecks[1].hasImage);
		assertEquals(13, setup.selectionIcon.imageWidth);
		tap(1, setup.titleLabel.getChild(0));
		assertFalse(setup.enabled);
	}

	@Test
	public void skullWidgetClampsAndFollowsMinutesAndVisibility() {
		SkullWidget skull = game.skullWidget;
		skull.setLevel(2);
		skull.setProgress(200);
		skull.setMinutesLeft(5);
		skull.setSkullVisible(false);
		game.drawFrame();
		assertEquals(512 - 105, skull.x);
		// Level 2 is shown as 3 and progress 200 as 123, while level 4 and progress -7 are later
		// shown as given; the label sits at y 35 when the skulls are hidden and at 25 when they
		// show.
		assertEquals("Lvls: 3 - 123", skull.levelLabel.text);
		assertEquals(35, skull.levelLabel.y);
		assertEquals("5 mins left", skull.skullLabel.text);
		assertTrue(skull.skullLabel.enabled);
		assertFalse(skull.leftSkullIcon.enabled || skull.rightSkullIcon.enabled);
		skull.setLevel(4);
		skull.setProgress(-7);
		skull.setMinutesLeft(0);
		skull.setSkullVisible(true);
		game.drawFrame();
		assertEquals("Lvls: 4 - -7", skull.levelLabel.text);
		assertEquals(25, skull.levelLabel.y);
		// Zero minutes left hides the minutes label.
		assertFalse(skull.skullLabel.enabled);
		assertTrue(skull.leftSkullIcon.enabled && skull.rightSkullIcon.enabled);
	}
}
