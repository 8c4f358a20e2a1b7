/*
 * Shows the update dialog as a panel whose inner contentLayout is cleared and rebuilt for each
 * state. handleMessage picks the state from a command number: animated waiting text, a forced-exit
 * notice, offers to start a download sized by GameView.apkPending or GameView.resPending, download
 * progress, pop-up messages, or animated progress dots. The button listeners in this package set
 * the static fields cleanedSize, cleanMode and isRunning before calling showProgress. The finished
 * flag, set by the final screens, keeps showLoadingDots from painting over them.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.Html;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zendarel.sanguo.uc.MainActivity;

import java.text.DecimalFormat;

import ralronia.core.ImageLoader;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.info.VersionInfo;

public final class MemoryCleanDialog extends BasePanel {
	public static long     totalBytes;
	/**
	 * Bytes of the running download so far, next to totalBytes; both stay 0 while nothing downloads.
	 */
	public static long     downloaded;
	/**
	 * Set once the no-network prompt of the update state has been shown.
	 */
	public static boolean  promptShown;
	public static int      progressStep;
	public static long     elapsedTicks;
	public static int      percentDone;
	/**
	 * Size in bytes of the download in progress, set by the clean listeners. showProgress divides
	 * it by 1024 to get the KB total and the percent.
	 */
	public static int      cleanedSize;
	/**
	 * A value of 1 makes showProgress show the patch level under title 2131101508. Any other value
	 * shows the new APK version under title 2131101509.
	 */
	public static int      cleanMode;
	/**
	 * While true, showProgress returns without redrawing anything.
	 */
	public static boolean  isRunning;
	RelativeLayout contentLayout = null;
	/**
	 * Set by the clean listeners when a download starts. showProgress derives the transfer rate
	 * from the time since this value.
	 */
	public long            startTime;

	long                   bytesLoaded;
	long                   maxProgress;
	int                    tickCount;
	long                   lastFrameTime;

	/**
	 * Set by the storage offers and the exit notice. Once set, showLoadingDots returns without
	 * drawing, but showPreparingText does not check it.
	 */
	boolean                finished;

	/**
	 * The dot count shown is dotCounter mod 7, so 0 to 6 dots. The counter advances once every 4
	 * redraws through dotFrameCountdown.
	 */
	long                   dotCounter;
	int                    dotFrameCountdown;
	/**
	 * Time of the last message posted by onShow; starting at 0 makes the first onShow call post at
	 * once.
	 */
	long                   lastRefreshTime;
	/**
	 * Cycles 0 to 3 and sets how many " ." groups refreshProgressText appends.
	 */
	int                    stepCounter;

	// Formats a packed version (high 16 bits major, low 16 bits minor) as "major.minor".
	public static String formatVersion(int version) {
		// For example 0x00020003 (131075) gives "2.3".
		return (version >> 16 & 0xFFFF) + "." + (version & 0xFFFF);
	}

	/**
	 * Replaces the content with the offer for the APK update. It shows the size in MB with up to
	 * two decimals, the current version, a button wired to CleanClickListener and a close button
	 * wired to QuitClickListener.
	 */
	private void showStorageInfo() {
		finished = true;
		contentLayout.removeAllViews();
		// Example: apkPending 5,500,000 bytes gives totalKB 5371, and 5371 / 1024 formats as
		// "5.25".
		long totalKB = GameView.apkPending / 1024;
		String sizeStr = String.valueOf(new DecimalFormat("#.##").format(totalKB / 1024.0D));
		String versionStr = VersionInfo.getVersion();
		String msg = Strings.format(2131101483, TextUtil.emphasize(sizeStr), TextUtil.highlight(versionStr));

		ScaledTextView info = new ScaledTextView(GameView.context, msg);
		ScaledLayoutParams lp = new ScaledLayoutParams(-2, -2);
		lp.setMargins(50, 30, 0, 0);
		contentLayout.addView(info, lp);

		MyImageButton cleanBtn = new MyImageButton(GameView.context, 2130839047);
		lp = new ScaledLayoutParams(-2, -2);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.setMargins(20, 0, 0, 15);
		contentLayout.addView(cleanBtn, lp);

		// The KB total becomes the listener's threshold for the free-space check.
		cleanBtn.setOnClickListener(new CleanClickListener(this, totalKB));

		MyImageButton closeBtn = new MyImageButton(GameView.context, 2130839048);
		lp = new ScaledLayoutParams(-2, -2);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.setMargins(0, 0, 20, 15);
		contentLayout.addView(closeBtn, lp);

		closeBtn.setOnClickListener(new QuitClickListener(this));
	}

	/**
	 * Redraws a centred waiting label followed by 0 to 6 dots. The dots only move when the method
	 * is called again, through command 1.
	 */
	private void showLoadingDots() {
		if (finished) return;
		contentLayout.removeAllViews();

		StringBuffer dots = new StringBuffer();
		// Example: dotCounter 9 gives 9 mod 7 = 2 dots.
		int count = (int)(dotCounter % 7L);
		for (int i = 0; i < count; i++) {
			dots.append(".");
		}

		if (dotCounter >= Long.MAX_VALUE) {
			dotCounter = 0L;
		}

		// The count is read before the countdown, so starting from 4, calls 1 to 4 show no dots
		// and calls 5 to 8 show one.
		dotFrameCountdown--;
		if (dotFrameCountdown <= 0) {
			dotFrameCountdown = 4;
			dotCounter += 1L;
		}

		String text = Strings.get(2131101458) + dots.toString();
		ScaledTextView label = new ScaledTextView(GameView.context, text, 30);
		ScaledLayoutParams lp = new ScaledLayoutParams(-2, -2);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.addView(label, lp);
	}

	/**
	 * Uses the same dot animation as showLoadingDots, with string 2131101460 in a 450-wide label
	 * at the top left. It ignores finished, so command 6 replaces whatever is shown.
	 */
	private void showPreparingText() {
		contentLayout.removeAllViews();

		StringBuffer dots = new StringBuffer();
		int count = (int)(dotCounter % 7L);
		for (int i = 0; i < count; i++) {
			dots.append(".");
		}

		if (dotCounter >= Long.MAX_VALUE) {
			dotCounter = 0L;
		}

		dotFrameCountdown--;
		if (dotFrameCountdown <= 0) {
			dotFrameCountdown = 4;
			dotCounter += 1L;
		}

		String text = Strings.get(2131101460) + dots.toString();
		ScaledTextView label = new ScaledTextView(GameView.context, text);
		ScaledLayoutParams lp = new ScaledLayoutParams(450, -2);
		lp.setMargins(30, 30, 0, 0);
		contentLayout.addView(label, lp);
	}

	/**
	 * Animates the label with id 800002, which showProgress creates only when it is given text. If
	 * no such label is attached, only stepCounter changes.
	 */
	private void refreshProgressText() {
		stepCounter = ((stepCounter + 1) % 4);
		String html = Strings.get(2131101485);
		// Example: stepCounter 2 yields the base string followed by " . .".
		for (int i = 1; i <= stepCounter; i++) {
			html = html + " .";
		}

		ScaledTextView label = (ScaledTextView)findViewById(800002);
		if (label != null) {
			label.setText(Html.fromHtml(html));
		}
	}

	/**
	 * Builds the background, a top image and a 500x270 container with id 800001 holding
	 * contentLayout, which each screen method clears and refills. checkFlag selects which waiting
	 * screen appears first.
	 */
	public MemoryCleanDialog(Context context, boolean checkFlag) {
		super(context, (short)6, false);
		contentLayout = null;
		startTime = 0L;

		bytesLoaded = 0L;
		this.maxProgress = 100L;
		this.tickCount = 0;
		this.lastFrameTime = -1L;

		finished = false;

		dotCounter = 0L;
		dotFrameCountdown = 4;
		lastRefreshTime = 0L;

		stepCounter = 0;

		BitmapDrawable bmp = new BitmapDrawable(ImageLoader.loadBitmap(2130838573));
		setBackgroundDrawable(bmp);

		ImageView frame = new ImageView(GameView.context);
		frame.setBackgroundResource(2130838576);
		ScaledLayoutParams lp = new ScaledLayoutParams(-2, -2);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.setMargins(0, 30, 0, 0);
		addView(frame, lp);

		RelativeLayout containter = new RelativeLayout(context);
		containter.setId(800001);
		lp = new ScaledLayoutParams(500, 270);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.setMargins(0, 300, 0, 0);
		addView(containter, lp);

		contentLayout = new RelativeLayout(context);
		// The size is converted from scaled units to pixels so contentLayout fills the container
		// exactly.
		containter.addView(contentLayout, ImageRenderer.scaleToPixels(500.0F), ImageRenderer.scaleToPixels(270.0F));

		if (checkFlag) {
			showPreparingText();
		} else {
			showLoadingDots();
		}
	}

	/**
	 * Each supported cmd value matches exactly one of these separate checks, and any other value
	 * changes nothing.
	 */
	public final void handleMessage(int cmd, int arg1, Object arg2) {
		if (cmd == 1) {
			showLoadingDots();
		}

		if (cmd == 6) {
			showPreparingText();
		}

		// Shows a failure notice whose only button exits the app. finished keeps later dot updates
		// from replacing it.
		if (cmd == 2) {
			finished = true;
			contentLayout.removeAllViews();

			ScaledTextView info = new ScaledTextView(GameView.context, Strings.getColored(2131101468, 16435280));
			ScaledLayoutParams lp = new ScaledLayoutParams(-2, -2);
			lp.setMargins(50, 30, 0, 0);
			contentLayout.addView(info, lp);

			ImageView closeBtn = new ImageView(GameView.context);
			closeBtn.setImageResource(2130837861);
			lp = new ScaledLayoutParams(-2, -2);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			contentLayout.addView(closeBtn, lp);

			closeBtn.setOnClickListener(new ForceExitClickListener(this));
		}

		if (cmd == 3) {
			showStorageInfo();
		}

		// Mirrors showStorageInfo for the patch download. It uses resPending and string
		// 2131101482, and wires ClearAllClickListener and ExitAppClickListener.
		if (cmd == 8) {
			finished = true;
			contentLayout.removeAllViews();
			long totalKB = GameView.resPending / 1024;
			String sizeStr = String.valueOf(new DecimalFormat("#.##").format(totalKB / 1024.0D));
			String versionStr = VersionInfo.getVersion();
			String msg = Strings.format(2131101482, TextUtil.emphasize(sizeStr), TextUtil.highlight(versionStr));

			ScaledTextView info = new ScaledTextView(GameView.context, msg);
			ScaledLayoutParams lp = new ScaledLayoutParams(-2, -2);
			lp.setMargins(50, 30, 0, 0);
			contentLayout.addView(info, lp);

			MyImageButton clearBtn = new MyImageButton(GameView.context, 2130839047);
			lp = new ScaledLayoutParams(-2, -2);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.setMargins(20, 0, 0, 15);
			contentLayout.addView(clearBtn, lp);

			clearBtn.setOnClickListener(new ClearAllClickListener(this, totalKB));

			MyImageButton closeBtn = new MyImageButton(GameView.context, 2130839048);
			lp = new ScaledLayoutParams(-2, -2);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.setMargins(0, 0, 20, 15);
			contentLayout.addView(closeBtn, lp);

			closeBtn.setOnClickListener(new ExitAppClickListener(this));
		}

		if (cmd == 10) {
			refreshProgressText();
		}

		if (cmd == 4) {
			// An arg2 that is not a String counts as no text, which selects the progress-bar
			// layout.
			showProgress(arg1, (arg2 != null) && ((arg2 instanceof String)) ? (String)arg2 : null);
		}

		if (cmd == 5) {
			// An arg1 above zero is used as a string resource id. Otherwise a String arg2 is shown
			// as it is, and with neither, no dialog appears.
			if (arg1 > 0) {
				GameView.showDialogView(new ResumeButtonClickListener(MainActivity.instance.getApplicationContext(), Strings.get(arg1)));
			} else if ((arg2 != null) && ((arg2 instanceof String))) {
				GameView.showDialogView(new ResumeButtonClickListener(MainActivity.instance.getApplicationContext(), (String)arg2));
			}
		}

		if (cmd == 9) {
			// Shows the message for arg1 plus string 2131101484 in a pop-up, then rebuilds the APK
			// storage offer behind it.
			String msg = Strings.get(arg1) + "<br/>" + Strings.get(2131101484);
			GameView.showDialogView(new ProgressCancelListener(this, GameView.context, msg));

			showStorageInfo();
		}
	}

	/**
	 * With non-empty text it shows only a centred label with id 800002. Otherwise it draws a
	 * target and current version table, a bar, a KB/S rate and a downloaded-over-total line,
	 * comparing bytes with cleanedSize.
	 */
	public final void showProgress(int bytes, String text) {
		if (isRunning) {
			return;
		}
		contentLayout.removeAllViews();

		if ((text != null) && (!"".equals(text))) {
			ScaledLayoutParams lp = new ScaledLayoutParams(-2, -2);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);

			// Text equal to string 2131101485 is shown unchanged. Any other text gets prefix
			// 2131101510 and a colour.
			if (!text.equals(Strings.get(2131101485))) {
				text = Strings.get(2131101510) + "&nbsp;" + TextUtil.colorize(text, 16435280);
			}

			ScaledTextView label = new ScaledTextView(GameView.context, text);
			label.setId(800002);
			contentLayout.addView(label, lp);

			return;
		}

		// When cleanedSize is under 1024 this is 0, and the percent below becomes infinity
		// (clamped to 100) or, with 0 bytes, NaN (cast to 0).
		long sizeKB = cleanedSize / 1024;

		TableLayout layout = new TableLayout(GameView.context);
		ScaledLayoutParams lp = new ScaledLayoutParams(-2, -2);
		lp.setMargins(50, 0, 0, 0);
		contentLayout.addView(layout, lp);

		int titleId = cleanMode == 1 ? 2131101508 : 2131101509;

		String versionStr = formatVersion(GameView.newApkVersion);
		String valueStr = cleanMode == 1 ? GameView.patchLevel + "" : versionStr;

		TableRow row = new TableRow(GameView.context);
		ScaledTextView t = new ScaledTextView(GameView.context, Strings.getColored(titleId, 16435280));
		row.addView(t);

		t = new ScaledTextView(GameView.context, "&nbsp;" + valueStr);
		row.addView(t);

		layout.addView(row);

		row = new TableRow(GameView.context);
		t = new ScaledTextView(GameView.context, Strings.getColored(2131101473, 16435280));
		row.addView(t);

		t = new ScaledTextView(GameView.context, "&nbsp;" + VersionInfo.getVersion());
		row.addView(t);

		layout.addView(row);

		int downloaded = bytes / 1024;

		// Percentage rounded down to one decimal place.
		float percent = (int)(downloaded * 100.0F / sizeKB * 10.0F) / 10.0F;
		// Example: 1000 KB of 3000 gives 333.33, then 333, then 33.3. The clamps keep the bar
		// width between 0 and 429.
		if (percent <= 0.0F) {
			percent = 0.0F;
		}
		if (percent >= 100.0F) {
			percent = 100.0F;
		}

		ImageView bg = new ImageView(GameView.context);
		bg.setBackgroundResource(2130839049);
		lp = new ScaledLayoutParams(446, 40);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.setMargins(45, 0, 0, 85);
		contentLayout.addView(bg, lp);

		long now = System.currentTimeMillis();

		ImageView fill = new ImageView(GameView.context);
		fill.setBackgroundResource(2130839050);
		// The fill width is the percent of 429 scaled units, so 50% gives 214.5 before the
		// conversion to pixels.
		lp = new ScaledLayoutParams(ImageRenderer.scaleToPixels(percent * 429.0F / 100.0F), ImageRenderer.scaleToPixels(32.0F), false);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.setMargins(51, 0, 0, 90);
		contentLayout.addView(fill, lp);

		long sec = (now - startTime) / 1000L;
		// The rate uses whole seconds: 3000 KB after 4.9 s counts as 4 s and shows 750KB/S, and
		// anything under one second shows 0KB/S.
		String rateStr = sec > 0L ? downloaded / sec + "KB/S" : "0KB/S";
		t = new ScaledTextView(GameView.context, rateStr);
		lp = new ScaledLayoutParams(-2, -2);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.setMargins(50, 0, 0, 125);
		contentLayout.addView(t, lp);

		String sizeStr = downloaded + " / " + sizeKB + "KB";
		t = new ScaledTextView(GameView.context, sizeStr);
		lp = new ScaledLayoutParams(-2, -2);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.setMargins(0, 0, 15, 125);
		contentLayout.addView(t, lp);
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	// Posts a refresh message at most once per second.
	@Override
	public final void onShow() {
		long now = System.currentTimeMillis();

		// Calls that come less than 1000 ms after the last posted one do nothing.
		if (now - lastRefreshTime >= 1000L) {
			lastRefreshTime = now;

			Message msg = GameView.messageHandler.obtainMessage(6, 10, 0, new Object());
			GameView.messageHandler.sendMessage(msg);
		}
	}

	@Override
	public final void onHide() {
	}

	/**
	 * Sets the shared static state to its defaults when the class is loaded.
	 */
	static
	{
		totalBytes = 0L;
		downloaded = 0L;
		promptShown = false;
		progressStep = 0;
		elapsedTicks = 0L;
		percentDone = 0;
		cleanedSize = 0;
		cleanMode = 0;
		isRunning = false;
	}

}
