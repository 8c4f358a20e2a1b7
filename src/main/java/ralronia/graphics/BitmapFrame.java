/*
 * Wraps a bitmap with a mutable id; the width and height getters return 0 for a null bitmap, so
 * callers need no null check.
 */
package ralronia.graphics;

import android.graphics.Bitmap;

public final class BitmapFrame {

    public int id = 0;
    private final Bitmap bitmap;

    public BitmapFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
