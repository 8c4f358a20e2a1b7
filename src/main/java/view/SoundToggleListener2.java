/*
 * Click handler that flips the static MarketPanel.paused flag, shared by all MarketPanels, and
 * updates the given image view's background and shows a message to match.
 */
package view;

import android.view.View;
import android.widget.ImageView;

import ralronia.core.GameView;

final class SoundToggleListener2 implements View.OnClickListener {
   final ImageView value;
   final MarketPanel owner;

   SoundToggleListener2(MarketPanel panel, ImageView imageView) {
      this.owner = panel;
      this.value = imageView;
   }

   @Override
   public final void onClick(View clickedView) {
      GameView.playPressAnimation(clickedView, 1.1F);
      // Going from unpaused to paused uses the first image and message; going back uses the second
      // pair.
      if(!MarketPanel.paused) {
         this.value.setBackgroundResource(2130837749);
         GameView.showMessageId(2131099896);
         MarketPanel.paused = true;
      } else {
         this.value.setBackgroundResource(2130837755);
         GameView.showMessageId(2131099897);
         MarketPanel.paused = false;
      }

   }
}
