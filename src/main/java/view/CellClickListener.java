/*
 * Handles a tap on one player slot cell. After a lock check, a first tap selects the slot, a
 * second tap on the same slot clears the choice, and a second tap on another slot sends a move;
 * the slot column is then rebuilt.
 */
package view;

import android.view.View;
import android.widget.LinearLayout;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Lineup;

final class CellClickListener
    implements android.view.View.OnClickListener
{

    CellClickListener(GridPanel gridpanel, int i, LinearLayout linearlayout)
    {
        panel = gridpanel;
        index = i;
        grid = linearlayout;
    }

    public final void onClick(View view)
    {
        GameView.playPressAnimation(view, 1.1F);

        if(GameState.player == null)
        {
            return;
        }
        Lineup rule = GameState.player.getLineup();

        // A slot the lineup keeps locked only shows a message, and the current selection is left
        // as it was.
        if(rule != null && !rule.isSlotUnlocked(index))
        {
            GameView.showMessageId(2131101034);
            return;
        }
        int[] slots = GameState.player.slots;

        if(index >= 0 && index < slots.length && GameState.player.canUseSlot(index))
        {
            // first tap selects, second tap on another cell moves between the two
            if(panel.selectedIndex < 0)
                panel.selectedIndex = index;
            else
            if(panel.selectedIndex == index)
                panel.selectedIndex = -1;
            else
            {
                // Example: tapping slot 2 then slot 7 sends a move from 2 to 7 and clears the
                // selection; the byte casts keep indexes up to 127 unchanged.
                GridPanel.sendMove((byte)panel.selectedIndex, (byte)index);
                panel.selectedIndex = -1;
            }
            // The column is rebuilt even when only the selection changed, so the highlighted
            // background follows selectedIndex.
            panel.refreshCells(grid);
        }
    }

    final GridPanel panel;
    final int index;
    final LinearLayout grid;
}
