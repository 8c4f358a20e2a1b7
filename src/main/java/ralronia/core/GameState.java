package ralronia.core;

import com.zendarel.sanguo.uc.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import ralronia.config.ServerDefaults;
import ralronia.data.CardData;
import ralronia.data.CardRecipe;
import ralronia.data.Chapter;
import ralronia.data.PageEntry;
import ralronia.data.Product;
import ralronia.data.RewardRecipe;
import ralronia.data.TargetInfo;
import ralronia.mission.Requirement;
import ralronia.mission.Stage;
import ralronia.model.ArmySlot;
import ralronia.model.Challenge;
import ralronia.model.Formation;
import ralronia.model.Item;
import ralronia.model.ItemOffer;
import ralronia.model.ItemSlot;
import ralronia.model.ItemTemplate;
import ralronia.model.MissionItem;
import ralronia.model.LookupEntry;
import ralronia.model.RankEntry;
import ralronia.model.RewardEntry;
import ralronia.raid.RaidEntry;
import ralronia.raid.RaidInfo;
import ralronia.model.ShopDetail;
import ralronia.model.RowInfo;
import ralronia.model.RewardInfo;
import ralronia.model.ShopItem;
import ralronia.model.UnitCatalog;
import ralronia.model.UnitData;
import ralronia.model.UpgradeInfo;
import ralronia.net.DownloadListener;
import ralronia.net.DownloadTask;
import ralronia.net.Network;

import view.BasePanel;
import view.ExchangeView;

/**
 * Wire format of the game server. Numbers are big-endian as DataOutputStream writes them; a
 * string is writeUTF (unsigned short byte count, modified UTF-8); a boolean is one byte.
 *
 * Transport: HTTP POST (ralronia.net.Network.exchange). The request body is one packet; the
 * response body is zero or more packets, each preceded by its length as an int, so several
 * answers can come back at once. Every packet starts with its type byte.
 *
 * Start server (serverUrl, a setting; empty means http://127.0.0.1:ServerDefaults.port/):
 * send("", packet) posts, receive() hands out the answers one at a time.
 *   request 2 version   int apkVersion, UTF device model
 *     answer 2: UTF userId, UTF (unused), UTF download base url, int apk version (major << 16 |
 *     minor; above the client's starts an update), int patch
 *   request 4 login     UTF account, UTF password, UTF SDK session id
 *   request 3 register  UTF account, UTF password, UTF extra1, UTF extra2
 *     answer 4: short status, negative followed by UTF error text; after a good login also
 *     answer 1 (server list): byte count; per server UTF name, UTF info, byte host count, UTF
 *     hosts, which the client joins with ","; "address,serverId,port" as one host or three.
 *
 * Game server (http://host:port/ of the chosen server, Network.connect): every in-game request
 * is a text line "word arg arg ..." that GameView.addQueuedText queues and Network sends as
 * packet 100: short kind (0), UTF line. Arguments are numbers or words (spaces become '_');
 * only the last argument of input and mailsend is free text. Network polls with kind 9 and hands
 * every answer to GameView.handlePacket. The lines (see the builders below):
 *   enter serverId account          choose the server: answer 60
 *   create name side level          make a role (NameGenPanel): answer 63
 *   reset roleId account            enter the world: 12 (it moves the client to state 10), with
 *                                   the tables 38 66 119 before it; no 65/120 here
 *   sync flags full state commands  queued Commands (Command.serialize: family:type,args;...),
 *                                   flags = bits (1 << kind) of what to send back (0x7fff all),
 *                                   state = the client's state; from state 11 (saving) the
 *                                   answer must end with 120 next state 10, else 120 is left out
 *   action target arg mode          fight/buy/team/raid (mode 0 stage, 3 token, 4 market, 5 team, 6 raid)
 *   battle chapter section stage    result of a battle download; result stage target mode round score
 *   refresh, input text, players mode, mapreward count kind item, and one word per screen:
 *   bonus bonuspick bonuspage occupy occupyrefill occupylist teamcreate teamopen teamkick
 *   teamstatus teamlist drops friends mail mailsend flip forgeinfo sweep match chest charge
 *   activity activities activitystart equipinfo pointshop raidshop market unitinfo challenges
 *   rewards raids blackmarket codes codedelete missions officialrank mall signins signin
 *   workshop skillinfo player
 *   Network.send lines start with a string resource's word: find_player code (LookupListView),
 *   upgrade_skill id (ArmyPanel)
 *
 * Answers: byte type, short status; a negative status is followed by UTF error text and nothing
 * else. Then the fields below. A list is a short count and its entries. Shared parts:
 *   card      int id, UTF name, int iconId, short level, int count, int price, byte kind, UTF description,
 *             bool unique, bool skill book
 *   hero      int id, int cardId, int templateId, int typeId, UTF name, short level, short maxLevel,
 *             int exp, int expMax, byte stars, byte rarity, byte rank, byte grade, int power,
 *             int statA..statD, int iconId, byte group, byte subType, byte count of equipment
 *             (byte slot, int id, UTF name, byte kind, short level, int power)
 *   delta     short count of (byte kind, int value) player values (CardItem2.setStat kinds: 10
 *             level, 15 gems, 16 pearls, 17 gold, 45 stamina, others attributes), short count of
 *             (int key, byte kind, int value) counters (Catalog.setCount)
 *   changes   delta, short count of changed heroes, short bag size (-1 unchanged) and its cards;
 *             it may be left off at the end of a packet
 *   12 player: hero; short vipLevel, int vipExp, short memberLevel, int memberExp, int gems,
 *      int gold, int pearls, int stones, int stamina, int energy, int actionPoints, int tokens,
 *      int points, int rewardPoints, int rewardCount, byte avatarId, int chapter, int stage,
 *      int dailyCount, int signInDays, int signInFlags, int activeSkillId, int upgradeLevel,
 *      int chargeCount, 9 ints lineup, 3 ints team, 9 ints formation, byte count + ints member
 *      ids, list of heroes, list of bag cards, delta, long server time, byte bonus start hour,
 *      byte bonus end hour, boolean show bonus, lineup formation (boolean present, UTF name,
 *      short level, 3 x (byte bonus type, int value), int open cells), UTF level-1 prompt title,
 *      UTF prompt text
 *   13 delta   23 long server time   24 UTF text   22/76/108 UTF text (shown)
 *   15 UTF text, changes   16/19/34/46/50/79/90 changes   41 hero, list of heroes (another player)   113 list of (int code, int next), changes
 *   17 list of (int id, byte group, byte index, UTF name, UTF description, int icon, int price,
 *      int count, long available time)
 *   27 list of occupation slots (int item, 3 x int holder card, long last used), int the card
 *      the player places
 *   18 nothing more   20 list of players   25 good's price twice (byte kind, int value, int next,
 *      int max, list of ints), changes   28 list of (int id, short index, UTF name, int value,
 *      byte icon kind, short icon index)
 *   26 int id, int rewardId, UTF name, UTF description, short level, int cost, short members,
 *      short max members, int seconds left, short pending, list of (short rank, UTF name, int score)
 *   29 int rank, int score, int reward count, int reward bonus, int seconds to the reward,
 *      boolean ready, list of cards (the opponents), list of challenges (Challenge.read)
 *   32/35 int stageId, int targetId, byte mode, int score, byte grade, int length + battle data
 *      (BattleState), boolean another battle follows, lines (short count of int portrait, byte
 *      facing, UTF text), short count of cards to pick (int id, 4 x short rect left, top, right,
 *      bottom in 1280x720 units)
 *   33 nothing more   37 int coins, int exp   38 byte count of (UTF key, int value)
 *   39 list of cards drawn, long last free draw, long paid window start, changes
 *   40 byte kind (1 friends, 2 blocked, 8 recommended, 9 ranking), list of players (int id, UTF name, short level, int avatar, byte avatar group,
 *      short avatar index, byte icon type, short icon index, int price, int seconds, short unread)
 *   42 boolean subscribed, int first reward, int seconds since the last claim, list of cards,
 *      list of (int group, short level, UTF name, short icon, byte title type, int reward,
 *      int valueA..valueD)
 *   44 byte type, int state, int mode, 5 x (int amount, int days, int icon, UTF name), int chosen slot
 *   47/48 list of codes (int id, UTF name, 4 x (int item, UTF name, int count), int amount x 3),
 *      47 replaces the list, 48 adds to it
 *   49 int value, changes   54 nothing more   55 list of (int id, int uid, byte type, byte
 *      category, UTF name, byte avatar type, short avatar, long exp, int gold, int icon, int power)
 *   57 list of UTF loading tips
 *   58 byte type, int chapter, int section, int stage, int level, byte flag, int length + data
 *   59 (status is the login code) UTF session id
 *   60/63/64 list of roles (int id, UTF name, short level, byte vip)
 *   65/120 byte next state (0 keeps it)   66 byte count of tables (byte kind, short length,
 *      ints), then as 38   69 int friend id, list of mail (int id, int sender, UTF sender name,
 *      int receiver, UTF receiver name, UTF text, int item, int count, byte stars, byte bonus
 *      stars, boolean claimed)
 *   80 byte shop (1 mall, 12 points, 13 raid), list of cards, changes
 *   85 tutorial step: byte mode, UTF text, lines as in 32, int id of the view it points at,
 *      byte direction (BubbleTipView)
 *   91 list of products (int id, UTF group, short order, UTF description, byte icon type,
 *      boolean active, boolean purchasable, int count1, int count2, 3 x (UTF name, int count,
 *      int amount))   92/93 nothing more   116 list of UTF notices   119 tables (parseExtraData)
 *   109/110 int days signed in, int day flags; 109 then list of (byte day, UTF name, int gold,
 *      int coins, int item) rewards   111/112 changes   124 list of cards
 *   114 int active skill, list of skills (short id, byte type, byte level, byte max, UTF name,
 *      int icon, short required level, short unlock level, int cost, int train minutes, int
 *      seconds of training left, 3 x (byte type, int value), 5 x (int id, int count, UTF name,
 *      int icon) materials, 5 x (int skill, int count, UTF name) requirements)
 *   115 list of stages (int id, UTF name, short level, byte kind, int chapter, int stage,
 *      int target, int major, int minor, int price, int cost, int count, byte icon type, short icon)
 *   117 list of missions (short id, boolean done, int coins, int gems, int item, int item count,
 *      byte count of (byte type, int count, int param))
 *   118 list of teams (int id, short index, byte unit type, 3 x member: boolean present, UTF name,
 *      short level, byte type, byte grade, int value; 3 x row: boolean present, int player,
 *      int ingots, 3 x (int icon, short level, UTF name), UTF host name)
 *   121 equipment: int id, int nameId, UTF name, UTF description, byte kind, byte subtype,
 *      short level, byte required rank, int price, int cost, int power, int exp, int maxExp,
 *      int maxCount, int extra, int bonus, int cur, int max, 2 x (byte kind, int value, byte
 *      tier), 2 x (int bonus, byte type, short level)
 *   122 card, recipe (byte rank, int bonus cost, int item, int count, int stamina, byte rate),
 *      int trains, int limit, list of cards, shop item (short level, int item, int count,
 *      int cost), reward (UTF name, int resource, int bonus cost, int item, int count,
 *      int stamina), int rewards, int limit, list of rewards
 *   125 (charge) UTF order id, UTF gameExtra, int payAmount: the order that MainActivity.pay pays
 *   126 (status is the code) UTF text
 * Push server: GET-like POST of an empty body to url + buildPushQuery; answer 123 (PushService).
 */
public final class GameState implements Runnable, DownloadListener {

    public static final int KIND_SPECIAL = -1;

    public static String serverUrl = "";

    public static final Network connection = new Network();
    public static final Network netStatus = connection;

    public static CardItem2 player = null;
    public static CardItem2 mainCard = null;
    public static CardItem2 playerCard = null;
    public static CardItem2 hero = null;
    public static CardItem2 cardItem = null;
    public static CardItem2 currentCard = null;
    public static CardItem2 currentPlayer = null;
    public static CardItem2 user = null;
    public static CardItem2 worldPlayer = null;

    public static int playerId = 0;
    public static int session = 0;
    public static int dailyCount = 0;
    public static int depotId = 0;
    public static int inventory = 0;
    public static int playerLevel = 0;
    public static int roleId = 0;
    public static int serverId = 0;
    public static int zoneId = 0;
    public static String cpServerId = "";
    public static String sessionId = "";
    public static Object playerData = null;

    public static boolean battleContinue = false;
    public static boolean battleReset = false;
    public static final ArrayList battleHeroes = new ArrayList();
    public static int battleRound = -1;
    public static Card[] heroes = null;
    public static int[] heroHp = new int[0];

    public static int bonusStart = 0;
    public static int bonusEnd = 0;
    public static boolean showBonus = false;

    public static boolean challengeLoaded = false;
    public static final ArrayList challenges = new ArrayList();
    public static int currentRank = 0;
    public static int currentScore = 0;
    public static boolean readyToClaim = false;
    public static int rewardBonus = 0;
    public static int rewardCount = 0;
    public static long rewardEndTime = 0L;

    public static int chargeAmount = 0;
    public static String chargeText = "";
    public static int currentPage = 0;
    public static long currentTime = 0L;
    public static long eventStartTime = 0L;
    public static long eventEndTime = 0L;

    public static boolean fullRefresh = false;
    public static boolean extraRefresh = false;
    static int refreshFlags = 0;
    public static boolean commandsPending = false;
    public static boolean refreshPending = false;
    static long commandsPendingSince = 0L;
    public static int pendingCount = 0;

    public static final Hashtable fragments = new Hashtable();
    public static final HashMap imageCache = new HashMap();
    public static final HashMap textCache = new HashMap();
    public static final ArrayList touchTargets = new ArrayList();
    public static final ArrayList mapRewards = new ArrayList();
    public static final ArrayList pendingRewards = new ArrayList();
    public static final ArrayList systemNotices = new ArrayList();
    public static final ArrayList shopItems = new ArrayList();
    public static final ArrayList cards = new ArrayList();
    public static int[] levelKeys = RankData.rankTypes;

    public static String kickMessage = null;
    public static String loginErrorText = "";
    public static boolean levelPromptShown = false;
    public static String promptTitle = "";
    public static String promptText = "";
    public static int mode = 0;
    public static int rebirthMultiplier = 1;
    public static Object resultPanel = null;
    public static boolean resultPanelShown = false;
    public static int selectedHeroId = 0;
    public static long serverTime = System.currentTimeMillis();
    public static long serverTimeOffset = 0L;
    public static boolean suppressNotice = false;
    public static int targetChapter = 0;
    public static boolean tipShown = false;
    static final HashMap config = new HashMap();
    static final ArrayList tips = new ArrayList();
    public static boolean rewardActive = false;
    public static int resultArg1 = 0;
    public static int resultArg2 = 0;
    public static String gameExtra = "";
    public static float payAmount = -1;

    static final Vector responses = new Vector();
    static final Vector pushResponses = new Vector();
    static final Random random = new Random();
    static DownloadTask download = null;

    final String target;
    final byte[] body;
    final Vector answers;
    final boolean apk;

    GameState(String target, byte[] body, Vector answers) {
        this.target = target;
        this.body = body;
        this.answers = answers;
        this.apk = false;
    }

    GameState(boolean apk) {
        this.target = null;
        this.body = null;
        this.answers = null;
        this.apk = apk;
    }

    /** Runs one HTTP exchange in its own thread. */
    public final void run() {
        Vector packets = Network.exchange(target, body);
        if (packets != null) {
            synchronized (answers) {
                answers.addAll(packets);
            }
        }
    }

    static void post(String target, byte[] body, Vector answers) {
        Thread thread = new Thread(new GameState(target, body, answers));
        thread.setDaemon(true);
        thread.start();
    }

    public final void onProgress(int downloaded, int total) {
        view.MemoryCleanDialog.downloaded = downloaded;
        view.MemoryCleanDialog.totalBytes = total;
        if (MainActivity.gameView != null) {
            MainActivity.gameView.postUpdateMessage(4, downloaded, null);
        }
    }

    public final void onFinish() {
        download = null;
        view.MemoryCleanDialog.downloaded = 0L;
        view.MemoryCleanDialog.totalBytes = 0L;
        if (apk) {
            GameView.queueCommand(12);
        } else {
            GameView.resPending = 0;
        }
    }

    public final void onError(int messageId) {
        download = null;
        view.MemoryCleanDialog.downloaded = 0L;
        view.MemoryCleanDialog.totalBytes = 0L;
        if (MainActivity.gameView != null) {
            MainActivity.gameView.postUpdateMessage(5, messageId, Strings.get(messageId));
        }
    }


    static String startUrl() {
        if (serverUrl != null && !"".equals(serverUrl)) {
            return serverUrl;
        }
        return "http://127.0.0.1:" + ServerDefaults.port + "/";
    }

    /** Posts one packet to url (empty: the start server); the answers queue for receive(). */
    public static void send(String url, byte[] packet) {
        if (packet == null) return;
        post(url == null || "".equals(url) ? startUrl() : url, packet, responses);
    }

    /** The oldest answer not read yet, or null when nothing came. */
    public static byte[] receive() {
        synchronized (responses) {
            if (responses.isEmpty()) return null;
            return (byte[]) responses.remove(0);
        }
    }

    public static void sendPushRequest(String url, String query) {
        if (url == null || "".equals(url)) return;
        post(url + (query == null ? "" : query), new byte[0], pushResponses);
    }

    public static byte[] takePushResponse() {
        synchronized (pushResponses) {
            if (pushResponses.isEmpty()) return null;
            return (byte[]) pushResponses.remove(0);
        }
    }

    public static String buildPushQuery(String account, int server) {
        return "a=" + encode(account) + "&s=" + server + "&m=" + PushConfig.maxMessageId;
    }

    static String encode(String text) {
        if (text == null) return "";
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static String sessionKey() {
        if (GameConfig.account != null && !"".equals(GameConfig.account)) {
            return GameConfig.account;
        }
        return sessionId == null ? "" : sessionId;
    }

    static DataOutputStream out;
    static ByteArrayOutputStream outBytes;

    static DataOutputStream begin(int type) throws IOException {
        outBytes = new ByteArrayOutputStream();
        out = new DataOutputStream(outBytes);
        out.writeByte(type);
        return out;
    }

    static byte[] finish() throws IOException {
        out.flush();
        return outBytes.toByteArray();
    }

    static String text(String value) {
        return value == null ? "" : value;
    }

    static String line(String word, Object[] args) {
        StringBuffer buffer = new StringBuffer(word);
        for (int i = 0; i < args.length; i++) {
            buffer.append(' ');
            buffer.append(args[i] == null ? "" : String.valueOf(args[i]).replace(' ', '_'));
        }
        return buffer.toString();
    }

    /** A line whose last argument is free text, sent as it is (it may hold spaces). */
    static String line(String word, Object[] args, String text) {
        return line(word, args) + " " + (text == null ? "" : text.replace('\n', ' '));
    }

    static String line(String word) {
        return line(word, new Object[0]);
    }

    static String line(String word, int a) {
        return line(word, new Object[] { Integer.valueOf(a) });
    }

    static String line(String word, int a, int b) {
        return line(word, new Object[] { Integer.valueOf(a), Integer.valueOf(b) });
    }

    static String line(String word, int a, int b, int c) {
        return line(word, new Object[] { Integer.valueOf(a), Integer.valueOf(b), Integer.valueOf(c) });
    }


    public static synchronized byte[] buildVersionRequest() {
        try {
            begin(2);
            out.writeInt(TextUtil.apkVersion);
            out.writeUTF(text(TextUtil.deviceModel));
            return finish();
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized byte[] buildLoginRequest() {
        try {
            begin(4);
            out.writeUTF(text(GameConfig.account));
            out.writeUTF(text(GameConfig.password));
            out.writeUTF(text(sessionId));
            return finish();
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized byte[] buildRegisterRequest(String account, String password, String extra1, String extra2) {
        try {
            begin(3);
            out.writeUTF(text(account));
            out.writeUTF(text(password));
            out.writeUTF(text(extra1));
            out.writeUTF(text(extra2));
            return finish();
        } catch (IOException e) {
            return null;
        }
    }

    public static List<String> getServerList() {
        ArrayList<String> list = new ArrayList<String>();
        if (TextUtil.serverNames != null) {
            for (int i = 0; i < TextUtil.serverNames.length; i++) {
                if (TextUtil.serverNames[i] != null) {
                    list.add(TextUtil.serverNames[i]);
                }
            }
        }
        return list;
    }

    public static String buildServerRequest(int id) {
        return line("enter", new Object[] { Integer.valueOf(id), sessionKey() });
    }

    public static String buildResetRequest() {
        return line("reset", new Object[] { Integer.valueOf(roleId), sessionKey() });
    }

    public static String buildPacket() {
        return line("create", new Object[] { GameView.playerName, Integer.valueOf(GameView.avatarParts[0]), Integer.valueOf(GameView.avatarParts[1]) });
    }

    public static String buildRefreshRequest() {
        return line("refresh");
    }

    public static String buildInputRequest(String input) {
        return line("input", new Object[0], input);
    }

    public static String buildSyncRequest(int flags, String commands, boolean full) {
        return "sync " + flags + " " + (full ? 1 : 0) + " " + GameView.currentState + (commands == null || commands.length() == 0 ? "" : " " + commands);
    }

    public static int getRefreshFlags() {
        return refreshFlags;
    }

    public static int getFullRefreshFlags() {
        return 0x7fff;
    }

    public static void clearSession() {
        sessionId = "";
        GameConfig.sessionId = "";
    }


    /**
     * Sends the queued Commands as one sync request. kind is the part of the state the answer
     * must refresh (a bit of the request's flags); now sends at once, otherwise the commands
     * wait for more (sendPending sends them a second later).
     */
    public static void flushCommands(boolean now, byte kind) {
        if (kind >= 0 && kind < 31) {
            refreshFlags |= 1 << kind;
        }
        if (now) {
            sendCommands();
        } else {
            if (!commandsPending) {
                commandsPendingSince = System.currentTimeMillis();
            }
            commandsPending = true;
        }
    }

    static void sendCommands() {
        commandsPending = false;
        if (Command.queue.isEmpty() && refreshFlags == 0 && !fullRefresh && !extraRefresh) {
            return;
        }
        String commands = Command.serialize(true);
        int flags = getRefreshFlags();
        if (fullRefresh) {
            fullRefresh = false;
            flags = getFullRefreshFlags();
        }
        if (extraRefresh) {
            extraRefresh = false;
            flags |= 16;
        }
        GameView.addQueuedText(buildSyncRequest(flags, commands, false));
        refreshFlags = 0;
        pendingCount++;
    }

    /** Sends commands left waiting by flushCommands(false, ...); negative when the game must stop. */
    public static int sendPending(boolean idle) {
        if (refreshPending && idle) {
            refreshPending = false;
            fullRefresh = true;
            sendCommands();
        }
        if (commandsPending && idle && System.currentTimeMillis() - commandsPendingSince > 1000L) {
            sendCommands();
        }
        return 0;
    }

    public static boolean isBusy() {
        return commandsPending || GameView.currentState != 10;
    }


    public static String buildBattleRequest(int chapter, int section, int stage) {
        return line("battle", chapter, section, stage);
    }

    public static String buildBattleResult(BattleState state) {
        if (state == null) return null;
        return line("result", new Object[] { Integer.valueOf(state.stageId), Integer.valueOf(state.targetId), Integer.valueOf(state.mode),
                Integer.valueOf(state.getRound()), Integer.valueOf(state.score) });
    }

    public static String buildBonusRequest(int id, int action, boolean expired) {
        return line("bonus", id, action, expired ? 1 : 0);
    }

    public static String buildPickRequest(int id, int first, int second) {
        return line("bonuspick", id, first, second);
    }

    public static String buildPageRequest(int page) {
        return line("bonuspage", page);
    }

    public static String buildBuyPacket(int itemId) {
        return line("occupy", itemId);
    }

    public static String getPurchasePacket() {
        return line("occupyrefill");
    }

    public static String getQueuedText() {
        return line("occupylist");
    }

    public static String buildCreateRequest(int stage, byte difficulty) {
        return line("teamcreate", stage, difficulty);
    }

    public static String buildDetailRequest(int id) {
        return line("teamopen", id);
    }

    public static String buildRemoveItemRequest(int id) {
        return line("teamkick", id);
    }

    public static String buildStatusRequest() {
        return line("teamstatus");
    }

    public static String buildListRequest(int stage, byte difficulty, int count) {
        return line("teamlist", stage, difficulty, count);
    }

    public static String buildListRequest(int level, int mode, int page, int size) {
        return line("drops", new Object[] { Integer.valueOf(level), Integer.valueOf(mode), Integer.valueOf(page), Integer.valueOf(size) });
    }

    public static String buildRequest(byte type, byte filter, byte page, byte size, int key, boolean append, int offset) {
        return line("friends", new Object[] { Integer.valueOf(type), Integer.valueOf(filter), Integer.valueOf(page), Integer.valueOf(size),
                Integer.valueOf(key), Integer.valueOf(append ? 1 : 0), Integer.valueOf(offset) });
    }

    public static String buildRequest(byte action, int id, int other) {
        return line("mail", action, id, other);
    }

    public static String buildRequest(int id, int kind, int index) {
        return buildMessage(id, kind, index);
    }

    public static String buildRequest(int action, int kind, int id, int other, int page, int count) {
        return line("mail", new Object[] { Integer.valueOf(action), Integer.valueOf(id), Integer.valueOf(other), Integer.valueOf(kind),
                Integer.valueOf(page), Integer.valueOf(count) });
    }

    public static String buildMessagePacket(Message2 message) {
        if (message == null) return null;
        return line("mailsend", new Object[] { Integer.valueOf(message.receiverId) }, message.text);
    }

    public static String buildMessage(int id, int kind, int index) {
        return line("flip", id, kind, index);
    }

    public static String buildMessage(int code, int empty) {
        return line("forgeinfo", code, empty);
    }

    public static String buildPage(UnitData unit) {
        return unit == null ? null : line("sweep", unit.targetId, unit.minorId);
    }

    public static String buildResult(String key, int kind, long seed) {
        return line("match", new Object[] { key, Integer.valueOf(kind), Long.valueOf(seed) });
    }

    public static String buildUseRequest(int itemId) {
        return line("chest", itemId);
    }

    public static String chargeRequest(String channel, int kind, int amount) {
        return line("charge", new Object[] { channel == null || channel.length() == 0 ? "0" : channel, Integer.valueOf(kind), Integer.valueOf(amount) });
    }

    public static String commandFor(int productId) {
        return line("activity", productId);
    }

    public static String getInitialPage() {
        return line("activities");
    }

    public static String getSessionId() {
        return line("activitystart");
    }

    public static String formatText(int count, int itemId) {
        return line("equipinfo", count, itemId);
    }

    public static String formatText(int level, int itemId, int nextLevel) {
        return line("equipinfo", level, itemId, nextLevel);
    }

    public static String getMessage(int shopId) {
        return line("pointshop", shopId);
    }

    public static String getNoticeText(int shopId) {
        return line("raidshop", shopId);
    }

    public static String getPage(int tab) {
        return line("market", tab);
    }

    public static String getStageText(int unitId, int level) {
        return line("unitinfo", unitId, level);
    }

    public static String getStatusText() {
        return line("challenges");
    }

    public static String getTitle() {
        return line("rewards");
    }

    public static String getWelcomeMessage() {
        return line("raids");
    }

    public static String listRequest() {
        return line("blackmarket");
    }

    public static String lookupRequest(int current, int count) {
        return line("codes", current, count);
    }

    public static String removeRequest(int id) {
        return line("codedelete", id);
    }

    public static String missionListRequest() {
        return line("missions");
    }

    public static String rankRequest(int index) {
        return line("officialrank", index);
    }

    public static String shopRequest(int tab) {
        return line("mall", tab);
    }

    public static String signInList() {
        return line("signins");
    }

    public static String claimSignIn(int day) {
        return line("signin", day);
    }

    public static String worldInfoRequest(int playerId) {
        return line("player", playerId);
    }

    public static String workshopRequest(byte tier, byte slot, byte member) {
        return line("workshop", tier, slot, member);
    }

    public static String skillLevelRequest(int skillId, int level) {
        return line("skillinfo", skillId, level);
    }

    /** An action on a target: mode 0 stage fight, 3 token purchase, 4 market purchase, 5 team start, 6 raid. */
    public static void sendAction(int targetId, int arg, byte mode) {
        GameView.addQueuedText(line("action", targetId, arg, mode));
    }


    public static void addPacket(RewardEntry reward) {
        if (reward != null) {
            synchronized (pendingRewards) {
                pendingRewards.add(reward);
            }
        }
    }

    public static void showRewards(ArrayList rewards) {
        if (rewards != null && rewards.size() > 0) {
            GameView.showItemList(new ArrayList(rewards));
        }
    }

    public static String findItem(int id) {
        return itemName(id);
    }

    public static String itemName(int id) {
        Card card = Catalog.getCard(id);
        return card != null && card.name != null ? card.name : String.valueOf(id);
    }


    static int configValue(String key, int defaultValue) {
        Integer value = (Integer) config.get(key);
        return value != null ? value.intValue() : defaultValue;
    }

    public static void readConfig(DataInputStream in) {
        try {
            int count = in.readByte();
            for (int i = 0; i < count; i++) {
                String key = in.readUTF();
                config.put(key, Integer.valueOf(in.readInt()));
            }
        } catch (IOException e) {
        }
        rebirthMultiplier = configValue("rebirth", rebirthMultiplier);
    }

    public static int bonusRange(int round) {
        return configValue("tree.range", 10000) + round * 2000;
    }

    public static int roundPrice(int round) {
        return configValue("tree.price", 2) * round;
    }

    public static int levelMultiplier(int upgradeLevel) {
        return upgradeLevel + 1;
    }

    public static int randomPercent() {
        return random.nextInt(100);
    }

    public static int getLevel(CardItem2 card) {
        return card == null ? 0 : card.getStat((byte) 10);
    }

    public static int getItemNameId(int itemId) {
        return TextUtil.stringId("item_" + itemId);
    }

    public static int getItemPrice(int itemId) {
        return configValue("item." + itemId + ".price", 0);
    }

    public static int getRequiredCount(int itemId) {
        return configValue("item." + itemId + ".count", 1);
    }

    public static int getRequiredLevel(int id) {
        return configValue("unlock." + id, id >= 120 && id <= 123 ? (id - 119) * 30 : 0);
    }

    /** The tab of the leaderboard screen showing the given rank type. */
    public static int nextCardIndex(int rankType) {
        for (int i = 0; i < levelKeys.length; i++) {
            if (levelKeys[i] == rankType) return i;
        }
        return 0;
    }

    public static int getTaskType(int result) {
        return result & 0xff;
    }

    /** The records page of the tile game: its leaderboard. */
    public static BasePanel getPanel() {
        return new view.LevelBarView(GameView.context, nextCardIndex(-3));
    }

    /** Feedback for a feature locked below the player's level. */
    public static void notifyLevelTooLow() {
        if (MainActivity.instance != null) {
            GameView.vibrate(MainActivity.instance, 60L);
        }
    }

    public static void onModeChanged() {
        GameView.addQueuedText(line("players", mode));
    }

    /** Taps the point the tutorial bubble pointed at (resultArg1, resultArg2 in screen pixels). */
    public static void applyResult() {
        if (MainActivity.container == null) return;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, resultArg1, resultArg2, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50L, android.view.MotionEvent.ACTION_UP, resultArg1, resultArg2, 0);
        MainActivity.container.dispatchTouchEvent(down);
        MainActivity.container.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** A map reward: count of kind (item itemId for kind 1); notify asks the server to grant it. */
    public static void applyReward(int count, int kind, int itemId, boolean notify) {
        addPacket(kind == 1 ? new RewardEntry(itemId, count, (byte) 1, null) : new RewardEntry(count, (byte) kind, null));
        if (notify) {
            GameView.addQueuedText(line("mapreward", count, kind, itemId));
        }
    }

    /** Ends the session when the game exits. */
    public static void release() {
        synchronized (GameView.textList) {
            GameView.textList.clear();
        }
        Network.serverUrl = "";
        resetState();
    }

    public static void postAction() {
        resultPanelShown = false;
        resultPanel = null;
    }

    public static void showLevelPrompt(int level, String title, String text, boolean force) {
        if (text != null && text.length() > 0) {
            GameView.showTextDialog(level, (title == null || title.length() == 0 ? "" : title + "<br/>") + text);
        }
    }

    /** A level rise flags the HUD buttons of each level reached; the HUD on screen slides them in. */
    static void levelUp(int from, int to) {
        for (int level = from + 1; level <= to; level++) {
            view.ActionMenuView.flagLevel(level);
        }
        if (to > from && MainActivity.gameView != null && MainActivity.currentPanel == MainActivity.gameView.actionMenu && MainActivity.currentPanel != null) {
            MainActivity.currentPanel.onShow();
        }
    }

    public static void resumeGame() {
        GameView.lastPressTime = System.currentTimeMillis();
        if (player != null) {
            fullRefresh = true;
            GameView.addQueuedText(buildSyncRequest(getFullRefreshFlags(), null, true));
        } else {
            GameView.queueCommand(6);
        }
    }

    public static void logout() {
        Network.serverUrl = "";
        setPlayer(null);
        roleId = 0;
        Command.clear();
        commandsPending = false;
        refreshFlags = 0;
        GameView.queueCommand(6);
    }

    public static void resetState() {
        setPlayer(null);
        heroes = null;
        battleHeroes.clear();
        battleRound = -1;
        battleContinue = false;
        battleReset = false;
        challenges.clear();
        challengeLoaded = false;
        mapRewards.clear();
        pendingRewards.clear();
        systemNotices.clear();
        shopItems.clear();
        cards.clear();
        resultPanelShown = false;
        resultPanel = null;
        tipShown = false;
        levelPromptShown = false;
        commandsPending = false;
        refreshFlags = 0;
        pendingCount = 0;
        synchronized (responses) {
            responses.clear();
        }
    }

    public static void init() {
        resetState();
        fragments.clear();
        imageCache.clear();
        textCache.clear();
    }

    public static void tick() {
        currentTime = System.currentTimeMillis() + serverTimeOffset;
    }

    public static void updateTimers() {
        serverTime = System.currentTimeMillis() + serverTimeOffset;
        currentTime = serverTime;
    }

    public static void updatePlayer(CardItem2 card) {
        if (card != null && card != player) {
            setPlayer(card);
        }
    }

    public static void endBattle() {
        battleContinue = false;
        battleReset = false;
        battleRound = -1;
        if (player != null) {
            fullRefresh = true;
            flushCommands(false, (byte) 0);
        }
    }

    static void setPlayer(CardItem2 card) {
        player = card;
        playerData = card;
        mainCard = card;
        playerCard = card;
        hero = card;
        cardItem = card;
        currentCard = card;
        currentPlayer = card;
        user = card;
        int id = card == null ? 0 : card.id;
        playerId = id;
        session = id;
        dailyCount = id;
        depotId = id;
        inventory = id;
        playerLevel = card == null ? 0 : card.level;
    }


    public static void startPatchDownload() {
        startDownload(GameView.baseUrl + "/" + TextUtil.patchName + ".zip", TextUtil.patchName + ".zip", GameView.resPending, false);
    }

    public static void startResourceDownload() {
        int version = GameView.newApkVersion;
        String name = (version >> 16 & 0xffff) + "_" + (version & 0xffff) + "_" + AppConfig.channelId;
        if (TextUtil.channelEnabled && TextUtil.channelName != null) {
            name = name + "_" + TextUtil.channelName;
        }
        startDownload(GameView.baseUrl + "/" + name + ".apk", "client.apk", GameView.apkPending, true);
    }

    static void startDownload(String address, String fileName, int size, boolean apk) {
        URL url = null;
        try {
            url = new URL(address);
        } catch (Exception e) {
        }
        if (download != null) {
            download.release();
        }
        download = new DownloadTask(new GameState(apk), url, fileName, size, false);
    }


    static DataInputStream open(byte[] data) {
        return new DataInputStream(new ByteArrayInputStream(data, 1, data.length - 1));
    }

    /** Reads the status short; a negative status is followed by the server's text. */
    static int status(DataInputStream in, StringBuffer error) throws IOException {
        int code = in.readShort();
        if (code < 0) {
            String text = in.readUTF();
            TextUtil.errorText = text;
            if (error != null) {
                error.append(text);
            }
        }
        return code;
    }

    static int enterResult() {
        return GameView.currentState == 19 || GameView.currentState == 15 || GameView.currentState == 16 ? 10 : 0;
    }

    /** A hero card: ids, name, level and stats, then its equipment. */
    static CardItem2 readHero(DataInputStream in, CardItem2 card) throws IOException {
        card.id = in.readInt();
        card.cardId = in.readInt();
        card.templateId = in.readInt();
        card.typeId = in.readInt();
        card.name = in.readUTF();
        card.displayName = card.name;
        card.cardName = card.name;
        card.level = in.readShort();
        card.maxLevel = in.readShort();
        card.exp = in.readInt();
        card.expMax = in.readInt();
        card.stars = in.readByte();
        card.rarity = in.readByte();
        card.rank = in.readByte();
        card.grade = in.readByte();
        card.power = in.readInt();
        card.statA = in.readInt();
        card.statB = in.readInt();
        card.statC = in.readInt();
        card.statD = in.readInt();
        card.iconId = in.readInt();
        card.group = in.readByte();
        card.groupId = card.group;
        card.subType = in.readByte();
        int count = in.readByte();
        for (int i = 0; i < count; i++) {
            int slot = in.readByte();
            ItemData item = new ItemData();
            item.id = in.readInt();
            item.name = in.readUTF();
            item.kind = in.readByte();
            item.level = in.readShort();
            item.power = in.readInt();
            if (slot >= 0 && slot < card.items.length) {
                card.items[slot] = item;
            }
        }
        return card;
    }

    /** Changed values: short count of (byte kind, int value), short count of (int key, byte kind, int value) counters. */
    static void readDelta(DataInputStream in, CardItem2 card) throws IOException {
        int count = in.readShort();
        for (int i = 0; i < count; i++) {
            byte kind = in.readByte();
            int value = in.readInt();
            if (card != null) {
                if (kind == 10 && card == player) levelUp(card.level, value);
                card.setStat(kind, value);
            }
        }
        count = in.readShort();
        for (int i = 0; i < count; i++) {
            int key = in.readInt();
            int kind = in.readByte();
            Catalog.setCount(key, kind, in.readInt());
        }
    }

    static int[] readInts(DataInputStream in, int[] values) throws IOException {
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readInt();
        }
        return values;
    }

    public static int parsePlayerInfo(byte[] data) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return -1;
            CardItem2 card = readHero(in, new CardItem2());
            card.playerId = card.id;
            card.ownerId = card.id;
            card.vipLevel = in.readShort();
            card.vipExp = in.readInt();
            card.memberLevel = in.readShort();
            card.memberExp = in.readInt();
            card.setStat((byte) 15, in.readInt());
            card.setStat((byte) 17, in.readInt());
            card.setStat((byte) 16, in.readInt());
            card.stones = in.readInt();
            card.setStat((byte) 45, in.readInt());
            card.energy = in.readInt();
            card.actionPoints = in.readInt();
            card.tokens = in.readInt();
            card.points = in.readInt();
            card.rewardPoints = in.readInt();
            card.rewardCount = in.readInt();
            card.avatarId = in.readByte();
            card.chapter = in.readInt();
            card.stage = in.readInt();
            card.dailyCount = in.readInt();
            card.signInDays = in.readInt();
            card.signInFlags = in.readInt();
            card.activeSkillId = in.readInt();
            card.upgradeLevel = in.readInt();
            card.chargeCount = in.readInt();
            readInts(in, card.slots);
            readInts(in, card.teamSlots);
            readInts(in, card.formationSlots);
            card.memberIds = readInts(in, new int[in.readByte()]);
            card.cardIds = card.teamSlots;
            int count = in.readShort();
            for (int i = 0; i < count; i++) {
                CardItem2 unit = readHero(in, new CardItem2());
                unit.ownerId = card.id;
                unit.count = card.indexOfMember(unit.id) + 1;
                card.units.add(unit);
                Card heroCard = new Card();
                heroCard.cardId = unit.id;
                heroCard.amount = 1;
                card.cards.add(heroCard);
            }
            count = in.readShort();
            for (int i = 0; i < count; i++) {
                card.inventory.add(readCard(in));
            }
            readDelta(in, card);
            card.playerLevel = card.level;
            long time = in.readLong();
            serverTimeOffset = time - System.currentTimeMillis();
            serverTime = time;
            bonusStart = in.readByte();
            bonusEnd = in.readByte();
            showBonus = in.readBoolean();
            if (in.readBoolean()) {
                card.lineup = new Lineup();
                card.lineup.name = in.readUTF();
                card.lineup.level = in.readShort();
                card.lineup.firstBonusType = in.readByte();
                card.lineup.firstBonusValue = in.readInt();
                card.lineup.secondBonusType = in.readByte();
                card.lineup.secondBonusValue = in.readInt();
                card.lineup.thirdBonusType = in.readByte();
                card.lineup.thirdBonusValue = in.readInt();
                card.lineup.openCells = in.readInt();
            }
            promptTitle = in.readUTF();
            promptText = in.readUTF();
            roleId = card.id;
            if (player != null && player.id == card.id) card.skills.addAll(player.skills);
            if (player != null && player.id == card.id) levelUp(player.level, card.level);
            setPlayer(card);
            card.setChanged(true);
            return enterResult();
        } catch (IOException e) {
            return -1;
        }
    }

    public static int parsePlayerUpdate(byte[] data) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return -1;
            readDelta(in, player);
            if (player != null) {
                playerLevel = player.level;
                player.playerLevel = player.level;
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int parseLoginResult(byte[] data) {
        try {
            DataInputStream in = open(data);
            StringBuffer error = new StringBuffer();
            int code = status(in, error);
            if (code < 0) {
                loginErrorText = error.toString();
                return code;
            }
            String sid = in.readUTF();
            if (sid.length() > 0) {
                sessionId = sid;
            }
            return code;
        } catch (IOException e) {
            return -1;
        }
    }

    static int readRoles(byte[] data, Vector roles) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return -1;
            int count = in.readShort();
            roles.clear();
            for (int i = 0; i < count; i++) {
                RoleInfo role = new RoleInfo();
                role.id = in.readInt();
                role.name = in.readUTF();
                role.level = in.readShort();
                role.vip = in.readByte();
                roles.addElement(role);
            }
            return count;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int parseRoleSelect(byte[] data) {
        int count = readRoles(data, GameView.cardList);
        if (count < 0) return -1;
        zoneId = serverId;
        cpServerId = String.valueOf(serverId);
        return 0;
    }

    /** A role was made: it becomes the current one and the world is entered. */
    public static int parseRoleList(byte[] data, Vector roles) {
        int count = readRoles(data, roles);
        if (count < 0) return -1;
        if (count == 0) return 16;
        RoleInfo role = (RoleInfo) roles.lastElement();
        setPlayer(null);
        roleId = role.id;
        return 19;
    }

    public static int parseRoleListUpdate(byte[] data, Vector roles) {
        int count = readRoles(data, roles);
        if (count < 0) return -1;
        if (count == 0) return 16;
        if (count == 1) {
            setPlayer(null);
            roleId = ((RoleInfo) roles.firstElement()).id;
            return 19;
        }
        return 15;
    }

    public static int parseRoleCreate(byte[] data) {
        try {
            return status(open(data), null) < 0 ? -1 : 0;
        } catch (IOException e) {
            return -1;
        }
    }

    static int readState(byte[] data) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return -1;
            return in.readByte() & 0xff;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int parseRoleState(byte[] data) {
        return readState(data);
    }

    public static int parseStateChange(byte[] data) {
        return readState(data);
    }

    public static int parseKick(byte[] data, StringBuffer text) {
        try {
            DataInputStream in = open(data);
            int code = in.readShort();
            text.append(in.readUTF());
            return code;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The order of a charge: sets gameExtra and payAmount and gives the order id (null on an error). */
    public static String parseChargeOrder(byte[] data) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return null;
            String orderId = in.readUTF();
            gameExtra = in.readUTF();
            payAmount = in.readInt();
            return orderId;
        } catch (IOException e) {
            return null;
        }
    }

    public static ArrayList parseNameList(byte[] data) {
        ArrayList names = new ArrayList();
        readList(data, null, 57, names);
        synchronized (tips) {
            tips.clear();
            tips.addAll(names);
        }
        return names;
    }

    /** A loading tip for the marker overlay, or null when none came. */
    public static MarkerState getCurrentMarker() {
        synchronized (tips) {
            if (tips.isEmpty()) return null;
            MarkerState marker = new MarkerState();
            int index = random.nextInt(tips.size());
            marker.type = index % 3 + 1;
            marker.text = (String) tips.get(index);
            return marker;
        }
    }

    /** Answers that carry only a status and a text to show. */
    static int readText(byte[] data, StringBuffer text) {
        try {
            DataInputStream in = open(data);
            StringBuffer error = new StringBuffer();
            int code = status(in, error);
            if (code < 0) {
                text.append(error);
                return code;
            }
            if (in.available() >= 2) {
                text.append(in.readUTF());
            }
            return code;
        } catch (IOException e) {
            return -1;
        }
    }

    static int readStatus(byte[] data) {
        try {
            return status(open(data), null);
        } catch (IOException e) {
            return -1;
        }
    }

    public static void parseAck(byte[] data, StringBuffer text) {
        readText(data, text);
    }

    public static int parseActionResult(byte[] data, StringBuffer text) {
        return readText(data, text);
    }

    public static void parseNoticeResult(byte[] data, StringBuffer text) {
        readText(data, text);
    }

    public static void parseStatus(byte[] data) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return;
            long time = in.readLong();
            serverTimeOffset = time - System.currentTimeMillis();
            serverTime = time;
        } catch (IOException e) {
        }
    }

    /** Tables (byte count; per table byte kind, short length, ints, as Catalog.getValue reads them), then config. */
    public static void parseSettings(byte[] data) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return;
            int tables = in.readByte();
            for (int i = 0; i < tables; i++) {
                int kind = in.readByte();
                Catalog.putTable(kind, readInts(in, new int[in.readShort()]));
            }
            readConfig(in);
        } catch (IOException e) {
        }
    }

    public static void parseNoticeData(byte[] data) {
        readList(data, null, 116, systemNotices);
    }

    /**
     * The game's tables: long event start, long event end, then byte count of sections; each is
     * byte section, short count and its entries: 1 item cards (card), 2 equipment levels (121),
     * 3 skill levels (114 skill), 4 hero data (42), 5 combos (int id, UTF title, int icon,
     * int heroA, int heroB, byte bonus type, int bonus, int min, int max, int amount), 6 official
     * ranks (55 entry), 7 chapters (int id, short count of stages), 8 targets (int id, UTF name),
     * 9 campaign pages (int page), 10 templates (int id, byte count of (int icon, UTF label)),
     * 11 unit lists (int id, short count of stages); a stage is as in 115, then boolean reward and
     * if so UTF item, int item count, int item kind, int win amount, int lose amount; 12 merges (int code, int next code), 13 events (UTF title, UTF description, byte action).
     */
    public static void parseExtraData(byte[] data) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return;
            eventStartTime = in.readLong();
            eventEndTime = in.readLong();
            int sections = in.readByte();
            for (int s = 0; s < sections; s++) {
                int section = in.readByte();
                int count = in.readShort();
                if (section == 5) {
                    Catalog.groupFormations.clear();
                } else if (section == 6) {
                    Catalog.ranks.clear();
                } else if (section == 13) {
                    Catalog.missions.clear();
                }
                for (int i = 0; i < count; i++) {
                    readCatalogEntry(in, section);
                }
            }
        } catch (IOException e) {
        }
    }

    static void readCatalogEntry(DataInputStream in, int section) throws IOException {
        switch (section) {
            case 1: {
                Card card = readCard(in);
                Card old = Catalog.getCard(card.id);
                if (old != null) {
                    Catalog.cards.remove(old);
                }
                Catalog.cards.add(card);
                break;
            }
            case 2: {
                ItemData item = readItemData(in);
                Catalog.items2.put(Catalog.key(item.id, item.level), item);
                break;
            }
            case 3: {
                Skill skill = readSkill(in);
                Catalog.skills.put(Catalog.key(skill.id, skill.level), skill);
                break;
            }
            case 4: {
                CardData hero = readCardData(in);
                Catalog.cardData.put(Catalog.key(hero.group, hero.level), hero);
                break;
            }
            case 5: {
                Formation combo = new Formation();
                combo.comboId = in.readInt();
                combo.title = in.readUTF();
                combo.iconId = in.readInt();
                combo.heroAId = in.readInt();
                combo.heroBId = in.readInt();
                combo.bonusType = in.readByte();
                combo.bonusValue = in.readInt();
                combo.statMin = in.readInt();
                combo.statMax = in.readInt();
                combo.amount = in.readInt();
                Catalog.formations.put(Catalog.key(combo.heroAId, combo.heroBId), combo);
                addCombo(combo.heroAId, combo);
                addCombo(combo.heroBId, combo);
                break;
            }
            case 6:
                Catalog.ranks.add(readRankEntry(in));
                break;
            case 7: {
                Chapter chapter = new Chapter();
                chapter.id = in.readInt();
                readStages(in, chapter.stages);
                Catalog.chapters.put(Integer.valueOf(chapter.id), chapter);
                break;
            }
            case 8: {
                TargetInfo target = new TargetInfo();
                target.id = in.readInt();
                target.name = in.readUTF();
                Catalog.targets.put(Integer.valueOf(target.id), target);
                break;
            }
            case 9: {
                PageEntry page = new PageEntry();
                page.page = in.readInt();
                Catalog.pages.put(Integer.valueOf(page.page), page);
                if (Catalog.pages.size() == 1 || page.page < Catalog.minPage) {
                    Catalog.minPage = page.page;
                }
                if (page.page > Catalog.maxPage) {
                    Catalog.maxPage = page.page;
                }
                break;
            }
            case 10: {
                ItemTemplate template = new ItemTemplate();
                template.id = in.readInt();
                int n = in.readByte();
                template.icons = new int[n];
                template.labels = new String[n];
                for (int i = 0; i < n; i++) {
                    template.icons[i] = in.readInt();
                    template.labels[i] = in.readUTF();
                }
                Catalog.templates.put(Integer.valueOf(template.id), template);
                break;
            }
            case 11: {
                UnitCatalog units = new UnitCatalog();
                units.id = in.readInt();
                readStages(in, units.units);
                Catalog.unitCatalogs.put(Integer.valueOf(units.id), units);
                break;
            }
            case 12: {
                int code = in.readInt();
                Catalog.nextCodes.put(Integer.valueOf(code), Integer.valueOf(in.readInt()));
                break;
            }
            case 13: {
                MissionItem event = new MissionItem();
                event.title = in.readUTF();
                event.description = in.readUTF();
                event.actionType = in.readByte();
                Catalog.missions.add(event);
                break;
            }
            default:
                throw new IOException("section " + section);
        }
    }

    static void readStages(DataInputStream in, ArrayList stages) throws IOException {
        int count = in.readShort();
        for (int i = 0; i < count; i++) {
            UnitData unit = readUnit(in);
            if (in.readBoolean()) {
                RewardInfo reward = new RewardInfo();
                reward.itemId = in.readUTF();
                reward.itemCount = in.readInt();
                reward.itemKind = in.readInt();
                reward.winAmount = in.readInt();
                reward.loseAmount = in.readInt();
                unit.reward = reward;
            }
            stages.add(unit);
        }
    }

    /** A stage (the layout of answer 115). */
    static UnitData readUnit(DataInputStream in) throws IOException {
        UnitData unit = new UnitData();
        unit.id = in.readInt();
        unit.name = in.readUTF();
        unit.level = in.readShort();
        unit.kind = in.readByte();
        unit.chapter = in.readInt();
        unit.stage = in.readInt();
        unit.targetId = in.readInt();
        unit.majorId = in.readInt();
        unit.minorId = in.readInt();
        unit.price = in.readInt();
        unit.cost = in.readInt();
        unit.count = in.readInt();
        unit.iconType = in.readByte();
        unit.iconIndex = in.readShort();
        return unit;
    }

    static void addCombo(int heroId, Formation combo) {
        ArrayList list = Catalog.getFormations(heroId);
        if (list == null) {
            list = new ArrayList();
            Catalog.groupFormations.put(Integer.valueOf(heroId), list);
        }
        list.add(combo);
    }

    /** Equipment data (the layout of answer 121). */
    static ItemData readItemData(DataInputStream in) throws IOException {
        ItemData item = new ItemData();
        item.id = in.readInt();
        item.nameId = in.readInt();
        item.name = in.readUTF();
        item.description = in.readUTF();
        item.kind = in.readByte();
        item.subtype = in.readByte();
        item.level = in.readShort();
        item.requiredRank = in.readByte();
        item.price = in.readInt();
        item.cost = in.readInt();
        item.power = in.readInt();
        item.exp = in.readInt();
        item.maxExp = in.readInt();
        item.maxCount = in.readInt();
        item.extra = in.readInt();
        item.bonus = in.readInt();
        item.curValue = in.readInt();
        item.maxValue = in.readInt();
        item.statKindA = in.readByte();
        item.statValueA = in.readInt();
        item.statTierA = in.readByte();
        item.statKindB = in.readByte();
        item.statValueB = in.readInt();
        item.statTierB = in.readByte();
        item.bonus1 = in.readInt();
        item.bonus1Type = in.readByte();
        item.bonus1Level = in.readShort();
        item.bonus2 = in.readInt();
        item.bonus2Type = in.readByte();
        item.bonus2Level = in.readShort();
        return item;
    }

    /** A skill (the layout of answer 114). */
    static Skill readSkill(DataInputStream in) throws IOException {
        Skill skill = new Skill();
        skill.id = in.readShort();
        skill.type = in.readByte();
        skill.level = in.readByte();
        skill.maxLevel = in.readByte();
        skill.name = in.readUTF();
        skill.iconIndex = in.readInt();
        skill.requiredLevel = in.readShort();
        skill.unlockLevel = in.readShort();
        skill.cost = in.readInt();
        skill.trainMinutes = in.readInt();
        int seconds = in.readInt();
        skill.trainEndTime = seconds > 0 ? serverTime + seconds * 1000L : 0L;
        skill.bonus1Type = in.readByte();
        skill.bonus1Value = in.readInt();
        skill.bonus2Type = in.readByte();
        skill.bonus2Value = in.readInt();
        skill.bonus3Type = in.readByte();
        skill.bonus3Value = in.readInt();
        skill.material1Id = in.readInt();
        skill.material1Count = in.readInt();
        skill.material1Name = in.readUTF();
        skill.material1Icon = in.readInt();
        skill.material2Id = in.readInt();
        skill.material2Count = in.readInt();
        skill.material2Name = in.readUTF();
        skill.material2Icon = in.readInt();
        skill.material3Id = in.readInt();
        skill.material3Count = in.readInt();
        skill.material3Name = in.readUTF();
        skill.material3Icon = in.readInt();
        skill.material4Id = in.readInt();
        skill.material4Count = in.readInt();
        skill.material4Name = in.readUTF();
        skill.material4Icon = in.readInt();
        skill.material5Id = in.readInt();
        skill.material5Count = in.readInt();
        skill.material5Name = in.readUTF();
        skill.material5Icon = in.readInt();
        skill.reqSkill1 = in.readInt();
        skill.reqCount1 = in.readInt();
        skill.reqName1 = in.readUTF();
        skill.reqSkill2 = in.readInt();
        skill.reqCount2 = in.readInt();
        skill.reqName2 = in.readUTF();
        skill.reqSkill3 = in.readInt();
        skill.reqCount3 = in.readInt();
        skill.reqName3 = in.readUTF();
        skill.reqSkill4 = in.readInt();
        skill.reqCount4 = in.readInt();
        skill.reqName4 = in.readUTF();
        skill.reqSkill5 = in.readInt();
        skill.reqCount5 = in.readInt();
        skill.reqName5 = in.readUTF();
        return skill;
    }

    static CardData readCardData(DataInputStream in) throws IOException {
        CardData hero = new CardData();
        hero.group = in.readInt();
        hero.level = in.readShort();
        hero.name = in.readUTF();
        hero.iconId = in.readShort();
        hero.titleType = in.readByte();
        hero.reward = in.readInt();
        hero.valueA = in.readInt();
        hero.valueB = in.readInt();
        hero.valueC = in.readInt();
        hero.valueD = in.readInt();
        return hero;
    }

    static RankEntry readRankEntry(DataInputStream in) throws IOException {
        RankEntry entry = new RankEntry();
        entry.id = in.readInt();
        entry.uid = in.readInt();
        entry.type = in.readByte();
        entry.category = in.readByte();
        entry.name = in.readUTF();
        entry.avatarType = in.readByte();
        entry.avatarId = in.readShort();
        entry.exp = in.readLong();
        entry.gold = in.readInt();
        entry.iconId = in.readInt();
        entry.power = in.readInt();
        return entry;
    }

    public static int parseBattleJoin(byte[] data) {
        return readStatus(data) < 0 ? -1 : 0;
    }

    /** The rewards of the last battle (packet 37), -1 until they come. */
    public static int rewardCoins = -1;
    public static int rewardExp = -1;

    public static int parsePendingRewards(byte[] data, int[] values) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return -1;
            values[0] = in.readInt();
            values[1] = in.readInt();
            rewardCoins = values[0];
            rewardExp = values[1];
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static BattleState parseBattle(byte[] data) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return null;
            int stageId = in.readInt();
            int targetId = in.readInt();
            byte mode = in.readByte();
            int score = in.readInt();
            byte grade = in.readByte();
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            battleRound = 0;
            rewardCoins = -1;
            rewardExp = -1;
            battleContinue = in.available() > 0 && in.readBoolean();
            GameView.Conversation conversation = new GameView.Conversation();
            readLines(in, conversation.lines);
            conversation.state = conversation.lines.size() > 0 ? 3 : 0;
            GameView.CardLayer cardLayer = new GameView.CardLayer();
            int count = in.readShort();
            for (int i = 0; i < count; i++) {
                cardLayer.ids.add(Integer.valueOf(in.readInt()));
                cardLayer.rects.add(new android.graphics.Rect(ImageRenderer.scaleToPixels(in.readShort()), ImageRenderer.scaleToPixels(in.readShort()),
                        ImageRenderer.scaleToPixels(in.readShort()), ImageRenderer.scaleToPixels(in.readShort())));
            }
            GameView.conversation = conversation;
            GameView.cardLayer = cardLayer;
            if (heroes == null) {
                heroes = new Card[0];
                heroHp = new int[0];
            }
            return new BattleState(stageId, targetId, mode, score, grade, body);
        } catch (IOException e) {
            return null;
        }
    }

    /** Story lines: short count of (int portrait, byte facing, UTF text). */
    static void readLines(DataInputStream in, List lines) throws IOException {
        int count = in.readShort();
        for (int i = 0; i < count; i++) {
            ralronia.script.ListItem line = new ralronia.script.ListItem();
            line.imageId = in.readInt();
            line.facing = in.readByte();
            line.text = in.readUTF();
            lines.add(line);
        }
    }

    /** A tutorial step: the bubble (GameView.showResultPanel) on the view it points at. */
    public static void parseTutorialStep(byte[] data) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return;
            int mode = in.readByte();
            String text = in.readUTF();
            ArrayList lines = new ArrayList();
            readLines(in, lines);
            android.view.View anchor = MainActivity.container == null ? null : MainActivity.container.findViewById(in.readInt());
            android.graphics.Rect rect = new android.graphics.Rect();
            if (anchor != null) anchor.getGlobalVisibleRect(rect);
            GameView.showResultPanel(mode, text, lines, rect, in.readByte());
        } catch (IOException e) {
        }
    }

    public static BattleRequest parseBattleRequest(byte[] data) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return null;
            BattleRequest request = new BattleRequest();
            request.type = in.readByte();
            request.chapter = in.readInt();
            request.section = in.readInt();
            request.stage = in.readInt();
            request.level = in.readInt();
            request.flag = in.readByte();
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            request.data = body;
            return request;
        } catch (IOException e) {
            return null;
        }
    }

    /** A card entry: int id, UTF name, int iconId, short level, int count, int price, byte kind, UTF description, bool unique, bool skill book. */
    static Card readCard(DataInputStream in) throws IOException {
        Card card = new Card();
        card.id = in.readInt();
        card.name = in.readUTF();
        card.iconId = in.readInt();
        card.level = in.readShort();
        card.count = in.readInt();
        card.price = in.readInt();
        card.kind = in.readByte();
        card.description = in.readUTF();
        card.unique = in.readBoolean();
        card.skillBook = in.readBoolean();
        card.cardId = card.id;
        card.code = card.id;
        card.amount = card.count;
        card.cost = card.price;
        return card;
    }

    /** A list: short count, then its entries (readEntry). */
    static void readList(DataInputStream in, int type, List list) throws IOException {
        int count = in.readShort();
        for (int i = 0; i < count; i++) {
            list.add(readEntry(in, type));
        }
    }

    /** Status (a failure's text into text), then a list; the status, or -1 when the packet ends early. */
    static int readList(byte[] data, StringBuffer text, int type, List list) {
        try {
            DataInputStream in = open(data);
            int code = status(in, text);
            if (code >= 0) {
                readList(in, type, list);
            }
            return code;
        } catch (IOException e) {
            return -1;
        }
    }

    /** An entry of the list of the answer type (see above); 124 is a card, in whichever answer. */
    static Object readEntry(DataInputStream in, int type) throws IOException {
        switch (type) {
            case 17: {
                ItemOffer offer = new ItemOffer();
                offer.id = in.readInt();
                offer.group = in.readByte();
                offer.index = in.readByte();
                offer.name = in.readUTF();
                offer.description = in.readUTF();
                offer.icon = in.readInt();
                offer.price = in.readInt();
                offer.count = in.readInt();
                offer.availableTime = in.readLong();
                return offer;
            }
            case 26: {
                RaidEntry entry = new RaidEntry();
                entry.rank = in.readShort();
                entry.playerName = in.readUTF();
                entry.score = in.readInt();
                return entry;
            }
            case 27: {
                ItemSlot slot = new ItemSlot();
                slot.itemId = in.readInt();
                slot.slotA = in.readInt();
                slot.slotB = in.readInt();
                slot.slotC = in.readInt();
                slot.lastUsed = in.readLong();
                return slot;
            }
            case 28: {
                Item item = new Item();
                item.id = in.readInt();
                item.index = in.readShort();
                item.name = in.readUTF();
                item.value = in.readInt();
                item.iconKind = in.readByte();
                item.iconIndex = in.readShort();
                return item;
            }
            case 40:
                return readPlayerEntry(in);
            case 42:
                return readCardData(in);
            case 47: {
                LookupEntry entry = new LookupEntry();
                entry.id = in.readInt();
                entry.name = in.readUTF();
                entry.itemId1 = in.readInt();
                entry.itemName1 = in.readUTF();
                entry.itemCount1 = in.readInt();
                entry.itemId2 = in.readInt();
                entry.itemName2 = in.readUTF();
                entry.itemCount2 = in.readInt();
                entry.itemId3 = in.readInt();
                entry.itemName3 = in.readUTF();
                entry.itemCount3 = in.readInt();
                entry.itemId4 = in.readInt();
                entry.itemName4 = in.readUTF();
                entry.itemCount4 = in.readInt();
                entry.amount1 = in.readInt();
                entry.amount2 = in.readInt();
                entry.amount3 = in.readInt();
                return entry;
            }
            case 55:
                return readRankEntry(in);
            case 57:
            case 116:
                return in.readUTF();
            case 91: {
                Product product = new Product();
                product.id = in.readInt();
                product.group = in.readUTF();
                product.order = in.readShort();
                product.description = in.readUTF();
                product.iconType = in.readByte();
                product.active = in.readBoolean();
                product.purchasable = in.readBoolean();
                product.count1 = in.readInt();
                product.count2 = in.readInt();
                product.bonus1Name = in.readUTF();
                product.bonus1Count = in.readInt();
                product.bonus1Amount = in.readInt();
                product.bonus2Name = in.readUTF();
                product.bonus2Count = in.readInt();
                product.bonus2Amount = in.readInt();
                product.bonus3Name = in.readUTF();
                product.bonus3Count = in.readInt();
                product.bonus3Amount = in.readInt();
                return product;
            }
            case 114:
                return readSkill(in);
            case 115:
                return readUnit(in);
            case 117: {
                Stage stage = new Stage();
                stage.id = in.readShort();
                stage.done = in.readBoolean();
                stage.coinReward = in.readInt();
                stage.gemReward = in.readInt();
                stage.itemReward = in.readInt();
                stage.itemRewardCount = in.readInt();
                int needs = in.readByte();
                for (int j = 0; j < needs; j++) {
                    Requirement requirement = new Requirement();
                    requirement.type = in.readByte();
                    requirement.count = in.readInt();
                    requirement.param = in.readInt();
                    stage.requirements.add(requirement);
                }
                return stage;
            }
            case 118: {
                ArmySlot team = new ArmySlot(new CardItem2(), 0, (byte) 0);
                team.id = in.readInt();
                team.index = in.readShort();
                team.unitType = in.readByte();
                team.firstSlot = readMember(in);
                team.secondSlot = readMember(in);
                team.thirdSlot = readMember(in);
                team.topRow = readRow(in);
                team.hostRow = readRow(in);
                team.bottomRow = readRow(in);
                team.owner.displayName = in.readUTF();
                return team;
            }
            case 122:
                return readRewardRecipe(in);
            case 124:
                return readCard(in);
            default:
                throw new IOException("type " + type);
        }
    }

    /**
     * What an action changed, after its own fields: the value delta (readDelta), short count of
     * changed heroes (each replaces the hero of its id, or the player's own card), short count of
     * bag cards (-1: bag unchanged; otherwise the whole bag).
     */
    static void readChanges(DataInputStream in) throws IOException {
        if (in.available() < 4) return;
        readDelta(in, player);
        if (in.available() < 2) return;
        int count = in.readShort();
        for (int i = 0; i < count; i++) {
            CardItem2 hero = readHero(in, new CardItem2());
            if (player == null) continue;
            if (hero.id == player.id) {
                readInto(hero, player);
                continue;
            }
            CardItem2 old = player.findCard(hero.id);
            if (old != null) {
                readInto(hero, old);
            } else {
                hero.ownerId = player.id;
                player.units.add(hero);
            }
        }
        if (in.available() < 2) return;
        count = in.readShort();
        if (count >= 0 && player != null) {
            player.inventory.cards.clear();
            for (int i = 0; i < count; i++) {
                player.inventory.add(readCard(in));
            }
        }
        if (player != null) {
            player.setChanged(true);
        }
    }

    static void readInto(CardItem2 from, CardItem2 to) {
        to.level = from.level;
        to.maxLevel = from.maxLevel;
        to.exp = from.exp;
        to.expMax = from.expMax;
        to.stars = from.stars;
        to.rarity = from.rarity;
        to.rank = from.rank;
        to.grade = from.grade;
        to.power = from.power;
        to.statA = from.statA;
        to.statB = from.statB;
        to.statC = from.statC;
        to.statD = from.statD;
        to.items = from.items;
    }

    /** Status (a failure's text into text), then the changes. */
    static int readResult(byte[] data, StringBuffer text) {
        try {
            DataInputStream in = open(data);
            int code = status(in, text);
            if (code < 0) return code;
            readChanges(in);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Status, then an optional list of cards; the text of a failure goes into text. */
    static int readCardList(byte[] data, List list, StringBuffer text) {
        try {
            DataInputStream in = open(data);
            int code = status(in, text);
            if (code < 0) return code;
            if (in.available() >= 2) {
                readList(in, 124, list);
            }
            return code;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int parseShopPurchase(byte[] data, StringBuffer text) {
        return readResult(data, text) < 0 ? -1 : 0;
    }

    public static void parseShopItems(byte[] data) {
        readResult(data, null);
    }

    public static void parseShopDiscounts(byte[] data) {
        readResult(data, null);
    }

    public static int parseTaskResult(byte[] data, StringBuffer text) {
        try {
            DataInputStream in = open(data);
            int code = status(in, text);
            if (code < 0) return code;
            int type = in.readByte();
            ArrayList list = new ArrayList();
            readList(in, 124, list);
            if (type == 1) {
                shopItems.clear();
                shopItems.addAll(list);
            } else {
                cards.clear();
                cards.addAll(list);
            }
            readChanges(in);
            return type;
        } catch (IOException e) {
            return -1;
        }
    }

    public static ArrayList parseOverlayList(byte[] data) {
        ArrayList list = new ArrayList();
        readCardList(data, list, null);
        return list;
    }

    static ArmySlot.Member readMember(DataInputStream in) throws IOException {
        if (!in.readBoolean()) return null;
        ArmySlot.Member member = new ArmySlot.Member();
        member.name = in.readUTF();
        member.level = in.readShort();
        member.type = in.readByte();
        member.grade = in.readByte();
        member.value = in.readInt();
        return member;
    }

    static RowInfo readRow(DataInputStream in) throws IOException {
        if (!in.readBoolean()) return null;
        RowInfo row = new RowInfo();
        row.playerId = in.readInt();
        row.ingots = in.readInt();
        row.icon1 = in.readInt();
        row.level1 = in.readShort();
        row.name1 = in.readUTF();
        row.icon2 = in.readInt();
        row.level2 = in.readShort();
        row.name2 = in.readUTF();
        row.icon3 = in.readInt();
        row.level3 = in.readShort();
        row.name3 = in.readUTF();
        return row;
    }

    /** The team dungeon's teams: id, index, unit type, three members (boolean present first), three rows, the host's name. */
    public static ArrayList parseDialogCards(byte[] data) {
        ArrayList list = new ArrayList();
        readList(data, null, 118, list);
        return list;
    }

    public static ArrayList parseSelectItems(byte[] data) {
        ArrayList list = new ArrayList();
        readList(data, null, 28, list);
        return list;
    }

    /** Stages where a material drops: id, name, level, kind, chapter, stage, target, ids, price, cost, count, icon. */
    public static ArrayList parseTabItems(byte[] data) {
        ArrayList list = new ArrayList();
        readList(data, null, 115, list);
        return list;
    }

    public static ArrayList parseRecordList(byte[] data) {
        ArrayList list = new ArrayList();
        readList(data, null, 117, list);
        return list;
    }

    /**
     * The occupation slots (int item, 3 x int holder, long last used) and the card the player
     * places; the slot holding that card is the player's. Refreshes ExchangeView when it is open.
     */
    public static int parseOccupation(byte[] data, BasePanel panel) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return -1;
            ArrayList slots = new ArrayList();
            readList(in, 27, slots);
            int card = in.readInt();
            if (player != null) player.currentItem = card;
            if (panel instanceof ExchangeView) {
                ExchangeView view = (ExchangeView) panel;
                view.items4 = slots;
                view.activeCard = null;
                for (int i = 0; i < slots.size(); i++) {
                    ItemSlot slot = (ItemSlot) slots.get(i);
                    if (slot.slotA == card || slot.slotB == card || slot.slotC == card) view.activeCard = slot;
                }
                GameView.messageHandler.sendMessage(GameView.messageHandler.obtainMessage(20060, view));
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int parseItemList(byte[] data, StringBuffer text, ArrayList list) {
        int code = readList(data, text, 17, list);
        return code < 0 ? code : 0;
    }

    public static int parseLevelBar(byte[] data, ArrayList list) {
        return readList(data, null, 55, list) < 0 ? -1 : 0;
    }

    public static void parseChallengeList(byte[] data, ArrayList list) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return;
            currentRank = in.readInt();
            currentScore = in.readInt();
            rewardCount = in.readInt();
            rewardBonus = in.readInt();
            rewardEndTime = System.currentTimeMillis() + in.readInt() * 1000L;
            readyToClaim = in.readBoolean();
            readList(in, 124, list);
            int count = in.readShort();
            challenges.clear();
            for (int i = 0; i < count; i++) {
                Challenge challenge = new Challenge();
                challenge.read(in);
                challenges.add(challenge);
            }
            challengeLoaded = true;
        } catch (IOException e) {
        }
    }

    /** A player entry of the friend lists: int id, UTF name, short level, int avatar, byte group, short index, byte iconType, short iconIndex, int price, int seconds, short unread. */
    static CardItem readPlayerEntry(DataInputStream in) throws IOException {
        CardItem item = new CardItem();
        item.id = in.readInt();
        item.name = in.readUTF();
        item.level = in.readShort();
        item.avatar = in.readInt();
        item.avatarGroup = in.readByte();
        item.avatarIndex = in.readShort();
        item.iconType = in.readByte();
        item.iconIndex = in.readShort();
        item.price = in.readInt();
        item.duration = in.readInt() * 1000L;
        item.unreadCount = in.readShort();
        return item;
    }

    /** A friends list: byte kind (1 friends, 2 blocked, 8 recommended, 9 ranking), then the players. */
    public static int parseCardCollection(byte[] data, ArrayList list, StringBuffer text) {
        try {
            DataInputStream in = open(data);
            int code = status(in, text);
            if (code < 0) return code;
            int kind = in.readByte();
            readList(in, 40, list);
            if (kind == 1) {
                Catalog.items.clear();
                Catalog.items.addAll(list);
            }
            return kind;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Changed friend entries: each replaces the entry of the same id. */
    public static int parseCardListUpdate(byte[] data, ArrayList list) {
        ArrayList read = new ArrayList();
        int code = readList(data, null, 40, read);
        for (int i = 0; i < read.size(); i++) {
            CardItem item = (CardItem) read.get(i);
            list.add(item);
            for (int j = 0; j < Catalog.items.size(); j++) {
                if (((CardItem) Catalog.items.get(j)).id == item.id) {
                    Catalog.items.set(j, item);
                }
            }
        }
        return code < 0 ? -1 : 0;
    }

    /** Status, a text to show (also on success), then the changes. */
    public static int parseCardResult(byte[] data, Vector list, StringBuffer text) {
        try {
            DataInputStream in = open(data);
            int code = status(in, text);
            if (code < 0) return -1;
            text.append(in.readUTF());
            readChanges(in);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The drawn cards (GameState.cards), then the changes; returns how many were drawn. */
    public static int parseCardDraw(byte[] data, StringBuffer text) {
        try {
            DataInputStream in = open(data);
            int code = status(in, text);
            if (code < 0) return code;
            ArrayList list = new ArrayList();
            readList(in, 124, list);
            cards.clear();
            cards.addAll(list);
            long freeTime = in.readLong();
            long dailyTime = in.readLong();
            if (player != null) {
                player.recoverStartTime = freeTime;
                player.dailyStartTime = dailyTime;
            }
            readChanges(in);
            for (int i = 0; player != null && i < list.size(); i++) {
                CardItem2 drawn = player.findCard(((Card) list.get(i)).id);
                if (drawn != null && drawn != player && player.units.remove(drawn)) {
                    player.units.add(i, drawn);
                }
            }
            return list.size();
        } catch (IOException e) {
            return -1;
        }
    }

    public static int parseMailResult(byte[] data, StringBuffer text) {
        return readResult(data, text);
    }

    public static int parseRewardResult(byte[] data, StringBuffer text) {
        return readResult(data, text);
    }

    /** Merges learnt (short count of int code, int next code), then the changes. */
    public static int parseForgeResult(byte[] data, StringBuffer text) {
        try {
            DataInputStream in = open(data);
            if (status(in, text) < 0) return -1;
            int count = in.readShort();
            for (int i = 0; i < count; i++) {
                readCatalogEntry(in, 12);
            }
            readChanges(in);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int parseUnitDetail(byte[] data, StringBuffer text) {
        return readResult(data, text) < 0 ? -1 : 0;
    }

    public static int parseUpgrade2Result(byte[] data, StringBuffer text) {
        return readResult(data, text) < 0 ? -1 : 0;
    }

    public static int parseBonusClaim(byte[] data, StringBuffer text) {
        return readResult(data, text);
    }

    /** Mail with one friend: int friend id, then the messages. */
    public static int parseMessageList(byte[] data, Vector list, StringBuffer text) {
        try {
            DataInputStream in = open(data);
            int code = status(in, text);
            if (code < 0) return code;
            int friendId = in.readInt();
            int count = in.readShort();
            ArrayList messages = Catalog.getMessages(friendId);
            messages.clear();
            for (int i = 0; i < count; i++) {
                Message2 message = new Message2();
                message.id = in.readInt();
                message.senderId = in.readInt();
                message.senderName = in.readUTF();
                message.receiverId = in.readInt();
                message.receiverName = in.readUTF();
                message.text = in.readUTF();
                message.itemId = in.readInt();
                message.itemCount = in.readInt();
                message.starCount = in.readByte();
                message.bonusStarCount = in.readByte();
                message.claimed = in.readBoolean();
                if (message.itemId > 0) {
                    message.attachment = Catalog.getCard(message.itemId);
                }
                messages.add(message);
                list.addElement(message);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int parseFriendList(byte[] data) {
        return readStatus(data) < 0 ? -1 : 0;
    }

    /** A good's price: byte kind, int value, int next value, int max, short count of past values. */
    static Catalog.Price readPrice(DataInputStream in) throws IOException {
        Catalog.Price price = new Catalog.Price();
        price.type = in.readByte();
        price.value = in.readInt();
        price.nextValue = in.readInt();
        price.maxValue = in.readInt();
        price.values = readInts(in, new int[in.readShort()]);
        return price;
    }

    /** The selected good's price, what the player holds of it, then the changes. */
    public static int parseExchangeResult(byte[] data) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return -1;
            Catalog.selectedItem = readPrice(in);
            Catalog.chartData = Catalog.selectedItem;
            Catalog.ownedItem = readPrice(in);
            readChanges(in);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Another player: a hero (his own card), then his heroes. */
    public static int parseWorldInfo(byte[] data) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return -1;
            CardItem2 card = readHero(in, new CardItem2());
            int count = in.readShort();
            for (int i = 0; i < count; i++) {
                CardItem2 unit = readHero(in, new CardItem2());
                unit.ownerId = card.id;
                card.units.add(unit);
            }
            worldPlayer = card;
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    static int readLookupEntries(byte[] data, boolean replace) {
        ArrayList list = new ArrayList();
        if (readList(data, null, 47, list) < 0) return -1;
        if (replace) {
            Catalog.entries.clear();
        }
        Catalog.entries.addAll(list);
        return 0;
    }

    public static int parseArenaList(byte[] data) {
        return readLookupEntries(data, true);
    }

    public static int parseArenaUpdate(byte[] data) {
        return readLookupEntries(data, false);
    }

    public static int parseBetResult(byte[] data) {
        return readResult(data, null);
    }

    /** int value for the board (its seed or score), then the changes. */
    public static int parseMatchBoard(byte[] data) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return -1;
            int value = in.readInt();
            readChanges(in);
            return value;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * The limited recruitment: boolean subscribed, int first reward, int seconds since the last
     * claim, the three cards offered, then their heroes' data (group, level, name, icon, title
     * type, reward, four values).
     */
    public static int parseBonusLists(byte[] data, ArrayList offered, ArrayList heroes) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return -1;
            boolean registered = in.readBoolean();
            int registerReward = in.readInt();
            long lastClaim = System.currentTimeMillis() - in.readInt() * 1000L;
            if (player != null) {
                player.registered = registered;
                player.registerReward = registerReward;
                player.lastClaimTime = lastClaim;
            }
            readList(in, 124, offered);
            readList(in, 42, heroes);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The activity centre: its products, then the group names in order of first use. */
    public static void parseRanking(byte[] data, List products, List groups) {
        ArrayList list = new ArrayList();
        readList(data, null, 91, list);
        for (int i = 0; i < list.size(); i++) {
            Product product = (Product) list.get(i);
            products.add(product);
            if (!groups.contains(product.group)) {
                groups.add(product.group);
            }
        }
    }

    public static void parseRankingUpdate(byte[] data) {
        readStatus(data);
    }

    public static void parseRankingReward(byte[] data) {
        readStatus(data);
    }

    /** Sign-in state: int days signed in, int claimed-day flags; 109 adds the days' rewards (byte day, UTF name, int gold, int coins, int item). */
    static void readSignIn(byte[] data) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0 || player == null) return;
            player.signInDays = in.readInt();
            player.signInFlags = in.readInt();
            if (in.available() < 2) return;
            int count = in.readShort();
            synchronized (DataStore.signInRewards) {
                DataStore.signInRewards.clear();
                for (int i = 0; i < count; i++) {
                    ralronia.model.SignInReward reward = new ralronia.model.SignInReward();
                    reward.bit = in.readByte();
                    reward.name = in.readUTF();
                    reward.goldAmount = in.readInt();
                    reward.coinAmount = in.readInt();
                    reward.itemId = in.readInt();
                    DataStore.signInRewards.add(reward);
                }
            }
        } catch (IOException e) {
        }
    }

    public static void parseGiftList(byte[] data) {
        readSignIn(data);
    }

    public static void parseGiftUpdate(byte[] data) {
        readSignIn(data);
    }

    /** The player's skills, each with its bonuses, its five materials and five required skills. */
    public static void parseMailList(byte[] data) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0 || player == null) return;
            player.activeSkillId = in.readInt();
            ArrayList list = new ArrayList();
            readList(in, 114, list);
            player.skills.clear();
            player.skills.addAll(list);
        } catch (IOException e) {
        }
    }

    public static int parseRaidInfo(byte[] data, StringBuffer text, ArrayList members, RaidInfo info) {
        try {
            DataInputStream in = open(data);
            int code = status(in, text);
            if (code < 0) return code;
            info.id = in.readInt();
            info.rewardId = in.readInt();
            info.name = in.readUTF();
            info.description = in.readUTF();
            info.level = in.readShort();
            info.cost = in.readInt();
            info.memberCount = in.readShort();
            info.maxMembers = in.readShort();
            info.endTime = System.currentTimeMillis() + in.readInt() * 1000L;
            RaidInfo.pendingCount = in.readShort();
            readList(in, 26, members);
            currentTime = System.currentTimeMillis();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int parseUpgradeInfo(byte[] data, UpgradeInfo info, StringBuffer text) {
        try {
            DataInputStream in = open(data);
            int code = status(in, text);
            if (code < 0) return code;
            info.type = in.readByte();
            info.state = in.readInt();
            info.mode = in.readInt();
            info.amount1 = in.readInt();
            info.days1 = in.readInt();
            info.icon1 = in.readInt();
            info.name1 = in.readUTF();
            info.amount2 = in.readInt();
            info.days2 = in.readInt();
            info.icon2 = in.readInt();
            info.name2 = in.readUTF();
            info.amount3 = in.readInt();
            info.days3 = in.readInt();
            info.icon3 = in.readInt();
            info.name3 = in.readUTF();
            info.amount4 = in.readInt();
            info.days4 = in.readInt();
            info.icon4 = in.readInt();
            info.name4 = in.readUTF();
            info.amount5 = in.readInt();
            info.days5 = in.readInt();
            info.icon5 = in.readInt();
            info.name5 = in.readUTF();
            if (in.available() >= 4) {
                info.selectedIndex = in.readInt();
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The next level of an equipment item, as UpgradePanel2 shows it. */
    public static ItemData parseUpgradeDetail(byte[] data) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return null;
            ItemData item = readItemData(in);
            return item;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The workshop of one hero and tier: its card, train recipe and counts, replacement cards,
     * shop item, reward recipe and counts, reward options.
     */
    public static ShopDetail parseShopDetail(byte[] data) {
        try {
            DataInputStream in = open(data);
            if (status(in, null) < 0) return null;
            ShopDetail detail = new ShopDetail();
            detail.card = readCard(in);
            CardRecipe recipe = new CardRecipe();
            recipe.requiredRank = in.readByte();
            recipe.bonusCost = in.readInt();
            recipe.itemId = in.readInt();
            recipe.itemCount = in.readInt();
            recipe.staminaCost = in.readInt();
            recipe.successRate = in.readByte();
            detail.recipe = recipe;
            detail.trainCount = in.readInt();
            detail.trainLimit = in.readInt();
            readList(in, 124, detail.replacements);
            ShopItem item = new ShopItem();
            item.requiredLevel = in.readShort();
            item.itemId = in.readInt();
            item.itemCount = in.readInt();
            item.currencyCost = in.readInt();
            detail.shopItem = item;
            detail.reward = readRewardRecipe(in);
            detail.rewardCount = in.readInt();
            detail.rewardLimit = in.readInt();
            readList(in, 122, detail.rewardOptions);
            return detail;
        } catch (IOException e) {
            return null;
        }
    }

    static RewardRecipe readRewardRecipe(DataInputStream in) throws IOException {
        RewardRecipe recipe = new RewardRecipe();
        recipe.name = in.readUTF();
        recipe.requiredResource = in.readInt();
        recipe.bonusCost = in.readInt();
        recipe.itemId = in.readInt();
        recipe.itemCount = in.readInt();
        recipe.staminaCost = in.readInt();
        return recipe;
    }
}
