package game.ui;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import app.graph.GameInput;
import java.io.ByteArrayOutputStream;
import net.PacketBuffer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import render.AssetStore;
import ui.widget.Widget;

@RunWith(RobolectricTestRunner.class)
public class IronManSetupWidgetTest {
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	GameInput ctx;

	@Before
	public void setUp() {
		ctx = new GameInput(new AssetStore(Bitmap.createBitmap(512, 346, Bitmap.Config.RGB_565)), new PacketBuffer(out));
		ctx.createWidgets();
	}

	void click(Widget w) {
		ctx.touchDown(1, w.getAbsoluteX() + w.width / 2, w.getAbsoluteY() + w.height / 2);
		ctx.touchUp(w.getAbsoluteX() + w.width / 2, w.getAbsoluteY() + w.height / 2);
	}

	@Test
	public void modeOptionsSendTheModeAndMarkTheSelectionAndXHides() {
		IronManSetupWidget setup = ctx.ironManSetup;
		assertFalse(setup.enabled);
		setup.requestRedraw();
		assertEquals((512 - 480) / 2, setup.x);
		click(setup.modeOptions[2]);
		assertArrayEquals(new byte[] { 0, 3, (byte) 199, 7, 2 }, out.toByteArray());
		assertFalse(setup.modeChecks[2].hasImage);
		assertEquals(0x504333, setup.modeBorders[2].bgColor);
		setup.setIronManMode(2);
		assertFalse(setup.modeChecks[2].hasImage);
		setup.updateModeSelection();
		assertTrue(setup.modeChecks[2].hasImage);
		assertEquals(0x3A3026, setup.modeBorders[2].bgColor);
		assertEquals(0x504333, setup.modeBorders[0].bgColor);
		setup.setIronManMode(1);
		out.reset();
		click(setup.modeOptions[1]);
		assertArrayEquals(new byte[] { 0, 3, (byte) 199, 7, 1 }, out.toByteArray());
		assertTrue(setup.modeChecks[1].hasImage);
		assertEquals(13, setup.selectionIcon.imageU);
		click(setup.titleLabel.getChild(0));
		assertFalse(setup.enabled);
	}

	@Test
	public void skullWidgetClampsAndFollowsMinutesAndVisibility() {
		SkullWidget skull = ctx.skullWidget;
		skull.setLevel(2);
		skull.setProgress(200);
		skull.setMinutesLeft(5);
		skull.setSkullVisible(false);
		ctx.drawFrame();
		assertEquals(512 - 105, skull.x);
		assertEquals("Lvls: 3 - 123", skull.levelLabel.text);
		assertEquals(35, skull.levelLabel.y);
		assertEquals("5 mins left", skull.skullLabel.text);
		assertTrue(skull.skullLabel.enabled);
		assertFalse(skull.leftSkullIcon.enabled || skull.rightSkullIcon.enabled);
		skull.setLevel(4);
		skull.setProgress(-7);
		skull.setMinutesLeft(0);
		skull.setSkullVisible(true);
		ctx.drawFrame();
		assertEquals("Lvls: 4 - -7", skull.levelLabel.text);
		assertEquals(25, skull.levelLabel.y);
		assertFalse(skull.skullLabel.enabled);
		assertTrue(skull.leftSkullIcon.enabled && skull.rightSkullIcon.enabled);
	}
}
