/*
 * ImageView that draws, over its normal image, the left part of a bitmap as wide as percent,
 * clamped to 0..100 on each draw; percent 40 on a 200-pixel bitmap draws 80 pixels. Bitmaps are
 * loaded once per resource id into the static bitmapCache shared by every instance and scaled to
 * the size of the first view that draws them, so later views of another size reuse that size. A
 * resId of 0 draws nothing extra.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.zendarel.sanguo.uc.MainActivity;

import java.util.HashMap;

import ralronia.core.ImageRenderer;

public final class ProgressImageView extends ImageView {
	public static final HashMap bitmapCache = new HashMap();

	private int resId = 0;
	private float percent = 0.0F;

	public ProgressImageView(Context context, int i, float f) {
		super(context);
		resId = 0;
		percent = 0.0F;
		resId = i;
		percent = f;
	}

	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (percent < 0.0F)
			percent = 0.0F;
		if (percent > 100F)
			percent = 100F;
		if (resId != 0) {
			Bitmap bitmap1 = (Bitmap) bitmapCache.get(resId);
			Bitmap bitmap = bitmap1;
			if (bitmap1 == null) {
				Bitmap bitmap2 = ImageRenderer.loadResourceBitmap(
						MainActivity.resources, resId, 0.0F);
				if (bitmap2 == null)
					return;
				int i = getWidth();
				int j = getHeight();
				int k = bitmap2.getWidth();
				int l = bitmap2.getHeight();
				// The loaded bitmap is recycled only after its scaled copy is in the cache.
				if (i != k || j != l) {
					bitmapCache.put(resId, ImageRenderer.scaleBitmap(bitmap2, i,
							j));
					bitmap2.recycle();
				} else {
					bitmapCache.put(resId, bitmap2);
				}
				bitmap = (Bitmap) bitmapCache.get(resId);
			}
			// draw only the left part of the bitmap, as wide as the percentage
			if (bitmap != null)
				ImageRenderer.drawBitmapRegion(canvas, bitmap, 0, 0, 0, 0,
						(int) ((float) bitmap.getWidth() * percent / 100F),
						bitmap.getHeight());
		}
	}
}
