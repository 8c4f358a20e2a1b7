/*
 * Handles the claim button of a state-2 reward column: it shows loading over the slot row and
 * queues the request with codes 0, 0, the same one rebuildPanel sends when upgradeData is null.
 */
package view;

import android.widget.LinearLayout;

final class ClaimRewardListener
   implements android.view.View.OnClickListener
{
   ClaimRewardListener(UpgradePanel panel, LinearLayout slot)
   {
      this.panel = panel;
      this.slot = slot;
   }

   @Override
   public final void onClick(android.view.View view)
   {
      ralronia.core.GameView.playPressAnimation(view, 1.1f);
      ralronia.core.GameView.showLoading(slot, ralronia.core.GameView.context);
      ralronia.core.GameView.addQueuedText(
         ralronia.core.GameState
         .buildRequest(ralronia.core.GameState.player.id, 0, 0));
   }

   final UpgradePanel        panel;
   final LinearLayout slot;
}
