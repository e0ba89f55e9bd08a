package ui.party;

import app.graph.ClientContext;
import ui.widget.Panel;

public class PartyMemberAvatar extends Panel {
	public final PartyMemberRow owner;

	@Override
	public void onLayoutDone() {
		// 3 px inset. The circle has radius 15 and is centred 15 px in, and it is drawn in colour
		// 0 while pressed.
		int n = this.getAbsoluteX() + 3;
		int n2 = this.getAbsoluteY() + 3;
		this.renderer.fillCircle(n + 15, n2 + 15, 15, this.pressed ? 0 : ((int[]) this.context.memberColors.colors)[this.owner.colorIndex], 80);
		if (this.owner.isLeader) {
			this.renderer.drawSprite(this.renderer.getSprite("crowns", 2), n + 1, n2 + 1, 8, 8, 0, 0, 0, 255, false, 0, 1);
		}
		if (this.owner.equipment == null) {
			return;
		}
		// Assumes a non-null equipment array has at least 12 entries; null slots are skipped.
		for (int i = 0; i < 12; ++i) {
			if (this.owner.equipment[i] != null) {
				int spriteID = this.owner.equipment[i].offsetY;
				int n3 = this.context.baseColors[this.owner.baseColorIndex];
				// Values 1, 2 and 3 are replaced by palette colours (shade, tint, accent tint);
				// any other value is passed through unchanged.
				if (spriteID == 1) {
					spriteID = this.context.shadeColors[this.owner.shadeIndex];
				}
				else if (spriteID == 2) {
					spriteID = this.context.tintColors[this.owner.tintIndex];
				}
				else if (spriteID == 3) {
					spriteID = this.context.tintColors[this.owner.accentIndex];
				}
				this.renderer.drawTile(this.renderer.getAnimationSprite(this.owner.equipment[i].name, 4), n + 2, n2 + 2, 25, 25, spriteID, n3, false, 0, 1);
			}
		}
	}

	public PartyMemberAvatar(final PartyMemberRow owner, final ClientContext ctx) {
		super(ctx);
		this.owner = owner;
	}
}
