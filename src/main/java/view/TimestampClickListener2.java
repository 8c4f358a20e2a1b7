package view;

import android.view.View;

import ralronia.core.GameView;

final class TimestampClickListener2 implements View.OnClickListener {

    /** This UnitDetailView. */
    final UnitDetailView owner;

    /**
     * Instantiates a new timestamp click listener2.
     *
     * @param unitDetailView
     *            This UnitDetailView.
     */
    TimestampClickListener2(UnitDetailView unitDetailView) {
        owner = unitDetailView;
    }

    @Override
    public final void onClick(View view) {
        // Only records the press time. The click has no other effect.
        GameView.lastPressTime = System.currentTimeMillis();
    }
}
