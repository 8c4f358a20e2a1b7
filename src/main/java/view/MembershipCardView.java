/*
 * Builds a player info panel from nested LinearLayouts filled with HTML text, and keeps its
 * summary text, which includes a countdown, up to date. The constructor sets up the panel frame
 * through buildPanel and starts the shared static countdown when none is set. buildLayout then
 * fills three containers found by id: the header, the middle section and the per-level table. Each
 * is handled only inside the previous one's null check, so the table appears only when the other
 * two containers exist. buildSummaryHtml and formatCountdown produce the summary string used by
 * both buildLayout and refreshText. onShow posts at most one message per second to
 * GameView.messageHandler, with this panel attached.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import ralronia.core.Catalog;
import ralronia.core.DateFormatter;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

/**
 * Player info panel (id 20027): avatar, name, level progress, counters and a
 * table comparing per-level values with those of the next level.
 */
public final class MembershipCardView extends BasePanel {
    // Time at which the countdown ends
    public static long expiryTime = 0L;

    /**
     * A single-element array: its first entry is passed to buildPanel as the main background, and
     * the whole array is passed alongside it.
     */
    int[] backgroundIds = {2130838929};

    /**
     * Time in milliseconds of the last tick onShow accepted. A value of 0 means no tick yet, so
     * the first onShow only records the time and posts nothing.
     */
    long lastCountdownTick = 0L;

    /**
     * Registers the panel with BasePanel under id 20027 and builds its frame. Because expiryTime
     * is static, a countdown is started only while its value is 0 or less. A second panel created
     * later keeps the existing end time, even one that has already passed, and so shows the
     * expired text.
     */
    public MembershipCardView(Context context) {
        super(context, (short) 20027, true);
        // Pairs of an image resource and an int, handed to buildPanel unchanged together with the
        // count 5.
        int[][] frames = {{2130838986, 260}, {2130838987, 440}, {2130838988, 300}};
        buildPanel(context, backgroundIds[0], backgroundIds, frames, 5, null, null, false);
        if (expiryTime <= 0L) {
            // The end time is the current time plus TextUtil.countdownMillis. For example, a
            // countdownMillis of 3,600,000 puts the end one hour ahead.
            expiryTime = System.currentTimeMillis() + TextUtil.countdownMillis;
        }
    }

    /**
     * Produces the HTML for the summary text view: points against the current level's cap, the
     * countdown, remaining uses of type 13 and counter 15 against its limit. It is static and
     * reads GameState.player on every call, so each refresh picks up current values. buildLayout
     * and refreshText share it, which keeps the first build and later updates identical.
     */
    private static String buildSummaryHtml() {
        StringBuffer sb = new StringBuffer();

        // Points and their cap for the current level
        sb.append(Strings.get(2131102179));
        // &nbsp; keeps each label on the same line as its value when the text wraps.
        sb.append("&nbsp;");
        sb.append(GameState.player.points);
        sb.append("/");
        // The cap is the Catalog type 4 value at the player's current memberLevel. For example,
        // 350 points with a cap of 500 prints "350/500".
        sb.append(Catalog.getValue(4, GameState.player.memberLevel));

        // Spacing
        sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");

        // Countdown
        sb.append(Strings.get(2131102206));
        // The countdown text is computed at the moment of each build, so it is only as current as
        // the last call to this method.
        sb.append("&nbsp;" + formatCountdown());
        // The two breaks leave an empty line between the points/countdown line and the counter
        // lines.
        sb.append("<br/><br/>");

        // Remaining uses of type 13
        if (GameState.player != null) {
            // The player's used count of type 13, with Integer.MAX_VALUE passed as Catalog.count's
            // second argument.
            int usedCount = Catalog.count(GameState.player.id, Integer.MAX_VALUE, 13);
            int maxCount = Catalog.getValue(13, GameState.player.memberLevel);
            // For example, a max of 5 with 3 used gives 2, shown in COLOR_GOOD. With 5 or more
            // used the result is 0 or negative, shown in COLOR_BAD, and a negative value is
            // printed as is.
            int remaining = maxCount - usedCount;
            int color;
            if (remaining <= 0) {
                color = TextUtil.COLOR_BAD;
            } else {
                color = TextUtil.COLOR_GOOD;
            }
            String countStr = TextUtil.colorize(String.valueOf(remaining), color);
            // Format string 2131102209 receives the colored remaining count and the plain maximum.
            sb.append(Strings.format(2131102209, countStr, String.valueOf(maxCount)));
            sb.append("<br/>");
        }

        // Counter 15 against its limit
        int currentCount = GameState.player.getStat((byte) 15);
        int maxGold = GameState.player.getCounterLimit();
        int goldColor;
        // The colors here are the reverse of the block above: COLOR_GOOD appears only once the
        // count reaches or exceeds the limit. For example, 8 of 10 is COLOR_BAD and 10 of 10 is
        // COLOR_GOOD.
        if (maxGold <= currentCount) {
            goldColor = TextUtil.COLOR_GOOD;
        } else {
            goldColor = TextUtil.COLOR_BAD;
        }
        String goldStr = TextUtil.colorize(String.valueOf(currentCount), goldColor);
        sb.append(Strings.format(2131102210, goldStr, String.valueOf(maxGold)));

        // No break follows the last line, so the text ends directly after the counter.
        return sb.toString();
    }

    /**
     * Returns the remaining time as text. Once the end time is reached or passed, it returns "0"
     * followed by string 2131101159 instead of calling formatSeconds, so the display never shows a
     * negative time.
     */
    private static String formatCountdown() {
        long now = System.currentTimeMillis();
        if (expiryTime <= now) {
            return "0" + Strings.get(2131101159);
        }
        // Whole seconds come from truncating division: 2,500 ms left gives 2 seconds, and 999 ms
        // still gives 0 seconds through formatSeconds.
        int secs = (int)((expiryTime - now) / 1000L);
        return TextUtil.formatSeconds(secs);
    }

    /**
     * Rebuilds all of the panel content from GameState.player and does nothing when there is no
     * player. Each container is emptied with removeAllViews before it is filled, so repeated calls
     * replace the rows instead of adding to them.
     */
    public final void buildLayout() {
        if (GameState.player == null) return;

        // === Player info header ===
        LinearLayout headerLayout = (LinearLayout)this.findViewById(10000010);
        if (headerLayout != null) {
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            // pad is 10 units scaled by ImageRenderer.scale, so a scale of 1.5 gives 15 px; the
            // bottom padding of 20 units becomes 30 px.
            int pad = (int)(10.0F * ImageRenderer.scale);
            headerLayout.setPadding(pad, pad, pad, (int)(20.0F * ImageRenderer.scale));
            headerLayout.removeAllViews();

            // Avatar
            LinearLayout row1 = new LinearLayout(GameView.context);
            row1.setGravity(Gravity.CENTER);
            ImageView classIcon = new ImageView(GameView.context);
            classIcon.setBackgroundResource(TextUtil.avatarResource(GameState.player.avatarId));
            row1.addView(classIcon);
            // LayoutParams(-1, 0, weight) means full width, zero height and a weight for the
            // vertical share. The header rows weigh 50 plus five times 10, so the avatar row takes
            // half the height.
            headerLayout.addView(row1, new LinearLayout.LayoutParams(-1, 0, 50.0f));

            // Player name - centered
            LinearLayout row2 = new LinearLayout(GameView.context);
            row2.setGravity(Gravity.CENTER);
            // Text views take HTML. &nbsp; keeps each label and its value on one line.
            row2.addView(new ScaledTextView(GameView.context, TextUtil.colorize(GameState.player.name, DateFormatter.colorFor(GameState.player.nameStyle)), 30));
            headerLayout.addView(row2, new LinearLayout.LayoutParams(-1, 0, 10.0f));

            LinearLayout row3 = new LinearLayout(GameView.context);
            row3.setGravity(Gravity.CENTER);
            // The cast makes grade print as a number.
            row3.addView(new ScaledTextView(GameView.context, Strings.get(2131101003) + ":&nbsp;" + (int)GameState.player.grade, 30));
            headerLayout.addView(row3, new LinearLayout.LayoutParams(-1, 0, 10.0f));

            LinearLayout row4 = new LinearLayout(GameView.context);
            row4.setGravity(Gravity.CENTER);
            // Gold goes through Strings.formatAmount, not plain concatenation.
            row4.addView(new ScaledTextView(GameView.context, Strings.get(2131100538) + ":&nbsp;" + Strings.formatAmount(GameState.player.gold), 30));
            headerLayout.addView(row4, new LinearLayout.LayoutParams(-1, 0, 10.0f));

            LinearLayout row5 = new LinearLayout(GameView.context);
            row5.setGravity(Gravity.CENTER);
            row5.addView(new ScaledTextView(GameView.context, Strings.get(2131099664) + ":&nbsp;" + GameState.player.getTitleText(), 30));
            headerLayout.addView(row5, new LinearLayout.LayoutParams(-1, 0, 10.0f));

            // Player ID
            LinearLayout row6 = new LinearLayout(GameView.context);
            row6.setGravity(Gravity.CENTER);
            row6.addView(new ScaledTextView(GameView.context, "ID:&nbsp;" + GameState.player.id, 30));
            headerLayout.addView(row6, new LinearLayout.LayoutParams(-1, 0, 10.0f));

            // === Middle section ===
            LinearLayout midLayout = (LinearLayout)this.findViewById(10000011);
            if (midLayout != null) {
                midLayout.setOrientation(LinearLayout.VERTICAL);
                // The left padding is twice pad, for example 30 px when pad is 15.
                midLayout.setPadding(pad << 1, pad, pad, (int)(20.0F * ImageRenderer.scale));
                midLayout.removeAllViews();

                LinearLayout expRow = new LinearLayout(GameView.context);
                expRow.setOrientation(LinearLayout.VERTICAL);
                expRow.setGravity(Gravity.CENTER_VERTICAL);

                // Summary text, refreshed by refreshText()
                LinearLayout levelRow = new LinearLayout(GameView.context);
                levelRow.setOrientation(LinearLayout.HORIZONTAL);
                expRow.addView(levelRow);
                // The summary is built by the same method refreshText uses. Id 800000 is how
                // refreshText finds this view later, so the id must match in both places.
                String levelHtml = MembershipCardView.buildSummaryHtml();
                ScaledTextView levelText = new ScaledTextView(GameView.context, levelHtml);
                levelText.setId(800000);
                levelRow.addView(levelText);

                // Progress bar, shown only when the cap is positive
                int maxLevel = Catalog.getValue(4, GameState.player.memberLevel);
                // The guard keeps the division on the next line from dividing by zero; when the
                // cap is 0 or less, no bar or icon is added.
                if (maxLevel > 0) {
                    // An integer percentage: 350 points with a cap of 500 gives 35000 / 500 = 70.
                    // Points above the cap give a value over 100, which is passed to
                    // ProgressImageView as is.
                    int expProgress = GameState.player.points * 100 / Catalog.getValue(4, GameState.player.memberLevel);
                    ProgressImageView expBar = new ProgressImageView(GameView.context, 2130838709, expProgress);
                    expBar.setBackgroundResource(2130838710);
                    LinearLayout barRow = new LinearLayout(GameView.context);
                    expRow.addView(barRow);
                    barRow.addView(expBar);
                    // An empty ImageView, 10 units wide, acts as a spacer between the bar and the
                    // icon.
                    barRow.addView(new ImageView(GameView.context), (int)(10.0F * ImageRenderer.scale), -2);
                    ImageView expIcon = new ImageView(GameView.context);
                    expIcon.setBackgroundResource(2130838878);

                    barRow.addView(expIcon);
                    expIcon.setOnClickListener(new TrainClickListener(this));
                }
                // The middle rows weigh 30, 20, 10, 10 and 8. The item row and the level row are
                // added with wrap-content height and take no weighted share.
                midLayout.addView(expRow, new LinearLayout.LayoutParams(-1, 0, 30.0f));

                // Item 121 count
                LinearLayout cardRow = new LinearLayout(GameView.context);
                cardRow.setOrientation(LinearLayout.HORIZONTAL);
                midLayout.addView(cardRow, -1, -2);
                // The count of inventory item 121. Any positive count goes through emphasize; zero
                // or less goes through highlight.
                int questCardCount = GameState.player.inventory.getCount((byte)121);
                String countText;
                if (questCardCount > 0) {
                    countText = TextUtil.emphasize(String.valueOf(questCardCount));
                } else {
                    countText = TextUtil.highlight(String.valueOf(questCardCount));
                }
                String cardTitle = Strings.format(2131102215, countText);
                ScaledTextView cardCountText = new ScaledTextView(GameView.context, cardTitle);
                // The count is right-aligned so it meets the icon in the right half of the row.
                cardCountText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                LinearLayout cardTextRow = new LinearLayout(GameView.context);
                cardTextRow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                cardTextRow.addView(cardCountText);
                // Both halves have width 0 and weight 1, so the row splits evenly. The
                // right-aligned count in the left half then sits next to the icon in the right
                // half.
                cardRow.addView(cardTextRow, new LinearLayout.LayoutParams(0, -2, 1.0f));
                ImageView cardIcon = new ImageView(GameView.context);
                cardIcon.setBackgroundResource(2130839056);
                LinearLayout cardIconRow = new LinearLayout(GameView.context);
                cardIconRow.addView(cardIcon);
                cardRow.addView(cardIconRow, new LinearLayout.LayoutParams(0, -2, 1.0f));
                cardIcon.setOnClickListener(new CollectClickListener(this));

                // Level and progress towards the next level
                LinearLayout rankRow = new LinearLayout(GameView.context);
                rankRow.setOrientation(LinearLayout.HORIZONTAL);
                midLayout.addView(rankRow, -1, -2);
                LinearLayout rankLayout = new LinearLayout(GameView.context);
                rankLayout.setOrientation(LinearLayout.VERTICAL);
                rankLayout.setGravity(Gravity.CENTER_VERTICAL);
                // The level number is appended after the colored label. The cast makes memberLevel
                // print as a number.
                String rankLabel = Strings.getColored(2131102183, TextUtil.COLOR_GOOD) + "&nbsp;" + (int)GameState.player.memberLevel;
                // The Catalog type 1 value at the next level is the experience target. A result of
                // 0 or less is treated as having no next level: the label gets no progress line
                // and the bar is shown full.
                int nextRankMax = Catalog.getValue(1, GameState.player.memberLevel + 1);
                if (nextRankMax > 0) {
                    rankLabel = rankLabel + "<BR>" + Strings.format(2131102184, TextUtil.highlight(String.valueOf(GameState.player.memberExp)) + "/" + nextRankMax);
                }
                ScaledTextView rankText = new ScaledTextView(GameView.context, rankLabel);
                LinearLayout rankTextRow = new LinearLayout(GameView.context);
                rankTextRow.addView(rankText, -1, -2);
                rankLayout.addView(rankTextRow, -1, -2);
                int rankProgress;
                if (nextRankMax > 0) {
                    // For example, a memberExp of 120 toward a target of 400 gives 12000 / 400 =
                    // 30.
                    rankProgress = GameState.player.memberExp * 100 / nextRankMax;
                } else {
                    rankProgress = 100;
                }
                ProgressImageView rankProgBar = new ProgressImageView(GameView.context, 2130838712, rankProgress);
                rankProgBar.setBackgroundResource(2130838710);
                LinearLayout progRow = new LinearLayout(GameView.context);
                progRow.addView(rankProgBar);
                // The same 10-unit spacer as in the points bar, between this bar and its icon.
                progRow.addView(new ImageView(GameView.context), (int)(10.0F * ImageRenderer.scale), -2);
                ImageView rankIcon = new ImageView(GameView.context);
                rankIcon.setBackgroundResource(2130838878);
                progRow.addView(rankIcon);
                rankLayout.addView(progRow);
                midLayout.addView(rankLayout, new LinearLayout.LayoutParams(-1, 0, 20.0f));

                rankIcon.setOnClickListener(new RankClickListener2(this));

                LinearLayout bonusRow = new LinearLayout(GameView.context);
                ImageView bonusIcon = new ImageView(GameView.context);
                bonusIcon.setBackgroundResource(2130838532);

                bonusRow.addView(bonusIcon);
                // The colored label 2131100952 is followed by the player's giftCount.
                ScaledTextView bonusText = new ScaledTextView(GameView.context, Strings.getColored(2131100952, TextUtil.COLOR_GOLD) + ":&nbsp;" + GameState.player.giftCount);
                bonusText.setPadding(0, pad, 0, 0);
                bonusRow.addView(bonusText);
                midLayout.addView(bonusRow, new LinearLayout.LayoutParams(-1, 0, 10.0f));

                // Counter 17
                LinearLayout priceRow = new LinearLayout(GameView.context);
                ImageView priceIcon = new ImageView(GameView.context);
                priceIcon.setBackgroundResource(2130838944);

                priceRow.addView(priceIcon);
                // Counter 17 is read through getStat, with its label colored by the literal value
                // 15759420 instead of a TextUtil constant.
                ScaledTextView priceText = new ScaledTextView(GameView.context, Strings.getColored(2131100954, 15759420) + ":&nbsp;" + GameState.player.getStat((byte)17));
                priceText.setPadding(0, pad, 0, 0);
                priceRow.addView(priceText);
                midLayout.addView(priceRow, new LinearLayout.LayoutParams(-1, 0, 10.0f));

                // Gift quota (today/max)
                LinearLayout quotaRow = new LinearLayout(GameView.context);
                // Prints the player's giftsToday and giftsMax as "today/max".
                ScaledTextView quotaText = new ScaledTextView(GameView.context, Strings.get(2131100542) + ":&nbsp;" + GameState.player.giftsToday + "/" + GameState.player.giftsMax);
                quotaText.setPadding(pad, 0, 0, 0);
                quotaRow.addView(quotaText);
                midLayout.addView(quotaRow, new LinearLayout.LayoutParams(-1, 0, 8.0f));

                // === Per-level values, current -> next level ===
                LinearLayout tableLayout = (LinearLayout)this.findViewById(10000012);
                if (tableLayout != null) {
                    tableLayout.setOrientation(LinearLayout.VERTICAL);
                    // The bottom padding is half of pad, shifted right by one; 15 px becomes 7 px.
                    tableLayout.setPadding(pad, pad, pad, pad >> 1);
                    tableLayout.removeAllViews();
                    // The table's weights are 10 for the heading, 80 for the scroll area and 12
                    // for the button row below.
                    tableLayout.addView(new ScaledTextView(GameView.context, Strings.getColored(2131100040, 16435280) + ":", 30), new LinearLayout.LayoutParams(-1, 0, 10.0f));

                    LinearLayout scrollContainer = new LinearLayout(GameView.context);
                    ScrollView scrollView = new ScrollView(GameView.context);
                    scrollContainer.addView(scrollView);
                    // The ScrollView sits in a container with weight 80, so a long table scrolls
                    // within its share instead of pushing the button row out of the panel.
                    tableLayout.addView(scrollContainer, new LinearLayout.LayoutParams(-1, 0, 80.0f));
                    scrollView.setSmoothScrollingEnabled(true);
                    scrollView.setVerticalScrollBarEnabled(false);
                    scrollView.setHorizontalScrollBarEnabled(false);
                    LinearLayout innerLayout = new LinearLayout(GameView.context);
                    innerLayout.setOrientation(LinearLayout.VERTICAL);
                    scrollView.addView(innerLayout);

                    // From level 10 on, the next-level value equals the current one
                    int prevLevel = GameState.player.memberLevel;
                    int curLevel;
                    if (prevLevel >= 10) {
                        curLevel = 1;
                    } else {
                        curLevel = 0;
                    }

                    // Type 2
                    int curVal = Catalog.getValue(2, GameState.player.memberLevel);
                    int nextVal;
                    if (curLevel != 0) {
                        nextVal = curVal;
                    } else {
                        nextVal = Catalog.getValue(2, GameState.player.memberLevel + 1);
                    }
                    int rankColor;
                    if (nextVal > curVal) {
                        rankColor = TextUtil.COLOR_GOOD;
                    } else {
                        rankColor = 16777215;
                    }
                    innerLayout.addView(new ScaledTextView(GameView.context, Strings.getColored(2131100041, 16435280) + "<BR>" + curVal + "&nbsp;->&nbsp;" + TextUtil.colorize(String.valueOf(nextVal), rankColor) + "<BR>"));

                    // Type 3
                    int curExp = Catalog.getValue(3, GameState.player.memberLevel);
                    int nextExp;
                    if (curLevel != 0) {
                        nextExp = curExp;
                    } else {
                        nextExp = Catalog.getValue(3, GameState.player.memberLevel + 1);
                    }
                    int expColor;
                    if (nextExp > curExp) {
                        expColor = TextUtil.COLOR_GOOD;
                    } else {
                        expColor = 16777215;
                    }
                    innerLayout.addView(new ScaledTextView(GameView.context, Strings.getColored(2131100042, 16435280) + "<BR>" + curExp + "&nbsp;->&nbsp;" + TextUtil.colorize(String.valueOf(nextExp), expColor) + "<BR>"));

                    // Type 4
                    int curFood = Catalog.getValue(4, GameState.player.memberLevel);
                    int nextFood;
                    if (curLevel != 0) {
                        nextFood = curFood;
                    } else {
                        nextFood = Catalog.getValue(4, GameState.player.memberLevel + 1);
                    }
                    int foodColor;
                    if (nextFood > curFood) {
                        foodColor = TextUtil.COLOR_GOOD;
                    } else {
                        foodColor = 16777215;
                    }
                    innerLayout.addView(new ScaledTextView(GameView.context, Strings.getColored(2131100043, 16435280) + "<BR>" + curFood + "&nbsp;->&nbsp;" + TextUtil.colorize(String.valueOf(nextFood), foodColor) + "<BR>"));

                    // Type 13
                    int curDuel = Catalog.getValue(13, GameState.player.memberLevel);
                    int nextDuel;
                    if (curLevel != 0) {
                        nextDuel = curDuel;
                    } else {
                        nextDuel = Catalog.getValue(13, GameState.player.memberLevel + 1);
                    }
                    int duelColor;
                    if (nextDuel > curDuel) {
                        duelColor = TextUtil.COLOR_GOOD;
                    } else {
                        duelColor = 16777215;
                    }
                    innerLayout.addView(new ScaledTextView(GameView.context, Strings.getColored(2131100044, 16435280) + "<BR>" + curDuel + "&nbsp;->&nbsp;" + TextUtil.colorize(String.valueOf(nextDuel), duelColor) + "<BR>"));

                    // Type 18
                    int curTrain = Catalog.getValue(18, GameState.player.memberLevel);
                    int nextTrain;
                    if (curLevel != 0) {
                        nextTrain = curTrain;
                    } else {
                        nextTrain = Catalog.getValue(18, GameState.player.memberLevel + 1);
                    }
                    int trainColor;
                    if (nextTrain > curTrain) {
                        trainColor = TextUtil.COLOR_GOOD;
                    } else {
                        trainColor = 16777215;
                    }
                    innerLayout.addView(new ScaledTextView(GameView.context, Strings.getColored(2131100053, 16435280) + "<BR>" + curTrain + "&nbsp;->&nbsp;" + TextUtil.colorize(String.valueOf(nextTrain), trainColor) + "<BR>"));

                    // Type 5
                    int curProtect = Catalog.getValue(5, GameState.player.memberLevel);
                    int nextProtect;
                    if (curLevel != 0) {
                        nextProtect = curProtect;
                    } else {
                        nextProtect = Catalog.getValue(5, GameState.player.memberLevel + 1);
                    }
                    int protectColor;
                    if (nextProtect > curProtect) {
                        protectColor = TextUtil.COLOR_GOOD;
                    } else {
                        protectColor = 16777215;
                    }
                    innerLayout.addView(new ScaledTextView(GameView.context, Strings.getColored(2131100045, 16435280) + "<BR>" + curProtect + "&nbsp;->&nbsp;" + TextUtil.colorize(String.valueOf(nextProtect), protectColor) + "<BR>"));

                    // Type 6: a lower next-level value is highlighted
                    int curProtectUpper = Catalog.getValue(6, GameState.player.memberLevel);
                    int nextProtectUpper;
                    if (curLevel != 0) {
                        nextProtectUpper = curProtectUpper;
                    } else {
                        nextProtectUpper = Catalog.getValue(6, GameState.player.memberLevel + 1);
                    }
                    int protectUpperColor;
                    if (nextProtectUpper < curProtectUpper) {
                        protectUpperColor = TextUtil.COLOR_GOOD;
                    } else {
                        protectUpperColor = 16777215;
                    }
                    innerLayout.addView(new ScaledTextView(GameView.context, Strings.getColored(2131100046, 16435280) + "<BR>" + curProtectUpper + "&nbsp;->&nbsp;" + TextUtil.colorize(String.valueOf(nextProtectUpper), protectUpperColor) + "<BR>"));

                    // Type 7
                    int prevVal7 = Catalog.getValue(7, GameState.player.memberLevel);
                    int nextVal7;
                    if (curLevel != 0) {
                        nextVal7 = prevVal7;
                    } else {
                        nextVal7 = Catalog.getValue(7, GameState.player.memberLevel + 1);
                    }
                    int color7;
                    if (nextVal7 > prevVal7) {
                        color7 = TextUtil.COLOR_GOOD;
                    } else {
                        color7 = 16777215;
                    }
                    innerLayout.addView(new ScaledTextView(GameView.context, Strings.getColored(2131100047, 16435280) + "<BR>" + prevVal7 + "&nbsp;->&nbsp;" + TextUtil.colorize(String.valueOf(nextVal7), color7) + "<BR>"));

                    // Type 8
                    int prevVal8 = Catalog.getValue(8, GameState.player.memberLevel);
                    int nextVal8;
                    if (curLevel != 0) {
                        nextVal8 = prevVal8;
                    } else {
                        nextVal8 = Catalog.getValue(8, GameState.player.memberLevel + 1);
                    }
                    int color8;
                    if (nextVal8 > prevVal8) {
                        color8 = TextUtil.COLOR_GOOD;
                    } else {
                        color8 = 16777215;
                    }
                    innerLayout.addView(new ScaledTextView(GameView.context, Strings.getColored(2131100048, 16435280) + "<BR>" + prevVal8 + "&nbsp;->&nbsp;" + TextUtil.colorize(String.valueOf(nextVal8), color8) + "<BR>"));

                    // Type 12
                    int prevVal12 = Catalog.getValue(12, GameState.player.memberLevel);
                    int nextVal12;
                    if (curLevel != 0) {
                        nextVal12 = prevVal12;
                    } else {
                        nextVal12 = Catalog.getValue(12, GameState.player.memberLevel + 1);
                    }
                    int color12;
                    if (nextVal12 > prevVal12) {
                        color12 = TextUtil.COLOR_GOOD;
                    } else {
                        color12 = 16777215;
                    }
                    innerLayout.addView(new ScaledTextView(GameView.context, Strings.getColored(2131100050, 16435280) + "<BR>" + prevVal12 + "&nbsp;->&nbsp;" + TextUtil.colorize(String.valueOf(nextVal12), color12) + "<BR>"));

                    // Type 19
                    int prevVal19 = Catalog.getValue(19, GameState.player.memberLevel);
                    int nextVal19;
                    if (curLevel != 0) {
                        nextVal19 = prevVal19;
                    } else {
                        nextVal19 = Catalog.getValue(19, GameState.player.memberLevel + 1);
                    }
                    int color19;
                    if (nextVal19 > prevVal19) {
                        color19 = TextUtil.COLOR_GOOD;
                    } else {
                        color19 = 16777215;
                    }
                    innerLayout.addView(new ScaledTextView(GameView.context, Strings.getColored(2131100054, 16435280) + "<BR>" + prevVal19 + "&nbsp;->&nbsp;" + TextUtil.colorize(String.valueOf(nextVal19), color19) + "<BR>"));

                    // Type 20
                    int prevVal20 = Catalog.getValue(20, GameState.player.memberLevel);
                    int nextVal20;
                    if (curLevel != 0) {
                        nextVal20 = prevVal20;
                    } else {
                        nextVal20 = Catalog.getValue(20, GameState.player.memberLevel + 1);
                    }
                    int color20;
                    if (nextVal20 > prevVal20) {
                        color20 = TextUtil.COLOR_GOOD;
                    } else {
                        color20 = 16777215;
                    }
                    innerLayout.addView(new ScaledTextView(GameView.context, Strings.getColored(2131100055, 16435280) + "<BR>" + prevVal20 + "&nbsp;->&nbsp;" + TextUtil.colorize(String.valueOf(nextVal20), color20) + "<BR>"));

                    // Type 21
                    int prevVal21 = Catalog.getValue(21, GameState.player.memberLevel);
                    int nextVal21;
                    if (curLevel != 0) {
                        nextVal21 = prevVal21;
                    } else {
                        nextVal21 = Catalog.getValue(21, GameState.player.memberLevel + 1);
                    }
                    int color21;
                    if (nextVal21 > prevVal21) {
                        color21 = TextUtil.COLOR_GOOD;
                    } else {
                        color21 = 16777215;
                    }
                    innerLayout.addView(new ScaledTextView(GameView.context, Strings.getColored(2131100058, 16435280) + "<BR>" + prevVal21 + "&nbsp;->&nbsp;" + TextUtil.colorize(String.valueOf(nextVal21), color21) + "<BR>"));

                    // Type 16, shown as on/off
                    int prevVal16 = Catalog.getValue(16, GameState.player.memberLevel);
                    int nextVal16;
                    if (curLevel != 0) {
                        nextVal16 = prevVal16;
                    } else {
                        nextVal16 = Catalog.getValue(16, GameState.player.memberLevel + 1);
                    }
                    int color16;
                    if (nextVal16 > prevVal16) {
                        color16 = TextUtil.COLOR_GOOD;
                    } else {
                        color16 = 16777215;
                    }
                    innerLayout.addView(new ScaledTextView(GameView.context, Strings.getColored(2131100056, 16435280) + "<BR>" + Strings.get(prevVal16 > 0 ? 2131100059 : 2131100060) + "&nbsp;->&nbsp;" + TextUtil.colorize(String.valueOf(Strings.get(nextVal16 > 0 ? 2131100059 : 2131100060)), color16) + "<BR>"));

                    // Type 17, shown as on/off
                    int prevVal17 = Catalog.getValue(17, GameState.player.memberLevel);
                    int nextVal17;
                    if (curLevel != 0) {
                        nextVal17 = prevVal17;
                    } else {
                        nextVal17 = Catalog.getValue(17, GameState.player.memberLevel + 1);
                    }
                    int color17;
                    if (nextVal17 > prevVal17) {
                        color17 = TextUtil.COLOR_GOOD;
                    } else {
                        color17 = 16777215;
                    }
                    innerLayout.addView(new ScaledTextView(GameView.context, Strings.getColored(2131100057, 16435280) + "<BR>" + Strings.get(prevVal17 > 0 ? 2131100059 : 2131100060) + "&nbsp;->&nbsp;" + TextUtil.colorize(String.valueOf(Strings.get(nextVal17 > 0 ? 2131100059 : 2131100060)), color17) + "<BR>"));

                    // Button below the table
                    LinearLayout arrowRow = new LinearLayout(GameView.context);
                    arrowRow.setGravity(Gravity.CENTER);
                    ImageView arrowIcon = new ImageView(GameView.context);
                    arrowIcon.setBackgroundResource(2130838672);

                    arrowRow.addView(arrowIcon);
                    tableLayout.addView(arrowRow, new LinearLayout.LayoutParams(-1, 0, 12.0f));
                    // The listener is set on the whole row rather than on the icon, so a tap
                    // anywhere across the row's width triggers it.
                    arrowRow.setOnClickListener(new ExtraRankClickListener(this));
                }
            }
        }
    }

    /**
     * Empty: all content is drawn by the child views that buildLayout adds, not on the canvas.
     */
    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    /**
     * Updates text in place without rebuilding the layout. It finds views by id, so nothing
     * changes until buildLayout has created view 800000. View 800001 is updated only when a view
     * with that id exists. Html.fromHtml turns the &nbsp; and <br/> markup into styled text.
     */
    public final void refreshText() {
        String summaryHtml = MembershipCardView.buildSummaryHtml();
        ScaledTextView summaryView = (ScaledTextView)this.findViewById(800000);
        if (summaryView != null) {
            summaryView.setText(Html.fromHtml(summaryHtml));
        }
        ScaledTextView countdownView = (ScaledTextView)this.findViewById(800001);
        if (countdownView != null) {
            // This line repeats the countdown label and text that buildSummaryHtml also produces.
            countdownView.setText(Html.fromHtml(Strings.get(2131102206) + "&nbsp;" + MembershipCardView.formatCountdown()));
        }
    }

    /**
     * Throttles refreshes, using lastCountdownTick as the only state. With a last tick at time t,
     * calls at t+400 ms post nothing, and a call at t+1000 ms or later posts once and moves the
     * tick forward. The first call ever only records the time.
     */
    @Override
    public final void onShow() {
        long now = System.currentTimeMillis();
        if (this.lastCountdownTick <= 0L) {
            this.lastCountdownTick = now;
            return;
        }
        // Post a refresh message at most once per second
        if (now - this.lastCountdownTick >= 1000L) {
            this.lastCountdownTick = now;
            // The message carries what 20027, the same number as the panel id, zero arguments and
            // this panel as obj, so the handler can tell which panel to act on.
            Message m = GameView.messageHandler.obtainMessage(20027, 0, 0, this);
            GameView.messageHandler.sendMessage(m);
        }
    }

    /**
     * Empty: lastCountdownTick is not reset when hidden. Once the panel is shown again after at
     * least a second, the first onShow posts a message right away.
     */
    @Override
    public final void onHide() {
    }
}
