package view;

/**
 * Removes the given view when the animation ends and shows the saved number again.
 */
final class RemoveViewListener
    implements android.view.animation.Animation.AnimationListener
{
    final MatchBoardView panel;

    /**
     * The view removed from the panel once the animation completes.
     */
    final android.widget.LinearLayout l;

    RemoveViewListener(MatchBoardView panel, android.widget.LinearLayout layout)
    {
        super();

        this.panel = panel;
        this.l = layout;
    }

    public final void onAnimationEnd(android.view.animation.Animation a)
    {
        // The layout is removed first, then the saved score is shown again. Both happen only when
        // the animation ends.
        panel.self().removeView(l);
        panel.showNumber(panel.savedScoreView, panel.savedScore);
    }

    public final void onAnimationRepeat(android.view.animation.Animation a)
    {}
    public final void onAnimationStart(android.view.animation.Animation a)
    {}
}
