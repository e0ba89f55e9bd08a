/*
 * Base node of a widget tree: a position relative to the parent, a size, optional fill, circle,
 * border, image and text, and an ordered child list. Input methods visit the children in insertion
 * order before this widget's own ClickHandler. For touch down, up and move and for scroll, the
 * first child that returns true ends the walk. draw calls onUpdate, paints this widget, draws the
 * enabled children, then calls onLayoutDone and resets the clip.
 */
package ui.widget;

import java.util.ArrayList;
import java.util.Iterator;

import app.graph.ClientContext;

import app.image.SpriteFrame;

import input.ClickHandler;

import render.AssetStore;

public class Widget {
	public int x;
	public int y;
	public boolean hasBorder;
	public int bgColor;
	public int pressedColor;
	public int width;
	public int height;
	public String text;
	public int fontSize;
	public int borderColor;
	public int pressedBorderColor;
	public int bgAlpha;
	public boolean centerText;
	public int textColor;
	public int pressedTextColor;
	public Widget parent;
	public ArrayList<Widget> children;
	public boolean hasImage;
	public SpriteFrame image;
	public int imageWidth;
	public int imageHeight;
	public int imageTint;
	public AssetStore renderer;
	public ClickHandler touchListener;
	public ClientContext context;
	public boolean centeredInWidth;
	public boolean plainLabel;
	public boolean pressed;
	public int imageType;
	public boolean hasCircle;
	public int circleRadius;
	public int lastX;
	public int lastY;
	public boolean enabled;
	public int pointerId;

	/**
	 * Copies context and renderer from the given widget but does not attach to it; addChild is
	 * still needed for that.
	 */
	public Widget(Widget parent) {
		children = new ArrayList<Widget>();
		centerText = false;
		plainLabel = false;
		enabled = true;
		context = parent.context;
		renderer = parent.renderer;
	}

	/**
	 * Later children receive input after earlier ones and are drawn over them; c is not removed
	 * from any earlier parent's list.
	 */
	public void addChild(Widget c) {
		c.parent = this;
		children.add(c);
	}

	/**
	 * Key input ignores this widget's own enabled flag and bounds; only disabled children are
	 * skipped, and the listener is asked only when no child took the key.
	 */
	public boolean onKeyChar(int value) {
		Iterator<Widget> itr = children.iterator();

		while (itr.hasNext()) {
			Widget child = itr.next();
			if (child.enabled && child.onKeyChar(value)) {
				return true;
			}
		}

		if (touchListener != null) {
			return touchListener.onKeyChar((char) value, value);
		}

		return false;
	}

	public boolean onTouchDown(int pointerId, int x, int y) {
		if (!this.enabled) {
			return false;
		}
		// Only pointer ids above 0 are handled. Children are asked wherever the point is, and each
		// one tests its own bounds before calling its listener.
		if (pointerId > 0) {
			Iterator<Widget> itr = children.iterator();

			while (itr.hasNext()) {
				Widget comp = itr.next();
				if (comp.onTouchDown(pointerId, x, y)) {
					return true;
				}
			}
			if (touchListener != null && contains(x, y)) {
				return touchListener.onTouchDown(pointerId, x, y);
			}

		}
		return false;
	}

	public boolean onHover(int x, int y) {
		if (!this.enabled) {
			return false;
		}
		// Every child gets the hover whatever it returns, so every enabled widget in the tree
		// updates its pressed state.
		Iterator<Widget> itr = children.iterator();
		while (itr.hasNext()) {
			Widget child = itr.next();
			child.onHover(x, y);
		}

		if (touchListener != null) {
			// The listener's onHover fires only when the pointer has moved since the last call;
			// lastX and lastY start at 0, so a first hover at 0,0 is not reported.
			if (lastX != x || lastY != y) {
				touchListener.onHover(x, y);
				lastX = x;
				lastY = y;
			}

			// onEnter fires while the point is inside and pressed is still false; pressed is set
			// just below, so it fires once per entry.
			if (contains(x, y)) {
				if (!pressed) {
					touchListener.onEnter(x, y);
				}
			} else {
				pressed = false;
			}
		}

		// pressed here means hovered, and draw uses it to pick the pressed colors.
		pressed = contains(x, y);
		return false;
	}

	public boolean onTouchUp(int pointerId, int x, int y) {
		if (!this.enabled) {
			return false;
		}
		// The hover refresh updates pressed before the release is dispatched.
		onHover(x, y);
		Iterator<Widget> itr = children.iterator();

		while (itr.hasNext()) {
			Widget child = itr.next();
			if (child.onTouchUp(pointerId, x, y)) {
				return true;
			}
		}

		if (touchListener != null && contains(x, y)) {
			return touchListener.onTouchUp(pointerId, x, y);
		}

		return false;
	}

	public boolean onTouchMove(int pointerId, int x, int y) {
		if (!this.enabled) {
			return false;
		}
		Iterator<Widget> itr = children.iterator();

		while (itr.hasNext()) {
			Widget child = itr.next();
			if (child.onTouchMove(pointerId, x, y)) {
				return true;
			}
		}
		// Moves with pointer id 0 never reach the listener; the id that does is kept in pointerId
		// for onTouchCancel.
		if (touchListener != null && pointerId >= 1 && contains(x, y)) {
			this.pointerId = pointerId;
			return touchListener.onTouchMove(x, y, pointerId);
		}
		return false;
	}

	/**
	 * Scroll input reaches widgets the way moves do: children first, then this widget's listener
	 * while the point lies inside it.
	 */
	public boolean onScroll(int delta, int x, int y) {
		if (!this.enabled) {
			return false;
		}
		for (Widget child : children) {
			if (child.onScroll(delta, x, y)) {
				return true;
			}
		}
		return touchListener != null && contains(x, y) && touchListener.onScroll(delta, x, y);
	}

	public void onTouchCancel(int pointerId, int x, int y) {// handle touch
															// cancel
		if (!this.enabled) {
			return;
		}
		Iterator<Widget> itr = children.iterator();

		while (itr.hasNext()) {
			Widget child = itr.next();
			child.onTouchCancel(pointerId, x, y);
		}
		// The listener hears a cancel only after a move was recorded and only when the cancel
		// carries id 0; a true result clears the recorded id.
		if (touchListener != null && this.pointerId > 0) {
			if (pointerId == 0) {
				if (touchListener.onTouchCancel(x, y)) {
					this.pointerId = 0;
				}
			}
		}
	}

	public void onLayoutDone() {// called after the children are drawn
	}

	public void onUpdate() {// do all setup before drawing
	}

	/**
	 * Sums x up the parent chain: x 5 inside a parent at absolute 100 gives 105.
	 */
	public int getAbsoluteX() {// get the absolute x position
		if (parent != null) {
			return x + parent.getAbsoluteX();
		}
		return x;
	}

	public int getAbsoluteY() {
		if (parent != null) {
			return y + parent.getAbsoluteY();
		}

		return y;
	}

	/**
	 * Edges count as outside: for absolute x 10 and width 20, only x from 11 to 29 is inside.
	 */
	public boolean contains(int x, int y) {

		return x > getAbsoluteX() && y > getAbsoluteY() && x < getAbsoluteX() + width && y < getAbsoluteY() + height;
	}

	public boolean disable() {
		enabled = false;
		return true;
	}

	/**
	 * x and y are set relative to the parent, so the result is centered on screen only when the
	 * parent chain sits at 0,0.
	 */
	public void center() {
		x = (context.screenWidth - width) / 2;
		y = (context.screenHeight - height) / 2;
	}

	public void draw() {
		onUpdate();
		int absX = getAbsoluteX();
		int absY = getAbsoluteY();
		// Every draw() ends by resetting the clip to the full screen, so after any child draws,
		// the rest of this method, including onLayoutDone, is no longer clipped to this widget.
		// A widget without a size, such as a bare label, is not clipped.
		if (width > 0 && height > 0) {
			renderer.setClip(absX, absX + width, height + absY, absY);
		} else {
			renderer.setClip(0, context.screenWidth, context.screenHeight + 12, 0);
		}
		if (bgAlpha > 0) {

			renderer.fillRect(absX, absY, width, height, !pressed
					 ? bgColor : pressedColor,
					bgAlpha);

		}

		// The circle's bounding square starts at the widget's corner, so its center lies
		// circleRadius in from both edges.
		if (hasCircle) {
			renderer.fillCircle(absX + circleRadius, absY + circleRadius, circleRadius, bgColor,
					bgAlpha);
		}

		if (hasBorder) {
			renderer.drawRect(absX, width, absY, height, !pressed
					 ? borderColor : pressedBorderColor);
		}

		if (hasImage) {
			renderer.drawSprite(image, absX, absY, imageWidth, imageHeight,
					imageTint, 0, imageType, 255, false, 0, 1);
		}

		if (text != null) {

			// centeredInWidth passes the middle x to wrapped text, centerText centers one line on
			// both axes, and otherwise the text starts at the left edge with its baseline one line
			// height down.
			if (centeredInWidth) {
				int baseline = absY + renderer.getLineHeight(fontSize);
				renderer.drawWrappedText(text, (width / 2) + absX, baseline, width, fontSize,
						pressed ? pressedTextColor
								: textColor, true);
			} else if (centerText) {
				// Width 100 and text measuring 40 start the text at absX + 30.
				int textX = absX + (width / 2) - renderer.measureWidth(fontSize, text) / 2;
				// Height 20 and line height 12 give a baseline of absY + 13.
				int baseline = absY + ((renderer.getLineHeight(fontSize) / 2) + height) / 2;
				drawText(textX, baseline);
			} else {
				int baseline = (absY + renderer.getLineHeight(fontSize));
				drawText(absX, baseline);
			}
		}
		Iterator<Widget> itr = children.iterator();

		while (itr.hasNext()) {
			Widget child = itr.next();
			// Disabled children are skipped entirely, including their onUpdate.
			if (child.enabled) {
				child.draw();
			}
		}

		onLayoutDone();
		renderer.setClip(0, context.screenWidth, context.screenHeight + 12, 0);
	}

	public final void drawText(int x, int y) { // draw the text
		if (plainLabel) {
			renderer.drawLabel(text, x, y, pressed ? pressedTextColor : textColor, fontSize);
		} else {
			renderer.drawString(x, y, text, fontSize, pressed ? pressedTextColor : textColor, 0);
		}

	}

	public Widget setColors(int bgColor, int pressedColor, int bgAlpha) {
		this.bgColor = bgColor;
		this.pressedColor = pressedColor;
		this.bgAlpha = bgAlpha;
		return this;
	}

	/**
	 * Setting border colors also turns the border on.
	 */
	public Widget setBorderColors(int borderColor, int pressedBorderColor) {
		this.borderColor = borderColor;
		this.pressedBorderColor = pressedBorderColor;
		hasBorder = true;
		return this;
	}

	/**
	 * Shares bgColor and bgAlpha with the rectangle fill set by setColors.
	 */
	public Widget setCircle(int radius, int color, int alpha) {
		circleRadius = radius;
		bgColor = color;
		bgAlpha = alpha;
		hasCircle = true;
		return this;
	}

	public Widget(ClientContext ctx) {
		children = new ArrayList<Widget>();
		centerText = false;
		plainLabel = false;
		enabled = true;
		renderer = ctx.assets;
		context = ctx;
	}

	/**
	 * imageType keeps its previous value here; setImageWithTint sets it as well.
	 */
	public void setImage(SpriteFrame sprite, int w, int h, int tint) {
		image = sprite;
		imageWidth = w;
		imageHeight = h;
		imageTint = tint;
		hasImage = true;
	}

	/**
	 * Callers pass the target size as w and h; tint becomes imageTint and type becomes imageType.
	 */
	public void setImageWithTint(SpriteFrame sprite, int w, int h, int tint, int type) {
		image = sprite;
		imageWidth = w;
		imageHeight = h;
		imageTint = tint;
		imageType = type;
		hasImage = true;
	}

	public Widget setText(String text) {
		this.text = text;
		return this;
	}

	public void setEnabled(boolean en) {
		enabled = en;
	}

	/**
	 * Indexes follow insertion order; an index out of range throws IndexOutOfBoundsException from
	 * ArrayList.
	 */
	public Widget getChild(int id) {
		return children.get(id);
	}
}
