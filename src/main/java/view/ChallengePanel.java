/*
 * Builds a two-column screen. The right column holds up to four card slots above a detail area
 * with the current card and its challenge history. The left column holds reward, bonus, timer and
 * rank figures plus two action buttons. Both columns are views found by id in the layout the base
 * class builds, and each build step clears its column and refills it from GameState. refresh runs
 * both steps, and the click listeners call buildStatusPanel again after changing GameState so the
 * left column shows the new values.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;

import ralronia.core.Catalog;
import ralronia.core.CardItem2;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.storage.FileStore;
import ralronia.core.Card;
import ralronia.model.Challenge;

public final class ChallengePanel extends BasePanel {

    /**
     * Cards for the right column. Null means they are not loaded yet and a loading view is shown;
     * an empty list shows a single text instead.
     */
    public ArrayList cards = null;

    /**
     * Pairs of numbers handed to buildPanel along with the icon ids.
     */
    int[][] buttonSpecs = new int[][] {
        {2130838987, 720},
        {2130838988, 280}
    };

    /**
     * Created in the constructor and handed to buildPanel; kept in a field so the panel holds that
     * same instance.
     */
    public TimeClickListener timeListener;

    int[] iconIds = new int[] {2130838902};
    /**
     * Both buttons are replaced on every buildStatusPanel call and set to null on hide, so they
     * can be null whenever the panel is hidden or the status column was never built.
     */
    public MyImageButton rewardButton;
    public MyImageButton unlockButton;

    public ChallengePanel(final Context context) {
        super(context, (short) 20018, true);
        timeListener = new TimeClickListener(this);
        rewardButton = null;
        unlockButton = null;

        // The first icon id is passed on its own, ahead of the whole array.
        buildPanel(context, iconIds[0], iconIds, buttonSpecs, 5, null, timeListener, true);
        // The tip listener is attached only if the built layout holds a view with this id;
        // otherwise nothing is attached.
        MyImageButton infoButton = (MyImageButton)findViewById(1000000);
        if (infoButton != null) {
            infoButton.setOnClickListener(new TipClickListener(this));
        }
    }
    /**
     * Returns a horizontal row describing the current card, or an empty row when there is none.
     * buildCardList calls it, so the detail area is rebuilt every time the card list is.
     */
    private LinearLayout buildDetailPanel() {
        LinearLayout contentPanel  = new LinearLayout(GameView.context);
        contentPanel.setOrientation(LinearLayout.HORIZONTAL);
        if (GameState.currentCard != null) {
            LinearLayout leftPanel = new LinearLayout(GameView.context);
            leftPanel.setOrientation(LinearLayout.VERTICAL);
            // Weight 1 here and weight 2 for the time panel split the width one third to two
            // thirds.
            contentPanel.addView(leftPanel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
            int bot = (int)(10.f * ImageRenderer.scale);
            // With a scale of 2, bot is 20 pixels, so the left padding is 20 and the bottom
            // padding 10.
            leftPanel.setPadding(bot, 0, 0, bot >> 1);
            LinearLayout infoPanel = new LinearLayout(GameView.context);
            infoPanel.setOrientation(LinearLayout.HORIZONTAL);
            // The info row and the button row share the height 5 to 3.
            leftPanel.addView(infoPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 5.0f));
            LinearLayout iconPanel = new LinearLayout(GameView.context);
            iconPanel.setGravity(Gravity.CENTER);
            // The icon and the text column share the info row 2 to 3.
            infoPanel.addView(iconPanel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 2.0f));
            ImageView iconView = new ImageView(GameView.context);
            iconView.setBackgroundResource(TextUtil.iconResource(GameState.currentCard.iconId));
            iconPanel.addView(iconView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout nameNumPanel = new LinearLayout(GameView.context);
            nameNumPanel.setOrientation(LinearLayout.VERTICAL);
            infoPanel.addView(nameNumPanel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 3.0f));
            ScaledTextView nameTextView = new ScaledTextView(GameView.context, GameState.currentCard.name);
            nameNumPanel.addView(nameTextView);
            ScaledTextView statusTextView = new ScaledTextView(GameView.context, Strings.get(2131102162, 12621043)+" "+GameState.currentCard.getStatus());
            statusTextView.setSingleLine();
            nameNumPanel.addView(statusTextView);
            // The rank is stored from zero and shown plus one, so rank 0 displays as 1.
            ScaledTextView rankTextView = new ScaledTextView(GameView.context, Strings.get(2131102164, 12621043)+" "+(GameState.currentRank+1));
            nameNumPanel.addView(rankTextView);
            ScaledTextView hitTextView = new ScaledTextView(GameView.context, Strings.get(2131102165, 12621043)+" "+GameState.currentScore);
            nameNumPanel.addView(hitTextView);
            LinearLayout buttonPanel = new LinearLayout(GameView.context);
            leftPanel.addView(buttonPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 3.0f));
            MyImageButton rankButton = new MyImageButton(GameView.context, 2130837614, 0, 0, 0);
            buttonPanel.addView(rankButton, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rankButton.setOnClickListener(new RankClickListener(this));
            LinearLayout timePanel = new LinearLayout(GameView.context);
            timePanel.setOrientation(LinearLayout.VERTICAL);
            timePanel.setGravity(Gravity.CENTER_HORIZONTAL);
            contentPanel.addView(timePanel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 2.0f));
            int infoMargin = (int)(20.f * ImageRenderer.scale);
            timePanel.setPadding(infoMargin, infoMargin >> 1, infoMargin >> 1, infoMargin >> 1);
            LinearLayout timeLayout = new LinearLayout(GameView.context);
            timeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            timeLayout.setOrientation(LinearLayout.VERTICAL);
            ScrollView scroller = new ScrollView(GameView.context);
            scroller.setSmoothScrollingEnabled(true);
            scroller.setVerticalScrollBarEnabled(false);
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.addView(timeLayout);
            timePanel.addView(scroller);
            ImageView infoPopupImage = new ImageView(GameView.context);
            infoPopupImage.setBackgroundResource(2130837613);
            timeLayout.addView(infoPopupImage, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // stored challenges are loaded only once
            if (!GameState.challengeLoaded) {
                // The flag is set before reading, so a missing or unreadable file is not read
                // again on later builds. Any exception ends the read and keeps the challenges
                // already added.
                GameState.challengeLoaded = true;
                try {
                    byte[] challengeData = FileStore.read("challenge_"+GameState.playerId);
                    if (challengeData != null && challengeData.length > 0) {
                        ByteArrayInputStream bios = new ByteArrayInputStream(challengeData);
                        DataInputStream dios = new DataInputStream(bios);
                        // The record count is one signed byte, so a stored value above 127 reads
                        // as negative and the loop reads no records.
                        int count = dios.readByte();
                        for (int i = 0; i < count; i++) {
                            Challenge nextChallenge = new Challenge();
                            nextChallenge.read(dios);
                            GameState.challenges.add(nextChallenge);
                        }
                    }
                } catch (Exception ex) {
                }
            }
            // Only challenges where the player is the owner or the target produce a line; all
            // others are skipped.
            for (int i=GameState.challenges.size()-1; i >= 0; i--) {
                // newest entries first
                Challenge nextChallenge = (Challenge)GameState.challenges.get(i);
                if (nextChallenge != null) {
                    if (nextChallenge.ownerId == GameState.playerId || nextChallenge.targetId == GameState.playerId) {
                        String timeMsg = "";
                        if (nextChallenge != null) {
                            // If the player is both owner and target, the owner texts are used,
                            // because that branch is tested first.
                            if (nextChallenge.ownerId == GameState.playerId) {
                                if (nextChallenge.completed) {
                                    // A completed challenge the player owns shows the card name
                                    // with attempt and turn counts; an open one shows only the
                                    // card name.
                                    timeMsg = Strings.get(2131102158, TextUtil.cardName(nextChallenge.cardId), TextUtil.highlight(String.valueOf(nextChallenge.attempts)), TextUtil.highlight(String.valueOf(nextChallenge.turns)));
                                } else {
                                    timeMsg = Strings.get(2131102159, TextUtil.cardName(nextChallenge.cardId));
                                }
                            } else if (nextChallenge.targetId == GameState.playerId) {
                                if (nextChallenge.completed) {
                                    // A challenge aimed at the player shows the other player's
                                    // name, plus the score once it is completed.
                                    timeMsg = Strings.get(2131102161, TextUtil.highlight(nextChallenge.playerName), TextUtil.highlight(String.valueOf(nextChallenge.score)));
                                } else {
                                    timeMsg = Strings.get(2131102160, TextUtil.highlight(nextChallenge.playerName));
                                }
                            }
                        }
                        ScaledTextView timeTextView = new ScaledTextView(GameView.context, timeMsg);
                        timeLayout.addView(timeTextView);
                    }
                }
            }
        }
        return contentPanel;
    }
    /**
     * Rebuilds both columns from current state; the card list also rebuilds the detail area.
     */
    public final void refresh() {
        buildCardList();
        buildStatusPanel();
    }
    @Override
    public final void drawContent(Canvas screenGraphics, Paint piece) {}
    /**
     * Does nothing without a current card or when the left column view is absent. Otherwise it
     * replaces the column's contents with seven rows whose height weights sum to 14.
     */
    public final void buildStatusPanel() {
        if (GameState.currentCard != null) {
            int rank = Catalog.count(GameState.currentCard.cardId, Integer.MAX_VALUE, 6);
            int maxRank = Catalog.getValue(6, GameState.currentCard.maxLevel);
            LinearLayout leftPanel = (LinearLayout)findViewById(10000011);
            if (leftPanel != null) {
                // Clearing first keeps repeated calls from stacking rows.
                leftPanel.removeAllViews();
                leftPanel.setOrientation(LinearLayout.VERTICAL);
                int pad = (int)(20.f * ImageRenderer.scale);
                leftPanel.setPadding(pad, pad >> 1, pad, pad);
                int resId = 2130838648;
                // The unlock button's image depends only on whether any reward is waiting.
                if (GameState.rewardCount > 0) {
                    resId = 2130838649;
                }
                unlockButton = new MyImageButton(GameView.context, resId, 0, 0, 0);
                LinearLayout unlockPanel = new LinearLayout(GameView.context);
                unlockPanel.setGravity(Gravity.CENTER);
                unlockPanel.addView(unlockButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                leftPanel.addView(unlockPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 3.0f));
                unlockButton.setOnClickListener(new UpgradeClickListener3(this));
                // Shows the waiting reward count over the catalog value for the card's max level,
                // for example 3 over 10.
                String message = TextUtil.highlight(Strings.formatAmount(GameState.rewardCount)) + TextUtil.highlight(" / "+Strings.formatAmount(Catalog.getValue(7, GameState.currentCard.maxLevel)));
                message += Strings.get(2131100954, 15759420);
                ScaledTextView rewardTextView = new ScaledTextView(GameView.context, message);
                LinearLayout rewardPanel = new LinearLayout(GameView.context);
                rewardPanel.addView(rewardTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                leftPanel.addView(rewardPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f));
                message = Strings.get(2131102172)+"<br/>"+TextUtil.highlight(Strings.formatAmount(GameState.rewardBonus));
                message += Strings.get(2131102173);
                ScaledTextView bonusTextView = new ScaledTextView(GameView.context, message);
                LinearLayout bonusPanel = new LinearLayout(GameView.context);
                bonusPanel.addView(bonusTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                leftPanel.addView(bonusPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 2.0f));
                message = Strings.get(2131102174);
                // minutes left, never negative
                long alarmMin = (GameState.rewardEndTime - System.currentTimeMillis()) / 60000L;
                // Division truncates toward zero. 150,000 ms left gives 2 minutes, and 90,000 ms
                // past the end gives -1, which is clamped here to 0.
                if (alarmMin < 0) {
                    alarmMin = 0L;
                }
                message += "<br/>" + Strings.get(2131102175, TextUtil.highlight(String.valueOf(alarmMin)));
                ScaledTextView alarmTextView = new ScaledTextView(GameView.context, message);
                LinearLayout timePanel = new LinearLayout(GameView.context);
                timePanel.addView(alarmTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                leftPanel.addView(timePanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 2.0f));
                resId = 2130838727;
                // readyToClaim takes precedence over rank. The rank-10 image shows only when no
                // claim is ready.
                if (GameState.readyToClaim) {
                    resId = 2130838728;
                }
                else if (rank >= 10) {
                    resId = 2130838725;
                }
                rewardButton = new MyImageButton(GameView.context, resId, 0, 0, 0);
                LinearLayout myPanel = new LinearLayout(GameView.context);
                myPanel.setGravity(Gravity.CENTER);
                myPanel.addView(rewardButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                leftPanel.addView(myPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 3.0f));
                // The listener keeps this rank, so it stays at this value until the next rebuild.
                rewardButton.setOnClickListener(new ActionClickListener(this, rank));
                message = Strings.get(2131102166, TextUtil.highlight(String.valueOf(10)));
                ScaledTextView questionTextView = new ScaledTextView(GameView.context, message);
                LinearLayout questionPanel = new LinearLayout(GameView.context);
                questionPanel.addView(questionTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                leftPanel.addView(questionPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f));
                message = Strings.get(2131102167, TextUtil.highlight(rank+" / "+maxRank));
                message += "<br/>";
                // two per rank from rank 10 upward
                int rewardVal = rank - 10 + 1;
                // Rank 12 gives 3 and shows 6. Rank 9 gives 0 and rank 4 gives -5, and both show
                // 0. This matches the cost CardClickListener charges.
                message += Strings.get(2131102168, TextUtil.highlight(String.valueOf(rewardVal < 0 ? 0 : rewardVal * 2)));
                ScaledTextView hitCountTextView = new ScaledTextView(GameView.context, message);
                LinearLayout hitCountPanel = new LinearLayout(GameView.context);
                hitCountPanel.addView(hitCountTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                leftPanel.addView(hitCountPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 2.0f));
            }
        }
    }
    @Override
    public final void onShow() {}
    @Override
    public final void onHide() {
        unlockButton = null;
        rewardButton = null;
    }
    /**
     * Fills the right column. While cards is null it shows a loading view; otherwise it adds a row
     * of card slots followed by a fresh detail area.
     */
    public final void buildCardList() {
        LinearLayout rightPanel = (LinearLayout)findViewById(10000010);
        if (rightPanel != null) {
            rightPanel.removeAllViews();
            rightPanel.setOrientation(LinearLayout.VERTICAL);
            if (cards == null) {
                GameView.showLoading(rightPanel, GameView.context);
                // While loading, the status text is queued for display. A later call with cards
                // set removes the loading view and shows the list.
                GameView.addQueuedText(GameState.getStatusText());
            }
            else {
                GameView.removeLoading(rightPanel);
                ArrayList filtered = cards;
                LinearLayout listPanel = new LinearLayout(GameView.context);
                listPanel.setOrientation(LinearLayout.HORIZONTAL);
                if (filtered != null) {
                    if (filtered.size() <= 0) {
                        ScaledTextView emptyTextView = new ScaledTextView(GameView.context, Strings.get(2131102171));
                        emptyTextView.setGravity(Gravity.CENTER);
                        listPanel.addView(emptyTextView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                    }
                    else {
                        // always four slots, empty ones stay blank
                        int i = 0;
                        Card challengeCard = null;
                        // For example, a list of two cards fills slots 0 and 1 and leaves slots 2
                        // and 3 as blank frames. Cards past index 3 are never shown.
                        while (i < 4) {
                            if (i < filtered.size()) {
                                challengeCard = (Card)filtered.get(i);
                            } else {
                                challengeCard = null;
                            }
                            LinearLayout boxPanel = new LinearLayout(GameView.context);
                            boxPanel.setOrientation(LinearLayout.VERTICAL);
                            boxPanel.setGravity(Gravity.CENTER);
                            boxPanel.setBackgroundResource(2130837612);
                            if (challengeCard != null) {
                                ImageView leftView = new ImageView(GameView.context);
                                leftView.setBackgroundResource(TextUtil.cardResource(challengeCard.kind, challengeCard.grade));
                                boxPanel.addView(leftView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                ScaledTextView nameTextView = new ScaledTextView(GameView.context, challengeCard.name);
                                nameTextView.setGravity(Gravity.CENTER);
                                boxPanel.addView(nameTextView);
                                String numText = "????";
                                // A count of zero or less shows as four question marks.
                                if (challengeCard.count > 0) {
                                    numText = String.valueOf(challengeCard.count);
                                }
                                numText = Strings.get(2131102162, 12621043)+" "+numText;
                                ScaledTextView numTextView = new ScaledTextView(GameView.context, numText);
                                numTextView.setGravity(Gravity.CENTER);
                                boxPanel.addView(numTextView);
                                ScaledTextView levelTextView = new ScaledTextView(GameView.context, Strings.get(2131102164, 12621043)+" "+(challengeCard.level+1));
                                levelTextView.setGravity(Gravity.CENTER);
                                boxPanel.addView(levelTextView);
                                MyImageButton rightView = new MyImageButton(GameView.context, 2130837610, 0, 0, 0);
                                // Button ids run from 800000 to 800003 by slot, and are set only
                                // on slots that hold a card.
                                rightView.setId(800000 + i);
                                boxPanel.addView(rightView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                rightView.setOnClickListener(new CardClickListener(this, challengeCard));
                            }
                            LinearLayout framePanel = new LinearLayout(GameView.context);
                            framePanel.addView(boxPanel);
                            int frame = (int)(2.f * ImageRenderer.scale);
                            framePanel.setPadding(frame, frame, frame, frame);
                            // Equal weights give each of the four frames a quarter of the row
                            // width.
                            listPanel.addView(framePanel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.f));
                            i++;
                        }
                    }
                }
                // The list and the detail area split the column height 5 to 4.
                rightPanel.addView(listPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 5.0f));
                int margin = (int)(5.f * ImageRenderer.scale);
                listPanel.setPadding(margin, margin, margin, 0);
                rightPanel.addView(buildDetailPanel(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 4.0f));
            }
        }
    }
    @Override
    protected final void onDraw(Canvas sceneCanvas) {
        super.onDraw(sceneCanvas);
    }
}
