package com.solitaire.app;

/** Counts the moves of the game in play. */
public class Stats {
	public int moves;

	public void recordMove() {
		moves++;
	}
}
