/*
 * Builds the skill screen as two regions. One is a scrolling list of the player's skills whose
 * requiredLevel the player's stat 10 meets. The other is an upgrade panel for the selected skill
 * showing current and next-level bonuses, required materials, and either an upgrade button or a
 * training countdown with an accelerate cost. selectedSkill is the shared state: the list fills it
 * when it is null, SkillUpgradeListener reloads it, and the upgrade panel does nothing while it is
 * null. Next-level data comes from Catalog and is requested when missing, and updateCountdown
 * rewrites the countdown texts in place by view id until the time runs out.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Skill;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

public final class SkillView extends BasePanel {
    /**
     * Wall-clock time of the last onShow refresh; 0 means onShow has not run yet.
     */
    long lastRefreshTime = 0;
    /**
     * Toolbar listener built in the constructor and handed to setupPanel.
     */
    public ToolbarClickListener renderer = null;
    public Skill selectedSkill = null;
    /**
     * These three resource tables go to setupPanel; frameIds[1] is also passed on its own ahead of
     * the full array.
     */
    int[][] buttonStyles = {new int[]{2130838988, 300}, new int[]{2130838987, 700}};
    int[] iconIds = {2130837594, 2130839119, 2130838882};
    int[] frameIds = {2130838919, 2130838900, 2130838915};

    public SkillView(Context context) {
        // 20004 is also the message code onShow posts, with this panel as the message object.
        super(context, (short) 20004, true);
        this.renderer = new ToolbarClickListener(this);
        setupPanel(context, this.frameIds[1], this.frameIds, this.buttonStyles, 5, this.iconIds, this.renderer);
    }

    /**
     * The list is rebuilt first because it may pick selectedSkill, and rebuildUpgradePanel returns
     * at once while that is still null.
     */
    public final void refresh() {
        rebuildSkillList();
        rebuildUpgradePanel();
    }

    public final void rebuildSkillList() {
        if (GameState.player == null) {
            return;
        }
        // 10000010 is the id of the list container; if it is not found nothing is rebuilt.
        LinearLayout linearLayout = (LinearLayout) findViewById(10000010);
        if (linearLayout == null) {
            return;
        }
        linearLayout.removeAllViews();
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Sizes are multiplied by ImageRenderer.scale; at scale 1.5 the 10-unit padding is 15
        // pixels and the bottom padding 30.
        int pad = (int) (ImageRenderer.scale * 10.0f);
        linearLayout.setPadding(pad, pad, pad, (int) (ImageRenderer.scale * 20.0f));
        LinearLayout linearLayout2 = new LinearLayout(GameView.context);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(GameView.context);
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        // removeAllViews above drops the old rows, so each rebuild starts from a new ScrollView
        // and inner column, and rows go into that inner column.
        scrollView.addView(linearLayout2);
        linearLayout.addView(scrollView);
        // A null skill list leaves only the empty scroll view in place.
        ArrayList skills = GameState.player.skills;
        if (skills == null) {
            return;
        }
        for (int index = 0; index < skills.size(); index++) {
            Skill skill = (Skill) skills.get(index);
            // Skills whose requiredLevel exceeds stat 10 are skipped entirely, including for
            // selection.
            if (skill != null && skill.requiredLevel <= GameState.player.getStat((byte) 10)) {
                // Default selection when no skill is active (activeSkillId 0 or less): only index
                // 0 qualifies, so if that entry is null or filtered out this rule selects nothing.
                if (GameState.player.activeSkillId <= 0 && index == 0 && this.selectedSkill == null) {
                    this.selectedSkill = skill;
                }
                // Otherwise the active skill becomes the selection; an existing selection is kept
                // in both cases.
                if (this.selectedSkill == null && skill.id == GameState.player.activeSkillId) {
                    this.selectedSkill = skill;
                }
                // Each row gets its own SelectClickListener holding this panel, the skill and the
                // inner column.
                SelectClickListener selectClickListener = new SelectClickListener(this, skill, linearLayout2);
                LinearLayout linearLayout4;
                if (skill == null) {
                    linearLayout4 = new LinearLayout(GameView.context);
                } else {
                    linearLayout4 = new LinearLayout(GameView.context);
                    int itemPad = (int) (ImageRenderer.scale * 10.0f);
                    linearLayout4.setPadding(itemPad, itemPad, 0, itemPad);
                    // Example of the icon lookup: iconIndex 7 asks TextUtil.drawableByName for
                    // "icon_skill_7".
                    ImageView imageView = new ImageView(GameView.context);
                    // falls back to the common skill icon when no icon exists for this skill
                    int iconRes = (skill == null || (iconRes = TextUtil.drawableByName(new StringBuilder("icon_skill_").append((int) skill.iconIndex).toString())) == 0) ? 2130838368 : iconRes;
                    imageView.setBackgroundResource(iconRes);
                    linearLayout4.addView(imageView, -2, -2);
                    LinearLayout linearLayout5 = new LinearLayout(GameView.context);
                    ScaledTextView scaledTextView = new ScaledTextView(GameView.context);
                    scaledTextView.setPadding(0, 0, 0, itemPad);
                    scaledTextView.setText(skill.name);
                    scaledTextView.setTextSize(0, 28.0f);
                    linearLayout5.setPadding((int) (ImageRenderer.scale * 10.0f), (int) (ImageRenderer.scale * 10.0f), 0, 0);
                    linearLayout5.setOrientation(LinearLayout.VERTICAL);
                    linearLayout5.addView(scaledTextView);
                    ScaledTextView scaledTextView2 = new ScaledTextView(GameView.context);
                    scaledTextView2.setPadding(0, 0, 0, itemPad);
                    // The row text is parsed as HTML, so the active skill gets a colored marker
                    // appended after "Lv: n".
                    String str = "Lv: " + ((int) skill.level);
                    if (skill != null && skill.id == GameState.player.activeSkillId) {
                        str = str + Strings.colored(2131102139, TextUtil.COLOR_GOOD);
                    }
                    scaledTextView2.setText(Html.fromHtml(str));
                    scaledTextView2.setTextSize(0, 28.0f);
                    linearLayout5.setPadding((int) (ImageRenderer.scale * 10.0f), (int) (ImageRenderer.scale * 10.0f), 0, 0);
                    linearLayout5.setOrientation(LinearLayout.VERTICAL);
                    linearLayout5.addView(scaledTextView2);
                    linearLayout4.addView(linearLayout5);
                    linearLayout4.setOnClickListener(selectClickListener);
                    // The selected row gets the alternate background and requests focus; every
                    // other row keeps the plain background.
                    if (this.selectedSkill == null || this.selectedSkill.id != skill.id) {
                        linearLayout4.setBackgroundResource(2130839004);
                    } else {
                        linearLayout4.setBackgroundResource(2130839005);
                        linearLayout4.setFocusable(true);
                        linearLayout4.setFocusableInTouchMode(true);
                        linearLayout4.requestFocus();
                    }
                }
                linearLayout2.addView(linearLayout4);
                // A 4-unit-tall empty ImageView spaces the rows apart.
                linearLayout2.addView(new ImageView(GameView.context), -2, (int) (ImageRenderer.scale * 4.0f));
            }
        }
    }

    public final void rebuildUpgradePanel() {
        if (GameState.player == null || this.selectedSkill == null) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(10000011);
        if (linearLayout == null) {
            return;
        }
        linearLayout.removeAllViews();
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        // Example: level 5 with maxLevel 5 gives nextLevel 6. If Catalog has no entry, the guard
        // below is skipped and the panel shows "(MAX)" with no next-level column.
        int nextLevel = this.selectedSkill.level + 1;
        Skill nextSkill = Catalog.getSkill(this.selectedSkill.id, nextLevel);
        // next level data not loaded yet: request it and show a loading state
        if (nextSkill == null && nextLevel <= this.selectedSkill.maxLevel) {
            GameView.showLoading(linearLayout, GameView.context);
            // Returns before any other content is built, so the panel shows only the loading
            // state.
            GameView.addQueuedText(GameState.skillLevelRequest(this.selectedSkill.id, nextLevel));
            return;
        }
        // Clears any loading state left from an earlier request before the content is added.
        GameView.removeLoading(linearLayout);
        int unit = (int) (ImageRenderer.scale * 20.0f);
        LinearLayout linearLayout2 = new LinearLayout(GameView.context);
        LinearLayout linearLayout3 = new LinearLayout(GameView.context);
        // Rows have zero height and share space by weight: the two content rows take 48 of every
        // 100 units of height and each spacer takes 2.
        linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(-1, 0, 48.0f));
        linearLayout.addView(new LinearLayout(GameView.context), new LinearLayout.LayoutParams(-1, 0, 2.0f));
        linearLayout.addView(linearLayout3, new LinearLayout.LayoutParams(-1, 0, 48.0f));
        linearLayout.addView(new LinearLayout(GameView.context), new LinearLayout.LayoutParams(-1, 0, 2.0f));
        LinearLayout linearLayout4 = new LinearLayout(GameView.context);
        LinearLayout linearLayout5 = new LinearLayout(GameView.context);
        LinearLayout linearLayout6 = new LinearLayout(GameView.context);
        // The top row's widths split 8/90/2; the 90 part holds the header (weight 10) above the
        // materials strip (weight 34).
        linearLayout2.addView(linearLayout4, new LinearLayout.LayoutParams(0, -1, 8.0f));
        linearLayout2.addView(linearLayout5, new LinearLayout.LayoutParams(0, -1, 90.0f));
        linearLayout2.addView(linearLayout6, new LinearLayout.LayoutParams(0, -1, 2.0f));
        linearLayout4.setBackgroundResource(2130837948);
        LinearLayout linearLayout7 = new LinearLayout(GameView.context);
        LinearLayout linearLayout8 = new LinearLayout(GameView.context);
        linearLayout5.setOrientation(LinearLayout.VERTICAL);
        linearLayout5.addView(linearLayout7, new LinearLayout.LayoutParams(-1, 0, 10.0f));
        linearLayout5.addView(linearLayout8, new LinearLayout.LayoutParams(-1, 0, 34.0f));
        LinearLayout linearLayout9 = new LinearLayout(GameView.context);
        LinearLayout linearLayout10 = new LinearLayout(GameView.context);
        LinearLayout linearLayout11 = new LinearLayout(GameView.context);
        // The bottom row splits 2/54/44. The 54 part shows current bonuses, an arrow and
        // next-level bonuses at 59/16/25, and the 44 part holds the action area.
        linearLayout3.addView(linearLayout11, new LinearLayout.LayoutParams(0, -1, 2.0f));
        linearLayout3.addView(linearLayout9, new LinearLayout.LayoutParams(0, -1, 54.0f));
        linearLayout3.addView(linearLayout10, new LinearLayout.LayoutParams(0, -1, 44.0f));
        LinearLayout linearLayout12 = new LinearLayout(GameView.context);
        LinearLayout linearLayout13 = new LinearLayout(GameView.context);
        LinearLayout linearLayout14 = new LinearLayout(GameView.context);
        linearLayout9.addView(linearLayout12, new LinearLayout.LayoutParams(0, -1, 59.0f));
        linearLayout9.addView(linearLayout13, new LinearLayout.LayoutParams(0, -1, 16.0f));
        linearLayout9.addView(linearLayout14, new LinearLayout.LayoutParams(0, -1, 25.0f));
        linearLayout9.setBackgroundResource(2130838673);
        LinearLayout linearLayout15 = new LinearLayout(GameView.context);
        LinearLayout linearLayout16 = new LinearLayout(GameView.context);
        linearLayout16.setPadding(0, unit >> 1, unit, 0);
        linearLayout16.setGravity(Gravity.RIGHT);
        linearLayout7.addView(linearLayout15, new LinearLayout.LayoutParams(0, -1, 60.0f));
        linearLayout7.addView(linearLayout16, new LinearLayout.LayoutParams(0, -1, 40.0f));
        ScaledTextView scaledTextView = new ScaledTextView(GameView.context, this.selectedSkill.name + "&nbsp;&nbsp;", 36);
        scaledTextView.setPadding(unit >> 1, unit >> 1, 0, 0);
        linearLayout15.addView(scaledTextView);
        String str = "Lv:" + ((int) this.selectedSkill.level);
        // nextSkill can only be null here when nextLevel exceeds maxLevel, because the other case
        // returned above.
        if (nextSkill == null) {
            str = str + " (MAX)";
        }
        linearLayout15.addView(new ScaledTextView(GameView.context, str + "&nbsp;", 32));
        if (nextSkill != null) {
            ImageView imageView = new ImageView(GameView.context);
            imageView.setPadding(0, unit, 0, 0);
            imageView.setImageResource(2130838374);
            linearLayout15.addView(imageView);
            String str2 = "&nbsp;Lv:" + ((int) nextSkill.level);
            ScaledTextView scaledTextView2 = new ScaledTextView(GameView.context, str2, 32);
            scaledTextView2.setPadding(0, unit >> 1, 0, 0);
            linearLayout15.addView(scaledTextView2);
        }
        // A skill that is not active gets a button wired to SkillPanelListener; the active one
        // shows a colored label instead.
        if (!GameState.player.isActiveSkill(this.selectedSkill.id)) {
            MyImageButton myImageButton = new MyImageButton(GameView.context, 2130837761, 0, 0, 0);
            linearLayout16.addView(myImageButton);
            myImageButton.setOnClickListener(new SkillPanelListener(this));
        } else {
            String inUseText = Strings.colored(2131102139, TextUtil.COLOR_GOOD);
            ScaledTextView scaledTextView3 = new ScaledTextView(GameView.context, inUseText, 30);
            scaledTextView3.setTextSize(0, 30.0f);
            linearLayout16.addView(scaledTextView3);
        }
        linearLayout8.setBackgroundResource(2130839088);
        linearLayout8.setPadding(unit >> 1, 0, unit >> 1, 0);
        // one row per material: item id, item name, required count, icon
        String[][] strArr = nextSkill != null ? new String[][]{new String[]{String.valueOf(nextSkill.material1Id), String.valueOf(nextSkill.material1Name), String.valueOf(nextSkill.material1Count), String.valueOf(nextSkill.material1Icon)}, new String[]{String.valueOf(nextSkill.material2Id), String.valueOf(nextSkill.material2Name), String.valueOf(nextSkill.material2Count), String.valueOf(nextSkill.material2Icon)}, new String[]{String.valueOf(nextSkill.material3Id), String.valueOf(nextSkill.material3Name), String.valueOf(nextSkill.material3Count), String.valueOf(nextSkill.material3Icon)}, new String[]{String.valueOf(nextSkill.material4Id), String.valueOf(nextSkill.material4Name), String.valueOf(nextSkill.material4Count), String.valueOf(nextSkill.material4Icon)}, new String[]{String.valueOf(nextSkill.material5Id), String.valueOf(nextSkill.material5Name), String.valueOf(nextSkill.material5Count), String.valueOf(nextSkill.material5Icon)}} : null;
        // Fields are turned into strings and parsed back with default 0, so a material with an id
        // or count of 0 or below is skipped. No materials are shown at max level.
        if (strArr != null) {
            for (int row = 0; row < strArr.length; row++) {
                String[] strArr2 = strArr[row];
                if (strArr2 != null && strArr2.length >= 4) {
                    int type = TextUtil.parseInt(strArr2[0], 0);
                    String name = strArr2[1];
                    int count = TextUtil.parseInt(strArr2[2], 0);
                    if (type > 0 && count > 0) {
                        LinearLayout linearLayout17 = new LinearLayout(GameView.context);
                        linearLayout17.setOrientation(LinearLayout.VERTICAL);
                        linearLayout17.setGravity(Gravity.CENTER);
                        ImageView imageView2 = new ImageView(GameView.context);
                        // Only the first material's icon gets id 800000, and only when that row
                        // passes the filter.
                        if (row == 0) {
                            imageView2.setId(800000);
                        }
                        imageView2.setBackgroundResource(TextUtil.itemIcon(TextUtil.parseInt(strArr2[3], 0)));
                        linearLayout17.addView(imageView2, -2, -2);
                        // Example: 2 owned of 5 needed shows "2" in COLOR_BAD followed by "/5"; 5
                        // or more owned uses COLOR_GOOD.
                        int owned = GameState.player.inventory.getCount(type);
                        String countText = TextUtil.colorize(String.valueOf(owned), owned < count ? TextUtil.COLOR_BAD : TextUtil.COLOR_GOOD);
                        String str3 = countText + "/" + count;
                        linearLayout17.addView(new ScaledTextView(GameView.context, str3, 28), -2, -2);
                        linearLayout17.addView(new ScaledTextView(GameView.context, name, 28), -2, -2);
                        linearLayout8.addView(linearLayout17, new LinearLayout.LayoutParams(0, -1, 1.0f));
                        // Tapping a slot opens the item overlay only while the player owns fewer
                        // than the needed count.
                        linearLayout17.setOnClickListener(new SkillHintListener(this, type, count, name));
                    }
                }
            }
        }
        linearLayout12.setOrientation(LinearLayout.VERTICAL);
        linearLayout12.setPadding(unit, unit, 0, unit >> 1);
        linearLayout13.setGravity(Gravity.CENTER);
        linearLayout14.setPadding(0, unit, 0, unit >> 1);
        linearLayout14.setOrientation(LinearLayout.VERTICAL);
        // Each of the three current bonuses shows only when its type is above 0 and its value is
        // non-zero. Positive values get "+" and negative ones keep their own minus, so 12 gives
        // "+12" and -3 gives "-3".
        if (this.selectedSkill.bonus1Type > 0 && this.selectedSkill.bonus1Value != 0) {
            String sign = this.selectedSkill.bonus1Value > 0 ? "+" : "";
            String title = Strings.colored(2131102132, 12621043) + "<BR>";
            String bonusText = (title + Strings.get(Strings.attributeName(this.selectedSkill.bonus1Type))) + TextUtil.formatBonus(sign + this.selectedSkill.bonus1Value);
            ScaledTextView bonusView = new ScaledTextView(GameView.context, bonusText, 29);
            linearLayout12.addView(bonusView, new LinearLayout.LayoutParams(-1, -2, 1.0f));
        }
        if (this.selectedSkill.bonus2Type > 0 && this.selectedSkill.bonus2Value != 0) {
            String sign = this.selectedSkill.bonus2Value > 0 ? "+" : "";
            String title = Strings.colored(2131102133, 12621043) + "<BR>";
            String bonusText = (title + Strings.get(Strings.attributeName(this.selectedSkill.bonus2Type))) + TextUtil.formatBonus(sign + this.selectedSkill.bonus2Value);
            ScaledTextView bonusView = new ScaledTextView(GameView.context, bonusText, 29);
            linearLayout12.addView(bonusView, new LinearLayout.LayoutParams(-1, -2, 1.0f));
        }
        if (this.selectedSkill.bonus3Type > 0 && this.selectedSkill.bonus3Value != 0) {
            String sign = this.selectedSkill.bonus3Value > 0 ? "+" : "";
            String title = Strings.colored(2131102134, 12621043) + "<BR>";
            String bonusText = (title + Strings.get(Strings.attributeName(this.selectedSkill.bonus3Type))) + TextUtil.formatBonus(sign + this.selectedSkill.bonus3Value);
            ScaledTextView bonusView = new ScaledTextView(GameView.context, bonusText, 29);
            linearLayout12.addView(bonusView, new LinearLayout.LayoutParams(-1, -2, 1.0f));
        }
        // The arrow (id 800001) and the next-level bonuses appear only when trainEndTime is 0 or
        // less and a next level exists. Unlike the current column, they omit the attribute name.
        if (this.selectedSkill.trainEndTime <= 0 && nextSkill != null) {
            ImageView imageView3 = new ImageView(GameView.context);
            imageView3.setBackgroundResource(2130838373);
            imageView3.setId(800001);
            linearLayout13.addView(imageView3);
            if (nextSkill.bonus1Type > 0 && nextSkill.bonus1Value != 0) {
                String sign = nextSkill.bonus1Value > 0 ? "+" : "";
                String title = Strings.colored(2131102132, 12621043) + "<BR>";
                String bonusText = title + TextUtil.formatBonus(sign + nextSkill.bonus1Value);
                ScaledTextView bonusView = new ScaledTextView(GameView.context, bonusText, 29);
                linearLayout14.addView(bonusView, new LinearLayout.LayoutParams(-1, -2, 1.0f));
            }
            if (nextSkill.bonus2Type > 0 && nextSkill.bonus2Value != 0) {
                String sign = nextSkill.bonus2Value > 0 ? "+" : "";
                String title = Strings.colored(2131102133, 12621043) + "<BR>";
                String bonusText = title + TextUtil.formatBonus(sign + nextSkill.bonus2Value);
                ScaledTextView bonusView = new ScaledTextView(GameView.context, bonusText, 29);
                linearLayout14.addView(bonusView, new LinearLayout.LayoutParams(-1, -2, 1.0f));
            }
            if (nextSkill.bonus3Type > 0 && nextSkill.bonus3Value != 0) {
                String sign = nextSkill.bonus3Value > 0 ? "+" : "";
                String title = Strings.colored(2131102134, 12621043) + "<BR>";
                String bonusText = title + TextUtil.formatBonus(sign + nextSkill.bonus3Value);
                ScaledTextView bonusView = new ScaledTextView(GameView.context, bonusText, 29);
                linearLayout14.addView(bonusView, new LinearLayout.LayoutParams(-1, -2, 1.0f));
            }
        }
        linearLayout10.setOrientation(LinearLayout.VERTICAL);
        linearLayout10.setPadding(0, unit, 0, 0);
        LinearLayout linearLayout18 = new LinearLayout(GameView.context);
        linearLayout18.setGravity(Gravity.CENTER);
        linearLayout18.setOrientation(LinearLayout.VERTICAL);
        linearLayout18.setPadding(0, 0, 0, unit);
        linearLayout10.addView(linearLayout18, new LinearLayout.LayoutParams(-1, 0, 4.0f));
        // When training has ended or never started, the method shows the upgrade button and stops.
        // nextSkill may be null here at max level; SkillUpgradeListener then ignores taps.
        if (this.selectedSkill.trainEndTime <= GameState.serverTime) {
            MyImageButton myImageButton2 = new MyImageButton(GameView.context, 2130837617, 0, 0, 0);
            linearLayout18.addView(myImageButton2, new LinearLayout.LayoutParams(-2, -2));
            myImageButton2.setOnClickListener(new SkillUpgradeListener(this, nextSkill));
            return;
        }
        // The time difference is divided by 1000 to get seconds: trainEndTime 1,090,000 with
        // serverTime 1,000,000 gives 90.
        int seconds = (int) ((this.selectedSkill.trainEndTime - GameState.serverTime) / 1000);
        // Reaching here means trainEndTime is after serverTime, so 0 only happens with under 1000
        // left. The next level's full training time is used instead, e.g. trainMinutes 10 gives
        // 600.
        if (seconds <= 0 && nextSkill != null) {
            seconds = nextSkill.trainMinutes * 60;
        }
        if (seconds > 0) {
            String str22 = Strings.get(2131101507) + TextUtil.timeText(TextUtil.formatDuration(seconds));
            ScaledTextView scaledTextView10 = new ScaledTextView(GameView.context, str22, 28);
            // Ids 800002 and 800003 let updateCountdown rewrite these texts without rebuilding the
            // panel.
            scaledTextView10.setId(800002);
            scaledTextView10.setGravity(Gravity.CENTER_HORIZONTAL);
            scaledTextView10.setTextColor(-4156173);
            linearLayout18.addView(scaledTextView10);
        }
        LinearLayout linearLayout19 = new LinearLayout(GameView.context);
        linearLayout19.setGravity(Gravity.CENTER);
        linearLayout19.setOrientation(LinearLayout.VERTICAL);
        linearLayout19.setPadding(0, (int) (ImageRenderer.scale * 10.0f), 0, 0);
        linearLayout10.addView(linearLayout19, new LinearLayout.LayoutParams(-1, 0, 5.0f));
        if (seconds > 0) {
            // The diamond count is colored bad when below the accelerate cost, and the buy button
            // receives the same seconds value used for the cost.
            int cost = Skill.accelerateCost(seconds);
            String str23 = "" + GameState.player.diamonds;
            ScaledTextView scaledTextView11 = new ScaledTextView(GameView.context, TextUtil.colorize(str23, GameState.player.diamonds < cost ? TextUtil.COLOR_BAD : TextUtil.COLOR_GOOD) + "/" + cost + "&nbsp;" + Strings.colored(2131102204, TextUtil.COLOR_GOLD), 28);
            scaledTextView11.setId(800003);
            scaledTextView11.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout19.addView(scaledTextView11);
            MyImageButton myImageButton3 = new MyImageButton(GameView.context, 2130837899, 0, 0, 0);
            linearLayout19.addView(myImageButton3, new LinearLayout.LayoutParams(-2, -2));
            myImageButton3.setOnClickListener(new BuyClickListener3(this, nextSkill, seconds));
        }
    }

    @Override // view.BasePanel, android.view.View
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override // view.BasePanel
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    @Override // view.BasePanel
    public final void onShow() {
        long currentTimeMillis = System.currentTimeMillis();
        // Throttle: the first call only records the time, and later calls post message 20004 (arg1
        // 1, this panel as object) at most once per 1000 ms. Example: calls at 0, 600 and 1200 ms
        // post only at 1200, which becomes the new baseline.
        if (this.lastRefreshTime <= 0) {
            this.lastRefreshTime = currentTimeMillis;
        } else if (currentTimeMillis - this.lastRefreshTime >= 1000) {
            this.lastRefreshTime = currentTimeMillis;
            GameView.messageHandler.sendMessage(GameView.messageHandler.obtainMessage(20004, 1, 0, this));
        }
    }

    @Override // view.BasePanel
    public final void onHide() {
    }

    /**
     * Recomputes the remaining seconds the same way rebuildUpgradePanel does. At 0 or less it
     * rebuilds the whole panel instead of patching texts; otherwise it recomputes the cost on each
     * call.
     */
    public final void updateCountdown() {
        if (this.selectedSkill != null) {
            int seconds = (int) ((this.selectedSkill.trainEndTime - GameState.serverTime) / 1000);
            if (seconds <= 0) {
                rebuildUpgradePanel();
                return;
            }
            String str = Strings.get(2131101507) + TextUtil.timeText(TextUtil.formatDuration(seconds));
            ScaledTextView scaledTextView = (ScaledTextView) findViewById(800002);
            // The cost text is only updated when the countdown view exists; rebuildUpgradePanel
            // creates both under the same seconds check.
            if (scaledTextView != null) {
                scaledTextView.setText(Html.fromHtml(str));
                int cost = Skill.accelerateCost(seconds);
                String str2 = "" + GameState.player.diamonds;
                String countText = TextUtil.colorize(str2, GameState.player.diamonds < cost ? TextUtil.COLOR_BAD : TextUtil.COLOR_GOOD);
                String sign = countText + "/" + cost + "&nbsp;" + Strings.colored(2131102204, TextUtil.COLOR_GOLD);
                ScaledTextView scaledTextView2 = (ScaledTextView) findViewById(800003);
                if (scaledTextView2 != null) {
                    scaledTextView2.setText(Html.fromHtml(sign));
                }
            }
        }
    }
}
