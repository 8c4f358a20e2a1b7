package ralronia.core;

import java.util.ArrayList;

/**
 * A hero card. The player's own card (GameState.player) is one too: it also holds the account
 * (currencies, counters, bag, lineup) and the other heroes in units.
 */
public class CardItem2 {
    public int id;
    public int playerId;
    public int cardId;
    public int templateId;
    public int typeId;
    public int ownerId;
    public String name;
    public String cardName;
    public String displayName;
    public String typeName;
    public String description;
    public int level;
    public int playerLevel;
    public int maxLevel;
    public int exp;
    public int expMax;
    public int status;
    public int count;
    public int group;
    public int groupId;
    public int subType;
    public int rarity;
    public int stars;
    public int rank;
    public int rankLevel;
    public byte[] rankLevels;
    public int grade;
    public int tier;
    public int regionId;
    public int statA;
    public int statB;
    public int statC;
    public int statD;
    public int power;
    public int available;
    public int selectLevel;
    public int points;
    public int avatarId;
    public int iconId;
    public int iconType;
    public int icon;
    public int imageId;
    public int portrait;
    public int frame;
    public byte titleCode;
    public int nameStyle;

    public int vipLevel;
    public int vipExp;
    public int memberLevel;
    public int memberExp;
    public int gems;
    public int diamonds;
    public int gold;
    public short coins;
    public int money;
    public int stones;
    public int pearls;
    public int stamina;
    public int energy;
    public int actionPoints;
    public int tokens;
    public int rewardPoints;
    public int rewardCount;
    public int bonusPoints;
    public int bonusStat;
    public boolean bonusClaimed;
    public int chapter;
    public int stage;
    public int timestamp;
    public int dailyCount;
    public long dailyStartTime;
    public long recoverStartTime;
    public long lastClaimTime;
    public short trainCount;
    public int flyerCount;
    public int giftCount;
    public int giftsToday;
    public int giftsMax;
    public int chargeCount;
    public int[] chargedAmounts = new int[0];
    public int currentItem;
    public int itemKey;
    public int storageSlots;
    public int activeSkillId;
    public int upgradeLevel;
    public int signInDays;
    public int signInFlags;
    public int taskProgress;
    public int eventProgress;
    public boolean registered;
    public int registerReward;
    public boolean busy;
    public boolean canUse;
    public boolean locked;
    public boolean unique;
    public byte mode;
    public boolean changed;

    /** Stat and currency values by kind (10 level, 15 gems, 16 pearls, 17 gold, 45 stamina). */
    public int[] attributes = new int[64];
    public int[] slots = new int[9];
    public int[] teamSlots = new int[3];
    public int[] formationSlots = new int[9];
    public int[] memberIds = new int[0];
    public int[] cardIds = new int[0];
    public ItemData[] items = new ItemData[6];
    public ArrayList<Skill> skills = new ArrayList<Skill>();
    public ArrayList<CardItem2> units = new ArrayList<CardItem2>();
    public SkillTable inventory = new SkillTable();
    public SkillTable skillTable = inventory;
    public SkillTable cards = new SkillTable();
    public Lineup lineup;

    /** The player's other hero cards. */
    public static ArrayList<CardItem2> getAll() {
        return GameState.player == null ? new ArrayList<CardItem2>() : GameState.player.units;
    }

    public final int getStat(byte kind) {
        switch (kind) {
        case 10:
            return this.level;
        case 15:
            return this.gems;
        case 16:
            return this.pearls;
        case 17:
            return this.gold;
        case 45:
            return this.stamina;
        default:
            return kind >= 0 && kind < this.attributes.length ? this.attributes[kind] : 0;
        }
    }

    public final void setStat(byte kind, int value) {
        switch (kind) {
        case 10:
            this.level = value;
            break;
        case 15:
            this.gems = value;
            this.diamonds = value;
            break;
        case 16:
            this.pearls = value;
            break;
        case 17:
            this.gold = value;
            this.money = value;
            this.coins = (short) value;
            break;
        case 45:
            this.stamina = value;
            break;
        default:
            if (kind >= 0 && kind < this.attributes.length) {
                this.attributes[kind] = value;
            }
        }
        this.changed = true;
    }

    public final void addResource(byte kind, int amount) {
        setStat(kind, getStat(kind) + amount);
    }

    public final int[] getAttributes() {
        return this.attributes;
    }

    public final void applyAttributes(int[] values, boolean changed) {
        if (values != null && values != this.attributes) {
            System.arraycopy(values, 0, this.attributes, 0, Math.min(values.length, this.attributes.length));
        }
        this.changed = changed;
    }

    public final void setChanged(boolean changed) {
        this.changed = changed;
    }

    /** Recomputes the power from the equipped items. */
    public final void refresh() {
        int sum = 0;
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i] != null) {
                sum += this.items[i].power;
            }
        }
        if (sum > 0) {
            this.power = sum;
        }
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final String getName() {
        return this.name == null ? "" : this.name;
    }

    public final String getStatus() {
        return "Lv:" + this.level;
    }

    public final int getStars() {
        return this.stars;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getCoins() {
        return this.gold;
    }

    public final int money() {
        return this.gold;
    }

    public final int getPower() {
        return this.power;
    }

    /** This card's power and that of every hero in the lineup. */
    public final int getTotalPower() {
        int sum = this.power;
        for (int i = 0; i < this.slots.length; i++) {
            CardItem2 card = this.slots[i] > 0 && this.slots[i] != this.id ? findCard(this.slots[i]) : null;
            if (card != null) {
                sum += card.power;
            }
        }
        return sum;
    }

    /** Exp this card gives when another hero absorbs it. */
    public final int getExpValue() {
        return this.exp + (this.level + 1) * 10 * (this.stars + 1);
    }

    /** Tokens given back when this card is given up. */
    public final int getCardRefund() {
        return (this.level + 1) * (this.rarity + 1);
    }

    /** Gold that giving this card up costs. */
    public final int getGoldCost() {
        return (this.level + 1) * 1000;
    }

    public final int getCounterLimit() {
        return Catalog.getValue(15, this.level);
    }

    /** Name of the official rank held, empty below the first. */
    public final String getTitleText() {
        ralronia.model.RankEntry entry = Catalog.rankAt(rankIndex());
        return entry != null && entry.name != null ? entry.name : "";
    }

    public final int rankIndex() {
        return this.grade - 1;
    }

    public final int rankedCount() {
        return this.rankLevels == null ? 0 : this.rankLevels.length;
    }

    public final int getTaskProgress() {
        return this.taskProgress;
    }

    public final int getEventProgress() {
        return this.eventProgress;
    }

    public final boolean hasChargedAmount(int amount) {
        for (int i = 0; i < this.chargedAmounts.length; i++) {
            if (this.chargedAmounts[i] == amount) {
                return true;
            }
        }
        return false;
    }

    /** The large recharge amounts open once the player has recharged at all. */
    public final boolean isLargeChargeUnlocked() {
        return this.chargeCount > 0;
    }

    public final Lineup getLineup() {
        return this.lineup;
    }

    /** Lineup cells open with the level: 0-2 at 20, 3 at 5, 5 at 10, 6-8 at 15. */
    public final boolean canUseSlot(int index) {
        if (index < 0 || index >= this.slots.length) {
            return false;
        }
        int lv = getStat((byte) 10);
        if (index <= 2) {
            return lv >= 20;
        }
        if (index == 3) {
            return lv >= 5;
        }
        if (index == 5) {
            return lv >= 10;
        }
        if (index >= 6 && index <= 8) {
            return lv >= 15;
        }
        return true;
    }

    public final int countCards() {
        int n = 0;
        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i] > 0) {
                n++;
            }
        }
        return n;
    }

    /** True when two heroes of the lineup form a combination. */
    public final boolean canCombine(boolean placedOnly) {
        for (int i = 0; i < this.slots.length; i++) {
            CardItem2 a = this.slots[i] > 0 ? findCard(this.slots[i]) : null;
            for (int j = 0; a != null && j < this.slots.length; j++) {
                CardItem2 b = i != j && this.slots[j] > 0 ? findCard(this.slots[j]) : null;
                if (b != null && Catalog.findFormation(a.typeId, b.typeId) != null) {
                    return true;
                }
            }
        }
        return !placedOnly && this.units.size() > 1;
    }

    /** This card or one of the player's heroes, by id. */
    public final CardItem2 findCard(int id) {
        if (id == this.id) {
            return this;
        }
        for (int i = 0; i < this.units.size(); i++) {
            CardItem2 card = this.units.get(i);
            if (card != null && card.id == id) {
                return card;
            }
        }
        return null;
    }

    public final boolean hasCard(int id) {
        return findCard(id) != null;
    }

    public final void removeUnit(int id) {
        for (int i = this.units.size() - 1; i >= 0; i--) {
            if (this.units.get(i) != null && this.units.get(i).id == id) {
                this.units.remove(i);
            }
        }
    }

    /** Heroes that another hero of this group may absorb: same group, not that hero itself. */
    public final ArrayList getUnitsByGroup(int id, int group) {
        ArrayList<CardItem2> list = new ArrayList<CardItem2>();
        for (int i = 0; i < this.units.size(); i++) {
            CardItem2 card = this.units.get(i);
            if (card != null && card.id != id && card.group == group) {
                list.add(card);
            }
        }
        return list;
    }

    /** The other heroes of this subtype: what a hero of it could absorb. */
    public final ArrayList findItems(int id, int subType) {
        ArrayList<CardItem2> list = new ArrayList<CardItem2>();
        for (int i = 0; i < this.units.size(); i++) {
            CardItem2 card = this.units.get(i);
            if (card != null && card.id != id && card.subType == subType) {
                list.add(card);
            }
        }
        return list;
    }

    /** True when id is in the lineup or among the cards and hero templates held. */
    public final boolean owns(int id) {
        if (isProtected(id)) {
            return true;
        }
        for (int i = 0; i < this.cardIds.length; i++) {
            if (this.cardIds[i] == id) {
                return true;
            }
        }
        for (int i = 0; i < this.units.size(); i++) {
            if (this.units.get(i) != null && this.units.get(i).templateId == id) {
                return true;
            }
        }
        return false;
    }

    /** Position of a hero among the lineup members, -1 if it is not one. */
    public final int indexOfMember(int id) {
        for (int i = 0; i < this.memberIds.length; i++) {
            if (this.memberIds[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** The member index of lineup position pos (position 0 is the player's own card). */
    public final int getIndex(int pos) {
        return pos > 0 && pos <= this.memberIds.length ? pos - 1 : 0;
    }

    public final boolean isSelf() {
        return this == GameState.player;
    }

    public final boolean isMainUnit() {
        return this != GameState.player;
    }

    public final boolean isOwned() {
        return GameState.player != null && GameState.player.findCard(this.id) != null;
    }

    public final boolean isUnique() {
        return this.unique;
    }

    public final boolean isBusy() {
        return this.busy;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    /** Cards in the lineup can not be given up. */
    public final boolean isProtected(int id) {
        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i] == id) {
                return true;
            }
        }
        return false;
    }

    public final boolean isMaxed() {
        return this.maxLevel > 0 && this.level >= this.maxLevel;
    }

    /** No team member (the lord): count holds a member's position, from 1. */
    public final boolean isFull() {
        return this.count == 0;
    }

    public final ItemData getSlotItem(byte index) {
        return index >= 0 && index < this.items.length ? this.items[index] : null;
    }

    public final ItemData findItem(int id) {
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i] != null && this.items[i].id == id) {
                return this.items[i];
            }
        }
        return null;
    }

    /** Puts item in place of the item of the same id, or into the first free slot. */
    public final void addItem(ItemData item) {
        int free = -1;
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i] != null && this.items[i].id == item.id) {
                this.items[i] = item;
                return;
            }
            if (this.items[i] == null && free < 0) {
                free = i;
            }
        }
        if (free >= 0) {
            this.items[free] = item;
        }
    }

    /** 0 when this card may wear item, else the id of the text saying why not. */
    public final int checkEquip(ItemData item) {
        if (item.requiredRank > this.rank) {
            return 2131101034;
        }
        return 0;
    }

    /** Called once level has risen: takes the four stats of the new level from the card table. */
    public final void onLevelUp() {
        ralronia.data.CardData data = Catalog.findCardData(this.group, this.level);
        if (data != null) {
            this.statA = data.valueA;
            this.statB = data.valueB;
            this.statC = data.valueC;
            this.statD = data.valueD;
        }
        this.changed = true;
    }

    /** The two materials a hero of this group needs to reach level, null while unknown. */
    public final ItemData[] getMaterials(int level) {
        return Catalog.materials.get(Catalog.key(this.group, level));
    }

    public final Skill findSkill(short id) {
        for (int i = 0; i < this.skills.size(); i++) {
            Skill skill = this.skills.get(i);
            if (skill != null && skill.id == id) {
                return skill;
            }
        }
        return null;
    }

    public final boolean isActiveSkill(short id) {
        return this.activeSkillId == id;
    }

    public final boolean isSkillTraining() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < this.skills.size(); i++) {
            Skill skill = this.skills.get(i);
            if (skill != null && skill.trainEndTime > now) {
                return true;
            }
        }
        return false;
    }

    /** Heroes of at least four stars. */
    public final int getNumberOfRareCharas() {
        return countByStar(3, false);
    }

    /** Heroes of rarity four or more. */
    public final int getRareAttributeCount() {
        int n = 0;
        for (int i = 0; i < this.units.size(); i++) {
            if (this.units.get(i) != null && this.units.get(i).rarity >= 4) {
                n++;
            }
        }
        return n;
    }

    /** Heroes with more than stars stars. */
    public final int getRareStarCount(int stars) {
        return countByStar(stars, false);
    }

    /** Heroes with more than stars stars; lineup only when placed. */
    public final int countByStar(int stars, boolean placed) {
        int n = 0;
        for (int i = 0; i < this.units.size(); i++) {
            CardItem2 card = this.units.get(i);
            if (card != null && card.stars > stars && (!placed || isProtected(card.id))) {
                n++;
            }
        }
        return n;
    }

    /** Heroes whose level (kind 0), rank (1) or equipment count (2) reaches value. */
    public final int countByKind(int kind, int value, boolean placed) {
        int n = 0;
        for (int i = 0; i < this.units.size(); i++) {
            CardItem2 card = this.units.get(i);
            if (card == null || placed && !isProtected(card.id)) {
                continue;
            }
            int v = kind == 0 ? card.level : kind == 1 ? card.rank : card.countItems();
            if (v >= value) {
                n++;
            }
        }
        return n;
    }

    /** Heroes of at least this level. */
    public final int countByCost(int level) {
        return countByKind(0, level, false);
    }

    final int countItems() {
        int n = 0;
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i] != null) {
                n++;
            }
        }
        return n;
    }
}
