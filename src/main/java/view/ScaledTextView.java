/*
 * TextView with white, anti-aliased, fake-bold text whose size set through setTextSize(unit, size)
 * is always multiplied by ImageRenderer.scale, so the constructors' 28 or 30 px become 42 or 45 at
 * scale 1.5. The String constructors parse the text as HTML and treat null as empty text; the
 * three-argument one takes the size in px.
 */
package view;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import ralronia.core.ImageRenderer;

public class ScaledTextView extends TextView {
	public ScaledTextView(Context context) {
		super(context);
		setTextColor(0xffffffff);
		setTextSize(0, 28F);
		getPaint().setAntiAlias(true);
		getPaint().setFakeBoldText(true);
	}

	public ScaledTextView(Context context, int flag) {
		super(context);
		setTextColor(0xffffffff);
		setTextSize(0, 30F);
		getPaint().setAntiAlias(true);
		getPaint().setFakeBoldText(true);
	}

	public ScaledTextView(Context context, String s) {
		super(context);
		String s1 = s;
		if (s1 == null)
			s1 = "";
		setTextColor(0xffffffff);
		setText(Html.fromHtml(s1));
		setTextSize(0, 28F);
		getPaint().setAntiAlias(true);
		getPaint().setFakeBoldText(true);
	}

	public ScaledTextView(Context context, String s, int flag) {
		super(context);
		String s1 = s;
		if (s1 == null)
			s1 = "";
		setTextColor(0xffffffff);
		setText(Html.fromHtml(s1));
		setTextSize(0, flag);
		getPaint().setAntiAlias(true);
		getPaint().setFakeBoldText(true);
	}

	public void setTextSize(float f) {
		super.setTextSize(f);
	}

	public void setTextSize(int i, float f) {
		// Unit 0, as the constructors pass, is TypedValue.COMPLEX_UNIT_PX.
		super.setTextSize(i, f * ImageRenderer.scale);
	}
}
