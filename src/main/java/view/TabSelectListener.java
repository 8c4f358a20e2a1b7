/*
 * Click handler shared by three tab views, told apart by view ids 10000000, 10000001 and 10000002,
 * which set the owner's mode to 1, 2 and 3.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class TabSelectListener implements View.OnClickListener {
   final MarketPanel owner;

   TabSelectListener(MarketPanel panel) {
      this.owner = panel;
   }

   @Override
   public final void onClick(View clickedView) {
      GameView.playPressAnimation(clickedView, 1.1F);
      if(clickedView != null) {
         // Any other id, or a null view, changes nothing.
         if(clickedView.getId() == 10000000) {
            // A tap is skipped when owner.counterLimit already equals the tab id; otherwise mode
            // is set first, then selectTab and buildInputRow run.
            if(this.owner.counterLimit != clickedView.getId()) {
               this.owner.mode = 1;
               this.owner.selectTab(clickedView.getId());
               this.owner.buildInputRow();
            }
         } else if(clickedView.getId() == 10000001) {
            if(this.owner.counterLimit != clickedView.getId()) {
               this.owner.mode = 2;
               this.owner.selectTab(clickedView.getId());
               this.owner.buildInputRow();
            }
         } else if(clickedView.getId() == 10000002) {
            if(this.owner.counterLimit != clickedView.getId()) {
               this.owner.mode = 3;
               this.owner.selectTab(clickedView.getId());
               this.owner.buildInputRow();
            }
         }
      }

   }
}
