/*
 * Invoked through the round's TriggerWatcher. It marks the panel ready, counts one more attempt
 * and vibrates for 200 ms; at 5 attempts the payout loses its 80% cut.
 */
package view;

import com.zendarel.sanguo.uc.MainActivity;
import ralronia.core.GameView;
import ralronia.core.TriggerListener;

final class ReadyCallback implements TriggerListener {
	final CountdownPanel owner;
	ReadyCallback(CountdownPanel $) {owner = $;}
	@Override
	public final void onTrigger() {
		owner.ready = true;
		owner.attempts++;
		GameView.vibrate(MainActivity.instance, 200L);
	}
}
