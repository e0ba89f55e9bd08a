package ui.party;

import app.graph.ClientContext;
import ui.widget.Widget;

public class KickAction extends MenuAction {
	public final PartyMemberMenu menu;

	@Override
	public void execute() {
		// The name has its colour tags stripped. Action 3 is offered only when the local player is
		// the party leader.
		final String name = this.menu.row.getName();
		ClientContext ctx = ((Widget) this.menu.solver.system).context;
		ctx.connection.beginPacket(199);
		ctx.connection.putByte(11);
		ctx.connection.putByte(3);
		ctx.connection.putString(name);
		ctx.connection.sendPacket();
	}

	public KickAction(final PartyMemberMenu menu) {
		super();
		this.menu = menu;
	}
}
