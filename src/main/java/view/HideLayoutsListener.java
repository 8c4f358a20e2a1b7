/*
 * Click handler that hides three LinearLayouts of a MarketPanel in one tap, using GONE so they
 * also give up their layout space.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameView;

final class HideLayoutsListener implements View.OnClickListener {
   final LinearLayout firstPanel;
   final LinearLayout secondPanel;
   final LinearLayout thirdPanel;
   final MarketPanel owner;

   HideLayoutsListener(MarketPanel panel, LinearLayout first, LinearLayout second, LinearLayout third) {
      this.owner = panel;
      this.firstPanel = first;
      this.secondPanel = second;
      this.thirdPanel = third;
   }

   @Override
   public final void onClick(View clickedView) {
      // Only records the shared press time; unlike most market listeners here, it plays no press
      // animation.
      GameView.lastPressTime = System.currentTimeMillis();
      this.firstPanel.setVisibility(View.GONE);
      this.secondPanel.setVisibility(View.GONE);
      this.thirdPanel.setVisibility(View.GONE);
   }
}
