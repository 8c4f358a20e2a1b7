/*
 * Handles a face-down slot with a positive amount in state 1, which addSlot also lists in
 * clickableSlots. If the inventory has room it shows loading over the slot row, queues the request
 * with code 4 and this slot's index, and logs event 37; otherwise it only shows the limit dialog.
 */
package view;

import android.widget.LinearLayout;

final class SlotPurchaseListener
   implements android.view.View.OnClickListener
{
   SlotPurchaseListener(UpgradePanel panel, LinearLayout slot, int index)
   {
      this.panel = panel;
      this.slot = slot;
      this.index = index;
   }

   @Override
   public final void onClick(android.view.View view)
   {
      ralronia.core.GameView.playPressAnimation(view, 1.1f);
      // Same room test as the buy button: 5 items with a limit of 5 gives 6 > 5 and opens the
      // dialog.
      if (ralronia.core.GameState.player.inventory.size() + 1 > ralronia.core.Catalog.getValue(
         5, ralronia.core.GameState.player.level))
      {
         ralronia.core.GameView.showDialogView(new SelectIndexDialog(ralronia.core.GameView.context,
            ralronia.core.Strings.formatString(0x7f0600ab,
               String.valueOf(ralronia.core.Catalog.getValue(5, ralronia.core.GameState.player.level))), panel.type));
      }
      else
      {
         ralronia.core.GameView.showLoading(slot, ralronia.core.GameView.context);

         //Send the request with the selected index
         ralronia.core.GameView.addQueuedText(
            ralronia.core.GameState
            .buildRequest(ralronia.core.GameState.player.id, 4, index));

         //Log
         ralronia.core.Analytics.logEvent(37, 0);
      }
   }

   final UpgradePanel         panel;
   final LinearLayout slot;
   final int          index;
}
