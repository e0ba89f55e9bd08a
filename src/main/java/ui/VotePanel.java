package ui;

import app.graph.ClientContext;

import ui.widget.Widget;

/**
 * Small overlay showing a vote's event name, vote count and remaining time. Text is rebuilt from
 * the stored fields on each update.
 */
public class VotePanel extends Widget {

	public final Widget eventLabel;
	public final Widget voteCountLabel;
	public final Widget ticketsLabel;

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
		// The labels are spaced 12 pixels apart vertically.
		this.voteCountLabel.y = 12;
		this.voteCountLabel.width = 275;
		this.voteCountLabel.height = 25;
		this.voteCountLabel.textColor = 16777215;
		this.voteCountLabel.pressedTextColor = 16777215;
		this.addChild(voteCountLabel);

		this.ticketsLabel = new Widget(context);

		this.ticketsLabel.text = "Your tickets: ";
		this.ticketsLabel.fontSize = 2;
		this.ticketsLabel.x = 5;
		this.ticketsLabel.y = 24;
		this.ticketsLabel.width = 275;
		this.ticketsLabel.height = 25;
		this.ticketsLabel.textColor = 16777215;
		this.ticketsLabel.pressedTextColor = 16777215;
		this.addChild(ticketsLabel);
	}

	public void show() {
		this.enabled = true;
	}

	@Override
	public void onUpdate() {
		this.eventLabel.text = "Voting for: " + "@cya@" + eventName;
		this.voteCountLabel.text = "Votes " + "@gre@" + votes + "@whi@ of 12 required (::vote)";
		// Above 60 seconds, whole minutes are shown by integer division, for example 125 gives 2
		// minutes. Otherwise seconds are shown.
		this.ticketsLabel.text = "Vote ends in " + "@cya@" + ((secondsLeft > 60) ? (secondsLeft / 60) + "@whi@ minutes" : secondsLeft + " @whi@seconds") + " ";
	}

	public void hide() {
		this.enabled = false;
	}

	/**
	 * Only stores the values. The labels change on the next onUpdate.
	 */
	public void setVoteData(String eventName, int voteCount, int secondsLeft) {
		this.eventName = eventName;
		this.votes = voteCount;
		this.secondsLeft = secondsLeft;
	}

}
