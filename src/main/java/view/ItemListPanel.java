/*
 * Shows purchasable offers grouped by their group value, as a list of columns and as a per-group
 * detail view, both drawn into the content layout with id 10000010. refreshList first requests the
 * list, showing a loading view and setting loaded, and on later calls draws one column per group;
 * tapping a column calls showItemDetail, which lists every offer of that group with a buy button.
 * The back button is rewired each time: in the list it leaves the panel, in the detail view it
 * returns to the list. getCost is shared with BuyClickListener4, so the shown and enforced point
 * costs match.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import com.zendarel.sanguo.uc.R;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.model.ItemOffer;

public final class ItemListPanel extends BasePanel {
    private boolean loaded = false;
    /**
     * Holds the reference in BasePanel's items at the moment this field initializes, after the
     * super constructor; both views read offers from it.
     */
    public final ArrayList items5 = items;
    /**
     * One background drawable id, passed to buildPanel both as the main background and as the
     * background array.
     */
    int[] backgroundIds = {2130838928};

    public ItemListPanel(final Context context) {
        super(context, (short) 20028, true);
        int[][] textPositions = new int[][]{{0, 1000}};
        this.buildPanel(context, backgroundIds[0], backgroundIds, textPositions, 5, null, null, true);
        // The help button is looked up by id after buildPanel has built the views, and is wired
        // only if found.
        MyImageButton helpBtn = (MyImageButton) this.findViewById(1000000);
        if (helpBtn != null) helpBtn.setOnClickListener(new HelpButtonListener(this));
    }

    // Free while fewer than four are stored, then 50 plus 10 for each further one.
    static int getCost() {
        // Uses the same catalog query as BuyClickListener4's storage check; e.g. 6 stored gives (6
        // - 4) * 10 + 50 = 70.
        int count = Catalog.count(GameState.player.id, Integer.MAX_VALUE, 8);
        int cost;
        if (count < 4) {
            cost = 0;
        } else {
            count -= 4;
            cost = count * 10 + 50;
        }
        return cost;
    }

    /**
     * Works in two phases. The first call only shows a loading view, queues
     * GameState.listRequest() and sets loaded; every later call clears the content and rebuilds
     * the columns from items5. Each call also resets the back button to BackButtonListener,
     * replacing the RefreshClickListener4 that showItemDetail installs.
     */
    public final void refreshList() {
        if (GameState.player == null) return;
        LinearLayout content = (LinearLayout) this.findViewById(10000010);
        // Without the content layout nothing is drawn and loaded stays unchanged.
        if (content == null) return;
        content.removeAllViews();
        this.findViewById(1000001).setOnClickListener(new BackButtonListener(this));

        if (!this.loaded) {
            GameView.showLoading(content, GameView.context);
            // loaded is set before any reply arrives, so the next call draws whatever items5 holds
            // by then.
            GameView.addQueuedText(GameState.listRequest());
            this.loaded = true;
            return;
        }

        // An empty list shows a centered label; the loops below then add no columns.
        if (this.items5.size() == 0) {
            ScaledTextView emptyLabel = new ScaledTextView(GameView.context, Strings.get(2131099852), 30);
            content.setGravity(Gravity.CENTER);
            content.addView(emptyLabel);
        }

        // groupKeys keeps groups in the order they first appear and firstByType the first offer of
        // each; e.g. offers with groups 3, 5, 3 give keys 3 and 5, and column 3 shows the first
        // offer of group 3.
        ArrayList groupKeys = new ArrayList();
        HashMap firstByType = new HashMap();
        HashMap groupedByType = new HashMap();
        for (int i = 0; i < this.items5.size(); i++) {
            ItemOffer item = (ItemOffer) this.items5.get(i);
            if (item != null) {
                if (!groupKeys.contains(item.group)) {
                    groupKeys.add(item.group);
                    firstByType.put(item.group, item);
                }
                ArrayList group = (ArrayList) groupedByType.get(item.group);
                if (group == null) {
                    group = new ArrayList();
                    groupedByType.put(item.group, group);
                }
                group.add(item);
            }
        }

        int addedCount = 0;
        for (int j = 0; j < groupKeys.size(); j++) {
            ItemOffer entry = (ItemOffer) firstByType.get(groupKeys.get(j));
            if (entry != null) {
                LinearLayout col = new LinearLayout(GameView.context);
                col.setOrientation(LinearLayout.VERTICAL);
                col.setGravity(Gravity.CENTER);
                col.setBackgroundResource(2130838986);
                // Weight 100 per column against 2 per divider splits the row width; a tap opens
                // this group's detail view.
                content.addView(col, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 100.0f));
                col.setOnClickListener(new ItemClickListener5(this, entry));

                LinearLayout iconGap = new LinearLayout(GameView.context);
                iconGap.setGravity(Gravity.CENTER);
                ImageView iconView = new ImageView(GameView.context);
                iconView.setBackgroundResource(TextUtil.iconResource(entry.icon));
                iconGap.addView(iconView);
                // Icon, text and time areas split the column height 45:35:20.
                col.addView(iconGap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 45.0f));

                LinearLayout textGap = new LinearLayout(GameView.context);
                textGap.setOrientation(LinearLayout.VERTICAL);
                col.addView(textGap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 35.0f));

                ScaledTextView nameLabel = new ScaledTextView(GameView.context, TextUtil.styleText(entry.name), 30);
                nameLabel.setGravity(Gravity.CENTER);
                textGap.addView(nameLabel);

                String desc;
                // While the offer's count is below four, the text shows 4 - count over four; e.g.
                // count 1 gives "3/4", since the subtraction runs before the string concatenation.
                if (entry.count < 4) {
                    desc = "" + Strings.format(2131099865, TextUtil.highlight(4 - entry.count + "/4"));
                } else {
                    // From four on, the player's points are shown against getCost() and colored as
                    // bad when short; e.g. 30 points against a cost of 70 reads "30/70".
                    int cost = ItemListPanel.getCost();
                    int costColor = GameState.player.points < cost ? TextUtil.COLOR_BAD : TextUtil.COLOR_GOOD;
                    desc = "" + Strings.format(2131099866, TextUtil.colored("" + GameState.player.points + "/" + cost, costColor) + Strings.format(R.string.label_points, costColor));
                }
                // The status and the offer's description are joined as markup with two <BR>
                // breaks.
                String fullDesc = desc + "<BR><BR>" + entry.description;
                ScaledTextView descLabel = new ScaledTextView(GameView.context, fullDesc);
                descLabel.setPadding((int) (20.0f * ImageRenderer.scale), 0, (int) (10.0f * ImageRenderer.scale), 0);
                textGap.addView(descLabel);

                LinearLayout btnGap = new LinearLayout(GameView.context);
                btnGap.setGravity(Gravity.CENTER);

                String timeStr;
                // Once now() passes availableTime the label shows a fixed string; otherwise it
                // counts down the remaining time.
                if (TextUtil.now() > entry.availableTime) {
                    timeStr = Strings.get(2131099854);
                } else {
                    // More than one day left removes one day and adds a day prefix string; e.g.
                    // 90,000,000 ms becomes 3,600,000 ms, formatted as 3600 seconds after the
                    // prefix.
                    long remaining = entry.availableTime - TextUtil.currentMillis();
                    boolean hasDays = remaining > 86400000L;
                    if (hasDays) remaining -= 86400000L;
                    timeStr = TextUtil.formatSeconds((int) (remaining / 1000L)) + Strings.get(2131099856);
                    if (hasDays) timeStr = Strings.get(2131099853) + timeStr;
                }
                timeStr = TextUtil.styleText(timeStr);
                ScaledTextView timeLabel = new ScaledTextView(GameView.context, timeStr, 30);
                timeLabel.setPadding(0, (int) (24.0f * ImageRenderer.scale), 0, 0);
                timeLabel.setGravity(Gravity.CENTER);

                // The label background switches between two drawables on the same availability
                // test.
                if (TextUtil.now() > entry.availableTime) {
                    timeLabel.setBackgroundResource(2130838668);
                } else {
                    timeLabel.setBackgroundResource(2130838669);
                }
                btnGap.addView(timeLabel);
                col.addView(btnGap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 20.0f));

                // A divider follows only the first and second columns, where addedCount is 1 and
                // 2; from the third column on none is added.
                addedCount++;
                if (addedCount < 3) {
                    LinearLayout divider = new LinearLayout(GameView.context);
                    content.addView(divider, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f));
                }
            }
        }
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    /**
     * Replaces the list with a detail view for item's group: a left card repeating the column
     * layout for item itself, and a right table with one row per offer in items5 of the same
     * group, each with its price and a BuyClickListener4 button. The back button switches to
     * RefreshClickListener4, so pressing it rebuilds the list.
     */
    public final void showItemDetail(ItemOffer item) {
        // A null player or item leaves the current view in place.
        if (GameState.player == null || item == null) return;
        LinearLayout content = (LinearLayout) this.findViewById(10000010);
        if (content == null) return;
        content.removeAllViews();
        this.findViewById(1000001).setOnClickListener(new RefreshClickListener4(this));

        // With no offers the content area stays empty apart from the rewired back button.
        if (this.items5.size() == 0) return;

        ArrayList sameTypeItems = new ArrayList();
        for (int i = 0; i < this.items5.size(); i++) {
            ItemOffer entry = (ItemOffer) this.items5.get(i);
            // Offers keep their list order; e.g. with groups 3, 5, 3 and item from group 3, the
            // table gets the first and third offers.
            if (entry != null && entry.group == item.group) {
                sameTypeItems.add(entry);
            }
        }

        int pad = (int) (10.0f * ImageRenderer.scale);
        LinearLayout leftPanel = new LinearLayout(GameView.context);
        LinearLayout rightPanel = new LinearLayout(GameView.context);
        rightPanel.setPadding(pad, pad, pad, pad);

        leftPanel.setOrientation(LinearLayout.VERTICAL);
        rightPanel.setOrientation(LinearLayout.VERTICAL);
        leftPanel.setBackgroundResource(2130838986);
        rightPanel.setBackgroundResource(2130838987);
        // Left card, spacer and table share the width 300:5:700.
        content.addView(leftPanel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 300.0f));
        content.addView(new LinearLayout(GameView.context), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 5.0f));
        content.addView(rightPanel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 700.0f));

        LinearLayout iconGap = new LinearLayout(GameView.context);
        iconGap.setGravity(Gravity.CENTER);
        ImageView iconView = new ImageView(GameView.context);
        iconView.setBackgroundResource(TextUtil.iconResource(item.icon));
        iconGap.addView(iconView);
        leftPanel.addView(iconGap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 45.0f));

        LinearLayout textGap = new LinearLayout(GameView.context);
        textGap.setOrientation(LinearLayout.VERTICAL);
        leftPanel.addView(textGap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 35.0f));

        ScaledTextView nameLabel = new ScaledTextView(GameView.context, TextUtil.styleText(item.name), 30);
        nameLabel.setGravity(Gravity.CENTER);
        textGap.addView(nameLabel);

        String desc;
        if (item.count < 4) {
            desc = "" + Strings.format(2131099865, TextUtil.highlight(4 - item.count + "/4"));
        } else {
            int cost = ItemListPanel.getCost();
            int costColor = GameState.player.points < cost ? TextUtil.COLOR_BAD : TextUtil.COLOR_GOOD;
            desc = "" + Strings.format(2131099866, TextUtil.colored("" + GameState.player.points + "/" + cost, costColor) + Strings.format(R.string.label_points, costColor));
        }
        String fullDesc = desc + "<BR><BR>" + item.description;
        ScaledTextView descLabel = new ScaledTextView(GameView.context, fullDesc);
        descLabel.setPadding((int) (20.0f * ImageRenderer.scale), 0, (int) (10.0f * ImageRenderer.scale), 0);
        textGap.addView(descLabel);

        LinearLayout btnGap = new LinearLayout(GameView.context);
        btnGap.setGravity(Gravity.CENTER);

        String timeStr;
        if (TextUtil.now() > item.availableTime) {
            // The ready text uses a different string from the list column; the countdown branch
            // matches refreshList.
            timeStr = Strings.get(2131099855);
        } else {
            long remaining = item.availableTime - TextUtil.currentMillis();
            boolean hasDays = remaining > 86400000L;
            if (hasDays) remaining -= 86400000L;
            timeStr = TextUtil.formatSeconds((int) (remaining / 1000L)) + Strings.get(2131099856);
            if (hasDays) timeStr = Strings.get(2131099853) + timeStr;
        }
        timeStr = TextUtil.styleText(timeStr);
        ScaledTextView timeLabel = new ScaledTextView(GameView.context, timeStr, 30);
        timeLabel.setPadding(0, (int) (24.0f * ImageRenderer.scale), 0, 0);
        timeLabel.setGravity(Gravity.CENTER);

        if (TextUtil.now() > item.availableTime) {
            timeLabel.setBackgroundResource(2130838668);
        } else {
            timeLabel.setBackgroundResource(2130838669);
        }
        btnGap.addView(timeLabel);
        leftPanel.addView(btnGap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 20.0f));

        LinearLayout headerRow = new LinearLayout(GameView.context);
        LinearLayout inner = new LinearLayout(GameView.context);
        rightPanel.addView(headerRow);
        // The table body fills the rest of the right panel below the header.
        rightPanel.addView(inner, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Header cells take widths 44:28:28, the same weights as each row's label, price and
        // button cells, so the columns line up.
        ScaledTextView col1 = new ScaledTextView(GameView.context, Strings.format(2131099858, 0), 32);
        col1.setBackgroundResource(2130838774);
        col1.setTextColor(0xFF000000);
        col1.setGravity(Gravity.CENTER);
        headerRow.addView(col1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 44.0f));

        ScaledTextView col2 = new ScaledTextView(GameView.context, Strings.format(2131099859, 0), 32);
        col2.setBackgroundResource(2130838774);
        col2.setTextColor(0xFF000000);
        col2.setGravity(Gravity.CENTER);
        headerRow.addView(col2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 28.0f));

        ScaledTextView col3 = new ScaledTextView(GameView.context, Strings.format(2131099860, 0), 32);
        col3.setBackgroundResource(2130838774);
        col3.setTextColor(0xFF000000);
        col3.setGravity(Gravity.CENTER);
        headerRow.addView(col3, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 28.0f));

        inner.setOrientation(LinearLayout.VERTICAL);
        inner.setPadding(0, (int) (8.0f * ImageRenderer.scale), 0, 0);

        for (int j = 0; j < sameTypeItems.size(); j++) {
            ItemOffer sameItem = (ItemOffer) sameTypeItems.get(j);
            if (sameItem == null) continue;

            LinearLayout rowLayout = new LinearLayout(GameView.context);
            rowLayout.setBackgroundResource(2130838674);
            // Each row has weight 100 and is followed by a spacer of weight 2, so rows share the
            // body height evenly.
            inner.addView(rowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 100.0f));

            LinearLayout spaceGap = new LinearLayout(GameView.context);
            inner.addView(spaceGap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f));

            LinearLayout nameGap = new LinearLayout(GameView.context);
            ScaledTextView skillLabel = new ScaledTextView(GameView.context, sameItem.label(), 26);
            nameGap.addView(skillLabel);
            rowLayout.addView(nameGap, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 44.0f));

            LinearLayout goldGap = new LinearLayout(GameView.context);
            goldGap.setGravity(Gravity.CENTER);
            ScaledTextView goldLabel = new ScaledTextView(GameView.context, sameItem.price + " ", 26);

            // The price color depends on whether money() covers the price, the same test
            // BuyClickListener4 applies before buying.
            if (GameState.player.money() >= sameItem.price) {
                goldLabel.setTextColor(0xFF3CF08C);
            } else {
                goldLabel.setTextColor(0xFFFA6432);
            }
            goldGap.addView(goldLabel);
            rowLayout.addView(goldGap, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 28.0f));

            LinearLayout equipGap = new LinearLayout(GameView.context);
            equipGap.setGravity(Gravity.CENTER);
            MyImageButton equipBtn = new MyImageButton(GameView.context, 2130838766, 0, 0, 2130837611);
            equipGap.addView(equipBtn);
            rowLayout.addView(equipGap, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 28.0f));
            // Each button is bound to its own row's offer, not to the item that opened this view.
            equipBtn.setOnClickListener(new BuyClickListener4(this, sameItem));
        }
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }
}
