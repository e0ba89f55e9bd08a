/*
 * Holds a width and height pair, with a table of ten preset sizes looked up by index.
 */
package app.sprite;

public class Resolution {

	public static Resolution[] PRESETS;

	public int width = 0;
	public int height = 0;
	
	static {
		PRESETS = new Resolution[] {
			
			new Resolution(512, 400 - 56),
			
			new Resolution(640, 480 - 120),
			new Resolution(800, 600),
			new Resolution(1024, 768),
			new Resolution(1152, 864),			
			
			new Resolution(1280, 720),
			new Resolution(1366, 768),
			new Resolution(1440, 900),
			new Resolution(1600, 900),
			new Resolution(1920, 1080)
			
		}; 
	}
	
	public Resolution(int w, int h) {
		width = w;
		height = h;
	}
	
	/**
	 * An index outside 0 to PRESETS.length - 1 returns null instead of throwing.
	 */
	public static Resolution get(int index) {
		if(index < PRESETS.length && index >= 0) {
			return PRESETS[index];
		}
		return null;
	}
	
	@Override
	public String toString() {
		// Formats as width, "x", then height, for example "800x600".
		return new StringBuilder().append(width).append("x").append(height).toString();
	}
	
}
