/*
 * On click, builds a vertical layout with a centred title line and a body of four strings, then
 * shows it with GameView.showOverlay.
 */
package view;

import com.zendarel.sanguo.uc.R;

import ralronia.core.GameView;
import ralronia.core.Strings;
import ralronia.core.TextUtil;

/**
 * Shows an overlay with a title and four lines of text.
 */
final class HelpClickListener
    implements android.view.View.OnClickListener
{
    final MatchBoardView panel;

    HelpClickListener(MatchBoardView panel)
    {
        super();
        this.panel = panel;
    }

    public final void onClick(android.view.View v)
    {
        // Apply visual feedback animation (scale up) to the clicked button
        GameView.playPressAnimation(v, 1.1f);

        // Create help panel layout
        android.widget.LinearLayout helpPanel = new android.widget.LinearLayout(GameView.context);
        helpPanel.setOrientation(android.widget.LinearLayout.VERTICAL);

        // Title
        android.widget.LinearLayout headerLayout = new android.widget.LinearLayout(GameView.context);
        // Height 0 with weight 20, against the body's 80, gives the title one fifth of the layout
        // height.
        helpPanel.addView(headerLayout, new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 20));
        headerLayout.setGravity(android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.CENTER_VERTICAL);
        // The title string is formatted with TextUtil.COLOR_GOOD and drawn at size 30.
        headerLayout.addView(new ScaledTextView(GameView.context, Strings.getString(R.string.line3, TextUtil.COLOR_GOOD), 30));

        // The four strings are joined with <BR> tags so that each one starts a new line.
        String message = Strings.getString(R.string.line4) + "<BR>" +
            Strings.getString(R.string.line5) + "<BR>" +
            Strings.getString(R.string.line6) + "<BR>" +
            Strings.getString(R.string.line7);
        helpPanel.addView(new ScaledTextView(GameView.context, message), new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 80));

        // A new layout is built on every click, and nothing is kept on the panel.
        GameView.showOverlay(helpPanel);
    }
}
