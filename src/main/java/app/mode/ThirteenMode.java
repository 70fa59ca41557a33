/*
 * Runs a pairing game on a seven-row pyramid: tableau piles 0-27, pile 28 collecting removed
 * cards, reserves 29 and 30, and open pile 31. Two exposed cards whose ranks add up to 13 are
 * removed together, and kings are removed alone. canStackOn or findTargetPile records a match in
 * pair and pairPiles, and onCardPlaced later sweeps those cards to pile 28, so the check must come
 * before placement. layoutBoard also fills leftCover, which isFree uses to tell which pyramid
 * cards are exposed. autoMove draws from the stock and recycles the waste at a score penalty.
 */
package app.mode;

import android.content.Context;
import android.widget.RelativeLayout;

import com.solitaire.app.Game;
import com.solitaire.app.model.Card;
import com.solitaire.app.model.Move;
import com.solitaire.app.model.Pile;
import com.solitaire.app.Constants;

import java.util.ArrayList;

public class ThirteenMode extends GameBase {
    /**
     * Holds the two cards of a pending match, with pairPiles holding their source piles in the
     * same order; onCardPlaced empties both after the sweep.
     */
    public ArrayList<Card> pair = new ArrayList<>();
    public ArrayList<Pile> pairPiles = new ArrayList<>();

    public ThirteenMode() {
        super();
        setDecks(1);
        setPileCount(32);
        addTableauPiles(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27);
        addReservePiles(29, 30);
        addOpenPiles(31);
        addTableauPiles(30);

        applyRules(Constants.THIRTEEN_NAME, Constants.THIRTEEN_RULES);
        applySettings(Game.settings.load());
    }

    @Override
    public int autoMove() {
        // A non-empty stock turns one card onto the waste and returns 1; otherwise a non-empty
        // waste is recycled for -200 and returns 2; with both empty it returns 0.
        if (!stock().isEmpty()) {
            Game.moveCard(stock().top(), waste());
            return 1;
        } else if (!waste().isEmpty()) {
            Game.sounds.playDrop(waste().cards);
            // Taking the waste top each time reverses it: a waste of A,B,C with C on top becomes a
            // stock with A on top, so draws repeat in their first order.
            while (waste().size() > 0) {
                Game.moveCard(waste().top(), stock(), 2);
            }
            Game.score.add(-200);
            return 2;
        } else
            return 0;
    }

    @Override
    public void reset() {
        super.reset();
        pair.clear();
    }

    @Override
    public void onCardPlaced() {
        // A pending pair goes to pile 28 for +50 and one recorded move, and both lists are emptied
        // so the next match starts fresh.
        if (pair.size() > 0) {
            Game.sounds.playSweep();
            Game.moveCards(pair, Game.piles[28], 2);
            Game.sounds.playMove(pair, pairPiles);
            Game.score.add(50);
            pair.clear();
            pairPiles.clear();
            Game.stats.recordMove();
        } else if (Game.settings.isAutoComplete()) {
            ArrayList<Card> cards = new ArrayList<>();
            ArrayList<Pile> kingPiles = new ArrayList<>();
            for (int i = 0; i < 32; i++) {
                // isFree is true for any index above 20, so top kings on the bottom row, reserves
                // and open pile always qualify; pile 28 is skipped so swept kings stay put.
                if (i != 28 && !Game.piles[i].isEmpty() && isFree(Game.piles[i]) && Game.piles[i].top().rank() == 13) {
                    cards.add(Game.piles[i].top());
                    kingPiles.add(Game.piles[i]);
                }
            }
            if (!cards.isEmpty()) {
                Game.sounds.playFoundation(cards, kingPiles);
                Game.moveCards(cards, Game.piles[28], 2);
            }
        }
    }

    @Override
    public boolean isWon() {
        for (int i = 0; i <= lastTableauIndex(); i++) {
            if (!Game.piles[i].isEmpty())
                return false;
        }
        // Draw mode "1" needs only an empty pyramid; any other mode also needs the waste and pile
        // 30 empty.
        return Game.settings.getDrawMode().equals("1") || (waste().isEmpty() && Game.piles[30].isEmpty());
    }

    @Override
    public void layoutBoard(RelativeLayout areaTableau, boolean useTinyCards, Context context) {
        layoutSlots(areaTableau, useTinyCards, 8, 6);

        int gapX = gapBetween(areaTableau, 7, 8);
        int marginY = useTinyCards ? Card.WIDTH / 4 : Card.WIDTH / 2;
        int x, y;
        int n = 0;
        for (int i = 0; i < 7; i++) {
            // Row i holds i+1 cards spanning (i+1) widths plus i gaps, so this left edge centres
            // it; row 0 starts half a card left of centre.
            x = areaTableau.getWidth() / 2 - ((i + 1) * Card.WIDTH) / 2 - gapX * i / 2;
            // Each row sits half a card lower than the one above, so a card overlaps the two
            // beneath it.
            y = marginY + (int) ((Card.HEIGHT * i) / 2f);
            // Row i starts at index i(i+1)/2, so card j's covers are j and j+1 of the next row;
            // pile 4 (row 2, j=1) gets 6+1=7, covered by piles 7 and 8.
            for (int j = 0; j < i + 1; j++) {
                // index of the left one of the two cards in the next row that overlap this one
                leftCover[n] = (i + 2) * (i + 1) / 2 + j;
                Game.piles[n].setX(x + j * (Card.WIDTH + gapX));
                Game.piles[n].setY(y);
                Game.piles[n].setOffset(Pile.PILE_OFFSET);
                n++;
            }
        }

        // Pile 28 sits below the bottom row, half a card plus half a gap right of pile 21; 29 goes
        // half a card right of 24, then 31 and 30 follow, each one card plus a gap further right,
        // all on pile 28's row.
        Game.piles[28].setX(Game.piles[21].getX() + Card.WIDTH / 2 + gapX / 2);
        Game.piles[28].setY(Game.piles[21].getY() + Card.HEIGHT + (useTinyCards ? Card.WIDTH / 4 : Card.WIDTH / 2));
        Game.piles[29].setX(Game.piles[24].getX() + Card.WIDTH / 2);
        Game.piles[29].setY(Game.piles[28].getY());

        Game.piles[31].setX(Game.piles[29].getX() + Card.WIDTH + gapX);
        Game.piles[31].setY(Game.piles[28].getY());
        alignPile(Game.piles[31], Pile.Side.LEFT);

        Game.piles[30].setX(Game.piles[31].getX() + Card.WIDTH + gapX);
        Game.piles[30].setY(Game.piles[28].getY());
    }

    /**
     * Filled only by layoutBoard, so isFree gives the right answer for piles 0-20 only
     * after a layout.
     */
    public int[] leftCover = new int[28];

    // A card is free once both overlapping cards of the next row are gone; the bottom row (21-27) is always free.
    public final boolean isFree(Pile p) {
        // The guard also keeps the lookup in range. leftCover for pile 20 is 26, so it reads piles
        // 26 and 27.
        if (p.index() > 20)
            return true;
        // Pile 0, for example, is free only when piles 1 and 2 are both empty.
        Pile left = Game.piles[leftCover[p.index()]];
        Pile right = Game.piles[leftCover[p.index()] + 1];
        return left.isEmpty() && right.isEmpty();
    }

    @Override
    public Pile findTargetPile(Card card) {
        // A king needs no partner and goes straight to the discard pile 28.
        if (card.rank() == 13) {
            return Game.piles[28];
        }

        // Look for a free card whose rank adds up to 13 with this one
        Pile paired = null;
        // Searching from the highest index means bottom-row partners are found first;
        // card.pileIndex() != i stops a card pairing with itself, so a 6 finds a 7 and a queen
        // finds an ace.
        for (int i = lastTableauIndex(); i >= 0; i--) {
            if (!Game.piles[i].isEmpty() && card.pileIndex() != i && isFree(Game.piles[i]) && card.rank() + Game.piles[i].top().rank() == 13) {
                paired = Game.piles[i];
                break;
            }
        }
        if (paired == null && !waste().isEmpty() && card.pile() != waste() && card.rank() + waste().top().rank() == 13) {
            paired = waste();
        }

        if (paired == null && !stock().isEmpty() && card.pile() != stock() && card.rank() + stock().top().rank() == 13) {
            paired = stock();
        }

        // Side effect: the pair is appended for onCardPlaced to sweep. pair is not cleared here.
        if (paired != null) {
            pair.add(paired.top());
            pair.add(card);
            pairPiles.add(paired);
            pairPiles.add(card.pile());
            return paired;
        }
        // With no partner, a stock card targets the waste as a draw; any other card has no target.
        return card.pile() == stock() ? waste() : null;
    }

    @Override
    public void dealCards() {
        clear();

        // 28 cards fill the pyramid and one goes to the waste, leaving 23 of the 52 in the stock.
        for (int i = 0; i < 28; i++) {
            Game.moveCard(stock().top(), Game.piles[i], 2);
        }

        Game.moveCard(stock().top(), waste(), 2);
    }

    @Override
    public boolean isAtHome(Card c) {
        return c.pile() == Game.piles[28];
    }

    @Override
    public boolean isTouchOnSlot(float x, float y) {
        return (stock().isEmpty() && stock().contains(x, y)) || controls().contains(x, y);
    }

    @Override
    public boolean canStackOn(Pile pile, Card card) {
        // The open pile never accepts a drop, and pile 28 accepts only kings.
        if (pile.index() == 31) return false;
        if (pile.index() == 28 && card.rank() == 13) {
            return true;
        }

        // A free pile other than 28 accepts a card whose rank sums to 13 with its top; any
        // previous pending pair is replaced before recording this one for onCardPlaced.
        if (pile.index() != 28 && !pile.isEmpty() && isFree(pile) && card.rank() + pile.top().rank() == 13) {
            pair.clear();
            pairPiles.clear();

            pair.add(pile.top());
            pair.add(card);
            pairPiles.add(pile);
            pairPiles.add(card.pile());
            return true;
        }
        // Otherwise the only legal move is dealing a stock card onto the waste.
        return (card.pile() == stock() && pile == waste());
    }

    @Override
    public boolean isMovable(Card card) {
        // Cards on pile 28 stay put, the waste top always moves, and a pile over index 20 is
        // always movable; pyramid cards above that need both covers gone.
        if (card.pileIndex() == 28) return false;
        if (card.pileIndex() == waste().index()) return true;
        Pile pile = card.pile();
        return pile.index() > 20 || isFree(pile) ;
    }

    @Override
    public Move findHint(ArrayList<Card> avoid) {
        // Hint candidates are the exposed, non-avoided tops of the pyramid, the waste and pile 30.
        ArrayList<Pile> tiles = new ArrayList<>();
        for (int i = 0; i <= lastTableauIndex(); i++) {
            if (isFree(Game.piles[i]) && !Game.piles[i].isEmpty() && !avoid.contains(Game.piles[i].top()))
                tiles.add(Game.piles[i]);
        }
        if (!waste().isEmpty() && !avoid.contains(waste().top()))
            tiles.add(waste());
        if (!Game.piles[30].isEmpty() && !avoid.contains(Game.piles[30].top()))
            tiles.add(Game.piles[30]);

        for (Pile a : tiles) {
            // A king is hinted to pile 28 at once; otherwise the first pair summing to 13 is
            // returned, and null means no move was found.
            if (a.top().rank() == 13)
                return new Move(a.top(), Game.piles[28]);
            for (Pile b : tiles) {
                if (a.index() != b.index() && isFree(a) && a.top().rank() + b.top().rank() == 13)
                    return new Move(a.top(), b);
            }
        }
        return null;
    }

    @Override
    public int scoreMove(ArrayList<Card> cards, int[] from, int[] to, boolean forGood) {
        // A move to pile 28 scores 50, and moving several waste cards back to the stock scores
        // -200, the same amount autoMove deducts.
        if (to[0] == 28) return 50;
        else if (cards.size() > 1 && from[0] == waste().index() && to[0] == stock().index())
            return -200;
        return 0;
    }
}
