package ralronia.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A bag of cards: the player's items and materials, or the skill and card slots of one hero.
 * Cards of one code may stack in several entries; counts add their amounts.
 */
public class SkillTable {
    public ArrayList<Card> cards = new ArrayList<Card>();

    public final void add(Card card) {
        this.cards.add(card);
    }

    public final int size() {
        return this.cards.size();
    }

    public final List getList() {
        return this.cards;
    }

    public final boolean isAvailable() {
        return !this.cards.isEmpty();
    }

    /** How many of the item with this code the bag holds. */
    public final int getCount(int code) {
        int n = 0;
        for (int i = 0; i < this.cards.size(); i++) {
            Card card = this.cards.get(i);
            if (card != null && card.code == code) {
                n += card.amount;
            }
        }
        return n;
    }

    /** The first entry of this code. */
    public final Card getItem(int code) {
        for (int i = 0; i < this.cards.size(); i++) {
            Card card = this.cards.get(i);
            if (card != null && card.code == code) {
                return card;
            }
        }
        return null;
    }

    /** Id of the first entry of this code, -1 if none. */
    public final int indexOf(int code) {
        Card card = getItem(code);
        return card == null ? -1 : card.id;
    }

    public final Card getById(int id) {
        for (int i = 0; i < this.cards.size(); i++) {
            Card card = this.cards.get(i);
            if (card != null && card.id == id) {
                return card;
            }
        }
        return null;
    }

    public final Card findCard(int cardId) {
        for (int i = 0; i < this.cards.size(); i++) {
            Card card = this.cards.get(i);
            if (card != null && card.cardId == cardId) {
                return card;
            }
        }
        return null;
    }

    public final Card findByKey(int key) {
        for (int i = 0; i < this.cards.size(); i++) {
            Card card = this.cards.get(i);
            if (card != null && card.key == key) {
                return card;
            }
        }
        return null;
    }

    /** The card in slot index, null past the end. */
    public final Card getSlot(int index) {
        return index >= 0 && index < this.cards.size() ? this.cards.get(index) : null;
    }

    /** Takes amount away from the entry of cardId; an emptied entry leaves the bag. */
    public final void removeCard(int cardId, int amount) {
        Card card = findCard(cardId);
        if (card != null) {
            card.amount -= amount;
            if (card.amount <= 0) {
                this.cards.remove(card);
            }
        }
    }
}
