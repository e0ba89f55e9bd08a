/*
 * Draws like Widget, then calls onLayoutDone again after the clip reset.
 */
package ui.widget;

import app.graph.ClientContext;

public abstract class Panel extends Widget {
	public Panel(ClientContext ctx) {
		super(ctx);
	}

	@Override
	public void draw() {
		super.draw();
		onLayoutDone();
	}
}
