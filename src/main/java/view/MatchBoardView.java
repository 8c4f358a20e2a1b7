/*
 * Runs a 10 by 10 tile-clearing board inside a panel: grid holds a color value per cell, or 0 when
 * the cell is empty. tileViews holds each cell's ImageView and tileOffsets its pending slide-in
 * offset, so all three arrays must be moved together. initBoard builds a control column on the
 * left and a square board area, then showDialog shows the start panel; newGame fills grid from a
 * seeded Random and redraws it with entry animations. Once clearTime is set, onShow (also reached
 * through update) waits 250 ms, empties matchedCells, drops tiles down, slides columns left, hands
 * the cells to removedCells and posts a handler message. redrawBoard rebuilds the tile views and
 * adds one score popup per removed cell to pendingScore. When isStuck finds no pair left, it
 * records the result and returns to the dialog, which folds pendingScore into savedScore.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Random;

import ralronia.core.Analytics;
import ralronia.core.Catalog;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageLoader;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

public final class MatchBoardView extends BasePanel
{
	/**
	 * Color codes compared against grid values in redrawBoard to pick each tile's image; newGame
	 * fills grid from these five values, and 0 means an empty cell.
	 */
	public static int colorOne = 1;
	public static int colorTwo = 2;
	public static int colorThree = 3;
	public static int colorFour = 4;
	public static int colorFive = 5;
	/**
	 * Set by newGame and cleared by initBoard and showDialog.
	 */
	public boolean started = false;
	
	/**
	 * Points earned in the current game; redrawBoard adds to it per removed cell and showDialog
	 * moves it into savedScore.
	 */
	private int pendingScore = 0;
	/**
	 * Starts from the player's points in initBoard; when the board gets stuck, the player's points
	 * become savedScore plus pendingScore.
	 */
	int savedScore = 0;
	/**
	 * Pixel side of one tile: a tenth of the screen height, rounded down, so ten tiles fit across
	 * the square board.
	 */
	final int cellSize;
	/**
	 * Indexed [row][column] with row 0 at the top; 0 marks an empty cell.
	 */
	public final int[][] grid = new int[10][10];
	public final ImageView[][] tileViews = new ImageView[10][10];
	/**
	 * Pixel offset a tile slides in from on the next non-clean redraw; onShow sets it when a tile
	 * moves, and redrawBoard nulls it once used.
	 */
	public final Position[][] tileOffsets = new Position[10][10];
	/**
	 * Lists of int[]{row, column}; onShow zeroes the matchedCells on the grid, then moves the list
	 * into removedCells for redrawBoard's score popups.
	 */
	public ArrayList matchedCells = null;
	public ArrayList removedCells = null;
	public String sessionKey = null;
	/**
	 * Screen point that per-cell score popups fly to; effectX and effectY mark where the
	 * banked-score popup in showDialog ends.
	 */
	public int boardOffsetX = 0, boardOffsetY = 0;
	public int effectX = 0, effectY = 0;
	RelativeLayout boardLayout = null;
	LinearLayout pendingScoreView = null;
	LinearLayout savedScoreView = null;
	ScaledTextView statusView = null;
	/**
	 * Score popups in creation order; popEffect removes the oldest first.
	 */
	final ArrayList effectViews = new ArrayList();
	public Random random = null;
	/**
	 * Seed of random, kept so it can be passed to GameState.buildResult when the board gets stuck.
	 */
	public long seed = 0;
	/**
	 * Quadratic in the group size: 2 cells give 20, 3 give 45, 4 give 80.
	 */
	public static int scoreFor(int cells) { return (int)Math.pow(cells, 2.0D) * 5; }
	public MatchBoardView(Context context)
	{
		// Passes the panel id 20030, the same value used as the what of the message onShow posts.
		super(context, (short)20030, true);
		cellSize = ImageRenderer.screenHeight / 10;
		setBackgroundColor(0xff000000);
		initBoard();
	}
	public final void initBoard()
	{
		started = false;
		pendingScore = 0;
		// Dereferences GameState.player, so a player must exist before the board is built.
		savedScore = GameState.player.points;
		// Half the width of the control column: on a 1280 by 720 screen the column is 560 wide and
		// boardOffsetX is 280.
		boardOffsetX = (ImageRenderer.screenWidth - ImageRenderer.screenHeight) >> 1;
		boardOffsetY = ImageRenderer.centerY - (int)(60 * ImageRenderer.scale);
		effectX = boardOffsetX;
		effectY = ImageRenderer.screenHeight - (int)(140 * ImageRenderer.scale);
		RelativeLayout layoutControls = new RelativeLayout(GameView.context);
		layoutControls.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(2130837815)));
		items.add(2130837815);
		// The control column takes the width left over after a square of screen height, on the
		// left edge.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ImageRenderer.screenWidth - ImageRenderer.screenHeight, ImageRenderer.screenHeight);
		int offset = ImageRenderer.screenWidth - ImageRenderer.screenHeight;
		addView(layoutControls, params);
		buildControls(layoutControls);
		// The board is a square of screen height, pushed right by the column width so that the two
		// together fill the screen.
		params = new RelativeLayout.LayoutParams(ImageRenderer.screenHeight, ImageRenderer.screenHeight);
		params.setMargins(offset, 0, 0, 0);
		boardLayout = new RelativeLayout(GameView.context);
		boardLayout.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(2130837817)));
		items.add(2130837817);
		addView(boardLayout, params);
		// Must follow the creation of boardLayout, since showDialog clears and fills it.
		showDialog();
	}
	private synchronized void buildControls(RelativeLayout layout)
	{
		// Clears and rebuilds the whole column, so each call replaces pendingScoreView and
		// savedScoreView with new views.
		if(layout == null) return;
		layout.removeAllViews();
		int padding = (int)(20 * ImageRenderer.scale);
		ImageView back = new ImageView(GameView.context);
		// Ids 800000 to 800006 link views through RelativeLayout rules such as RIGHT_OF, BELOW and
		// ABOVE, so they must stay unique within this layout.
		back.setId(800000);
		back.setBackgroundResource(2130837820);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(padding, padding, 0, 0);
		layout.addView(back, params);
		back.setOnClickListener(new ReturnClickListener(this));
		ImageView info = new ImageView(GameView.context);
		info.setBackgroundResource(2130837841);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, padding, padding, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(info, params);
		info.setOnClickListener(new InfoClickListener(this));
		ImageView help = new ImageView(GameView.context);
		help.setBackgroundResource(2130837827);
		help.setId(800006);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(padding, padding, 0, 0);
		params.addRule(RelativeLayout.RIGHT_OF, 800000);
		layout.addView(help, params);
		help.setOnClickListener(new HelpClickListener(this));
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 800000);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ImageView iconGc = new ImageView(GameView.context);
		iconGc.setId(800001);
		iconGc.setBackgroundResource(2130837814);
		layout.addView(iconGc, params);
		int gcPadding = (int)(12 * ImageRenderer.scale);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 800001);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, padding, 0, 0);
		LinearLayout layoutIconScore = new LinearLayout(GameView.context);
		layoutIconScore.setGravity(Gravity.CENTER_VERTICAL);
		layoutIconScore.setId(800002);
		layoutIconScore.setPadding(gcPadding, 0, 0, 0);
		AnimationDrawable icon = (AnimationDrawable)layoutIconScore.getResources().getDrawable(2130968593);
		layoutIconScore.setBackgroundDrawable(icon);
		// The animated background is handed to a pre-draw listener; an AnimationDrawable shows
		// only its first frame until start() is called on it.
		layoutIconScore.getViewTreeObserver().addOnPreDrawListener(new AnimationStartListener3(this, icon));
		layout.addView(layoutIconScore, params);
		ImageView addIcon = new ImageView(GameView.context);
		addIcon.setBackgroundResource(2130837838);
		layoutIconScore.addView(addIcon);
		pendingScoreView = new LinearLayout(GameView.context);
		pendingScoreView.setPadding(gcPadding >> 1, 0, 0, 0);
		showNumber(pendingScoreView, pendingScore);
		layoutIconScore.addView(pendingScoreView);
		statusView = new ScaledTextView(GameView.context, "");
		statusView.setBackgroundResource(2130837834);
		statusView.setGravity(Gravity.CENTER);
		statusView.setId(800003);
		// GONE keeps this status view from taking any space in the column.
		statusView.setVisibility(View.GONE);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 800002);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, padding, 0, 0);
		layout.addView(statusView, params);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The retry image anchors the bottom of the column; the saved-score row and the image row
		// are stacked above it through ABOVE rules.
		params.setMargins(0, 0, 0, padding << 1);
		ImageView retry = new ImageView(GameView.context);
		retry.setId(800004);
		retry.setBackgroundResource(2130837821);
		layout.addView(retry, params);
		retry.setOnClickListener(new ConfirmClickListener2(this));
		LinearLayout layoutGcSaved = new LinearLayout(GameView.context);
		layoutGcSaved.setGravity(Gravity.CENTER_VERTICAL);
		layoutGcSaved.setId(800005);
		ImageView savedIcon = new ImageView(GameView.context);
		savedIcon.setBackgroundResource(2130837819);
		layoutGcSaved.addView(savedIcon);
		savedScoreView = new LinearLayout(GameView.context);
		savedScoreView.setPadding(gcPadding >> 1, 0, gcPadding >> 1, 0);
		showNumber(savedScoreView, savedScore);
		layoutGcSaved.addView(savedScoreView);
		savedIcon = new ImageView(GameView.context);
		savedIcon.setBackgroundResource(2130837819);
		layoutGcSaved.addView(savedIcon);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ABOVE, 800004);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, 0, 0, padding >> 1);
		layout.addView(layoutGcSaved, params);
		LinearLayout layoutButtons = new LinearLayout(GameView.context);
		layoutButtons.setGravity(Gravity.CENTER_VERTICAL);
		ImageView buttons = null;
		// Three images, one padded center image, then three more form a row placed above the
		// saved-score row.
		for(int i = 0; i < 3; ++i)
		{
			buttons = new ImageView(GameView.context);
			buttons.setBackgroundResource(2130838992);
			layoutButtons.addView(buttons);
		}
		buttons = new ImageView(GameView.context);
		buttons.setBackgroundResource(2130837816);
		buttons.setPadding(gcPadding, 0, gcPadding, 0);
		layoutButtons.addView(buttons);
		for(int i = 0; i < 3; ++i)
		{
			buttons = new ImageView(GameView.context);
			buttons.setBackgroundResource(2130838992);
			layoutButtons.addView(buttons);
		}
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, padding >> 1);
		params.addRule(RelativeLayout.ABOVE, 800005);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(layoutButtons, params);
	}
	// Fills the layout with one digit image per decimal digit of the number
	public final synchronized void showNumber(LinearLayout layout, int number)
	{
		// A null layout is left alone. The layout is cleared before a negative number returns, so
		// -1 leaves it empty. For 305 the digits 3, 0 and 5 each add one image, with '0' taken by
		// the default case.
		if(layout == null) return;
		layout.removeAllViews();
		if(number < 0) return;
		ImageView view = null;
		int resId = 2130839092;
		String value = String.valueOf(number);
		char[] numbers = value.toCharArray();
		for(int i = 0; i < numbers.length; ++i)
		{
			switch(numbers[i])
			{
				case '1':
					resId = 2130839093;
					break;
				case '2':
					resId = 2130839094;
					break;
				case '3':
					resId = 2130839097;
					break;
				case '4':
					resId = 2130839098;
					break;
				case '5':
					resId = 2130839099;
					break;
				case '6':
					resId = 2130839100;
					break;
				case '7':
					resId = 2130839101;
					break;
				case '8':
					resId = 2130839102;
					break;
				case '9':
					resId = 2130839103;
					break;
				default:
					resId = 2130839092;
			}
			view = new ImageView(GameView.context);
			view.setBackgroundResource(resId);
			layout.addView(view);
		}
	}
	public static boolean containsCell(ArrayList list, int x, int y)
	{
		// Linear scan over int[]{row, column} entries that skips null or short ones; a null list
		// contains nothing.
		if(list == null) return false;
		for(int i = 0; i < list.size(); ++i)
		{
			int[] cell = (int[])list.get(i);
			if(cell == null || cell.length < 2) continue;
			if(cell[0] == x && cell[1] == y) return true;
		}
		return false;
	}
	// True when no cell has a neighbour of the same color
	private boolean isStuck()
	{
		// Each non-empty cell is grown by floodFill, and any group of two or more means a move
		// remains. An empty board counts as stuck. The break leaves only the inner loop, but
		// result stays false.
		boolean result = true;
		for(int h = 0; h < grid.length; ++h)
		{
			for(int w = 0; w < grid[h].length; ++w)
			{
				if(grid[h][w] == 0) continue;
				ArrayList temp = new ArrayList();
				temp.add(new int[]{ h, w });
				floodFill(temp, grid[h][w]);
				if(temp.size() >= 2)
				{
					result = false;
					break;
				}
			}
		}
		return result;
	}
	// Extends the list with all orthogonally connected cells of the given color
	public final void floodFill(ArrayList cells, int color)
	{
		// Repeats passes until one adds nothing. Each pass scans a copy of the list, so cells
		// added during a pass are examined in the next one. For three same-colored cells in a line
		// seeded at one end, pass one adds the second, pass two the third, and pass three adds
		// none and stops. The seed cells themselves are not checked against color.
		boolean check = true;
		while(cells != null)
		{
			ArrayList temp = new ArrayList();
			temp.addAll(cells);
			check = true;
			for(int i = 0; i < temp.size(); ++i)
			{
				int[] cell = (int[])temp.get(i);
				if(cell == null || cell.length != 2) continue;
				int h = cell[0];
				int w = cell[1];
				ArrayList group = new ArrayList();
				if(h - 1 >= 0 && grid[h - 1][w] == color)
					group.add(new int[]{ h - 1, w });
				if(h + 1 < 10 && grid[h + 1][w] == color)
					group.add(new int[]{ h + 1, w });
				if(w - 1 >= 0 && grid[h][w - 1] == color)
					group.add(new int[]{ h, w - 1 });
				if(w + 1 < 10 && grid[h][w + 1] == color)
					group.add(new int[]{ h, w + 1 });
				for(int j = 0; j < group.size(); ++j)
				{
					int[] point = (int[])group.get(j);
					// containsCell keeps duplicates out, which also lets the outer loop end once
					// the group stops growing.
					if(point == null || point.length != 2 || containsCell(cells, point[0], point[1])) continue;
					cells.add(point);
					check = false;
				}
			}
			if(check) break;
		}
	}
	public final synchronized void redrawBoard(boolean clean)
	{
		// Clean is true for a new game: missing views are created and every colored tile plays the
		// entry animation. Otherwise only tiles with a tileOffsets entry slide into place.
		if(boardLayout == null) return;
		boardLayout.removeAllViews();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ImageRenderer.screenHeight, ImageRenderer.screenHeight);
		if(removedCells != null && removedCells.size() > 0)
		{
			// 5n² divided by n is exactly 5n, so each of the n removed cells yields 5n and their
			// sum equals scoreFor(n): 4 cells give 20 each, 80 in all.
			int average = scoreFor(removedCells.size()) / removedCells.size();
			for(int i = 0; i < removedCells.size(); ++i)
			{
				int[] cell = (int[])removedCells.get(i);
				if(cell == null || cell.length < 2) continue;
				int x = cell[0];
				int y = cell[1];
				pendingScore += average;
				LinearLayout effectLayout = new LinearLayout(GameView.context);
				showNumber(effectLayout, average);
				effectViews.add(effectLayout);
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Each popup sits at the board offset point, and the translation starts it over
				// its cell. Board column y is at cellSize*y plus the column width on screen, and
				// row x is at cellSize*x.
				params.setMargins(boardOffsetX, boardOffsetY, 0, 0);
				addView(effectLayout, params);
				int offset = ImageRenderer.screenWidth - ImageRenderer.screenHeight;
				float fromX = cellSize * y + offset - boardOffsetX;
				float fromY = cellSize * x - boardOffsetY;
				Animation effect = new TranslateAnimation(fromX, 0, fromY, 0);
				effect.setInterpolator(new AccelerateInterpolator());
				// Lower rows start and travel later: row 0 runs 300 ms at once, while row 9 waits
				// 450 ms and then runs 750 ms.
				effect.setDuration((x * 50) + 300);
				effect.setStartOffset(x * 50);
				effect.setAnimationListener(new FadeOutListener(this));
				effectLayout.setAnimation(effect);
			}
			// Cleared so the same cells are not scored again on the next redraw.
			removedCells = null;
		}
		for(int h = 0; h < grid.length; ++h)
		{
			for(int w = 0; w < grid[h].length; ++w)
			{
				ImageView view = tileViews[h][w];
				// Without clean, cells whose views onShow nulled stay empty rather than getting
				// new views.
				if(view == null && clean)
				{
					view = new ImageView(GameView.context);
					tileViews[h][w] = view;
				}
				if(view != null)
				{
					view.setAnimation(null);
					view.setImageDrawable(null);
					view.setEnabled(true);
					params = new RelativeLayout.LayoutParams(cellSize, cellSize);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					// Right-aligned with a right margin of (9 - w) cells, so column 9 touches the
					// right edge and column 0 sits nine cells in.
					params.setMargins(0, cellSize * h, (grid[h].length - w - 1) * cellSize, 0);
					boardLayout.addView(view, params);
					if(grid[h][w] > 0)
					{
						if(clean)
						{
							Animation show = AnimationUtils.loadAnimation(GameView.context, 2130968607);
							show.setInterpolator(new AccelerateInterpolator());
							// Lower rows appear first: row 9 in column 1 waits 40 plus 40 ms plus
							// a random amount, and row 0 in column 0 waits 400 ms plus a random
							// amount; odd columns lag by 40 ms.
							show.setStartOffset(((grid.length - h) * 40) + TextUtil.randomInt(20) + (w % 2 * 40));
							view.setAnimation(show);
						}
						else
						{
							if(tileOffsets[h][w] != null)
							{
								float fromX = tileOffsets[h][w].x;
								float fromY = tileOffsets[h][w].y;
								Animation animation = new TranslateAnimation(fromX, 0, fromY, 0);
								animation.setInterpolator(new AccelerateInterpolator());
								animation.setDuration(250);
								// Nulled so the slide plays only once.
								tileOffsets[h][w] = null;
								view.setAnimation(animation);
							}
							else view.setAnimation(null);
						}
						// Picks the tile image by matching the cell value against the five color
						// codes; an unmatched value keeps the first image.
						int dot = 2130837835;
						int color = grid[h][w];
						if(color == colorOne) dot = 2130837835;
						else if(color == colorTwo) dot = 2130837829;
						else if(color == colorThree) dot = 2130837818;
						else if(color == colorFour) dot = 2130837828;
						else if(color == colorFive) dot = 2130837836;
						view.setBackgroundResource(dot);
						// A fresh listener carrying this cell's row and column is attached on
						// every redraw.
						view.setOnClickListener(new TileClickListener(this, h, w));
					}
				}
			}
		}
		// When no pair of equal neighbours remains, the game ends. The result is queued with
		// sessionKey and seed, and the player's points become the banked plus pending total.
		// showDialog then folds pendingScore into savedScore, so the two totals agree.
		if(isStuck())
		{
			Analytics.logEvent(11, 0);
			GameView.addQueuedText(GameState.buildResult(sessionKey, 3, seed));
			Catalog.update(GameState.player.itemKey, Integer.MAX_VALUE, 11);
			GameState.player.points = savedScore + pendingScore;
			System.gc();
			showDialog();
		}
	}
	public final void showDialog()
	{
		started = false;
		// Without a player nothing is shown, but started is still cleared.
		if(GameState.player == null) return;
		boardLayout.removeAllViews();
		
		// Count from Catalog for the player's item key and kind 11, the same key and kind that
		// redrawBoard updates when a game ends.
		int level = Catalog.count(GameState.player.itemKey, Integer.MAX_VALUE, 11);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		LinearLayout layout = new LinearLayout(GameView.context);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		boardLayout.addView(layout, params);
		// From two onward, the panel shows stamina and counts instead of the start button. Below
		// two, it shows the start button and 2 - level, so level 0 shows 2.
		if(level >= 2)
		{
			int stamina = 50;
			int vip = Catalog.count(GameState.player.id, Integer.MAX_VALUE, 20);
			// The stamina cap grows by 10 per counted entry: 3 entries give 80.
			stamina += vip * 10;
			String text = Strings.get(2131099842) + "&nbsp;&nbsp;&nbsp;&nbsp;";
			// Current stamina is tinted with the first color while below the cap and with the
			// second at or above it.
			text += TextUtil.colorize(String.valueOf(GameState.player.stamina), stamina > GameState.player.stamina ? 0xfa6432 : 0x3cf08c);
			text += "/" + stamina + ("&nbsp;" + Strings.colored(2131099842, 0xf0f028));
			ScaledTextView stView = new ScaledTextView(GameView.context, text);
			stView.setGravity(Gravity.CENTER);
			stView.setBackgroundResource(2130837695);
			layout.addView(stView);
			stView.setOnClickListener(new LearnClickListener(this, stamina));
			// Same call as vip above, so the remaining count shown is maxCount minus the same
			// value that raised the cap.
			int currCount = Catalog.count(GameState.player.id, Integer.MAX_VALUE, 20);
			int maxCount = Catalog.getValue(20, GameState.player.maxLevel);
			int color = currCount < maxCount ? 0x3cf08c : 0xfa6432;
			text = Strings.format(2131099870, TextUtil.colorize(String.valueOf(maxCount - currCount), color), String.valueOf(maxCount));
			stView = new ScaledTextView(GameView.context, text);
			stView.setGravity(Gravity.CENTER);
			layout.addView(stView);
			text = Strings.get(2131099871);
			stView = new ScaledTextView(GameView.context, text);
			stView.setGravity(Gravity.CENTER);
			layout.addView(stView);
		}
		else
		{
			Button enter = new Button(GameView.context);
			enter.setBackgroundResource(2130837833);
			enter.setId(800007);
			enter.setOnClickListener(new RefreshClickListener2(this));
			LinearLayout layoutEnter = new LinearLayout(GameView.context);
			layoutEnter.setGravity(Gravity.CENTER);
			layoutEnter.addView(enter);
			layout.addView(layoutEnter);
			int color2 = level < 2 ? 0x3cf08c : 0xfa6432;
			ScaledTextView txt2 = new ScaledTextView(GameView.context, Strings.format(2131099869, TextUtil.colorize(String.valueOf(2 - level), color2), String.valueOf(2)));
			txt2.setGravity(Gravity.CENTER);
			layout.addView(txt2);
		}
		ImageView space = new ImageView(GameView.context);
		int size = (int)(20 * ImageRenderer.scale);
		layout.addView(space, ViewGroup.LayoutParams.MATCH_PARENT, size);
		Button shop = new Button(GameView.context);
		shop.setBackgroundResource(2130838753);
		shop.setOnClickListener(new ShopClickListener(this));
		LinearLayout layoutShop = new LinearLayout(GameView.context);
		layoutShop.setGravity(Gravity.CENTER);
		layoutShop.addView(shop);
		layout.addView(layoutShop);
		// Banks the game's points and flies their total from boardOffsetY down to effectY over 500
		// ms; the pending display is reset to 0.
		if(pendingScore > 0)
		{
			savedScore += pendingScore;
			LinearLayout layoutEffect = new LinearLayout(GameView.context);
			showNumber(layoutEffect, pendingScore);
			pendingScore = 0;
			showNumber(pendingScoreView, pendingScore);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(effectX, effectY, 0, 0);
			addView(layoutEffect, params);
			Animation effect = new TranslateAnimation(0, 0, boardOffsetY - effectY, 0);
			effect.setInterpolator(new AccelerateInterpolator());
			effect.setDuration(500);
			effect.setAnimationListener(new RemoveViewListener(this, layoutEffect));
			layoutEffect.setAnimation(effect);
		}
	}
	@Override
	public final void drawContent(Canvas canvas, Paint paint) {}
	/**
	 * -1 when idle; a positive time in milliseconds starts the clear that onShow performs 250 ms
	 * later.
	 */
	public long clearTime = -1;
	// Removes the matched cells, lets tiles fall down and shifts empty columns to the left
	@Override
	public final void onShow()
	{
		// Reset before the work so a later call does not run the same clear again.
		if(clearTime > 0 && System.currentTimeMillis() - clearTime >= 250)
		{
			Analytics.logEvent(9, 0);
			clearTime = -1;
			if(matchedCells != null)
			{
				for(int i = 0; i < matchedCells.size(); ++i)
				{
					int[] cell = (int[])matchedCells.get(i);
					if(cell == null || cell.length < 2) continue;
					grid[cell[0]][cell[1]] = 0;
					tileViews[cell[0]][cell[1]] = null;
				}
			}
			// Walks rows bottom up; an empty cell with a tile somewhere above pulls down the
			// nearest tile. emptyUp counts this cell plus the empty cells over it: if rows 9, 8
			// and 7 are empty and row 6 holds a tile, emptyUp is 3. The tile then lands in row 9
			// with a y offset of -3 cells, and row 6 becomes empty.
			for(int h = 9; h >= 0; --h)
			{
				for(int w = 0; w < 10; ++w)
				{
					if(grid[h][w] == 0 && (h - 1) >= 0)
					{
						boolean drop = false;
						int emptyUp = 1;
						for(int u = h - 1; u >= 0; --u)
						{
							if(grid[u][w] == 0) ++emptyUp;
							else
							{
								drop = true;
								break;
							}
						}
						if(drop)
						{
							// Only the pass with d = 0 moves a tile, since row h - emptyUp is
							// cleared right after; later passes copy zeros into rows that were
							// already empty.
							for(int d = 0; d < emptyUp && h - emptyUp >= 0; ++d)
							{
								grid[h - d][w] = grid[h - emptyUp][w];
								if(grid[h - emptyUp][w] != 0) tileViews[h - d][w] = tileViews[h - emptyUp][w];
								if(grid[h - d][w] != 0) tileOffsets[h - d][w] = new Position(this, 0, (h - emptyUp - (h - d)) * cellSize);
								grid[h - emptyUp][w] = 0;
								tileViews[h - emptyUp][w] = null;
							}
						}
					}
				}
			}
			// Then each empty column pulls in the nearest non-empty column to its right, emptySide
			// columns away, and every cell of the moved column gets an x offset of emptySide
			// cells. If columns 3 and 4 are empty and column 5 is not, column 5 moves to 3 with an
			// offset of two cells.
			for(int w = 0; w < 10; ++w)
			{
				boolean empty = true;
				for(int h = 0; h < 10; ++h)
				{
					if(grid[h][w] > 0)
					{
						empty = false;
						break;
					}
				}
				if(empty && (w + 1) < 10)
				{
					boolean right = false;
					int emptySide = 1;
					for(int s = w + 1; s < 10; ++s)
					{
						for(int u = 0; u < 10; ++u)
						{
							if(grid[u][s] > 0)
							{
								right = true;
								break;
							}
						}
						if(right) break;
						else ++emptySide;
					}
					if(right)
					{
						for(int d = 0; d < emptySide; ++d)
						{
							for(int h = 0; h < 10; ++h)
							{
								grid[h][w + d] = grid[h][w + emptySide];
								if(grid[h][w + emptySide] != 0) tileViews[h][w + d] = tileViews[h][w + emptySide];
								tileOffsets[h][w + d] = new Position(this, (w + emptySide - (w + d)) * cellSize, 0);
								grid[h][w + emptySide] = 0;
								tileViews[h][w + emptySide] = null;
							}
						}
					}
				}
			}
			// The matched cells move to removedCells for the score popups, and the message with
			// what 20030 and arg1 1 carries this panel to the handler.
			removedCells = matchedCells;
			matchedCells = null;
			Message msg = GameView.messageHandler.obtainMessage(20030, 1, 0, this);
			GameView.messageHandler.sendMessage(msg);
		}
	}
	@Override
	public final void update() {
		// Runs the same pending-clear check as onShow.
		onShow();
	}
	@Override
	public final void onHide()
	{
		// Empties the board state and both lists, but leaves the views in boardLayout and the
		// started flag as they are.
		for(int h = 0; h < 10; ++h)
		{
			for(int w = 0; w < 10; ++w)
			{
				grid[h][w] = 0;
				tileOffsets[h][w] = null;
				tileViews[h][w] = null;
			}
		}
		if(matchedCells != null) matchedCells.clear();
		if(removedCells != null) removedCells.clear();
	}
	public final void newGame()
	{
		started = true;
		// The seed is below Integer.MAX_VALUE; java.util.Random gives the same sequence for the
		// same seed, so the board depends only on seed.
		seed = System.currentTimeMillis() % Integer.MAX_VALUE;
		random = new Random();
		random.setSeed(seed);
		sessionKey = null;
		for(int h = 0; h < 10; ++h)
		{
			for(int w = 0; w < 10; ++w)
			{
				// Each value is the absolute value of a random int, remainder 5, plus one: 17
				// gives 3, and 20 gives 1.
				grid[h][w] = random == null ? MatchBoardView.colorFive : (Math.abs(random.nextInt()) % 5) + 1;
				tileOffsets[h][w] = null;
				tileViews[h][w] = null;
			}
		}
		if(matchedCells != null) matchedCells.clear();
		if(removedCells != null) removedCells.clear();
		// Redraws with clean set, so every cell gets a new view and its entry animation.
		if(boardLayout != null) redrawBoard(true);
	}
	public final void popEffect()
	{
		// Each call removes the oldest popup and shows the current pendingScore, which redrawBoard
		// has already raised by the full amount.
		if(effectViews.size() == 0) return;
		removeView((View)effectViews.remove(0));
		showNumber(pendingScoreView, pendingScore);
	}
}
