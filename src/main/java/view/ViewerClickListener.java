package view;

import android.os.Message;
import android.view.View;
import ralronia.engine.GameViews;

final class ViewerClickListener implements View.OnClickListener {
    final ProfileScreen owner;

    ViewerClickListener(ProfileScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        GameViews.playPressAnimation(view, 1.1F);
        // The type is set before the message is queued, so the 20071 handler sees this profile's
        // type.
        GameViews.selectedType = owner.type;
        Message message = GameViews.dialogHandler.obtainMessage(20071);
        GameViews.dialogHandler.sendMessage(message);
    }
}
