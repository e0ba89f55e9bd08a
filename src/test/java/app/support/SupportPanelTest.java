/*
 * Drives the support panel's three forms and the help ticket panel by screen taps and typed keys.
 * It checks which sub-panel is shown, the character counter, and each packet: opcode 199, 17, a
 * form byte, then the text ended by a newline byte.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.graph.GameHarness;

public class SupportPanelTest extends GameHarness {

	@Test
	public void supportFormsSendTheirTextAndClose() {
		SupportPanel panel = game.supportPanel;
		open(panel);
		tap(136, 172); // Submit suggestion
		assertTrue(panel.suggestionPanel.enabled);
		assertFalse(panel.bugPanel.enabled || panel.ticketPanel.enabled);
		type("Hi there");
		game.drawFrame();
		// The counter shows typed length out of 255, without the * cursor.
		assertEquals("8/255", ((SuggestionCharCounter) panel.suggestionPanel).counter.text);
		tap(295, 245);
		assertEquals("199:[17][2]Hi there[10]", sent());
		// Sending empties the form, so a second submit sends nothing.
		assertEquals("0/255", ((SuggestionCharCounter) panel.suggestionPanel).counter.text);
		tap(295, 245);
		assertEquals("", sent());

		tap(136, 132); // Submit bug
		assertTrue(panel.bugPanel.enabled);
		type("lag");
		tap(295, 245);
		assertEquals("199:[17][3]lag[10]", sent());

		tap(136, 212); // Open a ticket
		assertTrue(panel.ticketPanel.enabled && panel.ticketPanel.openTicketForm.enabled);
		type("help");
		tap(295, 245);
		assertEquals("199:[17][0]help[10]", sent());
		// An active ticket swaps the open form for the active one, whose button sends [17][1] with
		// no text.
		panel.setTicketStatus("", true);
		game.drawFrame();
		assertTrue(panel.ticketPanel.activeTicketForm.enabled);
		assertFalse(panel.ticketPanel.openTicketForm.enabled);
		tap(290, 248);
		assertEquals("199:[17][1]", sent());

		// The close button sits at (360, 85).
		tap(360, 85);
		assertFalse(panel.enabled);
	}

	@Test
	public void helpTicketTypesUpToTheCapAndSubmitSendsItAndKeepsTheMarker() {
		HelpTicketPanel help = game.helpTicketPanel;
		open(help);
		// Backspace deletes b, and the newline neither enters the text nor submits.
		type("ab\bc\n");
		game.drawFrame();
		assertEquals("ac*", help.inputField.text);
		assertEquals("2/255", help.counterLabel.text);
		// After 300 keys the field stops at 256 characters including the * cursor: the 2 earlier
		// characters plus 253 x's.
		for (int i = 0; i < 300; i++) {
			game.keyTyped('x');
		}
		assertEquals(256, help.inputField.text.length());
		tap(256, 255); // Submit
		assertEquals("199:[17][0]ac" + "x".repeat(253) + "[10]", sent());
		// After submitting, the field is empty, so the next key starts fresh and the counter
		// restarts at 1.
		type("z");
		game.drawFrame();
		assertEquals("z*", help.inputField.text);
		assertEquals("1/255", help.counterLabel.text);
		tap(360, 85);
		assertFalse(help.enabled);
	}
}
