/*
 * Builds the server selection screen from GameState's server list. When the list is empty, or
 * holds only null or empty entries, the screen shows a fallback string instead of a server name.
 * Otherwise it picks the first entry containing GameConfig.serverName, or else the last non-empty
 * entry, shows it as a tappable name that opens ServerPickerDialog, and adds a confirm button.
 * Listeners find the views through the fixed ids below. selectItem updates the name and
 * selectedIndex from the picker, and enableButtons undoes the disabling done by
 * ConfirmServerClickListener.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import ralronia.core.ImageLoader;
import ralronia.core.GameConfig;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;

public final class ServerSelectPanel extends BasePanel {
	/**
	 * 用户当前选择的区服index
	 */
	public int selectedIndex = 0;

	public ServerSelectPanel(Context context) {
		super(context, (short) 20046, true);
		setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(2130838573)));
		// The layout is built once, here in the constructor.
		buildLayout();
	}

	private void buildLayout() {

		// Clearing first means a second build does not stack duplicate children.
		removeAllViews();

		List<String> servers = GameState.getServerList();

		int padding = (int) (20 * ImageRenderer.scale);
		RelativeLayout.LayoutParams rp;

		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rp.setMargins(0, padding, padding, 0);
		ImageView buttonStart = new ImageView(GameView.context);
		// ConfirmServerClickListener and enableButtons find the start button by this id to disable
		// and re-enable it.
		buttonStart.setId(ID_START);
		buttonStart.setBackgroundResource(2130837944);
		buttonStart.setOnClickListener(new StartGameClickListener(this));
		addView(buttonStart, rp);

		ImageView cardGame = new ImageView(GameView.context);
		cardGame.setBackgroundResource(2130838576);
		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rp.setMargins(0, (int) (30 * ImageRenderer.scale), 0, 0);
		addView(cardGame, rp);

		ImageView serverListContainer = new ImageView(GameView.context);
		serverListContainer.setBackgroundResource(2130838808);
		serverListContainer.setId(ID_SERVER_LIST_CONTAINER);
		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(serverListContainer, rp);

		// With no servers, only the fallback text appears under the container image. No name view
		// or confirm button exists, so selectItem returns early and selectedIndex stays 0.
		if (servers == null || servers.size() == 0) {
			String txt = Strings.getString(2131100257);
			ScaledTextView tv = new ScaledTextView(GameView.context, txt);
			rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rp.addRule(RelativeLayout.BELOW, ID_SERVER_LIST_CONTAINER);
			rp.setMargins(0, (int) (10 * ImageRenderer.scale), 0, 0);
			addView(tv, rp);
			return;
		}

		// prefer the saved server, otherwise the last non-empty entry
		String item = null;
		// Each non-empty entry overwrites item and selectedIndex, so they end on the match or on
		// the last non-empty entry. For example, with serverName null and entries "a", "b", "",
		// the result is "b" at index 1.
		for (int i = 0; i < servers.size(); i++) {
			String entry = servers.get(i);
			if (entry != null && entry.length() != 0) {
				item = entry;
				selectedIndex = i;
				if (GameConfig.serverName == null || item.indexOf(GameConfig.serverName) < 0) continue;
				break;
			}
		}
		// item is the matched entry, or else the last non-empty entry, or null if there is none.
		// In that case the fallback text is centred instead.
		if (item != null && item.length() != 0) {
			ScaledTextView tv = new ScaledTextView(GameView.context, item);
			// Confirm, selectItem and enableButtons all look up this id, and it is also the anchor
			// that places the confirm button below the name.
			tv.setId(ID_SERVER_NAME);
			tv.setBackgroundResource(2130837512);
			tv.setGravity(Gravity.CENTER);
			rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rp.addRule(RelativeLayout.BELOW, ID_SERVER_LIST_CONTAINER);
			rp.setMargins(0, (int) (10 * ImageRenderer.scale), 0, 0);
			addView(tv, rp);

			// Tapping the name opens the picker dialog.
			tv.setOnClickListener(new OpenServerDialogClickListener(this));

			Button btnServer = new Button(GameView.context);
			btnServer.setBackgroundResource(2130837800);
			btnServer.setId(ID_SERVER_CONFIRM);
			rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rp.addRule(RelativeLayout.BELOW, ID_SERVER_NAME);
			// The confirm button sits 60 scaled pixels below the name.
			rp.setMargins(0, (int) (60 * ImageRenderer.scale), 0, 0);
			addView(btnServer, rp);
			btnServer.setOnClickListener(new ConfirmServerClickListener(this));
		} else {
			// Reached when the list has entries but all are null or empty; selectedIndex keeps its
			// prior value.
			String txt = Strings.getString(2131100257);
			ScaledTextView tv = new ScaledTextView(GameView.context, txt);
			rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rp.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(tv, rp);
		}
	}

	public final ServerSelectPanel getSelf() {
		return this;
	}

	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	@Override
	public final BasePanel self() {
		return this;
	}

	/**
	 * Shows the list entry at option and records it as selectedIndex. The list is fetched again,
	 * so the grid's tag indices match only while the list is unchanged. An option of -1, or 5 in a
	 * five-entry list, changes nothing.
	 */
	public final void selectItem(final int option) {
		ScaledTextView v = (ScaledTextView) findViewById(ID_SERVER_NAME);
		if (option < 0 || v == null) return;
		List<String> l = GameState.getServerList();
		if (l != null && l.size() > option) {
			// The entry is parsed as HTML here, while the initial build passes the raw string.
			v.setText(Html.fromHtml(l.get(option)));
			selectedIndex = option;
		}
	}

	/**
	 * Re-enables the confirm button, name text and start button that ConfirmServerClickListener
	 * disabled, then removes the loading view from this panel; a view that is missing is skipped.
	 */
	public final void enableButtons() {
		Button btnConfirm = (Button) findViewById(ID_SERVER_CONFIRM);
		if (btnConfirm != null) btnConfirm.setEnabled(true);

		ScaledTextView selectText = (ScaledTextView) findViewById(ID_SERVER_NAME);
		if (selectText != null) selectText.setEnabled(true);

		ImageView btnStart = (ImageView) findViewById(ID_START);
		if (btnStart != null) btnStart.setEnabled(true);

		GameView.removeLoading((View) this);
	}

	/**
	 * Fixed view ids used by the listeners in this package to find views on the panel.
	 */
	final static int ID_SERVER_LIST_CONTAINER = 800001;
	final static int ID_SERVER_NAME = 800002;
	final static int ID_SERVER_CONFIRM = 800003;
	final static int ID_START = 800004;
	public static boolean isVisible = false;
	/**
	 * When set, a successful login enters the saved server at once instead of showing this panel.
	 */
	public static boolean autoEnter = false;

	/**
	 * Show and hide need no work because the layout is fixed at construction.
	 */
	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}
}
