/*
 * Runs a one-deck, fourteen-pile game mode: piles 0-9 are tableau and 10-13 are foundations, and
 * the game is won when each foundation holds 13 cards. dealCards fills the tableau from the stock.
 * findPair and isStuck scan the ten tableau tops for hints and dead ends. scoreMove rewards only
 * moves into a foundation, and autoMove never acts.
 */
package app.mode;

import android.content.Context;
import android.widget.RelativeLayout;

import com.solitaire.app.Game;
import com.solitaire.app.model.Card;
import com.solitaire.app.model.Move;
import com.solitaire.app.model.Pile;

import java.util.ArrayList;

public class PairRowMode extends RowBase {
	public PairRowMode() {
		setDecks(1);

		setPileCount(14);
		addTableauPiles(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
		addFoundationPiles(10, 11, 12, 13);
		addTableauPiles(0);

		fillRowsInit();
		setMatch(Match.DOESNT_MATTER);
	}

	@Override
	public boolean isWon() {
		// Four piles of 13 make 52, so a win needs every card of the single deck on the
		// foundations.
		return (Game.piles[10].size() == 13 && Game.piles[11].size() == 13 && Game.piles[12].size() == 13 && Game.piles[13].size() == 13);
	}

	@Override
	public void layoutBoard(RelativeLayout rowsLayout, boolean isTablet, Context context) {
		layoutSlots(rowsLayout, isTablet, 11, 12);

		int paddingTab = gapBetween(rowsLayout, 10, 11);
		// Four foundations span 4 card widths plus 3 gaps, so starting 2 widths plus 1.5 gaps left
		// of centre centres the row; for example, gap 10 gives paddingFound 15.
		int paddingFound = (int)(paddingTab * 1.5);

		int x = rowsLayout.getWidth() / 2 - 2 * Card.WIDTH - paddingFound;
		for (int i = 0; i < 4; i++) {
			Game.piles[10 + i].setX(x + i * Card.WIDTH + i * paddingTab);
			Game.piles[10 + i].view.setY(1 + (isTablet ? Card.WIDTH / 4 : Card.WIDTH / 2));
		}

		// Ten piles span 10 widths plus 9 gaps, so the start is centre minus 5 widths minus 4.5
		// gaps; for an odd gap, integer halving can shift the row by a pixel.
		x = rowsLayout.getWidth() / 2 - 5 * Card.WIDTH - 4 * paddingTab - paddingTab / 2;
		for (int i = 0; i < 10; i++) {
			Game.piles[i].setX(x + i * Card.WIDTH + i * paddingTab);
			// The tableau row sits one card height plus the same margin below the foundation row,
			// so foundations must be placed first.
			Game.piles[i].setY(1 + Game.piles[10].getY() + Card.HEIGHT + (isTablet ? Card.WIDTH / 4 : Card.WIDTH / 2));
		}
	}

	@Override
	public Move findPair() {
		// Tries every ordered pair of distinct non-empty tableau piles and returns the first top
		// card that matches the other top's suit and can stack on it; returns null if none does.
		for (int i = 0; i < 10; i++) {
			Pile pile = Game.piles[i];
			if (pile.isEmpty())
				continue;
			// The hint is offered for the top card of the pile.
			Card c = pile.top();
			for (int j = 0; j < 10; j++) {
				Pile other = Game.piles[j];
				if (i != j && !other.isEmpty() && other.top().suit() == c.suit() && c.canStackOn(other))
					return new Move(c, other);
			}
		}
		return null;
	}

	@Override
	public boolean isStuck() {
		for (int i = 0; i < 10; i++) {
			// Any non-empty pile with hidden cards, or one that isStuckAt does not report stuck
			// under SAME_FAMILY, means play can go on; empty piles are ignored, so an all-empty
			// tableau counts as stuck.
			if (Game.piles[i].size() > 0 && (Game.piles[i].hidden() != 0 || !isStuckAt(Game.piles[i], 0, Match.SAME_FAMILY)))
				return false;
		}
		return true;
	}

	@Override
	public void dealCards() {
		clear();
		// Piles 0-6 get 1 to 7 cards (28 in all) and piles 7-9 get 8 each (24): all 52 cards.
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < i + 1; j++) {
				Game.moveCard(stock().top(), Game.piles[i], 2);
			}
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 8; j++) {
				Game.moveCard(stock().top(), Game.piles[7 + i], 2);
			}
		}
	}

	@Override
	public int scoreMove(ArrayList<Card> cards, int[] from, int[] to, boolean forGood) {
		// to[0] is the destination pile index, so only drops onto piles 10-13 earn 200.
		return (to[0] >= 10 && to[0] < 14) ? 200 : 0;
	}

	@Override
	public int autoMove() {
		// Always returns 0, so this mode makes no automatic moves.
		return 0;
	}
}
