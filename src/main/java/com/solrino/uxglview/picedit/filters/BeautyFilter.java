/*
 * Beauty filter built on BaseFilter: after the base setup it sets a one-texel step size, a fixed
 * brightness of 0.34 and a params vector derived from fixed levels.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

public class BeautyFilter extends BaseFilter {
 
    public BeautyFilter(Context context) {
        super(context, uxfilters.vertext_str, uxfilters.beautyfilter_f_str);
    }
 
    @Override
    public void drawBefore(int width, int height) {
        super.drawBefore(width, height);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(getProgramID(), "singleStepOffset"), 1.0f / width,
                1.0f / height);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(getProgramID(), "brightness"), 0.34f);
        float beautyLevel = 0.42f;
        float toneLevel = 0.3f;
        float whiteLevel = 0.47f;
        // With beautyLevel 0.42, toneLevel 0.3 and whiteLevel 0.47, this sends (0.748, 0.874,
        // 0.241, 0.241).
        GLES20.glUniform4f(GLES20.glGetUniformLocation(getProgramID(), "params"), 1.0f - 0.6f * beautyLevel,
                1.0f - 0.3f * beautyLevel, toneLevel * whiteLevel + 0.1f, whiteLevel * toneLevel + 0.1f);
    }
 
}
