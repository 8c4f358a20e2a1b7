/*
 * Does nothing on tap; setting it makes the overlay clickable, so taps stop there instead of
 * reaching views beneath.
 */
package view;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final AnimatedOverlay owner;

    EmptyClickListener(AnimatedOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
    }
}
