/*
 * Applies one appearance cell's choice, then rebuilds the whole panel to show it. index is the
 * even offset into NameGenPanel.buttonCells, so index 4 sets level 2 and side 0.
 */
package view;

import android.view.View;

import ralronia.core.Analytics;

final class CellClickListener2 implements View.OnClickListener {
    final NameGenPanel owner;
    final int index;

    CellClickListener2(NameGenPanel panel, int cellIndex) {
        super();
        owner = panel;
        index = cellIndex;
    }

    @Override
    public final void onClick(View v) {
        Analytics.logEvent(4, 0);
        owner.level = (byte) NameGenPanel.buttonCells[index];
        owner.side = (byte) NameGenPanel.buttonCells[(index + 1)];

        owner.buildLayout();
    }
}
