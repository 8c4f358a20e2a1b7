/*
 * Click handler for the button the overlay panel adds to itself: it records the press time and
 * makes that OverlayPanelView the game view's current panel.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.GameView;

final class PanelOpenListener implements View.OnClickListener {
   final OverlayPanelView panel;

   PanelOpenListener(OverlayPanelView panelView) {
      this.panel = panelView;
   }

   @Override
   public final void onClick(View clickedView) {
      GameView.lastPressTime = System.currentTimeMillis();
      MainActivity.gameView.setCurrentPanel(panel.asPanel());
   }
}
