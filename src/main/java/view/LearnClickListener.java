/*
 * On click, runs three checks in order: the hero's energy must be at least level, the daily count
 * must be below the limit for the hero's level, and the command must not return a negative result.
 * Only after all three pass does it bump the count, queue and flush the command, deduct level and
 * call panel.showDialog.
 */
package view;

import com.zendarel.sanguo.uc.R;

import ralronia.core.Catalog;
import ralronia.core.Command;
import ralronia.core.GameState;
import ralronia.core.GameView;

/**
 * Button that spends the given amount of energy, within the daily limit.
 */
final class LearnClickListener
    implements android.view.View.OnClickListener
{
    // -- Outer class reference --
    final MatchBoardView panel;

    /**
     * level is the cost of the action. It is compared with hero.energy and later deducted.
     */
    final int level;

    LearnClickListener(MatchBoardView panel, int level)
    {
        super();

        this.panel = panel;
        this.level = level;
    }

    public final void onClick(android.view.View view)
    {
        // Apply visual feedback animation (scale up) to the clicked button
        GameView.playPressAnimation(view, 1.1f);

        if (GameState.hero.energy < level)
        {
            GameView.showDialogView(new SelectIndexDialog(GameView.context, panel.type));

            return;
        }

        if (Catalog.count(GameState.dailyCount, Integer.MAX_VALUE, 20) >= Catalog.getValue(20, GameState.hero.level))
        {
            GameView.showMessageId(R.string.learn_daily_limit);

            return;
        }

        Command cmd = Command.create(GameState.hero.id, Integer.MAX_VALUE, (short)11);

        // execute runs before the daily count is updated, so a failed attempt does not use up the
        // daily allowance.
        if (cmd.execute() < 0)
        {
            GameView.showMessageId(R.string.insufficient_lesson_fee);

            return;
        }

        Catalog.update(GameState.dailyCount, Integer.MAX_VALUE, 20);
        Command.queue.addElement(cmd);
        GameState.flushCommands(true, (byte)4);

        // For example, a level of 3 passes -3 with kind 15.
        GameState.hero.addResource((byte)15, -level);

        panel.showDialog();
    }
}
