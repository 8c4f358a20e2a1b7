/*
 * Holds the tables, templates and per-player state that the rest of the program reads through
 * static lookups. Pair-keyed maps (items, skills, card data, materials, formations) use a long
 * built by key from two ints, so a caller must pass the same pair order used when the map was
 * filled. Counters are stored under a "key:kind" string and are capped on read, not on write. The
 * chat partner in recordId and recordName is shared with removeItem, which clears it when that
 * card item is deleted.
 */
package ralronia.core;

import java.util.ArrayList;
import java.util.Hashtable;

import ralronia.data.CardData;
import ralronia.data.Chapter;
import ralronia.data.PageEntry;
import ralronia.data.TargetInfo;
import ralronia.model.Formation;
import ralronia.model.ItemTemplate;
import ralronia.model.RankEntry;
import ralronia.model.UnitCatalog;

/**
 * The static tables the program loads (level and VIP tables, templates, formations, ranks) and
 * the small per-key counters the server keeps for the player (daily uses, owned titles).
 */
public class Catalog {

    /** A traded good: its kind, price (or owned amount), next price and the price history. */
    public static class Price {
        public int type;
        public int value;
        public int nextValue;
        public int maxValue;
        public int[] values = new int[0];

        /**
         * Returns the live array, not a copy, so changes by a caller show up in this Price.
         */
        public final int[] getValues() {
            return this.values;
        }
    }

    /**
     * One int array per table kind, written by putTable and read by getValue with the level as
     * index.
     */
    public static Hashtable<Integer, int[]> tables = new Hashtable<Integer, int[]>();
    /**
     * Keyed by the text "key:kind", for example "7:2" for key 7 and kind 2.
     */
    public static Hashtable<String, Integer> counters = new Hashtable<String, Integer>();

    public static ArrayList<Card> cards = new ArrayList<Card>();
    /**
     * A missing entry means the merge target is not known yet; an entry of 0 or less means locked
     * (see isLocked).
     */
    public static Hashtable<Integer, Integer> nextCodes = new Hashtable<Integer, Integer>();
    /**
     * Keyed by key(id, level); skills, cardData, materials and formations below use the same
     * packing.
     */
    public static Hashtable<Long, ItemData> items2 = new Hashtable<Long, ItemData>();
    public static Hashtable<Long, Skill> skills = new Hashtable<Long, Skill>();
    public static Hashtable<Long, CardData> cardData = new Hashtable<Long, CardData>();
    public static Hashtable<Long, ItemData[]> materials = new Hashtable<Long, ItemData[]>();
    public static Hashtable<Long, Formation> formations = new Hashtable<Long, Formation>();
    public static Hashtable<Integer, ArrayList<Formation>> groupFormations = new Hashtable<Integer, ArrayList<Formation>>();
    public static Hashtable<Integer, Chapter> chapters = new Hashtable<Integer, Chapter>();
    public static Hashtable<Integer, ItemTemplate> templates = new Hashtable<Integer, ItemTemplate>();
    public static Hashtable<Integer, UnitCatalog> unitCatalogs = new Hashtable<Integer, UnitCatalog>();
    public static Hashtable<Integer, TargetInfo> targets = new Hashtable<Integer, TargetInfo>();
    public static Hashtable<Integer, PageEntry> pages = new Hashtable<Integer, PageEntry>();
    public static int minPage = 0;
    public static int maxPage = 0;

    public static ArrayList<RankEntry> ranks = new ArrayList<RankEntry>();
    public static ArrayList missions = new ArrayList();
    /**
     * Its size is the offset that getCurrent reports for the next page request.
     */
    public static ArrayList entries = new ArrayList();

    public static Price selectedItem = null;
    public static Price ownedItem = null;
    public static Price chartData = null;

    public static ArrayList<CardItem> items = new ArrayList<CardItem>();
    public static long lastFetchTime = -1L;
    public static long lastRemoveTime = -1L;
    /**
     * 0 with a null name means no partner is recorded; removeItem restores this state.
     */
    public static int recordId = 0;
    public static String recordName = null;
    /**
     * Lists are created on first access by getMessages and are never removed here.
     */
    public static Hashtable<Integer, ArrayList<Message2>> messages = new Hashtable<Integer, ArrayList<Message2>>();

    /**
     * Puts a in the high 32 bits and b in the low 32; the mask stops a negative b from
     * sign-extending over a. key(1, 2) is 0x0000000100000002, and key(1, -1) is 0x00000001FFFFFFFF
     * instead of -1.
     */
    public static Long key(int a, int b) {
        return Long.valueOf(((long) a << 32) | (b & 0xffffffffL));
    }

    /** Value of table kind at the given level; past the end of the table the last value holds. */
    public static int getValue(int kind, int level) {
        int[] values = tables.get(Integer.valueOf(kind));
        // A missing or empty table yields 0, so callers cannot tell it apart from a stored 0.
        if (values == null || values.length == 0) {
            return 0;
        }
        if (level < 0) {
            level = 0;
        }
        // With table {5, 8, 12}, level 7 gives 12 and level -3 is clamped to 0 and gives 5.
        return values[level < values.length ? level : values.length - 1];
    }

    public static void putTable(int kind, int[] values) {
        tables.put(Integer.valueOf(kind), values);
    }

    /** Counter kind of key, at most max. */
    public static int count(int key, int max, int kind) {
        // The stored value may exceed max; only the returned value is capped, so count(7, 3, 2)
        // with 5 stored returns 3.
        Integer value = counters.get(key + ":" + kind);
        int n = value == null ? 0 : value.intValue();
        return n > max ? max : n;
    }

    public static void setCount(int key, int kind, int value) {
        counters.put(key + ":" + kind, Integer.valueOf(value));
    }

    /** Raises counter kind of key by one, up to max. */
    public static void update(int key, int max, int kind) {
        // Reads the uncapped value; a stored 5 with max 3 is written back as 3, not raised to 6.
        int n = count(key, Integer.MAX_VALUE, kind);
        setCount(key, kind, n < max ? n + 1 : max);
    }

    /** Takes up to amount away from counter kind of key. */
    public static void removeItems(int key, int amount, int kind) {
        int n = count(key, Integer.MAX_VALUE, kind);
        // Never goes below zero: with 2 stored and amount 5 the counter becomes 0.
        setCount(key, kind, n > amount ? n - amount : 0);
    }

    public static Card getCard(int id) {
        // Linear scan that returns the first card with a matching id and skips null slots.
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            if (card != null && card.id == id) {
                return card;
            }
        }
        return null;
    }

    /** The code an item of this code is merged into, 0 while unknown. */
    public static int getBaseIndex(int code) {
        Integer next = nextCodes.get(Integer.valueOf(code));
        // Returns 0 both for an unknown code and for one stored as 0, so use isLocked to tell them
        // apart.
        return next == null ? 0 : next.intValue();
    }

    /** True once the server said that this code merges into nothing. */
    public static boolean isLocked(int code) {
        Integer next = nextCodes.get(Integer.valueOf(code));
        return next != null && next.intValue() <= 0;
    }

    public static ItemData findNext(int id, int level) {
        return items2.get(key(id, level));
    }

    public static Skill getSkill(int id, int level) {
        return skills.get(key(id, level));
    }

    public static CardData findCardData(int group, int level) {
        return cardData.get(key(group, level));
    }

    public static Formation findFormation(int typeA, int typeB) {
        return formations.get(key(typeA, typeB));
    }

    public static ArrayList getFormations(int groupId) {
        return groupFormations.get(Integer.valueOf(groupId));
    }

    public static Chapter findChapter(int id) {
        return chapters.get(Integer.valueOf(id));
    }

    public static ItemTemplate findTemplate(int id) {
        return templates.get(Integer.valueOf(id));
    }

    public static UnitCatalog unitCatalog(int index) {
        return unitCatalogs.get(Integer.valueOf(index));
    }

    public static TargetInfo getTarget(int id) {
        return targets.get(Integer.valueOf(id));
    }

    public static PageEntry getPage(int page) {
        return pages.get(Integer.valueOf(page));
    }

    public static RankEntry rankAt(int index) {
        // Out-of-range indexes return null instead of throwing.
        return index >= 0 && index < ranks.size() ? ranks.get(index) : null;
    }

    /** Offset of the next lookup page: the entries already held. */
    public static int getCurrent() {
        return entries.size();
    }

    public static ArrayList getItems() {
        return items;
    }

    /** Remembers the last chat partner picked. */
    public static void record(int id, String name) {
        recordId = id;
        recordName = name;
    }

    public static void removeItem(int id) {
        // Walks backwards so that removing index i does not shift entries not yet checked; every
        // item with the id is removed.
        for (int i = items.size() - 1; i >= 0; i--) {
            CardItem item = items.get(i);
            if (item != null && item.id == id) {
                items.remove(i);
            }
        }
        // Also clears the recorded chat partner when it is the removed item.
        if (recordId == id) {
            recordId = 0;
            recordName = null;
        }
    }

    public static ArrayList getMessages(int id) {
        ArrayList<Message2> list = messages.get(Integer.valueOf(id));
        // Never returns null; the new list is stored so that later storeMessage calls add to the
        // same list.
        if (list == null) {
            list = new ArrayList<Message2>();
            messages.put(Integer.valueOf(id), list);
        }
        return list;
    }

    public static void storeMessage(int id, Message2 message) {
        getMessages(id).add(message);
    }

    /** Marks the attachment of message id in list as claimed. */
    public static void fillMessages(ArrayList list, int id) {
        // Flags every message with the id, not only the first; each element must be a Message2 or
        // the cast throws.
        for (int i = 0; i < list.size(); i++) {
            Message2 message = (Message2) list.get(i);
            if (message != null && message.id == id) {
                message.claimed = true;
            }
        }
    }
}
