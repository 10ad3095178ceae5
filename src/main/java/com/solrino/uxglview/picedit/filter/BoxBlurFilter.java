/*
 * ShaderFilter pass that runs the box blur fragment shader with a fixed integer radius of 5 and
 * the texel size.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;
import android.opengl.GLES20;

public class BoxBlurFilter extends ShaderFilter {
    public BoxBlurFilter(Context context) {
        super(context, ShaderConstants.VERTEX_SHADER, ShaderConstants.BOX_BLUR_FRAGMENT_SHADER);
    }

    @Override
    public void bindInputs(int width, int height) {
        super.bindInputs(width, height);
        int loc = GLES20.glGetUniformLocation(getProgram(), "radius");
        GLES20.glUniform1i(loc, 5);

        loc = GLES20.glGetUniformLocation(getProgram(), "scSize");
        // This is float division, so a width of 0 gives an infinite step instead of throwing.
        GLES20.glUniform2f(loc, 1.0f / width, 1.0f / height);
    }
}
