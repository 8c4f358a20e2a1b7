/*
 * Records the time of any tap on a SkillTipView panel in GameView.lastPressTime and does nothing
 * else.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class PressTimeListener implements View.OnClickListener {
    final SkillTipView owner;

    PressTimeListener(SkillTipView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        GameView.lastPressTime = System.currentTimeMillis();
    }
}
