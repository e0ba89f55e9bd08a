/*
 * A 125 x 35 widget that starts hidden and holds one member's display data: leader flag, colour
 * indices, equipment and a current and maximum value. Its avatar and bar children read those
 * fields back each time layout finishes. A PartyMemberMenu set as the touch listener supplies the
 * context menu and dragging.
 */
package ui.party;

import data.gamefile.AnimationRecord;
import solver.LayoutSolver;
import ui.widget.Panel;
import ui.widget.Widget;

public class PartyMemberRow extends Widget {
	public boolean isLeader;

	public int accentIndex;
	public int baseColorIndex;
	public int colorIndex;
	public int currentValue;
	public int maxValue;
	public AnimationRecord[] equipment;
	public int shadeIndex;
	public int tintIndex;
	public Widget levelLabel;
	public Widget nameLabel;
	
	public PartyMemberRow(LayoutSolver solver) {
		// The row shares the context of the solver's system widget, which PartyMemberMenu also
		// scans for rows.
		super(((Widget) solver.system).context);
		isLeader = false;
		colorIndex = 0;
		width = 125;
		height = 35;
		textColor = 0xffffff;
		pressedTextColor = 0xffffff;
		touchListener = new PartyMemberMenu(this, solver);
		enabled = false;
		fontSize = 2;
		Widget avatar = new PartyMemberAvatar(this, context);
		avatar.width = 35;
		avatar.height = 35;
		addChild(avatar);
		Widget bar = new Panel(this.context) {
			@Override
			public void onLayoutDone() {
				int current = PartyMemberRow.this.currentValue;
				int fillWidth;
				if (current > 0 && PartyMemberRow.this.maxValue > 0) {
					// Scales the fill to the bar width, multiplying first so integer division does
					// not drop it to zero; for example, 30 of 120 on a 75 px bar gives 2250 / 120
					// = 18.
					fillWidth = current * this.width / PartyMemberRow.this.maxValue;
				}
				else {
					// With no current value or no maximum, the bar is drawn full.
					fillWidth = 75;
				}
				// Draws a red strip across the full width first, then the green fill over it; both
				// are 5 px tall.
				this.renderer.fillRect(this.getAbsoluteX(), this.getAbsoluteY(), this.width, 5, 0xff0000, 125);
				this.renderer.fillRect(this.getAbsoluteX(), this.getAbsoluteY(), fillWidth, 5, 0xff00, 200);
			}
		};
		bar.width = 75;
		bar.height = 10;
		bar.x = 33;
		bar.y = 16;
		bar.fontSize = 2;
		addChild(bar);
		levelLabel = new Widget(this.context);
		levelLabel.text = "Lv: Unknown";
		levelLabel.width = 75;
		levelLabel.height = 20;
		levelLabel.textColor = 0xffffff;
		levelLabel.pressedTextColor = 0xffffff;
		levelLabel.x = 35;
		levelLabel.y = 19;
		levelLabel.fontSize = 0;
		addChild(levelLabel);
		nameLabel = new Widget(this.context);
		nameLabel.text = "Unknown";
		nameLabel.textColor = 0xffffff;
		nameLabel.pressedTextColor = 0xffffff;
		nameLabel.width = 75;
		nameLabel.height = 20;
		nameLabel.x = 35;
		nameLabel.y = 0;
		nameLabel.fontSize = 1;
		addChild(nameLabel);
	}

	public String getName() {
		// Strips colour tags so the name can be compared with the player's name and sent in
		// packets.
		return this.nameLabel.text.replaceAll("@red@", "").replaceAll("@gre@", "");
	}

	@Override
	public boolean disable() {
		return false;
	}

}
