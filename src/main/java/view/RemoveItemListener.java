/*
 * Click handler that removes one item: after the press animation it asks GameView.showErrorMessage
 * for the item id and, on a non-negative result, drops the item from the Catalog, hides its row,
 * queues a request and stamps Catalog.lastRemoveTime.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.TextUtil;

final class RemoveItemListener implements View.OnClickListener {
   final LinearLayout panel;
   final int itemId;
   final String itemName;
   final MarketPanel owner;

   RemoveItemListener(MarketPanel panel, int id, String name, LinearLayout p) {
      this.owner = panel;
      this.itemId = id;
      this.itemName = name;
      this.panel = p;
   }

   @Override
   public final void onClick(View clickedView) {
      GameView.playPressAnimation(clickedView, 1.1F);
      int remaining = GameView.showErrorMessage(this.itemId, 0);
      // A negative result leaves the catalog, the row and the queue unchanged.
      if(remaining >= 0) {
         Catalog.removeItem(this.itemId);
         this.panel.setVisibility(View.GONE);
         // The request is built only from fixed arguments, so every removal queues the same
         // request whatever the item id.
         GameView.addQueuedText(GameState.buildRequest((byte)1, (byte)0, (byte)0, (byte)100, TextUtil.fromBytes(new byte[]{(byte)0, (byte)0, (byte)0, (byte)1}), false, 0));
         Catalog.lastRemoveTime = System.currentTimeMillis();
      }

   }
}
