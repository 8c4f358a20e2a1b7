/*
 * Builds a full-screen account registration form with an account field, two masked password
 * fields, a close button and a submit button, all placed by margins from a block centred on the
 * screen. The field references stay in this panel so the getters can read them and
 * SubmitClickListener can copy their text into the public string fields, clear the password fields
 * on errors and, on success, hand the values on.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ralronia.core.ImageLoader;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;

public final class RegisterPanel extends BasePanel {
	ScaledEditText usernameInput = null;
	ScaledEditText passwordInput = null;
	ScaledEditText confirmInput = null;
	ScaledEditText hintInput = null;
	/**
	 * These strings are still empty when the constructor fills the inputs from them, so the form
	 * opens blank; SubmitClickListener overwrites them on each submit.
	 */
	public String account = "";
	public String password = "";
	public String confirmPassword = "";
	public String nickname = "";

	/**
	 * The superclass is built with 20048, and type is then set to -1 after the superclass
	 * constructor has run.
	 */
	public RegisterPanel(Context context, short viewType) {
		super(context, (short) 20048, true);
		type = -1;
		// Clears any child views the superclass constructor added, so this panel's own views are
		// its only children.
		this.removeAllViews();
		this.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(2130838573)));
		LinearLayout panel = new LinearLayout(GameView.context);
		panel.setOrientation(LinearLayout.VERTICAL);
		// offsetX and offsetY are the top-left corner of a 350 by 200 unit block centred on the
		// screen; if scaleToPixels(350) gives 350, an 800-pixel-wide screen yields (800 - 350) / 2
		// = 225.
		int offsetX = (ImageRenderer.screenWidth - ImageRenderer.scaleToPixels(350.0F)) / 2;
		int offsetY = (ImageRenderer.screenHeight - ImageRenderer.scaleToPixels(200.0F)) / 2;
		ScaledLayoutParams closeParams = new ScaledLayoutParams(-2, -2);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// ScaledLayoutParams.setMargins scales each value, so the close button sits 20 scaled
		// units from the top and right edges.
		closeParams.setMargins(0, 20, 20, 0);
		ImageView closeButton = new ImageView(GameView.context);
		closeButton.setBackgroundResource(2130837944);
		closeButton.setOnClickListener(new BackClickListener2(this));
		this.addView(closeButton, closeParams);
		ScaledLayoutParams labelParams1 = new ScaledLayoutParams(60, 26);
		// setRawMargins takes pixels and drops the bottom margin, which is why each offset is
		// scaled with scaleToPixels before being added to the pixel corner.
		labelParams1.setRawMargins(offsetX + ImageRenderer.scaleToPixels(4.0F),
				offsetY + ImageRenderer.scaleToPixels(4.0F), 0, 0, false);
		ImageView label1 = new ImageView(GameView.context);
		this.addView(label1, labelParams1);
		ScaledLayoutParams labelParams2 = new ScaledLayoutParams(60, 26);
		labelParams2.setRawMargins(offsetX + ImageRenderer.scaleToPixels(4.0F),
				offsetY + ImageRenderer.scaleToPixels(54.0F), 0, 0, false);
		ImageView label2 = new ImageView(GameView.context);
		this.addView(label2, labelParams2);
		ScaledLayoutParams labelParams3 = new ScaledLayoutParams(108, 26);
		labelParams3.setRawMargins(offsetX - ImageRenderer.scaleToPixels(44.0F),
				offsetY + ImageRenderer.scaleToPixels(100.0F), 0, 0, false);
		ImageView label3 = new ImageView(GameView.context);
		this.addView(label3, labelParams3);
		ScaledLayoutParams inputParams1 = new ScaledLayoutParams(204, 50);
		// The input boxes start 65 units right of the corner and are spaced 50 units apart
		// vertically, the first one 10 units above the corner.
		inputParams1.setRawMargins(offsetX + ImageRenderer.scaleToPixels(65.0F),
				offsetY - ImageRenderer.scaleToPixels(10.0F), 0, 0, false);
		this.usernameInput = new ScaledEditText(GameView.context);
		this.usernameInput.setBackgroundResource(2130837803);
		this.usernameInput.setHint(2131100122);
		this.usernameInput.setHintTextColor(-1342177281);
		this.usernameInput.setGravity(Gravity.CENTER_VERTICAL);
		this.usernameInput.setText(this.account);
		this.addView(this.usernameInput, inputParams1);
		ScaledLayoutParams inputParams2 = new ScaledLayoutParams(204, 50);
		inputParams2.setRawMargins(offsetX + ImageRenderer.scaleToPixels(65.0F),
				offsetY + ImageRenderer.scaleToPixels(40.0F), 0, 0, false);
		this.passwordInput = new ScaledEditText(GameView.context);
		this.passwordInput.setBackgroundResource(2130837803);
		this.passwordInput.setHint(2131100123);
		this.passwordInput.setHintTextColor(-1342177281);
		this.passwordInput.setGravity(Gravity.CENTER_VERTICAL);
		// Both password fields are masked with PasswordTransformationMethod; the account field
		// shows plain text.
		this.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
		this.passwordInput.setText(this.password);
		this.addView(this.passwordInput, inputParams2);
		ScaledLayoutParams inputParams3 = new ScaledLayoutParams(204, 50);
		inputParams3.setRawMargins(offsetX + ImageRenderer.scaleToPixels(65.0F),
				offsetY + ImageRenderer.scaleToPixels(90.0F), 0, 0, false);
		this.confirmInput = new ScaledEditText(GameView.context);
		this.confirmInput.setBackgroundResource(2130837803);
		this.confirmInput.setHint(2131100124);
		this.confirmInput.setHintTextColor(-1342177281);
		this.confirmInput.setGravity(Gravity.CENTER_VERTICAL);
		this.confirmInput.setTransformationMethod(new PasswordTransformationMethod());
		this.confirmInput.setText(this.confirmPassword);
		this.addView(this.confirmInput, inputParams3);
		ScaledLayoutParams inputParams4 = new ScaledLayoutParams(148, 50);
		inputParams4.setRawMargins(offsetX + ImageRenderer.scaleToPixels(80.0F),
				offsetY + ImageRenderer.scaleToPixels(220.0F), 0, 0, false);
		ImageView submitButton = new ImageView(GameView.context);
		Context unusedContext = GameView.context;
		// Submit runs SubmitClickListener, which validates the three fields through the getters
		// below.
		submitButton.setOnClickListener(new SubmitClickListener(this));
		this.addView(submitButton, inputParams4);
	}

	/**
	 * Each getter returns the live field text, or an empty string before the field exists.
	 */
	public final String getAccount() {
		return this.usernameInput == null ? ""
				: this.usernameInput.getText().toString();
	}

	public final String getPassword() {
		return this.passwordInput == null ? "" : this.passwordInput.getText()
				.toString();
	}

	public final String getConfirmPassword() {
		return this.confirmInput == null ? "" : this.confirmInput.getText()
				.toString();
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}
}
