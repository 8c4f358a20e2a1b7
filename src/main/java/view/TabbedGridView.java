/*
 * Builds a two-tab unit panel on top of BasePanel. buildInfoPanel fills the side column, view
 * 10000011, and calls refreshGrid, which rebuilds the grid column, view 10000010, from whatever
 * items6 holds at that moment. The tab and refresh listeners change mode, page and items6, then
 * call refreshGrid or queue requests themselves. Every list request goes through
 * GameState.buildListRequest with level, mode, page and a page size of 8.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.model.UnitData;

/**
 * Panel with two tabs (mode 0 and 1) showing up to 8 UnitData entries, four per row. A null items6
 * means no list has arrived yet, so refreshGrid shows loading and sends a request.
 */
public final class TabbedGridView extends BasePanel {
    public static int minPage = 0;
    public static int maxPage = 0;
    /**
     * Static handle to the most recently constructed panel; each new instance overwrites it in its
     * constructor.
     */
    public static TabbedGridView shown = null;
    /**
     * Page index sent with every list request. RefreshClickListener5 advances it in mode 1 and
     * wraps it to 0 when the list is missing or has fewer than 8 entries.
     */
    public int page = 0;
    public int mode = 0;
    /**
     * Sent both in list requests and by ItemUseClickListener with each use request.
     */
    public int level = 0;
    public ArrayList items6 = null;
    public String title;
    int[][] tabStyles = {
            {2130838987, 700},
            {2130837612, 300}
    };
    /**
     * Passed to setupPanel at construction; TabClickListener2 replaces the array on every tab
     * switch.
     */
    int[] iconsOff = {2130837530, 2130837854};
    int[] iconsOn = {2130838917, 2130838917};
    /**
     * A single instance is handed to setupPanel and to every later updateButtons call, so all tab
     * buttons share it.
     */
    public TabClickListener2 tabListener = new TabClickListener2(this);

    public TabbedGridView(Context context, int level, String title) {
        super(context, (short) 20011, true);
        shown = this;
        this.mode = 0;
        this.level = level;
        this.title = title;
        setupPanel(context, this.iconsOn[0], this.iconsOn, this.tabStyles, 5, this.iconsOff, this.tabListener);
    }

    /**
     * refreshGrid runs first and unconditionally, so the grid is rebuilt even with no player
     * loaded. The side column is built only when GameState.player is set and view 10000011 exists.
     * It is cleared first, so repeated calls replace the content instead of adding to it.
     */
    public final void buildInfoPanel() {
        LinearLayout actions;
        refreshGrid();
        if (GameState.player != null) {
            LinearLayout panel = (LinearLayout) findViewById(10000011);
            if (panel != null) {
                panel.removeAllViews();
                panel.setOrientation(LinearLayout.VERTICAL);
                int padding = (int) (ImageRenderer.scale * 40.0f);
                // Vertical padding is 40 scaled px and horizontal padding half that; at scale 1.5
                // this gives 60 px top and bottom and 30 px on the sides.
                panel.setPadding(padding >> 1, padding, padding >> 1, padding);

                // This local title shadows the field; the detail line below reads the field
                // through this.title.
                String title = Strings.get(2131102151);
                ScaledTextView titleView = new ScaledTextView(GameView.context, title);
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextColor(-4156173);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so 35 is raw pixels and is not multiplied
                // by scale here.
                titleView.setTextSize(0, 35.0f);
                LinearLayout titleWrap = new LinearLayout(GameView.context);
                titleWrap.addView(titleView, new LinearLayout.LayoutParams(-1, -1));
                // Every row has height 0, with weights 2, 4, 4, 4 and 2. The title gets 2/16 of
                // the column height, each text block 4/16 and the button row 2/16.
                panel.addView(titleWrap, new LinearLayout.LayoutParams(-1, 0, 2.0f));

                String detail = Strings.format(2131102152, TextUtil.formatName(this.title));
                ScaledTextView detailView = new ScaledTextView(GameView.context, detail);
                LinearLayout detailWrap = new LinearLayout(GameView.context);
                detailWrap.addView(detailView);
                int pad = (int) (10.0f * ImageRenderer.scale);
                detailWrap.setPadding(0, pad, 0, pad);
                panel.addView(detailWrap, new LinearLayout.LayoutParams(-1, 0, 4.0f));

                String step1 = Strings.get(2131102153);
                ScaledTextView step1View = new ScaledTextView(GameView.context, step1);
                LinearLayout step1Wrap = new LinearLayout(GameView.context);
                step1Wrap.addView(step1View);
                pad = (int) (10.0f * ImageRenderer.scale);
                step1Wrap.setPadding(0, pad, 0, pad);
                panel.addView(step1Wrap, new LinearLayout.LayoutParams(-1, 0, 4.0f));

                String step2 = Strings.get(2131102154);
                ScaledTextView step2View = new ScaledTextView(GameView.context, step2);
                LinearLayout step2Wrap = new LinearLayout(GameView.context);
                step2Wrap.addView(step2View);
                pad = (int) (10.0f * ImageRenderer.scale);
                step2Wrap.setPadding(0, pad, 0, pad);
                panel.addView(step2Wrap, new LinearLayout.LayoutParams(-1, 0, 4.0f));

                MyImageButton refreshBtn = new MyImageButton(GameView.context, 2130837737, 0, 0, 0);
                actions = new LinearLayout(GameView.context);
                actions.setGravity(Gravity.CENTER);
                actions.addView(refreshBtn, new LinearLayout.LayoutParams(-2, -2));
                panel.addView(actions, new LinearLayout.LayoutParams(-1, 0, 2.0f));
                refreshBtn.setOnClickListener(new RefreshClickListener5(this));
            }
        }
    }

    /**
     * Does nothing if view 10000010 is absent. A null list shows a loading indicator and queues a
     * request. An empty list shows one centered message. Otherwise exactly eight cells are laid
     * out in two rows of four.
     */
    public final void refreshGrid() {
        LinearLayout grid = (LinearLayout) findViewById(10000010);
        int i;
        LinearLayout tabRow;
        LinearLayout cell;
        LinearLayout cellWrap;
        if (grid != null) {
            grid.removeAllViews();
            grid.setOrientation(LinearLayout.VERTICAL);
            if (this.items6 == null) {
                GameView.showLoading(grid, GameView.context);
                GameView.addQueuedText(GameState.buildListRequest(this.level, this.mode, this.page, 8));
            } else {
                GameView.removeLoading(grid);
                if (this.items6.size() == 0) {
                    String empty = Strings.get(2131102157);
                    ScaledTextView emptyView = new ScaledTextView(GameView.context, empty);
                    emptyView.setGravity(Gravity.CENTER);
                    grid.addView(emptyView, -1, -1);
                } else {
                    tabRow = null;
                    i = 0;
                    // Always eight passes. With 5 items, cells 0 to 4 show data and cells 5 to 7
                    // are blank backgrounds; entries past index 7 are never shown.
                    while (i < 8) {
                        UnitData item = null;
                        if (i < this.items6.size()) {
                            item = (UnitData) this.items6.get(i);
                        }
                        // Rows start at i = 0 and i = 4, so tabRow is always set before a cell is
                        // added to it.
                        if (i % 4 == 0) {
                            tabRow = new LinearLayout(GameView.context);
                            tabRow.setOrientation(LinearLayout.HORIZONTAL);
                            grid.addView(tabRow, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                        }
                        cell = new LinearLayout(GameView.context);
                        cell.setOrientation(LinearLayout.VERTICAL);
                        cell.setGravity(Gravity.CENTER);
                        cell.setBackgroundResource(2130837612);
                        if (item != null) {
                            String stars = Strings.get(2131102137);
                            ScaledTextView starView = new ScaledTextView(GameView.context, stars);
                            starView.setTextColor(-277701);
                            starView.setGravity(Gravity.CENTER);
                            cell.addView(starView);

                            ImageView icon = new ImageView(GameView.context);
                            icon.setBackgroundResource(TextUtil.getIconResId(item.iconType, item.iconIndex));
                            cell.addView(icon, -2, -2);

                            String itemName = item.name;
                            ScaledTextView nameView = new ScaledTextView(GameView.context, itemName);
                            nameView.setGravity(Gravity.CENTER);
                            cell.addView(nameView);

                            String ownedStr = "????";
                            // A count of zero or below shows the question-mark placeholder.
                            if (item.count > 0) {
                                ownedStr = String.valueOf(item.count);
                            }
                            String ownedLabel = Strings.get(2131099796) + ": " + ownedStr;
                            ScaledTextView ownedView = new ScaledTextView(GameView.context, ownedLabel);
                            ownedView.setGravity(Gravity.CENTER);
                            cell.addView(ownedView);

                            // Compares item.level with player stat 10 in steps of 5, choosing
                            // among five strings. With stat 30 and item level 22, the level is
                            // below 30 and 25 but at least 20, so the third string is used.
                            short levelType = item.level;
                            String status;
                            // Without a loaded player, a fallback string is used and no comparison
                            // is made.
                            if (GameState.player == null) {
                                status = Strings.get(2131100200);
                            } else {
                                int playerLevel = GameState.player.getStat((byte) 10);
                                if (levelType >= playerLevel) {
                                    status = Strings.get(2131102146);
                                } else if (levelType >= playerLevel - 5) {
                                    status = Strings.get(2131102147);
                                } else if (levelType >= playerLevel - 10) {
                                    status = Strings.get(2131102148);
                                } else {
                                    int playerLevel2 = playerLevel - 15;
                                    if (levelType >= playerLevel2) {
                                        status = Strings.get(2131102149);
                                    } else {
                                        status = Strings.get(2131102150);
                                    }
                                }
                            }

                            ScaledTextView statusView = new ScaledTextView(GameView.context, status);
                            statusView.setTextColor(-4156173);
                            statusView.setGravity(Gravity.CENTER);
                            cell.addView(statusView);

                            // Only cells with an item get a listener, so blank cells ignore
                            // clicks.
                            cell.setOnClickListener(new ItemUseClickListener(this, item));
                        }

                        cellWrap = new LinearLayout(GameView.context);
                        cellWrap.addView(cell);
                        int cellPad = (int) (ImageRenderer.scale * 2.0f);
                        cellWrap.setPadding(cellPad, cellPad, cellPad, cellPad);
                        // Width 0 with weight 1 gives the four cells in a row equal widths, each
                        // inside 2 scaled px of padding.
                        tabRow.addView(cellWrap, new LinearLayout.LayoutParams(0, -1, 1.0f));
                        i++;
                    }
                }
            }
        }
    }

    /**
     * The BasePanel hooks below are empty and drawContent draws nothing; all content is built as
     * child views.
     */
    @Override
    public final void onShow() {
    }

    @Override
    public final void drawContent(Canvas c, Paint paint) {
    }

    @Override
    public final void onHide() {
    }

    @Override
    protected final void onDraw(Canvas c) {
        super.onDraw(c);
    }
}
