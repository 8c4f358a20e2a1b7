/*
 * Builds a formation panel with three team slots above a scrollable card list. The constructor
 * lists the player card and at most four bag cards from CardItem2.getAll, and leaves the rest for
 * PanelListTouchListener to add on the first touch. It then builds the slot row from
 * GameState.playerCard.teamSlots. Card taps go to HeroCardClickListener and slot taps to
 * SlotClickListener2; both share selectedIndex, selecting and the selected item with this panel.
 * They change slots through the static helpers swapSlots, assignSlot and removeSlot, then call
 * buildSlotRow to redraw.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import ralronia.core.CardItem2;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

/* ====================================================================
 * FormationView2 -- 3-slot formation
 *
 * Formation panel with:
 *   - Slot row: 3 slot buttons showing assigned cards
 *   - Card list: scrollable list of all available cards
 *
 * Interaction:
 *   1. Tap a slot to select it (highlighted)
 *   2. Tap a card in the list to assign it to the selected slot
 *   3. Tap the same slot twice to clear it
 *   4. Tap two different slots to swap them
 * ==================================================================== */
public final class FormationView2 extends BasePanel {

    public FormationView2(Context context, int stageId, byte difficulty) {
        super(context, (short) 20034, true);
        this.stageId = stageId;
        this.difficulty = difficulty;

        // timeListener is passed here and already exists, because field initializers run before
        // the constructor body; setupPanel must run before the findViewById lookups below, each of
        // which skips its step when the view is absent.
        setupPanel(context, iconIds[0], iconIds, buttonIcons, 5, null, this.timeListener);

        // Build card list
        if (GameState.playerCard != null) {
            LinearLayout cardListContainer = (LinearLayout) findViewById(10000010);
            if (cardListContainer != null) {
                // Clears the container so the list is built from an empty layout each time.
                cardListContainer.removeAllViews();
                cardListContainer.setOrientation(LinearLayout.VERTICAL);
                cardListContainer.setPadding(
                        (int) (10.0f * ImageRenderer.scale),
                        (int) (10.0f * ImageRenderer.scale),
                        (int) (10.0f * ImageRenderer.scale),
                        (int) (20.0f * ImageRenderer.scale));

                // The player card itself is listed first, ahead of the bag items.
                CardItem2 selectedCard = GameState.playerCard;
                ArrayList bagItems = CardItem2.getAll();
                // With fewer than four bag items every item fits in the first pass, so moreItems
                // is cleared and extraLoaded is set, which makes the touch listener return at
                // once.
                if (bagItems.size() < 4) {
                    this.moreItems = false;
                    this.extraLoaded = true;
                }

                LinearLayout items = new LinearLayout(GameView.context);
                // Id 10000013 is how SlotClickListener2 finds this list to clear its highlight.
                items.setId(10000013);
                items.setOrientation(LinearLayout.VERTICAL);
                ScrollView sv = new ScrollView(GameView.context);
                sv.setSmoothScrollingEnabled(true);
                sv.setVerticalScrollBarEnabled(false);
                sv.setHorizontalScrollBarEnabled(false);
                sv.addView(items);
                cardListContainer.addView(sv);
                // The touch listener gets the full bag list and adds the entries from index 4 on,
                // the first time the scroll view is touched.
                sv.setOnTouchListener(new PanelListTouchListener(this, bagItems, items));

                LinearLayout selectedView = createItemView(selectedCard,
                        createItemClickListener(items, selectedCard));
                items.addView(selectedView);
                // A blank ImageView 4 scaled pixels high follows each entry as a spacer; width -2
                // is WRAP_CONTENT.
                items.addView(new ImageView(GameView.context), -2,
                        (int) (4.0f * ImageRenderer.scale));

                for (int i = 0; i < bagItems.size(); i++) {
                    CardItem2 bagItem = (CardItem2) bagItems.get(i);
                    LinearLayout itemView = createItemView(bagItem,
                            createItemClickListener(items, bagItem));
                    // List ids start at 800004 plus the bag index, the same scheme
                    // PanelListTouchListener uses, above the ids 800000 to 800003 given to the
                    // start button and slots.
                    itemView.setId(800004 + i);
                    items.addView(itemView);
                    items.addView(new ImageView(GameView.context), -2,
                            (int) (4.0f * ImageRenderer.scale));
                    // With four or more bag items the loop stops after index 3: for six items it
                    // adds entries 0 to 3, clears moreItems and leaves 4 and 5 to the touch
                    // listener.
                    if (this.moreItems && i + 1 >= 4) {
                        this.moreItems = false;
                        break;
                    }
                }
            }
        }

        buildSlotRow();

        // The start button gets the same stage id and difficulty that the panel received.
        MyImageButton startButton = (MyImageButton) findViewById(1000001);
        if (startButton != null) {
            startButton.setOnClickListener(
                    new ConfirmFormationListener(this, stageId, difficulty));
        }
    }

    /** Returns the team slot holding the given card id, or -1. */
    static int findSlotIndex(FormationView2 panel, int heroId) {
        // Returns the first matching index, so a duplicate id reports its lowest slot; with no
        // player card it falls through to -1. Listeners pass Integer.MAX_VALUE to look up the
        // player card itself.
        if (GameState.playerCard != null) {
            int[] allSlots = GameState.playerCard.teamSlots;
            for (int j = 0; j < allSlots.length; j++) {
                if (heroId == allSlots[j]) {
                    return j;
                }
            }
        }
        return -1;
    }

    /* ---- Slot row: 3 tappable slots ---- */

    final void buildSlotRow() {
        // Rebuilds the whole row on each call, so listeners call it after any slot or selection
        // change to redraw highlights and assignments; it does nothing without a player card or
        // the container view.
        if (GameState.playerCard == null) return;
        LinearLayout root = (LinearLayout) findViewById(10000011);
        if (root == null) return;
        root.removeAllViews();
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (10.0f * ImageRenderer.scale);
        // Vertical padding is half the horizontal: at scale 1.5, pad is 15 and top and bottom get
        // 7.
        root.setPadding(pad, pad >> 1, pad, pad >> 1);

        // Slot buttons row
        LinearLayout slotRow = new LinearLayout(GameView.context);
        slotRow.setOrientation(LinearLayout.HORIZONTAL);
        slotRow.setGravity(Gravity.CENTER);
        // Weights 4 and 1 give the slot row four fifths of the root's height and the bottom bar
        // one fifth; a height of 0 lets the weights decide.
        root.addView(slotRow, new LinearLayout.LayoutParams(-1, 0, 4.0f));

        // Slot 3 (left)
        LinearLayout s3 = buildSlotButton(2);
        // Slot indices are laid out 2, 1, 0 from left to right, and each view id is 800000 plus
        // the index plus one.
        s3.setId(800003);
        s3.setOrientation(LinearLayout.VERTICAL);
        s3.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 splits the row into three equal columns.
        slotRow.addView(s3, new LinearLayout.LayoutParams(0, -1, 1.0f));

        // Slot 2 (middle)
        LinearLayout s2 = buildSlotButton(1);
        s2.setId(800002);
        s2.setOrientation(LinearLayout.VERTICAL);
        s2.setGravity(Gravity.CENTER);
        slotRow.addView(s2, new LinearLayout.LayoutParams(0, -1, 1.0f));

        // Slot 1 (right)
        LinearLayout s1 = buildSlotButton(0);
        s1.setId(800001);
        s1.setOrientation(LinearLayout.VERTICAL);
        s1.setGravity(Gravity.CENTER);
        slotRow.addView(s1, new LinearLayout.LayoutParams(0, -1, 1.0f));

        root.addView(buildBottomBar(), new LinearLayout.LayoutParams(-1, 0, 1.0f));
    }

    /**
     * Builds one slot column with weights 10:1:1 of its height: an image button with the card's
     * icon, a name label and a status line.
     */
    private LinearLayout buildSlotButton(int slot) {
        LinearLayout slotLayout = new LinearLayout(GameView.context);
        slotLayout.setOrientation(LinearLayout.VERTICAL);
        slotLayout.setGravity(Gravity.CENTER);
        int margin = (int) (ImageRenderer.scale * 10.0f);
        slotLayout.setPadding(margin, margin, margin, margin);

        // teamSlots holds card ids, and Integer.MAX_VALUE stands for the player card itself; for
        // other ids card can be null, and the checks below then leave the name and status blank.
        int heroId = GameState.playerCard.teamSlots[slot];
        CardItem2 card = (heroId == Integer.MAX_VALUE)
                ? GameState.playerCard
                : GameState.playerCard.findCard(heroId);

        ImageButton slotBtn = new ImageButton(GameView.context);
        // The selected slot gets a different background, so buildSlotRow must be rerun after
        // selectedIndex changes for the highlight to move.
        if (selectedIndex == slot) {
            slotBtn.setBackgroundResource(2130838761);
        } else {
            slotBtn.setBackgroundResource(2130838760);
        }
        int imgResId = TextUtil.getIconResource(card);
        // A zero resource id means no icon is set, leaving only the background.
        if (imgResId != 0) {
            slotBtn.setImageResource(imgResId);
        }
        slotLayout.addView(slotBtn, new LinearLayout.LayoutParams(-1, 0, 10.0f));
        slotBtn.setOnClickListener(new SlotClickListener2(this, slot));

        // Label
        int labelId = 2131102132;
        // Slot 0 keeps the first label id; slots 1 and 2 pick the next two.
        if (slot == 1) {
            labelId = 2131102133;
        } else if (slot == 2) {
            labelId = 2131102134;
        }
        String label = TextUtil.formatLabel(Strings.get(labelId) + ":");
        if (card != null) {
            label = label + card.getName();
        }
        ScaledTextView slotLabel = new ScaledTextView(GameView.context, label, 28);
        slotLabel.setGravity(Gravity.CENTER);
        slotLayout.addView(slotLabel, new LinearLayout.LayoutParams(-1, 0, 1.0f));

        // Without a card, the status line holds a single space.
        String troopText = card != null
                ? Strings.get(2131102162) + " " + card.getStatus()
                : " ";
        ScaledTextView troopLabel = new ScaledTextView(GameView.context, troopText, 28);
        troopLabel.setGravity(Gravity.CENTER);
        slotLayout.addView(troopLabel, new LinearLayout.LayoutParams(-1, 0, 1.0f));

        return slotLayout;
    }

    /**
     * Lays out three spacer images, the start button with id 800000 and three more spacer images
     * in a horizontal row.
     */
    private LinearLayout buildBottomBar() {
        int i;

        LinearLayout bottomBar = new LinearLayout(GameView.context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER);

        LinearLayout leftSpacer = new LinearLayout(GameView.context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.addView(leftSpacer);
        for (i = 0; i < 3; i++) {
            ImageView spacer = new ImageView(GameView.context);
            spacer.setImageResource(2130838949);
            leftSpacer.addView(spacer);
        }

        LinearLayout actionContainer = new LinearLayout(GameView.context);
        bottomBar.addView(actionContainer);
        MyImageButton actionBtn = new MyImageButton(GameView.context, 2130838960, 0, 0, 0);
        actionBtn.setId(800000);
        actionContainer.addView(actionBtn, -2, -2);
        // StartBattleListener reads stageId and difficulty from this panel at click time, while
        // ConfirmFormationListener copies them when it is constructed.
        actionBtn.setOnClickListener(new StartBattleListener(this));

        LinearLayout rightSpacer = new LinearLayout(GameView.context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.addView(rightSpacer);
        for (i = 0; i < 3; i++) {
            ImageView spacer = new ImageView(GameView.context);
            spacer.setImageResource(2130838949);
            rightSpacer.addView(spacer);
        }
        return bottomBar;
    }

    /* ---- Static helpers that queue slot commands ---- */

    public static void swapSlots(byte slot1, byte slot2) {
        // Each helper packs a command, appends it to Command.queue and requests a refresh with
        // code 12.
        Command cmd = Command.create(FormationView2.SLOT_CMD_SWAP, slot1, slot2, 0);
        // In all three helpers, execute is called before the command is appended to the queue.
        cmd.execute();
        Command.queue.addElement(cmd);
        GameState.flushCommands(false, (byte) 12);
    }

    /**
     * Before assigning, every slot that holds heroId, or a card with the same templateId as the
     * hero, is removed; Integer.MAX_VALUE skips this scan. Example: with teamSlots {7, 12, 0} and
     * hero 12 going to slot 0, slot 1 is removed, and slot 0 is removed too if card 7 shares hero
     * 12's template.
     */
    public static void assignSlot(byte slot, int heroId) {
        if (GameState.playerCard != null) {
            if (GameState.playerCard != null && heroId != Integer.MAX_VALUE) {
                CardItem2 heroCard = GameState.playerCard.findCard(heroId);
                int[] allSlots = GameState.playerCard.teamSlots;
                for (int j = 0; j < allSlots.length; j++) {
                    if (allSlots[j] == heroId) {
                        removeSlot(j);
                    } else {
                        // A null result for either card skips the template comparison.
                        CardItem2 existing = GameState.playerCard.findCard(allSlots[j]);
                        if (heroCard != null && existing != null
                                && heroCard.templateId == existing.templateId) {
                            removeSlot(j);
                        }
                    }
                }
            }
            // This is queued after those removals, so it follows them in Command.queue.
            Command cmd = Command.create(FormationView2.SLOT_CMD_ASSIGN, slot, (byte) 0, heroId);
            cmd.execute();
            Command.queue.addElement(cmd);
            GameState.flushCommands(false, (byte) 12);
        }
    }

    public static void removeSlot(int slot) {
        // assignSlot's scan can call this for several slots in one assignment, and each call
        // queues and flushes its own command.
        Command cmd = Command.create(FormationView2.SLOT_CMD_REMOVE, (byte) slot, (byte) 0, 0);
        cmd.execute();
        Command.queue.addElement(cmd);
        GameState.flushCommands(false, (byte) 12);
    }

    public final View.OnClickListener createItemClickListener(LinearLayout parent, CardItem2 item) {
        // Each list entry gets its own listener, bound to its card and to the list layout that the
        // listener passes to highlightSelected.
        return new HeroCardClickListener(this, item, parent);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    /* ---- State ---- */

    public ClickTimeListener timeListener = new ClickTimeListener(this);
    /**
     * Index of the selected slot, or -1 for none; HeroCardClickListener sets it from
     * findSlotIndex, and both listeners reset it to -1 after a swap or assignment.
     */
    public int selectedIndex = -1;
    /**
     * Starts true and is set true again by every card tap; SlotClickListener2 branches on it and
     * clears it after handling a slot tap.
     */
    public boolean selecting = true;
    public int stageId = 0;
    public byte difficulty = 0;

    int[][] buttonIcons = new int[][]{
        new int[]{2130838988, 270},
        new int[]{2130838987, 730}
    };
    int[] iconIds = new int[]{2130838919};

    /**
     * moreItems makes the constructor stop after four bag items; extraLoaded true tells the touch
     * listener it has nothing more to add.
     */
    public boolean moreItems = true;
    public boolean extraLoaded = false;

    private static final byte SLOT_CMD_SWAP = 5;
    private static final byte SLOT_CMD_ASSIGN = 3;
    private static final byte SLOT_CMD_REMOVE = 4;
}
