/*
 * Sends party packet 199 with bytes 11 and 4 and the row's bare name. The menu offers this action
 * only when the player leads the party and the row is another member.
 */
package ui.party;

import app.graph.ClientContext;
import ui.widget.Widget;

public class PromoteAction extends MenuAction {
	public final PartyMemberMenu menu;

	@Override
	public void run() {
		final String name = this.menu.row.getName();
		ClientContext ctx = ((Widget) this.menu.solver.system).context;
		ctx.packetOut.beginPacket(199);
		ctx.packetOut.writeByte(11);
		ctx.packetOut.writeByte(4);
		ctx.packetOut.writeString(name);
		ctx.packetOut.sendPacket();
	}

	public PromoteAction(final PartyMemberMenu menu) {
		super();
		this.menu = menu;
	}
}
