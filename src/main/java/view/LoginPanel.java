package view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import com.zendarel.sanguo.uc.R;

import ralronia.core.ImageLoader;
import ralronia.core.ImageRenderer;
import ralronia.core.GameView;
import ralronia.core.Strings;

/**
 * Login screen of state 6: the title image, the login button and the register button. Before the
 * SDK login the login button opens the SDK sign-in; after it, the button asks GameView to send the
 * login request. The register button opens the account registration (state 38). messages holds
 * texts queued for the next time the screen opens (shown by GameView, oldest first).
 */
public final class LoginPanel extends PlainPanel {

	public static final ArrayList messages = new ArrayList();

	final static int ID_TITLE = 800001;
	final static int ID_LOGIN = 800002;
	final static int ID_REGISTER = 800003;

	private boolean loggedIn;

	public LoginPanel(Context context) {
		super(context, (short) 20048, true);
		loggedIn = GameView.loggedIn;
		setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(2130838573)));
		buildLayout();
	}

	private void buildLayout() {
		removeAllViews();
		RelativeLayout.LayoutParams rp;

		ImageView title = new ImageView(GameView.context);
		title.setId(ID_TITLE);
		title.setBackgroundResource(2130838576);
		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rp.setMargins(0, (int) (30 * ImageRenderer.scale), 0, 0);
		addView(title, rp);

		Button login = new Button(GameView.context);
		login.setId(ID_LOGIN);
		login.setBackgroundResource(2130837800);
		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rp.setMargins(0, 0, 0, (int) (60 * ImageRenderer.scale));
		addView(login, rp);
		login.setOnClickListener(new LoginClickListener(this));

		Button register = new Button(GameView.context);
		register.setId(ID_REGISTER);
		register.setText(Strings.getString(R.string.register));
		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rp.setMargins(0, 0, (int) (20 * ImageRenderer.scale), (int) (20 * ImageRenderer.scale));
		addView(register, rp);
		register.setOnClickListener(new RegisterClickListener(this));
	}

	/**
	 * A SDK sign-in that completes while the screen is open sends the login request at once.
	 */
	@Override
	public final void update() {
		if (!loggedIn && GameView.loggedIn) {
			loggedIn = true;
			GameView.needsReload = true;
		}
	}

	/**
	 * Re-enables the button once a login attempt has answered.
	 */
	@Override
	public final void refresh() {
		Button login = (Button) findViewById(ID_LOGIN);
		if (login != null)
			login.setEnabled(!GameView.needsReload);
	}

	@Override
	public final void onShow() {
		refresh();
	}
}
