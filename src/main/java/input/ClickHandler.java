package input;

import android.graphics.Typeface;

/**
 * One listener type for the whole client. Kind 1 is a widget listener that Widget dispatches
 * touch, hover, key and scroll events to; kind 3 is a font callback. Every method does nothing
 * and consumes nothing until a subclass overrides it.
 */
public class ClickHandler {
	public final int kind;

	public ClickHandler(int kind) {
		this.kind = kind;
	}

	public boolean onTouchDown(int button, int x, int y) {
		return false;
	}

	public boolean onTouchUp(int button, int x, int y) {
		return false;
	}

	public boolean onTouchMove(int x, int y, int button) {
		return false;
	}

	public boolean onTouchCancel(int x, int y) {
		return false;
	}

	public boolean onHover(int x, int y) {
		return false;
	}

	public boolean onEnter(int x, int y) {
		return false;
	}

	public boolean onKeyChar(char c, int code) {
		return false;
	}

	public boolean onScroll(int delta, int x, int y) {
		return false;
	}

	public void onFontRetrieved(Typeface typeface, boolean synchronous) {
	}

	public void onFontFailed(int reason) {
	}
}
