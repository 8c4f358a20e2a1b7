/*
 * Builds the reward detail panel once, in its constructor, from a RewardInfo. A full-screen
 * background records press times, and a stage pinned top-center holds a top area with a chest area
 * below it. The chest column splits into a header, a drops row and a bottom row holding the claim
 * button; the drops row shows three reward categories beside a coin column with an animation, a
 * cost label, a coin button and a digit-image count. The claim button runs ClaimRewardListener2
 * and the coin button ClaimFallbackListener; both read rewardData when tapped, and onHide clears
 * it.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.model.RechargeBonus;
import ralronia.model.RewardInfo;

public final class RewardDetailView extends BasePanel {
    /**
     * Read by both claim listeners at tap time; when null at construction, only the background and
     * an empty stage are built.
     */
    public	RewardInfo			rewardData	 = null;
    /**
     * Assigned only when rewardData was non-null at construction; otherwise it stays null.
     */
    public	MyImageButton		claimButton	 = null;
    public	ResetClickTimeListener	touchListener	 = new ResetClickTimeListener(this);

    /**
     * Renders an amount as one image per decimal digit, looked up by the name "yuanbao" plus the
     * digit, followed by a fixed unit image. For 250 it loads yuanbao2, yuanbao5 and yuanbao0; a
     * minus sign would give "yuanbao-3", since '-' is three below '0'.
     */
    private static LinearLayout buildCoinCount(int amount) {
        LinearLayout row = new LinearLayout(GameView.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);

        // The digits sit in an inner layout so the centered outer row centers them as one block.
        LinearLayout digits = new LinearLayout(GameView.context);
        row.addView(digits);

        String text = String.valueOf(amount);

        // one digit image per decimal digit, followed by the unit image
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            int drawableId = TextUtil.getDrawableId("yuanbao" + (ch - '0'));
            ImageView digit = new ImageView(GameView.context);
            digit.setImageResource(drawableId);
            digits.addView(digit);
        }

        ImageView unit = new ImageView(GameView.context);
        unit.setImageResource(2130839091);
        digits.addView(unit);

        return row;
    }

    public RewardDetailView(Context context, RewardInfo reward) {
        // 20063 is the same code the claim listeners pass to obtainMessage along with this panel.
        super(context, (short) 20063, false);

        rewardData = reward;

        ImageView background = new ImageView(context);
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(-1, -1);
        // The background fills the panel and only records the press time when tapped.
        background.setOnClickListener(new LastClickTimeListener(this));
        addView(background, backgroundParams);

        RelativeLayout stage = new RelativeLayout(GameView.context);
        RelativeLayout.LayoutParams stageParams = new RelativeLayout.LayoutParams(-2, -2);
        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT.
        stageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        stageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(stage, stageParams);

        // All content except the background depends on rewardData being set here.
        if (rewardData != null) {
            RelativeLayout rewardArea = new RelativeLayout(GameView.context);
            // Ids 800000 and 800001 are anchors for the BELOW rule and only need to be unique
            // inside the stage.
            rewardArea.setId(800000);
            rewardArea.setBackgroundResource(2130838574);
            // The top area is 52% of screen width by 34% of height; on a 1280x720 screen that is
            // 665x244 px, and the chest area below is 665x432 px.
            stage.addView(rewardArea, new RelativeLayout.LayoutParams((int) (ImageRenderer.screenWidth * 0.52), (int) (ImageRenderer.screenHeight * 0.34)));

            RelativeLayout chestArea = new RelativeLayout(GameView.context);
            chestArea.setId(800001);
            chestArea.setBackgroundResource(2130839055);
            RelativeLayout.LayoutParams chestParams = new RelativeLayout.LayoutParams((int) (ImageRenderer.screenWidth * 0.52), (int) (ImageRenderer.screenHeight * 0.6));
            // BELOW 800000 stacks the chest area under the top area inside the stage.
            chestParams.addRule(RelativeLayout.BELOW, 800000);
            stage.addView(chestArea, chestParams);

            LinearLayout chestColumn = new LinearLayout(GameView.context);
            chestColumn.setOrientation(LinearLayout.VERTICAL);
            // The column fills the chest area so the weighted rows below share its full height.
            chestArea.addView(chestColumn, new RelativeLayout.LayoutParams(-1, -1));

            LinearLayout chestHeader = new LinearLayout(GameView.context);
            chestHeader.setGravity(Gravity.CENTER_HORIZONTAL);
            // Height 0 with weights 1, 4 and 2 gives the header, drops row and bottom row 1/7, 4/7
            // and 2/7 of the chest height; 432 px splits into about 62, 247 and 123 px.
            chestColumn.addView(chestHeader, new LinearLayout.LayoutParams(-1, 0, 1.0F));

            ImageView chestIcon = new ImageView(GameView.context);
            chestIcon.setImageResource(2130838575);
            chestHeader.addView(chestIcon, -2, -2);

            LinearLayout dropsRow = new LinearLayout(GameView.context);
            dropsRow.setOrientation(LinearLayout.HORIZONTAL);
            chestColumn.addView(dropsRow, new LinearLayout.LayoutParams(-1, 0, 4.0F));

            // Padding scales with ImageRenderer.scale. At 1.5 it is 30 px on each side.
            int dropPadding = (int) (20.0F * ImageRenderer.scale);
            dropsRow.setPadding(dropPadding, 0, dropPadding, 0);

            LinearLayout categoryRow = new LinearLayout(GameView.context);
            categoryRow.setOrientation(LinearLayout.HORIZONTAL);

            if (rewardData != null) {
                LinearLayout firstCategory = new LinearLayout(GameView.context);
                firstCategory.setGravity(Gravity.CENTER_HORIZONTAL);
                firstCategory.setOrientation(LinearLayout.VERTICAL);
                // Each category gets width 0 and weight 1, so the three split the category row
                // into equal thirds.
                categoryRow.addView(firstCategory, new LinearLayout.LayoutParams(0, -2, 1.0F));

                String itemsText = Strings.getString(2131102201);
                ScaledTextView itemsLabel = new ScaledTextView(GameView.context, itemsText, 35);
                itemsLabel.setGravity(Gravity.CENTER_HORIZONTAL);
                firstCategory.addView(itemsLabel);

                LinearLayout itemSlot1 = new LinearLayout(GameView.context);
                itemSlot1.setGravity(Gravity.CENTER_HORIZONTAL);
                firstCategory.addView(itemSlot1);
                int slotPadding = (int) (15.0F * ImageRenderer.scale);
                // Bottom padding is a quarter of the top: at scale 1.5 the top is 22 px and the
                // bottom 5 px.
                itemSlot1.setPadding(0, slotPadding, 0, slotPadding >> 2);

                ImageView item1Icon = new ImageView(GameView.context);
                item1Icon.setImageResource(2130838388);
                itemSlot1.addView(item1Icon);

                // The amount is cast to int and joined directly with the unit text, so an amount
                // of 500 is followed by the unit with no space between.
                String item1Text = (int) rewardData.baseAmount + rewardData.baseUnit;
                ScaledTextView item1Label = new ScaledTextView(GameView.context, item1Text, 32);
                item1Label.setGravity(Gravity.CENTER_HORIZONTAL);
                firstCategory.addView(item1Label);

                LinearLayout secondCategory = new LinearLayout(GameView.context);
                secondCategory.setGravity(Gravity.CENTER_HORIZONTAL);
                secondCategory.setOrientation(LinearLayout.VERTICAL);
                categoryRow.addView(secondCategory, new LinearLayout.LayoutParams(0, -2, 1.0F));

                String equipText = Strings.getString(2131102202);
                ScaledTextView equipLabel = new ScaledTextView(GameView.context, equipText, 35);
                equipLabel.setGravity(Gravity.CENTER_HORIZONTAL);
                secondCategory.addView(equipLabel);

                LinearLayout equipSlot = new LinearLayout(GameView.context);
                equipSlot.setGravity(Gravity.CENTER_HORIZONTAL);
                secondCategory.addView(equipSlot);
                int equipPadding = (int) (15.0F * ImageRenderer.scale);
                equipSlot.setPadding(0, equipPadding, 0, equipPadding >> 2);

                ImageView equipIcon = new ImageView(GameView.context);
                // The second category's icon switches at level 2 and the third's at level 3, the
                // same levels at which the claim listeners add the second and third entries.
                if (rewardData.level <= 1) {
                    equipIcon.setImageResource(2130838269);
                } else {
                    equipIcon.setImageResource(2130838268);
                }
                equipSlot.addView(equipIcon);

                // The count is the second amount followed by string 2131100952 colored gold.
                String equipCountText = rewardData.secondAmount + Strings.getColoredString(2131100952, TextUtil.COLOR_GOLD);
                ScaledTextView equipCountLabel = new ScaledTextView(GameView.context, equipCountText, 32);
                equipCountLabel.setGravity(Gravity.CENTER_HORIZONTAL);
                secondCategory.addView(equipCountLabel);

                LinearLayout karmaCategory = new LinearLayout(GameView.context);
                karmaCategory.setGravity(Gravity.CENTER_HORIZONTAL);
                karmaCategory.setOrientation(LinearLayout.VERTICAL);
                categoryRow.addView(karmaCategory, new LinearLayout.LayoutParams(0, -2, 1.0F));

                String karmaText = Strings.getString(2131102203);
                ScaledTextView karmaLabel = new ScaledTextView(GameView.context, karmaText, 35);
                karmaLabel.setGravity(Gravity.CENTER_HORIZONTAL);
                karmaCategory.addView(karmaLabel);

                LinearLayout karmaSlot = new LinearLayout(GameView.context);
                karmaSlot.setGravity(Gravity.CENTER_HORIZONTAL);
                karmaCategory.addView(karmaSlot);
                int karmaPadding = (int) (15.0F * ImageRenderer.scale);
                karmaSlot.setPadding(0, karmaPadding, 0, karmaPadding >> 2);

                ImageView karmaIcon = new ImageView(GameView.context);
                if (rewardData.level <= 2) {
                    karmaIcon.setImageResource(2130838269);
                } else {
                    karmaIcon.setImageResource(2130838268);
                }
                karmaSlot.addView(karmaIcon);

                String karmaCountText = rewardData.thirdAmount + Strings.getColoredString(2131100952, TextUtil.COLOR_GOLD);
                ScaledTextView karmaCountLabel = new ScaledTextView(GameView.context, karmaCountText, 32);
                karmaCountLabel.setGravity(Gravity.CENTER_HORIZONTAL);
                karmaCategory.addView(karmaCountLabel);
            }

            // The categories take weight 2 against the coin column's 1, so they get two thirds of
            // the padded row width.
            dropsRow.addView(categoryRow, new LinearLayout.LayoutParams(0, -2, 2.0F));

            LinearLayout yuanbaoCategory = new LinearLayout(GameView.context);

            if (rewardData != null) {
                RelativeLayout yuanbaoLayout = new RelativeLayout(GameView.context);
                yuanbaoCategory.addView(yuanbaoLayout);

                ImageView clawAnimation = new ImageView(GameView.context);
                // The frame animation is started by AnimationStartListener4 on pre-draw, once the
                // view is attached and about to draw.
                AnimationDrawable clawDrawable = (AnimationDrawable) clawAnimation.getResources().getDrawable(2130968585);
                clawAnimation.setImageDrawable(clawDrawable);
                clawAnimation.getViewTreeObserver().addOnPreDrawListener(new AnimationStartListener4(this, clawDrawable));

                RelativeLayout.LayoutParams clawParams = new RelativeLayout.LayoutParams(-1, -2);
                clawParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                clawParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                yuanbaoLayout.addView(clawAnimation, clawParams);

                String yuanbaoLabelText = Strings.getString(2131102204);
                // Without a first bonus the label keeps string 2131102204; with one, it uses
                // string 2131102205 formatted with the bonus cost.
                RechargeBonus fallbackYuanbao = null;
                if (rewardData.bonuses != null && rewardData.bonuses.size() > 0) {
                    fallbackYuanbao = (RechargeBonus) rewardData.bonuses.get(0);
                    if (fallbackYuanbao != null) {
                        yuanbaoLabelText = Strings.getFormattedString(2131102205, TextUtil.formatNumber(String.valueOf(fallbackYuanbao.cost)));
                    }
                }
                ScaledTextView yuanbaoLabel = new ScaledTextView(GameView.context, yuanbaoLabelText, 35);
                // Ids 800004 and 800005 let the button sit below the label and the coin count sit
                // below the button.
                yuanbaoLabel.setId(800004);
                RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-2, -2);
                labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                yuanbaoLayout.addView(yuanbaoLabel, labelParams);

                ImageView yuanbaoButton = new ImageView(GameView.context);
                yuanbaoButton.setImageResource(2130838671);
                yuanbaoButton.setId(800005);
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(-2, -2);
                buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                buttonParams.addRule(RelativeLayout.BELOW, 800004);
                int buttonMargin = (int) (15.0F * ImageRenderer.scale);
                // The bottom margin is half the top: at scale 1.5 that is 22 px above and 11 px
                // below.
                buttonParams.setMargins(0, buttonMargin, 0, buttonMargin >> 1);
                yuanbaoLayout.addView(yuanbaoButton, buttonParams);
                // ClaimFallbackListener does more than animate only when the bonus list is null or
                // empty.
                yuanbaoButton.setOnClickListener(new ClaimFallbackListener(this));

                // With no first bonus the count shows 100, drawn as the images for 1, 0 and 0.
                LinearLayout coinCount = buildCoinCount(fallbackYuanbao != null ? fallbackYuanbao.amount : 100);
                RelativeLayout.LayoutParams coinParams = new RelativeLayout.LayoutParams(-2, -2);
                coinParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                coinParams.addRule(RelativeLayout.BELOW, 800005);
                yuanbaoLayout.addView(coinCount, coinParams);
            }

            dropsRow.addView(yuanbaoCategory, new LinearLayout.LayoutParams(0, -2, 1.0F));

            LinearLayout bottomRow = new LinearLayout(GameView.context);
            bottomRow.setGravity(Gravity.CENTER);
            chestColumn.addView(bottomRow, new LinearLayout.LayoutParams(-1, 0, 2.0F));

            // The claim button runs ClaimRewardListener2, which claims the base, level and bonus
            // entries in one tap.
            claimButton = new MyImageButton(GameView.context, 2130837853, 0, 0, 0);
            bottomRow.addView(claimButton, -2, -2);
            claimButton.setOnClickListener(new ClaimRewardListener2(this));
        }
    }

    /**
     * Empty: everything shown is a child view built in the constructor.
     */
    @Override
	public final void drawContent(Canvas g, Paint paint) {
    }

    @Override
	public final void onHide() {
        // Releases the reward data and the claim button reference when the panel hides.
        rewardData = null;
        claimButton = null;
    }

    @Override
	public final void onLayoutChanged(float oldScale, float oldOffsetX, byte layer) {
    }

    @Override
	protected final void onDraw(Canvas g) {
        super.onDraw(g);
    }

    @Override
	public final void onShow() {
    }
}
