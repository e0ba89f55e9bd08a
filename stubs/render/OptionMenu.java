// Stand-in for the game's right-click option menu (drawn by the renderer, not rebuilt here): its font size and title.
package render;

public class OptionMenu {
	public final AssetStore assets;
	public final int fontSize;
	public final String title;

	public OptionMenu(AssetStore assets, int fontSize, String title) {
		this.assets = assets;
		this.fontSize = fontSize;
		this.title = title;
	}
}
