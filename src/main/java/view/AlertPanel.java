/*
 * Builds a full-screen translucent panel with the entries as a vertical column of text lines
 * inside a framed, scrollable box.
 */
package view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.model.RewardEntry;

/**
 * List popup (message 20031, GameView.showItemList): one text line per entry in a centred box. A
 * tap closes it.
 */
public final class AlertPanel extends PlainPanel {

	public final ArrayList entries;

	public AlertPanel(Context context, ArrayList entries) {
		super(context, (short) 20031, false);
		this.entries = entries;
		// Black at alpha 0x70, so the screen below stays partly visible.
		setBackgroundColor(0x70000000);
		setOnClickListener(new OverlayRemoveListener(this, 20031));
		LinearLayout lines = new LinearLayout(GameView.context);
		lines.setOrientation(LinearLayout.VERTICAL);
		lines.setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = (int) (30F * ImageRenderer.scale);
		lines.setPadding(pad, pad, pad, pad);
		// A null list gives an empty box rather than an error.
		for (int i = 0; entries != null && i < entries.size(); i++) {
			Object entry = entries.get(i);
			if (entry instanceof RewardEntry) {
				RewardEntry reward = (RewardEntry) entry;
				// The entry's own name wins; otherwise kind 2 or 4 picks a fixed string, and other
				// kinds get no name.
				String name = reward.name != null ? reward.name : reward.kind == 2 ? Strings.get(2131100952)
						: reward.kind == 4 ? Strings.get(2131100954) : null;
				// Text wins over everything. Without it, name "Gold" and amount 5 give "Gold x5";
				// no name (e.g. kind 1) gives "+5".
				entry = reward.text != null ? reward.text : name != null ? name + " x" + reward.amount : "+" + reward.amount;
			}
			// Null entries are skipped; entries that are not RewardEntry show their String.valueOf
			// form.
			if (entry != null)
				lines.addView(new ScaledTextView(GameView.context, String.valueOf(entry), 28), -2, -2);
		}
		ScrollView scroll = new ScrollView(GameView.context);
		scroll.setVerticalScrollBarEnabled(false);
		scroll.addView(lines);
		CornerFrameLayout frame = new CornerFrameLayout(GameView.context, 2);
		frame.addView(scroll, new RelativeLayout.LayoutParams(-2, -2));
		// Width wraps the content, height is fixed at two thirds of the screen (1080 gives 720),
		// so long lists scroll inside the frame.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2,
				ImageRenderer.screenHeight * 2 / 3);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(frame, params);
	}
}
