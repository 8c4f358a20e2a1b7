/*
 * Full-screen info overlay for one MapTileData entry. The constructor builds the whole view tree
 * at once: a transparent backdrop whose click posts a dismiss message, and a top-centred
 * container. When data is present, the container holds a header panel and a content area with a
 * star-framed level label, a reward summary, an optional card icon and the map title. Child views
 * are chained by RelativeLayout BELOW rules through the fixed ids 800000 to 800005, so those ids
 * must stay unique within the overlay. onShow stamps the first show time, and onLayoutChanged uses
 * it to ignore input until minInterval has passed.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.Card;
import ralronia.core.Catalog;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.model.MapTileData;

public final class InfoOverlayView extends BasePanel {

    /**
     * Tile the overlay describes. When it is null, only the backdrop and an empty container are
     * built, and onLayoutChanged treats the tile as exhausted.
     */
    public MapTileData data2 = null;
    /**
     * This listener is not attached to any view by the constructor.
     */
    public OverlayTouchListener touchListener = new OverlayTouchListener(this);
    /**
     * Milliseconds that must pass after the first onShow before onLayoutChanged reacts.
     */
    long minInterval = 2000L;
    /**
     * Set only by the first onShow. While it is 0, the interval check in onLayoutChanged always
     * passes.
     */
    long lastTime = 0L;

    /**
     * Builds one horizontal row: four star icons, a level prefix image, one image per decimal
     * digit of the level, then four more stars.
     */
    private static LinearLayout createLevelLabel(int level) {
        LinearLayout levelLayout = new LinearLayout(GameView.context);
        levelLayout.setOrientation(LinearLayout.HORIZONTAL);
        levelLayout.setGravity(Gravity.CENTER);
        LinearLayout leftStars = new LinearLayout(GameView.context);
        levelLayout.setOrientation(LinearLayout.HORIZONTAL);
        levelLayout.addView(leftStars);
        for (int i = 0; i < 4; i++) {
            ImageView starIcon = new ImageView(GameView.context);
            starIcon.setImageResource(2130839010);
            leftStars.addView(starIcon);
        }

        LinearLayout numberLevelLayout = new LinearLayout(GameView.context);
        levelLayout.addView(numberLevelLayout);
        ImageView lvLabel = new ImageView(GameView.context);
        lvLabel.setImageResource(2130838588);
        numberLevelLayout.addView(lvLabel);
        String levelStr = String.valueOf(level);

        for (int i = 0; i < levelStr.length(); i++) {
            char digit = levelStr.charAt(i);
            // Subtracting 48 turns the characters '0' to '9' into their values; for level 27 the
            // loop looks up the icons "lv2" and then "lv7".
            int digitValue = digit - 48;
            int digitIcon = TextUtil.getDigitIcon("lv" + digitValue);
            ImageView digitIconView = new ImageView(GameView.context);
            digitIconView.setImageResource(digitIcon);
            numberLevelLayout.addView(digitIconView);
        }

        LinearLayout rightStars = new LinearLayout(GameView.context);
        levelLayout.setOrientation(LinearLayout.HORIZONTAL);
        levelLayout.addView(rightStars);

        for (int i = 0; i < 4; i++) {
            ImageView starIcon = new ImageView(GameView.context);
            starIcon.setImageResource(2130839010);
            rightStars.addView(starIcon);
        }

        return levelLayout;
    }

    @Override
    public final void onLayoutChanged(float x, float y, byte action) {
        // Only action 3 with real coordinates is handled; -999999 in either coordinate is
        // rejected.
        if (x != -999999.0F && y != -999999.0F && action == 3) {

            long now = System.currentTimeMillis();
            // Example: with minInterval 2000 and lastTime stamped at 10000 ms, an event at 11500
            // ms is ignored and one at 12000 ms passes.
            if (now - this.lastTime >= this.minInterval) {
                // With no tile, or a remaining count of zero or below, message 20001 goes to the
                // dialog handler before the next action is set.
                if (data2 == null || data2.remaining <= 0) {
                    Message message = GameView.dialogHandler.obtainMessage(20001);
                    GameView.dialogHandler.sendMessage(message);
                }
                // Set for every accepted event, whether or not the message above was sent.
                MainActivity.gameView.nextAction = 10;
            }
        }

    }

    public InfoOverlayView(Context context, MapTileData data) {
        // 20024 matches the message that InfoClickListener3 posts to the resource handler when the
        // backdrop is clicked.
        super(context, (short) 20024, false);

        data2 = data;

        ImageView backdrop = new ImageView(context);
        // -1 is MATCH_PARENT, so the backdrop covers the whole overlay and catches taps outside
        // the menu.
        RelativeLayout.LayoutParams overlayLayout = new RelativeLayout.LayoutParams(-1, -1);
        backdrop.setOnClickListener(new InfoClickListener3(this));
        this.addView(backdrop, overlayLayout);

        // Container for all tile content. -2 is WRAP_CONTENT, so it sizes to its children and sits
        // at the top centre.
        RelativeLayout strteghyMenuLayout = new RelativeLayout(GameView.context);
        RelativeLayout.LayoutParams menuLayout = new RelativeLayout.LayoutParams(-2, -2);
        menuLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        menuLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.addView(strteghyMenuLayout, menuLayout);

        if (data2 != null) {

			/* ------------------------- header ------------------------- */

            RelativeLayout numberLayer = new RelativeLayout(GameView.context);
            // This id is the anchor for the area panel's BELOW rule.
            numberLayer.setId(800000);
            numberLayer.setBackgroundResource(2130839054);
            // Both panels take 52% of the screen width. In height the header takes 34% and the
            // area 60%, e.g. 510 px and 900 px on a screen 1500 px tall.
            RelativeLayout.LayoutParams numberLayout = new RelativeLayout.LayoutParams((int) (ImageRenderer.screenWidth * 0.52), (int) (ImageRenderer.screenHeight * 0.34));
            strteghyMenuLayout.addView(numberLayer, numberLayout);

			/* ------------------------- area ------------------------- */

            RelativeLayout areaLayer = new RelativeLayout(GameView.context);
            areaLayer.setId(800001);
            areaLayer.setBackgroundResource(2130839055);
            RelativeLayout.LayoutParams areaLayout = new RelativeLayout.LayoutParams((int) (ImageRenderer.screenWidth * 0.52), (int) (ImageRenderer.screenHeight * 0.6));
            areaLayout.addRule(RelativeLayout.BELOW, 800000);
            strteghyMenuLayout.addView(areaLayer, areaLayout);

			/* ---------------------- star tag ---------------------- */

            LinearLayout	levelLabel = InfoOverlayView.createLevelLabel(data2.level);
            // Ids 800002 to 800004 chain the level label, the divider line and the reward text
            // downwards inside the area.
            levelLabel.setId(800002);
            RelativeLayout.LayoutParams	levelLabelParams = new RelativeLayout.LayoutParams(-2, -2);
            levelLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            areaLayer.addView(levelLabel, levelLabelParams);

            ImageView levelLine = new ImageView(GameView.context);
            levelLine.setId(800003);
            levelLine.setImageResource(2130837593);
            RelativeLayout.LayoutParams levelLineParams = new RelativeLayout.LayoutParams(-2, -2);
            levelLineParams.addRule(RelativeLayout.BELOW, 800002);
            levelLineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            areaLayer.addView(levelLine, levelLineParams);

			/* ---------------------- reward description ---------------------- */

            MapTileData rewardData = data2;
            StringBuffer buffer = new StringBuffer();
            buffer.append(Strings.getString(2131102163));
            buffer.append(" " + rewardData.amount + "<BR/>");
            if (rewardData.bonusExp > 0) {
                buffer.append(Strings.getString(2131102180));
                buffer.append(" +" + rewardData.bonusExp + "<BR/>");
            }
            if (rewardData.bonusFood > 0) {
                buffer.append(Strings.getString(2131102178));
                buffer.append(" +" + rewardData.bonusFood + "<BR/>");
            }
            if (rewardData.bonusItems > 0) {
                buffer.append(Strings.getString(2131102201));
                buffer.append(" +" + rewardData.bonusItems + "<BR/>");
            }

            String		rewardMessage = buffer.toString();
            ScaledTextView rewardLabel = new ScaledTextView(GameView.context, rewardMessage, 35);
            rewardLabel.setId(800004);
            RelativeLayout.LayoutParams rewardLabelParams = new RelativeLayout.LayoutParams(-2, -2);
            rewardLabelParams.addRule(RelativeLayout.BELOW, 800003);
            rewardLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Left margin of 40 scaled pixels; the card column on the right uses 50.
            rewardLabelParams.setMargins((int) (ImageRenderer.scale * 40.0F), 0, 0, 0);
            areaLayer.addView(rewardLabel, rewardLabelParams);

			/* ---------------------- card icon ---------------------- */

            if (this.data2.cardId > 0 && this.data2.cardCount > 0) {
                Card card = Catalog.getCard(data2.cardId);
                if (card != null) {
                    LinearLayout cardLayout = new LinearLayout(GameView.context);
                    cardLayout.setOrientation(LinearLayout.VERTICAL);
                    RelativeLayout.LayoutParams cardLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
                    cardLayoutParams.addRule(RelativeLayout.BELOW, 800003);
                    cardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    cardLayoutParams.setMargins(0, 0, (int) (ImageRenderer.scale * 50.0F), 0);
                    areaLayer.addView(cardLayout, cardLayoutParams);
                    int cardIcon = TextUtil.getCardIcon(card);
                    ImageView cardIconView = new ImageView(GameView.context);
                    cardIconView.setImageResource(cardIcon);
                    cardLayout.addView(cardIconView);
                    // A null name leaves the caption empty, count included. Otherwise name "Sword"
                    // with count 2 gives "Swordx2".
                    String cardName = card.name == null ? "" : card.name + "x" + (int) data2.cardCount;
                    ScaledTextView cardDescription = new ScaledTextView(GameView.context, cardName, 35);
                    cardDescription.setGravity(Gravity.CENTER_HORIZONTAL);
                    cardLayout.addView(cardDescription);
                }
            }


			/* ---------------------- map name ---------------------- */

            RelativeLayout mapInfoLayout2 = new RelativeLayout(GameView.context);
            RelativeLayout.LayoutParams	mapInfoLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
            // The map row is anchored under the reward text only, so the card column does not push
            // it down.
            mapInfoLayoutParams.addRule(RelativeLayout.BELOW, 800004);
            mapInfoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            int padding = (int) (ImageRenderer.scale * 40.0F);
            // The top margin is half the side margin; with scale 1.5 the sides get 60 px and the
            // top 30 px.
            mapInfoLayoutParams.setMargins(padding, padding >> 1, padding, 0);
            areaLayer.addView(mapInfoLayout2, mapInfoLayoutParams);
            ImageView mapIcon = new ImageView(GameView.context);
            mapIcon.setId(800005);
            mapIcon.setImageResource(2130838897);
            RelativeLayout.LayoutParams mapIconParams = new RelativeLayout.LayoutParams(-2, -2);
            mapIconParams.setMargins(0, (int) (ImageRenderer.scale * 5.0F), 0, 0);
            mapInfoLayout2.addView(mapIcon, mapIconParams);
            // A null title shows as an empty label.
            String mapName = this.data2.title == null ? "" : this.data2.title;
            ScaledTextView mapNameView = new ScaledTextView(GameView.context, mapName, 35);
            mapNameView.setTextColor(-277701);
            RelativeLayout.LayoutParams mapNameParams = new RelativeLayout.LayoutParams(-2, -2);
            // The name goes after the map icon.
            mapNameParams.addRule(RelativeLayout.RIGHT_OF, 800005);
            mapInfoLayout2.addView(mapNameView, mapNameParams);

        }
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    @Override
    public final void onShow() {
        // Only the first show records the time, so hiding and showing again does not restart the
        // input delay.
        if (this.lastTime <= 0L) {
            this.lastTime = System.currentTimeMillis();
        }

    }

    @Override
    public final void onHide() {
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
