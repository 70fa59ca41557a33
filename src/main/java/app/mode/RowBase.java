package app.mode;

import com.solitaire.app.Game;
import com.solitaire.app.model.Card;
import com.solitaire.app.model.Move;
import com.solitaire.app.model.Pile;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A building game in rows: a run of cards, each one rank below the one under it, moves as one; a
 * row takes a card one rank below its top, or any card when empty; a foundation (any pile past the
 * rows) takes a whole King-to-Ace run of one suit.
 */
public abstract class RowBase extends GameBase {
	public enum Match { DOESNT_MATTER, SAME_FAMILY }

	private Match match = Match.DOESNT_MATTER;
	private boolean faceUp;

	public RowBase() {
		int[] limits = new int[52];
		Arrays.fill(limits, 13);
		setLimits(limits);
	}

	public void setMatch(Match match) {
		this.match = match;
	}

	/** Makes the deal leave every tableau card face up. */
	public void fillRowsInit() {
		faceUp = true;
	}

	public abstract Move findPair();

	@Override
	public Move findHint(ArrayList<Card> dismissed) {
		return findPair();
	}

	@Override
	public void onRefresh() {
		for (int i = 0; faceUp && i <= lastTableauIndex(); i++)
			for (Card card : Game.piles[i].cards)
				card.flip();
	}

	@Override
	public boolean isMovable(Card card) {
		return card.pileIndex() <= lastTableauIndex() && card.isFaceUp()
				&& isRun(card.pile(), card.pile().cards.indexOf(card), match);
	}

	@Override
	public boolean canStackOn(Pile pile, Card card) {
		if (pile.index() > lastTableauIndex()) {
			int at = card.pile().cards.indexOf(card);
			return pile.isEmpty() && card.rank() == 13 && card.pile().size() - at == 13
					&& isRun(card.pile(), at, Match.SAME_FAMILY);
		}
		return pile.isEmpty() || follows(pile.top(), card, match);
	}

	/** The first pile that takes the card, foundations first. */
	@Override
	public Pile findTargetPile(Card card) {
		for (int i = Game.piles.length - 1; i >= 0; i--)
			if (Game.piles[i] != card.pile() && canStackOn(Game.piles[i], card))
				return Game.piles[i];
		return null;
	}

	/** True when no run from position index up in the pile can move anywhere under the match. */
	public boolean isStuckAt(Pile pile, int index, Match match) {
		for (int i = index; i < pile.size(); i++) {
			if (!isRun(pile, i, match))
				continue;
			Card card = pile.cardAt(i);
			for (Pile other : Game.piles) {
				if (other != pile && (other.index() > lastTableauIndex() ? canStackOn(other, card)
						: other.isEmpty() ? i > 0 : follows(other.top(), card, match)))
					return false;
			}
		}
		return true;
	}

	private static boolean follows(Card lower, Card upper, Match match) {
		return lower.rank() == upper.rank() + 1 && (match == Match.DOESNT_MATTER || lower.suit() == upper.suit());
	}

	private static boolean isRun(Pile pile, int from, Match match) {
		for (int i = from + 1; i < pile.size(); i++)
			if (!follows(pile.cardAt(i - 1), pile.cardAt(i), match))
				return false;
		return true;
	}
}
