/*
 * Horizontal pass of the shared blur shaders: the step is one texel along x and zero along y.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;
import android.opengl.GLES20;

public class HorizontalBlurFilter  extends ShaderFilter {

    public HorizontalBlurFilter(Context context) {
        super(context, ShaderConstants.BLUR_VERTEX_SHADER, ShaderConstants.BLUR_FRAGMENT_SHADER);
    }

    @Override
    public void bindInputs(int width, int height) {
        super.bindInputs(width, height);

        int loc = GLES20.glGetUniformLocation(getProgram(), "texelWidth");
        GLES20.glUniform1f(loc, 1.0f / width);
        loc = GLES20.glGetUniformLocation(getProgram(), "texelHeight");
        // A zero height step keeps every sample on the same row; VerticalBlurFilter swaps the two
        // values.
        GLES20.glUniform1f(loc, 0.0f);
    }
}
