/*
 * Builds the bonus panel's two screens inside one shared centre layout (id 10000010): rebuildMenu
 * shows the claim menu, or queues a bonus request for an unregistered user, and buildResultPanel
 * shows three selectable cards taken from cards and cardsA, with a confirm button. Both screens
 * first clear the centre area and re-add the home and rules buttons by fixed ids. So the views
 * that other code finds by id (800041, 800044, 800052, 800063) exist only while their own screen
 * is showing. The listener classes read and write the panel's public selection fields, and
 * refreshTexts and SelectCardListener update the built views in place. The countdown runs from the
 * user's last claim time over a 24-hour window.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendarel.sanguo.uc.R;

import ralronia.core.Analytics;
import ralronia.core.Card;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageLoader;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.data.CardData;

import java.util.ArrayList;
import java.util.HashMap;

public final class BonusPanelView extends BasePanel {

    /**
     * Card objects kept in parallel with cards. createCard reads this list at the same index
     * without a bounds check, so it needs at least as many entries as the card indexes drawn.
     */
    public ArrayList<Card> cardsA = null;
    /**
     * Display data for the result screen. buildResultPanel draws cards only when this list has at
     * least three entries, and it uses only indexes 0 to 2.
     */
    public ArrayList<CardData> cards = null;
    /**
     * The two selection slots, which SelectCardListener sets and clears. When both are null the
     * confirm button is hidden, and when both are set it shows btn_ok. ConfirmSelectionListener
     * sends their ids and then resets both to null.
     */
    public Card selectedFirst = null;
    public Card selectedSecond = null;
    /**
     * Time in ms of the last refresh message sent by onShow. It limits those messages to at most
     * one every 5 seconds.
     */
    long lastRefresh = 0;


    /**
     * Icon drawables loaded from assets, keyed by CardData.iconId, so a rebuilt result screen
     * reuses them instead of decoding the files again. This class adds entries but never removes
     * any.
     */
    public final HashMap<Integer, BitmapDrawable> bitmapCache = new HashMap<Integer, BitmapDrawable>();
    /**
     * Hint data handed to HintOverlayView each time showOverlay creates an overlay.
     */
    public ArrayList hints = null;

    /**
     * The overlay currently attached to the panel, or null. showOverlay replaces it, and
     * DismissOverlayListener2 detaches it and sets this back to null.
     */
    HintOverlayView overlay = null;

    /**
     * Looks up the drawable field "cardtitle_<type2>" on R.drawable by reflection. For type2 of 0
     * or less, or when no such field exists (the exception is swallowed), it falls back to
     * cardtitle_6. For example, type2 = 3 resolves to R.drawable.cardtitle_3 if that field is
     * declared.
     */
    private static int getCardIconId(byte type2) {
        // 如果找到 图片，则使用之
        if (type2 > 0) {
            String idName = "cardtitle_" + type2;
            try {
                return R.drawable.class.getDeclaredField(idName).getInt(R.drawable.class);
            } catch (Exception e) {
            }
        }
        // 否则，使用之前的占位
        return R.drawable.cardtitle_6;
    }

    /**
     * Converts a design-size value to screen pixels: clamped renderer scale × 1280/1152 × pixels,
     * truncated. For example, with a clamped scale of 1.0, scale(345) = (int)(1.1111 × 345) = 383.
     */
    private static int scale(int pixels) {
        return (int) (ImageRenderer.getClampedScale() * 1280f / 1152f * pixels);
    }

    /**
     * Builds one card tile for index idx: a frame, a name strip below it, an icon, a title badge,
     * a vertical name, a reward row, and a transparent hot spot on top. If the list is null, idx
     * is out of range, or the CardData or its matching Card is null, it returns an empty centred
     * layout with no click listener. The child ids are offset by idx, as in 800031+idx.
     */
    private RelativeLayout createCard(ArrayList<CardData> list, final int idx) {
        final RelativeLayout cardLayout = new RelativeLayout(GameView.context);
        cardLayout.setGravity(Gravity.CENTER);

        // 如果有效
        if (list != null && idx >= 0 && idx < list.size()) {
            CardData cardPara = list.get(idx);
            if (cardPara != null) {
                final Card card = cardsA.get(idx);
                if (card != null) {
                    // 设置单击事件
                    cardLayout.setOnClickListener(new SelectCardListener(this, card));

                    // 大的背景框
                    RelativeLayout bigFrame = new RelativeLayout(GameView.context);
                    final int idBigFrame = 800031 + idx;
                    bigFrame.setId(idBigFrame);
                    bigFrame.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(R.drawable.dialog_bonu_frame)));
                    // Records the frame's drawable id in the inherited items list, as the
                    // constructor does for its background.
                    this.items.add(R.drawable.dialog_bonu_frame);
                    ScaledLayoutParams paraBig1 = new ScaledLayoutParams(scale(345), scale(379), false);
                    cardLayout.addView(bigFrame, paraBig1);

                    // 摊点的名称
                    RelativeLayout nameLayout = new RelativeLayout(GameView.context);
                    final int idName = 800037 + idx;
                    nameLayout.setId(idName);
                    nameLayout.setBackgroundResource(R.drawable.cardname_frame);
                    ScaledLayoutParams paraName = new ScaledLayoutParams(scale(345), scale(100), false);
                    // The name strip sits directly under the frame, and the reward row is centred
                    // inside that strip further down.
                    paraName.addRule(RelativeLayout.BELOW, idBigFrame);
                    cardLayout.addView(nameLayout, paraName);

                    // 摊点的名称图片
                    ImageView icon = new ImageView(GameView.context);
                    short id = cardPara.iconId;
                    // The icon is decoded once per iconId from dialog/<id>.png in assets, at 0.8 ×
                    // ImageRenderer.scale, and later tiles or rebuilds with the same id reuse the
                    // cached drawable.
                    BitmapDrawable draw = this.bitmapCache.get((int) id);
                    if (draw == null) {
                        Bitmap bitmap = ImageRenderer.loadAssetBitmapScaled(
                                "migu_res/dialog/" + id + ".png", ImageRenderer.scale * 0.8f);

                        draw = new BitmapDrawable(bitmap);
                        this.bitmapCache.put((int) id, draw);
                    }
                    // 生成
                    ScaledLayoutParams paraIcon;
                    // If the bitmap is present and not recycled, the icon view is sized to the
                    // bitmap's own pixel size. Otherwise it falls back to wrap_content with no
                    // background.
                    if (draw != null && draw.getBitmap() != null && !draw.getBitmap().isRecycled()) {
                        icon.setBackgroundDrawable(draw);
                        paraIcon = new ScaledLayoutParams(draw.getBitmap().getWidth(), draw
                                .getBitmap().getHeight(), false);
                    } else {
                        paraIcon = new ScaledLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                    }
                    paraIcon.addRule(RelativeLayout.ALIGN_BOTTOM, idBigFrame);
                    paraIcon.addRule(RelativeLayout.ALIGN_LEFT, idBigFrame);
                    paraIcon.setMargins(24, 0, 0, 0);
                    cardLayout.addView(icon, paraIcon);

                    // "说回信"图标
                    ImageView msgIcon = new ImageView(GameView.context);
                    msgIcon.setBackgroundResource(BonusPanelView.getCardIconId(cardPara.titleType));

                    ScaledLayoutParams paraMsgIcon = new ScaledLayoutParams(scale(118), scale(193),
                            false);
                    paraMsgIcon.addRule(RelativeLayout.ALIGN_TOP, idBigFrame);
                    paraMsgIcon.addRule(RelativeLayout.ALIGN_LEFT, idBigFrame);
                    cardLayout.addView(msgIcon, paraMsgIcon);

                    // 名称竖排显示
                    ScaledTextView name = new ScaledTextView(GameView.context, insertLineBreaks(cardPara.name), 30);
                    name.setBackgroundResource(R.drawable.bonu_title);
                    name.setGravity(Gravity.CENTER_HORIZONTAL);
                    name.setPadding(0, (int) (20 * ImageRenderer.scale), 0, 0);
                    ScaledLayoutParams paraName1 = new ScaledLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    paraName1.addRule(RelativeLayout.ALIGN_TOP, idBigFrame);
                    paraName1.addRule(RelativeLayout.ALIGN_RIGHT, idBigFrame);
                    paraName1.setRawMargins(0, scale(60), scale(40), 0, false);
                    cardLayout.addView(name, paraName1);

                    // 奖品信息（文件与星）
                    RelativeLayout info = new RelativeLayout(GameView.context);
                    View bonusView = createStarRow(cardPara.reward, true);
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
                    info.addView(bonusView, -2, -2);
                    ScaledLayoutParams paramInfo = new ScaledLayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    paramInfo.addRule(RelativeLayout.CENTER_IN_PARENT);
                    nameLayout.addView(info, paramInfo);

                    // 加上一个单击响应热区，以便捕抓被单击事件
                    ImageView icon8Trans = new ImageView(GameView.context);
                    icon8Trans.setBackgroundResource(0);
                    ScaledLayoutParams paramInfoTrans = new ScaledLayoutParams(scale(344), scale(477),
                            false);
                    cardLayout.addView(icon8Trans, paramInfoTrans);

                    // 缓存这个按钮
                    cardLayout.setTag(icon8Trans);
                }
            }
        }
        return cardLayout;
    }

    /**
     * 增加html中的 <br/>
     */
    private static String insertLineBreaks(String words) {
        String rs = "";

        if ((words != null) && (!"".equals(words))) {
            StringBuffer sbWords = new StringBuffer();

            for (int idx = 0; idx < words.length(); idx++) {
                sbWords.append(words.charAt(idx));
                if (idx != (words.length() - 1))
                    sbWords.append("<br/>");
            }
            rs = sbWords.toString();
        }

        return rs;
    }

    /**
     * The type code 20071 passed to the base class is the same value onShow uses as the message
     * code.
     */
    public BonusPanelView(Context context) {
        super(context, (short) 20071, true);

        this.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(R.drawable.game)));
        this.items.add(R.drawable.game);

        // 右侧按钮
        LinearLayout section = new LinearLayout(GameView.context);
        section.setId(1000002);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The full-size centre layout is added before rebuildMenu runs, because rebuildMenu
        // locates it by id 10000010 and does nothing if it is absent.
        addView(section, buttonLayoutParams);

        // 中央区域，在重建menu时每次都变化
        RelativeLayout centerLayout = new RelativeLayout(GameView.context);
        final int centerId = 10000010;
        centerLayout.setId(centerId);
        addView(centerLayout, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        this.rebuildMenu();

        // Entering the panel sets the music state to 8 and asks Analytics to apply it.
        Analytics.musicState = 8;
        Analytics.updateMusic();

    }

    /**
     * True only when a user exists and more than 86,400,000 ms (24 h) have passed since
     * lastClaimTime. With no user it returns false.
     */
    public static boolean isExpired() {
        return (GameState.user != null)
                && ((System.currentTimeMillis() - GameState.user.lastClaimTime) > (1000 * 60 * 60 * 24));
    }

    /**
     * Each call makes a new RefreshListener, so each menu header gets its own instance with the
     * same behaviour.
     */
    private View.OnClickListener makeClickListener() {
        return new RefreshListener(this);
    }

    /**
     * Removes the home (1000001) and rules (1000000) buttons so that each screen rebuild can add
     * fresh ones without stacking duplicates.
     */
    private void removeTopButtons() {
        View old = findViewById(1000001);
        if (old != null) this.removeView(old);
        old = findViewById(1000000);
        if (old != null) this.removeView(old);
    }

    /**
     * When the 24 h window has passed the button shows subscribe_btn_text1. Otherwise it shows the
     * fixed price "388" plus the currency string, matching the 388 gems ConfirmSlotListener
     * deducts in that case.
     */
    private static String getSubscribeText() {
        String rs = "";
        if (isExpired()) {
            rs = Strings.get(R.string.subscribe_btn_text1);
        } else {
            String PRICE = "388" + Strings.get(R.string.rmb);
            rs = PRICE;
        }
        return rs;
    }

    /**
     * Remaining seconds = (86,400,000 − (now − lastClaimTime)) / 1000. For example, a claim 23 h
     * ago leaves 3600 s, which is formatted and coloured 0xFF35DAFA. At 0 or below it shows
     * subscribe_btn_text1. It reads GameState.user without a null check, and rebuildMenu calls it
     * only inside the user != null branch.
     */
    private static String getCountdownText() {
        String rs = "";

        long timeout = 1000 * 60 * 60 * 24;

        timeout = timeout - (TextUtil.now() - GameState.user.lastClaimTime);

        timeout = timeout / 1000;

        if (timeout <= 0) {
            rs = Strings.get(R.string.subscribe_btn_text1);
        } else {
            // The cast to int is safe here, since the value is at most 86,400 seconds.
            String before = TextUtil.formatDuration((int) timeout);
            String before2 = TextUtil.colorize(before, 0xFF35DAFA);
            rs = Strings.format(R.string.bonu_count_alert, before2);
        }

        return rs;
    }

    /**
     * Rebuilds the menu screen inside the centre area. For an unregistered user it leaves the area
     * empty and sends a bonus request instead; with no user it stays empty.
     */
    public final void rebuildMenu() {
        // 获得中央面板
        final int centerId = 10000010;
        // Both screens share this centre layout, so clearing it removes whatever the result screen
        // or an earlier menu left there.
        RelativeLayout centerLayout = (RelativeLayout) findViewById(centerId);
        if (centerLayout != null) {
            centerLayout.removeAllViews();
            centerLayout.setBackgroundColor(0);

            // 添加homeButton按钮
            removeTopButtons();
            MyImageButton homeButton = new MyImageButton(GameView.context, R.drawable.btn_home, 0, 0, 0);
            final int homeButtonId = 1000001;
            homeButton.setId(homeButtonId);
            RelativeLayout.LayoutParams homeButtonLayoutParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            homeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.addView(homeButton, homeButtonLayoutParams);
            // On the menu, home uses BackToMainListener and rules uses ShowRulesListener. The
            // result screen wires BackListener and RulesListener instead.
            homeButton.setOnClickListener(new BackToMainListener(this));

            // 添加规则按钮
            MyImageButton rulesButton = new MyImageButton(GameView.context, R.drawable.btn_rules, 0, 0, 0);
            final int rulesButtonId = 1000000;
            rulesButton.setId(rulesButtonId);
            RelativeLayout.LayoutParams rulesButtonLayoutParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rulesButtonLayoutParams.addRule(RelativeLayout.LEFT_OF, homeButtonId);
            this.addView(rulesButton, rulesButtonLayoutParams);
            rulesButton.setOnClickListener(new ShowRulesListener(this));


            // An unregistered user gets the loading view first, then a queued bonus request with
            // mode 1 and flag true; the centre stays empty. With no user at all, both branches are
            // skipped.
            if (GameState.user != null && GameState.user.registered == false) {
                // 注意：一定要在显示注册节目之前进行的动作
                GameView.showLoading(this.self(), GameView.context);

                // 请求网络打开注册的动作，要结束注册后才继续
                GameView.addQueuedText(GameState.buildBonusRequest(GameState.session, 1, true));
            } else if (GameState.user != null) {
                // 增加“在线奖励”标签
                ImageView tag = new ImageView(GameView.context);
                final int idTag = 800001;
                tag.setId(idTag);
                tag.setBackgroundResource(R.drawable.bonu_title1);
                RelativeLayout.LayoutParams paramsTag = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsTag.addRule(RelativeLayout.CENTER_VERTICAL);
                centerLayout.addView(tag, paramsTag);
                // The tag, the coin note and the reward label each queue page request 4 when
                // tapped.
                tag.setOnClickListener(makeClickListener());

                // 增加游戏币说明
                ImageView icongb = new ImageView(GameView.context);
                final int idIconGb = 800002;
                icongb.setBackgroundResource(R.drawable.bonu_title2);
                icongb.setId(idIconGb);
                RelativeLayout.LayoutParams paramsIconGb = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsIconGb.addRule(RelativeLayout.RIGHT_OF, idTag);
                paramsIconGb.addRule(RelativeLayout.ALIGN_TOP, idTag);
                centerLayout.addView(icongb, paramsIconGb);
                icongb.setOnClickListener(makeClickListener());

                // 注册赠送游戏币
                String msg = GameState.user.registerReward + Strings.get(R.string.bonus_register_first);

                ScaledTextView label = new ScaledTextView(GameView.context, msg);
                final int idMsg = 800003;
                label.setId(idMsg);
                label.setBackgroundResource(R.drawable.bonu_reward1);
                RelativeLayout.LayoutParams paramsMsg = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsMsg.addRule(RelativeLayout.RIGHT_OF, idTag);
                paramsMsg.addRule(RelativeLayout.BELOW, idIconGb);
                centerLayout.addView(label, paramsMsg);
                label.setOnClickListener(makeClickListener());

                // 添加领取日志
                ImageView iconTime = new ImageView(GameView.context);
                final int idIconTime = 800005;
                iconTime.setId(idIconTime);
                iconTime.setBackgroundResource(R.drawable.bonu_date1);
                RelativeLayout.LayoutParams paramsIconTime = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsIconTime.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                paramsIconTime.addRule(RelativeLayout.ALIGN_TOP, idTag);
                centerLayout.addView(iconTime, paramsIconTime);

                // The time label formats GameState.eventEndTime as "MM-dd HH:mm" inside the
                // bonus_take_last_time string.
                String timeMsg = Strings.format(R.string.bonus_take_last_time, TextUtil.formatDate(
                        GameState.eventEndTime, "MM-dd HH:mm"));
                ScaledTextView labelTime = new ScaledTextView(GameView.context, timeMsg);
                final int idLabelTime = 800006;
                labelTime.setId(idLabelTime);
                labelTime.setBackgroundResource(R.drawable.bonu_date2);
                RelativeLayout.LayoutParams paramsLabelTime = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsLabelTime.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                paramsLabelTime.addRule(RelativeLayout.BELOW, idIconTime);
                centerLayout.addView(labelTime, paramsLabelTime);

                // 添加领取节目
                ImageView iconClock = new ImageView(GameView.context);
                final int idIconClock = 800004;
                iconClock.setId(idIconClock);
                iconClock.setBackgroundResource(R.drawable.bonu_clock);
                RelativeLayout.LayoutParams paramsIconClock = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsIconClock.addRule(RelativeLayout.LEFT_OF, idIconTime);
                paramsIconClock.addRule(RelativeLayout.ALIGN_TOP, idTag);
                centerLayout.addView(iconClock, paramsIconClock);

                // 添加包月广告
                RelativeLayout subsLayout = new RelativeLayout(GameView.context);
                final int subsId = 800011;
                subsLayout.setId(subsId);
                RelativeLayout.LayoutParams paramsSubs = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsSubs.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Pushes the subscription block 200 px below the centre of the area.
                paramsSubs.setMargins(0, (int) (200), 0, 0);
                centerLayout.addView(subsLayout, paramsSubs);
                // Tapping anywhere in the subscription block runs ConfirmSlotListener's checks for
                // the event window, capacity and gems.
                subsLayout.setOnClickListener(new ConfirmSlotListener(this));

                ImageView subsTag = new ImageView(GameView.context);
                final int subsTagId = 800012;
                subsTag.setId(subsTagId);
                subsTag.setBackgroundResource(R.drawable.action_btn);
                RelativeLayout.LayoutParams paramsSubsTag = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                subsLayout.addView(subsTag, paramsSubsTag);

                String rsMsg = getSubscribeText();

                ScaledTextView subsLabel = new ScaledTextView(GameView.context, rsMsg, 34);
                // refreshTexts looks up id 800044 to update this button text in place.
                final int labelSubsId = 800044;
                subsLabel.setId(labelSubsId);
                subsLabel.setBackgroundResource(R.drawable.bonu_tip2);
                subsLabel.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams paramsLabelSubs = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsLabelSubs.addRule(RelativeLayout.BELOW, subsTagId);
                subsLayout.addView(subsLabel, paramsLabelSubs);

                // 领取节目：
                String subsMsg2 = getCountdownText();
                ScaledTextView subsLabel2 = new ScaledTextView(GameView.context, subsMsg2, 30);
                // refreshTexts looks up id 800041 to update this countdown in place.
                final int labelSubsId2 = 800041;
                subsLabel2.setId(labelSubsId2);
                subsLabel2.setBackgroundResource(R.drawable.subscription_bar_note);
                subsLabel2.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams paramsLabelSubs2 = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsLabelSubs2.addRule(RelativeLayout.BELOW, subsId);
                paramsLabelSubs2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                centerLayout.addView(subsLabel2, paramsLabelSubs2);

            }
        }
    }

    @Override
    public final void drawContent(Canvas c, Paint p) {
    }

    /**
     * Builds the result screen. After re-adding the buttons it lays a translucent cover over the
     * centre. With three or more cards it places card 0 centred, card 1 to its left and card 2 to
     * its right, then a three-part message bar along the bottom and the confirm button. With fewer
     * cards only the buttons and the cover appear.
     */
    public final void buildResultPanel() {
        // 中央区域，在重建menu时每次都变化
        final int centerId = 10000010;
        RelativeLayout centerLayout = (RelativeLayout) findViewById(centerId);
        if (centerLayout != null) {
            centerLayout.removeAllViews();
            centerLayout.setBackgroundColor(0);

            // 添加homeButton按钮
            removeTopButtons();
            MyImageButton homeButton = new MyImageButton(GameView.context, R.drawable.btn_home, 0, 0, 0);
            final int homeButtonId = 1000001;
            homeButton.setId(homeButtonId);
            RelativeLayout.LayoutParams homeButtonLayoutParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            homeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.addView(homeButton, homeButtonLayoutParams);
            homeButton.setOnClickListener(new BackListener(this));

            // 添加规则按钮
            MyImageButton rulesButton = new MyImageButton(GameView.context, R.drawable.btn_rules, 0, 0, 0);
            final int rulesButtonId = 1000000;
            rulesButton.setId(rulesButtonId);
            RelativeLayout.LayoutParams rulesButtonLayoutParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rulesButtonLayoutParams.addRule(RelativeLayout.LEFT_OF, homeButtonId);
            this.addView(rulesButton, rulesButtonLayoutParams);
            rulesButton.setOnClickListener(new RulesListener(this));

            /*-----------以上 按钮，标题，导航器等不受其结构与内容变化而变化的，以下从空白开始*/

            // 先画半透明的黑色幕帘
            ImageView background = new ImageView(GameView.context);
            // The alpha byte 0xAF is 175/255, about 69% opaque black, so the screen behind stays
            // faintly visible.
            background.setBackgroundColor(0xAF000000);
            centerLayout.addView(background, -1, -1);

            // 如果有效
            if (this.cards != null && this.cards.size() >= 3) {
                ////////////////////////////////// 建立三个卡片
                // 中间一个
                RelativeLayout layout1 = createCard(this.cards, 0);
                final int idLayout1 = 800020;
                layout1.setId(idLayout1);
                RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                param1.addRule(RelativeLayout.CENTER_IN_PARENT);
                centerLayout.addView(layout1, param1);

                // 左边一个
                RelativeLayout layout2 = createCard(this.cards, 1);
                final int idLayout2 = 800021;
                layout2.setId(idLayout2);
                RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                param2.addRule(RelativeLayout.CENTER_VERTICAL);
                // The gap is scaled by the renderer. For example, scale 1.5 gives 75 px between
                // each side card and the centre card.
                final int space = (int) (50 * ImageRenderer.scale);
                param2.addRule(RelativeLayout.LEFT_OF, idLayout1);
                param2.setMargins(0, 0, space, 0);
                centerLayout.addView(layout2, param2);

                // 右边一个
                RelativeLayout layout3 = createCard(this.cards, 2);
                final int idLayout3 = 800022;
                layout3.setId(idLayout3);
                RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                param3.addRule(RelativeLayout.CENTER_VERTICAL);
                param3.addRule(RelativeLayout.RIGHT_OF, idLayout1);
                param3.setMargins(space, 0, 0, 0);
                centerLayout.addView(layout3, param3);

                //////////////////////////// 说明文字
                // 文字的左边部分
                ImageView iconLeft = new ImageView(GameView.context);
                final int iconIdLeft = 800051;
                iconLeft.setId(iconIdLeft);
                iconLeft.setBackgroundResource(R.drawable.bonu_last_msg_frame_left);
                RelativeLayout.LayoutParams paramLeft = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paramLeft.addRule(RelativeLayout.ALIGN_LEFT, idLayout2);
                // The left end of the bar aligns with the left card, the middle text follows it,
                // and the right end follows the text, all at the bottom.
                centerLayout.addView(iconLeft, paramLeft);

                // 说明的主体
                String msg = buildResultText();
                ScaledTextView labelText = new ScaledTextView(GameView.context, msg);
                final int idFrameText = 800052;
                labelText.setId(idFrameText);
                labelText.setGravity(Gravity.CENTER);
                labelText.setBackgroundResource(R.drawable.bonu_last_msg_frame_middle);
                RelativeLayout.LayoutParams paramText = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paramText.addRule(RelativeLayout.RIGHT_OF, iconIdLeft);
                centerLayout.addView(labelText, paramText);

                // 文字的右边部分
                ImageView iconRight = new ImageView(GameView.context);
                final int iconIdRight = 800053;
                iconRight.setId(iconIdRight);
                iconRight.setBackgroundResource(R.drawable.bonu_last_msg_frame_right);
                RelativeLayout.LayoutParams paramRight = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramRight.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paramRight.addRule(RelativeLayout.RIGHT_OF, idFrameText);
                centerLayout.addView(iconRight, paramRight);

                // 添加取消和确认按钮
                int idcancelButton1;
                // btn_ok when both slots are filled, otherwise btn_confirm, and hidden below when
                // both are empty. SelectCardListener applies this same three-way rule after each
                // click, so the two places must change together.
                if (this.selectedFirst != null && this.selectedSecond != null) {
                    idcancelButton1 = R.drawable.btn_ok;
                } else {
                    idcancelButton1 = R.drawable.btn_confirm;
                }
                MyImageButton cancelButton = new MyImageButton(GameView.context, idcancelButton1, 0, 0, 0);
                final int idButton11 = 800063;
                cancelButton.setId(idButton11);
                RelativeLayout.LayoutParams cancelButtonLayoutParams = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                cancelButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                cancelButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                int margin15 = (int) (15 * ImageRenderer.scale);
                cancelButtonLayoutParams.setMargins(0, 0, margin15, margin15);
                centerLayout.addView(cancelButton, cancelButtonLayoutParams);

                if (this.selectedFirst == null && this.selectedSecond == null) { // 两个都是空
                    // 则隐藏不令看见
                    cancelButton.setVisibility(View.GONE);
                }

                cancelButton.setOnClickListener(new ConfirmSelectionListener(this));
            }
        }
    }

    @Override
    public final void onShow() {
        if (!isExpired()) {
            long now = System.currentTimeMillis();

            // Sends message code 20071 with arg1 = 2 and the panel as obj at most once per 5 s.
            // For example, shows at 0 s and 3 s send one message, and a show at 6 s sends another.
            // Nothing is sent once the 24 h window has passed; with no user isExpired is false, so
            // the message is sent.
            if (now - this.lastRefresh > 1000 * 5) {
                this.lastRefresh = now;

                final Message msg = GameView.messageHandler.obtainMessage(
                        20071, 2, 0, this.self());
                GameView.messageHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public final void onHide() {
    }

    /**
     * Builds HTML text for Html.fromHtml from the selection. No picks gives tip1–tip3. Both picks
     * give tip5. Exactly one pick gives tip6, a string resource given by raw id, tip7, tip8, a
     * line break, then tip9. Alternating parts are coloured 0x56E5FF and gold.
     */
    public final String buildResultText() {
        String rs;

        if (this.selectedFirst == null && this.selectedSecond == null) {
            rs = Strings.colored(R.string.tip1, 0x56E5FF) + Strings.colored(R.string.tip2, TextUtil.COLOR_GOLD)
                    + Strings.colored(R.string.tip3, 0x56E5FF);
        } else if (this.selectedFirst != null && this.selectedSecond != null) {
            rs = Strings.colored(R.string.tip5, 0x56E5FF);
        } else {
            rs = Strings.colored(R.string.tip6, 0x56E5FF) + Strings.colored(2131102297, TextUtil.COLOR_GOLD)
                    + Strings.colored(R.string.tip7, 0x56E5FF) + Strings.colored(R.string.tip8, TextUtil.COLOR_GOLD)
                    + "<br/>" + Strings.colored(R.string.tip9, 0x56E5FF);
        }

        return rs;
    }

    public final void refreshTexts() {
        // 更新 时间
        ScaledTextView labelTime1 = (ScaledTextView) findViewById(800041);
        if (labelTime1 != null) {
            String msg = getCountdownText();
            labelTime1.setText(Html.fromHtml(msg));
        }

        // 更新 按钮文字
        ScaledTextView labelTime2 = (ScaledTextView) findViewById(800044);
        if (labelTime2 != null) {
            String msg2 = getSubscribeText();
            labelTime2.setText(Html.fromHtml(msg2));
        }
    }

    public final void showOverlay() {
        // Removes any earlier overlay first, so at most one is attached. The new one fills the
        // panel and uses the current hints.
        if (this.overlay != null) {
            this.removeView(this.overlay);
        }
        this.overlay = new HintOverlayView(GameView.context, this.hints);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        this.addView(this.overlay, params);
        this.overlay.setOnClickListener(new DismissOverlayListener2(this));
    }

}
