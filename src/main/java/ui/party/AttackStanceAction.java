/*
 * Flips solver flag 0, which the party menu shows in green or red as Attack under Shared XP.
 */
package ui.party;

public class AttackStanceAction extends MenuAction {
	public final PartyMemberMenu menu;

	public AttackStanceAction(final PartyMemberMenu menu) {
		super();
		this.menu = menu;
	}

	@Override
	public void run() {
		this.menu.solver.toggle(0);
	}
}
