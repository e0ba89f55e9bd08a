/*
 * Tests the two deathmatch panels, request and confirm, by setting the opponent, the offered items
 * and the rule states, drawing a frame and tapping the buttons. The request panel shows each
 * offered item as a slot, and changing a rule after accepting clears that acceptance. sent()
 * returns the request panel's accept, rule and decline messages in order. The confirm panel turns
 * each rule state into a sentence, and its accept, decline and disable each send a message.
 */
package ui.deathmatch;

import static org.junit.Assert.*;

import app.graph.GameHarness;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeathmatchTest extends GameHarness {
    @Test
    public void requestThenConfirm() {
        DeathmatchRequestPanel request = game.deathmatchRequest;
        assertFalse(request.enabled);
        request.setOpponentName("Bob");
        int[] ids = new int[30], counts = new int[30];
        ids[0] = 0; // coins, stackable
        counts[0] = 1500;
        ids[1] = 1; // a sword
        counts[1] = 1;
        request.setOfferedItems(ids, counts);
        request.enabled = true;
        game.drawFrame();
        assertEquals("Deathmatch with Bob", request.titleLabel.text);
        // The stackable slot shows its count of 1500 as text, the sword slot shows an image with
        // no text, and the empty third slot shows no image.
        assertEquals("1500", request.opponentInventory.getChild(0).getChild(0).text);
        assertTrue(shows(request.opponentInventory.getChild(0).getChild(0)));
        assertTrue(shows(request.rulesInfoLabel));
        assertNull(request.opponentInventory.getChild(1).getChild(0).text);
        assertTrue(request.opponentInventory.getChild(1).hasImage);
        assertFalse(request.opponentInventory.getChild(2).hasImage);
        assertFalse(request.opponentAcceptedLabel.enabled);

        tap(1, request.acceptButton);
        assertEquals("Waiting for other player", request.acceptButton.text);
        tap(1, request.rulesPanel.getChild(2));
        // Toggling rule 2 after accepting cancels the acceptance and clears the button text.
        assertTrue(request.ruleStates[2]);
        assertFalse(request.accepted);
        assertNull(request.acceptButton.text);
        tap(1, request.declineButton);
        // In order: the accept message, the rule message with its six flags and only index 2 set,
        // then the decline message.
        assertEquals("213:[2] | 213:[1][0][0][1][0][0][0] | 213:[3]", sent());
        request.setOpponentAccepted(true);
        game.drawFrame();
        assertTrue(request.opponentAcceptedLabel.enabled);
        request.disable();
        assertFalse(request.enabled);
        // disable sends the same message as Decline.
        assertEquals("213:[3]", sent());

        DeathmatchConfirmPanel confirm = game.deathmatchConfirm;
        confirm.setRuleStates(new boolean[] {true, false, false, false, false, true});
        confirm.setOfferedItems(ids, counts);
        confirm.enabled = true;
        game.drawFrame();
        // Rule 0 set gives "can't use potions", rule 1 unset gives "can use prayers", and rule 5
        // set gives "keep your inventory"; when all six are cleared, rule 5 reads "lose".
        assertEquals("You can't use potions during this fight", confirm.rulesPanel.getChild(0).text);
        assertEquals("You can use prayers in this fight", confirm.rulesPanel.getChild(1).text);
        assertEquals("You keep your inventory on death", confirm.rulesPanel.getChild(5).text);
        confirm.setRuleStates(new boolean[6]);
        game.drawFrame();
        assertEquals("You lose your inventory on death", confirm.rulesPanel.getChild(5).text);
        assertTrue(shows(confirm.opponentInventory.getChild(0).getChild(0)));
        tap(1, confirm.acceptButton);
        assertEquals("Waiting for other player", confirm.acceptButton.text);
        tap(1, confirm.declineButton);
        confirm.disable();
        // On the confirm panel, Accept sends [4]'s neighbour [3], while Decline and disable each
        // send [4].
        assertEquals("213:[3] | 213:[4] | 213:[4]", sent());
    }
}
