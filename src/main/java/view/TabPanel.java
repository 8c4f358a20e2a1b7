/*
 * Shows the mission catalog in two panes: a scrolling column of title tabs and a detail pane for
 * the selected mission. The constructor calls setupPanel, then fills the layout with id 10000010
 * with the tabs. refreshDetail fills the layout with id 10000011. If either lookup returns null,
 * that pane is left as it is. A tap on a tab goes through TabSelectListener3, which updates
 * selectedIndex and calls refreshDetail. The detail button then passes that index on through
 * GameView.selectedKind.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public final class TabPanel extends BasePanel {
    /**
     * An index into Catalog.missions, starting at the first entry and changed by
     * TabSelectListener3. refreshDetail checks its range.
     */
    public int selectedIndex = 0;
    int[] icons = {2130838905};
    int[][] tabs = {{2130838988, 300}, {2130838987, 700}};

    public TabPanel(Context context) {
        super(context, (short) 20057, true);
        this.setupPanel(context, this.icons[0], this.icons, this.tabs, 5, null, null);
        LinearLayout tabColumn = (LinearLayout) this.findViewById(10000010);
        if (tabColumn != null) {
            // Removes whatever setupPanel put in this column before the tab list goes in.
            tabColumn.removeAllViews();
            tabColumn.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (10.0F * ralronia.core.ImageRenderer.scale);
            tabColumn.setPadding(padding, padding, padding, padding);
            tabColumn.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout tabList = new LinearLayout(ralronia.core.GameView.context);
            tabList.setOrientation(LinearLayout.VERTICAL);
            ScrollView scrollView = new ScrollView(ralronia.core.GameView.context);
            scrollView.setSmoothScrollingEnabled(true);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(tabList);
            tabColumn.addView(scrollView);
            // Every tab listener shares this one list. It grows as tabs are added, so by the time
            // a tab is clicked its listener sees all the tabs.
            ArrayList tabViews = new ArrayList<>();
            for (int index = 0; index < ralronia.core.Catalog.missions.size(); index++) {
                ralronia.model.MissionItem item = (ralronia.model.MissionItem) ralronia.core.Catalog.missions.get(index);
                if (item != null) {
                    ScaledTextView tabView = new ScaledTextView(ralronia.core.GameView.context, item.title, 32);
                    tabView.setGravity(Gravity.CENTER);
                    // Only the selected tab, index 0 at first, gets the highlighted background.
                    if (index != this.selectedIndex) {
                        tabView.setBackgroundResource(2130839004);
                    } else {
                        tabView.setBackgroundResource(2130839005);
                    }
                    tabList.addView(tabView);
                    tabViews.add(tabView);
                    // index is the catalog position, not the position in tabViews. The two differ
                    // once a null entry has been skipped.
                    tabView.setOnClickListener(new TabSelectListener3(this, tabViews, index));
                }
            }
        }
        // Runs even when the tab column was not found, so the detail pane still shows the first
        // selection.
        this.refreshDetail();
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

    /**
     * Rebuilds the detail pane for selectedIndex. It removes the old children, then adds the
     * description and, for action types 1 and 2, a button row. An index out of range or a null
     * entry leaves the pane empty.
     */
    public final void refreshDetail() {
        LinearLayout detail = (LinearLayout) this.findViewById(10000011);
        if (detail != null) {
            detail.removeAllViews();
            detail.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (20.0F * ralronia.core.ImageRenderer.scale);
            detail.setPadding(padding, padding, padding, padding);
            detail.setGravity(Gravity.CENTER_HORIZONTAL);
            if ((this.selectedIndex >= 0) && (this.selectedIndex < ralronia.core.Catalog.missions.size())) {
                ralronia.model.MissionItem item = (ralronia.model.MissionItem) ralronia.core.Catalog.missions.get(this.selectedIndex);
                if (item != null) {
                    ScaledTextView descriptionView = new ScaledTextView(ralronia.core.GameView.context, item.description, 30);
                    descriptionView.setPadding(0, 0, 0, padding);
                    detail.addView(descriptionView);
                    // These are the same action types as in MenuPanel, but here the listeners pass
                    // selectedIndex through GameView.selectedKind and do not close the panel.
                    if (item.actionType == 1) {
                        MyImageButton button = new MyImageButton(ralronia.core.GameView.context, 2130838544);
                        button.setOnClickListener(new TabFirstActionListener(this));
                        LinearLayout buttonRow = new LinearLayout(ralronia.core.GameView.context);
                        buttonRow.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                        // The row fills the rest of the column, so the gravity puts the button at its
                        // bottom-right corner.
                        detail.addView(buttonRow, -1, -1);
                        buttonRow.addView(button);
                    } else {
                        if (item.actionType == 2) {
                            MyImageButton button = new MyImageButton(ralronia.core.GameView.context, 2130838541);
                            button.setOnClickListener(new TabSecondActionListener(this));
                            LinearLayout buttonRow = new LinearLayout(ralronia.core.GameView.context);
                            buttonRow.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                            detail.addView(buttonRow, -1, -1);
                            buttonRow.addView(button);
                        }
                    }
                }
            }
        }
    }
}
