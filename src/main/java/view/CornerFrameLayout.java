/*
 * Builds a framed RelativeLayout whose colour and frame pieces are picked by theme 0, 1 or 2. Four
 * corner images get fixed ids 801001 to 801004 and are pinned to the parent's corners. Four edge
 * images then stretch between those corners through RIGHT_OF, LEFT_OF, BELOW and ABOVE rules.
 * Corners use setImageResource and keep their natural size, while edges use setBackgroundResource
 * so the drawable stretches across the span. The corners must be added before the edges, because
 * the edges' rules refer to the corner ids.
 */
package view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendarel.sanguo.uc.R;
import ralronia.core.GameView;

public final class CornerFrameLayout extends RelativeLayout
{
	public CornerFrameLayout(Context context, int theme)
	{
		super(context);
		
		// Theme 0, and any theme other than 1 or 2, keeps this opaque colour. Theme 2 is theme 1's
		// colour with alpha 0xe5, so the panel shows slightly through.
		int color = 0xff547ca5;
		if (theme == 0)
			color = 0xff547ca5;
		else if (theme == 1)
			color = 0xff3a384b;
		else if (theme == 2)
			color = 0xe53a384b;
		
		this.setBackgroundColor(color);
		
		ImageView imageView = null;
		LayoutParams lp = null;

		// The top-left corner has no rules, so RelativeLayout places it at the parent's top-left.
		// Its id is what the top and left edges anchor to.
		imageView = new ImageView(GameView.context);
		imageView.setId(801001);
		int resId = R.drawable.ui_fr_1_1;
		if (theme == 0)
			resId = R.drawable.ui_fr_1_1;
		else if (theme == 1)
			resId = R.drawable.ui_2_3_1_1;
		else if (theme == 2)
			resId = R.drawable.ui_3_3_1_1;
		imageView.setImageResource(resId);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		addView(imageView, lp);
		
		// Top-right corner. resId is only reassigned for themes 0 to 2, so it must not be read
		// before one of those branches runs for the intended theme.
		imageView = new ImageView(GameView.context);
		imageView.setId(801002);
		if (theme == 0)
			resId = R.drawable.ui_fr_1_2;
		else if (theme == 1)
			resId = R.drawable.ui_2_3_1_2;
		else if (theme == 2)
			resId = R.drawable.ui_3_3_1_2;
		imageView.setImageResource(resId);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		addView(imageView, lp);
		
		// Bottom-right corner, pinned by both the right and bottom alignment rules.
		imageView = new ImageView(GameView.context);
		imageView.setId(801003);
		if (theme == 0)
			resId = R.drawable.ui_fr_1_3;
		else if (theme == 1)
			resId = R.drawable.ui_2_3_1_3;
		else if (theme == 2)
			resId = R.drawable.ui_3_3_1_3;
		imageView.setImageResource(resId);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(imageView, lp);
		
		// Bottom-left corner. Only ALIGN_PARENT_BOTTOM is needed, since left is RelativeLayout's
		// default.
		imageView = new ImageView(GameView.context);
		imageView.setId(801004);
		if (theme == 0)
			resId = R.drawable.ui_fr_1_4;
		else if (theme == 1)
			resId = R.drawable.ui_2_3_1_4;
		else if (theme == 2)
			resId = R.drawable.ui_3_3_1_4;
		imageView.setImageResource(resId);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(imageView, lp);
		
		// Top edge: FILL_PARENT width bounded by RIGHT_OF the top-left corner and LEFT_OF the
		// top-right corner. It therefore fills exactly the gap between them, and its background
		// drawable stretches to that width.
		imageView = new ImageView(GameView.context);
		resId = R.drawable.ui_fr_2_1;
		if (theme == 0)
			resId = R.drawable.ui_fr_2_1;
		else if (theme == 1)
			resId = R.drawable.ui_2_3_2_1;
		else if (theme == 2)
			resId = R.drawable.ui_3_3_2_1;
		imageView.setBackgroundResource(resId);
		lp = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RIGHT_OF, 801001);
		lp.addRule(LEFT_OF, 801002);
		addView(imageView, lp);
		
		// Right edge: FILL_PARENT height clipped between the top-right and bottom-right corners.
		imageView = new ImageView(GameView.context);
		if (theme == 0)
			resId = R.drawable.ui_fr_2_2;
		else if (theme == 1)
			resId = R.drawable.ui_2_3_2_2;
		else if (theme == 2)
			resId = R.drawable.ui_3_3_2_2;
		imageView.setBackgroundResource(resId);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(BELOW, 801002);
		lp.addRule(ABOVE, 801003);
		addView(imageView, lp);
		
		// Bottom edge: it spans from the bottom-left corner to the bottom-right corner along the
		// parent's bottom.
		imageView = new ImageView(GameView.context);
		if (theme == 0)
			resId = R.drawable.ui_fr_2_3;
		else if (theme == 1)
			resId = R.drawable.ui_2_3_2_3;
		else if (theme == 2)
			resId = R.drawable.ui_3_3_2_3;
		imageView.setBackgroundResource(resId);
		lp = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(RIGHT_OF, 801004);
		lp.addRule(LEFT_OF, 801003);
		addView(imageView, lp);
		
		// Left edge: it sits at the default left position, between the top-left and bottom-left
		// corners.
		imageView = new ImageView(GameView.context);
		if (theme == 0)
			resId = R.drawable.ui_fr_2_4;
		else if (theme == 1)
			resId = R.drawable.ui_2_3_2_4;
		else if (theme == 2)
			resId = R.drawable.ui_3_3_2_4;
		imageView.setBackgroundResource(resId);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		lp.addRule(BELOW, 801001);
		lp.addRule(ABOVE, 801004);
		addView(imageView, lp);
	}
}
