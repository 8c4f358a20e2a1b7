/*
 * Handles a tap on one entry of a ProfileScreen list. It records the entry's name as the selected
 * group, sets moreAllowed, clears listShort, drops any ImageView stored as the tapped view's tag
 * from the container, then highlights the tapped view in target and re-renders the detail.
 */
package view;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import ralronia.core.GameView;

final class SelectionClickListener implements View.OnClickListener {
    final ProfileScreen owner;
    final String selectedName;
    final LinearLayout container;
    final LinearLayout target;

    SelectionClickListener(ProfileScreen owner, String selectedName, LinearLayout container, LinearLayout target) {
        this.owner = owner;
        this.selectedName = selectedName;
        this.container = container;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        GameView.playPressAnimation(view, 1.1F);
        owner.selectedGroup = this.selectedName;
        owner.moreAllowed = true;
        owner.listShort = false;
        // The instanceof check also rejects a null tag. A tagged ImageView is removed, and the
        // container is re-centred.
        if(view.getTag() != null && view.getTag() instanceof ImageView) {
            this.container.removeView((ImageView)view.getTag());
            this.container.setGravity(Gravity.CENTER);
        }

        // The selection and flags are updated first, so renderDetail, called last, draws with the
        // new selectedGroup.
        ProfileScreen.highlightSelected(this.target, view);
        owner.renderDetail();
    }
}
