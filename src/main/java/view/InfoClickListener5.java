/*
 * Shows the panel's help text in a dialog when the info button is pressed.
 */
package view;

import android.view.View;

import ralronia.core.GameView;
import ralronia.core.Strings;

final class InfoClickListener5 implements View.OnClickListener
{
    private final PanelView panel;
    
    InfoClickListener5(final PanelView panel)
    {
        this.panel = panel;
    }
    
    @Override
    public final void onClick(final View view)
    {
        GameView.playPressAnimation(view, 1.1f);
        // Square brackets in the stored string become angle brackets and each %% becomes a single
        // %, so "[b]5%%[/b]" turns into "<b>5%</b>".
        final String infoText = Strings.getString(2131102271).replace("[", "<").replace("]", ">").replace("%%", "%");
        GameView.showDialog(infoText);
    }
}
