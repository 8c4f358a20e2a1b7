/*
 * Chooses a tip type from the player's current state and shows it as a dialog panel with an icon,
 * text and two buttons. pickRandomSkill collects the types 1 to 15 whose conditions hold for
 * GameState.player and returns one at random. A SkillTipView built with that type then lays out
 * its children in buildView. For the limited types, the picking conditions read the same Catalog
 * counts and progress values that buildView subtracts from, which keeps the quoted remainder at
 * one or more when they are read together. The background and icon bitmaps are cached in fields
 * across buildView calls.
 */
package view;

import com.zendarel.sanguo.uc.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import ralronia.core.Card;
import ralronia.core.CardItem2;
import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.ItemData;
import ralronia.core.SkillTable;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

public final class SkillTipView extends BasePanel {
    /**
     * Dialog background, loaded at ImageRenderer.scale on the first buildView and kept afterwards.
     */
    public Bitmap background;
    /**
     * iconId and iconType identify the loaded icon. buildView always wants id 34 with type 0, so
     * the icon loads once per instance.
     */
    public int iconId;
    public int iconType;
    public Bitmap icon = null;
    Matrix matrix = new Matrix();
    /**
     * Tip type, usually a value returned by pickRandomSkill. Values outside 1..15 leave the
     * placeholder description.
     */
    public int skillType = -1;

    public SkillTipView(Context context, int skillType) {
        super(context, (short) 20070, false);
        this.iconId = -1;
        this.iconType = -1;
        this.background = null;
        this.skillType = skillType;
        GameView.startTime = System.currentTimeMillis();
    }

    // Collects every tip whose condition holds for the player and returns one at random, or -1.
    public static int pickRandomSkill() {
        // No player or no skill table means there is no candidate.
        if (GameState.player == null) {
            return -1;
        }
        CardItem2 gameStates_member_player = GameState.player;
        SkillTable skillGroup = gameStates_member_player.skillTable;
        if (skillGroup == null) {
            return -1;
        }
        ArrayList skillNew = new ArrayList();
        // Each pass tests only the condition for its own number, so each type is added at most
        // once. For example, a level 12 player with 8 action points qualifies for type 1 but not
        // type 2, which needs level 22 and 12 points.
        for (int i = 1; i <= 15; i++) {
            if (i == 1 && GameState.player.level >= 10 && GameState.player.actionPoints >= 6) {
                skillNew.add(Integer.valueOf(i));
            }
            if (i == 2 && GameState.player.level >= 22 && GameState.player.actionPoints >= 12) {
                skillNew.add(Integer.valueOf(i));
            }
            // Types 3, 4, 5 and 12 require the Catalog count for their key to be below the limit
            // buildView subtracts from (2, or 10 for type 12), so the remainder it quotes is at
            // least 1.
            if (i == 3 && Catalog.count(GameState.player.id, Integer.MAX_VALUE, 12) < 2 && GameState.player.level >= 20) {
                skillNew.add(Integer.valueOf(i));
            }
            if (i == 4 && Catalog.count(GameState.player.id, Integer.MAX_VALUE, 11) < 2 && GameState.player.level >= 31) {
                skillNew.add(Integer.valueOf(i));
            }
            if (i == 5 && Catalog.count(GameState.player.id, Integer.MAX_VALUE, 5) < 2 && GameState.player.level >= 35) {
                skillNew.add(Integer.valueOf(i));
            }
            // Types 6 to 9 also scan the player's member cards. The scan stops at the first card
            // with a qualifying skill slot or item and adds the type once; null cards and cards
            // without a table are skipped.
            if (i == 6 && skillGroup.getCount(20001) >= 50 && GameState.player.level >= 12) {
                for (int indexOf = 0; indexOf < GameState.player.memberIds.length; indexOf++) {
                    CardItem2 card = GameState.player.findCard(GameState.player.memberIds[indexOf]);
                    if (card != null && card.skillTable != null) {
                        boolean found = false;
                        // Each card's skill table is scanned over 15 slots, and null slots are
                        // skipped.
                        for (int indexOf2 = 0; indexOf2 < 15; indexOf2++) {
                            Card skill = card.skillTable.getSlot(indexOf2);
                            // Type 6 looks for a skill more than two levels below its card's
                            // level, such as a level 8 skill on a level 11 card.
                            if (skill != null && skill.level < card.level - 2) {
                                skillNew.add(Integer.valueOf(i));
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            break;
                        }
                    }
                }
            }
            if (i == 7 && skillGroup.getCount(20050) >= 10 && GameState.player.level >= 22) {
                for (int indexOf3 = 0; indexOf3 < GameState.player.memberIds.length; indexOf3++) {
                    CardItem2 card2 = GameState.player.findCard(GameState.player.memberIds[indexOf3]);
                    if (card2 != null && card2.skillTable != null) {
                        boolean found = false;
                        for (int indexOf4 = 0; indexOf4 < 15; indexOf4++) {
                            Card skill2 = card2.skillTable.getSlot(indexOf4);
                            // Type 7 looks for any skill whose grade is below 16.
                            if (skill2 != null && skill2.grade < 16) {
                                skillNew.add(Integer.valueOf(i));
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            break;
                        }
                    }
                }
            }
            if (i == 8 && skillGroup.isAvailable() && GameState.player.level >= 32) {
                for (int indexOf5 = 0; indexOf5 < GameState.player.memberIds.length; indexOf5++) {
                    CardItem2 card3 = GameState.player.findCard(GameState.player.memberIds[indexOf5]);
                    if (card3 != null && card3.skillTable != null) {
                        boolean found = false;
                        for (int indexOf6 = 0; indexOf6 < 15; indexOf6++) {
                            Card skill3 = card3.skillTable.getSlot(indexOf6);
                            if (skill3 != null && !skill3.isComplete()) {
                                skillNew.add(Integer.valueOf(i));
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            break;
                        }
                    }
                }
            }
            if (i == 9 && GameState.player.getStat((byte) 17) >= 50000 && GameState.player.level >= 10) {
                for (int indexOf7 = 0; indexOf7 < GameState.player.memberIds.length; indexOf7++) {
                    CardItem2 card4 = GameState.player.findCard(GameState.player.memberIds[indexOf7]);
                    if (card4 != null && card4.items != null) {
                        boolean found = false;
                        for (int indexOf8 = 0; indexOf8 < card4.items.length; indexOf8++) {
                            ItemData item = card4.items[indexOf8];
                            // Type 9 compares item levels with the player's level, not the card's.
                            // An item at level 7 qualifies when the player is level 10, since 7 <
                            // 10 − 2.
                            if (item != null && item.level < GameState.player.level - 2) {
                                skillNew.add(Integer.valueOf(i));
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            break;
                        }
                    }
                }
            }
            // Type 10 is offered from level 10 on, or at any level while
            // GameState.resultPanelShown is false.
            if (i == 10 && (GameState.player.level >= 10 || !GameState.resultPanelShown)) {
                skillNew.add(Integer.valueOf(i));
            }
            if (i == 11 && GameState.player.flyerCount > 100 && GameState.player.level >= 35) {
                skillNew.add(Integer.valueOf(i));
            }
            if (i == 12 && Catalog.count(GameState.player.id, Integer.MAX_VALUE, 6) < 10 && GameState.player.level >= 25) {
                skillNew.add(Integer.valueOf(i));
            }
            if (i == 13 && GameState.player.actionPoints > 20 && GameState.player.level >= 33) {
                skillNew.add(Integer.valueOf(i));
            }
            // Types 14 and 15 need task progress below 5 and event progress below 3, which match
            // the remainders buildView quotes.
            if (i == 14 && GameState.player.level >= 15 && GameState.player.getTaskProgress() < 5) {
                skillNew.add(Integer.valueOf(i));
            }
            if (i == 15 && GameState.player.level >= 25 && GameState.player.getEventProgress() < 3) {
                skillNew.add(Integer.valueOf(i));
            }
        }
        // An empty list gives -1. Otherwise the value of TextUtil.random(size) is used as the list
        // index, so with candidates [1, 10] the result is 1 or 10.
        return skillNew.size() == 0 ? -1 : ((Integer) skillNew.get(TextUtil.random(skillNew.size()))).intValue();
    }

    public final void buildView() {
        // Placeholder kept when there is no player or skillType is outside 1..15.
        String description = "...........";
        // Each build starts from an empty panel, so buildView can run again without duplicating
        // children.
        removeAllViews();
        // The panel's own tap only stamps GameView.lastPressTime; actions come from the two
        // buttons added below.
        setOnClickListener(new PressTimeListener(this));
        if (GameState.player != null) {
            if (this.skillType == 1) {
                description = Strings.format(R.string.skill_penalty, String.valueOf(GameState.player.actionPoints));
            } else if (this.skillType == 2) {
                description = Strings.format(R.string.skill_bribe, String.valueOf(GameState.player.actionPoints));
            } else if (this.skillType == 3) {
                // The remaining count is 2 minus the Catalog count for types 3 to 5, and 10 minus
                // it for type 12. A count of 1 therefore shows 1 for type 3 and 9 for type 12.
                description = Strings.format(R.string.skill_raise_score, String.valueOf(2 - Catalog.count(GameState.player.id, Integer.MAX_VALUE, 12)));
            } else if (this.skillType == 4) {
                description = Strings.format(R.string.skill_arouse_work, String.valueOf(2 - Catalog.count(GameState.player.id, Integer.MAX_VALUE, 11)));
            } else if (this.skillType == 5) {
                description = Strings.format(R.string.skill_increase_coin, String.valueOf(2 - Catalog.count(GameState.player.id, Integer.MAX_VALUE, 5)));
            } else if (this.skillType == 6) {
                description = Strings.get(R.string.skill_explore);
            } else if (this.skillType == 7) {
                description = Strings.get(R.string.skill_goods_list);
            } else if (this.skillType == 8) {
                description = Strings.get(R.string.skill_stall_list);
            } else if (this.skillType == 9) {
                description = Strings.get(R.string.skill_item_list);
            } else if (this.skillType == 10) {
                description = Strings.get(R.string.skill_greeting);
            } else if (this.skillType == 11) {
                description = Strings.format(R.string.skill_flyer, String.valueOf(GameState.player.flyerCount));
            } else if (this.skillType == 12) {
                description = Strings.format(R.string.skill_sendgift, String.valueOf(10 - Catalog.count(GameState.player.id, Integer.MAX_VALUE, 6)));
            } else if (this.skillType == 13) {
                description = Strings.format(R.string.skill_sign, String.valueOf(GameState.player.actionPoints));
            } else if (this.skillType == 14) {
                // Types 14 and 15 share one format string and differ only in the remainder: 5
                // minus task progress, or 3 minus event progress.
                description = Strings.format(R.string.skill_progress, String.valueOf(5 - GameState.player.getTaskProgress()));
            } else if (this.skillType == 15) {
                description = Strings.format(R.string.skill_progress, String.valueOf(3 - GameState.player.getEventProgress()));
            }
        }
        if (this.background == null) {
            this.background = ImageRenderer.loadAssetBitmapScaled("migu_res/dialog/bg.png", ImageRenderer.scale);
        }
        // The icon is scaled by getScaleUpToOne rather than ImageRenderer.scale, like the
        // BubbleTipView portrait.
        float scaleParentImage = ImageRenderer.getScaleUpToOne();
        // A later call finds the cached pair and keeps the bitmap. When a bitmap is replaced, it
        // is recycled only after the new one is assigned.
        if (34 != this.iconId || this.iconType != 0) {
            Bitmap oldBitmap = this.icon;
            this.iconId = 34;
            this.iconType = 0;
            this.icon = ImageRenderer.loadAssetBitmapScaled("migu_res/dialog/34.png", scaleParentImage);
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
        }
        ImageView bgImg = new ImageView(GameView.context);
        bgImg.setBackgroundDrawable(new BitmapDrawable(this.background));
        // Every child is aligned to the panel bottom: background, icon at the left with a GAP
        // margin, text, then two buttons at the right.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.background.getWidth(), this.background.getHeight());
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bgImg, params);
        int GAP = (int) (20.0f * ImageRenderer.scale);
        if (this.icon != null) {
            ImageView bmpImg = new ImageView(GameView.context);
            if (this.icon != null && !this.icon.isRecycled()) {
                bmpImg.setBackgroundDrawable(new BitmapDrawable(this.icon));
            }
            RelativeLayout.LayoutParams bmpParams = new RelativeLayout.LayoutParams(this.icon.getWidth(), this.icon.getHeight());
            bmpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bmpParams.setMargins(GAP, 0, 0, 0);
            addView(bmpImg, bmpParams);
        }
        int left = ImageRenderer.screenWidth / 5;
        ClickGuard guardedTxt = new ClickGuard(GameView.context, description, 32);
        // Worked example at screen width 800 and scale 1: left is 160, GAP is 20, width is 800 −
        // 320 − 40 = 440, and the left margin 160 + 40 − 10 = 190 sits half a gap left of the
        // BubbleTipView dialog text.
        int width = ImageRenderer.screenWidth - (left << 1) - (GAP << 1);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, this.background.getHeight() - (GAP << 1));
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.setMargins((left + (GAP << 1)) - (GAP >> 1), 0, 0, 0);
        addView(guardedTxt, params2);
        // Both buttons share the same right margin. The use button sits buttonPadding above the
        // bottom and the ok button sits background height minus two paddings above it: 50 and 300
        // − 100 = 200 at scale 1 with a 300 px background.
        int buttonPadding = (int) (50.0f * ImageRenderer.scale);
        RelativeLayout.LayoutParams buttonParam1 = new RelativeLayout.LayoutParams(-2, -2);
        MyImageButton citem1ImageButton = new MyImageButton(GameView.context, R.drawable.use);
        buttonParam1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParam1.setMargins(0, 0, buttonPadding, buttonPadding);
        addView(citem1ImageButton, buttonParam1);
        citem1ImageButton.setOnClickListener(new ItemSendClickListener(this, guardedTxt));
        RelativeLayout.LayoutParams buttonParam2 = new RelativeLayout.LayoutParams(-2, -2);
        MyImageButton citem2ImageButton = new MyImageButton(GameView.context, R.drawable.ok);
        buttonParam2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParam2.setMargins(0, 0, buttonPadding, this.background.getHeight() - (buttonPadding << 1));
        addView(citem2ImageButton, buttonParam2);
        citem2ImageButton.setOnClickListener(new ItemActionClickListener(this, guardedTxt));
    }

    @Override // view.BasePanel
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    @Override // view.BasePanel
    public final void onHide() {
    }

    @Override // view.BasePanel
    public final void onShow() {
    }
}
