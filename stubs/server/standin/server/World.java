package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's data as the stand-in server holds it in memory: the zones (game servers of the
 * server list), the accounts, the SDK sessions, and the roles with their heroes and bag items.
 * Handlers read and change it under the server's lock; a test may fill it before the client runs.
 */
public final class World {
    public static final int LEVEL = 10;
    public static final int GEMS = 15;
    public static final int PEARLS = 16;
    public static final int GOLD = 17;
    public static final int STAMINA = 45;

    public static final class Zone {
        public final int id;
        public final String name;
        public final String info;

        Zone(int id, String name, String info) {
            this.id = id;
            this.name = name;
            this.info = info;
        }
    }

    public static final class Account {
        public final String name;
        public String password;

        Account(String name, String password) {
            this.name = name;
            this.password = password;
        }
    }

    public static final class Hero {
        public int id;
        public int cardId;
        public int templateId;
        public int typeId;
        public String name;
        public int level = 1;
        public int maxLevel = 120;
        public int exp;
        public int expMax = 100;
        public int stars = 1;
        public int rarity = 1;
        public int rank = 1;
        public int grade = 1;
        public int power = 100;
        public int statA = 50;
        public int statB = 40;
        public int statC = 30;
        public int statD = 20;
        public int iconId;
        public int group;
        public int subType;
    }

    public static final class Item {
        public int id;
        public String name;
        public int iconId;
        public int level = 1;
        public int count = 1;
        public int price;
        public int kind;
        public String description = "";
        public boolean unique;
        public boolean skillBook;
    }

    public static final class Role {
        public int id;
        public String account;
        public int zoneId;
        public String name;
        public int level = 1;
        public int vip;
        public int coins;
        public int gems;
        public int pearls;
        public int stamina;
        public int exp;
        public int side;
        public int stones;
        public int energy;
        public int points;
        /** Orichalcum, reward points and accumulated rewards (RewardPanel). */
        public int tokens;
        public int rewardPoints;
        public int rewardCount;
        /** The campaign stage reached: chapter and stage in it. */
        public int chapter = 1;
        public int stage = 1;
        /** The team dungeon lineup: three hero ids (Integer.MAX_VALUE for the role's own card). */
        public final int[] team = new int[3];
        /** Days signed in and the claimed days' bits (RewardGridView); showBonus opens the event menu at sign-in. */
        public int signInDays;
        public int signInFlags;
        public boolean showBonus;
        /** Recharge orders the billing service paid. */
        public int charges;
        /** The lineup's formation ("" for none yet): level, 3 x (bonus type, value), the bits of the open cells. */
        public String formation = "Crane wing";
        public int formationLevel = 1;
        public final int[] formationBonuses = { 2, 10, 0, 0, 0, 0 };
        public int formationCells = 0x1FF;
        /** Action points (the lord's idle tips read them). */
        public int actionPoints;
        /** The level-1 prompt, and the tutorial step the role has yet to be shown (null: none). */
        public String promptTitle = "";
        public String promptText = "";
        public String stepText;
        public final Hero card = new Hero();
        public final List<Hero> heroes = new ArrayList<Hero>();
        public final List<Item> items = new ArrayList<Item>();

        /** Adds count of an item to its stack in the bag, or as a new stack named name. */
        Item addItem(int id, String name, int count) {
            for (Item item : items) {
                if (item.id == id) {
                    item.count += count;
                    return item;
                }
            }
            Item item = new Item();
            item.id = id;
            item.name = name;
            item.count = count;
            item.kind = 1;
            items.add(item);
            return item;
        }
    }

    public final List<Zone> zones = new ArrayList<Zone>();
    public final Map<String, Account> accounts = new HashMap<String, Account>();
    public final List<Role> roles = new ArrayList<Role>();
    /** SDK session id -> account name. */
    public final Map<String, String> sessions = new HashMap<String, String>();
    /** The account that the next SDK session signs in as (the SDK stand-in does not name one). */
    public String sdkAccount = "uc10001";
    /** The apk version the server offers; 0: the client's own, no newer version. */
    public int apkVersion = 0;
    /** The download base the version answer carries (DownloadServer.url()); null: this server's own. */
    public String downloadUrl = null;
    /** The limited events' time window (packet 119), in ms. */
    public long eventStart = System.currentTimeMillis() - 24L * 3600000L;
    public long eventEnd = System.currentTimeMillis() + 30L * 24L * 3600000L;
    /**
     * What a new role is told: the level-1 prompt, and its first tutorial step in the city (the
     * text, the HUD button it points at, the bubble's side).
     */
    public String promptTitle = "Welcome, my lord";
    public String promptText = "Win battles and gather heroes to unite the realm.";
    public String stepText = "Sign in every day for a reward.";
    public int stepView = 800024;
    public int stepDirection = 3;

    /** The client playing now: its account, zone and role, as enter and reset set them. */
    public String currentAccount = null;
    public int currentZone = 0;
    public Role currentRole = null;

    private int nextId = 1001;

    public World() {
        zones.add(new Zone(1, "S1 Luoyang", "new"));
        zones.add(new Zone(2, "S2 Xuchang", "busy"));
        zones.add(new Zone(9, "Test 9", "test"));
        addAccount("zhaoyun", "secret1");
        addRole("zhaoyun", 1, "Zilong", 18, 12000, 350, 60);
        addRole("zhaoyun", 2, "Guanyu", 7, 3000, 20, 40);
    }

    public Account addAccount(String name, String password) {
        Account account = new Account(name, password);
        accounts.put(name, account);
        return account;
    }

    public Zone zone(int id) {
        for (Zone zone : zones) {
            if (zone.id == id) return zone;
        }
        return null;
    }

    /** A role with its main card, two heroes and a few bag items, all made from its own values. */
    public Role addRole(String account, int zoneId, String name, int level, int coins, int gems, int stamina) {
        Role role = new Role();
        role.id = nextId++;
        role.account = account;
        role.zoneId = zoneId;
        role.name = name;
        role.level = level;
        role.coins = coins;
        role.gems = gems;
        role.stamina = stamina;
        role.vip = level / 10;
        role.card.id = role.id;
        role.card.cardId = role.id;
        role.card.name = name;
        role.card.level = level;
        role.card.power = 100 * level;
        String[] heroNames = { "Footman", "Archer" };
        for (int i = 0; i < heroNames.length; i++) {
            Hero hero = new Hero();
            hero.id = nextId++;
            hero.cardId = 200 + i;
            hero.templateId = 200 + i;
            hero.typeId = i + 1;
            hero.name = heroNames[i];
            hero.level = Math.max(1, level - 2);
            hero.iconId = i;
            hero.power = 80 * hero.level;
            role.heroes.add(hero);
        }
        String[] itemNames = { "Stamina pill", "Iron ore", "EXP card" };
        int[] itemIds = { 101, 102, 121 };
        for (int i = 0; i < itemNames.length; i++) {
            Item item = new Item();
            item.id = itemIds[i];
            item.name = itemNames[i];
            item.iconId = i;
            item.count = 3 + i;
            item.price = 10 * (i + 1);
            item.kind = 1;
            role.items.add(item);
        }
        roles.add(role);
        return role;
    }

    /** The account a login or an enter line names: an account name or an SDK session id. */
    public String accountOf(String key) {
        if (key == null || key.length() == 0) return null;
        if (accounts.containsKey(key)) return key;
        return sessions.get(key);
    }

    public List<Role> roles(String account, int zoneId) {
        List<Role> list = new ArrayList<Role>();
        for (Role role : roles) {
            if (role.account.equals(account) && role.zoneId == zoneId) list.add(role);
        }
        return list;
    }

    public Role role(int id) {
        for (Role role : roles) {
            if (role.id == id) return role;
        }
        return null;
    }

    /** The role playing now, or null after an error answer of the given type. */
    Role entered(int type, Answers answers) {
        if (currentRole == null) {
            answers.error(type, -1, "Enter the world first.");
        }
        return currentRole;
    }

    /** Why a name cannot be a new role's name in the zone, or null when it can. */
    public String refuseName(String name, int zoneId) {
        if (name == null || name.trim().length() == 0) return "A role needs a name.";
        for (Role role : roles) {
            if (role.zoneId == zoneId && role.name.equalsIgnoreCase(name.trim())) {
                return "The name " + name.trim() + " is taken.";
            }
        }
        return null;
    }
}
