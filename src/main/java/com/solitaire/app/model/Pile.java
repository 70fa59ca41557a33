package com.solitaire.app.model;

import android.view.View;
import android.widget.TextView;

import com.solitaire.app.R;

import java.util.ArrayList;

/** A place on the board that holds cards, bottom card first. */
public class Pile {
	/** The fan step of a tableau pile, in percent of a card's height. */
	public static final int PILE_OFFSET = 30;
	public static final int spadeBackground = R.drawable.spade, heartBackground = R.drawable.heart,
			diamondBackground = R.drawable.diamond, clubBackground = R.drawable.club;

	public enum Side { LEFT, RIGHT }

	public final ArrayList<Card> cards = new ArrayList<>();
	public TextView view;
	private final int index;
	private int offset;

	public Pile(int index) {
		this.index = index;
	}

	public int index() {
		return index;
	}

	public int size() {
		return cards.size();
	}

	public boolean isEmpty() {
		return cards.isEmpty();
	}

	public Card top() {
		return cards.isEmpty() ? null : cards.get(cards.size() - 1);
	}

	/** The card at position i, counted from the bottom. */
	public Card cardAt(int i) {
		return cards.get(i);
	}

	/** How many cards lie face down. */
	public int hidden() {
		int n = 0;
		for (Card c : cards)
			if (!c.isFaceUp())
				n++;
		return n;
	}

	/** Puts the card on top of this pile, taking it from its own. */
	public void add(Card card) {
		if (card.pile != null)
			card.pile.cards.remove(card);
		cards.add(card);
		card.pile = this;
	}

	/** The distance between two fanned cards, in pixels: closer where the pile would leave the board. */
	public int step() {
		int step = Card.HEIGHT * offset / 100;
		View board = (View) view.getParent();
		if (step > 0 && size() > 1 && board != null)
			step = Math.max(1, Math.min(step, (int) (board.getHeight() - getY() - Card.HEIGHT) / (size() - 1)));
		return step;
	}

	public boolean contains(float x, float y) {
		return view != null && view.isShown() && x >= getX() && x < getX() + Card.WIDTH && y >= getY()
				&& y < getY() + Card.HEIGHT + step() * Math.max(size() - 1, 0);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setBackground(int resource) {
		view.setBackgroundResource(resource);
	}

	public void setX(float x) {
		view.setX(x);
	}

	public void setY(float y) {
		view.setY(y);
	}

	public float getX() {
		return view.getX();
	}

	public float getY() {
		return view.getY();
	}
}
