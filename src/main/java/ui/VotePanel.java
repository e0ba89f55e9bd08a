/*
 * Shows a small three-line vote status box near the top left. setVoteData stores the event name,
 * vote count and seconds left. On each onUpdate the three label texts are rebuilt from those
 * values, so new data appears on the next update. show and hide only toggle enabled.
 */
package ui;

import app.graph.ClientContext;

import ui.widget.Widget;

public class VotePanel extends Widget {

	public final Widget eventLabel;
	public final Widget voteCountLabel;
	public final Widget timeLeftLabel;

	public String eventName;
	public int votes;
	public int secondsLeft;

	public VotePanel(ClientContext context) {
		super(context);
		this.width = 150;
		this.height = 40;
		this.x = 0;
		this.y = 15;

		this.eventLabel = new Widget(context);

		this.eventLabel.text = "Vote for event: ";
		this.eventLabel.fontSize = 2;
		this.eventLabel.x = 5;
		this.eventLabel.y = 0;
		this.eventLabel.width = 275;
		this.eventLabel.height = 25;
		this.eventLabel.textColor = 16777215;
		this.eventLabel.pressedTextColor = 16777215;
		this.addChild(eventLabel);

		this.voteCountLabel = new Widget(context);

		this.voteCountLabel.text = "Vote count: ";
		this.voteCountLabel.fontSize = 2;
		this.voteCountLabel.x = 5;
		this.voteCountLabel.y = 12;
		this.voteCountLabel.width = 275;
		this.voteCountLabel.height = 25;
		this.voteCountLabel.textColor = 16777215;
		this.voteCountLabel.pressedTextColor = 16777215;
		this.addChild(voteCountLabel);

		this.timeLeftLabel = new Widget(context);

		// Placeholder texts are replaced on the first onUpdate.
		this.timeLeftLabel.text = "Your tickets: ";
		this.timeLeftLabel.fontSize = 2;
		this.timeLeftLabel.x = 5;
		this.timeLeftLabel.y = 24;
		this.timeLeftLabel.width = 275;
		this.timeLeftLabel.height = 25;
		this.timeLeftLabel.textColor = 16777215;
		this.timeLeftLabel.pressedTextColor = 16777215;
		this.addChild(timeLeftLabel);
	}

	public void show() {
		this.enabled = true;
	}

	@Override
	public void onUpdate() {
		this.eventLabel.text = "Voting for: " + "@cya@" + eventName;
		// The required total of 12 is part of the text, not a field.
		this.voteCountLabel.text = "Votes " + "@gre@" + votes + "@whi@ of 12 required (::vote)";
		// More than 60 seconds is shown as whole minutes, so 150 gives "2 minutes", while exactly
		// 60 is shown as "60 seconds".
		this.timeLeftLabel.text = "Vote ends in " + "@cya@" + ((secondsLeft > 60) ? (secondsLeft / 60) + "@whi@ minutes" : secondsLeft + " @whi@seconds") + " ";
	}

	public void hide() {
		this.enabled = false;
	}

	/**
	 * Only stores the values; the labels change on the next onUpdate.
	 */
	public void setVoteData(String eventName, int voteCount, int secondsLeft) {
		this.eventName = eventName;
		this.votes = voteCount;
		this.secondsLeft = secondsLeft;
	}

}
