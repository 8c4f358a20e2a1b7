/*
 * Validates the registration form when submit is tapped and, on success, stores the account and
 * password in TextUtil and sets GameView.retryLogin.
 */
package view;

import android.view.View;

import ralronia.core.Analytics;
import ralronia.core.GameView;
import ralronia.core.TextUtil;

final class SubmitClickListener implements View.OnClickListener {
	final RegisterPanel panel;

	SubmitClickListener(RegisterPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		GameView.playPressAnimation(view, 1.1F);
		GameView.lastPressTime = System.currentTimeMillis();
		Analytics.logEvent(8, 0);
		this.panel.account = this.panel.getAccount();
		this.panel.password = this.panel.getPassword();
		this.panel.confirmPassword = this.panel.getConfirmPassword();
		// Checks stop at the first failure with its own message, in this order: account
		// characters, account length 4 to 10, password present, password length 6 to 16, password
		// characters, confirmation match; for example "ab_c" fails on characters before its length
		// is checked. An empty account skips all of these and reaches the message at the end.
		if ((this.panel.account != null) && (!"".equals(this.panel.account))) {
			boolean valid = this.panel.account.matches("[a-zA-Z[\\d]]+");
			if (valid == false) {
				GameView.showMessageId(2131100118);
				return;
			}
			if ((this.panel.account.length() < 4)
					|| (this.panel.account.length() > 10)) {
				GameView.showMessageId(2131100121);
				return;
			}
			if ((this.panel.password == null)
					|| ("".equals(this.panel.password))) {
				GameView.showMessageId(2131100119);
				return;
			}
			// Only the length and confirmation failures also clear both password fields.
			if ((this.panel.password.length() < 6)
					|| (this.panel.password.length() > 16)) {
				GameView.showMessageId(2131100120);
				this.panel.passwordInput.setText("");
				this.panel.confirmInput.setText("");
				return;
			}
			if (!this.panel.password.matches("[a-zA-Z0-9\\~\\@\\#\\$\\%\\^\\&\\*\\(\\)]+")) {
				GameView.showMessageId(2131100125);
				return;
			}
			if (!this.panel.password.equals(this.panel.confirmPassword)) {
				GameView.showMessageId(2131100128);
				this.panel.passwordInput.setText("");
				this.panel.confirmInput.setText("");
				return;
			}
			// Success only stores the pending credentials and raises the flag for whatever reads
			// retryLogin.
			TextUtil.registerAccount = this.panel.account;
			TextUtil.registerPassword = this.panel.password;
			GameView.retryLogin = true;
			return;
		}
		GameView.showMessageId(2131100117);
	}
}
