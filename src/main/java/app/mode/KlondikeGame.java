/*
 * Runs a one-deck variant with tableau piles 0–3, foundations 4–7, waste 8 and stock 9. Dealing
 * puts the first card of each rank A–4 found in the stock onto foundations 4–7. Foundation 4+n
 * then builds upward in steps of n+1, wrapping past the King. Tableau piles accept only cards from
 * the waste. Foundations accept tableau tops and the waste top by that step rule. Whenever the
 * waste empties it is refilled from the stock. Rank labels on the foundations are recomputed after
 * each placement, resume and refresh.
 */
package app.mode;

import android.content.Context;
import android.widget.RelativeLayout;

import com.solitaire.app.Game;
import com.solitaire.app.model.Card;
import com.solitaire.app.model.Move;
import com.solitaire.app.model.Pile;

import java.util.ArrayList;

import static com.solitaire.app.Game.piles;

public class KlondikeGame extends GameBase {

	public KlondikeGame() {
		super();
		setDecks(1);
		setPileCount(10);
		addTableauPiles(0, 1, 2, 3);
		addFoundationPiles(4, 5, 6, 7);
		setStock(9);
		setWaste(8);
		setListener(null);

		Game.settings.load();
	}

	@Override
	public void onResume() {
		updateRankLabels();
	}

	@Override
	public int autoMove() {
		if (Game.settings.isAutoPlay()) {
			// With auto-play on, each call turns one stock card onto the waste.
			if (!stock().isEmpty()) {
				Game.moveCard(stock().top(), waste());
				waste().top().flip();
				return 1;
			}
		} else {
			if (stock().size() == 0 || waste().size() == 0)
				return 0;
			// Picks the shortest tableau pile; ties go to the lowest index.
			int minPile = 0;
			for (int i = 1; i < 4; i++) {
				if (piles[i].size() < piles[minPile].size())
					minPile = i;
			}

			Game.moveCard(waste().top(), piles[minPile]);
			Game.sounds.play(stock().top(), stock());
			// Refills the waste with the next stock card after its top was moved out.
			Game.moveCard(stock().top(), piles[8], 2);
			return 1;
		}
		return 0;
	}

	@Override
	public void onCardPlaced() {
		// Keeps a waste card available whenever the stock still has cards.
		if (waste().isEmpty() && !stock().isEmpty()) {
			Game.sounds.play(stock().top(), stock());
			Game.moveCard(stock().top(), piles[8], 2);
		}
		updateRankLabels();
	}

	@Override
	public boolean isWon() {
		for (int i = 0; i < 4; i++) {
			// Counts cards rather than ranks, since a full wrapping sequence of 13 cards ends on a
			// King.
			if (piles[i + 4].cards.size() != 13)
				return false;
		}
		return true;
	}

	// Labels each non-empty foundation with the rank it needs next; blank once it reaches the King
	public final void updateRankLabels() {
		for (int i = 0; i < 4; i++) {
			int key = -1;
			if (!piles[i + 4].isEmpty()) {
				int rank = piles[i + 4].top().rank();
				if (rank == 13) {
					key = -1;
				} else {
					// Foundation i needs its top rank plus i+1, wrapped modulo 13. For example,
					// pile 6 (i = 2) showing a 5 gives 8, and pile 4 showing a Queen gives 0,
					// which is shown as "K".
					key = (rank + i + 1) % 13;
				}
				// Empty foundations are skipped, so their label keeps whatever text it had before.
				setLabel(i, key >= 0 ? (key == 0 ? "K" : key == 1 ? "A" : key == 11 ? "J"
						: key == 12 ? "Q" : Integer.toString(key)) : " ");
			}
		}
	}

	@Override
	public void layoutBoard(RelativeLayout parent, boolean isTablet, Context context) {
		layoutSlots(parent, isTablet, 8, 9);
		int gap = gapBetween(parent, 7, 8);
		// The cast applies before halving. The expression centres a row of six and a half card
		// widths and four gaps.
		int offset = (int)(parent.getWidth() - Card.WIDTH * 6.5 - gap * 4) / 2;
		int y = isTablet ? Card.HEIGHT / 4 : Card.HEIGHT / 2;
		for (int i = 0; i < 4; i++) {
			piles[i + 4].setX(offset + i * (Card.WIDTH + gap));
			piles[i + 4].setY(y);
		}
		for (int i = 0; i < 4; i++) {
			piles[i].setX(offset + i * (Card.WIDTH + gap));
			piles[i].setY(y + Card.HEIGHT + (isTablet ? Card.HEIGHT/8 : Card.HEIGHT/4) + 1);
		}
		// The waste sits half a card width right of pile 3, with no gap; the stock follows one
		// width plus a gap further on.
		piles[8].setX(piles[3].getX() + Card.WIDTH + Card.WIDTH/2);
		piles[8].setY(piles[4].getY());
		piles[9].setX(piles[8].getX() + Card.WIDTH + gap);
		piles[9].setY(piles[4].getY());

		piles[4].setBackground(Pile.spadeBackground);
		piles[5].setBackground(Pile.heartBackground);
		piles[6].setBackground(Pile.diamondBackground);
		piles[7].setBackground(Pile.clubBackground);

		// Creates four labels, each bound to the foundation whose next rank it shows.
		addLabel(4, Card.WIDTH, parent, context);
		for (int i = 0; i < 4; i++)
			bindLabel(i, piles[i + 4]);
	}

	@Override
	public Pile findTargetPile(Card card) {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				if (canStackOn(piles[j + 4], card))
					return piles[j + 4];
			}
		}

		// Cards that no foundation accepts may only leave the waste, going to the shortest tableau
		// pile.
		if (card.pile() == waste()) {
			int minPile = 0;
			for (int i = 1; i < 4; i++) {
				if (piles[i].size() < piles[minPile].size())
					minPile = i;
			}
			return piles[minPile];
		}
		return null;
	}

	@Override
	public void dealCards() {
		Game.settings.load();
		Game.score.reset();
		for (int i = 0; i < 4; i++) {
			// The break right after the move stops iteration over a list that has just changed. It
			// also keeps only the first card of each rank.
			for (Card card : stock().cards) {
				if (card.rank() == i + 1) {
					Game.moveCard(card, piles[i + 4], 2);
					piles[i + 4].cardAt(0).flip();
					break;
				}
			}
		}
		Game.moveCard(stock().top(), piles[8], 2);
		piles[8].cardAt(0).flip();
	}

	@Override
	public boolean canStackOn(Pile targetPile, Card card) {
		if (targetPile.index() < 4) {
			return card.pile() == waste();
		} else if (targetPile.index() < 8) {
			// Reads the foundation top, so foundations must be non-empty, as dealCards leaves
			// them.
			if (targetPile.top().rank() == 13) // King
				return false;
			// Pile 4 + n builds up in steps of n + 1, wrapping around past the King
			int offset = targetPile.index() - 3;
			int baseRank = targetPile.top().rank();
			// The difference wraps past the King. For example, pile 5 needs a step of 2, so on a
			// Queen (12) an Ace gives 1 + 13 - 12 = 2 and is accepted.
			int diff = card.rank() < baseRank ? card.rank() + 13 - baseRank : card.rank() - baseRank;
			return diff == offset;
		}
		return false;
	}

	@Override
	public boolean isMovable(Card card) {
		return (card.pileIndex() < 4 && card.isFaceUp())
				|| card.pile() == waste();
	}

	@Override
	public void onRefresh() {
		updateRankLabels();
	}

	@Override
	public Move findHint(ArrayList<Card> dismissed) {
		for (int i = 0; i < 4; i++) {
			// Tableau tops are checked before the waste top, so their foundation moves are hinted
			// first.
			if (piles[i].isEmpty() || dismissed.contains(piles[i].top()))
				continue;
			Card card = piles[i].top();
			for (int j = 0; j < 4; j++) {
				if (canStackOn(piles[j + 4], card))
					return new Move(card, piles[j + 4]);
			}
		}

		if (!waste().isEmpty() && !dismissed.contains(waste().top())) {
			Card card = waste().top();
			for (int j = 0; j < 4; j++) {
				if (canStackOn(piles[j + 4], card))
					return new Move(card, piles[j + 4]);
			}
		}
		return null;
	}

	@Override
	public int scoreMove(ArrayList<Card> cards, int[] source, int[] target,
	                     boolean forGood) {
		// Only moves onto foundations 4–7 score.
		return (target[0] < 4 || target[0] >= 8) ? 0 : 50;
	}
}
