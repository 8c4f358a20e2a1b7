/*
 * Builds a modal menu overlay that lists every non-null entry of Catalog.missions, each with its
 * title, its description and, for action types 1 and 2, a right-aligned button. The constructor
 * places a full-screen backdrop under a centered frame, which holds a header image and a scroll
 * view around the list from buildList. Tapping the backdrop closes the panel through
 * MenuPanelCloseListener. The action buttons also close it and then post a dialog message. Tapping
 * the list itself only records the press time. buildList runs only from the constructor, so the
 * list shows the catalog as it was then.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public final class MenuPanel extends BasePanel {

    public MenuPanel(Context context) {
        // 20067 is the same code the close and action listeners send with self() to the resource
        // handler.
        super(context, (short) 20067, true);
        // full-screen backdrop that closes the panel when tapped
        ImageView backdrop = new ImageView(ralronia.core.GameView.context);
        // -1 is MATCH_PARENT on both axes. The backdrop is added first, so the frame and its
        // contents lie above it.
        RelativeLayout.LayoutParams backdropParams = new RelativeLayout.LayoutParams(-1, -1);
        backdrop.setOnClickListener(new MenuPanelCloseListener(this));
        this.addView(backdrop, backdropParams);
        CornerFrameLayout frame = new CornerFrameLayout(ralronia.core.GameView.context, 2);
        // The frame is two thirds of the screen width and three quarters of its height. A 1280x720
        // screen gives 853x540, because integer division truncates 853.3.
        int frameWidth = ralronia.core.ImageRenderer.screenWidth * 2 / 3;
        int frameHeight = ralronia.core.ImageRenderer.screenHeight * 3 / 4;
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(frame, frameParams);
        // The margin scales with ImageRenderer.scale (60 pixels at scale 1.5). It is used above
        // the header and on the sides and bottom of the scroll view.
        int margin = (int) (40.0F * ralronia.core.ImageRenderer.scale);
        ImageView header = new ImageView(ralronia.core.GameView.context);
        // The scroll view's BELOW rule refers to this id, so it must be set before that rule
        // resolves.
        header.setId(800001);
        header.setBackgroundResource(2130837592);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(-2, -2);
        headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        headerParams.setMargins(0, margin, 0, 0);
        frame.addView(header, headerParams);
        ScrollView scrollView = new ScrollView(ralronia.core.GameView.context);
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-2, -2);
        scrollParams.setMargins(margin, 0, margin, margin);
        scrollParams.addRule(RelativeLayout.BELOW, 800001);
        frame.addView(scrollView, scrollParams);
        // The list is filled from the catalog as it stands while this constructor runs.
        LinearLayout list = this.buildList();
        scrollView.addView(list);
        // This listener only updates GameView.lastPressTime. It does not close the panel.
        list.setOnClickListener(new MenuTimestampListener(this));
    }

    /**
     * Returns a vertical LinearLayout with one entry per non-null mission, in catalog order. Null
     * slots are skipped.
     */
    private LinearLayout buildList() {
        LinearLayout list = new LinearLayout(ralronia.core.GameView.context);
        list.setOrientation(LinearLayout.VERTICAL);
        // At scale 1 the indent is 50 pixels. The title uses it as left padding, and each entry
        // gets half of it (indent >> 1, which is 25) as bottom padding.
        int indent = (int) (ralronia.core.ImageRenderer.scale * 50.0F);
        for (int index = 0; index < ralronia.core.Catalog.missions.size(); index++) {
            ralronia.model.MissionItem item = (ralronia.model.MissionItem) ralronia.core.Catalog.missions.get(index);
            if (item != null) {
                LinearLayout entry = new LinearLayout(ralronia.core.GameView.context);
                entry.setOrientation(LinearLayout.VERTICAL);
                entry.setPadding(0, 0, 0, indent >> 1);
                list.addView(entry);
                ScaledTextView titleView = new ScaledTextView(ralronia.core.GameView.context, item.title, 32);
                titleView.setPadding(indent, 0, 0, 0);
                titleView.setBackgroundResource(2130837591);
                entry.addView(titleView);
                entry.addView(new ScaledTextView(ralronia.core.GameView.context, item.description, 32));
                // Types 1 and 2 differ only in the button image and the listener. Any other
                // actionType gets no button.
                if (item.actionType == 1) {
                    MyImageButton button = new MyImageButton(ralronia.core.GameView.context, 2130838544);
                    button.setOnClickListener(new MenuFirstActionListener(this));
                    LinearLayout buttonRow = new LinearLayout(ralronia.core.GameView.context);
                    // With the MATCH_PARENT row width this pins the button to the right edge.
                    buttonRow.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    buttonRow.addView(button);
                    // The button row goes into the outer list, not into the entry, so it follows
                    // the entry as a sibling. -1 and -2 make it full width with wrapped height.
                    list.addView(buttonRow, -1, -2);
                } else {
                    if (item.actionType == 2) {
                        MyImageButton button = new MyImageButton(ralronia.core.GameView.context, 2130838541);
                        button.setOnClickListener(new MenuSecondActionListener(this));
                        LinearLayout buttonRow = new LinearLayout(ralronia.core.GameView.context);
                        buttonRow.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                        buttonRow.addView(button);
                        list.addView(buttonRow, -1, -2);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Nothing is drawn here and showing or hiding needs no extra work; all content is in the child
     * views.
     */
    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onShow() {
    }
}
