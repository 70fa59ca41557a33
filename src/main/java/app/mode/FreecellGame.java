/*
 * Implements a one-deck game on six piles: four working piles (0–3), a discard pile (4) and a
 * stock (5). Each autoMove flips four stock cards onto piles 0–3. A top card may go to pile 4
 * while another working pile shows a higher card of its suit or an Ace of its suit. Empty working
 * piles take any card. The game is won once the stock is gone and piles 0–3 each hold only a
 * single Ace. The hint, target and stacking checks all apply that same suit rule.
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

public class FreecellGame extends GameBase {

	public FreecellGame() {
		super();
		setDecks(1);
		setPileCount(6);
		addTableauPiles(0, 1, 2, 3);
		addFoundationPiles(4);
		setStock(5);
		setListener(null);
		setLimits(1, 1, 1, 1, 0, 0);
	}

	@Override
	public int autoMove() {
		if (stock().isEmpty())
			return 0;
		ArrayList<Card> cards = new ArrayList<Card>();
		ArrayList<Pile> targets = new ArrayList<Pile>();
		// Reads stock indices 0–3, so the stock must hold at least four cards here.
		for (int i = 0; i < 4; i++) {
			stock().cardAt(i).flip();
			cards.add(stock().cardAt(i));
			targets.add(piles[i]);
		}
		Game.moveCards(cards, targets, 3);
		return 1;
	}

	@Override
	public boolean isWon() {
		if (!stock().isEmpty())
			return false;
		for (int i = 0; i < 4; i++) {
			// A pile with an Ace under other cards fails this, so every non-Ace must first be sent
			// to pile 4.
			if (piles[i].size() != 1 || piles[i].top().rank() != 1)
				return false;
		}
		return true;
	}

	@Override
	public void layoutBoard(RelativeLayout parent, boolean isTablet, Context context) {
		layoutSlots(parent, isTablet, 8, 9);
		int gap = gapBetween(parent, 7, 8);
		// Centres a row of seven card widths and five gaps. For example, with width 1000, card 100
		// and gap 10: 500 - 350 - 25 = 125.
		int offset = (int)(parent.getWidth() / 2 - Card.WIDTH * 3.5 - gap * 2.5);
		piles[4].setX(offset);
		piles[4].view.setY((isTablet ? Card.HEIGHT / 4 : Card.HEIGHT / 2) + 1);
		for (int i = 0; i < 4; i++) {
			// Piles 0–3 start one and a half cards plus a gap right of pile 4. With the numbers
			// above, pile 0 lands at 285 and pile 3 at 615.
			piles[i].setX(piles[4].getX() + gap + Card.WIDTH * 3 / 2 + (Card.WIDTH + gap) * i);
			piles[i].setY(piles[4].getY());
		}
		// With the same numbers, the stock lands at 615 + 150 + 10 = 775.
		piles[5].setX(piles[3].getX() + Card.WIDTH + Card.WIDTH/2 + gap);
		piles[5].setY(piles[4].getY());
	}

	@Override
	public Pile findTargetPile(Card card) {
		// Aces skip the discard check, because pile 4 never accepts them.
		if (card.rank() != 1) {
			boolean targetHome = false;
			for (int j = 0; j < 4; j++) {
				if (piles[j].isEmpty() || j == card.pile().index())
					continue;
				Card target = piles[j].top();
				if (target.suit() == card.suit()) {
					// A same-suit Ace on another pile also counts, because it outranks every other
					// card of its suit.
					if (target.rank() > card.rank() || target.rank() == 1)
						targetHome = true;
				}
			}
			if (targetHome)
				return piles[4];
		}

		// Locked cards may still be discarded but are never moved into an empty pile.
		if (card.isLocked())
			return null;

		for (int i = 0; i < 4; i++) {
			// Skips the card's own pile, which becomes empty once the card leaves it.
			if (i == card.pileIndex())
				continue;
			if (piles[i].isEmpty())
				return piles[i];
		}
		return null;
	}

	@Override
	public void dealCards() {
		for (int i = 0; i < 4; i++) {
			Game.moveCard(stock().top(), piles[i], 2);
			piles[i].cardAt(0).flip();
		}
	}

	@Override
	public boolean canStackOn(Pile targetPile, Card card) {
		// Working piles accept a card only when empty, so nothing ever stacks on them.
		if (targetPile.index() < 4) {
			if (targetPile.isEmpty())
				return true;
		} else if (targetPile.index() != stock().index()) {
			if (card.rank() == 1) // Aces
				return false;
			if (targetPile.index() == 4) {
				for (int j = 0; j < 4; j++) {
					if (piles[j].isEmpty() || j == card.pile().index())
						continue;
					Card target = piles[j].top();
					if (target.suit() == card.suit()) {
						if (target.rank() > card.rank() || target.rank() == 1)
							return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean isMovable(Card card) {
		return card.isFaceUp() && card.pile() != piles[4];
	}

	@Override
	public Move findHint(ArrayList<Card> dismissed) {
		for (int i = 0; i < 4; i++) {
			// Tops that the player has already dismissed are skipped, so repeated hint requests
			// move on to the next candidate.
			if (piles[i].isEmpty()
					|| dismissed.contains(piles[i].top()))
				continue;

			// A lone Ace is already where the win check needs it, so it is not hinted.
			if (piles[i].size() == 1 && piles[i].top().rank() == 1)
				continue;

			Card c = piles[i].top();
			if (c.rank() == 1) {
				for (int k = 0; k < 4; k++) {
					if (k == i)
						continue;
					if (piles[k].isEmpty())
						return new Move(c, piles[k]);
				}
				continue;
			}

			boolean targetHome = false;
			for (int j = 0; j < 4; j++) {
				if (piles[j].isEmpty() || j == i)
					continue;
				Card target = piles[j].top();
				if (target.suit() == c.suit()) {
					if (target.rank() > c.rank() || target.rank() == 1)
						targetHome = true;
				}
			}
			if (targetHome)
				return new Move(c, piles[4]);
		}
		return null;
	}

	@Override
	public int scoreMove(ArrayList<Card> cards, int[] source, int[] target,
	                     boolean forGood) {
		// Only moves into the discard pile earn points; every other move scores zero.
		return target[0] == 4 ? 50 : 0;
	}
}
