package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Battles, the campaign and the team dungeon: the stage tables sent after reset (119 chapters,
 * targets, enemy formations, dungeon pages and their entries; 66 the sweep round time), the fight
 * (action mode 0 stage, mode 5 team start: answer 32, a short battle of a few moves), its result
 * (result: answer 37 with the coins and exp won), the sweep (sweep: answer 34), the team rooms
 * (teamlist, teamcreate, teamopen, teamkick, teamstatus: answer 118) and the team lineup (sync
 * commands c:3/4/5 of kind 12: answer 12).
 */
public final class BattleFlow {
    /** Table kind of the seconds a sweep round takes, by VIP level. */
    public static final int SWEEP_TIME = 10;

    /** A campaign stage or a team dungeon entry, and the enemy fought there. */
    public static final class Stage {
        public int id;
        public String name;
        public int level = 1;
        /** 0 for a campaign stage; a dungeon entry's difficulty 1..3. */
        public int kind;
        public int chapter;
        public int stage;
        public int targetId;
        public String enemy;
        public String[] enemies = new String[9];
        public int enemyPower;
        /** Coins a sweep round costs. */
        public int price;
        /** Stamina a fight takes. */
        public int cost;
        public int coins;
        public int exp;
        public int itemId;
        public String itemName;
        public int itemCount = 1;
        /** The story lines shown before the fight, said in turn from the left and the right, and their portrait. */
        public String[] lines = new String[0];
        public int portrait = 34;
    }

    /** A team dungeon: its page id (also its entry level) and its entries by difficulty. */
    public static final class Dungeon {
        public int id;
        public final List<Stage> entries = new ArrayList<Stage>();
    }

    /** A team room: the dungeon entry, the host and up to three members (the host first). */
    public static final class Team {
        public int id;
        public int index;
        public int type;
        public World.Role host;
        public final List<World.Role> members = new ArrayList<World.Role>();
    }

    /** A battle the server sent and whose result it waits for. */
    public static final class Fight {
        public Stage stage;
        public int mode;
        public boolean won;
        public List<World.Role> fighters = new ArrayList<World.Role>();
    }

    public static final class Battles {
        public final List<Stage> stages = new ArrayList<Stage>();
        public final List<Dungeon> dungeons = new ArrayList<Dungeon>();
        public final List<Team> teams = new ArrayList<Team>();
        public int[] sweepSeconds = { 1 };
        public Fight fight;
        public int nextTeam = 1;

        public Stage stage(int targetId) {
            for (Stage stage : stages) {
                if (stage.targetId == targetId) return stage;
            }
            for (Dungeon dungeon : dungeons) {
                for (Stage entry : dungeon.entries) {
                    if (entry.targetId == targetId) return entry;
                }
            }
            return null;
        }

        public Dungeon dungeon(int id) {
            for (Dungeon dungeon : dungeons) {
                if (dungeon.id == id) return dungeon;
            }
            return null;
        }

        public Team team(int id) {
            for (Team team : teams) {
                if (team.id == id) return team;
            }
            return null;
        }

        public Team teamOf(World.Role role) {
            for (Team team : teams) {
                if (team.members.contains(role)) return team;
            }
            return null;
        }

        /** A new room of the dungeon entry, hosted by host. */
        public Team addTeam(World.Role host, int index, int type) {
            Team team = new Team();
            team.id = nextTeam++;
            team.index = index;
            team.type = type;
            team.host = host;
            team.members.add(host);
            teams.add(team);
            return team;
        }
    }

    private static final Map<World, Battles> DATA = new WeakHashMap<World, Battles>();

    private BattleFlow() {
    }

    /** The battle data of world, made on first use. */
    public static synchronized Battles of(World world) {
        Battles battles = DATA.get(world);
        if (battles == null) {
            battles = create();
            DATA.put(world, battles);
        }
        return battles;
    }

    static Battles create() {
        Battles battles = new Battles();
        String[][] names = { { "Yellow Turban camp", "Julu pass", "Guangzong walls" }, { "Hulao gate", "Luoyang ruins" } };
        String[] enemies = { "Zhang Bao", "Zhang Liang", "Zhang Jiao", "Hua Xiong", "Lu Bu" };
        int[] powers = { 300, 900, 9000, 1500, 12000 };
        String[][] story = { {}, { "The pass is ours to take.", "None passes Julu while I stand!" }, {}, {}, {} };
        int n = 0;
        for (int c = 0; c < names.length; c++) {
            for (int s = 0; s < names[c].length; s++) {
                Stage stage = new Stage();
                stage.id = 100 * (c + 1) + s + 1;
                stage.name = names[c][s];
                stage.level = 1 + 5 * n;
                stage.chapter = c + 1;
                stage.stage = s + 1;
                stage.targetId = 5000 + stage.id;
                stage.enemy = enemies[n];
                stage.enemies[3] = "Spearman";
                stage.enemies[4] = enemies[n];
                stage.enemies[5] = "Archer";
                stage.enemyPower = powers[n];
                stage.price = 100 * (c + 1);
                stage.cost = 5;
                stage.coins = 200 * (n + 1);
                stage.exp = 50 * (n + 1);
                stage.itemId = 102;
                stage.itemName = "Iron ore";
                stage.lines = story[n];
                battles.stages.add(stage);
                n++;
            }
        }
        String[] dungeonNames = { "Tiger Trap Pass", "Chibi shore" };
        // a dungeon's id is its page of the dungeon list and the level it opens at
        int[] dungeonLevels = { 22, 23 };
        String[] difficulty = { "normal", "hard", "hell" };
        for (int d = 0; d < dungeonNames.length; d++) {
            Dungeon dungeon = new Dungeon();
            dungeon.id = dungeonLevels[d];
            for (int k = 1; k <= 3; k++) {
                Stage entry = new Stage();
                entry.id = 600 + 10 * d + k;
                entry.name = dungeonNames[d] + " (" + difficulty[k - 1] + ")";
                entry.level = dungeon.id;
                entry.kind = k;
                entry.chapter = dungeon.id;
                entry.stage = k;
                entry.targetId = 6000 + entry.id;
                entry.enemy = d == 0 ? "Dong Zhuo" : "Zhou Yu";
                entry.enemies[4] = entry.enemy;
                entry.enemyPower = 4000 * k * (d + 1);
                entry.cost = 10;
                entry.coins = 1000 * k;
                entry.exp = 200 * k;
                entry.itemId = 101;
                entry.itemName = "Stamina pill";
                dungeon.entries.add(entry);
            }
            battles.dungeons.add(dungeon);
        }
        return battles;
    }

    public static void register(final GameServer server) {
        final World world = server.world;
        server.also("reset", new Handler() {
            public void handle(Request request, Answers answers) {
                if (world.currentRole == null) return;
                Battles battles = of(world);
                answers.add(tables(world, battles));
                answers.add(new PacketWriter(66).status(0).writeByte(1).writeByte(SWEEP_TIME)
                        .writeShort(battles.sweepSeconds.length).ints(battles.sweepSeconds).writeByte(0));
            }
        });
        server.also("action", new Handler() {
            public void handle(Request request, Answers answers) {
                int mode = request.intArg(3, -1);
                if (mode == 0 || mode == 5) {
                    fight(world, request.intArg(1, 0), mode, answers);
                }
            }
        });
        server.also("sync", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                if (role == null || (request.intArg(1, 0) & (1 << 12)) == 0 || request.words.length <= 4) return;
                if (teamCommands(role, request.words[4].split(";")) > 0) {
                    answers.add(HeroFlow.player(role));
                }
            }
        });
        server.on("result", new Handler() {
            public void handle(Request request, Answers answers) {
                result(world, answers);
            }
        });
        server.on("sweep", new Handler() {
            public void handle(Request request, Answers answers) {
                sweep(world, request.intArg(1, 0), answers);
            }
        });
        server.on("teamlist", new Handler() {
            public void handle(Request request, Answers answers) {
                if (world.entered(76, answers) == null) return;
                answers.add(teams(of(world), request.intArg(1, 0)));
            }
        });
        server.on("teamcreate", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(76, answers);
                if (role == null) return;
                Battles battles = of(world);
                Dungeon dungeon = battles.dungeon(request.intArg(1, 0));
                if (dungeon == null) {
                    answers.error(76, -1, "No such dungeon.");
                    return;
                }
                if (role.level < dungeon.id) {
                    answers.error(76, -1, "The dungeon opens at level " + dungeon.id + ".");
                    return;
                }
                leave(battles, role);
                answers.add(room(battles.addTeam(role, dungeon.id, request.intArg(2, 1))));
            }
        });
        server.on("teamopen", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(76, answers);
                if (role == null) return;
                Battles battles = of(world);
                Team team = battles.team(request.intArg(1, 0));
                if (team == null) {
                    answers.error(76, -1, "The team is gone.");
                    return;
                }
                if (!team.members.contains(role)) {
                    if (team.members.size() >= 3) {
                        answers.error(76, -1, "The team is full.");
                        return;
                    }
                    if (role.level < team.index) {
                        answers.error(76, -1, "The dungeon opens at level " + team.index + ".");
                        return;
                    }
                    leave(battles, role);
                    team.members.add(role);
                }
                answers.add(room(team));
            }
        });
        server.on("teamkick", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(76, answers);
                if (role == null) return;
                Team team = of(world).teamOf(role);
                if (team == null || team.host != role) {
                    answers.error(76, -1, "Only the team's host can do that.");
                    return;
                }
                World.Role member = world.role(request.intArg(1, 0));
                if (member != null && member != role) {
                    team.members.remove(member);
                }
                answers.add(room(team));
            }
        });
        server.on("teamstatus", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(76, answers);
                if (role == null) return;
                Battles battles = of(world);
                Team team = battles.teamOf(role);
                answers.add(teams(battles, team == null ? 0 : team.index));
            }
        });
    }

    /**
     * The team lineup commands of a sync line (c:3 slot,0,hero assign, c:4 slot,0,0 remove, c:5
     * slot,slot,0 swap), each applied to the role's team; the count applied.
     */
    static int teamCommands(World.Role role, String[] commands) {
        int applied = 0;
        for (int c = 0; c < commands.length; c++) {
            if (!commands[c].startsWith("c:")) continue;
            String[] parts = commands[c].substring(2).split(",", -1);
            if (parts.length != 4) continue;
            int[] args = new int[4];
            try {
                for (int i = 0; i < 4; i++) {
                    args[i] = Integer.parseInt(parts[i].trim());
                }
            } catch (NumberFormatException e) {
                continue;
            }
            int slot = args[1];
            if (slot < 0 || slot >= role.team.length) continue;
            if (args[0] == 3) {
                role.team[slot] = args[3];
            } else if (args[0] == 4) {
                role.team[slot] = 0;
            } else if (args[0] == 5 && args[2] >= 0 && args[2] < role.team.length) {
                int other = role.team[args[2]];
                role.team[args[2]] = role.team[slot];
                role.team[slot] = other;
            } else {
                continue;
            }
            applied++;
        }
        return applied;
    }

    static void leave(Battles battles, World.Role role) {
        Team old = battles.teamOf(role);
        if (old == null) return;
        old.members.remove(role);
        if (old.host == role) {
            if (old.members.isEmpty()) {
                battles.teams.remove(old);
            } else {
                old.host = old.members.get(0);
            }
        }
    }

    /** The power a role brings to a fight: its own card and its heroes. */
    public static int power(World.Role role) {
        int power = role.card.power > 0 ? role.card.power : 100 * role.level;
        for (World.Hero hero : role.heroes) {
            power += hero.power;
        }
        return power;
    }

    static boolean reached(World.Role role, Stage stage) {
        return stage.chapter < role.chapter || (stage.chapter == role.chapter && stage.stage <= role.stage);
    }

    static void fight(World world, int targetId, int mode, Answers answers) {
        World.Role role = world.entered(76, answers);
        if (role == null) return;
        Battles battles = of(world);
        Stage stage = battles.stage(targetId);
        if (stage == null || (mode == 0) != (stage.kind == 0)) {
            answers.error(76, -1, "No such stage.");
            return;
        }
        Fight fight = new Fight();
        fight.stage = stage;
        fight.mode = mode;
        if (mode == 0) {
            if (!reached(role, stage)) {
                answers.error(76, -1, "Clear the stages before " + stage.name + " first.");
                return;
            }
            fight.fighters.add(role);
        } else {
            Team team = battles.teamOf(role);
            if (team == null || team.host != role || team.index != stage.chapter) {
                answers.error(76, -1, "Only the team's host can start the fight.");
                return;
            }
            fight.fighters.addAll(team.members);
        }
        if (role.stamina < stage.cost) {
            answers.error(76, -1, "Not enough stamina: " + stage.cost + " needed.");
            return;
        }
        if (mode == 5) {
            battles.teams.remove(battles.teamOf(role));
        }
        role.stamina -= stage.cost;
        int power = 0;
        for (World.Role fighter : fight.fighters) {
            power += power(fighter);
        }
        fight.won = power >= stage.enemyPower;
        battles.fight = fight;
        answers.add(new PacketWriter(13).status(0).delta(role));
        answers.add(battle(stage, mode, stage.chapter, stage.stage, fight.won, power, role));
    }

    /**
     * 32: the battle of a few moves: two rounds, in each the player's side strikes and the enemy
     * answers; the losing side's last blow is the killing one (effect 1). Then the stage's story
     * lines and the role's heroes as the cards it may pick, in a row along the bottom.
     */
    static PacketWriter battle(Stage stage, int mode, int score, int grade, boolean won, int power, World.Role role) {
        // the first byte is the reward type: rewards only for a won battle
        PacketWriter data = new PacketWriter(won ? 1 : 0);
        data.writeByte(won ? 1 : 0).writeShort(2);
        int mine = Math.max(1, power / 10);
        int theirs = Math.max(1, stage.enemyPower / 10);
        for (int round = 0; round < 2; round++) {
            boolean last = round == 1;
            data.writeShort(2);
            data.writeByte(4).writeByte(13).writeShort(1).writeInt(mine).writeByte(last && won ? 1 : 0);
            data.writeByte(13).writeByte(4).writeShort(2).writeInt(theirs).writeByte(last && !won ? 1 : 0);
        }
        byte[] body = data.bytes();
        PacketWriter packet = new PacketWriter(32).status(0).writeInt(stage.id).writeInt(stage.targetId).writeByte(mode)
                .writeInt(score).writeByte(grade).writeInt(body.length);
        for (int i = 0; i < body.length; i++) {
            packet.writeByte(body[i]);
        }
        packet.bool(false).writeShort(stage.lines.length);
        for (int i = 0; i < stage.lines.length; i++) {
            packet.writeInt(stage.portrait).writeByte(i % 2).utf(stage.lines[i]);
        }
        packet.writeShort(role.heroes.size());
        for (int i = 0; i < role.heroes.size(); i++) {
            packet.writeInt(role.heroes.get(i).id).writeShort(100 + 200 * i).writeShort(480).writeShort(260 + 200 * i).writeShort(700);
        }
        return packet;
    }

    static void result(World world, Answers answers) {
        World.Role role = world.entered(76, answers);
        if (role == null) return;
        Battles battles = of(world);
        Fight fight = battles.fight;
        battles.fight = null;
        if (fight == null) {
            // a battle of another screen: nothing is waiting for its result here
            return;
        }
        Stage stage = fight.stage;
        if (!fight.won) {
            answers.add(new PacketWriter(13).status(0).delta(role));
            return;
        }
        for (World.Role fighter : fight.fighters) {
            fighter.coins += stage.coins;
            fighter.exp += stage.exp;
            fighter.addItem(stage.itemId, stage.itemName, stage.itemCount);
        }
        if (fight.mode == 0 && stage.chapter == role.chapter && stage.stage == role.stage) {
            Stage next = null;
            for (Stage other : battles.stages) {
                if ((other.chapter == role.chapter && other.stage == role.stage + 1) || (next == null && other.chapter == role.chapter + 1 && other.stage == 1)) {
                    next = other;
                }
            }
            if (next != null) {
                role.chapter = next.chapter;
                role.stage = next.stage;
            }
        }
        answers.add(new PacketWriter(37).status(0).writeInt(stage.coins).writeInt(stage.exp));
        answers.add(new PacketWriter(13).status(0).delta(role));
    }

    /** One sweep round of a cleared stage: it costs the stage's price in coins and pays its rewards. */
    static void sweep(World world, int targetId, Answers answers) {
        World.Role role = world.entered(76, answers);
        if (role == null) return;
        Stage stage = of(world).stage(targetId);
        if (stage == null || stage.kind != 0 || !reached(role, stage)) {
            answers.error(76, -1, "No such stage.");
            return;
        }
        if (role.coins < stage.price) {
            answers.error(76, -1, "Not enough coins: " + stage.price + " needed.");
            return;
        }
        role.coins -= stage.price;
        role.exp += stage.exp;
        role.addItem(stage.itemId, stage.itemName, stage.itemCount);
        PacketWriter packet = new PacketWriter(34).status(0).delta(role);
        packet.writeShort(0).cards(role.items);
        answers.add(packet);
    }

    /** 119: chapters with their stages, targets, enemy formations, dungeon pages and entries. */
    static PacketWriter tables(World world, Battles battles) {
        PacketWriter packet = new PacketWriter(119).status(0).writeLong(world.eventStart).writeLong(world.eventEnd).writeByte(5);
        List<Integer> chapters = new ArrayList<Integer>();
        for (Stage stage : battles.stages) {
            if (!chapters.contains(Integer.valueOf(stage.chapter))) chapters.add(Integer.valueOf(stage.chapter));
        }
        packet.writeByte(7).writeShort(chapters.size());
        for (Integer chapter : chapters) {
            List<Stage> stages = new ArrayList<Stage>();
            for (Stage stage : battles.stages) {
                if (stage.chapter == chapter.intValue()) stages.add(stage);
            }
            packet.writeInt(chapter.intValue());
            stages(packet, stages, true);
        }
        List<Stage> all = new ArrayList<Stage>(battles.stages);
        for (Dungeon dungeon : battles.dungeons) {
            all.addAll(dungeon.entries);
        }
        packet.writeByte(8).writeShort(all.size());
        for (Stage stage : all) {
            packet.writeInt(stage.targetId).utf(stage.enemy);
        }
        packet.writeByte(10).writeShort(all.size());
        for (Stage stage : all) {
            packet.writeInt(stage.targetId).writeByte(9);
            for (int i = 0; i < 9; i++) {
                packet.writeInt(stage.enemies[i] == null ? 0 : i + 1).utf(stage.enemies[i]);
            }
        }
        packet.writeByte(9).writeShort(battles.dungeons.size());
        for (Dungeon dungeon : battles.dungeons) {
            packet.writeInt(dungeon.id);
        }
        packet.writeByte(11).writeShort(battles.dungeons.size());
        for (Dungeon dungeon : battles.dungeons) {
            packet.writeInt(dungeon.id);
            stages(packet, dungeon.entries, false);
        }
        return packet;
    }

    /** Stages as the client's GameState.readStages reads them; campaign stages carry their sweep reward. */
    static void stages(PacketWriter packet, List<Stage> stages, boolean reward) {
        packet.writeShort(stages.size());
        for (Stage stage : stages) {
            packet.writeInt(stage.id).utf(stage.name).writeShort(stage.level).writeByte(stage.kind);
            packet.writeInt(stage.chapter).writeInt(stage.stage).writeInt(stage.targetId);
            packet.writeInt(stage.chapter).writeInt(stage.stage);
            packet.writeInt(stage.price).writeInt(stage.cost).writeInt(stage.itemCount);
            packet.writeByte(0).writeShort(0);
            packet.bool(reward);
            if (reward) {
                packet.utf(stage.itemName).writeInt(stage.itemCount).writeInt(1).writeInt(stage.exp).writeInt(0);
            }
        }
    }

    /** 118 with the teams of a dungeon. */
    static PacketWriter teams(Battles battles, int index) {
        List<Team> list = new ArrayList<Team>();
        for (Team team : battles.teams) {
            if (team.index == index) list.add(team);
        }
        PacketWriter packet = new PacketWriter(118).status(0).writeShort(list.size());
        for (Team team : list) {
            team(packet, team);
        }
        return packet;
    }

    /** 118 with one room, the one the player is in. */
    static PacketWriter room(Team team) {
        return team(new PacketWriter(118).status(0).writeShort(1), team);
    }

    /** A team: id, index, unit type, three members, then the rows top, host, bottom, and the host's name. */
    static PacketWriter team(PacketWriter packet, Team team) {
        packet.writeInt(team.id).writeShort(team.index).writeByte(team.type);
        for (int i = 0; i < 3; i++) {
            World.Role member = i < team.members.size() ? team.members.get(i) : null;
            packet.bool(member != null);
            if (member != null) {
                packet.utf(member.name).writeShort(member.level).writeByte(member.side).writeByte(member.vip).writeInt(power(member));
            }
        }
        List<World.Role> others = new ArrayList<World.Role>(team.members);
        others.remove(team.host);
        row(packet, others.size() > 0 ? others.get(0) : null);
        row(packet, team.host);
        row(packet, others.size() > 1 ? others.get(1) : null);
        return packet.utf(team.host.name);
    }

    static void row(PacketWriter packet, World.Role role) {
        packet.bool(role != null);
        if (role == null) return;
        packet.writeInt(role.id).writeInt(role.vip);
        World.Hero[] heroes = { role.card, role.heroes.size() > 0 ? role.heroes.get(0) : null, role.heroes.size() > 1 ? role.heroes.get(1) : null };
        for (int i = 0; i < 3; i++) {
            World.Hero hero = heroes[i];
            packet.writeInt(hero == null ? 0 : hero.iconId).writeShort(hero == null ? 0 : hero.level).utf(hero == null ? "" : hero.name);
        }
    }
}
