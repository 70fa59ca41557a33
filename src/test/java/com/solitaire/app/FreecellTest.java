/*
 * Plays Freecell from the deal through a stock tap, a hint, taps and drags onto pile 4, to a win.
 */
package com.solitaire.app;

import static org.junit.Assert.*;

import com.solitaire.app.model.Card;

import org.junit.Test;

import java.util.ArrayList;

public class FreecellTest extends Play {
	@Test
	public void playsFromDealToDiscard() {
		start(R.id.freecell);
		for (int i = 0; i < 4; i++)
			assertTrue(pile(i).size() == 1 && pile(i).top().isFaceUp());
		assertEquals(48, pile(5).hidden());
		tap(pile(5).view);
		for (int i = 0; i < 4; i++)
			assertTrue(pile(i).size() == 2 && pile(i).top().isFaceUp());
		// 48 less one card to each of piles 0-3.
		assertEquals(44, pile(5).size());

		board(0, "5S");
		put(1, "9S");
		put(2, "AH");
		put(3, "KD");
		menu(R.id.hint);
		assertTrue(hinted("5S"));
		menu(R.id.hint);
		// 5S is already dismissed, so the second request finds nothing.
		assertEquals("No hint", toast());
		tap(card("5S").view);
		assertPile(4, "5S");
		// 50 points and one move for the discard.
		assertStatus(50, 1);
	}

	@Test
	public void discardsOnlyUnderAHigherCardOfItsSuit() {
		start(R.id.freecell);
		board(0, "9S");
		put(1, "5S");
		put(2, "AH");
		tap(card("AH").view);
		assertPile(3, "AH");
		tap(card("9S").view);
		assertPile(2, "9S");
		touch(card("9S").view, pile(4).view);
		// The drop is refused and the card snaps back to pile 2's x.
		assertPile(2, "9S");
		assertEquals(pile(2).getX(), card("9S").view.getX(), 0);
		touch(card("5S").view, pile(4).view);
		assertPile(4, "5S");
	}

	@Test
	public void isWonWithTheFourAcesAlone() {
		start(R.id.freecell);
		board(0, "AS", "3H");
		put(1, "AH");
		put(2, "AD");
		put(3, "AC");
		for (Card card : new ArrayList<>(pile(5).cards))
			Game.moveCard(card, pile(4), 2);
		tap(card("3H").view);
		assertEquals("You won!", toast());
	}
}
