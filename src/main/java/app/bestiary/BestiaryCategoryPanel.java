/*
 * Builds a tabbed panel of pages, one per category, and a scrollable ItemList that pages through
 * the selected page's entry rows. addCategory creates a clickable tab in categoriesPanel and an
 * empty page in pagesPanel at the same index, addEntry appends 30-pixel rows to a page, and
 * onUpdate shows only the selected page and the rows inside the scroll window. selectedIndex ties
 * the three together: a tab click sets it and clears the list, and onUpdate reads it to pick the
 * page, the tab colours and the rows. At least one category must exist before an update runs,
 * since onUpdate fetches the page at selectedIndex with get.
 */
package app.bestiary;

import java.util.ArrayList;
import java.util.Iterator;

import app.graph.ClientContext;
import gui.ItemList;
import input.ClickHandler;
import ui.widget.TileWidget;
import ui.widget.Widget;
import ui.widget.WidgetFactory;

/**
 * Starts disabled; the close button sets enabled back to false, so showing the panel means setting
 * enabled elsewhere.
 */
public class BestiaryCategoryPanel extends Widget {
   public final Widget headerPanel;
   public ItemList categoryList;
   /**
    * Handle returned by addList, used for every later setBounds, updateScroll, addItem, clearList
    * and scrollPositions lookup on categoryList.
    */
   public final int categoryListId;
   public Widget pagesPanel;
   public Widget categoriesPanel;
   /**
    * Index shared by categoriesPanel and pagesPanel children; it is only valid while that index
    * exists in pagesPanel.
    */
   public int selectedIndex;

   public BestiaryCategoryPanel(ClientContext clientContext) {
      super(clientContext);
      this.setColors(10000536, 10000536, 160);
      this.setBorderColors(0, 0);
      this.width = 400;
      this.height = 275;
      this.center();
      // Every callback ignores its own arguments and forwards the mouse state held in the context,
      // so hover, drag and press all reach the list the same way and are always reported as
      // handled.
      this.touchListener = new ClickHandler(1) {
         @Override
         public boolean onHover(int pointerX, int pointerY) {
            BestiaryCategoryPanel.this.categoryList.handleTouch(BestiaryCategoryPanel.this.context.mouseX,
                  BestiaryCategoryPanel.this.context.mouseY, BestiaryCategoryPanel.this.context.mouseButton,
                  BestiaryCategoryPanel.this.context.lastMouseButton);
            return true;
         }

         @Override
         public boolean onTouchMove(int pointerX, int pointerY, int button) {
            BestiaryCategoryPanel.this.categoryList.handleTouch(BestiaryCategoryPanel.this.context.mouseX,
                  BestiaryCategoryPanel.this.context.mouseY, BestiaryCategoryPanel.this.context.mouseButton,
                  BestiaryCategoryPanel.this.context.lastMouseButton);
            return true;
         }

         @Override
         public boolean onTouchDown(int button, int pointerX, int pointerY) {
            BestiaryCategoryPanel.this.categoryList.handleTouch(BestiaryCategoryPanel.this.context.mouseX,
                  BestiaryCategoryPanel.this.context.mouseY, BestiaryCategoryPanel.this.context.mouseButton,
                  BestiaryCategoryPanel.this.context.lastMouseButton);
            return true;
         }
      };
      this.categoryList = new ItemList(clientContext.assets, 1);
      // The list sits 10 right and 25 down from the panel origin, below the 20-pixel header row;
      // onUpdate repeats these bounds each frame because the panel is re-centred.
      this.categoryListId = this.categoryList.addList(this.getAbsoluteX() + 10, this.getAbsoluteY() + 25, this.width - 105,
            this.height - 35, 500, 7, true);
      Widget header = new Widget(clientContext);
      header.text = "";
      header.textColor = 16777215;
      header.pressedTextColor = 16777215;
      header.fontSize = 1;
      // Header and selected tab both take the list's own colour, so they match the list styling.
      int barColor = this.categoryList.color;
      header.setColors(barColor, barColor, 160);
      header.setBorderColors(0, 0);
      header.x = 0;
      header.y = 0;
      header.centerText = true;
      header.width = 302;
      header.height = 20;
      // The header is added after the close button, so it is the last child of the panel.
      this.headerPanel = header;
      this.pagesPanel = new Widget(clientContext);
      this.categoriesPanel = new Widget(clientContext);
      // The tabs container is added before the pages container, and both lie under the close
      // button and header in child order.
      this.addChild(this.categoriesPanel);
      this.addChild(this.pagesPanel);
      Widget closeButton = new Widget(clientContext);
      closeButton.text = "Close";
      // Close sits at x 301 with width 99, ending at 400, the panel width; the header is 302 wide,
      // so the two overlap by one pixel.
      closeButton.x = 301;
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
               BestiaryCategoryPanel.this.enabled = false;
            }

            return true;
         }
      };
      closeButton.textColor = 16777215;
      closeButton.pressedTextColor = 16711680;
      this.addChild(closeButton);
      this.addChild(header);
      this.enabled = false;
   }

   /**
    * index must name a page already created by addCategory; otherwise get throws. A name of "-1"
    * skips the name label and an iconId of -1 skips the icon. When both are -1, the row becomes
    * borderless plain text with both labels moved to x = 5.
    */
   public void addEntry(int index, int iconId, String name, String categoryName, String value) {
      // The page's position in pagesPanel matches the tab index from addCategory, so index selects
      // both.
      Widget entryPanel = this.pagesPanel.children.get(index);
      Widget entry = new Widget(entryPanel);
      entry.x = 0;
      entry.y = 0;
      entry.setColors(13684944, 16711680, 80);
      entry.hasBorder = true;
      entry.width = entryPanel.width;
      // Rows are 30 high, the same step onUpdate uses when stacking visible rows.
      entry.height = 30;

      if(!name.equals("-1")) {
         Widget nameLabel = WidgetFactory.createCenteredText(entryPanel.context, name, 5, 5);
         entry.addChild(nameLabel);
      }

      if(iconId != -1) {
         // values above 10000 refer to a monster model, smaller ones to an item icon
         if(iconId > 10000) {
            // For example 10023 becomes 23 and is drawn as a 25 by 25 tile at x 30.
            iconId -= 10000;
            Widget icon = new TileWidget(this.context, iconId, 5);
            icon.width = 25;
            icon.height = 25;
            icon.x = 30;
            icon.y = 0;
            entry.addChild(icon);
         } else {
            Widget icon = WidgetFactory.createIconLabel(entryPanel.context, 30, 0, 39, 27, iconId, 0);
            entry.addChild(icon);
         }
      }

      Widget categoryLabel = WidgetFactory.createCenteredText(entryPanel.context, categoryName, 80, 0);
      entry.addChild(categoryLabel);
      // The category text and value share x 80 and sit 12 pixels apart, giving a two-line label to
      // the right of the icon.
      Widget valueLabel = WidgetFactory.createCenteredText(entryPanel.context, value, 80, 12);
      entry.addChild(valueLabel);

      if(name.equals("-1") && iconId == -1) {
         categoryLabel.x = 5;
         categoryLabel.y = 0;
         valueLabel.x = 5;
         valueLabel.y = 12;
         entry.setColors(0, 0, 0);
         entry.hasBorder = false;
      }

      entryPanel.addChild(entry);
   }

   @Override
   public void onUpdate() {
      // Re-centred every update: on a 512 by 346 screen the 400 by 275 panel gets x 56 and y 35 +
      // 20 = 55.
      this.x = (this.context.screenWidth - this.width) / 2;
      this.y = (this.context.screenHeight - this.height) / 2 + 20;
      this.categoryList.setBounds(this.categoryListId, this.getAbsoluteX() + 10, this.getAbsoluteY() + 25, this.width - 105,
            this.height - 35);
      int index = 0;

      Iterator<Widget> childIterator;
      Widget child;
      // Disables every page and then enables just the one at selectedIndex, so only one page is
      // visible.
      for(childIterator = this.pagesPanel.children.iterator(); childIterator.hasNext(); ++index) {
         child = childIterator.next();
         child.enabled = false;
         if(index == this.selectedIndex) {
            child.enabled = true;
         }
      }

      index = 0;

      // Selected tab gets the list colour; all others get the fixed pair.
      for(childIterator = this.categoriesPanel.children.iterator(); childIterator.hasNext(); ++index) {
         child = childIterator.next();
         if(index == this.selectedIndex) {
            int selectedColor = this.categoryList.color;
            child.setColors(selectedColor, selectedColor, 160);
         } else {
            child.setColors(13684944, 10000536, 160);
         }
      }

      this.categoryList.updateScroll(this.categoryListId);
      // Throws when selectedIndex has no page, for example before any addCategory call.
      Widget selectedPage = this.pagesPanel.children.get(this.selectedIndex);
      ArrayList<Widget> entries = selectedPage.children;
      index = 0;

      // Adds one blank list item per entry, indexed by row position, and hides every row; the loop
      // below re-enables only those in view.
      for(Iterator<Widget> entryIterator = entries.iterator(); entryIterator.hasNext(); ++index) {
         Widget entry = entryIterator.next();
         this.categoryList.addItem(this.categoryListId, index, "", 0, null, null);
         entry.enabled = false;
      }

      // Shows at most 8 rows starting from the list's scroll offset; with offset 3 and 10 entries,
      // rows 3 to 9 are placed at y 0, 30 up to 180.
      int visibleStart = this.categoryList.scrollPositions[this.categoryListId];
      int visibleEnd = visibleStart + 8;
      int currentY = 0;

      for(int i = visibleStart; i < visibleEnd; ++i) {
         if(i < entries.size()) {
            entries.get(i).enabled = true;
            entries.get(i).x = 0;
            entries.get(i).y = currentY;
            currentY += 30;
         }
      }

   }

   public void addCategory(final String name) {
      // Read before adding, so the tab's index equals the position its page will take in
      // pagesPanel, keeping the two child lists parallel.
      final int index = this.categoriesPanel.children.size();
      // Tabs stack down the right side: the third tab (size 2) lands at x 315, y 85 on a 400-wide
      // panel.
      Widget category = WidgetFactory.createTextPanel(this.context, name, this.width - 85,
            this.categoriesPanel.children.size() * 30 + 25, 75, 25);
      category.touchListener = new ClickHandler(1) {
         @Override
         public boolean onTouchDown(int button, int pointerX, int pointerY) {
            if(button == 1) {
               BestiaryCategoryPanel.this.selectedIndex = index;
               // Clears the list when the tab changes, so the next onUpdate fills it from the
               // newly selected page.
               BestiaryCategoryPanel.this.categoryList.clearList(BestiaryCategoryPanel.this.categoryListId);
               return true;
            }
            return false;
         }
      };
      this.categoriesPanel.addChild(category);
      Widget widget = new Widget(this);
      widget.x = 5;
      widget.y = 25;
      widget.width = this.width - 110;
      // Page bounds are 290 by 240 for the default size, leaving the right-hand strip free for the
      // tabs.
      widget.height = this.height - 35;
      this.pagesPanel.addChild(widget);
   }

   public void clearAll() {
      this.pagesPanel.children.clear();
      this.categoriesPanel.children.clear();
      // Resetting to 0 matches the first page the next addCategory creates; onUpdate still needs
      // at least one category before it runs.
      this.selectedIndex = 0;
   }

   @Override
   public void onLayoutDone() {
      // Drawing of the list is run after widget layout finishes for this panel.
      this.categoryList.draw();
   }
}
