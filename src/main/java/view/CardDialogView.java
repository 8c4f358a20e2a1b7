/*
 * Builds a card-draw screen as a panel. Two draw tiles sit at the bottom of a full-size content
 * container, each with a card image and bands of text about cost, daily limit and timers. Static
 * helpers compute those texts from GameState.player timestamps and Catalog counts, and
 * refreshTexts rewrites them in place by view id. The loading animation, single-card detail and
 * owned-card grid pages replace the container's children, while the purchase overlay is added to
 * the panel root and taken off by removeDialog. onShow and update send at most one request message
 * per second to GameView.messageHandler, and onHide recycles the card bitmaps cached by the detail
 * page.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendarel.sanguo.uc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import ralronia.core.Analytics;
import ralronia.core.CardItem2;
import ralronia.core.Catalog;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageLoader;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

/**
 * Everything the panel shows is built in code from child views and drawable backgrounds; the view
 * ids set here link the page builders, their layout rules and refreshTexts.
 */
public final class CardDialogView extends BasePanel {
        /**
         * Passes code 20014 to BasePanel, the same code onShow puts in its messages. The build
         * order is root background, close button, content container, then the draw page, which
         * needs the container to exist so findViewById can find it.
         */
        public CardDialogView(Context context) {
                super(context, (short)20014, true);

                // 设置根布局背景图片
                setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(R.drawable.card_dialog_bg)));
                // Each bitmap this class loads through ImageLoader for a background also has its
                // resource id added to the inherited items list; the card bitmaps in bitmapCache
                // are handled by onHide instead.
                items.add(R.drawable.card_dialog_bg);

                // 关闭按钮 - 添加到根布局
                LinearLayout linearLayoutL2 = new LinearLayout(GameView.context);
                linearLayoutL2.setId(1000002);
                MyImageButton btnCancel = new MyImageButton(
                                GameView.context,
                                R.drawable.back_button,
                                0, 0, 0);
                // The back buttons that showDetailPanel and showCardList add later get this same
                // id.
                btnCancel.setId(1000001);
                btnCancel.setOnClickListener(new BackClickListener(this));
                linearLayoutL2.addView(btnCancel);

                RelativeLayout.LayoutParams linearLayoutL2LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                linearLayoutL2LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                linearLayoutL2LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // The close button lives on the panel root rather than in the content container,
                // so the removeAllViews calls that swap pages never take it away.
                addView(linearLayoutL2, linearLayoutL2LayoutParams);

                // 内容容器，用于显示不同状态的布局
                RelativeLayout contentContainer = new RelativeLayout(GameView.context);
                // showLoadingAnimation, buildCardLayout, showDetailPanel and showCardList all find
                // this container by id 10000010, so the id must match in all of them.
                contentContainer.setId(10000010);
                addView(contentContainer, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                // With no GameState.player, buildCardLayout adds nothing and the panel shows only
                // its background and close button.
                buildCardLayout();

                // Sets the shared music state to 8 and asks Analytics to apply it; the value is
                // used as given.
                Analytics.musicState = 8;
                Analytics.updateMusic();

        }

        /**
         * Maps a card imageId (boxed to Integer) to the BitmapDrawable that showDetailPanel loaded
         * for it from assets. Entries stay until onHide recycles their bitmaps and empties the
         * map, after which the next detail page loads them again.
         */
        public final HashMap bitmapCache = new HashMap();

        /** 根据标题编号查找卡牌标题图片资源，找不到时返回默认资源 */
        private static int cardTitleResId(byte titleCode) {
                // Looks up a drawable field named cardtitle_ plus the code by reflection, so code
                // 3 asks for cardtitle_3. Codes of zero or below skip the lookup, and any
                // exception, such as a missing field, also falls back to card_title_1.
                if(titleCode > 0) {
                        String resName = "cardtitle_" + titleCode;
                        try {
                                // The fields of R.drawable are static, so reflection ignores the
                                // object passed to getInt.
                                return R.drawable.class.getDeclaredField(resName).getInt(R.drawable.class);
                        }
                        catch(Exception t) {
                        }
                }
                return R.drawable.card_title_1;
        }

        /**
         * 将字符串每个字符间插入<br/>
         * 标记，用于显示时换行
         */
        private static String insertLineBreaks(String str) {
                // Null and empty input both give an empty string, so callers can pass a missing
                // description.
                if(str == null || "".equals(str)) {
                        return "";
                }
                StringBuffer sb = new StringBuffer();
                // Works per Java char: "abc" becomes "a<br/>b<br/>c", with no marker after the
                // last char, and a single char comes back unchanged.
                for(int i = 0; i < str.length(); i ++) {
                        sb.append(str.charAt(i));
                        // 不是最后一个字符时添加换行
                        if(i != str.length() - 1) {
                                sb.append("<br/>");
                        }
                }
                return sb.toString();
        }


        /**
         * Does nothing without a player. Builds a Command for the product at the player's level
         * and runs it once; a negative result shows the not-enough-money message and the command
         * is dropped.
         */
        public static void purchaseItem(int productId) {
                if(GameState.player != null) {
                        final Command cmd = Command.create(productId, GameState.player.level);
                        if(cmd.execute() < 0) {
                                GameView.showMessageId(R.string.side_no_enough_money);
                        }
                        else {
                                // Only a command whose execute returned zero or more is queued.
                                // The queue is then flushed with the arguments true and 4, and
                                // event 32 is logged.
                                Command.queue.addElement(cmd);
                                GameState.flushCommands(true, (byte) 4);
                                Analytics.logEvent(32, 0);
                        }
                }
        }

        /** 上次显示加载动画的时间 */
        public long lastUpdateTime = 0;

        /** 清空内容容器并显示加载动画 */
        static void showLoadingAnimation(CardDialogView view) {
                // The time stamp is taken before the container check, so it moves even when the
                // container cannot be found.
                view.lastUpdateTime = System.currentTimeMillis();
                RelativeLayout contentContainer = (RelativeLayout)view.findViewById(10000010);
                if(contentContainer != null) {
                        // Clears whatever page is showing, so the loader replaces it instead of
                        // stacking over it.
                        contentContainer.removeAllViews();
                        // The black background hides the panel background behind the loader.
                        contentContainer.setBackgroundColor(Color.BLACK);
                        ImageView loadingView = new ImageView(GameView.context);
                        RelativeLayout.LayoutParams loadingViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        loadingViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        contentContainer.addView(loadingView, loadingViewLayoutParams);
                        // The cast needs this resource to be an animation drawable; any other kind
                        // throws ClassCastException here.
                        AnimationDrawable animation = (AnimationDrawable)loadingView.getResources().getDrawable(2130968598);
                        loadingView.setBackgroundDrawable(animation);
                        // This method does not start the animation; it passes it to an
                        // AnimationStarter3 registered as a pre-draw listener on the panel's view
                        // tree.
                        view.getViewTreeObserver().addOnPreDrawListener(new AnimationStarter3(view, animation));
                }
        }

        /**
         * 构建卡牌商店页面
         */
        public final void buildCardLayout() {
                // Rebuilds the main draw page. The container is cleared first, so calling this
                // again after a detail or list page replaces that page instead of adding a second
                // copy of the tiles.
                if(GameState.player != null) {
                        RelativeLayout contentContainer = (RelativeLayout)findViewById(10000010);
                        if(contentContainer != null) {
                                // 清除现有内容
                                contentContainer.removeAllViews();

                                // 设置透明背景
                                contentContainer.setBackgroundColor(Color.TRANSPARENT);

                                // 提取一行两列的容器
                                LinearLayout llCardsContent = new LinearLayout(GameView.context);
                                llCardsContent.setOrientation(LinearLayout.HORIZONTAL);
                                llCardsContent.setGravity(Gravity.CENTER);
                                // The row holding both tiles is centred horizontally and pinned to
                                // the bottom of the container.
                                LayoutParams linearLayout1L2cLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                linearLayout1L2cLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                linearLayout1L2cLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                contentContainer.addView(llCardsContent, linearLayout1L2cLayoutParams);

                                // 随机免费抽奖的布局
                                LinearLayout llRandomFree = new LinearLayout(GameView.context);
                                llRandomFree.setGravity(Gravity.CENTER);
                                // Scaled gap size: at ImageRenderer.scale 1.0 this is 150 px. It
                                // is used as right padding after the left tile and as left padding
                                // of the spacer before the right tile.
                                int marginSize = (int)(ImageRenderer.scale * 150);
                                llRandomFree.setPadding(0, 0, marginSize, 0);
                                llCardsContent.addView(llRandomFree, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                                // 随机抽奖的背景，作为按钮
                                RelativeLayout layoutL1c = new RelativeLayout(GameView.context);
                                layoutL1c.setId(800023);
                                llRandomFree.addView(layoutL1c, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                // The whole left tile acts as the button. Its listener also gets
                                // the container, which it can use to swap pages.
                                layoutL1c.setOnClickListener(new LeftCardClickListener(this, contentContainer));

                                /**
                                 * 抽到的卡牌图片
                                 */
                                ImageView randomResultCard = new ImageView(GameView.context);
                                // Ids 800027 to 800030 chain the tile's column with BELOW rules.
                                // The card image is 361 high, followed by bands of 47, 18, 67 and
                                // 90, all 379 wide, so the tile is 583 by 379 scaled units.
                                randomResultCard.setId(800027);
                                randomResultCard.setBackgroundResource(R.drawable.random_lottery_card);
                                RelativeLayout.LayoutParams randomResultCardLayoutParams = new RelativeLayout.LayoutParams((int)(ImageRenderer.scale * 379), (int)(
                                                ImageRenderer.scale * 361));
                                layoutL1c.addView(randomResultCard, randomResultCardLayoutParams);

                                // 随机抽奖第1个分格背景
                                RelativeLayout layoutL2dc = new RelativeLayout(GameView.context);
                                layoutL2dc.setId(800028);
                                layoutL2dc.setBackgroundResource(R.drawable.random_lottery_cache_1);
                                LayoutParams layoutL2dcLayoutParams = new RelativeLayout.LayoutParams((int)(ImageRenderer.scale * 379), (int)(ImageRenderer.scale * 47));
                                layoutL2dcLayoutParams.addRule(RelativeLayout.BELOW, 800027);
                                layoutL1c.addView(layoutL2dc, layoutL2dcLayoutParams);

                                // The amount text goes into the first band under id 800038, the id
                                // refreshTexts uses to update it.
                                String numCardStash = getAmountText();

                                ScaledTextView randomCacheText1 = new ScaledTextView(GameView.context, numCardStash, 28);
                                randomCacheText1.setId(800038);
                                // An opaque ARGB colour; the leading FF is full alpha.
                                randomCacheText1.setTextColor(0xFF9A2C21);
                                LayoutParams randomCacheText1LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                randomCacheText1LayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                                // Centred in its band, so the text stays centred when refreshTexts
                                // changes its length.
                                layoutL2dc.addView(randomCacheText1, randomCacheText1LayoutParams);

                                // 随机抽奖第2个分格背景
                                RelativeLayout layoutL3dc = new RelativeLayout(GameView.context);
                                layoutL3dc.setId(800029);
                                layoutL3dc.setBackgroundResource(R.drawable.random_lottery_cache_3);
                                LayoutParams layoutL3dcLayoutParams = new RelativeLayout.LayoutParams((int)(ImageRenderer.scale * 379), (int)(ImageRenderer.scale * 18));
                                // BELOW refers to a sibling id inside layoutL1c, so each band
                                // depends on the band above it having its id.
                                layoutL3dcLayoutParams.addRule(RelativeLayout.BELOW, 800028);
                                layoutL1c.addView(layoutL3dc, layoutL3dcLayoutParams);

                                // 随机抽奖第3个分格背景
                                RelativeLayout layoutL4dc = new RelativeLayout(GameView.context);
                                layoutL4dc.setId(800030);
                                layoutL4dc.setBackgroundResource(R.drawable.random_lottery_cache_4);
                                LayoutParams layoutL4dcLayoutParams = new RelativeLayout.LayoutParams((int)(ImageRenderer.scale * 379), (int)(ImageRenderer.scale * 67));
                                layoutL4dcLayoutParams.addRule(RelativeLayout.BELOW, 800029);
                                layoutL1c.addView(layoutL4dc, layoutL4dcLayoutParams);

                                // Stored under id 800036 so refreshTexts can replace it as the
                                // timer runs down.
                                String cooldownText = getCooldownText();

                                ScaledTextView randomCacheText2 = new ScaledTextView(GameView.context, cooldownText, 25);
                                randomCacheText2.setId(800036);
                                LayoutParams randomCacheText2LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                randomCacheText2LayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                layoutL4dc.addView(randomCacheText2, randomCacheText2LayoutParams);

                                // 随机抽奖第4个分格背景
                                ImageView layoutL5dc = new ImageView(GameView.context);
                                layoutL5dc.setBackgroundResource(R.drawable.random_lottery_cache_5);
                                RelativeLayout.LayoutParams layoutL5dcLayoutParams = new RelativeLayout.LayoutParams((int)(ImageRenderer.scale * 379), (int)(ImageRenderer.scale * 90));
                                layoutL5dcLayoutParams.addRule(RelativeLayout.BELOW, 800030);
                                // The last band has no id because no sibling is placed relative to
                                // it.
                                layoutL1c.addView(layoutL5dc, layoutL5dcLayoutParams);

                                // 钻石抽奖的1行2列布局
                                LinearLayout linearLayoutL2L = new LinearLayout(GameView.context);
                                linearLayoutL2L.setGravity(Gravity.CENTER);
                                // No child is added to this wrapper. With its left padding it
                                // takes marginSize of width in the row before the right tile,
                                // which is added to the row itself.
                                linearLayoutL2L.setPadding(marginSize, 0, 0, 0);
                                llCardsContent.addView(linearLayoutL2L, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                                // 钻石抽奖的背景，作为按钮
                                RelativeLayout layoutL1l = new RelativeLayout(GameView.context);
                                layoutL1l.setId(800024);
                                llCardsContent.addView(layoutL1l, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                // The buy button on the detail page uses the same listener class.
                                layoutL1l.setOnClickListener(new RightCardClickListener(this));

                                // 钻石抽奖的花钱抽奖结果卡牌图片
                                ImageView diamondResultCard = new ImageView(GameView.context);
                                diamondResultCard.setId(800031);
                                diamondResultCard.setBackgroundResource(R.drawable.diamond_lottery_card);
                                RelativeLayout.LayoutParams diamondResultCardLayoutParams = new RelativeLayout.LayoutParams((int)(ImageRenderer.scale * 379), (int)(
                                                ImageRenderer.scale * 361));

                                layoutL1l.addView(diamondResultCard, diamondResultCardLayoutParams);

                                // 钻石抽奖第1个分格背景
                                RelativeLayout layoutL2dl = new RelativeLayout(GameView.context);
                                layoutL2dl.setId(800032);
                                layoutL2dl.setBackgroundResource(R.drawable.random_lottery_cache_1);
                                LayoutParams layoutL2dlLayoutParams = new RelativeLayout.LayoutParams((int)(ImageRenderer.scale * 379), (int)(ImageRenderer.scale * 47));
                                // The right tile repeats the left tile's band stack with ids
                                // 800031 to 800034, so it has the same 583 by 379 scaled size.
                                layoutL2dlLayoutParams.addRule(RelativeLayout.BELOW, 800031);
                                layoutL1l.addView(layoutL2dl, layoutL2dlLayoutParams);

                                // The daily limit text goes under id 800037, which refreshTexts
                                // reads back.
                                String maxBuyText = getDailyLimitText();

                                ScaledTextView diamondCacheText1 = new ScaledTextView(GameView.context, maxBuyText, 28);
                                diamondCacheText1.setId(800037);
                                diamondCacheText1.setTextColor(0xFF9A2C21);
                                LayoutParams diamondCacheText1LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                diamondCacheText1LayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                layoutL2dl.addView(diamondCacheText1, diamondCacheText1LayoutParams);

                                // 钻石抽奖第2个分格背景
                                RelativeLayout layoutL3dl = new RelativeLayout(GameView.context);
                                layoutL3dl.setId(800033);
                                layoutL3dl.setBackgroundResource(R.drawable.random_lottery_cache_3);
                                LayoutParams layoutL3dlLayoutParams = new RelativeLayout.LayoutParams((int)(ImageRenderer.scale * 379), (int)(ImageRenderer.scale * 18));
                                layoutL3dlLayoutParams.addRule(RelativeLayout.BELOW, 800032);
                                layoutL1l.addView(layoutL3dl, layoutL3dlLayoutParams);

                                // 钻石抽奖第3个分格背景
                                RelativeLayout layoutL4dl = new RelativeLayout(GameView.context);
                                layoutL4dl.setId(800034);
                                // This band takes its drawable by raw resource id instead of a
                                // named R field; the number is used as given.
                                layoutL4dl.setBackgroundResource(2130838738);
                                LayoutParams layoutL4dlLayoutParams = new RelativeLayout.LayoutParams((int)(ImageRenderer.scale * 379), (int)(ImageRenderer.scale * 67));
                                layoutL4dlLayoutParams.addRule(RelativeLayout.BELOW, 800033);
                                layoutL1l.addView(layoutL4dl, layoutL4dlLayoutParams);

                                // The daily countdown goes under id 800035, the id refreshTexts
                                // looks up.
                                String cacheRecoverText = getDailyCountdownText();

                                ScaledTextView diamondCacheText2 = new ScaledTextView(GameView.context, cacheRecoverText, 25);
                                diamondCacheText2.setId(800035);
                                LayoutParams diamondCacheText2LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                diamondCacheText2LayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                                layoutL4dl.addView(diamondCacheText2, diamondCacheText2LayoutParams);

                                // 钻石抽奖第4个分格背景
                                ImageView layoutL5dl = new ImageView(GameView.context);
                                layoutL5dl.setBackgroundResource(R.drawable.random_lottery_cache_5);
                                RelativeLayout.LayoutParams layoutL5dlLayoutParams = new RelativeLayout.LayoutParams((int)(ImageRenderer.scale * 379), (int)(ImageRenderer.scale * 90));
                                layoutL5dlLayoutParams.addRule(RelativeLayout.BELOW, 800034);
                                layoutL1l.addView(layoutL5dl, layoutL5dlLayoutParams);

                                // 底部居中的图片
                                ImageView costKImg = new ImageView(GameView.context);
                                // This image is added after the tile row, so where both sit at the
                                // bottom edge it is drawn on top.
                                costKImg.setBackgroundResource(R.drawable.k_number_display);
                                RelativeLayout.LayoutParams costKImgL = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                costKImgL.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                costKImgL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                contentContainer.addView(costKImg, costKImgL);
                        }
                }
        }

        /**
         * Both constants are computed once when the class is initialised, so they use the
         * ImageRenderer.scale of that moment and do not follow later scale changes.
         */
        public static final int MARGIN_SMALL = (int)(ImageRenderer.scale * 15);
        public static final int MARGIN_SMALL_COPY = (int)(ImageRenderer.scale * 15);

        /** 是否已打开二级页面 */
        public boolean isClosing = false;
        public boolean isVisible = true;
        /**
         * No request is sent when isDailyExpired and isRecoverReady are both true. Otherwise at most
         * one message goes out per 1000 ms, and the time stamp moves only when one is sent. The
         * message carries code 20014, arg1 3 and this panel. Both checks read GameState.player, so
         * a player must exist.
         */
        @Override
        public final void onShow() {
                // 两项状态都满足时不发送请求
                if(isDailyExpired() && isRecoverReady()) {
                        return;
                }
                long now = System.currentTimeMillis();
                if(now - lastRequestTime > 1000) {
                        lastRequestTime = now;
                        Message message = GameView.messageHandler.obtainMessage(20014, 3, 0, this);
                        GameView.messageHandler.sendMessage(message);
                }
        }

        /**
         * Starts at 0, so the first onShow that gets past the early return passes the 1000 ms
         * check, because the current time is far above 1000.
         */
        long lastRequestTime = 0;

        /**
         * Each update runs onShow, so the same early return and one-second throttle cover periodic
         * updates.
         */
        @Override
        public final void update() {
                onShow();
        }

        /**
         * Nothing is painted here; the page is made only of child views and their backgrounds.
         */
        @Override
        public final void drawContent(Canvas canvas, Paint paint) {
        }

        /**
         * Recycles only the bitmaps held in bitmapCache; bitmaps loaded through ImageLoader for
         * backgrounds are not touched.
         */
        @Override
        public final void onHide() {
                // 释放当前页面所有资源
                Iterator itr = bitmapCache.values().iterator();
                while(itr.hasNext()) {
                        BitmapDrawable bd = (BitmapDrawable)itr.next();
                        // Skips null drawables, drawables without a bitmap, and bitmaps that are
                        // already recycled.
                        if(bd != null && bd.getBitmap() != null && !bd.getBitmap().isRecycled()) {
                                bd.getBitmap().recycle();
                        }
                }
                // Clearing the map makes the next showDetailPanel load card images from assets
                // again instead of reusing recycled bitmaps.
                bitmapCache.clear();
        }

        /**
         * Points at the star-row container of the most recently built detail page; it is set only
         * when a first card exists.
         */
        public RelativeLayout detailPanel = null;

        /**
         * 抽奖或卡牌点击后跳转到另一页面
         */
        public final void showDetailPanel() {
                // The flag is set before the player check, so it turns true even when nothing is
                // built.
                isClosing = true;
                if(GameState.player != null) {
                        RelativeLayout contentContainer = (RelativeLayout)findViewById(10000010);
                        if(contentContainer != null) {
                                // 清除现有内容
                                contentContainer.removeAllViews();

                                // 0xAF000000 is black at alpha 175 of 255, about 69 percent
                                // opaque, which dims the panel background behind the detail page.
                                contentContainer.setBackgroundColor(0xAF000000);

                                MyImageButton btnCloseDetailDialog = new MyImageButton(GameView.context, R.drawable.back_button, 0, 0, 0);
                                btnCloseDetailDialog.setId(1000001);
                                btnCloseDetailDialog.setOnClickListener(new DetailCloseListener(this));
                                LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                // The button is added to the panel root, not to the container, so
                                // clearing the container for another page leaves it in place.
                                addView(btnCloseDetailDialog, btnLayoutParams);

                                ArrayList cards = CardItem2.getAll();

                                // With no cards the method stops after placing the back button,
                                // leaving an empty dimmed container.
                                if(cards == null || cards.size() == 0) {
                                        return;
                                }

                                RelativeLayout layoutDetailCards = new RelativeLayout(GameView.context);
                                layoutDetailCards.setId(800026);
                                RelativeLayout.LayoutParams layoutDetailCardsLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                layoutDetailCardsLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                // The card pair container 800026 is centred in the content
                                // container and anchors the buy button placed below it.
                                contentContainer.addView(layoutDetailCards, layoutDetailCardsLayoutParams);

                                RelativeLayout layoutL1c = new RelativeLayout(GameView.context);
                                layoutL1c.setGravity(Gravity.CENTER);
                                // Only the first card in the list is shown. The null and size test
                                // repeats the check made above, so here it always picks
                                // cards.get(0).
                                CardItem2 cardItem = (cards != null && cards.size() > 0)? (CardItem2) cards.get(0):null;

                                if(cardItem != null) {
                                        RelativeLayout layoutL1cu = new RelativeLayout(GameView.context);
                                        layoutL1cu.setId(800001);
                                        layoutL1cu.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(R.drawable.card_item_title_bg)));
                                        items.add(R.drawable.card_item_title_bg);
                                        // Sizes go through scaleForScreen, so 345 by 379 becomes
                                        // 383 by 421 at a clamped scale of 1.0.
                                        layoutL1c.addView(layoutL1cu, new ScaledLayoutParams(scaleForScreen(345), scaleForScreen(379), false));

                                        RelativeLayout layoutL1cb = new RelativeLayout(GameView.context);
                                        layoutL1cb.setId(800007);
                                        layoutL1cb.setBackgroundResource(R.drawable.card_item_desc_bg);
                                        ScaledLayoutParams layoutL1cbLayoutParams = new ScaledLayoutParams(scaleForScreen(345), scaleForScreen(100), false);
                                        layoutL1cbLayoutParams.addRule(RelativeLayout.BELOW, 800001);
                                        layoutL1c.addView(layoutL1cb, layoutL1cbLayoutParams);

                                        ImageView tmpImageView = new ImageView(GameView.context);

                                        int itemImageResId = cardItem.imageId;
                                        // The cache is keyed by imageId, so opening the detail
                                        // page again for the same card reuses the drawable instead
                                        // of reading the asset.
                                        BitmapDrawable bd = (BitmapDrawable)bitmapCache.get(itemImageResId);
                                        ScaledLayoutParams cardImgRLP;
                                        if(bd == null) {
                                                // Loads migu_res/dialog/<imageId>.png from assets at
                                                // 0.8 times the render scale; imageId 12 reads
                                                // migu_res/dialog/12.png.
                                                Bitmap b = ImageRenderer.loadAssetBitmapScaled("migu_res/dialog/" + itemImageResId + ".png", ImageRenderer.scale * 0.8f);
                                                bd = new BitmapDrawable(b);
                                                // If the loader returns null, the drawable is still
                                                // cached with no bitmap and stays in the map until
                                                // onHide.
                                                bitmapCache.put(itemImageResId, bd);
                                        }
                                        // A usable bitmap sets the image's size to its pixel size;
                                        // otherwise the view gets wrap-content and no background.
                                        if(bd != null && bd.getBitmap() != null && !bd.getBitmap().isRecycled()) {
                                                tmpImageView.setBackgroundDrawable(bd);
                                                cardImgRLP = new ScaledLayoutParams(bd.getBitmap().getWidth(), bd.getBitmap().getHeight(), false);
                                        } else {
                                                cardImgRLP = new ScaledLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                        }
                                        // Pinned to the bottom-left of title block 800001, with a
                                        // raw 24 px left margin that, unlike the other margins, is
                                        // not scaled.
                                        cardImgRLP.addRule(RelativeLayout.ALIGN_BOTTOM, 800001);
                                        cardImgRLP.addRule(RelativeLayout.ALIGN_LEFT, 800001);
                                        cardImgRLP.setMargins(24, 0, 0, 0);

                                        layoutL1c.addView(tmpImageView, cardImgRLP);

                                        tmpImageView = new ImageView(GameView.context);
                                        // The title image comes from cardTitleResId, which falls
                                        // back to card_title_1 when no drawable matches the card's
                                        // title code.
                                        tmpImageView.setBackgroundResource(cardTitleResId(cardItem.titleCode));
                                        ScaledLayoutParams tmpLp = new ScaledLayoutParams(scaleForScreen(118), scaleForScreen(193), false);
                                        tmpLp.addRule(RelativeLayout.ALIGN_TOP, 800001);
                                        tmpLp.addRule(RelativeLayout.ALIGN_LEFT, 800001);
                                        layoutL1c.addView(tmpImageView, tmpLp);

                                        // The description is broken into one character per line
                                        // before it is shown at size 30.
                                        ScaledTextView textViewL1cu = new ScaledTextView(GameView.context, insertLineBreaks(cardItem.description), 30);
                                        textViewL1cu.setBackgroundResource(R.drawable.card_name_bg);
                                        textViewL1cu.setGravity(Gravity.CENTER_HORIZONTAL);
                                        int padding = (int)(ImageRenderer.scale * 20);
                                        textViewL1cu.setPadding(0, padding, 0, 0);
                                        tmpLp = new ScaledLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                        tmpLp.addRule(RelativeLayout.ALIGN_TOP, 800001);
                                        tmpLp.addRule(RelativeLayout.ALIGN_RIGHT, 800001);
                                        // Places the name 60 units down from the top and 40 units
                                        // in from the right edge of the title block, both through
                                        // scaleForScreen.
                                        tmpLp.setRawMargins(0, scaleForScreen(60), scaleForScreen(40), 0, false);
                                        layoutL1c.addView(textViewL1cu, tmpLp);

                                        RelativeLayout layoutStar = new RelativeLayout(GameView.context);
                                        // createStarRow gets the card's star count and true; the
                                        // list page calls it with false.
                                        layoutStar.addView(createStarRow(cardItem.stars, true), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                                        detailPanel = layoutStar;
                                        ScaledLayoutParams starLayoutLp = new ScaledLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                        starLayoutLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        // The star row is centred in the description block under
                                        // the title block.
                                        layoutL1cb.addView(layoutStar, starLayoutLp);

                                }
                                // The id is set after the children are added, which is early
                                // enough because the right half's RIGHT_OF rule is resolved only
                                // at layout time.
                                layoutL1c.setId(800020);
                                RelativeLayout.LayoutParams layoutL1cLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                layoutL1cLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                layoutDetailCards.addView(layoutL1c, layoutL1cLayoutParams);

                                RelativeLayout layoutL1l = new RelativeLayout(GameView.context);
                                layoutL1l.setGravity(Gravity.CENTER);
                                // The right half shows the same first card as the left half.
                                cardItem = (cards != null && cards.size() > 0)? (CardItem2) cards.get(0):null;

                                if(cardItem != null) {
                                        RelativeLayout layoutu = new RelativeLayout(GameView.context);
                                        // Id 800001 is used again here. RelativeLayout rules only
                                        // look among siblings in the same parent, so the BELOW
                                        // rules in this half refer to this view and not to the
                                        // left half's title block.
                                        layoutu.setId(800001);
                                        layoutu.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(R.drawable.diamond_card_iteml1cu)));
                                        items.add(R.drawable.diamond_card_iteml1cu);
                                        // Scaled from 604 wide: at clamped scale 1.0 this becomes
                                        // 671 units.
                                        layoutL1l.addView(layoutu, new ScaledLayoutParams(scaleForScreen(604), scaleForScreen(102), false));

                                        RelativeLayout layoutb = new RelativeLayout(GameView.context);
                                        layoutb.setId(800004);
                                        layoutb.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(R.drawable.diamond_card_iteml1cb)));
                                        items.add(R.drawable.diamond_card_iteml1cb);
                                        ScaledLayoutParams layoutbLayoutParams = new ScaledLayoutParams(scaleForScreen(604), scaleForScreen(275), false);
                                        layoutbLayoutParams.addRule(RelativeLayout.BELOW, 800001);
                                        layoutL1l.addView(layoutb, layoutbLayoutParams);

                                        String cardName = cardItem.name;
                                        ScaledTextView itemName = new ScaledTextView(GameView.context, cardName, 26);
                                        ScaledLayoutParams itemNameLP = new ScaledLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                        int hmargin = scaleForScreen(50);
                                        // The name is inset by the same scaled 50 on its left and
                                        // right inside the middle block.
                                        itemNameLP.setRawMargins(hmargin, 0, hmargin, 0, false);
                                        layoutb.addView(itemName, itemNameLP);

                                        RelativeLayout layoutd = new RelativeLayout(GameView.context);
                                        layoutd.setId(800007);
                                        layoutd.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(R.drawable.diamond_card_iteml1cd)));
                                        items.add(R.drawable.diamond_card_iteml1cd);
                                        ScaledLayoutParams layoutdLayoutParams = new ScaledLayoutParams(scaleForScreen(604), scaleForScreen(102), false);
                                        layoutdLayoutParams.addRule(RelativeLayout.BELOW, 800004);
                                        layoutL1l.addView(layoutd, layoutdLayoutParams);

                                        // The upgrade button is centred in the bottom block under
                                        // id 800012; the use and sell buttons are placed to its
                                        // left and right through that id.
                                        MyImageButton upgradeButton = new MyImageButton(GameView.context, R.drawable.ub, 0, 0, 0);
                                        upgradeButton.setId(800012);
                                        ScaledLayoutParams upgradeButtonLP = new ScaledLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                        upgradeButtonLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        layoutd.addView(upgradeButton, upgradeButtonLP);
                                        // Each of the three buttons gets the panel and the
                                        // displayed card through its listener.
                                        upgradeButton.setOnClickListener(new ItemDetailListener(this, cardItem));

                                        MyImageButton useButton = new MyImageButton(GameView.context, R.drawable.use_button, 0, 0, 0);
                                        useButton.setId(800014);
                                        ScaledLayoutParams useButtonLP = new ScaledLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                        useButtonLP.addRule(RelativeLayout.CENTER_VERTICAL);
                                        useButtonLP.addRule(RelativeLayout.LEFT_OF, 800012);
                                        // hmargin is reassigned to the scaled 10 here and reused
                                        // for the sell button's left margin, so both side buttons
                                        // keep the same gap from the centre button.
                                        hmargin = scaleForScreen(10);
                                        useButtonLP.setRawMargins(0, 0, hmargin, 0, false);
                                        layoutd.addView(useButton, useButtonLP);
                                        useButton.setOnClickListener(new ItemUseListener(this, cardItem));

                                        MyImageButton sellButton = new MyImageButton(GameView.context, R.drawable.sell_button, 0, 0, 0);
                                        sellButton.setId(800013);
                                        ScaledLayoutParams sellButtonLP = new ScaledLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                        sellButtonLP.addRule(RelativeLayout.CENTER_VERTICAL);
                                        sellButtonLP.addRule(RelativeLayout.RIGHT_OF, 800012);
                                        sellButtonLP.setRawMargins(hmargin, 0, 0, 0, false);
                                        layoutd.addView(sellButton, sellButtonLP);
                                        sellButton.setOnClickListener(new ItemSellListener(this, cardItem));

                                }
                                // The right half is placed to the right of the left half (800020),
                                // and both are centred vertically inside 800026.
                                layoutL1l.setId(800025);
                                RelativeLayout.LayoutParams layoutL1lLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                layoutL1lLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                layoutL1lLayoutParams.addRule(RelativeLayout.RIGHT_OF, 800020);
                                layoutDetailCards.addView(layoutL1l, layoutL1lLayoutParams);

                                MyImageButton buyButton = new MyImageButton(GameView.context, R.drawable.card_buy_button);
                                LayoutParams buyButtonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                // The buy button sits under the card pair 800026, lines up with
                                // its right edge, and has a top margin of 10 scaled units.
                                buyButtonLayoutParams.addRule(RelativeLayout.BELOW, 800026);
                                buyButtonLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 800026);
                                int margin = (int)(ImageRenderer.scale * 10);
                                buyButtonLayoutParams.setMargins(0, margin, 0, 0);

                                // The buy button is added to the container, so the next page swap
                                // removes it together with the cards.
                                contentContainer.addView(buyButton, buyButtonLayoutParams);

                                // Uses the same listener class as the right draw tile.
                                buyButton.setOnClickListener(new RightCardClickListener(this));

                        }
                }
        }


        /** 显示购买界面 */
        public final void showPurchaseDialog() {
                // Sets isClosing before the player check; with no player the method ends without
                // adding anything.
                isClosing = true;
                if(GameState.player == null) {

                }
                else {
                        LinearLayout bgLayout = new LinearLayout(GameView.context);
                        bgLayout.setId(800039);
                        bgLayout.setOrientation(LinearLayout.HORIZONTAL);
                        bgLayout.setGravity(Gravity.CENTER);
                        bgLayout.setBackgroundColor(0xAF000000);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        // The overlay is added to the panel root under id 800039 and covers it
                        // fully; removeDialog looks it up by that id to take it off.
                        addView(bgLayout, layoutParams);
                        bgLayout.setOnClickListener(new PurchaseBackgroundListener(this));


                        LinearLayout dialogLayout = new LinearLayout(GameView.context);
                        dialogLayout.setId(800042);
                        dialogLayout.setOrientation(LinearLayout.VERTICAL);
                        dialogLayout.setGravity(Gravity.CENTER);
                        bgLayout.addView(dialogLayout);
                        // Giving the dialog its own click listener makes it clickable, so taps
                        // inside it are handled there and do not reach the background's listener.
                        dialogLayout.setOnClickListener(new PurchaseDialogClickListener(this));

                        LinearLayout wrap0 = new LinearLayout(GameView.context);
                        wrap0.setBackgroundResource(R.drawable.app_card_buy_bg00);
                        dialogLayout.addView(wrap0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                        LinearLayout wrap2 = new LinearLayout(GameView.context);
                        wrap2.setOrientation(LinearLayout.HORIZONTAL);
                        wrap2.setGravity(Gravity.CENTER);
                        if(GameState.player != null) {
                                // A daily count of 0 shows a single image. Any other count shows
                                // an image, the count as text at size 35, and a closing image.
                                if(GameState.player.dailyCount == 0) {
                                        LinearLayout wrap2a = new LinearLayout(GameView.context);
                                        wrap2a.setBackgroundResource(R.drawable.app_card_buy_bg44);
                                        wrap2.addView(wrap2a, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                }
                                else {
                                        LinearLayout wrap2a = new LinearLayout(GameView.context);
                                        wrap2a.setBackgroundResource(R.drawable.app_card_buy_bg33);
                                        wrap2.addView(wrap2a, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                                        LinearLayout wrap2b = new LinearLayout(GameView.context);
                                        wrap2b.setGravity(Gravity.CENTER);
                                        wrap2b.setBackgroundResource(R.drawable.app_card_buy_bg_ge22);
                                        wrap2.addView(wrap2b, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                                        String leftBuy = String.valueOf(GameState.player.dailyCount);
                                        // The count is shown as a plain decimal string, for
                                        // example 3.
                                        ScaledTextView leftBuyText = new ScaledTextView(GameView.context, leftBuy, 35);
                                        leftBuyText.setGravity(Gravity.CENTER);
                                        wrap2b.addView(leftBuyText);

                                        LinearLayout wrap2c = new LinearLayout(GameView.context);
                                        wrap2c.setBackgroundResource(R.drawable.app_card_buy_bg55);
                                        wrap2.addView(wrap2c, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                }

                        }
                        dialogLayout.addView(wrap2, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                        LinearLayout wrap1 = new LinearLayout(GameView.context);
                        // The same zero test as above picks one of two images for the next line.
                        if(GameState.player != null && GameState.player.dailyCount == 0) {
                                wrap1.setBackgroundResource(R.drawable.app_card_buy_bg11);
                        }
                        else {
                                wrap1.setBackgroundResource(R.drawable.app_card_buy_bg1);
                        }

                        dialogLayout.addView(wrap1, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                        LinearLayout wrap3 = new LinearLayout(GameView.context);
                        wrap3.setBackgroundResource(R.drawable.app_card_buy_bg2);
                        dialogLayout.addView(wrap3, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                        LinearLayout wrap10 = new LinearLayout(GameView.context);
                        wrap10.setOrientation(LinearLayout.HORIZONTAL);
                        wrap10.setGravity(Gravity.CENTER);

                        LinearLayout wrap10a = new LinearLayout(GameView.context);
                        wrap10a.setBackgroundResource(R.drawable.app_card_buy_bg2_1);
                        wrap10.addView(wrap10a, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                        LinearLayout wrap10b = new LinearLayout(GameView.context);
                        wrap10b.setGravity(Gravity.CENTER);
                        wrap10b.setBackgroundResource(R.drawable.app_card_buy_bg_ge);
                        wrap10.addView(wrap10b, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        // Time left in a 24 h window that starts at dailyStartTime: 86,400,000 ms
                        // minus the elapsed time. With 5,400,000 ms elapsed, 81,000,000 ms remain
                        // and the hours shown are 22.
                        long timeBetween = 24 * 60 * 60 * 1000 - (TextUtil.now() - GameState.player.dailyStartTime);
                        // When the time left is zero or below, 0 hours is shown instead of a
                        // negative number.
                        String h0 = String.valueOf(timeBetween <= 0 ? 0 : (int)(timeBetween / (60 * 60 * 1000)));
                        ScaledTextView h0Text = new ScaledTextView(GameView.context, h0);
                        h0Text.setGravity(Gravity.CENTER);
                        wrap10b.addView(h0Text);

                        LinearLayout wrap10c = new LinearLayout(GameView.context);
                        wrap10c.setBackgroundResource(R.drawable.app_card_buy_bg2_2);
                        wrap10.addView(wrap10c, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                        LinearLayout wrap10d = new LinearLayout(GameView.context);
                        wrap10d.setGravity(Gravity.CENTER);
                        wrap10d.setBackgroundResource(R.drawable.app_card_buy_bg_ge);
                        wrap10.addView(wrap10d, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        // Recomputed from a new TextUtil.now() reading. The minutes are the
                        // remainder within the hour, so 81,000,000 ms gives 30, and a window at or
                        // past its end shows 0.
                        timeBetween = 24 * 60 * 60 * 1000 - (TextUtil.now() - GameState.player.dailyStartTime);
                        String m0 = String.valueOf(timeBetween > 0 ? (int)((timeBetween % (60 * 60 * 1000)) / (60 * 1000)) : 0);
                        ScaledTextView m0Text = new ScaledTextView(GameView.context, m0);
                        m0Text.setGravity(Gravity.CENTER);
                        wrap10d.addView(m0Text);

                        LinearLayout wrap11 = new LinearLayout(GameView.context);
                        wrap11.setBackgroundResource(R.drawable.app_card_buy_bg004);
                        wrap10.addView(wrap11, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        // From left to right the countdown row holds the label image, the hours,
                        // an image, the minutes and a closing image.
                        dialogLayout.addView(wrap10, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                        LinearLayout wrap5 = new LinearLayout(GameView.context);
                        wrap5.setBackgroundResource(R.drawable.app_card_buy_bg5);
                        dialogLayout.addView(wrap5, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                        ImageView wrap6 = new ImageView(GameView.context);
                        // Picks the end image once more than 24 h have passed since
                        // dailyStartTime; otherwise it uses a drawable given by raw resource id.
                        if(isDailyExpired())
                                wrap6.setBackgroundResource(R.drawable.app_card_buy_br_end);
                        else
                                wrap6.setBackgroundResource(2130839096);
                        dialogLayout.addView(wrap6, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                        LinearLayout wrap7 = new LinearLayout(GameView.context);
                        wrap7.setOrientation(LinearLayout.VERTICAL);
                        wrap7.setGravity(Gravity.CENTER);
                        // A second column beside the dialog, inside the overlay, holds the close
                        // image and the buy image.
                        bgLayout.addView(wrap7, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                        ImageView wrap8 = new ImageView(GameView.context);
                        wrap8.setBackgroundResource(R.drawable.close);
                        wrap7.addView(wrap8, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                        // The close image's listener receives the panel.
                        wrap8.setOnClickListener(new PurchaseCloseListener(this));

                        ImageView wrap9 = new ImageView(GameView.context);
                        wrap9.setBackgroundResource(R.drawable.card_buy_buy);
                        wrap7.addView(wrap9, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                }
        }


        public final void showCardList() {
                // Sets isClosing before the player check, as the other page builders do.
                isClosing = true;
                // 拥有的所有卡牌列表
                if(GameState.player == null) {

                }
                else {
                        RelativeLayout contentContainer = (RelativeLayout)findViewById(10000010);

                        if(contentContainer != null) {
                                contentContainer.removeAllViews();
                                contentContainer.setBackgroundColor(0xAF000000);
                                MyImageButton btnCloseDetailDialog = new MyImageButton(GameView.context, R.drawable.back_button, 0, 0, 0);
                                btnCloseDetailDialog.setId(1000001);
                                btnCloseDetailDialog.setOnClickListener(new ListCloseListener(this));
                                LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                // Added to the panel root like the detail page's back button, so
                                // later container clears leave it in place.
                                addView(btnCloseDetailDialog, btnLayoutParams);

                                ArrayList cards = CardItem2.getAll();
                                // A null or empty list stops here, leaving only the dim background
                                // and the back button.
                                if(cards == null || cards.size() == 0) {
                                        return;
                                }

                                CornerFrameLayout cardlistLayout = new CornerFrameLayout(GameView.context, 2);
                                cardlistLayout.setId(800040);
                                // The list box is 4/5 of the screen width and 2/3 of the screen
                                // height, so a 1280 by 720 screen gives 1024 by 480.
                                int cardListWidth = ImageRenderer.screenWidth * 4 / 5;
                                int cardListHeight = ImageRenderer.screenHeight * 2 / 3;
                                RelativeLayout.LayoutParams cardlistLayoutParams = new RelativeLayout.LayoutParams(cardListWidth, cardListHeight);
                                cardlistLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                contentContainer.addView(cardlistLayout, cardlistLayoutParams);

                                LinearLayout bgLayout = new LinearLayout(GameView.context);
                                bgLayout.setOrientation(LinearLayout.VERTICAL);
                                bgLayout.setGravity(Gravity.CENTER);
                                RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                // The inner column is inset by 25 scaled units on every side of
                                // the corner frame.
                                int margin = (int)(ImageRenderer.scale * 25);
                                bgLayoutParams.setMargins(margin, margin, margin, margin);
                                cardlistLayout.addView(bgLayout, bgLayoutParams);


                                int index = 0;
                                LinearLayout slot = null;
                                while(index < cards.size()) {
                                        // A new row starts at index 0, 5, 10 and so on. Rows have
                                        // height 0 and weight 1, so they share the column height
                                        // equally; twelve cards give three rows holding 5, 5 and
                                        // 2.
                                        if(index % 5 == 0) {
                                                slot = new LinearLayout(GameView.context);
                                                int cardPadding = (int)(ImageRenderer.scale * 10);
                                                slot.setPadding(0, cardPadding, 0, cardPadding);
                                                slot.setGravity(Gravity.CENTER);
                                                LinearLayout.LayoutParams slotLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
                                                bgLayout.addView(slot, slotLayoutParams);
                                        }
                                        // A null entry adds no view but still counts toward the
                                        // five per row, so rows still break at the same indexes.
                                        CardItem2 item = (CardItem2) cards.get(index);
                                        if(item != null) {
                                                LinearLayout item_wrap = new LinearLayout(GameView.context);
                                                LinearLayout item_wrap_0 = new LinearLayout(GameView.context);
                                                item_wrap.addView(item_wrap_0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                                                item_wrap_0.setBackgroundResource(R.drawable.card_custom_back);
                                                item_wrap_0.setOrientation(LinearLayout.VERTICAL);
                                                item_wrap_0.setGravity(Gravity.CENTER);
                                                if(item != null) {
                                                        LinearLayout item_wrap_0L1 = new LinearLayout(GameView.context);
                                                        item_wrap_0L1.setOrientation(LinearLayout.HORIZONTAL);
                                                        item_wrap_0L1.setGravity(Gravity.CENTER);
                                                        item_wrap_0.addView(item_wrap_0L1, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                                                        ImageView item_wrap_0L1b = new ImageView(GameView.context);
                                                        // The icon drawable comes from
                                                        // TextUtil.getCardIconResId for the card's imageId,
                                                        // whereas the detail page loads an asset file.
                                                        int item_wrap_0_bg = TextUtil.getCardIconResId(item.imageId);
                                                        item_wrap_0L1b.setBackgroundResource(item_wrap_0_bg);
                                                        item_wrap_0L1.addView(item_wrap_0L1b, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                                                        // The text shown is the card's description, broken
                                                        // one char per line, whatever the variable is
                                                        // called.
                                                        String cardName = insertLineBreaks(item.description);

                                                        ScaledTextView titleText = new ScaledTextView(GameView.context, cardName);
                                                        item_wrap_0L1.addView(titleText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                                                        // Stars sit under the icon and name inside each card
                                                        // cell.
                                                        item_wrap_0.addView(createStarRow(item.stars, false), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                                }

                                                int cardItemPadding = (int)(ImageRenderer.scale * 10);
                                                item_wrap.setPadding(0, cardItemPadding, 0, cardItemPadding);
                                                // Each cell has width 0 and weight 1, so the cells
                                                // in a row share its width equally; in a row of two,
                                                // each cell gets half.
                                                LinearLayout.LayoutParams item_wrapLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                                                slot.addView(item_wrap, item_wrapLayoutParams);

                                        }
                                        index ++ ;
                                }

                                LinearLayout controlLayout = new LinearLayout(GameView.context);
                                controlLayout.setId(800041);
                                controlLayout.setOrientation(LinearLayout.HORIZONTAL);
                                controlLayout.setGravity(Gravity.CENTER);
                                RelativeLayout.LayoutParams controlLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                controlLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                // The paging controls are centred under the list box 800040.
                                controlLayoutParams.addRule(RelativeLayout.BELOW, 800040);
                                contentContainer.addView(controlLayout, controlLayoutParams);

                                LinearLayout prevLayout = new LinearLayout(GameView.context);
                                // Puts 30 scaled units of padding above each button and between
                                // them, as right padding on prev and left padding on next.
                                int layoutPadding = (int)(ImageRenderer.scale * 30);
                                prevLayout.setPadding(0, layoutPadding, layoutPadding, 0);
                                controlLayout.addView(prevLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                                MyImageButton prevBtn = new MyImageButton(GameView.context, R.drawable.card_list_prev);
                                prevLayout.addView(prevBtn, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                // The prev and next listeners receive the panel, and they do the
                                // paging themselves.
                                prevBtn.setOnClickListener(new ListPrevListener(this));

                                LinearLayout nextLayout = new LinearLayout(GameView.context);
                                nextLayout.setPadding(layoutPadding, layoutPadding, 0, 0);
                                controlLayout.addView(nextLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                                MyImageButton nextBtn = new MyImageButton(GameView.context, R.drawable.card_list_next);
                                nextLayout.addView(nextBtn, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                nextBtn.setOnClickListener(new ListNextListener(this));

                        }
                }
        }

        public static boolean isDailyExpired() {
                // True only when strictly more than 86,400,000 ms have passed since
                // dailyStartTime, so exactly 24 h is not yet expired. It reads GameState.player
                // directly, so a player must exist.
                return TextUtil.now() - GameState.player.dailyStartTime > 24 * 60 * 60 * 1000;
        }

        public static boolean isRecoverReady() {
                // The level is the Catalog count for type 17 at the player's level, with
                // Integer.MAX_VALUE as the second argument.
                int dailyLevel = Catalog.count(GameState.player.level, Integer.MAX_VALUE, 17);
                // Wait per level: level 0 has none, and level n waits 60,000 * 2^(n-1) ms. Level 1
                // waits 60 s, level 3 waits 240 s and level 4 waits 480 s.
                long recoverCooldown = dailyLevel > 0 ? (60 * 1000 * (int)Math.pow(2, dailyLevel - 1)):0L;
                long now = TextUtil.now();
                // Ready needs more time elapsed since recoverStartTime than the wait, and a level
                // under 5; at level 0 any elapsed time above 0 ms is enough.
                return GameState.player != null && now - GameState.player.recoverStartTime > recoverCooldown && dailyLevel < 5;
        }


        private static String getDailyCountdownText() {
                long dailyExpiredTime = 24 * 60 * 60 * 1000L;
                // Remaining ms of the 24 h window, cut to whole seconds, so 90,500 ms left becomes
                // 90 s.
                long timeBetween = dailyExpiredTime - (TextUtil.now() - GameState.player.dailyStartTime);
                timeBetween /= 1000;
                // Anything under one whole second left, after truncation, shows the fixed string
                // instead of a time.
                if(timeBetween <= 0) {
                        return Strings.get(2131100938);
                }
                String dailyTime = TextUtil.formatTime((int)timeBetween);
                return dailyTime;
        }
        /**
         * Uses the same level-based wait as isRecoverReady. Level 3 with 100,000 ms elapsed gives
         * 140 s left, which is shown formatted. Once the wait is over, or the level is 5 or more,
         * recover_amount is shown with 5 - level, so level 2 shows "3".
         */
        private static String getCooldownText() {
                long now = TextUtil.now();
                int dailyLevel = Catalog.count(GameState.player.level, Integer.MAX_VALUE, 17);
                long recoverCooldown = dailyLevel > 0 ? (60 * 1000 * (int)Math.pow(2, dailyLevel - 1)):0L;
                long timeBetween = recoverCooldown - (now - GameState.player.recoverStartTime);
                // Because of the truncation to whole seconds, under one second left already counts
                // as done and shows the amount text.
                timeBetween /= 1000;
                String cooldownText;
                if(timeBetween <= 0 || dailyLevel >= 5) {
                        cooldownText = Strings.get(R.string.recover_amount, String.valueOf(5 - dailyLevel));
                }
                else {
                        cooldownText = TextUtil.formatTime((int)timeBetween);
                }
                return cooldownText;
        }
        private static String getDailyLimitText() {
                // Uses the same expiry test as getDailyCountdownText, and the same fixed string
                // that it and getAmountText show.
                if(isDailyExpired()) {
                        return Strings.get(2131100938);
                }
                else {
                        // Otherwise the text is the literal 288 followed by a string resource.
                        return "288" + Strings.get(2131102204);
                }
        }
        /**
         * Shows the fixed string when isRecoverReady is true. Otherwise the amount is 10000 *
         * 2^count: 0 gives 10000 and 3 gives 80000. The int stays in range up to count 17
         * (1,310,720,000).
         */
        private static String getAmountText() {
                if(isRecoverReady()) {
                        return Strings.get(2131100938);
                }
                else {
                        int dailyCount = Catalog.count(GameState.player.level, Integer.MAX_VALUE, 19);
                        int recover = 10000 * (int)Math.pow(2, dailyCount);
                        return recover + Strings.get(2131100954);
                }
        }
        /**
         * Returns the amount getAmountText shows, as a number, or 0 when isRecoverReady is true. A
         * type 19 count of 2 gives 10000 * 4 = 40000.
         */
        public static int getRecoverCount() {
                if(isRecoverReady()) {
                        return 0;
                }
                int dailyCount = Catalog.count(GameState.player.level, Integer.MAX_VALUE, 19);
                int recover = 10000 * (int)Math.pow(2, dailyCount);
                return recover;
        }

        private static int scaleForScreen(int log) {
                // Maps a design size to screen units as clampedScale * 1280 / 1152 * log,
                // truncated. At clamped scale 1.0 the factor is about 1.111, so 345 becomes 383
                // and 100 becomes 111.
                final float referWidth = 1152f;
                return (int)((ImageRenderer.getClampedScale() * 1280f / referWidth) * log);
        }

        public final void refreshTexts() {
                // Looks up the four timer and amount texts by the ids set in buildCardLayout. When
                // another page fills the container, the lookups return null and those texts are
                // skipped.
                ScaledTextView tvDaily = (ScaledTextView)findViewById(800035);
                if(tvDaily != null) {
                        // Each text is recomputed from the current time, so calling this method
                        // repeatedly keeps the countdowns current without rebuilding the tiles.
                        tvDaily.setText(getDailyCountdownText());
                }
                ScaledTextView tvCooldown = (ScaledTextView)findViewById(800036);
                if(tvCooldown != null) {
                        tvCooldown.setText(getCooldownText());
                }
                ScaledTextView tvLimit = (ScaledTextView)findViewById(800037);
                if(tvLimit != null) {
                        tvLimit.setText(getDailyLimitText());
                }
                ScaledTextView tvAmount = (ScaledTextView)findViewById(800038);
                if(tvAmount != null) {
                        tvAmount.setText(getAmountText());
                }

        }

        public final void removeDialog() {
                // Finds the purchase overlay added by showPurchaseDialog and removes it from the
                // panel root; isClosing is left unchanged.
                LinearLayout bg = (LinearLayout)findViewById(800039);
                if(bg != null) {
                        removeView(bg);
                }
        }
}
