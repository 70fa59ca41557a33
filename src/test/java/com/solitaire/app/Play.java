/*
 * Base for the app's tests: it starts MainActivity under Robolectric, picks games from the menu
 * and places cards by name. It then sends touch events to the board view and reads back piles,
 * status text, labels, hint colours, sounds and toasts. board and put change Game state directly,
 * then call Game.show() once.
 */
package com.solitaire.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solitaire.app.model.Card;
import com.solitaire.app.model.Pile;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Plays the app as a user does: menu, taps and drags on the board. */
@RunWith(RobolectricTestRunner.class)
public abstract class Play {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	/**
	 * Robolectric's setup() runs the activity through create, start and resume; a game id of 0
	 * skips the menu pick.
	 */
	void start(int game) {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		if (game != 0)
			menu(game);
	}

	void menu(int id) {
		shadowOf(activity).clickMenuItem(id);
	}

	static Pile pile(int i) {
		return Game.piles[i];
	}

	/** A card named like "10H" or "AS", wherever it lies. */
	static Card card(String name) {
		// Searches the stock first and then every pile. rank() indexes "A23456789TJQK" from 1 and
		// suit() indexes "SHDC" from 0, so rank 10 of suit 1 reads "TH". A name that matches no
		// card throws and fails the test.
		ArrayList<Card> all = new ArrayList<>(Game.mode.stock().cards);
		for (Pile pile : Game.piles)
			all.addAll(pile.cards);
		for (Card card : all)
			if (name.equals("A23456789TJQK".charAt(card.rank() - 1) + "" + "SHDC".charAt(card.suit())))
				return card;
		throw new AssertionError(name);
	}

	/** Gathers every card into the stock, then puts the named cards, face up, on the pile. */
	static void board(int pile, String... names) {
		Game.mode.clear();
		put(pile, names);
	}

	static void put(int pile, String... names) {
		for (String name : names) {
			Game.moveCard(card(name), pile(pile), 2);
			// Cards sent to the stock keep their face; on any other pile each card is flipped
			// after its move.
			if (pile(pile) != Game.mode.stock())
				card(name).flip();
		}
		Game.show();
	}

	void touch(View from, View to) {
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int action : actions) {
			// DOWN lands on from, and MOVE and UP land on to, each 5 px right of and 2 px below
			// the view's top-left corner so the point falls inside it.
			View v = action == MotionEvent.ACTION_DOWN ? from : to;
			activity.findViewById(R.id.board).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getX() + 5, v.getY() + 2, 0));
		}
	}

	void tap(View v) {
		touch(v, v);
	}

	static void assertPile(int pile, String... names) {
		ArrayList<Card> cards = new ArrayList<>();
		for (String name : names)
			cards.add(card(name));
		assertEquals(cards, pile(pile).cards);
	}

	void assertStatus(int score, int moves) {
		TextView status = activity.findViewById(R.id.status);
		assertEquals("Score " + score + " - Moves " + moves, status.getText().toString());
	}

	/** The label above the pile. */
	TextView label(Pile pile) {
		RelativeLayout board = activity.findViewById(R.id.board);
		for (int i = 0; i < board.getChildCount(); i++) {
			View v = board.getChildAt(i);
			// A label sits at the pile's x and half a card height above it.
			if (v.getX() == pile.getX() && v.getY() == pile.getY() - Card.HEIGHT / 2f)
				return (TextView) v;
		}
		throw new AssertionError(pile.index());
	}

	/** Names each sound that the app plays from now on. */
	void listen(ArrayList<String> heard) {
		// Each override only appends its name, ignoring the cards and targets passed in.
		Game.sounds = new Sounds(activity) {
			@Override
			public void playDrop(ArrayList<Card> cards) {
				heard.add("drop");
			}

			@Override
			public void playSweep() {
				heard.add("sweep");
			}

			@Override
			public void playMove(ArrayList<Card> cards, ArrayList<Pile> targets) {
				heard.add("move");
			}
		};
	}

	static boolean hinted(String name) {
		// True only when the card's background is a ColorDrawable of exactly Card.HINT.
		return ((ColorDrawable) card(name).view.getBackground()).getColor() == Card.HINT;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
