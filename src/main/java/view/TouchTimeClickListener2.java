/*
 * On each tap it stores System.currentTimeMillis() in GameView.lastPressTime, with no press
 * animation and no message, unlike the other ProfileScreen listeners.
 */
package view;

import android.view.View;
import ralronia.core.GameView;

final class TouchTimeClickListener2 implements View.OnClickListener {
    final ProfileScreen owner;

    TouchTimeClickListener2(ProfileScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        GameView.lastPressTime = System.currentTimeMillis();
    }
}
