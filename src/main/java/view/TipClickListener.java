/*
 * Shows a help dialog built from a string resource, after turning square brackets into angle
 * brackets.
 */
package view;

import android.view.View;

import ralronia.core.GameView;
import ralronia.core.Strings;

final class TipClickListener implements View.OnClickListener {
    final ChallengePanel panel;

    TipClickListener(final ChallengePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        GameView.playPressAnimation(v, 1.1f);
        String message = Strings.get(2131102273);
        // square brackets stand for markup tags
        message = message.replace("[", "<");
        message = message.replace("]", ">");

        GameView.showDialog(message);
    }
}
