package view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.text.Spanned;

import ralronia.core.GameContext;
import ralronia.core.GameState;
import ralronia.core.MessageLog;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.util.Network;

/**
 * On draw, rebuilds its HTML from the message log for one segment type, at most once a second.
 */
public final class TimedHtmlTextView extends ScaledTextView {
    public short segmentType = -1;
    public long lastUpdateTime = -1;

    public TimedHtmlTextView(final Context context, final short segType) {
        super(context);
        this.segmentType = segType;
    }

    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // lastUpdateTime starts at -1, so the first draw always rebuilds.
        if (System.currentTimeMillis() - this.lastUpdateTime < 1000) return;

        GameContext[] segments = MessageLog.messages(this.segmentType);
        // With no log, lastUpdateTime is left alone, so the very next draw tries again.
        if (segments == null) return;

        String htmlBuf = "";
        for (int i = 0; i < segments.length; i++) {
            GameContext seg = segments[i];
            if (seg == null) continue;

            htmlBuf = htmlBuf + seg.prefix();
            // For type 109, others' messages name the sender and the player's own name the
            // receiver. GameState.player must be set whenever a sender is present.
            if (seg.type() == 109) {
                if (seg.sender != null && !"".equals(seg.sender) && !seg.sender.equals(GameState.player.name)) {
                    String label = Strings.format(2131101360, TextUtil.colorName(seg.sender, seg.color()) + "&nbsp;");
                    htmlBuf = htmlBuf + label;
                }
                if (seg.sender != null && seg.sender.equals(GameState.player.name)) {
                    String selfLabel = Strings.format(2131101361, TextUtil.colorName(seg.receiver, seg.receiverColor) + "&nbsp;");
                    htmlBuf = htmlBuf + selfLabel;
                }
            } else if (seg.sender != null && !"".equals(seg.sender)) {
                String nameColored = TextUtil.colorName(seg.sender + ":", seg.color());
                htmlBuf = htmlBuf + nameColored + "&nbsp;";
            }

            // The first character of text is dropped, so text must hold at least one character.
            String contentColored = seg.text.substring(1);
            htmlBuf = htmlBuf + contentColored;
            String timeColored = TextUtil.colored("&nbsp;&nbsp;" + TextUtil.formatTime(seg.time), 0xFF848483);
            htmlBuf = htmlBuf + timeColored;

            // Entries are separated by a break, with none after the last.
            if (i != segments.length - 1 && htmlBuf != null && !"".equals(htmlBuf)) {
                htmlBuf = htmlBuf + "<BR>";
            }
        }

        // An empty result keeps the previous text, yet the throttle time is still renewed.
        if (htmlBuf != null && !"".equals(htmlBuf)) {
            Spanned html = Html.fromHtml(htmlBuf);
            this.setText(Network.convert(html));
        }
        this.lastUpdateTime = System.currentTimeMillis();
    }
}
