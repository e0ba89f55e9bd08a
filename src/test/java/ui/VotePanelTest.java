/*
 * Tests that vote data passed to VotePanel shows only after the next drawFrame, with the time left
 * given in minutes or in seconds. It also checks how data that arrives while the panel is hidden
 * shows once the panel is shown again.
 */
package ui;

import static org.junit.Assert.*;

import app.graph.GameHarness;
import org.junit.Test;

public class VotePanelTest extends GameHarness {
	@Test
	public void voteDataShowsOnTheNextUpdateInMinutesOrSeconds() {
		VotePanel vote = game.votePanel;
		assertFalse("no vote shows until one is shown", vote.enabled);
		vote.show();
		String shown = vote.eventLabel.text;
		vote.setVoteData("Drop party", 5, 125);
		// setVoteData does not change the labels right away; they change on the next frame.
		assertEquals(shown, vote.eventLabel.text);
		game.drawFrame();
		assertEquals("Voting for: @cya@Drop party", vote.eventLabel.text);
		assertEquals("Votes @gre@5@whi@ of 12 required (::vote)", vote.voteCountLabel.text);
		// 125 seconds is shown as 2 whole minutes, while 60 seconds is shown in seconds.
		assertEquals("Vote ends in @cya@2@whi@ minutes ", vote.timeLeftLabel.text);
		vote.setVoteData("Drop party", 6, 60);
		game.drawFrame();
		assertEquals("Vote ends in @cya@60 @whi@seconds ", vote.timeLeftLabel.text);
		vote.hide();
		assertFalse(vote.enabled);
		vote.setVoteData("Drop party", 7, 30);
		game.drawFrame();
		// Data set while the panel is hidden leaves the vote count at 6, but after show and a
		// frame the time reads 30 seconds.
		assertEquals("Votes @gre@6@whi@ of 12 required (::vote)", vote.voteCountLabel.text);
		vote.show();
		game.drawFrame();
		assertEquals("Vote ends in @cya@30 @whi@seconds ", vote.timeLeftLabel.text);
	}
}
