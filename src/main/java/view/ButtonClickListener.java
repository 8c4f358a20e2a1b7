/*
 * Handles clicks on the name panel's random-name button (id 800002), confirm view (800003) and
 * back button (800004), whose ids are assigned in NameGenPanel.buildLayout. Random fills the edit
 * field from NameGenPanel.randomName. Confirm runs a chain of checks on the typed name. Only if
 * every check passes does it disable the panel's controls, store the name and appearance in shared
 * GameView state and queue GameState.buildPacket(). A failed check ends the click with a message
 * and leaves the controls enabled.
 */
package view;

import android.view.View;
import android.widget.ImageButton;

import com.zendarel.sanguo.uc.MainActivity;

import java.util.regex.Pattern;

import ralronia.core.Analytics;
import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

final class ButtonClickListener implements View.OnClickListener {
    final NameGenPanel owner;

    ButtonClickListener(NameGenPanel panel) {
        super();
        owner = panel;
    }

    @Override
    public final void onClick(View v) {
        // Runs on every click, including ids that match no case.
        GameView.playPressAnimation(v, 1.1f);
        switch (v.getId()) {
            case 800002: {// random name
                Analytics.logEvent(8, 0);
                ScaledEditText edit = (ScaledEditText) owner.findViewById(800001);
                if (edit != null) {
                    // The name is stored on the panel as well as shown. A later buildLayout
                    // recreates the edit field from owner.name, so this name survives the rebuild.
                    owner.name = NameGenPanel.randomName();
                    edit.setText(owner.name);
                }
                break;
            }
            case 800003: {// confirm button
                // The status check runs only when the net status reports ready; otherwise
                // validation goes on without it.
                if (GameState.netStatus.isReady()) {
                    StringBuffer reason = new StringBuffer();
                    if (GameState.netStatus.checkStatus(reason) < 0) {
                        GameView.addMessage(reason.toString());
                        break;
                    }
                }
                ScaledEditText edit = (ScaledEditText) owner.findViewById(800001);
                if (edit == null) {
                    GameView.showMessageId(2131100417);
                    break;
                }
                String playerName = edit.getText().toString();
                // Empty text and text equal to that string resource both skip this block and reach
                // the message after it.
                if (!"".equals(playerName) && !Strings.getString(2131100420).equals(playerName)) {
                    // This is the same 6-character limit that the edit field's LengthFilter sets
                    // in buildLayout.
                    if (playerName.length() > 6) {
                        GameView.showMessageId(2131100130);
                        break;
                    }
                    if (!TextUtil.isValidName(playerName)) {
                        GameView.showMessageId(2131100115);
                        break;
                    }
                    // check if user enters all digits
                    Pattern pattern = Pattern.compile("^[0-9]*$");
                    // Rejects names made only of digits: "123" matches and "a12" does not. The
                    // empty string would also match, but it was excluded above.
                    if (pattern.matcher(playerName).find()) {
                        GameView.showMessageId(2131101784);
                        break;
                    }
                    Analytics.logEvent(8, 0);

                    // disable buttons and edit text
                    v.setEnabled(false);
                    edit.setEnabled(false);
                    ImageButton bt = (ImageButton) owner.findViewById(800004);
                    if (bt != null) {
                        bt.setEnabled(false);
                    }
                    bt = (ImageButton) owner.findViewById(800002);
                    if (bt != null) {
                        bt.setEnabled(false);
                    }
                    for (int i = 800005; i <= 800010; i++) {
                        View cell = owner.findViewById(i);
                        if (cell != null) {
                            cell.setEnabled(false);
                        }
                    }
                    // self3() returns the panel itself, so this sets owner.name.
                    owner.self3().name = playerName;
                    GameView.playerName = playerName;
                    GameView.avatarParts[0] = owner.side;
                    GameView.avatarParts[1] = owner.level;
                    GameView.addQueuedText(GameState.buildPacket());
                    break;
                }
                GameView.showMessageId(2131100417);
                break;
            }
            case 800004:// back button
                Analytics.logEvent(8, 0);
                MainActivity.gameView.nextAction = 8;
                break;
            default:
                break;
        }
    }
}
