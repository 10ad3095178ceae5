/*
 * ShaderFilter pass for the saturation shader with a fixed saturation uniform of 1.2, which
 * bindInputs sets again on every pass.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;
import android.opengl.GLES20;

public class SaturationFilter extends ShaderFilter{
    public SaturationFilter(Context context) {
        super(context, ShaderConstants.VERTEX_SHADER, ShaderConstants.SATURATION_FRAGMENT_SHADER);
    }

    @Override
    public void bindInputs(int width, int height) {
        super.bindInputs(width, height);

        int loc = GLES20.glGetUniformLocation(getProgram(), "saturation");
        GLES20.glUniform1f(loc, 1.2f);
    }
}
