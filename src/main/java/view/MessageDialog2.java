/*
 * Builds a modal message panel from a type number, a numeric value and a return code, and closes
 * itself by posting a message rather than removing its own views. buildLayout picks the message
 * text and one or two image buttons per type, giving each button one of ten consecutive ids and
 * the same ButtonClickListener2, which decides the action from the id alone. That listener reads
 * returnCode and anchorView from here and calls postClose, while a full-screen backdrop behind the
 * centred panel closes the dialog on any tap outside the buttons.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendarel.sanguo.uc.R;

import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

public final class MessageDialog2 extends BasePanel {
	/**
	 * Type codes 1 to 9 are compared against dialogType in buildLayout; they are public, static
	 * and not final, so reassigning one changes which layout that number gets.
	 */
	public static int typeOne = 1;
	public static int typeTwo = 2;
	public static int typeThree = 3;
	public static int typeFour = 4;
	public static int typeFive = 5;
	public static int typeSix = 6;
	public static int typeSeven = 7;
	public static int typeEight = 8;
	public static int typeNine = 9;
	/**
	 * Instance initializers run in textual order, so each id is the one above plus one: 800000 for
	 * the first through 800009 for the tenth. ButtonClickListener2 matches view ids against these
	 * fields, so they must stay distinct.
	 */
	public int firstButtonId = 800000;
	public int secondButtonId = this.firstButtonId + 1;
	public int thirdButtonId = this.secondButtonId + 1;
	public int fourthButtonId = this.thirdButtonId + 1;
	public int fifthButtonId = this.fourthButtonId + 1;

	public int sixthButtonId = this.fifthButtonId + 1;

	public int seventhButtonId = this.sixthButtonId + 1;

	public int eighthButtonId = this.seventhButtonId + 1;
	public int ninthButtonId = this.eighthButtonId + 1;

	public int tenthButtonId = this.ninthButtonId + 1;

	private int dialogType = 0;
	/**
	 * One listener instance is shared by every button in the dialog.
	 */
	ButtonClickListener2 buttonListener = new ButtonClickListener2(this);

	/**
	 * Shown in the message text for types 1 to 7; types 8 and 9 do not use it.
	 */
	private int value = 0;

	/**
	 * Copied into GameView.pendingMessage by ButtonClickListener2 when a button action goes ahead.
	 */
	int returnCode = 0;

	/**
	 * Only set by the second constructor; ButtonClickListener2 forwards it to resourceHandler when
	 * it is a BetView or GridPanel.
	 */
	View anchorView = null;

	public MessageDialog2(Context context, int dialogType, int value,
			int returnCode) {
		// 20050 is also the message code postClose posts together with this dialog.
		super(context, (short) 20050, false);
		this.dialogType = dialogType;
		this.value = value;
		this.returnCode = returnCode;
		buildLayout();
	}

	public MessageDialog2(Context context, int dialogType, int value,
			int unusedCode, View anchorView) {
		super(context, (short) 20050, false);
		this.dialogType = dialogType;
		this.value = value;
		// This constructor always uses 20001 as the return code and records the anchor view.
		this.returnCode = 20001;

		this.anchorView = anchorView;
		buildLayout();
	}

	/**
	 * Adds views in order: the backdrop first so the panel lies above it, then the panel, its text
	 * and the buttons for the current type.
	 */
	private void buildLayout() {
		ImageView background = new ImageView(GameView.context);
		// -1 is MATCH_PARENT, so the backdrop covers the whole parent and catches taps outside the
		// panel.
		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(
				-1, -1);
		background.setOnClickListener(new DismissClickListener(this));
		addView(background, backgroundParams);
		RelativeLayout panel = new RelativeLayout(GameView.context);
		panel.setBackgroundResource(2130837504);
		// The panel is seven eighths of centerX by seven eighths of centerY; for centerX 400 the
		// width is 400 - 50 = 350 pixels.
		int i = ImageRenderer.centerX - (ImageRenderer.centerX >> 3);
		int j = ImageRenderer.centerY - (ImageRenderer.centerY >> 3);
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
				i, j);
		panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(panel, panelParams);
		// Padding is 30 scaled by ImageRenderer.scale, for example 45 pixels at scale 1.5.
		int k = (int) (30.0F * ImageRenderer.scale);
		panel.setPadding(k, k, k, k);
		// str starts empty, so a type outside 1 to 9 still gets a text view, just with no text.
		String str = "";
		// Types 1, 2 and 4 to 7 fill one format with the value and a unit label, type 3 uses
		// another format with the value alone, and types 8 and 9 show fixed strings; types 5 and 6
		// produce identical text.
		if (this.dialogType == typeOne)
			str = Strings.format(2131099923, String.valueOf(this.value),
					Strings.colored(R.string.label_points, TextUtil.COLOR_GOLD));
		else if (this.dialogType == typeTwo)
			str = Strings.format(2131099923, String.valueOf(this.value),
					Strings.colored(2131100954, 15759420));
		else if (this.dialogType == typeThree)
			str = Strings.format(2131099924, String.valueOf(this.value));
		else if (this.dialogType == typeFour)
			str = Strings.format(2131099923, String.valueOf(this.value),
					Strings.get(2131099842));
		else if (this.dialogType == typeFive)
			str = Strings.format(2131099923, String.valueOf(this.value),
					Strings.get(2131102201));
		else if (this.dialogType == typeSix)
			str = Strings.format(2131099923, String.valueOf(this.value),
					Strings.get(2131102201));
		else if (this.dialogType == typeSeven)
			str = Strings.format(2131099923, String.valueOf(this.value),
					Strings.get(2131099718));
		else if (this.dialogType == typeEight)
			str = Strings.get(2131102278);
		else if (this.dialogType == typeNine)
			str = Strings.get(2131102279);

		if (str != null)
			panel.addView(new ScaledTextView(GameView.context,
					str, 30));
		// The id, not the image, decides what a click does.
		if (this.dialogType == typeOne) {
			// Type 1 has a single left button carrying the ninth id, which leads to message 20036.
			MyImageButton leftButton = new MyImageButton(
					GameView.context, 2130838544);
			leftButton.setId(this.ninthButtonId);
			RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
					-2, -2);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			panel.addView(leftButton, leftParams);
			leftButton.setOnClickListener(this.buttonListener);
		} else if (this.dialogType == typeTwo) {
			// Type 2 pairs the first id (the stage jump) on the left with the third id on the
			// right, which needs level 20.
			MyImageButton leftButton = new MyImageButton(
					GameView.context, 2130838546);
			leftButton.setId(this.firstButtonId);
			RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
					-2, -2);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			panel.addView(leftButton, leftParams);
			leftButton.setOnClickListener(this.buttonListener);
			MyImageButton rightButton = new MyImageButton(
					GameView.context, 2130838542);
			rightButton.setId(this.thirdButtonId);
			RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
					-2, -2);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			panel.addView(rightButton, rightParams);
			rightButton.setOnClickListener(this.buttonListener);
		} else if (this.dialogType == typeThree) {
			// Type 3 pairs the first id with the second id, which needs level 25.
			MyImageButton leftButton = new MyImageButton(
					GameView.context, 2130838546);
			leftButton.setId(this.firstButtonId);
			RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
					-2, -2);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			panel.addView(leftButton, leftParams);
			leftButton.setOnClickListener(this.buttonListener);
			MyImageButton rightButton = new MyImageButton(
					GameView.context, 2130838543);
			rightButton.setId(this.secondButtonId);
			RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
					-2, -2);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			panel.addView(rightButton, rightParams);
			rightButton.setOnClickListener(this.buttonListener);
		} else if (this.dialogType == typeFour) {
			// Type 4 uses the fourth and fifth ids, the two actions that also forward anchorView.
			MyImageButton leftButton = new MyImageButton(
					GameView.context, 2130838540);
			leftButton.setId(this.fourthButtonId);
			RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
					-2, -2);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			panel.addView(leftButton, leftParams);
			leftButton.setOnClickListener(this.buttonListener);
			MyImageButton rightButton = new MyImageButton(
					GameView.context, 2130838538);
			rightButton.setId(this.fifthButtonId);
			RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
					-2, -2);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			panel.addView(rightButton, rightParams);
			rightButton.setOnClickListener(this.buttonListener);
		} else if (this.dialogType == typeFive) {
			// Type 5 pairs the first id with the tenth, which hands a new ItemListView to the
			// handler.
			MyImageButton leftButton = new MyImageButton(
					GameView.context, 2130838546);
			leftButton.setId(this.firstButtonId);
			RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
					-2, -2);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			panel.addView(leftButton, leftParams);
			leftButton.setOnClickListener(this.buttonListener);
			MyImageButton rightButton = new MyImageButton(
					GameView.context, 2130838793);
			rightButton.setId(this.tenthButtonId);
			RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
					-2, -2);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			panel.addView(rightButton, rightParams);
			rightButton.setOnClickListener(this.buttonListener);
		} else if (this.dialogType == typeSix) {
			// Type 6 puts the seventh id, gated at level 22, on the left and the sixth on the
			// right.
			MyImageButton leftButton = new MyImageButton(
					GameView.context, 2130838545);
			leftButton.setId(this.seventhButtonId);
			RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
					-2, -2);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			panel.addView(leftButton, leftParams);
			leftButton.setOnClickListener(this.buttonListener);
			MyImageButton rightButton = new MyImageButton(
					GameView.context, 2130838541);
			rightButton.setId(this.sixthButtonId);
			RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
					-2, -2);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			panel.addView(rightButton, rightParams);
			rightButton.setOnClickListener(this.buttonListener);
		} else if (this.dialogType == typeSeven) {
			// Type 7 has only the eighth id, gated at level 30, on the left.
			MyImageButton leftButton = new MyImageButton(
					GameView.context, 2130838539);
			leftButton.setId(this.eighthButtonId);
			RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
					-2, -2);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			panel.addView(leftButton, leftParams);
			leftButton.setOnClickListener(this.buttonListener);
		} else if (this.dialogType == typeEight) {
			// Types 8 and 9 have only the sixth id, on the right.
			MyImageButton rightButton = new MyImageButton(
					GameView.context, 2130838541);
			rightButton.setId(this.sixthButtonId);
			RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
					-2, -2);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			panel.addView(rightButton, rightParams);
			rightButton.setOnClickListener(this.buttonListener);
		} else if (this.dialogType == typeNine) {
			MyImageButton rightButton = new MyImageButton(
					GameView.context, 2130838541);
			rightButton.setId(this.sixthButtonId);
			RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
					-2, -2);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			panel.addView(rightButton, rightParams);
			rightButton.setOnClickListener(this.buttonListener);
		}
	}

	/**
	 * Closing is asynchronous: this only posts code 20050 with the dialog to resourceHandler, so
	 * callers keep running and anything the handler does happens when it processes the message.
	 */
	public final void postClose() {
		Message message = GameView.resourceHandler.obtainMessage(20050,
				this);
		GameView.resourceHandler.sendMessage(message);
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final BasePanel self() {
		return this;
	}

	/**
	 * Nothing is drawn here; everything visible comes from the child views added in buildLayout.
	 */
	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}
}
