/*
 * Builds a centred, tabbed settings window whose rows read and change static ClientSettings
 * values. The constructor creates the title, close button and hint bar, and calls populateOptions.
 * populateOptions adds tabs with addTab and rows with addHeader, addOption, addOptionDetailed and
 * addBooleanOption. Each clickable row runs a SettingAction that changes a setting, rewrites its
 * own value button and usually saves. On each update, onUpdate recentres the panel, shows only the
 * selected tab's page and places up to eight of its rows from the ItemList scroll position, and
 * onLayoutDone then draws that list. A tab index passed to the add methods must already have been
 * created by addTab.
 */
package ui;

import render.Camera;
import render.Model;
import render.OptionMenu;

import app.graph.ClientContext;
import app.graph.ClientSettings;
import gui.ItemList;
import app.sprite.Resolution;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ui.widget.Widget;
import ui.widget.WidgetFactory;

import input.ClickHandler;

import scene.SceneObject;

public class SettingsPanel extends Widget {

	/**
	 * Scrollable list whose scroll position decides which rows of the selected page are visible;
	 * all pointer input on the panel is forwarded to it.
	 */
	public ItemList menu;
	/**
	 * Handle returned by addList, passed to every later call on menu.
	 */
	public final int menuId;
	/**
	 * One child page per tab in addTab order, so a page's child index equals its tab index.
	 */
	public Widget tabPages;
	/**
	 * Clickable tab labels, kept in the same order as tabPages.
	 */
	public Widget tabHeaders;
	/**
	 * Index of the shown page, set by a header click; starts at 0, the first tab.
	 */
	public int selectedTab;
	/**
	 * Bottom hint bar that row labels and value buttons fill with their description.
	 */
	public Widget statusLabel;

	public SettingsPanel(final ClientContext context) {
		super(context);
		setColors(0xcccccc, 0xcccccc, 160);
		setBorderColors(0, 0);
		this.width = 410;
		this.height = 275;
		// Centres the panel horizontally, for example (800 - 410) / 2 = 195 on an 800-pixel
		// screen, and shifts it 20 pixels below the vertical centre.
		this.x = (this.context.screenWidth - this.width) / 2;
		this.y = (this.context.screenHeight - this.height) / 2 + 20;
		// Forwards hover, press and scroll to the list using the context's current mouse state
		// rather than the event coordinates, and returns true so the event is consumed.
		this.touchListener = new ClickHandler(1) {
			@Override
			public boolean onHover(int x, int y) {
				menu.handleTouch(SettingsPanel.this.context.mouseX, SettingsPanel.this.context.mouseY, SettingsPanel.this.context.mouseButton, SettingsPanel.this.context.lastMouseButton);
				return true;
			}

			@Override
			public boolean onTouchDown(int button, int x, int y) {
				menu.handleTouch(SettingsPanel.this.context.mouseX, SettingsPanel.this.context.mouseY, SettingsPanel.this.context.mouseButton, SettingsPanel.this.context.lastMouseButton);
				return true;
			}

			@Override
			public boolean onScroll(int direction, int x, int y) {
				menu.handleTouch(SettingsPanel.this.context.mouseX, SettingsPanel.this.context.mouseY, SettingsPanel.this.context.mouseButton, SettingsPanel.this.context.lastMouseButton, direction);
				return true;
			}
		};

		this.menu = new ItemList(context.assets, 1);
		// The list area starts 90 pixels right of and 50 below the panel's corner, beside the tab
		// headers.
		this.menuId = menu.addList(this.getAbsoluteX() + 90, this.getAbsoluteY() + 50, this.width - 100, this.height - 65, 500, 6,
				true);

		tabPages = new Widget(context);
		tabHeaders = new Widget(context);
		// Headers are added before pages, so they are the panel's first two children.
		this.addChild(tabHeaders);
		this.addChild(tabPages);

		Widget title = new Widget(context);

		title.text = "Settings";
		title.textColor = 16777215;
		title.pressedTextColor = 16777215;
		title.fontSize = 1;
		title.setColors(0x000000, 0x000000, 255);
		title.setBorderColors(0, 0);
		title.x = 1;
		title.y = 1;
		title.centerText = true;
		title.width = 311;
		title.height = 20;

		Widget close = new Widget(context);
		close.text = "Close";
		close.x = 312;
		close.y = 0;
		close.fontSize = 1;
		close.setColors(0xff0000, 0xff0000, 128);
		close.centerText = true;
		close.width = 98;
		close.height = 20;
		// Only button 1 hides the panel, by clearing enabled; other buttons are consumed without
		// effect.
		close.touchListener = new ClickHandler(1) {

			@Override
			public boolean onTouchDown(int button, int x, int y) {
				if (button == 1) {
					SettingsPanel.this.enabled = false;
				}
				return true;
			}

		};

		close.textColor = 16777215;
		close.pressedTextColor = 0xff0000;

		this.addChild(close);

		this.addChild(title);

		// The panel starts hidden until something sets enabled.
		this.enabled = false;

		// If a reflected field name is missing, populateOptions stops at that row; catching here
		// lets the constructor finish with the rows added so far.
		try {
			populateOptions();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The hint bar is created after the rows, which is fine because rows only write to
		// statusLabel when clicked or entered later.
		this.statusLabel = WidgetFactory.createPlainNode(this.context, this.getHintText(), 5, 25, 380, 25, 0);
		statusLabel.setColors(0x222222, 0x222222, 128);
		this.addChild(this.statusLabel);
	}

	/**
	 * Appends a 25-pixel row to the page of the given tab, with a 179-pixel name label and a value
	 * button at x 180. The row's x and y are left at 0 because onUpdate places visible rows. The
	 * label is child 0 and the button is child 1, which updatePartyStatus and
	 * updateChatFilterLabel rely on.
	 */
	public Widget addOptionDetailed(int tab, String name, String value, final String description,
			final SettingAction action) {
		final Widget parent = this.tabPages.children.get(tab);

		final Widget row = new Widget(parent);
		row.x = 0;
		row.y = 0;
		row.setColors(0x555555, 0xff0000, 128);
		row.hasBorder = true;
		row.width = parent.width;
		row.height = 25;

		final Widget label = WidgetFactory.createShortText(parent.context, name, 5, 3);
		label.width = 179;
		label.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchDown(int button, int x, int y) {
				// An empty description falls back to the generic tap or hover hint.
				if (description.length() == 0) {
					statusLabel.text = getHintText();
				} else {
					statusLabel.text = description;
				}
				return true;
			}

			@Override
			public boolean onEnter(int x, int y) {
				if (description.length() == 0) {
					statusLabel.text = getHintText();
				} else {
					statusLabel.text = description;
				}
				return true;
			}

		};
		row.addChild(label);

		final Widget valueButton = WidgetFactory.createPlainNode(parent.context, value, 180, 1, 120, 23, 1);
		valueButton.setColors(0, 0, 128);
		valueButton.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchDown(int button, int x, int y) {
				if (button == 1) {
					// The button is handed to the action just before onClick, so the action can
					// rewrite its own label through the button field.
					action.button = valueButton;
					action.onClick();
				}
				return true;
			}

			@Override
			public boolean onEnter(int x, int y) {
				if (description.length() == 0) {
					statusLabel.text = getHintText();
				} else {
					statusLabel.text = description;
				}
				return true;
			}

		};
		row.addChild(valueButton);

		parent.addChild(row);
		return row;

	}

	public Widget addOption(int tab, String name, String value, SettingAction action) {
		// Plain row whose label shows the generic hint, because its description is empty.
		return addOptionDetailed(tab, name, value, "", action);
	}

	/**
	 * Adds a black section row to a tab page; it is a child of the page like any option, so it
	 * takes a scroll slot in onUpdate.
	 */
	public Widget addHeader(int tab, String label) {
		final Widget panel = this.tabPages.children.get(tab);
		Widget header = new Widget(panel);
		header.x = 0;
		header.y = 0;
		header.setColors(0x000000, 0x000000, 128);
		header.hasBorder = true;
		header.width = panel.width;
		header.height = 25;

		final Widget labelNode = WidgetFactory.createNode(panel.context, label, 5, 3, header.width, 25, 4);
		header.addChild(labelNode);

		panel.addChild(header);
		return header;
	}

	/**
	 * ClientSettings.active chooses tap wording over hover wording.
	 */
	public String getHintText() {
		return ClientSettings.active ? "Tap on a setting title to see description"
				: "Hover on a setting title to see description";
	}

	public void populateOptions() throws NoSuchFieldException {

		// Forces maxChatLines to 100 when it is 500 or more, or 100 or less, before it is shown.
		// For example, 600 and 50 both become 100 and 250 stays.
		if (ClientSettings.maxChatLines >= 500) {
			ClientSettings.maxChatLines = 100;
		}

		if (ClientSettings.maxChatLines <= 100) {
			ClientSettings.maxChatLines = 100;
		}

		// Incremented after each addTab, so it always matches the index of the page just created.
		int tab = 0;
		this.addTab("Visual");
		this.addHeader(tab, "UI");
		this.addOption(tab, "Npc Attack Option", "" + (ClientSettings.zoomLevel == 0 ? "Normal"
				: (ClientSettings.zoomLevel == 1 ? "Lefty" : "Righty")), new SettingAction() {
			public void onClick() {
				// Cycles zoomLevel 0, 1, 2 and back to 0, shown as Normal, Lefty and Righty.
				ClientSettings.zoomLevel++;
				if (ClientSettings.zoomLevel == 3) {
					ClientSettings.zoomLevel = 0;
				}
				ClientSettings.saveSettings(false);
				button.text = "" + (ClientSettings.zoomLevel == 0 ? "Normal"
						: (ClientSettings.zoomLevel == 1 ? "Lefty" : "Righty"));
			}
		});
		this.addOption(tab, "Chat Font-size", "" + ClientSettings.scale, new SettingAction() {
			public void onClick() {
				// Cycles scale 0 through 7 and applies it to the chat font immediately.
				ClientSettings.scale++;
				if (ClientSettings.scale == 8) {
					ClientSettings.scale = 0;
				}
				ClientSettings.saveSettings(false);
				button.text = "" + ClientSettings.scale;
				SettingsPanel.this.context.setChatFontSize(ClientSettings.scale);

			}
		});
		this.addOption(tab, "Menu Font-size",
				ClientSettings.selectedWorld == -1 ? "Default" : "" + ClientSettings.selectedWorld, new SettingAction() {
					public void onClick() {
						// Cycles selectedWorld from -1 through 7. The value -1 means a default
						// size of 6 when active and 1 otherwise. The option menu is rebuilt with
						// the resulting size, so 7 becomes 8, then -1, then the default size.
						ClientSettings.selectedWorld++;
						if (ClientSettings.selectedWorld == 8) {
							ClientSettings.selectedWorld = -1;
						}
						ClientSettings.saveSettings(false);
						button.text = "" + ClientSettings.selectedWorld;
						if (ClientSettings.selectedWorld == -1) {
							button.text = "Default ("
									+ ((ClientSettings.active ? 6 : 1)) + ")";
						}
						context.optionMenu = new OptionMenu(context.assets,
								ClientSettings.selectedWorld == -1 ? (ClientSettings.active ? 6 : 1)
										: ClientSettings.selectedWorld,
								"Choose option");
					}
				});
		// getField only finds public fields, and it throws NoSuchFieldException if the name is
		// absent; each named field must be a static boolean for addBooleanOption.
		addBooleanOption(tab, ClientSettings.class.getField("showFps"), "Performance Stats", "Enables performance stats");
		addBooleanOption(tab, ClientSettings.class.getField("showStats"), "Sidebar",
				"Enable to see Prayer, Hits, and Fatigue on left of the screen");
		addBooleanOption(tab, ClientSettings.class.getField("showXpDrops"), "Experience Pop-ups", "");
		addBooleanOption(tab, ClientSettings.class.getField("showDropAll"), "Inventory 'Drop All'",
				"Shows 'Drop all' in menu options for inventory items");
		addBooleanOption(tab, ClientSettings.class.getField("showInventorySpace"), "Display Inventory Space", "");
		addBooleanOption(tab, ClientSettings.class.getField("showBatchProgress"), "Batch Progress Bar", "");
		this.addHeader(tab, "Game / World");
		addBooleanOption(tab, ClientSettings.class.getField("showRoofs"), "Roofs", "Set this disabled if you want to hide roofs");
		addBooleanOption(tab, ClientSettings.class.getField("fogEnabled"), "Fog",
				"Disable this to get rid of that black void you see in distance");
		addBooleanOption(tab, ClientSettings.class.getField("originalSwordSprites"), "RSC Sword Sprites",
				"Replace sword sprites with original stick");
		addBooleanOption(tab, ClientSettings.class.getField("showNames"), "Player Names Above Head",
				"Enabled: Shows player usernames and team names above their head");
		addBooleanOption(tab, ClientSettings.class.getField("showSpellBubbles"), "Show custom spell bubbles",
				"Enables: Shows bubble animations when using certain spells");
		this.addOption(tab, "Ground Items", this.getGroundItemsLabel(ClientSettings.groundItemsMode),
				new SettingAction() {
					public void onClick() {
						// Cycles groundItemsMode through 0 to 3, with labels from
						// getGroundItemsLabel.
						ClientSettings.groundItemsMode++;
						if (ClientSettings.groundItemsMode == 4) {
							ClientSettings.groundItemsMode = 0;
						}
						ClientSettings.saveSettings(false);
						button.text = getGroundItemsLabel(ClientSettings.groundItemsMode);
					}
				});
		this.addOption(tab, "Combat Mode Selector", "" + (ClientSettings.combatModeSelector == 0 ? "In-Combat"
				: (ClientSettings.combatModeSelector == 1 ? "Always" : "Off")), new SettingAction() {
			public void onClick() {
				ClientSettings.combatModeSelector++;
				// Using >= rather than == also resets any stored value above 2 on the first click.
				if (ClientSettings.combatModeSelector >= 3) {
					ClientSettings.combatModeSelector = 0;
				}
				ClientSettings.saveSettings(false);
				button.text = ClientSettings.combatModeSelector == 0 ? "In-Combat"
						: (ClientSettings.combatModeSelector == 1 ? "Always" : "Off");
			}
		});

		tab++;
		this.addTab("Party");

		// Creates three party rows; each row widget is stored so the toggle and updatePartyStatus
		// can rewrite its child 1.
		for (int i = 0; i < 3; i++) {
			// A final copy of i lets each action refer to its own skill index.
			final int index = i;
			this.partyButtons[i] = this.addOption(tab, "Accept Shared XP " + ClientContext.skillNames[i],
					this.context.party.getFlag(i) ? "Enabled" : "Disabled", new SettingAction() {
						public void onClick() {
							SettingsPanel.this.context.party.toggle(index);
							partyButtons[index].getChild(1).text = (SettingsPanel.this.context.party
									.getFlag(index) ? "Enabled" : "Disabled");
							ClientSettings.saveSettings(false);
						}
					});
		}

		tab++;
		this.addTab("Android");
		this.addOptionDetailed(tab, "Delay to open menu", ClientSettings.maxChatLines + "ms",
				"The amount of time to hold touch down until menu opens", new SettingAction() {
					public void onClick() {
						// Steps by 50 through 150, 200, up to 450; the next click reaches 500,
						// which resets it to 100.
						ClientSettings.maxChatLines += 50;
						if (ClientSettings.maxChatLines >= 500) {
							ClientSettings.maxChatLines = 100;
						}
						if (ClientSettings.maxChatLines <= 100) {
							ClientSettings.maxChatLines = 100;
						}
						ClientSettings.saveSettings(false);
						button.text = ClientSettings.maxChatLines + "ms";
					}
				});
		addBooleanOption(tab, ClientSettings.class.getField("holdToChoose"), "Hold to choose",
				"When enabled menu option is selected once touch is lifted");
		addBooleanOption(tab, ClientSettings.class.getField("swipeToZoom"), "Swipe to zoom",
				"When enabled client, the swipe vertically/scrolling will zoom in/out.");
		addBooleanOption(tab, ClientSettings.class.getField("pinchToZoom"), "Pinch to zoom",
				"When enabled client, the pinch gesture will zoom in/out.");
		addBooleanOption(tab, ClientSettings.class.getField("quickcastOnLeft"), "Quickcast on left",
				"When enabled client, the quickcast box will be on the left side.");
		this.addOptionDetailed(tab, "Swipe Rotation Mode:", this.getSwipeModeName(),
				"One: Swipe across screen horizontally with one touch point % Two Swipe across screen horizontally with two touch points",
				new SettingAction() {
					public void onClick() {
						// Cycles showHpBars 0, 1, 2 and back to 0, shown as Disabled, One and Two.
						ClientSettings.showHpBars++;
						if (ClientSettings.showHpBars == 3) {
							ClientSettings.showHpBars = 0;
						}
						ClientSettings.saveSettings(false);
						button.text = getSwipeModeName();
					}
				});
		this.addOptionDetailed(tab, "Swipe Camera Speed", String.format("%.2f", ClientSettings.brightness / 10f),
				"The speed of camera rotation. This setting affects zoom and rotation", new SettingAction() {
					public void onClick() {
						// Cycles brightness 1 through 19 and shows it divided by ten with two
						// decimals. For example, 15 shows "1.50", and 19 plus one wraps to 1.
						ClientSettings.brightness += 1;
						if (ClientSettings.brightness >= 20) {
							ClientSettings.brightness = 1;
						}
						float speed = ClientSettings.brightness / 10f;
						button.text = "" + String.format("%.2f", speed);
						ClientSettings.saveSettings(false);
					}
				});

		tab++;
		this.addTab("Graphics");

		// A null result from Resolution.get is shown as "Window Size".
		Resolution resolution = Resolution.get(ClientSettings.tradeIndex);
		this.addOptionDetailed(tab, "Resolution", resolution == null ? "Window Size" : resolution.toString(),
				"The speed of camera rotation. This setting affects zoom and rotation", new SettingAction() {
					public void onClick() {
						// Cycles tradeIndex through every preset index, then to -1. At -1,
						// setResolution receives null.
						ClientSettings.tradeIndex++;
						if (ClientSettings.tradeIndex >= Resolution.PRESETS.length) {
							ClientSettings.tradeIndex = -1;
						}
						if (ClientSettings.tradeIndex >= 0) {
							SettingsPanel.this.context.setResolution(Resolution.get(ClientSettings.tradeIndex));
						} else {
							SettingsPanel.this.context.setResolution(null);
						}
						Resolution resolution = Resolution.get(ClientSettings.tradeIndex);
						button.text = resolution == null ? "Window Size" : resolution.toString();
						ClientSettings.saveSettings(false);
					}
				});

		addBooleanOption(tab, ClientSettings.class.getField("lowMemory"), "Low detail", "Enable rendering textures in lower detail");
		addBooleanOption(tab, ClientSettings.class.getField("antiAliasing"), "Smoothing", "Enables graphics smoothing");

		tab++;
		this.addTab("Chat");
		addBooleanOption(tab, ClientSettings.class.getField("showChatTimestamps"), "Chat timestamps",
				"Enabled: Show timestamp before every message in chat");
		// The row is kept so updateChatFilterLabel can refresh its value text from outside.
		this.chatFilterLabel = this.addOption(tab, "Chat Filter", ClientSettings.autoUpdate ? "@gre@On" : "@red@Off",
				new SettingAction() {

					public void onClick() {
						// Toggles autoUpdate and sends the matching command through the context;
						// unlike most rows, this action does not call saveSettings.
						boolean on = !ClientSettings.autoUpdate;
						ClientSettings.autoUpdate = on;
						button.text = on ? "@gre@On" : "@red@Off";
						SettingsPanel.this.context.sendCommand(on ? "enableChatFilter" : "disableChatFilter");
					}
				});
		addBooleanOption(tab, ClientSettings.class.getField("showFatigueMessages"), "Fatigue Messages", "Enabled: Show messages related to fatigue");
		addBooleanOption(tab, ClientSettings.class.getField("autoSwitchToAllTab"), "Auto switch to 'All' tab", "");
		addBooleanOption(tab, ClientSettings.class.getField("newPmColors"), "New PM Colors",
				"Enabled: Different colours for your own and recipient private chat colours ");

		tab++;
		this.addTab("Camera");
		addBooleanOption(tab, ClientSettings.class.getField("cameraQuarterTurns"), "(Auto) 90 degree turns",
				"Enabled: Auto camera will do 90 degree turns (4 for one full turn)");
		addBooleanOption(tab, ClientSettings.class.getField("smoothCamera"), "Camera Smooth",
				"Enabled: Camera will smoothly follow your player");
		addBooleanOption(tab, ClientSettings.class.getField("cameraScrollZoom"), "Camera Zoom with Scroll",
				"Enabled: Able to use scroll wheel to zoom in and out");

		tab++;
		this.addTab("Holiday");
		this.addOptionDetailed(tab, "Ground", ClientSettings.showBubbles ? "@gre@On" : "@red@Off",
				"Turn this off to change to normal ground", new SettingAction() {
					public void onClick() {
						// Toggles showBubbles and keeps the new value for the label.
						boolean on = ClientSettings.showBubbles = !ClientSettings.showBubbles;
						button.text = on ? "@gre@On" : "@red@Off";
						// Reload the terrain, then re-place every object and boundary on the new ground
						Camera camera = SettingsPanel.this.context.camera;
						// The region is loaded at the sum of the client's region, base and offset
						// coordinates on the current plane.
						camera.loadRegion(camera.client.regionX + camera.client.baseX + camera.client.offsetX, camera.client.regionY + camera.client.baseY + camera.client.offsetY, camera.client.plane);
						ClientContext world = camera.client;
						for (int i = 0; world.objectCount > i; i++) {
							SceneObject sceneObject = world.objects[i];
							int x = sceneObject.tileX;
							int y = sceneObject.tileY;
							Model model = sceneObject.model;

							try {
								// The centre is counted in half-tiles and scaled by 128 / 2. For
								// example, tile 10 with size 1 gives 21 * 64 = 1344, the middle of
								// that tile.
								int halfTilesX = x * 2 + sceneObject.getSizeX();
								int centerX = halfTilesX * 128 / 2;
								int halfTilesY = sceneObject.tileY * 2 + sceneObject.getSizeY();
								int centerY = halfTilesY * 128 / 2;
								// Objects outside tiles 0 to 95 are skipped; continue inside the
								// try still moves on to the next object.
								if ((x < 0) || (y < 0) || (x >= 96) || (y >= 96))
									continue;
								// Ground height is sampled at the object's centre and negated for
								// the model's vertical coordinate.
								int elevation = world.camera.getElevation(centerX, centerY);

								model.setPosition(centerX, -elevation, centerY);
								if (sceneObject.id == 74) {
									model.translate(0, -480, 0);
								}
								world.camera.addObject(sceneObject);
								world.scene.addModel(model);
							} catch (RuntimeException e) {
								System.out.println("Loc Error: " + e.getMessage());
								System.out.println("i:" + i + " obj:" + model);
								e.printStackTrace();
							}
						}

						// Each boundary is registered with the camera again and its model is
						// rebuilt on the reloaded ground, with errors logged per boundary.
						for (int i = 0; world.boundaryCount > i; i++) {
							SceneObject sceneObject = world.boundaries[i];
							try {
								world.camera.addBoundary(sceneObject);
								sceneObject.model = world.createBoundaryModel(sceneObject.tileX, sceneObject.tileY, sceneObject.id,
										sceneObject.getDirection(), i);
							} catch (RuntimeException e) {
								System.out.println("Bound Error: " + e.getMessage());
								e.printStackTrace();
							}
						}
						ClientSettings.saveSettings(false);
					}
				});
		// Turn this on to darken the world and objects
		this.addOptionDetailed(tab, "Dark mode", ClientSettings.resizable ? "@gre@On" : "@red@Off",
				"Turn this off to make world normal brightness", new SettingAction() {
					public void onClick() {
						// Toggles resizable, then recomputes lighting so the change shows without
						// a reload.
						boolean on = ClientSettings.resizable = !ClientSettings.resizable;
						button.text = on ? "@gre@On" : "@red@Off";
						SettingsPanel.this.context.camera.updateLighting();
						ClientSettings.saveSettings(false);
					}
				});
	}

	/**
	 * Party rows indexed by skill; populateOptions fills only slots 0 to 2.
	 */
	public Widget[] partyButtons = new Widget[4];

	public void updatePartyStatus(int index, boolean value) {
		// Child 1 is the row's value button; the index must be a slot already filled by
		// populateOptions.
		this.partyButtons[index].getChild(1).text = value ? "Enabled" : "Disabled";
	}

	/**
	 * Chat filter row, set by populateOptions; it is null if construction stopped before the Chat
	 * tab.
	 */
	public Widget chatFilterLabel;

	public void updateChatFilterLabel() {
		// Syncs the value text with autoUpdate when the setting changes outside this panel.
		this.chatFilterLabel.getChild(1).text = ClientSettings.autoUpdate ? "@gre@On" : "@red@Off";
	}

	@Override
	public void onUpdate() {
		setColors(0x989898, 0x989898, 180);
		this.width = 410;
		this.height = 265;
		this.x = (this.context.screenWidth - this.width) / 2;
		this.y = (this.context.screenHeight - this.height) / 2 + 20;
		// List width is 320 when active and 310 otherwise; the list is placed beside the tab
		// headers.
		this.menu.setBounds(this.menuId, this.getAbsoluteX() + 90, this.getAbsoluteY() + 50, this.width - (ClientSettings.active ? 90 : 100), this.height - 65);

		int tab = 0;
		// Only the selected page stays enabled; every other page is hidden.
		for (Widget w : this.tabPages.children) {
			w.enabled = false;
			if (tab == this.selectedTab) {
				w.enabled = true;
			}
			tab++;
		}

		tab = 0;
		for (Widget w : this.tabHeaders.children) {
			if (tab == this.selectedTab) {
				// The selected header takes the list's colour, and the others use fixed greys.
				w.setColors(this.menu.color, this.menu.color, 160);
			} else {
				w.setColors(0xd0d0d0, 0x989898, 160);
			}
			tab++;
		}

		this.menu.updateScroll(this.menuId);
		final ArrayList<Widget> options = this.tabPages.children.get(this.selectedTab).children;
		int idx = 0;
		for (Widget row : options) {
			// Adds one blank list item per row, keyed by row index, and hides every row before the
			// visible slice is chosen.
			this.menu.addItem(this.menuId, idx, "", 0, null, null);
			row.enabled = false;
			idx++;
		}
		// Shows at most eight rows starting at the scroll position, at x 80 and y 30 plus 24 per
		// row. For example, scroll 3 with five rows shows rows 3 and 4 at y 30 and 54.
		int end = this.menu.scrollPositions[this.menuId] + 8;
		int offset = 30;
		for (idx = this.menu.scrollPositions[this.menuId]; idx < end; idx++) {
			if (idx < options.size()) {
				options.get(idx).enabled = true;
				final Widget row = options.get(idx);
				row.x = 80;
				row.y = offset;

				offset += 24;
			}
		}
	}

	/**
	 * Adds a header label and an empty page with the same index. The header's y is 60 + 30 *
	 * index, so the third tab sits at y 120.
	 */
	public void addTab(String title) {
		final int index = this.tabHeaders.children.size();
		final Widget label = WidgetFactory.createTextPanel(this.context, title, 5, this.tabHeaders.children.size() * 30 + 60, 75, 25);
		label.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchDown(int button, int x, int y) {
				if (button == 1) {
					SettingsPanel.this.selectedTab = index;
				}
				return true;
			}
		};
		this.tabHeaders.addChild(label);

		Widget node = new Widget(this);
		node.x = 5;
		node.y = 25;
		node.width = 300;
		// The page height follows the panel height at the time addTab runs.
		node.height = this.height - 35;
		this.tabPages.addChild(node);
	}

	public Widget addBooleanOption(int tab, final Field field, String name, String description) {
		field.setAccessible(true);
		String value = "";
		try {
			value = field.getBoolean(null) ? "@gre@On" : "@red@Off";
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return addOptionDetailed(tab, name, value, description, new SettingAction() {
			public void onClick() {
				try {
					boolean on = field.getBoolean(null);
					field.setBoolean(null, !on);
					// The field is read back after writing, so the label shows the stored value.
					on = field.getBoolean(null);
					button.text = on ? "@gre@On" : "@red@Off";
					ClientSettings.saveSettings(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onLayoutDone() {
		this.menu.draw();
	}

	/**
	 * Inner, non-static class, so each action can reach this panel; button is set by
	 * addOptionDetailed before onClick runs.
	 */
	public abstract class SettingAction {
		public Widget button;

		public abstract void onClick();
	}

	public String getSwipeModeName() {
		// Values outside 0 to 2 give an empty label.
		return ClientSettings.showHpBars == 0 ? "Disabled"
				: ClientSettings.showHpBars == 1 ? "One" : ClientSettings.showHpBars == 2 ? "Two" : "";
	}

	/**
	 * Keeps the last label produced, so an index outside 0 to 3 returns the previous label, or
	 * null if none has been made.
	 */
	public String lastGroundLabel;

	public final String getGroundItemsLabel(int idx) {
		switch (idx) {
		case 0:
			this.lastGroundLabel ="Show all";
			break;
		case 1:
			this.lastGroundLabel ="Do not show bones";
			break;
		case 2:
			this.lastGroundLabel ="Show only bones";
			break;
		case 3:
			this.lastGroundLabel ="Do not show any";
			break;

		}
		return lastGroundLabel;
	}
}
