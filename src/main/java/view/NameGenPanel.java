/*
 * Builds a screen of six appearance cells (three levels by two sides), a name field, a random-name
 * button, confirm and exit controls, and preview images for the current choice. buildLayout
 * recreates every child view from the level, side and name fields, so a change to them is shown by
 * calling it again, as CellClickListener2 does. ButtonClickListener handles the three buttons and
 * finds the edit field and the cells by the ids assigned here. enableControls undoes the disabling
 * done in its confirm branch. The name lists are loaded in the constructor and cleared in onHide.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ralronia.core.ImageLoader;
import ralronia.core.CardItem;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.TextUtil;
import ralronia.storage.FileStore;

/**
 * Panel allowing player to pick an appearance and a name for a new role
 *
 */
public final class NameGenPanel extends BasePanel {

	// pairs of (level, side) for each appearance cell
	public static final int[] buttonCells = { 
		1, 0, 1, 1, 
		2, 0, 2, 1,
		3, 0, 3, 1,
	};
	
	/**
	 * list of surnames could be chosen from. Loaded from migu_res/surname.txt
	 */
	public static String[] surnames = null;
	/**
	 * list of forenames could be chosen from. Loaded from migu_res/forename.txt
	 */
	public static String[] forenames = null;

	RelativeLayout.LayoutParams layoutParams = null;

	/**
	 * click handler for the confirm, random name and back buttons
	 */
	ButtonClickListener clickHandler = null;

	ImageButton toggleButton = null;

	public CardItem extra = null;

	/**
	 * The constructor replaces these starting values with random ones, and CellClickListener2 sets
	 * them from a cell's pair. buildLayout picks the highlighted cells and the preview images from
	 * side and level.
	 */
	public byte side = 1;
	public byte level = 1;

	/**
	 * store the name player chosen
	 */
	public String name = "";

	/**
	 * Used where a local variable named side hides the field, and by ButtonClickListener to set
	 * name.
	 */
	public final NameGenPanel self3() {
		return this;
	}

	/**
	 * generate a random name
	 * 
	 * @return
	 */
	public static String randomName() {
		// Either half is empty when its list is null or empty. With neither list loaded, including
		// after onHide, the result is "".
		String name = "";
		String surname = "";
		if (NameGenPanel.surnames != null && NameGenPanel.surnames.length > 0) {
			int i = TextUtil.randomIndex(NameGenPanel.surnames.length);
			surname = NameGenPanel.surnames[i];
		}
		String forename = "";
		if (NameGenPanel.forenames != null && NameGenPanel.forenames.length > 0) {
			int i = TextUtil.randomIndex(NameGenPanel.forenames.length);
			forename = NameGenPanel.forenames[i];
		}

		name = surname + forename;
		return name;
	}

	public NameGenPanel(Context context) {
		super(context, (short) 20053, true);

		// Created once and shared by the confirm, random and exit controls; buildLayout registers
		// it again on every rebuild.
		clickHandler = new ButtonClickListener(this);

		// The lists are loaded before buildLayout, which calls randomName when name is empty.
		NameGenPanel.surnames = FileStore.loadLines("migu_res/surname.txt");
		NameGenPanel.forenames = FileStore.loadLines("migu_res/forename.txt");

		side = (byte) TextUtil.randomRange(0, 1);
		level = (byte) TextUtil.randomRange(1, 3);

		this.setBackgroundDrawable(new BitmapDrawable(ImageLoader
				.loadBitmap(2130838989)));
		buildLayout();
	}
	
	/**
	 * dynamically build layout while to adopt the show
	 * resolution of the device
	 */
	public final void buildLayout() {

		// Every child is discarded and rebuilt. The edit field's text comes back from name, not
		// from text typed before the rebuild.
		this.removeAllViews();

		// 20 DIP space between panel and border
		final int margin = (int) (20 * ImageRenderer.scale);

		// gap between rows
		final int gapHeight = (int) (10 * ImageRenderer.scale);
		// Three rows fit into the screen height minus the top and bottom margins, each row
		// shortened by one gap. Example at scale 1 and height 480: margin 20, gap 10, cellHeight
		// 440/3 - 10 = 136, cellWidth 136*171/197 = 118, icon 118*64/171 = 44 wide and 44*127/64 =
		// 87 tall.
		final int cellHeight = ((ImageRenderer.screenHeight - (margin << 1)) / 3)
				- gapHeight;

		final int cellWidth = (cellHeight * 171 / 197);

		final int cellImageWidth = cellWidth * 64 / 171;
		final int cellImageHeight = cellImageWidth * 127 / 64;

		int i = 0;
		// i steps over buttonCells in pairs. Cell k = i/2 gets id 800005 + k, column k % 2 and row
		// i/4, so the ids run from 800005 to 800010.
		for (i = 0; i < buttonCells.length; i += 2) {
			ImageView cell = new ImageView(GameView.context);
			cell.setId(800005 + i / 2);

			int cellId = buttonCells[i];
			int side = buttonCells[i + 1];

			int id = 0;

			// select different background resource base on side and level of
			// user chose
			if (cellId == 1) {
				// The local side hides the field, hence self3().side. A cell is highlighted only
				// when both its level and its side match the current choice.
				if (level == cellId && self3().side == side) {
					if (side == 0) {
						id = 2130837976;
					} else {
						id = 2130837979;
					}
				} else {
					if (side == 0) {
						id = 2130837977;
					} else {
						id = 2130837980;
					}
				}
			} else if (cellId == 2) {
				if (level == cellId && self3().side == side) {
					if (side == 0) {
						id = 2130837982;
					} else {
						id = 2130837985;
					}
				} else {
					if (side == 0) {
						id = 2130837983;
					} else {
						id = 2130837986;
					}
				}
			} else if (cellId == 3) {
				if (level == cellId && self3().side == side) {
					if (side == 0) {
						id = 2130837988;
					} else {
						id = 2130837991;
					}
				} else {
					if (side == 0) {
						id = 2130837989;
					} else {
						id = 2130837992;
					}
				}
			} else {
				id = 2130837977;
			}
			cell.setBackgroundResource(id);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					cellWidth, cellHeight);

			// The left column starts at 2*margin and the right column one cellWidth further; the
			// top is margin plus row*(cellHeight+gap). In the example, i = 6 is cell 3: left 40 +
			// 118 = 158, top 20 + 146 = 166.
			int x = (i / 2) % 2 == 0 ? 0 : cellWidth;

			params.setMargins((margin << 1) + x, margin + ((i / 4) * (cellHeight + gapHeight)), 0, 0);

			this.addView(cell, params);

			// Passes the even index i, which CellClickListener2 uses to read the level and side
			// pair.
			cell.setOnClickListener(new CellClickListener2(this, i));

			// Runs once per row, after the row's right cell. It adds a level icon, highlighted
			// when level equals that row's level.
			if ((i / 2) % 2 == 1) {
				ImageView iconView = null;
				iconView = new ImageView(GameView.context);
				id = buttonCells[i];
				int bkgId = 2130838975;
				if (id == 1) {
					bkgId = level == id ? 2130838974
							: 2130838975;
				} else if (id == 2) {
					bkgId = level == id ? 2130838966
							: 2130838967;
				} else if (id == 3) {
					bkgId = level == id ? 2130838970
							: 2130838971;
				}

				iconView.setBackgroundResource(bkgId);

				params = new RelativeLayout.LayoutParams(cellImageWidth,
						cellImageHeight);
				// A left edge of 2*margin + cellWidth - cellImageWidth/2 centers the icon on the
				// column boundary; in the example that is 40 + 118 - 22 = 136.
				params.setMargins((margin << 1) + cellWidth - (cellImageWidth >> 1),
						margin + ((i / 4) * (cellHeight + gapHeight)), 0, 0);
				this.addView(iconView, params);
			}
		}

		ImageView bkg = new ImageView(GameView.context);

		int id = 2130837975;

		// Large preview for the current level and side. A level outside 1–3 keeps the default set
		// above.
		switch (level) {
		case 1: {
			if (side == 0) {
				id = 2130837975;
			} else {
				id = 2130837978;
			}
		}
			break;

		case 2: {
			if (side == 0) {
				id = 2130837981;
			} else {
				id = 2130837984;
			}
		}
			break;

		case 3: {
			if (side == 0) {
				id = 2130837987;
			} else {
				id = 2130837990;
			}
		}
			break;

		}

		bkg.setBackgroundResource(id);

		// Full screen height, with the width scaled by 820/648 and the image aligned right. At
		// height 480 this is 607 wide.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((820 * ImageRenderer.screenHeight) / 648,
				ImageRenderer.screenHeight);

		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		this.addView(bkg, params);

		bkg = new ImageView(GameView.context);
		bkg.setBackgroundResource(2130837807);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, gapHeight, 0, 0);

		this.addView(bkg, params);

		/*
		 * confirm button
		 */
		bkg = new ImageView(GameView.context);
		bkg.setBackgroundResource(2130837800);
		// ButtonClickListener's confirm case switches on id 800003.
		bkg.setId(800003);
		bkg.setOnClickListener(clickHandler);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		params.setMargins(0, 0, (int) (40 * ImageRenderer.scale), (int) (40 * ImageRenderer.scale));
		this.addView(bkg, params);


		ScaledEditText edit = new ScaledEditText(GameView.context);
		edit.setId(800001);
		edit.setSingleLine(true);
		// At most 6 characters can be typed; the confirm check repeats this limit.
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });

		// Fills the field with a random name on the first build, or whenever no name is stored.
		if (name == null || "".equals(name)) {
			name = randomName();
		}
		edit.setText(name);
		edit.setBackgroundResource(2130838978);

		params = new RelativeLayout.LayoutParams(
				ImageRenderer.screenWidth / 3,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// The field starts 50 * scale to the right of the two cell columns.
		params.setMargins(
				((margin << 1) + (cellWidth << 1)) + (int) (50 * ImageRenderer.scale), 0, 0,
				(int) (40 * ImageRenderer.scale));
		this.addView(edit, params);

		ImageButton randomButton = new ImageButton(GameView.context);
		randomButton.setId(800002);
		randomButton.setBackgroundResource(2130837802);
		randomButton.setOnClickListener(clickHandler);

		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// This left edge equals the edit field's left edge plus its width minus 60 * scale, so the
		// button overlaps the field's right end.
		params.setMargins((margin << 1) + (cellWidth << 1)
				+ (int) (-10 * ImageRenderer.scale) + (ImageRenderer.screenWidth / 3), 0, 0,
				(int) (50 * ImageRenderer.scale));

		this.addView(randomButton, params);

		// Second preview for the current level and side, placed above the edit field. Again, a
		// level outside 1–3 keeps the default.
		id = 2130838973;
		switch (level) {
		case 1: {
			if (side == 0) {
				id = 2130838973;
			} else {
				id = 2130838976;
			}
		}
			break;

		case 2: {
			if (side == 0) {
				id = 2130838965;
			} else {
				id = 2130838968;
			}
		}
			break;

		case 3: {
			if (side == 0) {
				id = 2130838969;
			} else {
				id = 2130838972;
			}
		}
			break;

		}

		bkg = new ImageView(GameView.context);
		bkg.setBackgroundResource(id);

		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ABOVE, 800001);
		params.setMargins((cellWidth << 1) + (margin << 1) + (int) (50 * ImageRenderer.scale),
				0, 0, margin);

		this.addView(bkg, params);
		/*
		 * exit button
		 */
		bkg = new ImageButton(GameView.context);
		bkg.setBackgroundResource(2130837944);
		// Id 800004 routes clicks to the back case in ButtonClickListener.
		bkg.setId(800004);
		bkg.setOnClickListener(clickHandler);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, (int) (20 * ImageRenderer.scale), (int) (20 * ImageRenderer.scale), 0);

		this.addView(bkg, params);
	}

	@Override
	public final void drawContent(Canvas g, Paint p) {

	}

	@Override
	public final BasePanel self() {
		return this;
	}

	@Override
	public final void onShow() {

	}

    @Override
    public final void onHide() {
        // Releases the name lists. Only the constructor reloads them, so randomName returns ""
        // until a new panel is built.
        surnames = null;
        forenames = null;
    }
	
	/**
	 * Re-enables exactly the ids that ButtonClickListener's confirm branch disables: confirm
	 * 800003, edit field 800001, buttons 800004 and 800002, and cells 800005–800010. Ids that are
	 * not found are skipped.
	 */
	public final void enableControls() {
		ImageView bt = (ImageView) findViewById(800003);
		if (bt != null) {
			bt.setEnabled(true);
		}
		ScaledEditText edit = (ScaledEditText) findViewById(800001);
		
		if (edit != null) {
			edit.setEnabled(true);
		}
		ImageButton imageBt = (ImageButton) findViewById(800004);
		if (imageBt != null) {
			imageBt.setEnabled(true);
		}

		imageBt = (ImageButton) findViewById(800002);
		if (imageBt != null) {
			imageBt.setEnabled(true);
		}

		for (int i = 800005; i <= 800010; i++) {
			bt = (ImageView) findViewById(i);
			if (bt != null) {
				bt.setEnabled(true);
			}
		}
		
	}
}
