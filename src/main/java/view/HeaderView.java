/*
 * A panel that draws nothing and does nothing on show; its only work is in onHide, which sets
 * every view, text and number field it holds back to null so the panel drops them when hidden.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class HeaderView extends BasePanel {

	Context context;
	TextView title;
	PanelView panela;
	ImageView iconA;
	ScrollView scroller;
	RelativeLayout container;
	String[] labels;
	public int[] values;
	private Object edit;

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		HeaderView.this.container = null;
		context = null;
		title = null;
		panela = null;
		iconA = null;
		container = null;
		scroller = null;
		labels = null;
		edit = null;
		values = null;
	}

	/**
	 * Calls BasePanel with a null context, a zero short id and false; the constructor assigns none
	 * of the fields, so they start null.
	 */
	protected HeaderView() {
		super(null, (short) 0, false);
	}

}
