/*
 * Builds a modal panel with two grids side by side and three buttons below them. The left grid is
 * rebuilt from the player's slots by refreshCells; the right grid is built once from the item
 * template of the unit shown. Slot taps go through CellClickListener, which changes the shared
 * selectedIndex, calls sendMove on a second tap on another slot, and has refreshCells redraw the
 * left grid. The button listeners read item and pass self() on. Canvas drawing and the show, hide
 * and layout hooks do nothing; all content is made of child views.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ralronia.core.CardItem2;
import ralronia.core.Catalog;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Lineup;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.model.UnitData;
import ralronia.model.ItemTemplate;

public final class GridPanel extends BasePanel
{
    boolean active = false;
    int mode = 1;
    /**
     * May be null, in which case the title is empty and every right-grid cell shows the default
     * icon and label. Its targetId selects the template, and UpgradeClickListener reads its cost
     * and ids.
     */
    UnitData item = null;
    public TouchTimeListener touchListener = new TouchTimeListener(this);
    /**
     * -1 means no slot is selected; any other value is the index whose cell gets the highlighted
     * background when either grid builds its cells.
     */
    public int selectedIndex = -1;

    /**
     * Builds a header row of three images, then nine cells in rows of three; each cell is an icon
     * button plus a label taken from the template at the same index.
     */
    private LinearLayout buildCellGrid()
    {
        LinearLayout root = new LinearLayout(GameView.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        LinearLayout row = new LinearLayout(GameView.context);

        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        // The header has weight 1 and each cell row has weight 4; with three rows the header gets
        // 1/13 of the height and each row gets 4/13.
        root.addView(row, new LinearLayout.LayoutParams(-1, 0, 1.0F));

        ImageView img = new ImageView(GameView.context);
        img.setImageResource(2130838790);
        row.addView(img, new LinearLayout.LayoutParams(0, -1, 1.0F));
        img = new ImageView(GameView.context);
        img.setImageResource(2130838791);
        row.addView(img, new LinearLayout.LayoutParams(0, -1, 1.0F));
        img = new ImageView(GameView.context);
        img.setImageResource(2130838789);
        row.addView(img, new LinearLayout.LayoutParams(0, -1, 1.0F));

        for (int i = 0; i < 9; ++i)
        {
            // A new row starts at indexes 0, 3 and 6, so cell i lands in row i/3 and column i%3.
            if (i % 3 == 0)
            {
                row = new LinearLayout(GameView.context);

                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                root.addView(row, new LinearLayout.LayoutParams(-1, 0, 4.0F));
            }
            LinearLayout cell = new LinearLayout(GameView.context);

            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);

            if (i == this.selectedIndex)
                cell.setBackgroundResource(2130837697);
            else
                cell.setBackgroundResource(2130837696);

            row.addView(cell, new LinearLayout.LayoutParams(0, -1, 1.0F));

            int resId;
            if (this.item == null)
            {
                resId = 2130837666;
            } else
            {
                ItemTemplate template = Catalog.findTemplate(this.item.targetId);

                // A null template, null icons, an index past the array, or an icon number of 0 or
                // less all fall back to the same default icon. Example: an icons array of length 4
                // gives cells 4 to 8 the default.
                if (template == null)
                    resId = 2130837666;
                else if (template.icons == null)
                    resId = 2130837666;
                else if (i < 0 || i >= template.icons.length)
                    resId = 2130837666;
                else
                {
                    int n1 = template.icons[i];
                    if (n1 <= 0)
                        resId = 2130837666;
                    else
                        resId = TextUtil.iconResId(n1);
                }

            }

            ImageView p1 = new ImageButton(GameView.context);
            // Button ids run from 800000 to 800008, following the cell index.
            p1.setId(800000 + i);
            cell.addView(p1, -2, -2);

            p1.setBackgroundResource(resId);

            String msg = "";
            if (this.item == null)
            {
                msg = Strings.get(2131102129);
            }
            else
            {
                ItemTemplate template = Catalog.findTemplate(this.item.targetId);
                if (template == null)
                    msg = Strings.get(2131102129);
                else if (template.labels == null)
                    msg = Strings.get(2131102129);
                else if (i < 0 || i >= template.labels.length)
                    msg = Strings.get(2131102129);
                else
                {
                    // A null or empty label also falls back to the default string.
                    msg = template.labels[i];
                    if ((msg == null) || ("".equals(msg)))
                        msg = Strings.get(2131102129);
                }
            }
            ScaledTextView kdView = new ScaledTextView(GameView.context, msg, 24);

            cell.addView(kdView, -2, -2);
        }
        return root;
    }

    public GridPanel(Context context, UnitData info)
    {
        // Registers under panel id 20045, the same value the button listeners post with self() to
        // the resource handler.
        super(context, (short)20045, false);

        this.item = info;
        ImageView mLastTouchView = new ImageView(context);

        mLastTouchView.setBackgroundColor(1610612736);
        RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(-1, -1);

        // The full-screen backdrop is clickable, so a tap outside the box lands here and only
        // records the press time instead of reaching the views beneath.
        mLastTouchView.setOnClickListener(new LastTouchListener(this));
        addView(mLastTouchView, layoutParams0);

        RelativeLayout centerWidget = new RelativeLayout(GameView.context);
        // Example: on a 1080-pixel-wide screen this box is 864 pixels wide.
        RelativeLayout.LayoutParams centerP = new RelativeLayout.LayoutParams((int) (0.8D * ImageRenderer.screenWidth), -2);

        centerP.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(centerWidget, centerP);
        RelativeLayout main = new RelativeLayout(GameView.context);
        main.setBackgroundResource(2130838620);
        // This id is the anchor for the BELOW rule of the grid box, which places the grid under
        // main.
        main.setId(800000);
        // The header box matches the width of the centred box, and its height wraps the name.
        RelativeLayout.LayoutParams p0 = new RelativeLayout.LayoutParams((int) (0.8D * ImageRenderer.screenWidth), -2);

        p0.addRule(RelativeLayout.CENTER_HORIZONTAL);
        centerWidget.addView(main, p0);
        String name = "";

        if (this.item != null)
            name = this.item.name;
        ScaledTextView nameView = new ScaledTextView(GameView.context, name, 45);

        nameView.setId(800010);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextColor(-12364130);
        RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(-2, -2);
        lp11.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The top margin scales with the screen factor; for example, a scale of 2.0 gives 30
        // pixels.
        lp11.setMargins(0, (int)(15.0F * ImageRenderer.scale), 0, 0);
        main.addView(nameView, lp11);

        RelativeLayout gridWidget = new RelativeLayout(GameView.context);
        gridWidget.setId(800001);
        gridWidget.setBackgroundResource(2130839055);
        // The grid box is 80% of the screen width and 80% of its height; for example, a
        // 1920-pixel-tall screen gives 1536 pixels.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) (0.8D * ImageRenderer.screenWidth), (int) (ImageRenderer.screenHeight * 0.8D));

        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams1.addRule(RelativeLayout.BELOW, 800000);
        centerWidget.addView(gridWidget, layoutParams1);

        RelativeLayout contentRoot = new RelativeLayout(GameView.context);
        RelativeLayout.LayoutParams contentP = new RelativeLayout.LayoutParams(-1, -1);

        int padding = (int)(40.0F * ImageRenderer.scale);
        // The side margins equal the padding and the bottom margin is half of it; for example, a
        // scale of 1.5 gives 60, 60 and 30 pixels.
        contentP.setMargins(padding, 0, padding, padding >> 1);
        gridWidget.addView(contentRoot, contentP);

        ImageView topView = new ImageView(GameView.context);
        topView.setImageResource(2130838621);

        RelativeLayout.LayoutParams yy = new RelativeLayout.LayoutParams(-2, -2);
        yy.addRule(RelativeLayout.CENTER_HORIZONTAL);
        yy.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // topView is added after contentRoot, so RelativeLayout draws it over the top edge of the
        // grids.
        gridWidget.addView(topView, yy);

        LinearLayout contentLayout = new LinearLayout(GameView.context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentRoot.addView(contentLayout, -1, -1);

        LinearLayout topLayout = new LinearLayout(GameView.context);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout leftLayout = new LinearLayout(GameView.context);
        LinearLayout.LayoutParams leftP = new LinearLayout.LayoutParams(0, -1, 3.0F);
        // The left and centre columns both have weight 3, so they split the row in half.
        topLayout.addView(leftLayout, leftP);

        LinearLayout infoPanel = new LinearLayout(GameView.context);
        infoPanel.setOrientation(LinearLayout.VERTICAL);
        infoPanel.setGravity(Gravity.CENTER);
        int gridPadding = (int)(ImageRenderer.scale * 40.0F);
        infoPanel.setPadding(0, 0, gridPadding, 0);
        // infoPanel is filled here, and every cell listener is handed this same view to rebuild
        // later, so the slot column must stay in this view for the panel's whole life.
        refreshCells(infoPanel);
        leftLayout.addView(infoPanel, -1, -1);

        LinearLayout centerLayout = new LinearLayout(GameView.context);
        LinearLayout.LayoutParams centerP1 = new LinearLayout.LayoutParams(0, -1, 3.0F);
        topLayout.addView(centerLayout, centerP1);

        LinearLayout gridPanel = this.buildCellGrid();
        gridPanel.setPadding(gridPadding, 0, 0, 0);
        centerLayout.addView(gridPanel, -1, -1);

        // The top row has weight 5 and the button row weight 1, so the grids get 5/6 of the
        // content height.
        contentLayout.addView(topLayout, new LinearLayout.LayoutParams(-1, 0, 5.0F));

        LinearLayout bottomLayout = new LinearLayout(GameView.context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER);

        LinearLayout confirmLayout = new LinearLayout(GameView.context);
        confirmLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams confirmP1 = new LinearLayout.LayoutParams(0, -2, 1.0F);
        bottomLayout.addView(confirmLayout, confirmP1);

        // Each of the three buttons sits centred in an equal-weight third of the bottom row.
        MyImageButton confirmButton = new MyImageButton(GameView.context, 2130837880, 0, 0, 0);
        confirmLayout.addView(confirmButton, -2, -2);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        LinearLayout upgradeLayout = new LinearLayout(GameView.context);
        upgradeLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams upgradeP = new LinearLayout.LayoutParams(0, -2, 1.0F);
        bottomLayout.addView(upgradeLayout, upgradeP);

        MyImageButton upgradeButton = new MyImageButton(GameView.context, 2130838619, 0, 0, 0);
        upgradeLayout.addView(upgradeButton, -2, -2);
        upgradeButton.setOnClickListener(new UpgradeClickListener(this));

        LinearLayout refreshLayout = new LinearLayout(GameView.context);
        refreshLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams refreshP = new LinearLayout.LayoutParams(0, -2, 1.0F);
        bottomLayout.addView(refreshLayout, refreshP);

        MyImageButton refreshButton = new MyImageButton(GameView.context, 2130839082, 0, 0, 0);
        refreshLayout.addView(refreshButton, -2, -2);
        refreshButton.setOnClickListener(new RefreshClickListener(this));

        contentLayout.addView(bottomLayout, new LinearLayout.LayoutParams(-1, 0, 1.0F));
    }

    /**
     * Creates a type-2 command from slot from to slot to. execute runs on it before it joins the
     * queue, and the flush with false and 12 comes last.
     */
    public static void sendMove(byte from, byte to)
    {
        Command cmd = Command.create((byte) 2, from, to, 0);
        cmd.execute();
        Command.queue.addElement(cmd);
        GameState.flushCommands(false, (byte) 12);
    }

    /**
     * Left empty because every element is drawn by a child view.
     */
    @Override
    public final void drawContent(Canvas paramCanvas, Paint paramPaint)
    {
    }

    @Override
    public final void onHide()
    {
    }

    @Override
    public final void onShow()
    {
    }

    @Override
    public final void onLayoutChanged(float paramFloat1, float paramFloat2, byte paramByte)
    {
    }

    @Override
    protected final void onDraw(Canvas paramCanvas)
    {
        // Only defers to the parent; no extra drawing is done.
        super.onDraw(paramCanvas);
    }

    /**
     * Clears the given layout, then rebuilds the header and one cell per player slot; a null
     * layout is ignored. GameState.player must be set, because its lineup and slots are read here
     * without a check.
     */
    void refreshCells(LinearLayout widget)
    {
        if (widget != null)
        {
            widget.removeAllViews();
            LinearLayout linearLayout4 = new LinearLayout(GameView.context);
            linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout4.setGravity(Gravity.CENTER_HORIZONTAL);
            widget.addView(linearLayout4, new LinearLayout.LayoutParams(-1, 0, 1.0F));

            ImageView linearLayout = new ImageView(GameView.context);
            // These header images run in the reverse order of those in buildCellGrid.
            linearLayout.setImageResource(2130838789);
            linearLayout4.addView(linearLayout, new LinearLayout.LayoutParams(0, -1, 1.0F));
            linearLayout = new ImageView(GameView.context);
            linearLayout.setImageResource(2130838791);
            linearLayout4.addView(linearLayout, new LinearLayout.LayoutParams(0, -1, 1.0F));
            linearLayout = new ImageView(GameView.context);
            linearLayout.setImageResource(2130838790);
            linearLayout4.addView(linearLayout, new LinearLayout.LayoutParams(0, -1, 1.0F));


            Lineup rule = GameState.player.getLineup();
            int[] items = GameState.player.slots;

            // Rows of three follow slots.length: 9 slots give three full rows, while 10 would add
            // a fourth row with one cell.
            for (int i = 0; i < items.length; ++i)
            {
                if (i % 3 == 0)
                {
                    linearLayout4 = new LinearLayout(GameView.context);

                    linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout4.setGravity(Gravity.CENTER_HORIZONTAL);
                    widget.addView(linearLayout4, new LinearLayout.LayoutParams(-1, 0, 4));
                }

                LinearLayout cell = new LinearLayout(GameView.context);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER);

                if (i == this.selectedIndex)
                    cell.setBackgroundResource(2130837697);
                else
                    cell.setBackgroundResource(2130837696);

                linearLayout4.addView(cell, new LinearLayout.LayoutParams(0, -1, 1.0F));
                // A card id that findCard can't resolve leaves equip null, so the slot is handled
                // by the lock rules as if empty.
                CardItem2 equip = null;

                int equipId = items[i];

                // Integer.MAX_VALUE marks the player itself
                if (equipId == Integer.MAX_VALUE)
                    equip = GameState.player;
                else
                    equip = GameState.player.findCard(equipId);

                int resId;

                if (equip != null)
                    resId = TextUtil.iconResId(equip.iconId);
                else
                {
                    // Empty slots outside 0 to 9 get the default icon. Inside that range, the
                    // level from stat 10 (1 when there is no player) decides whether a locked
                    // image is shown.
                    if (i < 0 || i > 9)
                        resId = 2130837666;
                    else
                    {
                        int level = 1;

                        if (GameState.player != null)
                            level = GameState.player.getStat((byte) 10);

                        // The thresholds are: slots 0 to 2 need 20, slot 3 needs 5, slot 5 needs
                        // 10 and slots 6 to 8 need 15; slots 4 and 9 have none. Example: slot 7 at
                        // level 12 is below 15 and gets 2130838592.
                        if ((i == 0 || i == 1 || i == 2) && level < 20)
                            resId = 2130838594;
                        else if ((i == 3) && level < 5)
                            resId = 2130838598;
                        else if ((i == 5) && level < 10)
                            resId = 2130838591;
                        else if ((i == 6 || i == 7 || i == 8) && level < 15)
                            resId = 2130838592;
                        else
                        {
                            // Unlocked empty slots take an icon by column, so slots 0, 3 and 6
                            // share one image.
                            int n1 = i % 3;

                            if (n1 == 0)
                                resId = 2130837669;
                            else if (n1 == 1)
                                resId = 2130837667;
                            else if (n1 == 2)
                                resId = 2130837668;
                            else
                                resId = 2130837666;
                        }
                    }
                }

                // A lineup lock replaces any icon chosen above, even a filled slot's, but leaves
                // the label unchanged.
                if (rule != null && !rule.isSlotUnlocked(i))
                    resId = 2130838676;

                ImageView imageView = new ImageButton(GameView.context);
                imageView.setId(800000 + i);
                cell.addView(imageView, -2, -2);

                imageView.setBackgroundResource(resId);
                // Each button gets its own index and this same widget, so a tap can rebuild this
                // column.
                imageView.setOnClickListener(new CellClickListener(this, i, widget));

                String msg = "";

                if (equip != null)
                    msg = equip.getName();
                else
                {
                    if (i < 0 || i > 9)
                        msg = Strings.get(2131102129);
                    else
                    {
                        int n1 = 1;

                        if (GameState.player != null)
                            n1 = GameState.player.getStat((byte) 10);

                        // The labels follow the icon thresholds; for example, slot 3 at level 2
                        // shows the locked text formatted with "5". Otherwise the default string
                        // is used.
                        if ((i == 0 || i == 1 || i == 2) && n1 < 20)
                            msg = Strings.format(2131102130, String.valueOf(20));
                        else if ((i == 3) && n1 < 5)
                            msg = Strings.format(2131102130, String.valueOf(5));
                        else if ((i == 5) && n1 < 10)
                            msg = Strings.format(2131102130, String.valueOf(10));
                        else if ((i == 6 || i == 7 || i == 8) && n1 < 15)
                            msg = Strings.format(2131102130, String.valueOf(15));
                        else
                        {
                            msg = Strings.get(2131102129);
                        }
                    }
                }
                ScaledTextView textLabel = new ScaledTextView(GameView.context, msg, 22);

                cell.addView(textLabel, -2, -2);
            }
        }
    }
}
