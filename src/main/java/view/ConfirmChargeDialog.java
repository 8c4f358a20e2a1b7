/*
 * Confirm dialog opened by AmountClickListener on pay channel "0"; a click posts the dialog
 * result, then sends "cccharge" plus the amount at the listener's index with code 113, such as
 * "cccharge 30" for index 2.
 */
package view;

import android.content.Context;
import android.view.View;

import ralronia.net.Network;

final class ConfirmChargeDialog extends MessageDialog {

	final AmountClickListener parent;

	ConfirmChargeDialog(AmountClickListener parent, Context context,
			String message) {
		super(context, message);
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		this.postResult();
		Network.send("cccharge " + ChargePanelView.chargeAmounts[parent.index],
				(short) 113);
	}
}
