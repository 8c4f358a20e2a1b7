/*
 * Builds a centered dialog for one target: a top image, a body showing the target's name from
 * Catalog, and two rows of image buttons whose ids match the cases in ActionButtonListener. The
 * constructor stores targetId, slotId, costA and kind in public fields that the shared listener
 * reads only when a button is clicked. Without a player, the constructor stops after setting the
 * background, so the panel has no name and no buttons. The drawing and show/hide hooks inherited
 * from BasePanel do nothing here.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageLoader;
import ralronia.core.ImageRenderer;
import ralronia.data.TargetInfo;

/**
 * 目标操作面板. 
 */

public final class ActionPanel extends BasePanel {
	
	/**
	 * Read by ActionButtonListener on click; targetId also selects the name that is shown.
	 */
	public int targetId = 0;
	public int slotId = 0;
	public byte costA = 0;
	/**
	 * The listener branches on kind 0 and 5; for other values some buttons only run their shared
	 * steps.
	 */
	public byte kind = 0;
	/**
	 * A single listener serves every button. As a field initializer it runs before the constructor
	 * body, so it exists when the buttons are wired.
	 */
	ActionButtonListener clickListener = new ActionButtonListener(this);

	/**
	 * Returns this panel; the listener passes it to GameView.showPage.
	 */
	public ActionPanel self2() {
		return this;
	}
	
	public ActionPanel(Context context, int targetId, int slotId, byte costA, byte kind) {
		super(context, (short) 20023, true);
		this.targetId = targetId;
		this.slotId = slotId;
		this.costA = costA;
		this.kind = kind;
		
		// background
		setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(2130837707)));
		items.add(2130837707);
		// Without a player, the constructor returns here, leaving only the background.
		if (GameState.player == null) {
			return;
		}
		
		// main view
		RelativeLayout layout = new RelativeLayout(GameView.context);
		// The column is 54% of the screen width and wraps its content in height; on a
		// 1280-pixel-wide screen it is (int) 691.2 = 691 px.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (ImageRenderer.screenWidth * 0.54), -2);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(layout, lp);

		// top
		ImageView topImage = new ImageView(GameView.context);
		// The body below uses this id as its RelativeLayout.BELOW anchor.
		topImage.setId(800005);
		topImage.setBackgroundResource(2130837609);
		layout.addView(topImage, -1, -2);
		
		// layout the middle info
		RelativeLayout dialogBody = new RelativeLayout(GameView.context);
		dialogBody.setId(800006);
		// The body is fixed at 40% of the screen height; for example, 720 px gives 288 px.
		lp = new RelativeLayout.LayoutParams(-1, (int) (ImageRenderer.screenHeight * 0.4));
		lp.addRule(RelativeLayout.BELOW, 800005);
		layout.addView(dialogBody, lp);
		ImageView bodyImage = new ImageView(GameView.context);
		bodyImage.setBackgroundResource(2130837734);

		dialogBody.addView(bodyImage, -1, -1);
		
		// 目标名称
		String attackerName = "";
		TargetInfo attacker = Catalog.getTarget(targetId);
		// Falls back to an empty name if the catalog has no entry or the entry's name is null.
		if (attacker != null && attacker.name != null) {
			attackerName = attacker.name;
		}
		
		// label text
		ScaledTextView text = new ScaledTextView(GameView.context,
				attackerName, 32);
		text.setId(800007);
		dialogBody.addView(text, -1, -2);
		text.setPadding((int)(ImageRenderer.scale * 75),0,
				(int)(ImageRenderer.scale * 65),0);
		text.setGravity(Gravity.TOP);

		// layout buttons
		LinearLayout buttonsLayout = new LinearLayout(GameView.context);
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonsLayout.setGravity(Gravity.CENTER);
		
		lp = new RelativeLayout.LayoutParams(-1, -2);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The button row sits at the bottom of the body, with scaled side margins of 50 and a
		// bottom margin of 40.
		lp.setMargins((int)(ImageRenderer.scale * 50), 0, 
				(int)(ImageRenderer.scale * 50), (int)(ImageRenderer.scale * 40));
		dialogBody.addView(buttonsLayout, lp);

		MyImageButton button;
		button = new MyImageButton(GameView.context, 2130837885, 0, 2130968580, 0);
		button.startAnimation();
		button.setId(800003);
		button.setOnClickListener(clickListener);
		LinearLayout layout2 = new LinearLayout(GameView.context);
		layout2.setGravity(Gravity.CENTER);
		layout2.addView(button,
				-2, -2);
		// Each button sits in a centered wrapper with weight 1 and width 0, so the buttons share
		// the row width equally.
		buttonsLayout.addView(layout2, new LinearLayout.LayoutParams(0,
				-2, 1.0f));
		
		// The 800004 button is added only when stat 10 is at least 12; the listener checks
		// player.level separately before it acts.
		if (GameState.player.getStat((byte) 10) >= 12) {
			button = new MyImageButton(GameView.context, 2130837881, 0, 
					2130968581, 0);
			button.startAnimation();
			button.setId(800004);
			button.setOnClickListener(clickListener);
			LinearLayout layout3 = new LinearLayout(GameView.context);
			layout3.setGravity(Gravity.CENTER);
			layout3.addView(button, -2, -2);
			buttonsLayout.addView(layout3, new LinearLayout.LayoutParams(0, -2, 1.0f));
		}
		
		// This button is built without startAnimation, unlike the two above it.
		button = new MyImageButton(GameView.context, 2130837883, 0, 0, 0);
		button.setId(800008);
		button.setOnClickListener(clickListener);
		LinearLayout layout4 = new LinearLayout(GameView.context);
		layout4.setGravity(Gravity.CENTER);
		layout4.addView(button, -2, -2);
		buttonsLayout.addView(layout4, new LinearLayout.LayoutParams(0, -2, 1.0f));

		// Reuses the variable for a second row placed below the body (anchored to id 800006),
		// which holds only the 800001 button.
		buttonsLayout = new LinearLayout(GameView.context);
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonsLayout.setGravity(Gravity.CENTER);
		
		button = new MyImageButton(GameView.context, 2130837882, 0, 0, 0);
		button.setId(800001);
		button.setOnClickListener(clickListener);
		layout2 = new LinearLayout(GameView.context);
		layout2.setGravity(Gravity.CENTER);
		layout2.addView(button, -2, -2);
		buttonsLayout.addView(layout2, new LinearLayout.LayoutParams(0, -2, 1.0f));

		// The scaled top padding separates the second row from the body above it.
		int padding = (int) (ImageRenderer.scale * 10);
		buttonsLayout.setPadding(0, padding, 0, 0);
		
		lp = new RelativeLayout.LayoutParams(-1, -2);
		lp.addRule(RelativeLayout.BELOW, 800006);
		layout.addView(buttonsLayout, lp);
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	@Override
	public final BasePanel getPanel() {
		return this;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
