/*
 * Loading overlay: a translucent box centred near the top holds a frame animation and the title
 * text, and it enters with a 2000 ms overshoot animation. AnimationChainListener then puts a
 * delayed exit animation on the same box. When that exit animation ends, AnimationDoneListener
 * posts message 20029 with this panel to GameView.resourceHandler, the same code passed to the
 * superclass here. drawContent, onShow and onHide are empty, so all display comes from the child
 * views.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class LoadingPanel extends BasePanel {

	private String title = null;

	public LoadingPanel(Context c, String title) {
		super(c, (short) 20029, false);
		setBackgroundColor(0);

		this.title = title;
		LinearLayout ln = new LinearLayout(ralronia.core.GameView.context);
		// Semi-transparent black behind the box, while the panel background itself is fully
		// transparent.
		ln.setBackgroundColor(0x70000000);
		ln.setGravity(Gravity.CENTER_VERTICAL);
		float scale = ralronia.core.ImageRenderer.scale;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, (int) (10 * ralronia.core.ImageRenderer.scale), 0, 0);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(ln, lp);
		ImageView iv = new ImageView(ralronia.core.GameView.context);
		AnimationDrawable loadingAinmations = (AnimationDrawable) iv
				.getResources().getDrawable(2130968582);
		iv.setImageDrawable(loadingAinmations);
		final AnimationDrawable ad = loadingAinmations;
		// The frames start from a pre-draw callback, so they begin once the image is about to be
		// drawn.
		ViewTreeObserver.OnPreDrawListener startAnimListener = new FrameStartListener(this, ad);
		iv.getViewTreeObserver().addOnPreDrawListener(startAnimListener);

		ln.addView(iv);
		ScaledTextView tv = new ScaledTextView(ralronia.core.GameView.context,
				this.title, 32);
		// Caps the text at three quarters of the screen width: a screen 800 pixels wide gives 800
		// - 200 = 600.
		tv.setMaxWidth(ralronia.core.ImageRenderer.screenWidth
				- (ralronia.core.ImageRenderer.screenWidth >> 2));
		ln.addView(tv);
		Animation animation = AnimationUtils.loadAnimation(
				ralronia.core.GameView.context, 2130968609);
		animation.setDuration(2000);
		animation.setInterpolator(new OvershootInterpolator());
		ln.setAnimation(animation);
		// This listener links the end of the entry animation to the exit stage.
		animation.setAnimationListener(new AnimationChainListener(this, ln));
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

}
