package ui.party;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import app.graph.GameInput;
import app.image.SpriteFrame;
import data.gamefile.AnimationRecord;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.PacketBuffer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import render.AssetStore;
import ui.widget.MenuList;
import ui.widget.Widget;

@RunWith(RobolectricTestRunner.class)
public class PartyPanelTest {
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final List<String> drawn = new ArrayList<>();
	GameInput ctx;
	MenuList menu;

	@Before
	public void setUp() {
		// The host's fonts measure no height: menu rows get a real one.
		AssetStore assets = new AssetStore(Bitmap.createBitmap(512, 346, Bitmap.Config.RGB_565)) {
			@Override
			public int getLineHeight(int font) {
				return 12;
			}

			@Override
			public void fillRect(int x, int y, int w, int h, int color, int alpha) {
				drawn.add("rect " + w + " " + color);
			}

			@Override
			public void fillCircle(int cx, int cy, int r, int color, int alpha) {
				drawn.add("circle " + cx + " " + color);
			}

			@Override
			public void drawSprite(SpriteFrame s, int x, int y, int w, int h, int m, int m2, int t, int a, boolean f,
					int rot, int sc) {
				drawn.add("sprite " + w + "x" + h + " " + m + " " + m2);
			}
		};
		ctx = new GameInput(assets, new PacketBuffer(out));
		ctx.createWidgets();
		ctx.player.name = "Me";
		ctx.party.getSystem().enabled = true;
		menu = (MenuList) ctx.party.planner;
	}

	PartyMemberRow row(int i) {
		return (PartyMemberRow) ctx.party.getSystem().getChild(i);
	}

	void click(int button, Widget w) {
		ctx.touchDown(button, w.getAbsoluteX() + w.width / 2, w.getAbsoluteY() + w.height / 2);
		ctx.touchUp(w.getAbsoluteX() + w.width / 2, w.getAbsoluteY() + w.height / 2);
	}

	String items(MenuList m) {
		StringBuilder sb = new StringBuilder();
		for (Widget w : m.children) {
			if (w.text != null) {
				sb.append(w.text).append(',');
			}
		}
		return sb.toString();
	}

	byte[] sent() {
		byte[] b = out.toByteArray();
		out.reset();
		return b;
	}

	static byte[] frame(String body) {
		byte[] b = new byte[body.length() + 2];
		b[1] = (byte) body.length();
		for (int i = 0; i < body.length(); i++) {
			b[i + 2] = (byte) body.charAt(i);
		}
		return b;
	}

	@Test
	public void partyPanelMenusSendPacketsDragAndDraw() {
		ctx.party.setLabel(0, "Me", true, true);
		ctx.party.setLabel(1, "Bob", false, false);
		ctx.party.setValues("bob", 30, 120);
		assertEquals("@gre@Me", row(0).nameLabel.text);
		assertEquals("@red@Bob", row(1).nameLabel.text);
		assertTrue(row(0).isLeader && row(1).enabled && !row(2).enabled);
		assertEquals(30, row(1).currentValue);
		assertEquals(120, row(1).maxValue);

		// Another member's row, the local player leading: Kick and Promote carry the name.
		click(2, row(1));
		assertTrue(menu.enabled);
		assertEquals("Unlock,Kick,Promote,", items(menu));
		click(1, menu.getChild(1));
		assertArrayEquals(frame("\307\013\003Bob\n"), sent());
		click(2, row(1));
		click(1, menu.getChild(2));
		assertArrayEquals(frame("\307\013\004Bob\n"), sent());

		// The own row: Leave Party, and the Shared XP submenu toggles and sends all three flags.
		click(2, row(0));
		assertEquals("Unlock,Leave Party,Shared XP,", items(menu));
		click(1, menu.getChild(1));
		assertArrayEquals(frame("\307\013\002"), sent());
		click(2, row(0));
		MenuList shared = (MenuList) menu.getChild(2);
		assertFalse(shared.enabled);
		Widget sharedButton = menu.getChild(3);
		ctx.touchMove(sharedButton.getAbsoluteX() + 5, sharedButton.getAbsoluteY() + 5);
		assertTrue(shared.enabled);
		assertEquals("@red@Attack,@red@Defense,@red@Strength,", items(shared));
		click(1, shared.getChild(1));
		assertArrayEquals(frame("\307\013\005\000\001\000"), sent());
		assertTrue(ctx.party.getFlag(1));
		click(2, row(0));
		assertEquals("@red@Attack,@gre@Defense,@red@Strength,", items((MenuList) menu.getChild(2)));
		ctx.touchMove(300, 300);
		assertFalse(menu.enabled);

		// Locked rows do not move; Unlock, then press and move drags, clamped to the screen.
		ctx.touchDown(1, 60, 65);
		ctx.touchMove(61, 66);
		ctx.touchMove(600, 400);
		ctx.touchUp(600, 400);
		assertEquals(50, row(1).y);
		click(2, row(1));
		click(1, menu.getChild(0));
		assertFalse(((PartyMemberMenu) row(1).touchListener).locked);
		ctx.touchDown(1, 60, 65);
		ctx.touchMove(61, 66);
		assertEquals(0, row(1).x);
		assertEquals(51, row(1).y);
		ctx.touchMove(600, 400);
		assertEquals(512 - 125, row(1).x);
		assertEquals(346 - 35, row(1).y);
		ctx.touchUp(600, 400);
		ctx.touchMove(450, 330);
		assertEquals(512 - 125, row(1).x);
		assertEquals(0, out.size());

		// Avatars: member colour circle, the leader's crown, equipment parts in palette colours.
		row(0).equipment = new AnimationRecord[12];
		int[] selectors = { 1, 2, 3, 0x123456 };
		for (int i = 0; i < 4; i++) {
			row(0).equipment[i] = new AnimationRecord();
			row(0).equipment[i].name = "part" + i;
			row(0).equipment[i].offsetY = selectors[i];
		}
		row(0).baseColorIndex = 1;
		row(0).shadeIndex = 2;
		row(0).tintIndex = 3;
		row(0).accentIndex = 4;
		ctx.drawFrame();
		int base = ctx.baseColors[1];
		assertTrue(drawn.contains("circle 23 " + ((int[]) ctx.memberColors.colors)[0]));
		assertTrue(drawn.contains("circle 405 " + ((int[]) ctx.memberColors.colors)[1]));
		assertTrue(drawn.contains("sprite 8x8 0 0"));
		assertTrue(drawn.contains("rect 18 65280"));
		for (int color : new int[] { ctx.shadeColors[2], ctx.tintColors[3], ctx.tintColors[4], 0x123456 }) {
			assertTrue(drawn.contains("sprite 25x25 " + color + " " + base));
		}
		assertEquals(8, drawn.stream().filter(s -> s.startsWith("sprite 25x25")).count());
	}

	@Test
	public void onlyTheLeaderKicksAndBusyBlocksMenuAndDrag() {
		ctx.party.setLabel(0, "Me", true, false);
		ctx.party.setLabel(1, "@gre@Bob", false, true);
		click(2, row(1));
		assertEquals("Unlock,", items(menu));
		click(1, menu.getChild(0));
		ctx.busy = true;
		click(2, row(1));
		assertFalse(menu.enabled);
		assertEquals(0, menu.children.size());
		ctx.touchDown(1, 60, 65);
		ctx.touchMove(61, 66);
		ctx.touchMove(300, 200);
		assertEquals(5, row(1).x);
		assertEquals(0, out.size());
	}

	@Test
	public void inviteAcceptDeclineAndDisableAnswerTheServer() {
		PartyInviteDialog invite = ctx.partyInvite;
		assertFalse(invite.frame.enabled);
		invite.showInvite();
		ctx.drawFrame();
		assertEquals((512 - 375) / 2, invite.frame.x);
		click(1, invite.frame.getChild(1));
		assertArrayEquals(frame("\307\013\000\000"), sent());
		assertFalse(invite.frame.enabled);
		invite.showInvite();
		click(1, invite.frame.getChild(2));
		assertArrayEquals(frame("\307\013\000\001"), sent());
		assertFalse(invite.frame.enabled);
		invite.showInvite();
		invite.frame.disable();
		assertArrayEquals(frame("\307\013\000\001"), sent());
		assertFalse(invite.frame.enabled);
	}
}
