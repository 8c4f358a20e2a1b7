/*
 * Shows one hero card inside a UnitDetailView. It draws a background chosen from the hero's icon,
 * a check mark when the owner has the card selected, and a name line with the level. Tapping it
 * toggles the selection through CardToggleClickListener, which clears the views and calls refresh
 * again.
 */
package view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ralronia.core.CardItem2;
import ralronia.core.DateFormatter;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

final class HeroCardView2 extends LinearLayout {
	public HeroCardView2(UnitDetailView panel,Context c,CardItem2 player, CardItem2 hero, LinearLayout parentLayout) {
		super(c);
		this.owner=panel;
		setOrientation(VERTICAL);
		this.teamHero = player;
		this.hero = hero;
		// owner is assigned before this call because refresh reads owner.isSelected. parentLayout
		// is still null here, so refresh must not depend on it.
		refresh();
		this.setOnClickListener(new CardToggleClickListener(this));
		this.parentLayout = parentLayout;
	}

	public final void refresh() {
		// With a null hero nothing is added and the card stays empty.
		if (this.hero != null) {
			RelativeLayout panel = new RelativeLayout(GameView.context);
			panel.setBackgroundResource(TextUtil.backgroundFor(this.hero.iconId));
			addView(panel, -2, -2);
			if (owner.isSelected(this.hero.cardId)) {
				ImageView checked = new ImageView(GameView.context);
				checked.setImageResource(2130837945);
				RelativeLayout.LayoutParams lpChecked = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lpChecked.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lpChecked
						.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				panel.addView(checked, lpChecked);
			}
			// level is stored zero-based and shown one higher, so a hero with level 4 is labelled
			// 5. The name is coloured by DateFormatter.levelColor using the stored level.
			ScaledTextView nameLevel = new ScaledTextView(
					GameView.context,
					Strings.format(2131099776,
							(this.hero.level + 1) + "")
							+ TextUtil
									.colorText(
											this.hero.name,
											DateFormatter
													.levelColor(this.hero.level))
							+ "&nbsp;");
			addView(nameLevel, -2, -2);
		}

	}

	/** The owner. */
	final UnitDetailView owner;
	/** The card whose team is being edited. */
	public CardItem2 teamHero = null;

	/**
	 * The card shown by this view.
	 */
	public CardItem2 hero = null;

	/** The parent LinearLayout. */
	public LinearLayout parentLayout = null;
}
