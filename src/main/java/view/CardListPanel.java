/*
 * Builds a panel that lists every CardItem2 from CardItem2.getAll() as a horizontal row of cards,
 * above a footer showing the hero's token balance. The constructor builds the whole view tree
 * once, and only when GameState.hero exists and the container with id 10000010 is found. Each card
 * hands its item to CardClickListener2 and its add button to SlotClickListener3. The footer button
 * goes to StaminaCheckListener. refreshTip later rewrites the footer text, found by id 100030, so
 * it only has an effect after the constructor has built that view. createCardDetails is static and
 * independent of any panel instance: it returns a detached layout with an item's name, level,
 * stars and twelve stats.
 */
package view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendarel.sanguo.uc.R;

import java.util.ArrayList;

import ralronia.core.CardItem2;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.DateFormatter;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

/**
 * Item list panel with item details.
 *
 * <p>Displays a horizontally scrollable list of items. Each card shows
 * the icon, name (with rarity color), star row, level and an add button.
 * {@link #createCardDetails} builds a detail layout with twelve stats
 * in two columns.</p>
 *
 * <p>The bottom panel shows the hero's balance and a button.</p>
 *
 * @see ItemListView
 */
public final class CardListPanel
    extends BasePanel
{
    /** Panel background drawable resource ID. */
    int[] frameIds = {R.drawable.bg5};

    /** Index of the currently focused item in the horizontal list. */
    public int scrollIndex = 0;

    /**
     * If there is no hero, the constructor returns right after setupPanel, leaving only the frame
     * and no footer text for refreshTip to update.
     */
    public CardListPanel(android.content.Context c)
    {
        // Call base constructor with panel type
        super(c, (short)20016, true);

        // A single frame entry pairs a drawable with the value 1000 and is passed to setupPanel
        // together with frameIds.
        int[][] frames = {{R.drawable.frame3, 1000}, };
        // frameIds is already filled here, because field initializers run as soon as the super
        // call returns.
        setupPanel(c, frameIds[0], frameIds, frames, 5, null, null);

        // Skip if no hero is initialized
        if (GameState.hero == null)
            return;

        // If no view with this id is found, nothing below is built and the view with id 100030
        // never exists.
        LinearLayout l = (LinearLayout)findViewById(10000010);

        if (l != null)
        {
            l.setOrientation(android.widget.LinearLayout.VERTICAL);

            // Base spacing is 10 times the scale, truncated by the cast. For example, scale 1.5
            // gives 15 and scale 1.25 gives 12. The bottom padding is 20 times the scale.
            int size = (int)(10 * ImageRenderer.scale);

            l.setPadding(size, size, size, (int)(20 * ImageRenderer.scale));

            // The container is emptied first, so it ends up holding only the list area and the
            // footer added next.
            l.removeAllViews();

            // Create the horizontally scrollable item list area
            LinearLayout cardListLayout = new LinearLayout(GameView.context);

            // Create the bottom info/controls footer panel
            LinearLayout footerLayout = new LinearLayout(GameView.context);

            // With height 0 and weights 78 and 22, the container splits its space between the two
            // rows in that ratio. For example, 1000 px of free height becomes 780 and 220.
            l.addView(cardListLayout, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 78));
            l.addView(footerLayout, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 22));

            footerLayout.setBackgroundResource(R.drawable.panel_bg2);

            // size >> 1 halves the spacing for the bottom padding, so 15 becomes 7.
            cardListLayout.setPadding(size, size, size, size >> 1);

            // Inner scrollable container for item cards
            LinearLayout itemsLayout = new LinearLayout(GameView.context);
            // The row of cards gets id 799999, and each card gets 800000 plus its list index.
            itemsLayout.setId(799999);

            HorizontalScrollView srcLayout = new HorizontalScrollView(GameView.context);
            srcLayout.setSmoothScrollingEnabled(true);
            srcLayout.setVerticalScrollBarEnabled(false);
            srcLayout.setHorizontalScrollBarEnabled(false);
            // A HorizontalScrollView takes only one child, so every card goes into itemsLayout
            // rather than into the scroll view itself.
            srcLayout.addView(itemsLayout);

            cardListLayout.addView(srcLayout);

            if (scrollIndex < 0)
                scrollIndex = 0;

            // itemCount counts the cards actually added. It is the display position used by the
            // focus test below.
            int itemCount = 0;

            // The hero was checked for null above. Here it is used only to test whether it owns
            // each item.
            CardItem2 charItem = GameState.hero;

            ArrayList<CardItem2> items = CardItem2.getAll();

            // The loop runs from the last index down, so the last item in the list is shown
            // leftmost and index 0 is shown rightmost.
            for (int i = items.size() - 1; i >= 0; i--)
            {
                CardItem2 item = items.get(i);

                if (item == null)
                    continue;

                LinearLayout hl = new LinearLayout(GameView.context);
                hl.setGravity(android.view.Gravity.CENTER);
                hl.setOrientation(android.widget.LinearLayout.VERTICAL);
                // The id uses the list index i, not the display position. For example, index 3
                // gives 800003.
                hl.setId(800000 + i);

                // Each card is 250 scaled pixels wide and is followed by a spacer half the base
                // spacing wide, so every item adds two children to the row.
                itemsLayout.addView(hl, (int)(250 * ImageRenderer.scale), android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                itemsLayout.addView(new LinearLayout(GameView.context), size >> 1, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

                // Inner clickable area of the card
                LinearLayout l1 = new LinearLayout(GameView.context);
                l1.setOrientation(android.widget.LinearLayout.VERTICAL);
                l1.setGravity(android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.CENTER_VERTICAL);
                l1.setBackgroundResource(R.drawable.equip_item_bg);
                // Inside a card, the clickable upper part takes 78 parts of the height and the
                // button area below takes 22.
                hl.addView(l1, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 78));

                ImageView icon = new ImageView(GameView.context);
                icon.setBackgroundResource(TextUtil.iconRes(item.iconId));
                l1.addView(icon, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

                // The name is formatted with the colours for the item's rarity. When the hero owns
                // the item, a label is appended after an &nbsp; entity.
                String name = TextUtil.formatName(item.name, DateFormatter.getColors(item.rarity));

                // Append [MOUNTED] label if this item is already equipped
                if (charItem.owns(item.id))
                    name = name + "&nbsp;" + Strings.getString(R.string.mounted, TextUtil.COLOR_GOOD);

                l1.addView(new ScaledTextView(GameView.context, name, 28), android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                l1.addView(createStarRow(item.rarity, true), android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                l1.addView(new ScaledTextView(GameView.context, Strings.getString(R.string.level) + ":&nbsp;" + item.level, 28), android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

               // Only the upper part of the card is clickable. It passes this panel and the item
               // to CardClickListener2.
               l1.setOnClickListener(new CardClickListener2(this, item));

                LinearLayout l2 = new LinearLayout(GameView.context);
                l2.setOrientation(android.widget.LinearLayout.VERTICAL);
                l2.setGravity(android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.CENTER_VERTICAL);
                hl.addView(l2, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 22));

                // The add button's listener is attached at the end of the loop, with the item's id
                // and its list index.
                MyImageButton btn1 = new MyImageButton(GameView.context, R.drawable.add2, 0, 0, 0);
                l2.addView(btn1, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

                // The caption shows the item's star count, passed through formatNumber.
                l2.addView(new ScaledTextView(GameView.context, Strings.getString(R.string.add_equip, TextUtil.formatNumber(String.valueOf(item.getStars()))), 28), android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

                // Focus goes to the card whose display position equals items.size() - 1 - scrollIndex.
                // With 5 items and scrollIndex 0 that is position 4, the fifth card shown, which is
                // index 0 of the list.
                if (items.size() - 1 - scrollIndex == itemCount)
                {
                    // Making the card focusable in touch mode lets requestFocus take effect on a
                    // touch device. The scroll view can then bring the focused card into view.
                    // Null entries are skipped without being counted, so when there are gaps the
                    // display position stops matching the list index.
                    hl.setFocusable(true);
                    hl.setFocusableInTouchMode(true);
                    hl.requestFocus();
                }

                itemCount++;

                // The id is copied into a local before it is handed to the listener, together with
                // the loop index i.
                int itemId = item.id;

                btn1.setOnClickListener(new SlotClickListener3(this, itemId, i));
            }

            footerLayout.setPadding(0, size, 0, 0);

            ScaledTextView tv;

            // The footer text is the formatted token count, a <BR> break, then a second string, at
            // size 30. refreshTip builds the same text, so the two must be changed together.
            tv = new ScaledTextView(GameView.context, Strings.getString(R.string.unipool, TextUtil.formatNumber(String.valueOf(GameState.hero.tokens))) + "<BR>" + Strings.getString(R.string.get_more_orichalcum), 30);
            // This id is how refreshTip finds the view again.
            tv.setId(100030);

            LinearLayout l0 = new LinearLayout(GameView.context);
            l0.setGravity(android.view.Gravity.CENTER);
            l0.addView(tv);

            // Footer split into two halves: status text on left, button on right
            footerLayout.addView(l0, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

            MyImageButton btn = new MyImageButton(GameView.context, R.drawable.btn_add, 0, 0, 0);

            LinearLayout t = new LinearLayout(GameView.context);
            t.setGravity(android.view.Gravity.CENTER);
            t.addView(btn);

            footerLayout.addView(t, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

            // The footer button passes this panel to StaminaCheckListener.
            btn.setOnClickListener(new StaminaCheckListener(this));
        }
    }

    // Override onShow: no additional initialization needed beyond base
    @Override
    public final void onShow()
    {
    }

    // Override onHide: no cleanup needed beyond base
    @Override
    public final void onHide()
    {
    }

    // No custom drawing - all rendering done by Android Views
    @Override
    public final void drawContent(Canvas g, Paint p)
    {
    }

    /**
     * Build a detail layout for a single item.
     * Displays name, level, star row and twelve stats in two columns.
     */
    public static android.widget.LinearLayout createCardDetails(CardItem2 item)
    {
        // For a null item, an empty, unoriented layout is returned, so callers always get a view
        // back.
        LinearLayout l = new LinearLayout(GameView.context);

        if (item != null)
        {
            l.setOrientation(android.widget.LinearLayout.VERTICAL);

            LinearLayout l1 = new LinearLayout(GameView.context);
            LinearLayout l2 = new LinearLayout(GameView.context);

            // The header row takes 12 parts of the height and the two stat columns take 88.
            l.addView(l1, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 12));
            l.addView(l2, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 88));

            // Here the level follows the label directly, without the ":&nbsp;" used on the list
            // cards.
            l1.addView(new ScaledTextView(GameView.context, item.name + "&nbsp;&nbsp;" + Strings.getString(R.string.level) + item.level));
            // A spacer 10 scaled pixels wide separates the name text from the star row.
            l1.addView(new LinearLayout(GameView.context), (int)(10 * ImageRenderer.scale), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            l1.addView(createStarRow(item.rarity, true));

            // Column 1
            LinearLayout l10 = new LinearLayout(GameView.context);
            l10.setOrientation(android.widget.LinearLayout.VERTICAL);

            ScaledTextView t1 = new ScaledTextView(GameView.context);
            // Each stat line has the same shape: a label string formatted with the argument
            // 13081083, then ":&nbsp;" and the getStat value for the given code, parsed by
            // Html.fromHtml. The size 26 is in raw pixels, so it does not follow
            // ImageRenderer.scale.
            t1.setText(Html.fromHtml(Strings.getString(R.string.phy_strike, 13081083) + ":&nbsp;" + item.getStat((byte)2)));
            t1.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 26);
            l10.addView(t1);

            ScaledTextView t2 = new ScaledTextView(GameView.context);
            t2.setText(Html.fromHtml(Strings.getString(R.string.mag_strike, 13081083) + ":&nbsp;" + item.getStat((byte)3)));
            t2.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 26);
            l10.addView(t2);

            ScaledTextView tv = new ScaledTextView(GameView.context);
            tv.setText(Html.fromHtml(Strings.getString(R.string.phy_crit, 13081083) + ":&nbsp;" + item.getStat((byte)49)));
            tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 26);
            l10.addView(tv);

            ScaledTextView tv1 = new ScaledTextView(GameView.context);
            tv1.setText(Html.fromHtml(Strings.getString(R.string.mag_crit, 13081083) + ":&nbsp;" + item.getStat((byte)50)));
            tv1.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 26);
            l10.addView(tv1);

            ScaledTextView tv2 = new ScaledTextView(GameView.context);
            tv2.setText(Html.fromHtml(Strings.getString(R.string.phy_ratio, 13081083) + ":&nbsp;" + item.getStat((byte)52)));
            tv2.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 26);
            l10.addView(tv2);

            ScaledTextView tv3 = new ScaledTextView(GameView.context);
            tv3.setText(Html.fromHtml(Strings.getString(R.string.mag_ratio, 13081083) + ":&nbsp;" + item.getStat((byte)53)));
            tv3.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 26);
            l10.addView(tv3);
            // The left column holds six lines and is added before the right column, so it sits on
            // the left.
            l2.addView(l10);

            // Column 2
            LinearLayout l11 = new LinearLayout(GameView.context);
            // A left padding of 30 scaled pixels keeps the right column apart from the left one.
            l11.setPadding((int)(30 * ImageRenderer.scale), 0, 0, 0);
            l11.setOrientation(android.widget.LinearLayout.VERTICAL);

            ScaledTextView tv4 = new ScaledTextView(GameView.context);
            tv4.setText(Html.fromHtml(Strings.getString(R.string.max_hp, 13081083) + ":&nbsp;" + item.getStat((byte)48)));
            tv4.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 26);
            l11.addView(tv4);

            ScaledTextView tv5 = new ScaledTextView(GameView.context);
            tv5.setText(Html.fromHtml(Strings.getString(R.string.phy_defense, 13081083) + ":&nbsp;" + item.getStat((byte)56)));
            tv5.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 26);
            l11.addView(tv5);

            ScaledTextView tv6 = new ScaledTextView(GameView.context);
            tv6.setText(Html.fromHtml(Strings.getString(R.string.mag_defense, 13081083) + ":&nbsp;" + item.getStat((byte)55)));
            tv6.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 26);
            l11.addView(tv6);

            ScaledTextView tv7 = new ScaledTextView(GameView.context);
            tv7.setText(Html.fromHtml(Strings.getString(R.string.phy_resist, 13081083) + ":&nbsp;" + item.getStat((byte)57)));
            tv7.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 26);
            l11.addView(tv7);

            ScaledTextView tv8 = new ScaledTextView(GameView.context);
            tv8.setText(Html.fromHtml(Strings.getString(R.string.mag_resist, 13081083) + ":&nbsp;" + item.getStat((byte)61)));
            tv8.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 26);
            l11.addView(tv8);

            ScaledTextView tv9 = new ScaledTextView(GameView.context);
            tv9.setText(Html.fromHtml(Strings.getString(R.string.dodge, 13081083) + ":&nbsp;" + item.getStat((byte)62)));
            tv9.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 26);
            l11.addView(tv9);

            // The right column adds six more lines, for twelve stats in all.
            l2.addView(l11);
        }

        // The layout is returned without a parent, so the caller must add it to a container.
        return l;
    }

    /**
     * Refresh the status text with the hero's current balance.
     */
    public final void refreshTip()
    {
        // The lookup finds nothing when the constructor returned early, and the balance then stays
        // unchanged.
        ScaledTextView tv = (ScaledTextView)findViewById(100030);

        if (tv != null)
        {
            tv.setText(Html.fromHtml(Strings.getString(R.string.unipool, TextUtil.formatNumber(String.valueOf(GameState.hero.tokens))) + "<BR>" + Strings.getString(R.string.get_more_orichalcum)));
        }
    }
}
