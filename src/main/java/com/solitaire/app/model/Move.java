package com.solitaire.app.model;

/** A card and the pile it may go to, as a hint offers it. */
public class Move {
	public final Card card;
	public final Pile pile;

	public Move(Card card, Pile pile) {
		this.card = card;
		this.pile = pile;
	}
}
