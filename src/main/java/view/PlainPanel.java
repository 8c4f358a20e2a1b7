package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Panel that draws nothing itself and does nothing on show and hide unless it overrides them.
 */
public abstract class PlainPanel extends BasePanel {

	public PlainPanel(Context context, short panelId, boolean isMulti) {
		super(context, panelId, isMulti);
	}

	@Override
	public void drawContent(Canvas canvas, Paint paint) {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}
}
