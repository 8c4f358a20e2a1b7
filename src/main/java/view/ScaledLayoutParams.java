package view;

import android.widget.RelativeLayout;

import ralronia.core.ImageRenderer;

public final class ScaledLayoutParams extends RelativeLayout.LayoutParams {
	// Non-negative sizes are scaled; MATCH_PARENT and WRAP_CONTENT pass through.
	public ScaledLayoutParams(int width, int height) {
		super(width >= 0 ? ImageRenderer.scaleToPixels(width) : width,
				height >= 0 ? ImageRenderer.scaleToPixels(height) : height);
	}

	/**
	 * Width and height are used as given, without scaling.
	 */
	public ScaledLayoutParams(int width, int height, boolean unscaled) {
		super(width, height);
	}

	// Sets margins in pixels without scaling; the bottom margin is always zero.
	public final void setRawMargins(int left, int top,
			int right, int bottom, boolean flag) {
		super.setMargins(left, top, right, 0);
	}

	@Override
	public final void setMargins(int left, int top, int right, int bottom) {
		// Scales all four margins, so setMargins callers pass layout units. setRawMargins reaches
		// the unscaled parent method instead.
		super.setMargins(ImageRenderer.scaleToPixels(left),
				ImageRenderer.scaleToPixels(top),
				ImageRenderer.scaleToPixels(right),
				ImageRenderer.scaleToPixels(bottom));
	}
}
