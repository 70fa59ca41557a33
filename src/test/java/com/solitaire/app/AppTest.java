/*
 * Drives the app through its menu and touches, checking the first deal, the status line, that
 * options survive a new activity, the rules dialog, the sounds and the resume hook.
 */
package com.solitaire.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.mode.FreecellGame;
import app.mode.KlondikeGame;
import app.mode.PairRowMode;
import app.mode.ThirteenMode;

public class AppTest extends Play {
	@Test
	public void startsOnADealtBoard() {
		start(0);
		assertTrue(Game.mode instanceof FreecellGame);
		for (int i = 0; i < 4; i++) {
			assertEquals(1, pile(i).size());
			assertTrue(pile(i).top().isFaceUp());
			assertEquals(View.VISIBLE, pile(i).top().view.getVisibility());
			assertEquals(pile(i).getX(), pile(i).top().view.getX(), 0);
		}
		// 52 cards less the four dealt onto piles 0-3.
		assertEquals(48, pile(5).hidden());
		assertStatus(0, 0);
	}

	@Test
	public void eachGameDealsFromTheMenu() {
		start(0);
		int[] games = {R.id.klondike, R.id.pair_row, R.id.thirteen, R.id.freecell};
		Class<?>[] modes = {KlondikeGame.class, PairRowMode.class, ThirteenMode.class, FreecellGame.class};
		for (int i = 0; i < 4; i++) {
			menu(games[i]);
			assertEquals(modes[i], Game.mode.getClass());
			// Every mode deals something, so fewer than 52 cards stay in its stock.
			assertTrue(Game.mode.stock().size() < 52);
		}
	}

	@Test
	public void newGameDealsAgainFromZero() {
		start(R.id.klondike);
		touch(pile(8).top().view, pile(0).view);
		assertStatus(0, 1);
		menu(R.id.new_game);
		assertStatus(0, 0);
		// 47, the same count a fresh Klondike deal leaves in pile 9.
		assertEquals(47, pile(9).size());
		assertTrue(pile(0).isEmpty());
	}

	@Test
	public void settingsAreKeptAfterARestart() {
		start(0);
		menu(R.id.auto_play);
		menu(R.id.auto_complete);
		menu(R.id.draw_three);
		// A new activity reads the stored options back.
		start(0);
		assertTrue(Game.settings.isAutoPlay() && Game.settings.isAutoComplete());
		assertEquals("3", Game.settings.getDrawMode());
		menu(R.id.auto_play);
		assertFalse(Game.settings.isAutoPlay());
	}

	@Test
	public void rulesShowWhereTheModeHasThem() {
		start(R.id.thirteen);
		assertEquals(Constants.THIRTEEN_NAME, activity.getTitle());
		menu(R.id.rules);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Constants.THIRTEEN_RULES, shadowOf(dialog).getMessage());
	}

	@Test
	public void movesAndDealsPlaySounds() {
		start(R.id.freecell);
		ArrayList<String> heard = new ArrayList<>();
		listen(heard);
		tap(pile(5).view);
		menu(R.id.new_game);
		// The stock tap plays the move sound; the new deal plays the drop sound.
		assertEquals(Arrays.asList("move", "drop"), heard);
	}

	@Test
	public void resumeReachesTheMode() {
		start(R.id.klondike);
		board(4, "AS");
		// Flag 2 moves silently and unscored; the label reaches "3" only after pause and resume.
		Game.moveCard(card("2S"), pile(4), 2);
		assertEquals("2", label(pile(4)).getText());
		controller.pause().resume();
		assertEquals("3", label(pile(4)).getText());
	}
}
