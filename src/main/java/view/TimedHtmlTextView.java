/*
 * Text view that rebuilds its content from the MessageLog entries of its segmentType when it
 * draws, at most once per second. Each entry becomes one markup line: label, optional colored
 * name, message and a timestamp in a fixed color. Lines are joined with <BR>, and the result goes
 * through Html.fromHtml and TextFormatter.format into setText.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.text.Spanned;

import ralronia.game.Entry;
import ralronia.core.GameState;
import ralronia.core.MessageLog;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.text.TextFormatter;

public final class TimedHtmlTextView extends ScaledTextView {
    public short segmentType = -1;
    public long lastUpdateTime = -1;

    public TimedHtmlTextView(final Context context, final short segType) {
        super(context);
        this.segmentType = segType;
    }

    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // lastUpdateTime starts at -1, so the first draw always rebuilds; a null message array
        // returns before the timestamp update, so the next draw tries again.
        if (System.currentTimeMillis() - this.lastUpdateTime < 1000) return;

        Entry[] segments = MessageLog.messages(this.segmentType);
        if (segments == null) return;

        String htmlBuf = "";
        for (int i = 0; i < segments.length; i++) {
            Entry seg = segments[i];
            if (seg == null) continue;

            htmlBuf = htmlBuf + seg.getLabel();
            // Type 109 entries pick one of two formats: another sender's colored name or, when the
            // sender is the player, the colored altName.
            if (seg.type == 109) {
                if (seg.name != null && !"".equals(seg.name) && !seg.name.equals(GameState.player.name)) {
                    String label = Strings.format(2131101360, TextUtil.colorName(seg.name, seg.getColor()) + "&nbsp;");
                    htmlBuf = htmlBuf + label;
                }
                if (seg.name != null && seg.name.equals(GameState.player.name)) {
                    String selfLabel = Strings.format(2131101361, TextUtil.colorName(seg.altName, seg.altColor) + "&nbsp;");
                    htmlBuf = htmlBuf + selfLabel;
                }
            } else if (seg.name != null && !"".equals(seg.name)) {
                String nameColored = TextUtil.colorName(seg.name + ":", seg.getColor());
                htmlBuf = htmlBuf + nameColored + "&nbsp;";
            }

            // The first character of code is dropped and the rest is appended as the message body.
            String contentColored = seg.code.substring(1);
            htmlBuf = htmlBuf + contentColored;
            String timeColored = TextUtil.colored("&nbsp;&nbsp;" + TextUtil.formatTime(seg.amount), 0xFF848483);
            htmlBuf = htmlBuf + timeColored;

            if (i != segments.length - 1 && htmlBuf != null && !"".equals(htmlBuf)) {
                htmlBuf = htmlBuf + "<BR>";
            }
        }

        if (htmlBuf != null && !"".equals(htmlBuf)) {
            Spanned html = Html.fromHtml(htmlBuf);
            this.setText(TextFormatter.format(html));
        }
        this.lastUpdateTime = System.currentTimeMillis();
    }
}
