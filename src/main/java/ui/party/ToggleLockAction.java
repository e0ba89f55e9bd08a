/*
 * Flips the row's lock flag; while the row is locked, PartyMemberMenu will not start a drag.
 */
package ui.party;

public class ToggleLockAction extends MenuAction {
	public final PartyMemberMenu menu;

	public ToggleLockAction(final PartyMemberMenu menu) {
		super();
		this.menu = menu;
	}

	@Override
	public void run() {
		this.menu.locked = !this.menu.locked;
	}
}
