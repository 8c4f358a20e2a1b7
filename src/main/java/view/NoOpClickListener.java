/*
 * Click handler that does nothing; installing it on the banner makes the banner clickable so taps
 * stop there.
 */
package view;

import android.view.View;

final class NoOpClickListener implements
		android.view.View.OnClickListener {
	final ImageBannerView banner;

	NoOpClickListener(ImageBannerView banner) {
		this.banner = banner;
	}

	@Override
	public final void onClick(View arg0) {
	}
}
