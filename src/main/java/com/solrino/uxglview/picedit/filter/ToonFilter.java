/*
 * ShaderFilter pass for the toon shader with texel width, texel height, a threshold of 0.15 and 10
 * quantization levels.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;
import android.opengl.GLES20;

public class ToonFilter extends ShaderFilter {

    public ToonFilter(Context context) {
        super(context, ShaderConstants.VERTEX_SHADER, ShaderConstants.TOON_FRAGMENT_SHADER);
    }

    @Override
    public void bindInputs(int width, int height) {
        super.bindInputs(width, height);
        int loc = GLES20.glGetUniformLocation(getProgram(), "texelWidth");
        // Per-axis texel size from this call's size, e.g. 1/1280 and 1/720 for a 1280 by 720
        // frame.
        GLES20.glUniform1f(loc, 1.0f / width);
        loc = GLES20.glGetUniformLocation(getProgram(), "texelHeight");
        GLES20.glUniform1f(loc, 1.0f / height);
        loc = GLES20.glGetUniformLocation(getProgram(), "threshold");
        GLES20.glUniform1f(loc, 0.15f);
        loc = GLES20.glGetUniformLocation(getProgram(), "quantizationLevels");
        GLES20.glUniform1f(loc, 10.0f);
    }
}
