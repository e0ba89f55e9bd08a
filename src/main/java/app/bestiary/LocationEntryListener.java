/*
 * Handles a click on a location search result: button 1 recenters the world map panel on that
 * location's posY and size.
 */
package app.bestiary;

import data.gamefile.TextRecord;

import input.ClickHandler;

public class LocationEntryListener extends ClickHandler {
	public final WorldMapPanel worldMap;
	public final TextRecord location;

	public LocationEntryListener(WorldMapPanel worldMap, TextRecord location) {
		super(1);
		this.worldMap = worldMap;
		this.location = location;
	};

	@Override
	public boolean onTouchDown(int button, int x, int y) {
		if (button == 1) {
			worldMap.centerOn(location.posY, location.size);
			// After onUpdate strips the last character the query is empty, so the result list is
			// cleared.
			worldMap.searchBox.text = "*";
		}

		return true;
	}
}
