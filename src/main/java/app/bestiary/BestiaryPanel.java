/*
 * Shows a bestiary: a searchable, scrollable list of boss monsters on the left and, after one is
 * clicked, that monster's stats and a scrollable drop table on the right. rebuildMonsterList fills
 * monsterListPanel from GameData, and a row click sends a request through context.packetOut and
 * clears ready. showMonster later fills the detail labels and sets ready, and showDrops adds one
 * row per drop. Each onUpdate filters rows by the search text, feeds one blank ItemList item per
 * row so the list can scroll, and then enables and places only the rows inside the scroll window.
 * The details panel stays hidden while ready is false.
 */
package app.bestiary;

import java.util.ArrayList;
import java.util.Iterator;

import app.graph.ClientContext;
import app.graph.GameData;
import data.gamefile.NpcRecord;
import gui.ItemList;
import input.ClickHandler;
import text.TextUtil;
import ui.widget.TileWidget;
import ui.widget.Widget;
import ui.widget.WidgetFactory;

public class BestiaryPanel extends Widget {
   public final Widget detailsPanel;
   public final ItemList listBox;
   public final Widget monsterListPanel;
   /**
    * Handles from listBox for the monster list, search field and drop list; each names its region
    * in the shared ItemList.
    */
   public final int monsterList;
   public final int searchBox;
   public TileWidget monsterModel;
   public Widget nameLabel;
   public Widget subtitleLabel;
   public Widget attackLabel;
   public Widget defenseLabel;
   public Widget strengthLabel;
   public Widget hitsLabel;
   public Widget aggressiveLabel;
   public final int dropList;
   public final Widget dropsLabel;
   public Widget dropTablePanel;
   /**
    * Set by showMonster and cleared by a row click; onUpdate copies it to detailsPanel.enabled, so
    * stale details are hidden while a request is pending.
    */
   public boolean ready = false;
   public Widget respawnLabel;

   public BestiaryPanel(ClientContext clientContext) {
      super(clientContext);
      this.setColors(10000536, 10000536, 160);
      this.setBorderColors(0, 0);
      this.width = 500;
      this.height = 295;
      this.x = (clientContext.screenWidth - this.width) / 2;
      this.y = (clientContext.screenHeight - this.height) / 2 + 20;

      // Forwards the context's mouse state rather than the callback arguments to listBox, so the
      // list, drop list and search field all get input.
      this.touchListener = new ClickHandler(1) {
         @Override
         public boolean onHover(int pointerX, int pointerY) {
            BestiaryPanel.this.listBox.handleTouch(BestiaryPanel.this.context.mouseX, BestiaryPanel.this.context.mouseY,
                  BestiaryPanel.this.context.mouseButton, BestiaryPanel.this.context.lastMouseButton);
            return true;
         }

         @Override
         public boolean onTouchMove(int pointerX, int pointerY, int button) {
            BestiaryPanel.this.listBox.handleTouch(BestiaryPanel.this.context.mouseX, BestiaryPanel.this.context.mouseY,
                  BestiaryPanel.this.context.mouseButton, BestiaryPanel.this.context.lastMouseButton);
            return true;
         }

         @Override
         public boolean onTouchDown(int button, int pointerX, int pointerY) {
            BestiaryPanel.this.listBox.handleTouch(BestiaryPanel.this.context.mouseX, BestiaryPanel.this.context.mouseY,
                  BestiaryPanel.this.context.mouseButton, BestiaryPanel.this.context.lastMouseButton);
            return true;
         }
      };

      this.listBox = new ItemList(clientContext.assets, 3);
      this.monsterList = this.listBox.addList(this.getAbsoluteX() + 10, this.getAbsoluteY() + 25, this.width / 2, this.height - 55,
            GameData.getMonsterCount(), 7, true);
      this.dropList = this.listBox.addList(this.getAbsoluteX() + 268, this.getAbsoluteY() + 135, 230, 130,
            GameData.getMonsterCount(), 7, true);
      // The search field overlays searchBackground, which starts at x 58, y 23 just after the
      // "Search:" label.
      this.searchBox = this.listBox.addTextField(this.getAbsoluteX() + 60, this.getAbsoluteY() + 33, 150, 30, 1, 80, false, true);
      Widget searchLabel = WidgetFactory.createCenteredText(clientContext, "Search:", 5, 22);
      this.addChild(searchLabel);
      Widget searchBackground = new Widget(clientContext);
      searchBackground.width = 150;
      searchBackground.height = 18;
      searchBackground.setBorderColors(0, 0);
      searchBackground.x = 58;
      searchBackground.y = 23;
      searchBackground.setColors(0, 0, 128);
      this.addChild(searchBackground);
      Widget titleBar = new Widget(clientContext);
      titleBar.text = "Bestiary";
      titleBar.textColor = 16777215;
      titleBar.pressedTextColor = 16777215;
      titleBar.fontSize = 1;
      int barColor = this.listBox.color;
      titleBar.setColors(barColor, barColor, 160);
      titleBar.setBorderColors(0, 0);
      titleBar.x = 0;
      titleBar.y = 0;
      titleBar.centerText = true;
      titleBar.width = 402;
      titleBar.height = 20;
      Widget closeButton = new Widget(clientContext);
      closeButton.text = "Close";
      closeButton.x = 401;
      closeButton.y = 0;
      closeButton.fontSize = 1;
      closeButton.setBorderColors(0, 0);
      closeButton.setColors(16711680, 16711680, 128);
      closeButton.centerText = true;
      closeButton.width = 99;
      closeButton.height = 20;
      closeButton.touchListener = new ClickHandler(1) {
         @Override
         public boolean onTouchDown(int button, int pointerX, int pointerY) {
            if(button == 1) {
               BestiaryPanel.this.enabled = false;
            }

            return true;
         }
      };
      closeButton.textColor = 16777215;
      closeButton.pressedTextColor = 16711680;
      this.addChild(closeButton);
      this.addChild(titleBar);
      this.monsterListPanel = new Widget(clientContext);
      this.monsterListPanel.x = 5;
      this.monsterListPanel.y = 45;
      this.monsterListPanel.width = this.width / 2;
      this.monsterListPanel.height = this.height - 53;
      this.monsterListPanel.setBorderColors(0, 0);
      this.addChild(this.monsterListPanel);
      this.detailsPanel = new Widget(clientContext);
      this.detailsPanel.setColors(10000536, 10000536, 128);
      this.detailsPanel.width = this.width / 2 - 17;
      this.detailsPanel.height = this.height - 35;
      this.detailsPanel.x = this.width / 2 + 10;
      this.detailsPanel.y = 25;
      this.addChild(this.detailsPanel);
      // Must follow creation of monsterListPanel, because the rebuild writes rows into its
      // children and sizes them from its width.
      this.rebuildMonsterList();
      TileWidget tileWidget = new TileWidget(this.context, 0, 5);
      this.monsterModel = tileWidget;
      tileWidget.width = 55;
      tileWidget.height = 55;
      tileWidget.x = 5;
      tileWidget.y = 20;
      this.detailsPanel.addChild(tileWidget);
      // Name and subtitle start with only colour tags; showMonster replaces their text.
      Widget nameLabel = WidgetFactory.createNode(this.context, "@yel@", 10, 3, 150, 30, 1);
      this.nameLabel = nameLabel;
      nameLabel.centeredInWidth = true;
      nameLabel.width = 200;
      nameLabel.height = 30;
      this.detailsPanel.addChild(nameLabel);
      Widget subtitleLabel = WidgetFactory.createNode(this.context, "@whi@", 60, 17, 150, 30, 1);
      this.subtitleLabel = subtitleLabel;
      subtitleLabel.fontSize = 0;
      subtitleLabel.width = 150;
      subtitleLabel.height = 30;
      subtitleLabel.centeredInWidth = true;
      this.detailsPanel.addChild(subtitleLabel);
      this.attackLabel = WidgetFactory.createShortText(this.context, "@yel@Attack: @whi@ AAAAAAAAAAAAAAA", 60, 67);
      this.detailsPanel.addChild(this.attackLabel);
      this.defenseLabel = WidgetFactory.createShortText(this.context, "@yel@Defense: @whi@ AAAAAAAAAAAAAAA", 140, 67);
      this.detailsPanel.addChild(this.defenseLabel);
      this.strengthLabel = WidgetFactory.createShortText(this.context, "@yel@Strength: @whi@ AAAAAAAAAAAAAAA", 60, 77);
      this.detailsPanel.addChild(this.strengthLabel);
      this.hitsLabel = WidgetFactory.createShortText(this.context, "@yel@Hits: @whi@ AAAAAAAAAAAAAAA", 140, 77);
      this.detailsPanel.addChild(this.hitsLabel);
      this.aggressiveLabel = WidgetFactory.createShortText(this.context, "@yel@Aggressive: AAAAAAAAAAAAAAA", 67, 40);
      this.detailsPanel.addChild(this.aggressiveLabel);
      this.respawnLabel = WidgetFactory.createShortText(this.context, "@yel@Respawn time: AAAAAAAAAAAAAAA", 67, 50);
      this.detailsPanel.addChild(this.respawnLabel);
      this.dropsLabel = WidgetFactory.createShortText(this.context, "@whi@Drops", 70, 96);
      this.dropsLabel.fontSize = 3;
      this.detailsPanel.addChild(this.dropsLabel);
      // Drop table starts 114 down in the details panel, under the "Drops" heading at y 96.
      Widget dropTable = new Widget(this);
      this.dropTablePanel = dropTable;
      dropTable.width = this.detailsPanel.width - 10;
      dropTable.height = 130;
      dropTable.x = 0;
      dropTable.y = 114;
      dropTable.setColors(0, 0, 128);
      this.detailsPanel.addChild(this.dropTablePanel);
      this.enabled = false;
   }

   public void clearDrops() {
      // Only the drop row widgets are removed; the styling showDrops applied to the heading and
      // panels stays.
      this.dropTablePanel.children.clear();
   }

   public void showMonster(int npcId, String name, String description, int attack, int strength, int defense, int hits, int respawnSeconds, boolean aggressive) {
      this.monsterModel.npcId = npcId;
      // Integer mean of the four stats, for example 10, 20, 30 and 41 give 101 / 4 = 25.
      int combatLevel = (attack + strength + defense + hits) / 4;
      this.nameLabel.text = "@yel@" + name + " @whi@(level-" + combatLevel + ")";
      // Each label's whole text is replaced, so repeated calls leave no trace of the previous
      // monster.
      this.subtitleLabel.text = TextUtil.concat("@whi@", description, "");
      this.attackLabel.text = "@yel@Attack: @whi@" + attack;
      this.defenseLabel.text = "@yel@Defense: @whi@" + defense;
      this.strengthLabel.text = "@yel@Strength: @whi@" + strength;
      this.hitsLabel.text = "@yel@Hits: @whi@" + hits;
      this.aggressiveLabel.text = TextUtil.concat("@yel@Aggressive:@whi@ ", aggressive ? "Yes" : "No", "");
      this.respawnLabel.text = "@yel@Respawn time:@whi@ " + respawnSeconds + " sec";
      this.ready = true;
   }

   @Override
   public void onUpdate() {
      this.center();
      this.detailsPanel.enabled = this.ready;
      this.monsterListPanel.hasBorder = true;
      this.listBox.setBounds(this.searchBox, this.getAbsoluteX() + 60, this.getAbsoluteY() + 33, 150, 30);
      // Bounds are reapplied every update so the list regions follow the panel after center()
      // moves it.
      this.listBox.setBounds(this.monsterList, this.getAbsoluteX() + 10, this.getAbsoluteY() + 45, this.width / 2 - 6,
            this.height - 54);
      this.listBox.updateScroll(this.monsterList);
      ArrayList<Widget> list = new ArrayList<Widget>();
      // An empty search term keeps every row; otherwise the match is a case-insensitive substring
      // test.
      String searchTerm = this.listBox.getText(this.searchBox);
      Iterator<Widget> monsterIterator = this.monsterListPanel.children.iterator();

      int listIndex;
      for(listIndex = 0; monsterIterator.hasNext(); ) {
         Widget widget = monsterIterator.next();
         widget.enabled = false;
         // Child 1 of a row is the name label, added after the icon in rebuildMonsterList, so the
         // filter matches the displayed name and level text.
         if(searchTerm.length() <= 0 || widget.children.get(1).text.toLowerCase().contains(searchTerm.toLowerCase())) {
            list.add(widget);
            // listIndex counts only matching rows, so the list's item count and scroll range
            // follow the filtered set.
            this.listBox.addItem(this.monsterList, listIndex, "", 0, null, null);
            ++listIndex;
         }
      }

      // Up to 8 filtered rows from the scroll offset are shown, starting at y 1 and 30 apart; with
      // offset 2 the third to tenth matches fill the view.
      int visibleRow = this.listBox.scrollPositions[this.monsterList];
      int visibleEnd = visibleRow + 8;
      listIndex = 1;

      while(visibleRow < visibleEnd) {
         if(visibleRow < list.size()) {
            list.get(visibleRow).enabled = true;
            list.get(visibleRow).x = 1;
            list.get(visibleRow).y = listIndex;
            // Rows are narrowed to 25 less than the panel width each frame.
            list.get(visibleRow).width = this.monsterListPanel.width - 25;
            list.get(visibleRow).height = 30;
            listIndex += 30;
         }

         ++visibleRow;
      }

      this.listBox.setBounds(this.dropList, this.getAbsoluteX() + 254, this.getAbsoluteY() + 135, 240, 149);
      this.listBox.updateScroll(this.dropList);
      Iterator<Widget> dropIterator = this.dropTablePanel.children.iterator();

      int dropIndex;
      // Every drop row gets a blank list item and is hidden before the visible window is worked
      // out.
      for(dropIndex = 0; dropIterator.hasNext(); ++dropIndex) {
         Widget dropRow = dropIterator.next();
         this.listBox.addItem(this.dropList, dropIndex, "", 0, null, null);
         dropRow.enabled = false;
      }

      dropIndex = this.listBox.scrollPositions[this.dropList];
      int cury = 0;

      // The drop window holds 5 rows; with offset 4 and 6 drops, rows 4 and 5 are shown at y 0 and
      // 30.
      for(int row = dropIndex; row < dropIndex + 5; ++row) {
         if(row < this.dropTablePanel.children.size()) {
            this.dropTablePanel.children.get(row).enabled = true;
            this.dropTablePanel.children.get(row).x = 0;
            this.dropTablePanel.children.get(row).y = cury;
            cury += 30;
         }
      }

   }

   public void showDrops(int id, int count, String percentage) {
      Widget drop = this.dropTablePanel;
      Widget dropsLabel = this.dropsLabel;
      // Each call restyles the heading and both panels, so the first drop turns the "Drops"
      // heading into "Drop Table:".
      dropsLabel.fontSize = 1;
      dropsLabel.text = "@yel@Drop Table:";
      dropsLabel.width = 100;
      drop.height = 150;
      drop.setColors(0, 0, 0);
      this.dropTablePanel.hasBorder = false;
      this.detailsPanel.setColors(0, 0, 30);
      this.detailsPanel.hasBorder = true;
      Widget row = new Widget(this);
      row.x = 0;
      // The initial y stacks rows by creation order; onUpdate overwrites it with the
      // scroll-relative position.
      row.y = this.dropTablePanel.children.size() * 30;
      row.width = this.dropTablePanel.width;
      row.height = 30;
      row.setColors(0, 0, 25);
      Widget percent;
      // An id of -1 gives a "Nothing" row with the percentage at x 150 and no icon.
      if(id == -1) {
         Widget name = WidgetFactory.createCenteredText(this.context, "@whi@ Nothing", 33, 1);
         name.centerText = false;
         name.fontSize = 1;
         row.addChild(name);
         percent = WidgetFactory.createCenteredText(this.context, percentage, 150, 0);
      } else {
         Widget icon = WidgetFactory.createIconLabel(this.context, 1, 3, 34, 23, id, 0);
         icon.width = 34;
         icon.height = 23;
         row.addChild(icon);
         // A count is drawn over the icon only for stackable items with more than one unit, and a
         // missing item record skips it.
         if(GameData.getItem(id) != null && GameData.getItem(id).stackable && count > 1) {
            Widget amount = WidgetFactory.createCenteredText(this.context, "@gre@" + count, 4, 1);
            amount.fontSize = 0;
            amount.centerText = false;
            row.addChild(amount);
         }

         // A null item record gives an empty name after the colour tag instead of a lookup
         // failure.
         Widget itemName = WidgetFactory.createNode(this.context, TextUtil.concat("@lre@", GameData.getItem(id) != null ? GameData.getItem(id).getName() : ""), 35, 0, 128, 30, 1);
         itemName.width = 125;
         itemName.fontSize = 1;
         row.addChild(itemName);
         percent = WidgetFactory.createCenteredText(this.context, percentage, 145, 3);
         percent.width = 80;
         percent.height = 14;
         percent.setColors(0, 0, 0);
      }

      percent.centerText = true;
      percent.fontSize = 1;
      row.addChild(percent);
      drop.addChild(row);
   }

   public void rebuildMonsterList() {
      // Old rows are dropped first so a repeated rebuild does not duplicate entries.
      this.monsterListPanel.children.clear();

      NpcRecord entityDef;
      for(int i = 0; i < GameData.getMonsterCount(); ++i) {
         entityDef = GameData.getNpc(i);
         // Listing stops at the first record still named "<loading>": openProfile is called with
         // its index and no later records are read in this pass.
         if(entityDef.name.equals("<loading>")) {
            this.context.openProfile(i);
            break;
         }

         // Only records flagged as bosses get a row; their y follows the number of rows already
         // added, not the record index.
         if(entityDef.boss) {
            final int monsterIndex = i;
            String monsterName = entityDef.name;
            // Same integer averaging as showMonster, here over maxLevel, level, rank and xp.
            int combatLevel = (entityDef.maxLevel + entityDef.level + entityDef.rank + entityDef.xp) / 4;
            Widget entry = new Widget(this);
            entry.x = 0;
            entry.y = this.monsterListPanel.children.size() * 30;
            entry.width = this.monsterListPanel.width;
            entry.height = 30;
            entry.setColors(0, 16711680, 38);
            entry.touchListener = new ClickHandler(1) {
               @Override
               public boolean onTouchDown(int button, int pointerX, int pointerY) {
                  if(button == 1) {
                     // ask the server for this monster's details
                     BestiaryPanel.this.context.packetOut.beginPacket(199);
                     BestiaryPanel.this.context.packetOut.writeByte(15);
                     BestiaryPanel.this.context.packetOut.writeShort(monsterIndex);
                     BestiaryPanel.this.context.packetOut.sendPacket();
                     BestiaryPanel.this.ready = false;
                     BestiaryPanel.this.listBox.clearList(BestiaryPanel.this.dropList);
                  }
                  return true;
               }
            };
            // Icon is added first and the text second, which the search filter relies on when it
            // reads child 1.
            Widget monsterIcon = new TileWidget(this.context, i, 4);
            monsterIcon.x = 5;
            monsterIcon.y = 0;
            monsterIcon.width = 29;
            monsterIcon.height = 29;
            entry.addChild(monsterIcon);
            entry.addChild(WidgetFactory.createCenteredText(this.context, TextUtil.concat("@yel@", monsterName, " @whi@(level-", combatLevel, ")"), 40, 5));
            this.monsterListPanel.addChild(entry);
         }
      }
   }

   @Override
   public void onLayoutDone() {
      // Drawing of the ItemList, including all three regions, is run after widget layout finishes
      // for this panel.
      this.listBox.draw();
   }

}
