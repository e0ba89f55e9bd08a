/*
 * Drives the bestiary panels through the game harness with taps at screen points, typed keys and
 * direct calls to the panels' show and add methods. It then checks which child widgets are enabled
 * and what text they hold. The three tests cover the boss list with its scroll bar and search
 * field, the category pages with eight entries in view, and a list built from records whose last
 * one is still loading.
 */
package app.bestiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.graph.GameData;
import app.graph.GameHarness;
import data.gamefile.NpcRecord;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import ui.widget.TileWidget;
import ui.widget.Widget;

public class BestiaryPanelTest extends GameHarness {
	/**
	 * Lists the text of the given child of each enabled row, in order; rows filtered out or
	 * scrolled out of view are disabled, so this is what the list shows.
	 */
	static List<String> shown(Widget parent, int child) {
		List<String> texts = new ArrayList<>();
		for (Widget w : parent.children) {
			if (w.enabled) {
				texts.add(w.children.get(child).text);
			}
		}
		return texts;
	}

	@Test
	public void bestiaryListsBossesFiltersScrollsAndShowsTheTouchedMonster() {
		BestiaryPanel panel = game.bestiaryPanel;
		assertFalse(panel.enabled);
		open(panel);
		List<String> bosses = new ArrayList<>();
		for (NpcRecord npc : GameData.npcs) {
			if (npc.boss) {
				// The expected level is the four record values summed and divided by four,
				// rounding down.
				bosses.add("@yel@" + npc.name + " @whi@(level-" + (npc.maxLevel + npc.level + npc.rank + npc.xp) / 4 + ")");
			}
		}
		assertTrue(bosses.size() >= 2);
		assertEquals(bosses, shown(panel.monsterListPanel, 1));
		// the scroll bar's lower half moves one row down, its upper half back up
		tap(254, 250);
		assertEquals(bosses.subList(1, bosses.size()), shown(panel.monsterListPanel, 1));
		tap(254, 100);
		assertEquals(bosses, shown(panel.monsterListPanel, 1));

		// touch the search field, then type the second boss's first word as it is written
		tap(106, 65);
		// substring(5) skips the five-character "@yel@" tag, leaving the name's first word.
		String word = bosses.get(1).substring(5).split(" ")[0];
		for (char c : word.toCharArray()) {
			assertTrue(game.keyTyped(c));
		}
		game.drawFrame();
		assertEquals(bosses.subList(1, 2), shown(panel.monsterListPanel, 1));
		// One backspace for each typed character empties the search, so every boss is listed
		// again.
		type("\b".repeat(word.length()));
		assertEquals(bosses.size(), shown(panel.monsterListPanel, 1).size());

		panel.showMonster(3, "x", "y", 1, 1, 1, 1, 1, false);
		// Tapping the first row sends a request with opcode 199 whose last value is that row's npc
		// id. The details panel stays hidden until showMonster is called with that id.
		tap(50, 85);
		int index = ((TileWidget) panel.monsterListPanel.children.get(0).children.get(0)).npcId;
		assertEquals("199:[15][0][" + index + "]", sent());
		assertFalse(panel.detailsPanel.enabled);
		panel.showMonster(index, "Wyrm", "Old", 100, 120, 90, 150, 60, true);
		game.drawFrame();
		assertTrue(panel.detailsPanel.enabled);
		assertEquals(index, panel.monsterModel.npcId);
		// Stats 100, 120, 90 and 150 give 460 / 4 = 115.
		assertEquals("@yel@Wyrm @whi@(level-115)", panel.nameLabel.text);
		assertEquals("@whi@Old", panel.subtitleLabel.text);
		assertEquals("@yel@Attack: @whi@100 @yel@Strength: @whi@120 @yel@Defense: @whi@90 @yel@Hits: @whi@150",
				panel.attackLabel.text + " " + panel.strengthLabel.text + " " + panel.defenseLabel.text + " " + panel.hitsLabel.text);
		assertEquals("@yel@Aggressive:@whi@ Yes", panel.aggressiveLabel.text);
		assertEquals("@yel@Respawn time:@whi@ 60 sec", panel.respawnLabel.text);

		// Finds the first stackable and the first non-stackable item ids.
		int stackable = 0, single = 0;
		while (!GameData.items[stackable].stackable) stackable++;
		while (GameData.items[single].stackable) single++;
		// Id -1 gives a "Nothing" row; a stackable item shows its count and a single item leaves
		// it out.
		panel.showDrops(-1, 0, "50%");
		panel.showDrops(stackable, 25, "10%");
		panel.showDrops(single, 3, "5%");
		game.drawFrame();
		List<Widget> rows = panel.dropTablePanel.children;
		assertEquals("@yel@Drop Table:", panel.dropsLabel.text);
		assertEquals("@whi@ Nothing", rows.get(0).children.get(0).text);
		assertEquals("@gre@25", rows.get(1).children.get(1).text);
		assertEquals("@lre@" + GameData.items[stackable].getName(), rows.get(1).children.get(2).text);
		assertEquals(3, rows.get(2).children.size()); // icon, name, percentage: no count
		assertEquals("5%", rows.get(2).children.get(2).text);
		panel.clearDrops();
		assertEquals(0, rows.size());

		tap(450, 35);
		assertFalse(panel.enabled);
	}

	@Test
	public void categoriesBuildPagesAndShowTheChosenOneEightEntriesAtATime() {
		BestiaryCategoryPanel panel = game.bestiaryCategoryPanel;
		assertFalse(panel.enabled);
		panel.addCategory("Monsters");
		panel.addCategory("Items");
		panel.addEntry(0, 10003, "Wyrm", "Slayer", "5 kills");
		for (int i = 0; i < 9; i++) {
			panel.addEntry(1, i, "Item " + i, "Loot", i + " gp");
		}
		// Id -1 adds a plain text row without a tile, checked below.
		panel.addEntry(1, -1, "-1", "Plain", "text");
		open(panel);
		Widget monsters = panel.pagesPanel.children.get(0), items = panel.pagesPanel.children.get(1);
		assertTrue(monsters.enabled);
		assertFalse(items.enabled);
		assertEquals(3, ((TileWidget) monsters.children.get(0).children.get(1)).npcId);
		// the second category button (x 371..446, y 110..135) shows its page
		tap(400, 120);
		assertEquals(1, panel.selectedIndex);
		assertTrue(items.enabled);
		assertFalse(monsters.enabled);
		assertEquals(8, shown(items, 0).size());
		assertEquals("Item 0", shown(items, 0).get(0));
		assertSame(game.assets.getSprite(0), items.children.get(0).children.get(1).children.get(0).image);
		// lower half of the scroll bar: one entry further, reaching the plain text row
		tap(355, 300);
		tap(355, 301);
		// Ten entries with eight in view: two steps down show entries 2 to 9, which brings the
		// plain row at index 9 into view.
		assertEquals(8, shown(items, 0).size());
		Widget plain = items.children.get(9);
		assertTrue(plain.enabled);
		assertEquals(2, plain.children.size());
		assertEquals(5, plain.children.get(0).x);
		assertFalse(plain.hasBorder);

		tap(400, 65);
		assertFalse(panel.enabled);
		panel.clearAll();
		assertEquals(0, panel.pagesPanel.children.size() + panel.categoriesPanel.children.size());
		assertEquals(0, panel.selectedIndex);
	}

	@Test
	public void aStillLoadingRecordOpensItsProfileAndEndsTheListWhichShowsEightFromTheScrollPosition() {
		// Twelve boss records, the last named "<loading>"; start stops there, so profileIndex is
		// 11 and only 11 rows are built.
		NpcRecord[] npcs = new NpcRecord[12];
		for (int i = 0; i < npcs.length; i++) {
			npcs[i] = new NpcRecord(i == 11 ? "<loading>" : "Boss " + i, "", "", 1, 1, 1, 1, true, new int[12], 1, 1, 1, 1, 1,
					0, 0, 0, 0, i);
		}
		GameData.npcs = npcs;
		start(game.assets);
		assertEquals(11, game.profileIndex);
		assertEquals(11, game.bestiaryPanel.monsterListPanel.children.size());
		open(game.bestiaryPanel);
		tap(254, 250);
		tap(254, 251);
		List<String> names = shown(game.bestiaryPanel.monsterListPanel, 1);
		assertEquals(8, names.size());
		// Two steps down put Boss 2 at the top of the view.
		assertEquals("@yel@Boss 2 @whi@(level-1)", names.get(0));
		// drops: five rows from the drop list's scroll position
		for (int i = 0; i < 7; i++) {
			game.bestiaryPanel.showDrops(-1, 0, i + "%");
		}
		game.drawFrame();
		tap(494, 280);
		int enabled = 0;
		for (Widget row : game.bestiaryPanel.dropTablePanel.children) {
			enabled += row.enabled ? 1 : 0;
		}
		// Seven drop rows with five in view; one step down hides row 0, and row 1 moves to the top
		// at y 0.
		assertEquals(5, enabled);
		assertFalse(game.bestiaryPanel.dropTablePanel.children.get(0).enabled);
		assertEquals(0, game.bestiaryPanel.dropTablePanel.children.get(1).y);
	}
}
