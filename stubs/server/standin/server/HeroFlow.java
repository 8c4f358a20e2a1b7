package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The hero screens' requests: lineup and combos (sync commands c:0/1/2, kind 12), equipment
 * (equipinfo, commands c:3/4, kind 3), hero level-up (unitinfo, combine_unit), skills and material
 * sources (skillinfo, commands c:9/106 of kind 9; drops lists BattleFlow's stages that drop a
 * material, and text kind 2 "stage item" fights there through BattleFlow), compose (forgeinfo,
 * command c:7, kind 6) and the workshop (workshop, commands c:0, train, slot and action, kind 4).
 * Each role's lineup, equipment, skills and workshop counts are kept here, by role; reset and
 * full syncs are followed by this flow's player packet 12 (with them) and the skill list 114.
 */
public final class HeroFlow {

    public static final int WEAPON = 301;
    static final String[] EQUIP_NAMES = { "Sword", "Armour", "Helmet", "Boots", "Ring", "Charm" };
    static final String[] SKILL_NAMES = { "Charge", "Volley" };
    static final int MATERIAL = 102;
    static final int[][] MERGES = { { 102, 103 }, { 101, 104 }, { 121, 0 } };
    static final String[] MERGED_NAMES = { "Steel ingot", "Stamina potion" };

    public static final class Equip {
        public int id;
        public int level = 1;
    }

    public static final class Skill {
        public int id;
        public int level = 1;
        /** When the training to the next level ends (ms), 0 when none runs. */
        public long trainEnd;
    }

    /** What this flow keeps of one role. */
    public static final class Heroes {
        public final int[] lineup = new int[9];
        public final Map<Integer, Equip[]> equipment = new HashMap<Integer, Equip[]>();
        public final List<Skill> skills = new ArrayList<Skill>();
        public int activeSkill = 1;
        public final Map<Integer, int[]> workshop = new HashMap<Integer, int[]>();
    }

    static final Map<World.Role, Heroes> DATA = new WeakHashMap<World.Role, Heroes>();

    private HeroFlow() {
    }

    /**
     * The flow's data of a role, made on first use: the lineup (the lord's own card as
     * Integer.MAX_VALUE, as the client marks it) with the first two heroes, equipment, skills.
     */
    public static Heroes of(World world, World.Role role) {
        return of(role);
    }

    public static Heroes of(World.Role role) {
        synchronized (DATA) {
            Heroes heroes = DATA.get(role);
            if (heroes == null) {
                heroes = new Heroes();
                heroes.lineup[4] = Integer.MAX_VALUE;
                for (int i = 0; i < role.heroes.size() && i < 2; i++) {
                    heroes.lineup[i * 2 + 3] = role.heroes.get(i).id;
                }
                for (int i = 0; i < SKILL_NAMES.length; i++) {
                    Skill skill = new Skill();
                    skill.id = i + 1;
                    heroes.skills.add(skill);
                }
                DATA.put(role, heroes);
            }
            return heroes;
        }
    }

    static Equip[] equipment(Heroes heroes, int heroId) {
        Equip[] slots = heroes.equipment.get(Integer.valueOf(heroId));
        if (slots == null) {
            slots = new Equip[6];
            for (int i = 0; i < slots.length; i++) {
                slots[i] = new Equip();
                slots[i].id = WEAPON + i;
            }
            heroes.equipment.put(Integer.valueOf(heroId), slots);
        }
        return slots;
    }

    public static void register(final GameServer server) {
        final World world = server.world;
        server.also("reset", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                if (role == null) return;
                Heroes heroes = of(world, role);
                answers.add(tables(5));
                answers.add(skills(heroes));
            }
        });
        server.also("refresh", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                if (role == null) return;
                answers.add(skills(of(world, role)));
            }
        });
        server.also("sync", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                if (role == null) return;
                sync(world, role, request, answers);
            }
        });
        server.on("equipinfo", new Handler() {
            public void handle(Request request, Answers answers) {
                int itemId = request.intArg(2, 0);
                if (itemId < WEAPON || itemId >= WEAPON + EQUIP_NAMES.length) {
                    answers.error(121, -1, "No such equipment.");
                    return;
                }
                if (request.words.length > 3) {
                    // the next level for the stats of a slot
                    int level = request.intArg(3, 1);
                    answers.add(append(new PacketWriter(119).status(0).writeLong(0L).writeLong(0L).writeByte(1)
                            .writeByte(2).writeShort(1), equipData(itemId, level)));
                } else {
                    // a better piece to replace the one worn: three levels above the piece of the
                    // hero the client names (its member position + 1, 0 for the lord)
                    World.Role role = world.currentRole;
                    int position = request.intArg(1, 0);
                    World.Hero hero = role == null ? null : position > 0 && position <= role.heroes.size() ? role.heroes.get(position - 1) : role.card;
                    int level = hero == null ? 1 : equipment(of(world, role), hero.id)[itemId - WEAPON].level;
                    answers.add(append(new PacketWriter(121).status(0), equipData(itemId, level + 3)));
                }
            }
        });
        server.on("unitinfo", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(90, answers);
                if (role == null) return;
                World.Hero hero = hero(role, request.intArg(1, 0));
                if (hero == null) {
                    answers.error(90, -1, "No such hero.");
                    return;
                }
                int level = request.intArg(2, hero.level + 1);
                PacketWriter tables = new PacketWriter(119).status(0).writeLong(0L).writeLong(0L).writeByte(1).writeByte(4).writeShort(1);
                cardData(tables, hero.group, level);
                answers.add(tables);
                answers.add(new PacketWriter(90).status(0));
            }
        });
        server.on("combine_unit", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                World.Hero target = role == null ? null : hero(role, request.intArg(1, 0));
                if (target == null) {
                    answers.error(90, -1, "No such hero.");
                    return;
                }
                String[] ids = request.arg(2).split(",");
                List<World.Hero> eaten = new ArrayList<World.Hero>();
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i].trim().length() == 0) continue;
                    World.Hero hero = null;
                    try {
                        hero = hero(role, Integer.parseInt(ids[i].trim()));
                    } catch (NumberFormatException e) {
                    }
                    if (hero == null || hero == target || hero == role.card) {
                        answers.error(90, -1, "That hero cannot be absorbed.");
                        return;
                    }
                    eaten.add(hero);
                }
                if (eaten.isEmpty() && target.exp < target.expMax) {
                    answers.error(90, -1, "Pick heroes to absorb.");
                    return;
                }
                Heroes heroes = of(world, role);
                for (World.Hero hero : eaten) {
                    target.exp += hero.exp + (hero.level + 1) * 10 * (hero.stars + 1);
                    role.heroes.remove(hero);
                    for (int i = 0; i < heroes.lineup.length; i++) {
                        if (heroes.lineup[i] == hero.id) heroes.lineup[i] = 0;
                    }
                }
                if (target.level < 4 && target.exp >= target.expMax) {
                    target.exp -= target.expMax;
                    target.level++;
                    target.statA += 10;
                    target.statB += 8;
                    target.statC += 6;
                    target.statD += 4;
                }
                PacketWriter packet = new PacketWriter(90).status(0).delta(role);
                packet.writeShort(1);
                hero(packet, target, heroes);
                answers.add(packet.writeShort(-1));
            }
        });
        server.on("skillinfo", new Handler() {
            public void handle(Request request, Answers answers) {
                int id = request.intArg(1, 0);
                int level = request.intArg(2, 0);
                if (id < 1 || id > SKILL_NAMES.length || level < 1 || level > 5) {
                    answers.error(76, -1, "No such skill level.");
                    return;
                }
                PacketWriter tables = new PacketWriter(119).status(0).writeLong(0L).writeLong(0L).writeByte(1).writeByte(3).writeShort(1);
                skill(tables, id, level, 0);
                answers.add(tables);
                World.Role role = world.currentRole;
                if (role != null) answers.add(skills(of(world, role)));
            }
        });
        server.on("drops", new Handler() {
            public void handle(Request request, Answers answers) {
                int item = request.intArg(1, 0);
                int page = Math.max(0, request.intArg(3, 0));
                int size = Math.max(1, request.intArg(4, 8));
                List<BattleFlow.Stage> drops = new ArrayList<BattleFlow.Stage>();
                for (BattleFlow.Stage stage : BattleFlow.of(world).stages) {
                    if (stage.itemId == item) drops.add(stage);
                }
                PacketWriter packet = new PacketWriter(115).status(0);
                int from = Math.min(drops.size(), page * size);
                int to = Math.min(drops.size(), from + size);
                packet.writeShort(to - from);
                for (int i = from; i < to; i++) {
                    BattleFlow.Stage stage = drops.get(i);
                    packet.writeInt(stage.id).utf(stage.name).writeShort(stage.level).writeByte(stage.kind);
                    packet.writeInt(stage.chapter).writeInt(stage.stage).writeInt(stage.targetId).writeInt(item).writeInt(0);
                    packet.writeInt(stage.price).writeInt(stage.cost).writeInt(stage.itemCount).writeByte(0).writeShort(i);
                }
                answers.add(packet);
            }
        });
        server.onKind(2, new Handler() {
            public void handle(Request request, Answers answers) {
                // a fight on a stage of the drop list: "stage item"
                int id = request.intArg(0, 0);
                for (BattleFlow.Stage stage : BattleFlow.of(world).stages) {
                    if (stage.id == id) {
                        BattleFlow.fight(world, stage.targetId, 0, answers);
                        return;
                    }
                }
                answers.error(76, -1, "No such stage.");
            }
        });
        server.on("forgeinfo", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                int code = request.intArg(1, 0);
                int next = -1;
                for (int i = 0; i < MERGES.length; i++) {
                    if (MERGES[i][0] == code) next = MERGES[i][1];
                }
                if (role == null || next < 0) {
                    answers.error(113, -1, "Nothing is made from that.");
                    return;
                }
                PacketWriter tables = new PacketWriter(119).status(0).writeLong(0L).writeLong(0L).writeByte(1).writeByte(1);
                List<World.Item> made = new ArrayList<World.Item>();
                if (next > 0) made.add(merged(next, 0));
                answers.add(tables.cards(made));
                PacketWriter packet = new PacketWriter(113).status(0).writeShort(1).writeInt(code).writeInt(next);
                answers.add(changes(packet, role, of(world, role), false, false));
            }
        });
        server.on("workshop", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(122, answers);
                if (role == null) return;
                int member = request.intArg(3, -1);
                World.Hero hero = member < 0 ? role.card : member < role.heroes.size() ? role.heroes.get(member) : null;
                if (hero == null) {
                    answers.error(122, -1, "No such hero.");
                    return;
                }
                answers.add(workshop(role, of(world, role), hero));
            }
        });
    }

    /** The commands of a sync line this flow knows, each applied, each answered. */
    static void sync(World world, World.Role role, Request request, Answers answers) {
        int flags = request.intArg(1, 0);
        boolean full = flags == 0x7fff || request.intArg(2, 0) == 1;
        int state = request.intArg(3, 0);
        Heroes heroes = of(world, role);
        String[] commands = request.words.length > 4 ? request.words[4].split(";") : new String[0];
        boolean lineup = false;
        for (int c = 0; c < commands.length; c++) {
            int colon = commands[c].indexOf(':');
            if (colon < 0) continue;
            String family = commands[c].substring(0, colon);
            String[] parts = commands[c].substring(colon + 1).split(",", -1);
            int type = number(parts, 0);
            if ("c".equals(family) && (flags & (1 << 12)) != 0 && type <= 2 && parts.length == 4) {
                String refusal = lineup(role, heroes, type, number(parts, 1), number(parts, 2), number(parts, 3));
                if (refusal != null) {
                    answers.error(76, -1, refusal);
                }
                lineup = true;
            } else if ("c".equals(family) && (flags & (1 << 3)) != 0 && (type == 3 || type == 4) && parts.length == 6) {
                answers.add(equip(role, heroes, type, number(parts, 1), number(parts, 2), number(parts, 3), number(parts, 4)));
            } else if ("c".equals(family) && (flags & (1 << 9)) != 0 && type == 9 && parts.length == 6) {
                if (number(parts, 1) == 0) {
                    answers.add(trainSkill(role, heroes, number(parts, 3), number(parts, 4)));
                } else {
                    answers.add(finishSkill(role, heroes, number(parts, 3)));
                }
                answers.add(skills(heroes));
            } else if ("c".equals(family) && (flags & (1 << 9)) != 0 && type == 106 && parts.length == 4) {
                heroes.activeSkill = number(parts, 3);
                answers.add(skills(heroes));
            } else if ("c".equals(family) && (flags & (1 << 6)) != 0 && type == 7 && parts.length == 6) {
                answers.add(compose(role, heroes, number(parts, 1), (number(parts, 3) << 16) | (number(parts, 4) & 0xffff)));
            } else if ((flags & (1 << 4)) != 0 && ("c".equals(family) && type == 0 && parts.length == 5
                    || "train".equals(family) || "slot".equals(family) || "action".equals(family))) {
                answers.add(workshopCommand(role, heroes, family, type, parts));
            }
        }
        if (lineup || full) {
            answers.add(player(role, heroes));
            if (state == 10 || state == 11) answers.add(skills(heroes));
        }
    }

    static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static World.Hero hero(World.Role role, int id) {
        if (id == role.id || id == Integer.MAX_VALUE) return role.card;
        for (World.Hero hero : role.heroes) {
            if (hero.id == id) return hero;
        }
        return null;
    }

    static int openLevel(int slot) {
        return slot <= 2 ? 20 : slot == 3 ? 5 : slot == 5 ? 10 : slot >= 6 ? 15 : 1;
    }

    /** c:0 add (slot, 0, card), c:1 remove (slot), c:2 swap (slot, slot); null when applied. */
    static String lineup(World.Role role, Heroes heroes, int type, int a, int b, int card) {
        int[] slots = heroes.lineup;
        if (a < 0 || a >= slots.length || type == 2 && (b < 0 || b >= slots.length)) return "No such place.";
        if (type == 0) {
            if (role.level < openLevel(a)) return "That place opens at level " + openLevel(a) + ".";
            int id = card == role.id ? Integer.MAX_VALUE : card;
            if (hero(role, id) == null) return "No such hero.";
            int placed = 0;
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] == id) slots[i] = 0;
                if (slots[i] != 0) placed++;
            }
            if (placed >= 5) return "The lineup is full.";
            slots[a] = id;
        } else if (type == 1) {
            if (slots[a] == Integer.MAX_VALUE) return "Your own card stays in the lineup.";
            slots[a] = 0;
        } else {
            if (role.level < openLevel(a) || role.level < openLevel(b)) return "That place is not open.";
            int keep = slots[a];
            slots[a] = slots[b];
            slots[b] = keep;
        }
        return null;
    }

    /**
     * c:3 (upgrade to the next level) or c:4 (replace with a better piece) mode, target, level,
     * item: the equipment of the hero (mode 0: the lord) goes to that level for its price.
     */
    static PacketWriter equip(World.Role role, Heroes heroes, int type, int mode, int target, int level, int itemId) {
        World.Hero hero = mode == 0 ? role.card : target >= 0 && target < role.heroes.size() ? role.heroes.get(target) : null;
        if (hero == null || itemId < WEAPON || itemId >= WEAPON + EQUIP_NAMES.length) {
            return error(79, "No such equipment.");
        }
        Equip item = equipment(heroes, hero.id)[itemId - WEAPON];
        if (type == 3 ? level != item.level + 1 : level <= item.level) return error(79, "The equipment is already at that level.");
        if (hero.rank < requiredRank(itemId)) return error(79, "The hero's rank is too low.");
        int price = price(level);
        if (role.coins < price) return error(79, "Not enough gold: " + price + " needed.");
        role.coins -= price;
        item.level = level;
        PacketWriter packet = new PacketWriter(79).status(0).delta(role).writeShort(1);
        hero(packet, hero, heroes);
        return packet.writeShort(-1);
    }

    static Skill skill(Heroes heroes, int id) {
        for (Skill skill : heroes.skills) {
            if (skill.id == id) return skill;
        }
        return null;
    }

    /** c:9,0 skill, level: the materials go and the training to level starts. */
    static PacketWriter trainSkill(World.Role role, Heroes heroes, int id, int level) {
        Skill skill = skill(heroes, id);
        if (skill == null || level != skill.level + 1 || level > 5) return error(16, "That skill cannot be trained.");
        if (skill.trainEnd > 0) return error(16, "The skill is in training already.");
        World.Item material = item(role, MATERIAL);
        int need = materialCount(level);
        if (material == null || material.count < need) return error(16, "Not enough Iron ore.");
        material.count -= need;
        if (material.count == 0) role.items.remove(material);
        skill.trainEnd = System.currentTimeMillis() + trainMinutes(level) * 60000L;
        if (trainMinutes(level) == 0) {
            skill.level = level;
            skill.trainEnd = 0;
        }
        return changes(new PacketWriter(16).status(0), role, heroes, false, true);
    }

    /** c:9,1 or 2: gems finish the running training, or buy the next level outright. */
    static PacketWriter finishSkill(World.Role role, Heroes heroes, int id) {
        Skill skill = skill(heroes, id);
        if (skill == null || skill.trainEnd == 0 && skill.level >= 5) return error(16, "That skill cannot be trained.");
        long now = System.currentTimeMillis();
        int seconds = skill.trainEnd > now ? (int) ((skill.trainEnd - now) / 1000) : trainMinutes(skill.level + 1) * 60;
        int cost = (seconds + 599) / 600;
        if (role.gems < cost) return error(16, "Not enough gems: " + cost + " needed.");
        role.gems -= cost;
        skill.level++;
        skill.trainEnd = 0;
        return changes(new PacketWriter(16).status(0), role, heroes, false, false);
    }

    static int trainMinutes(int level) {
        return level >= 2 ? 10 : 0;
    }

    /** c:7 once (0) or all (1): three of code make one of the next code. */
    static PacketWriter compose(World.Role role, Heroes heroes, int all, int code) {
        int next = -1;
        for (int i = 0; i < MERGES.length; i++) {
            if (MERGES[i][0] == code) next = MERGES[i][1];
        }
        World.Item from = item(role, code);
        if (next <= 0) return error(113, "Nothing is made from that.");
        if (from == null || from.count < 3) return error(113, "Three are needed.");
        int made = all == 1 ? from.count / 3 : 1;
        from.count -= made * 3;
        if (from.count == 0) role.items.remove(from);
        World.Item to = item(role, next);
        if (to == null) {
            to = merged(next, 0);
            role.items.add(to);
        }
        to.count += made;
        return changes(new PacketWriter(113).status(0).writeShort(0), role, heroes, false, true);
    }

    /** The workshop's commands: c:0 buy, train:0/1 train, slot:0/3 fill or use a slot, action:1/3 reward. */
    static PacketWriter workshopCommand(World.Role role, Heroes heroes, String family, int type, String[] parts) {
        int member = number(parts, 2) == 1 ? number(parts, 3) : -1;
        World.Hero hero = member < 0 ? role.card : member < role.heroes.size() ? role.heroes.get(member) : null;
        if ("slot".equals(family)) {
            hero = role.card;
        }
        if (hero == null) return error(46, "No such hero.");
        int[] counts = counts(heroes, hero.id);
        if ("c".equals(family)) {
            World.Item material = item(role, MATERIAL);
            if (role.level < 12) return error(46, "The workshop opens at level 12.");
            if (material == null || material.count < 1) return error(46, "Not enough Iron ore.");
            if (role.coins < 500) return error(46, "Not enough gold.");
            material.count -= 1;
            if (material.count == 0) role.items.remove(material);
            role.coins -= 500;
            counts[1]++;
            return changes(new PacketWriter(46).status(0), role, heroes, false, true);
        }
        if ("train".equals(family)) {
            if (counts[0] >= 10) return error(46, "No trainings left today.");
            if (type == 0) {
                World.Item material = item(role, MATERIAL);
                if (material == null || material.count < 1) return error(46, "Not enough Iron ore.");
                material.count -= 1;
                if (material.count == 0) role.items.remove(material);
            } else {
                if (role.gems < 5) return error(46, "Not enough gems.");
                role.gems -= 5;
            }
            counts[0]++;
            if (number(parts, 4) > 0) hero.statA += 1 + number(parts, 5);
            return changes(new PacketWriter(111).status(0), role, heroes, true, true);
        }
        if ("slot".equals(family)) {
            int slot = number(parts, 3);
            if (slot < 0 || slot >= 6) return error(46, "No such slot.");
            counts[2 + slot] = type == 3 ? 0 : number(parts, 4);
            return changes(new PacketWriter(112).status(0), role, heroes, false, true);
        }
        if (counts[1] >= 10) return error(46, "No rewards left today.");
        counts[1]++;
        role.coins += 100;
        return changes(new PacketWriter(46).status(0), role, heroes, false, true);
    }

    static int[] counts(Heroes heroes, int heroId) {
        int[] counts = heroes.workshop.get(Integer.valueOf(heroId));
        if (counts == null) {
            counts = new int[8];
            heroes.workshop.put(Integer.valueOf(heroId), counts);
        }
        return counts;
    }

    /** 122: the hero's card, train recipe and counts, replacements, shop item, reward and options. */
    static PacketWriter workshop(World.Role role, Heroes heroes, World.Hero hero) {
        int[] counts = counts(heroes, hero.id);
        PacketWriter packet = new PacketWriter(122).status(0);
        packet.writeInt(hero.cardId).utf(hero.name).writeInt(hero.iconId).writeShort(hero.level).writeInt(1).writeInt(0).writeByte(0).utf("").bool(false).bool(false);
        packet.writeByte(1).writeInt(5).writeInt(MATERIAL).writeInt(1).writeInt(0).writeByte(60);
        packet.writeInt(counts[0]).writeInt(10);
        List<World.Item> replacements = new ArrayList<World.Item>();
        World.Item ore = item(role, MATERIAL);
        if (ore != null) replacements.add(ore);
        packet.cards(replacements);
        packet.writeShort(12).writeInt(MATERIAL).writeInt(1).writeInt(500);
        packet.utf("Drill").writeInt(0).writeInt(0).writeInt(MATERIAL).writeInt(1).writeInt(0);
        packet.writeInt(counts[1]).writeInt(10);
        packet.writeShort(2);
        packet.utf("Coins").writeInt(0).writeInt(0).writeInt(0).writeInt(0).writeInt(0);
        packet.utf("Ore").writeInt(0).writeInt(0).writeInt(MATERIAL).writeInt(1).writeInt(0);
        return packet;
    }

    static World.Item item(World.Role role, int id) {
        for (World.Item item : role.items) {
            if (item.id == id) return item;
        }
        return null;
    }

    static World.Item merged(int id, int count) {
        World.Item item = new World.Item();
        item.id = id;
        item.name = id == 103 ? MERGED_NAMES[0] : MERGED_NAMES[1];
        item.iconId = 3;
        item.count = count;
        item.price = 50;
        item.kind = 1;
        return item;
    }

    /** Writes the fields of part (a packet of type 0) after those of packet. */
    static PacketWriter append(PacketWriter packet, PacketWriter part) {
        byte[] bytes = part.bytes();
        for (int i = 1; i < bytes.length; i++) {
            packet.writeByte(bytes[i]);
        }
        return packet;
    }

    static PacketWriter error(int type, String text) {
        return new PacketWriter(type).status(-1).utf(text);
    }

    static int price(int level) {
        return 200 * level;
    }

    static int requiredRank(int itemId) {
        return itemId - WEAPON >= 4 ? 2 : 1;
    }

    static int materialCount(int level) {
        return level;
    }

    /** Equipment data as readItemData reads it (121 and table section 2). */
    static PacketWriter equipData(int itemId, int level) {
        PacketWriter data = new PacketWriter(0);
        data.writeInt(itemId).writeInt(itemId).utf(EQUIP_NAMES[itemId - WEAPON]).utf("Worn by heroes.");
        data.writeByte(2).writeByte(itemId - WEAPON).writeShort(level).writeByte(requiredRank(itemId));
        data.writeInt(100 * level).writeInt(50 * level).writeInt(power(itemId, level));
        data.writeInt(0).writeInt(0).writeInt(price(level)).writeInt(0).writeInt(0).writeInt(0).writeInt(0);
        data.writeByte(1).writeInt(5 * level).writeByte(-1).writeByte(0).writeInt(0).writeByte(-1);
        data.writeInt(0).writeByte(0).writeShort(0).writeInt(0).writeByte(0).writeShort(0);
        return data;
    }

    static int power(int itemId, int level) {
        return 30 * level + 5 * (itemId - WEAPON);
    }

    /** Skill entry as readSkill reads it (114 and table section 3). */
    static void skill(PacketWriter packet, int id, int level, int secondsLeft) {
        packet.writeShort(id).writeByte(1).writeByte(level).writeByte(5).utf(SKILL_NAMES[id - 1]);
        packet.writeInt(id).writeShort(1).writeShort(1).writeInt(5 * level).writeInt(trainMinutes(level)).writeInt(secondsLeft);
        packet.writeByte(1).writeInt(10 * level).writeByte(0).writeInt(0).writeByte(0).writeInt(0);
        packet.writeInt(MATERIAL).writeInt(materialCount(level)).utf("Iron ore").writeInt(1);
        for (int i = 0; i < 4; i++) {
            packet.writeInt(0).writeInt(0).utf("").writeInt(0);
        }
        for (int i = 0; i < 5; i++) {
            packet.writeInt(0).writeInt(0).utf("");
        }
    }

    static PacketWriter skills(Heroes heroes) {
        PacketWriter packet = new PacketWriter(114).status(0).writeInt(heroes.activeSkill).writeShort(heroes.skills.size());
        long now = System.currentTimeMillis();
        for (Skill skill : heroes.skills) {
            if (skill.trainEnd > 0 && skill.trainEnd <= now) {
                skill.level++;
                skill.trainEnd = 0;
            }
            skill(packet, skill.id, skill.level, skill.trainEnd > 0 ? (int) ((skill.trainEnd - now + 999) / 1000) : 0);
        }
        return packet;
    }

    /** Hero data as readCardData reads it (table section 4). */
    static void cardData(PacketWriter packet, int group, int level) {
        packet.writeInt(group).writeShort(level).utf("Rank " + level).writeShort(0).writeByte(0).writeInt(100 * level);
        packet.writeInt(50 + 10 * level).writeInt(40 + 8 * level).writeInt(30 + 6 * level).writeInt(20 + 4 * level);
    }

    /** Tables: the combos (section 5) of the heroes' types 1 to 3. */
    static PacketWriter tables(int section) {
        PacketWriter packet = new PacketWriter(119).status(0).writeLong(0L).writeLong(0L).writeByte(1).writeByte(section);
        packet.writeShort(2);
        packet.writeInt(1).utf("Shield wall").writeInt(1).writeInt(1).writeInt(2).writeByte(2).writeInt(15).writeInt(10).writeInt(20).writeInt(2);
        packet.writeInt(2).utf("Crossfire").writeInt(2).writeInt(2).writeInt(3).writeByte(3).writeInt(10).writeInt(5).writeInt(15).writeInt(2);
        return packet;
    }

    /** A hero with its equipment (byte slot, int id, UTF name, byte kind, short level, int power). */
    static void hero(PacketWriter packet, World.Hero hero, Heroes heroes) {
        PacketWriter plain = new PacketWriter(0).hero(hero);
        byte[] bytes = plain.bytes();
        for (int i = 1; i < bytes.length - 1; i++) {
            packet.writeByte(bytes[i]);
        }
        Equip[] slots = equipment(heroes, hero.id);
        packet.writeByte(slots.length);
        for (int i = 0; i < slots.length; i++) {
            packet.writeByte(i).writeInt(slots[i].id).utf(EQUIP_NAMES[i]).writeByte(2).writeShort(slots[i].level)
                    .writeInt(power(slots[i].id, slots[i].level));
        }
    }

    /** changes: delta, the heroes (all of them, or none), the bag (or -1). */
    static PacketWriter changes(PacketWriter packet, World.Role role, Heroes heroes, boolean withHeroes, boolean withBag) {
        packet.delta(role);
        if (withHeroes) {
            role.card.name = role.name;
            role.card.level = role.level;
            packet.writeShort(role.heroes.size() + 1);
            hero(packet, role.card, heroes);
            for (World.Hero hero : role.heroes) {
                hero(packet, hero, heroes);
            }
        } else {
            packet.writeShort(0);
        }
        if (withBag) {
            packet.cards(role.items);
        } else {
            packet.writeShort(-1);
        }
        return packet;
    }

    /** 12: the role as the player, its heroes with their equipment, lineup and active skill, its bag, its values and the server time. */
    public static PacketWriter player(World.Role role) {
        return player(role, of(role));
    }

    static PacketWriter player(World.Role role, Heroes heroes) {
        World.Hero card = role.card;
        card.name = role.name;
        card.level = role.level;
        PacketWriter packet = new PacketWriter(12).status(0);
        hero(packet, card, heroes);
        packet.writeShort(role.vip).writeInt(0).writeShort(0).writeInt(0);
        packet.writeInt(role.gems).writeInt(role.coins).writeInt(role.pearls).writeInt(role.stones).writeInt(role.stamina);
        packet.writeInt(role.energy).writeInt(role.actionPoints).writeInt(role.tokens).writeInt(role.points).writeInt(role.rewardPoints).writeInt(role.rewardCount);
        packet.writeByte(0).writeInt(role.chapter).writeInt(role.stage).writeInt(0).writeInt(role.signInDays).writeInt(role.signInFlags).writeInt(heroes.activeSkill).writeInt(0).writeInt(role.charges);
        packet.ints(heroes.lineup).ints(role.team).ints(new int[9]);
        packet.members(role.heroes);
        packet.writeShort(role.heroes.size());
        for (World.Hero hero : role.heroes) {
            hero(packet, hero, heroes);
        }
        packet.cards(role.items);
        packet.delta(role);
        packet.writeLong(System.currentTimeMillis());
        return packet.writeByte(20).writeByte(22).bool(role.showBonus).formation(role).utf(role.promptTitle).utf(role.promptText);
    }
}
