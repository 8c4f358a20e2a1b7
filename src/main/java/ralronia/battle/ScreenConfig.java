/*
 * Plays back queued battle moves one at a time. After start, each update either takes the next
 * queued move, playing a sound, or advances its frame until MOVE_FRAMES, then counts it as played;
 * while locked is false, update instead counts everything queued as played and empties the queue.
 * draw paints a background shared by all instances, the round and played count, and the current
 * move's value rising each frame.
 */
package ralronia.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zendarel.sanguo.uc.MainActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import ralronia.core.Analytics;
import ralronia.core.BattleState;
import ralronia.core.ImageRenderer;
import ralronia.core.TextUtil;

public final class ScreenConfig {

    public static final int MOVE_FRAMES = 8;

    /**
     * Bitmaps shared by every instance, keyed by name and guarded by locking the map; emptied by
     * clearCache.
     */
    private static final HashMap cache = new HashMap();

    public final BattleState state;
    public boolean started = false;
    public boolean locked = true;

    /**
     * addMoves, update, isFinished and release lock on this vector before touching the queue and
     * current move.
     */
    private final Vector moves = new Vector();
    private Object currentMove = null;
    private int frame = 0;
    /**
     * Shown by draw; grows by one per finished or skipped move.
     */
    private int playedMoves = 0;
    private boolean released = false;

    public ScreenConfig(BattleState state) {
        this.state = state;
    }

    public void addMoves(Vector list) {
        if (list == null) {
            return;
        }
        synchronized (moves) {
            moves.addAll(list);
        }
    }

    public void start() {
        started = true;
    }

    public void update() {
        if (released || !started) {
            return;
        }
        synchronized (moves) {
            if (!locked) {
                // The move on screen counts too: 3 queued plus one showing adds 4.
                playedMoves += moves.size() + (currentMove != null ? 1 : 0);
                moves.clear();
                currentMove = null;
                frame = 0;
                return;
            }
            if (currentMove == null) {
                if (moves.size() > 0) {
                    currentMove = moves.remove(0);
                    frame = 0;
                    // Sound 28 plays once per move start; loop 0 means it does not repeat.
                    Analytics.playSound(28, 0);
                }
            } else {
                frame++;
                // A move spans nine updates: the one that takes it plus eight frame steps.
                if (frame >= MOVE_FRAMES) {
                    currentMove = null;
                    frame = 0;
                    playedMoves++;
                }
            }
        }
    }

    /**
     * Also true before any move was added.
     */
    public boolean isFinished() {
        synchronized (moves) {
            return currentMove == null && moves.size() == 0;
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        if (canvas == null || released) {
            return;
        }
        Bitmap background = background();
        if (background != null && !background.isRecycled()) {
            canvas.drawBitmap(background, 0.0f, 0.0f, null);
        } else {
            ImageRenderer.clearColor(canvas, 0xFF1E140A);
        }
        if (paint == null) {
            return;
        }
        int round = state != null ? state.getRound() : 0;
        ImageRenderer.drawOutlinedText(canvas, 0x000000, TextUtil.COLOR_HIGHLIGHT, "R " + round + "  " + playedMoves,
                ImageRenderer.centerX, (int) (60 * ImageRenderer.scale), 3, paint);
        // Read once outside the lock so the null check and the cast see the same move.
        Object move = currentMove;
        if (move != null) {
            // At scale 1.5, 4*1.5 truncates to 6, so frame 3 draws 18 pixels above the centre.
            int y = ImageRenderer.centerY - frame * (int) (4 * ImageRenderer.scale);
            ImageRenderer.drawOutlinedText(canvas, 0x000000, 0xFFFFFF, String.valueOf(((int[]) move)[3]),
                    ImageRenderer.centerX, y, 3, paint);
        }
    }

    /**
     * A missing resource or failed load caches nothing, so the next call tries again.
     */
    private static Bitmap background() {
        synchronized (cache) {
            Bitmap bitmap = (Bitmap) cache.get("background");
            if (bitmap == null) {
                int id = TextUtil.getResourceId("battle_bg");
                if (id != 0) {
                    bitmap = ImageRenderer.loadResourceBitmap(MainActivity.resources, id, ImageRenderer.scale);
                    if (bitmap != null) {
                        cache.put("background", bitmap);
                    }
                }
            }
            return bitmap;
        }
    }

    /**
     * Stops playback for good; the shared background stays cached until clearCache.
     */
    public void release() {
        released = true;
        synchronized (moves) {
            moves.clear();
            currentMove = null;
        }
    }

    public static void clearCache() {
        synchronized (cache) {
            // Recycles each cached bitmap before dropping it, so the next draw loads afresh.
            Iterator it = cache.values().iterator();
            while (it.hasNext()) {
                Bitmap bitmap = (Bitmap) it.next();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            cache.clear();
        }
    }
}
