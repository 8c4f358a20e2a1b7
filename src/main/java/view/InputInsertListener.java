/*
 * Click handler for a number button: it prepends the button's value to the MarketPanel input field
 * with id 100024, reformats the text and hides the insert panel. The owner's pendingText remembers
 * the last inserted string and blocks a second insertion while that string is still in the field.
 */
package view;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import ralronia.core.GameView;
import ralronia.text.TextFormatter;

final class InputInsertListener implements View.OnClickListener {
   final int value;
   final LinearLayout panel;
   final MarketPanel owner;

   InputInsertListener(MarketPanel panel, int value, LinearLayout insertPanel) {
      this.owner = panel;
      this.value = value;
      this.panel = insertPanel;
   }

   @Override
   public final void onClick(View clickedView) {
      GameView.playPressAnimation(clickedView, 1.1F);
      EditText input = (EditText)this.owner.findViewById(100024);
      if(input != null) {
         Editable currentText = input.getText();
         // The check uses the pendingText from the previous insertion, so while that earlier
         // string is still in the field, any button shows the message and inserts nothing. On the
         // first use pendingText is null and insertion goes ahead.
         if(currentText != null && this.owner.pendingText != null && currentText.toString().indexOf(this.owner.pendingText) >= 0) {
            GameView.showMessageId(2131101195);
         } else {
            StringBuilder pendingBuilder = (new StringBuilder()).append(this.value);
            // The value becomes its decimal string, e.g. 25 gives "25"; with field text "abc" the
            // insert below makes "25abc".
            this.owner.pendingText = pendingBuilder.append("").toString();
            CharSequence newText = input.getText().insert(0, this.owner.pendingText);
            input.setText(TextFormatter.format(newText));
            input.setSelection(newText.length());
            this.panel.setVisibility(View.GONE);
         }
      }
   }
}
