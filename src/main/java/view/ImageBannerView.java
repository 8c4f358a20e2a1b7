/*
 * Panel with id 20054 whose entire look is one bitmap set as its background; drawContent, refresh
 * and release do nothing. The constructor also records the bitmap's resource id in the inherited
 * items list. A do-nothing click listener makes the panel clickable, so taps are absorbed by it.
 * show() hands the panel to GameView.showLoading.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import ralronia.core.GameView;
import ralronia.core.ImageLoader;

public final class ImageBannerView extends BasePanel {
	
	public ImageBannerView(Context context) {
		super(context, (short) 20054, true);
		this.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(2130838573)));
		
		this.items.add(Integer.valueOf(2130838573));
		this.setOnClickListener(new NoOpClickListener(this));
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	@Override
	public final void refresh() {
	}

	@Override
	public final void release() {
	}

	@Override
	public final void onShow() {
		refresh();
	}

	@Override
	public final void onHide() {
		release();
	}

	public final void show() {
		GameView.showLoading(this, GameView.context);
	}

}
