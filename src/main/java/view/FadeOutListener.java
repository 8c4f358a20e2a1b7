/*
 * Waits for an animation to finish, then posts message 20030 to GameView.messageHandler, with arg1
 * set to 2 and the panel's self() as the object. The start and repeat callbacks do nothing.
 */
package view;

import ralronia.core.GameView;

/**
 * Animation listener that posts the panel to the message handler when the animation ends.
 */
final class FadeOutListener
    implements android.view.animation.Animation.AnimationListener
{
    final MatchBoardView panel;

    FadeOutListener(MatchBoardView panel)
    {
        super();
        this.panel = panel;
    }

    public final void onAnimationEnd(android.view.animation.Animation a)
    {
        // self() is read when the animation ends, not when the listener is constructed.
        android.os.Message msg = GameView.messageHandler.obtainMessage(20030,
            2, 0, panel.self());
        GameView.messageHandler.sendMessage(msg);
    }

    public final void onAnimationRepeat(android.view.animation.Animation a)
    {}
    public final void onAnimationStart(android.view.animation.Animation a)
    {}
}
