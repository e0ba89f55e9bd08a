/*
 * Shows a small box in the bottom-right corner with a levels line, a countdown line while minutes
 * remain, and three skull icons. The setters only store values, clamping level and progress, and
 * onUpdate turns the stored state into positions, text and visibility, so changes appear at the
 * next update.
 */
package game.ui;

import ui.widget.Widget;

import app.graph.ClientContext;

/**
 * 
 * 《显示枭首信息Widget》
 *
 *
 */
public class SkullWidget extends Widget {

	public SkullWidget(ClientContext context) {
		super(context);
		width = 100;
		height = 70;
		// The widget is anchored to the bottom-right corner with a 5 px right margin. For example,
		// screenWidth = 800 gives x = 695.
		x = context.screenWidth - width - 5;
		y = context.screenHeight - height;
		levelLabel = new Widget(context);
		levelLabel.text = "";
		levelLabel.x = 5;
		levelLabel.y = 0;
		levelLabel.width = width - 17;
		levelLabel.height = 25;
		levelLabel.textColor = levelLabel.pressedTextColor = 0xFFFFFF;
		levelLabel.fontSize = 1;
		levelLabel.centerText = true;
		addChild(levelLabel);
		skullLabel = new Widget(context);
		skullLabel.text = "Skull left ";
		skullLabel.fontSize = 1;
		skullLabel.x = 20;
		skullLabel.y = 25;
		skullLabel.width = width - 25;
		skullLabel.height = 25;
		skullLabel.textColor = skullLabel.pressedTextColor = 0xFFFFFF;
		addChild(skullLabel);
		leftSkullIcon = new Widget(context);
		leftSkullIcon.x = 25;
		leftSkullIcon.y = 8;
		leftSkullIcon.width = 24;
		leftSkullIcon.height = 24;
		leftSkullIcon.setImage(renderer.getIcon(11), 19, 19, 0);
		addChild(leftSkullIcon);
		rightSkullIcon = new Widget(context);
		rightSkullIcon.width = 24;
		rightSkullIcon.height = 24;
		rightSkullIcon.x = 55;
		rightSkullIcon.y = 8;
		rightSkullIcon.setImage(renderer.getIcon(11), 19, 19, 0);
		addChild(rightSkullIcon);
		Widget skullIcon = new Widget(context);
		skullIcon.width = 24;
		skullIcon.height = 24;
		skullIcon.setImage(renderer.getIcon(11), 19, 19, 0);
		skullIcon.x = 40;
		skullIcon.y = 5;
		addChild(skullIcon);
	}

	@Override
	public void onUpdate() {
		// Position is recomputed on each update so the box follows a change in screen size.
		x = context.screenWidth - width - 5;
		y = context.screenHeight - height;
		// Only the two side skulls follow skullVisible; the centre skull created in the
		// constructor is not toggled here.
		leftSkullIcon.enabled = skullVisible;
		rightSkullIcon.enabled = skullVisible;
		// For level 5 and progress 10 the text reads "Lvls: 5 - 10".
		levelLabel.text = "Lvls: " + level + " - " + progress;
		// With time left, e.g. 5 minutes, the line reads "5 mins left" and the levels line moves
		// to y 35; otherwise the countdown is hidden and the levels line sits at y 25.
		if (minutesLeft > 0) {
			levelLabel.x = 10;
			levelLabel.y = 35;
			skullLabel.text = minutesLeft + " mins left";
			skullLabel.enabled = true;
		} else {
			levelLabel.x = 10;
			levelLabel.y = 25;
			skullLabel.enabled = false;
		}
	}

	public void setMinutesLeft(int minutes) {
		minutesLeft = minutes;
	}

	public void setSkullVisible(boolean visible) {
		skullVisible = visible;
	}

	public void setProgress(int value) {
		progress = value;
		// Upper bound only: 200 becomes 123, while negative values are kept.
		if (progress > 123)
			progress = 123;
	}

	public void setLevel(int value) {
		level = value;
		// Lower bound only: 1 becomes 3, and any value above 3 is kept.
		if (level <= 3)
			level = 3;
	}

	public final Widget skullLabel;

	public int level;

	public int progress;

	public int minutesLeft;

	public Widget levelLabel;

	public final Widget leftSkullIcon;

	public final Widget rightSkullIcon;

	public boolean skullVisible;
}
