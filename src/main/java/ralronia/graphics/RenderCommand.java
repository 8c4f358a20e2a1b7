/*
 * Bundles a canvas and a paint with an id and a data object for one drawing step; the canvas can
 * be replaced, but the paint cannot.
 */
package ralronia.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class RenderCommand {

    public Canvas canvas;
    public final Paint paint;
    public int id = 0;
    public Object data = null;

    public RenderCommand(Canvas canvas, Paint paint) {
        this.canvas = canvas;
        this.paint = paint;
    }

    public int getId() {
        return id;
    }

    public Object getData() {
        return data;
    }
}
