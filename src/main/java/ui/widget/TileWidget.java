package ui.widget;

import data.gamefile.NpcRecord;

import app.graph.ClientContext;

import app.graph.GameData;

public class TileWidget extends Widget {
	public int npcId;
	public final int row;

	/**
	 * row picks both the formation row and the sprite row for each part.
	 */
	public TileWidget(ClientContext ctx, int npcId, int row) {
		super(ctx);
		this.npcId = npcId;
		this.row = row;
	}

	@Override
	public void onLayoutDone() {
		NpcRecord npc = GameData.getNpc(npcId);
		// An unknown NPC draws nothing.
		if(npc == null) {
			return;
		}
		// context.formation[row] must have at least 12 entries, each a valid index into npc.slots.
		for (int i = 0; i < 12; ++i) {
			int slot = context.formation[row][i];
			int partId = npc.slots[slot];
			// A negative part id or one with no ability record leaves its slot empty.
			if (partId < 0 || GameData.getAnimation(partId) == null) {
				continue;
			}
			int type = GameData.getAnimation(partId).offsetY;
			// unknown part types pass their type value on as the color
			int color = type;
			int base;
			// Types 1 to 3 take their own colour from the record plus the shared base colour;
			// other types use base 0.
			if (type == 1) {
				color = npc.frames;
				base = npc.variant;
			} else if (type == 2) {
				color = npc.sound;
				base = npc.variant;
			} else if (type == 3) {
				color = npc.pose;
				base = npc.variant;
			} else {
				base = 0;
			}

			// Each part covers the whole widget box in formation order, so later slots paint over
			// earlier ones, after the children are drawn.
			renderer.drawTile(renderer.getTileSprite(partId, row), getAbsoluteX(), getAbsoluteY(), width, height, color, base, false, 0, 1);
		}
	}
}
