package view;

import com.zendarel.sanguo.uc.R;
import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.Analytics;
import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;

/**
 * Opens the page from GameState.getPanel() once the daily count and level checks pass.
 */
final class InfoClickListener
    implements android.view.View.OnClickListener
{
    // Outer class reference
    final MatchBoardView panel;

    InfoClickListener(MatchBoardView panel)
    {
        super();
        this.panel = panel;
    }

    public final void onClick(android.view.View v)
    {
        // Apply visual feedback animation (scale up) to the clicked button
        GameView.playPressAnimation(v, 1.1f);

        // Without a hero the click does nothing, not even a message.
        if (GameState.hero != null)
        {
            // Checked before the level, so at a count of two or more the already-viewed message
            // appears even for a hero below level 4.
            if (Catalog.count(GameState.hero.id, Integer.MAX_VALUE, 11) >= 2)
            {
                GameView.showMessageId(R.string.records_already_viewed);
            }
            else
            {
                // Opening needs level 4 or higher.
                if (GameState.hero.level < 4)
                {
                    GameView.showMessageId(R.string.records_not_unlocked);
                }
                else
                {
                    BasePanel bp = GameState.getPanel();
                    MainActivity.gameView.addPanel(bp);

                    Analytics.logEvent(37, 0);
                }
            }
        }
    }
}
