/*
 * Plays the thirteen game: checks its deal, pair removal by drag and tap, stock turning and redeal
 * with its score and sounds, and a king sweep that wins.
 */
package com.solitaire.app;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class ThirteenTest extends Play {
	@Test
	public void removesFreePairs() {
		start(R.id.thirteen);
		// Piles 0 to 27 each start with one face-up card, pile 29 holds 23 hidden cards and pile
		// 30 holds one card.
		for (int i = 0; i < 28; i++)
			assertTrue(pile(i).size() == 1 && pile(i).top().isFaceUp());
		assertEquals(1, pile(30).size());
		assertEquals(23, pile(29).hidden());
		board(21, "6S");
		put(22, "7H");
		put(23, "8D");
		put(24, "5H");
		put(15, "KC");
		put(16, "5C");
		menu(R.id.hint);
		assertTrue(hinted("6S"));
		// Dropping 6S onto 8D leaves it in place, while dropping it onto 7H (6 + 7 = 13) sends
		// both to pile 28, scoring 50 in two moves.
		touch(card("6S").view, pile(23).view);
		assertPile(21, "6S");
		touch(card("6S").view, pile(22).view);
		assertPile(28, "7H", "6S");
		assertStatus(50, 2);
		tap(card("5C").view);
		assertPile(16, "5C");
		tap(card("KC").view);
		assertPile(28, "7H", "6S", "KC");
	}

	@Test
	public void turnsPairsAndRedealsTheStock() {
		start(R.id.thirteen);
		ArrayList<String> heard = new ArrayList<>();
		listen(heard);
		board(21, "6S");
		put(29, "7H");
		tap(pile(29).view);
		assertPile(28, "6S", "7H");
		tap(pile(31).view);
		assertEquals(1, pile(30).size());
		while (!pile(29).isEmpty())
			Game.moveCard(pile(29).top(), pile(30), 2);
		// Once pile 29 has been emptied into pile 30, tapping 29 leaves it with 50 hidden cards
		// and the score at -150.
		tap(pile(29).view);
		assertEquals(50, pile(29).hidden());
		assertStatus(-150, 3);
		assertTrue(heard.containsAll(Arrays.asList("sweep", "drop")));
	}

	@Test
	public void sweepsKingsAndWins() {
		start(R.id.thirteen);
		board(21, "KS");
		tap(pile(31).view);
		assertPile(21, "KS");
		menu(R.id.auto_complete);
		tap(pile(31).view);
		assertPile(28, "KS");
		assertEquals("You won!", toast());
		menu(R.id.draw_three);
		assertFalse(Game.mode.isWon());
	}
}
