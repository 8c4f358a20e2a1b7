/*
 * Switches tabs. Any clicked view whose id is at least 10000000 and differs from the current tab
 * id in counterLimit causes selectTab, a cleared initialized flag and a body rebuild, so the new
 * tab's page is requested. Pressing the tab already shown only records the press time.
 */
package view;

import android.view.View;

import ralronia.core.GameView;

final class TabClickListener3 implements View.OnClickListener
{
    private final PanelView panel;
    
    TabClickListener3(final PanelView panel)
    {
        this.panel = panel;
    }
    
    @Override
    public final void onClick(final View view)
    {
        GameView.lastPressTime = System.currentTimeMillis();
        // A null view is ignored apart from the recorded press time.
        if (view != null)
        {
            if (view.getId() >= 10000000)
            {
                // The equality check keeps the tab already shown from being reloaded.
                if (panel.counterLimit != view.getId())
                {
                    panel.selectTab(view.getId());
                    // The rebuild must follow selectTab because buildPanel reads counterLimit to
                    // pick the page it requests.
                    panel.initialized = false;
                    panel.buildPanel();
                }
            }

            else if (view.getId() == 10000001)
            {
                if (panel.counterLimit != view.getId())
                {
                    panel.selectTab(view.getId());
                    panel.initialized = false;
                    panel.buildPanel();
                }
            }

            else if (view.getId() == 10000002)
            {
                if (panel.counterLimit != view.getId())
                {
                    panel.selectTab(view.getId());
                    panel.initialized = false;
                    panel.buildPanel();
                }
            }

            else if (view.getId() == 10000003)
            {
                if (panel.counterLimit != view.getId())
                {
                    panel.selectTab(view.getId());
                    panel.initialized = false;
                    panel.buildPanel();
                }
            }
        }
    }
}
