package app.team;

import input.ClickHandler;

/**
 * The perk view's Back button: a left click closes the perks and shows the skill list again.
 */
public class BackListener extends ClickHandler {
    public final TeamPanel panel;

    public BackListener(TeamPanel panel) {
        super(1);
        this.panel = panel;
    }

    @Override
    public boolean onTouchDown(int button, int x, int y) {
        if(panel.popupMenu.enabled)
        {
            return false;
        }
        if(button == 1)
        {
            panel.selectedSkill = -1;
        }
        return true;
    }
}
