/*
 * Static engine state shared by the activity, the modes and the cards. start installs a mode whose
 * constructor has already built the piles, gives every pile and card a view and lets the mode
 * deal; layout sizes the views once the board has a width, and show puts each card at its pile's
 * position plus its fan step. Touches flow through onTouch: down picks cards with pick, move drags
 * them, and up runs either a tap (the slot's autoMove or findTargetPile) or a drop on the pile
 * under the finger, then after. Every card move goes through moveCards, which scores it through
 * the mode unless flag 2 is set.
 */
package com.solitaire.app;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solitaire.app.model.Card;
import com.solitaire.app.model.Move;
import com.solitaire.app.model.Pile;

import java.util.ArrayList;
import java.util.Collections;

import app.mode.GameBase;

/** The engine: it holds the game in play, deals it, moves its cards and runs the player's actions. */
public class Game {
	/**
	 * Replaced by GameBase.setPileCount, so the mode must be constructed before start reads it.
	 */
	public static Pile[] piles;
	public static Settings settings;
	public static Sounds sounds;
	public static Score score;
	public static Stats stats;
	/** The mode in play. */
	public static GameBase mode;

	static RelativeLayout board;
	static TextView status;
	/**
	 * Every card of the current deal, kept apart from the piles so layout can resize them wherever
	 * they lie.
	 */
	private static final ArrayList<Card> cards = new ArrayList<>();
	/**
	 * Cards already offered as hints since the last action; findHint gets them so a repeated
	 * request can move on, and they are cleared after each action or when no hint is left.
	 */
	private static final ArrayList<Card> dismissed = new ArrayList<>();
	/**
	 * The drag in progress, from ACTION_DOWN to ACTION_UP, and the point where it began.
	 */
	private static ArrayList<Card> picked;
	private static float downX, downY;

	public static void moveCard(Card card, Pile target) {
		moveCard(card, target, 1);
	}

	public static void moveCard(Card card, Pile target, int flags) {
		moveCards(new ArrayList<>(Collections.singletonList(card)), target, flags);
	}

	public static void moveCards(ArrayList<Card> cards, Pile target, int flags) {
		// One target per card, e.g. three cards onto pile 4 give targets [4, 4, 4].
		moveCards(cards, new ArrayList<>(Collections.nCopies(cards.size(), target)), flags);
	}

	/**
	 * Moves card i to pile i. Flag 1 plays the move's sound; flag 2 leaves it unscored and
	 * uncounted.
	 */
	public static void moveCards(ArrayList<Card> cards, ArrayList<Pile> targets, int flags) {
		if ((flags & 1) != 0)
			sounds.playMove(cards, targets);
		// Indexes are read before add, because add moves the card into the target and changes its
		// pileIndex.
		int[] from = new int[cards.size()], to = new int[cards.size()];
		for (int i = 0; i < cards.size(); i++) {
			Card card = cards.get(i);
			from[i] = card.pileIndex();
			to[i] = targets.get(i).index();
			targets.get(i).add(card);
			// Anything sent to the stock is turned face down, which is how clear() refills a
			// face-down stock.
			if (targets.get(i) == mode.stock())
				card.turnDown();
		}
		// Flags 1 plays the sound and scores, 2 does neither, 3 plays the sound without scoring.
		if ((flags & 2) == 0) {
			score.add(mode.scoreMove(cards, from, to, true));
			stats.recordMove();
		}
	}

	/** Deals a new game of the mode on the board: a shuffled deck, face down, in the stock. */
	static void start(GameBase game, RelativeLayout parent, TextView statusLine) {
		mode = game;
		board = parent;
		status = statusLine;
		board.removeAllViews();
		// A mode's own listener replaces onTouch entirely.
		board.setOnTouchListener(game.listener != null ? game.listener : Game::onTouch);
		Context context = board.getContext();
		// reset creates the new Card objects in the stock; the view loop below relies on them.
		game.reset();
		for (Pile pile : piles) {
			pile.view = new TextView(context);
			pile.view.setBackgroundColor(0x40FFFFFF);
			board.addView(pile.view);
		}
		if (game.controls() != null) {
			game.controls().view.setText(R.string.next);
			game.controls().view.setTextColor(Color.WHITE);
		}
		// Copied from the stock after reset and before dealCards moves anything, so every card of
		// every deck gets a view.
		cards.clear();
		cards.addAll(game.stock().cards);
		for (Card card : cards) {
			card.view = new TextView(context);
			// Hidden until show places it, so no card appears at the board's corner.
			card.view.setVisibility(View.INVISIBLE);
			card.view.setIncludeFontPadding(false);
			card.view.setPadding(1, 1, 0, 0);
			board.addView(card.view);
		}
		score.reset();
		stats.moves = 0;
		dismissed.clear();
		sounds.playDrop(cards);
		game.dealCards();
		layout();
	}

	/** Places the piles for the board's size, once it has one, then the cards. */
	static void layout() {
		// Before the first layout pass the width is 0; MainActivity's layout-change listener calls
		// layout again once the board has a size.
		if (board.getWidth() > 0) {
			// A tablet is a screen whose smallest width is at least 600 dp.
			mode.layoutBoard(board, board.getResources().getConfiguration().smallestScreenWidthDp >= 600, board.getContext());
			for (Pile pile : piles)
				pile.view.setLayoutParams(new RelativeLayout.LayoutParams(Card.WIDTH, Card.HEIGHT));
			for (Card card : cards) {
				card.view.setLayoutParams(new RelativeLayout.LayoutParams(Card.WIDTH, Card.HEIGHT));
				// Text a quarter of the card's height, e.g. 30 px on a 120 px card.
				card.view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Card.HEIGHT / 4f);
			}
		}
		mode.onRefresh();
		show();
	}

	/** Turns the top card of every pile but the stock face up and puts each card in its place. */
	static void show() {
		for (Pile pile : piles) {
			// Every pile's top card but the stock's is turned face up here, so a card uncovered by
			// a move shows its face after the next show.
			if (pile != mode.stock() && !pile.isEmpty())
				pile.top().flip();
			int step = pile.step();
			for (int i = 0; i < pile.size(); i++) {
				Card card = pile.cardAt(i);
				card.view.setX(pile.getX());
				// Fanned downward, e.g. with a 36 px step the third card sits 72 px below the
				// pile.
				card.view.setY(pile.getY() + i * step);
				card.view.setVisibility(View.VISIBLE);
				// Brought forward bottom to top, so the top card is drawn last and covers the
				// others.
				card.view.bringToFront();
				// update also resets the background, which removes any hint highlight.
				card.update();
			}
		}
		status.setText(board.getContext().getString(R.string.status, score.points, stats.moves));
	}

	/** After each action: the mode's own step, the faces and views, then the end of the game. */
	static void after() {
		mode.onCardPlaced();
		dismissed.clear();
		show();
		if (mode.isWon())
			message(R.string.won);
		else if (mode.isStuck())
			message(R.string.stuck);
	}

	static void hint() {
		show();
		Move move = mode.findHint(dismissed);
		if (move == null) {
			// Clearing lets the next hint request start over from the first move.
			dismissed.clear();
			message(R.string.no_hint);
			return;
		}
		dismissed.add(move.card);
		// The highlight lasts until the next show repaints the card.
		move.card.view.setBackgroundColor(Card.HINT);
	}

	private static void message(int text) {
		Toast.makeText(board.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	/** The card under the point with the cards on it, where the mode lets them be picked up. */
	private static ArrayList<Card> pick(float x, float y) {
		// Searched from the last pile down, the same order the drop loop uses.
		for (int i = piles.length - 1; i >= 0; i--) {
			Pile pile = piles[i];
			if (pile.isEmpty() || !pile.contains(x, y))
				continue;
			// A squared pile gives its top card; a fanned one counts steps from its top edge, e.g.
			// 80 px down with a 36 px step gives card 2, held to the last card.
			int at = pile.step() == 0 ? pile.size() - 1 : Math.min(pile.size() - 1, (int) ((y - pile.getY()) / pile.step()));
			Card card = pile.cardAt(at);
			// The run from the touched card up must fit the pile's limit, e.g. with limit 1,
			// touching the card below the top gives 2 cards and refuses.
			if (pile.size() - at > mode.limit(i) || mode.isAtHome(card) || !mode.isMovable(card))
				return null;
			// A copy, since moving the cards changes the pile's own list.
			return new ArrayList<>(pile.cards.subList(at, pile.size()));
		}
		return null;
	}

	private static boolean onTouch(View v, MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				picked = pick(x, y);
				if (picked != null)
					for (Card card : picked)
						card.view.bringToFront();
				break;
			case MotionEvent.ACTION_MOVE:
				if (picked != null)
					for (Card card : picked) {
						Pile pile = card.pile();
						card.view.setX(pile.getX() + x - downX);
						// Each card keeps its fan place within the dragged run.
						card.view.setY(pile.getY() + pile.cards.indexOf(card) * pile.step() + y - downY);
					}
				break;
			case MotionEvent.ACTION_UP:
				// A tap moves less than a quarter card width in all, e.g. under 20 px for an 80 px
				// card.
				if (Math.abs(x - downX) + Math.abs(y - downY) < Card.WIDTH / 4f) {
					// A tap on the slot wins over any card picked under it.
					if (mode.isTouchOnSlot(x, y))
						mode.autoMove();
					else if (picked != null) {
						Pile target = mode.findTargetPile(picked.get(0));
						if (target != null)
							moveCards(picked, target, 1);
					}
				} else if (picked != null) {
					// The drop goes to the highest pile under the finger that takes the first
					// card; the source pile is skipped.
					for (int i = piles.length - 1; i >= 0; i--) {
						if (piles[i] != picked.get(0).pile() && piles[i].contains(x, y)
								&& mode.canStackOn(piles[i], picked.get(0))) {
							moveCards(picked, piles[i], 1);
							break;
						}
					}
				}
				picked = null;
				// Runs on every release, even when nothing moved, so show snaps dragged cards
				// back.
				after();
				break;
		}
		// Consuming the down event is what brings the later move and up events here.
		return true;
	}
}
