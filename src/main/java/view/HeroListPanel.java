/*
 * Builds a hero screen with two lists: the player's cards, and the formations for the selected
 * card's group. The constructor fills container 10000010 with up to five cards inside a scroll
 * view. The remaining cards are added by HeroListExpandTouchListener, which shares the expanded
 * flag with this class. Clicking a card sets selectedItem and calls showTeamList, which rebuilds
 * container 10000011. Both container lookups happen after setupPanel has run.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import ralronia.core.Catalog;
import ralronia.core.CardItem2;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.model.Formation;

public final class HeroListPanel extends BasePanel {

    /**
     * The button icon ids.
     */
    int[] buttonIconIds = new int[]{2130838919, 2130838900, 2130838915};

    public HeroListPanel(Context context, int cardId) {
        super(context, (short) 20059, true);
        // Each row pairs a drawable id with a number and is passed unchanged to setupPanel.
        int[][] arrangement = new int[][]{{
                2130838988, 300
        }, {
                2130838987, 700
        }};
        if (GameState.player != null) {
            // When there is no player, this lookup is skipped and selectedItem keeps its prior
            // value.
            selectedItem = GameState.player.findCard(cardId);
        }
        // iconIds and buttonListener are declared at the end of the class. Field initializers run
        // right after the super call, so both are assigned by the time setupPanel uses them.
        setupPanel(context, buttonIconIds[2], buttonIconIds, arrangement, 5, iconIds, buttonListener);
        View contentView = findViewById(10000010);
        // Without the content view or a player, no list is built. showTeamList below still runs
        // and does nothing if selectedItem is null.
        if ((contentView != null) && (GameState.player != null)) {
            LinearLayout ll = (LinearLayout) contentView;
            ll.removeAllViews();
            ll.setOrientation(LinearLayout.VERTICAL);
            // Padding scales with ImageRenderer.scale: at scale 1.5 the sides get 15 px and the
            // bottom 30 px.
            int px = (int) (10f * ImageRenderer.scale);
            ll.setPadding(px, px, px, (int) (20f * ImageRenderer.scale));
            LinearLayout scrollable = new LinearLayout(GameView.context);
            scrollable.setOrientation(LinearLayout.VERTICAL);
            CardItem2 player = GameState.player;
            // The same list object is handed to the expand listener, so the rows added later come
            // from this list.
            ArrayList heroes = CardItem2.getAll();
            // Fewer than five heroes fit on the first page. Both flags are then set as if the list
            // were already expanded, so the touch listener never adds anything.
            if (heroes.size() < 5) {
                this.moreAvailable = false;
                this.expanded = true;
            }
            for (int i = 0; i < heroes.size(); i++) {
                CardItem2 hero = (CardItem2) heroes.get(i);
                // If no card matched cardId, the first hero becomes the selection.
                if ((i == 0) && (selectedItem == null)) {
                    selectedItem = hero;
                }
                // Each row's listener captures this scrollable, so highlighting works across the
                // rows of this list.
                scrollable.addView(createItemView((CardItem2) heroes.get(i), new HeroItemClickListener(this, hero, scrollable)));
                ImageView divider = new ImageView(GameView.context);
                scrollable.addView(divider, -2, (int) (4f * ImageRenderer.scale));
                // Only the first page is built now; the rest is added on the first touch
                if (moreAvailable && (i + 1 >= 5)) {
                    // With 12 heroes, rows for indexes 0 to 4 are added, then moreAvailable is
                    // cleared and the loop stops. The other 7 heroes are added by
                    // HeroListExpandTouchListener from index 5.
                    moreAvailable = false;
                    break;
                }
            }
            ScrollView scroll = new ScrollView(GameView.context);
            scroll.setSmoothScrollingEnabled(true);
            scroll.setVerticalScrollBarEnabled(false);
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.addView(scrollable);
            ll.addView(scroll);
            // The listener gets the inner layout rather than the ScrollView, so expanded rows go
            // inside the scrolled content.
            scroll.setOnTouchListener(new HeroListExpandTouchListener(this, heroes, scrollable));
        }
        showTeamList(selectedItem);
    }

    /**
     * A null formation yields an empty LinearLayout, so callers can always add the result. A
     * non-null formation needs GameState.player to be set, because findCard is called on it.
     */
    public static LinearLayout buildDetailRow(Formation formation) {
        LinearLayout box;
        if (formation == null) {
            box = new LinearLayout(GameView.context);
        } else {
            box = new LinearLayout(GameView.context);
            box.setOrientation(LinearLayout.HORIZONTAL);
            box.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (10f * ImageRenderer.scale);
            box.setPadding(pad, pad, 0, pad);
            ImageView icon = new ImageView(GameView.context);
            icon.setBackgroundResource(TextUtil.backgroundFor(formation.iconId));
            box.addView(icon, -2, -2);
            LinearLayout rightBox = new LinearLayout(GameView.context);
            rightBox.setOrientation(LinearLayout.VERTICAL);
            box.addView(rightBox);
            rightBox.setPadding(pad, 0, 0, 0);
            String titleText = TextUtil.colorText(formation.title, 0xffffcd56);
            // When the player holds both heroes, the title gets an extra note in the good colour,
            // and the amount line below leaves out the hero name.
            if (hasBothHeroes(formation)) {
                titleText += " " + Strings.format(2131102232, TextUtil.COLOR_GOOD);
            }
            ScaledTextView title = new ScaledTextView(GameView.context, titleText, 30);
            title.setPadding(0, 0, 0, pad);
            rightBox.addView(title);
            String rangeText = TextUtil.formatRange(formation.statMin, formation.statMax);
            rightBox.addView(new ScaledTextView(GameView.context, rangeText, 25));
            String amountText = Strings.format(2131102233, formation.amount);
            // Only hero B is looked up. Its name is appended when the player holds hero B but not
            // hero A.
            CardItem2 hero = GameState.player.findCard(formation.heroBId);
            if (!hasBothHeroes(formation) && (hero != null)) {
                amountText += Strings.format(2131102234, hero.getName());
            }
            rightBox.addView(new ScaledTextView(GameView.context, amountText, 25));
        }
        return box;
    }

    /**
     * Returns false for a null formation or a missing player, so callers need no null checks of
     * their own.
     */
    public static boolean hasBothHeroes(Formation f) {
        return (f != null) && (GameState.player != null) && GameState.player.hasCard(f.heroAId) && GameState.player.hasCard(f.heroBId);
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    /**
     * Each call rebuilds container 10000011 from scratch, so a second call for another hero
     * replaces the previous list. A null hero or a missing container leaves the current list as it
     * is.
     */
    public final void showTeamList(CardItem2 hero) {
        View contentView = findViewById(10000011);
        if ((contentView != null) && (hero != null)) {
            LinearLayout ll = (LinearLayout) contentView;
            ll.removeAllViews();
            ll.setOrientation(LinearLayout.VERTICAL);
            int px = (int) (10f * ImageRenderer.scale);
            ll.setPadding(px, px, px, (int) (20f * ImageRenderer.scale));
            LinearLayout scrollable = new LinearLayout(GameView.context);
            scrollable.setOrientation(LinearLayout.VERTICAL);
            scrollable.setGravity(Gravity.CENTER_VERTICAL);
            // Formations are looked up by the hero's groupId, so heroes in the same group show the
            // same list. The container is cleared before this check, so a null result leaves it
            // empty with no scroll view.
            ArrayList formations = Catalog.getFormations(hero.groupId);
            if (formations != null) {
                for (int i = 0; i < formations.size(); i++) {
                    Formation f = (Formation) formations.get(i);
                    // Null entries are skipped, and no divider is added for them.
                    if (f != null) {
                        scrollable.addView(buildDetailRow(f));
                        ImageView divider = new ImageView(GameView.context);
                        divider.setBackgroundResource(2130837813);
                        scrollable.addView(divider, -2, -2);
                    }
                }
                ScrollView scroll = new ScrollView(GameView.context);
                scroll.setSmoothScrollingEnabled(true);
                scroll.setVerticalScrollBarEnabled(false);
                scroll.setHorizontalScrollBarEnabled(false);
                scroll.addView(scrollable);
                ll.addView(scroll);
            }
        }
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The icon ids.
     */
    int[] iconIds = new int[]{2130837594, 2130839118, 2130838883};

    /**
     * The button listener.
     */
    public PanelButtonClickListener buttonListener = new PanelButtonClickListener(this);

    /**
     * Whether the list is still cut off after the first page.
     */
    public boolean moreAvailable = true;

    /**
     * Whether the remaining entries have been added.
     */
    public boolean expanded = false;
}
