/*
 * Closes a RewardPanel when tapped. After the press animation it sends the panel to the resource
 * handler under the panel's own code 20049.
 */
package view;

import android.view.View;

final class RewardCloseListener implements View.OnClickListener {
    final RewardPanel owner;

    RewardCloseListener(RewardPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ralronia.core.GameView.playPressAnimation(view, 1.1F);
        ralronia.core.GameView.resourceHandler.sendMessage(ralronia.core.GameView.resourceHandler.obtainMessage(20049, this.owner.self()));
    }
}
