/*
 * Consumes every press, hover and scroll on the events panel, so nothing behind it reacts. The
 * panel argument is not kept.
 */
package event.ui;

import input.ClickHandler;

public class NoOpListener extends ClickHandler {

    public NoOpListener(EventsPanel panel) {
        super(1);
    }

    @Override
    public boolean onTouchDown(int button, int x, int y) {
        return true;
    }

    @Override
    public boolean onHover(int x, int y) {
        return true;
    }

    @Override
    public boolean onScroll(int distance, int x, int y) {
        return true;
    }
}
