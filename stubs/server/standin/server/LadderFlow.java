package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * The ranking screens' requests: official ranks (officialrank, token purchase "action ... 3",
 * promotion command c:5), the challenge ladder (challenges, kind 1 challenge, claim commands
 * c:2 and c:3), leaderboards and player lookup (ranking, player), the money tree round
 * (countdown_refresh), the tile game (match, extra play command c:11) and its points shop
 * (pointshop, purchase command c:1 of shop 1000), and the player list's mode (players). Other
 * players of the rankings, the rank table and each role's ladder values are kept here, one
 * Ladder per World.
 */
public final class LadderFlow {
    public static final int TOKENS = 5;
    public static final int CHALLENGES = 6;
    public static final int CHALLENGE_REWARDS = 7;
    public static final int PLAYS = 11;
    public static final int TREE_ROUNDS = 12;
    public static final int EXTRA_PLAYS = 20;
    public static final int STARS = 21;
    public static final int SHOP = 1000;
    public static final int STONES_PER_PROMOTION = 50;
    public static final int TOKEN_PRICE = 10;
    static final long DAY = 24L * 3600000L;

    /** A player of the rankings other than the client's role. */
    public static final class Player {
        public int id;
        public String name;
        public int level;
        public int power;
        public int treeCoins;
        public int points;
        public int score;
    }

    public static final class Rank {
        public int id;
        public int category = 1;
        public String name;
        public int iconId;
        public int power;
    }

    /** A role's values of these screens (the role's own coins, gems, stones ... live in World.Role). */
    public static final class Values {
        public int tokens;
        public int stars;
        public int challenges;
        public int score;
        public int rewardCount;
        public int rewardBonus = 20;
        /** When the daily reward comes due (ms); it is ready from then until claimed. */
        public long rewardTime;
        public int treeRounds;
        public int plays;
        public int extraPlays;
        /** The player list the client looks at (players line: 9 the rankings' players). */
        public int mode;
        public final List<int[]> history = new ArrayList<int[]>();
        public final List<String> historyNames = new ArrayList<String>();
    }

    public static final class Ladder {
        public final List<Player> players = new ArrayList<Player>();
        public final List<Rank> ranks = new ArrayList<Rank>();
        /** Tokens needed for the rank after grade g, by g. */
        public int[] tokensNeeded = { 5, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50 };
        public int[] starsNeeded = { 1 };
        public int[] dailyChallenges = { 15 };
        /** The cap of the stored challenge reward by max level, and what a win adds to it. */
        public int[] challengeRewards = { 20 };
        public int winReward = 2;
        public int[] dailyExtraPlays = { 3 };
        public int treePrice = 2;
        public int treeRange = 10000;
        /** The ladder, best first: player ids and role ids. */
        public final List<Integer> ladder = new ArrayList<Integer>();
        public final List<World.Item> shop = new ArrayList<World.Item>();
        final Map<Integer, Values> values = new HashMap<Integer, Values>();

        public Values of(World.Role role) {
            Values v = values.get(Integer.valueOf(role.id));
            if (v == null) {
                v = new Values();
                values.put(Integer.valueOf(role.id), v);
            }
            if (!ladder.contains(Integer.valueOf(role.id))) {
                ladder.add(Integer.valueOf(role.id));
            }
            return v;
        }

        public Player player(int id) {
            for (Player p : players) {
                if (p.id == id) return p;
            }
            return null;
        }
    }

    private static final Map<World, Ladder> LADDERS = Collections.synchronizedMap(new WeakHashMap<World, Ladder>());

    private LadderFlow() {
    }

    /** The ladder data of a world, made with its other players, ranks and shop on first use. */
    public static Ladder of(World world) {
        Ladder ladder = LADDERS.get(world);
        if (ladder == null) {
            ladder = new Ladder();
            String[] names = { "Caocao", "Sunquan", "Lvbu", "Zhugeliang", "Simayi", "Zhouyu", "Machao", "Dianwei" };
            for (int i = 0; i < names.length; i++) {
                Player p = new Player();
                p.id = 20001 + i;
                p.name = names[i];
                p.level = 60 - i * 5;
                p.power = 9000 - i * 1000;
                p.treeCoins = 400000 - i * 40000;
                p.points = 5000 - i * 500;
                p.score = 300 - i * 30;
                ladder.players.add(p);
                ladder.ladder.add(Integer.valueOf(p.id));
            }
            String[] ranks = { "Guard", "Captain", "Major", "Colonel", "General", "Marshal", "Duke", "Marquis", "Prince", "Regent" };
            for (int i = 0; i < ranks.length; i++) {
                Rank r = new Rank();
                r.id = i + 1;
                r.name = ranks[i];
                r.iconId = i;
                r.power = 100 * (i + 1);
                ladder.ranks.add(r);
            }
            String[] items = { "Stamina pill", "Iron ore", "EXP card", "Seven-star token" };
            int[] ids = { 101, 102, 121, 131 };
            int[] prices = { 500, 800, 1500, 3000 };
            for (int i = 0; i < items.length; i++) {
                World.Item item = new World.Item();
                item.id = ids[i];
                item.name = items[i];
                item.iconId = i;
                item.price = prices[i];
                item.count = 1;
                item.kind = 1;
                item.description = items[i] + " for " + prices[i] + " gold";
                ladder.shop.add(item);
            }
            LADDERS.put(world, ladder);
        }
        return ladder;
    }

    public static void register(final GameServer server) {
        final World world = server.world;
        server.also("reset", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                if (role == null) return;
                Ladder ladder = of(world);
                answers.add(tables(ladder));
                answers.add(values(new PacketWriter(13).status(0), role, ladder));
            }
        });
        server.also("sync", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                String commands = request.arg(4);
                if (role == null || commands.length() == 0) return;
                String[] list = commands.split(";");
                for (int i = 0; i < list.length; i++) {
                    command(world, role, list[i], answers);
                }
            }
        });
        server.on("officialrank", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(16, answers);
                if (role == null) return;
                Ladder ladder = of(world);
                answers.add(rankTable(world, ladder, request.intArg(1, 0)));
                answers.add(changes(new PacketWriter(16).status(0), role, ladder, false));
            }
        });
        server.also("action", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                if (role == null || request.intArg(3, -1) != 3) return;
                Ladder ladder = of(world);
                Values v = ladder.of(role);
                int missing = need(ladder.tokensNeeded, role.card.grade) - v.tokens;
                if (missing <= 0) {
                    answers.error(16, -1, "You hold enough tokens.");
                } else if (role.gems < missing * TOKEN_PRICE) {
                    answers.error(16, -1, "Not enough gems: " + missing + " tokens cost " + missing * TOKEN_PRICE + ".");
                } else {
                    role.gems -= missing * TOKEN_PRICE;
                    v.tokens += missing;
                    answers.add(changes(new PacketWriter(16).status(0), role, ladder, false));
                }
            }
        });
        server.on("challenges", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(29, answers);
                if (role == null) return;
                answers.add(challengeList(role, of(world)));
            }
        });
        server.onKind(1, new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(76, answers);
                if (role == null) return;
                challenge(world, role, request.intArg(0, 0), answers);
            }
        });
        server.on("ranking", new Handler() {
            public void handle(Request request, Answers answers) {
                int type = request.intArg(1, 0);
                World.Role role = world.entered(type >= 1 && type <= 3 ? 28 : 55, answers);
                if (role == null) return;
                Ladder ladder = of(world);
                List<int[]> rows = board(world, ladder, role, type);
                if (type >= 1 && type <= 3) {
                    PacketWriter packet = new PacketWriter(28).status(0).writeShort(rows.size());
                    for (int i = 0; i < rows.size(); i++) {
                        int[] row = rows.get(i);
                        packet.writeInt(row[0]).writeShort(i).utf(name(world, ladder, row[0])).writeInt(row[1]).writeByte(1).writeShort(i % 4);
                    }
                    answers.add(packet);
                    return;
                }
                PacketWriter packet = new PacketWriter(55).status(0).writeShort(rows.size());
                for (int i = 0; i < rows.size(); i++) {
                    int[] row = rows.get(i);
                    packet.writeInt(i + 1).writeInt(row[0]).writeByte(0).writeByte(0).utf(name(world, ladder, row[0]));
                    packet.writeByte(1).writeShort(i % 4).writeLong(1000L * level(world, ladder, row[0])).writeInt(row[1]).writeInt(0).writeInt(row[1]);
                }
                answers.add(packet);
            }
        });
        server.on("players", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                if (role != null) {
                    of(world).of(role).mode = request.intArg(1, 0);
                }
            }
        });
        server.on("player", new Handler() {
            public void handle(Request request, Answers answers) {
                int id = request.intArg(1, 0);
                Ladder ladder = of(world);
                World.Role role = world.role(id);
                Player other = ladder.player(id);
                if (role != null) {
                    PacketWriter packet = new PacketWriter(41).status(0).hero(named(role));
                    packet.writeShort(role.heroes.size());
                    for (World.Hero hero : role.heroes) {
                        packet.hero(hero);
                    }
                    answers.add(packet);
                } else if (other != null) {
                    World.Hero card = new World.Hero();
                    card.id = other.id;
                    card.cardId = other.id;
                    card.name = other.name;
                    card.level = other.level;
                    card.power = other.power;
                    answers.add(new PacketWriter(41).status(0).hero(card).writeShort(0));
                } else {
                    answers.error(41, -1, "No such player.");
                }
            }
        });
        server.on("countdown_refresh", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(76, answers);
                if (role == null) return;
                Ladder ladder = of(world);
                Values v = ladder.of(role);
                int price = ladder.treePrice * (v.treeRounds + 1);
                if (v.treeRounds >= 14) {
                    answers.error(76, -1, "No rounds left today.");
                    return;
                }
                if (role.gems < price) {
                    answers.error(76, -1, "A round costs " + price + " gems.");
                    return;
                }
                long seed;
                try {
                    seed = Long.parseLong(request.arg(1).trim());
                } catch (NumberFormatException e) {
                    answers.error(76, -1, "Bad round.");
                    return;
                }
                boolean shaken = "true".equals(request.arg(2).trim());
                int level = v.treeRounds;
                v.treeRounds++;
                role.gems -= price;
                int prize = treePrize(ladder, level, seed, shaken);
                role.coins += prize;
                answers.add(values(new PacketWriter(13).status(0), role, ladder));
            }
        });
        server.on("match", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(76, answers);
                if (role == null) return;
                Ladder ladder = of(world);
                Values v = ladder.of(role);
                long seed;
                try {
                    seed = Long.parseLong(request.arg(3).trim());
                } catch (NumberFormatException e) {
                    answers.error(76, -1, "Bad round.");
                    return;
                }
                int score = replay(seed, request.arg(1));
                if (score < 0) {
                    answers.error(76, -1, "The round does not match its board.");
                    return;
                }
                v.plays++;
                role.points += score;
                answers.add(values(new PacketWriter(13).status(0), role, ladder));
            }
        });
        server.on("pointshop", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(80, answers);
                if (role == null) return;
                Ladder ladder = of(world);
                answers.add(changes(new PacketWriter(80).status(0).writeByte(12).cards(ladder.shop), role, ladder, true));
            }
        });
    }

    /** One command of a sync line: "c:type,arg,..." of the families these screens queue. */
    static void command(World world, World.Role role, String command, Answers answers) {
        if (!command.startsWith("c:")) return;
        String[] parts = command.substring(2).split(",");
        int[] args = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                args[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                args[i] = 0;
            }
        }
        Ladder ladder = of(world);
        Values v = ladder.of(role);
        int type = args[0];
        if (type == 5 && args.length == 3 && args[1] == role.id) {
            int need = need(ladder.tokensNeeded, role.card.grade);
            if (role.card.grade >= ladder.ranks.size()) {
                answers.error(16, -1, "Already at the highest rank.");
            } else if (v.tokens < need) {
                answers.error(16, -1, "Not enough tokens: " + v.tokens + " of " + need + ".");
            } else if (role.stones < STONES_PER_PROMOTION) {
                answers.error(16, -1, "Not enough stones: " + role.stones + " of " + STONES_PER_PROMOTION + ".");
            } else {
                v.tokens -= need;
                v.stars = 0;
                role.stones -= STONES_PER_PROMOTION;
                role.card.grade++;
                role.card.power += ladder.ranks.get(role.card.grade - 1).power;
                answers.add(rankTable(world, ladder, role.card.grade));
                answers.add(HeroFlow.player(role));
                answers.add(changes(new PacketWriter(16).status(0), role, ladder, false));
            }
        } else if ((type == 2 || type == 3) && args.length == 3 && args[2] == role.card.cardId) {
            if (type == 2 && System.currentTimeMillis() >= v.rewardTime) {
                v.rewardTime = System.currentTimeMillis() + DAY;
                role.gems += v.rewardBonus;
            } else if (type == 3 && v.rewardCount > 0) {
                role.coins += v.rewardCount;
                v.rewardCount = 0;
            } else {
                answers.error(76, -1, "Nothing to claim.");
                return;
            }
            answers.add(values(new PacketWriter(13).status(0), role, ladder));
            answers.add(challengeList(role, ladder));
        } else if (type == 11 && args.length == 3 && args[1] == role.id) {
            int cost = 50 + v.extraPlays * 10;
            if (v.extraPlays >= need(ladder.dailyExtraPlays, role.level)) {
                answers.error(76, -1, "No extra plays left today.");
            } else if (role.gems < cost) {
                answers.error(76, -1, "An extra play costs " + cost + " gems.");
            } else {
                role.gems -= cost;
                v.extraPlays++;
                v.plays = 1;
                answers.add(changes(new PacketWriter(49).status(0).writeInt(role.points), role, ladder, false));
            }
        } else if (type == 1 && args.length == 6 && args[3] == SHOP) {
            int count = args[1];
            int index = args[4];
            if (index < 0 || index >= ladder.shop.size() || count <= 0) {
                answers.error(80, -1, "No such offer.");
                return;
            }
            World.Item offer = ladder.shop.get(index);
            int price = offer.price * count;
            if (role.coins < price) {
                answers.error(80, -1, "Not enough gold: " + offer.name + " x" + count + " costs " + price + ".");
                return;
            }
            role.coins -= price;
            World.Item held = null;
            for (World.Item item : role.items) {
                if (item.id == offer.id) held = item;
            }
            if (held == null) {
                held = new World.Item();
                held.id = offer.id;
                held.name = offer.name;
                held.iconId = offer.iconId;
                held.price = offer.price;
                held.kind = offer.kind;
                held.description = offer.description;
                held.count = 0;
                role.items.add(held);
            }
            held.count += count;
            answers.add(changes(new PacketWriter(80).status(0).writeByte(12).cards(ladder.shop), role, ladder, true));
        }
    }

    /** A challenge of the ladder player cardId: its cost in gems, the fight by power, the ladder swap. */
    static void challenge(World world, World.Role role, int cardId, Answers answers) {
        Ladder ladder = of(world);
        Values v = ladder.of(role);
        Player target = ladder.player(cardId);
        if (target == null) {
            answers.error(76, -1, "No such opponent.");
            return;
        }
        if (v.challenges >= need(ladder.dailyChallenges, role.card.maxLevel)) {
            answers.error(76, -1, "No challenges left today.");
            return;
        }
        int cost = Math.max(0, v.challenges - 10 + 1) * 2;
        if (role.gems < cost) {
            answers.error(76, -1, "A challenge costs " + cost + " gems.");
            return;
        }
        role.gems -= cost;
        v.challenges++;
        int mine = ladder.ladder.indexOf(Integer.valueOf(role.id));
        int theirs = ladder.ladder.indexOf(Integer.valueOf(target.id));
        boolean won = role.card.power >= target.power;
        if (won) {
            v.score += 10;
            v.rewardCount = Math.min(need(ladder.challengeRewards, role.card.maxLevel), v.rewardCount + ladder.winReward);
            if (theirs < mine) {
                ladder.ladder.set(mine, Integer.valueOf(target.id));
                ladder.ladder.set(theirs, Integer.valueOf(role.id));
            }
        }
        int tries = 1;
        for (int[] h : v.history) {
            if (h[1] == target.id) tries++;
        }
        // the winner strikes a tenth of its power a turn until the loser's power is gone
        int winner = Math.max(10, won ? role.card.power : target.power);
        int turns = ((won ? target.power : role.card.power) * 10 + winner - 1) / winner;
        v.history.add(new int[] { role.id, target.id, role.card.cardId, 1, tries, turns, won ? 10 : 0 });
        v.historyNames.add(role.name);
        answers.add(values(new PacketWriter(13).status(0), role, ladder));
        answers.add(challengeList(role, ladder));
    }

    /**
     * 29: rank, score, reward count and bonus, seconds to the reward, ready, the four opponents
     * above, the history (challenger, target, the challenger's card, finished, tries, turns, score).
     */
    static PacketWriter challengeList(World.Role role, Ladder ladder) {
        Values v = ladder.of(role);
        int mine = ladder.ladder.indexOf(Integer.valueOf(role.id));
        long left = v.rewardTime - System.currentTimeMillis();
        PacketWriter packet = new PacketWriter(29).status(0).writeInt(mine).writeInt(v.score).writeInt(v.rewardCount)
                .writeInt(v.rewardBonus).writeInt((int) Math.max(0L, left / 1000L)).bool(left <= 0L);
        List<Player> above = new ArrayList<Player>();
        for (int i = Math.max(0, mine - 4); i < ladder.ladder.size() && above.size() < 4; i++) {
            Player p = ladder.player(ladder.ladder.get(i).intValue());
            if (p != null) above.add(p);
        }
        packet.writeShort(above.size());
        for (Player p : above) {
            packet.writeInt(p.id).utf(p.name).writeInt(0).writeShort(ladder.ladder.indexOf(Integer.valueOf(p.id)));
            packet.writeInt(p.power).writeInt(0).writeByte(1).utf("").bool(false).bool(false);
        }
        packet.writeShort(v.history.size());
        for (int i = 0; i < v.history.size(); i++) {
            int[] h = v.history.get(i);
            packet.writeInt(h[0]).writeInt(h[1]).writeInt(h[2]).utf(v.historyNames.get(i)).bool(h[3] == 1);
            packet.writeInt(h[4]).writeInt(h[5]).writeInt(h[6]);
        }
        return packet;
    }

    /** The coins of a money tree round, as the client works them out from the same seed. */
    static int treePrize(Ladder ladder, int level, long seed, boolean shaken) {
        int base = (level + 1) * 5000 + 30000;
        int mod = ladder.treeRange + (level + 1) * 2000;
        Random random = new Random();
        random.setSeed(seed);
        int bonus = Math.abs(random.nextInt() % mod) + base;
        if (!shaken) {
            bonus = bonus * 80 / 100;
        }
        int total = bonus;
        if (Math.abs(random.nextInt() % 100) <= 10) {
            total *= 2;
        }
        return total;
    }

    /**
     * Plays a tile round again from its seed (the client's colours) and its clears (row << 16 |
     * col, in order): each clear of n tiles scores 5 n n. -1 when a clear is not a group.
     */
    static int replay(long seed, String clears) {
        int[][] grid = new int[10][10];
        Random random = new Random();
        random.setSeed(seed);
        for (int h = 0; h < 10; h++) {
            for (int w = 0; w < 10; w++) {
                grid[h][w] = (Math.abs(random.nextInt()) % 5) + 1;
            }
        }
        int score = 0;
        String[] keys = clears.trim().length() == 0 ? new String[0] : clears.trim().split(",");
        for (int k = 0; k < keys.length; k++) {
            int key;
            try {
                key = Integer.parseInt(keys[k].trim());
            } catch (NumberFormatException e) {
                return -1;
            }
            int row = key >> 16;
            int col = key & 0xffff;
            if (row < 0 || row >= 10 || col < 0 || col >= 10 || grid[row][col] == 0) return -1;
            List<int[]> group = new ArrayList<int[]>();
            boolean[][] seen = new boolean[10][10];
            group.add(new int[] { row, col });
            seen[row][col] = true;
            for (int i = 0; i < group.size(); i++) {
                int[] cell = group.get(i);
                int[][] next = { { cell[0] - 1, cell[1] }, { cell[0] + 1, cell[1] }, { cell[0], cell[1] - 1 }, { cell[0], cell[1] + 1 } };
                for (int[] n : next) {
                    if (n[0] >= 0 && n[0] < 10 && n[1] >= 0 && n[1] < 10 && !seen[n[0]][n[1]] && grid[n[0]][n[1]] == grid[row][col]) {
                        seen[n[0]][n[1]] = true;
                        group.add(n);
                    }
                }
            }
            if (group.size() < 2) return -1;
            for (int[] cell : group) {
                grid[cell[0]][cell[1]] = 0;
            }
            score += 5 * group.size() * group.size();
            for (int w = 0; w < 10; w++) {
                int to = 9;
                for (int h = 9; h >= 0; h--) {
                    if (grid[h][w] != 0) {
                        int c = grid[h][w];
                        grid[h][w] = 0;
                        grid[to--][w] = c;
                    }
                }
            }
            int to = 0;
            for (int w = 0; w < 10; w++) {
                boolean empty = true;
                for (int h = 0; h < 10; h++) {
                    if (grid[h][w] != 0) empty = false;
                }
                if (empty) continue;
                if (to != w) {
                    for (int h = 0; h < 10; h++) {
                        grid[h][to] = grid[h][w];
                        grid[h][w] = 0;
                    }
                }
                to++;
            }
        }
        return score;
    }

    /** Rows of a ranking, best first: {id, value}; the role takes its place among the players. */
    static List<int[]> board(World world, Ladder ladder, World.Role role, int type) {
        Values v = ladder.of(role);
        List<int[]> rows = new ArrayList<int[]>();
        if (type == -1) {
            for (Integer id : ladder.ladder) {
                Player p = ladder.player(id.intValue());
                rows.add(new int[] { id.intValue(), p != null ? p.score : v.score });
            }
            return rows;
        }
        for (Player p : ladder.players) {
            rows.add(new int[] { p.id, type == -2 || type == 2 ? p.treeCoins : type == -3 || type == 3 ? p.points : p.power });
        }
        rows.add(new int[] { role.id, type == -2 || type == 2 ? role.coins : type == -3 || type == 3 ? role.points : role.card.power });
        Collections.sort(rows, new Comparator<int[]>() {
            public int compare(int[] a, int[] b) {
                return b[1] < a[1] ? -1 : b[1] == a[1] ? 0 : 1;
            }
        });
        return rows;
    }

    /** 119 section 6: the ranks from the first through index (RankPanel reads them by index). */
    static PacketWriter rankTable(World world, Ladder ladder, int index) {
        int count = Math.max(0, Math.min(index + 1, ladder.ranks.size()));
        PacketWriter table = new PacketWriter(119).status(0).writeLong(world.eventStart).writeLong(world.eventEnd).writeByte(1).writeByte(6);
        table.writeShort(count);
        for (int i = 0; i < count; i++) {
            Rank rank = ladder.ranks.get(i);
            table.writeInt(rank.id).writeInt(0).writeByte(0).writeByte(rank.category).utf(rank.name);
            table.writeByte(0).writeShort(rank.iconId).writeLong(0L).writeInt(0).writeInt(rank.iconId).writeInt(rank.power);
        }
        return table;
    }

    static String name(World world, Ladder ladder, int id) {
        Player p = ladder.player(id);
        if (p != null) return p.name;
        World.Role role = world.role(id);
        return role != null ? role.name : String.valueOf(id);
    }

    static int level(World world, Ladder ladder, int id) {
        Player p = ladder.player(id);
        if (p != null) return p.level;
        World.Role role = world.role(id);
        return role != null ? role.level : 1;
    }

    static World.Hero named(World.Role role) {
        role.card.name = role.name;
        role.card.level = role.level;
        return role.card;
    }

    static int need(int[] table, int index) {
        return table[Math.max(0, Math.min(index, table.length - 1))];
    }

    /** 66: the tables these screens read by grade or level, and the money tree's settings. */
    static PacketWriter tables(Ladder ladder) {
        PacketWriter packet = new PacketWriter(66).status(0).writeByte(5);
        table(packet, TOKENS, ladder.tokensNeeded);
        table(packet, STARS, ladder.starsNeeded);
        table(packet, CHALLENGES, ladder.dailyChallenges);
        table(packet, CHALLENGE_REWARDS, ladder.challengeRewards);
        table(packet, EXTRA_PLAYS, ladder.dailyExtraPlays);
        packet.writeByte(2).utf("tree.price").writeInt(ladder.treePrice).utf("tree.range").writeInt(ladder.treeRange);
        return packet;
    }

    static void table(PacketWriter packet, int kind, int[] values) {
        packet.writeByte(kind).writeShort(values.length).ints(values);
    }

    /** delta: the role's values, then the counters of these screens (key, kind, value). */
    static PacketWriter values(PacketWriter packet, World.Role role, Ladder ladder) {
        Values v = ladder.of(role);
        packet.writeShort(5);
        packet.writeByte(World.LEVEL).writeInt(role.level);
        packet.writeByte(World.GEMS).writeInt(role.gems);
        packet.writeByte(World.PEARLS).writeInt(role.pearls);
        packet.writeByte(World.GOLD).writeInt(role.coins);
        packet.writeByte(World.STAMINA).writeInt(role.stamina);
        int[][] counters = {
            { role.id, TOKENS, v.tokens },
            { role.id, STARS, v.stars },
            { role.card.cardId, CHALLENGES, v.challenges },
            { role.id, TREE_ROUNDS, v.treeRounds },
            { 0, PLAYS, v.plays },
            { role.id, EXTRA_PLAYS, v.extraPlays } };
        packet.writeShort(counters.length);
        for (int[] c : counters) {
            packet.writeInt(c[0]).writeByte(c[1]).writeInt(c[2]);
        }
        return packet;
    }

    /** changes: the values with the counters, no changed heroes, the bag when bag is true. */
    static PacketWriter changes(PacketWriter packet, World.Role role, Ladder ladder, boolean bag) {
        values(packet, role, ladder).writeShort(0);
        return bag ? packet.cards(role.items) : packet.writeShort(-1);
    }
}
