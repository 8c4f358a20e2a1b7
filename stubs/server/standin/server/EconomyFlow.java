package standin.server;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The trading screens: black market (blackmarket, action mode 4), commodity market (market,
 * market_info, sync commands c:0/c:1 type,player,amount), occupation slots (occupylist, occupy,
 * occupyrefill), raids (raids, action mode 6) and the raid shop (raidshop), the mall (mall; both
 * shops buy with the sync command c:1 quantity,0,shop,index,player) and recharge (charge, and
 * "cccharge amount" as world chat, kind 113, from the test channel's ConfirmChargeDialog). A
 * charge makes an order (answer 125) that the client asks the billing service (the UC SDK
 * stand-in) to pay; only the billing service's notice of a paid order brings gems.
 */
public final class EconomyFlow {
    public static final int RAID_TOKEN = 20055;
    public static final int RAID_SHOP = 1001;
    public static final int STORAGE = 12;
    public static final int[] VIP_HOLDING = { 50000, 80000, 120000, 200000, 300000, 500000, 800000, 1200000, 2000000, 3000000, 5000000 };

    /** A black market offer. */
    public static final class Offer {
        public int id;
        public int group;
        public int index;
        public String name;
        public String description;
        public int icon;
        public int price;
        public int count;
        public long availableAt;
    }

    /** A good of the commodity market: price now, next price, price history, and what the player holds. */
    public static final class Good {
        public int type;
        public int price;
        public int next;
        public int max;
        public final List<Integer> history = new ArrayList<Integer>();
        public int held;
    }

    /** An occupation slot: its item and the three positions A, B and C (0 free). */
    public static final class Slot {
        public int itemId;
        public final int[] positions = new int[3];
        public long lastUsed;
    }

    /** A raid: its cost in stamina, members, time and ranking. */
    public static final class Raid {
        public int id = 7;
        public int rewardId = 70;
        public String name = "Yellow Turban camp";
        public String description = "Strike the camp with your allies.";
        public int level = 35;
        public int cost = 10;
        public int members = 3;
        public int maxMembers = 20;
        public long endsAt = System.currentTimeMillis() + 3600000L;
        public final List<String> names = new ArrayList<String>();
        public final List<Integer> scores = new ArrayList<Integer>();
        /** The fights made, one role id a fight: a role's first costs stamina, the next ones gold, up to maxFights. */
        public final List<Integer> fights = new ArrayList<Integer>();
        public int maxFights = 10;
        public int retryCoins = 10000;
    }

    /** A recharge order: the role it is for, the amount and whether the billing service paid it. */
    public static final class Order {
        public String id;
        public World.Role role;
        public int amount;
        public boolean paid;
    }

    /** The trading data of one World. */
    public static final class Economy {
        public final List<Offer> offers = new ArrayList<Offer>();
        public int stored;
        public final List<Good> goods = new ArrayList<Good>();
        public int marketTab = 1;
        public final List<Slot> slots = new ArrayList<Slot>();
        public int refills;
        public final Raid raid = new Raid();
        public final List<World.Item> raidShop = new ArrayList<World.Item>();
        public final List<List<World.Item>> mall = new ArrayList<List<World.Item>>();
        public final List<Order> orders = new ArrayList<Order>();
    }

    private static final Map<World, Economy> economies = new WeakHashMap<World, Economy>();

    private EconomyFlow() {
    }

    public static synchronized Economy of(World world) {
        Economy economy = economies.get(world);
        if (economy == null) {
            economy = create();
            economies.put(world, economy);
        }
        return economy;
    }

    static Economy create() {
        Economy economy = new Economy();
        String[] offerNames = { "Red Hare saddle", "Jade seal", "Bronze halberd", "War drum" };
        for (int i = 0; i < offerNames.length; i++) {
            Offer offer = new Offer();
            offer.id = 3001 + i;
            offer.group = i / 2 + 1;
            offer.index = i % 2;
            offer.name = offerNames[i];
            offer.description = "Traded from the western roads.";
            offer.icon = i;
            offer.price = 2000 * (i + 1);
            offer.count = 1;
            economy.offers.add(offer);
        }
        for (int type = 1; type <= 4; type++) {
            Good good = new Good();
            good.type = type;
            good.price = 1000 * type;
            good.next = 1100 * type;
            good.max = 2000 * type;
            good.history.add(Integer.valueOf(900 * type));
            good.history.add(Integer.valueOf(good.price));
            economy.goods.add(good);
        }
        for (int i = 0; i < 8; i++) {
            Slot slot = new Slot();
            slot.itemId = 4001 + i;
            slot.lastUsed = System.currentTimeMillis();
            economy.slots.add(slot);
        }
        economy.raid.names.add("Lubu");
        economy.raid.scores.add(Integer.valueOf(9000));
        economy.raid.names.add("Diaochan");
        economy.raid.scores.add(Integer.valueOf(4000));
        economy.raidShop.add(item(5001, "Raid helmet", 3, 1));
        economy.raidShop.add(item(5002, "Raid banner", 5, 1));
        economy.raidShop.add(item(5003, "Art of War", 4, 1));
        economy.raidShop.get(2).skillBook = true;
        economy.mall.add(new ArrayList<World.Item>());
        economy.mall.get(0).add(item(101, "Stamina pill", 100, 1));
        economy.mall.get(0).add(item(102, "Iron ore", 50, 1));
        economy.mall.get(0).add(item(6001, "Silk robe", 800, 2));
        economy.mall.get(0).get(2).unique = true;
        economy.mall.add(new ArrayList<World.Item>());
        economy.mall.get(1).add(item(6101, "Jade horse", 5000, 2));
        return economy;
    }

    static World.Item item(int id, String name, int price, int kind) {
        World.Item item = new World.Item();
        item.id = id;
        item.name = name;
        item.price = price;
        item.kind = kind;
        item.iconId = id % 10;
        item.description = name + ".";
        return item;
    }

    public static void register(final GameServer server) {
        final World world = server.world;
        // the billing service's notice of a paid order, which it would send to the notify URL
        UCGameSDK.defaultSDK().setPayNotifyListener(new UCCallbackListener() {
            public void callback(int code, Object data) {
                paid(server, ((PaymentInfo) data).getCustomInfo());
            }
        });
        server.on("blackmarket", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(76, answers);
                if (role == null) return;
                if (role.level < 40) {
                    answers.error(17, -1, "The black market opens at level 40.");
                    return;
                }
                Economy economy = of(world);
                answers.add(values(role, economy));
                answers.add(offers(economy));
            }
        });
        server.on("market", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(76, answers);
                if (role == null) return;
                Economy economy = of(world);
                int tab = request.intArg(1, 1);
                economy.marketTab = tab < 1 || tab > economy.goods.size() ? 1 : tab;
                answers.add(tables(role));
                answers.add(good(role, economy.goods.get(economy.marketTab - 1)));
            }
        });
        server.on("market_info", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(76, answers);
                if (role == null) return;
                if (role.level < 10 || role.gems < 10) {
                    answers.error(25, -1, role.level < 10 ? "The market opens at level 10." : "Not enough gems.");
                    return;
                }
                Economy economy = of(world);
                role.gems -= 10;
                Good good = economy.goods.get(economy.marketTab - 1);
                good.history.add(Integer.valueOf(good.next));
                good.price = good.next;
                good.next = good.price + (good.history.size() % 2 == 0 ? -150 : 250) * good.type;
                answers.add(good(role, good));
            }
        });
        server.on("raids", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(76, answers);
                if (role == null) return;
                if (role.level < 35) {
                    answers.error(26, -1, "Raids open at level 35.");
                    return;
                }
                answers.add(raid(of(world).raid, role));
            }
        });
        server.on("raidshop", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(76, answers);
                if (role == null) return;
                answers.add(shop(role, 13, of(world).raidShop));
            }
        });
        server.on("mall", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(76, answers);
                if (role == null) return;
                Economy economy = of(world);
                int tab = request.intArg(1, 1);
                answers.add(shop(role, 1, economy.mall.get(tab == 2 ? 1 : 0)));
            }
        });
        server.on("occupylist", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(76, answers);
                if (role == null) return;
                answers.add(tables(role));
                answers.add(slots(role, of(world)));
            }
        });
        server.on("occupy", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(76, answers);
                if (role == null) return;
                Economy economy = of(world);
                Slot slot = null;
                for (Slot each : economy.slots) {
                    if (each.itemId == request.intArg(1, -1)) slot = each;
                }
                int free = -1;
                for (int i = 0; slot != null && i < 3 && free < 0; i++) {
                    if (slot.positions[i] == role.id) free = 3;
                    else if (slot.positions[i] <= 0) free = i;
                }
                if (role.level < 20 || slot == null || free < 0 || free == 3) {
                    answers.error(76, -1, role.level < 20 ? "Occupation opens at level 20." : "That slot cannot be taken.");
                    return;
                }
                slot.positions[free] = role.id;
                slot.lastUsed = System.currentTimeMillis();
                answers.add(new PacketWriter(76).status(0).utf("You hold a position at slot " + slot.itemId + "."));
                answers.add(slots(role, economy));
            }
        });
        server.on("occupyrefill", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(76, answers);
                if (role == null) return;
                if (role.level < 40 || role.gems < 50) {
                    answers.error(76, -1, role.level < 40 ? "Refills open at level 40." : "Not enough gems.");
                    return;
                }
                Economy economy = of(world);
                role.gems -= 50;
                role.stamina += 50;
                economy.refills++;
                PacketWriter values = new PacketWriter(13).status(0).writeShort(2).writeByte(World.GEMS).writeInt(role.gems);
                values.writeByte(World.STAMINA).writeInt(role.stamina);
                answers.add(values.writeShort(1).writeInt(role.id).writeByte(14).writeInt(economy.refills));
                answers.add(slots(role, economy));
            }
        });
        server.on("charge", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(76, answers);
                if (role == null) return;
                charge(role, of(world), request.intArg(3, 0), answers);
            }
        });
        // world chat (kind 113) carries the test channel's charge line "cccharge amount"
        server.onKind(113, new Handler() {
            public void handle(Request request, Answers answers) {
                if ("cccharge".equals(request.word())) {
                    cccharge(world, request, answers);
                }
            }
        });
        // the action line of every mode: each flow adds the modes it knows with also("action")
        server.on("action", new Handler() {
            public void handle(Request request, Answers answers) {
            }
        });
        server.also("action", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                if (role == null) return;
                if (request.intArg(3, -1) == 4) {
                    buyOffer(role, of(world), request.intArg(1, 0), request.intArg(2, 0), answers);
                } else if (request.intArg(3, -1) == 6) {
                    joinRaid(role, of(world), request.intArg(1, 0), answers);
                }
            }
        });
        server.also("sync", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                if (role == null || request.arg(4).length() == 0) return;
                String[] commands = request.arg(4).split(";");
                for (int i = 0; i < commands.length; i++) {
                    command(role, of(world), commands[i], request.intArg(1, 0), answers);
                }
            }
        });
    }

    /** One queued command of a sync line, when it is one of the trading screens'. */
    static void command(World.Role role, Economy economy, String command, int flags, Answers answers) {
        if (!command.startsWith("c:")) return;
        String[] parts = command.substring(2).split(",");
        int[] args = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                args[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                return;
            }
        }
        if ((flags & 1 << 14) != 0 && args.length == 4 && (args[0] == 0 || args[0] == 1)) {
            trade(role, economy, args[0] == 0, args[1], args[3], answers);
        } else if ((flags & 1 << 6) != 0 && args.length == 6 && args[0] == 1 && args[2] == 0) {
            List<World.Item> shop = args[3] == RAID_SHOP ? economy.raidShop : args[3] == 1 || args[3] == 2 ? economy.mall.get(args[3] - 1) : null;
            if (shop != null) {
                buy(role, shop, args[3] == RAID_SHOP, args[4], args[1], answers);
            }
        }
    }

    static void trade(World.Role role, Economy economy, boolean buying, int type, int amount, Answers answers) {
        if (type < 1 || type > economy.goods.size() || amount <= 0) {
            answers.error(25, -1, "No such good.");
            return;
        }
        Good good = economy.goods.get(type - 1);
        if (buying) {
            int cap = VIP_HOLDING[Math.min(role.vip, VIP_HOLDING.length - 1)];
            if (good.price * amount > role.coins || (good.held + amount) * good.price > cap) {
                answers.error(25, -1, good.price * amount > role.coins ? "Not enough gold." : "That is more than you may hold.");
                return;
            }
            role.coins -= good.price * amount;
            good.held += amount;
        } else {
            if (amount > good.held) {
                answers.error(25, -1, "You do not hold that much.");
                return;
            }
            role.coins += good.price * amount;
            good.held -= amount;
        }
        answers.add(good(role, good));
    }

    static void buy(World.Role role, List<World.Item> shop, boolean tokens, int index, int quantity, Answers answers) {
        if (index < 0 || index >= shop.size() || quantity <= 0) {
            answers.error(80, -1, "No such item.");
            return;
        }
        World.Item item = shop.get(index);
        int cost = item.price * quantity;
        int held = tokens ? count(role, RAID_TOKEN) : role.coins;
        if (held < cost) {
            answers.error(80, -1, tokens ? "Not enough raid tokens." : "Not enough gold.");
            return;
        }
        if (tokens) {
            add(role, RAID_TOKEN, "Raid token", -cost);
        } else {
            role.coins -= cost;
        }
        add(role, item.id, item.name, quantity);
        answers.add(shop(role, tokens ? 13 : 1, shop));
    }

    static void buyOffer(World.Role role, Economy economy, int id, int slot, Answers answers) {
        Offer offer = null;
        for (Offer each : economy.offers) {
            if (each.id == id && (each.group << 4 | each.index) == slot) offer = each;
        }
        String refusal = null;
        if (offer == null) refusal = "No such offer.";
        else if (role.level < 40) refusal = "The black market opens at level 40.";
        else if (economy.stored >= STORAGE) refusal = "Your storage is full.";
        else if (offer.availableAt > System.currentTimeMillis()) refusal = "Not on sale yet.";
        else if (offer.price > role.coins) refusal = "Not enough gold.";
        if (refusal != null) {
            answers.error(76, -1, refusal);
            return;
        }
        role.coins -= offer.price;
        economy.stored++;
        offer.availableAt = System.currentTimeMillis() + 3600000L;
        add(role, offer.id, offer.name, 1);
        answers.add(new PacketWriter(76).status(0).utf("Bought " + offer.name + "."));
        answers.add(PacketWriter.bag(role));
        answers.add(values(role, economy));
        answers.add(offers(economy));
    }

    static void joinRaid(World.Role role, Economy economy, int id, Answers answers) {
        Raid raid = economy.raid;
        int fights = fights(raid, role);
        String refusal = null;
        if (id != raid.id || raid.endsAt <= System.currentTimeMillis()) refusal = "The raid is not open.";
        else if (role.level < raid.level) refusal = "Raids open at level " + raid.level + ".";
        else if (fights >= raid.maxFights) refusal = "At most " + raid.maxFights + " raid fights.";
        else if (fights == 0 && role.stamina < raid.cost) refusal = "Not enough stamina.";
        else if (fights > 0 && role.coins < raid.retryCoins) refusal = "Another raid fight costs " + raid.retryCoins + " gold.";
        if (refusal != null) {
            answers.error(76, -1, refusal);
            return;
        }
        if (fights == 0) {
            role.stamina -= raid.cost;
        } else {
            role.coins -= raid.retryCoins;
        }
        raid.fights.add(Integer.valueOf(role.id));
        if (!raid.names.contains(role.name)) {
            raid.members++;
            raid.names.add(role.name);
            raid.scores.add(Integer.valueOf(100 * role.level));
        }
        answers.add(new PacketWriter(76).status(0).utf("You joined " + raid.name + "."));
        answers.add(new PacketWriter(13).status(0).delta(role));
        answers.add(raid(raid, role));
    }

    static int fights(Raid raid, World.Role role) {
        int count = 0;
        for (Integer id : raid.fights) {
            if (id.intValue() == role.id) count++;
        }
        return count;
    }

    /** The test channel's charge line "cccharge amount" (world chat, kind 113); a chat flow hands it here. */
    public static void cccharge(World world, Request request, Answers answers) {
        World.Role role = world.entered(76, answers);
        if (role != null) {
            charge(role, of(world), request.intArg(1, 0), answers);
        }
    }

    /** A charge makes an order (125) that the client asks the billing service to pay; no gems yet. */
    static void charge(World.Role role, Economy economy, int amount, Answers answers) {
        Order order = new Order();
        order.id = "order" + (economy.orders.size() + 1);
        order.role = role;
        order.amount = amount > 0 ? amount : 30;
        economy.orders.add(order);
        answers.add(new PacketWriter(125).status(0).utf(order.id).utf(String.valueOf(role.id)).writeInt(order.amount));
    }

    /** The billing service paid the order named first in the custom info "order|extra": the gems go out with the next answer. */
    static void paid(GameServer server, String customInfo) {
        synchronized (server.world) {
            for (Order order : of(server.world).orders) {
                if (!order.paid && customInfo.startsWith(order.id + "|")) {
                    World.Role role = order.role;
                    int gems = order.amount * 10 + (role.charges == 0 ? order.amount * 10 : 0);
                    order.paid = true;
                    role.charges++;
                    role.gems += gems;
                    server.push(new PacketWriter(76).status(0).utf("Paid " + order.amount + ": " + gems + " gems."));
                    server.push(HeroFlow.player(role));
                }
            }
        }
    }

    static int count(World.Role role, int id) {
        for (World.Item item : role.items) {
            if (item.id == id) return item.count;
        }
        return 0;
    }

    static void add(World.Role role, int id, String name, int count) {
        for (int i = 0; i < role.items.size(); i++) {
            World.Item item = role.items.get(i);
            if (item.id == id) {
                item.count += count;
                if (item.count <= 0) role.items.remove(i);
                return;
            }
        }
        if (count > 0) {
            World.Item item = item(id, name, 0, 1);
            item.count = count;
            role.items.add(item);
        }
    }

    /** 17: the offers. */
    static PacketWriter offers(Economy economy) {
        PacketWriter packet = new PacketWriter(17).status(0).writeShort(economy.offers.size());
        for (Offer offer : economy.offers) {
            packet.writeInt(offer.id).writeByte(offer.group).writeByte(offer.index).utf(offer.name).utf(offer.description);
            packet.writeInt(offer.icon).writeInt(offer.price).writeInt(offer.count).writeLong(offer.availableAt);
        }
        return packet;
    }

    /** 13: the role's gold and the count of what it stored from the black market (counter kind 8). */
    static PacketWriter values(World.Role role, Economy economy) {
        PacketWriter packet = new PacketWriter(13).status(0).writeShort(1).writeByte(World.GOLD).writeInt(role.coins);
        return packet.writeShort(1).writeInt(role.id).writeByte(8).writeInt(economy.stored);
    }

    /** 66: the holding cap of each VIP level (table 14). */
    static PacketWriter tables(World.Role role) {
        PacketWriter packet = new PacketWriter(66).status(0).writeByte(1).writeByte(14).writeShort(VIP_HOLDING.length);
        return packet.ints(VIP_HOLDING).writeByte(0);
    }

    /** 25: the good's price, what the role holds of it, then the role's values. */
    static PacketWriter good(World.Role role, Good good) {
        PacketWriter packet = new PacketWriter(25).status(0);
        packet.writeByte(good.type).writeInt(good.price).writeInt(good.next).writeInt(good.max).writeShort(good.history.size());
        for (Integer value : good.history) {
            packet.writeInt(value.intValue());
        }
        packet.writeByte(good.type).writeInt(good.held).writeInt(0).writeInt(VIP_HOLDING[Math.min(role.vip, VIP_HOLDING.length - 1)]).writeShort(0);
        return packet.changes(role);
    }

    /** 80: a shop's items, then the role's values and bag. */
    static PacketWriter shop(World.Role role, int shop, List<World.Item> items) {
        PacketWriter packet = new PacketWriter(80).status(0).writeByte(shop).cards(items);
        return packet.delta(role).writeShort(0).cards(role.items);
    }

    /** 26: the raid, the role's fights in it and its ranking. */
    static PacketWriter raid(Raid raid, World.Role role) {
        PacketWriter packet = new PacketWriter(26).status(0).writeInt(raid.id).writeInt(raid.rewardId).utf(raid.name).utf(raid.description);
        packet.writeShort(raid.level).writeInt(raid.cost).writeShort(raid.members).writeShort(raid.maxMembers);
        packet.writeInt((int) Math.max(0L, (raid.endsAt - System.currentTimeMillis()) / 1000L)).writeShort(fights(raid, role));
        packet.writeShort(raid.names.size());
        for (int i = 0; i < raid.names.size(); i++) {
            packet.writeShort(i + 1).utf(raid.names.get(i)).writeInt(raid.scores.get(i).intValue());
        }
        return packet;
    }

    /** 27: the occupation slots (int item, 3 x int holder card, long last used), the card the role places. */
    static PacketWriter slots(World.Role role, Economy economy) {
        PacketWriter packet = new PacketWriter(27).status(0).writeShort(economy.slots.size());
        for (Slot slot : economy.slots) {
            packet.writeInt(slot.itemId).ints(slot.positions).writeLong(slot.lastUsed);
        }
        return packet.writeInt(role.id);
    }
}
