/*
 * Decodes drawable resources into bitmaps and caches them by resource id in one static map, with
 * every read and write synchronized on that map; release drops chosen ids from it.
 */
package ralronia.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.List;

public final class ImageLoader {

    private static final HashMap cache = new HashMap();

    public static Bitmap loadBitmap(int id) {
        Integer key = Integer.valueOf(id);
        synchronized (cache) {
            Bitmap bitmap = (Bitmap) cache.get(key);
            // A cached bitmap that has since been recycled is decoded again and replaces its
            // entry.
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
            Resources res = Strings.resources();
            if (res == null) {
                return null;
            }
            try {
                bitmap = BitmapFactory.decodeResource(res, id);
            } catch (Exception e) {
                bitmap = null;
            } catch (OutOfMemoryError e) {
                // On running out of memory the whole cache is emptied and a collection requested,
                // but the decode is not retried, so this call returns null.
                cache.clear();
                System.gc();
                bitmap = null;
            }
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
            return bitmap;
        }
    }

    public static void release(List keys) {
        if (keys == null) {
            return;
        }
        synchronized (cache) {
            for (int i = 0; i < keys.size(); i++) {
                Object key = keys.get(i);
                if (key instanceof Integer) {
                    cache.remove(key);
                }
            }
        }
    }
}
