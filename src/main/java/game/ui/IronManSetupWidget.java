/*
 * Builds a fixed-size dialog, centered on screen, for choosing among three Iron Man account modes,
 * shown as clickable option rows plus a Permanent info row and decorative sprites. The constructor
 * lays out every child widget and leaves the dialog disabled; show re-enables it and a button 1
 * click on the title's X disables it. Clicking an option redraws that option's round marker
 * against the stored ironManMode and writes the option index into an outgoing packet. The stored
 * mode changes only through setIronManMode, after which updateModeSelection redraws all three rows
 * from it.
 */
package game.ui;

import ui.widget.WidgetFactory;
import ui.widget.Widget;

import input.ClickHandler;

import app.graph.ClientContext;

/**
 * 
 * 《IronMan模式选择》
 *
 *
 */
public class IronManSetupWidget extends Widget {

	public Widget titleLabel;// 标题
	public Widget ironManModePanel;// 模式面板
	public Widget restrictionsPanel;// 限制面板
	public Widget infoPanel;// 信息面板

	public Widget modeOptions[];// 模式选项
	public Widget modeChecks[];// 模式选项要钩的东西
	public Widget modeBorders[];// 模式选项的边框
	/**
	 * Mode index matching the option rows: 0 None, 1 Standard, 2 Ultimate; mode 0 also picks a
	 * different image for selectionIcon.
	 */
	public int ironManMode;// IM模式标识

	public IronManSetupWidget(ClientContext engine) {
		super(engine);
		this.ironManMode = 0;
		// Each array has four slots; the loop below fills indices 0 to 2, and the three arrays
		// share one index per mode.
		this.modeOptions = new Widget[4];
		this.modeChecks = new Widget[4];
		this.modeBorders = new Widget[4];
		this.setColors(0x483E33, 0x483E33, 255);
		this.setBorderColors(0x2A2926, 0x2A2926);
		this.width = 480;
		this.height = 265;
		// Centers the dialog: on an 800 by 600 screen x = (800 - 480) / 2 = 160 and y = (600 -
		// 265) / 2 = 167 after integer division.
		this.x = (engine.screenWidth - this.width) / 2;
		this.y = (engine.screenHeight - this.height) / 2;
		this.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchUp(int button, int x, int y) {
				return true;
			}

			@Override
			public boolean onHover(int x, int y) {
				return true;
			}

			@Override
			public boolean onTouchDown(int mouseButton, int mouseX, int mouseY) {
				return true;
			}
		};
		Widget titleText = this.titleLabel = new Widget(engine);
		this.titleLabel.text = "Iron Man Setup";
		this.titleLabel.textColor = this.titleLabel.pressedTextColor = 0xFF981F;
		this.titleLabel.fontSize = 3;
		this.titleLabel.setBorderColors(0x2A2926, 0x2A2926);
		this.titleLabel.x = 0;
		this.titleLabel.y = 0;
		this.titleLabel.centerText = true;
		this.titleLabel.width = 480;
		this.titleLabel.height = 25;
		Widget closeTitleBtn = new Widget(engine);
		closeTitleBtn.text = "X";
		closeTitleBtn.setBorderColors(0, 0);
		closeTitleBtn.centerText = true;
		closeTitleBtn.setColors(0x5F523C, 0x544838, 255);
		closeTitleBtn.x = 457;
		closeTitleBtn.y = 2;
		closeTitleBtn.fontSize = 4;
		closeTitleBtn.width = 21;
		closeTitleBtn.height = 21;
		closeTitleBtn.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchDown(int mouseButton, int mouseX, int mouseY) {
				// Only button 1 closes, and it clears enabled on the outer dialog, not just on the
				// title bar; show sets it again.
				if (mouseButton == 1)
					IronManSetupWidget.this.enabled = false;
				return false;
			}

		};
		closeTitleBtn.textColor = 0;
		closeTitleBtn.pressedTextColor = 0xFF0000;
		titleText.addChild(closeTitleBtn);
		this.addChild(titleText);
		// The mode panel is 380 wide at x = 5, y = 28, just under the 25 pixel title.
		Widget imModePanel = this.ironManModePanel = new Widget(engine);
		this.ironManModePanel.width = 380;
		this.ironManModePanel.height = 140;
		this.ironManModePanel.setColors(0x534A3F, 0x534A3F, 255);
		this.ironManModePanel.setBorderColors(0x777775, 0x777775);
		this.ironManModePanel.x = 5;
		this.ironManModePanel.y = 28;
		Widget imModeTitle = new Widget(engine);
		imModeTitle.text = "Iron Man Mode";
		imModeTitle.textColor = imModeTitle.pressedTextColor = 0xFFFFFF;
		imModeTitle.fontSize = 2;
		imModeTitle.setBorderColors(0x777775, 0x777775);
		imModeTitle.x = 0;
		imModeTitle.y = 0;
		imModeTitle.centerText = true;
		imModeTitle.width = 380;
		imModeTitle.height = 21;
		this.addChild(imModePanel);
		this.restrictionsPanel = WidgetFactory.create(this.ironManModePanel, imModeTitle, engine);
		this.restrictionsPanel.width = 380;
		this.restrictionsPanel.height = 90;
		this.restrictionsPanel.setColors(0x534A3F, 0x534A3F, 255);
		this.restrictionsPanel.setBorderColors(0x777775, 0x777775);
		// 0xaa is 170, so this panel starts 170 pixels down.
		this.restrictionsPanel.x = 95;
		this.restrictionsPanel.y = 0xaa;
		Widget restrictionsTitle = new Widget(engine);
		restrictionsTitle.text = "After leaving Tutorial Island...";
		restrictionsTitle.textColor = restrictionsTitle.pressedTextColor = 0xFFFFFF;
		restrictionsTitle.fontSize = 2;
		restrictionsTitle.setBorderColors(0x777775, 0x777775);
		restrictionsTitle.x = 0;
		restrictionsTitle.y = 0;
		restrictionsTitle.centerText = true;
		restrictionsTitle.width = 380;
		restrictionsTitle.height = 21;
		this.addChild(this.restrictionsPanel);
		Widget permanentWidget = WidgetFactory.create(this.restrictionsPanel, restrictionsTitle, engine);
		permanentWidget.x = 21;
		permanentWidget.y = 2;
		permanentWidget.text = "Permanent";
		permanentWidget.width = 100;
		permanentWidget.height = 20;
		permanentWidget.textColor = permanentWidget.pressedTextColor = 0xFFFFFF;
		permanentWidget.fontSize = 0;
		Widget permanentDescription = new Widget(engine);
		permanentDescription.x = 72;
		permanentDescription.y = 2;
		permanentDescription.text = " - The Iron Man restrictions can never be removed.";
		permanentDescription.width = 350;
		permanentDescription.height = 20;
		permanentDescription.textColor = permanentDescription.pressedTextColor = 0xFF981F;
		permanentDescription.fontSize = 0;
		Widget selectionBorder = new Widget(engine);
		selectionBorder.x = 1;
		selectionBorder.y = 2;
		selectionBorder.width = 16;
		selectionBorder.height = 16;
		// Same radius and colour (0x3A3026) as a selected mode border, so the Permanent row keeps
		// the selected look.
		selectionBorder.setCircle(8, 0x3A3026, 0xFF);
		this.infoPanel = new Widget(engine);
		this.infoPanel.x = 100;
		this.infoPanel.y = 200;
		this.infoPanel.setColors(0x534A3F, 0x675F56, 0xFF);
		this.infoPanel.width = 370;
		this.infoPanel.height = 20;
		// selectionIcon is declared after the constructor but assigned here, before a click or
		// updateModeSelection first sets its image.
		this.selectionIcon = new Widget(engine);
		this.selectionIcon.width = 13;
		this.selectionIcon.height = 13;
		this.selectionIcon.x = 3;
		// Offset 3,3 inside the 16 by 16 circle, the same offset the option checks get when
		// selected.
		this.selectionIcon.y = 3;
		this.addChild(this.infoPanel);
		this.infoPanel.addChild(permanentWidget);
		this.infoPanel.addChild(permanentDescription);
		this.infoPanel.addChild(selectionBorder);
		selectionBorder.addChild(this.selectionIcon);
		// Builds the three option rows; each pass creates four description labels and attaches all
		// of them even where the mode leaves some without text, e.g. None sets only the first.
		for (int i = 0; i < 3; i++) {
			Widget modeTitleLabel = new Widget(engine);
			Widget modeDescLabel1 = new Widget(engine);
			Widget modeDescLabel2 = new Widget(engine);
			Widget modeDescLabel3 = new Widget(engine);
			Widget modeDescLabel4 = new Widget(engine);
			this.modeBorders[i] = new Widget(engine);
			this.modeChecks[i] = new Widget(engine);
			this.modeBorders[i].width = 16;
			this.modeBorders[i].height = 16;
			this.modeChecks[i].width = 16;
			this.modeChecks[i].height = 16;
			this.modeOptions[i] = new Widget(engine);
			// Rows are stacked with None lowest: Standard spans y 50 to 99, Ultimate 101 to 144
			// and None 146 to 165, relative to the dialog.
			if (i == 0) {
				this.modeOptions[i].width = 372;
				this.modeOptions[i].height = 20;
				this.modeOptions[i].x = 9;
				this.modeOptions[i].y = 146;
				modeTitleLabel.text = "None";
				modeTitleLabel.textColor = modeTitleLabel.pressedTextColor = 0xFFFFFF;
				modeTitleLabel.x = 21;
				modeTitleLabel.y = 1;
				modeTitleLabel.width = 150;
				modeTitleLabel.height = 20;
				modeDescLabel1.text = " - No Iron Man restrictions will apply to this account.";
				modeDescLabel1.textColor = modeDescLabel1.pressedTextColor = 0xFF981F;
				modeDescLabel1.width = 350;
				modeDescLabel1.height = 20;
				modeDescLabel1.x = 46;
				modeDescLabel1.y = 1;
				this.modeBorders[i].x = 1;
				this.modeBorders[i].y = 2;
				// None starts with the selected border colour, matching the initial ironManMode of
				// 0; the other two rows start with the unselected colour 0x504333.
				this.modeBorders[i].setCircle(8, 0x3A3026, 0xFF);
			} else if (i == 1) {
				this.modeOptions[i].width = 372;
				this.modeOptions[i].height = 50;
				this.modeOptions[i].x = 9;
				this.modeOptions[i].y = 50;
				modeTitleLabel.text = "Standard Iron Man";
				modeTitleLabel.textColor = modeTitleLabel.pressedTextColor = 0xFFFFFF;
				modeTitleLabel.x = 21;
				modeTitleLabel.y = 1;
				modeDescLabel1.text = "An Iron Man does not receive items or assistance from other players.";
				modeDescLabel1.x = 21;
				modeDescLabel1.y = 11;
				modeDescLabel1.width = 350;
				modeDescLabel1.height = 20;
				modeDescLabel2.text = "They cannot trade, stake, receive PK loot, scavenge dropped items,";
				modeDescLabel2.x = 21;
				modeDescLabel2.y = 21;
				modeDescLabel2.width = 350;
				modeDescLabel2.height = 20;
				modeDescLabel3.text = "nor play certain multiplayer minigames.";
				modeDescLabel3.x = 21;
				modeDescLabel3.y = 32;
				modeDescLabel3.width = 350;
				modeDescLabel3.height = 20;
				modeDescLabel1.textColor = modeDescLabel1.pressedTextColor = 0xFF981F;
				modeDescLabel2.textColor = modeDescLabel2.pressedTextColor = 0xFF981F;
				modeDescLabel3.textColor = modeDescLabel3.pressedTextColor = 0xFF981F;
				this.modeBorders[i].x = 1;
				// The circle sits near the vertical middle of each row: y 16 in the 50 pixel
				// Standard row, y 12 in the 44 pixel Ultimate row.
				this.modeBorders[i].y = 16;
				this.modeBorders[i].width = 16;
				this.modeBorders[i].height = 16;
				this.modeBorders[i].setCircle(8, 0x504333, 0xFF);
			} else if (i == 2) {
				this.modeOptions[i].width = 372;
				this.modeOptions[i].height = 44;
				this.modeOptions[i].x = 9;
				this.modeOptions[i].y = 101;
				modeTitleLabel.text = "Ultimate Iron Man";
				modeTitleLabel.textColor = modeTitleLabel.pressedTextColor = 0xFFFFFF;
				modeTitleLabel.x = 21;
				modeTitleLabel.y = 1;
				modeTitleLabel.width = 150;
				modeTitleLabel.height = 20;
				modeDescLabel1.text = "In addition to the standard Iron Man rules, an Ultimate Iron Man";
				modeDescLabel1.x = 21;
				modeDescLabel1.y = 11;
				modeDescLabel1.width = 350;
				modeDescLabel1.height = 20;
				modeDescLabel4.text = "cannot use banks, nor retain any items on death in dangerous areas.";
				modeDescLabel4.x = 21;
				modeDescLabel4.y = 22;
				modeDescLabel4.width = 350;
				modeDescLabel4.height = 20;
				modeDescLabel1.textColor = modeDescLabel1.pressedTextColor = 0xFF981F;
				modeDescLabel4.textColor = modeDescLabel4.pressedTextColor = 0xFF981F;
				this.modeBorders[i].x = 1;
				this.modeBorders[i].y = 12;
				this.modeBorders[i].setCircle(8, 0x504333, 0xFF);
			}
			this.modeOptions[i].setColors(0x534A3F, 0x675F56, 0xFF);
			this.modeOptions[i].fontSize = 0;
			// A per-pass copy, since the anonymous handler cannot capture the changing loop
			// variable i.
			int modeIndex = i;
			this.modeOptions[i].touchListener = new ClickHandler(1) {
				@Override
				public boolean onTouchDown(int mouseButton, int mouseX, int mouseY) {
					if (mouseButton == 1) {
						// Compares with the stored mode, not with the click: the clicked row shows
						// the check only if it already is the stored mode, and ironManMode is not
						// changed here.
						if (modeIndex == IronManSetupWidget.this.ironManMode) {
							IronManSetupWidget.this.modeBorders[modeIndex].setCircle(8, 0x3A3026, 0xFF);
							IronManSetupWidget.this.modeChecks[modeIndex].setImage(IronManSetupWidget.this.renderer.getIcon(25), 13, 10, 0);
							IronManSetupWidget.this.modeChecks[modeIndex].x = 3;
							IronManSetupWidget.this.modeChecks[modeIndex].y = 3;
						} else {
							IronManSetupWidget.this.modeBorders[modeIndex].setCircle(8, 0x504333, 0xFF);
							IronManSetupWidget.this.modeChecks[modeIndex].hasImage = false;
						}
						// The selection icon follows the stored mode: icon 26 at 10 by 10 for mode
						// 0, icon 25 at 13 by 10 otherwise.
						if (IronManSetupWidget.this.ironManMode == 0)
							IronManSetupWidget.this.selectionIcon.setImage(IronManSetupWidget.this.renderer.getIcon(26), 10, 10, 0);
						else
							IronManSetupWidget.this.selectionIcon.setImage(IronManSetupWidget.this.renderer.getIcon(25), 13, 10, 0);
						// The packet is begun, given the byte 7 and the clicked index, then sent,
						// in that order; a click with any button other than 1 sends nothing.
						IronManSetupWidget.this.context.packetOut.beginPacket(199);
						IronManSetupWidget.this.context.packetOut.writeByte(7);
						IronManSetupWidget.this.context.packetOut.writeByte(modeIndex);
						IronManSetupWidget.this.context.packetOut.sendPacket();
					}
					return true;
				}
			};
			// Option rows are children of the dialog itself, so their x and y are relative to it;
			// each check is nested inside its border circle.
			this.addChild(this.modeOptions[i]);
			this.modeOptions[i].addChild(modeTitleLabel);
			this.modeOptions[i].addChild(modeDescLabel1);
			this.modeOptions[i].addChild(modeDescLabel2);
			this.modeOptions[i].addChild(modeDescLabel3);
			this.modeOptions[i].addChild(modeDescLabel4);
			this.modeOptions[i].addChild(this.modeBorders[i]);
			this.modeBorders[i].addChild(this.modeChecks[i]);
		}
		// Decorative sprites with no touch handler; 0xb8 puts the first one at y 184.
		Widget decor1 = new Widget(engine);
		decor1.x = 24;
		decor1.y = 0xb8;
		decor1.setImage(renderer.getSprite(190), 48, 32, 0);
		decor1.width = 48;
		decor1.height = 32;
		this.addChild(decor1);
		Widget decor2 = new Widget(engine);
		decor2.x = 52;
		decor2.y = 201;
		decor2.width = 48;
		decor2.height = 32;
		decor2.setImage(renderer.getSprite(190), 48, 32, 0);
		this.addChild(decor2);
		Widget decor3 = new Widget(engine);
		decor3.x = 24;
		decor3.y = 214;
		decor3.width = 48;
		decor3.height = 32;
		decor3.setImage(renderer.getSprite(190), 48, 32, 0);
		this.addChild(decor3);
		Widget decor4 = new Widget(engine);
		decor4.x = 428;
		decor4.y = 110;
		decor4.width = 48;
		decor4.height = 32;
		decor4.setImage(renderer.getSprite(6), 48, 32, 0);
		this.addChild(decor4);
		Widget decor5 = new Widget(engine);
		decor5.x = 410;
		decor5.y = 40;
		decor5.width = 48;
		decor5.height = 32;
		decor5.setImage(renderer.getSprite(8), 48, 32, 0);
		this.addChild(decor5);
		Widget decor6 = new Widget(engine);
		decor6.x = 395;
		decor6.y = 80;
		decor6.width = 48;
		decor6.height = 32;
		decor6.setImage(renderer.getSprite(9), 48, 32, 0);
		this.addChild(decor6);
		// The dialog starts disabled and appears only after show.
		this.enabled = false;
	}

	public Widget selectionIcon;

	/**
	 * Redraws all three rows from ironManMode: the matching row gets the selected border and the
	 * check icon, the others the unselected border and no check; a mode outside 0 to 2 leaves
	 * every row unselected while the selection icon takes the non-zero branch.
	 */
	public void updateModeSelection() {
		for (int i = 0; i < 3; i++)
			if (i == this.ironManMode) {
				this.modeBorders[i].setCircle(8, 0x3A3026, 0xFF);
				this.modeChecks[i].setImage(renderer.getIcon(25), 13, 10, 0);
				this.modeChecks[i].x = 3;
				this.modeChecks[i].y = 3;
			} else {
				this.modeBorders[i].setCircle(8, 0x504333, 0xFF);
				this.modeChecks[i].hasImage = false;
			}

		if (this.ironManMode == 0)
			this.selectionIcon.setImage(renderer.getIcon(26), 10, 10, 0);
		else
			this.selectionIcon.setImage(renderer.getIcon(25), 13, 10, 0);
	}

	/**
	 * Ends with the dialog enabled whatever its previous state.
	 */
	public void show() {
		this.enabled = false;
		this.enabled = true;
	}

	/**
	 * Stores the mode without redrawing; updateModeSelection has to follow for the rows to change.
	 */
	public void setIronManMode(int mode) {
		this.ironManMode = mode;
	}
}
