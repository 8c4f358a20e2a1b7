package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The lord's own screens: EXP training (commands c:13 train, c:5 EXP card, answer 15), missions
 * (missions, command c:0 claim, answer 117), the 7-day sign-in (signins 109, signin 110), the
 * activity centre (activities 91, activity 92, activitystart 93), the code list (codes 47, the
 * code line 47, codedelete: the code's rewards 16 and 47) and the level-bar unlocks of ArmyPanel
 * (upgrade_skill). The level tables these screens read (66) and the event list (119 section 13)
 * lead the answer to reset.
 */
public final class ProfileFlow {

    /** Table kinds of Catalog.getValue: 1 rank exp, 2 reward cap (RewardPanel), 4 points needed (level-bar unlock), 9 train cap, 13 daily trains, 15 counter cap. */
    static final int[][] TABLES = {
            { 1, 0, 100, 300, 600, 1000 },
            { 2, 10 },
            { 4, 100, 200, 400, 800, 1600 },
            { 9, 10 },
            { 13, 5 },
            { 15, 1000 },
    };
    static final int CARD_POINTS = 50;
    static final int EXP_CARD = 121;

    public static final class Mission {
        public int id;
        public boolean done;
        public int coins;
        public int gems;
        public int item;
        public int itemCount;
        /** Requirements as (type, count, param) triples. */
        public int[] needs = new int[0];
    }

    public static final class SignInDay {
        public int day;
        public String name;
        public int gems;
        public int coins;
        public int item;
        public int count;
    }

    public static final class Product {
        public int id;
        public String group;
        public int order;
        public String description;
        public int iconType;
        public boolean active = true;
        public boolean purchasable;
        public int coins;
        public int gems;
        public String bonusName = "";
        public int bonusItem;
        public int bonusCount;
        public int bonusAmount;
    }

    public static final class Code {
        public int id;
        public String code;
        public String name;
        public int item;
        public String itemName;
        public int itemCount;
        public int coins;
        public int pearls;
        public int gems;
        public boolean redeemed;
        public boolean listed;
    }

    public static final class Event {
        public String title;
        public String description;
        public int action;

        Event(String title, String description, int action) {
            this.title = title;
            this.description = description;
            this.action = action;
        }
    }

    /** What the server holds for these screens, one per World. */
    public static final class Data {
        public final List<Mission> missions = new ArrayList<Mission>();
        public final List<SignInDay> signInDays = new ArrayList<SignInDay>();
        public final List<Product> products = new ArrayList<Product>();
        public final List<Code> codes = new ArrayList<Code>();
        public final List<Event> events = new ArrayList<Event>();
        /** The names of the items these screens hand out, by id. */
        public final Map<Integer, String> itemNames = new HashMap<Integer, String>();
        /** Trainings done today, by role id. */
        public final Map<Integer, Integer> trains = new HashMap<Integer, Integer>();
        /** Level-bar unlocks (ArmyPanel ids 120-123) of each role, as "roleId:id". */
        public final List<String> unlocks = new ArrayList<String>();
        public int activityStartCoins = 1000;
        public int activityStartStamina = 20;
    }

    private static final Map<World, Data> DATA = new WeakHashMap<World, Data>();

    private ProfileFlow() {
    }

    public static synchronized Data data(World world) {
        Data data = DATA.get(world);
        if (data == null) {
            data = create();
            DATA.put(world, data);
        }
        return data;
    }

    static Data create() {
        Data data = new Data();
        data.itemNames.put(Integer.valueOf(101), "Stamina pill");
        data.itemNames.put(Integer.valueOf(102), "Iron ore");
        data.itemNames.put(Integer.valueOf(EXP_CARD), "EXP card");
        data.missions.add(mission(1, 500, 20, EXP_CARD, 1, new int[] { 13, 1, 0 }));
        data.missions.add(mission(2, 800, 30, 0, 0, new int[] { 1, 5, 0 }));
        data.missions.add(mission(3, 1000, 50, 0, 0, new int[] { 5, 3, 2 }));
        data.missions.add(mission(4, 1200, 60, 0, 0, new int[] { 3, 4, 2 }));
        data.missions.add(mission(5, 1500, 70, 0, 0, new int[] { 4, 6, 1 }));
        data.missions.add(mission(6, 1800, 80, 0, 0, new int[] { 6, 6, 1 }));
        data.missions.add(mission(7, 2000, 90, 0, 0, new int[] { 7, 6, 1 }));
        data.missions.add(mission(8, 2500, 100, EXP_CARD, 2, new int[] { 12, 6, 3 }));
        String[] names = { "1000 coins", "20 gems", "EXP card", "2000 coins", "50 gems", "EXP card x2", "200 gems" };
        int[][] values = { { 0, 1000, 0, 0 }, { 20, 0, 0, 0 }, { 0, 0, EXP_CARD, 1 }, { 0, 2000, 0, 0 }, { 50, 0, 0, 0 },
                { 0, 0, EXP_CARD, 2 }, { 200, 0, 0, 0 } };
        for (int i = 0; i < names.length; i++) {
            SignInDay day = new SignInDay();
            day.day = i + 1;
            day.name = names[i];
            day.gems = values[i][0];
            day.coins = values[i][1];
            day.item = values[i][2];
            day.count = values[i][3];
            data.signInDays.add(day);
        }
        Product gift = product(1, "01Daily gift", 1, "Daily gift for every lord", true, 300, 10, "Stamina pill", 1, 2);
        gift.bonusItem = 101;
        data.products.add(gift);
        data.products.add(product(2, "01Daily gift", 2, "Second gift of the day", true, 500, 0, "", 0, 0));
        data.products.add(product(3, "02Top-up bonus", 1, "Top up to earn double gems <pay>", false, 0, 0, "", 0, 0));
        data.products.add(product(4, "02Top-up bonus", 2, "New goods in the mall <shop>", false, 0, 0, "", 0, 0));
        data.products.add(product(5, "02Top-up bonus", 3, "Sign in every day <login>", false, 0, 0, "", 0, 0));
        data.products.add(product(6, "02Top-up bonus", 4, "Limited recruitment <hire>", false, 0, 0, "", 0, 0));
        data.products.add(product(7, "02Top-up bonus", 5, "Open your chests <chest>", false, 0, 0, "", 0, 0));
        data.products.add(product(8, "03VIP club", 1, "VIP club reward", true, 0, 100, "", 0, 0));
        data.codes.add(code(1, "GIFT2026ABCD", "Starter pack", EXP_CARD, "EXP card", 2, 1000, 0, 50));
        data.codes.add(code(2, "LORDPACK7777", "Lord pack", 101, "Stamina pill", 3, 500, 10, 0));
        data.events.add(new Event("Double gems", "Every top-up gives double gems today.", 1));
        data.events.add(new Event("Mall sale", "The mall sells EXP cards at half price.", 2));
        data.events.add(new Event("Welcome", "Welcome back, lord.", 0));
        return data;
    }

    static Mission mission(int id, int coins, int gems, int item, int itemCount, int[] needs) {
        Mission mission = new Mission();
        mission.id = id;
        mission.coins = coins;
        mission.gems = gems;
        mission.item = item;
        mission.itemCount = itemCount;
        mission.needs = needs;
        return mission;
    }

    static Product product(int id, String group, int order, String description, boolean purchasable, int coins, int gems,
            String bonusName, int bonusCount, int bonusAmount) {
        Product product = new Product();
        product.id = id;
        product.group = group;
        product.order = order;
        product.description = description;
        product.purchasable = purchasable;
        product.coins = coins;
        product.gems = gems;
        product.bonusName = bonusName;
        product.bonusCount = bonusCount;
        product.bonusAmount = bonusAmount;
        return product;
    }

    static Code code(int id, String text, String name, int item, String itemName, int itemCount, int coins, int pearls, int gems) {
        Code code = new Code();
        code.id = id;
        code.code = text;
        code.name = name;
        code.item = item;
        code.itemName = itemName;
        code.itemCount = itemCount;
        code.coins = coins;
        code.pearls = pearls;
        code.gems = gems;
        return code;
    }

    public static void register(final GameServer server) {
        final World world = server.world;
        final Data data = data(world);
        server.also("reset", new Handler() {
            public void handle(Request request, Answers answers) {
                // before the player (12), which moves the client into the city
                if (world.currentRole != null) {
                    answers.packets.add(0, events(data).bytes());
                    answers.packets.add(0, tables().bytes());
                }
            }
        });
        server.also("sync", new Handler() {
            public void handle(Request request, Answers answers) {
                if (world.currentRole == null || request.arg(4).length() == 0) return;
                String[] commands = request.arg(4).split(";");
                for (int i = 0; i < commands.length; i++) {
                    command(server, commands[i], request.intArg(1, 0), answers);
                }
            }
        });

        server.on("missions", new Handler() {
            public void handle(Request request, Answers answers) {
                answers.add(missions(data));
            }
        });
        server.on("signins", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(109, answers);
                if (role == null) return;
                answers.add(signIn(109, role, data));
            }
        });
        server.on("signin", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                int day = request.intArg(1, 0);
                SignInDay reward = day >= 1 && day <= data.signInDays.size() ? data.signInDays.get(day - 1) : null;
                if (role == null || reward == null) {
                    answers.error(110, -1, "No reward for this day.");
                    return;
                }
                if (role.signInDays < day) {
                    answers.error(110, -1, "You have not signed in enough days.");
                    return;
                }
                if ((role.signInFlags & 1 << day) != 0) {
                    answers.error(110, -1, "Already claimed.");
                    return;
                }
                role.signInFlags |= 1 << day;
                role.gems += reward.gems;
                role.coins += reward.coins;
                if (reward.item > 0) {
                    role.addItem(reward.item, data.itemNames.get(Integer.valueOf(reward.item)), reward.count);
                }
                answers.add(signIn(110, role, null));
                answers.add(PacketWriter.bag(role));
            }
        });
        server.on("activities", new Handler() {
            public void handle(Request request, Answers answers) {
                answers.add(products(data));
            }
        });
        server.on("activity", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                Product product = null;
                for (Product each : data.products) {
                    if (each.id == request.intArg(1, -1)) product = each;
                }
                if (role == null || product == null || !product.purchasable) {
                    answers.error(92, -1, "This product cannot be bought now.");
                    answers.error(76, -1, "This product cannot be bought now.");
                    return;
                }
                if (!product.active) {
                    answers.error(92, -1, "Already claimed.");
                    answers.error(76, -1, "Already claimed.");
                    return;
                }
                product.active = false;
                role.coins += product.coins;
                role.gems += product.gems;
                if (product.bonusCount > 0 && product.bonusAmount > 0) {
                    role.addItem(product.bonusItem, product.bonusName, product.bonusAmount);
                }
                answers.add(new PacketWriter(92).status(0));
                answers.add(PacketWriter.bag(role));
            }
        });
        server.on("activitystart", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                if (role == null || role.coins < data.activityStartCoins || role.stamina < data.activityStartStamina) {
                    answers.error(93, -1, "Not enough coins or stamina.");
                    answers.error(76, -1, "Not enough coins or stamina.");
                    return;
                }
                role.coins -= data.activityStartCoins;
                role.stamina -= data.activityStartStamina;
                for (Product each : data.products) {
                    if (each.group.indexOf("VIP") >= 0) each.active = true;
                }
                answers.add(new PacketWriter(93).status(0));
                answers.add(new PacketWriter(13).status(0).delta(role));
            }
        });
        server.on("codes", new Handler() {
            public void handle(Request request, Answers answers) {
                int from = request.intArg(1, 0);
                int count = request.intArg(2, 10);
                List<Code> listed = listed(data);
                List<Code> page = new ArrayList<Code>();
                for (int i = from; i < listed.size() && page.size() < count; i++) {
                    page.add(listed.get(i));
                }
                answers.add(codes(from == 0 ? 47 : 48, page));
            }
        });
        server.on("codedelete", new Handler() {
            public void handle(Request request, Answers answers) {
                int id = request.intArg(1, -1);
                Code found = null;
                for (Code code : listed(data)) {
                    if (code.id == id) found = code;
                }
                if (found == null) {
                    answers.error(47, -1, "No such code.");
                    return;
                }
                // the delete button is drawn only for entries with rewards: it claims them
                World.Role role = world.currentRole;
                if (role != null) {
                    if (found.item > 0 && found.itemCount > 0) role.addItem(found.item, found.itemName, found.itemCount);
                    role.coins += found.coins;
                    role.pearls += found.pearls;
                    role.gems += found.gems;
                    answers.add(PacketWriter.bag(role));
                }
                found.listed = false;
                answers.add(codes(47, listed(data)));
            }
        });
        // LookupClickListener sends the word of string 2131102356 and the code the user entered.
        server.on("find_player", new Handler() {
            public void handle(Request request, Answers answers) {
                String text = request.rest(1).trim();
                Code found = null;
                for (Code code : data.codes) {
                    if (code.code.equalsIgnoreCase(text)) found = code;
                }
                if (found == null) {
                    answers.error(48, -1, "Unknown code: " + text + ".");
                    return;
                }
                if (found.redeemed) {
                    answers.error(48, -1, "This code has been used.");
                    return;
                }
                found.redeemed = true;
                found.listed = true;
                answers.add(codes(47, listed(data)));
            }
        });
        // UpgradeClickListener4 (ArmyPanel level bar) sends the word of R.string.upgrade_skill and the id.
        server.on("upgrade_skill", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                int id = request.intArg(1, -1);
                if (role == null || id < 120 || id > 123) {
                    answers.error(76, -1, "No such unlock.");
                    return;
                }
                if (role.level < (id - 119) * 30) {
                    answers.error(76, -1, "Unlocks at level " + (id - 119) * 30 + ".");
                    return;
                }
                String key = role.id + ":" + id;
                if (data.unlocks.contains(key)) {
                    answers.error(76, -1, "Already unlocked.");
                    return;
                }
                data.unlocks.add(key);
                role.stamina += 30;
                PacketWriter packet = new PacketWriter(13).status(0);
                packet.writeShort(1).writeByte(World.STAMINA).writeInt(role.stamina);
                packet.writeShort(1).writeInt(role.id).writeByte(id).writeInt(1);
                answers.add(packet);
            }
        });
    }

    /**
     * A queued command of these screens, as the sync line carries it ("c:13,..."); true when it
     * was one of them and its answers were added.
     */
    public static boolean command(GameServer server, String command, int flags, Answers answers) {
        World world = server.world;
        World.Role role = world.currentRole;
        if (role == null || !command.startsWith("c:")) return false;
        String[] parts = command.substring(2).split(",", -1);
        int type = number(parts, 0);
        Data data = data(world);
        if (type == 13 && parts.length == 6 && number(parts, 5) == role.id && (flags & 1 << 6) != 0) {
            train(role, data, number(parts, 3), answers);
            return true;
        }
        if (type == 5 && parts.length == 5 && number(parts, 3) == role.id && (flags & 1 << 4) != 0) {
            useExpCard(role, number(parts, 4), answers);
            return true;
        }
        if (type == 0 && parts.length == 3 && number(parts, 2) == role.id && (flags & 1 << 13) != 0) {
            Mission mission = null;
            for (Mission each : data.missions) {
                if (each.id == number(parts, 1)) mission = each;
            }
            if (mission == null) return false;
            claim(role, data, mission, answers);
            return true;
        }
        return false;
    }

    /** A training: the command's third argument is the EXP it gives. */
    static void train(World.Role role, Data data, int points, Answers answers) {
        Integer done = data.trains.get(Integer.valueOf(role.id));
        int count = done == null ? 0 : done.intValue();
        if (count >= tableValue(13, role.level)) {
            answers.error(15, -1, "No trainings left today.");
            return;
        }
        count++;
        data.trains.put(Integer.valueOf(role.id), Integer.valueOf(count));
        role.points += points;
        PacketWriter packet = new PacketWriter(15).status(0).utf("Training done: +" + points + " EXP.");
        packet.writeShort(0).writeShort(1).writeInt(role.id).writeByte(13).writeInt(count);
        answers.add(packet);
        answers.add(HeroFlow.player(role));
    }

    static void useExpCard(World.Role role, int cardId, Answers answers) {
        World.Item card = null;
        for (World.Item item : role.items) {
            if (item.id == EXP_CARD && item.id == cardId && item.count > 0) card = item;
        }
        if (card == null) {
            answers.error(15, -1, "You have no EXP card.");
            return;
        }
        card.count--;
        if (card.count == 0) {
            role.items.remove(card);
        }
        role.points += CARD_POINTS;
        PacketWriter packet = new PacketWriter(15).status(0).utf("EXP card used: +" + CARD_POINTS + " EXP.");
        packet.delta(role).writeShort(0).cards(role.items);
        answers.add(packet);
        answers.add(HeroFlow.player(role));
    }

    static void claim(World.Role role, Data data, Mission mission, Answers answers) {
        if (mission.done) {
            answers.error(76, -1, "This mission's reward has been claimed.");
            answers.add(missions(data));
            return;
        }
        for (int i = 0; i + 2 < mission.needs.length; i += 3) {
            if (!met(role, mission.needs[i], mission.needs[i + 1], mission.needs[i + 2])) {
                answers.error(76, -1, "The requirements are not met yet.");
                return;
            }
        }
        mission.done = true;
        role.coins += mission.coins;
        role.gems += mission.gems;
        if (mission.item > 0 && mission.itemCount > 0) {
            role.addItem(mission.item, data.itemNames.get(Integer.valueOf(mission.item)), mission.itemCount);
        }
        answers.add(PacketWriter.bag(role));
        answers.add(missions(data));
    }

    /**
     * A mission requirement (type, count, param) counted from the role's heroes as the client's
     * Requirement counts it (8-11 only the heroes in the lineup); 13 is the role's level.
     */
    static boolean met(World.Role role, int type, int count, int param) {
        if (type == 13) return role.level >= count;
        if (type < 1 || type > 12) return true;
        HeroFlow.Heroes own = HeroFlow.of(role);
        int n = 0;
        for (World.Hero hero : role.heroes) {
            boolean placed = false;
            for (int i = 0; i < own.lineup.length; i++) {
                if (own.lineup[i] == hero.id) placed = true;
            }
            if (type >= 8 && type <= 11 && !placed) continue;
            int equipped = 0;
            HeroFlow.Equip[] slots = HeroFlow.equipment(own, hero.id);
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null) equipped++;
            }
            boolean counts = type == 1 ? hero.stars > 3
                    : type == 2 ? hero.rarity >= 4
                    : type == 3 || type == 5 || type == 9 ? hero.stars > param
                    : type == 6 || type == 10 ? hero.rank >= param
                    : type == 7 || type == 11 ? equipped >= param
                    : hero.level >= param;
            if (counts) n++;
        }
        return n >= count;
    }

    static int number(String[] parts, int i) {
        try {
            return Integer.parseInt(parts[i].trim());
        } catch (RuntimeException e) {
            return Integer.MIN_VALUE;
        }
    }

    static int tableValue(int kind, int level) {
        for (int[] table : TABLES) {
            if (table[0] == kind) {
                int index = Math.max(0, Math.min(level, table.length - 2));
                return table[index + 1];
            }
        }
        return 0;
    }

    static List<Code> listed(Data data) {
        List<Code> list = new ArrayList<Code>();
        for (Code code : data.codes) {
            if (code.listed) list.add(code);
        }
        return list;
    }

    /** 66: the level tables, no config values. */
    static PacketWriter tables() {
        PacketWriter packet = new PacketWriter(66).status(0).writeByte(TABLES.length);
        for (int[] table : TABLES) {
            packet.writeByte(table[0]).writeShort(table.length - 1);
            for (int i = 1; i < table.length; i++) {
                packet.writeInt(table[i]);
            }
        }
        return packet.writeByte(0);
    }

    /** 119: no event times, section 13 with the events. */
    static PacketWriter events(Data data) {
        PacketWriter packet = new PacketWriter(119).status(0).writeLong(0L).writeLong(0L).writeByte(1);
        packet.writeByte(13).writeShort(data.events.size());
        for (Event event : data.events) {
            packet.utf(event.title).utf(event.description).writeByte(event.action);
        }
        return packet;
    }

    /** 117: list of (short id, boolean done, int coins, int gems, int item, int count, byte needs (byte type, int count, int param)). */
    static PacketWriter missions(Data data) {
        PacketWriter packet = new PacketWriter(117).status(0).writeShort(data.missions.size());
        for (Mission mission : data.missions) {
            packet.writeShort(mission.id).bool(mission.done).writeInt(mission.coins).writeInt(mission.gems);
            packet.writeInt(mission.item).writeInt(mission.itemCount).writeByte(mission.needs.length / 3);
            for (int i = 0; i + 2 < mission.needs.length; i += 3) {
                packet.writeByte(mission.needs[i]).writeInt(mission.needs[i + 1]).writeInt(mission.needs[i + 2]);
            }
        }
        return packet;
    }

    /** 109/110: int days signed in, int day flags; 109 adds the days' rewards (byte day, UTF name, int gems, int coins, int item). */
    static PacketWriter signIn(int type, World.Role role, Data data) {
        PacketWriter packet = new PacketWriter(type).status(0).writeInt(role.signInDays).writeInt(role.signInFlags);
        if (data != null) {
            packet.writeShort(data.signInDays.size());
            for (SignInDay day : data.signInDays) {
                packet.writeByte(day.day).utf(day.name).writeInt(day.gems).writeInt(day.coins).writeInt(day.item);
            }
        }
        return packet;
    }

    /** 91: list of products. */
    static PacketWriter products(Data data) {
        PacketWriter packet = new PacketWriter(91).status(0).writeShort(data.products.size());
        for (Product product : data.products) {
            packet.writeInt(product.id).utf(product.group).writeShort(product.order).utf(product.description);
            packet.writeByte(product.iconType).bool(product.active).bool(product.purchasable);
            packet.writeInt(product.coins).writeInt(product.gems);
            packet.utf(product.bonusName).writeInt(product.bonusCount).writeInt(product.bonusAmount);
            packet.utf("").writeInt(0).writeInt(0);
            packet.utf("").writeInt(0).writeInt(0);
        }
        return packet;
    }

    /** 47/48: list of codes (int id, UTF name, 4 x (int item, UTF name, int count), int coins, int pearls, int gems). */
    static PacketWriter codes(int type, List<Code> list) {
        PacketWriter packet = new PacketWriter(type).status(0).writeShort(list.size());
        for (Code code : list) {
            packet.writeInt(code.id).utf(code.name);
            packet.writeInt(code.item).utf(code.itemName).writeInt(code.itemCount);
            for (int i = 0; i < 3; i++) {
                packet.writeInt(0).utf("").writeInt(0);
            }
            packet.writeInt(code.coins).writeInt(code.pearls).writeInt(code.gems);
        }
        return packet;
    }
}
