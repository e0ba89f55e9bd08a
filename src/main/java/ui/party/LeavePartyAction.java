package ui.party;

import app.graph.ClientContext;
import ui.widget.Widget;

/**
	* Send leave party packet
	*/
public class LeavePartyAction extends MenuAction {
	/**
	 * Sends 199/11 with action 2. Unlike kick (3) and promote (4), it carries no name.
	 */
	public final PartyMemberMenu menu;

	@Override
	public void execute() {
		ClientContext ctx = ((Widget) this.menu.solver.system).context;
		ctx.connection.beginPacket(199);
		ctx.connection.putByte(11);
		ctx.connection.putByte(2);
		ctx.connection.sendPacket();
	}

	public LeavePartyAction(final PartyMemberMenu menu) {
		super();
		this.menu = menu;
	}
}
