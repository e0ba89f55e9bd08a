/*
 * Handles a click on an area search result by recentering the world map panel on that area.
 */
package app.bestiary;

import data.gamefile.TextRecord;

import input.ClickHandler;

public class AreaEntryListener extends ClickHandler {
	public final WorldMapPanel worldMap;
	public final TextRecord area;

	public AreaEntryListener(WorldMapPanel worldMap, TextRecord area) {
		super(1);
		this.worldMap = worldMap;
		this.area = area;
	};

	@Override
	public boolean onTouchDown(int button, int x, int y) {
		if (button == 1) {
			worldMap.centerOn(area.posY, area.size);
			// onUpdate drops the last character, so "*" leaves an empty query and the result list
			// is cleared.
			worldMap.searchBox.text = "*";
		}

		return true;
	}
}
