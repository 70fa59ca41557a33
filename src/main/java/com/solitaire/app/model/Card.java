package com.solitaire.app.model;

import android.graphics.Color;
import android.widget.TextView;

import com.solitaire.app.Game;

/** A playing card: rank 1 (Ace) to 13 (King), suit 0-3 (spades, hearts, diamonds, clubs). */
public class Card {
	/** Card size in pixels, set by the mode's layout. */
	public static int WIDTH, HEIGHT;
	public static final int FACE = 0xFFFFFFF0, BACK = 0xFF1565C0, HINT = 0xFFFFEB3B, RED = 0xFFC62828;
	private static final String[] RANKS = {"", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
	private static final String SUITS = "\u2660\u2665\u2666\u2663";

	private final int rank, suit;
	private boolean faceUp;
	Pile pile;
	public TextView view;

	public Card(int rank, int suit, Pile pile) {
		this.rank = rank;
		this.suit = suit;
		pile.add(this);
	}

	public int rank() {
		return rank;
	}

	public int suit() {
		return suit;
	}

	public Pile pile() {
		return pile;
	}

	public int pileIndex() {
		return pile.index();
	}

	public boolean isFaceUp() {
		return faceUp;
	}

	/** Shows the card's face. */
	public void flip() {
		faceUp = true;
	}

	public void turnDown() {
		faceUp = false;
	}

	/** True when another card lies on this one. */
	public boolean isLocked() {
		return pile.top() != this;
	}

	public boolean canStackOn(Pile target) {
		return Game.mode.canStackOn(target, this);
	}

	/** Draws the face (rank and suit in red or black) or the plain back. */
	public void update() {
		view.setText(faceUp ? RANKS[rank] + SUITS.charAt(suit) : "");
		view.setTextColor(suit == 1 || suit == 2 ? RED : Color.BLACK);
		view.setBackgroundColor(faceUp ? FACE : BACK);
	}
}
