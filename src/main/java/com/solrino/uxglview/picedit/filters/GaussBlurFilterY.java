/*
 * Vertical counterpart of GaussBlurFilter: it uses the same shaders but sets the step to zero
 * along x and one texel along y.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

public class GaussBlurFilterY extends BaseFilter {
 
    public GaussBlurFilterY(Context context) {
        super(context, uxfilters.gaussblur_v_str, uxfilters.gaussblur_f_str);
    }
 
    @Override
    public void drawBefore(int width, int height) {
        super.drawBefore(width, height);
        float mStepSizeX = 1.0f / width;
        float mStepSizeY = 1.0f / height;
        GLES20.glUniform1f(GLES20.glGetUniformLocation(getProgramID(), "texelWidth"), 0.0f);
        // For a 1280-pixel-high input the step is 1/1280, about 0.00078.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(getProgramID(), "texelHeight"), mStepSizeY);
    }
 
}
