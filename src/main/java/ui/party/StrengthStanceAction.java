/*
 * Flips solver flag 2, which the party menu shows in green or red as Strength under Shared XP.
 */
package ui.party;

public class StrengthStanceAction extends MenuAction {
	public final PartyMemberMenu menu;

	public StrengthStanceAction(final PartyMemberMenu menu) {
		super();
		this.menu = menu;
	}

	@Override
	public void run() {
		this.menu.solver.toggle(2);
	}
}
