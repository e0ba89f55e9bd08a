package event.ui;

import input.ClickHandler;

/**
 * On button 1, sets the selection to this row's index, which is fixed when addEvent creates the
 * row. Nothing is sent.
 */
public class SelectEventListener extends ClickHandler {


    public final EventsPanel panel;
    public final int index;

    public SelectEventListener(EventsPanel panel, int index) {
        super(1);
        this.panel = panel;
        this.index = index;
    }

    @Override
    public boolean onTouchDown(int button, int x, int y) {
        if (button == 1) {
            panel.selectedIndex = index;
            return true;
        }
        return false;
    }
}
