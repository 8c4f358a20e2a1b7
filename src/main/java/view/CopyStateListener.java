/*
 * Click handler for one market entry: after the press animation it copies the entry's id and name
 * into the owning MarketPanel's selection fields, then calls resetTitle.
 */
package view;

import android.view.View;

import ralronia.core.CardItem;
import ralronia.core.GameView;

final class CopyStateListener implements View.OnClickListener {
   final CardItem item;
   final MarketPanel owner;

   CopyStateListener(MarketPanel panel, CardItem selectedItem) {
      this.owner = panel;
      this.item = selectedItem;
   }

   @Override
   public final void onClick(View clickedView) {
      GameView.playPressAnimation(clickedView, 1.1F);
      this.owner.selectedId2 = this.item.id;
      this.owner.selectedName = this.item.name;
      this.owner.resetTitle();
   }
}
