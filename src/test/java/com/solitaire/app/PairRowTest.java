/*
 * Plays the pair-row game through taps, drags and the menu, checking the deal, a hint, run moves,
 * a full spade run sent home, and the win and no-moves toasts.
 */
package com.solitaire.app;

import static org.junit.Assert.*;

import org.junit.Test;

public class PairRowTest extends Play {
	@Test
	public void buildsRunsAndSendsSuitsHome() {
		start(R.id.pair_row);
		int[] sizes = {1, 2, 3, 4, 5, 6, 7, 8, 8, 8};
		for (int i = 0; i < 10; i++)
			assertEquals(0, pile(i).size() - sizes[i] + pile(i).hidden());
		board(0, "KD", "5H");
		put(1, "6H");
		menu(R.id.hint);
		assertTrue(hinted("5H"));
		board(0, "9S", "8H");
		put(1, "TC");
		put(2, "5D");
		touch(card("9S").view, pile(1).view);
		assertPile(1, "TC", "9S", "8H");
		touch(card("5D").view, pile(1).view);
		assertPile(2, "5D");
		board(0, "KS", "QS", "JS", "TS", "9S", "8S", "7S", "6S", "5S", "4S", "3S", "2S", "AS");
		tap(card("KS").view);
		assertEquals(13, pile(13).size());
		assertStatus(200, 2);
		for (int i = 0; i < 39; i++)
			Game.moveCard(Game.mode.stock().top(), pile(10 + i % 3), 2);
		tap(pile(0).view);
		assertEquals("You won!", toast());
	}

	@Test
	public void saysWhenNoRowCanMove() {
		start(R.id.pair_row);
		board(0, "2S");
		put(1, "3H");
		tap(card("2S").view);
		assertEquals("No more moves", toast());
	}
}
