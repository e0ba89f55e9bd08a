/*
 * Flips solver flag 1, which the party menu shows in green or red as Defense under Shared XP.
 */
package ui.party;

public class DefenseStanceAction extends MenuAction {
	public final PartyMemberMenu menu;

	public DefenseStanceAction(final PartyMemberMenu menu) {
		super();
		this.menu = menu;
	}

	@Override
	public void run() {
		this.menu.solver.toggle(1);
	}
}
