/*
 * Fills a TextView with text drawn through a shader, such as a linear gradient, by setting that
 * shader on the view's own paint.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.graphics.Shader;
import android.util.TypedValue;
import android.widget.TextView;

/** Text painted with a gradient instead of one colour. */
public final class TextGradientUtils {

    private TextGradientUtils() {
    }

    /** Puts text into the view at textSizeSp and paints its letters with the shader. */
    public static void setGradientText(Context context, TextView view, String text, Shader shader, float textSizeSp) {
        if (view == null) {
            return;
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        // The shader stays on the paint for any later text in this view, and invalidate makes the
        // view redraw with it.
        view.getPaint().setShader(shader);
        view.setText(text);
        view.invalidate();
    }
}
