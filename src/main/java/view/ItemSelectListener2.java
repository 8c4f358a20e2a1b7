/*
 * Click handler that plays the press animation, then hands its item id and name, fixed at
 * construction, to MarketPanel.showTarget.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class ItemSelectListener2 implements View.OnClickListener {
   final int itemId;
   final String itemName;
   final MarketPanel owner;

   ItemSelectListener2(MarketPanel panel, int id, String name) {
      this.owner = panel;
      this.itemId = id;
      this.itemName = name;
   }

   @Override
   public final void onClick(View clickedView) {
      GameView.playPressAnimation(clickedView, 1.1F);
      this.owner.showTarget(this.itemId, this.itemName);
   }
}
