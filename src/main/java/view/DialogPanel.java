/*
 * Shows a conversation over the game screen. drawContent paints a bottom-aligned background and
 * the current speaker portrait, mirrored to the right side when facing is 1. showMessage places a
 * MessageTextView over that background and fills it with the line's HTML text. The constructor
 * adds auto, mode, sound and speed buttons plus a hidden hint button, each handled by a listener
 * holding this panel. All of it reads the shared GameView.conversation, and taps reported to
 * onLayoutChanged either advance the line or select a card. Order matters: showMessage creates no
 * text box until drawContent has loaded the background, and release recycles the bitmaps and
 * removes the text box.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zendarel.sanguo.uc.MainActivity;
import com.zendarel.sanguo.uc.R;
import ralronia.battle.ScreenConfig;
import ralronia.core.CardItem2;
import ralronia.game.CardLimits;
import ralronia.core.GameConfig;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.script.ListItem;

public final class DialogPanel extends BasePanel
{
	/**
	 * SpeedToggleListener flips this between 4 (speedScale 1) and 8 (speedScale 4). It is static,
	 * so the chosen mode carries over to the next panel's speed icon.
	 */
	public static int defaultMode = 4;

	/**
	 * Rounds after which the battle loop shows the finish buttons.
	 */
	public static int maxRounds = 30;
	
	private Context context = null;
	ScreenConfig model = null;
	
	private ScaledLayoutParams layoutParams = null;

	public boolean autoPlay = false;
	public boolean fastMode = false;
	
	/**
	 * facing and imageId record which portrait is loaded. drawContent reloads only when the
	 * current line differs in either value.
	 */
	byte facing = 0;
	int imageId = 0;
	ListItem info = null;
	Bitmap image = null;
	/**
	 * oldImage holds the previous portrait only until it is recycled. flipMatrix is reused for
	 * every mirror operation.
	 */
	Bitmap oldImage = null;
	Bitmap background = null;
	Matrix flipMatrix = new Matrix();
	
	public int pendingState = 0;
	public MessageTextView messageView = null;
	
	/**
	 * True when there is no conversation, or when its state is 1, 2 or 5. The sound button then
	 * shows as disabled and card taps are refused.
	 */
	public static boolean isBlocked()
	{
		return GameView.conversation == null
				|| GameView.conversation.state == 2
				|| GameView.conversation.state == 5
				|| GameView.conversation.state == 1;
	}

	public static void onIdle()
	{
	}
	
	public DialogPanel(Context context, ScreenConfig model)
	{
		super(context, (short)11, true);

		this.context = context;
		this.model = model;

		if (MainActivity.overlay != null) {
			MainActivity.overlay.hide();
		}
		
		RelativeLayout buttonContainer = new RelativeLayout(this.context);
		buttonContainer.setBackgroundColor(Color.TRANSPARENT);
		buttonContainer.setId(800003);
		// This zero-height strip is pinned to the bottom with id 800003. The auto and mode buttons
		// are placed ABOVE it, which puts them at the bottom edge.
		layoutParams = new ScaledLayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 0, false);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(buttonContainer, layoutParams);
		
		// The fixed ids 800000 to 800005 are what setButtonsVisible and setHintVisible look up
		// with findViewById.
		MyImageButton autoBtn = new MyImageButton(this.context, R.drawable.dialog_auto_off);
		autoBtn.setId(800001);
		layoutParams = new ScaledLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ABOVE, 800003);
		addView(autoBtn, layoutParams);
		autoBtn.setOnClickListener(new AutoToggleListener(this));
		
		MyImageButton modeBtn = new MyImageButton(this.context, R.drawable.dialog_mode_slow);
		modeBtn.setId(800002);
		layoutParams = new ScaledLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ABOVE, 800003);
		addView(modeBtn, layoutParams);
		modeBtn.setOnClickListener(new ModeToggleListener(this));
		
		int soundResId = GameConfig.soundOn
				? R.drawable.dialog_sound_on
				: R.drawable.dialog_sound_off;
		// The blocked check overrides soundOn, so a blocked conversation always starts with the
		// disabled sound icon.
		if(isBlocked())
			soundResId = R.drawable.dialog_sound_off_disable;
		MyImageButton soundBtn = new MyImageButton(this.context, soundResId);
		soundBtn.setId(800005);
		layoutParams = new ScaledLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.LEFT_OF, 800002);
		// The margin is 20 units scaled to the screen. For example, ImageRenderer.scale 1.5 gives
		// 30 px on the right and bottom.
		int ms = (int)(20 * ImageRenderer.scale);
		layoutParams.setMargins(0, 0, ms, ms);
		addView(soundBtn, layoutParams);
		soundBtn.setOnClickListener(new SoundToggleListener(this));
		
		GameState.player.setMode((byte)10);
		// The icon follows defaultMode the same way SpeedToggleListener sets it: mode 4 shows
		// model_col, anything else model_row.
		MyImageButton speedBtn = 
			DialogPanel.defaultMode == 4
				? new MyImageButton(this.context, R.drawable.model_col)
				: new MyImageButton(this.context, R.drawable.model_row);
		speedBtn.setId(800004);
		layoutParams = new ScaledLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(speedBtn, layoutParams);
		speedBtn.setOnClickListener(new SpeedToggleListener(this));
		
		Button rechargeButton = new Button(this.context);
		// The hint button starts hidden and only appears through setHintVisible(false) or
		// setButtonsVisible(false).
		rechargeButton.setVisibility(View.GONE);
		rechargeButton.setBackgroundResource(R.drawable.dialog_hint);
		rechargeButton.setId(800000);
		layoutParams = new ScaledLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.LEFT_OF, 800004);
		addView(rechargeButton, layoutParams);
		rechargeButton.setOnClickListener(new RechargeListener(this));
	}
	
	@Override
	public final void onLayoutChanged(float x, float y, byte reason)
	{
		// -999999 marks an invalid position
		if (x == -999999 || y == -999999) return;
		
		// Reason 3 is the only case handled, and only while a conversation exists. A tap on fully
		// shown text advances the line and skips card selection.
		if (reason == 3 && GameView.conversation != null)
		{
			if (this.messageView != null && messageView.isTextComplete())
			{
				GameView.conversation.next();
				GameView.resetHandler.sendEmptyMessage(0);
				return;
			}
			
			if (GameView.currentState != 22)
			{
				if (GameView.cardLayer == null) return;
				
				int id = 0;
				// hitTest returns a positive card id on a hit; 0 or less means the tap missed
				// every card.
				if ((id = GameView.cardLayer.hitTest(x, y)) > 0 && GameState.player != null)
				{
					// Selection only proceeds when sound is off and the conversation is not
					// blocked.
					if (GameConfig.soundOn || isBlocked())
					{
						GameView.showMessageId(R.string.dialog_sound_disabled);
						return;
					}

					CardItem2 card = GameState.player.findCard(id);
					if (card == null) return;
					
					// The checks run in this order, and the first one that fails shows its message
					// and leaves selectLevel unchanged.
					if (card.available <= 0)
						GameView.showMessageId(R.string.card_ranged_type);
					else if (card.level < 2)
						GameView.showMessageId(R.string.card_level_limit);
					else if (card.selectLevel > 0)
						GameView.showMessageId(R.string.card_max_selected);
					else if (card.points < CardLimits.tier1)
						GameView.showMessageId(R.string.card_defense_limit);
					else
					{
						// At this point points is at least tier1. So selectLevel is 3 at tier3 or
						// above, 2 from tier2 up to tier3, and otherwise 1.
						card.selectLevel = 1;
						if (card.points >= CardLimits.tier3)
							card.selectLevel = 3;
						else if (card.points >= CardLimits.tier2)
							card.selectLevel = 2;
					}
				}
			}
		}
	}
	
	@Override
	public final void drawContent(Canvas c, Paint p)
	{
		if (GameView.conversation == null || !GameView.conversation.isShowing()) return;

		info = GameView.conversation.currentLine();
		if (info == null) return;

		// The background loads lazily and again after release recycles it. showMessage relies on
		// it being non-null to size the text box.
		if (background == null || background.isRecycled())
		{
			background = ImageRenderer.loadAssetBitmapScaled(
					"migu_res/dialog/bg.png",
					ImageRenderer.scale);
			GameView.resetHandler.sendEmptyMessage(0);
		}
		
		int left = 0, top = 0;
		
		if (background != null && !background.isRecycled())
		{
			// The background is bottom-aligned. For example, screenHeight 720 and a bitmap 240
			// high give top 480.
			top = ImageRenderer.screenHeight - background.getHeight();
			c.drawBitmap(background, left, top, p);
		}
		
		if (GameView.conversation == null || !GameView.conversation.isShowing()) return;

		info = GameView.conversation.currentLine();
		if (info == null) return;
		
		int newImageId = info.getImageId();
		// A change of either id or facing reloads the portrait. The previous bitmap is recycled
		// only after the new one is loaded.
		if (newImageId != this.imageId || info.facing != facing)
		{
			this.oldImage = image;
			
			this.imageId = newImageId;
			facing = info.facing;
			
			float scale = ImageRenderer.getScaleUpToOne();
			image = ImageRenderer.loadAssetBitmapScaled(
					"migu_res/dialog/" + newImageId + ".png",
					scale);
			
			if (oldImage != null && !oldImage.isRecycled())
				oldImage.recycle();
			
			// facing 1 shows the portrait mirrored on the right side
			if (info.facing == 1)
			{
				// The mirrored copy replaces image, and the unflipped source is recycled, so only
				// one portrait bitmap stays alive.
				oldImage = image;
				flipMatrix.setScale(-1, 1);
				image = Bitmap.createBitmap(
						image,
						0, 0,
						image.getWidth(), image.getHeight(),
						flipMatrix,
						true);
				if (oldImage != null && !oldImage.isRecycled())
					oldImage.recycle();
			}
		}

		if (image != null && !image.isRecycled())
		{
			// The portrait is bottom-aligned. left stays 0 unless facing is 1; then, for example,
			// screenWidth 1280 and width 400 give left 880.
			top = ImageRenderer.screenHeight - image.getHeight();
			if (info.facing == 1)
				left = ImageRenderer.screenWidth - image.getWidth();
			c.drawBitmap(image, left, top, p);
		}
	}
	
	/**
	 * The flag works inversely: true sets the hint GONE and false makes it VISIBLE.
	 */
	public final void setHintVisible(boolean visible)
	{
		View hintButton = findViewById(800000);
		if (hintButton != null)
			hintButton.setVisibility(visible ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * true hides the four buttons and the hint. false shows the four buttons but leaves the hint's
	 * visibility as it was.
	 */
	public final void setButtonsVisible(boolean visible)
	{
		View view = findViewById(800001);
		if (view != null) view.setVisibility(visible ? View.GONE : View.VISIBLE);
		view = findViewById(800002);
		if (view != null) view.setVisibility(visible ? View.GONE : View.VISIBLE);
		view = findViewById(800005);
		if (view != null) view.setVisibility(visible ? View.GONE : View.VISIBLE);
		view = findViewById(800004);
		if (view != null) view.setVisibility(visible ? View.GONE : View.VISIBLE);
		
		view = findViewById(800000);
		if (view != null && visible) view.setVisibility(View.GONE);
	}
	
	@Override
	public final void onShow()
	{
	}

	@Override
	public final void onHide()
	{
		layoutParams = null;
	}
	
	public final void showMessage()
	{
		if (GameView.conversation == null || GameView.conversation.needsPanel())
			GameView.showPage(this, true);
		
		// No text box is created before drawContent has loaded the background, because its
		// geometry comes from the background's size.
		if (this.background == null || GameView.conversation == null) return;
		
		this.info = GameView.conversation.currentLine();
		// Past the last line the text box goes here, on the UI thread (release runs on the game
		// loop's thread, where removing a shown view would throw).
		if (info == null) {
			removeView(messageView);
			messageView = null;
			return;
		}
		
		if (messageView == null)
		{
			// The geometry is integer percentages of the background. For a 1000x300 background and
			// screenHeight 720, the left edge is 230, top 720-249=471, width 540 and height 198.
			int hHit = background.getWidth() * 23 / 100;
			int vHit = ImageRenderer.screenHeight
					- background.getHeight() * 83 / 100;
			int hMarg = background.getWidth() * 54 / 100;
			int vMarg = background.getHeight() * 66 / 100;
			
			layoutParams = new ScaledLayoutParams(hMarg, vMarg, false);
			layoutParams.setRawMargins(hHit, vHit, 0, 0, false);
			
			// Clearing imageId forces drawContent to reload the portrait on the next frame.
			this.imageId = 0;
			messageView = new MessageTextView(GameView.context, "");
			messageView.setGravity(Gravity.TOP);
			addView(messageView, layoutParams);
		}
		
		String text = info.text;
		if (text == null) text = "";
		
		// Lines are parsed as HTML, so markup in ListItem.text is rendered rather than shown
		// literally.
		messageView.setText(Html.fromHtml(text));
	}
	

	public final void release()
	{
		// Each recycled bitmap reference is nulled, so the next drawContent reloads the
		// background.
		this.removeView(messageView);
		messageView = null;
		if (oldImage != null && !oldImage.isRecycled()) { 
			oldImage.recycle();
			oldImage = null;
		}
		if (image != null && !image.isRecycled()) {
			image.recycle();
			image = null;
		}
		if (background != null && !background.isRecycled()) {
			background.recycle();
			background = null;
		}
	}
}
