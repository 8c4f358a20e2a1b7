/*
 * Builds and rebuilds the chat dialog for one contact from messages cached by Catalog.
 * loadConversation clears the view and adds a full-screen overlay that dismisses it, plus a
 * centered panel. It then either queues a fetch request and shows loading, or lays out one row per
 * cached message and an input row. The listeners it attaches keep a reference back to this view:
 * sending a message or claiming an item updates selectedIndex or pendingFlags and calls
 * loadConversation again. Both fields persist between rebuilds, so each call depends on what
 * earlier calls and clicks left in them.
 */
package view;

import com.zendarel.sanguo.uc.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import ralronia.core.CardItem;
import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Message2;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class MessageListView extends BasePanel {

	//=============================================
	// pendingFlags:
	//
	//		key: ID nguoi chat
	//		value: true/false
	//
	final HashMap pendingFlags = new HashMap();

	//=======================================================
	public final MessageListView self4() {
		// Returns this same instance; DismissListener2 uses it to clear and hide the view.
		return this;
	}

	public MessageListView(Context context) {
		super(context, (short) 20022, true);
	}

	//=======================================================
	@Override
	public final BasePanel self() {
		return this;
	}
	/**
	 * Left empty, since all visible content is made of the child views built in loadConversation.
	 */
	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}
	@Override
	public final void onShow() {
	}
	@Override
	public final void onHide() {
	}

	// Row to focus after the next rebuild; negative selects the last row
	int selectedIndex = -1;

	/**
	 * When true, loadConversation skips the fetch branch once and then resets the flag to false.
	 */
	private boolean suppressRequest = false;
	/**
	 * Hien thi danh sach hoi thoai
	 */
	public final void loadConversation(final CardItem contact) {
		// A null contact leaves the current children untouched.
		if (contact == null) return;

	    	// Every call starts from an empty view, so rows, listeners and the input field are
	    	// recreated each time, and text typed into the old field is lost.
	    	removeAllViews();

	    	//
	    	// Tao Overlay
	    	// ---------------------------
	    	ImageView imgv = new ImageView(GameView.context);
	    	RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
	    		LinearLayout.LayoutParams.FILL_PARENT,
	    		LinearLayout.LayoutParams.FILL_PARENT
	    	);
			// This full-size image view is added first, so it lies under the panel and tapping
			// anywhere outside the panel closes the chat.
			imgv.setOnClickListener(new DismissListener2(this));
			addView(imgv, rl);

	    	//
	    	// Tao MAIN Panel
	    	// --------------------------
			LinearLayout main = new LinearLayout(GameView.context);
			// Setting a click listener makes the panel consume taps, so touches inside it never
			// reach the dismiss overlay beneath.
			main.setOnClickListener(new TouchTimeListener3(this));
			main.setBackgroundResource(R.drawable.jchatbackground);
			// Panel size example: centerX 400, centerY 360 and screenHeight 720 give w = 400 + 100
			// = 500 and h = 720 - 90 = 630.
			int w = ImageRenderer.centerX + (ImageRenderer.centerX >> 2);
			int h = ImageRenderer.screenHeight - (ImageRenderer.centerY >> 2);
			rl = new RelativeLayout.LayoutParams(w, h);
			rl.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(main, rl);

			main.setOrientation(LinearLayout.VERTICAL);

	    	int id = 0;
	    	// id becomes the id of the first cached message, or stays 0 when the cache is empty or
	    	// its first entry is null; it is sent with the fetch request.
	    	ArrayList msgs = Catalog.getMessages(contact.id);
	    	if (msgs == null) msgs = new ArrayList();
	    	if (msgs.size() > 0) {
	    		Message2 msg2 = (Message2)msgs.get(0);
	    		if (msg2 != null) id = msg2.id;
	    	}
			// A missing key counts as not yet requested.
			final boolean isRequested = 
					pendingFlags.get(Integer.valueOf(contact.id)) == null ?
							false : (Boolean)pendingFlags.get(Integer.valueOf(contact.id));
	    	// Fetch when there are unread messages, or when nothing is cached and no request is
	    	// marked for this contact; a marked contact with an empty cache falls through and
	    	// draws an empty list.
	    	if ( !suppressRequest && ((contact.unreadCount > 0) || (!isRequested && msgs.size() == 0))) {

	    			// Request the messages from the server and show a loading state
	    			short count = (contact.unreadCount > 0) ? contact.unreadCount : 0;
	    			if (msgs.size() == 0)
	    				count = 0;
	    			// Clearing unreadCount and marking the contact stops the next call from
	    			// sending the same request again unless new unread messages arrive.
	    			contact.unreadCount = 0; 
	    			pendingFlags.put(contact.id, true);
	    			GameView.showLoading(main, GameView.context);
	    			GameView.addQueuedText(
	    				GameState.buildRequest(0, (byte)0, contact.id, id, 0, count)
	    			);
	 	    	// No message rows are built on this call; only the overlay and the loading panel
	 	    	// remain.
	 	    	return;
	    	}
			suppressRequest = false; 

			final LinearLayout top2 = new LinearLayout(GameView.context);
			final LinearLayout bottom = new LinearLayout(GameView.context);
			// Zero height with weights 80 and 20 splits the panel height between the message area
			// and the input row in that ratio.
			main.addView(top2, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					0,
					80.0f
			));
			main.addView(bottom, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					0,
					20.0f
			));

			int padding = (int)(40*ImageRenderer.scale);
			top2.setPadding(padding, padding, padding, 0);
			top2.setOrientation(LinearLayout.VERTICAL);

			// Noi dung cua Top2
			final LinearLayout chat = new LinearLayout(GameView.context);
			chat.setGravity(Gravity.BOTTOM);
			chat.setOrientation(LinearLayout.VERTICAL);

			final ScrollView sv = new ScrollView(GameView.context);
			top2.addView(sv, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			sv.setSmoothScrollingEnabled(true);
			sv.setVerticalScrollBarEnabled(false);
			sv.setHorizontalScrollBarEnabled(false);
			// The chat column gets a fixed height of 80 percent of h, e.g. 504 for h 630, and its
			// bottom gravity keeps short histories against the input row.
			sv.addView(chat, LinearLayout.LayoutParams.FILL_PARENT, h * 80 / 100);

			// A negative or too large selectedIndex becomes the last position; with an empty list
			// both give -1, which no row matches.
			if (selectedIndex < 0) selectedIndex = msgs.size() - 1;
			if (selectedIndex >= msgs.size()) selectedIndex = msgs.size() - 1;

			int position = 0, id2 = -1;

			// Rows are added from the end of the list to its start, so msgs.get(0) becomes the
			// bottom row; position counts only non-null messages, in display order.
			for (int i = msgs.size() - 1; i >= 0; i--) {
 	    			Message2 msg2 = (Message2)msgs.get(i); if (msg2 == null) continue;

	    			// id2 ends as the highest message id drawn, whatever the list order.
	    			if (msg2.id > id2) id2 = msg2.id;

	    			//
				// Row : Parent
				//
				final LinearLayout row = new LinearLayout(GameView.context);
				row.setPadding(0, 0, 0, (int)(4*ImageRenderer.scale));
				chat.addView(row, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Example: three messages and selectedIndex 2 focus the third row added, which
				// holds msgs.get(0); resetting to -1 makes the next rebuild default to the last
				// row again.
				if (position++ == selectedIndex) {
					selectedIndex = -1;

					row.setFocusable(true);
					row.setFocusableInTouchMode(true);
					row.requestFocus();
				}

	    			//
				// Avatar
				//
				final LinearLayout icon2 = new LinearLayout(GameView.context);
				icon2.setOrientation(LinearLayout.VERTICAL);
				icon2.setGravity(Gravity.CENTER);
				row.addView(icon2);

				// Messages from anyone but GameState.KIND_SPECIAL sit on the left with the
				// contact's avatar and sender name; sender 9999 gets a placeholder image and an
				// empty label.
				if (msg2.senderId != GameState.KIND_SPECIAL) {
					row.setGravity(Gravity.LEFT);
					ImageView imgv2 = new ImageView(GameView.context);
					imgv2.setBackgroundResource(msg2.senderId == 9999 ?
						R.drawable.jno_img : 
							TextUtil.getIconRes(contact.avatarGroup, contact.avatarIndex)
					);
					LinearLayout ll2 = new LinearLayout(GameView.context);
					ll2.addView(imgv2);
					icon2.addView(ll2);

					// LABEL
					ScaledTextView label = new ScaledTextView(
							GameView.context,
							msg2.senderId == 9999 ? "" : msg2.senderName
					);
					label.setTextColor(Color.BLACK);

					ll2 = new LinearLayout(GameView.context);
					ll2.addView(label);
					icon2.addView(ll2);

				} else {
					// Messages from KIND_SPECIAL are right-aligned, and their avatar column is
					// added after the bubble further down.
					row.setGravity(Gravity.RIGHT);
				}

	    			//
				// Bubble
				//
				String content = msg2.text;

				// Extra lines are joined to the message text with <BR>: the claim label, then the
				// attachment, then the stars.
				if (msg2.isClaimable()) {
					content += "<BR>" + Strings.getString(R.string.heart_get,
							16725504) + ":";
				}
				// Example: a master attachment with masterLevel 2 and itemCount 3 shows the master
				// label with 3, then the name and X 3; an itemCount of 1 omits the multiplier.
				if (msg2.itemId > 0 && msg2.itemCount > 0 && msg2.attachment != null) {
					content += "<BR>" + TextUtil.colorText(
						( msg2.attachment.isMaster() ?
							Strings.getString(R.string.package_sprite_master, String.valueOf(msg2.attachment.masterLevel+1)) : "") + 
							msg2.attachment.name + (msg2.itemCount > 1 ? "&nbsp;X&nbsp;" + (msg2.itemCount) : "")
							, 3433073);
				}

				// Star
				//
				if (msg2.starCount > 0 || msg2.bonusStarCount > 0) {
					content += "<BR>" + TextUtil.formatStars(
						msg2.starCount, msg2.bonusStarCount, "", "", true
					);
				}

				LinearLayout bubble = new LinearLayout(GameView.context);
				row.addView(bubble);

				final LinearLayout bubbleLayout = new LinearLayout(GameView.context);
				// Left-side bubbles start with the left arrow image, while right-side bubbles get
				// their arrow after the text below.
				if (msg2.senderId == GameState.KIND_SPECIAL) {
					bubbleLayout.setGravity(Gravity.RIGHT | Gravity.CENTER);
				} else {
					bubbleLayout.setGravity(Gravity.LEFT | Gravity.CENTER);
					ImageView arrow = new ImageView(GameView.context);
					arrow.setBackgroundResource(R.drawable.jchat_arrow1);
					bubbleLayout.addView(arrow);
				}

				final ScaledTextView text = 
					new ScaledTextView(GameView.context, content, 30);
				text.setPadding(padding >> 2, padding >> 3, padding >> 2, padding >> 3);
				// The bubble width is capped at 400 scaled pixels, so long text wraps.
				text.setMaxWidth((int) (400 * ImageRenderer.scale));
				text.setBackgroundResource(
						msg2.senderId != GameState.KIND_SPECIAL ? 
							R.drawable.jchat_bubble1 : R.drawable.jchat_bubble3
				);

				text.setTextColor(Color.BLACK);

				bubbleLayout.addView(text);
				bubble.addView(bubbleLayout, LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);


				//
				// Icon
				//
				LinearLayout linear = new LinearLayout(GameView.context);
				linear.setGravity(Gravity.CENTER);
				linear.setOrientation(LinearLayout.VERTICAL);
				// At most one branch adds this column: right-side messages get the player's avatar
				// and name, left-side claimable messages get a claim button, and other messages
				// add nothing after the bubble.
				if (msg2.senderId == GameState.KIND_SPECIAL) {
					row.addView(linear);

					//
					// Arrow
					//
					ImageView imgv2 = new ImageView(GameView.context);
					imgv2.setBackgroundResource(R.drawable.jchat_arrow2);
					// Added after the text, so this arrow sits on the bubble's right edge.
					bubbleLayout.addView(imgv2);

					imgv2 = new ImageView(GameView.context);
					imgv2.setBackgroundResource(
						TextUtil.getPlayerIconRes(GameState.player.avatarId) 
					);
					LinearLayout ll2 = new LinearLayout(GameView.context);
					ll2.addView(imgv2);
					linear.addView(ll2);

					//
					// Label2
					//
					final ScaledTextView txt = new ScaledTextView(GameView.context,
							GameState.player.name
					);
					txt.setTextColor(Color.BLACK);

					ll2 = new LinearLayout(GameView.context);
					ll2.addView(txt);
					linear.addView(ll2);

				} else if (msg2.isClaimable()) {
					row.addView(linear, -1, -1);

					LinearLayout btnItem2 = new LinearLayout(GameView.context);
					btnItem2.setGravity(Gravity.CENTER);

					final ImageView imgv2 = new ImageView(GameView.context);
					imgv2.setBackgroundResource(R.drawable.jchat_get_btn);
					btnItem2.addView(imgv2);
					linear.addView(btnItem2, -1, -1);

					// position was already incremented for this row, so the listener receives this
					// row's position plus one; ItemClickListener3 stores it in selectedIndex, and
					// the next rebuild clamps values past the end to the last row.
					imgv2.setOnClickListener(new ItemClickListener3(this, msg2, main, msgs, position, contact));
				}
			}

			// Report the newest message id shown for this conversation
			if (id2 > 0) if (contact != null) GameView.addQueuedText(
				GameState.buildRequest((byte)1, id2, contact.id)
			);

			//
	    		// Bottom
			//
			padding = (int)(30*ImageRenderer.scale);

			bottom.setGravity(Gravity.CENTER);
			bottom.setPadding(padding, 0, padding, 0);
					
			boolean allow = true;
			// Contact 9998 gets no text field or send button, and the bottom area stays empty.
			if (contact.id == 9998) {
				allow = false;
			}

			if (allow) {

				//
	    		// Group
				//
				final EditText fields2 = new EditText(GameView.context);
				fields2.setTextColor(Color.WHITE);
				fields2.setBackgroundResource(R.drawable.jchat_text_bg);
				fields2.setPadding(padding, 0, 0, 0);
				fields2.setId(100024);
				fields2.setSingleLine(true);

				// Weights 75 and 25 give the text field three quarters of the row and the send
				// button the rest.
				LinearLayout.LayoutParams pars2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 75.0f);
				bottom.addView(fields2, pars2);

				pars2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 25.0f);
				final LinearLayout button = new LinearLayout(GameView.context);
				button.setGravity(Gravity.CENTER);

				final MyImageButton btn = new MyImageButton(
					GameView.context, R.drawable.c_btn_370_58_3
				);
				button.addView(btn);
				bottom.addView(button, pars2);

				// The listener holds this field and contact, so each rebuild replaces it along
				// with the field.
				btn.setOnClickListener(new SendClickListener2(this, fields2, contact));

			}

	    }
}
