/*
 * Shows the seven-day sign-in grid and builds it in buildLayout, which the constructor calls. On
 * the first build, if no sign-in rewards are loaded, it shows loading and queues a request for the
 * list once. Otherwise it lays out a title, a row for day 7 under it, days 1 and 2 down the left,
 * days 6 and 5 down the right, and days 3 and 4 under the day-7 row. Each day cell picks its icon,
 * overlay and claim button from the player's sign-in day count and claimed-bit flags, and claim
 * buttons run DayClaimClickListener, which checks the same flags through isDayClaimed.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendarel.sanguo.uc.R;

import ralronia.core.DataStore;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageLoader;
import ralronia.core.ImageRenderer;
import ralronia.model.SignInReward;

public final class RewardGridView extends BasePanel {
    /**
     * Lets the list request go out only once: after the first empty build it is false, and later
     * builds lay out the grid even if the list is still empty.
     */
    boolean needsInit = true;

    private View.OnClickListener createDayClickListener(int day) {
        return new DayClaimClickListener(this, day);
    }

    // bit `day` of the flags marks that day's reward as already claimed
    private static boolean isDayFlagSet(int day, int dayFlags) {
        // << binds tighter than &, so this tests bit day of the flags: day 3 with flags 8 (binary
        // 1000) gives 8 > 0, meaning claimed, while flags 4 gives 0.
        return (1 << day & dayFlags) > 0;
    }

    /**
     * Package-level entry for DayClaimClickListener; the grid argument is not read.
     */
    static boolean isDayClaimed(RewardGridView grid, int day, int dayFlags) {
        return isDayFlagSet(day, dayFlags);
    }

    private RelativeLayout createDayView(int day) {
        RelativeLayout layout = new RelativeLayout(GameView.context);
        new ScaledLayoutParams(-2, -2);

        ImageView bg = new ImageView(GameView.context);
        // Per-day ids are background 800008+day, cap 800014+day and item 800020+day, which stay
        // distinct within one cell; day 2 uses 800010, 800016 and 800022. Cells are separate
        // layouts, so an id shared across cells, like day 7's background and day 1's cap, does not
        // mix their rules.
        int bgId = 800009 + day - 1;
        bg.setId(bgId);
        bg.setBackgroundResource(getDayDrawableId(day));
        layout.addView(bg, new ScaledLayoutParams(-2, -2));

        ImageView cap = new ImageView(GameView.context);
        int capId = 800015 + day - 1;
        cap.setId(capId);
        cap.setBackgroundResource(2130838852);
        ScaledLayoutParams capParams = new ScaledLayoutParams(-2, -2);
        capParams.addRule(RelativeLayout.BELOW, bgId);
        layout.addView(cap, capParams);

        // Without a player or a reward for the day, the cell shows only its background and cap.
        if (GameState.player != null) {
            SignInReward rewardItem = DataStore.getSignInReward(day);

            if (rewardItem != null) {
                ImageView item = new ImageView(GameView.context);
                int itemId = 800021 + day - 1;
                item.setId(itemId);
                int flag = GameState.player.signInFlags;
                int iconRes = 0;
                if (rewardItem == null) {
                    iconRes = 0;
                } else if (rewardItem.goldAmount > 0) {
                    if (isDayFlagSet(rewardItem.bit, flag)) {
                        iconRes = 2130839114;
                    } else {
                        iconRes = 2130839115;
                    }
                } else if (rewardItem.coinAmount > 0) {
                    if (isDayFlagSet(rewardItem.bit, flag)) {
                        iconRes = 2130838533;
                    } else {
                        iconRes = 2130838534;
                    }
                } else if (rewardItem.itemId == 33999) {
                    if (isDayFlagSet(rewardItem.bit, flag)) {
                        iconRes = 2130838258;
                    } else {
                        iconRes = 2130838259;
                    }
                } else if (isDayFlagSet(rewardItem.bit, flag)) {
                    iconRes = 2130838389;
                } else {
                    iconRes = 2130838390;
                }

                item.setBackgroundResource(iconRes);
                ScaledLayoutParams itemParams = new ScaledLayoutParams(-2, -2);
                itemParams.addRule(RelativeLayout.BELOW, bgId);
                itemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layout.addView(item, itemParams);

                ImageView overlay = new ImageView(GameView.context);
                // Claimed days get one overlay, days past the player's sign-in count get another,
                // and reachable unclaimed days get resource 0, which leaves no background. With
                // signInDays 3 and flags 2, day 1 is claimed, day 2 has no overlay and day 5 is
                // locked.
                overlay.setBackgroundResource(isDayFlagSet(day, GameState.player.signInFlags) ? 2130837851 : GameState.player.signInDays < day ? 2130839028 : 0);
                ScaledLayoutParams overlayParams = new ScaledLayoutParams(-2, -2);
                overlayParams.addRule(RelativeLayout.BELOW, bgId);
                overlayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layout.addView(overlay, overlayParams);

                String dayName = rewardItem.name;
                ScaledTextView dayLabel = new ScaledTextView(GameView.context, dayName, 30);
                ScaledLayoutParams labelParams = new ScaledLayoutParams(-2, -2);
                labelParams.addRule(RelativeLayout.BELOW, itemId);
                labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layout.addView(dayLabel, labelParams);

                // The button shows under the same conditions DayClaimClickListener checks, day
                // reached and bit unset, and it sits on the bottom edge of the cap.
                if (GameState.player.signInDays >= day && !isDayFlagSet(day, GameState.player.signInFlags)) {
                    MyImageButton button = new MyImageButton(GameView.context, 2130837940, 0, 0, 0);
                    button.setOnClickListener(createDayClickListener(day));
                    ScaledLayoutParams buttonParams = new ScaledLayoutParams(-2, -2);
                    buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    buttonParams.addRule(RelativeLayout.ALIGN_BOTTOM, capId);
                    layout.addView(button, buttonParams);
                }
            }
        }

        return layout;
    }

    /**
     * Finds R.drawable's static field reward_day_N by reflection; the getInt argument is ignored
     * for a static field, and a missing field leaves 0, which clears the background.
     */
    private static int getDayDrawableId(int day) {
        String name = "reward_day_" + day;
        int id = 0;
        try {
            id = R.drawable.class.getDeclaredField(name).getInt(R.drawable.class);
        } catch (Exception e) {
        }
        return id;
    }

    @Override
	public final void drawContent(Canvas g, Paint paint) {
    }

    public final void buildLayout() {
        // Clears all children first so each call rebuilds the whole panel.
        removeAllViews();

        MyImageButton backButton = new MyImageButton(GameView.context, 2130838996, 0, 0, 0);
        backButton.setId(1000001);
        // This top-right button's listener makes this same grid the current panel after flushing
        // any pending panel message.
        backButton.setOnClickListener(new OpenRewardPageListener(this));
        ScaledLayoutParams backParams = new ScaledLayoutParams(-2, -2);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(backButton, backParams);

        // The grid appears only on a later call that takes the else branch.
        if (needsInit && DataStore.signInRewards.size() <= 0) {
            needsInit = false;
            GameView.showLoading(this, GameView.context);
            GameView.addQueuedText(GameState.signInList());
        } else {
            // Also clears the loading indicator that DayClaimClickListener shows on this grid
            // while a claim is pending.
            GameView.removeLoading((View) this);

            ImageView title = new ImageView(GameView.context);
            title.setId(800000);
            title.setBackgroundResource(2130838616);
            ScaledLayoutParams titleParams = new ScaledLayoutParams(-2, -2);
            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(title, titleParams);

            RelativeLayout claimRow = new RelativeLayout(GameView.context);
            claimRow.setId(800007);
            ScaledLayoutParams claimRowParams = new ScaledLayoutParams(-2, -2);
            claimRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            claimRowParams.addRule(RelativeLayout.BELOW, 800000);
            addView(claimRow, claimRowParams);

            ImageView claimBg = new ImageView(GameView.context);
            claimBg.setId(800008);
            claimBg.setBackgroundResource(2130838773);
            claimRow.addView(claimBg, new ScaledLayoutParams(-2, -2));

            // Day 7 gets its claim button in this row instead of in a cell; the cells built below
            // are for days 1 to 6 only.
            if (GameState.player.signInDays >= 7 && !isDayFlagSet(7, GameState.player.signInFlags)) {
                MyImageButton claimButton = new MyImageButton(GameView.context, 2130837940, 0, 0, 0);
                claimButton.setOnClickListener(createDayClickListener(7));
                ScaledLayoutParams claimParams = new ScaledLayoutParams(-2, -2);
                claimParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                claimParams.addRule(RelativeLayout.ALIGN_BOTTOM, 800008);
                claimRow.addView(claimButton, claimParams);
            }

            // At scale 1.5 the gap is 30 px, used as the top margin for days 3 and 4.
            int gap = (int) (ImageRenderer.scale * 20.0F);

            RelativeLayout day1 = createDayView(1);
            day1.setId(800001);
            ScaledLayoutParams day1Params = new ScaledLayoutParams(-2, -2);
            day1Params.addRule(RelativeLayout.BELOW, 800000);
            day1Params.addRule(RelativeLayout.ALIGN_LEFT, 800000);
            addView(day1, day1Params);

            RelativeLayout day2 = createDayView(2);
            day2.setId(800002);
            ScaledLayoutParams day2Params = new ScaledLayoutParams(-2, -2);
            day2Params.addRule(RelativeLayout.BELOW, 800001);
            day2Params.addRule(RelativeLayout.ALIGN_LEFT, 800000);
            addView(day2, day2Params);

            RelativeLayout day3 = createDayView(3);
            day3.setId(800003);
            ScaledLayoutParams day3Params = new ScaledLayoutParams(-2, -2);
            day3Params.addRule(RelativeLayout.BELOW, 800007);
            day3Params.addRule(RelativeLayout.ALIGN_LEFT, 800007);
            day3Params.setMargins(0, gap, 0, 0);
            addView(day3, day3Params);

            RelativeLayout day4 = createDayView(4);
            day4.setId(800004);
            ScaledLayoutParams day4Params = new ScaledLayoutParams(-2, -2);
            day4Params.addRule(RelativeLayout.BELOW, 800007);
            day4Params.addRule(RelativeLayout.ALIGN_RIGHT, 800007);
            day4Params.setMargins(0, gap, 0, 0);
            addView(day4, day4Params);

            // Day 6 sits directly below the title on the right and day 5 below day 6, mirroring
            // days 1 and 2 on the left.
            RelativeLayout day6 = createDayView(6);
            day6.setId(800006);
            ScaledLayoutParams day6Params = new ScaledLayoutParams(-2, -2);
            day6Params.addRule(RelativeLayout.BELOW, 800000);
            day6Params.addRule(RelativeLayout.ALIGN_RIGHT, 800000);
            addView(day6, day6Params);

            RelativeLayout day5 = createDayView(5);
            day5.setId(800005);
            ScaledLayoutParams day5Params = new ScaledLayoutParams(-2, -2);
            day5Params.addRule(RelativeLayout.BELOW, 800006);
            day5Params.addRule(RelativeLayout.ALIGN_RIGHT, 800000);
            addView(day5, day5Params);
        }
    }

    @Override
	public final void onHide() {
    }

    @Override
	public final void onLayoutChanged(float oldScale, float oldOffsetX, byte layer) {
    }

    @Override
	public final void onShow() {
    }

    public RewardGridView(Context context) {
        super(context, (short) 20064, false);
        // The background bitmap id is also recorded in the inherited items list.
        setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap((int) 2130838775)));
        items.add(Integer.valueOf(2130838775));
        buildLayout();
    }

    @Override
	protected final void onDraw(Canvas g) {
        super.onDraw(g);
    }

    @Override
    public final BasePanel self() {
        return this;
    }

    /**
     * Typed self-reference the listeners use to pass this grid to showLoading and setCurrentPanel.
     */
    public final RewardGridView asRewardGrid() {
        return this;
    }
}
