/*
 * EditText with white text whose setTextSize overloads multiply every size by ImageRenderer.scale.
 */
package view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.EditText;

import ralronia.core.ImageRenderer;

public final class ScaledEditText extends EditText {
    public ScaledEditText(final Context context) {
        super(context);
        this.setTextColor(0xFFFFFFFF);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the starting size is 28 pixels times scale.
        this.setTextSize(0, 28);
    }

    public final void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, ImageRenderer.scale * size);
    }

    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, ImageRenderer.scale * size);
    }
}
