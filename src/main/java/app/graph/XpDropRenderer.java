/*
 * Draws and expires the experience drops held in the game's xpDrops collection on each
 * onLayoutDone call; every drop ages by one per call and its label rises by age / 2, and drops
 * still age while showXpDrops hides them.
 */
package app.graph;

import java.util.ArrayList;
import ui.widget.Panel;

public class XpDropRenderer extends Panel {

    public final ClientContext game;

    public XpDropRenderer(ClientContext game, final ClientContext context) {
        super(context);
        this.game = game;
    }

    @Override
    public void onLayoutDone() {
        final ArrayList<ClientContext.XpDrop> remove = new ArrayList<>();

        for (ClientContext.XpDrop drop : game.xpDrops) {
            drop.age++;

            // A drop at age 101 is drawn once more, then removed after the loop so the collection
            // isn't changed mid-iteration.
            if (drop.age > 100) {
                remove.add(drop);
            }

            if (ClientSettings.showXpDrops) {
                renderer.drawString(drop.x, drop.y - drop.age / 2, drop.amount + " " + ClientContext.skillNames[drop.skill] + " xp", 1,
                    0x00ff00, 0);
            }

        }

        for (ClientContext.XpDrop drop : remove) {
            game.xpDrops.remove(drop);
        }
    }

    @Override
    public boolean disable() {
        return false;
    }
}
