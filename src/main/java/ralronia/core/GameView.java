/*
 * Runs the game client's screen as a numbered state machine. update() runs the current state's
 * update phase through handleFrameState; when a different state number comes back, it runs the old
 * state's leave phase, switches, and runs the new state's enter phase, while render() runs the
 * draw phase and then draws the page stack. Server replies are byte arrays whose first byte
 * selects a branch: handleResponse serves the connect, login and register states, and handlePacket
 * serves the rest. Each branch parses through GameState and then posts a message to one of the
 * static Handlers, which update the matching page. Pages are BasePanel objects in pageStack; pages
 * taken off are released and parked in closedPages until state 10 frees their images. Battle data
 * sits in the static battleState and battleScreen, which the battle states swap, update and draw
 * inside blocks synchronized on battleLock.
 */
package ralronia.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendarel.sanguo.uc.MainActivity;
import com.zendarel.sanguo.uc.PushService;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import ralronia.battle.ScreenConfig;
import ralronia.config.ServerDefaults;
import ralronia.storage.FileStore;
import ralronia.net.Network;
import ralronia.model.ArmySlot;
import ralronia.model.MapTileData;
import ralronia.model.Packet;
import ralronia.raid.RaidInfo;
import ralronia.model.ShopDetail;
import ralronia.model.UpgradeInfo;
import ralronia.graphics.RenderCommand;
import ralronia.battle.BattleManager;
import ralronia.update.UpdateChecker;

import view.ActionMenuView;
import view.ActionPanel;
import view.AnimatedOverlay;
import view.BasePanel;
import view.HintPanel;
import view.BetView;
import view.BonusPanelView;
import view.CardDialogView;
import view.CardListDialog;
import view.CardListPanel;
import view.CardListView;
import view.ChallengePanel;
import view.DialogOverlay;
import view.DialogPanel;
import view.DrawerPanel;
import view.GameOverlay;
import view.HeroCardView;
import view.ItemListPanel;
import view.AlertPanel;
import view.ItemSelectPanel;
import view.LevelBarView;
import view.LoadingPanel;
import view.LoginPanel;
import view.MarketPanel;
import view.MatchBoardView;
import view.MembershipCardView;
import view.MemoryCleanDialog;
import view.MessageDialog;
import view.NameGenPanel;
import view.ScaledTextView;
import view.NumberTipView;
import view.OverlayPanelView;
import view.PendingRewards;
import view.MessageDialog2;
import view.RaidPanel;
import view.ResultView;
import view.ProfileScreen;
import view.MissionPanel;
import view.RegisterPanel;
import view.BubbleTipView;
import view.RewardDetailView;
import view.RewardPanel;
import view.SelectableItem;
import view.ServerSelectPanel;
import view.ShopPanel;
import view.SkillTipView;
import view.SplashPanel;
import view.TabbedGridView;
import view.UnitDetailView;
import view.UpgradePanel;
import view.UpgradePanel2;
import view.WorldPanel;

public final class GameView extends SurfaceView
        implements SurfaceHolder.Callback, SelectableItem {

    public static String pendingText;

    public static String defaultText = "";

    /**
     * Set by the constructor and passed to every panel, dialog and system-service lookup that the
     * state handlers create, so it has to be set before the first enter phase builds a panel.
     */
    public static Context context = null;

    /**
     * One anti-aliased paint shared by all drawing: created in the constructor, given text size 15
     * and wrapped in renderCommand when the surface is created, and passed to battleScreen and the
     * pages in every draw phase.
     */
    public static Paint paint = null;

    /**
     * Target of every draw phase and of render(). render() does nothing while it is null, and
     * nothing in this class assigns it, so it is filled in from outside before frames can appear.
     */
    public static Canvas canvas = null;
    /**
     * Built afresh in surfaceCreated around the shared paint; state 10's draw phase hands it to
     * ImageRenderer.dispatchCommand only while needsRedraw is set.
     */
    static RenderCommand renderCommand = null;

    /**
     * Taken when the class is loaded. The in-game update offers a skill tip once more than 600000
     * ms (ten minutes) have passed since this moment, even if the player has never pressed
     * anything.
     */
    public static long startTime = System.currentTimeMillis();

    public static int tickCount = 0;

    /**
     * Time of the last press animation or of the fall-back to the action menu, or -1 when unset.
     * The common update phase logs the player out after 1800000 ms (30 minutes) without a newer
     * press and resets it to -1. The in-game update offers a skill tip after 30000 ms.
     */
    public static long lastPressTime = -1L;

    public static final String[] defaultNames = {
            ""};

    /**
     * Handed to the update phase as its third argument and reset to 0 just before the call, so
     * each value is seen by exactly one frame.
     */
    private static int pendingAction = 0;

    public static int rowCount = 0;

    /**
     * State whose phases update() and render() run. update() stores only the low byte of a
     * returned value here. The constructor starts at 2, and the connect state writes 0 directly on
     * a timeout so that returning its own number afterwards counts as a change.
     */
    public static int currentState = 0;

    /**
     * First-in first-out queue of state numbers added by queueCommand and removed one per frame by
     * update(); both sides lock the vector itself.
     */
    public static final Vector pendingCommands = new Vector();

    public static int sessionCount = 0;
    public static int retryCount = 0;

    public static int lastOrientation = 0;

    public static int loadCount = 0;

    public static String loadingLabel = "";

    /**
     * Reset to 0 whenever enqueueCommand adds a command.
     */
    public static long lastCommandTime = 0L;

    public static long lastSaveTime = 0L;
    /**
     * End time of the timed notice, 60000 ms after showTimedNotice, or 0 once clearTimedNotice
     * runs.
     */
    public static long noticeExpireTime = 0L;

    public static int pendingType = 0;

    /**
     * While true, the common update phase drops the pending touch and render() draws noticeText
     * over every page. The companion noticeActive also keeps touch points away from the current
     * page's onLayoutChanged.
     */
    public static boolean noticeShown = false;

    public static String noticeText = null;

    public static boolean noticeActive = false;

    /**
     * Battle dialog page, created by whichever battle state enters first and reused by the later
     * ones. While it is set, the in-game update offers no skill tip, and Conversation.needsPanel
     * reports it missing only when it is null or not shown.
     */
    public static DialogPanel dialogPanel = null;
    public static AnimatedOverlay overlay = null;

    public static final HashMap cache = new HashMap();

    /**
     * Set to the page type on state entry by unshown code; not read in this class.
     */
    public static int lastSlot = -1;

    public static String lastKey = "";

    public static final byte[] emptyBytes = new byte[0];

    public static boolean paused = false;

    /**
     * Index into TextUtil.serverHosts that the server state should connect to, or -1. The server
     * state's update tries it once and always puts it back to -1, whether the connection worked or
     * not.
     */
    public static int selectedServer = -1;
    /**
     * Index into the per-server level and VIP arrays that a single-role login reply (packet 60)
     * updates; values outside either array are ignored there.
     */
    public static int pendingIndex = -1;

    /**
     * One-shot flag: the login state's next update clears it and resends the login request instead
     * of reading a reply.
     */
    public static boolean needsReload = false;
    /**
     * One-shot flag for the register state, which clears it and resends the stored account and
     * password.
     */
    public static boolean retryLogin = false;
    public static String pendingUrl = null;
    public static String pendingPayload = null;

    public static byte lastGesture = 0;

    public static boolean invalidated = false;

    public static boolean dirty = false;

    public static boolean keepAwake = true;

    /**
     * Set when the in-game update starts handling a map reward. While it is true, that update
     * starts no further map reward, no pending reward list and no skill tip.
     */
    public static boolean pushBusy = false;

    public static int processedCount = 0;
    /**
     * Asks state 10's draw phase to dispatch renderCommand. It is set whenever popPage rebuilds
     * the stack or the action menu comes back on top.
     */
    public static boolean needsRedraw = true;

    /**
     * Times of the last pointer down and up. A press shorter than 200 ms can start a swipe glide,
     * and moves 200 ms or more after the down become drags.
     */
    public static long touchDownTime = 0L;
    public static long touchUpTime = 0L;

    /**
     * Position and time of the previous release, compared with the next release to detect a double
     * tap.
     */
    public static float lastTouchX = 0.0F;
    public static float lastTouchY = 0.0F;
    public static long lastTapTime = 0L;

    /**
     * Set when a release comes within 200 ms of the previous one and within 12 pixels of it on at
     * least one axis; only resetTouch clears it.
     */
    public static boolean doubleTap = false;

    /**
     * Raised on every release and lowered again when that release turns out to be a double tap.
     */
    public static boolean flingPending = false;

    /**
     * Touch point waiting for the current page; -999999 means none. The common update phase
     * forwards it once and puts the sentinel back, and state 10 clears it again after its own
     * work.
     */
    public static float touchStartX = -999999.0F;

    public static float touchStartY = -999999.0F;
    /**
     * Where the current pointer went down. The swipe glide compares the release position with it
     * for both the distance test and the direction of the steps.
     */
    public static float dragStartX = -999999.0F;

    public static float dragStartY = -999999.0F;

    /**
     * Raised by onTouchEvent and cleared only by resetTouch.
     */
    public static boolean touchEnded = false;

    public static boolean touchActive = false;

    /**
     * While it differs from -1, every frame drawn by render() increments frameAdvance.
     */
    public static int lastHintId = -1;

    public static int frameAdvance = 0;

    /**
     * Scroll steps queued by a quick swipe. State 10 removes one per update and adds it to
     * BattleManager.scrollX, so a glide plays out over 20 frames; a new pointer down throws away
     * whatever is left.
     */
    public static final ArrayList swipeOffsets = new ArrayList();

    /**
     * While true, onTouchEvent records no touch state (only the move scrolling still runs) and
     * render() draws nothing.
     */
    public static boolean loading = true;

    public static String lastMessage = "";

    public static int lastSaveSlot = 0;
    public static int lastTier = 1;
    public static int nextId = 1;
    /**
     * Time and text that addMessage compares with to drop a repeat of the same message.
     */
    public static long lastMessageTime = 0L;

    public static String lastMessageText = null;

    /**
     * Set by a successful login reply and cleared on entering server selection; the register state
     * saves the account only while it is set.
     */
    public static boolean loggedIn = false;

    public static boolean MODE_MULTI = false;

    /** the page type to open again when the current page goes back */
    public static int pendingMessage = 0;

    public static Object pendingCard = null;

    public static int selectedKind = 0;

    public static int selectedIndex = -1;

    public int tabIndex = 0;

    public static String nickname = null;

    public static int targetId = -1;

    public static String playerName = null;

    /** side and level of the new role's look */
    public static final int[] avatarParts = new int[2];

    public static boolean pendingStart = false;

    /** battle speed: 1 or 4 updates a frame */
    public static int speedScale = 1;

    public static boolean hudHidden = false;

    /**
     * Story lines over a battle. The battle setup state keeps updating while this reports showing,
     * even after the battle itself has stopped running.
     */
    public static Conversation conversation = null;

    public static CardLayer cardLayer = null;

    public final java.util.HashSet hashset = new java.util.HashSet();

    public static String userId = null;

    /**
     * Version fields reset at the start of every version reply. newApkVersion stays -1 unless the
     * server offers a build newer than TextUtil.apkVersion, and only in that case are resPending
     * and apkPending looked up from the remote file sizes.
     */
    public static int resVersion = -1;

    public static int apkVersion = -1;

    public static int patchVersion = 0;

    public static Vector patchList = null;

    /**
     * Download base read from the version reply; when a newer build exists, "/major.minor" of that
     * build is appended.
     */
    public static String baseUrl = null;

    public static int newApkVersion = -1;

    /**
     * Remote sizes of the package and of the resource archive, as UpdateChecker reports them. The
     * update-check state keeps waiting while either is above zero.
     */
    public static int apkPending = 0;

    public static int resPending = 0;

    public static int patchLevel = -1;

    /**
     * Names delivered by packet 57. Each time that packet is handled, one random entry is removed
     * and posted to soundHandler.
     */
    public static ArrayList bonusList = null;

    /**
     * Moves of the current turn. They are copied from battleState on entering the turn state, then
     * converted and handed to battleScreen on entering the loop state, and cleared each time.
     */
    public static final Vector battleMoves = new Vector();

    /**
     * Battle being played. A battle packet replaces it under battleLock, and resetGame sets it to
     * null; most battle states return 10 from their update phase while it is null.
     */
    public static BattleState battleState = null;

    /**
     * Screen model of battleState. The start state builds a new one and releases the previous one,
     * and the draw phases touch it only while holding battleLock.
     */
    public static ScreenConfig battleScreen = null;
    public static int maxFps = 15;

    /**
     * Zero-length array used only as the monitor that guards swapping, updating and drawing
     * battleState and battleScreen.
     */
    public static byte[] battleLock = new byte[0];
    static boolean skipIntro = false;

    public static byte lastFlag = 0;

    public static String serverName = null;

    public static String serverVersion = null;

    public static byte lastCategory = 0;

    public static String[] portraitNames = null;
    public static int selectedSlot = 0;
    public static byte statusCode = 0;

    public static short packetVersion = 116;

    /**
     * Roles of the account, filled by packets 63 and 64. Packet 60 picks the next state from its
     * size: one role, several roles or none.
     */
    public static final Vector cardList = new Vector();

    public static int cardCount = 0;

    /**
     * Outgoing text requests added by addQueuedText, which locks the vector itself while adding.
     */
    public static final Vector textList = new Vector();

    public static int timeoutMs = 1000;

    public static boolean showTips = true;

    /**
     * Pages already released and taken off the stack whose images are still held. State 10 frees
     * at most one per update, the oldest, and only once it is neither the current page nor shown.
     */
    public static final ArrayList closedPages = new ArrayList();

    public static Handler resetHandler = new ResetHandler();

    public static RewardDetailView rewardDetailView = null;

    public static RewardPanel rewardPanel = null;

    public static DrawerPanel drawerPanel = null;

    /**
     * Receives new dialog and overlay views built on the calling thread: what selects the kind of
     * view and obj carries it.
     */
    public static Handler dialogHandler = new ViewMessageHandler();

    public static Handler resourceHandler = new ViewRemovalHandler();

    /**
     * Receives showPage requests: what is the page type, arg1 is 1 or 0 from the boolean, and obj
     * is the page.
     */
    public static Handler pageHandler = new VisibilityHandler();

    public static Handler touchHandler = new TouchEventHandler();

    /**
     * Texts waiting to be shown to the player; addMessage adds to it under its own lock and skips
     * duplicates.
     */
    public static final ArrayList textQueue = new ArrayList();

    /**
     * Receives page refreshes from handlePacket, usually with what equal to the target page's
     * type, as well as page removals (what 12) and progress-dialog messages (what 6).
     */
    public static Handler messageHandler = new MessageHandlerImpl();

    public static Handler soundHandler = new SoundHandler();

    public static WorldPanel worldPanel = null;

    public static LevelBarView levelBarView = null;

    public static LoadingPanel loadingPanel = null;
    public static DialogOverlay dialogOverlay = null;

    SurfaceHolder holder = null;

    /**
     * Login page of state 6, created on entering and removed on leaving.
     */
    public LoginPanel gamePanel = null;

    private RegisterPanel registerPanel = null;

    public ServerSelectPanel serverSelectPanel = null;

    private NameGenPanel nameGenPanel = null;

    /**
     * Progress dialog of the update-check and connect states; postUpdateMessage sends nothing
     * while it is null.
     */
    public MemoryCleanDialog memoryCleanDialog = null;

    public ActionMenuView actionMenu = null;

    public BetView betView = null;

    private SplashPanel animationView = null;

    /**
     * Follow-up battle requests, one per index from BattleRequest.firstIndex to
     * BattleRequest.lastIndex, rebuilt by handleBattleRequest and handleBattleResult.
     */
    public final Vector pendingRequests = new Vector();

    View.OnClickListener closeListener = new CloseListener(this);

    public View.OnClickListener retryListener = new RetryListener(this);

    public View.OnClickListener confirmListener = new ConfirmListener(this);

    private int lastSurfaceWidth = -1;

    private int lastSurfaceHeight = -1;

    /**
     * Start of the pending version request, or -1. After 15000 ms without a reply the connect
     * state starts over, and the third such timeout moves on to state 3.
     */
    public long connectStartTime = -1L;

    public int connectRetries = 0;

    /**
     * Text sent when state 44 is entered; it is cleared when that state is left.
     */
    String pendingInput = null;

    /**
     * False between the sync request sent on entering state 11 and that state's next update or
     * leave. While it is false, state 10's update does nothing but return 11.
     */
    public boolean canProcess = true;

    /**
     * Time of the last register request, or -1 once 15000 ms have passed without a reply.
     */
    public long retryStartTime = -1L;

    public long lastRefreshTime = System.currentTimeMillis();
    public long lastDrawTime = -1L;

    /**
     * Pointer phase for the current page: 0 none, 1 down, 2 dragging, 3 released. The update phase
     * forwards a touch point only while it is not 0.
     */
    public byte touchState = 0;

    /**
     * X of the last down or move event, or -1 after a release; each move scrolls the battle view
     * by the change from this value.
     */
    public float lastEventX = -1.0F;

    public long lastTimerTick = 0L;

    /**
     * Position in animFrames of the battle-start animation; it is -1 before the first update step.
     */
    int animIndex = -1;

    /**
     * Image number for each update step of the battle-start animation. A repeated value keeps the
     * same image for another step, so the 26 entries load only 9 images.
     */
    final int[] animFrames = {
            1, 1, 2, 2, 2, 3, 4, 4, 4, 4,
            5, 5, 6, 6, 7, 7, 8, 8, 9, 9,
            9, 9, 9, 9, 9, 9};

    /**
     * Image of the current animation step. It is recycled before the next distinct image is loaded
     * and again on leaving the animation state.
     */
    Bitmap battleAnimImage = null;
    public int battleStep = 0;
    /**
     * Set when the loop state first sees a finished battle with a result, so the result is applied
     * to the player once; cleared on leaving that state.
     */
    boolean battleStarted = false;
    public byte statusA = 0;
    public byte statusB = 0;

    /**
     * Page stack; its last element is the current page.
     */
    public Vector pageStack = new Vector();

    /**
     * State to go to, returned by the next update phase and then reset to 0. Battle packets set it
     * to 28, and the result state sets it to 10.
     */
    public int nextAction = 0;
    /**
     * Render thread started in surfaceCreated; a new surface raises the old thread's stop flag
     * before starting another one.
     */
    RenderThread renderThread = null;

    /**
     * Receives an empty message 0 each time popPage has emptied the stack.
     */
    public Handler clearHandler = new ClearHandler(this);

    /**
     * Receives the type of every page that becomes current, or 1 when the action menu is put back.
     */
    public Handler stateHandler = new StateHandler(this);
    /**
     * Gets every touch event after onTouchEvent's own bookkeeping.
     */
    private GestureDetector gestureDetector;

    /**
     * Stores the context and a shared anti-aliased paint in the statics, keeps the screen on,
     * registers for surface callbacks and sizes ImageRenderer to the activity's screen. It sets
     * state 2 without running that state's enter phase; the first update that returns a different
     * state triggers the first transition.
     */
    public GameView(Context paramContext, int paramInt) {
        super(paramContext);
        context = paramContext;
        paint = new Paint();
        paint.setAntiAlias(true);
        setKeepScreenOn(true);
        setFocusable(true);
        SurfaceHolder localSurfaceHolder = getHolder();
        this.holder = localSurfaceHolder;
        this.holder.addCallback(this);
        ImageRenderer.setScreenSize(MainActivity.screenWidth, MainActivity.screenHeight);

        this.gestureDetector = new GestureDetector(paramContext, new GestureListener(this));
        currentState = 2;
    }

    /**
     * Shows the string resource with this id through addMessage, so an empty string or a recent
     * repeat is dropped there.
     */
    public static void showMessageId(int paramInt) {
        addMessage(Strings.get(paramInt));
    }

    /**
     * Sends a request about another player by id and returns 0, or returns -1 without sending. It
     * refuses when no player is loaded, when the id is 10000 or less (showing one fixed message)
     * or when the id is the player's own (showing another). Otherwise it plays sound 31 and sends
     * the command text followed by the id and " 0"; for example id 10001 sends "<text> 10001 0".
     */
    public static int showErrorMessage(int paramInt1, int paramInt2) {
        int i = -1;
        if (GameState.player != null) {
            if (paramInt1 <= 10000) {
                addMessage(Strings.get(2131100789));
            } else if (paramInt1 == GameState.player.id) {
                addMessage(Strings.get(2131100790));
            } else {
                Analytics.playSound(31, 0);
                String str = Strings.get(2131102307, 0) + " " + paramInt1 + " 0";
                Network.send(str);
                i = 0;
            }
        }
        return i;
    }

    /**
     * Same id check as showErrorMessage, but without the own-id case: an id above 10000 is sent
     * after the command text and the method returns 0.
     */
    public static int showServerError(int paramInt) {
        int i;
        if (GameState.player == null) {
            i = -1;
        } else if (paramInt <= 10000) {
            addMessage(Strings.get(2131100789));
            i = -1;
        } else {
            String str = Strings.get(2131102313) + " " + paramInt;
            Network.send(str);
            i = 0;
        }
        return i;
    }

    /**
     * Same checks as showErrorMessage, with its own message for the player's own id. Any other id
     * above 10000 is sent after the command text and the method returns 0.
     */
    public static int showInvalidServer(int paramInt) {
        int i = -1;
        if (GameState.player != null) {
            if (paramInt <= 10000) {
                addMessage(Strings.get(2131100789));
            } else {
                if (GameState.player != null) {
                    String str1 = GameState.player.name;
                }
                if (paramInt == GameState.player.id) {
                    addMessage(Strings.get(2131100792));
                } else {
                    String str2 = Strings.get(2131102310, 0) + " " + paramInt;
                    Network.send(str2);
                    i = 0;
                }
            }
        }
        return i;
    }

    /**
     * Starts the timed notice. While it is shown, the common update phase drops touches and
     * render() draws noticeText over every page. noticeExpireTime is set 60000 ms ahead; within
     * this class the notice ends through clearTimedNotice.
     */
    public static void showTimedNotice(String paramString) {
        noticeShown = true;
        noticeText = paramString;
        noticeActive = true;
        noticeExpireTime = System.currentTimeMillis() + 60000L;
    }

    /**
     * Queues an outgoing text request. Null and whitespace-only text are ignored.
     */
    public static void addQueuedText(String paramString) {
        if ((paramString == null) || ("".equals(paramString.trim()))) return;

        if (textList != null) {
            Vector localVector = textList;
            synchronized (localVector) {
                textList.add(paramString);
            }
        }
    }

    /**
     * Builds the popup on the calling thread and hands it to dialogHandler with what 20050, so it
     * is shown wherever that handler runs its messages.
     */
    public static void showPopupNoAnim(int paramInt1, int paramInt2, int paramInt3) {
        MessageDialog2 localPopupPanel = new MessageDialog2(MainActivity.instance.getApplicationContext(), paramInt1, paramInt2, paramInt3);
        localPopupPanel.setGameView(MainActivity.gameView);
        Message localMessage = dialogHandler.obtainMessage(20050, localPopupPanel);
        dialogHandler.sendMessage(localMessage);
    }

    /**
     * Like showPopupNoAnim, but the popup gets the fixed third argument 20001 and the extra
     * content view.
     */
    public static void showPopupView(int paramInt1, int paramInt2, int paramInt3, View paramView) {
        MessageDialog2 localPopupPanel = new MessageDialog2(MainActivity.instance.getApplicationContext(), paramInt1, paramInt2, 20001, paramView);
        localPopupPanel.setGameView(MainActivity.gameView);
        Message localMessage = dialogHandler.obtainMessage(20050, localPopupPanel);
        dialogHandler.sendMessage(localMessage);
    }

    /**
     * Posts what 9 with the string id as arg1 and no view or listener.
     */
    public static void showButtonDialog(int paramInt, View.OnClickListener paramOnClickListener) {
        Message localMessage = dialogHandler.obtainMessage(9, paramInt, 0, null);
        dialogHandler.sendMessage(localMessage);
    }

    /**
     * Ignores a null text; otherwise it plays sound 2 and posts a NumberTipView with what 20037.
     */
    public static void showTextDialog(int paramInt, String paramString) {
        if (paramString != null) {
            Analytics.playSound(2, 0);
            NumberTipView localNumberTipView = new NumberTipView(MainActivity.instance.getApplicationContext(), paramInt, paramString);

            Message localMessage = dialogHandler.obtainMessage(20037, localNumberTipView);

            dialogHandler.sendMessage(localMessage);
        }
    }

    /**
     * Only one result panel at a time: the flag is raised before the panel is built and is not
     * lowered here, so later calls do nothing until other code resets GameState.resultPanelShown.
     */
    public static void showResultPanel(int paramInt1, String paramString, ArrayList paramArrayList, Rect paramRect, int paramInt2) {
        if (GameState.resultPanelShown) return;

        GameState.resultPanelShown = true;
        BubbleTipView localResultPanel = new BubbleTipView(MainActivity.instance.getApplicationContext(), paramInt1, paramString, paramArrayList, paramRect, paramInt2, false);

        GameState.resultPanel = localResultPanel;

        Message localMessage = dialogHandler.obtainMessage(20039, localResultPanel);
        dialogHandler.sendMessage(localMessage);
    }

    /**
     * Wraps a non-null view in a DialogOverlay and posts it with what 20009, the same path
     * showDialog uses for plain text.
     */
    public static void showOverlay(View paramView) {
        if (paramView != null) {
            DialogOverlay localDialogOverlay = new DialogOverlay(MainActivity.instance.getApplicationContext(), paramView);
            localDialogOverlay.setGameView(MainActivity.gameView);
            Message localMessage = dialogHandler.obtainMessage(20009, localDialogOverlay);
            dialogHandler.sendMessage(localMessage);
        }
    }

    /**
     * Wraps the two strings in a Packet of type 10 and dispatches it. Type 10 is neither 98 nor
     * 112, so the packet goes straight into the chat log through PacketQueue.
     */
    public static void showErrorPair(String paramString1, String paramString2) {
        Packet localPacket = new Packet(paramString1, 10, paramString2, (byte) 0);
        dispatchPacket(localPacket);
    }

    /**
     * Builds a command for the current role from the type, value and flag and appends it to
     * Command.queue; Command.process in state 10 handles it later.
     */
    public static void enqueueCommand(int paramInt1, short paramShort, int paramInt2, byte paramByte) {
        Command localCommand = Command.create(paramShort, GameState.roleId, paramInt2, paramByte);
        Command.queue.addElement(localCommand);
        lastCommandTime = 0L;
    }

    /**
     * Queues a message for the player, dropping null and empty text, text already waiting in the
     * queue, and text equal to the last shown message. The check and the add happen under one
     * lock, so two threads cannot both add the same text.
     */
    public static void addMessage(String paramString) {
        if ((paramString == null) || ("".equals(paramString))) return;

        Object localObject;
        localObject = textQueue;

        synchronized (localObject) {
            if (textQueue.contains(paramString)) return;

            long l = System.currentTimeMillis();
            // the same text is not repeated within two seconds
            if ((paramString.equals(lastMessageText)) && (l - lastMessageTime < 2000L)) return;

            textQueue.add(paramString);
        }
    }

    /**
     * Queues only positive state numbers; zero and negatives are ignored. It always returns 0.
     */
    public static int queueCommand(int paramInt) {
        if (paramInt > 0) {
            Object localObject = pendingCommands;
            synchronized (localObject) {
                Integer localInteger = new Integer(paramInt);
                pendingCommands.addElement(localInteger);
            }
        }
        return 0;
    }

    /**
     * State 19. Its enter phase reloads the configuration, drops every queued command, shows the
     * timed notice with empty text and queues a reset request. Every phase returns 0, so the state
     * is left only through nextAction or a queued command.
     */
    private static int handleReset(int paramInt1, int paramInt2, boolean paramBoolean) {
        switch (paramInt1) {
            case 1:
                GameConfig.load();
                Command.queue.clear();
                GameState.pendingCount = 0;
                showTimedNotice("");
                addQueuedText(GameState.buildResetRequest());
                break;
            default:
                break;
        }

        return 0;
    }

    private synchronized int updateTick(boolean paramBoolean) {
        return 0;
    }

    /**
     * Runs one phase of a state: 1 = enter, 2 = update, 3 = leave, 4 = draw.
     * Returns the state to switch to, or 0 to stay.
     */
    public final int handleFrameState(int paramInt1, int paramInt2, int paramInt3) {
        // Result of the connect state when it times out fewer than three times; it makes update()
        // re-enter state 5.
        int connectResult = 5;
        int i = 0;
        int pageResult;
        if (paramInt2 == 2) {
            // While the timed notice is shown, pending touches are discarded and the caller's
            // argument is ignored.
            if (noticeShown) {
                resetTouch();
                paramInt3 = 0;
            }
            BasePanel localBasePanel = currentPage();
            if (localBasePanel != null) {
                float f1;
                float f2;
                // The current page receives the touch point only while a pointer phase is set;
                // otherwise it gets the -999999 sentinel.
                if (touchState != 0) {
                    f1 = touchStartX;
                    f2 = touchStartY;
                } else {
                    f2 = -999999.0F;
                    f1 = -999999.0F;
                }
                // Clearing the point here means each touch reaches the page in only one frame.
                touchStartX = -999999.0F;
                touchStartY = -999999.0F;
                if (localBasePanel == null) {
                    pageResult = 0;
                } else {
                    // The page's update can change the stack, so the current page is read again
                    // before it is given the touch.
                    localBasePanel.update();
                    BasePanel localBasePanel2 = currentPage();
                    if (localBasePanel2 != null) {
                        if (!noticeActive) {
                            localBasePanel2.onLayoutChanged(f1, f2, touchState);
                        }
                        boolean bool = touchEnded;
                    }
                    // A non-zero nextAction ends the frame at once. The idle logout, level prompt
                    // and GameState.tick are skipped, and update() switches to that state.
                    pageResult = nextAction;
                }
                if (pageResult != 0) {
                    nextAction = 0;
                    return pageResult;
                }
                paramInt3 = 0;
            } else {
                pageResult = 0;
            }
            // 1800000 ms is 30 minutes without a press; the player is logged out and the frame
            // ends with 0.
            if (GameState.player != null && lastPressTime > 0L && System.currentTimeMillis() - lastPressTime > 1800000L) {
                lastPressTime = -1L;
                GameState.logout();
                return i;
            }
            // The level-1 prompt is shown once per session: the flag is raised before the prompt
            // opens.
            if (GameState.player != null && GameState.player.level == 1 && !GameState.isBusy() && !GameState.levelPromptShown) {
                GameState.levelPromptShown = true;
                GameState.showLevelPrompt(1, GameState.promptTitle, GameState.promptText, true);
            }
            GameState.tick();
        } else {
            pageResult = 0;
        }
        switch (paramInt1) {
            // State 1 returns 5 from every phase, so the first update moves straight to the
            // connect state.
            case 1:
                i = 5;
                break;
            // Splash state. Enter adds the splash panel, update moves to state 5 once the splash
            // reports done, and leave removes the panel.
            case 2:
                switch (paramInt2) {
                    case 1:
                        animationView = new SplashPanel(context);
                        animationView.setBackgroundResource(2130838979);
                        addPanel(animationView);
                        break;
                    case 2:
                        if (animationView != null && animationView.isDone()) {
                            i = 5;
                        }
                        break;
                    case 3:
                        if (animationView != null) {
                            removePanel(animationView);
                            animationView = null;
                        }
                        System.gc();
                        break;
                    default:
                        break;
                }
                break;
            // Loading state. Enter sets up configuration, battle data, images, text, game state,
            // sound and the stored fragment table; update then moves at once to state 6.
            case 3:
                switch (paramInt2) {
                    case 1: {
                        GameConfig.load();
                        BattleManager.init();
                        ImageRenderer.loadAllImages();
                        TextUtil.init();
                        GameState.init();
                        Analytics.client = new AnalyticsClient("MIGU");
                        Analytics.audioManager = (AudioManager) context.getSystemService("audio");
                        // Up to 100 streams, stream type 3 (the music stream in AudioManager) and
                        // the sample-rate quality value 100.
                        Analytics.soundPool = new SoundPool(100, 3, 100);
                        Analytics.soundIds = new HashMap();
                        Analytics.init();
                        Hashtable localHashtable = FileStore.load("migu_res/fragment/", "frData");
                        GameState.fragments.putAll(localHashtable);
                        break;
                    }
                    case 2:
                        i = 6;
                        break;
                    case 3:
                        System.gc();
                        break;
                    default:
                        break;
                }
                break;
            // Update-check state: it prompts for retry, resources or package while a newer build
            // is on offer, and otherwise lets the update phase move to state 3.
            case 4:
                switch (paramInt2) {
                    case 1:
                        // Clearing this flag lets the missing-network prompt appear again on each
                        // entry, but only once per entry.
                        MemoryCleanDialog.promptShown = false;
                        if (memoryCleanDialog == null) {
                            memoryCleanDialog = new MemoryCleanDialog(context, true);
                            addPanel(memoryCleanDialog);
                        }
                        // Order matters: no network prompts with the retry listener, then a
                        // pending resource archive (message 8) wins over a pending package
                        // (message 3).
                        if (newApkVersion > 0) {
                            if (!TextUtil.isNetworkAvailable()) {
                                if (!MemoryCleanDialog.promptShown) {
                                    MemoryCleanDialog.promptShown = true;
                                    postUpdateMessage(5, 2131100266, retryListener);
                                }
                                break;
                            }
                            if (resPending > 0) {
                                MainActivity.gameView.postUpdateMessage(8, 0, null);
                                break;
                            }
                            if (apkPending > 0) {
                                MainActivity.gameView.postUpdateMessage(3, 0, null);
                                break;
                            }
                        }
                        i = 3;
                        break;
                    case 2:
                        // Stays while either kind of update is pending. For example, resVersion
                        // -1, newApkVersion 3 with apkPending 0, and resPending 0 leave every term
                        // false, so the state goes to 3.
                        if (resVersion > 0 && patchVersion > 0 || newApkVersion > 0 && apkPending > 0 || resPending > 0) {
                            break;
                        }
                        i = 3;
                        break;
                    case 3:
                        if (memoryCleanDialog != null) {
                            removePanel(memoryCleanDialog);
                            memoryCleanDialog = null;
                        }
                        System.gc();
                        break;
                    default:
                        break;
                }
                break;
            // Connect state. Enter shows the progress dialog and sends the version request; update
            // waits for a reply and routes it through handleResponse.
            case 5:
                switch (paramInt2) {
                    case 1: {
                        memoryCleanDialog = new MemoryCleanDialog(context, false);
                        addPanel(memoryCleanDialog);
                        // Without network a dialog is shown and nothing is sent, so update only
                        // polls an empty connection and relies on the 15000 ms timer.
                        new StartupTask(this);
                        if (!TextUtil.isNetworkAvailable()) {
                            showButtonDialog(2131100266, (View.OnClickListener) null);
                            connectResult = 0;
                            break;
                        }
                        TextUtil.initConnection();
                        TextUtil.initDeviceInfo();
                        GameState.send("", GameState.buildVersionRequest());
                        connectStartTime = System.currentTimeMillis();
                        connectResult = 0;
                        break;
                    }
                    case 2: {
                        // A version reply returns 4 (update check) and a server list returns 8
                        // (server selection). A negative reply result becomes 0, so the state
                        // stays and keeps waiting.
                        byte[] arrayOfByte = GameState.receive();
                        if (arrayOfByte != null) {
                            connectResult = handleResponse(arrayOfByte);
                            if (connectResult >= 0) {
                                break;
                            }
                            connectResult = 0;
                            break;
                        }
                        // Timeout trace: currentState becomes 0 and the method returns 5. update()
                        // sees 5 differ from 0, runs the empty leave of state 0, then re-enters 5,
                        // which resends the version request. On the third timeout the counter
                        // resets and the state moves to 3.
                        if (connectStartTime > 0L && System.currentTimeMillis() - connectStartTime > 15000L) {
                            currentState = 0;
                            connectStartTime = -1L;
                            connectRetries++;
                            if (connectRetries >= 3) {
                                connectRetries = 0;
                                Log.d("", "===========no response");
                                connectResult = 3;
                            }
                            break;
                        }
                        // No reply yet: progress message 1 is posted to the dialog every frame
                        // until a reply or the timeout comes.
                        postUpdateMessage(1, 0, null);
                        connectResult = 0;
                        break;
                    }
                    default:
                        connectResult = 0;
                        break;
                }
                i = connectResult;
                break;
            // Login state. Enter resets the game and builds the login page, and update sends or
            // waits for the login reply.
            case 6:
                switch (paramInt2) {
                    case 1:
                        GameConfig.load();
                        Analytics.setMusicOption(GameConfig.musicOption);
                        Analytics.setSoundOption(GameConfig.soundOption);
                        if (Analytics.musicState != 1) {
                            Analytics.musicState = 1;
                            Analytics.updateMusic();
                        }
                        // Battle data, game state, image vectors and queued commands are all
                        // dropped before the login page appears, so a return from the game starts
                        // clean.
                        resetGame();
                        GameState.resetState();
                        ImageRenderer.clearVectors();
                        Command.clear();
                        System.gc();
                        actionMenu = null;
                        gamePanel = new LoginPanel(context);
                        addPanel(gamePanel);
                        MainActivity.lastEventTime = -1L;
                        // Only one waiting login message is shown per entry; the rest stay in
                        // LoginPanel.messages for later entries.
                        if (LoginPanel.messages.size() > 0) {
                            addMessage((String) LoginPanel.messages.remove(0));
                        }
                        // Auto-login fires once: the flag is cleared between the start and finish
                        // calls.
                        if (MainActivity.autoLogin) {
                            MainActivity.instance.startAutoLogin();
                            MainActivity.autoLogin = false;
                            MainActivity.instance.finishAutoLogin();
                        }
                        break;
                    case 2: {
                        if (needsReload) {
                            needsReload = false;
                            GameState.send("", GameState.buildLoginRequest());
                            MainActivity.lastEventTime = System.currentTimeMillis();
                            break;
                        }
                        // The login page is refreshed through messageHandler on every update,
                        // before the reply is read.
                        messageHandler.sendMessage(messageHandler.obtainMessage(20048, 0, 0, gamePanel));
                        byte[] arrayOfByte = GameState.receive();
                        if (arrayOfByte != null) {
                            int j = handleResponse(arrayOfByte);
                            // -100 means handleResponse did not know the reply's first byte, so
                            // the login request is sent again and the timer restarts.
                            if (j == -100) {
                                GameState.send("", GameState.buildLoginRequest());
                                MainActivity.lastEventTime = System.currentTimeMillis();
                                break;
                            }
                            if (j < 0) {
                                clearTimedNotice();
                                break;
                            }
                            i = j;
                            break;
                        }
                        // 15000 ms without a reply after a request moves on to server selection,
                        // state 8.
                        if (System.currentTimeMillis() - MainActivity.lastEventTime > 15000L && MainActivity.lastEventTime > 0L) {
                            MainActivity.lastEventTime = -1L;
                            i = 8;
                        }
                        break;
                    }
                    case 3:
                        if (gamePanel != null) {
                            removePanel(gamePanel);
                            gamePanel = null;
                        }
                        System.gc();
                        break;
                    case 4:
                        ImageRenderer.clearBlack(canvas);
                        break;
                    default:
                        break;
                }
                break;
            case 8:
                i = handleServerState(paramInt2, paramInt3);
                break;
            // States 9 and 37 return the page result, which the common code has already returned
            // when it was non-zero, so they are left only through nextAction or a queued command.
            case 9:
                i = pageResult;
                break;
            // Main in-game state. Enter sets up the action menu and battle view, update runs one
            // game tick, leave exits the battle view, and draw paints it.
            case 10:
                switch (paramInt2) {
                    case 1:
                        resetGame();
                        if (actionMenu == null) {
                            actionMenu = new ActionMenuView(context);
                            addPanel(actionMenu);
                        }
                        if (noticeShown) {
                            // When a timed notice is still shown, the action menu is shown with
                            // true; the draw phase shows it again with false once the notice
                            // clears.
                            showPage(actionMenu, true);
                        }
                        ImageRenderer.player = GameState.player;
                        BattleManager.enter();
                        break;
                    case 2: {
                        // Start time of this update, so the longest update so far can be recorded
                        // in TextUtil.maxUpdateTime.
                        long l1 = System.currentTimeMillis();
                        if (Analytics.musicState != 2 && Analytics.getSceneMusic() == 2) {
                            Analytics.musicState = 2;
                            Analytics.updateMusic();
                        }
                        if (!MainActivity.debugMode && MainActivity.instance != null) {
                            MainActivity.instance.refreshUi();
                        }
                        // canProcess is false while a sync started by state 11 is running;
                        // returning 11 keeps the game in that state until it finishes.
                        if (!canProcess) {
                            i = 11;
                        } else {
                            GameState.updateTimers();
                            // Frees the images of one released page per frame, oldest first, and
                            // only once the page is off screen. A collection runs after the last
                            // one is freed.
                            if (closedPages.size() > 0) {
                                BasePanel localBasePanel1 = (BasePanel) closedPages.get(0);
                                if (localBasePanel1 != null && localBasePanel1 != currentPage() && !localBasePanel1.isShown()) {
                                    closedPages.remove(0);
                                    ImageLoader.release(localBasePanel1.items);
                                }
                                if (closedPages.size() == 0) {
                                    System.gc();
                                }
                            }
                            TickTimer.tick();
                            if (betView != null) betView.onShow();
                            if (actionMenu != null) {
                                GameState.updatePlayer(GameState.player);
                            }
                            // Plays one step of a swipe glide per frame. For example, a step of
                            // 100 moves scrollX from 40 to 140.
                            if (swipeOffsets.size() > 0) {
                                int offset = BattleManager.scrollX;
                                BattleManager.scrollX = ((Integer) swipeOffsets.remove(0)).intValue() + offset;
                            }
                            long l2 = System.currentTimeMillis();
                            GameState.serverTime = GameState.serverTimeOffset + l2;
                            // The bonus dialog opens once, for level 5 and above. If another page
                            // is on top, setCurrentPanel drops it first so the action menu
                            // returns.
                            if (GameState.showBonus && GameState.player != null && GameState.player.level >= 5) {
                                BasePanel localBasePanel4 = currentPage();
                                if (!(localBasePanel4 instanceof ActionMenuView)) {
                                    setCurrentPanel(localBasePanel4);
                                }
                                Message localMessage4 = dialogHandler.obtainMessage(20067);
                                dialogHandler.sendMessage(localMessage4);
                                GameState.showBonus = false;
                            }
                            // A skill tip needs no dialog, world view, bet view, level bar,
                            // reward, result panel or tip already on screen. It also needs the
                            // action menu (type 1) on top and 30000 ms since the last press or
                            // 600000 ms since start.
                            if (!GameState.isBusy() && !pushBusy && !GameState.resultPanelShown && !GameState.tipShown && betView == null && dialogPanel == null && worldPanel == null
                                    && levelBarView == null) {
                                BasePanel localBasePanel2 = currentPage();
                                if (localBasePanel2 != null && localBasePanel2.type == 1 && (lastPressTime > 0L && l2 - lastPressTime > 30000L
                                        || l2 - startTime > 600000L)) {
                                    int tipCount = SkillTipView.pickRandomSkill();
                                    if (tipCount > 0) {
                                        GameState.tipShown = true;
                                        Message localMessage1 = dialogHandler.obtainMessage(20070, tipCount, 0);
                                        dialogHandler.sendMessage(localMessage1);
                                    }
                                }
                            }
                            // Map rewards are handled one per frame at most, and pushBusy blocks
                            // the next one. When the renderer scale is above 1, the first reward
                            // is removed, its coins, exp and honor are added to the player, and
                            // the tile is posted. Otherwise only message 20056 is posted and the
                            // list is left as it is.
                            if (GameState.mapRewards.size() > 0) {
                                if (!GameState.isBusy() && !pushBusy) {
                                    pushBusy = true;
                                    if (ImageRenderer.scale > 1.0) {
                                        MapTileData localMapTileData = (MapTileData) GameState.mapRewards.remove(0);
                                        if (localMapTileData != null && GameState.player != null && localMapTileData.coins > 0) {
                                            GameState.player.addResource((byte) 45, localMapTileData.coins);
                                        }
                                        if (localMapTileData != null && GameState.player != null && localMapTileData.exp > 0) {
                                            GameState.player.addResource((byte) 15, localMapTileData.exp);
                                        }
                                        if (localMapTileData != null && GameState.player != null && localMapTileData.honor > 0) {
                                            GameState.player.addResource((byte) 17, localMapTileData.honor);
                                        }
                                        MainActivity.instance.beginReward();
                                        Message localMessage5 = dialogHandler.obtainMessage(20024, localMapTileData);
                                        dialogHandler.sendMessage(localMessage5);
                                        MainActivity.instance.endReward();
                                    } else {
                                        MainActivity.instance.beginReward();
                                        Message localMessage3 = dialogHandler.obtainMessage(20056);
                                        dialogHandler.sendMessage(localMessage3);
                                        MainActivity.instance.endReward();
                                    }
                                }
                            } else if (!pushBusy && GameState.pendingRewards.size() > 0) {
                                GameState.showRewards(GameState.pendingRewards);
                                GameState.pendingRewards.clear();
                            }
                            Network.poll();
                            updateTick(true);
                            // Touch points not used by the page this frame are dropped so they
                            // cannot reach it in a later frame.
                            touchStartX = -999999.0F;
                            touchStartY = -999999.0F;
                            Command.process();
                            // Bit 2 of the command flags asks for a sync through state 11. A
                            // failed send of pending data moves to 99, which keeps returning 99
                            // and so stays there.
                            if ((Command.getFlags() & 2) != 0) {
                                i = 11;
                            } else if (GameState.sendPending(true) < 0) {
                                i = 99;
                            }
                        }
                        long l3 = System.currentTimeMillis() - l1;
                        if (l3 > TextUtil.maxUpdateTime) {
                            TextUtil.maxUpdateTime = l3;
                        }
                        break;
                    }
                    case 3:
                        BattleManager.leave();
                        break;
                    // Draw order: black background, battle view, optional render command, then the
                    // notice check.
                    case 4: {
                        ImageRenderer.clearBlack(canvas);
                        long l5 = System.currentTimeMillis();
                        BattleManager.draw();
                        if (needsRedraw) {
                            ImageRenderer.dispatchCommand(renderCommand);
                        }
                        // The timed notice ends only after the battle animation stops, and the
                        // action menu is shown again at that moment.
                        if (noticeShown && !BattleManager.animating) {
                            clearTimedNotice();
                            showPage(actionMenu, false);
                        }
                        long l6 = System.currentTimeMillis() - l5;
                        if (l6 > TextUtil.maxDrawTime) {
                            TextUtil.maxDrawTime = l6;
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            case 11:
                i = handleSaveState(paramInt2, paramInt3);
                break;
            case 12:
                i = handleUpdate(paramInt2, paramInt3);
                break;
            // Hero card state: enter adds the card page, leave empties the stack without putting
            // the action menu back, and draw clears to black.
            case 15:
                switch (paramInt2) {
                    case 1:
                        addPanel(new HeroCardView(context));
                        break;
                    case 3:
                        popPage(false);
                        break;
                    case 4:
                        ImageRenderer.clearBlack(canvas);
                        break;
                    default:
                        break;
                }
                break;
            // Name state: the page is built once per entry and leave empties the whole stack.
            case 16:
                switch (paramInt2) {
                    case 1:
                        if (nameGenPanel == null) {
                            nameGenPanel = new NameGenPanel(context);
                            nameGenPanel.setGameView(this);
                            addPanel(nameGenPanel);
                        }
                        MainActivity.instance.onPanelShown();
                        break;
                    case 3:
                        if (nameGenPanel != null) {
                            removePanel(nameGenPanel);
                            nameGenPanel = null;
                        }
                        popPage(false);
                        break;
                    case 4:
                        if (nameGenPanel != null) {
                            ImageRenderer.clearBlack(canvas);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 17:
                i = handleRefresh(paramInt2, paramInt3);
                break;
            case 19:
                i = handleReset(paramInt2, paramInt3, true);
                break;
            case 20:
                switch (paramInt2) {
                    case 1:
                        showTimedNotice("");
                        break;
                    default:
                        break;
                }
                break;
            case 21:
                i = handleBattleInit(paramInt2, paramInt3);
                break;
            case 22:
                i = handleBattleSetup(paramInt2, paramInt3);
                break;
            case 23:
                // Battle result state: enter picks the after-battle page from the battle's mode,
                // outcome and reward type.
                switch (paramInt2) {
                    case 1: {
                        if (battleState == null) {
                            showPage(MainActivity.gameView.actionMenu, false);
                            i = 10;
                            break;
                        }
                        // Copied to locals first because resetGame below sets battleState to null.
                        int stageId = battleState.stageId;
                        int targetId = battleState.targetId;
                        byte mode = battleState.mode;
                        byte rewardType = battleState.getRewardType();
                        boolean won = battleState.isWinner(GameState.player);
                        int score = battleState.score;
                        byte grade = battleState.grade;
                        resetGame();
                        Analytics.musicState = won ? 6 : 7;
                        Analytics.updateMusic();
                        // Modes other than 0 and 5 always end with a hint page and a return to
                        // state 10, whatever the outcome.
                        if (mode != 0 && mode != 5) {
                            nextAction = 10;
                            GameState.endBattle();
                            HintPanel endPanel = new HintPanel(context, stageId, mode);
                            addPanel(endPanel);
                            endPanel.buildLayout();
                            showPage(MainActivity.gameView.actionMenu, false);
                            break;
                        }
                        // A lost battle in mode 0 or 5 shows the defeat panel and returns to state
                        // 10.
                        if (!won) {
                            ActionPanel localDefeatPanel = new ActionPanel(context, targetId, score, grade, mode);
                            MainActivity.gameView.addPanel(localDefeatPanel);
                            nextAction = 10;
                            GameState.endBattle();
                            showPage(MainActivity.gameView.actionMenu, false);
                            break;
                        }
                        // A won battle without rewards posts mode 0's or mode 5's victory dialog
                        // and returns to state 10.
                        if (rewardType == 0) {
                            if (mode == 0) {
                                Message localMessage = dialogHandler.obtainMessage(20001);
                                dialogHandler.sendMessage(localMessage);
                            } else if (mode == 5) {
                                Message localMessage = dialogHandler.obtainMessage(20040);
                                dialogHandler.sendMessage(localMessage);
                            }
                            nextAction = 10;
                            GameState.endBattle();
                            showPage(MainActivity.gameView.actionMenu, false);
                            break;
                        }
                        // With rewards, nextAction is not set; the reward page waits for packet
                        // 37, and the state stays until something else sets the next state.
                        addPanel(new PendingRewards(context, mode, stageId, targetId, rewardType));
                        break;
                    }
                    case 2: {
                        // Keeps sending pending data while the result state waits.
                        GameState.sendPending(false);
                        break;
                    }
                    default:
                        break;
                }
                break;
            case 24:
                i = handleBattleLoop(paramInt2, paramInt3);
                break;
            case 25:
                i = handleBattleAnimation(paramInt2, paramInt3);
                break;
            case 26:
                i = handleBattleTurn(paramInt2, paramInt3);
                break;
            case 28:
                i = handleBattleStart(paramInt2, paramInt3);
                break;
            case 37:
                i = pageResult;
                break;
            case 38:
                // Register state. Enter builds the register page, update sends or waits for the
                // reply, and leave removes the page.
                switch (paramInt2) {
                    case 1:
                        registerPanel = new RegisterPanel(context, (short) -1);
                        registerPanel.setGameView(this);
                        addPanel(registerPanel);
                        break;
                    case 2: {
                        // The flag is cleared before sending, so one set makes one resend.
                        if (retryLogin) {
                            retryLogin = false;
                            GameState.send("", GameState.buildRegisterRequest(TextUtil.registerAccount, TextUtil.registerPassword, "", ""));
                            retryStartTime = System.currentTimeMillis();
                            break;
                        }
                        byte[] arrayOfByte = GameState.receive();
                        if (arrayOfByte != null) {
                            int j = handleResponse(arrayOfByte);
                            if (j == -100) {
                                GameState.send("", GameState.buildRegisterRequest(TextUtil.registerAccount, TextUtil.registerPassword, "", ""));
                                retryStartTime = System.currentTimeMillis();
                                break;
                            }
                            // The account and password are stored only after a reply that is not
                            // an error and only once a login reply has set loggedIn; the state
                            // then goes back to login, 6.
                            if (loggedIn && j >= 0) {
                                GameConfig.account = TextUtil.registerAccount;
                                GameConfig.password = TextUtil.registerPassword;
                                GameConfig.save();
                                i = 6;
                            }
                            break;
                        }
                        // After 15000 ms the timer is only switched off; the state keeps waiting
                        // for a reply.
                        if (System.currentTimeMillis() - retryStartTime > 15000L && retryStartTime > 0L) {
                            retryStartTime = -1L;
                        }
                        break;
                    }
                    case 3:
                        if (registerPanel != null) {
                            removePanel(registerPanel);
                            registerPanel = null;
                        }
                        System.gc();
                        break;
                    case 4:
                        ImageRenderer.clearBlack(canvas);
                        break;
                    default:
                        break;
                }
                break;
            case 44:
                i = handleInputState(paramInt2, paramInt3);
                break;
            case 99:
                i = 99;
                break;
            // Page-reset state: enter and leave both empty the stack and put the action menu back.
            case 255:
                switch (paramInt2) {
                    case 1:
                        popPage(true);
                        break;
                    case 3:
                        popPage(true);
                        break;
                    default:
                        break;
                }
                break;
            // An unknown state number answers 255 from every phase; on update that moves the
            // machine to state 255.
            default:
                i = 255;
                break;
        }
        return i;
    }

    /**
     * State 28, battle start. Enter switches to battle music and sends pending data, and update
     * waits for the battle's data before building its screen.
     */
    private int handleBattleStart(int paramInt1, int paramInt2) {
        int i = 0;
        switch (paramInt1) {
            case 1:
                if (Analytics.musicState != 5) {
                    if (Analytics.client != null) {
                        Analytics.client.stop();
                    }
                    Analytics.musicState = 5;
                    Analytics.updateMusic();
                }
                GameState.sendPending(true);
                battleStep = 10;
                // A battle reset also cancels the continue flag, so a reset battle does not chain
                // into the next one.
                if (GameState.battleReset) {
                    GameState.battleContinue = false;
                    GameState.battleReset = false;
                }
                break;
            case 2:
                if ((battleState != null) && (battleState.data != null)) {
                    ScreenConfig localScreenConfig = battleScreen;
                    // The new screen is published before the old one is released. The release
                    // happens inside battleLock, the same monitor the draw phases hold.
                    battleScreen = new ScreenConfig(battleState);
                    Object localObject = battleLock;
                    synchronized (localObject) {
                        if (localScreenConfig != null) {
                            localScreenConfig.release();
                        }

                        i = 22;
                    }
                }
                break;
            default:
                break;
        }
        return i;
    }

    /**
     * State 21. Enter puts the battle dialog on top, update advances battleScreen once and goes to
     * the turn state 26, and draw paints the screen.
     */
    private int handleBattleInit(int paramInt1, int paramInt2) {
        int i = 10;
        switch (paramInt1) {
            case 1:
                if (battleState == null) return i;
                if (dialogPanel == null) {
                    BasePanel localBasePanel = currentPage();
                    dialogPanel = new DialogPanel(context, battleScreen);
                    dialogPanel.setGameView(this);
                    pushPanel(dialogPanel);
                    // If the page under the dialog has type 20001, setCurrentPanel takes it out of
                    // the stack and releases it.
                    if ((localBasePanel != null) && (localBasePanel.type == 20001))
                        setCurrentPanel(localBasePanel);
                }
                clearTimedNotice();
                break;
            case 2:
                if (battleState == null) return i;
                Object localObject = battleLock;
                synchronized (localObject) {
                    battleScreen.update();
                    return 26;
                }
            case 4:
                Object localObject1 = battleLock;
                synchronized (localObject1) {
                    if (battleScreen != null) {
                        battleScreen.draw(canvas, paint);
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * State 26, one battle turn. Enter copies the turn's moves out of battleState, and update goes
     * straight to the loop state 24.
     */
    private int handleBattleTurn(int paramInt1, int paramInt2) {
        switch (paramInt1) {
            case 1:
                if (battleState == null) return 10;
                if (dialogPanel == null) {
                    BasePanel localBasePanel = currentPage();
                    dialogPanel = new DialogPanel(context, battleScreen);
                    dialogPanel.setGameView(this);
                    pushPanel(dialogPanel);
                    if ((localBasePanel != null) && (localBasePanel.type == 20001))
                        setCurrentPanel(localBasePanel);
                }
                clearTimedNotice();

                Vector localVector1 = battleState.getMoves();
                battleMoves.clear();
                battleMoves.addAll(localVector1);
                break;
            case 2:
                return 24;
            case 4:
                Object localObject2 = battleLock;
                synchronized (localObject2) {
                    if (battleScreen != null) {
                        battleScreen.draw(canvas, paint);
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * State 24, the battle loop. Enter feeds the turn's moves to the screen, and update runs the
     * screen until it finishes, then either starts another turn or applies the result once.
     */
    private int handleBattleLoop(int paramInt1, int paramInt2) {
        Object localObject1;
        int i = 0;
        switch (paramInt1) {
            case 1:
                if ((battleScreen != null) && (battleMoves != null)) {
                    Vector localVector = BattleState.convertMoves(battleMoves);
                    battleMoves.clear();
                    battleScreen.addMoves(localVector);
                }
                // Message 2 goes to resetHandler once the round reaches DialogPanel.maxRounds, or
                // round 2 in mode 1.
                if ((battleState != null) &&
                        ((battleState.getRound() >= DialogPanel.maxRounds) || ((battleState.mode == 1) && (battleState.getRound() >= 2))))
                    resetHandler.sendEmptyMessage(2);
                break;
            case 2:
                if (battleState != null) {
                    GameState.sendPending(false);
                    localObject1 = battleLock;
                    synchronized (localObject1) {
                        if (battleScreen == null) break;
                        battleScreen.update();
                        if (!battleScreen.started) battleScreen.start();
                        // A finished screen with no result means more turns: back to state 26 for
                        // the next moves.
                        if (battleScreen.isFinished()) {
                            if (!battleState.hasResult()) {
                                i = 26;
                                break;
                            }
                            if (!battleStarted) {
                                battleStarted = true;
                                if (GameState.player != null) {
                                    GameState.player.refresh();
                                    GameState.player.applyAttributes(GameState.player.getAttributes(), true);
                                    GameState.player.setChanged(true);
                                }
                                addQueuedText(GameState.buildBattleResult(battleState));
                                if (GameState.player != null) {
                                    // Resource 28 goes up by one for every battle that ends with a
                                    // result.
                                    GameState.player.addResource((byte) 28, 1);
                                }
                                // A lost battle never continues; battleContinue is cleared so the
                                // chain ends here.
                                if (!battleState.isWinner(GameState.player))
                                    GameState.battleContinue = false;
                                if (!GameState.battleContinue) {
                                    GameState.endBattle();
                                    i = 22;
                                    break;
                                }
                                // When the chain continues, each living hero's hp is saved for the
                                // next battle. Dead or missing heroes keep their old entry.
                                for (int j = 0; j < GameState.heroes.length; j++) {
                                    Card localCard = GameState.heroes[j];
                                    if ((localCard != null) && (localCard.isAlive())) {
                                        GameState.heroHp[j] = localCard.hp;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 3:
                if (battleStarted) battleStarted = false;
                System.gc();
                break;
            case 4:
                // Any exception while drawing the battle screen is swallowed, so one bad frame
                // does not stop the render thread.
                try {
                    Object localObject2 = battleLock;
                    synchronized (localObject2) {
                        if (battleScreen != null) battleScreen.draw(canvas, paint);
                        break;
                    }
                } catch (Exception localException) {
                    break;
                }
            default:
                break;
        }

        return i;
    }

    /**
     * State 22. Enter records the outcome (1 win, 2 loss, 0 none), update waits for the battle and
     * any conversation to stop, and leave releases the battle.
     */
    private int handleBattleSetup(int paramInt1, int paramInt2) {
        int i = 10;
        switch (paramInt1) {
            case 1:
                if (battleState == null) return i;
                if (battleState.hasResult()) {
                    if (battleState.isWinner(GameState.player))
                        battleState.setOutcome(1);
                    else battleState.setOutcome(2);
                } else {
                    battleState.setOutcome(0);
                }
                if (dialogPanel == null) {
                    dialogPanel = new DialogPanel(context, battleScreen);
                    dialogPanel.setGameView(this);
                    addPanel(dialogPanel);
                }
                clearTimedNotice();
                break;
            case 2:
                if (battleState != null) {
                    // Once the battle has stopped and no conversation is showing, a result leads
                    // to state 23. Without one, the battle-start animation state 25 runs and then
                    // returns to the turn state.
                    if (!battleState.isRunning() && (conversation == null || !conversation.isShowing())) {
                        return battleState.hasResult() ? 23 : 25;
                    }
                    Object localObject4 = battleLock;
                    synchronized (localObject4) {
                        if (battleScreen != null) {
                            battleScreen.update();
                        }
                    }
                    GameState.sendPending(false);
                    i = 0;
                }
                return i;
            case 3:
                if (battleState != null) {
                    battleState.release();
                }
                // The battle is released and resetHandler gets message 1 on every leave of this
                // state.
                resetHandler.sendEmptyMessage(1);
                System.gc();
                break;
            case 4:
                Object localObject2 = battleLock;
                synchronized (localObject2) {
                    if (battleScreen != null) {
                        battleScreen.draw(canvas, paint);
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * State 25, battle-start animation. Each update advances one entry of animFrames, and draw
     * centers the current image on the screen.
     */
    private int handleBattleAnimation(int paramInt1, int paramInt2) {
        int i = 10;
        switch (paramInt1) {
            case 1:
                if (battleState == null) return i;
                Analytics.playSound(27, 0);
                animIndex = -1;
                break;
            case 2:
                if (battleState == null) return i;
                // Step trace: updates 1 to 26 move animIndex from 0 to 25 and return 0; update 27
                // moves it to 26 and falls through to 0; update 28 returns 26.
                if (animIndex >= animFrames.length) return 26;

                Object localObject2 = battleLock;
                synchronized (localObject2) {
                    if (battleScreen != null) {
                        battleScreen.update();
                    }
                }

                animIndex += 1;
                if ((animIndex >= 0) && (animIndex < animFrames.length)) {
                    // load a new frame only when it differs from the previous one
                    if ((animIndex == 0) || (animFrames[animIndex] != animFrames[(animIndex - 1)])) {
                        if ((battleAnimImage != null) && (!battleAnimImage.isRecycled()))
                            battleAnimImage.recycle();
                        // The bitmap is looked up by the name "animation_battlestart_" plus the
                        // frame number and scaled by the renderer's clamped scale.
                        int k = TextUtil.getResourceId("animation_battlestart_" + animFrames[animIndex]);
                        float f = ImageRenderer.getClampedScale();
                        battleAnimImage = ImageRenderer.loadResourceBitmap(MainActivity.resources, k, f);
                    }
                    // Pending data is still sent during the animation.
                    GameState.sendPending(false);
                    return 0;
                }
                break;
            case 3:
                if ((battleAnimImage != null) && (!battleAnimImage.isRecycled())) {
                    battleAnimImage.recycle();
                }
                battleAnimImage = null;
                break;
            case 4:
                Object localObject1 = battleLock;
                synchronized (localObject1) {
                    if (battleScreen != null) {
                        battleScreen.draw(canvas, paint);
                    }
                }
                if ((battleAnimImage != null) && (!battleAnimImage.isRecycled())) {
                    int x = ImageRenderer.centerX - battleAnimImage.getWidth() / 2;
                    int y = ImageRenderer.centerY - battleAnimImage.getHeight() / 2;
                    canvas.drawBitmap(battleAnimImage, x, y, paint);
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Handles a battle request of non-zero type. A decode failure shows an error and returns 0. A
     * negative chapter stores the level (when positive) and returns 5. Otherwise the request
     * becomes current, its battle text is queued, pendingRequests is rebuilt, and 0 is returned.
     */
    private int handleBattleResult(BattleRequest paramBattleRequest) {
        BattleRequest localBattleRequest = paramBattleRequest;
        int i = 5;

        if (localBattleRequest.decode() < 0) {
            postUpdateMessage(5, 0, Strings.get(2131101501));
            i = 0;
        } else {
            System.gc();
            if (localBattleRequest.chapter < 0) {
                if (localBattleRequest.level > 0) {
                    GameConfig.battleLevel = localBattleRequest.level;
                }
                System.gc();
                GameConfig.save();
            } else {
                BattleRequest.current = localBattleRequest;
                String str = GameState.buildBattleRequest(localBattleRequest.chapter, localBattleRequest.section, localBattleRequest.stage);
                addQueuedText(str);
                Vector localVector = pendingRequests;
                localVector.clear();
                // One follow-up request per index, both ends included. For example firstIndex 2
                // and lastIndex 4 give three requests with indices 2, 3 and 4, each copying the
                // type and level.
                for (int k = BattleRequest.firstIndex; k <= BattleRequest.lastIndex; k++) {
                    BattleRequest localBattleRequest2 = new BattleRequest();
                    localBattleRequest2.type = localBattleRequest.type;
                    localBattleRequest2.level = localBattleRequest.level;
                    localBattleRequest2.index = k;
                    localVector = pendingRequests;
                    localVector.add(localBattleRequest2);
                }
                i = 0;
            }
        }
        return i;
    }

    /**
     * Handles a type-0 battle request. Empty data or a failed decode shows an error and returns 0.
     * A negative stage returns 12, the state whose enter installs the downloaded package.
     * Otherwise it queues the battle text, rebuilds pendingRequests like handleBattleResult, and
     * returns 0.
     */
    private int handleBattleRequest(BattleRequest paramBattleRequest) {
        int i = 0;
        BattleRequest localBattleRequest = paramBattleRequest;
        if ((localBattleRequest.data == null) || (localBattleRequest.data.length <= 0)) {
            postUpdateMessage(5, 0, Strings.get(2131101498));
        } else {
            int j = localBattleRequest.decode(localBattleRequest.flag != 0);
            if (j < 0) {
                postUpdateMessage(5, 0, Strings.get(2131101500));
            } else {
                System.gc();
                if (localBattleRequest.stage < 0) {
                    i = 12;
                } else {
                    BattleRequest.current = localBattleRequest;
                    String str = GameState.buildBattleRequest(localBattleRequest.chapter, localBattleRequest.section, localBattleRequest.stage);

                    addQueuedText(str);
                    Vector localVector = pendingRequests;
                    localVector.clear();
                    for (int k = BattleRequest.firstIndex; k <= BattleRequest.lastIndex; k++) {
                        BattleRequest localBattleRequest2 = new BattleRequest();
                        localBattleRequest2.type = localBattleRequest.type;
                        localBattleRequest2.level = localBattleRequest.level;
                        localBattleRequest2.index = k;
                        localVector = pendingRequests;
                        localVector.add(localBattleRequest2);
                    }
                }
            }
        }
        return i;
    }

    /**
     * State 11, server sync. Enter builds and queues the sync request and blocks state 10's
     * processing; update and leave unblock it. Every phase returns 0, so the state changes only
     * through nextAction or a queued command.
     */
    private int handleSaveState(int paramInt1, int paramInt2) {
        switch (paramInt1) {
            case 1:
                String str1 = Command.serialize(true);
                int j = GameState.getRefreshFlags();
                // Full and extra refresh are one-shot: each flag is cleared as it is used, and the
                // extra refresh adds bit 16 to whichever flags were chosen.
                if (GameState.fullRefresh) {
                    GameState.fullRefresh = false;
                    j = GameState.getFullRefreshFlags();
                }
                if (GameState.extraRefresh) {
                    GameState.extraRefresh = false;
                    j |= 16;
                }
                // Bit 4 of the entry argument becomes the request's boolean. For example, next =
                // 11 | (4 << 8) = 1035 enters state 11 with 4, so the flag is true.
                String str2 = GameState.buildSyncRequest(j, str1, (paramInt2 & 0x4) != 0);

                addQueuedText(str2);
                Command.clear();
                resetGame();
                showTimedNotice("");
                canProcess = false;
                break;
            case 2:
                canProcess = true;
                break;
            case 3:
                canProcess = true;
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Builds a game overlay bound to the main game view and posts it to dialogHandler with what
     * 20044.
     */
    public static void showNotice() {
        GameOverlay localGameOverlay = new GameOverlay(
                MainActivity.instance.getApplicationContext());
        localGameOverlay
                .setGameView(MainActivity.gameView);
        Message localMessage = dialogHandler.obtainMessage(
                20044, localGameOverlay);
        dialogHandler.sendMessage(localMessage);
    }

    /**
     * A null text shows nothing. Otherwise the text goes into a scaled text view inside a dialog
     * overlay, posted with what 20009.
     */
    public static void showDialog(String paramString) {
        if (paramString != null) {
            ScaledTextView localNameTextView = new ScaledTextView(
                    MainActivity.instance.getApplicationContext(),
                    paramString);

            DialogOverlay localDialogOverlay = new DialogOverlay(
                    MainActivity.instance.getApplicationContext(),
                    localNameTextView);

            Message localMessage = dialogHandler
                    .obtainMessage(20009, localDialogOverlay);
            dialogHandler.sendMessage(localMessage);
        }

    }

    /**
     * Sorts incoming chat packets. Type 112 is shown as a message without its first character and
     * line breaks, and goes no further. Type 98 with text is stored as a system notice without its
     * first character and also goes to the chat log. Any other type only goes to the chat log.
     */
    public static void dispatchPacket(Packet paramPacket) {
        if (paramPacket != null) {
            short s1 = paramPacket.getType();
            Object localObject;
            if (s1 == 98) {
                if ((paramPacket.text == null) || (paramPacket.text.length() == 0))
                    return;
                GameState.systemNotices.add(paramPacket.text.substring(1));
            } else if (s1 == 112) {
                localObject = paramPacket.text;
                String str = paramPacket.text;
                // A text of one character or none is shown unchanged; addMessage then drops it if
                // it is null or empty.
                if ((str == null) || (str.length() <= 1))
                    str = (String) localObject;
                else
                    str = str.substring(1).replace("\n", "");
                addMessage(str);
                return;
            }
            // Entries are queued under PacketQueue.lock, and MarketPanel.redrawPending is raised
            // while the lock is still held.
            synchronized (PacketQueue.lock) {
                PacketQueue.enqueue(paramPacket);
                MarketPanel.redrawPending = true;
            }
        }
    }

    /**
     * Sleeps at least 5 ms; an interruption is swallowed and only ends the sleep early.
     */
    public static final void sleep(long paramLong) {
        try {
            Thread.sleep(paramLong < 5L ? 5L : paramLong);
        } catch (Exception localException) {
        }
    }

    /**
     * Vibrates only when the setting is on.
     */
    public static void vibrate(Activity paramActivity, long paramLong) {
        if (GameConfig.vibrationEnabled) {
            ((Vibrator) paramActivity.getSystemService("vibrator")).vibrate(paramLong);
        }
    }

    /**
     * Removes the spinner that showLoading adds under id 99999999. Views that are not a
     * LinearLayout, RelativeLayout or BasePanel, and views without the spinner, are left alone.
     */
    public static void removeLoading(View paramView) {
        if (paramView != null && (paramView instanceof LinearLayout || paramView instanceof RelativeLayout || paramView instanceof BasePanel)) {
            RelativeLayout localLayout = (RelativeLayout) paramView.findViewById(99999999);
            if (localLayout != null) {
                if (paramView instanceof LinearLayout) {
                    ((LinearLayout) paramView).removeView(localLayout);
                } else if (paramView instanceof RelativeLayout) {
                    ((RelativeLayout) paramView).removeView(localLayout);
                } else if (paramView instanceof BasePanel) {
                    ((BasePanel) paramView).removeView(localLayout);
                }
            }
        }
    }

    /**
     * Scales the view up to 110% around its own center (relative-to-self pivot 0.5) over 150 ms.
     * It also records the press time that the idle logout and skill tip timers use.
     */
    public static void playPressAnimation(View paramView, float paramFloat) {
        if (paramView != null) {
            ScaleAnimation localAnimation = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F, 1, 0.5F, 1, 0.5F);
            localAnimation.setDuration(150L);
            paramView.setAnimation(localAnimation);
            lastPressTime = System.currentTimeMillis();
        }
    }

    /**
     * Puts a centered spinner over the whole container, with id 99999999. Any earlier spinner is
     * removed first, so repeated calls leave only one.
     */
    public static void showLoading(View paramView, Context paramContext) {
        if (paramView != null && (paramView instanceof LinearLayout || paramView instanceof RelativeLayout || paramView instanceof BasePanel)) {
            RelativeLayout localLayout = (RelativeLayout) paramView.findViewById(99999999);
            if (localLayout != null) {
                if (paramView instanceof LinearLayout) {
                    ((LinearLayout) paramView).removeView(localLayout);
                } else if (paramView instanceof RelativeLayout) {
                    ((RelativeLayout) paramView).removeView(localLayout);
                } else if (paramView instanceof BasePanel) {
                    ((BasePanel) paramView).removeView(localLayout);
                }
            }
            ImageView localImageView = new ImageView(paramContext);
            AnimationDrawable localDrawable = (AnimationDrawable) localImageView.getResources().getDrawable(2130968602);
            localImageView.setImageDrawable(localDrawable);
            // The animation is started from a pre-draw listener, so the drawable already has a
            // window when the start happens.
            localImageView.getViewTreeObserver().addOnPreDrawListener(new AnimationStarter(localDrawable));
            RelativeLayout localLayout1 = new RelativeLayout(paramContext);
            localLayout1.setId(99999999);
            // -2 is wrap-content for the spinner, and the -1, -1 used below make its holder fill
            // the container.
            RelativeLayout.LayoutParams localParams = new RelativeLayout.LayoutParams(-2, -2);
            localParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            localParams.addRule(RelativeLayout.CENTER_VERTICAL);
            localLayout1.addView(localImageView, localParams);
            if (paramView instanceof LinearLayout) {
                ((LinearLayout) paramView).addView(localLayout1, -1, -1);
            } else if (paramView instanceof RelativeLayout) {
                ((RelativeLayout) paramView).addView(localLayout1, -1, -1);
            } else if (paramView instanceof BasePanel) {
                ((BasePanel) paramView).addView(localLayout1, -1, -1);
            }
        }
    }

    /**
     * Null or empty lists are ignored; otherwise an alert panel with the list is posted with what
     * 20031.
     */
    public static void showItemList(ArrayList paramArrayList) {
        if (paramArrayList != null && paramArrayList.size() != 0) {
            AlertPanel localPopup = new AlertPanel(MainActivity.instance.getApplicationContext(), paramArrayList);
            Message localMessage = dialogHandler.obtainMessage(20031, localPopup);
            dialogHandler.sendMessage(localMessage);
        }
    }

    public static void showDialogView(MessageDialog paramMessageDialog) {
        if (paramMessageDialog != null) {
            paramMessageDialog.setGameView(MainActivity.gameView);
            Message localMessage = dialogHandler.obtainMessage(20010, paramMessageDialog);
            dialogHandler.sendMessage(localMessage);
        }
    }

    /**
     * A null page is ignored. The page is shown later by pageHandler, with its type as what and
     * the flag as arg1.
     */
    public static void showPage(BasePanel paramBasePanel, boolean paramBoolean) {
        if (paramBasePanel != null) {
            Message localMessage = pageHandler.obtainMessage(paramBasePanel.type, paramBoolean ? 1 : 0, 0, paramBasePanel);
            pageHandler.sendMessage(localMessage);
        }
    }

    /**
     * State 12 installs a downloaded package. Enter makes client.apk in the app's files directory
     * world-readable (mode 644), saves the settings, opens the package installer as a new task and
     * exits the game. If the chmod command cannot be run, nothing else happens.
     */
    private static int handleUpdate(int paramInt1, int paramInt2) {
        switch (paramInt1) {
            case 1: {
                String str1 = MainActivity.instance.getFilesDir().getAbsolutePath() + "/client.apk";
                String str2 = "chmod 644 " + str1;
                try {
                    Runtime.getRuntime().exec(str2);
                } catch (Exception localException) {
                    break;
                }
                GameConfig.save();
                Intent localIntent = new Intent("android.intent.action.VIEW");
                localIntent.addFlags(268435456);
                localIntent.setDataAndType(Uri.fromFile(new File(str1)), "application/vnd.android.package-archive");
                MainActivity.instance.startActivity(localIntent);
                MainActivity.exitGame();
                break;
            }
            default:
                break;
        }
        return 0;
    }

    /**
     * Parses a startup reply by its first byte: 1 server list, 2 version, 4 login. An empty or
     * null reply returns 0.
     */
    private static int handleResponse(byte[] paramArrayOfByte) {
        int result;
        if (paramArrayOfByte != null && paramArrayOfByte.length > 0) {
            int i = paramArrayOfByte[0];
            switch (i) {
                case 1:
                    result = handleServerList(paramArrayOfByte);
                    break;
                case 2:
                    result = handleVersionResponse(paramArrayOfByte);
                    break;
                case 4:
                    result = handleLoginResponse(paramArrayOfByte);
                    break;
                default: {
                    // Unknown replies record an error code read little-endian from the first two
                    // bytes and return -100. For example, bytes 7 and 1 give 7 | (1 << 8) = 263.
                    int j = paramArrayOfByte != null && paramArrayOfByte.length >= 2 ? paramArrayOfByte[0] & 0xff | (paramArrayOfByte[1] & 0xff) << 8 : i;
                    TextUtil.errorText = Strings.get(2131100261, 0) + j;
                    result = -100;
                    break;
                }
            }
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Shows one fixed connection message through showButtonDialog, whatever the argument.
     */
    public static void showConnectDialog(int paramInt) {
        showButtonDialog(2131100268, (View.OnClickListener) null);
    }

    /**
     * Reads a tag byte and a status short. A negative status shows the server's text and returns
     * -1. Otherwise it sets loggedIn, shows a fixed success text and returns 0. A read failure
     * returns 0 without setting loggedIn.
     */
    private static int handleLoginResponse(byte[] paramArrayOfByte) {
        int i = 0;
        ByteArrayInputStream localStream = new ByteArrayInputStream(paramArrayOfByte);
        DataInputStream localDataStream = new DataInputStream(localStream);
        try {
            localDataStream.readByte();
            if (localDataStream.readShort() < 0) {
                addMessage(localDataStream.readUTF());
                i = -1;
            } else {
                loggedIn = true;
                addMessage(Strings.get(2131100369));
            }
        } catch (Exception localException) {
        }
        return i;
    }

    /**
     * Pops the top page. The action menu is never released here, so it can be pushed again; any
     * other page is released and parked in closedPages until state 10 frees its images.
     */
    private void removeTopPage(boolean paramBoolean) {
        if (!pageStack.isEmpty()) {
            BasePanel localBasePanel = (BasePanel) pageStack.lastElement();
            pageStack.removeElement(localBasePanel);
            if (localBasePanel != null && !(localBasePanel instanceof ActionMenuView)) {
                localBasePanel.release();
                closedPages.add(localBasePanel);
            }
        }
    }

    public static boolean isCommandMessage(String paramString) {
        boolean bool = false;
        if (paramString != null) {
            if (paramString.startsWith("")) {
                bool = true;
            } else if (paramString.startsWith("xalert")) {
                bool = true;
            } else if (paramString.startsWith("xalter")) {
                bool = true;
            } else if (paramString.startsWith("xreset")) {
                bool = true;
            } else if (paramString.startsWith("xfullupdate")) {
                bool = true;
            } else if (paramString.startsWith("xenter")) {
                bool = true;
            } else if (paramString.startsWith("xupdate")) {
                bool = true;
            }
        }
        return bool;
    }

    /**
     * State 17. Enter queues a refresh request and draw paints the marker overlay; every phase
     * returns 0.
     */
    private static int handleRefresh(int paramInt1, int paramInt2) {
        switch (paramInt1) {
            case 1:
                addQueuedText(GameState.buildRefreshRequest());
                break;
            case 4:
                ImageRenderer.drawMarkerOverlay(canvas, paint, null, true);
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Parses a version reply: a tag, the user id, a skipped string, the base URL, the newest
     * version and a patch number. It returns 4 (the update-check state) on success, or 0 if the
     * buffer runs short.
     */
    private static int handleVersionResponse(byte[] paramArrayOfByte) {
        int i = 0;
        ByteArrayInputStream localStream = new ByteArrayInputStream(paramArrayOfByte);
        DataInputStream localDataStream = new DataInputStream(localStream);
        // Cleared first so that values from an earlier reply cannot survive a reply that offers
        // nothing new.
        resVersion = -1;
        apkVersion = -1;
        patchVersion = 0;
        patchList = null;
        newApkVersion = -1;
        patchLevel = -1;
        try {
            localDataStream.readByte();
            userId = localDataStream.readUTF();
            localDataStream.readUTF();
            baseUrl = localDataStream.readUTF();
            int version = localDataStream.readInt();
            int patch = localDataStream.readInt();
            if (version > TextUtil.apkVersion) {
                newApkVersion = version;
                patchLevel = patch;
                // high 16 bits: major version, low 16 bits: minor version
                String str2 = "" + (version >> 16 & 0xffff) + "_" + (version & 0xffff);
                // For example, version 0x00020003 gives "2_3" and appends "/2.3" to the base URL.
                // The package file is then named "2_3_" plus the channel id, with "_" and the
                // channel name added when channels are enabled.
                baseUrl = baseUrl + "/" + (version >> 16 & 0xffff) + "." + (version & 0xffff);
                resPending = UpdateChecker.getRemoteSize(baseUrl + "/" + TextUtil.patchName + ".zip");
                String str3 = str2 + "_" + AppConfig.channelId;
                String str4 = TextUtil.channelEnabled && TextUtil.channelName != null ? str3 + "_" + TextUtil.channelName : str3;
                apkPending = UpdateChecker.getRemoteSize(baseUrl + "/" + str4 + ".apk");
            }
            Log.d("", "=============next res version=" + resVersion + " apk=" + newApkVersion + " patch=" + patchLevel);
            i = 4;
        } catch (Exception localException) {
        }
        return i;
    }

    /**
     * Clears the turn's moves every time. The rest runs only while a battle screen or state
     * exists: it releases the screen, clears both references and the heroes, resets touch, and
     * tells resourceHandler to clean up with message 11.
     */
    public static void resetGame() {
        battleMoves.clear();
        if (battleScreen != null || battleState != null) {
            if (battleScreen != null) {
                battleScreen.release();
            }
            battleScreen = null;
            battleState = null;
            Message localMessage = resourceHandler.obtainMessage(11);
            resourceHandler.sendMessage(localMessage);
            GameState.heroes = null;
            MainActivity.gameView.resetTouch();
            GameState.battleHeroes.clear();
            GameState.battleRound = -1;
            ScreenConfig.clearCache();
            System.gc();
        }
    }

    /**
     * Removal runs later, when messageHandler handles message 12; the panel is still attached when
     * this returns.
     */
    static void removePanel(BasePanel paramBasePanel) {
        Message localMessage = messageHandler.obtainMessage(12, paramBasePanel);
        messageHandler.sendMessage(localMessage);
    }

    /**
     * State 44. Enter sends pendingInput, leave clears it, and draw paints the marker overlay.
     */
    private int handleInputState(int paramInt1, int paramInt2) {
        switch (paramInt1) {
            case 1:
                addQueuedText(GameState.buildInputRequest(pendingInput));
                break;
            case 3:
                pendingInput = null;
                break;
            case 4:
                ImageRenderer.drawMarkerOverlay(canvas, paint, null, true);
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Parses the server list: a tag byte, a signed count byte (so at most 127 entries; zero or
     * less returns 0), then per server its name, info, host count and hosts. On success it stores
     * the three arrays, saves the settings and returns 8, the server selection state. A read error
     * returns 0.
     */
    private static int handleServerList(byte[] paramArrayOfByte) {
        ByteArrayInputStream localStream = new ByteArrayInputStream(paramArrayOfByte);
        DataInputStream localDataStream = new DataInputStream(localStream);
        int i = 0;
        try {
            localDataStream.readByte();
            byte count = localDataStream.readByte();
            if (count <= 0) {
                i = 0;
            } else {
                // The arrays are sized for every entry; skipped entries leave null slots at the
                // end. For example, three servers with the second skipped give names of the first,
                // the third, then null.
                String[] names = new String[count];
                String[] hosts = new String[count];
                String[] infos = new String[count];
                int kept = 0;
                for (int j = 0; j < count; j++) {
                    String name = new String(TextUtil.decode(localDataStream.readUTF()), "UTF-8");
                    String info = new String(TextUtil.decode(localDataStream.readUTF()), "UTF-8");
                    int skip;
                    // test servers are hidden from release builds
                    if (!BuildInfo.debug && (name.startsWith("devbox") || name.startsWith("Test"))) {
                        skip = 1;
                    } else {
                        skip = 0;
                    }
                    // Kept entries are packed to the front at index kept, so later entries move
                    // down over skipped ones.
                    if (skip == 0) {
                        names[kept] = name;
                        infos[kept] = info;
                    }
                    // The hosts of a skipped entry are still read, so the stream stays aligned for
                    // the next entry.
                    byte hostCount = localDataStream.readByte();
                    for (int k = 0; k < hostCount; k++) {
                        String host = localDataStream.readUTF();
                        if (host != null && skip != 1) {
                            // Several hosts join with commas into one string, which the server
                            // state splits again.
                            if (hosts[kept] != null && !"".equals(hosts[kept].trim())) {
                                hosts[kept] = hosts[kept] + "," + host;
                            } else {
                                hosts[kept] = host;
                            }
                        }
                    }
                    if (skip == 0) {
                        kept++;
                    }
                }
                TextUtil.serverNames = names;
                TextUtil.serverHosts = hosts;
                TextUtil.serverInfo = infos;
                GameConfig.save();
                i = 8;
            }
        } catch (Exception localException) {
        }
        return i;
    }

    /**
     * Replaces any earlier loading panel. The old one is removed from the container right away on
     * this thread, and the new one is posted with what 20029.
     */
    public static void showLoadingPanel(String paramString) {
        if (paramString != null && paramString.length() >= 0) {
            if (loadingPanel != null) {
                MainActivity.container.removeView(loadingPanel);
            }
            loadingPanel = new LoadingPanel(MainActivity.instance.getApplicationContext(), paramString);
            Message localMessage = dialogHandler.obtainMessage(20029, loadingPanel);
            dialogHandler.sendMessage(localMessage);
        }
    }

    /**
     * State 8, server selection. Enter shows the server page and clears login flags, update
     * connects once a server index is chosen, and leave removes the page.
     */
    private int handleServerState(int paramInt1, int paramInt2) {
        String str1 = null;
        switch (paramInt1) {
            case 1:
                serverSelectPanel = new ServerSelectPanel(context);
                serverSelectPanel.setGameView(this);
                addPanel(serverSelectPanel);
                MainActivity.lastEventTime = -1L;
                loggedIn = false;
                MainActivity.instance.onServerSelect();
                MainActivity.instance.onPanelShown();
                break;
            case 2:
                if (selectedServer >= 0) {
                    // An entry with exactly three comma parts is read as host, server id and port.
                    // For example "hostA,2,9000" gives host hostA, id 2 and port 9000. Any other
                    // count passes null with ServerDefaults.port and 1 as fallbacks.
                    String[] arrayOfString2 = TextUtil.split(TextUtil.serverHosts[selectedServer], ",");
                    if (arrayOfString2 != null && arrayOfString2.length != 0) {
                        String str3 = arrayOfString2[0];
                        String str4 = arrayOfString2.length == 3 ? arrayOfString2[2] : null;
                        String str5 = arrayOfString2.length == 3 ? arrayOfString2[1] : str1;
                        int port = TextUtil.parseInt(str4, ServerDefaults.port);
                        int serverId = TextUtil.parseInt(str5, 1);
                        // A saved line index from 1 up to the part count picks that part directly;
                        // otherwise the loop below picks the part with the lowest latency.
                        if (GameConfig.lineIndex > 0 && GameConfig.lineIndex <= arrayOfString2.length) {
                            str3 = arrayOfString2[GameConfig.lineIndex - 1];
                        } else {
                            // pick the host with the lowest latency
                            float f5 = Float.MAX_VALUE;
                            for (int i7 = 0; i7 < arrayOfString2.length; i7++) {
                                float f6 = TextUtil.getLatency(arrayOfString2[i7]);
                                if (f6 < f5) {
                                    str3 = arrayOfString2[i7];
                                    f5 = f6;
                                }
                            }
                        }
                        if (str3 != null && !"".equals(str3.trim())) {
                            StringBuffer localStringBuffer = new StringBuffer();
                            // On a failed connect, the text written into the buffer is shown and
                            // the choice is dropped. On success, the server name is saved, the
                            // server request is queued and the id remembered.
                            if (GameState.connection.connect(str3, port, localStringBuffer) < 0) {
                                addMessage(localStringBuffer.toString());
                                selectedServer = -1;
                                break;
                            }
                            GameConfig.serverName = TextUtil.serverNames[selectedServer];
                            GameConfig.save();
                            addQueuedText(GameState.buildServerRequest(serverId));
                            GameState.serverId = serverId;
                            selectedServer = -1;
                            break;
                        }
                        addMessage(Strings.get(2131100256));
                        selectedServer = -1;
                        break;
                    }
                    addMessage(Strings.get(2131100256));
                    selectedServer = -1;
                }
                break;
            case 3:
                if (serverSelectPanel != null) {
                    removePanel(serverSelectPanel);
                    serverSelectPanel = null;
                }
                System.gc();
                break;
            case 4:
                ImageRenderer.clearBlack(canvas);
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Ends the timed notice and clears its text and end time; render() then stops drawing it.
     */
    private static void clearTimedNotice() {
        noticeShown = false;
        noticeActive = false;
        noticeText = null;
        noticeExpireTime = 0L;
    }

    /**
     * Parses an in-game packet by its first byte, stores the data through GameState, and asks the
     * matching page to refresh through messageHandler or pageHandler. It returns a state number or
     * the parser's result, or -100 with an error text for an unknown type.
     */
    public final int handlePacket(byte[] data) throws IOException {
        int dialogState = 1;
        int result = 0;
        if (data != null && data.length > 0) {
            int type = data[0];
            switch (type) {
                case 12: {
                    int parsed = GameState.parsePlayerInfo(data);
                    BasePanel panel = currentPage();
                    if (panel instanceof ActionMenuView) {
                        int inWindow;
                        // Inside the bonus hours (strictly between start and end) an expired bonus
                        // panel gets a refresh. The page's hide flag is 1 without a player, below
                        // level 10, or outside the hours. For example, level 12 inside the window
                        // sends arg1 0.
                        if (TextUtil.getHour() > GameState.bonusStart && TextUtil.getHour() < GameState.bonusEnd) {
                            if (BonusPanelView.isExpired()) {
                                Message message = messageHandler.obtainMessage(1, 6, 800028, MainActivity.gameView.actionMenu);
                                messageHandler.sendMessage(message);
                            }
                            inWindow = 0;
                        } else {
                            inWindow = 1;
                        }
                        int hide = GameState.player == null || GameState.player.level < 10 ? 1 : inWindow;
                        Handler handler = pageHandler;
                        if (hide != 0) {
                            result = 1;
                        }
                        Message message = handler.obtainMessage(1, result, 1, panel);
                        pageHandler.sendMessage(message);
                    }
                    result = parsed;
                    break;
                }
                case 13:
                    result = GameState.parsePlayerUpdate(data);
                    if (GameState.player != null) {
                        GameState.player.applyAttributes(GameState.player.getAttributes(), true);
                        GameState.player.setChanged(true);
                    }
                    break;
                case 15: {
                    Vector vector = new Vector();
                    StringBuffer buffer = new StringBuffer();
                    TextUtil.errorText = "";
                    result = GameState.parseCardResult(data, vector, buffer);
                    String text = buffer.toString().trim();
                    if (text.length() > 0) {
                        // drop a leading "[[...]]" header
                        int start = text.indexOf("[[");
                        int end;
                        if (start >= 0) {
                            end = text.indexOf("]]\n", start);
                        } else {
                            end = -1;
                        }
                        if (end > 0) {
                            end += 3;
                            text = text.substring(end);
                        }
                        addMessage(text);
                    }
                    BasePanel panel = currentPage();
                    if (panel != null && panel instanceof CardListPanel) {
                        Message message = messageHandler.obtainMessage(20016, panel);
                        messageHandler.sendMessage(message);
                    } else if (panel != null && panel instanceof MembershipCardView) {
                        Message message = messageHandler.obtainMessage(20027, 1, 0, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 16: {
                    new ArrayList();
                    StringBuffer buffer = new StringBuffer();
                    // In this and the similar branches below, text in the buffer means an error:
                    // it is shown, the parser's result is returned, and no page refresh is posted.
                    int parsed = GameState.parseMailResult(data, buffer);
                    if (buffer.length() > 0) {
                        addMessage(buffer.toString());
                        result = parsed;
                        break;
                    }
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel != null && panel.type == 20020) {
                        Message message = messageHandler.obtainMessage(20020, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 17: {
                    ArrayList list = new ArrayList();
                    StringBuffer buffer = new StringBuffer();
                    int parsed = GameState.parseItemList(data, buffer, list);
                    if (buffer.length() > 0) {
                        addMessage(buffer.toString());
                        result = parsed;
                        break;
                    }
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel != null && panel.type == 20028) {
                        ((ItemListPanel) panel).items.clear();
                        ((ItemListPanel) panel).items.addAll(list);
                        Message message = messageHandler.obtainMessage(20028, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 18:
                    result = GameState.parseFriendList(data);
                    break;
                case 19: {
                    StringBuffer buffer = new StringBuffer();
                    int parsed = GameState.parseRewardResult(data, buffer);
                    if (buffer.length() > 0) {
                        addMessage(buffer.toString());
                        result = parsed;
                        break;
                    }
                    if (rewardPanel != null) {
                        Message message = messageHandler.obtainMessage(20049, rewardPanel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 20: {
                    if (GameState.parseCardListUpdate(data, new ArrayList()) < 0) {
                        addMessage(TextUtil.errorText);
                        break;
                    }
                    BasePanel panel = currentPage();
                    if (panel != null && panel.type == 20021) {
                        Message message = messageHandler.obtainMessage(20021, 2, 0, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 22: {
                    StringBuffer buffer = new StringBuffer();
                    GameState.parseNoticeResult(data, buffer);
                    if (buffer.toString().trim().length() > 0) {
                        // A one-shot flag swaps the notice for a fixed text the first time a
                        // notice arrives after it was set.
                        if (GameState.suppressNotice) {
                            GameState.suppressNotice = false;
                            addMessage(Strings.get(2131102056));
                            break;
                        }
                        addMessage(buffer.toString());
                    }
                    break;
                }
                case 23: {
                    GameState.parseStatus(data);
                    break;
                }
                case 24: {
                    GameState.parseAck(data, new StringBuffer());
                    break;
                }
                case 25: {
                    if (GameState.parseExchangeResult(data) < 0) {
                        addMessage(Strings.get(2131100063, 0));
                        break;
                    }
                    BasePanel panel = currentPage();
                    if (panel != null && panel.type == 20058) {
                        Message message = messageHandler.obtainMessage(20058, 0, 0, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 26: {
                    ArrayList list = new ArrayList();
                    RaidInfo raidInfo = new RaidInfo();
                    StringBuffer buffer = new StringBuffer();
                    int parsed = GameState.parseRaidInfo(data, buffer, list, raidInfo);
                    if (buffer.length() > 0) {
                        addMessage(buffer.toString());
                        result = parsed;
                        break;
                    }
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel != null && panel.type == 20061) {
                        // The raid details go into a static field of RaidPanel and the entries
                        // onto the page itself.
                        RaidPanel.selectedItem2 = raidInfo;
                        ((RaidPanel) panel).entries = list;
                        Message message = messageHandler.obtainMessage(20061, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 27:
                    GameState.parseOccupation(data, currentPage());
                    break;
                case 28: {
                    ArrayList list = GameState.parseSelectItems(data);
                    BasePanel panel = currentPage();
                    if (panel != null && panel instanceof ItemSelectPanel) {
                        ItemSelectPanel selectPanel = (ItemSelectPanel) panel;
                        selectPanel.items2 = list;
                        Message message = messageHandler.obtainMessage(20019, selectPanel);
                        messageHandler.sendMessage(message);
                        break;
                    }
                    if (panel != null && panel instanceof BonusPanelView) {
                        BonusPanelView bonusPanel = (BonusPanelView) panel;
                        bonusPanel.hints = list;
                        Message message = messageHandler.obtainMessage(20071, 3, 0, bonusPanel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 29: {
                    ArrayList list = new ArrayList();
                    GameState.parseChallengeList(data, list);
                    BasePanel panel = currentPage();
                    if (panel != null && panel instanceof ChallengePanel) {
                        ChallengePanel challengePanel = (ChallengePanel) panel;
                        challengePanel.cards = list;
                        Message message = messageHandler.obtainMessage(20018, challengePanel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 32:
                case 35: {
                    // Types 32 and 35 both start a battle: the old battle is reset and the new
                    // state stored under battleLock, then nextAction 28 makes the next update
                    // enter the battle start state.
                    BattleState state = GameState.parseBattle(data);
                    if (state != null) {
                        synchronized (battleLock) {
                            resetGame();
                            battleState = state;
                        }
                        nextAction = 28;
                    }
                    break;
                }
                case 33:
                    result = GameState.parseBattleJoin(data);
                    // A failed join returns to the action menu, queues a full sync and returns 10,
                    // the main state.
                    if (result < 0) {
                        showPage(MainActivity.gameView.actionMenu, false);
                        addQueuedText(GameState.buildSyncRequest(GameState.getFullRefreshFlags(), null, false));
                        result = 10;
                    }
                    break;
                case 34:
                    if (GameState.parseBetResult(data) < 0) {
                        result = 10;
                        break;
                    }
                    if (MainActivity.gameView.betView != null) {
                        Message message = messageHandler.obtainMessage(20032, 3, 0, MainActivity.gameView.betView);
                        messageHandler.sendMessage(message);
                    }
                    break;
                case 37: {
                    int[] values = new int[2];
                    if (GameState.parsePendingRewards(data, values) < 0) {
                        result = 10;
                        break;
                    }
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel != null && panel instanceof PendingRewards) {
                        PendingRewards rewards = (PendingRewards) panel;
                        rewards.coins = values[0];
                        rewards.exp = values[1];
                        Message message = messageHandler.obtainMessage(20002, rewards);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 38: {
                    ByteArrayInputStream stream = new ByteArrayInputStream(data);
                    DataInputStream dataStream = new DataInputStream(stream);
                    dataStream.readByte();
                    GameState.readConfig(dataStream);
                    break;
                }
                case 39: {
                    StringBuffer buffer = new StringBuffer();
                    int drawn = GameState.parseCardDraw(data, buffer);
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel != null && panel instanceof CardDialogView) {
                        CardDialogView cardDialog = (CardDialogView) panel;
                        long now = System.currentTimeMillis();
                        // keep the dialog visible for at least 1.5 seconds
                        if (cardDialog.lastUpdateTime > 0L && now - cardDialog.lastUpdateTime < 1500L) {
                            sleep(1500L - (now - cardDialog.lastUpdateTime));
                        }
                        if (buffer.length() > 0) {
                            addMessage(buffer.toString());
                        } else {
                            // dialogState is 1 for an error message, 4 when more than one card was
                            // drawn, and 2 for one card.
                            dialogState = drawn > 1 ? 4 : 2;
                        }
                        Message message = messageHandler.obtainMessage(20014, dialogState, 0, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 40: {
                    StringBuffer buffer = new StringBuffer();
                    ArrayList list = new ArrayList();
                    int kind = GameState.parseCardCollection(data, list, buffer);
                    String text = buffer.toString().trim();
                    if (text.length() > 0) {
                        addMessage(text);
                        break;
                    }
                    // Kinds 1, 2, 9 and 8 refresh page type 20021 with arg1 1, 3, 4 and 5; kind 1
                    // also stores the players in RoleCache when page 20012 is current.
                    if (kind == 1) {
                        BasePanel panel = MainActivity.gameView.currentPage();
                        if (panel != null && panel.type == 20012) {
                            for (int j = 0; j < list.size(); j++) {
                                RoleCache.add(list.get(j));
                            }
                            Message message = messageHandler.obtainMessage(20012, 1, 0, panel);
                            messageHandler.sendMessage(message);
                        }
                        if (panel != null && panel.type == 20021) {
                            ((CardListView) panel).pendingItems.addAll(list);
                            Message message = messageHandler.obtainMessage(20021, 1, 0, panel);
                            messageHandler.sendMessage(message);
                        }
                        break;
                    }
                    if (kind == 2) {
                        BasePanel panel = MainActivity.gameView.currentPage();
                        if (panel != null && panel.type == 20021) {
                            ((CardListView) panel).itemsList.addAll(list);
                            Message message = messageHandler.obtainMessage(20021, 3, 0, panel);
                            messageHandler.sendMessage(message);
                        }
                        break;
                    }
                    if (kind == 9) {
                        BasePanel panel = MainActivity.gameView.currentPage();
                        if (panel != null && panel.type == 20021) {
                            ((CardListView) panel).rankItems.clear();
                            ((CardListView) panel).rankItems.addAll(list);
                            Message message = messageHandler.obtainMessage(20021, 4, 0, panel);
                            messageHandler.sendMessage(message);
                        }
                        break;
                    }
                    if (kind == 8) {
                        BasePanel panel = MainActivity.gameView.currentPage();
                        if (panel != null && panel.type == 20021) {
                            ((CardListView) panel).recentItems.clear();
                            ((CardListView) panel).recentItems.addAll(list);
                            Message message = messageHandler.obtainMessage(20021, 5, 0, panel);
                            messageHandler.sendMessage(message);
                        }
                    }
                    break;
                }
                case 41:
                    if (GameState.parseWorldInfo(data) < 0) {
                        addMessage(Strings.get(2131100063, 0));
                        break;
                    }
                    if (worldPanel != null) {
                        Message message = messageHandler.obtainMessage(20051, 0, 0, worldPanel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                case 42: {
                    ArrayList list = new ArrayList();
                    ArrayList list1 = new ArrayList();
                    if (GameState.parseBonusLists(data, list, list1) >= 0) {
                        // A bonus list reply marks the bonus as not yet claimed, and packet 50
                        // below marks it claimed.
                        GameState.player.bonusClaimed = false;
                        BasePanel panel = MainActivity.gameView.currentPage();
                        if (panel != null && panel instanceof BonusPanelView) {
                            BonusPanelView bonusPanel = (BonusPanelView) panel;
                            bonusPanel.cardsA = list;
                            bonusPanel.cards = list1;
                            Message message = messageHandler.obtainMessage(20071, 1, 0, panel);
                            messageHandler.sendMessage(message);
                        }
                    }
                    break;
                }
                case 44: {
                    StringBuffer buffer = new StringBuffer();
                    UpgradeInfo info = new UpgradeInfo();
                    int parsed = GameState.parseUpgradeInfo(data, info, buffer);
                    if (buffer.length() > 0) {
                        addMessage(buffer.toString());
                        result = parsed;
                        break;
                    }
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel != null && panel.type == 20017) {
                        ((UpgradePanel) panel).upgradeData = info;
                        Message message = messageHandler.obtainMessage(20017, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 46: {
                    StringBuffer buffer = new StringBuffer();
                    result = GameState.parseShopPurchase(data, buffer);
                    String text = buffer.toString().trim();
                    if (text.length() > 0) {
                        addMessage(text);
                        break;
                    }
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel.type != 20005) {
                        break;
                    }
                    Message message = messageHandler.obtainMessage(20005, ShopPanel.buyMode, 0, panel);
                    messageHandler.sendMessage(message);
                    break;
                }
                case 47: {
                    if (GameState.parseArenaList(data) < 0) {
                        addMessage(TextUtil.errorText);
                        break;
                    }
                    BasePanel panel = currentPage();
                    if (panel != null && panel.type == 20055) {
                        Message message = messageHandler.obtainMessage(20055, 0, 0, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 48: {
                    if (GameState.parseArenaUpdate(data) < 0) {
                        addMessage(TextUtil.errorText);
                        break;
                    }
                    BasePanel panel = currentPage();
                    if (panel != null && panel.type == 20055) {
                        Message message = messageHandler.obtainMessage(20055, 0, 0, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 49: {
                    int parsed = GameState.parseMatchBoard(data);
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel != null && panel instanceof MatchBoardView) {
                        Message message = messageHandler.obtainMessage(20030, 3, parsed, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 50:
                    if (GameState.parseBonusClaim(data, new StringBuffer()) >= 0) {
                        GameState.player.bonusClaimed = true;
                        BasePanel panel = MainActivity.gameView.currentPage();
                        if (panel != null && panel instanceof BonusPanelView) {
                            Message message = messageHandler.obtainMessage(20071, 0, 0, panel);
                            messageHandler.sendMessage(message);
                        }
                    }
                    break;
                case 54:
                    if (GameState.parseRoleCreate(data) < 0) {
                        addMessage(TextUtil.errorText);
                        break;
                    }
                    result = 16;
                    break;
                case 55: {
                    ArrayList list = new ArrayList();
                    if (GameState.parseLevelBar(data, list) < 0) {
                        addMessage(TextUtil.errorText);
                        break;
                    }
                    if (levelBarView != null) {
                        // The list and a loaded flag of 1 are stored under the rank type currently
                        // selected in the level bar.
                        levelBarView.itemLists.put(RankData.rankTypes[levelBarView.selected], list);
                        levelBarView.flags.put(RankData.rankTypes[levelBarView.selected], 1);
                        Message message = messageHandler.obtainMessage(20072, 0, 0, levelBarView);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 57:
                    bonusList = GameState.parseNameList(data);
                    // When the download dialog has counted neither bytes nor total, the result is
                    // 3. An error text goes to the progress dialog. Otherwise one random name is
                    // removed and posted to soundHandler with what 1, and the result is 4.
                    if (MemoryCleanDialog.downloaded == 0L && MemoryCleanDialog.totalBytes == 0L) {
                        result = 3;
                        break;
                    }
                    if (TextUtil.errorText != null && TextUtil.errorText.length() > 0) {
                        postUpdateMessage(5, 0, TextUtil.errorText);
                        break;
                    }
                    if (bonusList != null && bonusList.size() > 0) {
                        int index = TextUtil.random(bonusList.size());
                        String text = (String) bonusList.remove(index);
                        Message message = soundHandler.obtainMessage(1, text);
                        soundHandler.sendMessage(message);
                        result = 4;
                        break;
                    }
                    postUpdateMessage(5, 0, Strings.get(2131101491));
                    break;
                case 58: {
                    BattleRequest request = GameState.parseBattleRequest(data);
                    if (request == null) {
                        postUpdateMessage(5, 0, TextUtil.errorText != null && TextUtil.errorText.length() > 0 ? TextUtil.errorText : Strings.get(2131101499));
                        break;
                    }
                    // Type 0 requests go through handleBattleRequest, any other type through
                    // handleBattleResult.
                    if (request.type == 0) {
                        result = handleBattleRequest(request);
                        break;
                    }
                    result = handleBattleResult(request);
                    break;
                }
                case 59: {
                    int code = GameState.parseLoginResult(data);
                    if (code >= 0) {
                        GameConfig.save();
                        // With auto-enter, the host string of the saved server is posted to
                        // soundHandler with what 0 and the result stays 0. A missing or unknown
                        // saved server only shows a message. Without auto-enter the result is 8.
                        if (ServerSelectPanel.autoEnter) {
                            if (GameConfig.serverName != null && !"".equals(GameConfig.serverName.trim())) {
                                byte index = TextUtil.indexOf(TextUtil.serverNames, GameConfig.serverName);
                                if (index >= 0 && index < TextUtil.serverHosts.length) {
                                    Message message = soundHandler.obtainMessage(0, TextUtil.serverHosts[index]);
                                    soundHandler.sendMessage(message);
                                    break;
                                }
                                addMessage(Strings.get(2131100255));
                                break;
                            }
                            addMessage(Strings.get(2131100258));
                            break;
                        }
                        result = 8;
                        break;
                    }
                    // A negative code returns to login, state 6: -11 shows nothing, -45 shows
                    // GameState.loginErrorText, and any other code shows the text for that code
                    // cast to a byte.
                    if (code != -11) {
                        String text = TextUtil.getErrorText((int) (byte) code);
                        if (code == -45) {
                            addMessage(GameState.loginErrorText);
                        } else {
                            addMessage(text);
                        }
                    }
                    result = 6;
                    break;
                }
                case 60: {
                    if (GameState.parseRoleSelect(data) < 0) {
                        addMessage(TextUtil.errorText);
                        messageHandler.sendMessage(messageHandler.obtainMessage(20046, serverSelectPanel));
                        break;
                    }
                    byte index = TextUtil.indexOf(TextUtil.serverNames, GameConfig.serverName);
                    if (index >= 0 && index < TextUtil.serverHosts.length) {
                        // One role is selected at once and its level and VIP are written at
                        // pendingIndex, giving 19. Several roles give 15. No role, or a single
                        // null entry, gives 16. Every path except several roles stores the push
                        // host and saves.
                        if (cardList.size() == 1) {
                            RoleInfo role = (RoleInfo) cardList.get(0);
                            if (role != null) {
                                GameState.player = null;
                                GameState.roleId = role.id;
                                if (TextUtil.serverLevels != null && pendingIndex >= 0 && pendingIndex < TextUtil.serverLevels.length) {
                                    TextUtil.serverLevels[pendingIndex] = String.valueOf(role.level);
                                }
                                if (TextUtil.serverVips != null && pendingIndex >= 0 && pendingIndex < TextUtil.serverVips.length) {
                                    TextUtil.serverVips[pendingIndex] = String.valueOf(role.vip);
                                }
                                PushConfig.host = PushService.getHost(TextUtil.serverHosts[index]);
                                GameConfig.save();
                                PushConfig.save();
                                result = 19;
                                break;
                            }
                        } else if (cardList.size() > 1) {
                            result = 15;
                            break;
                        }
                        PushConfig.host = PushService.getHost(TextUtil.serverHosts[index]);
                        GameConfig.save();
                        PushConfig.save();
                        result = 16;
                        break;
                    }
                    // The saved server name is not in the list: a message is shown and the server
                    // page is told with 20046.
                    addMessage(Strings.get(2131100255));
                    messageHandler.sendMessage(messageHandler.obtainMessage(20046, serverSelectPanel));
                    break;
                }
                case 63: {
                    int parsed = GameState.parseRoleList(data, cardList);
                    if (parsed < 0) {
                        addMessage(TextUtil.errorText);
                        messageHandler.sendMessage(messageHandler.obtainMessage(20053, nameGenPanel));
                        break;
                    }
                    Analytics.playSound(5, 0);
                    result = parsed;
                    break;
                }
                case 64: {
                    int parsed = GameState.parseRoleListUpdate(data, cardList);
                    if (parsed < 0) {
                        addMessage(TextUtil.errorText);
                        break;
                    }
                    result = parsed;
                    break;
                }
                case 65:
                    result = GameState.parseRoleState(data);
                    break;
                case 66: {
                    GameState.parseSettings(data);
                    break;
                }
                case 69: {
                    StringBuffer buffer = new StringBuffer();
                    if (GameState.parseMessageList(data, new Vector(), buffer) < 0) {
                        addMessage(buffer.toString());
                    } else if (currentPage() instanceof CardListView) {
                        messageHandler.sendMessage(messageHandler.obtainMessage(20021, 6, 0, currentPage()));
                    }
                    break;
                }
                case 76:
                case 108: {
                    StringBuffer buffer = new StringBuffer();
                    int parsed = GameState.parseActionResult(data, buffer);
                    String text = buffer.toString().trim();
                    if (text.length() > 0) {
                        addMessage(text);
                        result = parsed;
                    }
                    break;
                }
                case 79: {
                    StringBuffer buffer = new StringBuffer();
                    result = GameState.parseUpgrade2Result(data, buffer);
                    String text = buffer.toString().trim();
                    if (text.length() > 0) {
                        addMessage(text);
                        break;
                    }
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel.type != 20006) {
                        break;
                    }
                    Message message = messageHandler.obtainMessage(20006, 0, 0, panel);
                    messageHandler.sendMessage(message);
                    break;
                }
                case 80: {
                    StringBuffer buffer = new StringBuffer();
                    int parsed = GameState.parseTaskResult(data, buffer);
                    String text = buffer.toString().trim();
                    if (text.length() > 0) {
                        addMessage(text);
                        result = parsed;
                        break;
                    }
                    // Task types 12, 13 and 1 each refresh their own page type (20033, 20062,
                    // 20043) when that page is current.
                    if (GameState.getTaskType(parsed) == 12) {
                        BasePanel panel = currentPage();
                        if (panel != null && panel.type == 20033) {
                            Message message = messageHandler.obtainMessage(20033, 0, 0, panel);
                            messageHandler.sendMessage(message);
                        }
                        break;
                    }
                    if (GameState.getTaskType(parsed) == 13) {
                        BasePanel panel = currentPage();
                        if (panel != null && panel.type == 20062) {
                            Message message = messageHandler.obtainMessage(20062, 0, 0, panel);
                            messageHandler.sendMessage(message);
                        }
                        break;
                    }
                    if (GameState.getTaskType(parsed) == 1) {
                        BasePanel panel = currentPage();
                        if (panel != null && panel.type == 20043) {
                            Message message = messageHandler.obtainMessage(20043, 0, 0, panel);
                            messageHandler.sendMessage(message);
                        }
                    }
                    break;
                }
                case 85:
                    GameState.parseTutorialStep(data);
                    break;
                case 90: {
                    StringBuffer buffer = new StringBuffer();
                    result = GameState.parseUnitDetail(data, buffer);
                    String text = buffer.toString().trim();
                    if (text.length() > 0) {
                        addMessage(text);
                        break;
                    }
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel.type != 20008) {
                        break;
                    }
                    // arg1 carries the id of the page's selected item, or 0 when nothing is
                    // selected.
                    Message message = messageHandler.obtainMessage(20008, panel.selectedItem == null ? 0 : panel.selectedItem.id, 0, panel);
                    messageHandler.sendMessage(message);
                    break;
                }
                case 91: {
                    ArrayList list = new ArrayList();
                    ArrayList list1 = new ArrayList();
                    GameState.parseRanking(data, (List) list, (List) list1);
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel instanceof ProfileScreen) {
                        ProfileScreen rankPanel = (ProfileScreen) panel;
                        rankPanel.setItems(list, list1);
                        Message message = messageHandler.obtainMessage(20068, rankPanel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 92: {
                    GameState.parseRankingUpdate(data);
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel instanceof ProfileScreen) {
                        Message message = messageHandler.obtainMessage(20068, 1, 0, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 93: {
                    GameState.parseRankingReward(data);
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel instanceof ProfileScreen) {
                        Message message = messageHandler.obtainMessage(20068, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 99:
                    break;
                case 109: {
                    GameState.parseGiftList(data);
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel != null && panel.type == 20064) {
                        Message message = messageHandler.obtainMessage(20064, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 110: {
                    GameState.parseGiftUpdate(data);
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel != null && panel.type == 20064) {
                        Message message = messageHandler.obtainMessage(20064, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 111: {
                    GameState.parseShopItems(data);
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel != null && panel.type == 20005) {
                        Message message = messageHandler.obtainMessage(20005, ShopPanel.itemsMode, 0, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 112: {
                    GameState.parseShopDiscounts(data);
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel != null && panel.type == 20005) {
                        Message message = messageHandler.obtainMessage(20005, ShopPanel.discountMode, 0, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 113: {
                    StringBuffer buffer = new StringBuffer();
                    result = GameState.parseForgeResult(data, buffer);
                    String text = buffer.toString().trim();
                    if (text.length() > 0) {
                        addMessage(text);
                        break;
                    }
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel.type != 20007) {
                        break;
                    }
                    Message message = messageHandler.obtainMessage(20007, 0, 0, panel);
                    messageHandler.sendMessage(message);
                    break;
                }
                case 114: {
                    GameState.parseMailList(data);
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel.type == 20004) {
                        Message message = messageHandler.obtainMessage(20004, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 115: {
                    ArrayList list = GameState.parseTabItems(data);
                    // This reply goes to the tabbed grid view that was last shown, not to the
                    // current page.
                    BasePanel panel = TabbedGridView.shown;
                    if (panel instanceof TabbedGridView) {
                        ((TabbedGridView) panel).items6 = list;
                        Message message = messageHandler.obtainMessage(20011, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 116: {
                    GameState.parseNoticeData(data);
                    break;
                }
                case 117: {
                    ArrayList list = GameState.parseRecordList(data);
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel instanceof MissionPanel) {
                        ((MissionPanel) panel).stages = list;
                        Message message = messageHandler.obtainMessage(20025, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 118: {
                    ArrayList list = GameState.parseDialogCards(data);
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel instanceof CardListDialog) {
                        ((CardListDialog) panel).items7 = list;
                        Message message = messageHandler.obtainMessage(20035, panel);
                        messageHandler.sendMessage(message);
                    } else if (panel instanceof ResultView && list.size() > 0) {
                        ((ResultView) panel).selection = (ArmySlot) list.get(0);
                        messageHandler.sendMessage(messageHandler.obtainMessage(20038, panel));
                    }
                    break;
                }
                case 119: {
                    GameState.parseExtraData(data);
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel != null && panel.type == 20006) {
                        Message message = messageHandler.obtainMessage(20006, 2, 0, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 120:
                    result = GameState.parseStateChange(data);
                    break;
                case 121: {
                    ItemData detail = GameState.parseUpgradeDetail(data);
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel != null && panel.type == 20006) {
                        ((UpgradePanel2) panel).selectedCard = detail;
                        Message message = messageHandler.obtainMessage(20006, 1, 0, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 122: {
                    ShopDetail detail = GameState.parseShopDetail(data);
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel != null && panel.type == 20005) {
                        ((ShopPanel) panel).detail = detail;
                        Message message = messageHandler.obtainMessage(20005, ShopPanel.detailMode, 0, panel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 124: {
                    ArrayList list = GameState.parseOverlayList(data);
                    BasePanel panel = MainActivity.gameView.currentPage();
                    if (panel != null && panel instanceof OverlayPanelView) {
                        OverlayPanelView overlayPanel = (OverlayPanelView) panel;
                        overlayPanel.cards = list;
                        Message message = messageHandler.obtainMessage(20066, 1, 0, overlayPanel);
                        messageHandler.sendMessage(message);
                    }
                    break;
                }
                case 125: {
                    String orderId = GameState.parseChargeOrder(data);
                    if (orderId == null) {
                        addMessage(TextUtil.errorText);
                    } else {
                        // A parsed order id starts payment; a null id shows the parse error text.
                        MainActivity.instance.startPay(orderId);
                    }
                    break;
                }
                case 126: {
                    StringBuffer buffer = new StringBuffer();
                    int code = GameState.parseKick(data, buffer);
                    // A kick stores its message with the code and text, logs out, and returns 6
                    // (the login state).
                    GameState.kickMessage = Strings.get(2131100251, 0) + code + " " + buffer.toString();
                    GameState.logout();
                    result = 6;
                    break;
                }
                default: {
                    // Same error code as handleResponse: the first two bytes read little-endian,
                    // then result -100.
                    int code = data != null && data.length >= 2 ? data[0] & 0xff | (data[1] & 0xff) << 8 : type;
                    TextUtil.errorText = Strings.get(2131100261, 0) + code;
                    result = -100;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Draws one frame while not loading and with a canvas. The state's draw phase comes first,
     * then the pages, the timed notice on top, and finally the hint frame counter.
     */
    public final void render() {
        if (!loading && canvas != null) {
            handleFrameState(currentState, 4, 0);
            BasePanel localBasePanel = currentPage();
            if (localBasePanel != null) {
                // An overlay page draws every page of the stack from the bottom up so the pages
                // below stay visible; a normal page draws only itself.
                if (localBasePanel.isOverlay()) {
                    int size = pageStack.size();
                    for (int i = 0; i < size; i++) {
                        BasePanel localBasePanel2 = (BasePanel) pageStack.elementAt(i);
                        if (localBasePanel2 != null) {
                            localBasePanel2.draw(canvas, paint);
                        }
                    }
                } else {
                    localBasePanel.draw(canvas, paint);
                }
            }
            if (noticeShown) {
                ImageRenderer.drawMarkerOverlay(canvas, paint, noticeText, noticeActive);
            }
            if (lastHintId != -1) {
                frameAdvance++;
            }
        }
    }

    /**
     * Posts message 6 to the progress dialog with the kind in arg1 and the value in arg2, only
     * while that dialog exists. A null object becomes a plain Object, so obj is never null.
     */
    public final void postUpdateMessage(int paramInt1, int paramInt2, Object paramObject) {
        if (memoryCleanDialog != null) {
            Message localMessage = messageHandler.obtainMessage(6, paramInt1, paramInt2, paramObject == null ? new Object() : paramObject);
            messageHandler.sendMessage(localMessage);
        }
    }

    /**
     * Takes the given page out of the stack wherever it is, announces the new top page, then
     * releases the given page and parks it for image cleanup. An empty stack gets the action menu
     * back, created if needed, and resets the press timer.
     */
    public final void setCurrentPanel(BasePanel paramBasePanel) {
        if (paramBasePanel != null) {
            pageStack.removeElement(paramBasePanel);
        }
        BasePanel localBasePanel = currentPage();
        if (localBasePanel != null) {
            stateHandler.sendEmptyMessage(localBasePanel.type);
            if (localBasePanel.type == 1) {
                needsRedraw = true;
            }
        } else {
            if (actionMenu == null) {
                actionMenu = new ActionMenuView(context);
            }
            lastPressTime = System.currentTimeMillis();
            pageStack.addElement(actionMenu);
            stateHandler.sendEmptyMessage(1);
            needsRedraw = true;
        }
        if (paramBasePanel != null) {
            paramBasePanel.release();
            closedPages.add(paramBasePanel);
        }
    }

    /**
     * Empties the whole stack, releasing every page except the action menu. It then notifies
     * clearHandler and, when asked and an action menu exists, puts that menu back as the only
     * page.
     */
    public final void popPage(boolean paramBoolean) {
        while (!pageStack.isEmpty()) {
            removeTopPage(true);
        }
        clearHandler.sendEmptyMessage(0);
        if (paramBoolean && actionMenu != null) {
            stateHandler.sendEmptyMessage(1);
            pageStack.addElement(actionMenu);
        }
        needsRedraw = true;
    }

    /**
     * Clears all pointer state and the pending touch point, so nothing from the last gesture
     * reaches a page.
     */
    public final void resetTouch() {
        touchState = 0;
        touchStartX = -999999.0F;
        touchStartY = -999999.0F;
        touchEnded = false;
        touchActive = false;
        tickCount = 0;
        doubleTap = false;
        flingPending = false;
    }

    /**
     * Stacks a page on top and announces its type; a null page is ignored.
     */
    public final void pushPanel(BasePanel paramBasePanel) {
        if (paramBasePanel != null) {
            pageStack.addElement(paramBasePanel);
            stateHandler.sendEmptyMessage(paramBasePanel.type);
        }
    }

    /**
     * Runs one frame of the state machine. A different state from the update phase wins. A queued
     * state is taken only when the update asked for no change, one per frame, and switches even if
     * it equals the current state, which re-runs leave and enter.
     */
    public final void update() {
        int action = pendingAction;
        pendingAction = 0;
        int next = handleFrameState(currentState, 2, action);
        if (next != 0 && next != currentState) {
            handleFrameState(currentState, 3, 0);
            // low byte: next state, second byte: argument for entering it
            currentState = next & 0xff;
            // For example next = 10 | (3 << 8) = 778 leaves the current state, stores 10 and
            // enters it with argument 3.
            handleFrameState(currentState, 1, next >> 8 & 0xff);
        } else if (pendingCommands.size() > 0) {
            int intValue;
            synchronized (pendingCommands) {
                Integer localInteger = (Integer) pendingCommands.firstElement();
                // A null head returns without removing it, so a null entry would block the queue;
                // queueCommand itself only adds boxed positive numbers.
                if (localInteger == null) {
                    return;
                }
                intValue = localInteger;
                pendingCommands.removeElementAt(0);
            }
            if (intValue != 0) {
                handleFrameState(currentState, 3, 0);
                currentState = intValue & 0xff;
                handleFrameState(currentState, 1, intValue >> 8 & 0xff);
            }
        }
    }

    /**
     * Replaces the whole stack with the given page; the pages removed are released and parked as
     * in removeTopPage. A null page leaves the stack untouched.
     */
    public final void addPanel(BasePanel paramBasePanel) {
        if (paramBasePanel != null) {
            while (!pageStack.isEmpty()) {
                removeTopPage(true);
            }
            pushPanel(paramBasePanel);
        }
    }

    /**
     * Returns the top page, or null when the stack is empty or its top is null.
     */
    public final BasePanel currentPage() {
        return !pageStack.isEmpty() && pageStack.lastElement() != null ? (BasePanel) pageStack.lastElement() : null;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Action codes 0, 1 and 2 are MotionEvent down, up and move. Gesture state is recorded
        // only while not loading, except the move scrolling.
        switch (event.getAction()) {
            case 0: {
                lastEventX = event.getX();
                float x = event.getX();
                float y = event.getY();
                if (!loading) {
                    swipeOffsets.clear();
                    touchActive = true;
                    touchStartX = x;
                    touchStartY = y;
                    dragStartX = x;
                    dragStartY = y;
                    touchState = 1;
                    touchDownTime = System.currentTimeMillis();
                }
                break;
            }
            case 1: {
                lastEventX = -1.0F;
                float x = event.getX();
                float y = event.getY();
                if (!loading) {
                    touchState = 3;
                    touchUpTime = System.currentTimeMillis();
                    // a quick horizontal swipe keeps scrolling with decreasing steps
                    if (ActionMenuView.lastScrollTime > 0L && System.currentTimeMillis() - ActionMenuView.lastScrollTime < 100L && Math.abs(x - dragStartX) > ImageRenderer.scale * 50.0F
                            && touchUpTime - touchDownTime < 200L) {
                        int base = (int) (ImageRenderer.scale * 50.0F);
                        int step = (int) (100.0F * ImageRenderer.scale) / 20;
                        for (int i = 0; i < 20; i++) {
                            int offset = (10 - i) * step + base;
                            if (offset < 0) {
                                offset = 0;
                            }
                            swipeOffsets.add(Integer.valueOf(offset * (x > dragStartX ? -1 : 1)));
                        }
                    }
                    touchEnded = true;
                    touchStartX = x;
                    touchStartY = y;
                    flingPending = true;
                    // Within 200 ms of the previous release and within 12 pixels on either axis
                    // counts as a double tap, and it replaces the fling.
                    if (touchUpTime - lastTapTime < 200L && (Math.abs(lastTouchX - x) < 12.0F || Math.abs(lastTouchY - y) < 12.0F)) {
                        doubleTap = true;
                        flingPending = false;
                    }
                    lastTouchX = x;
                    lastTouchY = y;
                    lastTapTime = System.currentTimeMillis();
                }
                break;
            }
            case 2: {
                float x = event.getX();
                float y = event.getY();
                if (!(lastEventX < 0.0F)) {
                    // Moving right by d pixels lowers scrollX by d and moving left raises it by d,
                    // so the view follows the finger.
                    if (event.getX() > lastEventX) {
                        ActionMenuView.lastScrollTime = System.currentTimeMillis();
                        BattleManager.scrollX = (int) (BattleManager.scrollX - (event.getX() - lastEventX));
                    }
                    if (event.getX() < lastEventX) {
                        ActionMenuView.lastScrollTime = System.currentTimeMillis();
                        BattleManager.scrollX = (int) (BattleManager.scrollX + (lastEventX - event.getX()));
                    }
                }
                lastEventX = event.getX();
                // Moves only become drags 200 ms after the pointer went down; earlier moves keep
                // the down point for the page.
                if (!loading && System.currentTimeMillis() - touchDownTime >= 200L) {
                    touchState = 2;
                    touchStartX = x;
                    touchStartY = y;
                }
                break;
            }
            default:
                break;
        }
        // Touch targets are cleared before the gesture detector sees the event.
        GameState.touchTargets.clear();
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Each new surface gets a new render command and a new render thread; the old thread is only
     * flagged to stop, and the image, text and sprite caches are emptied first.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        paint.setTextSize(15.0F);
        renderCommand = new RenderCommand(null, paint);
        if (renderThread != null) {
            renderThread.stopped = true;
        }
        GameState.imageCache.clear();
        GameState.textCache.clear();
        BattleManager.sprites.clear();
        renderThread = new RenderThread(this, this.holder);
        renderThread.start();
    }

    /**
     * Flags the render thread to stop and drops the reference; this method does not wait for the
     * thread to finish.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (renderThread != null) {
            renderThread.stopped = true;
            renderThread = null;
        }
    }

    static final class BuildInfo {
        /**
         * False, so handleServerList always hides servers named with the test prefixes.
         */
        static final boolean debug = false;
    }

    /** chat lines from the server go to MessageLog */
    static final class PacketQueue {
        static final Object lock = new Object();

        /**
         * Copies sender, receiver, text, time and prefix into a log entry; a null packet adds
         * nothing. dispatchPacket calls this while holding lock.
         */
        static void enqueue(Packet packet) {
            if (packet == null) {
                return;
            }
            ralronia.game.Entry entry = new ralronia.game.Entry();
            entry.type = packet.type;
            entry.id = packet.senderId;
            entry.name = packet.sender;
            entry.color = packet.senderColor;
            entry.altId = packet.receiverId;
            entry.altName = packet.receiver;
            entry.altColor = packet.receiverColor;
            entry.code = packet.text;
            entry.amount = packet.time;
            entry.label = packet.prefix();
            MessageLog.add(entry);
        }
    }

    /** roles seen in chat, by id */
    static final class RoleCache {
        static final Hashtable roles = new Hashtable();

        /**
         * A null role is ignored, and a role with an id already cached replaces the older one.
         */
        static void add(RoleInfo role) {
            if (role != null) {
                roles.put(Integer.valueOf(role.id), role);
            }
        }

        /** A player entry of the friend list (kind 1 of packet 40) as a role seen in chat. */
        static void add(Object entry) {
            if (entry instanceof RoleInfo) {
                add((RoleInfo) entry);
            } else if (entry instanceof CardItem) {
                RoleInfo role = new RoleInfo();
                role.id = ((CardItem) entry).id;
                role.name = ((CardItem) entry).name;
                role.level = ((CardItem) entry).level;
                add(role);
            }
        }

        /**
         * Returns null for an id never cached.
         */
        static RoleInfo get(int id) {
            return (RoleInfo) roles.get(Integer.valueOf(id));
        }
    }

    static final class TickTimer {
        static long ticks = 0L;

        /**
         * Counts update ticks of state 10 and advances the renderer's frame counter in step.
         */
        static void tick() {
            ticks++;
            ImageRenderer.frameTick++;
        }
    }

    /**
     * A story script shown line by line over the battle. state: 0 idle, 1 loading, 2 done,
     * 3 showing, 5 closed.
     */
    public static final class Conversation {
        public int state = 0;
        public final Vector lines = new Vector();
        public int index = 0;

        /**
         * True only in state 3 while lines remain.
         */
        public final boolean isShowing() {
            return state == 3 && index < lines.size();
        }

        /**
         * Moving past the last line marks the script done with state 2.
         */
        public final void next() {
            index++;
            if (index >= lines.size()) {
                state = 2;
            }
        }

        /**
         * Returns null when index is outside the lines.
         */
        public final ralronia.script.ListItem currentLine() {
            return index >= 0 && index < lines.size() ? (ralronia.script.ListItem) lines.elementAt(index) : null;
        }

        /**
         * True when the battle dialog is missing or not shown.
         */
        public final boolean needsPanel() {
            return dialogPanel == null || !dialogPanel.isShown();
        }
    }

    /** the cards a player may pick before a battle, as screen rectangles */
    public static final class CardLayer {
        public final Vector rects = new Vector();
        public final Vector ids = new Vector();

        /**
         * Returns the id of the first rectangle containing the point, with the coordinates
         * truncated to ints, or 0 when none does; ids must stay parallel to rects.
         */
        public final int hitTest(float x, float y) {
            for (int i = 0; i < rects.size(); i++) {
                Rect rect = (Rect) rects.elementAt(i);
                if (rect != null && rect.contains((int) x, (int) y)) {
                    return ((Integer) ids.elementAt(i)).intValue();
                }
            }
            return 0;
        }
    }
}
