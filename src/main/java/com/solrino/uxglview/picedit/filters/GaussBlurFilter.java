/*
 * Horizontal pass of a Gaussian blur built on BaseFilter: the shader's sample step is one texel
 * along x and zero along y.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

public class GaussBlurFilter extends BaseFilter {
 
    public GaussBlurFilter(Context context) {
        super(context, uxfilters.gaussblur_v_str, uxfilters.gaussblur_f_str);
    }
 
    @Override
    public void drawBefore(int width, int height) {
        super.drawBefore(width, height);
        float mStepSizeX = 1.0f / width;
        float mStepSizeY = 1.0f / height;
        // For a 720-pixel-wide input the step is 1/720, about 0.00139.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(getProgramID(), "texelWidth"), mStepSizeX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(getProgramID(), "texelHeight"), 0.0f);
    }
 
}
