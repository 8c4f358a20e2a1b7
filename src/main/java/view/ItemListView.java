/*
 * Shows the player's cards as a scrollable two-column list beside a detail area for the selected
 * card, which has a quantity counter, a buy button and a cost line. populateList fills two holder
 * views found by id. Its first call only shows a loading state and queues a request; later calls
 * build the detail area and the list from GameState.cards. Item clicks update selected and call
 * populateDetail, which rebuilds the detail area and ends with updateCost. updateCost reads count
 * and refreshes the count and cost texts by id.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import ralronia.core.Card;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

public final class ItemListView extends BasePanel {
    /**
     * Quantity shown in the counter and multiplied by the card cost in updateCost. It is forced
     * back to 1 whenever the card shown is owned.
     */
    public byte count = 1;
    /**
     * Position in GameState.cards of the highlighted card, starting at the first card.
     * populateDetail shows nothing when it is out of range.
     */
    public short selected = 0;
    int[] bgIds = {2130838908};

    /**
     * Stays false until the first populateList call has shown the loading state and queued the
     * request; after that, every call builds the list.
     */
    boolean initialized = false;

    public ItemListView(Context context) {
        // The holder views with ids 10000010 and 10000011 are not built in this file; populateList
        // only looks them up.
        super(context, (short) 20033, true);
        int[][] tabs = {{2130838986, 330}, {2130838987, 670}};
        buildPanel(context, bgIds[0], bgIds, tabs, 5, null, null, false);
    }

    public final void populateList() {
        // Returns without change when there is no player or when either holder view is missing.
        if (GameState.player == null) {
            return;
        } else {
            LinearLayout detailHolder = (LinearLayout) findViewById(10000010);
            if (detailHolder == null) {
                return;
            } else {
                LinearLayout listHolder = (LinearLayout) findViewById(10000011);
                if (listHolder == null) {
                    return;
                } else {
                    int padding = (int) (10 * ImageRenderer.scale);
                    // Both holders are emptied first, so each call replaces the content rather
                    // than appending to it.
                    detailHolder.removeAllViews();
                    listHolder.setOrientation(LinearLayout.VERTICAL);
                    listHolder.setPadding(padding, padding, padding, padding);
                    listHolder.removeAllViews();
                    // On the first call the list holder only shows loading and
                    // GameState.getMessage(1000) is queued. The cards are drawn by a later call.
                    if (!initialized) {
                        // first show: display loading and request the list
                        GameView.showLoading(listHolder, GameView.context);
                        GameView.addQueuedText(GameState.getMessage(1000));
                        initialized = true;
                    } else {
                        // The detail area is built once here and handed to every item's click
                        // listener, so clicks redraw it in place.
                        RelativeLayout detail = new RelativeLayout(GameView.context);
                        detailHolder.addView(detail, -1, -1);
                        populateDetail(detail);

                        LinearLayout rows = new LinearLayout(GameView.context);
                        rows.setOrientation(LinearLayout.VERTICAL);
                        ScrollView scroll = new ScrollView(GameView.context);
                        scroll.setSmoothScrollingEnabled(true);
                        scroll.setVerticalScrollBarEnabled(false);
                        scroll.setHorizontalScrollBarEnabled(false);
                        scroll.addView(rows);
                        listHolder.addView(scroll);

                        ArrayList<RelativeLayout> items = new ArrayList<>();
                        new RelativeLayout(GameView.context);
                        LinearLayout row = null;
                        // Cards fill rows two at a time. An even position opens a new row and adds
                        // a weight-2 spacer after its item; an odd position finishes the row. With
                        // 5 cards the rows are (0, spacer, 1), (2, spacer, 3), (4, spacer,
                        // filler).
                        for (int i = 0; i < GameState.cards.size(); ++i) {
                            // two items per row
                            if (i % 2 == 0) {
                                row = new LinearLayout(GameView.context);
                                rows.addView(row);
                            }
                            short index = (short) i;
                            Card card = (Card) GameState.cards.get(i);
                            if (card != null) {
                                RelativeLayout item = new RelativeLayout(GameView.context);
                                items.add(item);
                                // Only the item at selected gets the highlighted background and
                                // requests focus.
                                if (selected == i) {
                                    item.setBackgroundResource(2130839005);
                                    item.setFocusable(true);
                                    item.setFocusableInTouchMode(true);
                                    item.requestFocus();
                                } else {
                                    item.setBackgroundResource(2130839004);
                                }
                                // Width 0 with weight 100 gives both items in a row equal shares
                                // of the width left after the spacer.
                                row.addView(item, new LinearLayout.LayoutParams(0, -2, 100.0F));
                                if (i % 2 == 0) {
                                    row.addView(new LinearLayout(GameView.context),
                                            new LinearLayout.LayoutParams(0, -2, 2.0F));
                                }
                                ImageView icon = new ImageView(GameView.context);
                                icon.setBackgroundResource(TextUtil.cardIcon(card));
                                // Ids start at 800007 so they stay clear of 800000–800006.
                                // populateDetail and updateCost use those lower ids, and
                                // updateCost looks them up across the whole panel.
                                icon.setId(800007 + i);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                                params.addRule(RelativeLayout.CENTER_VERTICAL);
                                params.setMargins(padding, 0, 0, 0);
                                item.addView(icon, params);

                                // A non-empty tag adds a colored marker after the name.
                                String tagText = card.tag != null && card.tag.length() > 0
                                        ? "&nbsp;&nbsp;" + Strings.getColoredString(2131099682, TextUtil.COLOR_GOOD) : "";
                                // The first line holds an owned card's level+1 prefix and its
                                // name, in the highlight color; the second line holds the
                                // formatted cost.
                                ScaledTextView text = new ScaledTextView(GameView.context,
                                        new StringBuilder()
                                        .append(TextUtil.colorText(new StringBuilder()
                                        .append(card.isOwned() ? Strings.formatString(2131099776, String.valueOf(card.level + 1)) : "")
                                        .append(card.name).toString(), TextUtil.COLOR_HIGHLIGHT)).append(tagText).append("<BR>")
                                        .append(TextUtil.toHtmlLines(Strings.formatString(2131099883, String.valueOf(card.cost))))
                                        .toString(), 32);
                                text.setPadding(padding, padding, 0, 0);

                                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
                                textParams.setMargins(padding, padding, 0, 0);
                                textParams.addRule(RelativeLayout.RIGHT_OF, 800007 + i);
                                item.addView(text, textParams);
                                // index is this card's position in GameState.cards. items holds
                                // every item built so far, and the listener uses it to unhighlight
                                // the previously selected one.
                                item.setOnClickListener(new ItemClickListener2(this, items, index, detail));

                                RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(-2, -2);
                                arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                                ImageView arrow = new ImageView(GameView.context);
                                arrow.setBackgroundResource(2130838821);
                                item.addView(arrow, arrowParams);
                            }
                        }
                        // fill the empty half of the last row
                        if (GameState.cards.size() % 2 > 0) {
                            row.addView(new RelativeLayout(GameView.context),
                                    new LinearLayout.LayoutParams(0, -2, 100.0F));
                        }
                    }
                    return;
                }
            }
        }
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    /**
     * Rebuilds the detail area for the card at selected: description, name, images, optional tag,
     * counter row, buy button and cost line. Views refer to each other through ids 800000–800006
     * in RelativeLayout rules. updateCost later finds the count and cost texts by ids 800006 and
     * 800005.
     */
    public final void populateDetail(RelativeLayout container) {
        if ((GameState.player == null) || (container == null)) {
            return;
        }
        // The area is cleared before the range check, so an out-of-range selection leaves it
        // empty.
        container.removeAllViews();

        if ((selected < 0) || (selected >= GameState.cards.size())) {
            return;
        }
        Card card = (Card) GameState.cards.get(selected);
        if (card == null) {
            return;
        }
        int padding = (int) (ImageRenderer.scale * 10);

        // The description is a quarter of ImageRenderer.centerY tall (centerY >> 2) and centered
        // in the area. The other views are stacked above and below it by id.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, ImageRenderer.centerY >> 2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        ScaledTextView text = new ScaledTextView(GameView.context, card.detail);
        text.setPadding(padding, padding, padding, padding);
        text.setId(800000);
        text.setGravity(Gravity.CENTER);
        container.addView(text, params);

        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ABOVE, 800000);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        text = new ScaledTextView(GameView.context, TextUtil.colorText(card.name, TextUtil.COLOR_HIGHLIGHT));
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 0, 0, (int) (6 * ImageRenderer.scale));
        text.setBackgroundResource(2130838824);
        text.setId(800001);
        container.addView(text, params);

        ImageView image = new ImageView(GameView.context);
        image.setBackgroundResource(2130838823);
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ABOVE, 800001);
        container.addView(image, params);

        // The frame image and the card icon use the same ABOVE rule, so both sit on the same spot
        // above the name.
        ImageView icon = new ImageView(GameView.context);
        icon.setBackgroundResource(TextUtil.cardIcon(card));
        icon.setId(800002);
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ABOVE, 800001);
        container.addView(icon, params);

        if ((card.tag != null) && (card.tag.length() > 0)) {
            text = new ScaledTextView(GameView.context, Strings.getColoredString(2131099683, TextUtil.COLOR_GOOD) + card.tag);
            params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ABOVE, 800002);
            // The bottom margin padding << 1 is 20 * scale. With scale 1.5, padding is 15 and the
            // margin is 30.
            params.setMargins(0, 0, 0, padding << 1);
            container.addView(text, params);
        }
        LinearLayout counter = new LinearLayout(GameView.context);
        counter.setId(800003);
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, 800000);
        params.setMargins(0, (int) (ImageRenderer.scale * 10), 0, 0);

        container.addView(counter, params);
        // An owned card always shows a count of 1 and gets no decrement or increment button, only
        // the number.
        if (card.isOwned()) {
            count = 1;
        }
        text = new ScaledTextView(GameView.context, String.valueOf(count));
        text.setId(800006);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundResource(2130838977);
        if (!card.isOwned()) {
            image = new ImageView(GameView.context);
            image.setBackgroundResource(2130838877);
            image.setOnClickListener(new DecrementClickListener(this, card));
            counter.addView(image);

            // Empty views 10 * scale wide act as gaps between the counter's parts.
            counter.addView(new ImageView(GameView.context), (int) (ImageRenderer.scale * 10), -2);
        }
        counter.addView(text);

        counter.addView(new ImageView(GameView.context), (int) (ImageRenderer.scale * 10), -2);
        if (!card.isOwned()) {
            image = new ImageView(GameView.context);
            image.setBackgroundResource(2130838878);
            counter.addView(image);
            image.setOnClickListener(new IncrementClickListener(this, card));
        }
        image = new ImageView(GameView.context);
        image.setBackgroundResource(2130837874);
        image.setId(800004);
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, 800003);
        params.setMargins(0, (int) (20 * ImageRenderer.scale), 0, 0);

        container.addView(image, params);
        image.setOnClickListener(new BuyClickListener(this, card, container));

        text = new ScaledTextView(GameView.context, "");
        text.setId(800005);
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, 800004);
        container.addView(text, params);
        // Must run after the count and cost texts are attached, because updateCost finds them with
        // findViewById.
        updateCost(card);
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    /**
     * Refreshes the counter text (800006) and the cost line (800005). Each is skipped if not
     * found, and the cost line also needs a player.
     */
    public final void updateCost(Card card) {
        if (card == null) {
            return;
        }
        if (card.isOwned()) {
            count = 1;
        }

        ScaledTextView text = (ScaledTextView) findViewById(800006);
        if (text != null) {
            text.setText(String.valueOf(count));
        }

        int cost = card.cost;
        text = (ScaledTextView) findViewById(800005);
        if ((text != null) && (GameState.player != null)) {
            // Example: count 3 and cost 50 give a total of 150. With 120 gold the gold figure is
            // shown in the bad color; with 200 gold it is shown in the good color.
            int total = count * cost;

            // red when the player cannot afford it
            int color = GameState.player.gold < total ? TextUtil.COLOR_BAD : TextUtil.COLOR_GOOD;
            String gold = TextUtil.colorText(String.valueOf(GameState.player.gold), color);
            // The formatted string is parsed as HTML so the colored gold figure renders.
            text.setText(Html.fromHtml(Strings.formatString(2131099884, gold, String.valueOf(total))));
        }
    }
}
