/*
 * Shows a centred 350 by 190 panel listing IP addresses with their authorization dates, each row
 * carrying a Remove Access button. Rows live as children of the entries widget, while a separate
 * ItemList supplies scrolling. Touch events on the panel are forwarded to the list, and onUpdate
 * gives the list one item per row, reads its scroll position and enables at most 8 rows from
 * there. Clicking a row's button sends packet 199 with bytes 19 and 4 and that row's id; rows
 * change only through clearEntries and addEntry.
 */
package app.security;

import gui.ItemList;
import app.graph.ClientContext;
import ui.widget.Widget;
import ui.widget.WidgetFactory;
import input.ClickHandler;

public class AccountSecurityPanel extends Widget {
	
    public ItemList list;
    public final Widget entries;
    public final int listIndex;

	public AccountSecurityPanel(ClientContext gc) {
		super(gc);
		setColors(0x989898, 0x989898, 160);
		setBorderColors(0, 0);
		width = 350;
		height = 190;
		center();
		
		// Every touch-up, hover and touch-down is passed to the list using the context's current
		// mouse position and buttons rather than the x and y arguments, and is reported as
		// handled.
		this.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchUp(int button, int x, int y) {
				list.handleTouch(context.mouseX,
						context.mouseY, context.mouseButton, context.lastMouseButton);
				return true;
			}
			
			@Override
			public boolean onHover(int x, int y) {
				list.handleTouch(context.mouseX,
						context.mouseY, context.mouseButton, context.lastMouseButton);
				return true;
			}
			
			@Override
			public boolean onTouchDown(int button, int x, int y) {
				list.handleTouch(context.mouseX, context.mouseY, context.mouseButton, context.lastMouseButton);
				return true;
			}
		};

        list = new ItemList(gc.assets, 1);
        // The returned handle is used later by setBounds, updateScroll and addItem, so it must stay
        // fixed for the life of the panel.
        listIndex = list.addList(getAbsoluteX()+10, getAbsoluteY()+25, width - 105, height - 35, 500, 7, true);

		Widget title = new Widget(gc);
		title.text = "Account Security";
		title.textColor = 0xffffff;
		title.pressedTextColor = 0xffffff;
		title.fontSize = 1;
		title.setColors(0xc90b1d, 0xc90b1d, 160);
		title.setBorderColors(0, 0);
		title.x = 0;
		title.y = 0;
		title.centerText = true;
		// The title takes 350 - 99 = 251 pixels, so the close button below starts at x 251 and
		// fills the remaining 99.
		title.width = width - 99;
		title.height = 20;

		Widget close = new Widget(gc);
		close.text = "Close";
		close.x = title.width;
		close.y = 0;
		close.fontSize = 1;
		close.setColors(0xff0000, 0xff0000, 128);
		close.setBorderColors(0, 0);
		close.centerText = true;
		close.width = width - title.width;
		close.height = 20;
		close.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchDown(int button, int x, int y) {
				if (button == 1) {
					// Closing only clears enabled; the rows and the list keep their contents.
					AccountSecurityPanel.this.enabled = false;
				}
				return true;
			}
		};
		close.textColor = 0xffffff;
		close.pressedTextColor = 0xff0000;
		
		addChild(close);
		addChild(title);

		entries = new Widget(gc);
		entries.x = 5;
		entries.y = 35;
		entries.width = width - 5;
		entries.height = height - 5;

		// Column headers are children of the panel, not of entries, so the row-hiding loop in
		// onUpdate never disables them.
		Widget ip = WidgetFactory.createCenteredText(entries.context,"IP Address", 10, 18);
		addChild(ip);
		Widget date = WidgetFactory.createCenteredText(entries.context,"Date Authorized", 125, 18);
		addChild(date);
		// Rows built by addEntry copy this width, so they are 340 pixels wide.
		entries.width = width - 10;
		addChild(entries);
	}

	@Override
	public void onUpdate() {

		// The panel is recentred every frame using integer division; on an 800 by 600 screen this
		// gives x 225 and y (600 - 190) / 2 - 20 = 185.
		x = (context.screenWidth - width)/2;
		y = (context.screenHeight - height)/2-20;

        // The list area follows the panel's new position and keeps its 245 by 155 size.
        list.setBounds(listIndex, getAbsoluteX()+10, getAbsoluteY()+25, width - 105, height - 35);
        list.updateScroll(listIndex);
        int i = 0;
        // Gives the list an item at index 0, 1, ... for each row and disables every row, so only
        // the rows re-enabled below are shown.
        for (Widget c : entries.children) {
            list.addItem(listIndex, i++, "", 0, null, null);
				c.enabled = false;
        }
        int startItem = list.scrollPositions[listIndex];
        
        // Show up to 8 entries from the scroll position, 30 pixels apart
        int rowY = 0;
        // rowY is the y offset. With scroll position 3 and 5
        // entries, rows 3 and 4 are shown at y 0 and 30.
        for (int j = startItem; j < startItem + 8; j++) {
        	// Skips indices past the last row, so fewer than 8 rows near the end are handled
        	// without going out of range.
        	if(j < entries.children.size()) {
				entries.children.get(j).enabled = true;
        		entries.children.get(j).x = 0;
        		entries.children.get(j).y = rowY;

        		rowY += 30;
        	}
        }
	}

	/**
	 * Removes every row; the next onUpdate then shows no rows until addEntry is called again.
	 */
	public void clearEntries() {
		entries.children.clear();
	}
	
	public void addEntry(final int entryId, final String ip, final String lastAuth) {
		// Each row starts at 0,0 and is 30 pixels high, matching the spacing onUpdate gives it
		// when it positions the row.
		final Widget entry = new Widget(entries);
		entry.x = 0;
		entry.y = 0;
		entry.setColors(0xD0D0D0, 0xff0000, 80);
		entry.hasBorder = true;
		entry.width = entries.width;
		entry.height = 30;

		Widget ipWidget = WidgetFactory.createCenteredText(entries.context,ip, 5, 5);
		entry.addChild(ipWidget);
		Widget date = WidgetFactory.createCenteredText(entries.context,lastAuth, 130, 5);
		entry.addChild(date);

		Widget delete = WidgetFactory.createTextPanel(context,"Remove Access", 230, 5, 100, 20);
		// entryId is captured here, so a left click sends the id this row was created with.
		delete.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchDown(int button, int x, int y) {
				if (button == 1) {
					context.packetOut.beginPacket(199);
					context.packetOut.writeByte(19);
					context.packetOut.writeByte(4);
					context.packetOut.writeInt(entryId);
					context.packetOut.sendPacket();
				}
				return true;
			}
		};
		entry.addChild(delete);
		entries.addChild(entry);
	}
}
