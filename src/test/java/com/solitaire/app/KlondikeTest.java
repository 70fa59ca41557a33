/*
 * Plays Klondike: pile labels, moves onto the built piles 4-7, drags between tableau piles, a win
 * after emptying pile 9, and the stock tap with auto play on and off.
 */
package com.solitaire.app;

import static org.junit.Assert.*;

import org.junit.Test;

public class KlondikeTest extends Play {
	@Test
	public void playsTheWasteOntoBuiltPiles() {
		start(R.id.klondike);
		for (int i = 0; i < 4; i++) {
			assertEquals(i + 1, pile(i + 4).top().rank());
			assertEquals("" + (2 * i + 2), label(pile(i + 4)).getText());
		}
		assertEquals(47, pile(9).hidden());
		board(4, "AS");
		put(8, "2H");
		tap(card("2H").view);
		assertPile(4, "AS", "2H");
		// The 2H left pile 8 and one card stayed there.
		assertEquals(1, pile(8).size());
		assertStatus(50, 1);
		assertEquals("3", label(pile(4)).getText());
		put(0, "3D");
		menu(R.id.hint);
		assertTrue(hinted("3D"));
		Game.mode.clear();
		while (!pile(9).isEmpty())
			Game.moveCard(pile(9).top(), pile(4 + pile(9).size() % 4), 2);
		tap(pile(0).view);
		assertEquals("You won!", toast());
	}

	@Test
	public void buildsBySteps() {
		start(R.id.klondike);
		board(7, "JC");
		put(5, "QH");
		put(6, "KD");
		put(8, "3D");
		touch(card("3D").view, pile(7).view);
		// The 3D drop onto pile 7 is refused.
		assertPile(8, "3D");
		put(8, "2D");
		touch(card("2D").view, pile(7).view);
		assertPile(7, "JC", "2D");
		assertEquals("A", label(pile(5)).getText());
		assertEquals(" ", label(pile(6)).getText());
		touch(card("2D").view, pile(0).view);
		touch(card("3D").view, pile(0).view);
		touch(card("3D").view, pile(1).view);
		assertPile(0, "3D");
	}

	@Test
	public void stockTapFollowsAutoPlay() {
		start(R.id.klondike);
		menu(R.id.auto_play);
		tap(pile(9).view);
		// With auto play on, the stock tap leaves two cards in pile 8.
		assertEquals(2, pile(8).size());
		menu(R.id.auto_play);
		tap(pile(9).view);
		assertEquals(1, pile(0).size());
		// With it off, a second tap puts one card in pile 0 and leaves pile 8 at two.
		assertEquals(2, pile(8).size());
	}
}
