/*
 * Draws a party row's avatar from its owner's fields at layout time. It fills a circle in the
 * member's colour, or 0 while pressed, and adds a crown sprite for the leader. It then draws each
 * non-null equipment sprite in slots 0 to 11, tinted through the owner's colour indices.
 */
package ui.party;

import app.graph.ClientContext;
import ui.widget.Panel;

public class PartyMemberAvatar extends Panel {
	public final PartyMemberRow owner;

	@Override
	public void onLayoutDone() {
		// The avatar is inset 3 px, and the circle of radius 15 is centred a further 15 px in.
		int left = this.getAbsoluteX() + 3;
		int top = this.getAbsoluteY() + 3;
		this.renderer.fillCircle(left + 15, top + 15, 15, this.pressed ? 0 : ((int[]) this.context.memberColors.colors)[this.owner.colorIndex], 80);
		if (this.owner.isLeader) {
			this.renderer.drawSprite(this.renderer.getSprite("crowns", 2), left + 1, top + 1, 8, 8, 0, 0, 0, 255, false, 0, 1);
		}
		if (this.owner.equipment == null) {
			return;
		}
		// Slots 0 to 11 are read, so equipment must hold at least 12 entries; null slots are
		// skipped.
		for (int i = 0; i < 12; ++i) {
			if (this.owner.equipment[i] != null) {
				// offsetY chooses the tint: 1 uses the shade colour, 2 the tint at tintIndex and 3
				// the tint at accentIndex. Any other value is used as the colour itself.
				int color = this.owner.equipment[i].offsetY;
				int baseColor = this.context.baseColors[this.owner.baseColorIndex];
				if (color == 1) {
					color = this.context.shadeColors[this.owner.shadeIndex];
				}
				else if (color == 2) {
					color = this.context.tintColors[this.owner.tintIndex];
				}
				else if (color == 3) {
					color = this.context.tintColors[this.owner.accentIndex];
				}
				this.renderer.drawTile(this.renderer.getAnimationSprite(this.owner.equipment[i].name, 4), left + 2, top + 2, 25, 25, color, baseColor, false, 0, 1);
			}
		}
	}

	public PartyMemberAvatar(final PartyMemberRow owner, final ClientContext ctx) {
		super(ctx);
		this.owner = owner;
	}
}
