/*
 * Builds the main-screen control panel: two rows of image buttons at the top right, a bottom row
 * of buttons with a scrolling tip bar between a bottom-left container and those buttons, and two
 * icons on the left. Buttons listed in levelButtonIds are hidden until the player reaches the
 * matching levelThresholds entry. flagLevel raises slots in the static pendingFlags, onShow moves
 * them into animFlags and posts a message, and handleAction action 2 slides those buttons in.
 * Touches reach onLayoutChanged, which treats action 1 followed by action 3, with no action 2
 * between, as a tap on the top-left corner or on a map index from CityMap.hitTest, gated by
 * getCostForLevel.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.core.Analytics;
import ralronia.core.GameConfig;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.map.CityMap;
import ralronia.notice.NoticeFlags;

/**
 * 动作菜单视图 - 主界面操作面板
 *
 * 创建顶部和底部的菜单按钮、提示栏与左侧图标，
 * 按玩家等级隐藏未解锁的按钮，并处理地图上的点击。
 */
public final class ActionMenuView extends BasePanel {

	/** 菜单按钮ID列表 */
	public static final int[] buttonIds = {800000, 800001, 800002, 800003, 800005, 800007, 800021, 800023, 800009, 800012,
			800013, 800027, 800016, 800017, 800018, 800024, 800025, 800026, 800028, 800019};

	/** 按钮解锁等级阈值列表 */
	public static final int[] levelThresholds = {3, 5, 10, 12, 14, 16, 20, 30};

	/** 与等级阈值一一对应的按钮ID列表 */
	public static final int[] levelButtonIds = {800012, 800001, 800000, 800005, 800017, 800013, 800025, 800002};

	/** 上次触摸移动的时间戳 */
	public static long lastScrollTime = -1L;

	/** 提示栏上次刷新的时间戳 */
	public static long lastRefreshTime = -1L;

	/** 底部工具栏按钮ID列表 */
	public static final int[] bottomButtonIds = {800002, 800001, 800012, 800005};

	public static final int[] pulseButtonIds = {800013};

	/**
	 * One listener instance serves every toolbar button, both the direct setOnClickListener calls
	 * and the wiring loop, so it must exist before any button is built.
	 */
	private ToolbarClickListener2 buttonClickListener;

	/** 按等级阈值标记待播放滑入动画的按钮 */
	public static boolean[] pendingFlags = {false, false, false, false, false, false, false, false};

	/** 动画标记数组 - 当前正在动画的按钮标记 */
	public boolean[] animFlags;

	/**
	 * Set by touch action 1 and cleared by action 2 or any other action except 3; onLayoutChanged
	 * treats action 3 as a tap only while this is still true.
	 */
	public boolean pressed;

	long pressStartTime;
	int touchIndex;

	/**
	 * 根据索引值获取按钮标签
	 *
	 * @param index 按钮索引值
	 * @return 对应的字符串标签
	 */
	public static String getLabelForIndex(int index)
	{
		// Indices 1 to 15 map one to one onto consecutive string resources; 0, negative values and
		// anything above 15 fall through to the empty string at the end.
		switch (index)
		{
			case 1:
				return Strings.getString(2131101957);
			case 2:
				return Strings.getString(2131101958);
			case 3:
				return Strings.getString(2131101959);
			case 4:
				return Strings.getString(2131101960);
			case 5:
				return Strings.getString(2131101961);
			case 6:
				return Strings.getString(2131101962);
			case 7:
				return Strings.getString(2131101963);
			case 8:
				return Strings.getString(2131101964);
			case 9:
				return Strings.getString(2131101965);
			case 10:
				return Strings.getString(2131101966);
			case 11:
				return Strings.getString(2131101967);
			case 12:
				return Strings.getString(2131101968);
			case 13:
				return Strings.getString(2131101969);
			case 14:
				return Strings.getString(2131101970);
			case 15:
				return Strings.getString(2131101971);
		}
		return "";
	}

	/**
	 * 构造动作菜单视图，创建所有按钮和布局
	 *
	 * 创建底部工具栏、顶部工具栏、提示栏，添加动画指示器，
	 * 根据玩家等级隐藏未解锁的按钮。
	 *
	 * @param context 应用上下文对象
	 */
	public ActionMenuView(final Context context) {
		super(context, (short) 1, true);
		this.buttonClickListener = new ToolbarClickListener2(this);
		this.animFlags = null;
		this.pressed = false;
		this.pressStartTime = -1L;
		this.touchIndex = 0;
		final MyImageButton btn800007 = new MyImageButton(GameView.context, 2130839014, 0, 2130839019, 0);
		btn800007.setId(800007);
		final RelativeLayout.LayoutParams relativeLayoutParam800007 = new RelativeLayout.LayoutParams(-2, -2);
		// Top row runs right to left from 800007 at the top-right corner. Each button is LEFT_OF
		// the previous one.
		relativeLayoutParam800007.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relativeLayoutParam800007.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(btn800007, relativeLayoutParam800007);
		// 800003 is the button pulsed when NoticeFlags.hasPendingInvite is set at construction,
		// and again by handleAction action 5.
		final MyImageButton btn800003 = new MyImageButton(GameView.context, 2130839020, 0, 2130839019, 0);
		btn800003.setId(800003);
		final RelativeLayout.LayoutParams relativeLayoutParam800003 = new RelativeLayout.LayoutParams(-2, -2);
		relativeLayoutParam800003.addRule(RelativeLayout.LEFT_OF, 800007);
		relativeLayoutParam800003.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(btn800003, relativeLayoutParam800003);
		final MyImageButton btn800027 = new MyImageButton(GameView.context, 2130838982, 0, 2130839019, 0);
		btn800027.setId(800027);
		final RelativeLayout.LayoutParams relativeLayoutParam800027 = new RelativeLayout.LayoutParams(-2, -2);
		relativeLayoutParam800027.addRule(RelativeLayout.LEFT_OF, 800003);
		relativeLayoutParam800027.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(btn800027, relativeLayoutParam800027);
		final MyImageButton btn800000 = new MyImageButton(GameView.context, 2130839015, 0, 2130839019, 0);
		btn800000.setId(800000);
		final RelativeLayout.LayoutParams relativeLayoutParam800000 = new RelativeLayout.LayoutParams(-2, -2);
		relativeLayoutParam800000.addRule(RelativeLayout.LEFT_OF, 800027);
		relativeLayoutParam800000.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(btn800000, relativeLayoutParam800000);
		final MyImageButton btn800017 = new MyImageButton(GameView.context, 2130839024, 0, 2130839019, 0);
		btn800017.setId(800017);
		final RelativeLayout.LayoutParams relativeLayoutParam800017 = new RelativeLayout.LayoutParams(-2, -2);
		relativeLayoutParam800017.addRule(RelativeLayout.LEFT_OF, 800000);
		relativeLayoutParam800017.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(btn800017, relativeLayoutParam800017);
		final MyImageButton btn800025 = new MyImageButton(GameView.context, 2130838998, 0, 2130839019, 0);
		btn800025.setId(800025);
		final RelativeLayout.LayoutParams relativeLayoutParam800025 = new RelativeLayout.LayoutParams(-2, -2);
		relativeLayoutParam800025.addRule(RelativeLayout.LEFT_OF, 800017);
		relativeLayoutParam800025.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(btn800025, relativeLayoutParam800025);
		final MyImageButton btn800009 = new MyImageButton(GameView.context, 2130839017, 0, 2130839019, 0);
		btn800009.setId(800009);
		final RelativeLayout.LayoutParams relativeLayoutParam800009 = new RelativeLayout.LayoutParams(-2, -2);
		// Second row sits BELOW 800007, starting at the right edge and running leftwards.
		relativeLayoutParam800009.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relativeLayoutParam800009.addRule(RelativeLayout.BELOW, 800007);
		this.addView(btn800009, relativeLayoutParam800009);
		final MyImageButton btn800026 = new MyImageButton(GameView.context, 2130839016, 0, 2130839019, 0);
		btn800026.setId(800026);
		final RelativeLayout.LayoutParams relativeLayoutParam800026 = new RelativeLayout.LayoutParams(-2, -2);
		relativeLayoutParam800026.addRule(RelativeLayout.LEFT_OF, 800009);
		relativeLayoutParam800026.addRule(RelativeLayout.BELOW, 800007);
		this.addView(btn800026, relativeLayoutParam800026);
		final MyImageButton btn800024 = new MyImageButton(GameView.context, 2130838980, 0, 2130839019, 0);
		btn800024.setId(800024);
		final RelativeLayout.LayoutParams relativeLayoutParam800024 = new RelativeLayout.LayoutParams(-2, -2);
		relativeLayoutParam800024.addRule(RelativeLayout.LEFT_OF, 800026);
		relativeLayoutParam800024.addRule(RelativeLayout.BELOW, 800007);
		this.addView(btn800024, relativeLayoutParam800024);
		btn800024.setOnClickListener(this.buttonClickListener);
		final MyImageButton btn800028 = new MyImageButton(GameView.context, 2130839018, 0, 2130839019, 0);
		btn800028.setId(800028);
		// Starts GONE. No other view is anchored to 800028, so nothing shifts when it appears.
		btn800028.setVisibility(View.GONE);
		final RelativeLayout.LayoutParams relativeLayoutParam800028 = new RelativeLayout.LayoutParams(-2, -2);
		relativeLayoutParam800028.addRule(RelativeLayout.LEFT_OF, 800024);
		relativeLayoutParam800028.addRule(RelativeLayout.BELOW, 800007);
		this.addView(btn800028, relativeLayoutParam800028);
		btn800028.setOnClickListener(this.buttonClickListener);
		// Bottom row, right to left: 800012 at the bottom-right corner, then 800001, 800005,
		// 800013 and 800002, each LEFT_OF the one before; the tip bar later anchors to the left
		// edge of 800002.
		final MyImageButton btn800012 = new MyImageButton(GameView.context, 2130839021, 0, 2130968595, 0);
		btn800012.setId(800012);
		final RelativeLayout.LayoutParams relativeLayoutParam800012 = new RelativeLayout.LayoutParams(-2, -2);
		relativeLayoutParam800012.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeLayoutParam800012.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.addView(btn800012, relativeLayoutParam800012);
		final MyImageButton btn800001 = new MyImageButton(GameView.context, 2130838984, 0, 2130968595, 0);
		btn800001.setId(800001);
		final RelativeLayout.LayoutParams relativeLayoutParam800001 = new RelativeLayout.LayoutParams(-2, -2);
		relativeLayoutParam800001.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeLayoutParam800001.addRule(RelativeLayout.LEFT_OF, 800012);
		this.addView(btn800001, relativeLayoutParam800001);
		final MyImageButton btn800005 = new MyImageButton(GameView.context, 2130839025, 0, 2130968595, 0);
		btn800005.setId(800005);
		final RelativeLayout.LayoutParams relativeLayoutParam800005 = new RelativeLayout.LayoutParams(-2, -2);
		relativeLayoutParam800005.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeLayoutParam800005.addRule(RelativeLayout.LEFT_OF, 800001);
		this.addView(btn800005, relativeLayoutParam800005);
		final MyImageButton btn800013 = new MyImageButton(GameView.context, 2130839001, 0, 2130968595, 0);
		btn800013.setId(800013);
		final RelativeLayout.LayoutParams relativeLayoutParam800013 = new RelativeLayout.LayoutParams(-2, -2);
		relativeLayoutParam800013.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeLayoutParam800013.addRule(RelativeLayout.LEFT_OF, 800005);
		this.addView(btn800013, relativeLayoutParam800013);
		final MyImageButton btn800002 = new MyImageButton(GameView.context, 2130838997, 0, 2130968595, 0);
		btn800002.setId(800002);
		final RelativeLayout.LayoutParams relativeLayoutParam800002 = new RelativeLayout.LayoutParams(-2, -2);
		relativeLayoutParam800002.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeLayoutParam800002.addRule(RelativeLayout.LEFT_OF, 800013);
		this.addView(btn800002, relativeLayoutParam800002);
		final LinearLayout ll800020 = new LinearLayout(GameView.context);
		ll800020.setId(800020);
		final RelativeLayout.LayoutParams relativeLayoutParam800020 = new RelativeLayout.LayoutParams(-2, -2);
		// Bottom-left container holding 800016. The tip bar anchors
		// RIGHT_OF it.
		relativeLayoutParam800020.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relativeLayoutParam800020.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.addView(ll800020, relativeLayoutParam800020);
		// 800016 is added to the linear container with default params and is its only child, so it
		// alone sets the container width the tip bar sits beside.
		final MyImageButton btn800016 = new MyImageButton(GameView.context, 2130837738, 0, 2130968595, 0);
		btn800016.setId(800016);
		ll800020.addView(btn800016);
		// Wires the shared listener onto every id in buttonIds that resolves to a child of this
		// panel; ids with no matching child give null and are skipped. The pulses on 800013 and
		// 800003 depend on notice flags read only once, here at construction.
		for (int i = 0; i < buttonIds.length; ++i) {
			final View viewById = this.findViewById(buttonIds[i]);
			if (viewById != null) {
				if (buttonIds[i] == 800019) {
					viewById.setVisibility(View.GONE);
				}
				if (NoticeFlags.hasPendingTask && buttonIds[i] == 800013) {
					((MyImageButton)viewById).startAnimation();
				}
				if (NoticeFlags.hasPendingInvite && buttonIds[i] == 800003) {
					((MyImageButton)viewById).startAnimation();
				}
				viewById.setOnClickListener(this.buttonClickListener);
			}
		}
		// onShow finds this view again by id 100025 to throttle its redraws, so the id must stay
		// unique within this panel.
		final TimedHtmlTextView timedHtmlTextView = new TimedHtmlTextView(GameView.context, (short)(-1));
		timedHtmlTextView.setId(100025);
		final ScrollView scrollView = new ScrollView(GameView.context);
		scrollView.setBackgroundColor(1879048192);
		scrollView.setSmoothScrollingEnabled(true);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.addView(timedHtmlTextView, -1, -1);
		// Height is 120 scaled pixels, so scale 1.5 gives 180. Width is MATCH_PARENT, but the
		// RIGHT_OF and LEFT_OF rules clip it to the gap between container 800020 and button
		// 800002.
		final RelativeLayout.LayoutParams relativeLayoutParam800021 = new RelativeLayout.LayoutParams(-1, (int)(120.0f * ImageRenderer.scale));
		relativeLayoutParam800021.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeLayoutParam800021.addRule(RelativeLayout.RIGHT_OF, 800020);
		relativeLayoutParam800021.addRule(RelativeLayout.LEFT_OF, 800002);
		this.addView(scrollView, relativeLayoutParam800021);
		// Without a player object no level check runs, so every level-gated button stays visible.
		if (GameState.player != null) {
			for (int i = 0; i < levelThresholds.length; ++i)
			{
				if (GameState.player.level < levelThresholds[i])
				{
					// levelThresholds and levelButtonIds are parallel arrays of length 8, also
					// matched by pendingFlags and animFlags; keep all four aligned. Example:
					// level 11 hides the buttons for thresholds 12 to 30: 800005, 800017,
					// 800013, 800025 and 800002.
					final View viewById2 = this.findViewById(levelButtonIds[i]);
					if (viewById2 != null)
					{
						// INVISIBLE, not GONE, so the button keeps its slot and the
						// buttons placed LEFT_OF it do not shift.
						viewById2.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		// 左侧的帧动画图标
		final RelativeLayout.LayoutParams relativeLayoutParam800008 = new RelativeLayout.LayoutParams(-2, -2);
		// No alignment rule is added, so the icon sits at the top-left, offset by its margins. At
		// scale 2 it lands 12 px from the left and 410 px from the top. The second icon below uses
		// 290, which places it 85 scaled pixels lower.
		relativeLayoutParam800008.setMargins((int)(6.0f * ImageRenderer.scale), (int)(205.0f * ImageRenderer.scale), 0, 0);
		final ImageView imageView = new ImageView(GameView.context);
		final AnimationDrawable animationDrawable = (AnimationDrawable)imageView.getResources().getDrawable(2130968583);
		imageView.setBackgroundDrawable(animationDrawable);
		// The drawable is started from a pre-draw callback rather than here, so start() runs only
		// once the view is attached and about to draw.
		imageView.getViewTreeObserver().addOnPreDrawListener(new AnimationStartListener7(this, animationDrawable));
		this.addView(imageView, relativeLayoutParam800008);
		imageView.setOnClickListener(new ImageClickListener(this, imageView));
		final ImageView imageView2 = new ImageView(GameView.context);
		imageView2.setBackgroundResource(2130838804);
		final RelativeLayout.LayoutParams relativeLayoutParam800029 = new RelativeLayout.LayoutParams(-2, -2);
		relativeLayoutParam800029.setMargins((int)(6.0f * ImageRenderer.scale), (int)(290.0f * ImageRenderer.scale), 0, 0);
		this.addView(imageView2, relativeLayoutParam800029);
		imageView2.setOnClickListener(new HelpClickListener3(this));

		// 记录更新时间
		GameView.lastPressTime = System.currentTimeMillis();
	}

	/**
	 * 触摸事件处理 - 处理用户在游戏地图上的触摸操作
	 *
	 * 动作 1 记为按下，动作 2 记录时间并取消按下，动作 3 在按下状态下执行点击：
	 * 左上角区域打开对话框，其余位置按地图命中的索引打开对应功能，
	 * 玩家等级不足时提示所需等级。
	 *
	 * @param x 触摸点X坐标
	 * @param y 触摸点Y坐标
	 * @param action 触摸动作
	 */
	@Override
	public final void onLayoutChanged(final float x, final float y, final byte action) {
		// 过滤无效触摸点
		if (x == -999999.0f || y == -999999.0f) {
			return;
		}
		// Touches are ignored while another panel is current, so this panel reacts only when it is
		// on top.
		if (MainActivity.currentPanel != this) {
			return;
		}
		if (action != 3) {
			if (action == 2) {
				// A move stamps lastScrollTime and clears pressed, so a drag that ends in action 3
				// is not treated as a tap.
				ActionMenuView.lastScrollTime = System.currentTimeMillis();
				this.pressed = false;
			}
			else if (action == 1) {
				this.pressed = true;
			}
			else {
				this.pressed = false;
			}
		}
		else if (this.pressed && GameState.player != null) {
			GameView.lastPressTime = System.currentTimeMillis();
			// The corner square is 160 scaled pixels with inclusive bounds. At scale 1.5, any tap
			// with x and y both in 0 to 240 opens dialog 20027 and skips the map entirely.
			final int cornerSize = (int)(160.0f * ImageRenderer.scale);
			if (x >= 0.0f && x <= cornerSize && y >= 0.0f && y <= cornerSize) {
				Analytics.logEvent(6, 0);
				final Message message = GameView.dialogHandler.obtainMessage(20027);
				GameView.dialogHandler.sendMessage(message);
			}
			else {
				// Values of 1 or less never match any dialog branch below, so such taps open
				// nothing.
				final int hitTest = CityMap.hitTest(x, y);
				// The range check keeps the write inside GameConfig.unlocked. It runs before the
				// level gate, so a tap on a feature the player cannot open yet is still stored and
				// saved.
				if (hitTest > 0 && hitTest < GameConfig.unlocked.length) {
					GameConfig.unlocked[hitTest] = 1;
					GameConfig.save();
				}
				// Only indices above 1 update CityMap's last tap time and index.
				if (hitTest > 1) {
					CityMap.lastTapTime = System.currentTimeMillis();
					CityMap.lastTapIndex = hitTest;
				}
				// Level gate: at level 30, index 5 needs 40 and is refused. The notice and message
				// appear only when the tapped index equals CityMap.getSelectedIndex(); otherwise
				// the tap does nothing further.
				if (GameState.player.level < getCostForLevel(hitTest)) {
					if (hitTest == CityMap.getSelectedIndex()) {
						GameState.notifyLevelTooLow();
						GameView.addMessage(Strings.getString(2131099921, String.valueOf(getCostForLevel(hitTest))));
					}
				}
				else if (hitTest >= 9999) {
					Analytics.logEvent(6, 0);
					final Message message = GameView.dialogHandler.obtainMessage(20000);
					GameView.dialogHandler.sendMessage(message);
				}
				else if (hitTest == 3) {
					Analytics.logEvent(6, 0);
					final Message message = GameView.dialogHandler.obtainMessage(20040);
					GameView.dialogHandler.sendMessage(message);
				}
				else if (hitTest == 7) {
					Analytics.logEvent(6, 0);
					final Message message = GameView.dialogHandler.obtainMessage(20018);
					GameView.dialogHandler.sendMessage(message);
				}
				else if (hitTest == 8) {
					Analytics.logEvent(6, 0);
					final Message message = GameView.dialogHandler.obtainMessage(20014);
					GameView.dialogHandler.sendMessage(message);
				}
				else if (hitTest == 6) {
					Analytics.logEvent(6, 0);
					final Message message = GameView.dialogHandler.obtainMessage(20020);
					GameView.dialogHandler.sendMessage(message);
				}
				else if (hitTest == 5) {
					Analytics.logEvent(6, 0);
					final Message message = GameView.dialogHandler.obtainMessage(20028);
					GameView.dialogHandler.sendMessage(message);
				}
				else if (hitTest == 12) {
					Analytics.logEvent(6, 0);
					final Message message = GameView.dialogHandler.obtainMessage(20030);
					GameView.dialogHandler.sendMessage(message);
				}
				else if (hitTest == 2) {
					Analytics.logEvent(6, 0);
					final Message message = GameView.dialogHandler.obtainMessage(20001);
					GameView.dialogHandler.sendMessage(message);
				}
				else if (hitTest == 11) {
					Analytics.logEvent(6, 0);
					final Message message = GameView.dialogHandler.obtainMessage(20041);
					GameView.dialogHandler.sendMessage(message);
				}
				else if (hitTest == 15) {
					Analytics.logEvent(6, 0);
					final Message message = GameView.dialogHandler.obtainMessage(20060);
					GameView.dialogHandler.sendMessage(message);
				}
				else if (hitTest == 16) {
					Analytics.logEvent(6, 0);
					final Message message = GameView.dialogHandler.obtainMessage(20072, 0, 0);
					GameView.dialogHandler.sendMessage(message);
				}
				else if (hitTest > 1) {
					Analytics.logEvent(6, 0);
					GameView.showMessageId(2131102358);
				}
			}
		}
	}

	/**
	 * 面板动作处理
	 *
	 * 1：显示待领取奖励的浮动提示；2：播放已标记按钮的滑入动画；
	 * 3、5：按钮高亮；4：显示指定按钮；
	 * 6：当前页面不是按钮对应的页面时高亮指定按钮。
	 *
	 * @param action 动作码
	 * @param viewId 按钮ID
	 */
	public final void handleAction(final int action, final int viewId) {
		// 显示待领取奖励的提示
		if (action == 1 && (PendingRewards.pendingGold > 0 || PendingRewards.pendingItems > 0 || PendingRewards.pendingStamina > 0)) {
			// The three counters are copied and zeroed before the view is built, so a second
			// action 1 shows nothing until new rewards accrue.
			final int pendingGold = PendingRewards.pendingGold;
			final int pendingItems = PendingRewards.pendingItems;
			final int pendingStamina = PendingRewards.pendingStamina;
			PendingRewards.pendingGold = 0;
			PendingRewards.pendingItems = 0;
			PendingRewards.pendingStamina = 0;
			final RelativeLayout relativeLayout = new RelativeLayout(GameView.context);
			// A label is built only when stamina is pending. When only gold or items are pending,
			// the layout is still added and its animation still runs.
			if (pendingStamina > 0)
			{
				final ScaledTextView textLabel = new ScaledTextView(GameView.context);
				textLabel.setTextColor(-11990);
				textLabel.setTextSize(0, 36.0f);
				textLabel.setText("+" + pendingStamina + Strings.getString(2131100954, 15759420));
				relativeLayout.addView(textLabel);
			}
			final RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(-2, -2);
			// The floating label is centred in the panel.
			relativeLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			relativeLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
			this.addView(relativeLayout, relativeLayoutParam);
			// The listener removes the layout when the loaded animation ends, so each floating
			// label lives only for one play of it.
			final Animation animation = AnimationUtils.loadAnimation(GameView.context, 2130968610);
			animation.setAnimationListener(new RemoveOnAnimationEndListener(this, relativeLayout));
			relativeLayout.setAnimation(animation);
		}
		if (action == 2)
		{
			// animFlags is filled by onShow, which posts message 1 with arg1 2 and this panel.
			// While animFlags is null, nothing plays.
			this.animateFlaggedButtons();
		}
		if (action == 3) {
			final MyImageButton myImageButton = (MyImageButton)this.findViewById(800013);
			if (myImageButton != null) {
				myImageButton.startAnimation();
			}
		}
		if (action == 5) {
			final MyImageButton myImageButton2 = (MyImageButton)this.findViewById(800003);
			if (myImageButton2 != null) {
				myImageButton2.startAnimation();
			}
		}
		if (action == 4) {
			// Action 4 looks the id up in MainActivity.container rather than this panel. It only
			// switches a button that is not VISIBLE, for example one hidden as INVISIBLE by the
			// level check.
			final MyImageButton myImageButton3 = (MyImageButton)MainActivity.container.findViewById(viewId);
			if (myImageButton3 != null && myImageButton3.getVisibility() != 0) {
				myImageButton3.setVisibility(View.VISIBLE);
			}
		}
		if (action == 6) {
			// The highlight is suppressed for three pairings only: 800017 while panel type 20025
			// is current, 800027 with 20068, and 800024 with 20064. Any other id is always
			// highlighted when found.
			boolean shouldAnimate = true;
			if (viewId == 800017) {
				final BasePanel currentPage = MainActivity.currentPanel;
				if (currentPage != null && currentPage.type == 20025)
				{
					shouldAnimate = false;
				}
			}
			if (viewId == 800027)
			{
				final BasePanel currentPage2 = MainActivity.currentPanel;
				if (currentPage2 != null && currentPage2.type == 20068)
				{
					shouldAnimate = false;
				}
			}
			if(viewId == 800024)
			{
				final BasePanel currentPage3 = MainActivity.currentPanel;
				if(currentPage3 != null && currentPage3.type == 20064 )
				{
					shouldAnimate = false;
				}
			}
			// 对应页面未打开时高亮按钮
			if (shouldAnimate) {
				final MyImageButton myImageButton4 = (MyImageButton)MainActivity.container.findViewById(viewId);
				if (myImageButton4 != null) {
					myImageButton4.startAnimation();
				}
			}
		}
	}

	/**
	 * 绘制内容 - HUD 未隐藏时绘制消息
	 *
	 * @param canvas Canvas绘图对象
	 * @param paint 画笔对象
	 */
	@Override
	public final void drawContent(final Canvas canvas, final Paint paint) {
		// While GameView.hudHidden is set, nothing is drawn, including the message overlay.
		if(GameView.hudHidden)return;
		ImageRenderer.drawMessage(canvas, paint);
	}

	/**
	 * 视图显示回调
	 *
	 * 每秒最多刷新一次提示栏；若有待处理标记，则转存标记并发送动画消息。
	 */
	@Override
	public final void onShow() {
		// 每秒最多刷新一次提示栏
		final TimedHtmlTextView timedHtmlTextView = (TimedHtmlTextView)this.findViewById(100025);
		// lastRefreshTime starts at -1, so the first call always redraws. After that, a call 800
		// ms after the last refresh is skipped and one 1200 ms after it redraws.
		if (timedHtmlTextView != null && System.currentTimeMillis() - ActionMenuView.lastRefreshTime > 1000L) {
			timedHtmlTextView.postInvalidate();
			ActionMenuView.lastRefreshTime = System.currentTimeMillis();
		}
		// 检查是否有待处理标记
		boolean hasPending = false;
		for (int i = 0; i < ActionMenuView.pendingFlags.length; ++i) {
			if (ActionMenuView.pendingFlags[i]) {
				hasPending = true;
				break;
			}
		}
		// 如果有标记，启动动画处理
		if (hasPending) {
			// Flags are moved, not shared: each static pendingFlags slot is cleared as it is
			// copied into a fresh animFlags array, so a slide flagged once is queued once.
			this.animFlags = new boolean[pendingFlags.length];
			for (int j = 0; j < pendingFlags.length; ++j) {
				this.animFlags[j] = pendingFlags[j];
				pendingFlags[j] = false;
			}
			// The slide is not started here; it is handed to GameView.messageHandler as what 1,
			// arg1 2, with this panel as obj.
			final Message message = GameView.messageHandler.obtainMessage(1, 2, 0, this);
			GameView.messageHandler.sendMessage(message);
		}
	}

	/**
	 * 视图隐藏回调 - 当视图隐藏时触发(当前为空)
	 */
	@Override
	public final void onHide() {
	}

	/**
	 * 为已标记的按钮启动滑入动画
	 *
	 * 遍历动画标记数组，为每个标记的按钮创建从屏幕左上方滑入的动画，
	 * 动画持续时间800毫秒，使用加速插值器。
	 */
	private void animateFlaggedButtons() {
		if (this.animFlags != null) {
			for (int i = 0; i < this.animFlags.length; ++i) {
				if (this.animFlags[i]) {
					// animFlags[i] pairs with levelButtonIds[i], so slot 4, raised at level 14,
					// slides 800017.
					final MyImageButton myImageButton = (MyImageButton)this.findViewById(levelButtonIds[i]);
					if (myImageButton != null) {
						final Rect rect = new Rect();
						// The translation starts at minus the button's on-screen left and top and
						// ends at zero. A button at left 900 and top 20 begins 900 px left of and
						// 20 px above its slot, then accelerates into place over 800 ms.
						myImageButton.getGlobalVisibleRect(rect);
						final Animation animation = new TranslateAnimation(0 - rect.left, 0.0f, 0 - rect.top, 0.0f);
						animation.setInterpolator(new AccelerateInterpolator());
						animation.setDuration(800L);
						// When the slide ends, ButtonAnimationListener makes the button VISIBLE
						// and highlights it, undoing the INVISIBLE set by the level check.
						animation.setAnimationListener(new ButtonAnimationListener(this, myImageButton));
						myImageButton.setAnimation(animation);
					}
				}
			}
		}
	}

	/**
	 * 获取地图功能的解锁等级
	 *
	 * 索引对应的所需等级：
	 * - 3: 22
	 * - 5: 40
	 * - 6: 35
	 * - 7: 25
	 * - 8: 10
	 * - 11: 20
	 * - 12: 30
	 * - 15: 20
	 *
	 * 其余索引返回0。
	 *
	 * @param index 地图功能索引
	 * @return 所需等级，0表示无需等级
	 */
	/**
	 * Floating labels are added to the panel itself.
	 */
	public final RelativeLayout getParentLayout() {
		return this;
	}

	/**
	 * onLayoutChanged uses this as the level gate for map indices. Any index not listed, including
	 * 2, 16 and 9999 upward, returns 0 and so is open at every level.
	 */
	public static int getCostForLevel(final int index) {
		switch (index) {
			case 3: {
				return 22;
			}
			case 6: {
				return 35;
			}
			case 12: {
				return 30;
			}
			case 5: {
				return 40;
			}
			case 11:
			case 15: {
				return 20;
			}
			case 7: {
				return 25;
			}
			case 8: {
				return 10;
			}
			default: {
				return 0;
			}
		}
	}

	/**
	 * 标记等级提升 - 当玩家等级等于某个阈值时，标记对应按钮待播放动画
	 *
	 * 标记会在 onShow 时转存并触发对应按钮的滑入动画。
	 *
	 * @param level 达到的等级
	 */
	public static void flagLevel(final int level) {
		for (int i = 0; i < ActionMenuView.levelThresholds.length; ++i) {
			// Only an exact match flags a button; a level rise (GameState.levelUp) calls this for
			// each level it reaches, so a jump from 9 to 11 flags 10 too.
			if (ActionMenuView.levelThresholds[i] == level) {
				// Flags are only raised here and stay set until onShow copies and clears them; for
				// example, level 14 sets slot 4, which maps to 800017.
				ActionMenuView.pendingFlags[i] = true;
			}
		}
	}
}
