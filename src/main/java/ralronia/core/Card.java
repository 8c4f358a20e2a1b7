/*
 * Plain mutable record with all fields public; its methods only read fields, never change them.
 */
package ralronia.core;

import java.util.HashMap;

import ralronia.data.CardSlot;

/**
 * An item or card the player holds or a shop offers: its template (code, kind, name, stats,
 * prices) and, for an owned one, its own id, amount and level.
 */
public class Card {
    public int id;
    public int cardId;
    public int code;
    public int templateId;
    public int typeId;
    public int key;
    public int kind;
    public int grade;
    public int tier;
    public int number;
    public int level;
    public int exp;
    public int hp;
    public int amount;
    public int count;
    public int iconId;
    public String name;
    public String label;
    public String description;
    public String detail;
    public String tag;
    public String freeCode;
    public int price;
    public int originalPrice;
    public int cost;
    public int statA;
    public int statB;
    public int firstStat;
    public int secondStat;
    public int score;
    public int scoreA;
    public int scoreB;
    public int rank;
    public int rankB;
    /**
     * -1 means not a master; isMaster holds from 0 upward.
     */
    public int masterLevel = -1;
    /**
     * Starts empty rather than null, so getSlot works before any slots are set.
     */
    public CardSlot[] slots = new CardSlot[0];
    /**
     * Starts as an empty map, not null.
     */
    public HashMap<Integer, Integer> skillMap = new HashMap<Integer, Integer>();
    public boolean owned;
    public boolean unique;
    public boolean single;
    public boolean skillBook;
    public boolean ready;
    public boolean complete;

    /**
     * A negative or too large index gives null instead of throwing.
     */
    public final CardSlot getSlot(int index) {
        return index >= 0 && index < this.slots.length ? this.slots[index] : null;
    }

    /**
     * Zero or negative hp counts as not alive.
     */
    public final boolean isAlive() {
        return this.hp > 0;
    }

    public final boolean isOwned() {
        return this.owned;
    }

    public final boolean isUnique() {
        return this.unique;
    }

    public final boolean isSingle() {
        return this.single;
    }

    public final boolean isSkillBook() {
        return this.skillBook;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final boolean isComplete() {
        return this.complete;
    }

    public final boolean isMaster() {
        return this.masterLevel >= 0;
    }
}
