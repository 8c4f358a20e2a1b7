/*
 * Toggles a card in the panel's two selection slots when its tile is clicked and marks the tile's
 * hot spot with the "across" image. It then refreshes the result text (800052) and the confirm
 * button (800063) in place.
 */
package view;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.zendarel.sanguo.uc.R;

import ralronia.core.Card;
import ralronia.core.GameView;

final class SelectCardListener implements android.view.View.OnClickListener {
	final BonusPanelView panel;
	final Card card;

	SelectCardListener(BonusPanelView panel, Card card) {
		this.panel = panel;
		this.card = card;
	}

	@Override
	public final void onClick(View v) {
		// 取得对应的单击响应热区
		final ImageView icon8Trans = (ImageView) v.getTag();

		// 如果已经取得，
		if (icon8Trans != null) {
			// An empty first slot takes the card, and clicking the first card again promotes the
			// second pick into the first slot. An empty second slot takes the card, and clicking
			// it again clears it. A third distinct card is refused with bonu_error6. For example,
			// pick A, pick B, then click A: first = B, second = null.
			if (this.panel.selectedFirst == null) {
				this.panel.selectedFirst = this.card;
				icon8Trans.setBackgroundResource(R.drawable.across);
			} else if (this.panel.selectedFirst == this.card) {
				// 取消选中
				this.panel.selectedFirst = this.panel.selectedSecond;
				this.panel.selectedSecond = null;
				icon8Trans.setBackgroundResource(0);
			} else if (this.panel.selectedSecond == null) {
				this.panel.selectedSecond = this.card;
				icon8Trans.setBackgroundResource(R.drawable.across);
			} else if (this.panel.selectedSecond == this.card) {
				this.panel.selectedSecond = null;
				icon8Trans.setBackgroundResource(0);
			} else {
				GameView.showMessageId(R.string.bonu_error6);
			}

			// 更新描叙信息
			ScaledTextView resultLabel = (ScaledTextView) this.panel
					.findViewById(800052);
			if (resultLabel != null) {
				String msg = this.panel.buildResultText();
				resultLabel.setText(Html.fromHtml(msg));
			}

			// 更新确认按钮
			MyImageButton cancelButton2 = (MyImageButton) this.panel
					.findViewById(800063);
			if (cancelButton2 != null) {
				// Mirrors buildResultPanel's rule: hidden with no picks, btn_ok with two picks,
				// btn_confirm with one.
				if (this.panel.selectedFirst == null
						&& this.panel.selectedSecond == null) {
					cancelButton2.setVisibility(View.GONE);
				} else if (this.panel.selectedFirst != null
						&& this.panel.selectedSecond != null) {
					cancelButton2.setVisibility(View.VISIBLE);
					cancelButton2.setBackgroundResource(R.drawable.btn_ok);
				} else {
					cancelButton2.setVisibility(View.VISIBLE);
					cancelButton2
							.setBackgroundResource(R.drawable.btn_confirm);
				}
			}
		}
	}

}
