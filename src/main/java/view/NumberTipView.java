/*
 * Builds a tappable tip panel: a column pinned to the top centre, ImageRenderer.centerX wide,
 * holding a title image and a padded box with a number drawn as images above a text line. The
 * constructor renders the number once through renderNumber, and taps are handled by
 * NumberTipClickListener.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ralronia.core.GameView;
import ralronia.core.ImageRenderer;

public final class NumberTipView extends BasePanel {

	public NumberTipView(Context context, int number, String text) {
		super(context, (short) 20037, false);
		// The listener goes on the whole panel, so a tap anywhere on it is handled.
		setOnClickListener(new NumberTipClickListener(this));
		LinearLayout linearLayout = new LinearLayout(GameView.context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(
				ImageRenderer.centerX, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParam1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(linearLayout, layoutParam1);
		ImageView title0 = new ImageView(GameView.context);
		title0.setBackgroundResource(2130838757);
		linearLayout.addView(title0);

		// One 20-unit scaled padding is shared by the box's sides and all four sides of the text.
		int padding = (int) (ImageRenderer.scale * 20.0f);
		LinearLayout containLayout = new LinearLayout(GameView.context);
		containLayout.setPadding(padding, 0, padding, 0);
		containLayout.setOrientation(LinearLayout.VERTICAL);
		containLayout.setBackgroundResource(2130839055);
		linearLayout.addView(containLayout);
		LinearLayout numberLayout = new LinearLayout(GameView.context);
		numberLayout.setGravity(Gravity.CENTER);
		containLayout.addView(numberLayout);
		renderNumber(numberLayout, number);

		// text1
		ScaledTextView text1 = new ScaledTextView(GameView.context,
				text, 30);
		text1.setPadding(padding, padding, padding, padding);
		containLayout.addView(text1);

	}

	// shows the number as digit images between a leading and a trailing image
	private synchronized void renderNumber(LinearLayout container, int number) {
		// A null container is ignored, and a negative number leaves the container cleared and
		// empty. Otherwise it holds one view per digit plus the two end images: 305 gives leading,
		// 3, 0, 5, trailing, five views in all.
		if (container != null) {
			container.removeAllViews();
			if (number >= 0) {
				ImageView score = new ImageView(GameView.context);
				score.setBackgroundResource(2130838754);
				container.addView(score);
				char[] numChars = String.valueOf(number).toCharArray();
				for (int i = 0; i < numChars.length; i++) {
					// Digit images are picked per character; the ids for 2 and 3 are not
					// consecutive, so the switch cannot be replaced by adding the digit to a base
					// id.
					int num = 2130839092;
					switch (numChars[i]) {
					case '0':
						num = 2130839092;
						break;
					case '1':
						num = 2130839093;
						break;
					case '2':
						num = 2130839094;
						break;
					case '3':
						num = 2130839097;
						break;
					case '4':
						num = 2130839098;
						break;
					case '5':
						num = 2130839099;
						break;
					case '6':
						num = 2130839100;
						break;
					case '7':
						num = 2130839101;
						break;
					case '8':
						num = 2130839102;
						break;
					case '9':
						num = 2130839103;
						break;
					}
					ImageView numImage = new ImageView(GameView.context);
					numImage.setBackgroundResource(num);
					container.addView(numImage);
				}
				ImageView third = new ImageView(GameView.context);
				third.setBackgroundResource(2130839091);
				container.addView(third);
			}
		}
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}
}
