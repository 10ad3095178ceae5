/*
 * ShaderFilter pass that runs the edge detection shader with one extra uniform, the per-texel step
 * along each axis.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;
import android.opengl.GLES20;

public class EdgeDetectFilter extends ShaderFilter{

    public EdgeDetectFilter(Context context) {
        super(context, ShaderConstants.VERTEX_SHADER, ShaderConstants.EDGE_DETECT_FRAGMENT_SHADER);
    }

    @Override
    public void bindInputs(int width, int height) {
        super.bindInputs(width, height);

        int loc = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        // For a 1920 by 1080 frame, this uploads about (0.00052, 0.00093).
        GLES20.glUniform2f(loc, 1.0f / width, 1.0f / height);
    }
}
