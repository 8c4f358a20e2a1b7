/*
 * Starts an AnimationDrawable from the view tree's pre-draw callback, so it runs once its view is
 * about to draw.
 */
package view;

final class AnimationStartListener3
    implements android.view.ViewTreeObserver.OnPreDrawListener
{
    final MatchBoardView panel;
    final android.graphics.drawable.AnimationDrawable ad;
    AnimationStartListener3(MatchBoardView panel, android.graphics.drawable.AnimationDrawable drawable)
    {
        super();
        this.panel = panel;
        ad = drawable;
    }

    public boolean onPreDraw()
    {
        ad.start();

        // True lets the pending draw go ahead.
        return true;
    }
}
