/*
 * Rebuilds the game on an asset store that logs each drawString call as text@x,y,color, then lets
 * one XP drop live until the game removes it. It checks the drawn text, how far the drop rises and
 * how long it lives. With ClientSettings.showXpDrops off, it checks that a drop still ages but no
 * drop text is drawn.
 */
package app.graph;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import render.AssetStore;

public class XpDropRendererTest extends GameHarness {
	final List<String> texts = new ArrayList<>();

	@Test
	public void dropsRiseAndExpireAndShowOnlyWithTheSetting() {
		// the app's store, noting each text it draws
		start(new AssetStore(Bitmap.createBitmap(512, 346, Bitmap.Config.RGB_565)) {
			@Override
			public void drawString(int x, int y, String text, int font, int color, int shadow) {
				texts.add(text + "@" + x + "," + y + "," + color);
				super.drawString(x, y, text, font, color, shadow);
			}
		});
		ClientContext.XpDrop drop = new ClientContext.XpDrop();
		drop.x = 100;
		drop.y = 200;
		drop.amount = 35;
		drop.skill = 2;
		game.xpDrops.add(drop);
		while (game.xpDrops.contains(drop)) {
			game.drawFrame();
		}
		// The loop ends on the frame the drop leaves the list, at age 101.
		assertEquals(101, drop.age);
		// The drop is drawn first at its own y of 200 and rises to 150 but never to 149, 50 pixels
		// over its life.
		assertTrue(texts.contains("35 Strength xp@100,200,65280"));
		assertTrue(texts.contains("35 Strength xp@100,150,65280"));
		assertFalse(texts.stream().anyMatch(t -> t.startsWith("35 Strength xp@100,149")));

		ClientSettings.showXpDrops = false;
		texts.clear();
		ClientContext.XpDrop hidden = new ClientContext.XpDrop();
		game.xpDrops.add(hidden);
		game.drawFrame();
		// The drop still ages with the setting off; only the drawing is skipped.
		assertTrue(hidden.age > 0);
		assertFalse(texts.stream().anyMatch(t -> t.contains(" xp@")));
	}
}
