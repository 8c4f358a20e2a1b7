/*
 * Base for centered modal panels. The constructor lays out a full-screen backdrop, a centered
 * framed panel sized from the screen centre, an optional title, a left button and, unless hidden,
 * a right button. The left button reports clicks to this object's own onClick. The right one goes
 * through a close listener that calls postResult, which sends this dialog to the game's resource
 * handler. Drawing and the show and hide hooks are empty, so the dialog is built entirely from
 * child views.
 */
package view;

import com.zendarel.sanguo.uc.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ralronia.core.GameView;
import ralronia.core.ImageRenderer;

// Modal dialog with an optional title; the right-hand button is shown
// only when showCloseButton is set.
public abstract class MessageDialog extends BasePanel implements View.OnClickListener {

	/**
	 * Read by buildLayout, so it must be set before that call, as both constructors do.
	 */
	private String title = null;

	/**
	 * Defaults to true; only the three-argument constructor clears it, before buildLayout reads
	 * it.
	 */
	private boolean showCloseButton = true;

	public MessageDialog(Context ctx, String title) {
		super(ctx, (short) 20010, false);
		this.title = title;
		buildLayout();
	}

	/**
	 * This constructor always hides the right-hand close button.
	 */
	public MessageDialog(Context ctx, String title, boolean noCancel) {
		super(ctx, (short) 20010, false);
		this.title = title;
		this.showCloseButton = false;
		buildLayout();
	}

	private void buildLayout() {

		// Added first so it sits under the panel; being clickable, it catches taps outside the
		// panel and only stamps the press time.
		ImageView imgBg1 = new ImageView(GameView.context);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		imgBg1.setOnClickListener(new DialogTimestampListener(this));
		addView(imgBg1, lp1);

		CornerFrameLayout mainLayer = new CornerFrameLayout(GameView.context, 2);
		// Each side is seven eighths of the centre coordinate, e.g. centerX 400 gives 400 - 50 =
		// 350 pixels wide.
		int width = ImageRenderer.centerX - (ImageRenderer.centerX >> 3);
		int height = ImageRenderer.centerY - (ImageRenderer.centerY >> 3);
		RelativeLayout.LayoutParams llp1 = new RelativeLayout.LayoutParams(width, height);
		llp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mainLayer, llp1);

		// Scaled margin shared by the title and both buttons, e.g. 45 pixels at scale 1.5.
		int pad = (int)(30 * ImageRenderer.scale);

		if (title != null) {
			ScaledTextView txt = new ScaledTextView(GameView.context, title,
					30);
			RelativeLayout.LayoutParams llp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			llp2.setMargins(pad, pad, pad, 0);
			mainLayer.addView(txt, llp2);
		}

		ImageView imgLeft = new ImageView(GameView.context);
		imgLeft.setBackgroundResource(R.drawable.ld);
		// Clicks on the left button go to this dialog's own onClick.
		imgLeft.setOnClickListener(this);
		RelativeLayout.LayoutParams llp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		llp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		llp3.setMargins(pad, 0, 0, pad);
		mainLayer.addView(imgLeft, llp3);

		if (showCloseButton) {
			ImageView imgRight = new ImageView(GameView.context);
			imgRight.setBackgroundResource(R.drawable.rd);
			imgRight.setOnClickListener(new DialogCloseListener(this));
			RelativeLayout.LayoutParams llp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			llp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			llp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			llp4.setMargins(0, 0, pad, pad);
			mainLayer.addView(imgRight, llp4);
		}
	}

	public final void postResult() {
		// The message carries the code 20010, the same number given to the BasePanel constructor,
		// with this dialog as its object.
		Message m = GameView.resourceHandler.obtainMessage(20010, this);
		GameView.resourceHandler.sendMessage(m);
	}

	@Override
	public final void drawContent(Canvas g, Paint p) {
	}

	@Override
	public final BasePanel self() {
		return this;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}
}
