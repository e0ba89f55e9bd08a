package event.ui;

import input.ClickHandler;

public class HidePanelListener extends ClickHandler {

    public final EventsPanel panel;

    public HidePanelListener(EventsPanel panel) {
        super(1);
        this.panel = panel;
    }

    @Override
    public boolean onTouchDown(int button, int x, int y) {
        // Only button 1 hides the panel, but every press is consumed.
        if (button == 1) {
            panel.enabled = false;
        }
        return true;
    }
}
