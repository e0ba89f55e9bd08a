package app.graph;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import net.PacketBuffer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import render.AssetStore;

@RunWith(RobolectricTestRunner.class)
public class XpDropRendererTest {
	final List<String> texts = new ArrayList<>();

	@After
	public void restore() {
		ClientSettings.showXpDrops = true;
	}

	@Test
	public void dropsRiseAndExpireAndShowOnlyWithTheSetting() {
		GameInput ctx = new GameInput(new AssetStore(Bitmap.createBitmap(512, 346, Bitmap.Config.RGB_565)) {
			@Override
			public void drawString(int x, int y, String text, int font, int color, int shadow) {
				texts.add(text + "@" + x + "," + y + "," + color);
			}
		}, new PacketBuffer(new ByteArrayOutputStream()));
		ctx.createWidgets();
		ClientContext.XpDrop drop = new ClientContext.XpDrop();
		drop.x = 100;
		drop.y = 200;
		drop.amount = 35;
		drop.skill = 2;
		ctx.xpDrops.add(drop);
		while (ctx.xpDrops.contains(drop)) {
			ctx.drawFrame();
		}
		assertEquals(101, drop.age);
		assertTrue(texts.contains("35 Strength xp@100,200,65280"));
		assertTrue(texts.contains("35 Strength xp@100,150,65280"));
		assertFalse(texts.stream().anyMatch(t -> t.startsWith("35 Strength xp@100,149")));

		ClientSettings.showXpDrops = false;
		texts.clear();
		ClientContext.XpDrop hidden = new ClientContext.XpDrop();
		ctx.xpDrops.add(hidden);
		ctx.drawFrame();
		assertTrue(hidden.age > 0);
		assertFalse(texts.stream().anyMatch(t -> t.contains(" xp@")));
	}
}
