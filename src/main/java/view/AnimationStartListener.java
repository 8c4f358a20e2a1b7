package view;

/**
 * Starts the clear animation when a tile is about to be drawn.
 */
final class AnimationStartListener
    implements android.view.ViewTreeObserver.OnPreDrawListener
{
    // -- Outer class reference --
    final TileClickListener tileListener;

    final android.graphics.drawable.AnimationDrawable ad;

    AnimationStartListener(TileClickListener tileListener,
        android.graphics.drawable.AnimationDrawable drawable)
    {
        super();
        this.tileListener = tileListener;
        this.ad = drawable;
    }

    /**
     * Runs before every draw of the tile, not just the first, because the listener is never
     * removed.
     */
    public boolean onPreDraw()
    {
        ad.start();

        // Returning true lets the frame draw. start() is called again on each later pre-draw pass.
        return true;
    }
}
