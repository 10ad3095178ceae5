/*
 * ShaderFilter pass for the cartoon shader that sends texel width and height as two separate
 * floats, plus a fixed threshold of 0.5 and 12 quantization levels.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;
import android.opengl.GLES20;

public class CartoonFilter extends ShaderFilter {
    public CartoonFilter(Context context) {
        super(context, ShaderConstants.CARTOON_VERTEX_SHADER, ShaderConstants.CARTOON_FRAGMENT_SHADER);
    }

    @Override
    public void bindInputs(int width, int height) {
        super.bindInputs(width, height);

        // Recomputed on each pass from the current width, e.g. 1/720 for a 720-pixel-wide input.
        int loc = GLES20.glGetUniformLocation(getProgram(), "texelWidth");
        GLES20.glUniform1f(loc, 1.0f / width);

        loc = GLES20.glGetUniformLocation(getProgram(), "texelHeight");
        GLES20.glUniform1f(loc, 1.0f / height);

        loc = GLES20.glGetUniformLocation(getProgram(), "threshold");
        GLES20.glUniform1f(loc, 0.5f);
        loc = GLES20.glGetUniformLocation(getProgram(), "quantizationLevels");
        GLES20.glUniform1f(loc, 12.0f);
    }
}
