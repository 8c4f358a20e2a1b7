package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * The card and reward screens' requests: the recruit lottery (CardDialogView: free and paid draw,
 * commands c:0/c:1 in a sync of kind 4, answer 39), giving a card up (CardListPanel: command
 * c:heroId,playerId, answer 15 and the player), the flip-card draw (UpgradePanel: "flip", answer 44),
 * the limited recruitment (BonusPanelView: "bonus", "bonuspick", "bonuspage", answers 42, 28, 50),
 * the chest (OverlayPanelView: "chest", answer 124 and the bag in 111), the accumulated rewards
 * (RewardPanel: "rewards", commands c:0,count,time / c:1,points,time, answer 19) and the route
 * reward (RewardDetailView: command c:1,0,playerId in a sync of kind 13).
 * Draws take their cards from the pool with the random source of the world's Cards, which a test
 * may seed.
 */
public final class CardFlow {
    public static final int FREE_DRAWS = 5;
    public static final int DRAW_PRICE = 288;
    public static final int PAID_CARDS = 3;
    public static final int FLIP_PRICE = 50;
    public static final int FLIP_PEARLS = 100;
    public static final int SUBSCRIBE_PRICE = 388;
    public static final int PICK_TWO_PRICE = 188;
    public static final int CHEST = 20056;
    public static final int KEY = 20057;
    static final long DAY = 24L * 60L * 60L * 1000L;

    /** A card the draws hand out: template id, name, stars, icon. */
    public static final class Template {
        public final int id;
        public final String name;
        public final int stars;
        public final int iconId;

        Template(int id, String name, int stars, int iconId) {
            this.id = id;
            this.name = name;
            this.stars = stars;
            this.iconId = iconId;
        }
    }

    /** One slot of the flip draw: item id, amount (negative: taken off), stars, icon, name. */
    public static final class Slot {
        public int itemId;
        public int amount;
        public int stars;
        public int iconId;
        public String name;
    }

    /** What the card screens keep for one role. */
    public static final class Owner {
        public int freeUsed;
        public long lastFree;
        public long freeDayStart;
        public long dailyStart;
        public int flipType;
        public int flipState;
        public int flipSelected = -1;
        public final Slot[] slots = new Slot[5];
        public boolean bonusKnown;
        public long bonusLastClaim;
        public int bonusFirstReward = 1000;
        public final List<Template> offered = new ArrayList<Template>();
        /** The route reward (RewardDetailView): its level, base item and count, the gold of levels 2 and 3. */
        public boolean routeClaimed;
        public int routeLevel = 3;
        public int routeItem = 102;
        public String routeItemName = "Iron ore";
        public int routeItemCount = 5;
        public int routeSecondCoins = 3000;
        public int routeThirdCoins = 2000;
    }

    /** The card screens' data of one world. */
    public static final class Cards {
        public final Random random = new Random();
        public final List<Template> pool = new ArrayList<Template>();
        public final Map<Integer, Owner> owners = new HashMap<Integer, Owner>();
        int nextHeroId = 5001;

        Cards() {
            String[] names = { "Zhao Yun", "Guan Yu", "Zhang Fei", "Huang Zhong", "Ma Chao", "Xu Chu", "Dian Wei", "Spearman" };
            int[] stars = { 5, 5, 4, 4, 3, 3, 2, 1 };
            for (int i = 0; i < names.length; i++) {
                pool.add(new Template(301 + i, names[i], stars[i], 10 + i));
            }
        }

        public Owner owner(World.Role role) {
            Owner owner = owners.get(Integer.valueOf(role.id));
            if (owner == null) {
                owner = new Owner();
                owners.put(Integer.valueOf(role.id), owner);
            }
            return owner;
        }

        Template draw() {
            return pool.get(random.nextInt(pool.size()));
        }
    }

    private static final Map<World, Cards> DATA = new WeakHashMap<World, Cards>();

    private CardFlow() {
    }

    /** The card screens' data of world (made on first use). */
    public static Cards of(World world) {
        synchronized (DATA) {
            Cards cards = DATA.get(world);
            if (cards == null) {
                cards = new Cards();
                DATA.put(world, cards);
            }
            return cards;
        }
    }

    public static void register(final GameServer server) {
        final World world = server.world;
        final Cards cards = of(world);
        for (World.Role role : world.roles) {
            addItem(role, CHEST, "Bronze chest", 2);
            addItem(role, KEY, "Bronze key", 2);
        }
        server.also("reset", new Handler() {
            public void handle(Request request, Answers answers) {
                // the event window, after every other table of the reset (a later 119 sets it too)
                server.push(new PacketWriter(119).status(0).writeLong(world.eventStart).writeLong(world.eventEnd).writeByte(0));
            }
        });
        server.also("sync", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                if (role == null || request.words.length < 5) return;
                int flags = request.intArg(1, 0);
                String[] commands = request.words[4].split(";");
                for (int i = 0; i < commands.length; i++) {
                    command(world, cards, role, flags, commands[i], answers);
                }
            }
        });
        server.on("flip", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(44, answers);
                if (role == null) return;
                flip(cards, role, request.intArg(2, 0), request.intArg(3, 0), answers);
            }
        });
        server.on("bonus", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(42, answers);
                if (role == null) return;
                Owner owner = cards.owner(role);
                if (request.intArg(2, 1) == 0) {
                    boolean expired = System.currentTimeMillis() - owner.bonusLastClaim > DAY;
                    if (!expired && role.gems < SUBSCRIBE_PRICE) {
                        answers.add(bonusList(role, owner));
                        answers.error(50, -1, "Not enough gems.");
                        return;
                    }
                    if (!expired) role.gems -= SUBSCRIBE_PRICE;
                    owner.bonusLastClaim = System.currentTimeMillis();
                    owner.offered.clear();
                    List<Template> left = new ArrayList<Template>(cards.pool);
                    for (int i = 0; i < 3; i++) {
                        owner.offered.add(left.remove(cards.random.nextInt(left.size())));
                    }
                    owner.bonusKnown = true;
                    answers.add(bonusList(role, owner));
                    PacketWriter picks = new PacketWriter(28).status(0).writeShort(owner.offered.size());
                    for (int i = 0; i < owner.offered.size(); i++) {
                        Template card = owner.offered.get(i);
                        picks.writeInt(card.id).writeShort(i).utf(card.name).writeInt(card.stars).writeByte(1).writeShort(card.iconId);
                    }
                    answers.add(picks);
                    return;
                }
                owner.bonusKnown = true;
                answers.add(bonusList(role, owner));
            }
        });
        server.on("bonuspage", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(42, answers);
                if (role == null) return;
                answers.add(bonusList(role, cards.owner(role), request.intArg(1, 0)));
            }
        });
        server.on("bonuspick", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(50, answers);
                if (role == null) return;
                Owner owner = cards.owner(role);
                List<Template> picked = new ArrayList<Template>();
                for (int i = 2; i <= 3; i++) {
                    int id = request.intArg(i, -1);
                    for (Template card : owner.offered) {
                        if (card.id == id) picked.add(card);
                    }
                }
                if (picked.isEmpty()) {
                    answers.error(50, -1, "Pick a card first.");
                    return;
                }
                if (picked.size() > 1 && role.gems < PICK_TWO_PRICE) {
                    answers.error(50, -1, "Not enough gems.");
                    return;
                }
                if (picked.size() > 1) role.gems -= PICK_TWO_PRICE;
                List<World.Hero> heroes = new ArrayList<World.Hero>();
                for (Template card : picked) {
                    heroes.add(addHero(cards, role, card));
                }
                owner.offered.clear();
                answers.add(changes(new PacketWriter(50).status(0), role, owner, heroes, false));
            }
        });
        server.on("chest", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(124, answers);
                if (role == null) return;
                int chestId = request.intArg(1, CHEST);
                if (count(role, chestId) <= 0 || count(role, KEY) <= 0) {
                    answers.error(124, -1, "You need a chest and a key.");
                    return;
                }
                addItem(role, chestId, null, -1);
                addItem(role, KEY, null, -1);
                List<World.Item> found = new ArrayList<World.Item>();
                for (int i = 0; i < 9; i++) {
                    Template card = cards.draw();
                    World.Item item = new World.Item();
                    item.id = 400 + card.id;
                    item.name = card.name + " shard";
                    item.iconId = card.iconId;
                    item.count = 1 + cards.random.nextInt(3);
                    item.kind = 1;
                    found.add(item);
                    addItem(role, item.id, item.name, item.count);
                }
                answers.add(new PacketWriter(124).status(0).cards(found));
                answers.add(changes(new PacketWriter(111).status(0), role, cards.owner(role), new ArrayList<World.Hero>(), true));
            }
        });
        server.on("rewards", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(19, answers);
                if (role == null) return;
                answers.add(HeroFlow.player(role));
                answers.add(changes(new PacketWriter(19).status(0), role, cards.owner(role), new ArrayList<World.Hero>(), false));
            }
        });
    }

    /** One command of a sync line: "c:type,arg,...". Commands of other screens are left alone. */
    static void command(World world, Cards cards, World.Role role, int flags, String command, Answers answers) {
        if (!command.startsWith("c:")) return;
        String[] parts = command.substring(2).split(",");
        int type;
        int[] args = new int[parts.length - 1];
        try {
            type = Integer.parseInt(parts[0]);
            for (int i = 1; i < parts.length; i++) {
                args[i - 1] = Integer.parseInt(parts[i]);
            }
        } catch (NumberFormatException e) {
            return;
        }
        Owner owner = cards.owner(role);
        if ((flags & (1 << 4)) != 0 && args.length == 1 && (type == 0 || type == 1)) {
            draw(cards, role, owner, type == 0, answers);
        } else if ((flags & (1 << 4)) != 0 && args.length == 1 && args[0] == role.id && hero(role, type) != null) {
            giveUp(cards, role, owner, hero(role, type), answers);
        } else if ((flags & (1 << 4)) != 0 && args.length == 2 && type == 0) {
            int claimed = role.rewardCount;
            role.coins += 1000 * claimed;
            role.rewardCount = 0;
            answers.add(HeroFlow.player(role));
            answers.add(changes(new PacketWriter(19).status(0), role, owner, new ArrayList<World.Hero>(), false));
        } else if ((flags & (1 << 4)) != 0 && args.length == 2 && type == 1) {
            int cost = role.rewardPoints / 2500;
            if (cost <= 0 || role.gems < cost) {
                answers.add(HeroFlow.player(role));
                answers.error(19, -1, "Not enough gems.");
                return;
            }
            role.gems -= cost;
            role.rewardCount += cost;
            role.rewardPoints = 0;
            answers.add(HeroFlow.player(role));
            answers.add(changes(new PacketWriter(19).status(0), role, owner, new ArrayList<World.Hero>(), false));
        } else if ((flags & (1 << 13)) != 0 && args.length == 2 && type == 1 && args[1] == role.id) {
            if (owner.routeClaimed) {
                answers.error(76, -1, "This reward is claimed.");
                return;
            }
            // as the claim shows it: the base item, then the gold of each level reached
            owner.routeClaimed = true;
            addItem(role, owner.routeItem, owner.routeItemName, owner.routeItemCount);
            if (owner.routeLevel >= 2) role.coins += owner.routeSecondCoins;
            if (owner.routeLevel >= 3) role.coins += owner.routeThirdCoins;
            answers.add(changes(new PacketWriter(111).status(0), role, owner, new ArrayList<World.Hero>(), true));
        }
    }

    /** The free draw (the cooldown over, draws left today: one card) or the paid one (three cards): answer 39. */
    static void draw(Cards cards, World.Role role, Owner owner, boolean free, Answers answers) {
        long now = System.currentTimeMillis();
        if (free) {
            if (now - owner.freeDayStart > DAY) {
                owner.freeDayStart = now;
                owner.freeUsed = 0;
            }
            long wait = owner.freeUsed > 0 ? 60000L << (owner.freeUsed - 1) : 0L;
            if (owner.freeUsed >= FREE_DRAWS) {
                answers.error(39, -1, "No free draws left today.");
                return;
            }
            if (now - owner.lastFree <= wait) {
                answers.error(39, -1, "The free draw is not ready yet.");
                return;
            }
            owner.freeUsed++;
            owner.lastFree = now;
        } else {
            if (role.gems < DRAW_PRICE) {
                answers.error(39, -1, "Not enough gems.");
                return;
            }
            role.gems -= DRAW_PRICE;
            if (now - owner.dailyStart > DAY) {
                owner.dailyStart = now;
            }
        }
        List<World.Hero> heroes = new ArrayList<World.Hero>();
        for (int i = free ? 1 : PAID_CARDS; i > 0; i--) {
            heroes.add(addHero(cards, role, cards.draw()));
        }
        PacketWriter packet = new PacketWriter(39).status(0).writeShort(heroes.size());
        for (World.Hero hero : heroes) {
            packet.card(itemOf(hero));
        }
        packet.writeLong(owner.lastFree).writeLong(owner.dailyStart);
        answers.add(changes(packet, role, owner, heroes, false));
    }

    /** Giving a card up: it leaves the role for orichalcum (tokens) at a price in gold; answer 15. */
    static void giveUp(Cards cards, World.Role role, Owner owner, World.Hero hero, Answers answers) {
        int cost = (hero.level + 1) * 1000;
        if (role.coins < cost) {
            answers.error(15, -1, "Not enough gold.");
            return;
        }
        int refund = (hero.level + 1) * (hero.rarity + 1);
        role.coins -= cost;
        role.tokens += refund;
        role.heroes.remove(hero);
        answers.add(HeroFlow.player(role));
        answers.add(changes(new PacketWriter(15).status(0).utf(hero.name + " gave " + refund + " orichalcum."), role, owner,
                new ArrayList<World.Hero>(), false));
    }

    /** The flip draw: 0 info or claim, 1 upgrade (gems), 2 take a slot off (gems), 3 shuffle (pearls), 4 pick a slot. */
    static void flip(Cards cards, World.Role role, int kind, int index, Answers answers) {
        Owner owner = cards.owner(role);
        if (owner.slots[0] == null) {
            deal(cards, owner);
        }
        if (kind == 0 && owner.flipState == 2) {
            Slot won = owner.slots[owner.flipSelected];
            addItem(role, won.itemId, won.name, won.amount);
            owner.flipState = 0;
            owner.flipSelected = -1;
            owner.flipType = 0;
            deal(cards, owner);
        } else if (kind == 1) {
            if (owner.flipState != 0 || role.gems < FLIP_PRICE) {
                answers.error(44, -1, owner.flipState != 0 ? "Finish this round first." : "Not enough gems.");
                return;
            }
            role.gems -= FLIP_PRICE;
            owner.flipType = Math.min(owner.flipType + 1, 4);
            deal(cards, owner);
        } else if (kind == 2) {
            int taken = 0;
            int weakest = -1;
            for (int i = 0; i < owner.slots.length; i++) {
                if (owner.slots[i].amount < 0) {
                    taken++;
                } else if (weakest < 0 || owner.slots[i].stars < owner.slots[weakest].stars) {
                    weakest = i;
                }
            }
            int price = taken == 0 ? 199 : 399;
            if (owner.flipState != 1 || taken > 1 || role.gems < price) {
                answers.error(44, -1, role.gems < price ? "Not enough gems." : "No slot can be taken off now.");
                return;
            }
            role.gems -= price;
            owner.slots[weakest].amount = -1;
        } else if (kind == 3) {
            if (owner.flipState != 0 || (owner.flipType == 0 && role.pearls < FLIP_PEARLS)) {
                answers.error(44, -1, owner.flipState != 0 ? "Finish this round first." : "Not enough pearls.");
                return;
            }
            if (owner.flipType == 0) role.pearls -= FLIP_PEARLS;
            owner.flipState = 1;
        } else if (kind == 4) {
            if (owner.flipState != 1 || index < 0 || index >= owner.slots.length || owner.slots[index].amount < 0) {
                answers.error(44, -1, "Pick one of the face-down cards.");
                return;
            }
            owner.flipSelected = index;
            owner.flipState = 2;
        }
        PacketWriter packet = new PacketWriter(44).status(0).writeByte(owner.flipType).writeInt(owner.flipState).writeInt(0);
        for (int i = 0; i < owner.slots.length; i++) {
            Slot slot = owner.slots[i];
            boolean hidden = owner.flipState == 1 && slot.amount >= 0;
            packet.writeInt(hidden ? 1 : slot.amount).writeInt(slot.stars).writeInt(slot.iconId).utf(hidden ? "" : slot.name);
        }
        packet.writeInt(owner.flipSelected);
        answers.add(packet);
        answers.add(changes(new PacketWriter(111).status(0), role, owner, new ArrayList<World.Hero>(), true));
    }

    /** Five new slots for the round, better with the draw's type. */
    static void deal(Cards cards, Owner owner) {
        for (int i = 0; i < owner.slots.length; i++) {
            Template card = cards.draw();
            Slot slot = new Slot();
            slot.itemId = 400 + card.id;
            slot.name = card.name + " shard";
            slot.stars = card.stars;
            slot.iconId = card.iconId;
            slot.amount = 1 + owner.flipType + cards.random.nextInt(3);
            owner.slots[i] = slot;
        }
    }

    static PacketWriter bonusList(World.Role role, Owner owner) {
        return bonusList(role, owner, owner.offered.size());
    }

    /** 42: registered, first reward, seconds since the last claim, as many offered cards as the page holds and their heroes' data. */
    static PacketWriter bonusList(World.Role role, Owner owner, int page) {
        long since = owner.bonusLastClaim == 0 ? DAY * 2 : System.currentTimeMillis() - owner.bonusLastClaim;
        PacketWriter packet = new PacketWriter(42).status(0).bool(owner.bonusKnown).writeInt(owner.bonusFirstReward).writeInt((int) (since / 1000L));
        List<Template> offered = owner.offered.subList(0, Math.max(0, Math.min(page, owner.offered.size())));
        packet.writeShort(offered.size());
        for (Template card : offered) {
            packet.card(itemOf(card));
        }
        packet.writeShort(offered.size());
        for (Template card : offered) {
            packet.writeInt(card.id).writeShort(1).utf(card.name).writeShort(card.iconId).writeByte(card.stars).writeInt(card.stars);
            packet.writeInt(100 * card.stars).writeInt(80 * card.stars).writeInt(60 * card.stars).writeInt(40 * card.stars);
        }
        return packet;
    }

    /** changes: the role's values and the lottery counter, the given heroes, the bag when bag is true. */
    static PacketWriter changes(PacketWriter packet, World.Role role, Owner owner, List<World.Hero> heroes, boolean bag) {
        packet.writeShort(5);
        packet.writeByte(World.LEVEL).writeInt(role.level);
        packet.writeByte(World.GEMS).writeInt(role.gems);
        packet.writeByte(World.PEARLS).writeInt(role.pearls);
        packet.writeByte(World.GOLD).writeInt(role.coins);
        packet.writeByte(World.STAMINA).writeInt(role.stamina);
        packet.writeShort(1).writeInt(role.level).writeByte(17).writeInt(owner.freeUsed);
        packet.writeShort(heroes.size());
        for (World.Hero hero : heroes) {
            packet.hero(hero);
        }
        if (bag) {
            return packet.cards(role.items);
        }
        return packet.writeShort(-1);
    }

    static World.Hero addHero(Cards cards, World.Role role, Template card) {
        World.Hero hero = new World.Hero();
        hero.id = cards.nextHeroId++;
        hero.cardId = card.id;
        hero.templateId = card.id;
        hero.typeId = card.stars;
        hero.name = card.name;
        hero.stars = card.stars;
        hero.rarity = card.stars;
        hero.iconId = card.iconId;
        hero.power = 100 * card.stars;
        role.heroes.add(hero);
        return hero;
    }

    static World.Item itemOf(World.Hero hero) {
        World.Item item = new World.Item();
        item.id = hero.id;
        item.name = hero.name;
        item.iconId = hero.iconId;
        item.level = hero.level;
        item.kind = hero.stars;
        return item;
    }

    static World.Item itemOf(Template card) {
        World.Item item = new World.Item();
        item.id = card.id;
        item.name = card.name;
        item.iconId = card.iconId;
        item.kind = card.stars;
        return item;
    }

    static World.Hero hero(World.Role role, int id) {
        for (World.Hero hero : role.heroes) {
            if (hero.id == id) return hero;
        }
        return null;
    }

    public static int count(World.Role role, int itemId) {
        for (World.Item item : role.items) {
            if (item.id == itemId) return item.count;
        }
        return 0;
    }

    /** Adds count of an item to the bag (a negative count takes it away; an empty stack leaves). */
    public static void addItem(World.Role role, int itemId, String name, int count) {
        for (int i = 0; i < role.items.size(); i++) {
            World.Item item = role.items.get(i);
            if (item.id == itemId) {
                item.count += count;
                if (item.count <= 0) role.items.remove(i);
                return;
            }
        }
        if (count <= 0) return;
        World.Item item = new World.Item();
        item.id = itemId;
        item.name = name;
        item.count = count;
        item.kind = 1;
        item.iconId = itemId % 100;
        role.items.add(item);
    }
}
