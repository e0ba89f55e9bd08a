package event.ui;

import input.ClickHandler;

/**
 * Consumes every touch, move and scroll. The panel argument is never stored.
 */
public class NoOpListener extends ClickHandler {

    public NoOpListener(EventsPanel panel) {
        super(1);
    }

    @Override
    public boolean onTouch(int action, int x, int y) {
        return true;
    }

    @Override
    public boolean onMove(int x, int y) {
        return true;
    }

    @Override
    public boolean onScroll(int distance, int x, int y) {
        return true;
    }
}
