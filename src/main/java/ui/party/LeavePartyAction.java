/*
 * Sends party packet 199 with bytes 11 and 2 and no name. The menu offers this action only on the
 * player's own row.
 */
package ui.party;

import app.graph.ClientContext;
import ui.widget.Widget;

/**
	* Send leave party packet
	*/
public class LeavePartyAction extends MenuAction {
	public final PartyMemberMenu menu;

	@Override
	public void run() {
		ClientContext ctx = ((Widget) this.menu.solver.system).context;
		ctx.packetOut.beginPacket(199);
		ctx.packetOut.writeByte(11);
		ctx.packetOut.writeByte(2);
		ctx.packetOut.sendPacket();
	}

	public LeavePartyAction(final PartyMemberMenu menu) {
		super();
		this.menu = menu;
	}
}
