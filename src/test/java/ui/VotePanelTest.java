package ui;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import app.graph.GameInput;
import java.io.ByteArrayOutputStream;
import net.PacketBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import render.AssetStore;

@RunWith(RobolectricTestRunner.class)
public class VotePanelTest {
	@Test
	public void voteDataShowsOnTheNextUpdateInMinutesOrSeconds() {
		GameInput ctx = new GameInput(new AssetStore(Bitmap.createBitmap(512, 346, Bitmap.Config.RGB_565)),
				new PacketBuffer(new ByteArrayOutputStream()));
		ctx.createWidgets();
		VotePanel vote = ctx.votePanel;
		vote.setVoteData("Drop party", 5, 125);
		assertEquals("Vote for event: ", vote.eventLabel.text);
		ctx.drawFrame();
		assertEquals("Voting for: @cya@Drop party", vote.eventLabel.text);
		assertEquals("Votes @gre@5@whi@ of 12 required (::vote)", vote.voteCountLabel.text);
		assertEquals("Vote ends in @cya@2@whi@ minutes ", vote.ticketsLabel.text);
		vote.setVoteData("Drop party", 6, 60);
		ctx.drawFrame();
		assertEquals("Vote ends in @cya@60 @whi@seconds ", vote.ticketsLabel.text);
		vote.hide();
		assertFalse(vote.enabled);
		vote.setVoteData("Drop party", 7, 30);
		ctx.drawFrame();
		assertEquals("Votes @gre@6@whi@ of 12 required (::vote)", vote.voteCountLabel.text);
		vote.show();
		ctx.drawFrame();
		assertEquals("Vote ends in @cya@30 @whi@seconds ", vote.ticketsLabel.text);
	}
}
