/*
 * Full-screen canvas panel with two screens chosen by state. In state 0 it draws a background,
 * images, a confirm image and the inventory counts of ids 20056 and 20057; a tap on the confirm
 * area, when both counts are positive, posts message 20066 carrying this panel to the game
 * handler, queues a use request for 20056 and moves to state 1. In state 1 it draws the cards list
 * as a 3x3 grid, and a tap on the same spot turns each card into a RewardEntry packet, empties the
 * list and returns to state 0. onHide frees the bitmaps.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.widget.RelativeLayout;

import com.zendarel.sanguo.uc.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import ralronia.core.Analytics;
import ralronia.core.Card;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.model.RewardEntry;

public final class OverlayPanelView extends BasePanel {
   /**
    * 0 is the start screen and 1 the card grid; drawContent picks the screen from it and
    * onLayoutChanged switches it.
    */
   public int state;
   /**
    * Scaled grid icons keyed by resource id, filled lazily by drawCards and recycled and emptied
    * by onHide.
    */
   final HashMap iconCache;
   /**
    * Read in state 1; only the first nine are drawn, but every entry becomes a reward packet on
    * collect.
    */
   public ArrayList cards;
   Card card;
   /**
    * Screen size divided by the background's size, shared by every image so they keep their place
    * on any screen; both stay 1.0 if the background fails to load.
    */
   float scaleX;
   float scaleY;
   Bitmap background;
   Bitmap headerImage;
   Bitmap cancelImage;
   Bitmap confirmImage;
   Bitmap infoImage;
   Bitmap countImage;
   /**
    * Created on the first state-0 draw that has a confirm image; until then start taps are
    * ignored.
    */
   public Rect startButtonRect;
   Rect cardsRect;
   /**
    * Minimum time after lastClickTime before a tap is handled; onShow stamps lastClickTime on
    * first show, so taps in the first 500 ms are dropped.
    */
   long clickIntervalMs;
   long lastClickTime;
   int pageIndex;
   long drawIntervalMs;
   long startTime;
   Bitmap tempBitmap;

   public OverlayPanelView(Context context) {
      super(context, (short)20066, true);
      this.state = 0;
      this.iconCache = new HashMap();
      this.cards = null;
      this.card = null;
      this.scaleX = 1.0F;
      this.scaleY = 1.0F;
      this.background = null;
      this.headerImage = null;
      this.cancelImage = null;
      this.confirmImage = null;
      this.infoImage = null;
      this.countImage = null;
      this.startButtonRect = null;
      this.cardsRect = null;
      this.clickIntervalMs = 500L;
      this.lastClickTime = 0L;
      this.pageIndex = 0;
      this.drawIntervalMs = 100L;
      this.startTime = 0L;
      this.tempBitmap = null;
      Bitmap source = ImageRenderer.loadResourceBitmap(MainActivity.resources, 2130838718, 0.0F);
      if(source != null && !source.isRecycled()) {
         // Example: a 640x360 background on a 1280x720 screen gives scaleX = scaleY = 2.0.
         this.scaleX = (float)ImageRenderer.screenWidth / (float)source.getWidth();
         this.scaleY = (float)ImageRenderer.screenHeight / (float)source.getHeight();
         this.background = ImageRenderer.scaleBitmap(source, ImageRenderer.screenWidth, ImageRenderer.screenHeight);
         // When scaleBitmap hands back the same object, recycling the source would destroy the
         // background itself.
         if(!source.equals(this.background)) {
            source.recycle();
         }
      }

      // Each image is scaled by the background's ratio, not stretched to the screen.
      this.headerImage = loadScaledBitmap(2130838719, this.scaleX, this.scaleY);
      this.cancelImage = loadScaledBitmap(2130838721, this.scaleX, this.scaleY);
      this.confirmImage = loadScaledBitmap(2130838724, this.scaleX, this.scaleY);
      this.infoImage = loadScaledBitmap(2130838717, this.scaleX, this.scaleY);
      this.countImage = loadScaledBitmap(2130838723, this.scaleX, this.scaleY);
      // The top-right button reopens this panel through PanelOpenListener.
      MyImageButton button = new MyImageButton(GameView.context, 2130838996);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      this.addView(button, params);
      button.setOnClickListener(new PanelOpenListener(this));
      // This item's description supplies the two text lines at the bottom of the start screen.
      if(GameState.player != null && GameState.player.inventory != null) {
         this.card = GameState.player.inventory.getItem(20056);
      }

   }

   /**
    * Returns null when the resource fails to load; the source is recycled only if a new bitmap was
    * produced.
    */
   private static Bitmap loadScaledBitmap(int resId, float factorX, float factorY) {
      Bitmap scaled = null;
      Bitmap source = ImageRenderer.loadResourceBitmap(MainActivity.resources, resId, 0.0F);
      if(source != null && !source.isRecycled()) {
         scaled = ImageRenderer.scaleBitmap(source, (int)((float)source.getWidth() * factorX), (int)((float)source.getHeight() * factorY));
         if(!source.equals(scaled)) {
            source.recycle();
         }
      }

      return scaled;
   }

   private void drawCards(Canvas canvas, Paint paint) {
      // Same spot as the confirm image, so collecting in state 1 uses the area that started the
      // draw in state 0.
      int width = (int)(ImageRenderer.screenWidth * 0.362);
      int height = (int)(ImageRenderer.screenHeight * 0.698);
      if(this.countImage != null && !this.countImage.isRecycled()) {
         canvas.drawBitmap(this.countImage, (float)width, (float)height, paint);
         if(this.cardsRect == null) {
            this.cardsRect = new Rect(width, height, width + this.countImage.getWidth(), height + this.countImage.getHeight());
         }
      }

      if(this.cards != null) {
         // Grid origin; e.g. on a 1280x720 screen this is (304, 151) and each slot steps 231 px
         // across and 130 px down.
         int j = (int)(ImageRenderer.screenWidth * 0.238);
         int k = (int)(ImageRenderer.screenHeight * 0.21);

         // 3x3 grid of card slots; empty slots show a placeholder
         for(int idx = 0; idx < 9; ++idx) {
            String name;
            String count;
            int resId;
            // Slots past the end of the list show a placeholder icon with a fixed label and no
            // count.
            if(idx >= cards.size()) {
               name = Strings.get(2131102281);
               resId = 2130838722;
               count = "";
            } else {
               Card card = (Card)cards.get(idx);
               resId = TextUtil.iconResId(card.iconId);
               // An icon id of 0 means no icon was found, so the placeholder is used.
               if(resId == 0) {
                  resId = 2130838722;
               }

               name = card.name;
               count = "" + (int)card.count;
               // Long names are split so the tail moves to the count line: "Abcdefg" with count 3
               // becomes "Abcd" and "efg3".
               if(name != null && name.length() > 4) {
                  name = card.name.substring(0, 4);
                  count = card.name.substring(4) + count;
               }
            }

            // idx % 3 picks the column and idx / 3 the row, so idx 4 is the centre slot.
            int baseX = j + idx % 3 * (int)(ImageRenderer.screenWidth * 0.181);
            int baseY = k + idx / 3 * (int)(ImageRenderer.screenHeight * 0.181);
            Object object = (Bitmap)iconCache.get(resId);
            if(object == null || ((Bitmap)object).isRecycled()) {
               // scaleX is used for both axes, so icons keep their aspect ratio.
               object = loadScaledBitmap(resId, scaleX, scaleX);
               if(object != null && !((Bitmap)object).isRecycled()) {
                  iconCache.put(resId, object);
               }
            }

            int textX = baseX;
            int textY = baseY;
            // Text goes right of the icon: the name at half its height, the count at four fifths;
            // with no icon both sit at the slot origin.
            if(object != null && !((Bitmap)object).isRecycled()) {
               canvas.drawBitmap(((Bitmap)object), (float)baseX, (float)baseY, paint);
               textX = baseX + ((Bitmap)object).getWidth();
               textY = baseY + ((Bitmap)object).getHeight() / 2;
               baseY += ((Bitmap)object).getHeight() * 4 / 5;
            }

            paint.setTextSize((int)(scaleX * 30));
            paint.setColor(-1);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(name, (float)textX, (float)textY, paint);
            paint.setTextSize((int)(scaleX * 32));
            paint.setColor(-987096);
            canvas.drawText(count, (float)textX, (float)baseY, paint);
         }
      }

   }

   public final void refresh() {
      if(this.cards == null) {
      }

   }

   @Override
   public final void onLayoutChanged(float x, float y, byte action) {
      // Only action 3 with real coordinates is handled, and only once clickIntervalMs has passed
      // since lastClickTime.
      if(System.currentTimeMillis() - this.lastClickTime >= this.clickIntervalMs && x != -999999.0F && y != -999999.0F && action == 3) {
         GameView.lastPressTime = System.currentTimeMillis();
         if(this.state == 0 && this.startButtonRect != null && this.startButtonRect.contains((int)x, (int)y)) {
            Analytics.logEvent(8, 0);
            byte result = 0;
            if(GameState.player != null && GameState.player.inventory != null) {
               // Both items must be in stock; otherwise a popup opens and result -1 keeps state at
               // 0. With no player or inventory, result -3 has the same effect.
               if(GameState.player.inventory.getCount(20056) <= 0) {
                  GameView.showPopupNoAnim(MessageDialog2.typeFive, 0, 20066);
                  result = -1;
               } else if(GameState.player.inventory.getCount(20057) <= 0) {
                  GameView.showPopupNoAnim(MessageDialog2.typeSix, 0, 20066);
                  result = -1;
               } else {
                  // The handler gets this panel as the message object, and a use request for 20056
                  // is queued for sending.
                  Message message = GameView.messageHandler.obtainMessage(20066, 0, 0, this);
                  GameView.messageHandler.sendMessage(message);
                  GameView.addQueuedText(GameState.buildUseRequest(20056));
               }
            } else {
               result = -3;
            }

            if(result >= 0) {
               this.state = 1;
            }
         } else if(this.state == 1 && this.cardsRect != null && this.cardsRect.contains((int)x, (int)y)) {
            Analytics.logEvent(8, 0);
            // State is reset before the packets are built, so the start screen returns even if the
            // list is null.
            this.state = 0;
            if(this.cards != null) {
               int index = 0;

               while(index < this.cards.size()) {
                  Object entry = this.cards.get(index);
                  if(entry != null) {
                     GameState.addPacket(new RewardEntry(((Card)entry).name, ((Card)entry).count, (byte)1, null));
                  }

                  ++index;
               }

               // Clearing stops the same rewards being added again on a later collect.
               this.cards.clear();
            }
         }
      }

   }

   @Override
   public final void drawContent(Canvas canvas, Paint paint) {
      if(this.background != null && !this.background.isRecycled()) {
         canvas.drawBitmap(this.background, 0.0F, 0.0F, paint);
      }

      // Start screen: the cancel image follows the header to its right, then come the confirm
      // image, the info image, both counts and the description.
      if(this.state == 0) {
         int headerX = (int)(ImageRenderer.screenWidth * 0.223);
         int headerY = (int)(ImageRenderer.screenHeight * 0.148);
         if(this.headerImage != null && !this.headerImage.isRecycled()) {
            canvas.drawBitmap(this.headerImage, (float)headerX, (float)headerY, paint);
            headerX += this.headerImage.getWidth();
         }

         if(this.cancelImage != null && !this.cancelImage.isRecycled()) {
            canvas.drawBitmap(this.cancelImage, (float)headerX, (float)headerY, paint);
         }

         int buttonX = (int)(ImageRenderer.screenWidth * 0.362);
         int buttonY = (int)(ImageRenderer.screenHeight * 0.698);
         if(this.confirmImage != null && !this.confirmImage.isRecycled()) {
            canvas.drawBitmap(this.confirmImage, (float)buttonX, (float)buttonY, paint);
            // Built once from the first draw and reused for hit tests in onLayoutChanged.
            if(this.startButtonRect == null) {
               this.startButtonRect = new Rect(buttonX, buttonY, buttonX + this.confirmImage.getWidth(), buttonY + this.confirmImage.getHeight());
            }
         }

         int infoX = (int)(ImageRenderer.screenWidth * 0.143);
         int infoY = (int)(ImageRenderer.screenHeight * 0.873);
         if(this.infoImage != null && !this.infoImage.isRecycled()) {
            canvas.drawBitmap(this.infoImage, (float)infoX, (float)infoY, paint);
         }

         paint.setTextSize(30.0F * this.scaleX);
         paint.setTextAlign(Paint.Align.CENTER);
         paint.setColor(-1);
         // Counts fall back to 0 when there is no player or inventory; 20056 is centred at 36% of
         // the width and 20057 at 64%.
         String countText = String.valueOf(GameState.player != null && GameState.player.inventory != null?GameState.player.inventory.getCount(20056):0);
         canvas.drawText(Strings.format(2131102280, countText), (float)((int)(ImageRenderer.screenWidth * 0.362)), (float)((int)(ImageRenderer.screenHeight * 0.712)), paint);
         countText = String.valueOf(GameState.player != null && GameState.player.inventory != null?GameState.player.inventory.getCount(20057):0);
         canvas.drawText(Strings.format(2131102280, countText), (float)((int)(ImageRenderer.screenWidth * 0.64)), (float)((int)(ImageRenderer.screenHeight * 0.712)), paint);
         paint.setTextSize(30.0F * this.scaleX);
         int textX = (int)(ImageRenderer.screenWidth * 0.5);
         int textY = (int)(ImageRenderer.screenHeight * 0.92);
         String[] lines = null;
         // Up to two lines of the split description are drawn, centred, the second 30 * scaleX
         // lower.
         if(this.card != null && this.card.description != null) {
            lines = TextUtil.split(this.card.description, "");
         }

         if(lines != null && lines.length > 0 && lines[0] != null) {
            canvas.drawText(lines[0], (float)textX, (float)textY, paint);
            textY = (int)((float)textY + 30.0F * this.scaleX);
         }

         if(lines != null && lines.length > 1 && lines[1] != null) {
            canvas.drawText(lines[1], (float)textX, (float)textY, paint);
         }
      } else if(this.state == 1) {
         this.drawCards(canvas, paint);
      }

   }

   @Override
   public final BasePanel self() {
      return this;
   }

   /**
    * Typed accessor used by PanelOpenListener to pass this panel to setCurrentPanel.
    */
   public final OverlayPanelView asPanel() {
      return this;
   }

   @Override
   public final void onShow() {
      // Stamped only when the field is not yet set, which starts the 500 ms tap guard.
      if(this.lastClickTime <= 0L) {
         this.lastClickTime = System.currentTimeMillis();
      }

   }

   @Override
   public final void onHide() {
      // Each bitmap is recycled and nulled; drawing checks for null and recycled bitmaps, so freed
      // images are skipped.
      if(this.background != null && !this.background.isRecycled()) {
         this.background.recycle();
         this.background = null;
      }

      if(this.headerImage != null && !this.headerImage.isRecycled()) {
         this.headerImage.recycle();
         this.headerImage = null;
      }

      if(this.cancelImage != null && !this.cancelImage.isRecycled()) {
         this.cancelImage.recycle();
         this.cancelImage = null;
      }

      if(this.confirmImage != null && !this.confirmImage.isRecycled()) {
         this.confirmImage.recycle();
         this.confirmImage = null;
      }

      if(this.infoImage != null && !this.infoImage.isRecycled()) {
         this.infoImage.recycle();
         this.infoImage = null;
      }

      if(this.countImage != null && !this.countImage.isRecycled()) {
         this.countImage.recycle();
         this.countImage = null;
      }

      // Cached icons are recycled and the map cleared, so drawCards loads fresh icons if it runs
      // again.
      HashMap cache = this.iconCache;
      if(cache != null) {
         Iterator iterator = cache.values().iterator();

         while(iterator.hasNext()) {
            Bitmap bitmap = (Bitmap)iterator.next();
            if(bitmap != null && !bitmap.isRecycled()) {
               bitmap.recycle();
            }
         }

         cache.clear();
      }

   }
}
