/*
 * Builds the shop screen: a grid of GameState.shopItems, two per row, and a footer detail panel
 * for the selected item with quantity controls and a buy button. State is shared through the
 * fields tab, quantity, selected and initialized, which the tab, item, plus, minus and buy
 * listeners change before calling back into buildList, showDetail or updatePrice. buildList works
 * in two passes. While initialized is false, it shows a loading view, queues shopRequest(tab) and
 * sets the flag. Later calls draw the grid from whatever shopItems holds. updatePrice locates the
 * quantity and total labels by their ids, so it needs showDetail's views to be attached to this
 * panel.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import ralronia.core.Analytics;
import ralronia.core.Card;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

public final class ShopView extends BasePanel {
    /**
     * Category passed to GameState.shopRequest; TabClickListener sets it to 1 or 2.
     */
    public int  tab      = 1;
    /**
     * Purchase count shared with the plus, minus and buy listeners. It is kept between 1 and 99
     * and forced to 1 for unique items.
     */
    public byte quantity = 1;
    /**
     * Index into GameState.shopItems of the highlighted item; it is reset to 0 on each tab change.
     */
    public short selected  = 0;
    int[] tabIcons    = {2130838819};
    int[] iconIds = {2130838930};
    TabClickListener tabListener = new TabClickListener(this);
    /**
     * While false, the next buildList shows a loading view and requests shop data instead of
     * drawing the grid. That call sets it to true.
     */
    boolean initialized = false;

    /**
     * Creates the panel frame with the tab icons and tabListener, then sets a music state on
     * Analytics and applies it.
     */
    public ShopView(Context context) {
        super(context, (short)20043, true);
        int[][] catRects = {
            {2130838986, 330},
            {2130838987, 670}
        };
        buildPanel(context, iconIds[0], iconIds, catRects, 5, tabIcons, tabListener, false);
        Analytics.musicState = 10;
        Analytics.updateMusic();
    }

    /**
     * Rebuilds both the item list and the footer from scratch. It returns silently if there is no
     * player or the list or footer containers are missing.
     */
    public final void buildList() {
        if (GameState.player != null) {
            LinearLayout ll_footer = (LinearLayout) findViewById(10000010);
            if (ll_footer != null) {
                LinearLayout ll_list = (LinearLayout) findViewById(10000011);
                if (ll_list != null) {
                    // Base spacing of 10 units scaled to the screen, used for the paddings and
                    // margins of the grid.
                    int padding = (int)(10.0F * ImageRenderer.scale);
                    ll_footer.removeAllViews();
                    ll_list.setOrientation(LinearLayout.VERTICAL);
                    ll_list.setPadding(padding, padding, padding, padding);
                    ll_list.removeAllViews();
                    if (!initialized) {
                        initialized = true;
                        GameView.showLoading(ll_list, GameView.context);
                        GameView.addQueuedText(GameState.shopRequest(tab));
                        return;
                    }
                    // The detail panel is attached to the footer before showDetail runs, because
                    // updatePrice finds its labels with findViewById on this panel's view tree.
                    RelativeLayout rl_detail = new RelativeLayout(GameView.context);
                    ll_footer.addView(rl_detail, -1, -1);
                    showDetail(rl_detail);
                    LinearLayout vlayout = new LinearLayout(GameView.context);
                    vlayout.setOrientation(LinearLayout.VERTICAL);
                    ScrollView svlayout = new ScrollView(GameView.context);
                    svlayout.setSmoothScrollingEnabled(true);
                    svlayout.setVerticalScrollBarEnabled(false);
                    svlayout.setHorizontalScrollBarEnabled(false);
                    svlayout.addView(vlayout);
                    ll_list.addView(svlayout);
                    ArrayList<View> rllist = new ArrayList<View>();
                    RelativeLayout rl_item = new RelativeLayout(GameView.context);
                    LinearLayout hlayout = null;
                    // Rows are started by index, not by the count of non-null items, so a null
                    // entry leaves its slot in the row empty.
                    for (int i = 0; i < GameState.shopItems.size(); ++i) {
                        // two items per row
                        if (i % 2 == 0) {
                            hlayout = new LinearLayout(GameView.context);
                            vlayout.addView(hlayout);
                        }
                        final short itemIndex = (short)i;
                        Card item = (Card)GameState.shopItems.get(i);
                        if (item != null) {
                            rl_item = new RelativeLayout(GameView.context);
                            rllist.add(rl_item);
                            // The selected cell is highlighted and takes focus so the scroll view
                            // can bring it into view; the other cells get the plain background.
                            if (selected == i) {
                                rl_item.setBackgroundResource(2130839005);
                                rl_item.setFocusable(true);
                                rl_item.setFocusableInTouchMode(true);
                                rl_item.requestFocus();
                            } else {
                                rl_item.setBackgroundResource(2130839004);
                            }
                            // Each cell has weight 100. A cell in the left column is followed by a
                            // weight-2 spacer, which makes a thin gap between the columns.
                            hlayout.addView(rl_item, new LinearLayout.LayoutParams(0, -2, 100.0f));
                            if (i % 2 == 0) {
                                LinearLayout vspace = new LinearLayout(GameView.context);
                                hlayout.addView(vspace, new LinearLayout.LayoutParams(0, -2, 2.0f));
                            }
                            RelativeLayout.LayoutParams rlparamsIcon = new RelativeLayout.LayoutParams(-2, -2);
                            ImageView icon = new ImageView(GameView.context);
                            icon.setBackgroundResource(TextUtil.iconResource(item));
                            // Ids 800007 + i are distinct per cell, so the name block can be
                            // placed right of its own icon.
                            icon.setId(800007 + i);
                            rlparamsIcon.addRule(RelativeLayout.CENTER_VERTICAL);
                            rlparamsIcon.setMargins(padding, 0, 0, 0);
                            rl_item.addView(icon, rlparamsIcon);

                            LinearLayout vlDesc = new LinearLayout(GameView.context);
                            vlDesc.setOrientation(LinearLayout.VERTICAL);
                            vlDesc.setPadding(padding, 0, 0, padding);
                            RelativeLayout.LayoutParams rlparamsItemName = new RelativeLayout.LayoutParams(-2, -2);
                            String strId = "";
                            // The prefix uses number + 1, so a unique item with number 0 is shown
                            // as 1.
                            if (item.isUnique()) {
                                strId = Strings.format(2131099776, String.valueOf(item.number+1));
                            }
                            String strIfree = "";
                            if (item.freeCode != null && item.freeCode.length() > 0) {
                                strIfree = "&nbsp;&nbsp;" + Strings.colored(2131099682, TextUtil.COLOR_GOOD);
                            }
                            ScaledTextView tv = new ScaledTextView(GameView.context, strId + item.name + strIfree, 30);
                            tv.setTextColor(-3757);
                            vlDesc.addView(tv);
                            rlparamsItemName.setMargins(padding, padding, 0, 0);
                            rlparamsItemName.addRule(RelativeLayout.RIGHT_OF, 800007+i);
                            rl_item.addView(vlDesc, rlparamsItemName);

                            // original price, struck through
                            tv = new ScaledTextView(GameView.context, Strings.colored(2131099938, 16435280) + ":&nbsp;" + ((item.originalPrice <= 0) ? item.price : item.originalPrice) + Strings.colored(2131100952, TextUtil.COLOR_GOLD), 30);
                            tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tv.setSingleLine();
                            vlDesc.addView(tv);
                            tv = new ScaledTextView(GameView.context, Strings.colored(2131099939, 16435280) + ":&nbsp;" + item.price + Strings.colored(2131100952, TextUtil.COLOR_GOLD), 30);
                            tv.setSingleLine();
                            vlDesc.addView(tv);

                            // Each listener captures its own index and the shared rllist so it can
                            // clear the previous cell's highlight.
                            rl_item.setOnClickListener(new ItemClickListener4(this, rllist, itemIndex, rl_detail));

                            RelativeLayout.LayoutParams rlparamsI = new RelativeLayout.LayoutParams(-2, -2);
                            rlparamsI.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            ImageView icon2 = new ImageView(GameView.context);
                            icon2.setBackgroundResource(2130838821);
                            rl_item.addView(icon2, rlparamsI);
                        }
                    }
                    // fill the empty cell of an incomplete last row
                    if (GameState.shopItems.size() % 2 > 0) {
                        // Example: with 5 items, the last row holds only item 4. This blank
                        // weight-100 cell keeps that item at half width instead of letting it fill
                        // the row.
                        rl_item = new RelativeLayout(GameView.context);
                        hlayout.addView(rl_item, new LinearLayout.LayoutParams(0, -2, 100.0f));
                    }
                }
            }
        }
    }

    /**
     * Stores the tab id in counterLimit, which TabClickListener compares against to ignore clicks
     * on the active tab. Ids 10000000 and 10000001 map to button index 0 or 1; any other id only
     * updates counterLimit.
     */
    public final void selectTab(int id) {
        counterLimit = id;
        if (id == 10000000) {
            tabIcons = new int[]{2130838819};
            updateButtons(tabIcons, id - 10000000, tabListener);
        } else if (id == 10000001) {
            tabIcons = new int[]{2130838818};
            updateButtons(tabIcons, id - 10000000, tabListener);
        }
    }

    /**
     * Nothing is drawn on the canvas, because the shop content is built from Android views.
     */
    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    /**
     * Clears rl and, if selected indexes a non-null shop item, rebuilds the detail layout. The
     * views are chained with RelativeLayout rules on ids 800000 to 800006. The description is
     * centered, the name sits above it, the icon and freeCode go above the name, the quantity row
     * sits below the description, then the buy button, then the total label.
     */
    public final void showDetail(RelativeLayout rl) {
        if (GameState.player == null)
            return;
        if (rl == null)
            return;
        rl.removeAllViews();
        // An out-of-range selected, such as 0 on an empty list, leaves the panel empty.
        if (selected < 0 || selected >= GameState.shopItems.size())
            return;
        Card item = (Card)GameState.shopItems.get(selected);
        if (item == null)
            return;
        RelativeLayout.LayoutParams rlparamsHeader;
        ScaledTextView txtHeader;
        RelativeLayout.LayoutParams rlparamsName;
        ScaledTextView txtItemName;
        int padding = (int)(10.0F * ImageRenderer.scale);
        rlparamsHeader = new RelativeLayout.LayoutParams(-2, -2);
        rlparamsHeader.addRule(RelativeLayout.CENTER_IN_PARENT);
        txtHeader = new ScaledTextView(GameView.context, item.description);
        txtHeader.setPadding(padding, padding, padding, padding);
        txtHeader.setId(800000);
        txtHeader.setGravity(Gravity.LEFT);
        rl.addView(txtHeader, rlparamsHeader);
        rlparamsName = new RelativeLayout.LayoutParams(-2, -2);
        rlparamsName.addRule(RelativeLayout.ABOVE, 800000);
        rlparamsName.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        txtItemName = new ScaledTextView(GameView.context, item.name);
        txtItemName.setTextColor(-3757);
        txtItemName.setGravity(Gravity.CENTER);
        int pd = (int)(6 * ImageRenderer.scale);
        txtItemName.setPadding(0, 0, 0, pd);
        txtItemName.setBackgroundResource(2130838824);
        txtItemName.setId(800001);
        rl.addView(txtItemName, rlparamsName);

        RelativeLayout.LayoutParams rlparamsItembg = new RelativeLayout.LayoutParams(-2, -2);
        rlparamsItembg.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The background image and the item icon share the same rules, so the icon is drawn over
        // the background.
        rlparamsItembg.addRule(RelativeLayout.ABOVE, 800001);
        ImageView imgItemBg = new ImageView(GameView.context);
        imgItemBg.setBackgroundResource(2130838823);
        rl.addView(imgItemBg, rlparamsItembg);


        RelativeLayout.LayoutParams rlparamsI2 = new RelativeLayout.LayoutParams(-2, -2);
        rlparamsI2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rlparamsI2.addRule(RelativeLayout.ABOVE, 800001);
        ImageView icon3 = new ImageView(GameView.context);
        icon3.setBackgroundResource(TextUtil.iconResource(item));
        icon3.setId(800002);
        rl.addView(icon3, rlparamsI2);
        if (item.freeCode != null && item.freeCode.length() > 0) {
            ScaledTextView tv = new ScaledTextView(GameView.context, Strings.colored(2131099683, TextUtil.COLOR_GOOD) + item.freeCode);
            RelativeLayout.LayoutParams rlparamsTxtIfree = new RelativeLayout.LayoutParams(-2, -2);
            rlparamsTxtIfree.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            rlparamsTxtIfree.addRule(RelativeLayout.ABOVE, 800002);
            rlparamsTxtIfree.setMargins(0, 0, 0, padding * 2);
            rl.addView(tv, rlparamsTxtIfree);
        }
        // quantity controls
        LinearLayout ll = new LinearLayout(GameView.context);
        ll.setId(800003);
        RelativeLayout.LayoutParams rlparamsll = new RelativeLayout.LayoutParams(-2, -2);
        rlparamsll.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rlparamsll.addRule(RelativeLayout.BELOW, 800000);
        rlparamsll.setMargins(0, (int)(10 * ImageRenderer.scale), 0, 0);
        rl.addView(ll, rlparamsll);


        // Unique items stay at quantity 1 and get no minus or plus buttons, only the count label.
        if (item.isUnique()) {
            quantity = 1;
        }
        if (!item.isUnique()) {
            ImageView itemRp = new ImageView(GameView.context);
            itemRp.setBackgroundResource(2130838877);
            ll.addView(itemRp);
            itemRp.setOnClickListener(new DecreaseListener(this, item));
            ll.addView(new ImageView(GameView.context), (int)(10 * ImageRenderer.scale), -2);
        }

        // Id 800006 is the label that updatePrice rewrites whenever quantity changes.
        ScaledTextView tv = new ScaledTextView(GameView.context, String.valueOf(quantity));
        tv.setId(800006);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(2130838977);
        ll.addView(tv);
        ll.addView(new ImageView(GameView.context), (int)(10 * ImageRenderer.scale), -2);

        if (!item.isUnique()) {
            ImageView itemRp = new ImageView(GameView.context);
            itemRp.setBackgroundResource(2130838878);
            ll.addView(itemRp);
            itemRp.setOnClickListener(new IncreaseListener(this, item));
        }

        // buy button
        ImageView ivBuy = new ImageView(GameView.context);
        ivBuy.setBackgroundResource(2130838815);
        ivBuy.setId(800004);
        RelativeLayout.LayoutParams rlparamsIB2 = new RelativeLayout.LayoutParams(-2, -2);
        rlparamsIB2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rlparamsIB2.addRule(RelativeLayout.BELOW, 800003);
        rlparamsIB2.setMargins(0, (int) (20 * ImageRenderer.scale), 0, 0);
        rl.addView(ivBuy, rlparamsIB2);
        // The listener receives this same panel so it can rebuild it after a purchase.
        ivBuy.setOnClickListener(new BuyListener(this, item, rl));

        // Id 800005 starts empty and is filled with the balance and total by updatePrice below.
        tv = new ScaledTextView(GameView.context, "");
        tv.setId(800005);
        RelativeLayout.LayoutParams rlparamsIB3 = new RelativeLayout.LayoutParams(-2, -2);
        rlparamsIB3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rlparamsIB3.addRule(RelativeLayout.BELOW, 800004);
        rl.addView(tv, rlparamsIB3);
        updatePrice(item);
    }

    /**
     * Rewrites the quantity label and the money-versus-total label found by id. A missing label is
     * skipped, and the total is skipped when there is no player.
     */
    public final void updatePrice(Card item) {
        if (item == null)
            return;
        if (item.isUnique()) {
            quantity = 1;
        }
        ScaledTextView tv = (ScaledTextView) findViewById(800006);
        if (tv != null) {
            tv.setText(String.valueOf(quantity));
        }
        int price = item.price;

        tv = (ScaledTextView) findViewById(800005);
        if (tv != null && GameState.player != null) {
            // Example: quantity 4 at price 80 gives 320. With 300 money the balance is colored
            // bad; with exactly 320 it stays good, matching the buy check.
            int total = quantity * price;
            int color = TextUtil.COLOR_GOOD;
            if (GameState.player.money < total) {
                color = TextUtil.COLOR_BAD;
            }
            tv.setText(Html.fromHtml(Strings.format(2131099884, TextUtil.colorize(String.valueOf(GameState.player.money), color), String.valueOf(total))));

        }
    }

    /**
     * The show and hide hooks do nothing; data loading is driven by buildList and the tab
     * listener.
     */
    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }
}
