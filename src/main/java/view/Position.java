/*
 * Holds a mutable x and y pair, set by the constructor, along with its MatchBoardView.
 */
package view;

final class Position
{
    public int x = 0;
    public int y = 0;
    final MatchBoardView panel;

    public Position(MatchBoardView panel, int i, int j)
    {
        super();
        this.panel = panel;

        x = i;
        y = j;
    }
}
