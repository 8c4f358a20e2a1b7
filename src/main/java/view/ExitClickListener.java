/*
 * Closes the unit detail view on tap. It logs an analytics event, plays the press animation and
 * flushes any message held by BasePanel. Only then does it make owner.self() the current panel of
 * the main game view.
 */
package view;

import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.Analytics;
import ralronia.core.GameView;

final class ExitClickListener implements View.OnClickListener {

    /** This UnitDetailView. */
    final UnitDetailView owner;

    /**
     * Instantiates a new exit click listener.
     *
     * @param unitDetailView
     *            This UnitDetailView.
     */
    ExitClickListener(UnitDetailView unitDetailView) {
        owner = unitDetailView;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent(4, 0);
        GameView.playPressAnimation(view, 1.1f);
        BasePanel.flushPendingMessage();
        MainActivity.gameView.setCurrentPanel(owner.self());
    }
}
