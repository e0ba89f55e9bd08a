package app.graph;

import net.PacketBuffer;
import render.AssetStore;
import scene.SceneObject;
import ui.widget.Widget;

/**
 * The game context every widget holds: the screen it lays out in, the mouse state, the packet
 * writer, the asset store and the widget tree. The activity feeds it input and asks it for
 * frames.
 */
public class ClientContext {
	public int screenWidth = 512;
	public int screenHeight = 346;
	/** Position of the latest touch, the button held (0 for none) and the press being dispatched. */
	public int mouseX;
	public int mouseY;
	public int mouseButton;
	public int lastMouseButton;
	public final AssetStore assets;
	public final PacketBuffer packetOut;
	public Widget root;
	/** For each of the 8 sprite rows, the order in which the 12 body-part slots are drawn. */
	public int[][] formation = new int[8][];

	public ClientContext(AssetStore assets, PacketBuffer packetOut) {
		this.assets = assets;
		this.packetOut = packetOut;
		for (int row = 0; row < formation.length; row++) {
			formation[row] = new int[] { 11, 10, 9, 0, 1, 2, 3, 4, 5, 6, 7, 8 };
		}
	}

	/**
	 * Builds the widget tree: a black root the size of the screen holding every panel.
	 */
	public void createWidgets() {
		root = new Widget(this) {
			// The panels added last are drawn on top, so a press is offered to them first.
			@Override
			public boolean onTouchDown(int pointerId, int x, int y) {
				for (int i = children.size() - 1; i >= 0; i--) {
					if (children.get(i).onTouchDown(pointerId, x, y)) {
						return true;
					}
				}
				return false;
			}
		};
		root.width = screenWidth;
		root.height = screenHeight;
		root.setColors(0, 0, 255);
		supportPanel = new app.support.SupportPanel(this);
		helpTicketPanel = new app.support.HelpTicketPanel(this);
		accountSecurityPanel = new app.security.AccountSecurityPanel(this);
		twoFactorPanel = new app.security.TwoFactorPanel(this);
		eventsPanel = new event.ui.EventsPanel(this);
		readyCheckPanel = new event.ui.ReadyCheckPanel(this);
		bestiaryPanel = new app.bestiary.BestiaryPanel(this);
		bestiaryCategoryPanel = new app.bestiary.BestiaryCategoryPanel(this);
		worldMapPanel = new app.bestiary.WorldMapPanel(this);
		teamController = new app.team.TeamInviteController(this);
		deathmatchRequest = new ui.deathmatch.DeathmatchRequestPanel(this);
		deathmatchConfirm = new ui.deathmatch.DeathmatchConfirmPanel(this);
		shopWindow = new app.shop.ShopWindow(this);
		// The dialogs open when the game asks for them, one at a time, so they start hidden.
		for (Widget panel : new Widget[] { supportPanel, helpTicketPanel, accountSecurityPanel, twoFactorPanel,
				eventsPanel, readyCheckPanel, bestiaryPanel, bestiaryCategoryPanel, worldMapPanel,
				teamController.teamPanel, teamController.createDialog, teamController.inviteDialog, deathmatchRequest,
				deathmatchConfirm, shopWindow }) {
			panel.enabled = false;
			root.addChild(panel);
		}
		prompt = new TextPrompt(this);
		root.addChild(prompt);
		root.addChild(new XpDropRenderer(this, this));
		skullWidget = new game.ui.SkullWidget(this); root.addChild(skullWidget);
		votePanel = new ui.VotePanel(this); votePanel.hide(); root.addChild(votePanel);
		party = memberColors = new solver.LayoutSolver(this); root.addChild(party.getSystem());
		partyInvite = new ui.party.PartyInviteDialog(this); root.addChild(partyInvite.frame);
		ironManSetup = new game.ui.IronManSetupWidget(this); root.addChild(ironManSetup);
		settingsPanel = new ui.SettingsPanel(this);
		root.addChild(settingsPanel);
	}

	public void touchDown(int button, int x, int y) {
		mouseX = x;
		mouseY = y;
		mouseButton = button;
		lastMouseButton = button;
		root.onTouchDown(button, x, y);
		// The press is handled once, by the touch-down handlers; hovers and moves after it carry none.
		lastMouseButton = 0;
	}

	public void touchMove(int x, int y) {
		mouseX = x;
		mouseY = y;
		root.onTouchMove(mouseButton, x, y);
		root.onHover(x, y);
	}

	/**
	 * The release goes to the widgets under it, then a cancel with pointer id 0 ends any drag.
	 */
	public void touchUp(int x, int y) {
		mouseX = x;
		mouseY = y;
		root.onTouchUp(mouseButton, x, y);
		mouseButton = 0;
		root.onTouchCancel(0, x, y);
	}

	public void scroll(int delta, int x, int y) {
		mouseX = x;
		mouseY = y;
		root.onScroll(delta, x, y);
	}

	/**
	 * A key goes to the bestiary's focused search field while the bestiary is open, else to the
	 * widgets.
	 */
	public boolean keyTyped(int key) {
		return bestiaryPanel.enabled && bestiaryPanel.listBox.keyTyped(key) || root.onKeyChar(key);
	}

	/** True while the text prompt or a panel with a typing field is open: the soft keyboard then shows. */
	public boolean typing() {
		return inputType != 0 || teamController.createDialog.enabled || supportPanel.enabled || helpTicketPanel.enabled
				|| twoFactorPanel.enabled && twoFactorPanel.unverifiedPanel.enabled || bestiaryPanel.enabled
				|| worldMapPanel.enabled;
	}

	public void drawFrame() {
		root.draw();
	}

	// Customer support, account security and events panels.
	public app.support.SupportPanel supportPanel;
	public app.support.HelpTicketPanel helpTicketPanel;
	public app.security.AccountSecurityPanel accountSecurityPanel;
	public app.security.TwoFactorPanel twoFactorPanel;
	public event.ui.EventsPanel eventsPanel;
	public event.ui.ReadyCheckPanel readyCheckPanel;
	// Bestiary and world map: the panels, and the player's map position plus its region offset.
	public app.bestiary.BestiaryPanel bestiaryPanel;
	public app.bestiary.BestiaryCategoryPanel bestiaryCategoryPanel;
	public app.bestiary.WorldMapPanel worldMapPanel;
	public int playerX, playerY, offsetX, offsetY;
	/** The monster record whose profile was asked for while it was still loading. */
	public int profileIndex = -1;

	public void openProfile(int index) {
		profileIndex = index;
	}

	// Team, deathmatch and shop panels, the text prompt, the local player, the inventory the shop
	// reads and the commands typed to the server.
	public app.team.TeamInviteController teamController;
	public ui.deathmatch.DeathmatchRequestPanel deathmatchRequest;
	public ui.deathmatch.DeathmatchConfirmPanel deathmatchConfirm;
	public app.shop.ShopWindow shopWindow;
	public TextPrompt prompt;
	public int[] itemIds = new int[30];
	public int[] itemCounts = new int[30];
	public int itemCount;
	/**
	 * The open prompt's kind, 0 for none (5 asks a name to add to the team, 17 and 18 the amount
	 * for the shop's Buy X and Sell X); its text and the last entry.
	 */
	public int inputType;
	public String inputText = "";
	public String inputValue = "";
	public Player player = new Player();

	public static class Player {
		public String name;
	}

	/** Opens the prompt with the given lines for an entry of that kind, emptied first if asked. */
	public void showPrompt(String[] lines, int type, boolean clear) {
		prompt.label.text = String.join(" ", lines);
		inputType = type;
		if (clear) {
			inputText = "";
		}
	}

	/** A command goes to the game server as one packet, opcode 200, carrying its text. */
	public void sendCommand(String command) {
		packetOut.beginPacket(200);
		packetOut.writeString(command);
		packetOut.sendPacket();
	}

	// Party, vote, xp drop, iron man and skull widgets. memberColors is the party solver itself.
	public solver.LayoutSolver party;
	public solver.LayoutSolver memberColors;
	public ui.party.PartyInviteDialog partyInvite;
	public ui.VotePanel votePanel;
	public game.ui.IronManSetupWidget ironManSetup;
	public game.ui.SkullWidget skullWidget;
	/** Skin, hair and clothing palettes an avatar's colour indexes pick from. */
	public int[] baseColors = { 0xf0d0b0, 0xd0a080, 0xa07050, 0x704830 };
	public int[] shadeColors = { 0x202020, 0x604020, 0xa06030, 0xe0c060 };
	public int[] tintColors = { 0xc02020, 0x2040c0, 0x20a040, 0xe0e0e0, 0x8030a0, 0xe08020 };
	/** True while an action is in progress; the party panel then opens no menu and starts no drag. */
	public boolean busy;
	public final java.util.ArrayList<XpDrop> xpDrops = new java.util.ArrayList<>();
	public static String[] skillNames = { "Attack", "Defense", "Strength", "Hits", "Ranged", "Prayer", "Magic",
			"Cooking", "Woodcut", "Fletching", "Fishing", "Firemaking", "Crafting", "Smithing", "Mining", "Herblaw",
			"Agility", "Thieving" };

	/** Experience gained in one skill, shown rising from x, y as it ages. */
	public static class XpDrop {
		public int x, y, amount, skill, age;
	}

	// Settings panel: what its options change, and the 3D world its Holiday options reload.
	public ui.SettingsPanel settingsPanel;
	public int chatFontSize;
	public render.OptionMenu optionMenu;
	public final int windowWidth = screenWidth, windowHeight = screenHeight;
	public render.Camera camera = new render.Camera(this), scene = camera;
	public SceneObject[] objects = new SceneObject[1500], boundaries = new SceneObject[500];
	public int objectCount, boundaryCount, regionX, regionY, baseX, baseY, plane;

	public void setChatFontSize(int size) {
		chatFontSize = size;
	}

	/** Lays the widgets out in the given size, or the window's for null, drawing into a frame that size. */
	public void setResolution(app.sprite.Resolution resolution) {
		screenWidth = root.width = resolution == null ? windowWidth : resolution.width;
		screenHeight = root.height = resolution == null ? windowHeight : resolution.height;
		if (assets.frame.getWidth() != screenWidth || assets.frame.getHeight() != screenHeight) {
			assets.setTarget(android.graphics.Bitmap.createBitmap(screenWidth, screenHeight, android.graphics.Bitmap.Config.RGB_565));
		}
	}

	/** A boundary's model, standing on the ground at its tile. */
	public render.Model createBoundaryModel(int x, int y, int id, int direction, int index) {
		render.Model model = new render.Model();
		model.setPosition(x * 128, -camera.getElevation(x * 128, y * 128), y * 128);
		return model;
	}
}
