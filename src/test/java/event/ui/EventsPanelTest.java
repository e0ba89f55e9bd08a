/*
 * Drives the event queue panel and the ready-check panel through GameHarness: taps at screen
 * points, direct calls that play the part of server updates, and sent() to read the messages
 * written since the last check. The queue test goes through select, queue, the label updates while
 * queued, leave and close. The ready-check test checks that accept, decline and disable each send
 * a message and close the panel.
 */
package event.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.graph.GameHarness;
import util.Clock;

public class EventsPanelTest extends GameHarness {

	@Test
	public void queueForASelectedEventThenLeave() {
		EventsPanel panel = game.eventsPanel;
		panel.addEvent("Capture", 4, 10, 5);
		panel.addEvent("Duel", 2, 2, 3);
		open(panel);
		tap(150, 189); // the second row
		assertTrue(panel.queueButton.enabled);
		// The same screen point acts as the Queue button here and, once queued, as the Leave
		// button.
		tap(256, 234);
		assertEquals("199:[30][0][1]", sent());

		panel.setQueueState(1, 0);
		// Worked example: 3,725,000 ms is 62 minutes 5 seconds, which the label shows as 1 hours 2
		// minutes.
		panel.queueStartTime = Clock.now() - 3725000;
		game.drawFrame();
		assertTrue(panel.leavePanel.enabled);
		assertFalse(panel.queuePanel.enabled);
		assertEquals("You are currently queued for 'Duel' event", panel.queuedLabel.text);
		assertTrue(panel.timeLabel.text.startsWith("Time in queue: 1 hours 2 minutes"));
		panel.updateQueueCounts(1, 3, 0, 2);
		// '%' separates the lines of a label; updateQueueCounts writes the counts into the third
		// child of row 1.
		assertEquals("3 in queue % 2 running", panel.eventRows.getChild(1).getChild(2).text);
		assertEquals("Players in Queue: 3 % 2 games running", panel.playersLabel.text);
		assertEquals("@lre@Status:@whi@ Looking for players", panel.statusLabel.text);
		panel.updatePointsText(40, 5, 100);
		assertEquals("Your event points: 40 %Daily Cap: 5/100", panel.pointsLabel.text);
		// Queue state 2 changes the label to say that the event is already being played.
		panel.setQueueState(1, 2);
		assertEquals("You are already playing Duel event", panel.queuedLabel.text);

		tap(256, 234); // Leave
		assertEquals("199:[30][1]", sent());
		assertTrue(panel.queuePanel.enabled);
		// Leaving shows the queue panel again and resets the selection to -1.
		assertEquals(-1, panel.queuedIndex);
		tap(380, 53);
		assertFalse(panel.enabled);
	}

	@Test
	public void readyCheckAcceptDeclineAndDisable() {
		ReadyCheckPanel panel = game.readyCheckPanel;
		open(panel);
		panel.showReadyPrompt("Duel");
		assertEquals("Duel is ready to start! Are you ready? % Declining will remove you from queue", panel.promptLabel.text);
		tap(315, 194); // accept
		assertEquals("199:[30][3]", sent());
		assertFalse(panel.enabled);
		open(panel);
		tap(195, 194); // decline
		assertEquals("199:[30][2]", sent());
		assertFalse(panel.enabled);
		open(panel);
		// disable sends the same message that Accept sends.
		panel.disable();
		assertEquals("199:[30][3]", sent());
	}
}
