/*
 * Full-screen overlay that plays a frame animation centred in the panel, grants the oldest queued
 * map reward partway through, and then posts its own code, 20056, with itself to
 * GameView.resourceHandler. The constructor adds the ImageView, attaches StartAnimationOnDraw so
 * the frames begin at draw time, and sets EmptyClickListener to absorb taps. onShow handles the
 * timing: its first call stamps startTime, and each later call compares the elapsed time with
 * durationMs. Rewards come from the shared GameState.mapRewards list, and each overlay removes at
 * most one entry.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import ralronia.core.Analytics;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.model.MapTileData;

public final class AnimatedOverlay extends BasePanel {
    /**
     * Zero means not started yet; the first onShow call replaces it with the current time.
     */
    public long startTime = 0L;
    /**
     * Total run time; the reward step fires after half of it, which is 700 ms at the default 1400.
     */
    public long durationMs = 1400L;
    /**
     * Set before the reward is removed, so later onShow calls skip the whole grant block.
     */
    boolean dispatched = false;

    public AnimatedOverlay(Context context) {
        super(context, (short)20056, true);
        this.setBackgroundColor(0);
        this.setOnClickListener(new EmptyClickListener(this));
        ImageView imageView = new ImageView(getContext());
        AnimationDrawable animation = (AnimationDrawable)imageView.getResources().getDrawable(2130968601);
        imageView.setImageDrawable(animation);
        imageView.getViewTreeObserver().addOnPreDrawListener(new StartAnimationOnDraw(this, animation));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(imageView, params);
        Analytics.logEvent(3, 0);
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    @Override
    public final void onShow() {
        if(this.startTime <= 0L) {
            this.startTime = System.currentTimeMillis();
        } else {
            // Grant the pending reward halfway through the animation
            if(!this.dispatched && System.currentTimeMillis() - this.startTime > this.durationMs / 2L) {
                this.dispatched = true;
                // remove(0) takes the oldest entry. Each grant below needs a non-null reward, a
                // non-null player and a positive amount.
                MapTileData reward = (MapTileData)GameState.mapRewards.remove(0);
                if(reward != null && GameState.player != null && reward.coins > 0) {
                    GameState.player.addResource((byte)45, reward.coins);
                }

                if(reward != null && GameState.player != null && reward.exp > 0) {
                    GameState.player.addResource((byte)15, reward.exp);
                }

                if(reward != null && GameState.player != null && reward.honor > 0) {
                    GameState.player.addResource((byte)17, reward.honor);
                }

                // Posted even when the reward or the player is null, and it carries whatever
                // remove(0) returned.
                Message message = GameView.dialogHandler.obtainMessage(20024, reward);
                GameView.dialogHandler.sendMessage(message);
            }

            // This check is independent of the reward block. A first check made at 1500 ms with
            // dispatched still false grants the reward and posts 20056 in the same call.
            if(System.currentTimeMillis() - this.startTime >= this.durationMs) {
                Message message = GameView.resourceHandler.obtainMessage(20056, this);
                GameView.resourceHandler.sendMessage(message);
            }

        }
    }

    @Override
    public final void onHide() {
    }
}
