/*
 * Builds and drives the upgrade screen: buildPanel fills the header container (id 10000010) with
 * title, help text and the current purchase button, then rebuildPanel fills the slot container (id
 * 10000011) from upgradeData. rebuildPanel first shows an intro animation and stamps
 * drawStartTime, and draws the slots on a later call once animPending is false. onShow, run on
 * every update, polls four timestamps and, once each delay passes, resets it to -1 and posts a
 * message or queues a request. addSlot lays out the two slot rows, recording flip pairs in
 * slotPairs and selectable slots in clickableSlots for the listener classes, and every card flip
 * goes through rotateOutAndShow.
 */
package view;

import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class UpgradePanel
   extends BasePanel
{
   /**
    * Null until data arrives; while null, buildPanel titles the screen with "1" and shows the buy
    * button, and rebuildPanel shows loading and requests the data.
    */
   public ralronia.model.UpgradeInfo                  upgradeData          = null;
   int[]                                             iconIds              = new int[]{0x7f02058b};
   /**
    * -1 means no intro is running; rebuildPanel stamps it when the intro starts and onShow acts on
    * it after 300 ms.
    */
   public long                                       drawStartTime        = -1;
   /**
    * While true, rebuildPanel may play the intro; onShow clears it before posting, so the next
    * rebuild draws the slots, and that branch sets it back to true for a later round.
    */
   public boolean                                    animPending          = true;
   /**
    * Set by startShakeAnimation; after 300 ms onShow posts message 20017 with arg1 2.
    */
   public long                                       shakeStartTime       = -1;
   /**
    * Set by startPulseAnimation; after 800 ms onShow queues the request with code 3.
    */
   public long                                       rewardStartTime      = -1;
   /**
    * Set by BuyUpgradeListener; after 1000 ms onShow posts message 20017 with arg1 1.
    */
   public long                                       buyTime              = -1;
   /**
    * Each entry is a LinearLayout[2] of {outer slot, inner face}, added by addSlot for state-0
    * slots and cleared by rebuildPanel; BuyUpgradeListener flips every pair. The list is raw, so
    * entries are cast where read.
    */
   public final java.util.ArrayList      slotPairs       = new java.util.ArrayList();

   public UpgradePanel(android.content.Context context)
   {
      // 20017 is also the what-code onShow puts on the messages it posts with this panel as
      // object.
      super(context, (short)20017, true);
      int[][] imageData = new int[][]{{0x7f0205cc, 350}, {0x7f0205cb, 650}};
      setupPanel(context, iconIds[0], iconIds, imageData, 5, null, null);
   }

   /**
    * Clears and refills the header each call, then always calls rebuildPanel, even when the player
    * is null or the header container is missing, so the slot area is refreshed in every case.
    */
   public final void buildPanel()
   {
	   // Colour for an amount the player can afford; 0xfa6432 replaces it when the player is
	   // short.
	   final int colorGreen = 0x3cf08c;
      //Purchase Upgrade
      if (ralronia.core.GameState.player != null)
      {
         //Title
         android.widget.LinearLayout layout = (android.widget.LinearLayout)findViewById(10000010);
         if (layout != null)
         {
            layout.removeAllViews();

            //Vertical
            layout.setOrientation(android.widget.LinearLayout.VERTICAL);
            // Padding scales 20 by ImageRenderer.scale and truncates: scale 1.5 gives 30 px, scale
            // 1.33 gives 26.
            final int padding = (int)(20 * ralronia.core.ImageRenderer.scale);
            layout.setPadding(padding, padding, padding, padding);

          //Help Text
            final String helpText =
               ralronia.core.Strings.getString(0x7f06081a)+":<BR>"+
               ralronia.core.Strings.getString(0x7f06009d)+"<BR>"+
               ralronia.core.Strings.getString(0x7f06009e)+"<BR>"+
               ralronia.core.Strings.getString(0x7f06009f)+"<BR>"+
               ralronia.core.Strings.getString(0x7f0600a0);

            String text;
            // The title number is upgradeData.type + 1, so type 0 shows "1", the same as when no
            // data has arrived.
            if (upgradeData == null)
            {
               text = ralronia.core.TextUtil.formatTitle(ralronia.core.Strings.formatString(0x7f06009c, "1"))+"<BR>"+
               helpText;
            }
            else
            {
               text = ralronia.core.TextUtil.formatTitle(
                  ralronia.core.Strings.formatString(0x7f06009c, Integer.toString(upgradeData.type + 1)))+"<BR>"+
                  helpText;
            }
            ScaledTextView tv = new ScaledTextView(
               ralronia.core.GameView.context, text, 28);
            tv.setPadding(0, 0, 0, padding);
            layout.addView(tv);

            //Buy Upgrade Button - Update Text
            if (upgradeData == null || upgradeData.state == 0)
            {
               // No data yet or state 0: the purchase button, priced at 50 gold, with clicks going
               // to PurchaseClickListener along with the header layout.
               ImageView iv = new ImageView(ralronia.core.GameView.context);
               iv.setBackgroundResource(0x7f020538);
               LinearLayout subLayout = new LinearLayout(ralronia.core.GameView.context);
               subLayout.setGravity(Gravity.CENTER);
               subLayout.addView(iv);
               layout.addView(subLayout);
               iv.setOnClickListener(new PurchaseClickListener(this, layout));

               // Despite its name this holds a colour: green unless gold is below 50, so 49 gold
               // is drawn in the warning colour as "49/50".
               int gold = colorGreen;
               if (ralronia.core.GameState.player.gold < 50)
               {
                  gold = 0xfa6432;
               }
               text = ralronia.core.TextUtil.colorText(
                  String.valueOf(ralronia.core.GameState.player.gold), gold)+"/50&nbsp;"+
                  ralronia.core.Strings.getColoredString(0x7f060518, 0xf0f028);

               tv = new ScaledTextView(ralronia.core.GameView.context, text, 28);
               tv.setPadding(0, padding, 0, 0);
               subLayout = new LinearLayout(ralronia.core.GameView.context);
               subLayout.setGravity(Gravity.CENTER);
               subLayout.addView(tv);
               layout.addView(subLayout);
            }
            else if (upgradeData != null && upgradeData.state == 1)
            {
               //Count slots with a negative amount
               int count = 0;
               // count is how many of the five amounts are negative, the slots addSlot draws as
               // empty columns.
               if (upgradeData.amount1 < 0)count++;
               if (upgradeData.amount2 < 0)count++;
               if (upgradeData.amount3 < 0)count++;
               if (upgradeData.amount4 < 0)count++;
               if (upgradeData.amount5 < 0)count++;

               // A second purchase is offered only with zero or one empty slot; with two or more
               // the header keeps just the title and help text.
               if (count == 0 || count == 1)
               {
                  ImageView iv = new ImageView(ralronia.core.GameView.context);
                  iv.setBackgroundResource(0x7f020539);
                  LinearLayout subLayout = new LinearLayout(ralronia.core.GameView.context);
                  subLayout.setGravity(Gravity.CENTER);
                  subLayout.addView(iv);
                  layout.addView(subLayout);

                  //Find gold price based on count
                  int amount = 199;
                  // Price is 199 gold with no empty slot and 399 with one; this line restates the
                  // 199 default.
                  if (count == 0)amount = 199;
                  else
                     amount = 399;

                  // Same colour rule against the chosen price: 250 gold against 399 is drawn in
                  // the warning colour.
                  int gold = colorGreen;
                  if (ralronia.core.GameState.player.gold < amount)
                  {
                     gold = 0xfa6432;
                  }
                  text =
                     ralronia.core.TextUtil.formatHeading(
                        ralronia.core.Strings.getString(0x7f0600b0))+"<BR>"+
                     ralronia.core.TextUtil.colorText(
                        String.valueOf(ralronia.core.GameState.player.gold), gold)+
                     "/"+amount+
                     "&nbsp;"+ralronia.core.Strings.getColoredString(0x7f060518, 0xf0f028);
                  tv = new ScaledTextView(ralronia.core.GameView.context, text, 28);
                  tv.setPadding(0, padding, 0, 0);
                  subLayout = new LinearLayout(ralronia.core.GameView.context);
                  subLayout.setGravity(Gravity.CENTER);
                  subLayout.addView(tv);
                  layout.addView(subLayout);
                  // The listener receives the same price that the text above displays.
                  iv.setOnClickListener(new AmountPurchaseClickListener(this, amount, layout));
               }
            }

         }
      }

      //Call rebuild
      rebuildPanel();
   }

   /**
    * Appends one slot column, followed by a spacer column of padding width, to the given row. The
    * branch is chosen first by isReward, then by rewardAmount being zero, negative or positive,
    * and within each by state 0, 1 or 2; unknown states add nothing beyond the column itself.
    */
   private void addSlot(android.widget.LinearLayout layout, byte rewardType, int rewardAmount, int rewardDays, int rewardIcon, String rewardName, int state, int index, boolean isReward)
   {
      if (layout != null)
      {
         // Multiplying before dividing keeps integer precision: a 1080 px screen gives 1080 * 59 /
         // 300 = 212 px per column.
         int width = ralronia.core.ImageRenderer.screenWidth * 59 / 300;
         final int padding = (int)(10 * ralronia.core.ImageRenderer.scale);

         // Only the reward column call from rebuildPanel passes true, with index -1; its amount,
         // days, icon and name are not used here.
         if (isReward)
         {
            LinearLayout slotLayout = new LinearLayout(ralronia.core.GameView.context);
            slotLayout.setGravity(Gravity.CENTER);
            slotLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
            slotLayout.setBackgroundResource(0x7f020536);
            layout.addView(slotLayout, width, android.view.ViewGroup.LayoutParams.FILL_PARENT);

            LinearLayout spaceLayout = new LinearLayout(ralronia.core.GameView.context);
            android.widget.LinearLayout.LayoutParams lParams = new android.widget.LinearLayout.LayoutParams(padding, android.view.ViewGroup.LayoutParams.FILL_PARENT);
            layout.addView(spaceLayout, lParams);

            // State 0: a buy button with id 800000; BuyUpgradeListener receives rewardType and the
            // whole row, so its loading view covers the row.
            if (state == 0)
            {
               ImageView iv = new ImageView(ralronia.core.GameView.context);
               iv.setBackgroundResource(0x7f02053a);
               iv.setId(800000);
               LinearLayout subLayout = new LinearLayout(ralronia.core.GameView.context);
               subLayout.setGravity(Gravity.CENTER);
               subLayout.addView(iv);
               slotLayout.addView(subLayout);
               iv.setOnClickListener(new BuyUpgradeListener(this, rewardType, iv, layout));

               // A price line appears only for type 0, matching the 100-pearl check in
               // BuyUpgradeListener; 80 pearls shows "80/100" in the warning colour.
               if (rewardType == 0)
               {
                  int gold = 0x3cf08c;
                  if (ralronia.core.GameState.player.pearls < 100)
                  {
                     gold = 0xfa6432;
                  }
                  String text =
                     ralronia.core.TextUtil.colorText(
                        String.valueOf(ralronia.core.GameState.player.pearls), gold)+"/100&nbsp;"+
                     ralronia.core.Strings.getString(0x7f060519);
                  ScaledTextView tv = new ScaledTextView(ralronia.core.GameView.context, text, 28);
                  subLayout = new LinearLayout(ralronia.core.GameView.context);
                  subLayout.setGravity(Gravity.CENTER);
                  subLayout.addView(tv);
                  slotLayout.addView(subLayout);
               }
            }
            else if (state == 1)
            {
               // State 1 shows only a text, shifted right by the left padding.
               ScaledTextView tv = new ScaledTextView(ralronia.core.GameView.context, ralronia.core.Strings.getString(0x7f0600a1), 28);
               LinearLayout subLayout = new LinearLayout(ralronia.core.GameView.context);
               subLayout.setGravity(Gravity.CENTER);
               subLayout.addView(tv);
               slotLayout.setPadding(padding, 0, 0, 0);
               slotLayout.addView(subLayout);
            }
            else if (state == 2)
            {
               // State 2: a claim button handled by ClaimRewardListener with the row layout.
               ImageView iv = new ImageView(ralronia.core.GameView.context);
               iv.setBackgroundResource(0x7f020535);
               LinearLayout subLayout = new LinearLayout(ralronia.core.GameView.context);
               subLayout.setGravity(Gravity.CENTER);
               subLayout.addView(iv);
               slotLayout.addView(subLayout);
               iv.setOnClickListener(new ClaimRewardListener(this, layout));
            }
         }
         //Slot with a zero amount
         else if (rewardAmount == 0)
         {
            // Zero-amount column; every such column gets id 800001, so several may share it.
            LinearLayout slotLayout = new LinearLayout(ralronia.core.GameView.context);
            slotLayout.setGravity(Gravity.CENTER);
            layout.addView(slotLayout, width, android.view.ViewGroup.LayoutParams.FILL_PARENT);

            LinearLayout spaceLayout = new LinearLayout(ralronia.core.GameView.context);
            android.widget.LinearLayout.LayoutParams lParams = new android.widget.LinearLayout.LayoutParams(padding, android.view.ViewGroup.LayoutParams.FILL_PARENT);
            layout.addView(spaceLayout, lParams);

            slotLayout.setId(800001);
            // State 0: the blank face is recorded in slotPairs, then the column flips to a face
            // with the same background that ExpandSlotListener uses.
            if (state == 0)
            {
               LinearLayout subLayout = new LinearLayout(ralronia.core.GameView.context);
               subLayout.setBackgroundResource(0x7f0204b9);
               slotLayout.addView(subLayout);
               slotPairs.add(new LinearLayout[]{slotLayout, subLayout});

               LinearLayout ropeLayout = new LinearLayout(ralronia.core.GameView.context);
               ropeLayout.setBackgroundResource(0x7f020537);
               ropeLayout.setGravity(Gravity.CENTER);
               ropeLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
               rotateOutAndShow(slotLayout, ropeLayout);
            }
            else if (state == 1)
            {
               // State 1: clickable through ExpandSlotListener; it is not added to clickableSlots,
               // so that listener's disarm loop never reaches these columns.
               slotLayout.setBackgroundResource(0x7f0204b9);
               slotLayout.setOnClickListener(new ExpandSlotListener(this, layout, index));
            }
            else if (state == 2)
            {
               // State 2: plain background with no listener.
               slotLayout.setBackgroundResource(0x7f0204b9);
            }
         }
         //Deactivate/Inactive slot
         else if (rewardAmount < 0)
         {
            // Negative amount: an empty column plus spacer, keeping the grid positions; buildPanel
            // counts these.
            LinearLayout slotLayout = new LinearLayout(ralronia.core.GameView.context);
            slotLayout.setGravity(Gravity.CENTER);
            layout.addView(slotLayout, width, android.view.ViewGroup.LayoutParams.FILL_PARENT);

            LinearLayout spaceLayout = new LinearLayout(ralronia.core.GameView.context);
            android.widget.LinearLayout.LayoutParams lParams = new android.widget.LinearLayout.LayoutParams(padding, android.view.ViewGroup.LayoutParams.FILL_PARENT);
            layout.addView(spaceLayout, lParams);
         }
         //Active Slot
         else
         {
            // Positive amount, state 0: the face is recorded in slotPairs and the column flips to
            // show the reward icon, the name coloured by rewardDays and a star row.
            if (state == 0)
            {
               LinearLayout slotLayout = new LinearLayout(ralronia.core.GameView.context);
               slotLayout.setGravity(Gravity.CENTER);
               slotLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
               layout.addView(slotLayout, width, android.view.ViewGroup.LayoutParams.FILL_PARENT);

               LinearLayout spaceLayout = new LinearLayout(ralronia.core.GameView.context);
               android.widget.LinearLayout.LayoutParams lParams = new android.widget.LinearLayout.LayoutParams(padding, android.view.ViewGroup.LayoutParams.FILL_PARENT);
               layout.addView(spaceLayout, lParams);

               LinearLayout subLayout = new LinearLayout(ralronia.core.GameView.context);
               subLayout.setBackgroundResource(0x7f0204b9);
               slotLayout.addView(subLayout);
               slotPairs.add(new LinearLayout[]{slotLayout, subLayout});

               LinearLayout ropeLayout = new LinearLayout(ralronia.core.GameView.context);
               ropeLayout.setBackgroundResource(0x7f0204ba);
               ropeLayout.setGravity(Gravity.CENTER);
               ropeLayout.setOrientation(android.widget.LinearLayout.VERTICAL);

               ImageView iv = new ImageView(ralronia.core.GameView.context);
               // The icon resource comes from rewardIcon through TextUtil.getIconResource.
               iv.setBackgroundResource(ralronia.core.TextUtil.getIconResource(rewardIcon));
               LinearLayout imgLayout = new LinearLayout(ralronia.core.GameView.context);
               imgLayout.setGravity(Gravity.CENTER);
               imgLayout.addView(iv);
               ropeLayout.addView(imgLayout);

               // The name's colour is taken from DateFormatter.getColor(rewardDays), the same
               // value that sizes the star row.
               ScaledTextView tv = new ScaledTextView(
                  ralronia.core.GameView.context, ralronia.core.TextUtil.colorText(rewardName, ralronia.core.DateFormatter.getColor(rewardDays)));
               LinearLayout lLayout = new LinearLayout(ralronia.core.GameView.context);
               lLayout.setGravity(Gravity.CENTER);
               lLayout.addView(tv);
               ropeLayout.addView(lLayout);

               //Stars
               LinearLayout starLayout = createStarRow(rewardDays, true);
               lLayout = new LinearLayout(ralronia.core.GameView.context);
               lLayout.setGravity(Gravity.CENTER);
               lLayout.addView(starLayout);
               ropeLayout.addView(lLayout);

               //Perform the rotate out
               rotateOutAndShow(slotLayout, ropeLayout);
            }

            //Selectable slot
            else if (state == 1)
            {
               // State 1: a face-down column, clickable through SlotPurchaseListener with its
               // index.
               LinearLayout slotLayout = new LinearLayout(ralronia.core.GameView.context);
               slotLayout.setGravity(Gravity.CENTER);
               slotLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
               slotLayout.setBackgroundResource(0x7f0204b9);
               layout.addView(slotLayout, width, android.view.ViewGroup.LayoutParams.FILL_PARENT);

               LinearLayout spaceLayout = new LinearLayout(ralronia.core.GameView.context);
               android.widget.LinearLayout.LayoutParams lParams = new android.widget.LinearLayout.LayoutParams(padding, android.view.ViewGroup.LayoutParams.FILL_PARENT);
               layout.addView(spaceLayout, lParams);

               // Listed so ExpandSlotListener can replace this column's listener and disarm it.
               clickableSlots.add(slotLayout);
               slotLayout.setOnClickListener(new SlotPurchaseListener(this, layout, index));
            }

            //Only the selected slot is revealed
            else if (state == 2)
            {
               // State 2: every column stays face-down except the chosen one.
               LinearLayout slotLayout = new LinearLayout(ralronia.core.GameView.context);
               slotLayout.setGravity(Gravity.CENTER);
               slotLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
               slotLayout.setBackgroundResource(0x7f0204b9);
               layout.addView(slotLayout, width, android.view.ViewGroup.LayoutParams.FILL_PARENT);

               LinearLayout spaceLayout = new LinearLayout(ralronia.core.GameView.context);
               android.widget.LinearLayout.LayoutParams lParams = new android.widget.LinearLayout.LayoutParams(padding, android.view.ViewGroup.LayoutParams.FILL_PARENT);
               layout.addView(spaceLayout, lParams);

               // Only the column whose index equals upgradeData.selectedIndex flips open;
               // selectedIndex 2 reveals the third slot of the top row, and it is not recorded in
               // slotPairs.
               if (upgradeData != null && upgradeData.selectedIndex == index)
               {
                  LinearLayout subLayout = new LinearLayout(ralronia.core.GameView.context);
                  subLayout.setBackgroundResource(0x7f0204b9);
                  slotLayout.addView(subLayout);

                  LinearLayout ropeLayout = new LinearLayout(ralronia.core.GameView.context);
                  ropeLayout.setBackgroundResource(0x7f0204ba);
                  ropeLayout.setGravity(Gravity.CENTER);
                  ropeLayout.setOrientation(android.widget.LinearLayout.VERTICAL);

                  ImageView iv = new ImageView(ralronia.core.GameView.context);
                  iv.setBackgroundResource(ralronia.core.TextUtil.getIconResource(rewardIcon));
                  LinearLayout imgLayout = new LinearLayout(ralronia.core.GameView.context);
                  imgLayout.setGravity(Gravity.CENTER);
                  imgLayout.addView(iv);
                  ropeLayout.addView(imgLayout);

                  ScaledTextView tv = new ScaledTextView(
                     ralronia.core.GameView.context, ralronia.core.TextUtil.colorText(rewardName, ralronia.core.DateFormatter.getColor(rewardDays)));
                  LinearLayout lLayout = new LinearLayout(ralronia.core.GameView.context);
                  lLayout.setGravity(Gravity.CENTER);
                  lLayout.addView(tv);
                  ropeLayout.addView(lLayout);

                  //Stars
                  LinearLayout starLayout = createStarRow(rewardDays, true);
                  lLayout = new LinearLayout(ralronia.core.GameView.context);
                  lLayout.setGravity(Gravity.CENTER);
                  lLayout.addView(starLayout);
                  ropeLayout.addView(lLayout);

                  //Perform the rotate out
                  rotateOutAndShow(slotLayout, ropeLayout);
               }
            }
         }
      }
   }

   /**
    * Turns layoutOut from 0 to 90 degrees about its centre over 500 ms with an accelerating curve,
    * and hands both layouts to FlipAnimationListener; nothing happens if either is null.
    */
   void rotateOutAndShow(final LinearLayout layoutOut, final LinearLayout layoutIn)
   {
      if (layoutOut != null && layoutIn != null)
      {
         // The pivot is the view's centre: a 200 x 300 view turns about 100, 150.
         float centerX = layoutOut.getWidth() / 2.0f;
         float centerY = layoutOut.getHeight() / 2.0f;

         Rotate3dAnimation rotation =
            new Rotate3dAnimation(0, 90, centerX, centerY, 0f, false);
         rotation.setDuration(500);
         // Fill-after keeps the view at 90 degrees, edge-on, when the animation ends instead of
         // returning it to 0.
         rotation.setFillAfter(true);
         rotation.setInterpolator(new android.view.animation.AccelerateInterpolator());
         rotation.setAnimationListener(new FlipAnimationListener(this, layoutOut, layoutIn)); 

         layoutOut.startAnimation(rotation);
      }
   }

   /**
    * Synchronized on the panel, so two rebuilds cannot interleave their clear and refill of the
    * slot container. The intro plays when state is 0 or 1, mode is not 2, no intro is running and
    * animPending is true; any other case, such as state 2, goes straight to the slots.
    */
   private synchronized void rebuildPanel()
   {
      //Check if data is set
      if (ralronia.core.GameState.player != null)
      {
         // Returns without drawing when the slot container is not found.
         android.widget.LinearLayout layout = (android.widget.LinearLayout)findViewById(10000011);
         if (layout != null)
         {
            //Vertical
            layout.removeAllViews();
            layout.setOrientation(android.widget.LinearLayout.VERTICAL);
            final int padding = (int)(10 * ralronia.core.ImageRenderer.scale);
            layout.setPadding(padding, padding, padding, padding);

            //Data not received
            if (upgradeData == null)
            {
               // Without data: show loading and queue the request with codes 0, 0, the same one
               // ClaimRewardListener sends.
               ralronia.core.GameView.showLoading(layout, ralronia.core.GameView.context);
               ralronia.core.GameView.addQueuedText(
                  ralronia.core.GameState
                  .buildRequest(ralronia.core.GameState.player.id, 0, 0));
            }
            else
            {
               ralronia.core.GameView.removeLoading(layout);
               // Cleared because addSlot adds fresh pairs; old pairs would point at views that
               // removeAllViews just dropped.
               slotPairs.clear();
               ImageView iv = new ImageView(ralronia.core.GameView.context);

               //If no draw has been started yet, play the animation first
               if (((upgradeData.state == 1 || upgradeData.state == 0) &&
                    upgradeData.mode != 2 && drawStartTime < 0) &&
                  animPending)
               {
                  // Intro branch: the frame animation from 0x7f040008 fills the container until
                  // onShow ends the intro 300 ms later.
                  AnimationDrawable animation = (AnimationDrawable)iv.getResources().
                     getDrawable(0x7f040008);
                  iv.setImageDrawable(animation);
                  // Starting from the pre-draw hook means start() runs once the image is attached
                  // and about to draw.
                  iv.getViewTreeObserver().addOnPreDrawListener(new UpgradeAnimStarter(this, animation));
                  LinearLayout subLayout = new LinearLayout(ralronia.core.GameView.context);
                  subLayout.setGravity(Gravity.CENTER);
                  subLayout.addView(iv, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                  layout.addView(subLayout, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);

                  //Set draw start time
                  drawStartTime = System.currentTimeMillis();
               }
               else
               {
                  // Slot branch: animPending is set back to true so a later rebuild can play the
                  // intro again.
                  animPending = true;

                  //Here we can actually display the slots
                  drawStartTime = -1;

                  //Add layout for slots 1,2,3 and slot 4,5,6
                  LinearLayout layout1 = new LinearLayout(ralronia.core.GameView.context);
                  LinearLayout layout2 = new LinearLayout(ralronia.core.GameView.context);
                  // Rows get height 0 with weights 50, 1 and 50, so they split the free height:
                  // 1010 px gives 500, 10 and 500.
                  layout.addView(layout1,
                     new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 0, 50));
                  layout.addView(new LinearLayout(ralronia.core.GameView.context),
                     new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 0, 1));
                  layout.addView(layout2,
                     new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 0, 50));

                  // Cleared before addSlot refills it, so ExpandSlotListener only sees this
                  // rebuild's columns.
                  this.clickableSlots.clear();

                  //Slot 1
                  addSlot(layout1, upgradeData.type, upgradeData.amount1, upgradeData.days1,
                     upgradeData.icon1, upgradeData.name1, upgradeData.state, 0, false);

                  //Slot 2
                  addSlot(layout1, upgradeData.type, upgradeData.amount2, upgradeData.days2,
                     upgradeData.icon2, upgradeData.name2, upgradeData.state, 1, false);

                  //Slot 3
                  addSlot(layout1, upgradeData.type, upgradeData.amount3, upgradeData.days3,
                     upgradeData.icon3, upgradeData.name3, upgradeData.state, 2, false);

                  //Slot 4
                  addSlot(layout2, upgradeData.type, upgradeData.amount4, upgradeData.days4,
                     upgradeData.icon4, upgradeData.name4, upgradeData.state, 3, false);

                  //Reward column between slot 4 and slot 5
                  addSlot(layout2, upgradeData.type, 0, 0, 0, null,
                     upgradeData.state, -1, true);

                  //Slot 5
                  addSlot(layout2, upgradeData.type, upgradeData.amount5, upgradeData.days5,
                     upgradeData.icon5, upgradeData.name5, upgradeData.state, 4, false);

               }
               // Runs after either data branch; System.gc only suggests a collection to the
               // runtime.
               System.gc();
            }
         }
      }
   }

   /**
    * Draws nothing on the canvas; all content of this panel is child views.
    */
   @Override
   public final void drawContent(android.graphics.Canvas canvas, android.graphics.Paint paint)
   {
   }

   /**
    * Replaces the slot container with the frame animation 0x7f04000c, stamps shakeStartTime for
    * onShow's 300 ms timer and logs event 38; nothing happens if the container is missing.
    */
   public final void startShakeAnimation()
   {
      android.widget.LinearLayout layout = (android.widget.LinearLayout)findViewById(10000011);
      if (layout != null)
      {
         layout.removeAllViews();
         ImageView iv = new ImageView(ralronia.core.GameView.context);
         AnimationDrawable animation = (AnimationDrawable)iv.getResources().
            getDrawable(0x7f04000c);
         iv.setImageDrawable(animation);
         iv.getViewTreeObserver().addOnPreDrawListener(new ProgressAnimStarter(this, animation));
         LinearLayout subLayout = new LinearLayout(ralronia.core.GameView.context);
         subLayout.setGravity(Gravity.CENTER);
         subLayout.addView(iv, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
         layout.addView(subLayout, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
         shakeStartTime = System.currentTimeMillis();

         //Log the event
         ralronia.core.Analytics.logEvent(38, 0);
      }
   }

   /**
    * Replaces the slot container with the frame animation 0x7f04000b and stamps rewardStartTime;
    * after 800 ms onShow queues the request with code 3 instead of posting a message.
    */
   public final void startPulseAnimation()
   {
      android.widget.LinearLayout layout = (android.widget.LinearLayout)findViewById(10000011);
      if (layout != null)
      {
         layout.removeAllViews();
         ImageView iv = new ImageView(ralronia.core.GameView.context);
         AnimationDrawable animation = (AnimationDrawable)iv.getResources().
            getDrawable(0x7f04000b);
         iv.setImageDrawable(animation);
         iv.getViewTreeObserver().addOnPreDrawListener(new ReserveAnimStarter(this, animation));
         LinearLayout subLayout = new LinearLayout(ralronia.core.GameView.context);
         subLayout.setGravity(Gravity.CENTER);
         subLayout.addView(iv, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
         layout.addView(subLayout, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
         rewardStartTime = System.currentTimeMillis();
      }
   }

   /**
    * Polled timer: each of the four checks is independent and several can fire in one call. Each
    * resets its stamp to -1 before acting, so it fires only once per stamp, and none fires unless
    * this method keeps being called.
    */
   @Override
   public final void onShow()
   {
      // The > 0 test keeps the idle value -1 from ever firing.
      if (buyTime > 0)
      {
         // With buyTime 10000 and now 11001 the gap is 1001 > 1000 and it fires; at exactly 1000
         // it waits for the next call.
         if (System.currentTimeMillis() - buyTime > 1000)
         {
            buyTime = -1;

            // obtainMessage(what, arg1, arg2, obj): what 20017, arg1 1, this panel as object.
            android.os.Message message = ralronia.core.GameView.messageHandler.obtainMessage(
               20017, 1, 0, (Object)this);
            ralronia.core.GameView.messageHandler.sendMessage(message);
         }
      }
      if (shakeStartTime > 0)
      {
         if (System.currentTimeMillis() - shakeStartTime > 300)
         {
            shakeStartTime = -1;

            // arg1 2 tells this post apart from the buy follow-up's arg1 1.
            android.os.Message message = ralronia.core.GameView.messageHandler.obtainMessage(
               20017, 2, 0, (Object)this);
            ralronia.core.GameView.messageHandler.sendMessage(message);
         }
      }
      if (rewardStartTime > 0)
      {
         if (System.currentTimeMillis() - rewardStartTime > 800)
         {
            // Reset before queuing so only one request with code 3 goes out per pulse.
            rewardStartTime = -1;

            //Request for info
            ralronia.core.GameView.addQueuedText(
               ralronia.core.GameState
               .buildRequest(ralronia.core.GameState.player.id, 3, 0));
         }
      }
      // Fires only while animPending is true; once cleared, a stale drawStartTime cannot post
      // again.
      if (drawStartTime > 0 && animPending)
      {
         if (System.currentTimeMillis() - drawStartTime > 300)
         {
            drawStartTime = -1;
            // Cleared before posting, so the next rebuildPanel skips the intro and draws the
            // slots.
            animPending = false;

            // obtainMessage(what, obj) leaves arg1 at 0, which sets this post apart from the arg1
            // 1 and 2 posts above.
            android.os.Message message = ralronia.core.GameView.messageHandler.obtainMessage(
               20017, (Object)this);
            ralronia.core.GameView.messageHandler.sendMessage(message);
         }
      }

   }

   /**
    * Each update runs onShow, which is what advances the four timers.
    */
   @Override
   public final void update()
   {
      onShow();
   }

   /**
    * Does nothing, so any stamps set while hidden still fire at the next onShow or update.
    */
   @Override
   public final void onHide()
   {
   }

   /**
    * Face-down columns with a positive amount in state 1, cleared and refilled by rebuildPanel;
    * ExpandSlotListener swaps their listeners.
    */
   public final java.util.ArrayList      clickableSlots  = new java.util.ArrayList();

}
