/*
 * Tests the party panel, its row menus and the party invite dialog, on an asset store that logs
 * what it draws. setUp starts the game with that store and enables the party system, and the row()
 * and items() helpers read the member rows and the menu texts. The main test covers the row
 * labels, the leader's menu and the own-row menu with their messages, dragging locked and unlocked
 * rows, and the avatar drawing. The second test checks the menu for a member who is not leader and
 * how the busy flag blocks menus and dragging. The last test checks the invite's centring, its
 * two-line warning, and the messages sent by its buttons and by disable.
 */
package ui.party;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import app.graph.GameHarness;
import app.image.SpriteFrame;
import data.gamefile.AnimationRecord;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import render.AssetStore;
import ui.widget.MenuList;
import ui.widget.Widget;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartyPanelTest extends GameHarness {
	/**
	 * Each draw call adds one line: a rect with its width and colour, a text string, a circle with
	 * its centre x and colour, or a sprite with its size and its two colour arguments.
	 */
	final List<String> drawn = new ArrayList<>();
	MenuList menu;

	@Before
	public void setUp() {
		// the app's store, noting the circles, rectangles and sprites it draws
		start(new AssetStore(Bitmap.createBitmap(512, 346, Bitmap.Config.RGB_565)) {
			@Override
			public void fillRect(int x, int y, int w, int h, int color, int alpha) {
				drawn.add("rect " + w + " " + color);
				// Each override still calls super, so the frame is really drawn and the pixel
				// check in the invite test can read it.
				super.fillRect(x, y, w, h, color, alpha);
			}

			@Override
			public void drawString(int x, int y, String text, int font, int color, int shadow) {
				drawn.add("text " + text);
				super.drawString(x, y, text, font, color, shadow);
			}

			@Override
			public void fillCircle(int cx, int cy, int r, int color, int alpha) {
				drawn.add("circle " + cx + " " + color);
				super.fillCircle(cx, cy, r, color, alpha);
			}

			@Override
			public void drawSprite(SpriteFrame s, int x, int y, int w, int h, int m, int m2, int t, int a, boolean f,
					int rot, int sc) {
				drawn.add("sprite " + w + "x" + h + " " + m + " " + m2);
				super.drawSprite(s, x, y, w, h, m, m2, t, a, f, rot, sc);
			}
		});
		game.player.name = "Me";
		game.party.getSystem().enabled = true;
		menu = (MenuList) game.party.planner;
	}

	PartyMemberRow row(int i) {
		return (PartyMemberRow) game.party.getSystem().getChild(i);
	}

	/**
	 * Joins the text of each child with a trailing comma and skips children with null text, such
	 * as a nested submenu.
	 */
	String items(MenuList m) {
		StringBuilder sb = new StringBuilder();
		for (Widget w : m.children) {
			if (w.text != null) {
				sb.append(w.text).append(',');
			}
		}
		return sb.toString();
	}

	@Test
	public void partyPanelMenusSendPacketsDragAndDraw() {
		game.party.setLabel(0, "Me", true, true);
		game.party.setLabel(1, "Bob", false, false);
		// The lowercase name "bob" still reaches the row labelled Bob.
		game.party.setValues("bob", 30, 120);
		assertEquals("@gre@Me", row(0).nameLabel.text);
		assertEquals("@red@Bob", row(1).nameLabel.text);
		// Only rows given a label are enabled, and row 0 is marked as leader.
		assertTrue(row(0).isLeader && row(1).enabled && !row(2).enabled);
		assertEquals(30, row(1).currentValue);
		assertEquals(120, row(1).maxValue);

		// Another member's row, the local player leading: Kick and Promote carry the name.
		tap(2, row(1));
		assertTrue(menu.enabled);
		assertEquals("Unlock,Kick,Promote,", items(menu));
		tap(1, menu.getChild(1));
		// Kick (child 1) and Promote (child 2) send the member's name followed by [10].
		assertEquals("199:[11][3]Bob[10]", sent());
		tap(2, row(1));
		tap(1, menu.getChild(2));
		assertEquals("199:[11][4]Bob[10]", sent());

		// The own row: Leave Party, and the Shared XP submenu toggles and sends all three flags.
		tap(2, row(0));
		assertEquals("Unlock,Leave Party,Shared XP,", items(menu));
		tap(1, menu.getChild(1));
		assertEquals("199:[11][2]", sent());
		tap(2, row(0));
		MenuList shared = (MenuList) menu.getChild(2);
		// The Shared XP submenu is a hidden child MenuList; it opens when the touch moves over the
		// button at child 3.
		assertFalse(shared.enabled);
		Widget sharedButton = menu.getChild(3);
		game.touchMove(sharedButton.getAbsoluteX() + 5, sharedButton.getAbsoluteY() + 5);
		assertTrue(shared.enabled);
		assertEquals("@red@Attack,@red@Defense,@red@Strength,", items(shared));
		tap(1, shared.getChild(1));
		// Tapping Defense sets flag 1, the message carries all three flags as 0, 1, 0, and
		// reopening the menu shows Defense in @gre@.
		assertEquals("199:[11][5][0][1][0]", sent());
		assertTrue(game.party.getFlag(1));
		tap(2, row(0));
		assertEquals("@red@Attack,@gre@Defense,@red@Strength,", items((MenuList) menu.getChild(2)));
		game.touchMove(300, 300);
		// Moving the touch away from the menu closes it.
		assertFalse(menu.enabled);

		// Locked rows do not move; Unlock, then press and move drags, clamped to the screen.
		game.touchDown(1, 60, 65);
		game.touchMove(61, 66);
		game.touchMove(600, 400);
		game.touchUp(600, 400);
		// While the row is locked, the drag leaves it at y 50.
		assertEquals(50, row(1).y);
		tap(2, row(1));
		tap(1, menu.getChild(0));
		assertFalse(((PartyMemberMenu) row(1).touchListener).locked);
		game.touchDown(1, 60, 65);
		game.touchMove(61, 66);
		assertEquals(0, row(1).x);
		// After Unlock, a 1-pixel move brings the row's y from 50 to 51.
		assertEquals(51, row(1).y);
		game.touchMove(600, 400);
		assertEquals(512 - 125, row(1).x);
		// The drag is clamped to the screen: x at most 512 - 125 = 387 and y at most 346 - 35 =
		// 311.
		assertEquals(346 - 35, row(1).y);
		game.touchUp(600, 400);
		game.touchMove(450, 330);
		assertEquals(512 - 125, row(1).x);
		// A move after touchUp no longer drags, and no drag sends a message.
		assertEquals("", sent());

		// Avatars: member colour circle, the leader's crown, equipment parts in palette colours.
		row(0).equipment = new AnimationRecord[12];
		// The four parts get offsetY values of 1, 2, 3 and 0x123456, and the checks below expect
		// shadeColors[2], tintColors[3], tintColors[4] and 0x123456, each drawn with
		// baseColors[1].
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
		game.drawFrame();
		int base = game.baseColors[1];
		// The member colour circles are centred at x 23 and x 405; the 8x8 sprite is the leader's
		// crown.
		assertTrue(drawn.contains("circle 23 " + ((int[]) game.memberColors.colors)[0]));
		assertTrue(drawn.contains("circle 405 " + ((int[]) game.memberColors.colors)[1]));
		assertTrue(drawn.contains("sprite 8x8 0 0"));
		assertTrue(drawn.contains("rect 18 65280"));
		for (int color : new int[] { game.shadeColors[2], game.tintColors[3], game.tintColors[4], 0x123456 }) {
			assertTrue(drawn.contains("sprite 25x25 " + color + " " + base));
		}
		// The frame draws eight 25x25 sprites in total.
		assertEquals(8, drawn.stream().filter(s -> s.startsWith("sprite 25x25")).count());
	}

	@Test
	public void onlyTheLeaderKicksAndBusyBlocksMenuAndDrag() {
		game.party.setLabel(0, "Me", true, false);
		game.party.setLabel(1, "@gre@Bob", false, true);
		tap(2, row(1));
		// When the local player is not leader, another member's row offers only Unlock.
		assertEquals("Unlock,", items(menu));
		tap(1, menu.getChild(0));
		game.busy = true;
		tap(2, row(1));
		assertFalse(menu.enabled);
		assertEquals(0, menu.children.size());
		game.touchDown(1, 60, 65);
		game.touchMove(61, 66);
		game.touchMove(300, 200);
		// With busy set, the menu does not open and its children are cleared, and the unlocked row
		// does not move from x 5.
		assertEquals(5, row(1).x);
		assertEquals("", sent());
	}

	@Test
	public void inviteAcceptDeclineAndDisableAnswerTheServer() {
		PartyInviteDialog invite = game.partyInvite;
		assertFalse(invite.frame.enabled);
		invite.showInvite();
		game.drawFrame();
		// The 375-wide dialog is centred on the screen: (512 - 375) / 2 = 68.
		assertEquals((512 - 375) / 2, invite.frame.x);
		// '%' breaks the warning in two lines, and the second line shows in orange.
		assertTrue(drawn.contains("text @or1@ and if you die in hotspot, you will lose all items!"));
		int orange = 0, top = invite.frame.getChild(3).getAbsoluteY();
		// Scans the rows 19 to 33 pixels below the top of child 3, across the frame's full width,
		// and counts pixels where red exceeds blue by more than 100.
		for (int y = top + 19; y < top + 34; y++) {
			for (int x = invite.frame.x; x < invite.frame.x + invite.frame.width; x++) {
				int pixel = game.assets.frame.getPixel(x, y);
				orange += Color.red(pixel) - Color.blue(pixel) > 100 ? 1 : 0;
			}
		}
		assertTrue(orange > 0);
		tap(1, invite.frame.getChild(1));
		// Child 1 sends [11][0][0] and child 2 sends [11][0][1], and each of them closes the
		// dialog; disable sends the same message as child 2.
		assertEquals("199:[11][0][0]", sent());
		assertFalse(invite.frame.enabled);
		invite.showInvite();
		tap(1, invite.frame.getChild(2));
		assertEquals("199:[11][0][1]", sent());
		assertFalse(invite.frame.enabled);
		invite.showInvite();
		invite.frame.disable();
		assertEquals("199:[11][0][1]", sent());
		assertFalse(invite.frame.enabled);
	}
}
