/*
 * Stacks three centered child layers in a RelativeLayout: a base background, an overlay and a
 * frame animation. Children added later draw over earlier ones, so frontLayer lies at the bottom
 * and animLayer on top. The animation is loaded only by startAnimation and removed by
 * stopAnimation, and every setBackground call made on this view is sent to frontLayer instead.
 */
package view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class LayeredBackgroundLayout extends RelativeLayout {
    public LinearLayout frontLayer = null;
    public LinearLayout midLayer = null;
    public LinearLayout animLayer = null;
    public int backgroundRes = 0;
    public int overlayRes = 0;
    public int animationRes = 0;
    /**
     * Current time in milliseconds taken modulo Integer.MAX_VALUE, which keeps it non-negative and
     * inside int range before the cast.
     */
    public final int instanceId = (int) (System.currentTimeMillis() % 2147483647L);

    public LayeredBackgroundLayout(final Context context, final int baseBg, final int overlayBg, final int frameAnim) {
        super(context);
        this.backgroundRes = baseBg;
        this.overlayRes = overlayBg;
        this.animationRes = frameAnim;
        this.frontLayer = new LinearLayout(context);
        this.animLayer = new LinearLayout(context);
        this.midLayer = new LinearLayout(context);
        LayoutParams front = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        front.addRule(CENTER_IN_PARENT);
        this.addView(this.frontLayer, front);
        LayoutParams mid = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mid.addRule(CENTER_IN_PARENT);
        this.addView(this.midLayer, mid);
        LayoutParams anim = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        anim.addRule(CENTER_IN_PARENT);
        this.addView(this.animLayer, anim);
        // A zero resource id leaves that layer without a background.
        if (baseBg != 0) {
            this.frontLayer.setBackgroundResource(baseBg);
        }
        if (overlayBg != 0) {
            this.midLayer.setBackgroundResource(overlayBg);
        }
    }

    public final void startAnimation() {
        // The drawable is attached first and started from a pre-draw callback, so start runs once
        // the view tree is drawing.
        if (this.animationRes == 0) return;
        AnimationDrawable ad = (AnimationDrawable) this.animLayer.getResources().getDrawable(this.animationRes);
        this.animLayer.setBackgroundDrawable(ad);
        this.getViewTreeObserver().addOnPreDrawListener(new AnimationStartListener5(this, ad));
    }

    public final void stopAnimation() {
        // Clearing the background drops the animation drawable; startAnimation must be called
        // again to show it.
        this.animLayer.setBackgroundDrawable(null);
    }

    public final void setBackgroundColor(int color) {
        this.frontLayer.setBackgroundColor(color);
    }

    public final void setBackgroundDrawable(Drawable drawable) {
        this.frontLayer.setBackgroundDrawable(drawable);
    }

    public final void setBackgroundResource(int resource) {
        this.frontLayer.setBackgroundResource(resource);
    }
}
