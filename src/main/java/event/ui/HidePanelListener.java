package event.ui;

import input.ClickHandler;

public class HidePanelListener extends ClickHandler {

    public final EventsPanel panel;

    public HidePanelListener(EventsPanel panel) {
        super(1);
        this.panel = panel;
    }

    @Override
    public boolean onTouchDown(int action, int x, int y) {
        // Only action 1 hides the panel, but every action is consumed.
        if (action == 1) {
            panel.enabled = false;
        }
        return true;
    }
}
