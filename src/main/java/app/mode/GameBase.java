package app.mode;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solitaire.app.Game;
import com.solitaire.app.Settings;
import com.solitaire.app.model.Card;
import com.solitaire.app.model.Move;
import com.solitaire.app.model.Pile;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The base of every game mode: its constructor sets the board up with the setup calls, and the
 * engine (Game) calls the hooks that the mode overrides.
 */
public abstract class GameBase {
	/** The board's touch listener; null keeps the engine's own. */
	public View.OnTouchListener listener;
	public String name, rules;
	private int decks = 1, stock = -1, waste = -1, open = -1;
	private boolean[] tableau;
	private int[] limits = {};
	private Pile deck;
	private final ArrayList<TextView> labels = new ArrayList<>();

	public void setPileCount(int count) {
		Game.piles = new Pile[count];
		for (int i = 0; i < count; i++)
			Game.piles[i] = new Pile(i);
		// Without a stock set, the deck lies in a pile of its own that is not shown.
		deck = new Pile(count);
		tableau = new boolean[count];
	}

	/** The playing piles, fanned. */
	public void addTableauPiles(int... indexes) {
		for (int i : indexes) {
			Game.piles[i].setOffset(Pile.PILE_OFFSET);
			tableau[i] = true;
		}
	}

	/** Built or discard piles, squared. */
	public void addFoundationPiles(int... indexes) {
		for (int i : indexes)
			Game.piles[i].setOffset(0);
	}

	public void addReservePiles(int stock, int waste) {
		setStock(stock);
		setWaste(waste);
	}

	/** The open pile, a control (controls()). */
	public void addOpenPiles(int... indexes) {
		for (int i : indexes)
			open = i;
	}

	public void setStock(int index) {
		stock = index;
	}

	public void setWaste(int index) {
		waste = index;
	}

	public void setDecks(int count) {
		decks = count;
	}

	/** How many cards may be picked up at once from each pile (default 1; 0: none). */
	public void setLimits(int... counts) {
		limits = counts;
	}

	public int limit(int pile) {
		return pile < limits.length ? limits[pile] : 1;
	}

	public void setListener(View.OnTouchListener listener) {
		this.listener = listener;
	}

	public void applyRules(String name, String rules) {
		this.name = name;
		this.rules = rules;
	}

	/** The game runs with the settings just loaded. */
	public void applySettings(Settings settings) {
		Game.settings = settings;
	}

	public Pile stock() {
		return stock >= 0 ? Game.piles[stock] : deck;
	}

	public Pile waste() {
		return Game.piles[waste];
	}

	/** The open pile, or null. */
	public Pile controls() {
		return open >= 0 ? Game.piles[open] : null;
	}

	/** The last pile of the run of tableau piles that starts at pile 0. */
	public int lastTableauIndex() {
		int i = 0;
		while (i < tableau.length && tableau[i])
			i++;
		return i - 1;
	}

	/** Gathers every card into the stock, face down. */
	public void clear() {
		for (Pile pile : Game.piles)
			if (pile != stock())
				Game.moveCards(new ArrayList<>(pile.cards), stock(), 2);
	}

	/** Empties the board and puts a new shuffled deck, face down, in the stock. */
	public void reset() {
		labels.clear();
		for (Pile pile : Game.piles)
			pile.cards.clear();
		Pile stock = stock();
		stock.cards.clear();
		for (int i = 0; i < 52 * decks; i++)
			new Card(i % 13 + 1, i / 13 % 4, stock);
		Collections.shuffle(stock.cards);
	}

	/** Sets the card size for a board the given number of cards across and down. */
	public void layoutSlots(RelativeLayout parent, boolean isTablet, int across, int down) {
		Card.WIDTH = Math.min(parent.getWidth() / across, parent.getHeight() / down);
		Card.HEIGHT = Card.WIDTH * 4 / 3;
	}

	/** The gap that spreads the cards evenly over the board's width. */
	public int gapBetween(RelativeLayout parent, int cards, int gaps) {
		return (parent.getWidth() - cards * Card.WIDTH) / gaps;
	}

	public void alignPile(Pile pile, Pile.Side side) {
		pile.view.setGravity((side == Pile.Side.LEFT ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
	}

	public void addLabel(int count, int width, RelativeLayout parent, Context context) {
		for (TextView label : labels)
			parent.removeView(label);
		labels.clear();
		for (int i = 0; i < count; i++) {
			TextView label = new TextView(context);
			label.setLayoutParams(new RelativeLayout.LayoutParams(width, Card.HEIGHT / 2));
			label.setGravity(Gravity.CENTER);
			label.setTextColor(Color.WHITE);
			parent.addView(label);
			labels.add(label);
		}
	}

	/** Puts label i above the pile. */
	public void bindLabel(int i, Pile pile) {
		labels.get(i).setX(pile.getX());
		labels.get(i).setY(pile.getY() - Card.HEIGHT / 2f);
	}

	public void setLabel(int i, String text) {
		if (i < labels.size())
			labels.get(i).setText(text);
	}

	/** A tap where isTouchOnSlot says so; returns how many cards it moved. */
	public abstract int autoMove();

	public abstract void dealCards();

	/** Where a tapped card goes, or null. */
	public abstract Pile findTargetPile(Card card);

	public abstract boolean canStackOn(Pile pile, Card card);

	public abstract boolean isMovable(Card card);

	/** Runs after every action, once the card is placed. */
	public void onCardPlaced() {
	}

	public abstract Move findHint(ArrayList<Card> dismissed);

	public abstract int scoreMove(ArrayList<Card> cards, int[] source, int[] target, boolean forGood);

	public abstract boolean isWon();

	public abstract void layoutBoard(RelativeLayout parent, boolean isTablet, Context context);

	public void onResume() {
	}

	/** Runs after each deal and layout. */
	public void onRefresh() {
	}

	public boolean isAtHome(Card card) {
		return false;
	}

	public boolean isTouchOnSlot(float x, float y) {
		return stock().contains(x, y);
	}

	public boolean isStuck() {
		return false;
	}
}
