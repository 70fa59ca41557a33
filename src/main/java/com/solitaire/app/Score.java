package com.solitaire.app;

/** The points of the game in play. */
public class Score {
	public int points;

	public void add(int n) {
		points += n;
	}

	public void reset() {
		points = 0;
	}
}
