/*
 * Holds the Thirteen mode's display name and rules text; MainActivity titles the menu item with
 * the name, and the tests compare both against the screen.
 */
package com.solitaire.app;

public class Constants {
	public static final String THIRTEEN_NAME = "Thirteen";
	public static final String THIRTEEN_RULES = "Remove free cards in pairs whose ranks add up to 13; a King "
			+ "(13) goes alone. A card is free when no card lies over it. Tap the stock to pair its card or "
			+ "turn it to the waste, and the open pile to turn the next card. When the stock is empty, a tap "
			+ "on it turns the waste back, for 200 points. Clear the pyramid to win.";
}
