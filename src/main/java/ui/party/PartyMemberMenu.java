package ui.party;

import input.ClickHandler;
import solver.LayoutSolver;
import ui.widget.MenuList;
import ui.widget.Widget;

/**
 * Right click (button == 2) builds the row's context menu. Left button drags the row, but only while it
 * is unlocked.
 */
public class PartyMemberMenu extends ClickHandler {
	public boolean locked;
	public boolean dragging;
	public final PartyMemberRow row;
	public final LayoutSolver solver;

	public PartyMemberMenu(final PartyMemberRow row, final LayoutSolver solver) {
		super(1);
		this.locked = true;
		this.dragging = false;
		this.row = row;
		this.solver = solver;
	}

	@Override
	public boolean onTouchDown(final int button, final int x, final int y) {
		if (button == 2) {
			((MenuList) this.solver.planner).reset();
			// The menu has already been reset, so while busy it stays empty.
			if (((Widget) this.solver.system).context.busy) {
				return false;
			}
			((MenuList) this.solver.planner).addItem(this.locked ? "Unlock" : "Lock", new ToggleLockAction(this));
			// The local player's own row gets Leave and Shared XP options; other rows may get Kick
			// and Promote. The comparison ignores case.
			if (!this.row.getName().equalsIgnoreCase(this.row.context.player.name)) {
				PartyMemberRow leader = null;
				// Assumes the solver's widget has at least five children, all PartyMemberRow.
				// Otherwise the get or cast throws.
				for (int i = 0; i < 5; ++i) {
					final PartyMemberRow member = (PartyMemberRow) ((Widget) this.solver.system).children.get(i);
					if (member.isLeader) {
						leader = member;
						break;
					}
				}
				// Only the party leader may kick or promote other members
				if (leader != null && leader.getName().equalsIgnoreCase(this.row.context.player.name)) {
					((MenuList) this.solver.planner).addItem("Kick", new KickAction(this));
					((MenuList) this.solver.planner).addItem("Promote", new PromoteAction(this));
				}
			}
			else {
				((MenuList) this.solver.planner).addItem("Leave Party", new LeavePartyAction(this));
				final MenuList menuList = new MenuList((MenuList) this.solver.planner);
				// Green means the flag is set, red means it is clear.
				menuList.addItem(((this.solver.getFlag(0)) ? "@gre@" : "@red@") + "Attack", new AttackStanceAction(this));
				menuList.addItem(((this.solver.getFlag(1)) ? "@gre@" : "@red@") + "Defense", new DefenseStanceAction(this));
				menuList.addItem(((this.solver.getFlag(2)) ? "@gre@" : "@red@") + "Strength", new StrengthStanceAction(this));
				((MenuList) this.solver.planner).addSubmenu("Shared XP", menuList);
			}
			((MenuList) this.solver.planner).resize(x - ((Widget) this.solver.system).getAbsoluteX() - 50, y - ((Widget) this.solver.system).getAbsoluteY() - 10);
			return true;
		}
		// Left click is consumed only while dragging or unlocked, and never while the menu is
		// open.
		return button == 1 && (this.dragging || !this.locked) && !((MenuList) this.solver.planner).enabled;
	}

	@Override
	public boolean onHover(final int x, final int y) {
		if (this.dragging) {
			// Keeps the pointer 62 px right of and 15 px below the row's left edge and top. The
			// right and bottom edges are clamped to the screen, the left to 0, and the top is not
			// clamped. For example, at width 800 with x = 790: 728 + 125 > 800, so rowX becomes 675.
			int rowX = x - 62;
			int rowY = y - 15;
			if (rowX + this.row.width > this.row.context.screenWidth) {
				rowX -= rowX + this.row.width - this.row.context.screenWidth;
			}
			if (rowY + this.row.height > this.row.context.screenHeight) {
				rowY -= rowY + this.row.height - this.row.context.screenHeight;
			}
			if (rowX < 0) {
				rowX = 0;
			}
			this.row.x = rowX;
			this.row.y = rowY;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchMove(final int x, final int y, final int button) {
		// A drag starts only for button == 1 on an unlocked row, with no menu open and the context not
		// busy.
		if (button == 1 && !this.dragging && !this.locked && !((MenuList) this.solver.planner).enabled) {
			if (((Widget) this.solver.system).context.busy) {
				return false;
			}
			this.dragging = true;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchCancel(final int x, final int y) {
		// Any release ends the drag.
		this.dragging = false;
		return true;
	}
}
