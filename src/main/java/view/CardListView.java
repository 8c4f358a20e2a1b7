/*
 * Builds a tabbed card panel that shows four server-fed card lists (waiting, owned, ranking and
 * recent) as horizontal rows of card tiles, along with an action popup and a hidden detail view.
 * Each build method clears the shared list area with id 10000010 and follows the same two-step
 * pattern. The first call queues a request, shows a loading indicator and sets that list's loaded
 * flag. A later call renders whatever the matching list holds at that moment. The add and remove
 * helpers keep the lists unique by card id. Listener objects receive this panel so they can call
 * back into its methods and flags.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

import ralronia.core.CardItem;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

/**
 * Fields are public or package-visible so the listener objects built with this panel can read and
 * change the shared state directly.
 */
public final class CardListView extends BasePanel
{
	// スクロール位置（フォーカス）を保持するフィールド
	public int scrollTargetM = -1; // 待機リスト用
	/**
	 * A negative value means no explicit target, and the build methods then focus the first card
	 * of the last 20-card page instead.
	 */
	public int scrollTargetN = -1; // 所持リスト用
	// 各リストの現在ページの開始インデックスを保持
	public int pageStartM = 0;
	/**
	 * Both are reset to 0 when the matching list is cleared for a refetch; the methods here only
	 * ever write them.
	 */
	public int pageStartN = 0;
	// メッセージ詳細
	public MessageListView detailView = null;
	/**
	 * Item whose detail showDetail opens; when it is null the price update is skipped, but the
	 * detail view is still shown and given null.
	 */
	public CardItem selectedItem4 = null;
	// リスナ
	TabSelectListener2 listener = new TabSelectListener2(this);
	// アイテムIDごとの価格表示
	private final HashMap priceTextByKey = new HashMap();
	// データのロード要求済みを示すフラグ
	public boolean pendingLoaded = false;
	/**
	 * Each loaded flag turns true when the request is queued, not when the reply arrives. A
	 * rebuild before the data comes in therefore renders the list as it stands, possibly empty,
	 * and setting a flag back to false makes the next build fetch again.
	 */
	public boolean itemsLoaded = false;
	public boolean rankLoaded = false;
	public boolean recentLoaded = false;
	/**
	 * Cleared by rebuildItemList and buildPendingView; nothing in this class sets it to true.
	 */
	public boolean resetFlag = false;
	/**
	 * サーバーから受信したデータを保持します。
	 */
	public final ArrayList pendingItems = new ArrayList(); // 待機リストの中身
	/**
	 * Raw lists that hold CardItem objects; null entries are tolerated and skipped by both the
	 * render loops and the id searches.
	 */
	public final ArrayList itemsList = new ArrayList(); // MyItemsの中身
	public final ArrayList rankItems = new ArrayList(); // ランキングの中身
	public final ArrayList recentItems = new ArrayList(); // 最新の中身
	// ボタンデータ
	int[][] buttonSpec =
			{
				{2130838987, 1000}
			};
	int[] iconIds =
			{
				2130837931,
				2130837927
			};
	/**
	 * The first entry is passed to buildPanel as the initial tab, alongside the full array.
	 */
	int[] tabIds =
			{
				2130838913,
				2130838903
			};
	public CardListView(Context context)
	{
		super(context, (short) 20021, true);
		buildPanel(context, tabIds[0], tabIds,
				buttonSpec,
				3,
				iconIds,
				listener,
				false);
		// Created once, hidden, and added as a child, so showDetail only has to toggle its
		// visibility.
		if (detailView == null || detailView.getParent() == null)
		{
			this.detailView = new MessageListView(GameView.context);
			detailView.setVisibility(View.GONE);
			this.addView(detailView);
		}
		////////////////////////////
		int mgn = (int) (20.0F * ImageRenderer.scale);
		LinearLayout popupRoot = new LinearLayout(GameView.context);
		// Id 100028 is how showDetail and showOverlay locate this popup again later.
		popupRoot.setId(100028);
		popupRoot.setOrientation(LinearLayout.VERTICAL);
		popupRoot.setPadding(mgn >> 1, mgn, mgn >> 1, mgn);
		popupRoot.setGravity(Gravity.CENTER);
		popupRoot.setBackgroundResource(2130837748);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rootParams.addRule(RelativeLayout.LEFT_OF, 1000003); // タブより左に配置
		rootParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  // 下端に配置
		rootParams.setMargins(0, 0, (int) (10.0F * ImageRenderer.scale), 0);
		this.addView(popupRoot, rootParams);
		// The guard in showOverlay rejects a 0 target and a null name, so the popup starts empty
		// and is then hidden.
		showOverlay(0, null);
		popupRoot.setVisibility(GONE);
		// A click on the panel background goes to a listener that is handed the popup, so it can
		// be dismissed from outside.
		this.setOnClickListener(new DismissOverlayListener(this, popupRoot));
	}
	/**
	 * Resets the selected item's price label, hides the action popup and opens the detail view for
	 * selectedItem4.
	 */
	public final void showDetail()
	{
		if (selectedItem4 != null)
		{
			// The lookup uses the map filled by buildPendingView, so it yields null when that
			// item's tile has not been built yet, and then no label is changed.
			ScaledTextView priceText = (ScaledTextView) priceTextByKey.get(selectedItem4.id);
			if (priceText != null)
			{
				priceText.setText(Html.fromHtml
						(Strings.get(2131099847, TextUtil.formatText("0"))));
			}
		}
		if (detailView != null)
		{
			// The popup is hidden first so that only the detail view remains in front.
			LinearLayout popup = (LinearLayout) this.self().findViewById(100028);
			if (popup != null)
			{
				popup.setVisibility(GONE);
			}
			detailView.setVisibility(View.VISIBLE);
			detailView.loadConversation(selectedItem4);
		}
	}
	/**
	 * Renders the recent list, or, on the first call, requests it with horizontalOffset as the
	 * last request argument.
	 */
	public final void buildRecentView(int horizontalOffset)
	{
		if (GameState.playerData == null)
		{
			return;
		}
		// カードリスト部分のレイアウトを取得
		LinearLayout in = (LinearLayout) this.findViewById(10000010);
		if (in == null)
		{
			return;
		}
		in.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (20.0F * ImageRenderer.scale);
		in.setPadding(padding, padding, padding, padding);
		in.removeAllViews();
		// Rebinds the shared control 1000001 for this view; each build method installs its own
		// handler there, so the last view built decides what it does.
		findViewById(1000001).setOnClickListener(new DisableSortFlagListener(this));
		if (!recentLoaded)
		{
			// The request uses type 8 with every paging argument at 0, and only the offset varies.
			String msg = GameState.buildRequest((byte) 8, (byte) 0, (byte) 0, (byte) 0, 0, false, horizontalOffset);
			GameView.showLoading(in, GameView.context);
			// リクエストを送信
			GameView.addQueuedText(msg);
			// Set immediately, so calling again before the reply arrives renders an empty list
			// rather than sending a second request.
			recentLoaded = true;
		}
		else
		{
			// The recent and ranking views hide control 1000003, while the owned and waiting views
			// show it.
			findViewById(1000003).setVisibility(GONE);
			// アイテムを設定
			String nrc6 = recentItems.size() == 0 ? Strings.get(2131099850)
					: "&nbsp;";
			// The header carries the empty-list text, or a lone non-breaking space so the header
			// row keeps its height when cards follow.
			ScaledTextView recentText = new ScaledTextView(GameView.context, nrc6, 30);
			recentText.setPadding(0, 0, 0, padding);
			in.addView(recentText);
			// スクロール可能領域
			LinearLayout panel = new LinearLayout(GameView.context);
			HorizontalScrollView scrollContainer2 = new HorizontalScrollView(GameView.context);
			scrollContainer2.setSmoothScrollingEnabled(true);
			// スクロールバー非表示
			scrollContainer2.setVerticalScrollBarEnabled(false);
			scrollContainer2.setHorizontalScrollBarEnabled(false);
			scrollContainer2.addView(panel);
			in.addView(scrollContainer2);
			// Builds one column per non-null card: a fixed-width tile on top and a button area
			// below, followed by a spacer.
			for (int x = 0; x < recentItems.size(); x++)
			{
				CardItem card = (CardItem) recentItems.get(x);
				if (card != null)
				{
					LinearLayout frame = new LinearLayout(GameView.context);
					LinearLayout in2 = new LinearLayout(GameView.context);
					LinearLayout column2 = new LinearLayout(GameView.context);
					column2.setOrientation(LinearLayout.VERTICAL);
					// Tile width is 220 scaled units, so every card lines up at the same width
					// whatever its name length.
					column2.addView(frame, (int) (220.0F * ImageRenderer.scale), LinearLayout.LayoutParams.WRAP_CONTENT);
					column2.addView(in2);
					panel.addView(column2);
					// The spacer is half the padding wide; for example, padding 30 gives a
					// 15-pixel gap between cards.
					panel.addView(new LinearLayout(GameView.context),
							padding >> 1,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// カード要素(frame)
					// カードデータ描画
					frame.setOrientation(LinearLayout.VERTICAL);
					frame.setGravity(Gravity.CENTER);
					frame.setBackgroundResource(2130838714);
					// The level is cast to int before concatenation so it renders as a whole
					// number in the HTML-capable text view.
					ScaledTextView name = new ScaledTextView(GameView.context, "Lv:&nbsp;" + (int) card.level);
					LinearLayout mass = new LinearLayout(GameView.context);
					mass.setGravity(Gravity.CENTER);
					mass.addView(name);
					frame.addView(mass,
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					//////////////////////////
					// アイコン
					ImageView users2 = new ImageView(GameView.context);
					users2.setBackgroundResource(TextUtil.getIconRes(card.iconType, card.iconIndex));
					LinearLayout users3 = new LinearLayout(GameView.context);
					users3.setGravity(Gravity.CENTER);
					users3.addView(users2);
					frame.addView(users3, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					//////////////////////////
					// カード名
					ScaledTextView name2 = new ScaledTextView(GameView.context, card.name);
					LinearLayout card3 = new LinearLayout(GameView.context);
					card3.setGravity(Gravity.CENTER);
					card3.addView(name2);
					frame.addView(card3, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					//////////////////////////
					// ボタン
					in2.setPadding(padding >> 1, padding, padding >> 1, 0);
					in2.setOrientation(LinearLayout.VERTICAL);
					MyImageButton back = new MyImageButton(GameView.context, 2130837527, 0, 0, 0);
					LinearLayout remain = new LinearLayout(GameView.context);
					remain.setGravity(Gravity.CENTER);
					remain.addView(back);
					in2.addView(remain);
					// The single button gets this exact card object, not just its id.
					back.setOnClickListener(new RemoveFromListListener(this, card));
				}
			}
		}
	}
	/**
	 * ポップアップを表示
	 */
	public final void showOverlay(int clickTarget, String cardName)
	{
		// 不正なクリックをチェック
		if (clickTarget <= 0 || cardName == null || "".equals(cardName.trim()))
		{
			// A non-positive target, a null name or a whitespace-only name leaves the popup
			// untouched, including its current visibility.
			return;
		}
		LinearLayout panel = (LinearLayout) this.findViewById(100028);
		if (panel != null)
		{
			// Old contents are cleared so that repeated calls replace the buttons instead of
			// stacking them.
			panel.removeAllViews();
			panel.setVisibility(VISIBLE);
			// ポップアップUIを作成して表示
			int mgn2 = (int) (6.0F * ImageRenderer.scale);
			ScaledTextView name2 = new ScaledTextView(GameView.context, cardName, 30);
			panel.addView(name2, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The second line shows the target id, joined with a non-breaking space so the label
			// does not wrap after the colon.
			name2 = new ScaledTextView(GameView.context, "ID:&nbsp;" + clickTarget, 30);
			panel.addView(name2, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			////////////////////////////////////////////////////////////
			MyImageButton wrestle = new MyImageButton(GameView.context, 2130837929, 0, 0, 0);
			LinearLayout bespeak = new LinearLayout(GameView.context);
			bespeak.setPadding(0, mgn2, 0, mgn2);
			bespeak.addView(wrestle, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			panel.addView(bespeak, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each action gets the target id and the popup, so the listener can act on that id and
			// then hide the popup itself.
			wrestle.setOnClickListener(new ReleaseSlotListener(this, clickTarget, panel));
			////////////////////////////////////////////////////////////
			ImageView debark = new ImageView(GameView.context);
			debark.setBackgroundResource(2130838730);
			bespeak = new LinearLayout(GameView.context);
			bespeak.setPadding(0, mgn2, 0, mgn2);
			bespeak.addView(debark, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			panel.addView(bespeak, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only this action also receives the card name, alongside the id and the popup.
			debark.setOnClickListener(new OpenDetailListener(this, clickTarget, cardName, panel));
			////////////////////////////////////////////////////////////
			ImageView diseased = new ImageView(GameView.context);
			diseased.setBackgroundResource(2130838617);
			bespeak = new LinearLayout(GameView.context);
			bespeak.setPadding(0, mgn2, 0, mgn2);
			bespeak.addView(diseased, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			panel.addView(bespeak, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			diseased.setOnClickListener(new ReleaseAndRefundListener(this, clickTarget, panel));
			////////////////////////////////////////////////////////////
			ImageView invert = new ImageView(GameView.context);
			invert.setBackgroundResource(2130838584);
			bespeak = new LinearLayout(GameView.context);
			bespeak.setPadding(0, mgn2, 0, mgn2);
			bespeak.addView(invert, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			panel.addView(bespeak, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			invert.setOnClickListener(new SendSelectMessageListener(this, clickTarget, panel));
			////////////////////////////////////////////////////////////
			ImageView pleasure = new ImageView(GameView.context);
			pleasure.setBackgroundResource(2130837747);
			bespeak = new LinearLayout(GameView.context);
			bespeak.setPadding(0, mgn2, 0, mgn2);
			bespeak.addView(pleasure, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			panel.addView(bespeak, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The last action needs no id; it is given only the popup it closes.
			pleasure.setOnClickListener(new DismissPanelListener(this, panel));
		}
	}
	@Override
	public final void drawContent(Canvas g, Paint paint)
	{
		// View版では、Canvasへの描画は行いません。
	}
	/**
	 * 待機リストにアイテムを追加します。
	 *
	 * @param message 追加するアイテム
	 * @return 追加に成功した場合はtrue、nullまたは既に存在して追加をスキップした場合はfalse
	 */
	public final boolean addToPending(CardItem message)
	{
		// For example, with ids 5 and 7 already present, adding an item with id 7 returns false
		// and leaves the list unchanged, while adding id 9 appends it and returns true. A null
		// argument returns false without scanning.
		boolean isAdded = false;
		if (message != null)
		{
			boolean existsFlag = false;
			for (int cd = 0; cd < pendingItems.size(); cd++)
			{
				CardItem m4 = (CardItem) pendingItems.get(cd);
				// IDが一致する場合に既存とみなす
				if (m4 != null && m4.id == message.id)
				{
					existsFlag = true;
					break;
				}
			}
			// 存在しない場合のみリストに追加
			if (!existsFlag)
			{
				pendingItems.add(message);
				isAdded = true;
			}
		}
		return isAdded;
	}
	/**
	 * Removes the first waiting item whose id matches and reports whether a match was found; null
	 * entries are skipped by the scan.
	 */
	public final boolean removeFromPendingById(int messageId)
	{
		// When nothing matches, message ends as the last element scanned, so existsFlag, not
		// message, decides whether anything is removed.
		CardItem message = null;
		boolean existsFlag = false;
		for (int cd = 0; cd < pendingItems.size(); cd++)
		{
			message = (CardItem) pendingItems.get(cd);
			// IDが一致するアイテムを見つけたら、検索を終了
			if (message != null && message.id == messageId)
			{
				existsFlag = true;
				break;
			}
		}
		boolean isRemoved = false;
		if (existsFlag)
		{
			pendingItems.remove(message);
			isRemoved = true;
		}
		return isRemoved;
	}
	/**
	 * Same uniqueness rule as addToPending, applied to the owned list: the item is appended only
	 * if no non-null entry has the same id.
	 */
	public final boolean addToItems(CardItem message)
	{
		boolean isAdded = false;
		if (message != null)
		{
			boolean existsFlag = false;
			for (int cd = 0; cd < itemsList.size(); cd++)
			{
				CardItem m4 = (CardItem) itemsList.get(cd);
				// IDが一致する場合に既存とみなす
				if (m4 != null && m4.id == message.id)
				{
					existsFlag = true;
					break;
				}
			}
			// 存在しない場合のみリストに追加
			if (!existsFlag)
			{
				itemsList.add(message);
				isAdded = true;
			}
		}
		return isAdded;
	}
	/**
	 * 所持アイテム一覧を画面に構築します。
	 * 未ロードの場合はデータを要求します。
	 */
	public final void rebuildItemList()
	{
		// Renders the owned list, or on the first call clears it and requests the first page.
		if (GameState.playerData == null)
		{
			return;
		}
		// リストコンテナを取得（リストの項目を追加する親LinearLayout）
		LinearLayout listContainer = (LinearLayout) this.findViewById(10000010);
		if (listContainer == null)
		{
			return;
		}
		// Cleared whenever this view is rebuilt, whether it fetches or renders.
		resetFlag = false;
		listContainer.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (20.0F * ImageRenderer.scale);
		listContainer.setPadding(padding, padding, padding, padding);
		listContainer.removeAllViews();
		// データロードが完了しているかチェック
		if (!itemsLoaded)
		{
			// Clearing before building the request makes the page argument below evaluate to 0, so
			// the fetch always starts from the first page of 20.
			itemsList.clear();
			pageStartN = 0;
			// データロード要求
			String request3 = GameState.buildRequest((byte) 2, (byte) 0, (byte) (itemsList.size() / 20), (byte) 20, 0, true, 0);
			GameView.showLoading(listContainer, GameView.context);
			GameView.addQueuedText(request3);
			itemsLoaded = true;
		}
		else
		{
			// This view shows control 1000003, which the recent and ranking views hide.
			this.findViewById(1000003).setVisibility(VISIBLE);
			// --- カードアイテムの動的生成ロジック ---
			LinearLayout scrollContent = new LinearLayout(GameView.context);
			HorizontalScrollView scrollView = new HorizontalScrollView(GameView.context);
			scrollView.setSmoothScrollingEnabled(true);
			scrollView.setVerticalScrollBarEnabled(false);
			scrollView.setHorizontalScrollBarEnabled(false);
			scrollView.addView(scrollContent);
			// -1 and -2 are the platform values for MATCH_PARENT and WRAP_CONTENT, so the scroller
			// spans the container's width.
			listContainer.addView(scrollView, -1, -2);
			// The touch listener is given the content row, so it can work with the cards that are
			// already laid out.
			scrollView.setOnTouchListener(new ScrollLoadListener(this, scrollContent));
			// Index of the first card on the last 20-card page: 45 items give 40, and 19 give 0.
			// An exact multiple such as 40 gives 40, which matches no index, so no card takes
			// focus unless scrollTargetN is set.
			int currentPageStart = (itemsList.size() / 20) * 20;
			int focusTarget = (this.scrollTargetN >= 0) ? this.scrollTargetN : currentPageStart;
			for (int x = 0; x < itemsList.size(); x++)
			{
				CardItem card = (CardItem) itemsList.get(x);
				if (card != null)
				{
					///////////////////////////////
					// カード要素(frame)
					LinearLayout frame = new LinearLayout(GameView.context);
					// ボタン要素(buttonPanel)
					LinearLayout in2 = new LinearLayout(GameView.context);
					// カード単位のコンテナ（境界を示す）
					LinearLayout column2 = new LinearLayout(GameView.context);
					column2.setOrientation(LinearLayout.VERTICAL);
					column2.addView(frame, (int) (220.0F * ImageRenderer.scale), LinearLayout.LayoutParams.WRAP_CONTENT);
					column2.addView(in2);
					scrollContent.addView(column2);
					// カード間区切り線（サイズ調整）
					scrollContent.addView(new LinearLayout(GameView.context),
							padding >> 1,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Requesting focus on the target column is what moves the horizontal scroller
					// so that this card is in view after a rebuild.
					if (x == focusTarget)
					{
						column2.setFocusable(true);
						column2.setFocusableInTouchMode(true);
						column2.requestFocus(); // これでスクロールが部品に追従します
					}
					// カードデータ描画
					frame.setOrientation(LinearLayout.VERTICAL);
					frame.setGravity(Gravity.CENTER);
					frame.setBackgroundResource(2130838714);
					ScaledTextView name = new ScaledTextView(GameView.context, "Lv:&nbsp;" + (int) card.level);
					LinearLayout mass = new LinearLayout(GameView.context);
					mass.setGravity(Gravity.CENTER);
					mass.addView(name);
					frame.addView(mass,
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					//////////////////////////
					// アイコン
					ImageView users2 = new ImageView(GameView.context);
					users2.setBackgroundResource(TextUtil.getIconRes(card.iconType, card.iconIndex));
					LinearLayout users3 = new LinearLayout(GameView.context);
					users3.setGravity(Gravity.CENTER);
					users3.addView(users2);
					frame.addView(users3, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					//////////////////////////
					// カード名
					ScaledTextView name2 = new ScaledTextView(GameView.context, card.name);
					LinearLayout card3 = new LinearLayout(GameView.context);
					card3.setGravity(Gravity.CENTER);
					card3.addView(name2);
					frame.addView(card3, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					//////////////////////////
					// ボタン
					in2.setPadding(padding >> 1, padding, padding >> 1, 0);
					in2.setOrientation(LinearLayout.VERTICAL);
					// Each owned card gets two buttons. The first listener also receives the list
					// container, and the second receives only the card.
					MyImageButton back = new MyImageButton(GameView.context, 2130837929, 0, 0, 0);
					LinearLayout remain = new LinearLayout(GameView.context);
					remain.setGravity(Gravity.CENTER);
					remain.addView(back);
					in2.addView(remain);
					back.setOnClickListener(new RemoveByKeyListener(this, card, listContainer));
					back = new MyImageButton(GameView.context, 2130837527, 0, 0, 0);
					remain = new LinearLayout(GameView.context);
					remain.setGravity(Gravity.CENTER);
					remain.addView(back);
					in2.addView(remain);
					back.setOnClickListener(new RemoveAndRefreshListener(this, card));
				}
			}
		}
	}
	/**
	 * Finds the first owned item with a matching id and returns the list's own removal result; it
	 * returns false when no non-null entry matches.
	 */
	public final boolean removeFromItemsById(int itemId)
	{
		CardItem item = null;
		boolean existsFlag = false;
		for (int cd = 0; cd < itemsList.size(); cd++)
		{
			item = (CardItem) itemsList.get(cd);
			// IDが一致するアイテムを見つけたら、検索を終了
			if (item != null && item.id == itemId)
			{
				existsFlag = true;
				break;
			}
		}
		boolean isRemoved = false;
		if (existsFlag)
		{
			isRemoved = itemsList.remove(item);
		}
		return isRemoved;
	}
	@Override
	public final void onShow()
	{
	}
	@Override
	public final void onHide()
	{
	}
	/**
	 * 待機リストの内容を画面に構築します。
	 */
	public final void buildPendingView()
	{
		// Renders the waiting list together with a page-jump input row, or on the first call
		// clears the list and requests its first page.
		if (GameState.playerData == null)
		{
			return;
		}
		// リスト表示領域
		LinearLayout panel = (LinearLayout) this.findViewById(10000010);
		if (panel == null)
		{
			return;
		}
		resetFlag = false;
		panel.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (20.0F * ImageRenderer.scale);
		panel.setPadding(padding, padding, padding, padding);
		panel.removeAllViews();
		///////////////////////////
		// ページ遷移
		///////////////////////////
		LinearLayout panel2 = new LinearLayout(GameView.context);
		LinearLayout panel3 = new LinearLayout(GameView.context);
		// The weights split the height 20 to 80 between the page-jump row and the card row, since
		// both heights are 0 and are taken from the weights.
		panel.addView(panel2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 20.0f));
		panel.addView(panel3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 80.0f));
		panel2.setGravity(Gravity.RIGHT);
		EditText text = new EditText(GameView.context);
		text.setSingleLine(true); // 1行のみに制限
		text.setTextColor(0xFFFFFFFF); // 文字色を白に
		text.setBackgroundResource(2130837752); // 表示時の背景を指定
		text.setPadding(padding, 0, 0, 0);
		// 入力文字制限（数字のみ許可）
		text.setKeyListener(new DigitsKeyListener(false, false));
		// プレースホルダーテキストを設定
		text.setHint(Strings.get(2131099851));
		panel2.addView(text);
		////////////////////////////
		// 遷移ボタン
		MyImageButton next = new MyImageButton(GameView.context, 2130837934, 0, 0, 0);
		next.setPadding(padding >> 1, 0, 0, 0);
		panel2.addView(next);
		// The page-jump listener gets the EditText itself and reads its text when clicked.
		next.setOnClickListener(new PageInputListener(this, text));
		////////////////////////////
		// 遷移ボタン
		next = new MyImageButton(GameView.context, 2130837933, 0, 0, 0);
		next.setPadding(padding >> 1, 0, 0, 0);
		panel2.addView(next);
		next.setOnClickListener(new DisableRefreshFlagListener(this));
		////////////////////////////
		this.findViewById(1000001).setOnClickListener(new ReturnToMainListener(this));
		this.findViewById(1000003).setVisibility(VISIBLE);
		if (!pendingLoaded)
		{
			// データロードが未完了の場合、データをリクエスト
			pendingItems.clear();
			pageStartM = 0;
			// Request type 1 with a page size of 20; the page index is 0 because the list was just
			// cleared.
			String request3 = GameState.buildRequest((byte) 1, (byte) 0, (byte) (pendingItems.size() / 20), (byte) 20, 0, true, 0);
			// ロード中表示
			GameView.showLoading(panel, GameView.context);
			// リクエストを送信
			GameView.addQueuedText(request3);
			pendingLoaded = true;
		}
		else
		{
			// スクロール可能領域
			LinearLayout panel5 = new LinearLayout(GameView.context);
			HorizontalScrollView panel4 = new HorizontalScrollView(GameView.context);
			panel4.setSmoothScrollingEnabled(true);
			// スクロールバー非表示
			panel4.setVerticalScrollBarEnabled(false);
			panel4.setHorizontalScrollBarEnabled(false);
			panel4.addView(panel5);
			panel3.addView(panel4);
			panel4.setOnTouchListener(new ScrollLoadSecondListener(this, panel5));
			// Same focus rule as the owned list, here driven by scrollTargetM.
			int currentPageStart = (pendingItems.size() / 20) * 20;
			int focusTarget = (this.scrollTargetM >= 0) ? this.scrollTargetM : currentPageStart;
			for (int i = 0; i < pendingItems.size(); i++)
			{
				CardItem card = (CardItem) pendingItems.get(i);
				if (card != null)
				{
					///////////////////////////////
					// カード要素(frame)
					LinearLayout frame = new LinearLayout(GameView.context);
					// ボタン要素(buttonPanel)
					LinearLayout in2 = new LinearLayout(GameView.context);
					// カード単位のコンテナ（境界を示す）
					LinearLayout column2 = new LinearLayout(GameView.context);
					column2.setOrientation(LinearLayout.VERTICAL);
					column2.addView(frame, (int) (220.0F * ImageRenderer.scale), LinearLayout.LayoutParams.WRAP_CONTENT);
					column2.addView(in2);
					panel5.addView(column2);
					// カード間区切り線（サイズ調整）
					panel5.addView(new LinearLayout(GameView.context),
							padding >> 1,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					if (i == focusTarget)
					{
						column2.setFocusable(true);
						column2.setFocusableInTouchMode(true);
						column2.requestFocus(); // これでスクロールが部品に追従します
					}
					// カードデータ描画
					frame.setOrientation(LinearLayout.VERTICAL);
					frame.setGravity(Gravity.CENTER);
					frame.setBackgroundResource(2130838714);
					// LV
					// 特殊ID(9999/9998)以外はLevelを表示
					if (card.id != 9999 && card.id != 9998)
					{
						ScaledTextView name = new ScaledTextView(GameView.context, "Lv:&nbsp;" + (int) card.level);
						LinearLayout mass = new LinearLayout(GameView.context);
						mass.setGravity(Gravity.CENTER);
						mass.addView(name);
						frame.addView(mass,
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
					}
					//////////////////////////
					// アイコン
					ImageView users2 = new ImageView(GameView.context);
					// Only id 9999 keeps the fixed icon 34; 9998 and every normal card use the
					// card's own icon type and index.
					int iconRes = TextUtil.getIconRes(34);
					if (card.id != 9999)
					{
						iconRes = TextUtil.getIconRes(card.iconType, card.iconIndex);
					}
					users2.setBackgroundResource(iconRes);
					LinearLayout users3 = new LinearLayout(GameView.context);
					users3.setGravity(Gravity.CENTER);
					users3.addView(users2);
					frame.addView(users3,
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// 特殊ID以外はイベントリスナを登録
					if (card.id != 9999 && card.id != 9998)
					{
						// Only normal cards open the selection flow from their icon.
						users3.setOnClickListener(new SelectAndShowListener(this, card));
					}
					//////////////////////////
					// カード名
					ScaledTextView name2;
					if (card.id == 9999)
					{
						// Special tiles draw a fixed string in a larger text size of 32, formatted
						// with the same numeric argument for both ids.
						name2 = new ScaledTextView(GameView.context, Strings.get(2131099748, 16435280), 32);
					}
					else if (card.id == 9998)
					{
						name2 = new ScaledTextView(GameView.context, Strings.get(2131099749, 16435280), 32);
					}
					else
					{
						name2 = new ScaledTextView(GameView.context, card.name);
					}
					LinearLayout card3 = new LinearLayout(GameView.context);
					card3.setGravity(Gravity.CENTER);
					card3.addView(name2);
					frame.addView(card3,
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					//////////////////////////
					// ボタン
					in2.setPadding(padding >> 1, padding, padding >> 1, 0);
					in2.setOrientation(LinearLayout.VERTICAL);
					MyImageButton maid = new MyImageButton(GameView.context, 2130838802, 0, 0, 0);
					LinearLayout tick2 = new LinearLayout(GameView.context);
					tick2.setGravity(Gravity.CENTER);
					tick2.addView(maid);
					in2.addView(tick2);
					maid.setOnClickListener(new SelectItemListener2(this, card));
					// The price label is formatted from card.price and kept so showDetail can
					// later overwrite it by id.
					ScaledTextView name3 = new ScaledTextView(GameView.context, Strings.get(2131099847, TextUtil.formatText(String.valueOf(card.price))));
					LinearLayout mass2 = new LinearLayout(GameView.context);
					mass2.setGravity(Gravity.CENTER);
					mass2.addView(name3);
					in2.addView(mass2);
					// The map is never cleared, so rebuilding replaces the entry for the same id,
					// and labels for cards no longer shown stay in it.
					priceTextByKey.put(card.id, name3);
				}
			}
		}
	}
	/**
	 * ランキング一覧を表示します。
	 */
	public final void buildRankView()
	{
		// Renders the ranking list, or on the first call requests it with type 9 and all other
		// arguments at 0.
		if (GameState.playerData == null)
		{
			return;
		}
		// リスト表示領域
		LinearLayout listContainer = (LinearLayout) this.findViewById(10000010);
		if (listContainer == null)
		{
			return;
		}
		listContainer.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (20.0F * ImageRenderer.scale);
		listContainer.setPadding(padding, padding, padding, padding);
		listContainer.removeAllViews();
		// アクションボタンのリスナーを設定
		this.findViewById(1000001).setOnClickListener(new FilterResetListener(this));
		// 左ボタンを隠す
		this.findViewById(1000003).setVisibility(GONE);
		if (!rankLoaded)
		{
			// ランキングデータのロード要求
			String request = GameState.buildRequest((byte) 9, (byte) 0, (byte) 0, (byte) 0, 0, false, 0);
			// ロード中表示
			GameView.showLoading(listContainer, GameView.context);
			// リクエストを送信
			GameView.addQueuedText(request);
			rankLoaded = true;
		}
		else
		{
			// ランキングリストをAndroid Viewツリーで構築
			int tag = (rankItems.size() == 0) ?
					2131099849 :
					2131099848;
			ScaledTextView nrc7 = new ScaledTextView(GameView.context, Strings.get(tag), 30);
			nrc7.setPadding(0, 0, 0, padding);
			listContainer.addView(nrc7);
			// スクロールコンテナ
			LinearLayout panel = new LinearLayout(GameView.context);
			HorizontalScrollView scrollContainer2 = new HorizontalScrollView(GameView.context);
			scrollContainer2.setSmoothScrollingEnabled(true);
			scrollContainer2.setVerticalScrollBarEnabled(false);
			scrollContainer2.setHorizontalScrollBarEnabled(false);
			scrollContainer2.addView(panel);
			listContainer.addView(scrollContainer2);
			for (int x = 0; x < rankItems.size(); x++)
			{
				// Declared per iteration and assigned only for non-null cards.
				ImageView users = null;
				///////////////////////////////
				// カード要素(frame)
				CardItem card = (CardItem) rankItems.get(x);
				if (card != null)
				{
					LinearLayout frame = new LinearLayout(GameView.context);
					// ボタン要素(buttonPanel)
					LinearLayout in2 = new LinearLayout(GameView.context);
					// カード単位のコンテナ（境界を示す）
					LinearLayout column2 = new LinearLayout(GameView.context);
					column2.setOrientation(LinearLayout.VERTICAL);
					column2.addView(frame, (int) (220.0F * ImageRenderer.scale), LinearLayout.LayoutParams.WRAP_CONTENT);
					column2.addView(in2);
					panel.addView(column2);
					// カード間区切り線（サイズ調整）
					panel.addView(new LinearLayout(GameView.context),
							padding >> 1,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// カードデータ描画
					frame.setOrientation(LinearLayout.VERTICAL);
					frame.setGravity(Gravity.CENTER);
					frame.setBackgroundResource(2130838714);
					ScaledTextView name = new ScaledTextView(GameView.context, "Lv:&nbsp;" + (int) card.level);
					LinearLayout mass = new LinearLayout(GameView.context);
					mass.setGravity(Gravity.CENTER);
					mass.addView(name);
					frame.addView(mass,
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					//////////////////////////
					// アイコン
					users = new ImageView(GameView.context);
					users.setBackgroundResource(TextUtil.getIconRes(card.iconType, card.iconIndex));
					LinearLayout users3 = new LinearLayout(GameView.context);
					users3.setGravity(Gravity.CENTER);
					users3.addView(users);
					frame.addView(users3, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					//////////////////////////
					// カード名
					ScaledTextView name2 = new ScaledTextView(GameView.context, card.name);
					LinearLayout card3 = new LinearLayout(GameView.context);
					card3.setGravity(Gravity.CENTER);
					card3.addView(name2);
					frame.addView(card3, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					//////////////////////////
					// ボタン
					in2.setPadding(padding >> 1, padding, padding >> 1, 0);
					in2.setOrientation(LinearLayout.VERTICAL);
					MyImageButton back = new MyImageButton(GameView.context, 2130837527, 0, 0, 0);
					LinearLayout remain = new LinearLayout(GameView.context);
					remain.setGravity(Gravity.CENTER);
					remain.addView(back);
					in2.addView(remain);
					// The only button on a ranking tile passes the card to its listener.
					back.setOnClickListener(new RemoveFromSecondListListener(this, card));
				}
			}
		}
	}
}
