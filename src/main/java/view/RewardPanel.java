/*
 * Shows the reward overlay: a full-screen backdrop that closes it, a container anchored to the
 * bottom and sized from the screen center, and a banner image directly above that container. The
 * constructor builds only this frame. refreshPanel fills the container, and the claim and redeem
 * listeners call it again after they change the player's totals. When claimed is false,
 * refreshPanel shows a loading state. When it is true, it lays out the reward icon, the count
 * against the level limit, a hint, and the use and redeem buttons when there is something to use
 * or redeem. The public static ids let RelativeLayout rules tie the child views to one another.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ralronia.core.TextUtil;

public final class RewardPanel extends BasePanel {
    /**
     * These ids are used by findViewById and by the ABOVE and BELOW rules. They are public, static
     * and mutable, so changing one changes it for every instance.
     */
    public static int containerId = 800000;
    public static int iconId = 800001;
    public static int labelId = 800002;
    public static int useButtonId = 800003;
    public static int rewardButtonId = 800004;
    /**
     * Container size, set in the constructor. refreshPanel reuses itemWidth to make the button
     * labels one third of the container width.
     */
    int itemWidth = 0;
    int itemHeight = 0;
    /**
     * If false, the next refreshPanel shows loading and sets the flag to true. Each later call
     * then lays out the full content until a listener clears the flag.
     */
    boolean claimed = false;

    public RewardPanel(Context context) {
        // 20049 is the code RewardCloseListener sends with self() to close this panel.
        super(context, (short) 20049, false);
        // full-screen backdrop that closes the panel when tapped
        ImageView backdrop = new ImageView(ralronia.core.GameView.context);
        RelativeLayout.LayoutParams backdropParams = new RelativeLayout.LayoutParams(-1, -1);
        backdrop.setOnClickListener(new RewardCloseListener(this));
        this.addView(backdrop, backdropParams);
        RelativeLayout container = new RelativeLayout(ralronia.core.GameView.context);
        container.setBackgroundResource(2130839055);
        container.setId(containerId);
        // The width is centerX plus one eighth of it. For example, centerX 640 gives 640 + 80 =
        // 720.
        this.itemWidth = ralronia.core.ImageRenderer.centerX + (ralronia.core.ImageRenderer.centerX >> 3);
        // The height keeps a 580:373 width-to-height ratio. For width 720, 720 * 373 / 580 = 463
        // after integer truncation.
        this.itemHeight = this.itemWidth * 373 / 580;
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(this.itemWidth, this.itemHeight);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The bottom margin centers the container and the banner together vertically. For width
        // 720 the banner is 720 * 148 / 580 = 183 tall, so on a 720-high screen the margin is (720
        // - 463 - 183) / 2 = 37.
        containerParams.setMargins(0, 0, 0, (ralronia.core.ImageRenderer.screenHeight - this.itemHeight - this.itemWidth * 148 / 580) / 2);
        this.addView(container, containerParams);
        ImageView banner = new ImageView(ralronia.core.GameView.context);
        banner.setBackgroundResource(2130838677);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(this.itemWidth, this.itemWidth * 148 / 580);
        // This rule depends on the container id set earlier.
        bannerParams.addRule(RelativeLayout.ABOVE, containerId);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.addView(banner, bannerParams);
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onShow() {
    }

    /**
     * Rebuilds the container's children from GameState.player. It does nothing if there is no
     * player or the container is not found. Every call first removes the old children, so repeated
     * calls do not stack views.
     */
    public final void refreshPanel() {
        if (ralronia.core.GameState.player != null) {
            RelativeLayout container = (RelativeLayout) this.findViewById(RewardPanel.containerId);
            if (container != null) {
                container.removeAllViews();
                // At scale 1 the padding is 20. The count label uses half of it as its top margin,
                // and the buttons use double it as their side margin.
                int padding = (int) (20.0F * ralronia.core.ImageRenderer.scale);
                container.setPadding(padding, padding, padding, padding);
                if (!this.claimed) {
                    // first pass shows a loading state and requests fresh data
                    this.claimed = true;
                    ralronia.core.GameView.showLoading(container, ralronia.core.GameView.context);
                    ralronia.core.GameView.addQueuedText(ralronia.core.GameState.getTitle());
                } else {
                    ImageView icon = new ImageView(ralronia.core.GameView.context);
                    icon.setId(iconId);
                    icon.setBackgroundResource(2130838679);
                    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(-2, -2);
                    iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    container.addView(icon, iconParams);
                    // The limit comes from Catalog.getValue(2, level). With rewardCount 5 and
                    // limit 5 the text is "5/5" followed by a note in parentheses, formatted with
                    // COLOR_BAD.
                    int limit = ralronia.core.Catalog.getValue(2, ralronia.core.GameState.player.level);
                    String countText = ralronia.core.GameState.player.rewardCount + "/" + limit;
                    if (ralronia.core.GameState.player.rewardCount >= limit) {
                        countText = countText + "(" + ralronia.core.Strings.getString(2131099916, TextUtil.COLOR_BAD) + ")";
                    }
                    ScaledTextView countLabel = new ScaledTextView(ralronia.core.GameView.context, countText, 30);
                    countLabel.setId(labelId);
                    RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(-2, -2);
                    countParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // This rule and the BELOW labelId rule chain the icon, the count and the hint
                    // into one centered column.
                    countParams.addRule(RelativeLayout.BELOW, iconId);
                    countParams.setMargins(0, padding >> 1, 0, 0);
                    container.addView(countLabel, countParams);
                    ScaledTextView hintLabel = new ScaledTextView(ralronia.core.GameView.context, ralronia.core.Strings.getString(2131099920, TextUtil.COLOR_GOOD), 30);
                    RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(-2, -2);
                    hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    hintParams.addRule(RelativeLayout.BELOW, labelId);
                    container.addView(hintLabel, hintParams);
                    // The use button and its label appear only when rewardCount is positive. The
                    // button sits at the bottom left, with the label, one third of the container
                    // width, above it.
                    if (ralronia.core.GameState.player.rewardCount > 0) {
                        MyImageButton useButton = new MyImageButton(ralronia.core.GameView.context, 2130838678);
                        useButton.setId(useButtonId);
                        RelativeLayout.LayoutParams useParams = new RelativeLayout.LayoutParams(-2, -2);
                        useParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        useParams.setMargins(padding << 1, 0, 0, padding);
                        container.addView(useButton, useParams);
                        useButton.setOnClickListener(new RewardClaimListener(this));
                        ScaledTextView useLabel = new ScaledTextView(ralronia.core.GameView.context, ralronia.core.Strings.getString(2131099917, String.valueOf(ralronia.core.GameState.player.rewardCount)));
                        RelativeLayout.LayoutParams useLabelParams = new RelativeLayout.LayoutParams(this.itemWidth / 3, -2);
                        useLabelParams.addRule(RelativeLayout.ABOVE, useButtonId);
                        useLabelParams.setMargins(padding, 0, 0, 0);
                        container.addView(useLabel, useLabelParams);
                    }
                    // redeeming costs one gem per 2500 points
                    if (ralronia.core.GameState.player.rewardPoints >= 2500) {
                        // This block appears only at 2500 points or more, so the gem cost
                        // rewardPoints / 2500 is at least 1. For example, 7600 points gives a cost
                        // of 3.
                        MyImageButton rewardButton = new MyImageButton(ralronia.core.GameView.context, 2130838680);
                        rewardButton.setId(rewardButtonId);
                        RelativeLayout.LayoutParams rewardParams = new RelativeLayout.LayoutParams(-2, -2);
                        rewardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        // Mirrors the use button on the left.
                        rewardParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        rewardParams.setMargins(0, 0, padding << 1, padding);
                        container.addView(rewardButton, rewardParams);
                        // The string gets the integer gem cost first and the full point total
                        // second.
                        ScaledTextView rewardLabel = new ScaledTextView(ralronia.core.GameView.context,
                                ralronia.core.Strings.getString(2131099919, String.valueOf(ralronia.core.GameState.player.rewardPoints / 2500),
                                String.valueOf(ralronia.core.GameState.player.rewardPoints)));
                        RelativeLayout.LayoutParams rewardLabelParams = new RelativeLayout.LayoutParams(this.itemWidth / 3, -2);
                        // Without this rule the label would sit on the left. With it, it stays
                        // over the right-hand redeem button.
                        rewardLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        rewardLabelParams.addRule(RelativeLayout.ABOVE, rewardButtonId);
                        rewardLabelParams.setMargins(0, 0, padding, 0);
                        container.addView(rewardLabel, rewardLabelParams);
                        rewardButton.setOnClickListener(new RewardRedeemListener(this));
                    }
                }
            }
        }
    }
}
