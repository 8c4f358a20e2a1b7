package view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ralronia.core.GameView;
import ralronia.core.ImageRenderer;

/**
 * Drawer of the HUD button 800025 (message 20065): a column under the top bar with the entry of
 * the accumulated rewards (20049). A tap anywhere else closes it.
 */
public final class DrawerPanel extends PlainPanel {

	public DrawerPanel(Context context) {
		super(context, (short) 20065, false);
		setBackgroundColor(0);
		setOnClickListener(new MessageClickListener(this));
		LinearLayout column = new LinearLayout(GameView.context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setGravity(Gravity.CENTER_HORIZONTAL);
		column.setBackgroundColor(0x70000000);
		int pad = (int) (10F * ImageRenderer.scale);
		column.setPadding(pad, pad, pad, pad);
		MyImageButton rewards = new MyImageButton(GameView.context, 2130838677, 0, 0, 0);
		rewards.setOnClickListener(new StaminaCheckClickListener(this));
		column.addView(rewards, -2, -2);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, (int) (100F * ImageRenderer.scale), pad, 0);
		addView(column, params);
	}

	/**
	 * What the removal message carries: the drawer itself.
	 */
	public final DrawerPanel getMessageData() {
		return this;
	}

	public final DrawerPanel getContent() {
		return this;
	}
}
