/*
 * Handles a click on the face that ExpandSlotListener flips in: it shows loading over that
 * listener's slot row and queues the request with code 4 and its slot index.
 */
package view;

final class ConfirmSlotListener2
   implements android.view.View.OnClickListener
{
   ConfirmSlotListener2(ExpandSlotListener listener)
   {
      this.listener = listener;
   }

   @Override
   public final void onClick(android.view.View view)
   {
      ralronia.core.GameView.playPressAnimation(view, 1.1f);
      ralronia.core.GameView.showLoading(listener.slot, ralronia.core.GameView.context);
      ralronia.core.GameView.addQueuedText(
         ralronia.core.GameState
         .buildRequest(ralronia.core.GameState.player.id, 4, listener.index));
   }

   final ExpandSlotListener listener;
}
