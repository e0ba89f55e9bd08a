/*
 * Draws a pannable, zoomable window onto the "worldmap" sprite, with a player marker, hover
 * tooltips for locations and a text search over areas and locations. The drag and scroll handlers,
 * the zoom buttons and centerOn only change zoom and the center point. Each onUpdate then clamps
 * zoom and center, recomputes the visible rectangle, and copies that rectangle's colors into the
 * view's own image buffer. The x axis is mirrored: map units count from the image's right edge, at
 * PIXELS_PER_UNIT image pixels each. Search results are rebuilt on every update, and each result's
 * listener calls centerOn.
 */
package app.bestiary;

import app.graph.ClientContext;
import app.graph.ClientSettings;
import app.graph.GameData;

import app.image.PaletteImage;
import app.image.SpriteFrame;

import data.gamefile.TextRecord;

import input.ClickHandler;

import java.util.HashMap;

import ui.widget.Widget;
import ui.widget.WidgetFactory;

public class WorldMapPanel extends Widget {

	/**
	 * Image pixels per map unit, used in every conversion between map units and image coordinates.
	 */
	private static final int PIXELS_PER_UNIT = 3;

	public final Widget mapView, marker, locationLabel, searchBox, resultsPanel, tooltip;
	public final SpriteFrame mapImage;

	/**
	 * viewX/viewY are the top-left corner and viewWidth/viewHeight the size of the shown rectangle
	 * in worldmap image pixels; centerX/centerY is its center, also in image pixels.
	 */
	public int viewWidth, viewHeight, viewX, viewY, centerX = 50, centerY = 50;
	/**
	 * The starting zoom of 2 is clamped to 1.5 on the first update; tileScale is screen pixels per
	 * map unit and is only set in onUpdate.
	 */
	public float zoom = 2f, tileScale;
	/**
	 * Maps a location's posX to the kind shown in brackets after its name in search results.
	 */
	public HashMap<Integer, String> npcTypes = new HashMap<Integer, String>();

	public WorldMapPanel(ClientContext clientContext) {
		super(clientContext);

		setColors(0x989898, 0x989898, 160);
		setBorderColors(0, 0);
		width = 400;
		height = 300;
		center();

		// Consume all input that reaches the panel itself.
		touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchDown(int button, int mouseX, int mouseY) {
				return true;
			}

			@Override
			public boolean onTouchUp(int button, int mouseX, int mouseY) {
				return true;
			}

			@Override
			public boolean onHover(int mouseX, int mouseY) {
				return true;
			}
		};

		// Menu title. Accidentally hit this, nothing should happen.
		Widget titleBar = new Widget(clientContext);
		titleBar.text = "Emberfall World Map";
		titleBar.textColor = 0xFFFFFF;
		titleBar.pressedTextColor = 0xFFFFFF;
		titleBar.fontSize = 1;
		titleBar.setColors(0xC90B1D, 0xC90B1D, 160);
		titleBar.setBorderColors(0, 0);
		titleBar.x = 0;
		titleBar.y = 0;
		titleBar.centerText = true;
		// With a panel width of 400, the title takes 301 pixels and the close button takes the
		// remaining 99 to its right.
		titleBar.width = width - 99;
		titleBar.height = 20;

		Widget closeButton = new Widget(clientContext);
		closeButton.text = "Close";
		closeButton.x = titleBar.width;
		closeButton.y = 0;
		closeButton.fontSize = 1;
		closeButton.setBorderColors(0, 0);
		closeButton.setColors(0xFF0000, 0xFF0000, 128);
		closeButton.centerText = true;
		closeButton.width = width - titleBar.width;
		closeButton.height = 20;
		closeButton.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchDown(int button, int mouseX, int mouseY) {
				if (button == 1)
					enabled = false;
				return true;
			}
		};
		closeButton.textColor = 0xFFFFFF;
		closeButton.pressedTextColor = 0xFF0000;

		addChild(closeButton);
		addChild(titleBar);

		mapView = new Widget(clientContext);
		mapView.setColors(0, 0, 128);
		mapView.x = 1;
		mapView.y = 20;
		mapView.width = 398;
		mapView.height = 279;

		mapImage = new SpriteFrame();
		mapImage.paddingLeft = mapView.width;
		mapImage.paddingTop = mapView.height;
		// The buffer starts at the view's size, and each update replaces it with the colors of the
		// visible rectangle.
		mapImage.image = new PaletteImage(null, new int[mapView.width * mapView.height], mapView.width, mapView.height);

		mapView.image = mapImage;
		mapView.imageWidth = mapView.width;
		mapView.imageHeight = mapView.height;
		mapView.imageTint = 0;
		mapView.hasImage = true;

		// Drag to pan, scroll to zoom.
		mapView.touchListener = new ClickHandler(1) {
			// Start position of drag.
			int lastX = 0, lastY = 0;
			boolean dragging = false;

			@Override
			public boolean onTouchMove(int mouseX, int mouseY, int button) {
				// Don't drag if clicked an entry in the search box.
				if (resultsPanel.children.size() == 0 && button == 1 && !dragging) {
					// Only the first button-1 move records the anchor; after that, onHover does
					// the panning while dragging is set.
					lastX = mouseX;
					lastY = mouseY;
					dragging = true;
					return false;
				}

				return true;
			}

			@Override
			public boolean onTouchCancel(int mouseX, int mouseY) {
				// Ends the drag; the anchor is recorded again on the next button-1 move.
				dragging = false;
				return true;
			}

			@Override
			public boolean onScroll(int delta, int mouseX, int mouseY) {
				if (ClientSettings.scrollZoomDisabled)
					return true;
				// Scale factor.
				zoom -= 0.1f * delta;

				// onUpdate later raises zoom to at least 0.5, so this lower limit of 0.1 never
				// reaches the drawing.
				if (zoom < 0.1f)
					zoom = 0.1f;

				return true;
			}

			@Override
			public boolean onHover(int mouseX, int mouseY) {
				if (!dragging)
					return false;

				// The center moves opposite to the pointer: moving it 5 pixels right gives dragX
				// of -5 and lowers centerX by 5 image pixels, whatever the zoom.
				int dragX = lastX - mouseX;
				int dragY = lastY - mouseY;
				lastX = mouseX;
				lastY = mouseY;

				centerX += dragX;
				centerY += dragY;

				// viewX/viewY are recomputed here only for the lower-bound checks; the upper
				// checks use viewWidth and viewHeight from the last onUpdate, which recalculates
				// all four before drawing.
				viewX = (int) (centerX - mapView.width / zoom / 2);
				viewY = (int) (centerY - mapView.height / zoom / 2);

				// Check lower bounds.
				if (viewX < 0)
					centerX = (int) (mapView.width / zoom / 2);
				if (viewY < 0)
					centerY = (int) (mapView.height / zoom / 2);

				// Map size goes here.
				PaletteImage fullImage = context.assets.getSprite("worldmap", 0).image;

				// Check upper bounds.
				if (viewX + viewWidth >= fullImage.width)
					centerX = (int) (fullImage.width - mapView.width / zoom / 2);
				if (viewY + viewHeight >= fullImage.height)
					centerY = (int) (fullImage.height - mapView.height / zoom / 2);

				return false;
			};
		};

		addChild(mapView);

		// Player position marker.
		marker = new Widget(context);
		// The size and colors set here are overwritten on every update.
		marker.setCircle(3, 0xffff00, 0xff);

		addChild(marker);

		locationLabel = WidgetFactory.createShortText(context, "You are here", 1, 1);
		addChild(locationLabel);

		searchBox = WidgetFactory.createInputField(context, 5, 21, 200, 20);
		addChild(searchBox);

		Widget label = WidgetFactory.createCenteredText(context, "Search:", 5, 18);
		label.x = 10;
		label.y = 23;
		label.fontSize = 0;
		label.plainLabel = true;
		label.centerText = false;
		addChild(label);

		resultsPanel = new Widget(context);
		addChild(resultsPanel);

		// Both buttons sit 60 pixels from the right edge, at y 100 and 130; each press changes
		// zoom by 0.1, and onUpdate keeps the result between 0.5 and 1.5.
		Widget zoomIn = WidgetFactory.createTextPanel(context, "Zoom +", width - 60, 100, 50, 30);
		zoomIn.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchDown(int button, int x, int y) {
				if (button != 1)
					return false;

				zoom += 0.1;
				return true;
			}
		};

		Widget zoomOut = WidgetFactory.createTextPanel(context, "Zoom -", width - 60, 130, 50, 30);
		zoomOut.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchDown(int button, int x, int y) {
				if (button != 1)
					return false;

				zoom -= 0.1;
				return true;
			}
		};
		addChild(zoomIn);
		addChild(zoomOut);

		tooltip = WidgetFactory.createCenteredText(context, "Tooltip", 0, 0);
		addChild(tooltip);
		// Hidden until onUpdate finds a location under the pointer.
		tooltip.enabled = false;

		// A posX not put here yields null, which string concatenation shows as "(null)" in a
		// result label.
		npcTypes.put(0, "shop");
		npcTypes.put(1, "shop");
		npcTypes.put(2, "shop");
		npcTypes.put(3, "shop");
		npcTypes.put(4, "shop");
		npcTypes.put(5, "bank");
		npcTypes.put(6, "quest");
		npcTypes.put(7, "shop");
		npcTypes.put(8, "mining");
		npcTypes.put(9, "furnace");
		npcTypes.put(10, "anvil");
		npcTypes.put(11, "training");
		npcTypes.put(12, "dungeon");
		npcTypes.put(13, "certs");
		npcTypes.put(14, "shop");
		npcTypes.put(15, "shop");
		npcTypes.put(16, "shop");
		npcTypes.put(17, "shop");
		npcTypes.put(18, "shop");
		npcTypes.put(19, "shop");
		npcTypes.put(20, "altar");
		npcTypes.put(21, "shop");
		npcTypes.put(22, "shop");
		npcTypes.put(23, "stall");
		npcTypes.put(24, "craft");
		npcTypes.put(25, "shop");
		npcTypes.put(26, "shop");
		npcTypes.put(27, "fishing");
		npcTypes.put(28, "shop");
		npcTypes.put(29, "shop");
		npcTypes.put(30, "shop");
		npcTypes.put(31, "shop");
		npcTypes.put(32, "pub");
		npcTypes.put(33, "shop");
		npcTypes.put(34, "shop");
		npcTypes.put(35, "woodcut");
		npcTypes.put(36, "crafting");
		npcTypes.put(37, "shop");
		npcTypes.put(38, "shop");
		npcTypes.put(39, "bed");
		npcTypes.put(40, "auction");
	}

	/**
	 * Runs in a fixed order: tooltip, marker, search results, zoom clamp, center clamp, view
	 * recompute, pixel copy. The tooltip and marker therefore use the view rectangle from the
	 * previous update.
	 */
	@Override
	public void onUpdate() {
		SpriteFrame fullSprite = context.assets.getSprite("worldmap", 0);

		center();

		// Tooltip stuff.
		boolean drawTooltip = false;
		if (mapView.contains(context.mouseX, context.mouseY)) {
			// Screen to map units: mirrored x, integer division by PIXELS_PER_UNIT, then the pointer
			// offset divided by tileScale.
			final float xFloat = (fullSprite.image.width - viewX) / PIXELS_PER_UNIT
					- (context.mouseX - mapView.getAbsoluteX()) / tileScale;
			// At zoom 1 tileScale is 3, so a pointer 30 pixels into the view adds 10 units to
			// yFloat and subtracts 10 from xFloat.
			final float yFloat = (viewY / PIXELS_PER_UNIT + (context.mouseY - mapView.getAbsoluteY()) / tileScale);
			final int x = (int) xFloat;
			final int y = (int) yFloat;

			for (TextRecord location : GameData.locations) {
				// A location matches when the pointer is within 4 units of its posY horizontally
				// and of its size vertically; the first match in GameData.locations wins.
				if (x >= location.posY - 4 && x <= location.posY + 4 && y >= location.size - 4 && y <= location.size + 4) {
					tooltip.setColors(0, 0, 128);
					// Tooltip coordinates are relative to this panel, so the pointer's position is
					// reduced by the panel's absolute origin.
					tooltip.x = context.mouseX - getAbsoluteX();
					tooltip.y = context.mouseY - getAbsoluteY();
					tooltip.text = location.text;
					tooltip.width = 10 + context.assets.measureWidth(1, tooltip.text);
					drawTooltip = true;
					break;
				}
			}
		}
		tooltip.enabled = drawTooltip;

		// Your location.
		int myX = context.playerX + context.offsetX;
		// The player position plus the context offsets gives map units, the same units that
		// centerOn and the tooltip use.
		int myY = context.playerY + context.offsetY;
		// Map units to screen pixels: mirror x, scale by PIXELS_PER_UNIT, shift by the view origin,
		// then apply zoom.
		int markerX = (int) ((fullSprite.image.width - myX * PIXELS_PER_UNIT - viewX) * zoom);
		int markerY = (int) ((myY * PIXELS_PER_UNIT - viewY) * zoom);
		// Centers the label horizontally on the marker point and raises it 5 pixels.
		locationLabel.x = markerX - (locationLabel.width / 2);
		locationLabel.y = markerY - 5;

		marker.width = 20;
		marker.height = 20;
		marker.setColors(0x888800, 0xffff00, 128);
		marker.setBorderColors(0xCCCC00, 0xCCCC00);
		// Shifts the 20-pixel marker 10 pixels left and 10 pixels down from the computed point.
		marker.x = markerX - 10;
		marker.y = markerY + 10;

		// Searchbox magic.
		String text = searchBox.text;
		// The last character is dropped before matching; at least two characters must remain for
		// any results to be listed.
		text = text.substring(0, text.length() - 1);
		int nextResultY = 0;

		// Results are rebuilt from scratch each update, so their widgets and listeners are created
		// anew every frame.
		resultsPanel.children.clear();
		searchBox.setColors(0, 0, 188);
		if (text.length() > 1) {
			resultsPanel.x = 5;
			resultsPanel.y = 40;
			resultsPanel.setColors(0, 0, 128);

			for (TextRecord area : GameData.areas) {
				// The size is checked before adding, so at most 11 entries appear in total; areas
				// fill first and locations take the rest.
				if (resultsPanel.children.size() > 10)
					break;
				// Matching is a case-insensitive substring test on the record's text.
				if (area.text.toLowerCase().contains(text.toLowerCase())) {
					Widget result = WidgetFactory.createTextPanel(context, area.text + "(Area)", 0, nextResultY,
							resultsPanel.width, 20);
					result.touchListener = new AreaEntryListener(this, area);
					resultsPanel.addChild(result);
					// Rows are 20 pixels high with a 1-pixel gap, so the panel grows 21 pixels per
					// row.
					nextResultY += 21;
				}
			}

			for (TextRecord location : GameData.locations) {
				if (resultsPanel.children.size() > 10)
					break;
				if (location.text.toLowerCase().contains(text.toLowerCase())) {
					// posX picks the bracketed kind from npcTypes.
					Widget result = WidgetFactory.createTextPanel(context, location.text + "(" + npcTypes.get(location.posX) + ")", 0,
							nextResultY, resultsPanel.width, 20);
					result.touchListener = new LocationEntryListener(this, location);
					resultsPanel.addChild(result);
					nextResultY += 21;
				}
			}
		}

		// The width follows the search box; with no results the height is 0.
		resultsPanel.width = searchBox.width;
		resultsPanel.height = nextResultY;

		// Limit zoomability.
		if (zoom <= 0.5)
			zoom = 0.5f;
		// This runs after every input handler, so the rectangle computed below always uses a zoom
		// between 0.5 and 1.5.
		if (zoom >= 1.5f)
			zoom = 1.5f;

		// Set target bounds.
		int mapViewWidth = mapView.width;
		// These locals are mapView's size in screen pixels, while this.viewWidth/viewHeight
		// still hold last frame's image span until reassigned below.
		int mapViewHeight = mapView.height;

		// Check lower bounds for left corner.
		if (viewX < 0) {
			// If the previous view ran past the left or top edge, the center is set to half the
			// visible span, which puts the view's corner at 0.
			centerX = (int) (mapViewWidth / zoom / 2);
		}
		if (viewY < 0) {
			centerY = (int) (mapViewHeight / zoom / 2);
		}

		// Check upper bounds for right corner.
		if (viewX + this.viewWidth >= fullSprite.image.width) {
			// Compares the previous rectangle with the image size; when it reached the right or
			// bottom edge, the center is set half a span inside that edge.
			centerX = (int) (fullSprite.image.width - mapViewWidth / zoom / 2);
		}
		if (viewY + this.viewHeight >= fullSprite.image.height) {
			centerY = (int) (fullSprite.image.height - mapViewHeight / zoom / 2);
		}

		// Calculate viewX, viewY, viewWidth, and viewHeight.
		viewX = (int) (centerX - (mapViewWidth / zoom) / 2);
		// At zoom 1.5 the 398x279 view covers 265x186 image pixels, so a centerX of 500 gives a
		// viewX of 367.
		viewY = (int) (centerY - (mapViewHeight / zoom) / 2);
		// tileScale is screen pixels per map unit, for example 4.5 at zoom 1.5.
		tileScale = zoom * PIXELS_PER_UNIT;

		// Draw on image.
		this.viewWidth = (int) (mapViewWidth / zoom);
		this.viewHeight = (int) (mapViewHeight / zoom);

		int pixelsMapped = 0;
		// Sized to the visible span, so the buffer is larger when zoomed out: 796x558 at zoom 0.5.
		int[] mappedPixels = new int[this.viewWidth * this.viewHeight];
		PaletteImage worldmap = context.assets.getSprite("worldmap", 0).image;

		// Width, height of the image.
		int imgWidth = this.viewWidth;
		int imgHeight = this.viewHeight;

		// Copies row by row from the full image; source positions outside worldmap.indices are
		// skipped, and writes never go beyond the end of mappedPixels.
		for (int y = viewY; y < viewY + this.viewHeight; y++) {
			for (int x = viewX; x < viewX + this.viewWidth; x++) {
				byte[] indices = worldmap.indices;
				if (indices.length > y * worldmap.width + x && y * worldmap.width + x >= 0) {
					// The & 0xFF turns the signed byte into a palette index from 0 to 255.
					int index = worldmap.indices[y * worldmap.width + x] & 0xFF;
					int color = worldmap.palette[index];
					if (pixelsMapped < mappedPixels.length)
						mappedPixels[pixelsMapped++] = color;
				}
			}
		}

		PaletteImage viewImage = mapImage.image;
		// indices is cleared, and palette holds the copied colors directly, one per pixel of the
		// visible rectangle.
		viewImage.indices = null;
		viewImage.palette = mappedPixels;
		viewImage.width = imgWidth;
		viewImage.height = imgHeight;
		// Keeps the padding equal to the new image size, as the constructor set it.
		this.mapImage.paddingLeft = imgWidth;
		this.mapImage.paddingTop = imgHeight;
	}

	/**
	 * Converts map units into the stored center in image pixels, mirroring x from the image's
	 * right edge: x 100 gives a centerX of the image width minus 300, and y 50 gives a centerY of
	 * 150. The view moves on the next onUpdate.
	 */
	public void centerOn(int x, int y) {
		PaletteImage fullImage = context.assets.getSprite("worldmap", 0).image;

		centerX = fullImage.width - (x * PIXELS_PER_UNIT);
		centerY = y * PIXELS_PER_UNIT;
	}

	@Override
	public void onLayoutDone() {

	}
}
