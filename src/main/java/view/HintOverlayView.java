package view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import ralronia.core.ImageRenderer;

/**
 * Dark layer over the whole panel with one text line per hint in a centred box. Its owner closes
 * it on a tap.
 */
public final class HintOverlayView extends RelativeLayout {

	public HintOverlayView(Context context, ArrayList hints) {
		super(context);
		setBackgroundColor(0xAF000000);
		CornerFrameLayout box = new CornerFrameLayout(context, 2);
		RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(-2, -2);
		boxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(box, boxParams);
		LinearLayout lines = new LinearLayout(context);
		lines.setOrientation(LinearLayout.VERTICAL);
		lines.setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = (int) (30F * ImageRenderer.scale);
		lines.setPadding(pad, pad, pad, pad);
		box.addView(lines, new RelativeLayout.LayoutParams(-2, -2));
		for (int i = 0; hints != null && i < hints.size(); i++) {
			Object hint = hints.get(i);
			if (hint != null)
				lines.addView(new ScaledTextView(context, String.valueOf(hint), 28), -2, -2);
		}
	}
}
