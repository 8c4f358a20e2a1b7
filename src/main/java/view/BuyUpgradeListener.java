/*
 * Handles the buy button in the reward column that UpgradePanel.addSlot builds for state 0. It
 * stops with a message or dialog when a type-0 buy lacks 100 pearls or the inventory is full.
 * Otherwise it disables the button, takes the pearls for type 0, flips every stored slot pair
 * through the panel, stamps panel.buyTime for the panel's onShow timer, logs the event and shows
 * loading over the slot row.
 */
package view;

import android.widget.ImageView;
import android.widget.LinearLayout;

final class BuyUpgradeListener
   implements android.view.View.OnClickListener
{
   BuyUpgradeListener(UpgradePanel panel, byte type, ImageView button, LinearLayout slot)
   {
      this.panel = panel;
      this.type = type;
      this.button = button;
      this.slot = slot;
   }

   @Override
   public final void onClick(android.view.View view)
   {
      ralronia.core.GameView.playPressAnimation(view, 1.1f);
      if (type == 0 &&
         ralronia.core.GameState.player.pearls < 100)
      {
         ralronia.core.GameView.showMessageId(0x7f0604e3);
      }
      else if (ralronia.core.GameState.player.inventory.size() + 1 > ralronia.core.Catalog.getValue(5, ralronia.core.GameState.player.level))
      {
         ralronia.core.GameView.showDialogView(new SelectIndexDialog(ralronia.core.GameView.context,
            ralronia.core.Strings.formatString(0x7f0600ab,
               String.valueOf(ralronia.core.Catalog.getValue(5, ralronia.core.GameState.player.level))), panel.type));
      }
      else
      {
         //Make it so that the purchase can no longer be clicked
         button.setEnabled(false);
         if (type == 0)
         {
            ralronia.core.GameState.player.addResource((byte)16, -100);
         }

         //Loop through all the pairs
         for (int i = 0; i < panel.slotPairs.size(); i++)
         {
            LinearLayout[] pair = (LinearLayout[])panel.slotPairs.get(i);
            // Only complete pairs are flipped: the entry must be a two-element array with both
            // views present.
            if (pair != null && pair.length == 2)
            {
               if (pair[0] != null && pair[1] != null)
               {
                  panel.rotateOutAndShow(pair[0], pair[1]);
               }
            }
         }
         // onShow posts its follow-up message once more than 1000 ms have passed since this stamp.
         panel.buyTime = System.currentTimeMillis();

         //Log the event
         ralronia.core.Analytics.logEvent(39, 0);
         ralronia.core.GameView.showLoading(slot, ralronia.core.GameView.context);
      }
   }

   final UpgradePanel         panel;
   final byte         type;
   final ImageView    button;
      final LinearLayout slot;
}
