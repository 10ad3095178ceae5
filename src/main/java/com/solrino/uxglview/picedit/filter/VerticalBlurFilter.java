/*
 * Vertical pass of the shared blur shaders: the step is zero along x and one texel along y.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;
import android.opengl.GLES20;

public class VerticalBlurFilter extends ShaderFilter{

    public VerticalBlurFilter(Context context) {
        super(context, ShaderConstants.BLUR_VERTEX_SHADER, ShaderConstants.BLUR_FRAGMENT_SHADER);
    }

    @Override
    public void bindInputs(int width, int height) {
        super.bindInputs(width, height);

        int loc = GLES20.glGetUniformLocation(getProgram(), "texelWidth");
        // A zero x step keeps samples in one column, spaced 1/1080 apart vertically for a
        // 1080-pixel-high frame.
        GLES20.glUniform1f(loc, 0.0f);

        loc = GLES20.glGetUniformLocation(getProgram(), "texelHeight");
        GLES20.glUniform1f(loc, 1.0f / height);
    }
}
