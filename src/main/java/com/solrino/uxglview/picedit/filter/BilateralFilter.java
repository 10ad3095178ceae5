/*
 * Bilateral pass over ShaderFilter that adds a per-texel step and a fixed normalization factor of
 * 4.0 to the base inputs.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;
import android.opengl.GLES20;

public class BilateralFilter extends ShaderFilter{
    public BilateralFilter(Context context) {
        super(context, ShaderConstants.BILATERAL_VERTEX_SHADER, ShaderConstants.BILATERAL_FRAGMENT_SHADER);
    }

    @Override
    public void bindInputs(int width, int height) {
        super.bindInputs(width, height);

        int loc = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        // Gives one texel in texture coordinates, e.g. 1/1080 ≈ 0.000926 for a 1080-pixel-wide
        // frame.
        GLES20.glUniform2f(loc, 1.0f / width, 1.0f / height);

        loc = GLES20.glGetUniformLocation(getProgram(), "distanceNormalizationFactor");
        GLES20.glUniform1f(loc, 4.0f);
    }
}
