/*
 * All state is static. enter loads the background if needed and clamps the scroll, draw clamps
 * again each frame and paints the background shifted by scrollX, and leave stops drawing. handle
 * fills or empties the sprite map, recycling bitmaps it replaces.
 */
package ralronia.battle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.HashMap;

import ralronia.core.GameView;
import ralronia.core.ImageLoader;
import ralronia.core.ImageRenderer;
import ralronia.core.TextUtil;

/**
 * The city map scene of state 10: a background wider than the screen, scrolled horizontally by
 * scrollX (swipes in GameView), with the sprites loaded for it kept by id.
 */
public final class BattleManager {

    public static final String BACKGROUND = "map_city";

    public static int scrollX = 0;

    /**
     * Largest allowed scrollX: background width minus view width, or 0 when the background fits.
     */
    static int maxScroll = 0;

    public static final HashMap sprites = new HashMap();

    public static boolean animating = false;

    /**
     * draw paints nothing unless enter ran after the last leave.
     */
    static boolean entered = false;

    static Bitmap background = null;

    static int lastScrollX = 0;

    public static void init() {
        sprites.clear();
        scrollX = 0;
        lastScrollX = 0;
        maxScroll = 0;
        animating = false;
    }

    public static void enter() {
        entered = true;
        if (background == null || background.isRecycled()) {
            background = loadBackground();
        }
        clampScroll(ImageRenderer.screenWidth);
        lastScrollX = scrollX;
        animating = false;
    }

    public static void leave() {
        entered = false;
        animating = false;
    }

    public static void draw() {
        Canvas canvas = GameView.canvas;
        if (canvas == null || !entered) return;
        int width = canvas.getWidth();
        clampScroll(width);
        // Stays true while the scroll moved since the last frame or swipe offsets remain queued.
        animating = scrollX != lastScrollX || !GameView.swipeOffsets.isEmpty();
        lastScrollX = scrollX;
        if (background != null && !background.isRecycled()) {
            // Centres vertically; a 500-high bitmap on a 480-high canvas gives top -10, cropping
            // both edges.
            int top = (canvas.getHeight() - background.getHeight()) / 2;
            canvas.drawBitmap(background, -scrollX, top, GameView.paint);
        }
    }

    /** Keeps a sprite delivered by a render command: a Bitmap or encoded image bytes. */
    public static void handle(int id, boolean loaded, Object data) {
        Integer key = Integer.valueOf(id);
        // A not-loaded command or null data removes the sprite and recycles it.
        if (!loaded || data == null) {
            Object old = sprites.remove(key);
            recycle(old);
            return;
        }
        Bitmap bitmap = null;
        if (data instanceof Bitmap) {
            bitmap = (Bitmap) data;
        } else if (data instanceof byte[]) {
            byte[] bytes = (byte[]) data;
            try {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        // Bytes that fail to decode, or data of another type, leave the old sprite untouched.
        if (bitmap != null) {
            Object old = sprites.put(key, bitmap);
            // Handing in the same Bitmap again must not recycle the sprite just stored.
            if (old != bitmap) {
                recycle(old);
            }
        }
    }

    static void recycle(Object sprite) {
        if (sprite instanceof Bitmap && !((Bitmap) sprite).isRecycled()) {
            ((Bitmap) sprite).recycle();
        }
    }

    static void clampScroll(int viewWidth) {
        int width = background != null && !background.isRecycled() ? background.getWidth() : 0;
        // Example: background 1600 wide, view 800 gives maxScroll 800, so scrollX stays within
        // 0..800.
        maxScroll = width > viewWidth ? width - viewWidth : 0;
        if (scrollX < 0) scrollX = 0;
        if (scrollX > maxScroll) scrollX = maxScroll;
    }

    static Bitmap loadBackground() {
        int id = TextUtil.getResourceId(BACKGROUND);
        if (id == 0) return null;
        Bitmap bitmap = ImageLoader.loadBitmap(id);
        if (bitmap == null) return null;
        int height = ImageRenderer.screenHeight;
        // Scales to the screen height keeping the aspect ratio: 1200x600 on a 480-high screen
        // becomes 960x480; if scaling fails the unscaled bitmap is kept.
        if (height > 0 && bitmap.getHeight() != height) {
            float ratio = (float) height / (float) bitmap.getHeight();
            Bitmap scaled = ImageRenderer.scaleBitmap(bitmap, bitmap.getWidth() * ratio, height);
            if (scaled != null) return scaled;
        }
        return bitmap;
    }
}
