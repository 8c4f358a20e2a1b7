package view;

import com.zendarel.sanguo.uc.R;

import ralronia.core.Analytics;
import ralronia.core.GameView;
import ralronia.core.Strings;

/**
 * Tile click handler: highlights a group of connected tiles with the same value,
 * or clears the group that is already highlighted.
 */
final class TileClickListener
    implements android.view.View.OnClickListener
{
    final MatchBoardView panel;

    final int row;
    final int col;

    TileClickListener(MatchBoardView panel, int row, int col)
    {
        super();
        this.panel = panel;
        this.row = row;
        this.col = col;
    }

    public final void onClick(android.view.View v)
    {
        // Apply visual feedback animation (scale up) to the clicked button
        GameView.playPressAnimation(v, 1.1f);

        // The group-size text is hidden on every click. It is shown again only when a new group of
        // two or more tiles forms.
        panel.statusView.setVisibility(android.view.View.GONE);

        // Clear previous tile images before highlighting the matched group
        for (int r = 0; r < panel.tileViews.length; r++)
        {
            for (int c = 0; c < panel.tileViews[r].length; c++)
            {
                android.widget.ImageView tile = panel.tileViews[r][c];

                if (tile != null)
                    tile.setImageDrawable(null);
            }
        }

        // A click on a cell of the stored group clears that group. Any other cell, or a click with
        // no group stored, starts a new search.
        if (panel.matchedCells != null && panel.matchedCells.size() > 0 &&
            MatchBoardView.containsCell(panel.matchedCells, row, col))
        {
            // Clicking on a matched tile: disable all tiles and fire off the clear animations
            for (int r = 0; r < panel.tileViews.length; r++)
            {
                for (int c = 0; c < panel.tileViews[r].length; c++)
                {
                    android.widget.ImageView tile = panel.tileViews[r][c];

                    // Every tile is disabled, so no tile takes clicks while the clear animation
                    // plays.
                    if (tile != null)
                        tile.setEnabled(false);
                }
            }

            // Remember when the clear started
            panel.clearTime = System.currentTimeMillis();

            // Highlight each matched tile with the clear animation overlay
            for (int i = 0; i < panel.matchedCells.size(); i++)
            {
                int[] cell = (int[]) panel.matchedCells.get(i);

                // Entries with fewer than two values are skipped, because both a row and a column
                // are needed.
                if (cell != null && cell.length >= 2)
                {
                    // cell[0] is the row and cell[1] the column, matching the {row, col} arrays
                    // built in the search branch.
                    android.widget.ImageView tile = panel.tileViews[cell[0]][cell[1]];

                    if (tile != null)
                    {
                        // start() is deferred to a pre-draw listener, so the animation begins once
                        // the tile is about to be drawn.
                        android.graphics.drawable.AnimationDrawable anim = (android.graphics.drawable.AnimationDrawable)tile.getResources().getDrawable(R.anim.clear_tile_anim);
                        tile.setImageDrawable(anim);
                        tile.getViewTreeObserver().addOnPreDrawListener(
                            new AnimationStartListener(this, anim));
                    }
                }
            }

            // Record the cleared position in session key (encoded as row<<16 | col)
            if (panel.sessionKey == null || panel.sessionKey.length() == 0)
                panel.sessionKey = String.valueOf((row << 16) | (col & 0xffff));
            else
                panel.sessionKey = panel.sessionKey + "," + String.valueOf((row << 16) | (col & 0xffff));
        }
        else
        {
            // Clicking on a non-matched tile: run flood-fill to find adjacent same-color tiles
            java.util.ArrayList<int[]> cells = new java.util.ArrayList<int[]>();
            cells.add(new int[] {row, col});
            // The group is seeded with the clicked cell, and floodFill is given that cell's grid
            // value to match.
            panel.floodFill(cells, panel.grid[row][col]);

            // At least 2 connected tiles of same color required to form a valid match
            if (cells.size() >= 2)
            {
                Analytics.logEvent(10, 0);

                // Stored only for groups of two or more, so the next click on one of these cells
                // takes the clear branch. A lone tile leaves matchedCells as it was.
                panel.matchedCells = cells;

                // Display the group size and its score
                if (panel.statusView != null)
                {
                    int s = MatchBoardView.scoreFor(cells.size());
                    panel.statusView.setText(Strings.getString(R.string.instruction2, String.valueOf(cells.size()), String.valueOf(s)));
                    panel.statusView.setVisibility(android.view.View.VISIBLE);
                }

                // Highlight each tile in the matched group with a hint animation
                for (int i = 0; i < cells.size(); i++)
                {
                    int[] cell = cells.get(i);

                    if (cell != null && cell.length != 0)
                    {
                        // Same row and column layout as the seed {row, col} added above.
                        android.widget.ImageView tile = panel.tileViews[cell[0]][cell[1]];

                        if (tile != null)
                        {
                            android.graphics.drawable.AnimationDrawable anim = (android.graphics.drawable.AnimationDrawable)tile.getResources().getDrawable(R.anim.hint_anim);
                            tile.setImageDrawable(anim);
                            tile.getViewTreeObserver().addOnPreDrawListener(
                                new AnimationStartListener2(this, anim));
                        }
                    }
                }
            }
        }
    }
}
