/*
 * A RelativeLayout used as an image button that holds a background id plus pressed, animation and
 * disabled ids, set by the constructors or parsed from layout attributes. startAnimation adds a
 * child image built from aniId: a plain image for one id, otherwise an AnimationDrawable whose
 * start is handed to a pre-draw listener. stopAnimation clears the flag and removes all children.
 * Each touch stores the current time in GameView.lastPressTime, and lifting the finger stops any
 * animation.
 */
package view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ralronia.core.GameView;
import ralronia.core.TextUtil;

public class MyImageButton extends RelativeLayout {
	/**
	 * Zero means unset; the id constructors apply the background only when it is nonzero.
	 */
	public int pressedId = 0, backgroundId = 0, disableId = 0, aniId = 0;
	
	/**
	 * Keeps startAnimation from adding a second overlay while one is already shown.
	 */
	private boolean animating = false;

	public MyImageButton(Context context, int backgroundID) {
		super(context);
		backgroundId = backgroundID;
		pressedId = 0;
		aniId = 0;
		disableId = 0;
		if(backgroundId != 0) {
			setBackgroundResource(backgroundId);
		}
	}
	
	public MyImageButton(Context context, int backgroundID, int pressResID, int anID, int disableID) {
		super(context);
		backgroundId = backgroundID;
		pressedId = pressResID;
		aniId = anID;
		disableId = disableID;
		if(backgroundId != 0) {
			setBackgroundResource(backgroundId);
		}
	}

	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		pressedId = 0;
		backgroundId = 0;
		disableId = 0;
		aniId = 0;
		int cnt = attrs.getAttributeCount();
		for (int i = 0; i < cnt; i++) {
			if ("pressedID".equals(attrs.getAttributeName(i))) {
				String value = attrs.getAttributeValue(i);
				if(value != null && value.length() > 1) {
					value = value.substring(1);
					pressedId = TextUtil.toInt(value, pressedId);
				}
			} else if ("src".equals(attrs.getAttributeName(i))) {
				String value = attrs.getAttributeValue(i);
				if(value != null && value.length() > 1) {
					value = value.substring(1);
					backgroundId = TextUtil.toInt(value, backgroundId);
				}
			} else if ("disableID".equals(attrs.getAttributeName(i))) {
				String value = attrs.getAttributeValue(i);
				if(value != null && value.length() > 1) {
					value = value.substring(1);
					disableId = TextUtil.toInt(value, disableId);
				}
			} else if ("aniID".equals(attrs.getAttributeName(i))) {
				String value = attrs.getAttributeValue(i);
				if(value != null && value.length() > 1) {
					value = value.substring(1);
					aniId = TextUtil.toInt(value, aniId);
				}
			}
		}
	}
	
	public final void startAnimation() {
		if(aniId != 0 && !animating) {
			// Removes every child view, not just an earlier overlay, before the new image is
			// added.
			stopAnimation();
			animating = true;
			// this drawable is shown as is; any other id is expected to be an AnimationDrawable
			if(aniId == 2130839019) {
				ImageView image = new ImageView(GameView.context);
				image.setBackgroundResource(aniId);
				addView(image, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			} else {
				AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(aniId);
				ImageView image = new ImageView(GameView.context);
				image.setBackgroundDrawable(anim);
				// The drawable is handed to a pre-draw listener on this view rather than started
				// here.
				getViewTreeObserver().addOnPreDrawListener(new ButtonAnimationStartListener(this, anim));
				addView(image, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}

	public final void stopAnimation() {
		animating = false;
		removeAllViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		GameView.lastPressTime = System.currentTimeMillis();
		// The superclass runs first so normal touch and click handling still happens; returning
		// true afterwards consumes every event.
		super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(pressedId != 0) {
			}
			break;
		case MotionEvent.ACTION_UP:
			stopAnimation();
			break;
		}
		return true;
	}
}
