/*
 * Click handler that shows or hides the MarketPanel layout with id 100023, doing nothing if the
 * view is not found.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameView;

final class PanelToggleListener implements View.OnClickListener {
   final MarketPanel owner;

   PanelToggleListener(MarketPanel panel) {
      this.owner = panel;
   }

   @Override
   public final void onClick(View clickedView) {
      GameView.playPressAnimation(clickedView, 1.1F);
      LinearLayout layout = (LinearLayout)this.owner.findViewById(100023);
      if(layout != null) {
         // 8 and 4 are GONE and INVISIBLE, so either hidden state turns VISIBLE and only a visible
         // layout is hidden.
         if(layout.getVisibility() != 8 && layout.getVisibility() != 4) {
            layout.setVisibility(View.GONE);
         } else {
            layout.setVisibility(View.VISIBLE);
         }
      }

   }
}
