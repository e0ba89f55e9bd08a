package ui.party;

/**
 * One entry of a popup menu: MenuList runs it when its row is chosen.
 */
public abstract class MenuAction {
	public abstract void run();
}
